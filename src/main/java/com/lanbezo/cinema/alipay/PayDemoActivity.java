/*
 * Runs a payment through the Alipay SDK and shows the result as a toast. pay builds a fixed,
 * already signed order string and runs PayTask.pay on a new worker thread. The result string comes
 * back as a message to mHandler, which is bound to the main looper and shows it. getSDKVersion
 * asks PayTask for its version and toasts it straight away. h5Pay opens H5PayDemoActivity with a
 * page address in its extras.
 */
package com.lanbezo.cinema.alipay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.lanbezo.cinema.util.Util;

public class PayDemoActivity extends FragmentActivity {
    public static final String PARTNER = "";
    public static final String SELLER = "";
    public static final String RSA_PRIVATE = "";
    public static final String RSA_PUBLIC = "";

    /**
     * Message code that tags pay results, so the handler can tell them apart from any other
     * message.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Bound to the main looper so the toast is shown on the UI thread, even though the result is
     * produced on the worker thread in pay.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only messages tagged as pay results are shown. String.valueOf turns a null result
            // into the text "null" instead of throwing.
            if (msg.what == SDK_PAY_FLAG) {
                Util.Companion.toastMsgTime(PayDemoActivity.this, String.valueOf(msg.obj), 0);
            }
        }
    };

    /**
     * Only the superclass runs here, and no content view is set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * call alipay sdk pay. 调用SDK支付
     */
    public void pay(View v) {
        // 订单
        final String finalOrderInfo = "service=\"mobile.securitypay.pay\"&partner=\"YOUR_PARTNER_ID\"&_input_charset=\"utf-8\"&notify_url=\"http://notify.example:10080/test.jsp\"&out_trade_no=\"1458550683424\"&subject=\"测试支付\"&payment_type=\"1\"&seller_id=\"seller@shop.example\"&total_fee=\"0.01\"&body=\"测试支付明细\"&sign=\"wcMUywkZeQJgUp0In2m0B1YTNiuMV0bUPNp1hwO746eiZC9MsIvP%2FqwOHV%2BDiqfONuBPGvg3ulj%2FgQMRZWSstffxm4H1SuLA6uAWo0abUqT4ZwHYpMVZRJiTHr8iblYSPxMC5hFe6qVm9HAnfdV6RE4Hfz3gUuLZ%2BsP8l%2B5u%2B08%3D\"&sign_type=\"RSA\"";

        // The result is taken from the return value of alipay.pay, so the call waits for the
        // payment flow to finish. That is why it runs on the thread started below and not on the
        // UI thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(PayDemoActivity.this);

                // 调用支付接口，获取支付结果
                String result = alipay.pay(finalOrderInfo, true);

                // Hands the result back to the main thread, with what marking it as a pay result
                // and obj carrying the result string.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };


        // Each call to pay starts its own new thread.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * get the sdk version. 获取SDK版本号
     */
    public void getSDKVersion() {
        // Unlike pay, this runs on the calling thread and toasts directly, with no handler in
        // between.
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Util.Companion.toastMsgTime(this, version, 0);
    }

    /**
     * Starts H5PayDemoActivity and passes the page address under the extra key "url".
     */
    public void h5Pay(View v) {
        Intent intent = new Intent(this, H5PayDemoActivity.class);
        Bundle extras = new Bundle();
        String url = "http://m.meituan.com";
        extras.putString("url", url);
        intent.putExtras(extras);
        startActivity(intent);
    }
}
