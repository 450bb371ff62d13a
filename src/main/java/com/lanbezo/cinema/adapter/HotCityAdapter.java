/*
 * Binds each city in the list to a row by writing its name into the hotcity_name view. The list
 * and the row layout are passed through the constructor to CommonRecyclerAdapter.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.CityBean;

import java.util.List;

public class HotCityAdapter extends CommonRecyclerAdapter<CityBean> {
    public HotCityAdapter(Context context, int layoutResId, List<CityBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, CityBean item, int position) {
        helper.setText(R.id.hotcity_name,item.getName());
    }
}
