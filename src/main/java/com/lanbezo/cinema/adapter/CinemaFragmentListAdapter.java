/*
 * Expandable list adapter for cinemas, working in one of two modes set by dataType. In cinema mode
 * the groups come from the cinema list; otherwise they come from the address search results in the
 * same ListCinemaByCityBean. setData replaces that bean and addData appends a page for the current
 * mode. In cinema mode each group has a single child row whose showtimes come from childData, a
 * map the caller fills per cinema id through setChildData after checking isAddChildData.
 * setDataType does not refresh the list by itself, so a data call or notify must follow a mode
 * change. Group clicks are passed to OnClickListenerFormShowChild in cinema mode and to
 * OnClickDestination otherwise.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.fragment.CinemaListFragment.DataType;
import com.lanbezo.cinema.model.CinemaAndShowtimesBean;
import com.lanbezo.cinema.model.CinemaListDataBean;
import com.lanbezo.cinema.model.GDSearchResultDataBean;
import com.lanbezo.cinema.model.ListCinemaByCityBean;
import com.lanbezo.cinema.model.ShowTimesBean;
import com.lanbezo.cinema.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CinemaFragmentListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater mInflater;
    /**
     * Holds the holder of whichever group view was bound last; every getGroupView call replaces
     * it.
     */
    private GroupHolder groupHolder;
    private OnClickListenerFormShowChild onClickListenerFormShowChild;

    /**
     * One response object serves both modes: getCinemaList is read in cinema mode and
     * getGdSearchResult otherwise.
     */
    private ListCinemaByCityBean cinemaByMovieIdBean;
    /**
     * Keyed by cinema id. A key that is present marks that cinema's showtimes as requested, even
     * when its value is null; a null value still renders as loading.
     */
    private Map<Long, CinemaAndShowtimesBean> childData = new HashMap<>();

    public void setData(ListCinemaByCityBean cinemaByMovieIdBean) {
        this.cinemaByMovieIdBean = cinemaByMovieIdBean;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list chosen by the current dataType, and a null argument is ignored. setData
     * must already have supplied a non-null bean, because the helpers read its lists.
     */
    public void addData(ListCinemaByCityBean cinemaByMovieIdBean) {
        if (cinemaByMovieIdBean != null) {
            if (dataType == DataType.CINEMA_DATA) {
                addCinemaData(cinemaByMovieIdBean.getCinemaList().getData());
            } else {
                addAddressData(cinemaByMovieIdBean.getGdSearchResult().getData());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Adds to the existing cinema list in place. An empty page is dropped, and so is any page when
     * the current bean has no cinema list to extend.
     */
    private void addCinemaData(List<CinemaListDataBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (this.cinemaByMovieIdBean.getCinemaList() == null || this.cinemaByMovieIdBean.getCinemaList().getData() == null) {
            return;
        }
        this.cinemaByMovieIdBean.getCinemaList().getData().addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Same as addCinemaData, but for address results. Only the presence of the search result
     * object is checked before its data list is extended.
     */
    private void addAddressData(List<GDSearchResultDataBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (this.cinemaByMovieIdBean.getGdSearchResult() == null) {
            return;
        }
        this.cinemaByMovieIdBean.getGdSearchResult().getData().addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Recreates the map if it is missing. A second call for the same id overwrites the earlier
     * showtimes.
     */
    public void setChildData(Long cinemaId, CinemaAndShowtimesBean cinemaAndShowtimesListBean) {
        if (childData == null) {
            childData = new HashMap<>();
        }
        childData.put(cinemaId, cinemaAndShowtimesListBean);
        notifyDataSetChanged();
    }

    private DataType dataType = DataType.CINEMA_DATA;


    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }


    public Map<Long, CinemaAndShowtimesBean> getChildData() {
        return childData;
    }

    /**
     * True means showtimes for this cinema have not been stored yet. After setChildData(7L, x),
     * isAddChildData(7L) is false even if x is null.
     */
    public boolean isAddChildData(Long cinemaId) {
        if (childData == null) {
            return true;
        } else {
            return !childData.containsKey(cinemaId);
        }
    }

    /**
     * Drops the data, the showtimes cache and the shared holder. dataType and both listeners are
     * kept.
     */
    public void clearData() {
        if (cinemaByMovieIdBean != null) {
            cinemaByMovieIdBean = null;
        }
        if (childData != null) {
            childData.clear();
        }
        if (groupHolder != null) {
            groupHolder = null;
        }
        notifyDataSetChanged();
    }

    /**
     * With a null context, mInflater and context stay unset.
     */
    public CinemaFragmentListAdapter(Context context) {
        if (context != null) {
            mInflater = LayoutInflater.from(context);
            this.context = context;
        }
    }

    /**
     * Group count is the size of the list for the current mode. It is 0 when the bean, the result
     * object or its data list is missing.
     */
    @Override
    public int getGroupCount() {
        if (dataType == DataType.CINEMA_DATA) {
            return cinemaByMovieIdBean == null || cinemaByMovieIdBean.getCinemaList() == null || cinemaByMovieIdBean.getCinemaList().getData() == null ? 0 : cinemaByMovieIdBean.getCinemaList().getData().size();
        } else {
            return cinemaByMovieIdBean == null || cinemaByMovieIdBean.getGdSearchResult() == null || cinemaByMovieIdBean.getGdSearchResult().getData() == null ? 0 : cinemaByMovieIdBean.getGdSearchResult().getData().size();
        }
    }

    /**
     * Each group has exactly one child, the showtimes row, once data is present.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (dataType == DataType.CINEMA_DATA) {
            return cinemaByMovieIdBean == null || cinemaByMovieIdBean.getCinemaList().getData() == null ? 0 : 1;
        } else {
            return cinemaByMovieIdBean == null || cinemaByMovieIdBean.getGdSearchResult().getData() == null ? 0 : 1;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Every group and child id is 0, so stable ids are reported as unavailable.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //来自排片列表
        if (dataType == DataType.CINEMA_DATA) {
            // A recycled view is reused only if its holder has an arrow. Views inflated in
            // destination mode never set jiantou, so they are inflated again when cinema mode
            // binds them.
            if (convertView == null || ((GroupHolder) convertView.getTag()).jiantou == null) {
                // The group holder is kept in a field because setDistance and
                // setSearchResultDistance write into it. It must be assigned before they run.
                groupHolder = new GroupHolder();
                convertView = mInflater.inflate(R.layout.item_expandable_group_cinemalist, null);
                groupHolder.cinemaName = (TextView) convertView.findViewById(R.id.cinemaName);
                groupHolder.cinemaAddress = (TextView) convertView.findViewById(R.id.cinema_address);
                groupHolder.cinemaDistance = (TextView) convertView.findViewById(R.id.cinema_distance);
                groupHolder.ll_parentview = (LinearLayout) convertView.findViewById(R.id.ll_parentview);
                groupHolder.ll_expense_item = (RelativeLayout) convertView.findViewById(R.id.ll_expense_item);
                groupHolder.jiantou = (ImageView) convertView.findViewById(R.id.jiantou);
                groupHolder.line = convertView.findViewById(R.id.line);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            //设置箭头和line的隐藏显示
            if (isExpanded) {
                groupHolder.line.setVisibility(View.GONE);
                groupHolder.jiantou.setImageResource(R.drawable.screenings_close_btn);
            } else {
                groupHolder.line.setVisibility(View.VISIBLE);
                groupHolder.jiantou.setImageResource(R.drawable.open_close_btn);
            }
            if (cinemaByMovieIdBean != null && cinemaByMovieIdBean.getCinemaList() != null && cinemaByMovieIdBean.getCinemaList().getData() != null) {
                if (groupPosition <= 9) {
                    // Integer addition runs before the concatenation: position 0 gives "1.Name".
                    // Only positions 0 to 9 get a number, so position 9 shows "10.Name" and
                    // position 10 shows just the name.
                    groupHolder.cinemaName.setText(groupPosition + 1 + "." + cinemaByMovieIdBean.getCinemaList().getData().get(groupPosition).getCinemaName());
                } else {
                    groupHolder.cinemaName.setText(cinemaByMovieIdBean.getCinemaList().getData().get(groupPosition).getCinemaName() + "");
                }
                groupHolder.cinemaAddress.setText(cinemaByMovieIdBean.getCinemaList().getData().get(groupPosition).getAddress() + "");
                setDistance(groupPosition);
            }
            // The position is stored in the view's tag, and the listener reads it at click time to
            // find the cinema.
            groupHolder.ll_expense_item.setTag(groupPosition);
            // A click on the expand area sends only the cinema id, for loading the child. A click
            // on the row itself (below) sends the whole cinema bean.
            groupHolder.ll_expense_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListenerFormShowChild != null) {
                        long cinemaId = cinemaByMovieIdBean.getCinemaList().getData().get((Integer) v.getTag()).getCinemaId();
                        onClickListenerFormShowChild.setOnClickShowChild(v, cinemaId);
                    }
                }
            });
            groupHolder.ll_parentview.setTag(groupPosition);
            groupHolder.ll_parentview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListenerFormShowChild != null) {
                        CinemaListDataBean departmentInfo = cinemaByMovieIdBean.getCinemaList().getData().get((Integer) v.getTag());
                        onClickListenerFormShowChild.setOnClick(v, departmentInfo);
                    }
                }
            });
        } else {
            //来自目的地
            if (convertView == null) {
                groupHolder = new GroupHolder();
                convertView = mInflater.inflate(R.layout.item_expandable_group_cinemalist_destination, null);
                groupHolder.cinemaName = (TextView) convertView.findViewById(R.id.cinemaName);
                groupHolder.cinemaAddress = (TextView) convertView.findViewById(R.id.cinema_address);
                groupHolder.cinemaDistance = (TextView) convertView.findViewById(R.id.cinema_distance);
                groupHolder.ll_parentview = (LinearLayout) convertView.findViewById(R.id.ll_parentview);
                groupHolder.line = convertView.findViewById(R.id.line);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }
            if (cinemaByMovieIdBean != null && cinemaByMovieIdBean.getGdSearchResult() != null && cinemaByMovieIdBean.getGdSearchResult().getData() != null) {
                // Destination rows are numbered at every position, with no limit of ten.
                groupHolder.cinemaName.setText(groupPosition + 1 + "." + cinemaByMovieIdBean.getGdSearchResult().getData().get(groupPosition).getName());
                groupHolder.cinemaAddress.setText(cinemaByMovieIdBean.getGdSearchResult().getData().get(groupPosition).getAddress() + "");
                setSearchResultDistance(groupPosition);
            }
            groupHolder.ll_parentview.setTag(groupPosition);
            // Passes the clicked search result item, looked up through the tag's position, to
            // onClickDestination.
            groupHolder.ll_parentview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickDestination != null) {
                        onClickDestination.setOnClick(v, cinemaByMovieIdBean.getGdSearchResult().getData().get((Integer) v.getTag()));
                    }
                }
            });
        }


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = mInflater.inflate(R.layout.item_expandable_child_cinemalist, null);
            childHolder.loading = (LinearLayout) convertView.findViewById(R.id.loading);
            childHolder.loading_textview = (TextView) convertView.findViewById(R.id.loading_textview);
            childHolder.recyclerview = (RecyclerView) convertView.findViewById(R.id.recyclerview);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            childHolder.recyclerview.setLayoutManager(linearLayoutManager);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // The showtimes list starts hidden, and optChildView shows it only when the data is
        // complete.
        childHolder.recyclerview.setVisibility(View.GONE);
        if (childData != null && cinemaByMovieIdBean.getCinemaList() != null) {
            // The cinema id is read from the cinema list by group position and used as the key
            // into childData.
            long cinemaId = cinemaByMovieIdBean.getCinemaList().getData().get(groupPosition).getCinemaId();
            optChildView(cinemaId, childHolder);
        }
        return convertView;
    }

    /**
     * Picks one of four states. With no stored value, the loading text shows. If cinema and
     * showtimes are both null, a load-failed message shows. If both are present, the horizontal
     * showtimes list shows. If exactly one is null, a no-showtimes-today message shows.
     */
    private void optChildView(long cinemaId, ChildHolder childHolder) {
        CinemaAndShowtimesBean cinemaAndShowtimesListBean = childData.get(cinemaId);
        childHolder.loading.setVisibility(View.GONE);
        // This is safe to compute before the null check, because getIsTomorrow returns -1 for a
        // null bean.
        int tomorrowPosition = getIsTomorrow(cinemaAndShowtimesListBean);
        if (cinemaAndShowtimesListBean == null) {
            childHolder.loading.setVisibility(View.VISIBLE);
            childHolder.loading_textview.setText("正在加载...");
        } else {
            if (cinemaAndShowtimesListBean != null && cinemaAndShowtimesListBean.getCinema() == null && cinemaAndShowtimesListBean.getShowtimes() == null) {
                childHolder.loading.setVisibility(View.VISIBLE);
                childHolder.loading_textview.setText("场次加载失败");
            } else {
                if (cinemaAndShowtimesListBean != null && cinemaAndShowtimesListBean.getCinema() != null && cinemaAndShowtimesListBean.getShowtimes() != null) {
                    childHolder.recyclerview.setVisibility(View.VISIBLE);
                    // Each bind creates a new child adapter, which gets the index of the first
                    // showtime after today.
                    CinemaListExpandableChildAdapter cinemaExpandableChildAdapter = new CinemaListExpandableChildAdapter(context, R.layout.item_recyclerview_form_expandablechild, cinemaAndShowtimesListBean, tomorrowPosition, true);
                    childHolder.recyclerview.setAdapter(cinemaExpandableChildAdapter);
                } else {
                    childHolder.loading.setVisibility(View.VISIBLE);
                    childHolder.loading_textview.setText("今日暂无可售场次");
                }
            }
        }

    }


    /**
     * Returns the index, in list order, of the first showtime whose start time is later than
     * Util's end-of-today time. It returns -1 when there is no bean, no showtimes, or no such
     * showtime. For start times today 20:00, today 22:00 and tomorrow 10:00, it returns 2.
     */
    public int getIsTomorrow(CinemaAndShowtimesBean cinemaAndShowtimesListBean) {
        int tomorrowPosition = -1;
        if (cinemaAndShowtimesListBean == null) {
            return tomorrowPosition;
        }
        if (cinemaAndShowtimesListBean.getShowtimes() == null) {
            return tomorrowPosition;
        }
        for (int i = 0; i < cinemaAndShowtimesListBean.getShowtimes().size(); i++) {
            if (cinemaAndShowtimesListBean.getShowtimes().get(i).getStartPlayTime() > Util.Companion.getTodayEndTime().getTime()) {
                tomorrowPosition = i;
                break;
            }
        }
        return tomorrowPosition;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * ll_expense_item and jiantou are filled only for the cinema-mode layout and stay null in
     * destination mode.
     */
    class GroupHolder {
        public TextView cinemaName;
        public TextView cinemaAddress;
        public TextView cinemaDistance;
        public LinearLayout ll_parentview;
        public RelativeLayout ll_expense_item;
        public ImageView jiantou;
        public View line;
    }

    class GroupHolder2 {
        public TextView cinemaName;
        public TextView cinemaAddress;
        public TextView cinemaDistance;
        public LinearLayout ll_parentview;
    }


    /**
     * Holds the loading panel and the horizontal showtimes list of the single child row.
     */
    class ChildHolder {
        RecyclerView recyclerview;
        public LinearLayout loading;
        public TextView loading_textview;
    }

    // 1: plain distance, 2: distance to city center, 3: distance to destination
    public void setDistance(int groupPosition) {
        // The mode is read from the application on every bind. Any other value leaves the distance
        // text unchanged, so a recycled view keeps the text from its previous group.
        switch (CApplication.getInstance().getIsFromDistance()) {
            case 1:
                groupHolder.cinemaDistance.setText(Util.Companion.optDistance(cinemaByMovieIdBean.getCinemaList().getData().get(groupPosition).getDistance()) + "");
                break;
            case 2:
                groupHolder.cinemaDistance.setText("距离市中心：" + Util.Companion.optDistance(cinemaByMovieIdBean.getCinemaList().getData().get(groupPosition).getDistance()));
                break;
            case 3:
                groupHolder.cinemaDistance.setText("距离目的地： " + Util.Companion.optDistance(cinemaByMovieIdBean.getCinemaList().getData().get(groupPosition).getDistance()));
                break;
            default:
                break;
        }
    }

    /**
     * Mirrors setDistance for address search results, and likewise writes into the shared
     * groupHolder.
     */
    public void setSearchResultDistance(int groupPosition) {
        switch (CApplication.getInstance().getIsFromDistance()) {
            case 1:
                groupHolder.cinemaDistance.setText(Util.Companion.optDistance(cinemaByMovieIdBean.getGdSearchResult().getData().get(groupPosition).getDistance()) + "");
                break;
            case 2:
                groupHolder.cinemaDistance.setText("距离市中心：" + Util.Companion.optDistance(cinemaByMovieIdBean.getGdSearchResult().getData().get(groupPosition).getDistance()));
                break;
            case 3:
                groupHolder.cinemaDistance.setText("距离目的地：" + Util.Companion.optDistance(cinemaByMovieIdBean.getGdSearchResult().getData().get(groupPosition).getDistance()));
                break;
            default:
                break;
        }
    }


    public void setOnClickListenerFormShowChild(OnClickListenerFormShowChild listener) {
        onClickListenerFormShowChild = listener;
    }

    /**
     * Cinema-mode callbacks. setOnClickShowChild fires from the expand area with the cinema id,
     * and setOnClick fires from the row with the full cinema bean.
     */
    public interface OnClickListenerFormShowChild {

        void setOnClickShowChild(View view, long cinemaId);

        void setOnClick(View view, CinemaListDataBean info);
    }

    /**
     * Destination-mode callback, fired when a search result row is clicked.
     */
    public interface OnClickDestination {

        void setOnClick(View view, GDSearchResultDataBean cinemaByAddressDataBean);
    }

    private OnClickDestination onClickDestination;

    public void setOnClickDestination(OnClickDestination onClickDestination) {
        this.onClickDestination = onClickDestination;
    }
}
