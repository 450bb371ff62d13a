/*
 * Drives the payment step for one order named by the "orderId" extra. initData loads the server's
 * pay-method list. optPayType then shows the WeChat and Alipay rows and preselects one, while
 * getOrderInfo fills in the price and a countdown that mAliPayMethod ticks once a second. Tapping
 * submit re-reads the order, and getSgin then fetches payment data for payType and hands it to the
 * Alipay SDK on a worker thread or to the WeChat API. Both pay paths end in loopPayStatus, whose
 * Task polls the order on a Timer thread and opens PayTicketsResultActivity once the order reports
 * paid; onDestroy releases the receiver, timer, pending countdown messages and wake lock.
 */
package com.lanbezo.cinema.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.SM;
import com.lanbezo.cinema.alipay.PayResult;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.GeneralPopTwoPopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Config;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.HttpUtils;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.PayMethodBean;
import com.lanbezo.cinema.model.PaySginBean;
import com.lanbezo.cinema.model.PayTypeBean;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.ModelUtil;
import com.lanbezo.cinema.util.Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectPayTypeActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Message code for the Alipay result posted by payAli's worker thread; it must differ from
     * countDown because both codes share mAliPayMethod.
     */
    private static final int SDK_PAY_FLAG = 1;
    private View rl_back;
    private View iv_pay_back;
    private TextView title;
    private RelativeLayout wx_layout;
    private View wx_icon;
    private TextView time;
    private RelativeLayout ali_layout;
    private View ali_icon;
    private Button submit;

    private TextView pricetv;

    /**
     * Name of the screen that opened this one. Only "OrderConfirmActivity" changes behaviour:
     * cancel and expiry then finish with result 5000 instead of -1.
     */
    private String from = "";
    /**
     * Order total from getOrderInfo, formatted by Util.Companion.changeF2Y in optView for both the
     * submit label and the price text.
     */
    private double price;
    private String orderId;

    private IWXAPI api;
    /**
     * Action that the receiver built in registReceiver listens on.
     */
    private String FILTER = "com.lanbezo.cinema.pay";
    private BroadcastReceiver receiver;
    /**
     * Message code for the countdown tick on mAliPayMethod. Because it is a constant final field,
     * it can serve as a case label in handleMessage.
     */
    private final int countDown = 9999;
    /**
     * endTime and systemTiem come from the order info. The countdown shows their difference and
     * advances systemTiem locally by 1000 per tick instead of re-reading the clock.
     */
    private long endTime;
    /**
     * Partial wake lock taken in initData so the countdown keeps running. It is released on expiry
     * or in onDestroy.
     */
    PowerManager.WakeLock wl;
    /**
     * Built by getOrderInfo from the order info and passed to PayTicketsResultActivity by
     * turn2TicketResult.
     */
    PayTicketsResultActivity.TicketSuccessTranslateBean translateBean;
    /**
     * -1 means nothing is chosen; otherwise it holds the payTypeId copied from the server list by
     * onClick. getSgin and resume read 1 as Alipay and 2 as WeChat.
     */
    private int payType = -1;
    private long systemTiem;
    /**
     * Created anew by each loopPayStatus call and cancelled by stop or onDestroy.
     */
    Timer timer;
    Task task;
    private boolean fromCreate = true;
    private boolean fromMyOrdersActivity = false;

    @Override
    public int getContentView() {
        return R.layout.layout_activity_pay;
    }

    @Override
    public void initData() {
        // Registers this page with the application object; popThisPage in onDestroy undoes it.
        CApplication.getInstance().putThisPage(this);
        // The same API object is used to test whether WeChat is installed and to send the pay
        // request in payWX.
        api = WXAPIFactory.createWXAPI(this, Config.INSTANCE.getWX_APPID());
        api.registerApp(Config.INSTANCE.getWX_APPID());

        from = getIntent().getStringExtra("from");
        fromMyOrdersActivity = getIntent().getBooleanExtra("fromMyOrdersActivity", false);
        orderId = getIntent().getStringExtra("orderId");
        // Without an order id there is nothing to pay, so the activity closes before registering
        // the receiver or taking the wake lock. onDestroy copes with this because it null-checks
        // both.
        if (Util.Companion.isEmpty(orderId)) {
            finish();
        } else {
            registReceiver();
            getPayMethodList();
            // A partial wake lock keeps the CPU running while the screen is off. The countdown
            // releases it on expiry, and onDestroy checks isHeld so it does not release it a
            // second time.
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "count down");
            wl.acquire();
        }
    }

    // Receives the WeChat pay result broadcast
    private void registReceiver() {
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing "paystatus" extra reads as 0, so it is treated like 0 and starts
                // polling. -1 shows a one-button popup whose button does nothing further, and any
                // other value shows a failure toast.
                int staus = intent.getIntExtra("paystatus", 0);
                if (staus == 0) {
                    loopPayStatus();
                } else if (staus == -1) {
                    GeneralPopOnePopupwindow.showWindow(SelectPayTypeActivity.this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
                        @Override
                        public void opt(GeneralPopOnePopupwindow epw, boolean confirm) {
                        }

                    }, "\u8c03\u7528\u652f\u4ed8\u5931\u8d25,\u8bf7\u7a0d\u540e\u91cd\u8bd5", "\u786e\u5b9a", "", false);
                } else {
                    Util.Companion.toastMsg(SelectPayTypeActivity.this, "\u652f\u4ed8\u5931\u8d25");
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(FILTER);
        registerReceiver(receiver, intentFilter);
    }

    @Override
    public void resume() {
        // Redraws the check mark from payType when the screen returns, and re-enables submit
        // whatever the two check flags say.
        iconRest();
        if (payType == 1) {
            ali_icon.setBackgroundResource(R.drawable.checkbox_selected);
        } else if (payType == 2) {
            wx_icon.setBackgroundResource(R.drawable.checkbox_selected);
        }
        submit.setBackgroundResource(R.drawable.selector_button_login_black);
        submit.setClickable(true);
    }

    /**
     * Shows the price and submit label, then restarts the countdown. Any queued countDown message
     * is removed first because getOrderInfo runs both after loading and on each submit; without
     * that, two chains would each subtract 1000 per second and the clock would run twice as fast.
     */
    private void optView() {
        try {
            submit.setVisibility(View.VISIBLE);
            submit.setBackgroundResource(R.drawable.selector_button_login_black);
            submit.setText("\u786e\u8ba4\u652f\u4ed8 " + Util.Companion.getMoney() + Util.Companion.changeF2Y(price));
            pricetv.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(price));
            time.setVisibility(View.VISIBLE);
            if (mAliPayMethod.hasMessages(countDown)) {
                mAliPayMethod.removeMessages(countDown);
            }
            mAliPayMethod.sendEmptyMessageDelayed(countDown, 0);
            // With an empty orderId the countdown just started is stopped again and the screen
            // closes.
            if (Util.Companion.isEmpty(orderId)) {
                if (mAliPayMethod.hasMessages(countDown)) {
                    mAliPayMethod.removeMessages(countDown);
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pause() {
    }


    /**
     * Called on the Timer thread from Task.run once polling reports payStatus 1. It passes
     * translateBean and the order id on, then closes with result -1 through the overridden finish.
     */
    private void turn2TicketResult() {
        Intent intent = new Intent(this, PayTicketsResultActivity.class);
        intent.putExtra("translateBean", translateBean);
        intent.putExtra("orderId", orderId + "");
        startActivity(intent);
        finish();
    }

    /**
     * Left empty so the framework back action does nothing here; back presses are handled in
     * onKeyDown, which asks before cancelling.
     */
    @Override
    public void onBackPressed() {

    }

    private void cancelOrder() {

        Loading.show(this, "\u53d6\u6d88\u8ba2\u5355\u4e2d", false);

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        params.put("deviceWidth", "640");

        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {

            @Override
            public void success(NRResult result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                Logger.Companion.e("paylog", "paylog     " + resultStr);
                // SUCCESS and -37 are both handled as a completed cancel: the countdown stops and
                // the screen closes. When opened from OrderConfirmActivity it sets 5000 and calls
                // the superclass finish directly, because the overridden finish would replace that
                // result with -1.
                if ((result != null && result.getRespStatus() == NRStatusCode.SUCCESS) || (result != null && result.getRespStatus() == -37)) {
                    if (mAliPayMethod.hasMessages(countDown)) {
                        mAliPayMethod.removeMessages(countDown);
                    }
                    Util.Companion.toastMsg(SelectPayTypeActivity.this, "\u53d6\u6d88\u8ba2\u5355\u6210\u529f");
                    if ("OrderConfirmActivity".equals(from)) {
                        setResult(5000);
                        SelectPayTypeActivity.super.finish();
                    } else {
                        finish();
                    }
                } else if (result != null) {
                    Util.Companion.toastMsg(SelectPayTypeActivity.this, result.getRespMsg());
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.Companion.toastMsg(SelectPayTypeActivity.this, "\u53d6\u6d88\u8ba2\u5355\u5931\u8d25");
            }
        }.url(Urls.INSTANCE.getURL_CANCELORDER()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * Loads the pay methods for the order. Only NRStatusCode.SUCCESS continues into optPayType;
     * status -59, unlisted statuses and request failure all leave the screen.
     */
    private void getPayMethodList() {

        Loading.show(this, "\u6b63\u5728\u83b7\u53d6\u652f\u4ed8\u4fe1\u606f", false);

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");

        new NR<PayMethodBean>(new TypeReference<PayMethodBean>() {
        }) {
            @Override
            public void success(final PayMethodBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    optPayType(result);
                } else if (result.getRespStatus() == -59) {
                    if (mAliPayMethod.hasMessages(countDown)) {
                        mAliPayMethod.removeMessages(countDown);
                    }
                    Util.Companion.toastMessage(SelectPayTypeActivity.this, "\u8ba2\u5355\u5df2\u88ab\u53d6\u6d88");
                    finish();
                } else if (result.getRespStatus() == -38) {
                    // -38: no action
                } else {
                    // Unlisted statuses, like request failure below, send the user to MainActivity
                    // with "fromPayMethodKey" set, and the flags clear the activities above it.
                    Util.Companion.toastMessage(SelectPayTypeActivity.this, "\u545c\u545c~~\u52a0\u8f7d\u5931\u8d25\u4e86~");
                    Logger.Companion.e("paylog", "paylog  select pay type :" + result.getRespMsg());
                    Intent intent = new Intent(SelectPayTypeActivity.this, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("fromPayMethodKey", true);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.Companion.toastMessage(SelectPayTypeActivity.this, "\u545c\u545c~~\u52a0\u8f7d\u5931\u8d25\u4e86~");
                Intent intent = new Intent(SelectPayTypeActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fromPayMethodKey", true);
                startActivity(intent);
                finish();
            }

        }.url(Urls.INSTANCE.getURL_GETPAYWAYLIST()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * Pay types from the server. The list starts empty, so a tap on a pay row before it arrives
     * leaves payType at -1.
     */
    private List<PayTypeBean> payTypes = new ArrayList<>();

    // Shows the available pay types and preselects the last used one
    private void optPayType(PayMethodBean result) {
        // An order that needs no payment goes straight to polling and skips getOrderInfo, so no
        // price or countdown is shown.
        if (result.isNotNeedPay()) {
            loopPayStatus();
        } else {
            // Requested before the rows are set up. isCommit is still false on this first call, so
            // it only fills in the price and countdown and does not request a sign.
            getOrderInfo();
            if (result.getList() != null) {
                payTypes = result.getList();
                for (PayTypeBean pt : result.getList()) {
                    if ("WX_APP".equals(pt.getPayTypeCode())) {
                        // The WeChat row appears only when the server offers WX_APP and WeChat is
                        // installed; the Alipay row only needs to be offered.
                        if (api.isWXAppInstalled()) {
                            wx_layout.setVisibility(View.VISIBLE);
                        } else {
                            wx_layout.setVisibility(View.GONE);
                        }
                    }
                    if ("ALIPAYCASH".equals(pt.getPayTypeCode())) {
                        ali_layout.setVisibility(View.VISIBLE);
                    }
                }
                // When Alipay is the only visible row, it is selected automatically.
                if (wx_layout.getVisibility() == View.GONE && ali_layout.getVisibility() == View.VISIBLE) {
                    onClick(ali_layout);
                }
                if (result.getList() != null && result.getList().size() > 0) {
                    // The code that getSgin saved on the last payment decides the preselection,
                    // defaulting to WX_APP when nothing is stored. WeChat is preselected only when
                    // it is installed.
                    String type = SM.INSTANCE.getPayType();
                    if (Util.Companion.isEmpty(type)) {
                        type = "WX_APP";
                    }
                    if ("WX_APP".equals(type)) {
                        if (api.isWXAppInstalled()) {
                            onClick(wx_layout);
                        }
                    } else if ("ALIPAYCASH".equals(type)) {
                        onClick(ali_layout);
                    }
                }
            }
        }
    }

    @Override
    public void initView() {

        iv_pay_back = getView(R.id.iv_pay_back);
        rl_back = getView(R.id.rl_back);
        title = (TextView) getView(R.id.tv_pay_title);
        title.setText("\u652f\u4ed8\u8ba2\u5355");
        wx_layout = (RelativeLayout) getView(R.id.wx_layout);
        wx_icon = getView(R.id.webchat_pay);
        time = (TextView) getView(R.id.time);

        ali_layout = (RelativeLayout) getView(R.id.ali_layout);
        ali_icon = (View) getView(R.id.trea_pay);

        submit = (Button) getView(R.id.submit);
        pricetv = (TextView) getView(R.id.price);

        submit.setOnClickListener(this);
        wx_layout.setOnClickListener(this);
        ali_layout.setOnClickListener(this);
        rl_back.setOnClickListener(this);
    }


    /**
     * Set by the submit button. While it is true, a successful getOrderInfo goes on to getSgin, so
     * payment always starts from freshly read order data.
     */
    private boolean isCommit = false;

    /**
     * Reads the order's state and price. Status 1 either ends at the already-paid popup or
     * refreshes the price and countdown, and -50 shows a popup that finishes with result 10000.
     */
    private void getOrderInfo() {

        Loading.show(this, "", false);

        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        params.put("deviceWidth", "640");

        new NR<UnPayOrderInfoBean>(new TypeReference<UnPayOrderInfoBean>() {
        }) {

            @Override
            public void success(UnPayOrderInfoBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result != null && result.getRespStatus() == 1) {
                    translateBean = ModelUtil.createPayTicketsResultTranslateBean(result);
                    // Order status 30 or 40, or payStatus 1, leads to the popup from isPayed
                    // instead of a payment. Only the order-status branch stops the countdown.
                    if (result.getOrderStatus() == 30 || result.getOrderStatus() == 40) {
                        if (mAliPayMethod.hasMessages(countDown))
                            mAliPayMethod.removeMessages(countDown);
                        isPayed(orderId);
                        return;
                    }
                    if (result.getPayStatus() == 1) {
                        isPayed(orderId);
                        return;
                    }
                    // The three values are set before optView so it formats the price and counts
                    // down from the new data.
                    price = result.getTotalPrice();
                    endTime = result.getPayEndTime();
                    systemTiem = result.getCurrentTime();
                    optView();
                    if (isCommit) {
                        getSgin();
                    }
                } else if (result != null && result.getRespStatus() == -50) {
                    if (mAliPayMethod.hasMessages(countDown))
                        mAliPayMethod.removeMessages(countDown);
                    showPopupWindow("\u8ba2\u5355\u5df2\u53d6\u6d88,\u8bf7\u91cd\u65b0\u9009\u5ea7", true);
                    Loading.close();
                } else {
                    Loading.close();
                    if (result != null)
                        Util.Companion.toastMsg(SelectPayTypeActivity.this, result.getRespMsg());
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.Companion.toastMsg(SelectPayTypeActivity.this, "\u83b7\u53d6\u8ba2\u5355\u72b6\u6001\u5931\u8d25");
            }
        }.url(Urls.INSTANCE.getURL_GETORDERINFO()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * Acts only on confirm. When orderCancelled is true it sets result 10000; otherwise it opens
     * ChooseSeatActivity and clears the activities above it. It finishes in both cases.
     */
    public void showPopupWindow(String content, final boolean orderCancelled) {

        // The cancelled branch calls the superclass finish so the override's -1 does not replace
        // 10000; the other branch goes through the override after starting ChooseSeatActivity.
        GeneralPopOnePopupwindow.showWindow(this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow epw, boolean confirm) {

                if (confirm) {
                    if (orderCancelled) {
                        setResult(10000);
                        SelectPayTypeActivity.super.finish();
                        return;
                    } else {
                        Intent intent = new Intent(SelectPayTypeActivity.this, ChooseSeatActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }
                    SelectPayTypeActivity.this.finish();
                }
            }

        }, content, "\u786e\u8ba4", "", false);
    }

    /**
     * Uses orderCancelled false, so confirming opens ChooseSeatActivity with the activities above
     * it cleared.
     */
    private void isPayed(String orderid) {
        showPopupWindow("\u8ba2\u5355\u5df2\u652f\u4ed8", false);
    }

    // Requests the payment sign for the selected pay type
    private void getSgin() {

        // With no method chosen it only shows a toast, and nothing is requested until submit is
        // tapped again.
        if (payType == -1) {
            Util.Companion.toastMsg(this, "\u8bf7\u9009\u62e9\u4e00\u79cd\u652f\u4ed8\u65b9\u5f0f");
            Loading.close();
        } else {

            Loading.show(this, "\u6b63\u5728\u83b7\u53d6\u652f\u4ed8\u4fe1\u606f", false);

            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId + "");
            params.put("payTypeId", payType + "");

            // Stores the chosen code so optPayType preselects it on the next payment; any other id
            // stores nothing.
            if (payType == 1) {
                SM.INSTANCE.setPayType("ALIPAYCASH");
            }
            if (payType == 2) {
                SM.INSTANCE.setPayType("WX_APP");
            }

            new NR<PaySginBean>(new TypeReference<PaySginBean>() {
            }) {

                @Override
                public void success(PaySginBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Loading.close();
                    // The same getFormXml value feeds both paths: it is a payment string for
                    // PayTask on the Alipay path and a JSON object on the WeChat path.
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        if (payType == 1) {
                            payAli(result.getFormXml());
                        }
                        if (payType == 2) {
                            payWX(result.getFormXml());
                        }
                        Logger.Companion.e("paylog", "paylog     result received");
                    } else {
                        Util.Companion.toastMsg(SelectPayTypeActivity.this, result.getRespMsg());
                    }
                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    Loading.close();
                }
            }.url(Urls.INSTANCE.getURL_THIRDPAY()).params(params).method(NR.Method.POST).doWork();
        }
    }


    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result string
     * comes back as an SDK_PAY_FLAG message handled on the thread that created mAliPayMethod.
     */
    private void payAli(final String payInfo) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(SelectPayTypeActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mAliPayMethod.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * A Handler built with no looper argument binds to the thread that constructs the activity,
     * the main thread. View updates from the Alipay result, the countdown and showNetError's
     * posted popup therefore all run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mAliPayMethod = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Alipay result
                case SDK_PAY_FLAG: {
                    // Only "9000" starts polling. "8000" shows a toast with duration argument 0
                    // and anything else shows a failure toast; neither of these retries.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        loopPayStatus();
                    } else {
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Util.Companion.toastMsgTime(SelectPayTypeActivity.this, "\u652f\u4ed8\u7ed3\u679c\u786e\u8ba4\u4e2d", 0);
                        } else {
                            Util.Companion.toastMsg(SelectPayTypeActivity.this, "\u597d\u53ef\u60dc~\u8fd9\u6b21\u8ba2\u5355\u652f\u4ed8\u5931\u8d25\u4e86~");
                        }
                    }
                    break;
                }
                // Payment countdown tick
                case countDown:
                    // Example: with endTime - systemTiem at 2000, the ticks show 2000, 1000 and 0
                    // one second apart, and the fourth tick sees -1000, releases the wake lock and
                    // shows the expiry popup. Each tick posts the next one, so removing countDown
                    // messages ends the chain.
                    if (endTime - systemTiem >= 0) {
                        time.setText("\u652f\u4ed8\u5269\u4f59\u65f6\u95f4:  " + Util.Companion.formatTime4mmss((endTime - systemTiem)));
                        systemTiem += 1000;
                        mAliPayMethod.sendEmptyMessageDelayed(countDown, 1000);
                    } else {
                        wl.release();
                        GeneralPopOnePopupwindow.showWindow(SelectPayTypeActivity.this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
                            @Override
                            public void opt(GeneralPopOnePopupwindow epw, boolean confirm) {
                                // Either button closes the screen. From OrderConfirmActivity it
                                // closes with result 5000 through the superclass finish, otherwise
                                // with -1.
                                if ("OrderConfirmActivity".equals(from)) {
                                    setResult(5000);
                                    SelectPayTypeActivity.super.finish();
                                    return;
                                }
                                finish();
                            }

                        }, "\u60a8\u7684\u8ba2\u5355\u5df2\u8fc7\u671f,\u8bf7\u91cd\u65b0\u8d2d\u4e70", "\u786e\u5b9a", "", false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Parses the server data as JSON. A "retcode" key marks an error and only logs "retmsg", and
     * any missing field throws JSONException, which is printed with no request sent. The pay
     * outcome is not read here; the receiver from registReceiver reacts to the "paystatus"
     * broadcast.
     */
    private void payWX(String formXml) {
        try {
            JSONObject json = new JSONObject(formXml);
            if (!json.has("retcode")) {
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                req.extData = "app data"; // optional
                api.sendReq(req);
            } else {
                Log.d("PAY_GET", "\u8fd4\u56de\u9519\u8bef" + json.getString("retmsg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each tap toggles Alipay and clears the WeChat flag. payType takes the ALIPAYCASH id
            // even when the tap unchecks the row, and checkSelectStatus then disables submit.
            case R.id.ali_layout:
                MobclickAgent.onEvent(this, "Pay6");
                iconRest();
                if (!isCheckAlipay) {
                    isCheckAlipay = true;
                } else {
                    isCheckAlipay = false;
                }
                isCheckedWx = false;
                for (PayTypeBean pt : payTypes) {
                    if ("ALIPAYCASH".equals(pt.getPayTypeCode())) {
                        payType = pt.getPayTypeId();
                    }
                }
                if (isCheckAlipay) {
                    ali_icon.setBackgroundResource(R.drawable.checkbox_selected);
                } else {
                    ali_icon.setBackgroundResource(R.drawable.checkbox_unselect);
                }
                checkSelectStatus();
                break;

            case R.id.rl_back:
                MobclickAgent.onEvent(this, "Pay1");
                userCancelOrder();
                break;

            // Submit re-reads the order through getOrderInfo instead of paying at once, so an
            // order paid or cancelled elsewhere is caught before getSgin. Without network only a
            // toast shows, but isCommit stays set.
            case R.id.submit:

                MobclickAgent.onEvent(this, "Pay8");
                isCommit = true;

                if (!Util.Companion.isNetAvaliable(this)) {
                    Util.Companion.toastMsg(this, R.string.net_error);
                } else {
                    getOrderInfo();
                }
                break;
            case R.id.wx_layout:

                MobclickAgent.onEvent(this, "Pay5");

                iconRest();
                if (!isCheckedWx) {
                    isCheckedWx = true;
                } else {
                    isCheckedWx = false;
                }
                isCheckAlipay = false;
                // When WeChat is missing, the flags are still toggled but no icon is drawn,
                // payType is left alone and checkSelectStatus is skipped.
                if (api.isWXAppInstalled()) {
                    for (PayTypeBean pt : payTypes) {
                        if ("WX_APP".equals(pt.getPayTypeCode())) {
                            payType = pt.getPayTypeId();
                        }
                    }
                    if (isCheckedWx) {
                        wx_icon.setBackgroundResource(R.drawable.checkbox_selected);
                    } else {
                        wx_icon.setBackgroundResource(R.drawable.checkbox_unselect);
                    }
                    checkSelectStatus();
                } else {
                    Util.Companion.toastMsg(this, "\u672a\u5b89\u88c5\u5fae\u4fe1");
                }
                break;
        }
    }

    private boolean isCheckedWx = false;
    private boolean isCheckAlipay = false;


    /**
     * Submit is enabled while either flag is set; with both flags clear it is greyed out and
     * unclickable.
     */
    private void checkSelectStatus() {
        if (!isCheckedWx && !isCheckAlipay) {
            submit.setBackgroundResource(R.drawable.shape_login_btn_no_enable);
            submit.setClickable(false);
        } else {
            submit.setBackgroundResource(R.drawable.selector_button_login_black);
            submit.setClickable(true);
        }
    }

    /**
     * Every normal close reports -1, the value of Activity.RESULT_OK. Paths that need 5000 or
     * 10000 call the superclass finish to avoid this.
     */
    @Override
    public void finish() {
        setResult(-1);
        super.finish();
    }

    /**
     * Asks before cancelling. The confirm choice only logs Pay4 and stays on the screen, while the
     * other choice logs Pay3 and calls cancelOrder.
     */
    private void userCancelOrder() {

        MobclickAgent.onEvent(this, "Pay2");

        GeneralPopOnePopupwindow.showWindow(this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow epw, boolean confirm) {

                if (confirm) {
                    MobclickAgent.onEvent(SelectPayTypeActivity.this, "Pay4");
                } else {
                    MobclickAgent.onEvent(SelectPayTypeActivity.this, "Pay3");
                    cancelOrder();
                }
            }

        }, "\u8fd4\u56de\u540e\uff0c\u8ba2\u5355\u4e0d\u518d\u4fdd\u7559", "\u7ee7\u7eed\u652f\u4ed8", "\u8fd4\u56de", true);
    }


    private void iconRest() {
        wx_icon.setBackgroundResource(R.drawable.checkbox_unselect);
        ali_icon.setBackgroundResource(R.drawable.checkbox_unselect);
    }

    @Override
    protected void onDestroy() {
        // Each release is guarded: receiver is null if initData finished early, timer is null
        // unless polling started, and the wake lock may already have been released on expiry.
        if (receiver != null)
            unregisterReceiver(receiver);
        if (timer != null) {
            timer.cancel();
        }
        if (mAliPayMethod.hasMessages(countDown)) {
            mAliPayMethod.removeMessages(countDown);
        }
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
        CApplication.getInstance().popThisPage(this);
        super.onDestroy();
    }

    /**
     * Written on the Timer thread and reset by loopPayStatus on the main thread, hence volatile.
     */
    private volatile int loopCount = 0;

    // Polls the order status every 6 seconds
    private void loopPayStatus() {

        // The first poll runs immediately, then one every 6000 ms on a daemon Timer thread. With
        // the 10-run limit in Task, the last check comes 54 seconds after the first, and the
        // loading indicator stays up until Task closes it.
        Loading.show(this, "", false);
        loopCount = 0;
        timer = new Timer(true);
        task = new Task(orderId + "");
        timer.schedule(task, 0, 6 * 1000);
    }

    /**
     * Each run makes a blocking POST through HttpUtils.doPost, which is why polling runs on the
     * Timer thread rather than the UI thread.
     */
    private class Task extends TimerTask {

        private String orderId;

        public Task(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void run() {

            // Losing the network ends polling at once with the delay popup instead of using up the
            // remaining tries.
            if (!Util.Companion.isNetAvaliable(SelectPayTypeActivity.this)) {
                showNetError();
                Loading.close();
                cancel();
                stop();
            } else {
                // Counted before the request, so a failed or empty reply still uses up one of the
                // 10 tries.
                loopCount++;
                Map<String, String> params = new HashMap<>();
                params.put("orderId", orderId);
                Log.e("paylog", "\u8ba2\u5355\u72b6\u6001\u8f6e\u8be2\u7ed3\u679c  before loopCount :" + loopCount);
                String result = HttpUtils.doPost(Urls.INSTANCE.getURL_ORDERCYCLE(), params);
                if (!Util.Companion.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Only respStatus 1 together with payStatus 1 counts as paid. An empty
                        // reply, bad JSON or any other value just waits for the next run.
                        if (jsonObject.optInt("respStatus") == 1) {
                            if (jsonObject.optInt("payStatus") == 1) {
                                turn2TicketResult();
                                Loading.close();
                                cancel();
                                stop();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.e("paylog", "\u8ba2\u5355\u72b6\u6001\u8f6e\u8be2\u7ed3\u679c  after loopCount :" + loopCount);
                // Give up after 10 polls
                if (loopCount >= 10) {
                    showNetError();
                    Loading.close();
                    cancel();
                    stop();
                }
            }
        }

        private void taskCancel() {
            task.cancel();
        }
    }

    /**
     * Cancels the whole Timer, which also ends the scheduled Task alongside the cancel() call made
     * in run.
     */
    private void stop() {
        timer.cancel();
    }


    /**
     * Called from the Timer thread, so the popup is posted to mAliPayMethod to be built on the UI
     * thread. Its button returns to MainActivity and clears the activities above it.
     */
    private void showNetError() {
        final String LanbezoPhoneNumber = "\u5ba2\u670d\u7535\u8bdd\uff1a" + CApplication.getInstance().getLanbezoPhoneNumber() + " (" + CApplication.getInstance().getLanbezoPhoneNumberDesc() + ")";
        mAliPayMethod.post(new Runnable() {
            @Override
            public void run() {
                GeneralPopTwoPopupwindow.showWindow(SelectPayTypeActivity.this, getRootView(), new GeneralPopTwoPopupwindow.OptListener() {

                    @Override
                    public void opt(GeneralPopTwoPopupwindow epw, boolean opt) {
                        Intent intent = new Intent(SelectPayTypeActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();

                    }

                }, "\u7f51\u7edc\u5ef6\u8fdf", "\u5f53\u524d\u7f51\u7edc\u73af\u5883\u4e0d\u4f73\uff0c\u51fa\u7968\u4f1a\u5ef6\u8fdf\u4e00\u6bb5\u65f6\u95f4\u3002", "\u51fa\u7968\u7ed3\u679c\uff0c\u7a0d\u540e\u4f1a\u77ed\u4fe1\u901a\u77e5\u60a8\u3002", LanbezoPhoneNumber, "\u8fd4\u56de\u9996\u9875", "", false);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Logs each key event's action before normal dispatch, which still routes back presses to
        // onKeyDown.
        Logger.Companion.e("paylog", "this is diskey event P:", event.getAction());
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While a one-button popup is showing, every key is consumed, so back does not open
        // another prompt over it. Otherwise back asks before cancelling and other keys go to the
        // superclass.
        if (!GeneralPopOnePopupwindow.isShowing()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    userCancelOrder();
                    break;

                default:
                    return super.onKeyDown(keyCode, event);
            }
        }
        return true;

    }


}
