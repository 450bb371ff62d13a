/*
 * Shows a list of vouchers using two row layouts picked by the item's data type. Types 2, 3 and 8
 * are coupon rows filled from getCouponInfo, and types 5, 6, 7, 9 and 10 are card rows filled from
 * getCardInfo. Each row gets a status icon. Clicks are sorted by view id and read the item from
 * the view's tag. Redeeming either asks for a code in an InputCodeView or confirms in a popup,
 * then posts to the exchange URL and removes the row on success. The inputCodeView field links
 * showTakeView and takeGood, so the response handler can clear or dismiss the code view.
 */
package com.lanbezo.cinema.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.VoucherTongpiaoDetailsActivity;
import com.lanbezo.cinema.activity.VoucherXianxiaquanDetailsActivity;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.GeneralPopTwoPopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CommonListBean;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.InputCodeView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvalidVoucherAdapter extends CommonRecyclerAdapter<CommonListBean>
        implements View.OnClickListener {

    /**
     * Builds the adapter from an existing list. contentView, the anchor passed to both popup
     * windows, is set only by the other constructor.
     */
    public InvalidVoucherAdapter(Context context, int layoutResId, List<CommonListBean> data) {
        super(context, layoutResId, data);
    }

    /**
     * Picks the row layout from the data type, so each group inflates its own view. For example,
     * type 8 gets the coupon layout and type 6 the card layout. A null item, or any type outside
     * both groups, falls back to the layout given to the constructor.
     */
    @Override
    public int getLayoutResId(CommonListBean item, int position) {
        if (item != null) {
            switch (item.getDataType()){
                case 2:
                case 3:
                case 8:
                    return R.layout.item_xianxiajuan_invalidvoucher;
                case 5:
                case 6:
                case 7:
                case 9:
                case 10:
                    return R.layout.item_tongpiao_invalidvoucher;
            }
        }
        return super.getLayoutResId(item, position);
    }

    /**
     * Uses the same grouping as getLayoutResId, so each filler only looks up ids that exist in its
     * layout. A type outside both groups binds nothing.
     */
    @Override
    public void onUpdate(BaseAdapterHelper helper, CommonListBean item, int position) {
        switch (item.getDataType()){
            case 2:
            case 3:
            case 8:
                setXianxiajuanData(helper,item,position);
                break;
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
                setTongpiaoData(helper,item,position);
                break;
        }
    }

    /**
     * Fills a card row from getCardInfo: name, the end date after a validity prefix, remaining
     * uses, and "/total" with a count suffix. For example, remain 3 and total 10 read as "3" and
     * "/10张".
     */
    public void setTongpiaoData(BaseAdapterHelper helper, CommonListBean item, int position) {
        TextView name_voucher = helper.getView(R.id.name_voucher);
        TextView date_voucher = helper.getView(R.id.date_voucher);
        TextView remainUseCount_voucher = helper.getView(R.id.remainUseCount_voucher);
        TextView totalUseCount_voucher = helper.getView(R.id.totalUseCount_voucher);
        ImageView logo = helper.getView(R.id.logo);

        name_voucher.setText(item.getCardInfo().getCinemaCardName());
        date_voucher.setText("有效期至"+Util.Companion.formatDateChinese(item.getCardInfo().getCardValidEndTime()));
        // Adding an empty string turns the number into a String. A bare int given to setText would
        // be looked up as a string resource id.
        remainUseCount_voucher.setText(item.getCardInfo().getRemainUseCount() + "");
        totalUseCount_voucher.setText("/" + item.getCardInfo().getTotalUseCount() + "张");
        // The status icon is set last, and only for the card statuses that setCardStatus knows.
        setCardStatus(item.getCardInfo().getCardStatus(),logo);

    }

    /**
     * Fills a coupon row from getCouponInfo. The remaining-count view is reused here for a status
     * label that setCouponStatus writes.
     */
    public void setXianxiajuanData(final BaseAdapterHelper helper, final CommonListBean item, int position) {
        TextView name_voucher = helper.getView(R.id.name_voucher);
        TextView desc_voucher = helper.getView(R.id.desc_voucher);
        TextView remainUseCount_voucher = helper.getView(R.id.remainUseCount_voucher);
        ImageView logo = helper.getView(R.id.logo);

        name_voucher.setText(item.getCouponInfo().getCouponName());
        desc_voucher.setText(item.getCouponInfo().getCinemaName());
        setCouponStatus(item.getCouponInfo().getCouponStatus(),logo,remainUseCount_voucher);
    }

    /**
     * Maps the card status to an icon: 1, 2, 22306 and 22307 each pick one drawable. Any other
     * value leaves the image already on the recycled view.
     */
    public void setCardStatus(int cardStatus, ImageView logo) {
        switch (cardStatus){
            case 1:
                logo.setImageResource(R.drawable.already_in_use);
                break;
            case 2:
                logo.setImageResource( R.drawable.coupon_expired_icn);
                break;
            case 22306:
                logo.setImageResource(R.drawable.deactivated_icn);
                break;
            case 22307:
                logo.setImageResource(R.drawable.obsolete_icn);
                break;
        }

    }

    /**
     * Only coupon statuses 1 and 3 set both the icon and the label. Other statuses change neither
     * view.
     */
    public void setCouponStatus(int couponStatus, ImageView logo, TextView remainUseCount_voucher) {
        switch (couponStatus){
            case 1:
                logo.setImageResource(R.drawable.already_in_use);
                remainUseCount_voucher.setText("已领取");
                break;
            case 3:
                logo.setImageResource( R.drawable.coupon_expired_icn);
                remainUseCount_voucher.setText("领取");
                break;
        }

    }


    /**
     * Reads the bound CommonListBean from the clicked view's tag, so the item must have been
     * stored with setTag before a click arrives. Without a tag, item is null and the first getter
     * call throws.
     */
    @Override
    public void onClick(View v) {
        final CommonListBean item = (CommonListBean) v.getTag();
        switch (v.getId()) {
            case R.id.btn_voucher:
                // Exchange type 1 asks for a code through the input view and stops here. Other
                // types go to a confirm popup that redeems with an empty code.
                if (item.getCouponInfo().getExchangeType() == 1) {
                    showTakeView(item.getCouponInfo().getCouponId(), item.getCouponInfo().getCouponDesc(),item.getPosition());
                    return;
                }
                // When there is no network, only a toast is shown and no popup opens.
                if (Util.Companion.isNetAvaliable(mContext)) {
                    GeneralPopTwoPopupwindow.showWindow((Activity) mContext, contentView, new GeneralPopTwoPopupwindow.OptListener() {
                        @Override
                        public void opt(GeneralPopTwoPopupwindow epw, boolean opt) {
                            takeGood(item.getCouponInfo().getCouponId(), "",item.getPosition());
                        }
                    }, "确认核销", item.getCouponInfo().getExchangeDesc(), "", "", "核销", "取消", true);
                } else {
                    Util.Companion.toastMsg(mContext, R.string.net_error);
                }
                break;
            case R.id.guize_voucher:
                // Opens the card details screen, keyed by the card id.
                Intent intent = new Intent(mContext, VoucherTongpiaoDetailsActivity.class);
                intent.putExtra("tongpiaoId",item.getCardInfo().getId());
                mContext.startActivity(intent);
                break;
            //详情
            case R.id.watchdetails_voucher:
                // Passes the whole item as an extra and starts the screen for a result with
                // request code 1. The cast requires mContext to be an Activity.
                intent = new Intent(mContext, VoucherXianxiaquanDetailsActivity.class);
                intent.putExtra("CommonListBean",item);
                ((Activity)mContext).startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Builds an adapter with no initial data, keeping the view that anchors the popup windows.
     */
    public InvalidVoucherAdapter(Context context, int layoutResId, View contentView) {
        super(context, layoutResId);
        this.contentView = contentView;
    }

    private View contentView;
    private InputCodeView inputCodeView;

    /**
     * Creates a new InputCodeView on every call and stores it in the field, replacing any earlier
     * one. When the code is entered, actionDone passes it to takeGood together with the coupon id
     * and row position captured here.
     */
    public void showTakeView(final long couponId, String desc,  final int position) {
        inputCodeView = new InputCodeView(mContext);
        // 输完核销码监听
        inputCodeView.setRootView(new InputCodeView.IDone() {
            @Override
            public void actionDone(String result, int type, String id) {
                takeGood(couponId, result,position);
                Logger.Companion.e("aaron", "aaron       result:" + result);
            }
        });
        inputCodeView.showCodeView(inputCodeView);
        inputCodeView.setTitle("", "" + desc);
    }

    /**
     * 提货
     *
     * @param takeGoodId
     * @param code
     */
    private void takeGood(final long takeGoodId, final String code, final int position) {
        if (Util.Companion.isNetAvaliable(mContext)) {
            Map<String, Object> params = new HashMap<String, Object>();
            Loading.show(mContext, "");
            params.put("subGoodsOrderId", takeGoodId);
            params.put("userCode", code);
            new NR<NRResult>(new TypeReference<NRResult>() {
            }) {
                @Override
                public void success(NRResult result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Loading.close();
                    // A null parsed result is reported as a failed redemption.
                    if (result == null) {
                        Util.Companion.toastMsg(mContext, "核销失败");
                    } else if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        // inputCodeView is set only in showTakeView. It is therefore null when
                        // redemption came through the confirm popup before any code view was
                        // opened, which is why every branch checks it first.
                        if (inputCodeView != null) {
                            inputCodeView.dismiss();
                        }
                        // Removes the row at the position captured when the click happened.
                        remove(position);
                        Util.Companion.toastMsg(mContext, "核销成功");
                    } else if (result.getRespStatus() == -603) {
                        if (inputCodeView != null) {
                            inputCodeView.clearCode();
                        }
                        Util.Companion.toastMsg(mContext, "核销码错误，请重新输入");
                    } else if (result.getRespStatus() == -605 || result.getRespStatus() == 1024) {
                        if (inputCodeView != null) {
                            inputCodeView.dismiss();
                        }
                        Util.Companion.toastMsg(mContext, "小卖已过期");
                    } else if (result.getRespStatus() == -608) {
                        if (inputCodeView != null) {
                            inputCodeView.dismiss();
                        }
                        Util.Companion.toastMsg(mContext, "小卖正在退款，无法核销");
                    } else if (result.getRespStatus() == -1001) {
                        if (inputCodeView != null) {
                            inputCodeView.clearCode();
                        }
                        GeneralPopOnePopupwindow.showWindow((Activity) mContext, contentView, new GeneralPopOnePopupwindow.OptListener() {
                            @Override
                            public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                            }
                        }, "核销失败，请稍后重试", "确认", "取消", false);
                    } else {
                        // Adding an empty string turns a null message into the text "null" instead
                        // of passing null to the toast.
                        Util.Companion.toastMsg(mContext, result.getRespMsg()+"");
                    }
                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    Loading.close();
                }
            }.url(Urls.INSTANCE.getURL_EXCHANGEGOODS()).params(params).method(NR.Method.POST).doWork();
        }
    }

    /**
     * 立即使用
     *
     * @param couponType
     * @param couponId
     * @param userCode
     */
    private void getCoupon(final long couponType, long couponId, final long userCode) {
        Loading.show(mContext, "操作中,请稍候...");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userCode", userCode);
        params.put("couponType", couponType);
        params.put("couponId", couponId);
        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {
            @Override
            public void success(NRResult result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    Util.Companion.toastMsgLong(mContext, result.getRespMsg());
                } else if (result != null) {
                    Util.Companion.toastMsgLong(mContext, result.getRespMsg()+"");
                }
            }

            @Override
            public void fail(String ex, long tag) {
                super.fail(ex, tag);
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_USECOUPON()).params(params).method(NR.Method.POST).doWork();
    }
}
