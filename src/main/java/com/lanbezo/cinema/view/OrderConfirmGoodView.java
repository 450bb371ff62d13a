/*
 * One goods row on an order-confirmation screen, built entirely in the constructor. The
 * constructor inflates the layout, caches its views, fills them from a GoodListBean, then shows or
 * hides the title header and the bottom section according to the two flags. Callers can reach the
 * title layout, the total price view and the unit price view through the getters to restyle them,
 * and goneLine hides the divider.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.GoodListBean;
import com.lanbezo.cinema.util.Util;

public class OrderConfirmGoodView extends LinearLayout {


    private TextView tv_good_list_endtime;

    private TextView tv_good_list_info;

    private TextView tv_good_list_name;

    private TextView tv_good_price;

    private TextView tv_good_list_num;

    private TextView tv_good_list_unit_price;

    private LinearLayout good_title_layout;

    private TextView good_title;

    private LinearLayout good_bottom_layout;

    private View line;

    /**
     * The order matters: init must cache the views before isHead and isBottom change their
     * visibility.
     */
    public OrderConfirmGoodView(Context context,GoodListBean bean,boolean isHead,boolean isBottom) {
        super(context);
        init(bean);
        isHead(isHead);
        isBottom(isBottom);
    }

    private void init(GoodListBean bean){
        inflate(getContext(),R.layout.layout_order_confirm_good,this);
        line = getView(R.id.lines);
        good_title_layout = getView(R.id.good_title_layout);
        good_bottom_layout = getView(R.id.ll_order_confirm_good_bottom);
        good_title = getView(R.id.good_title);
        tv_good_list_name = getView(R.id.tv_good_list_name);
        tv_good_list_num=getView(R.id.tv_good_list_num);
        tv_good_list_info=getView(R.id.tv_good_list_info);
        tv_good_list_unit_price=getView(R.id.tv_good_list_unit_price);
        tv_good_list_endtime=getView(R.id.tv_good_list_endtime);
        tv_good_price = getView(R.id.tv_good_price);
        setData(bean);
    }

    /**
     * Hides the divider; the null check only matters if the layout lacks the lines id.
     */
    public void goneLine(){
        if (line != null){
            line.setVisibility(GONE);
        }
    }

    private void setData(GoodListBean bean){
        tv_good_list_name.setText(bean.getGoodsName());
        tv_good_list_info.setText(bean.getGoodsDesc());
        // The date is prefixed with "截止至" before being shown.
        tv_good_list_endtime.setText("截止至"+Util.Companion.formatDateChinese(bean.getValidEndTime()));
        tv_good_list_num.setText(""+bean.getNum()+bean.getUnit());
        try {
            // The price is scaled by 100 before changeF2Y, unlike the other views, which pass raw
            // fields. The total is price times count, so price 12 with num 2 passes 2400.0; if the
            // first conversion throws, the total is skipped too.
            tv_good_list_unit_price.setText("¥"+Util.Companion.changeF2Y(bean.getPrice()*100.0));
            tv_good_price.setText("¥"+Util.Companion.changeF2Y(bean.getPrice()*bean.getNum()*100.0));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * GONE removes the header's space from the layout, unlike INVISIBLE.
     */
    private void isHead(boolean isHead){
        if (isHead){
            good_title_layout.setVisibility(VISIBLE);
        }else{
            good_title_layout.setVisibility(GONE);

        }
    }

    private void isBottom(boolean isShow){
        if (isShow){
            good_bottom_layout.setVisibility(VISIBLE);
        }else {
            good_bottom_layout.setVisibility(GONE);
        }
    }

    /**
     * Returns the cached view, which is null only when the inflated layout lacked the id.
     */
    public View getTitleLayout(){
        if (good_title_layout!= null){
            return good_title_layout;
        }
        return null;
    }

    public TextView getPriceView(){
        if (tv_good_price!= null){
            return tv_good_price;
        }
        return null;
    }

    public TextView getUnitPriceView(){
        if (tv_good_list_unit_price!= null){
            return tv_good_list_unit_price;
        }
        return null;
    }

    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
