/*
 * Shows one offline voucher, fetches its full details from the server and lets the user redeem it.
 * initData reads the list item from the launching intent and passes its coupon id and data type to
 * getdata, whose success callback stores resultBean and fills the text views. The redeem button
 * branches on the exchange type in resultBean: type 1 opens an InputCodeView whose callback sends
 * the typed code to getCoupon, and any other type asks for confirmation and calls getCoupon with
 * an empty code. A successful redemption sets isResult, so finish then returns the item's position
 * to the caller with RESULT_OK.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.common.OrderCallPhonePopupWindow;
import com.lanbezo.cinema.common.TakeGoodPopupwindow;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CommonListBean;
import com.lanbezo.cinema.model.CouponResultBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.InputCodeView;

import java.util.HashMap;
import java.util.Map;

/**
 * 线下券详情
 */

public class VoucherXianxiaquanDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These text views are filled only by the success callback of getdata.
     */
    private TextView couponName, // 商品名称
            useDate, // 有效期
            exchangeDesc, // 兑换描述
            cinemaName, // 影院名称
            cinemaAddress, // 影院地址
            couponDesc; // 使用规则

    /**
     * The list item from the intent. Its data type, coupon id and position are reused by getdata,
     * getCoupon and finish.
     */
    private CommonListBean bean;
    /**
     * Null until the detail request succeeds. onClick ignores the redeem button while it is null,
     * so redemption needs a loaded detail first.
     */
    private CouponResultBean resultBean;
    private TextView receiveDate, phone, workdate;
    private Button btn;
    private ImageView usedlogo;
    /**
     * Created only on the type 1 path. getCoupon checks it for null because the confirmation path
     * never creates one.
     */
    private InputCodeView inputCodeView;
    private View titleBack;
    /**
     * Set only after a successful redemption and read in finish to decide whether a result is
     * returned.
     */
    private boolean isResult = false;

    private LinearLayout ll_phone;

    @Override
    public int getContentView() {
        return R.layout.activity_voucherxianxiaquandetails;
    }

    @Override
    public void initView() {
        // The back icon, redeem button and phone row all route their clicks to onClick.
        titleBack = findViewById(R.id.iv_page_back);
        titleBack.setOnClickListener(this);
        receiveDate = (TextView) getView(R.id.receiveDate); // 领取时间（已使用显示）
        usedlogo = (ImageView) getView(R.id.usedlogo); // 已使用图标
        couponName = (TextView) getView(R.id.couponName); // 商品名称
        useDate = (TextView) getView(R.id.useDate); // 有效期
        exchangeDesc = (TextView) getView(R.id.exchangeDesc); // 兑换描述
        cinemaName = (TextView) getView(R.id.cinemaName); // 影院
        cinemaAddress = (TextView) getView(R.id.cinemaAddress); // 影院地址
        couponDesc = (TextView) getView(R.id.couponDesc); // 使用规则
        ll_phone = (LinearLayout) getView(R.id.ll_phone);
        phone = (TextView) getView(R.id.phone);
        workdate = (TextView) getView(R.id.workdate);
        btn = (Button) getView(R.id.btn);
        btn.setOnClickListener(this);
        ll_phone.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The extra is required: the next line dereferences bean and its coupon info without a
        // null check.
        bean = (CommonListBean) getIntent().getSerializableExtra(
                "CommonListBean");
        // The intent item's data type is sent as couponType, so detail and redemption requests use
        // the same type.
        getdata(bean.getCouponInfo().getCouponId(), bean.getDataType());
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void finish() {
        // Only a redeemed voucher hands back its list position, letting the caller update that
        // row; otherwise no result is set.
        if (isResult) {
            Intent intent = new Intent();
            intent.putExtra("position", bean.getPosition());
            setResult(RESULT_OK, intent);
        }

        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn: // 兑换
                // A tap before the details have loaded does nothing.
                if (resultBean != null) {

                    // 兑换类型为 1 时跳转输码界面，否则确认后直接核销
                    if (resultBean.getCouponInfo().getExchangeType() == 1){  // 输码兑换
                        showTakeView(resultBean.getCouponInfo().getCouponId(), resultBean.getCouponInfo().getExchangeDesc());
                    } else{  // 直接核销
                        // 判断网络
                        if (Util.Companion.isNetAvaliable(this)) {

                            // 弹出框  确认是否核销
                            TakeGoodPopupwindow.showWindow(this, contentView, new TakeGoodPopupwindow.OptListener() {
                                @Override
                                public void opt(TakeGoodPopupwindow epw, boolean isOk) {
                                    if (isOk) {
                                        // Disabled to block repeat submissions while the request
                                        // runs. Both getCoupon callbacks enable it again, but the
                                        // typed-code path never disables it.
                                        btn.setEnabled(false);
                                        // An empty user code is sent because nothing is typed on
                                        // this path.
                                        getCoupon("", bean.getDataType(), resultBean.getCouponInfo().getCouponId());
                                    }
                                }
                            }, resultBean.getCouponInfo().getExchangeDesc(), "核销", "取消", true);

                        } else {
                            // Offline: no confirmation is shown and no request is made.
                            Util.Companion.toastMsg(this, (R.string.net_error));
                        }

                    }


                }
                break;
            case R.id.iv_page_back: // 返回事件
                finish();
                break;

            case R.id.ll_phone: // 调起客服
                callCinemaPhone();

                break;

        }

    }

    // 打开拨号界面
    private void callCinemaPhone() {
        // With no application phone number set, tapping the row does nothing.
        if (!Util.Companion.isEmpty(CApplication.getInstance().getLanbezoPhoneNumber())) {
            OrderCallPhonePopupWindow.showWindow(VoucherXianxiaquanDetailsActivity.this, contentView,
                    CApplication.getInstance().getLanbezoPhoneNumber());
        }
    }

    /**
     * Shows a message with confirm and cancel buttons. The listener ignores which one was chosen.
     */
    public void showPopupWindow(String str) {

        GeneralPopOnePopupwindow.showWindow(this, getRootView(),
                new GeneralPopOnePopupwindow.OptListener() {

                    @Override
                    public void opt(GeneralPopOnePopupwindow epw, boolean opt) {

                    }

                }, str, "确认", "取消", false);

    }

    /**
     * 线下券详情
     */
    public void getdata(long couponId, long couponType) {
        // When offline only a toast is shown and resultBean stays null, so the redeem button stays
        // inert.
        if (Util.Companion.isNetAvaliable(this)) {
            Map<String, Object> params = new HashMap<String, Object>();
            // The loading indicator is closed in both the success and the fail callback.
            Loading.show(this, getResources().getString(R.string.loading_message));
            params.put("couponId", couponId);
            params.put("couponType", couponType);
            new NR<CouponResultBean>(new TypeReference<CouponResultBean>() {
            }) {
                @Override
                public void success(CouponResultBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Logger.Companion.e("LM", "获取商户券线下券详情  " + resultStr);
                    Loading.close();
                    // A non-success status shows the server message. A null result only closes the
                    // loading indicator and shows nothing.
                    if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                        resultBean = result;
                        // Concatenating with "" turns each value into a String, so a null field is
                        // displayed as the text "null".
                        couponName.setText(result.getCouponInfo().getCouponName() + ""); // 商品名称
                        // Only the end of the validity period is shown, formatted as a
                        // Chinese-style date.
                        useDate.setText(String.format("有效期至:%s", Util.Companion.formatDateChinese(result.getCouponInfo().getValidEndDate()))); // 有效期
                        exchangeDesc.setText(result.getCouponInfo().getExchangeDesc() + ""); // 兑换描述
                        cinemaName.setText(result.getCouponInfo().getCinemaName() + ""); // 影院名称
                        cinemaAddress.setText(result.getCouponInfo().getCinemaAddress() + ""); // 影院地址
                        couponDesc.setText(result.getCouponInfo().getCouponDesc() + ""); // 使用规则

                        // Phone and working hours come from application-wide values, not from the
                        // coupon.
                        phone.setText(CApplication.getInstance().getLanbezoPhoneNumber() + "");
                        workdate.setText("工作时间：" + CApplication.getInstance().getLanbezoPhoneNumberDesc());

                    } else if (result != null) {
                        Util.Companion.toastMsg(VoucherXianxiaquanDetailsActivity.this, result.getRespMsg() + "");
                    }
                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    Loading.close();
                    Util.Companion.toastMsg(VoucherXianxiaquanDetailsActivity.this, "获取数据失败");
                }
            }.url(Urls.INSTANCE.getURL_COUPONINFO()).params(params).method(NR.Method.POST).doWork();
        } else {
            Util.Companion.toastMsg(this, R.string.net_error);
        }
    }

    /**
     * 显示输码界面
     *
     * @param couponId
     * @param desc
     */
    public void showTakeView(final long couponId, String desc) {
        // A new view is built on every tap, replacing the previous reference that getCoupon later
        // dismisses or clears.
        inputCodeView = new InputCodeView(this);
        inputCodeView.setRootView(new InputCodeView.IDone() {  // 输码成功回调
            @Override
            public void actionDone(String result, int index, String oid) {
                // The typed code becomes userCode. The coupon type still comes from the intent
                // item.
                getCoupon(result, bean.getDataType(), couponId);
                Logger.Companion.e("aaron", "aaron       result:" + result);
            }
        });
        inputCodeView.showCodeView(inputCodeView);
        inputCodeView.setTitle("", desc + "");
    }

    /**
     * 核销券，并根据返回结果提示
     */
    private void getCoupon(String userCode, long couponType, long couponId) {
        // The network check comes before the loading indicator, so this early return leaves
        // nothing to close.
        if (!Util.Companion.isNetAvaliable(this)) {
            showPopupWindow("网络已断开，请检查后重试");
            return;
        }

        // The loading indicator is closed at the start of both callbacks below.
        Loading.show(this, "操作中,请稍候...");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userCode", userCode);
        params.put("couponType", couponType);
        params.put("couponId", couponId);
        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {
            public void success(NRResult result, String resultStr, long tag) {
                super.success(result, resultStr, tag);

                Loading.close();
                // Enabled again on every response, including success, where the button is then
                // hidden.
                btn.setEnabled(true);
                if (result == null) {
                    showPopupWindow("核销失败，请稍后重试");
                } else if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    // 兑换成功
                    if (inputCodeView != null) {
                        inputCodeView.dismiss();
                    }
                    usedlogo.setVisibility(View.VISIBLE);
                    receiveDate.setVisibility(View.VISIBLE);
                    btn.setVisibility(View.GONE);
                    exchangeDesc.setVisibility(View.GONE);
                    // The receive time shown is the device's current time, not a time returned by
                    // the server.
                    receiveDate.setText("领取时间：" + Util.Companion.formatDateChinese(System.currentTimeMillis()));
                    // Makes finish report this position back so the caller can refresh it.
                    isResult = true;
                    Util.Companion.toastMsg(VoucherXianxiaquanDetailsActivity.this, "核销成功");

                } else if (result.getRespStatus() == -603) {

                    // 码错误
                    if (inputCodeView != null) {
                        // For -603 the input view stays open with its code cleared, so the user
                        // can type again.
                        inputCodeView.clearCode();
                    }
                    Util.Companion.toastMsg(VoucherXianxiaquanDetailsActivity.this,
                            "核销码错误，请重新输入");
                } else if (result.getRespStatus() == -605 || result.getRespStatus() == 1024) {
                    // 小卖已过期
                    if (inputCodeView != null) {
                        // For -605 or 1024 the input view is closed and no retry is offered.
                        inputCodeView.dismiss();
                    }
                    Util.Companion.toastMsg(VoucherXianxiaquanDetailsActivity.this,
                            "小卖已过期");
                } else if (result.getRespStatus() == -608) {
                    // 小卖正在退款，无法核销
                    if (inputCodeView != null) {
                        // For -608 the input view is likewise closed before the toast.
                        inputCodeView.dismiss();
                    }
                    Util.Companion.toastMsg(VoucherXianxiaquanDetailsActivity.this,
                            "小卖正在退款，无法核销");
                } else if (result.getRespStatus() == -1001) {
                    // 核销失败
                    if (inputCodeView != null) {
                        // For -1001 the code is cleared but the view stays open, and a popup is
                        // shown instead of a toast.
                        inputCodeView.clearCode();
                    }
                    showPopupWindow("核销失败，请稍后重试");
                } else { // 未知错误提示
                    // Any other status shows the server message and leaves the input view as it
                    // is.
                    Util.Companion.toastMsg(VoucherXianxiaquanDetailsActivity.this, result.getRespMsg() + "");
                }
            }

            // Connection failure: the input view stays open, and the button becomes usable again
            // for a retry.
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                btn.setEnabled(true);
                showPopupWindow("连接服务器失败，请稍后重试");
            }
        }.url(Urls.INSTANCE.getURL_USECOUPON()).params(params).method(NR.Method.POST).doWork();
    }

}
