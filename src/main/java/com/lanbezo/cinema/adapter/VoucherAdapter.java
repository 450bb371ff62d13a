/*
 * Binds a RecyclerView list of CommonListBean entries to one of two row layouts chosen by data
 * type, and handles taps on those rows. Types 2, 3 and 8 show a coupon row with details and redeem
 * controls; types 5, 6, 7, 9 and 10 show a card row with use counts and a status badge. The
 * adapter is the click listener for every row, and each clickable view carries its bean as a tag
 * so that onClick can recover the item. Redeeming goes through code entry or a confirmation popup,
 * then a POST to the use-coupon URL; success removes the row and, when the list becomes empty,
 * notifies the OnCouponListener.
 */
package com.lanbezo.cinema.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

/**
 * 优惠券Adapter
 */
public class VoucherAdapter extends CommonRecyclerAdapter<CommonListBean> implements View.OnClickListener {

    /**
     * Created anew by each showTakeView call, so the network callbacks dismiss or clear whichever
     * entry view was opened last; it stays null until code entry has been shown once.
     */
    private InputCodeView inputCodeView;
    /**
     * May be null; it is assigned only through setOnCouponListener, so the success callback checks
     * it before use.
     */
    private OnCouponListener listener;
    /**
     * Anchor for every popup this adapter shows; only the decorView constructor assigns it, so
     * with the list constructor it stays null.
     */
    private View contentView;


    /**
     * Starts with an initial list and leaves contentView null.
     */
    public VoucherAdapter(Context context, int layoutResId, List<CommonListBean> list) {
        super(context, layoutResId, list);
    }

    /**
     * Starts without a list and keeps decorView as the popup anchor.
     */
    public VoucherAdapter(Context context, int layoutResId, View decorView) {
        super(context, layoutResId);
        this.contentView = decorView;

    }

    /**
     * Picks the row layout from the data type. For example, type 8 gets the xianxiajuan layout and
     * type 9 gets the tongpiao layout, while null data or any unlisted type falls back to the
     * superclass default.
     */
    @Override
    public int getLayoutResId(CommonListBean data, int position) {
        if (data != null) {
            switch (data.getDataType()) {
                case 2:
                case 3:
                case 8:
                    return R.layout.item_xianxiajuan_voucher;
                case 5:
                case 6:
                case 7:
                case 9:
                case 10:
                    return R.layout.item_tongpiao_voucher;
            }
        }
        return super.getLayoutResId(data, position);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, CommonListBean item, int position) {

        // Uses the same type grouping as getLayoutResId, so each fill method finds the view ids of
        // the layout that was inflated for it; any other type leaves the row unbound.
        switch (item.getDataType()) {
            case 2:
            case 3:
            case 8:
                setXianxiajuanData(helper, item, position);
                break;

            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
                setTongpiaoData(helper, item, position);
                break;

        }
    }

    /**
     * Fills a card row from getCardInfo and wires the rules link that opens card details.
     */
    public void setTongpiaoData(BaseAdapterHelper helper, CommonListBean item, int position) {
        TextView name_voucher = helper.getView(R.id.name_voucher);
        TextView date_voucher = helper.getView(R.id.date_voucher);
        TextView guize_voucher = helper.getView(R.id.guize_voucher);
        TextView remainUseCount_voucher = helper.getView(R.id.remainUseCount_voucher);
        TextView totalUseCount_voucher = helper.getView(R.id.totalUseCount_voucher);
        RelativeLayout rl_liansuored = helper.getView(R.id.rl_liansuored);
        ImageView logo = helper.getView(R.id.logo);

        name_voucher.setText(item.getCardInfo().getCinemaCardName());
        date_voucher.setText("有效期至" + Util.Companion.formatDateChinese(item.getCardInfo().getCardValidEndTime()));
        // Appending "" makes this a String, so setText treats it as text rather than as a resource
        // id. A card with 3 of 10 uses left shows "3" here and "/10张" next to it.
        remainUseCount_voucher.setText(item.getCardInfo().getRemainUseCount() + "");
        totalUseCount_voucher.setText("/" + item.getCardInfo().getTotalUseCount() + "张");
        // The bean rides on the view because onClick receives only the view.
        guize_voucher.setTag(item);
        guize_voucher.setOnClickListener(this);

        setCardStatus(item.getCardInfo().getCardStatus(), logo, rl_liansuored);


    }


    /**
     * Fills a coupon row from getCouponInfo and wires both the details link and the redeem button
     * to onClick.
     */
    public void setXianxiajuanData(BaseAdapterHelper helper, CommonListBean item, int position) {
        TextView name_voucher = helper.getView(R.id.name_voucher);
        TextView desc_voucher = helper.getView(R.id.desc_voucher);
        TextView watchdetails_voucher = helper.getView(R.id.watchdetails_voucher);
        LinearLayout btn_voucher = helper.getView(R.id.btn_voucher);

        name_voucher.setText(item.getCouponInfo().getCouponName());
        desc_voucher.setText(item.getCouponInfo().getCinemaName());

        // The bind-time position is stored on the bean, so redemption can later pass it to
        // remove(position).
        item.setPosition(position);
        watchdetails_voucher.setTag(item);
        btn_voucher.setTag(item);

        watchdetails_voucher.setOnClickListener(this);
        btn_voucher.setOnClickListener(this);
    }


    //通票状态
    public void setCardStatus(int cardStatus, ImageView logo, RelativeLayout rl_liansuored) {
        switch (cardStatus) {
            case 0:
                logo.setVisibility(View.GONE);
                rl_liansuored.setVisibility(View.GONE);
                break;
            case 1:
                logo.setVisibility(View.GONE);
                rl_liansuored.setVisibility(View.GONE);
                break;
            case 2:
                logo.setVisibility(View.GONE);
                rl_liansuored.setVisibility(View.GONE);
                break;
            case 22306:
                logo.setVisibility(View.VISIBLE);
                rl_liansuored.setVisibility(View.VISIBLE);
                logo.setImageResource(R.drawable.deactivated_icn);
                break;
            case 22307:
                logo.setVisibility(View.GONE);
                rl_liansuored.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each of the three handled ids has its bean tag set in a fill method, so the cast matches
        // these cases.
        final CommonListBean item = (CommonListBean) view.getTag();
        switch (view.getId()) {
            case R.id.guize_voucher:
                Intent intent1 = new Intent(mContext, VoucherTongpiaoDetailsActivity.class);
                // The card id is sent as a String extra under "tongpiaoId".
                intent1.putExtra("tongpiaoId", String.valueOf(item.getCardInfo().getId()));
                mContext.startActivity(intent1);
                break;

            case R.id.watchdetails_voucher:
                // The whole bean is passed as an extra, which requires CommonListBean to be
                // Serializable or Parcelable; mContext must be an Activity for the
                // startActivityForResult call with request code 1.
                Intent intent = new Intent(mContext, VoucherXianxiaquanDetailsActivity.class);
                intent.putExtra("CommonListBean", item);
                ((Activity) mContext).startActivityForResult(intent, 1);
                break;

            case R.id.btn_voucher:
                // Exchange type 1 asks the user for a code first; any other type only asks for
                // confirmation, then redeems with an empty user code.
                if (item.getCouponInfo().getExchangeType() == 1) {
                    showTakeView(item.getCouponInfo().getCouponId(), item.getDataType(), item.getCouponInfo().getExchangeDesc(), item.getPosition());
                } else {
                    if (Util.Companion.isNetAvaliable(mContext)) {
                        GeneralPopTwoPopupwindow.showWindow((Activity) mContext, contentView, new GeneralPopTwoPopupwindow.OptListener() {
                            @Override
                            public void opt(GeneralPopTwoPopupwindow epw, boolean confirm) {
                                if (confirm) {
                                    getCoupon("", item.getDataType(), item.getCouponInfo().getCouponId(), item.getPosition());
                                }
                            }
                        }, "确认核销", item.getCouponInfo().getExchangeDesc(), "", "", "核销", "取消", true);
                    } else {
                        // When the network is unavailable, no popup is shown and only a toast
                        // appears.
                        Util.Companion.toastMsg(mContext, R.string.net_error);
                    }

                }
                break;
        }
    }


    /**
     * 显示输入核销码的界面
     */
    public void showTakeView(final long couponId, final long couponType, String desc, final int position) {

        // The IDone callback forwards the entered result as userCode to getCoupon, together with
        // the couponType, couponId and position captured from the tapped row.
        inputCodeView = new InputCodeView(mContext);

        inputCodeView.setRootView(new InputCodeView.IDone() {
            @Override
            public void actionDone(String result, int mCurrentPageType, String mCodeOrMobile) {
                getCoupon(result, couponType, couponId, position);
                Logger.Companion.e("aaron", "aaron       result:" + result);
            }

        });

        // The title is set after the view is shown and uses the exchange description as its second
        // part.
        inputCodeView.showCodeView(inputCodeView);

        inputCodeView.setTitle("", "" + desc);
    }


    /**
     * 兑换商品
     */
    private void takeGood(long takeGoodId, String code, final int position) {

        // Returns before Loading.show when offline, so no spinner is left open and the user gets
        // no message.
        if (!Util.Companion.isNetAvaliable(mContext)) {
            return;
        }
        // Posts subGoodsOrderId and userCode to the exchange-goods URL. Its status handling
        // mirrors getCoupon, except that it never notifies the listener when the list empties.
        Map<String, Object> params = new HashMap<>();
        Loading.show(mContext, "");
        params.put("subGoodsOrderId", takeGoodId);
        params.put("userCode", code);
        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {

            @Override
            public void success(NRResult result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                // The spinner is closed before any branch runs, so every success path ends with it
                // closed.
                Loading.close();
                if (result == null) {
                    Util.Companion.toastMsg(mContext, "核销失败");
                    return;
                }
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    if (inputCodeView != null) {
                        inputCodeView.dismiss();
                    }
                    remove(position);
                    Util.Companion.toastMsg(mContext, "核销成功");
                } else if (result.getRespStatus() == -603) {

                    // Status -603 keeps the entry view open with its code cleared so the user can
                    // retry, while -605, 1024 and -608 dismiss it.
                    inputCodeView.clearCode();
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
                    inputCodeView.clearCode();
                    GeneralPopOnePopupwindow.showWindow((Activity) mContext, contentView, new GeneralPopOnePopupwindow.OptListener() {
                        @Override
                        public void opt(GeneralPopOnePopupwindow epw, boolean confirm) {
                        }
                    }, "核销失败，请稍后重试", "确认", "取消", false);
                } else {
                    // Any unmatched status shows the server message; a null message appears as the
                    // text "null" because of the string concatenation.
                    Util.Companion.toastMsg(mContext, result.getRespMsg() + "");
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                // A failed request only closes the spinner and shows no message.
                Loading.close();
            }

        }.url(Urls.INSTANCE.getURL_EXCHANGEGOODS()).
                params(params).
                method(NR.Method.POST).doWork();
    }

    /**
     * 显示提示弹窗
     */
    public void showPopupWindow(String content) {
        // Shows a popup whose listener ignores the choice, so it only informs the user.
        GeneralPopOnePopupwindow.showWindow((Activity) mContext, contentView, new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow epw, boolean confirm) {
            }
        }, content, "确认", "取消", false);
    }


    /**
     * 核销优惠券
     */
    private void getCoupon(String userCode, long couponType, long couponId, final int position) {
        // Offline is reported through a popup here, unlike takeGood, which returns without a
        // message.
        if (!Util.Companion.isNetAvaliable(mContext)) {
            showPopupWindow("网络已断开，请检查后重试");
            return;
        }

        // couponType is the row's data type, so the server receives the same type number that
        // chose the layout.
        Map<String, Object> params = new HashMap<>();
        Loading.show(mContext, "操作中,请稍候...");
        params.put("userCode", userCode);
        params.put("couponType", couponType);
        params.put("couponId", couponId);

        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {

            @Override
            public void success(NRResult result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result == null) {
                    showPopupWindow("核销失败，请稍后重试");
                    return;
                }
                // On success the entry view, if any, is dismissed before the row at the stored
                // position is removed.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    if (inputCodeView != null) {
                        inputCodeView.dismiss();
                    }
                    remove(position);

                    // The count is read after remove, so the listener fires only when the last row
                    // has just been redeemed.
                    if (getItemCount() == 0 && listener != null) {
                        listener.couponListener(true);
                    }
                    Util.Companion.toastMsg(mContext, "核销成功");
                } else if (result.getRespStatus() == -603) {

                    // Null checks matter here because the confirm-popup path reaches getCoupon
                    // without ever creating inputCodeView.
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
                    showPopupWindow("核销失败，请稍后重试");
                } else {
                    // An unmatched status falls back to the server message.
                    Util.Companion.toastMsg(mContext, result.getRespMsg() + "");
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                // A network failure closes the spinner and then reports it through a popup.
                showPopupWindow("连接服务器失败，请稍后重试");

            }

        }.url(Urls.INSTANCE.getURL_USECOUPON()).
                params(params).
                method(NR.Method.POST).doWork();
    }

    /**
     * Implemented by the host screen; the adapter calls it only with true, after the list becomes
     * empty.
     */
    public interface OnCouponListener {
        void couponListener(boolean whether);
    }


    /**
     * Replaces any earlier listener, and passing null turns the empty-list notice off.
     */
    public void setOnCouponListener(OnCouponListener listener) {
        this.listener = listener;
    }
}
