/*
 * Membership card summary on a payment-success screen. init inflates the layout and caches five
 * text views, and setData fills them from a CardOrderBean plus a cinema name supplied separately.
 * Only the price goes through changeF2Y inside a try block, so a conversion error leaves just the
 * price blank while the other fields are still filled.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.CardOrderBean;
import com.lanbezo.cinema.util.Util;

public class PaySuccessVipView extends LinearLayout {


    private TextView tv_paysuccess_vip_card_name;

    private TextView tv_paysuccess_vip_cinema_name;

    private TextView tv_paysuccess_vip_length;

    private TextView tv_paysuccess_vip_desc;

    private TextView tv_paysuccess_vip_price;

    public PaySuccessVipView(Context context) {
        super(context);
        init();
    }

    private void init(){
        inflate(getContext(),R.layout.layout_pay_success_vip,this);
        tv_paysuccess_vip_card_name = getView(R.id.tv_paysuccess_vip_card_name);
        tv_paysuccess_vip_cinema_name=getView(R.id.tv_paysuccess_vip_cinema_name);
        tv_paysuccess_vip_length = getView(R.id.tv_paysuccess_vip_length);
        tv_paysuccess_vip_desc = getView(R.id.tv_paysuccess_vip_desc);
        tv_paysuccess_vip_price = getView(R.id.tv_paysuccess_vip_price);
    }

    /**
     * cardOrderBean must be non-null; a null cinemaName is shown as the text "null".
     */
    public void setData(CardOrderBean cardOrderBean,String cinemaName){
        tv_paysuccess_vip_card_name.setText(""+cardOrderBean.getCardName());
        tv_paysuccess_vip_cinema_name.setText(""+cinemaName);
        tv_paysuccess_vip_desc.setText(""+cardOrderBean.getCardDesc());
        // The active time is followed by 天 (days), so for example 30 shows as "30天".
        tv_paysuccess_vip_length.setText(""+cardOrderBean.getActiveTime()+"天");
        try {
            tv_paysuccess_vip_price.setText("¥"+Util.Companion.changeF2Y(cardOrderBean.getTotalPrice()));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
