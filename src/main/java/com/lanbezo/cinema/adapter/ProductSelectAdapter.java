/*
 * Binds goods rows on the product selection screen. Each row's displayed count in tv_count is what
 * its click handlers read, and each click writes the new value back to the text, the item's num
 * and the button backgrounds. When the host is ProductSelectActivity, every change is reported
 * through getSelectInfo(item). A bottom view is shown only under the last row.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.ProductSelectActivity;
import com.lanbezo.cinema.model.GoodListBean;
import com.lanbezo.cinema.util.ImageUtil;
import com.lanbezo.cinema.util.Util;

import java.util.List;

public class ProductSelectAdapter extends CommonRecyclerAdapter<GoodListBean> {

    public ProductSelectAdapter(Context context, int layoutResId, List<GoodListBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, final GoodListBean item, final int position) {

        final View shanchu = helper.getView(R.id.quantity_reduction);
        final TextView num = helper.getView(R.id.tv_count);
        final View addnum = helper.getView(R.id.amount_puls);
        TextView goodsName = helper.getView(R.id.tv_comm_home_name);
        TextView goodsDesc = helper.getView(R.id.tv_good_info);
        ImageView goodsLogoUrl = helper.getView(R.id.img_commissary);
        TextView singlePrice = helper.getView(R.id.tv_good_single_price);
        TextView view = helper.getView(R.id.tv_good_cinema_price);

        final int maxCount = item.getMaxSelectCount();

        // Only the last row, at index mData.size() minus one, shows the bottom view.
        if (position == mData.size() - 1) {
            helper.setVisible(R.id.bottom, View.VISIBLE);
        } else {
            helper.setVisible(R.id.bottom, View.GONE);
        }
        num.setText("" + item.getNum());
        goodsName.setText(item.getGoodsName());
        // The description view may be absent from the layout given to the constructor, so it is
        // set only when found.
        if (goodsDesc != null)
            goodsDesc.setText("" + item.getGoodsDesc());

        // The price text is getGoodPrice's result passed through Util.Companion.changeF2Y.
        String newPrice = Util.Companion.changeF2Y(getGoodPrice(item));
        singlePrice.setText(newPrice);
        ImageUtil.displayImage(item.getGoodsLogoUrl(), goodsLogoUrl, R.mipmap.default_good);

        // At zero the minus button gets its inactive look, and otherwise its active one.
        if (Integer.valueOf(num.getText().toString()) == 0) {
            shanchu.setBackgroundResource(R.drawable.sljh_btn);
        } else {
            shanchu.setBackgroundResource(R.drawable.slj_btn);
        }

        helper.setOnClickListener(R.id.quantity_reduction, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is parsed from the text, which this adapter always sets from an
                // integer.
                int current = Integer.valueOf(num.getText().toString());
                if (current == 0) {
                    shanchu.setBackgroundResource(R.drawable.sljh_btn);
                } else {
                    addnum.setBackgroundResource(R.drawable.amount_plus);
                    num.setText("" + (current - 1));
                    item.setNum(current - 1);
                    // Going from 1 to 0 switches the minus to its inactive look, e.g. current 1
                    // sets the text to 0 and shows sljh_btn.
                    if (current > 1) {
                        shanchu.setBackgroundResource(R.drawable.slj_btn);
                    } else {
                        shanchu.setBackgroundResource(R.drawable.sljh_btn);
                    }
                    if (mContext instanceof ProductSelectActivity && current - 1 >= 0) {
                        ((ProductSelectActivity) mContext).getSelectInfo(item);
                    }
                }
            }
        });
        helper.setOnClickListener(R.id.amount_puls, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = Integer.valueOf(num.getText().toString());
                // At the limit the count is unchanged and a toast shows the limit. Otherwise, e.g.
                // with maxCount 3 and current 2, the count becomes 3 and the plus gets its
                // disabled look.
                if (current == maxCount) {
                    Util.Companion.toastMsg(mContext, "不能超过" + maxCount + "个");
                    addnum.setBackgroundResource(R.drawable.amount_plus_unclick);
                } else {
                    shanchu.setBackgroundResource(R.drawable.slj_btn);
                    num.setText("" + (current + 1));
                    item.setNum(current + 1);
                    if (current + 1 == maxCount) {
                        addnum.setBackgroundResource(R.drawable.amount_plus_unclick);
                    } else {
                        addnum.setBackgroundResource(R.drawable.amount_plus);
                    }
                    if (mContext instanceof ProductSelectActivity && current + 1 >= 0) {
                        ((ProductSelectActivity) mContext).getSelectInfo(item);
                    }
                }
            }
        });
    }

    private double getGoodPrice(GoodListBean goodListBean) {
        return 0;
    }
}
