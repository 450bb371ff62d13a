/*
 * Fills rows for purchased goods on a ticket-result screen with name, description, pickup text,
 * validity date, prices, count and logo. optTakeStatus then sets each row's overlay, icon and take
 * button from the item's sub-order status. Taps on an enabled take button go to the
 * OnGoodTakeListener set through setOnGoodTakeListener, so it has to be set before such a tap.
 * setLoadingSuccess switches the take button from the disabled background to the active one for
 * rows bound afterwards.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.View;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.GoodsOrderBean;
import com.lanbezo.cinema.util.Util;

public class TicketResultGoodAdapter extends CommonRecyclerAdapter<GoodsOrderBean> {
    private boolean isLoadingSuccess = false;
    /**
     * An exchangeType equal to this value marks goods used without a voucher; such rows get the
     * used overlay instead of a take button.
     */
    public static final int TASK_SUCCESS = 600;

    public TicketResultGoodAdapter(Context context) {
        super(context, R.layout.item_pay_ticket_result_good);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, GoodsOrderBean item, int position) {
        helper.setText(R.id.tv_comm_home_name, item.getGoodsName());
        helper.setText(R.id.tv_good_info, item.getGoodsDesc());
        helper.setText(R.id.take_desc, item.getExchangeDesc());
        helper.setText(R.id.time, "有效期至: " + Util.Companion.formatDateChinese(item.getValidEndTime()));
        // Prices are parsed from strings with Double.valueOf, which throws NumberFormatException
        // on non-numeric text, and then converted by changeF2Y.
        helper.setText(R.id.tv_good_single_price, Util.Companion.changeF2Y(Double.valueOf(item.getSellPrice())));
        helper.setText(R.id.tv_good_cinema_price, Util.Companion.changeF2Y(Double.valueOf(item.getOriginPrice())));
        // The count and its unit are joined with no space, for example 2 and a unit give "2"
        // followed directly by that unit.
        helper.setText(R.id.tv_count, item.getSellCount() + item.getUnit());
        if (Util.Companion.isEmpty(item.getGoodsLogoUrl())) {
            helper.setImageResource(R.id.img_commissary, R.mipmap.default_good);
        } else {
            helper.setImageUrl(R.id.img_commissary, item.getGoodsLogoUrl());
        }
        optTakeStatus(helper, item);
    }

    public void setLoadingSuccess() {
        this.isLoadingSuccess = true;
    }

    private OnGoodTakeListener listener;

    public void setOnGoodTakeListener(OnGoodTakeListener listener) {
        this.listener = listener;
    }

    /**
     * Rows are recycled, so the pickup text, take button and mask are hidden first and the click
     * handlers are replaced with empty ones. Otherwise a previous item's overlay or take callback
     * would stay on this row.
     */
    private void optTakeStatus(BaseAdapterHelper helper, final GoodsOrderBean item) {
        helper.setVisible(R.id.take_desc, View.GONE);
        helper.setVisible(R.id.take, View.GONE);
        helper.setVisible(R.id.mask, View.GONE);
        if (isLoadingSuccess) {
            helper.setBackgroundRes(R.id.take, R.drawable.selector_button_login_black);
        } else {
            helper.setBackgroundRes(R.id.take, R.drawable.shape_login_btn_no_enable);
        }
        helper.setOnClickListener(R.id.take, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        helper.setOnClickListener(R.id.mask, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Status 2 shows a take button, or the used overlay for exchangeType 600. Statuses 3 and 4
        // show the two refund icons, and status 5 picks used or expired from useStatus. Status 6
        // shows the mask with a disabled take button, and status 7 shows the expired icon. Any
        // other status, or a useStatus other than 1 or 2, leaves everything hidden.
        switch (item.getSubOrderShowStatus()) {
            case 2:
                // With exchangeType 1 the listener gets isExchange true; any other exchangeType
                // except 600 goes to the last branch and passes false.
                if (item.getExchangeType()==1){
                    helper.setVisible(R.id.take_desc, View.VISIBLE);
                    helper.setVisible(R.id.take, View.VISIBLE);
                    helper.setOnClickListener(R.id.take, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.take(item.getGoodsOrderId(), true,item.getExchangeDesc());
                        }
                    });
                }else if (item.getExchangeType()==TASK_SUCCESS){//不需兑换券的商品 直接使用
                    helper.setVisible(R.id.mask, View.VISIBLE);
                    helper.setBackgroundRes(R.id.icon, R.drawable.used_icn);
                }else {
                    helper.setVisible(R.id.take_desc, View.VISIBLE);
                    helper.setVisible(R.id.take, View.VISIBLE);
                    helper.setOnClickListener(R.id.take, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.take(item.getGoodsOrderId(), false,item.getExchangeDesc());
                        }
                    });
                }
                break;
            case 3:
                helper.setVisible(R.id.mask, View.VISIBLE);
                helper.setBackgroundRes(R.id.icon, R.drawable.refund_icn);
                break;
            case 4:
                helper.setVisible(R.id.mask, View.VISIBLE);
                helper.setBackgroundRes(R.id.icon, R.drawable.refunded_icn);
                break;
            case 5:
                switch (item.getUseStatus()) {
                    case 1:
                        helper.setVisible(R.id.mask, View.VISIBLE);
                        helper.setBackgroundRes(R.id.icon, R.drawable.used_icn);
                        break;
                    case 2:
                        helper.setVisible(R.id.mask, View.VISIBLE);
                        helper.setBackgroundRes(R.id.icon, R.drawable.expired_icn);
                        break;
                }
                break;
            case 6:
                helper.setVisible(R.id.mask, View.VISIBLE);
                helper.setVisible(R.id.take, View.VISIBLE);
                // This overrides the background chosen from isLoadingSuccess, so the take button
                // always looks disabled for status 6, and its click handler is still the empty
                // one.
                helper.setBackgroundRes(R.id.take, R.drawable.shape_login_btn_no_enable);
                helper.setVisible(R.id.take_desc, View.VISIBLE);
                break;
            case 7:
                helper.setVisible(R.id.mask, View.VISIBLE);
                helper.setBackgroundRes(R.id.icon, R.drawable.expired_icn);
                break;
        }
    }

    public interface OnGoodTakeListener {
        /**
         * orderCode receives the item's goodsOrderId, isExchange is true only for exchangeType 1,
         * and exchangeDesc is the same text shown in the row.
         */
        void take(String orderCode, boolean isExchange, String exchangeDesc);
    }
}
