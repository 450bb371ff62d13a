/*
 * Binds search-result rows. Name and address are passed through Util's keyword colouring with the
 * current search string, and the distance is formatted by Util. The divider line is hidden under
 * the last row only. setSearchString does not rebind anything, so a new keyword shows up only on
 * the next bind of each row.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.GDSearchResultDataBean;
import com.lanbezo.cinema.util.Util;

import java.util.List;

public class GDSearchResultAdapter extends CommonRecyclerAdapter<GDSearchResultDataBean> {

    /**
     * Keyword handed to setKeyWordColor. It stays null until setSearchString is called.
     */
    private String mSearchString;

    public GDSearchResultAdapter(Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
    }

    public void setSearchString(String string) {
        mSearchString = string;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, GDSearchResultDataBean item, int position) {
        // Hides the separator on the final row only. With 5 results, only position 4 has no line.
        if (position == mData.size() - 1) {
            helper.setVisible(R.id.searchLine, View.GONE);
        } else {
            helper.setVisible(R.id.searchLine, View.VISIBLE);
        }

        TextView name = helper.getView(R.id.item_searchcinema_tv_name);
        name.setText(Util.Companion.setKeyWordColor(mContext, item.getName(), mSearchString));

        TextView address = helper.getView(R.id.item_searchcinema_tv_desc);
        // An empty address clears the text explicitly, so a recycled row doesn't keep the previous
        // result's address.
        if (!Util.Companion.isEmpty(item.getAddress())) {
            address.setText(Util.Companion.setKeyWordColor(mContext, item.getAddress(), mSearchString));

        } else {
            address.setText("");
        }

        helper.setText(R.id.item_searchcinema_tv_distance, Util.Companion.optDistance(item.getDistance()));

    }
}
