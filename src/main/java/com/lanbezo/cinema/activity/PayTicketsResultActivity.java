/*
 * Shows the result of a paid ticket order. It fills in the order, seat, price and snack details,
 * then polls the server every six seconds on a Timer thread until the ticket is issued, fails, or
 * the poll limit runs out. The data comes either from a serialized TicketSuccessTranslateBean in
 * the launching Intent or, when that is absent, from the order-info response, and both paths end
 * in optViewbyTranslateBean, which starts the polling. The Timer thread only stores ticket keys
 * and posts UI work through mHandler, where ticketSuccess, ticketFail, ticketTimeOut or
 * showNetError switch the layouts. After issuance the activity-goods request is retried through
 * myHandler, and snack orders in the goods list can be redeemed through takeGood, which then
 * refreshes the order info.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.google.zxing.WriterException;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.TicketResultGoodAdapter;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.GeneralPopTwoPopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.common.TakeGoodPopupwindow;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.HttpUtils;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CardOrderBean;
import com.lanbezo.cinema.model.GoodsOrderBean;
import com.lanbezo.cinema.model.OrderActivityGoods;
import com.lanbezo.cinema.model.SeatBean;
import com.lanbezo.cinema.model.ShowTimeBean;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.ModelUtil;
import com.lanbezo.cinema.util.PriceCardUtil;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.FullyLinearLayoutManager;
import com.lanbezo.cinema.view.InputCodeView;
import com.lanbezo.cinema.zxing.CodeCreator;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付（结算）结果
 */
public class PayTicketsResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Gets the generated QR bitmap as its background in ticketSuccess, not as an image source.
     */
    private View qrcode;
    /**
     * title is the page heading that ticketLoading, ticketSuccess, ticketFail, ticketTimeOut and
     * showNetError each overwrite with their own state text.
     */
    private TextView toindex, movieName, cinemaName, serial_umber, order_id, totalPrice, pay_time, ticketTotalPrice,
            title, ticket_viptype, qupiao_xinxi;
    private LinearLayout viewSeatName, open, ticket_detail_layout;
    private RelativeLayout loadingLayout, failLayout, ll_success_layout;
    private LinearLayout successLayout, ll_content;
    private TextView time, cinema_ting, ticketOriginalUnitPrice, ticketOriginalPrice, ticketCouponPrice, ticketCouponName;
    /**
     * Data for the whole screen. It stays null only until the order-info response builds it. Once
     * it is non-null, later getOrderInfo calls no longer re-render the page or start a second
     * polling timer.
     */
    TicketSuccessTranslateBean translateBean;
    /**
     * Read from the Intent and used only by getOrderInfo; when it is empty, order info is never
     * requested. The polling Task takes its id from translateBean instead.
     */
    private String orderId = "";
    /**
     * -1 while the result is unknown, 0 after ticketSuccess, 1 after ticketFail. The toindex click
     * uses it only to pick which analytics event to send.
     */
    private int isLPaySuccess = -1;
    /**
     * Built during field initialization on the thread that creates the activity, so runnables
     * posted from the Timer thread run on that thread's looper, where views may be touched.
     */
    private Handler mHandler = new Handler();
    /**
     * Replaced in each getOrderStatus call and cancelled through stop() on every final poll
     * outcome.
     */
    Timer timer;
    Task task;
    /**
     * Counts Task runs since getOrderStatus reset it. The Task gives up at 11.
     */
    private int loopCount = 0;
    /**
     * Written on the Timer thread before ticketSuccess is posted. Each "|" in it becomes a line
     * break on screen.
     */
    private String ticketKey = "";
    /**
     * Also written before ticketSuccess is posted, and encoded into the QR image.
     */
    private String cleanTicketKey = "";
    /**
     * Built once in initView and passed as the contact line to the fail and timeout popups.
     */
    private String LanbezoPhoneNumber;
    /**
     * Shown or hidden by the open button in onClick.
     */
    private View detail_layout;
    private TextView tv_open_text;
    private View open_icon;

    /**
     * Snack price block. optGoodPrice shows it only when the order has goods.
     */
    private View good_detail_layout;
    private TextView good_sell_price;
    private TextView good_sell_total_price;
    private TextView good_coupon_price;
    private TextView good_coupon_name;
    private TextView good_total_price;
    private View good_line;
    private View good_layout;

    private RecyclerView goods;
    /**
     * Both optGoodPrice and getOrderInfo write its data. The order-info response replaces whatever
     * list the Intent bean supplied.
     */
    private TicketResultGoodAdapter adapter;

    @Override
    public int getContentView() {
        return R.layout.activity_pay_result;
    }

    private TextView egg_info;
    /**
     * Container for the egg text. It is set INVISIBLE rather than GONE, so it keeps its space when
     * empty.
     */
    private View caidan_l;
    @Override
    public void initView() {
        qrcode = findViewById(R.id.qrcode);
        toindex = (TextView) findViewById(R.id.toindex);
        movieName = (TextView) findViewById(R.id.movie_name);
        time = (TextView) findViewById(R.id.time);
        cinemaName = (TextView) findViewById(R.id.cinema_name);
        cinema_ting = (TextView) findViewById(R.id.cinema_ting);
        viewSeatName = (LinearLayout) findViewById(R.id.view_seat_name);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        successLayout = (LinearLayout) findViewById(R.id.success_layout);
        serial_umber = (TextView) findViewById(R.id.serial_umber);
        failLayout = (RelativeLayout) findViewById(R.id.fail_layout);
        order_id = (TextView) findViewById(R.id.order_id);
        totalPrice = (TextView) findViewById(R.id.total_price);
        open = (LinearLayout) findViewById(R.id.open);
        ll_success_layout = (RelativeLayout) findViewById(R.id.ll_success_layout);
        pay_time = (TextView) findViewById(R.id.pay_time);

        ticket_detail_layout = (LinearLayout) findViewById(R.id.ticket_detail_layout);
        ticketOriginalUnitPrice = (TextView) findViewById(R.id.ticket_original_unit_price);
        ticketOriginalPrice = (TextView) findViewById(R.id.ticket_original_price);
        ticketCouponPrice = (TextView) findViewById(R.id.ticket_coupon_price);
        ticketCouponName = (TextView) findViewById(R.id.ticket_coupon_name);
        ticketTotalPrice = (TextView) findViewById(R.id.ticket_total_price);
        title = (TextView) findViewById(R.id.tv_page_title);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        good_viptype = (TextView) findViewById(R.id.good_viptype);
        ticket_viptype = (TextView) findViewById(R.id.ticket_viptype);
        qupiao_xinxi = (TextView) findViewById(R.id.qupiao_xinxi);

        detail_layout = getView(R.id.detail_layout);
        tv_open_text = (TextView) getView(R.id.tv_open_text);
        open_icon = findViewById(R.id.open_icon);

        good_detail_layout = getView(R.id.good_detail_layout);
        good_sell_price = (TextView) getView(R.id.good_sell_price);
        good_sell_total_price = (TextView) getView(R.id.good_sell_total_price);
        good_coupon_price = (TextView) getView(R.id.good_coupon_price);
        good_coupon_name = (TextView) getView(R.id.good_coupon_name);
        good_total_price = (TextView) getView(R.id.good_total_price);

        good_layout = getView(R.id.good_layout);
        good_line = getView(R.id.good_line);
        goods = (RecyclerView) findViewById(R.id.goods);
        // Nested scrolling is off, so the list moves with its parent instead of scrolling by
        // itself.
        goods.setNestedScrollingEnabled(false);
        goods.setLayoutManager(new FullyLinearLayoutManager(this));

        egg_info = (TextView) getView(R.id.egg_info);
        caidan_l = getView(R.id.caidan_l);
        LanbezoPhoneNumber = "客服电话：" + CApplication.getInstance().getLanbezoPhoneNumber() +
                " (" + CApplication.getInstance().getLanbezoPhoneNumberDesc() + ")";
        open.setOnClickListener(this);
        toindex.setOnClickListener(this);

        // Starts empty. Rows appear when optGoodPrice or the order-info response sets data.
        adapter = new TicketResultGoodAdapter(this);
        goods.setAdapter(adapter);
    }

    /**
     * Shows the card name of the first goods order only.
     */
    private TextView good_viptype;

    /**
     * Fills the snack section from translateBean's goods list and wires redemption for each row.
     * With a null or empty list it only hides the price block and leaves good_line and good_layout
     * as the layout declares them.
     */
    private void optGoodPrice() {
        if (translateBean.getGoodsOrderList() != null
                && translateBean.getGoodsOrderList().size() > 0) {
            // Only the first goods order's card name decides whether the card label is shown.
            if (Util.Companion.isEmpty(translateBean.getGoodsOrderList()
                    .get(0).getUsedCinemaCardName())) {
                good_viptype.setVisibility(View.GONE);
            } else {
                good_viptype.setVisibility(View.VISIBLE);
                good_viptype.setText(translateBean.getGoodsOrderList()
                        .get(0).getUsedCinemaCardName() + "");
            }

            good_line.setVisibility(View.VISIBLE);
            good_layout.setVisibility(View.VISIBLE);

            // Setting the listener replaces any earlier one, so repeated calls do not stack
            // callbacks.
            adapter.setOnGoodTakeListener(new TicketResultGoodAdapter.OnGoodTakeListener() {
                @Override
                public void take(String goods_order_id, boolean is4code, final String code) {

                    // Stored before either branch because takeGood reads the id from this field,
                    // not from a parameter. The popup path calls it later, on confirmation.
                    takeGoodId = goods_order_id;

                    // Orders that need a typed code open the input view. The others ask for
                    // confirmation and then redeem with an empty user code.
                    if (is4code){
                        showTakeView(code);
                    }else {
                        TakeGoodPopupwindow.showWindow(PayTicketsResultActivity.this,
                                getRootView(), new TakeGoodPopupwindow.OptListener() {
                                    @Override
                                    public void opt(TakeGoodPopupwindow epw, boolean opt) {
                                        if(opt) {
                                            takeGood("");
                                        }
                                    }
                                }, "" + code, "核销", "取消", true);
                    }
                }
            });

            // The price labels below are computed from the adapter's copy of the list just set
            // here.
            adapter.setData(translateBean.getGoodsOrderList());

            good_detail_layout.setVisibility(View.VISIBLE);

            // PriceCardUtil builds the unit-price and quantity text and the final total from the
            // same adapter data.
            good_sell_price.setText(""
                    + PriceCardUtil.getGoodPriceAndNum4Order(adapter.getData()));
            good_sell_total_price.setText(Util.Companion.getMoney() +
                    Util.Companion.changeF2Y(PriceCardUtil.getFinalGoodTotalPrice4Order(adapter.getData())));
            // Sums each order's discount. Example: discounts of 300 and 200 give 500, which is
            // then formatted with changeF2Y.
            double discount_price = 0;
            for (GoodsOrderBean goodsOrderBean :
                    adapter.getData()) {
                discount_price += goodsOrderBean.getTotalDiscount();
            }
            // A minus sign goes before the currency only for a positive sum. Zero shows as a plain
            // amount.
            if (discount_price > 0){
                good_coupon_price.setText("-" +  Util.Companion.getMoney() +
                        Util.Companion.changeF2Y(discount_price));
            }else {
                good_coupon_price.setText(Util.Companion.getMoney() +
                        Util.Companion.changeF2Y(discount_price));
            }

            // Sums each order's total price for the bottom line, independent of the discount sum
            // above.
            double total_price = 0;
            for (GoodsOrderBean goodsOrderBean :
                    adapter.getData()) {
                total_price += goodsOrderBean.getTotalPrice();
            }

            good_total_price.setText(Util.Companion.getMoney() +
                    Util.Companion.changeF2Y(total_price));

        } else {
            good_detail_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Sub-order id used as subGoodsOrderId by the next takeGood call.
     */
    private String takeGoodId;
    /**
     * The most recent code-entry view. takeGood dismisses it or clears its code depending on the
     * server status.
     */
    private InputCodeView inputCodeView;
    /**
     * Creates a fresh code-entry view each time. Its done callback sends the typed code to
     * takeGood, with the id already set in takeGoodId.
     */
    public void showTakeView(String code) {
        inputCodeView = new InputCodeView(this);
        inputCodeView.setRootView(new InputCodeView.IDone() {
            @Override
            public void actionDone(String result, int type, String id) {
                takeGood(result);
                Logger.Companion.e("dev","dev       result:"+result);
            }
        });
        inputCodeView.showCodeView(inputCodeView);
        inputCodeView.setTitle("",""+code);
    }

    /**
     * Posts a redemption for takeGoodId with the given user code. It maps the response status to a
     * toast or popup and refreshes order info so the row state updates.
     */
    private void takeGood(String code){

        // The network check runs before Loading.show, so an offline attempt never leaves a spinner
        // open.
        if (!Util.Companion.isNetAvaliable(this)){
            showGoodNetError();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        Loading.show(this, "");
        params.put("subGoodsOrderId", takeGoodId);
        params.put("userCode", code);

        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {
            @Override
            public void success(NRResult result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // A null result shows a generic failure and skips the order refresh below.
                if (result == null) {
                    Util.Companion.toastMsg(PayTicketsResultActivity.this, "核销失败");
                } else if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    // On success the code view is closed, if there is one, before the toast.
                    if (inputCodeView != null){
                        inputCodeView.dismiss();
                    }
                    Util.Companion.toastMsg(PayTicketsResultActivity.this, "核销成功");

                } else if (result.getRespStatus() == -603) {
                    // -603 keeps the input open and clears the code, so the user can type it
                    // again. The other failure statuses close the view.
                    if (inputCodeView != null){
                        inputCodeView.clearCode();
                    }
                    Util.Companion.toastMsg(PayTicketsResultActivity.this, "核销码错误，请重新输入");

                } else if (result.getRespStatus() == -605
                        || result.getRespStatus() == 1024) {
                    // -605 and 1024 share the same expired message.
                    if (inputCodeView != null){
                        inputCodeView.dismiss();
                    }
                    Util.Companion.toastMsg(PayTicketsResultActivity.this, "小卖已过期");
                } else if (result.getRespStatus() == -608) {
                    if (inputCodeView != null){
                        inputCodeView.dismiss();
                    }
                    Util.Companion.toastMsg(PayTicketsResultActivity.this, "小卖正在退款，无法核销");
                } else if (result.getRespStatus() == -609) {
                    if (inputCodeView != null){
                        inputCodeView.dismiss();
                    }
                    Util.Companion.toastMsg(PayTicketsResultActivity.this, "小卖已退款，无法核销");
                } else if (result.getRespStatus() == -1001){
                    // -1001 keeps the input open with a cleared code and shows a one-button popup
                    // instead of a toast.
                    if (inputCodeView != null){
                        inputCodeView.clearCode();
                    }
                    GeneralPopOnePopupwindow.showWindow(PayTicketsResultActivity.this, contentView, new GeneralPopOnePopupwindow.OptListener() {
                        @Override
                        public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                        }
                    },"核销失败，请稍后重试","确认","取消",false);
                } else {
                    // Any other status shows the server's own message.
                    Util.Companion.toastMsg(PayTicketsResultActivity.this, "" + result.getRespMsg());
                }
                // Every non-null response, success or not, reloads the order so the goods list
                // reflects the server state.
                if (result != null) {
                    getOrderInfo();
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                // On a transport failure there is no order refresh, only the connection popup.
                Loading.close();
                showGoodTimeOut();
            }
        }.url(Urls.INSTANCE.getURL_EXCHANGEGOODS())
                .params(params)
                .method(NR.Method.POST)
                .doWork();
    }

    /**
     * One-button notice used when the redemption request itself fails.
     */
    private void showGoodTimeOut() {
        GeneralPopOnePopupwindow.showWindow(this, getRootView(),
                new GeneralPopOnePopupwindow.OptListener() {
                    @Override
                    public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                    }
                }, "服务连接失败，请稍后重试", "确定", "", false);
    }

    /**
     * One-button notice used when takeGood finds no network.
     */
    private void showGoodNetError() {
        GeneralPopOnePopupwindow.showWindow(this, getRootView(),
                new GeneralPopOnePopupwindow.OptListener() {
                    @Override
                    public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                    }
                }, "网络已断开，请检查后重试", "确定", "", false);
    }
    /**
     * Reads the "translateBean" and "orderId" extras. If both are missing, nothing is rendered and
     * no polling starts, because getOrderInfo returns at once on an empty id.
     */
    @Override
    public void initData() {
        translateBean = (TicketSuccessTranslateBean) getIntent().getSerializableExtra("translateBean");
        orderId = getIntent().getStringExtra("orderId");

        // With a bean present, rendering and polling start immediately, and the order-info call
        // then only adds the egg, goods and pickup details.
        if (translateBean != null) {
            optViewbyTranslateBean();
        }
        getOrderInfo();
    }

    /**
     * Writes the bean into the header, seat and price views, then starts polling and renders the
     * snack section. getSeatList() must be non-null, because its size is read without a check.
     */
    private void optViewbyTranslateBean() {
        time.setText(Util.Companion.formatDateDayLabelTime(translateBean.getStartPlayTime()) + "  ("
                + translateBean.getVersionName() + " " + translateBean.getLanguage() + ")");
        movieName.setText("" + translateBean.getMovieName());
        cinemaName.setText("" + translateBean.getCinemaName());
        // Without a hall name, cinema_ting keeps whatever text the layout gives it.
        if (!Util.Companion.isEmpty(translateBean.getHallName())) {
            cinema_ting.setText("  (" + translateBean.getHallName() + ")");
        }
        // Seat tags are appended to viewSeatName without clearing it, so each call adds a new set.
        showSeatView(translateBean.getSeatList(), R.layout.activity_sheshitese_tag);
        // The unit price is multiplied by the seat count. Example: a price of 3500 with 2 seats
        // shows 3500 formatted "x2", and the line total is formatted from 7000.
        ticketOriginalUnitPrice.setText(
                Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getTicketOriginPrice()) + "x"
                        + translateBean.getSeatList().size());
        ticketOriginalPrice.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(
                translateBean.getTicketOriginPrice() * translateBean.getSeatList().size()));
        order_id.setText("超影订单号: " + translateBean.getOrderId());
        totalPrice.setText(
                "订单金额: " + Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getTotalPrice()));
        ticketTotalPrice.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getTicketTotalPrice()));
        // The coupon-name label is always blanked. The bean's ticketCouponName is not shown here.
        ticketCouponName.setText("");
        // As with snacks, only a positive coupon amount gets the leading minus.
        if (translateBean.getTicketCouponPrice() > 0) {
            ticketCouponPrice.setText("-" + Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getTicketCouponPrice()));
        } else {
            ticketCouponPrice.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getTicketCouponPrice()));
        }

        // A payTime of 0 hides the label instead of formatting time zero.
        if (Util.Companion.isEmpty(translateBean.getPayTime())
                || translateBean.getPayTime() == 0) {
            pay_time.setVisibility(View.GONE);
        } else {
            pay_time.setVisibility(View.VISIBLE);
            pay_time.setText("付款时间: " + Util.Companion.formatTimeYearChinese(translateBean.getPayTime()));
        }

        if (Util.Companion.isEmpty(translateBean.getTicketVipName())) {
            ticket_viptype.setVisibility(View.GONE);
        } else {
            ticket_viptype.setVisibility(View.VISIBLE);
            ticket_viptype.setText("" + translateBean.getTicketVipName());
        }

        // Every rendering path reaches this call, so this is where the status polling always
        // begins.
        getOrderStatus();
        optGoodPrice();
    }

    /**
     * 座位标签设置
     *
     * @param seatStr
     */
    private void showSeatView(List<SeatBean> seatStr, int resouceId) {
        for (SeatBean seat : seatStr) {
            // Each seat gets its own inflated TextView with an 8 dp right margin.
            TextView view = (TextView) LayoutInflater.from(this).inflate(resouceId, null, false);
            ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            ((LinearLayout.LayoutParams) params).rightMargin = Util.Companion.dip2px(this, 8);
            view.setLayoutParams(params);
            view.setText(seat.getSeatName());
            viewSeatName.addView(view);
        }
    }

    /**
     * 出票成功
     */
    private void ticketSuccess() {
        // Runs on mHandler's thread after the Task has cancelled the timer, reading the keys the
        // Task stored.
        isLPaySuccess = 0;
        // translateBean is already set here, so this refresh does not restart polling.
        getOrderInfo();
        loadingLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.GONE);
        ll_success_layout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.VISIBLE);
        title.setText("出票成功");
        Util.Companion.toastMessage(this, "出票成功");
        serial_umber.setText(ticketKey.replace("|", "\n"));
        // The QR side is 120 dp converted to pixels. On WriterException only the stack trace is
        // printed and the QR view keeps its previous background.
        try {
            qrcode.setBackgroundDrawable(
                    new BitmapDrawable(CodeCreator.createQRCode(cleanTicketKey, Util.Companion.dip2px(this, 120), Util.Companion.dip2px(this, 120))));
        } catch (WriterException e) {
            e.printStackTrace();
        }
        // The home button is enabled only once polling has reached a result.
        toindex.setEnabled(true);
        toindex.setTextColor(getResources().getColor(R.color.ppcolour));
    }

    /**
     * Initial polling state: only the loading layout is visible, and the home button is greyed out
     * and disabled.
     */
    private void ticketLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        failLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.GONE);
        ll_success_layout.setVisibility(View.GONE);
        title.setText("正在出票");
        toindex.setEnabled(false);
        toindex.setTextColor(getResources().getColor(R.color.lincolour));
    }

    /**
     * 出票失败
     */
    private void ticketFail() {
        // Marks the result as failed, reloads the order and offers a two-button popup. The first
        // button goes to seat selection, the second only logs an event.
        isLPaySuccess = 1;
        getOrderInfo();
        loadingLayout.setVisibility(View.GONE);
        failLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);
        ll_success_layout.setVisibility(View.GONE);
        toindex.setEnabled(true);
        toindex.setTextColor(getResources().getColor(R.color.ppcolour));
        title.setText("出票失败");
        GeneralPopTwoPopupwindow.showWindow(PayTicketsResultActivity.this, ll_content,
                new GeneralPopTwoPopupwindow.OptListener() {
                    @Override
                    public void opt(GeneralPopTwoPopupwindow epw, boolean opt) {
                        if (opt) {
                            MobclickAgent.onEvent(PayTicketsResultActivity.this, "Ticket2");
                            Intent intent = new Intent(PayTicketsResultActivity.this, ChooseSeatActivity.class);
                            // CLEAR_TOP with NEW_TASK reuses an existing seat-selection screen in
                            // the stack and drops the screens above it. This screen also finishes
                            // itself.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            MobclickAgent.onEvent(PayTicketsResultActivity.this, "Ticket3");
                        }
                    }
                }, "出票失败", "抱歉，您的订单没有订购成功。", "退款将在7个工作日内返还，注意查收。", LanbezoPhoneNumber, "重新选座", "取消", true);
    }

    /**
     * Unlike success or failure, the layouts are left unchanged, so the loading view stays under
     * the popup.
     */
    private void ticketTimeOut() {
        toindex.setEnabled(true);
        toindex.setTextColor(getResources().getColor(R.color.ppcolour));
        getOrderInfo();
        title.setText("网络延迟");
        GeneralPopTwoPopupwindow.showWindow(PayTicketsResultActivity.this, ll_content,
                new GeneralPopTwoPopupwindow.OptListener() {
                    @Override
                    public void opt(GeneralPopTwoPopupwindow epw, boolean opt) {
                        MobclickAgent.onEvent(PayTicketsResultActivity.this, "Ticket5");
                        // The popup's only button always leads home, whatever opt is.
                        onClick(toindex);
                    }
                }, "网络延迟", "当前网络环境不佳，出票会延迟一段时间。", "出票结果，稍后会短信通知您。", LanbezoPhoneNumber, "返回首页", "", false);
    }

    /**
     * Shown when the Task finds no network. It does not reload order info. Its buttons lead to the
     * order list or home.
     */
    private void showNetError() {
        toindex.setEnabled(true);
        toindex.setTextColor(getResources().getColor(R.color.ppcolour));
        title.setText("网络异常");
        GeneralPopOnePopupwindow.showWindow(this, ll_content, new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                if (opt) {
                    Intent intent = new Intent(PayTicketsResultActivity.this, MyOrdersActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    onClick(toindex);
                }
            }
        }, "网络已断开。请检查后进入\"我的-订单\"查看出票结果", "查看订单", "返回首页", true);
    }

    /**
     * Empty, so the back button does not close the screen. onKeyDown also consumes KEYCODE_BACK
     * before this is reached.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Handles only the detail toggle and the home button. Any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open:
                // The detail panel's visibility is the toggle state. The icon and label are
                // switched to match it.
                if (detail_layout.getVisibility() == View.GONE) {
                    detail_layout.setVisibility(View.VISIBLE);
                    open_icon.setBackgroundResource(R.drawable.screenings_close_btn);
                    tv_open_text.setText("收起");
                } else {
                    detail_layout.setVisibility(View.GONE);
                    open_icon.setBackgroundResource(R.drawable.open_close_btn);
                    tv_open_text.setText("详情");
                }
                break;

            case R.id.toindex:
                // The analytics event depends on the final result. While the result is still
                // unknown (-1), no event is sent.
                if (isLPaySuccess == 0) {
                    MobclickAgent.onEvent(this, "Ticket1");
                } else if (isLPaySuccess == 1) {
                    MobclickAgent.onEvent(this, "Ticket4");
                }
                Intent intent = new Intent(this, MainActivity.class);
                // Clears the stack above the main screen and finishes this one, so back cannot
                // return to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }


    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    /**
     * Fetches the order details for orderId. It shows the egg count and pickup text, fills the
     * goods adapter, and builds and renders translateBean if none came in the Intent.
     */
    private void getOrderInfo() {
        if (Util.Companion.isEmpty(orderId)) {
            return;
        }
        Loading.show(this, getResources().getString(R.string.loading_message));
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId + "");
        // The device width is always sent as the constant "640", not the real screen width.
        params.put("deviceWidth", "640");

        new NR<UnPayOrderInfoBean>(new TypeReference<UnPayOrderInfoBean>() {
        }) {
            @Override
            public void success(UnPayOrderInfoBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                // The egg line shows only when the movie's hasEgg is exactly 1. A missing tickets
                // or movie object hides it too.
                if (result.getOnlineTickets() == null || result.getOnlineTickets().getMovie() == null || result.getOnlineTickets().getMovie().getHasEgg() != 1){
                    caidan_l.setVisibility(View.INVISIBLE);
                }else {
                    // The count is formatted with %s, so any numeric type prints as plain text.
                    egg_info.setText(String.format("片尾%s个彩蛋",result.getOnlineTickets().getMovie().getEggCount()));
                    caidan_l.setVisibility(View.VISIBLE);
                }

                // Only the first response for a screen without a bean renders the page and starts
                // polling. Later refreshes skip this.
                if (translateBean == null) {
                    translateBean = ModelUtil.createPayTicketsResultTranslateBean(result);
                    optViewbyTranslateBean();
                }

                Loading.close();
                // The server's goods list replaces the adapter data. Price labels written by
                // optGoodPrice are not recomputed from it.
                adapter.setData(result.getGoodsOrderList());
                adapter.setLoadingSuccess();
                if (result.getOnlineTickets() == null
                        || Util.Companion.isEmpty(result.getOnlineTickets().getExchangeInfo())) {
                    qupiao_xinxi.setVisibility(View.GONE);
                } else {
                    qupiao_xinxi.setVisibility(View.VISIBLE);
                    qupiao_xinxi.setText(result.getOnlineTickets().getExchangeInfo());
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                // A failed load only closes the spinner. Nothing is retried.
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_GETORDERINFO())
                .params(params)
                .method(NR.Method.POST)
                .doWork();
    }

    /**
     * 获取订单状态
     */
    private void getOrderStatus() {
        // Shows the loading state and schedules Task on a new timer. loopCount is reset first, so
        // the 11-run limit counts from this call.
        ticketLoading();
        loopCount = 0;
        // true makes the timer thread a daemon, so it does not keep the process alive by itself.
        timer = new Timer(true);
        task = new Task(translateBean.getOrderId() + "");
        // The first run starts at once and later runs follow every 6000 ms. Runs at 0, 6, …, 60 s
        // make the 11th run fall at about 60 s.
        timer.schedule(task, 0, 6000);
    }


    /**
     * Cancels the whole timer, so no further runs are scheduled and its thread can end.
     */
    private void stop() {
        timer.cancel();
    }

    /**
     * Asks whether the issued order earned an activity reward. It opens the reward screen when
     * there is a share fee, or retries through myHandler while the grant is pending.
     */
    private void getOrderActivityGoods() {
        if (translateBean != null) {
            // The local orderId shadows the field and comes from translateBean, which matches the
            // id the Task polled.
            final String orderId = translateBean.getOrderId();
            Map<String, Object> params = new HashMap<>();

            params.put("orderId", orderId + "");

            new NR<OrderActivityGoods>(new TypeReference<OrderActivityGoods>() {
            }) {
                @Override
                public void success(OrderActivityGoods result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        // With a grant involved, the screen opens only after the grant succeeds
                        // and the fee is positive. A grant that has not succeeded yet schedules
                        // another try.
                        if (result.isHasActivityGrant()) {
                            if (result.isGrantSuccess()) {
                                if (result.getShareRedpackFee() > 0) {
                                    turn2Activity(orderId, result);
                                }
                            } else {
                                // Each pending answer adds one round and asks myHandler to call
                                // again in 10 s.
                                roundNum++;
                                myHandler.sendEmptyMessageDelayed(1012, 10000);
                            }
                        } else {
                            // Without a grant, a positive share fee alone is enough to open the
                            // reward screen.
                            if (result.getShareRedpackFee() > 0) {
                                turn2Activity(orderId, result);
                            }
                        }
                    }
                }

                @Override
                public void fail(String resultStr, long tag) {
                    // Failures are ignored and do not schedule a retry.
                    super.fail(resultStr, tag);
                }
            }.url(Urls.INSTANCE.getURL_GETORDER_ACTIVITY_GOODS())
                    .params(params)
                    .method(NR.Method.POST)
                    .doWork();
        }
    }

    /**
     * Never reset, so the round limit covers the whole life of this screen.
     */
    private int roundNum = 0;
    // Polls the activity goods again until the round limit is reached
    private Handler myHandler =  new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: after the 6th pending answer roundNum is 6, so the loop stops. That makes 6
            // requests in total: the first call plus 5 delayed retries about 10 s apart.
            if (roundNum >= 6){
                Loading.close();
                myHandler.removeMessages(1012);
            }else {
                getOrderActivityGoods();
            }
        }
    };

    /**
     * Opens the reward screen on top of this one without finishing it, passing the response as
     * "bean" and the order id.
     */
    private void turn2Activity(String orderId, OrderActivityGoods result) {
        Intent intent = new Intent(this, ActivitySuccessActivity.class);
        intent.putExtra("bean", result);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_open);
    }

    /**
     * Cancels only the current Task. The Timer thread stays until stop() is called.
     */
    private void taskCancel() {
        task.cancel();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the result screen cannot be left while the ticket is pending or
        // afterwards. The way out is through the home button or popup actions.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One poll of the order status, run on the Timer thread. UI changes are always posted to
     * mHandler, never made directly.
     */
    private class Task extends TimerTask {
        private String orderId;

        public Task(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void run() {
            // Counted before any checks, so runs that hit a network error or an unparsable
            // response also use up the limit.
            loopCount++;
            if (!Util.Companion.isNetAvaliable(PayTicketsResultActivity.this)) {
                Loading.close();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showNetError();
                    }
                });
                // cancel() stops this task and stop() ends the timer itself.
                cancel();
                stop();
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("orderId", orderId);
                // HttpUtils.doPost returns the body as a string on this Timer thread. An empty
                // result falls straight through to the limit check.
                String result = HttpUtils.doPost(Urls.INSTANCE.getURL_ORDERCYCLE(), params);
                if (!Util.Companion.isEmpty(result)) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        // A final status is considered only when respStatus and payStatus are both
                        // 1. Any other combination counts as still pending.
                        if (jsonObject.optInt("respStatus") == 1 && jsonObject.optInt("payStatus") == 1) {
                            if (jsonObject.optInt("orderStatus") == 30) {
                                // The keys are stored before ticketSuccess is posted, because that
                                // method reads them from the fields.
                                ticketKey = jsonObject.optString("ticketKey");
                                cleanTicketKey = jsonObject.optString("cleanTicketKey");
                                Loading.close();
                                cancel();
                                stop();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ticketSuccess();
                                        getOrderActivityGoods();
                                    }
                                });
                                // Returning skips the limit check, so a success on the 11th run
                                // never also posts a timeout.
                                return;
                            } else if (jsonObject.optInt("orderStatus") == 40) {
                                // Status 40 is treated as failure. No ticket keys are stored for
                                // it.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ticketFail();
                                    }
                                });
                                Loading.close();
                                cancel();
                                stop();
                                return;
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed body is only logged and counts as a pending run.
                        e.printStackTrace();
                    }
                }
                // With 6-second spacing and a first run at 0 s, this ends polling at about 60 s if
                // no final status arrived.
                if (loopCount >= 11) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ticketTimeOut();
                        }
                    });
                    Loading.close();
                    cancel();
                    stop();
                }
            }
        }
    }

    /**
     * Serializable carrier for the screen's order data. It arrives as the "translateBean" Intent
     * extra or is built by ModelUtil from the order-info response.
     */
    public static class TicketSuccessTranslateBean implements Serializable{
        /**
         * Polled by the Task and used for the activity-goods request and the order-number label.
         */
        private String orderId;
        private long cinemaId;
        /**
         * 0 hides the pay-time label.
         */
        private long payTime;
        private String cleanTicketKey;
        private String ticketKey;
        private String cinemaName, versionName, movieName, language;
        private String hallName;
        /**
         * Its size is the ticket count used for the original-price line, so it must not be null
         * when rendered.
         */
        private List<SeatBean> seatList;
        /**
         * A positive value is shown with a leading minus. Zero or negative values are shown as is.
         */
        private double ticketCouponPrice;
        /**
         * Defaults to an empty string. The activity blanks its coupon-name label regardless.
         */
        private String ticketCouponName = "";
        private CardOrderBean cardOrder;
        private double ticketTotalPrice;
        private double ticketOriginPrice;
        /**
         * Shown as the order amount after formatting with changeF2Y.
         */
        private double totalPrice;//总价
        private int orderShowStatus;
        private double latitude;
        private double longitude, dlatitude, dlongitude;
        private String cinemaAddress;
        private ShowTimeBean showTimeBean;
        private double priceService;
        private double priceBasic;
        /**
         * Formatted for the header together with the version and language names.
         */
        private long startPlayTime;
        private List<String> phoneNumberList;
        private String ticketVipName;
        private long shareRedpackFee;
        /**
         * Drives the snack section in optGoodPrice. A null or empty list hides the snack price
         * block.
         */
        private List<GoodsOrderBean> goodsOrderList;

        private String exchangeInfo;

        private long payEndTime;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public long getPayTime() {
            return payTime;
        }

        public void setPayTime(long payTime) {
            this.payTime = payTime;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public int getOrderShowStatus() {
            return orderShowStatus;
        }

        public void setOrderShowStatus(int orderShowStatus) {
            this.orderShowStatus = orderShowStatus;
        }

        public String getTicketVipName() {
            return ticketVipName;
        }

        public void setTicketVipName(String ticketVipName) {
            this.ticketVipName = ticketVipName;
        }

        public double getLatitude() {
            return latitude;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public double getDlatitude() {
            return dlatitude;
        }

        public void setDlatitude(double dlatitude) {
            this.dlatitude = dlatitude;
        }

        public double getDlongitude() {
            return dlongitude;
        }

        public void setDlongitude(double dlongitude) {
            this.dlongitude = dlongitude;
        }

        public String getCinemaAddress() {
            return cinemaAddress;
        }

        public void setCinemaAddress(String cinemaAddress) {
            this.cinemaAddress = cinemaAddress;
        }

        public String getCleanTicketKey() {
            return cleanTicketKey;
        }

        public void setCleanTicketKey(String cleanTicketKey) {
            this.cleanTicketKey = cleanTicketKey;
        }

        public String getTicketKey() {
            return ticketKey;
        }

        public void setTicketKey(String ticketKey) {
            this.ticketKey = ticketKey;
        }

        public double getTicketTotalPrice() {
            return ticketTotalPrice;
        }

        public void setTicketTotalPrice(double ticketTotalPrice) {
            this.ticketTotalPrice = ticketTotalPrice;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public void setTotalPrice(double totalPrice) {
            this.totalPrice = totalPrice;
        }

        public String getCinemaName() {
            return cinemaName;
        }

        public void setCinemaName(String cinemaName) {
            this.cinemaName = cinemaName;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getMovieName() {
            return movieName;
        }

        public void setMovieName(String movieName) {
            this.movieName = movieName;
        }

        public List<SeatBean> getSeatList() {
            return seatList;
        }

        public void setSeatList(List<SeatBean> seatList) {
            this.seatList = seatList;
        }

        public String getHallName() {
            return hallName;
        }

        public void setHallName(String hallName) {
            this.hallName = hallName;
        }

        public double getTicketOriginPrice() {
            return ticketOriginPrice;
        }

        public void setTicketOriginPrice(double ticketOriginPrice) {
            this.ticketOriginPrice = ticketOriginPrice;
        }

        public String getTicketCouponName() {
            return ticketCouponName;
        }

        public void setTicketCouponName(String ticketCouponName) {
            this.ticketCouponName = ticketCouponName;
        }

        public double getTicketCouponPrice() {
            return ticketCouponPrice;
        }

        public void setTicketCouponPrice(double ticketCouponPrice) {
            this.ticketCouponPrice = ticketCouponPrice;
        }

        public ShowTimeBean getShowTimeBean() {
            return showTimeBean;
        }

        public void setShowTimeBean(ShowTimeBean showTimeBean) {
            this.showTimeBean = showTimeBean;
        }

        public double getPriceService() {
            return priceService;
        }

        public void setPriceService(double priceService) {
            this.priceService = priceService;
        }

        public double getPriceBasic() {
            return priceBasic;
        }

        public void setPriceBasic(double priceBasic) {
            this.priceBasic = priceBasic;
        }

        public long getCinemaId() {
            return cinemaId;
        }

        public void setCinemaId(long cinemaId) {
            this.cinemaId = cinemaId;
        }

        public long getStartPlayTime() {
            return startPlayTime;
        }

        public void setStartPlayTime(long startPlayTime) {
            this.startPlayTime = startPlayTime;
        }

        public List<String> getPhoneNumberList() {
            return phoneNumberList;
        }

        public void setPhoneNumberList(List<String> phoneNumberList) {
            this.phoneNumberList = phoneNumberList;
        }

        public long getShareRedpackFee() {
            return shareRedpackFee;
        }

        public void setShareRedpackFee(long shareRedpackFee) {
            this.shareRedpackFee = shareRedpackFee;
        }

        public List<GoodsOrderBean> getGoodsOrderList() {
            return goodsOrderList;
        }

        public void setGoodsOrderList(List<GoodsOrderBean> goodsOrderList) {
            this.goodsOrderList = goodsOrderList;
        }

        public CardOrderBean getCardOrder() {
            return cardOrder;
        }

        public void setCardOrder(CardOrderBean cardOrder) {
            this.cardOrder = cardOrder;
        }
        public String getExchangeInfo() {
            return exchangeInfo;
        }

        public void setExchangeInfo(String exchangeInfo) {
            this.exchangeInfo = exchangeInfo;
        }

        public long getPayEndTime() {
            return payEndTime;
        }

        public void setPayEndTime(long payEndTime) {
            this.payEndTime = payEndTime;
        }

        public int getHasEgg() {
            return hasEgg;
        }

        public void setHasEgg(int hasEgg) {
            this.hasEgg = hasEgg;
        }

        public int getEggCount() {
            return eggCount;
        }

        public void setEggCount(int eggCount) {
            this.eggCount = eggCount;
        }

        /**
         * The screen reads its egg details from the order-info response, not from these two
         * fields.
         */
        private int hasEgg = 0;
        private int eggCount;

    }
}
