/*
 * Binds each red packet card in a recycler list: its name, a quantity badge, a status-dependent
 * layout, the validity end date and the worth. It also wires the rules text to open
 * RedPacketDetailsActivity for that card. CommonRecyclerAdapter supplies the row helper, the data
 * and mContext, and calls onUpdate once for each bound row.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.RedPacketDetailsActivity;
import com.lanbezo.cinema.model.RedPacketListCardBean;
import com.lanbezo.cinema.util.Util;

import java.util.List;

public class RedPacketAdapter extends CommonRecyclerAdapter<RedPacketListCardBean> {
    private View contentView;

    public RedPacketAdapter(Context context, int layoutResId, List<RedPacketListCardBean> data) {
        super(context, layoutResId, data);
    }

    /**
     * Starts with no data list; the passed view is only kept in contentView.
     */
    public RedPacketAdapter(Context context, int layoutResId, View view) {
        super(context, layoutResId);
        this.contentView = view;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, RedPacketListCardBean model, int position) {
        RelativeLayout rl_liansuored;
        TextView tv_coupon_name, tv_coupon_num, tv_coupon_time, tv_coupon_price, tv_use_rules;
        tv_coupon_name = helper.getView(R.id.tv_coupon_name);
        tv_coupon_num = helper.getView(R.id.tv_coupon_num);
        tv_coupon_time = helper.getView(R.id.tv_coupon_time);
        tv_coupon_price = helper.getView(R.id.tv_coupon_price);
        tv_use_rules = helper.getView(R.id.tv_use_rules);
        rl_liansuored = helper.getView(R.id.rl_liansuored);
        tv_coupon_name.setText(model.getCouponName());
        // The "x" count badge appears only for quantities of 2 or more, so a quantity of 1 or 0
        // hides it. Both branches set visibility because rows are recycled.
        if (model.getQuantity() > 1) {
            //红包数量
            tv_coupon_num.setVisibility(View.VISIBLE);
            tv_coupon_num.setText("x" + model.getQuantity());
        } else {
            tv_coupon_num.setVisibility(View.GONE);
        }
        // rl_liansuored is shown only when the coupon status equals exactly 4; every other status
        // hides it.
        if (model.getCouponStatus() == 4) {
            rl_liansuored.setVisibility(View.VISIBLE);
        } else {
            rl_liansuored.setVisibility(View.GONE);
        }
        tv_coupon_time.setText("有效期至" + Util.Companion.formatDateChinese(model.getValidEndDate()));
        tv_coupon_price.setText(Util.Companion.changeF2Y(model.getWorth()));
        tv_use_rules.setOnClickListener(v -> {
            //红包单个对应卡券详情
            Intent intent = new Intent(mContext, RedPacketDetailsActivity.class);
            // The coupon id is sent as a String under "redpacketid", while quantity goes as an
            // int, so the receiving activity must read each extra with its matching type.
            intent.putExtra("redpacketid", String.valueOf(model.getCouponId()));
            intent.putExtra("quantity", model.getQuantity());
            mContext.startActivity(intent);
        });

    }
}
