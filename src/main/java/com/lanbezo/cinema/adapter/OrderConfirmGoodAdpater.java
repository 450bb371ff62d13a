/*
 * Binds the goods rows on an order confirmation screen: the name, description, logo, card price,
 * an optional cinema price and a quantity with plus and minus buttons. A click changes the item's
 * num within 0 to maxSelectCount, notifies the OnGoodNumChanged listener and rebinds all rows.
 * setData also notifies the listener so totals follow new data. defaultGoodId is only stored and
 * returned here.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.View;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.GoodListBean;
import com.lanbezo.cinema.util.PriceCardUtil;
import com.lanbezo.cinema.util.Util;

import java.util.List;

public class OrderConfirmGoodAdpater extends CommonRecyclerAdapter<GoodListBean> {

    //默认选中的商品id
    private long defaultGoodId = -1;

    public OrderConfirmGoodAdpater(Context context, List<GoodListBean> data) {
        super(context, R.layout.layout_product_select_item, data);
    }


    public void setDefaultGood(long goodId) {
        this.defaultGoodId = goodId;
    }

    public long getDefaultGoodId() {
        return defaultGoodId;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, GoodListBean item, int position) {
        helper.setText(R.id.tv_comm_home_name, "" + item.getGoodsName());
        helper.setText(R.id.tv_good_info, "" + item.getGoodsDesc());
        helper.setImageUrl(R.id.img_commissary, item.getGoodsLogoUrl(), R.mipmap.default_good);

        //卡价格
        helper.setText(R.id.tv_good_single_price, "" + PriceCardUtil.getGoodCinemaCardPrice(item.getPriceList()));
        //影院价格
        String cinemaPrice = PriceCardUtil.getGoodCinemaPrice(item.getPriceList());
        // When there is no cinema price, its whole layout is hidden instead of showing an empty
        // value.
        if (Util.Companion.isEmpty(cinemaPrice)) {
            helper.setVisible(R.id.cinema_good_price_layout, View.GONE);
        } else {
            helper.setVisible(R.id.cinema_good_price_layout, View.VISIBLE);
            helper.setText(R.id.tv_good_cinema_price, "" + PriceCardUtil.getGoodCinemaPrice(item.getPriceList()));
        }
        helper.setText(R.id.tv_count, "" + item.getNum());


        // Button looks by count: at or above the max the plus looks disabled, between 1 and max
        // both look active, and at zero the minus looks inactive.
        if (item.getNum() >= item.getMaxSelectCount()) {
            helper.setBackgroundRes(R.id.amount_puls, R.drawable.amount_plus_unclick);
            helper.setBackgroundRes(R.id.quantity_reduction, R.drawable.slj_btn);
        } else if (item.getNum() > 0) {
            helper.setBackgroundRes(R.id.quantity_reduction, R.drawable.slj_btn);
            helper.setBackgroundRes(R.id.amount_puls, R.drawable.amount_plus);
        } else {
            helper.setBackgroundRes(R.id.quantity_reduction, R.drawable.sljh_btn);
            helper.setBackgroundRes(R.id.amount_puls, R.drawable.amount_plus);
        }

        // Captured at bind time, so each click works from the count shown, and the following
        // notifyDataSetChanged rebinds with fresh values.
        int num = item.getNum();
        int max = item.getMaxSelectCount();
        helper.setOnClickListener(R.id.amount_puls, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the limit, e.g. num 2 with max 2, num stays unchanged, but the listener is
                // still notified and the rows rebound.
                if (num < max) {
                    item.setNum(num + 1);
                }
                if (listener != null) {
                    listener.onChanged();
                }
                notifyDataSetChanged();
            }
        });
        helper.setOnClickListener(R.id.quantity_reduction, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (num > 0) {
                    item.setNum(num - 1);
                }
                if (listener != null) {
                    listener.onChanged();
                }
                notifyDataSetChanged();
            }
        });
    }

    public void setOnGoodNumChangedListener(OnGoodNumChanged listener) {
        this.listener = listener;

    }

    private OnGoodNumChanged listener;

    @Override
    public void setData(List<GoodListBean> elem) {
        super.setData(elem);
        if (listener != null) {
            listener.onChanged();
        }
    }

    public interface OnGoodNumChanged {
        void onChanged();
    }
}
