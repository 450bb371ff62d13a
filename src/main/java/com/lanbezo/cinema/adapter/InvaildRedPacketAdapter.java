/*
 * Binds rows for red-packet coupons. Each row shows the coupon name, the end date formatted by
 * Util after a fixed validity prefix, and the worth converted by changeF2Y. A status stamp is
 * drawn on the vi_expire_state view according to the coupon status.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.RedPacketListCardBean;
import com.lanbezo.cinema.util.Util;

import java.util.List;

public class InvaildRedPacketAdapter extends CommonRecyclerAdapter<RedPacketListCardBean> {
    public InvaildRedPacketAdapter(Context context, int layoutResId, List<RedPacketListCardBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, RedPacketListCardBean item, int position) {
        TextView name = helper.getView(R.id.tv_coupon_name);
        TextView time = helper.getView(R.id.tv_coupon_time);
        TextView price = helper.getView(R.id.tv_coupon_price);
        View vi_expire_state = helper.getView(R.id.vi_expire_state);
        name.setText(item.getCouponName());
        time.setText("有效期至" + Util.Companion.formatDateChinese(item.getValidEndDate()));
        price.setText(Util.Companion.changeF2Y(item.getWorth()));
        // Only status 1 and status 3 set a stamp. Any other status leaves the view's background as
        // it was, so a recycled row keeps the stamp of the item it showed before.
        if (item.getCouponStatus()==1){
            vi_expire_state.setBackgroundResource(R.drawable.already_in_use);
        }else if (item.getCouponStatus()==3){
            vi_expire_state.setBackgroundResource(R.drawable.coupon_expired_icn);
        }
    }
}
