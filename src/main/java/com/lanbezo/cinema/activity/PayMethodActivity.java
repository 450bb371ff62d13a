/*
 * Lets the user pay for an existing order with WeChat or Alipay, showing the price and, except in
 * the VIP flow, a countdown to endTime. initData reads the intent extras, starts the countdown
 * through mHandler message 999999, registers a receiver on FILTER and loads the allowed pay types.
 * Submit runs getOrderInfo, then getSgin, then payAli or payWX. Alipay results return through
 * mHandler and WeChat results through the broadcast, and both lead to getOrderStatus, whose Task
 * polls the server. Every exit path removes message 999999 so the countdown cannot fire after the
 * screen is left.
 */
package com.lanbezo.cinema.Activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.alipay.PayResult;
import com.alipay.sdk.app.PayTask;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.CustomDialog;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.HttpUtils;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.PayMethodBean;
import com.lanbezo.cinema.model.PaySginBean;
import com.lanbezo.cinema.model.PayTypeBean;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;
import com.lanbezo.cinema.util.Util;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付方式界面
 */

public class PayMethodActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The "what" value for Alipay result messages, kept apart from 999999, which marks countdown
     * ticks in the same handler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private View iv_page_back;
    private TextView title;
    private LinearLayout wx_layout;
    private View wx_icon;
    private TextView time;
    private LinearLayout ali_layout;
    private View ali_icon;
    private Button submit;
    private String orderId;
    private double price;
    /**
     * Tag of the calling screen. Matching CardsActivity.TAG or OrderCardInfoActivity.TAG sends
     * cancellation back to CardsActivity; an empty or other value leads to seat selection.
     */
    private String from = "";

    /**
     * Created and registered in initData; later used for the install check and for sendReq.
     */
    private IWXAPI api;
    /**
     * Replaced by a new Timer and Task on each getOrderStatus call; Task and stop() read these
     * fields.
     */
    Timer timer;
    Task task;
    /**
     * Action the receiver listens on; a sender must put an int extra "paystatus" in which 0 means
     * success.
     */
    private String FILTER = "com.lanbezo.cinema.pay";
    /**
     * -1 means nothing chosen yet; otherwise it holds the server's payTypeId. getSgin and onResume
     * treat 1 as Alipay and 2 as WeChat.
     */
    private int payType = -1;
    private boolean isFromVip = false;

    /**
     * Deadline in epoch milliseconds; without the extra it is now plus 15 * 60 * 1000 = 900 000
     * ms, which is fifteen minutes.
     */
    private long endTime;
    private String showtimeId;
    private LinearLayout time_layout;
    private TextView pricetv;

    /**
     * Shared by the back key and the back button, and dismissed by cancelOrder on success.
     */
    CustomDialog dialog;

    @Override
    public int getContentView() {
        return R.layout.layout_activity_paymethod;
    }

    @Override
    public void initData() {
        CApplication.getInstance().putThisPage(this);
        // The same app id is passed to createWXAPI and registerApp so later sendReq calls are tied
        // to this app.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        orderId = getIntent().getStringExtra("orderId");
        price = getIntent().getDoubleExtra("price", 0d);
        from = getIntent().getStringExtra("from");
        showtimeId = getIntent().getStringExtra("showtimeId");
        endTime = getIntent().getLongExtra("endTime", System.currentTimeMillis() + 15 * 60 * 1000);

        isFromVip = getIntent().getBooleanExtra("isFromVip", false);

        // Reads the same extra into a local for the display below; the field keeps its own copy.
        double price = getIntent().getDoubleExtra("price", 0d);

        // If Util.changeF2Y throws, only the ¥ sign is shown and the screen still opens.
        try {
            pricetv.setText("\u00a5" + Util.changeF2Y(price));
        } catch (Exception e) {
            pricetv.setText("\u00a5");
            e.printStackTrace();
        }

        // The VIP flow has no payment deadline, so the timer row is hidden and no tick is queued.
        if (isFromVip) {
            time_layout.setVisibility(View.GONE);
        } else {
            time_layout.setVisibility(View.VISIBLE);
            // The first tick comes after one second, and each tick queues the next.
            mHandler.sendEmptyMessageDelayed(999999, 1000);
            // With no orderId there is nothing to pay, so the tick just queued is removed before
            // finish() to keep it from running on a closed screen.
            if (Util.isEmpty(orderId)) {
                if (mHandler.hasMessages(999999)) {
                    mHandler.removeMessages(999999);
                }
                finish();
                return;
            }
        }
        // Result path for WeChat: status 0 starts server polling, and any other value only shows a
        // failure toast.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra("paystatus", 0);
                if (status == 0) {
                    // 成功
                    getOrderStatus();
                } else {
                    // 失败
                    Util.toastMsg(PayMethodActivity.this, "支付失败");
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(FILTER);
        // Stays registered until onDestroy unregisters it.
        registerReceiver(receiver, intentFilter);
        // The returned list decides which payment rows become visible.
        getPayMethodList();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-marks the chosen method's icon when the screen returns, for example after the WeChat
        // app hands control back.
        if (payType == 1) {
            ali_icon.setBackgroundResource(R.mipmap.pay_method_selected);
        } else if (payType == 2) {
            wx_icon.setBackgroundResource(R.mipmap.pay_method_selected);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks whether to cancel the order instead of leaving. Returning true consumes the
        // key; other keys return false without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("是否取消订单");
            builder.setTitle("");
            builder.setPositiveButton("是",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                android.content.DialogInterface dialog,
                                int which) {
                            cancelOrder();
                        }
                    });
            builder.setNegativeButton("否",
                    new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(
                                android.content.DialogInterface dialog,
                                int which) {
                            dialog.dismiss();
                        }
                    });
            dialog = builder.create();
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Asks the server to cancel the order, then leaves for a screen chosen from `from` and
     * isFromVip. On failure the user stays here and the dialog stays open.
     */
    private void cancelOrder() {
        Loading.show(this, "取消订单中", false);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        params.put("deviceWidth", "640");
        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {
            @Override
            public void success(NRResult result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                Logger.e("dev", "dev     " + resultStr);
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    // Stops the countdown first so a late tick cannot start a second
                    // seat-selection screen.
                    if (mHandler.hasMessages(999999)) {
                        mHandler.removeMessages(999999);
                    }
                    Util.toastMsg(PayMethodActivity.this, "取消订单成功");
                    dialog.dismiss();

                    // Empty from: non-VIP users go back to seat selection, and any open
                    // VipOrderConfirmActivity is closed as well, so the VIP flow returns past it.
                    if (Util.isEmpty(from)) { // 为空
                        if (!isFromVip) {
                            Intent intent = new Intent(
                                    PayMethodActivity.this,
                                    ChooseSeatActivity.class);
                            intent.putExtra("showtimeId", showtimeId + "");
                            // CLEAR_TOP reuses an existing seat screen in the task and removes the
                            // activities above it.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (VipOrderConfirmActivity.getInstance() != null) {
                            VipOrderConfirmActivity.getInstance().finish();
                        }
                        finish();
                    } else if (from.equals(CardsActivity.TAG)) {
                        Intent intent = new Intent(PayMethodActivity.this,
                                CardsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else if (from.equals(OrderCardInfoActivity.TAG)) {
                        Intent intent = new Intent(PayMethodActivity.this,
                                CardsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    } else {
                        if (!isFromVip) {
                            Intent intent = new Intent(
                                    PayMethodActivity.this,
                                    ChooseSeatActivity.class);
                            intent.putExtra("showtimeId", showtimeId + "");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }
                        if (VipOrderConfirmActivity.getInstance() != null) {
                            VipOrderConfirmActivity.getInstance().finish();
                        }
                        finish();
                    }
                } else if (result != null) {
                    Util.toastMsg(PayMethodActivity.this, result.getRespMsg());
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.toastMsg(PayMethodActivity.this, "取消订单失败");
            }
        }.url("http://api.cinema.example:10080/api/order/CancelOrder")
                .params(params).method(NR.Method.POST).doWork();
    }

    // 处理支付宝支付结果与支付倒计时
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        // Runs on the main thread, so the Alipay worker thread and the countdown both update views
        // safely through this method.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Even on client-side success the order is confirmed by polling the
                        // server, which decides which screen opens next.
                        getOrderStatus();
                        Util.toastMsg(PayMethodActivity.this, "支付成功");
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayMethodActivity.this, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();

                        } else {
                            // 其他值就可以判断为支付失败
                            Util.toastMsg(PayMethodActivity.this, "支付失败");
                        }
                    }
                    break;
                }

                // While time remains it shows the rest as minutes and seconds and queues the next
                // tick; for example, 90 000 ms left is formatted by Util.formatTime4mmss. Once the
                // deadline passes, the user is sent back to seat selection.
                case (999999):
                    if ((endTime - System.currentTimeMillis()) >= 0) {
                        time.setText("" + Util.formatTime4mmss(endTime - System.currentTimeMillis()));
                        mHandler.sendEmptyMessageDelayed(999999, 1000);
                    } else {
                        // 跳转选座页面
                        Intent intent = new Intent(PayMethodActivity.this,
                                ChooseSeatActivity.class);
                        intent.putExtra("showtimeId", showtimeId + "");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Set in initData and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver;
    /**
     * Replaced by the server list in optPayType; the row taps look up each payTypeId here, so they
     * have no effect until the list arrives.
     */
    private List<PayTypeBean> payTypes = new ArrayList<PayTypeBean>();
    /**
     * Number of polling runs since the last getOrderStatus call; Task stops at 10.
     */
    private int count = 0;
    /**
     * Selection flags that submit checks; selecting one method always clears the other.
     */
    private boolean isCheckedWx = false;
    private boolean isCheckAlipay = false;
    /**
     * Keeps paySuccess from opening twice if a later poll also reports status 30.
     */
    private boolean isJumped = false;
    /**
     * Loads the payment methods allowed for this order. On success the rows are shown. Status -59
     * stops the countdown and leaves by the same routing as cancellation. Any other status shows
     * the message and closes the screen. A network failure only hides the loading view, so no
     * payment row appears.
     */
    private void getPayMethodList() {
        Loading.show(this, "正在获取支付信息", false);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        new NR<PayMethodBean>(new TypeReference<PayMethodBean>() {
        }) {
            @Override
            public void success(PayMethodBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    optPayType(result);
                } else if (result.getRespStatus() == -59) {
                    if (mHandler.hasMessages(999999)) {
                        mHandler.removeMessages(999999);
                    }
                    // A VIP order closes the confirm screen and this one without opening seat
                    // selection.
                    if (isFromVip) {
                        if (VipOrderConfirmActivity.getInstance() != null) {
                            VipOrderConfirmActivity.getInstance().finish();
                        }
                        finish();
                    } else {
                        if (Util.isEmpty(from)) { // 为空
                            Intent intent = new Intent(PayMethodActivity.this,
                                    ChooseSeatActivity.class);
                            intent.putExtra("showtimeId", showtimeId + "");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else if (from.equals(CardsActivity.TAG)) {
                            Intent intent = new Intent(PayMethodActivity.this,
                                    CardsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else if (from.equals(OrderCardInfoActivity.TAG)) {
                            Intent intent = new Intent(PayMethodActivity.this,
                                    CardsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(PayMethodActivity.this,
                                    ChooseSeatActivity.class);
                            intent.putExtra("showtimeId", showtimeId + "");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    }
                } else {
                    Util.toastMsg(PayMethodActivity.this, result.getRespMsg());
                    finish();
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url("http://api.cinema.example:10080/api/pay/OnlineTicketPayTypeList")
                .params(params).method(NR.Method.POST).doWork();
    }

    /**
     * The rows are only ever made visible here, one for each known code in the list; unknown codes
     * are ignored. A null list keeps the previous payTypes.
     */
    private void optPayType(PayMethodBean result) {
        if (result.getList() != null) {
            payTypes = result.getList();
            for (PayTypeBean payTypeBean : result.getList()) {
                if ("WX_APP".equals(payTypeBean.getPayTypeCode())) {
                    wx_layout.setVisibility(View.VISIBLE);
                }
                if ("ALIPAYCASH".equals(payTypeBean.getPayTypeCode())) {
                    ali_layout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * initData writes to pricetv and time_layout, so these lookups must already have run when
     * initData starts.
     */
    @Override
    public void initView() {
        iv_page_back = getView(R.id.iv_page_back);
        title = (TextView) getView(R.id.tv_page_title);
        title.setText("支付");
        wx_layout = (LinearLayout) getView(R.id.wx_layout);
        wx_icon = getView(R.id.wx_icon);
        time = (TextView) getView(R.id.time);
        ali_layout = (LinearLayout) getView(R.id.ali_layout);
        ali_icon = getView(R.id.ali_icon);
        submit = (Button) getView(R.id.submit);
        time_layout = (LinearLayout) getView(R.id.time_layout);
        pricetv = (TextView) getView(R.id.price);
        submit.setOnClickListener(this);
        wx_layout.setOnClickListener(this);
        ali_layout.setOnClickListener(this);
        iv_page_back.setOnClickListener(this);
    }

    /**
     * Checks the order again before paying, so an order that is already paid is not charged twice.
     * Order status 30 or 40 counts as paid and goes to the success screen. Any other status with
     * respStatus 1 goes on to getSgin with the loading view still open. Status -50 sends the user
     * to MainActivity.
     */
    private void getOrderInfo() {
        Loading.show(this, "", false);
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        params.put("deviceWidth", "640");
        new NR<UnPayOrderInfoBean>(new TypeReference<UnPayOrderInfoBean>() {
        }) {
            @Override
            public void success(UnPayOrderInfoBean result, String resultStr,
                                int tag) {
                super.success(result, resultStr, tag);
                // In this call respStatus 1 marks a valid answer.
                if (result != null && result.getRespStatus() == 1) {
                    if (result.getOrderStatus() == 30
                            || result.getOrderStatus() == 40) {
                        // 已支付
                        if (mHandler.hasMessages(999999)) {
                            mHandler.removeMessages(999999);
                        }
                        Loading.close();
                        paySuccess(orderId);
                        Util.toastMsg(PayMethodActivity.this, "订单已支付");
                    } else {
                        // 未支付
                        getSgin();
                    }
                } else if (result != null && result.getRespStatus() == -50) {
                    Loading.close();
                    if (mHandler.hasMessages(999999)) {
                        mHandler.removeMessages(999999);
                    }
                    Util.toastMsg(PayMethodActivity.this, result.getRespMsg());
                    Intent intent = new Intent(PayMethodActivity.this,
                            MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else if (result != null) {
                    Loading.close();
                    Util.toastMsg(PayMethodActivity.this, result.getRespMsg());
                } else {
                    Loading.close();
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.toastMsg(PayMethodActivity.this, "获取订单状态失败");
            }
        }.url("http://api.cinema.example:10080/api/order/GetOrderInfo")
                .params(params).method(NR.Method.POST).doWork();
    }

    /**
     * Needs a chosen payType; without one the toast also closes the loading view left open by
     * getOrderInfo. On success formXml holds the SDK payload: an order string for Alipay and a
     * JSON object for WeChat.
     */
    private void getSgin() {
        if (payType == -1) {
            Util.toastMsg(this, "请选择一种支付方式");
            Loading.close();
        } else {
            Loading.show(this, "正在获取支付信息", false);
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId + "");
            params.put("payTypeId", payType + "");
            new NR<PaySginBean>(new TypeReference<PaySginBean>() {
            }) {
                @Override
                public void success(PaySginBean result, String resultStr,
                                    int tag) {
                    super.success(result, resultStr, tag);
                    Loading.close();
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        // success
                        if (payType == 1) {
                            payAli(result.getFormXml());
                        }
                        if (payType == 2) {
                            payWX(result.getFormXml());
                        }
                        Logger.e("dev", "dev     result :" + resultStr);
                    } else {
                        Util.toastMsg(PayMethodActivity.this,
                                result.getRespMsg());
                    }
                }

                @Override
                public void fail(String resultStr, int tag) {
                    super.fail(resultStr, tag);
                    Loading.close();
                }
            }.url("http://api.cinema.example:10080/api/pay/GetThirdPartyPayData")
                    .params(params).method(NR.Method.POST).doWork();
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and sends the
     * raw result string back to mHandler as an SDK_PAY_FLAG message.
     */
    private void payAli(final String payInfo) {

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayMethodActivity.this);
                String result = alipay.pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Copies the server-signed fields into a PayReq and hands it to the WeChat app; the result
     * arrives later as a broadcast on FILTER. A "retcode" key marks an error reply, and its retmsg
     * is only logged. A missing field or bad JSON throws JSONException, which is printed, and the
     * user gets no message.
     */
    private void payWX(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            if (null != json && !json.has("retcode")) {
                PayReq req = new PayReq();
                req.appId = json.getString("appid");
                req.partnerId = json.getString("partnerid");
                req.prepayId = json.getString("prepayid");
                req.nonceStr = json.getString("noncestr");
                req.timeStamp = json.getString("timestamp");
                req.packageValue = json.getString("package");
                req.sign = json.getString("sign");
                req.extData = "app data"; // optional
                // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                api.sendReq(req);
            } else {
                Log.d("PAY_GET", "返回错误" + json.getString("retmsg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets count and polls the order status on a daemon timer, which cannot keep the process
     * alive. The first run is immediate and the rest follow every 3000 ms, so the tenth and last
     * run comes at about 27 s.
     */
    private void getOrderStatus() {
        Loading.show(this, "正在获取支付信息", false);
        count = 0;
        timer = new Timer(true);
        task = new Task(orderId);

        timer.schedule(task, 0, 3000);

    }

    /**
     * Cancels the whole timer, so no further Task runs on it.
     */
    private void stop() {
        timer.cancel();
    }

    /**
     * Both icons are reset first, and each case marks its own choice again, so at most one icon
     * shows as selected.
     */
    @Override
    public void onClick(View v) {
        iconRest();
        switch (v.getId()) {

            case R.id.iv_page_back:
                // A second back tap while the dialog is open closes it instead of opening another.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    CustomDialog.Builder builder = new CustomDialog.Builder(this);
                    builder.setMessage("是否取消订单");
                    builder.setTitle("");
                    builder.setPositiveButton("是",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        android.content.DialogInterface dialog,
                                        int which) {
                                    cancelOrder();
                                }
                            });
                    builder.setNegativeButton("否",
                            new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        android.content.DialogInterface dialog,
                                        int which) {
                                    dialog.dismiss();
                                }
                            });
                    dialog = builder.create();
                    dialog.show();
                }
                break;
            case R.id.submit:
                // Needs one of the flags, and getSgin checks payType as well.
                if (!isCheckedWx && !isCheckAlipay) {
                    Util.toastMsg(PayMethodActivity.this, "请选择支付方式");
                } else {
                    getOrderInfo();
                }
                break;
            case R.id.ali_layout:
                // The flag toggles, while payType takes the id of the ALIPAYCASH entry and keeps
                // its old value if the list has none.
                if (!isCheckAlipay) {
                    isCheckAlipay = true;
                } else {
                    isCheckAlipay = false;
                }
                isCheckedWx = false;
                for (PayTypeBean payTypeBean : payTypes) {
                    if ("ALIPAYCASH".equals(payTypeBean.getPayTypeCode())) {
                        payType = payTypeBean.getPayTypeId();
                    }
                }
                ali_icon.setBackgroundResource(R.mipmap.pay_method_selected);

                break;
            case R.id.wx_layout:
                if (!isCheckedWx) {
                    isCheckedWx = true;
                } else {
                    isCheckedWx = false;
                }
                isCheckAlipay = false;
                // WeChat is chosen only if its app is installed; otherwise only the flags change
                // and a toast explains why.
                if (api.isWXAppInstalled()) {
                    for (PayTypeBean payTypeBean : payTypes) {
                        if ("WX_APP".equals(payTypeBean.getPayTypeCode())) {
                            payType = payTypeBean.getPayTypeId();
                        }
                    }
                    wx_icon.setBackgroundResource(R.mipmap.pay_method_selected);
                } else {
                    Util.toastMsg(this, "未安装微信");
                }
                break;

        }
    }

    /**
     * Puts both icons back to the unselected image.
     */
    private void iconRest() {
        wx_icon.setBackgroundResource(R.mipmap.pay_method_select);
        ali_icon.setBackgroundResource(R.mipmap.pay_method_select);
    }

    /**
     * Stops the countdown and moves to the success screen with the given order id, closing this
     * screen.
     */
    private void paySuccess(String orderId) {
        if (mHandler.hasMessages(999999)) {
            mHandler.removeMessages(999999);
        }
        Intent i = new Intent(this, PaySuccessActivity.class);
        i.putExtra("orderId", orderId);
        startActivity(i);
        finish();
    }

    /**
     * Used when the order reports status 40: stops the countdown and opens TicketFailureActivity.
     */
    private void paySuccessTicketFail() {
        if (mHandler.hasMessages(999999)) {
            mHandler.removeMessages(999999);
        }
        Intent i = new Intent(this, TicketFailureActivity.class);
        startActivity(i);
        finish();
    }

    // 每 3 秒轮询一次订单状态，最多 10 次
    private class Task extends TimerTask {
        private String orderId;

        public Task(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void run() {
            // count is reset only by getOrderStatus, so each polling series has its own limit of
            // 10.
            count++;
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            String result = HttpUtils.doPost(
                    "http://api.cinema.example:10080/api/order/GetOrderStatus",
                    params);
            Log.e("LM", "订单状态轮询结果  " + result);
            // An empty reply or bad JSON uses up one of the ten runs without stopping the polling.
            if (!Util.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("respStatus") == 1) {
                        if (jsonObject.optInt("orderStatus") == 30) {
                            // VIP payments do not open the success screen: the task and timer are
                            // cancelled, and the confirm screen and this screen are closed.
                            if (isFromVip) {
                                if (mHandler.hasMessages(999999)) {
                                    mHandler.removeMessages(999999);
                                }
                                Loading.close();
                                cancel();
                                stop();

                                if (VipOrderConfirmActivity.getInstance() != null) {
                                    VipOrderConfirmActivity.getInstance()
                                            .finish();
                                }
                                finish();
                                return;
                            } else {
                                if (!isJumped){
                                    paySuccess(jsonObject.optString("orderId"));
                                    // Only this task is cancelled; the timer thread stays until
                                    // onDestroy cancels it.
                                    task.cancel();
                                    isJumped = true;
                                }

                            }
                        }
                        // Status 40 goes to the ticket-failure screen and ends polling.
                        if (jsonObject.optInt("orderStatus") == 40) {
                            paySuccessTicketFail();
                            Loading.close();
                            cancel();
                            stop();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // After ten runs without a final status the user is told the payment failed. The toast
            // goes through mHandler.post because toasts need the main thread, and then polling
            // stops.
            if (count == 10) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Util.toastMsg(PayMethodActivity.this, "支付失败");
                    }
                });
                if (mHandler.hasMessages(999999)) {
                    mHandler.removeMessages(999999);
                }
                Loading.close();
                cancel();
                stop();
            }

        }
    }

    /**
     * Unregistering the receiver and clearing every pending handler message, countdown ticks and
     * Alipay results alike, keeps callbacks from reaching a destroyed activity. Cancelling the
     * timer ends any Task still polling.
     */
    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        mHandler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        CApplication.getInstance().popThisPage(this);
        super.onDestroy();
    }

}
