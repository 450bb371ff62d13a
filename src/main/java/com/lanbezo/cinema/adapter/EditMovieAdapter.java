package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.CinemaBean;

import java.util.List;

/**
 * Followed cinemas in edit mode: each row shows the cinema with a check box that follows the
 * cinema's selected flag.
 */
public class EditMovieAdapter extends BaseAdapter {
    private Context mContext;
    private List<CinemaBean> sourceList;

    public EditMovieAdapter(Context context, List<CinemaBean> sourceList) {
        this.mContext = context;
        this.sourceList = sourceList;
    }

    public void setSourceList(List<CinemaBean> sourceList) {
        this.sourceList = sourceList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return sourceList.size();
    }

    @Override
    public Object getItem(int position) {
        return sourceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_edit_movie, parent, false);
        }
        CinemaBean cinema = sourceList.get(position);
        ((CheckBox) convertView.findViewById(R.id.cb_edit_movie)).setChecked(cinema.isSelected());
        ((TextView) convertView.findViewById(R.id.tv_cinema_name)).setText(cinema.getCinemaName());
        ((TextView) convertView.findViewById(R.id.tv_cinema_address)).setText(cinema.getAddress());
        return convertView;
    }
}
