/*
 * Backs an expandable list of cinemas for a movie: each cinema in the bean's cinema list is one
 * group row, and each group has exactly one child row holding a horizontal RecyclerView of that
 * cinema's showtimes. Cinema rows come in through setData and addData, while showtimes arrive
 * separately through setChildData and are stored per cinema id in childData. A child can therefore
 * be drawn before its showtimes exist, and it shows a loading message until they arrive. Group-row
 * taps are passed to the registered OnClickListenerFormShowChild, and isAddChildData reports
 * whether a cinema still has no stored showtimes. showtimeDate should be set before children
 * render, because getIsTomorrow uses it to find where the next day's showtimes begin.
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
import com.lanbezo.cinema.model.CinemaAndShowtimesBean;
import com.lanbezo.cinema.model.CinemaByMovieIdBean;
import com.lanbezo.cinema.model.CinemaListDataBean;
import com.lanbezo.cinema.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CinemaListExpandableAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private CinemaByMovieIdBean cinemaByMovieIdBean;
    /**
     * Showtime results keyed by cinema id. A missing key means not loaded yet, and an entry with
     * neither cinema nor showtimes is drawn as a failed load.
     */
    private Map<Long, CinemaAndShowtimesBean> childData = new HashMap<>();
    /**
     * Day whose end time is the cutoff for getIsTomorrow; it stays 0 until setShowtimeDate is
     * called.
     */
    private long showtimeDate;
    private Context context;

    public CinemaListExpandableAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Replaces the whole cinema list and redraws. Showtimes already in childData are kept because
     * they are keyed by cinema id, not by position.
     */
    public void setData(CinemaByMovieIdBean cinemaByMovieIdBean) {
        this.cinemaByMovieIdBean = cinemaByMovieIdBean;
        notifyDataSetChanged();
    }

    public void addData(CinemaByMovieIdBean cinemaByMovieIdBean) {
        if (cinemaByMovieIdBean != null) {
            addCinemaData(cinemaByMovieIdBean.getCinemaList().getData());
        }
    }

    /**
     * Appends a page of cinemas into the list of the bean given to setData, so setData must first
     * have supplied a bean with a non-null list. A null or empty page is ignored without a redraw.
     */
    private void addCinemaData(List<CinemaListDataBean> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        this.cinemaByMovieIdBean.getCinemaList().getData().addAll(data);
        notifyDataSetChanged();
    }

    public CinemaByMovieIdBean getData() {
        return this.cinemaByMovieIdBean;
    }

    /**
     * Drops both the cinema list and every stored showtime entry, so getGroupCount returns 0 on
     * the following redraw.
     */
    public void clearData() {
        if (this.cinemaByMovieIdBean != null) {
            this.cinemaByMovieIdBean = null;
        }
        if (this.childData != null) {
            this.childData.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Stores or overwrites one cinema's showtimes and redraws, which moves that child row from its
     * loading message to its final state.
     */
    public void setChildData(Long cinemaId, CinemaAndShowtimesBean cinemaAndShowtimesListBean) {
        if (this.childData == null) {
            this.childData = new HashMap<>();
        }
        this.childData.put(cinemaId, cinemaAndShowtimesListBean);
        notifyDataSetChanged();
    }

    public long getShowtimeDate() {
        return showtimeDate;
    }

    public void setShowtimeDate(long showtimeDate) {
        this.showtimeDate = showtimeDate;
    }

    public Map<Long, CinemaAndShowtimesBean> getChildData() {
        return childData;
    }

    /**
     * Returns true only when no entry exists for the cinema. A stored failure entry counts as
     * present and yields false.
     */
    public boolean isAddChildData(Long cinemaId) {
        if (childData == null || !childData.containsKey(cinemaId)) {
            return true;
        }
        return false;
    }

    @Override
    public int getGroupCount() {
        return cinemaByMovieIdBean != null
                && cinemaByMovieIdBean.getCinemaList() != null
                && cinemaByMovieIdBean.getCinemaList().getData() != null
                ? cinemaByMovieIdBean.getCinemaList().getData().size()
                : 0;
    }

    /**
     * Every group has exactly one child, the showtime strip, whenever the cinema list exists;
     * groupPosition is not consulted.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return cinemaByMovieIdBean != null
                && cinemaByMovieIdBean.getCinemaList() != null
                && cinemaByMovieIdBean.getCinemaList().getData() != null
                ? 1
                : 0;
    }

    /**
     * Items and ids are not served through these methods; the views read the cinema list directly
     * by position.
     */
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

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * When the list hands back a recycled row, the holder kept in its tag is reused, so the
     * findViewById lookups run only once per inflated view.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = mInflater.inflate(R.layout.item_expandable_group_cinemalist, null);
            groupHolder.cinemaName = (TextView) convertView.findViewById(R.id.cinemaName);
            groupHolder.cinemaAddress = (TextView) convertView.findViewById(R.id.cinema_address);
            groupHolder.cinemaDistance = (TextView) convertView.findViewById(R.id.cinema_distance);
            groupHolder.ll_parentview = (LinearLayout) convertView.findViewById(R.id.ll_parentview);
            groupHolder.ll_expense_item = (RelativeLayout) convertView.findViewById(R.id.ll_expense_item);
            groupHolder.jiantou = (ImageView) convertView.findViewById(R.id.jiantou);
            groupHolder.line = (View) convertView.findViewById(R.id.line);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Expanded rows hide the divider line and switch the arrow drawable, and collapsed rows
        // restore both, so a recycled row always matches its current state.
        if (isExpanded) {
            groupHolder.line.setVisibility(View.GONE);
            groupHolder.jiantou.setImageResource(R.drawable.screenings_close_btn);
        } else {
            groupHolder.line.setVisibility(View.VISIBLE);
            groupHolder.jiantou.setImageResource(R.drawable.open_close_btn);
        }

        if (cinemaByMovieIdBean != null
                && cinemaByMovieIdBean.getCinemaList() != null
                && cinemaByMovieIdBean.getCinemaList().getData() != null) {
            // Only the first ten cinemas get a number prefix. Position 0 shows "1.Name" and
            // position 9 shows "10.Name", while position 10 shows just the name.
            if (groupPosition <= 9) {
                groupHolder.cinemaName.setText((groupPosition + 1) + "." + cinemaByMovieIdBean.getCinemaList().getData().get(groupPosition).getCinemaName());
            } else {
                groupHolder.cinemaName.setText(cinemaByMovieIdBean.getCinemaList().getData().get(groupPosition).getCinemaName() + "");
            }
            groupHolder.cinemaAddress.setText(cinemaByMovieIdBean.getCinemaList().getData().get(groupPosition).getAddress() + "");
            setDistance(groupHolder, groupPosition);
        }
        // The position goes into the tag so the listener reads the row it is attached to at tap
        // time, even after the view is recycled for another group.
        groupHolder.ll_expense_item.setTag(groupPosition);
        // Tapping this area reports only the cinema id, looked up from the current list at tap
        // time.
        groupHolder.ll_expense_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerFormShowChild != null) {
                    long cinemaId = cinemaByMovieIdBean.getCinemaList().getData().get((int) v.getTag()).getCinemaId();
                    onClickListenerFormShowChild.setOnClickShowChild(v, cinemaId);
                }
            }
        });
        groupHolder.ll_parentview.setTag(groupPosition);
        // Tapping the outer row reports the whole cinema entry rather than just its id.
        groupHolder.ll_parentview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListenerFormShowChild != null) {
                    CinemaListDataBean cinemaListDataBean = cinemaByMovieIdBean.getCinemaList().getData().get((int) v.getTag());
                    onClickListenerFormShowChild.setOnClick(v, cinemaListDataBean);
                }
            }
        });

        return convertView;
    }

    /**
     * Reached only when getChildrenCount returned 1, so the cinema list exists when its entry is
     * read below.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = mInflater.inflate(R.layout.item_expandable_child_cinemalist, null);
            childHolder.recyclerview = (RecyclerView) convertView.findViewById(R.id.recyclerview);
            childHolder.loading = (LinearLayout) convertView.findViewById(R.id.loading);
            childHolder.loading_textview = (TextView) convertView.findViewById(R.id.loading_textview);
            // The horizontal layout manager is attached once, when the child view is inflated, and
            // it stays with the view through reuse.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            childHolder.recyclerview.setLayoutManager(linearLayoutManager);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        long cinemaId = cinemaByMovieIdBean.getCinemaList().getData().get(groupPosition).getCinemaId();
        optChildView(cinemaId, childHolder);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    /**
     * Picks one of four states from the stored entry. No entry shows a loading message; neither
     * cinema nor showtimes shows a load-failure message; both present shows the strip; only one
     * present shows a no-showtimes-today message.
     */
    private void optChildView(long cinemaId, ChildHolder childHolder) {
        CinemaAndShowtimesBean cinemaAndShowtimesBean = childData.get(cinemaId);
        int isTomorrowPosition = getIsTomorrow(cinemaAndShowtimesBean);
        // Both views are hidden first so a recycled child never keeps the view that a previous
        // cinema's state made visible.
        childHolder.loading.setVisibility(View.GONE);
        childHolder.recyclerview.setVisibility(View.GONE);
        if (cinemaAndShowtimesBean == null) {
            childHolder.loading.setVisibility(View.VISIBLE);
            childHolder.loading_textview.setText("正在加载...");
        } else if (cinemaAndShowtimesBean.getCinema() == null
                && cinemaAndShowtimesBean.getShowtimes() == null) {
            childHolder.loading.setVisibility(View.VISIBLE);
            childHolder.loading_textview.setText("场次加载失败");
        } else if (cinemaAndShowtimesBean.getCinema() != null
                && cinemaAndShowtimesBean.getShowtimes() != null) {
            childHolder.recyclerview.setVisibility(View.VISIBLE);
            // A new child adapter is built on every bind. It gets the tomorrow index so the strip
            // can mark where the next day starts, and false hides the movie title in each cell.
            childHolder.recyclerview.setAdapter(new CinemaListExpandableChildAdapter(context, R.layout.item_recyclerview_form_expandablechild, cinemaAndShowtimesBean, isTomorrowPosition, false));
        } else {
            childHolder.loading.setVisibility(View.VISIBLE);
            childHolder.loading_textview.setText("今日暂无可售场次");
        }
    }

    /**
     * 返回第一个明日场次的位置，没有则返回 -1
     */
    public int getIsTomorrow(CinemaAndShowtimesBean cinemaAndShowtimesBean) {
        int tomorrowIndex = -1;
        if (cinemaAndShowtimesBean == null || cinemaAndShowtimesBean.getShowtimes() == null) {
            return tomorrowIndex;
        }
        for (int i = 0; i < cinemaAndShowtimesBean.getShowtimes().size(); i++) {
            long startPlayTime = cinemaAndShowtimesBean.getShowtimes().get(i).getStartPlayTime();
            // Each start time is compared with the end time derived from showtimeDate. With five
            // showtimes where only entries 3 and 4 start after it, the loop stops at 3 and returns
            // 3. When none start later, -1 is returned.
            long tommorwowLong = Util.Companion.getEndTime(showtimeDate).getTime();
            if (startPlayTime > tommorwowLong) {
                tomorrowIndex = i;
                break;
            }
        }
        return tomorrowIndex;
    }


    /**
     * Caches the group row's subviews in the view tag.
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

    class ChildHolder {
        public RecyclerView recyclerview;
        public LinearLayout loading;
        public TextView loading_textview;
    }

    public void setDistance(GroupHolder groupHolder, int groupPosition) {
        // The distance mode comes from application-wide state. Mode 1 shows the plain formatted
        // distance, 2 prefixes it with a distance-from-city-centre label and 3 with a
        // distance-from-destination label. Any other value leaves the text untouched.
        switch (CApplication.getInstance().getIsFromDistance()) {
            case 1:
                groupHolder.cinemaDistance.setText(Util.Companion.optDistance(cinemaByMovieIdBean.getCinemaList().getData().get(groupPosition).getDistance()) + "");
                break;
            case 2:
                groupHolder.cinemaDistance.setText("距离市中心：" + Util.Companion.optDistance(cinemaByMovieIdBean.getCinemaList().getData().get(groupPosition).getDistance()) + "");
                break;
            case 3:
                groupHolder.cinemaDistance.setText("距离目的地：" + Util.Companion.optDistance(cinemaByMovieIdBean.getCinemaList().getData().get(groupPosition).getDistance()) + "");
                break;
        }
    }

    /**
     * Receives both kinds of group-row taps; while it is null, taps do nothing.
     */
    private OnClickListenerFormShowChild onClickListenerFormShowChild;

    public interface OnClickListenerFormShowChild {
        void setOnClick(View v, CinemaListDataBean cinemaListDataBean);

        void setOnClickShowChild(View v, long cinemaId);
    }

    public void setOnClickListenerFormShowChild(OnClickListenerFormShowChild onClickListenerFormShowChild) {
        this.onClickListenerFormShowChild = onClickListenerFormShowChild;
    }
}
