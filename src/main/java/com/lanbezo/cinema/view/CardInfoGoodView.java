/*
 * Shows either one voucher held under a cinema card or one goods order as a ticket-style block.
 * The constructor inflates the layout, caches its children and fills the dotted row. setData then
 * fills the name, validity, cinema, service fee, price and description. Only the CardGoodInfoBean
 * overload reads useStatus to reveal the take, exchanged or expired footer, and a tap on take is
 * passed to the OnTakeClick listener.
 */
package com.lanbezo.cinema.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.CardGoodInfoBean;
import com.lanbezo.cinema.model.GoodsOrderBean;
import com.lanbezo.cinema.util.Util;

/**
 * <p/>
 * 影厅卡的卡下的票劵信息
 */
public class CardInfoGoodView extends LinearLayout {

    private TextView address;
    private TextView take_btn;
    private TextView take_info;
    private TextView time;
    private TextView good_price;
    private TextView good_nums;
    private TextView good_names;
    private TextView service_price;
    private TextView pay_btn;
    private TextView pay_time;
    private TextView expired_btn;
    private TextView expired_time;
    private TextView good_total_name;
    private LinearLayout content;
    private LinearLayout pay_layout;
    private LinearLayout expired_layout;
    private LinearLayout take_layout;
    /**
     * Read at tap time, so it may be set before or after setData; while it is null, take taps do
     * nothing.
     */
    private OnTakeClick click;

    private LinearLayout linecontent;
    private RelativeLayout line;

    /**
     * Must be an Activity, because fillChild casts it to read the screen width; any other Context
     * throws ClassCastException in the constructor.
     */
    private Context context;

    public CardInfoGoodView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * 初始化view
     */
    private void init() {
        inflate(getContext(), R.layout.layout_order_card_info_good_view, this);
        good_total_name = getView(R.id.good_total_name);
        content = getView(R.id.content);
        time = getView(R.id.time);
        address = getView(R.id.address);
        service_price = getView(R.id.service_price);
        good_price = getView(R.id.good_price);
        good_names = getView(R.id.good_names);
        good_nums = getView(R.id.good_nums);
        line = getView(R.id.line);
        linecontent = getView(R.id.ll_content);
        take_layout = getView(R.id.take_layout);
        take_btn = getView(R.id.take_btn);
        take_info = getView(R.id.take_info);
        pay_layout = getView(R.id.pay_layout);
        pay_btn = getView(R.id.pay_btn);
        pay_time = getView(R.id.pay_time);
        expired_layout = getView(R.id.expired_layout);
        expired_btn = getView(R.id.expired_btn);
        expired_time = getView(R.id.expired_time);

        // Runs once at construction, and the dot count depends only on the screen width, not on
        // this view's measured size.
        fillChild(linecontent);
    }

    /**
     * 填充数据
     */
    public void setData(GoodsOrderBean good) {

        good_total_name.setText("" + good.getGoodsName());
        time.setText(Util.Companion.formatDateChinese(good.getValidEndTime()));
        address.setText(good.getCinemaName());
        // Only text fields are filled here; footers and the take button keep their layout
        // visibility. A throw from changeF2Y is caught, and it also skips the lines after it.
        try {
            service_price.setText(String.format("含服务费%s元/张", Util.Companion.changeF2Y(good.getServicePrice())));
            good_price.setText("¥" + Util.Companion.changeF2Y(good.getTotalPrice()));
            good_names.setText(good.getGoodsDesc() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 填充数据
     */
    public void setData(final CardGoodInfoBean good) {
        good_total_name.setText(good.getGoodsName() + "");
        time.setText(Util.Companion.formatDateChinese(good.getValidEndTime()));
        address.setText(good.getCinemaName());
        try {
            service_price.setText(String.format("含服务费%s元/张", Util.Companion.changeF2Y(good.getServicePrice())));
            good_price.setText("¥" + Util.Companion.changeF2Y(good.getTotalPrice()));
            good_names.setText(good.getGoodsDesc() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // useStatus picks the footer: 0 shows the take row with the exchange description, 1 shows
        // the exchange time, and 2 shows the end of validity. Any other value shows none.
        // Visibility is only set to VISIBLE, so calling setData again with another status leaves
        // earlier footers shown.
        switch (good.getUseStatus()) {
            case 0://未使用
                // Both exchangeType cases set up the same take row and listener.
                if (good.getExchangeType() == 1) {
                    take_layout.setVisibility(VISIBLE);
                    take_info.setText(good.getExchangeDesc() + "");
                    take_btn.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (click != null) {
                                click.take(good);
                            }
                        }
                    });
                    line.setVisibility(VISIBLE);
                } else {
                    take_layout.setVisibility(VISIBLE);
                    take_info.setText(good.getExchangeDesc() + "");
                    take_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (click != null) {
                                click.take(good);
                            }
                        }
                    });
                    line.setVisibility(VISIBLE);
                }
                break;
            case 1://已兑换
                line.setVisibility(VISIBLE);
                expired_layout.setVisibility(VISIBLE);
                expired_btn.setText("已兑换");
                expired_time.setText("" + Util.Companion.formatTimeYearChinese(good.getExchangeTime()));
                break;
            case 2://已过期
                line.setVisibility(VISIBLE);
                expired_layout.setVisibility(VISIBLE);
                expired_btn.setText("已过期");
                expired_time.setText("" + Util.Companion.formatTimeYearChinese(good.getValidEndTime()));
                break;
        }
    }

    //动态填充
    private void fillChild(LinearLayout content) {
        int w = Util.Companion.getScreenWidth((Activity) context);
        // The count is (screen width - 2×15dp - 2×5dp) / 10dp, floored. For example, if dip2px
        // gives 45, 15 and 30 px on a 1080 px screen, (1080 - 90 - 30) / 30 = 32 dots.
        int size = (w - Util.Companion.dip2px(context, 15) * 2 - Util.Companion.dip2px(context, 5) * 2) / (Util.Companion.dip2px(context, 10));
        content.removeAllViews();
        for (int i = 0; i < size; i++) {

            View child = new View(context);
            child.setLayoutParams(new LinearLayout.LayoutParams(Util.Companion.dip2px(context, 10), Util.Companion.dip2px(context, 10)));
            child.setBackgroundResource(R.mipmap.piaozhikong_pic);
            content.addView(child);
        }
    }

    /**
     * The cast is unchecked: the target type is inferred from the assignment, and a mismatch
     * throws ClassCastException there.
     */
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    //按钮监听
    public void setOnTakeClick(OnTakeClick click) {
        this.click = click;
    }

    public interface OnTakeClick {
        void take(CardGoodInfoBean good);
    }

}
