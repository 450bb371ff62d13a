/*
 * Binds cinema search results into a recycler list, highlighting the current search string in each
 * cinema's name and address and showing its formatted distance. setSearchString is expected before
 * rows are bound, so the highlight uses the current keyword. The divider line is hidden on the
 * last row. isShowLabel separately toggles the ticket, goods and card labels for a
 * SearchCinemasBean row.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.CinemaListDataBean;
import com.lanbezo.cinema.model.SearchCinemasBean;
import com.lanbezo.cinema.util.Util;

import java.util.List;

public class SearchCinemaAdapter extends CommonRecyclerAdapter<CinemaListDataBean> {

    private String mSearchString;

    /**
     * data is a raw List, passed as-is to the base class, which holds it as mData.
     */
    public SearchCinemaAdapter(Context context, int layout, List data) {
        super(context, layout, data);
    }

    public void setSearchString(String searchString) {
        this.mSearchString = searchString;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, CinemaListDataBean item, int position) {
        // Example: with 5 results, only position 4 hides searchLine. Each row sets visibility both
        // ways because rows are recycled.
        if (position == mData.size() - 1) {
            helper.setVisible(R.id.searchLine, View.GONE);
        } else {
            helper.setVisible(R.id.searchLine, View.VISIBLE);
        }

        TextView mSearchName = helper.getView(R.id.item_searchcinema_tv_name);
        mSearchName.setText(Util.Companion.setKeyWordColor(mContext, item.getCinemaName(), mSearchString));

        TextView mAddress = helper.getView(R.id.item_searchcinema_tv_desc);
        // An empty address clears the text view because rows are recycled.
        if (!Util.Companion.isEmpty(item.getAddress()))
            mAddress.setText(Util.Companion.setKeyWordColor(mContext, item.getAddress(), mSearchString));
        else
            mAddress.setText("");

        //距离

        helper.setText(R.id.item_searchcinema_tv_distance, Util.Companion.optDistance(item.getDistance()));

    }

    /**
     * Each of the three labels is shown only when its matching flag is true and set to GONE
     * otherwise, so a row with no flags uses no space for labels.
     */
    public void isShowLabel(BaseAdapterHelper helper, SearchCinemasBean item) {
        TextView mTicker = helper.getView(R.id.item_searchcinema_tv_ticker);
        TextView mGoods = helper.getView(R.id.item_searchcinema_tv_goods);
        TextView mCard = helper.getView(R.id.item_searchcinema_tv_card);
        if (item.isCanBuyTicket()) {
            mTicker.setVisibility(View.VISIBLE);
        } else {
            mTicker.setVisibility(View.GONE);
        }
        if (item.isCanBuyGoods()) {
            mGoods.setVisibility(View.VISIBLE);
        } else {
            mGoods.setVisibility(View.GONE);
        }
        if (item.isCanBuyCard()) {
            mCard.setVisibility(View.VISIBLE);
        } else {
            mCard.setVisibility(View.GONE);
        }
    }
}
