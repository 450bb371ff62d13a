/*
 * Shows the details of one card order named by the Intent extras "orderId" and "dataType", and
 * closes the screen if either is missing. initView binds every view, hides the three status panels
 * and draws a row of ticket-edge dots. initData then requests the order through NR, but only when
 * dataType is 1. showOrderInfo reveals one panel based on the refund status, sub-order status and
 * order status, then fills in the movie, seat, price and cinema fields. For an unpaid order,
 * mHandler re-posts a message every second to count down to the payment deadline and opens
 * CardsActivity when it passes; onDestroy removes those messages. onNewIntent runs initData again.
 */
package com.lanbezo.cinema.Activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;
import com.lanbezo.cinema.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员卡订单详情
 */
public class OrderCardInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the empty string until initView sets it to the simple class name.
     */
    public static String TAG = "";
    private View iv_order_list_back, played_icon, call_icons;
    private TextView tv_moviename, price, order_id, allprice, address, callnum, pay_btn, played_ticketKey,
            played_exchangeInfo, pay_time, tv_seatname, tv_movietime, tv_moviemax,
            tv_moviescore, hall_name, normal_tickCode, normal_exchangeInfo;
    private ImageView iv_movie_logo;
    private View played_layout, pay_layout, normal_layout;

    private LinearLayout ll_content;
    private String orderId;
    /**
     * -1 is the default when the extra is absent, and initData treats it as invalid.
     */
    private int dataType = -1;

    @Override
    public int getContentView() {
        return R.layout.layout_activity_order_card_info;
    }

    @Override
    public void initView() {
        TAG = this.getClass().getSimpleName();
        iv_order_list_back = getView(R.id.iv_order_list_back);
        ll_content = (LinearLayout) getView(R.id.ll_content);
        allprice = getView(R.id.allprice);
        order_id = getView(R.id.order_id);
        address = getView(R.id.address);
        callnum = getView(R.id.callnum);
        call_icons = getView(R.id.call_icons);
        // 已消费
        played_layout = getView(R.id.played_layout);
        played_icon = getView(R.id.played_icon);
        played_ticketKey = getView(R.id.played_ticketKey);
        played_exchangeInfo = getView(R.id.played_exchangeInfo);

        pay_layout = getView(R.id.pay_layout);
        pay_btn = getView(R.id.pay_btn);
        pay_time = getView(R.id.pay_time);
        //normal
        normal_layout = getView(R.id.normal_layout);
        normal_tickCode = getView(R.id.normal_tickCode);
        normal_exchangeInfo = getView(R.id.normal_exchangeInfo);
        //cinema_info
        tv_movietime = getView(R.id.tv_movietime);
        tv_seatname = getView(R.id.tv_seatname);
        tv_moviename = getView(R.id.tv_moviename);
        tv_moviescore = getView(R.id.tv_moviescore);
        tv_moviemax = getView(R.id.tv_moviemax);
        iv_movie_logo = getView(R.id.iv_movie_logo);
        hall_name = getView(R.id.hall_name);
        price = getView(R.id.price);
        // The status panels and the used stamp start hidden, so showOrderInfo only has to reveal
        // the one that matches the order.
        played_layout.setVisibility(View.GONE);
        played_icon.setVisibility(View.GONE);
        pay_layout.setVisibility(View.GONE);
        normal_layout.setVisibility(View.GONE);

        iv_order_list_back.setOnClickListener(this);
        call_icons.setOnClickListener(this);

        // 填充child
        fillChild();
    }

    private void fillChild() {
        // The dot count is the screen width divided by 11dp, while each dot is 10dp wide, which
        // leaves 1dp spare per dot. For example, a 1080px screen at density 3 gives 1080 / 33 = 32
        // dots of 30px each, and integer division drops the remainder.
        int count = Util.getScreenWidth(this) / Util.dip2px(this, 11);
        for (int i = 0; i < count; i++) {
            View view = new View(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(Util.dip2px(this, 10),
                    Util.dip2px(this, 10)));
            view.setBackgroundResource(R.mipmap.piaozhikong_pic);
            ll_content.addView(view);
        }
    }

    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("orderId");
        dataType = getIntent().getIntExtra("dataType", -1);
        // A missing order id or dataType closes the activity before any request is sent.
        if (Util.isEmpty(orderId)
                || dataType == -1) {
            finish();
            return;
        }
        // Only dataType 1 sends a request. Any other value, including 4, leaves the hidden panels
        // and empty fields as they are.
        if (dataType == 1) {
            getOrderInfo();
        } else if (dataType == 4) {

        }
    }

    /**
     * 获取订单详情
     */
    private void getOrderInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", "" + orderId);
        // The request always reports a device width of 640, whatever the real screen size.
        params.put("deviceWidth", "640");
        new NR<UnPayOrderInfoBean>(new TypeReference<UnPayOrderInfoBean>() {
        }) {

            @Override
            public void success(final UnPayOrderInfoBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // A response with a non-success status still closes the loading indicator, but it
                // changes nothing on screen and shows no message.
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    showOrderInfo(result);
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
                // A transport failure only shows a toast; the activity stays open with empty
                // fields.
                Util.toastMsg(OrderCardInfoActivity.this, "获取订单状态失败");
            }
        }.url("https://api.cinema.example:10080/api/order/GetOrderInfo")
                .params(params).method(NR.Method.POST).doWork();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initData();
    }

    private void showOrderInfo(final UnPayOrderInfoBean result) {
        // The refund status picks the panel: 0 (not refunded) splits three ways, 2 shows refunded,
        // 1 shows refunding, and any other value shows refund failed along with the phone number.
        if (result.getOnlineTickets().getRefundStatus() == 0) {// 未退款
            // The ticket counts as used only when the sub-order status is 30 and the show's end
            // time, in epoch milliseconds, is already past. A status-30 ticket whose show has not
            // ended falls through to the unpaid check and then to the normal panel.
            if (result.getOnlineTickets().getSubOrderStatus() == 30
                    && result.getOnlineTickets().getShowtime().getEndPlayTime() < System.currentTimeMillis()) {// 已消费
                played_layout.setVisibility(View.VISIBLE);
                played_icon.setVisibility(View.VISIBLE);
                played_exchangeInfo.setText("" + result.getOnlineTickets().getExchangeInfo());
                // The ticket key can hold several codes separated by "|", and each code is shown
                // on its own line. For example, "A1|B2" becomes "A1" and "B2" on two lines.
                played_ticketKey.setText("" + result.getOnlineTickets().getTicketKey().replace("|", "\n"));
            } else if (result.getOrderStatus() == 10) {// 未支付
                pay_layout.setVisibility(View.VISIBLE);
                pay_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(OrderCardInfoActivity.this, PayMethodActivity.class);
                        // The price passed on comes from this activity's own "price" extra, not
                        // from the response, and defaults to 0 when that extra is absent.
                        i.putExtra("from", "" + CardsActivity.TAG);
                        i.putExtra("orderId", result.getOrderId());
                        i.putExtra("endTime", result.getPayEndTime());
                        i.putExtra("price", getIntent().getDoubleExtra("price", 0));
                        startActivity(i);
                    }
                });
                // If the deadline is still ahead, the remaining time is shown and the first tick
                // is posted one second later, carrying the deadline in msg.obj. mHandler keeps
                // ticking from there.
                if (result.getPayEndTime() > System.currentTimeMillis()) {
                    pay_time.setText("" + Util.formatTime4mmss(result.getPayEndTime() - System.currentTimeMillis()));
                    Message message = mHandler.obtainMessage();
                    message.obj = result.getPayEndTime();
                    message.what = 0;
                    mHandler.sendMessageDelayed(message, 1000);
                } else {// 到跳转会员卡首页
                    Intent intent = new Intent(OrderCardInfoActivity.this, CardsActivity.class);
                    // With NEW_TASK together with CLEAR_TOP, an existing CardsActivity in the task
                    // is brought forward and the activities above it are cleared.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // finish does not return from this method, so the movie, price and cinema
                    // fields below are still filled in before the activity closes.
                    this.finish();
                }
            } else {// 正常
                normal_layout.setVisibility(View.VISIBLE);
                normal_tickCode.setText("" + result.getOnlineTickets().getTicketKey().replace("|",
                        "\n"));
                normal_exchangeInfo.setText("" + result.getOnlineTickets().getExchangeInfo());
            }
        } else if (result.getOnlineTickets().getRefundStatus() == 2) {// 退款成功
            normal_layout.setVisibility(View.VISIBLE);
            normal_exchangeInfo.setText("");
            normal_tickCode.setText("退款成功");
        } else if (result.getOnlineTickets().getRefundStatus() == 1) {// 退款中
            normal_layout.setVisibility(View.VISIBLE);
            normal_exchangeInfo.setText("联系电话:  " + CApplication.getInstance()
                    .getLanbezoPhoneNumber() + " \n " + CApplication.getInstance().getLanbezoPhoneNumberDesc());
            normal_tickCode.setText("正在退款");
        } else {// 退款失败 客服联系电话
            normal_layout.setVisibility(View.VISIBLE);
            normal_exchangeInfo.setText("联系电话:  " + CApplication.getInstance()
                    .getLanbezoPhoneNumber() + " \n " + CApplication.getInstance().getLanbezoPhoneNumberDesc());
            normal_tickCode.setText("退款失败");
        }

        // 电影信息
        tv_movietime.setText(Util.formatTimeYearChinese(result.getOnlineTickets().getShowtime().getStartPlayTime()) + "  "
                + result.getOnlineTickets().getHall().getHallName());
        // Seats are laid out two per line. Index 1 follows index 0 after eight spaces, index 2
        // starts a new line, and index 3 follows after spaces. For example, [A, B, C] becomes "A
        // B", then "C" on the next line. Seats past index 3 match no case and are dropped.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < result.getOnlineTickets().getSeateNames().size(); i++) {
            switch (i) {
                case 0:
                    sb.append(result.getOnlineTickets().getSeateNames().get(i));
                    break;
                case 1:
                    sb.append("        ").append(result.getOnlineTickets().getSeateNames().get(i));
                    break;
                case 2:
                    sb.append("\n").append(result.getOnlineTickets().getSeateNames().get(i));
                    break;
                case 3:
                    sb.append("        ").append(result.getOnlineTickets().getSeateNames().get(i));
                    break;
            }
        }
        tv_seatname.setText(sb.toString());
        tv_moviename.setText("" + result.getOnlineTickets().getMovie().getMovieTitle());
        tv_moviescore.setText("" + result.getOnlineTickets().getMovie().getRate());
        // INVISIBLE rather than GONE keeps the badge's space in the layout when there is no
        // version description.
        if (!Util.isEmpty(result.getOnlineTickets().getShowtime().getVersionDesc())) {
            tv_moviemax.setVisibility(View.VISIBLE);
            tv_moviemax.setText("" + result.getOnlineTickets().getShowtime().getVersionDesc());
        } else {
            tv_moviemax.setVisibility(View.INVISIBLE);
        }
        hall_name.setText("" + result.getOnlineTickets().getCinema().getCinemaName());
        // If Util.changeF2Y throws, the trace is printed and the price keeps its previous text, so
        // the fields after it are still filled.
        try {
            price.setText("¥" + Util.changeF2Y(result.getOnlineTickets().getTotalPrice()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        order_id.setText("" + result.getOrderId());
        try {
            // This shows the same total as the price field, plus the per-ticket service fee. A
            // failure in either conversion skips the whole line.
            allprice.setText("¥" + Util.changeF2Y(result.getOnlineTickets().getTotalPrice()) + "(含服务费"
                    + Util.changeF2Y(result.getOnlineTickets().getServiceFee()) + "元/张)");
        } catch (Exception e) {
            e.printStackTrace();
        }

        callnum.setText(CApplication.getInstance().getLanbezoPhoneNumber() + "  " +
                CApplication.getInstance().getLanbezoPhoneNumberDesc());
        address.setText("" + result.getOnlineTickets().getCinema().getCinemaAddress());
    }

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs it, so
     * the ticks run on the thread that creates the activity. Each tick recomputes the time left
     * from the stored deadline instead of counting down, so late deliveries do not build up drift.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // msg.obj holds the deadline as a boxed Long, and the cast unboxes it for the
                    // comparison.
                    if ((long) msg.obj > System.currentTimeMillis()) {
                        pay_time.setText("" + Util.formatTime4mmss((long) msg.obj - System.currentTimeMillis()));
                        Message message = mHandler.obtainMessage();
                        message.obj = msg.obj;
                        message.what = 0;
                        // This posts on the same Handler, and the new message carries the
                        // unchanged deadline forward to the next second.
                        sendMessageDelayed(message, 1000);
                    } else {// 到跳转会员卡首页
                        Intent intent = new Intent(OrderCardInfoActivity.this, CardsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pending ticks are removed so that none fires after destroy to update views or launch
        // CardsActivity.
        mHandler.removeMessages(0);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order_list_back:
                this.finish();
                break;
            case R.id.call_icons:
                // The call starts only when the phone number is not empty and CALL_PHONE is
                // already granted. Otherwise the tap does nothing and no permission is requested.
                if (!Util.isEmpty(CApplication.getInstance().getLanbezoPhoneNumber())) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                            + CApplication.getInstance().getLanbezoPhoneNumber()));
                    if (ActivityCompat.checkSelfPermission(OrderCardInfoActivity.this, Manifest.permission
                            .CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                    }
                }
                break;
        }
    }
}
