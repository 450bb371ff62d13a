/*
 * Shows one extra goods item of an unpaid order. The constructor inflates the layout, caches the
 * child views, then fills a strip with small dot tiles sized to the screen width. setData later
 * writes the bean's name, description, count with unit, validity end date and two prices into
 * those cached views. The prices go through Util.changeF2Y inside a try block, so a failure there
 * only affects the price text and the plain text fields are still set.
 */
package com.lanbezo.cinema.view;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.GoodsOrderBean;
import com.lanbezo.cinema.util.Util;

public class NotPayOrderGoodView extends LinearLayout {

    private TextView good_total_name;

    private LinearLayout bottom_layout;

    private TextView time;

    private TextView service_price;

    private TextView good_price;

    private TextView good_names;

    private TextView good_total_num;

    private RelativeLayout line;

    private Activity activity;

    private LinearLayout linecontent;

    public NotPayOrderGoodView(Activity activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    private void init(){
        // Passing this as the root attaches the inflated children directly to this view, which is
        // why the findViewById calls below can find them.
        inflate(getContext(), R.layout.layout_not_pay_order_good_view,this);
        good_total_name = getView(R.id.good_total_name);
        bottom_layout = getView(R.id.content);
        time = getView(R.id.time);
        service_price = getView(R.id.service_price);
        good_price = getView(R.id.good_price);
        good_names = getView(R.id.good_names);
        good_total_num = getView(R.id.good_total_num);
        line = getView(R.id.line);
        linecontent =getView(R.id.ll_content);
        fillChild(linecontent);
    }

    public void setData(GoodsOrderBean bean){
        try {
            // If the first conversion throws, good_price is skipped too, because both share one
            // try block; the stack trace is printed and setData carries on.
            service_price.setText("服务费"+ Util.Companion.changeF2Y(bean.getServicePrice())+"元/张");
            good_price.setText("¥"+Util.Companion.changeF2Y(bean.getTotalPrice()));
        }catch (Exception e){
            e.printStackTrace();
        }


        // The ""+ prefix turns a null field into the text "null" instead of failing.
        good_names.setText(""+bean.getGoodsDesc());
        good_total_num.setText(""+bean.getSellCount()+bean.getUnit());
        good_total_name.setText(""+bean.getGoodsName());
        time.setText(""+Util.Companion.formatDateChinese(bean.getValidEndTime()));
    }

    private void fillChild(LinearLayout linecontent) {
        // Subtracts 9, 15 and 5 units twice each from the screen width and divides by the 10-unit
        // tile size, dropping any remainder. For example, with a width of 360 and dip2px returning
        // its argument, (360-18-30-10)/10 gives 30 tiles.
        int childNum = (Util.Companion.getScreenWidth(activity) - Util.Companion.dip2px(activity, 9) * 2
                - Util.Companion.dip2px(activity, 15) * 2-Util.Companion.dip2px(activity,5)*2) / Util.Companion.dip2px(activity, 10);
        // Clears the strip first so a repeated call replaces the tiles instead of appending more.
        linecontent.removeAllViews();
        for (int i = 0; i < childNum; i++) {
            View child = new View(activity);
            child.setLayoutParams(new LayoutParams(Util.Companion.dip2px(activity, 10), Util.Companion.dip2px(activity, 10)));
            child.setBackgroundResource(R.mipmap.piaozhikong_pic);
            linecontent.addView(child);
        }
    }

    /**
     * Unchecked cast: a wrong T only fails with ClassCastException where the caller assigns the
     * result; an unknown id yields null.
     */
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
