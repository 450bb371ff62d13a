/*
 * Polls the order-status endpoint for one order on a background timer and decides from the replies
 * whether payment and ticket issuing succeeded, failed or timed out. `getOrderStatus` starts a
 * `Timer` whose `Task` posts the order id every 6 seconds. `Task` shares `loopCount` and
 * `startGetPicketStatus` with the activity and tracks two phases: waiting for payment, then
 * waiting for the ticket. Toasts and the popup are handed to the UI thread through `mHandler`.
 * When the ticket is issued, polling stops and `getOrderActivityGoods` asks for the prize-grant
 * result, retrying through `myHandler` until the grant succeeds or the retries run out.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.HttpUtils;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.OrderActivityGoods;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：轮询支付结果页面   ----轮训的是支付结果
 */

public class LoopPaymentResultActivity extends BaseActivity {

    /**
     * Read once in initData and used both by the polling task and by the prize-grant request.
     */
    private String orderId;
    Timer timer;
    Task task;

    /**
     * Created while the activity is being constructed on the main thread, so runnables posted from
     * the timer thread run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    @Override
    public int getContentView() {
        return R.layout.activity_loop_payment_result;
    }

    @Override
    public void initView() {

    }


    @Override
    public void initData() {

        orderId = getIntent().getStringExtra("orderId");
        // Polling starts as soon as data init runs, with no user action.
        getOrderStatus();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }


    /**
     * Poll counter shared with Task on the timer thread. It is reset here and once more when
     * payment is first confirmed.
     */
    private int loopCount = 0;

    private void getOrderStatus() {
        Loading.show(this, "正在获取支付信息", false);
        loopCount = 0;
        // The daemon timer thread lets the process exit without this timer holding it open.
        timer = new Timer(true);
        task = new Task(orderId);
        // The first poll runs at once, then about every 6000 ms, so the 10th poll comes roughly 54
        // s after the start.
        timer.schedule(task, 0, 6 * 1000);
    }

    /**
     * False while waiting for payment; set true on the first reply with payStatus 1, which
     * switches the timeout checks at the end of run to the ticket phase.
     */
    private boolean startGetPicketStatus = false;

    /**
     * One poll per timer tick, run off the UI thread. A terminal branch cancels both this task and
     * the timer so no later tick acts on a finished order.
     */
    private class Task extends TimerTask {
        private String orderId;

        public Task(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void run() {
            // Counted before the request, so empty or failed replies still use up the poll budget.
            loopCount++;
            Map<String, String> params = new HashMap<String, String>();
            params.put("orderId", orderId);
            String result = null;
            // A blocking call on the timer thread, which is why everything that touches the UI is
            // posted.
            result = HttpUtils.doPost(Urls.INSTANCE.getURL_ORDERCYCLE(), params);
            Log.e("LM", "订单状态轮询结果  " + result);
            if (!Util.Companion.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int respStatus = jsonObject.optInt("respStatus");
                    if (respStatus == 1) {
                        int payStatus = jsonObject.optInt("payStatus");
                        if (payStatus == 1) {
                            // Runs only once, so the ticket phase gets its own count. Example:
                            // payment confirmed on poll 4 resets the count to 0, and the next poll
                            // counts as 1.
                            if (!startGetPicketStatus) {
                                loopCount = 0;
                                startGetPicketStatus = true;
                            }
                            // orderStatus 30 means the ticket was issued.
                            if (jsonObject.optInt("orderStatus") == 30) {
                                // 出票成功，停止轮询并查询活动奖品

                                if (mHandler.hasMessages(999999)) {
                                    mHandler.removeMessages(999999);
                                }
                                Loading.close();
                                // The task and the timer are both stopped before the prize lookup,
                                // so no further poll can raise a timeout popup or toast.
                                cancel();
                                stop();
                                // The prize request and Loading are driven from the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        getOrderActivityGoods();
                                    }
                                });


                                return;
                            } else
                                // 40	出票失败
                                if (jsonObject.optInt("orderStatus") == 40) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Util.Companion.toastMsg(LoopPaymentResultActivity.this, "出票失败");
                                    }
                                });

                                paidButTicketFailed();
                                Loading.close();
                                cancel();
                                stop();
                                return;
                            } else
                                // 轮询五次后仍没有拿到结果，提示用户
                                if (loopCount == 5) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showUserCancel();
                                    }
                                });
                                return;

                            }
                        } else {
                            if (loopCount == 30) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Util.Companion.toastMsg(LoopPaymentResultActivity.this, "支付失败");
                                    }
                                });
                                // 表示支付失败
                                paySuccessTicketFail();
                                cancel();
                                stop();
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Reached by replies that did not return early, including empty or unparsable ones and
            // a payStatus other than 1.
            if (startGetPicketStatus)
            {
                if (loopCount == 30) {
                    //  正常来说，这个时候，已经拿到结果了。  如果错误，则显示错误就行了，
                    try {
                        // An empty reply becomes "{}", so both optInt calls give 0 and the else
                        // branch reports the failure.
                        JSONObject jsonObject = new JSONObject(Util.Companion.isEmpty(result) ? "{}" : result);
                        int orderStatus = jsonObject.optInt("orderStatus");
                        int payStatus = jsonObject.optInt("payStatus");
                        // orderStatus 10 with payStatus 1 goes to paidButTicketFailed. Any
                        // other state goes to paySuccessTicketFail.
                        if (orderStatus == 10 && payStatus == 1) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Util.Companion.toastMsg(LoopPaymentResultActivity.this, "出票失败");
                                }
                            });
                            paidButTicketFailed();
                            Loading.close();
                            cancel();
                            stop();
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Util.Companion.toastMsg(LoopPaymentResultActivity.this, "出票失败");
                                }
                            });
                            paySuccessTicketFail();
                            cancel();
                            stop();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Still in the payment phase on the 10th poll: report payment failure and stop
                // without leaving the page.
                if (loopCount == 10) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Util.Companion.toastMsg(LoopPaymentResultActivity.this, "支付失败");
                        }
                    });
                    Loading.close();
                    cancel();
                    stop();
                    // 不需要跳
                }
            }
        }
    }

    /**
     * Timer.cancel drops all future runs. A run already in progress finishes on its own.
     */
    private void stop() {
        timer.cancel();
    }

    private void taskCancel() {
        task.cancel();
    }

    /**
     * Closes the spinner so the popup can be used. Confirming the popup leaves for the home
     * screen; the other button reopens the spinner while polling goes on.
     */
    private void showUserCancel() {
        Loading.close();
        GeneralPopOnePopupwindow.showWindow(LoopPaymentResultActivity.this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                if (opt) {
                    // Polling must stop before leaving, or the timer thread would keep posting to
                    // a finished activity.
                    taskCancel();
                    stop();
                    Intent intent = new Intent(LoopPaymentResultActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Loading.show(LoopPaymentResultActivity.this, "正在获取支付信息");
                }
            }
        }, "当前网络环境不佳,您可稍后在“我的订单”中查看购票结果。", "返回影院首页", "取消", false);
    }

    // 查询订单的活动奖品发放结果，未发放成功时延时重试
    private void getOrderActivityGoods() {
        // Called once the ticket is issued and again for each retry from myHandler.
        Loading.show(this, getResources().getString(R.string.loading_message), false);
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        new NR<OrderActivityGoods>(new TypeReference<OrderActivityGoods>() {
        }) {
            @Override
            public void success(OrderActivityGoods result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Log.e("LM", "奖品发放数据结果  " + resultStr);
                // A non-success respStatus only closes the spinner, with no retry.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    if (result.isHasActivityGrant()) {
                        if (result.isGrantSuccess()) {
                            Loading.close();
                            paySuccess(orderId, result);
                            return;
                        } else {
                            // The grant exists but is not done yet. Count this round and ask again
                            // in 10 s through message 1012.
                            roundNum++;
                            myHandler.sendEmptyMessageDelayed(1012, 10000);
                        }
                    } else {
                        paySuccess(orderId, result);
                    }
                } else {
                    Loading.close();
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_GETORDER_ACTIVITY_GOODS()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * Number of prize-grant rounds that came back not yet granted; myHandler reads it as the retry
     * cap.
     */
    private int roundNum = 0;

    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Caps the retries. Request 1 fails and sets roundNum to 1; each failure adds one, and
            // after request 6 fails roundNum is 6, so the next message only closes the spinner: 6
            // requests in total, about 10 s apart.
            if (roundNum >= 6) {
                Loading.close();
                myHandler.removeMessages(1012);
                return;
            }
            getOrderActivityGoods();
        }
    };

    private void paySuccess(String orderId, OrderActivityGoods result) {
        Intent intent = null;
        if (intent != null) {
            if (result != null) {
                intent.putExtra("bean", result);
            }
            intent.putExtra("orderId", orderId);
            startActivity(intent);
            this.overridePendingTransition(R.anim.activity_open, R.anim.activity_stay);
            finish();
        }
    }

    private void paySuccessTicketFail() {
    }

    private void paidButTicketFailed() {
    }

    // 屏蔽手机返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on this page while polling and retries run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
