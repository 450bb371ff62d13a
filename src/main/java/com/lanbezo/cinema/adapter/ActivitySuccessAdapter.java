/*
 * Shows a list of activities, each with its title and a nested list of the grants it contains.
 * Each bind builds a new inner adapter over that activity's grant list and attaches it to the
 * row's RecyclerView. A divider line separates rows.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.ActivityGrantListItem;
import com.lanbezo.cinema.model.GrantListItem;
import com.lanbezo.cinema.view.FullyLinearLayoutManager;

import java.util.List;

public class ActivitySuccessAdapter extends CommonRecyclerAdapter<ActivityGrantListItem> {
    public ActivitySuccessAdapter(Context context, int itemLayoutId, List<ActivityGrantListItem> data) {
        super(context, itemLayoutId, data);
    }

    public ActivitySuccessAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, ActivityGrantListItem item, int position) {
        // Appending "" turns the title into a String, so a null title shows as the word null.
        helper.setText(R.id.active_title, item.getActivity().getActivityTitle() + "");
        RecyclerView itemList = (RecyclerView) helper.getView(R.id.item_list);
        // A new inner adapter is made on every bind, so a recycled row always shows the grants of
        // the item now bound to it.
        ItemListAdapter adpter = new ItemListAdapter(mContext, R.layout.activity_success_item_item, item.getGrantList());
        itemList.setLayoutManager(new FullyLinearLayoutManager(mContext));
        // With nested scrolling off, the inner list does not scroll by itself inside the outer
        // list.
        itemList.setNestedScrollingEnabled(false);
        itemList.setAdapter(adpter);
        // Only the last row hides its divider, and only when there are at least two rows. With 3
        // rows, position 2 hides it; a single row (position 0) keeps it.
        if (position > 0 && position == mData.size() - 1) {
            helper.getView(R.id.line).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.line).setVisibility(View.VISIBLE);
        }
    }

    private class ItemListAdapter extends CommonRecyclerAdapter<GrantListItem> {
        public ItemListAdapter(Context context, int itemLayoutId, List<GrantListItem> data) {
            super(context, itemLayoutId, data);
        }

        public ItemListAdapter(Context context, int itemLayoutId) {
            super(context, itemLayoutId);
        }

        @Override
        public void onUpdate(BaseAdapterHelper helper, GrantListItem item, int position) {
            helper.setText(R.id.text, item.getName());
            // Counts are capped for display: 5 gives "x5", 99 gives "x99", and 100 gives "x99+".
            if (item.getGrantCount() <= 99) {
                helper.setText(R.id.num, "x" + item.getGrantCount());
            } else {
                helper.setText(R.id.num, "x99+");
            }
        }
    }
}
