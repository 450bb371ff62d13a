/*
 * Shows one goods order line inside the unpaid-order view: its name, quantity with unit,
 * description, valid-until date and total price. The constructor inflates the layout and looks up
 * the child views first, then fills them through setData. setData can be called again with another
 * order to refresh the views.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.GoodsOrderBean;
import com.lanbezo.cinema.util.Util;

public class UnPayGoodView extends LinearLayout {
    private Context context;
    private TextView good_names, price, good_total_num, good_total_name, time;
    private GoodsOrderBean good;
    public UnPayGoodView(Context context, GoodsOrderBean good) {
        super(context);
        init();
        this.good=good;
        setData(good);
    }

    private void init() {
        inflate(getContext(), R.layout.layout_unpay_good_view, this);
        good_total_name = (TextView) getView(R.id.good_total_name);
        time = (TextView) getView(R.id.time);
        good_total_num = (TextView) getView(R.id.good_total_num);
        good_names = (TextView) getView(R.id.good_names);
        price = (TextView) getView(R.id.good_prices);
        time = (TextView) getView(R.id.time);
    }

    public void setData(GoodsOrderBean good){
        good_total_name.setText("" + good.getGoodsName());
        good_total_num.setText(good.getSellCount()+good.getUnit());
        good_names.setText("" + good.getGoodsDesc());
        time.setText("" + Util.Companion.formatDateChinese(good.getValidEndTime()));
        good_total_name.setText("" + good.getGoodsName());
        // A failure while formatting the price is printed and leaves the price text as the layout
        // set it; the other fields are already filled by then.
        try {
            price.setText("¥" + Util.Companion.changeF2Y(good.getTotalPrice()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    public <T extends View> T getView(int resId) {
        return (T) findViewById(resId);
    }
}
