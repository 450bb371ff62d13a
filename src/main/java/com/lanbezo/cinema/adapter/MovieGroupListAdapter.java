/*
 * Shows MovieGroupBean rows as a group title with a member name, drawing a vertical separator
 * after every row except the last.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.View;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.MovieGroupBean;

import java.util.List;

public class MovieGroupListAdapter extends CommonRecyclerAdapter<MovieGroupBean> {
    public MovieGroupListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);

    }

    public MovieGroupListAdapter(Context context, int layoutResId, List<MovieGroupBean> actorList) {
        super(context, layoutResId, actorList);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, MovieGroupBean item, int position) {
        View shuxian = helper.getView(R.id.vi_shuxian);
        // Prefixing an empty string turns the value into a String, so a null title or name appears
        // as the text null.
        helper.setText(R.id.group_name, "" + item.getTitle());
        helper.setText(R.id.member_name, "" + item.getName());

        // Visibility is set in both branches because holders are recycled; only the row at size -
        // 1 hides the separator.
        if (position == mData.size() - 1) {
            shuxian.setVisibility(View.GONE);
        } else {
            shuxian.setVisibility(View.VISIBLE);
        }
    }
}
