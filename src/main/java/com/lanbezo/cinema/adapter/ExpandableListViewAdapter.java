/*
 * Feeds an ExpandableListView from a list of CityIncludeCinemas. Each element becomes a group
 * titled with its city's name, and its cinema list becomes the group's children, each child row
 * showing the cinema's name and address. Every count and view reads the list passed in directly,
 * so changes to that list show on the next refresh. Ids are plain positions and are reported as
 * unstable.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.CinemaBean;
import com.lanbezo.cinema.model.CityIncludeCinemas;

import java.util.List;

/**
 * Cinemas where a red packet or a pass ticket can be used: one group per city, with the name and
 * address of each of its cinemas as children.
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<CityIncludeCinemas> cityList;

    public ExpandableListViewAdapter(Context context, List<CityIncludeCinemas> cityList) {
        this.mContext = context;
        this.cityList = cityList;
    }

    @Override
    public int getGroupCount() {
        return cityList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's cinema list must be non-null, since its size is read directly.
        return cityList.get(groupPosition).getCinemaList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cityList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cityList.get(groupPosition).getCinemaList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: the first child of every group has id 0. hasStableIds
        // below reports false, so the list does not rely on these ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled group view is reused as it is; only its city name text is set again.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expandable_city, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_city_name)).setText(cityList.get(groupPosition).getCity().getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expandable_cinema, parent, false);
        }
        // Looks the cinema up by the same two indexes as getChild, so the row always matches the
        // item the list hands out.
        CinemaBean cinema = cityList.get(groupPosition).getCinemaList().get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_cinema_name)).setText(cinema.getCinemaName());
        ((TextView) convertView.findViewById(R.id.tv_cinema_address)).setText(cinema.getAddress());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on a cinema row reach the list's child-click listener.
        return true;
    }
}
