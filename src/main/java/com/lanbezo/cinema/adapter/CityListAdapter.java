/*
 * Backs a city picker list with two lists: the full list given to the constructor, and a current
 * list that every row method reads. The current list is the full list itself until queryData
 * replaces it with a new filtered list; resetData puts the full list back. getView puts a letter
 * header on a row only when its uppercased first letter differs from the row above, so the list
 * must be sorted by that letter for each letter to appear once. Header taps go to the registered
 * OnClickListener with the row position, and getPositionForSection lets an index bar jump to a
 * letter.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * City list grouped by first letter: the first city of each letter shows the letter above its
 * name, and tapping that letter asks for the row to be brought to the top. A search narrows the
 * list to cities whose name contains the text or whose pinyin starts with it.
 */
public class CityListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CityBean> allList;
    /**
     * The list the rows come from. queryData replaces it with a new list, so filtering never
     * changes allList.
     */
    private List<CityBean> list;
    private int layoutId;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void toTop(int position);
    }

    /**
     * Both fields start as the same list object, so the adapter first shows the caller's list
     * unfiltered.
     */
    public CityListAdapter(Context context, List<CityBean> list, int layoutId) {
        this.mContext = context;
        this.allList = list;
        this.list = list;
        this.layoutId = layoutId;
    }

    public void setOnclickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = new Holder();
            holder.letter = (TextView) convertView.findViewById(R.id.tv_city_letter);
            holder.name = (TextView) convertView.findViewById(R.id.tv_city_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        CityBean city = list.get(position);
        holder.name.setText(city.getName());
        // Row 0 always gets a header, and any other row gets one only when its letter differs from
        // the row above. For example, Beijing, Baoding, Chengdu shows B on row 0, nothing on row 1
        // and C on row 2.
        if (position == 0 || letterOf(list.get(position - 1)) != letterOf(city)) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(String.valueOf(letterOf(city)));
            // The listener is read when the header is tapped, not when the row is bound, so a
            // listener set later still works. position is the row in the current list, which after
            // a search is the filtered list.
            holder.letter.setOnClickListener(v -> {
                if (onClickListener != null) {
                    onClickListener.toTop(position);
                }
            });
        } else {
            // Recycled rows must hide the header here, or a header left from an earlier row would
            // still show.
            holder.letter.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static char letterOf(CityBean city) {
        // Letters are compared case-blind. getFirstLetter must hold at least one character for
        // charAt(0).
        return Character.toUpperCase(city.getFirstLetter().charAt(0));
    }

    /**
     * Index of the first city whose letter is 'A' + sectionIndex, or -1 if there is none.
     */
    public int getPositionForSection(int sectionIndex) {
        // Scans the current list in order, so after a search the result is a position in the
        // filtered rows. For example, sectionIndex 2 looks for the first 'C'.
        for (int i = 0; i < list.size(); i++) {
            if (letterOf(list.get(i)) == 'A' + sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    public void queryData(String text) {
        // Only the pinyin match is lowercased; the name match uses the text as typed. An empty
        // text matches every city, since contains and startsWith are both true for it.
        String pinyin = text.toLowerCase();
        List<CityBean> result = new ArrayList<>();
        for (CityBean city : allList) {
            if (city.getName().contains(text) || city.getPy().startsWith(pinyin)) {
                result.add(city);
            }
        }
        list = result;
        notifyDataSetChanged();
    }

    public void resetData() {
        list = allList;
        notifyDataSetChanged();
    }

    /**
     * Returns the same value as getCount, so after queryData a result of 0 tells the caller that
     * the search found nothing.
     */
    public int getSearchDataSize() {
        return list.size();
    }

    private static class Holder {
        private TextView letter;
        private TextView name;
    }
}
