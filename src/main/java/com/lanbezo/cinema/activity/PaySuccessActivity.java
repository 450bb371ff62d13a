/*
 * Shows the order result after payment: it fetches the order named by the "orderId" intent extra
 * and fills the ticket, seat and price views, then adds one view per goods order and an optional
 * membership card view. When the network is available, initData starts that fetch and schedules
 * jumpRunnable to open CardsActivity 3 seconds later. The back key and the back button cancel that
 * runnable and go to MainActivity instead. Taking a goods item runs through take, which stores
 * goodId and shows InputCodeView; actionDone then posts the entered code with goodId and calls
 * initData again on success.
 */
package com.lanbezo.cinema.Activity;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CardOrderBean;
import com.lanbezo.cinema.model.GoodsOrderBean;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.InputCodeView;
import com.lanbezo.cinema.view.PaySuccessGoodView;
import com.lanbezo.cinema.view.PaySuccessVipView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付成功  展示取票码等
 */



public class PaySuccessActivity extends BaseActivity implements View.OnClickListener, PaySuccessGoodView.OnTakeClick, InputCodeView.IDone {
    private TextView  movieSeatName, movieTotalAmount, movieServiceAmount, movieVersionDes,
         exchangeInfo;
    private View iv_order_confirm_back;
    private LinearLayout content, paysuccess_goods_vip;
    private TextView movieName, movieScore, movieTime, movieAddress, ticketCode;
    private String goodId;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * jumpRunnable runs on that same thread.
     */
    private final Handler jumpHandler = new Handler();
    /**
     * Runs at most once per post from initData. FLAG_ACTIVITY_CLEAR_TOP reuses an existing
     * CardsActivity in the task and drops the activities above it, and finish removes this page.
     */
    private final Runnable jumpRunnable = new Runnable() {
        @Override
        public void run() {

            CApplication.getInstance().clearCurrentPage();
            Intent intent = new Intent(PaySuccessActivity.this, CardsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    };

    @Override
    public int getContentView() {

        return R.layout.layout_activity_paysucess;
    }

    /**
     * Set in initData from the intent; getOrderInfo sends no request when it is empty.
     */
    private String orderId;

    @Override
    public void initView() {
        ticketCode = (TextView) getView(R.id.code);
        movieName = (TextView) getView(R.id.tv_moviename);
        movieScore = (TextView) getView(R.id.tv_moviescore);

        movieAddress = (TextView) getView(R.id.address);
        movieVersionDes = (TextView) getView(R.id.tv_moviemax);
        movieTime = (TextView) getView(R.id.tv_movietime);
        movieSeatName = (TextView) getView(R.id.tv_seatname);
        movieTotalAmount = (TextView) getView(R.id.price);
        movieServiceAmount = (TextView) getView(R.id.service_price);
        iv_order_confirm_back = getView(R.id.iv_order_confirm_back);
        exchangeInfo= (TextView) getView(R.id.tv_paysuccess_exchangeinfo);
        content = (LinearLayout) getView(R.id.ll_content);
        paysuccess_goods_vip= (LinearLayout) getView(R.id.ll_paysuccess_goods_vip);

        iv_order_confirm_back.setOnClickListener(this);
        // Needs content to be bound first, since fillChild adds its dots to it.
        fillChild();


    }

    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("orderId");
        if (Util.isNetAvaliable(this)) {
            getOrderInfo();
            // Removing before posting means a repeat call, such as the refresh from actionDone,
            // restarts the 3-second countdown instead of queuing a second jump.
            jumpHandler.removeCallbacks(jumpRunnable);
            jumpHandler.postDelayed(jumpRunnable, 3000);

        } else {
            // When offline, nothing is fetched and no automatic jump is scheduled, so the user
            // leaves through the back key or button.
            Util.toastMsg(this, R.string.net_error);
        }


    }

    private void fillChild() {
        // Each dot takes 11dp: a 7dp square plus a 2dp margin on each side. Screen width minus two
        // 9dp and two 5dp insets is divided by that. For example, a 360dp screen at density 1
        // gives (360 - 18 - 10) / 11 = 30 dots, and integer division drops the remainder.
        int childCount = (Util.getScreenWidth(this) - Util.dip2px(this, 9) * 2 - Util.dip2px(this, 5) * 2) / Util.dip2px(this, 11);

        for (int i = 0; i < childCount; i++) {
            View view = new View(this);
            view.setLayoutParams(new LinearLayout.LayoutParams(Util.dip2px(this, 7), Util.dip2px(this, 7)));
            LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) view.getLayoutParams();
            l.setMargins(Util.dip2px(this, 2), Util.dip2px(this, 2), Util.dip2px(this, 2), Util.dip2px(this, 2));
            view.setBackgroundResource(R.mipmap.piaozhikong_pic);
            content.addView(view);

        }
    }

    /**
     * 获取订单详情
     */
    private void getOrderInfo() {
        if (!Util.isEmpty(orderId)) {
            Loading.show(this, getResources().getString(R.string.loading_message));
            Map<String, String> params = new HashMap<>();
            params.put("orderId", "" + orderId);

            // Sent as the fixed value "640", not the measured screen width.
            params.put("deviceWidth", "640");



            new NR<UnPayOrderInfoBean>(new TypeReference<UnPayOrderInfoBean>() {
            }) {

                @Override
                public void success(UnPayOrderInfoBean result, String resultStr, int tag) {
                    super.success(result, resultStr, tag);
                    Loading.close();
                    if (result != null) {

                        // Views are filled only on the success status; any other status toasts the
                        // server's message.
                        if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                            movieName.setText(result.getOnlineTickets().getMovie().getMovieTitle());
                            movieAddress.setText(result.getOnlineTickets().getCinema().getCinemaName());
                            movieScore.setText(result.getOnlineTickets().getMovie().getRate() + "分");
                            movieTime.setText(Util.formatTimeYear(result.getOnlineTickets().getShowtime().getStartPlayTime()) + " " + result.getOnlineTickets().getHall().getHallName());
                            // The ticket key's "|"-separated parts go one per line, so "A|B" shows
                            // as two lines.
                            ticketCode.setText("" + result.getOnlineTickets().getTicketKey().replace("|", "\n"));
                            movieSeatName.setText(getSeatName(result.getOnlineTickets().getSeateNames()));

                            exchangeInfo.setText(""+result.getOnlineTickets().getExchangeInfo());
                            // If either conversion throws, the exception is printed and the
                            // remaining fields are still filled. A failure on the total also skips
                            // the service fee text.
                            try {
                                movieTotalAmount.setText("¥" + Util.changeF2Y(result.getOnlineTickets().getTotalPrice()));
                                movieServiceAmount.setText("包含服务费¥" + Util.changeF2Y(result.getOnlineTickets().getServiceFee()) + "元/张");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // An empty version description hides its view rather than leaving a
                            // blank gap.
                            if (!Util.isEmpty(result.getOnlineTickets().getShowtime().getVersionDesc()))
                                movieVersionDes.setText(result.getOnlineTickets().getShowtime().getVersionDesc());
                            else
                                movieVersionDes.setVisibility(View.GONE);
//商品

                            List<GoodsOrderBean> goodsOrderBeanList=result.getGoodsOrderList();
                            // Each goods order becomes its own PaySuccessGoodView, with this
                            // activity as the take listener, so a take tap comes back to take().
                            if (goodsOrderBeanList!=null){
                                if (goodsOrderBeanList.size()>0){
                                    for (GoodsOrderBean goodBean:goodsOrderBeanList){
                                        PaySuccessGoodView paySuccessGoodView=new PaySuccessGoodView(PaySuccessActivity.this);
                                        paySuccessGoodView.setData(goodBean);
                                        paySuccessGoodView.setOnTakeClick(PaySuccessActivity.this);
                                        paysuccess_goods_vip.addView(paySuccessGoodView);
                                    }
                                }
                            }

// vip

                            CardOrderBean cardOrderBean=result.getCardOrder();
                            // The card view is appended after any goods views and also gets the
                            // cinema name.
                            if (cardOrderBean!=null){
                                PaySuccessVipView paySuccessVipView=new PaySuccessVipView(PaySuccessActivity.this);
                                paySuccessVipView.setData(cardOrderBean,result.getOnlineTickets().getCinema().getCinemaName());
                                paysuccess_goods_vip.addView(paySuccessVipView);
                            }

                        } else {
                            Util.toastMsg(PaySuccessActivity.this, result.getRespMsg());
                        }

                    }
                }

                @Override
                public void fail(String resultStr, int tag) {
                    super.fail(resultStr, tag);
                    Loading.close();
                    // A failed request only toasts a generic message; the jump already scheduled
                    // in initData still fires.
                    Util.toastMsg(PaySuccessActivity.this, "获取订单状态失败");
                }
            }.url("https://acs.cinema.example:10080/api/order/GetOrderInfo").params(params).method(NR.Method.POST).doWork();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The pending jump is cancelled first, so CardsActivity does not open after the user has
        // left. Returning true consumes the key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jumpHandler.removeCallbacks(jumpRunnable);
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取多个座位号
     */
    private String getSeatName(List<String> list) {
        // The first seat stands alone and the second follows on the same line after eight spaces.
        // The third starts a new line and the fourth follows it after eight spaces. Entries from
        // the fifth on match no case and are dropped, so ["A1","A2","A3"] gives "A1
        // A2\nA3".
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            switch (i) {
                case 0:
                    buffer.append(list.get(i));
                    break;
                case 1:
                    buffer.append("        ").append(list.get(i));
                    break;
                case 2:
                    buffer.append("\n").append(list.get(i));
                    break;
                case 3:
                    buffer.append("        ").append(list.get(i));
                    break;
            }
        }
        return buffer.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order_confirm_back:
                // Same exit as the back key: cancel the timed jump, then return to MainActivity.
                jumpHandler.removeCallbacks(jumpRunnable);
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void take(GoodsOrderBean bean) {
        // Only one id is held, so a later take overwrites it before actionDone reads it.
        goodId=bean.getGoodsOrderId();
        InputCodeView inputCodeView=new InputCodeView(this);
        // Passes this activity as the IDone callback, the interface through which the entered code
        // reaches actionDone.
        inputCodeView.setRootView(findViewById(R.id.root),this);
        inputCodeView.showCodeView(inputCodeView);
    }

    @Override
    public void actionDone(String result) {
        Loading.show(this, "操作中,请稍后...");
        Map<String, String> map = new HashMap<>();
        // The request pairs the stored goods order id with the code the user typed.
        map.put("subGoodsOrderId", goodId);
        map.put("userCode", result);
        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {

            @Override
            public void success(NRResult result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result != null) {
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        // Re-running initData fetches the order again and restarts the 3-second
                        // jump timer.
                        initData(); //刷新界面
                    }
                    // The server message is toasted for both success and non-success statuses.
                    Util.toastMsg(PaySuccessActivity.this, "" + result.getRespMsg());
                }

            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                // On failure the loading dialog closes without any message.
                Loading.close();
            }

        }.url("https://acs.cinema.example:10080/api/cardPack/exchangeGoods").params(map).method(NR.Method.POST).doWork();

    }
}
