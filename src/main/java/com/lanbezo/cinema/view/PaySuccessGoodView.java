/*
 * Goods row on a payment-success screen. The constructor inflates the layout, caches the views,
 * routes the take button's clicks to this view and fills the dot strip. setData stores the
 * GoodsOrderBean and writes its name, cinema, validity date, service fee, total price and
 * description. A tap on the take button hands the stored bean to the OnTakeClick callback, so the
 * callback gets null if tapped before setData.
 */
package com.lanbezo.cinema.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.GoodsOrderBean;
import com.lanbezo.cinema.util.Util;

public class PaySuccessGoodView extends LinearLayout implements View.OnClickListener{

    private TextView good_total_name;
    private Context context;
    private LinearLayout bottom_layout;
    private TextView time;
    private TextView address;
    private TextView service_price;
    private TextView good_price;
    private TextView good_nums;
    private TextView good_names;
    private RelativeLayout line;
    private LinearLayout linecontent;
    private TextView take_btn;
    private TextView take_info;
    private LinearLayout take_layout;
    private GoodsOrderBean goodsOrderBean;
    private OnTakeClick click;

    public PaySuccessGoodView(Context context) {
        super(context);
        // The context is stored before init because fillChild casts it to Activity; a non-Activity
        // context makes construction throw ClassCastException.
        this.context = context;
        init();
    }

    private void init(){
        inflate(getContext(),R.layout.layout_pay_success_good,this);
        good_total_name = getView(R.id.good_total_name);
        bottom_layout = getView(R.id.content);
        time = getView(R.id.time);
        address = getView(R.id.address);
        service_price = getView(R.id.service_price);
        good_price = getView(R.id.good_price);
        good_names = getView(R.id.good_names);
        good_nums = getView(R.id.good_nums);
        line = getView(R.id.line);
        linecontent =getView(R.id.ll_content);
        take_layout = getView(R.id.take_layout);
        take_btn = getView(R.id.take_btn);
        take_info = getView(R.id.take_info);
        take_btn.setOnClickListener(this);
        // Tiles are laid out once here; setData doesn't touch the strip.
        fillChild(linecontent);
    }

    public void setData(GoodsOrderBean bean){
        this.goodsOrderBean = bean;
        good_total_name.setText(""+bean.getGoodsName());
        time.setText(Util.Companion.formatDateChinese(bean.getValidEndTime()));
        address.setText(bean.getCinemaName());
        try {
            // The description is set inside the same try block, so a failed price conversion also
            // leaves the description unset.
            service_price.setText(String.format("含服务费%s元/张",Util.Companion.changeF2Y(bean.getServicePrice())));
            good_price.setText("¥"+Util.Companion.changeF2Y(bean.getTotalPrice()));
            good_names.setText(""+bean.getGoodsDesc());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void fillChild(LinearLayout linecontent) {
        // Width minus 58 units of margins (9, 15 and 5, twice each), divided by the 10-unit tile
        // size and rounded down. For example, with a width of 360 and dip2px returning its
        // argument, this gives 30 tiles.
        int childNum = (Util.Companion.getScreenWidth((Activity)context) - Util.Companion.dip2px(context, 9) * 2
                - Util.Companion.dip2px(context, 15) * 2-Util.Companion.dip2px(context,5)*2) / Util.Companion.dip2px(context, 10);
        // Clearing first keeps a repeated call from stacking tiles.
        linecontent.removeAllViews();
        for (int i = 0; i < childNum; i++) {
            View child = new View(context);
            child.setLayoutParams(new LayoutParams(Util.Companion.dip2px(context, 10), Util.Companion.dip2px(context, 10)));
            child.setBackgroundResource(R.mipmap.piaozhikong_pic);
            linecontent.addView(child);
        }
    }

    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onClick(View v) {
       // Taps are ignored until setOnTakeClick supplies a callback.
       if (click != null){
           click.take(goodsOrderBean);
       }
    }

    public void setOnTakeClick(OnTakeClick click){
        this.click = click;
    }

    /**
     * Receives the goods order whose take button was tapped.
     */
    public  interface OnTakeClick{
        void take(GoodsOrderBean bean);
    }
}
