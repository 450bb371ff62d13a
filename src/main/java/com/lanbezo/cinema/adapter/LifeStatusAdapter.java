/*
 * Binds each LifeStatusBean to a row by writing its name into the lifestatus_tv view. The list and
 * the row layout are passed through the constructor to CommonRecyclerAdapter, whose onUpdate hook
 * is overridden here.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.LifeStatusBean;

import java.util.List;

public class LifeStatusAdapter extends CommonRecyclerAdapter<LifeStatusBean> {
    public LifeStatusAdapter(Context context, int layoutResId, List<LifeStatusBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, LifeStatusBean item, int position) {
        TextView name = helper.getView(R.id.lifestatus_tv);
        name.setText(item.getName());
    }
}
