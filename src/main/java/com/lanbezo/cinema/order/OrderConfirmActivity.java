/*
 * Runs the order confirmation screen: it reads the showtime, seats and unit price passed in its
 * Intent, shows the film and showtime details, and keeps a running total made of four parts:
 * tickets, cinema card, goods and red packet discount. The card, goods and red packet pickers are
 * opened with startActivityForResult, and onActivityResult folds their choices back into those
 * totals and into the JSON arrays sent with the order. Every change recomputes the same
 * expression, ticketsAllPrice + goodsAllPrice + vipAllPrice - redPacketWorth, so the four fields
 * must stay in one price scale. Submitting posts the order, then a Timer-driven Task polls its
 * status until the seat lock succeeds (opening payment), fails, or six polls pass.
 */
package com.lanbezo.cinema.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Activity.BaseActivity;
import com.lanbezo.cinema.Activity.ChooseSeatActivity;
import com.lanbezo.cinema.Activity.PayMethodActivity;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.MainPagerAdapter;
import com.lanbezo.cinema.adapter.SeatingInfoAdapter;
import com.lanbezo.cinema.common.CustomDialog;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.HttpUtils;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CardListBean;
import com.lanbezo.cinema.model.CinemaCardListBean;
import com.lanbezo.cinema.model.FilmInfoBean;
import com.lanbezo.cinema.model.GoodListBean;
import com.lanbezo.cinema.model.GoodResultBean;
import com.lanbezo.cinema.model.MemberPriceBean;
import com.lanbezo.cinema.model.OrderCreateBean;
import com.lanbezo.cinema.model.PriceBean;
import com.lanbezo.cinema.model.RedPacketBean;
import com.lanbezo.cinema.model.RedPacketListBean;
import com.lanbezo.cinema.model.SeatBean;
import com.lanbezo.cinema.model.ShowTimeDetialBean;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.OrderConfirmGoodView;
import com.lanbezo.cinema.view.ScrollLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for checking a seat selection before it becomes an order. The fields below hold shared
 * mutable state that the network callbacks, the result handlers and the polling task all read and
 * overwrite.
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    private String showtimeId;
    private String seatIds;
    private String name;
    private ShowTimeDetialBean showTimeDetialBean;
    private long startTime;
    private TextView movieName, totalAmount, orderTotalAmount, timeAndHallName, seatName, score, imax, basePrice,
            vipCardName, vipCardInfo, vipCardPrice, vipCardLength, vipCardAddress, vipTotalamount, goodInfo,
            tv_vip_days, redPacketNum, infoTag;
    private TextView address, vipTagName, cardname;
    private ImageView back;
    private LinearLayout ll_order_confirm_vip, ll_order_confirm_have_vip, ll_have_vip_days,
            ll_redpacket_content;
    private LinearLayout ll_order_confirm_product, ll_order_confirm_goods, ll_order_confirm_redpacket;
    private TextView servicePrice;
    private Button btn_buy_vip;
    private Button submit;
    /**
     * Id of the user's own card chosen by getUserShaperCardId; -1 means no card with the
     * showtime's cinemaCardId was found, which also leaves the days row clickable for buying one.
     */
    private long cardId = -1;
    /**
     * Smallest positive validity end time seen while choosing cardId; -1 means nothing has been
     * picked yet, so the first positive candidate always wins.
     */
    private long shortTime = -1;
    /**
     * Entries of the form "goodsId-num" built from the chosen goods; sent both to the red packet
     * query and to CreateOrder, and replaced with a new array whenever the goods choice changes.
     */
    private JSONArray goodArray = new JSONArray();
    /**
     * Ids of the selected red packets; rebuilt from scratch by showRedPacketContent so it always
     * matches the rendered list.
     */
    private JSONArray redPacketArray = new JSONArray();
    /**
     * Gates the cancel-order dialog in onKeyDown; while false, Back goes to the default handling.
     */
    private boolean isHasOrder = false;
    /**
     * Number of status polls made by Task; reset to 0 each time polling starts, and the sixth poll
     * ends polling.
     */
    private int count = 0;
    Handler mHandler = new Handler();
    Task task;
    Timer timer;
    /**
     * Ticket total at the base unit price (seat count times single_price); used to restore
     * ticketsAllPrice when a card is removed.
     */
    private double price = 0;
    private View rl_order_confirm_vip, vipTag, iv_vipdays_arrow;
    private List<GoodListBean> goodLists = new ArrayList<>();
    private List<SeatBean> seatBeanList;
    /**
     * Card id used to price goods and red packets; starts from the static value on
     * SeatingInfoAdapter and is replaced by the card the user picks, or reset when one is removed.
     */
    private long cinemaCardId = SeatingInfoAdapter.cinemaCardId;
    /**
     * Id of the card item picked in the card screen; -1 means none, and it is sent as 0 in that
     * case.
     */
    private long clickItemId = -1;
    /**
     * Goods list last returned by the goods picker; compared with each new result to decide
     * whether goods-type red packets must be dropped.
     */
    private List<GoodListBean> selectData = new ArrayList<>();
    private int goodNum = 0;
    private double selectGoodPrice = 0;
    private List<RedPacketBean> redPacketList = new ArrayList<>();
    private List<RedPacketBean> selectRedPacketData = new ArrayList<>();
    /**
     * Set when the red packets cover the whole order; then the displayed total is forced to
     * changeF2Y(1) and the flag is passed to the red packet picker.
     */
    private boolean isBelowZero = false;
    /**
     * The four parts of the total. They are always combined as tickets + goods + card -
     * redPacketWorth, so each must be kept in the same scale as the others.
     */
    private double ticketsAllPrice = 0;
    private double vipAllPrice = 0;
    private double goodsAllPrice = 0;
    private double redPacketWorth = 0;
    private ScrollLayout scrollLayout;

    /**
     * Reads the Intent extras and fills the header. It writes into views, so it relies on initView
     * having assigned them first. The service price is parsed from a string extra and kept in
     * firstServicePrice so it can be shown again after a card is removed. It ends by loading film
     * info and choosing the user's card, and that call in turn starts the goods and red packet
     * requests.
     */
    @Override
    public void initData() {
        showtimeId = getIntent().getStringExtra("showtimeId");
        seatIds = getIntent().getStringExtra("seatIds");
        startTime = getIntent().getLongExtra("start_time", 0);
        showTimeDetialBean = (ShowTimeDetialBean) getIntent().getSerializableExtra("ShowTimeDetialBean");
        address.setText(MainPagerAdapter.currentMovieName);
        if (showTimeDetialBean != null) {
            movieName.setText("" + showTimeDetialBean.getMovie().getMovieTitle());
            timeAndHallName.setText(Util.formatTimeYearChinese(startTime) + " " + showTimeDetialBean.getHall()
                    .getHallName());
            // parseSelectedSeat also sets seatBeanList, price and ticketsAllPrice, so it must run
            // before any later price refresh that reads them.
            seatName.setText(parseSelectedSeat());
            try {
                basePrice.setText("¥" + Util.changeF2Y(getIntent().getDoubleExtra("single_price", 0)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!Util.isEmpty(getIntent().getStringExtra("service_price"))) {
                String servicePrices = getIntent().getStringExtra("service_price");
                try {
                    servicePrice.setText("含服务费" + Util.changeF2Y(Double.parseDouble(servicePrices)) + "元/张");
                    firstServicePrice = Double.parseDouble(servicePrices);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        getFilmInfo(MainPagerAdapter.movieId);
        getUserShaperCardId();
    }

    /**
     * Service price per ticket taken from the "service_price" extra; stays 0 if that extra is
     * empty or cannot be parsed.
     */
    private double firstServicePrice;

    /**
     * Binds the views and click listeners. The page is registered with CApplication here and
     * removed again in onDestroy.
     */
    @Override
    public void initView() {
        CApplication.getInstance().putThisPage(this);
        movieName = (TextView) getView(R.id.tv_moviename);
        totalAmount = (TextView) getView(R.id.tv_totalamount);
        orderTotalAmount = (TextView) getView(R.id.tv_order_totalamount);
        timeAndHallName = (TextView) getView(R.id.tv_movietime);
        seatName = (TextView) getView(R.id.tv_seatname);
        vipTag = getView(R.id.ll_vip_tag);
        vipTagName = (TextView) getView(R.id.tv_vip_tag_name);
        score = (TextView) getView(R.id.tv_moviescore);
        imax = (TextView) getView(R.id.tv_moviemax);
        basePrice = (TextView) getView(R.id.tv_movie_baseamount);
        servicePrice = (TextView) getView(R.id.tv_movie_serviceamount);
        address = (TextView) getView(R.id.tv_movie_addr);
        btn_buy_vip = (Button) getView(R.id.btn_buy_vip);
        ll_order_confirm_vip = (LinearLayout) getView(R.id.ll_order_confirm_vip);
        ll_order_confirm_have_vip = (LinearLayout) getView(R.id.ll_order_confirm_have_vip);
        ll_have_vip_days = (LinearLayout) getView(R.id.ll_order_confirm_vipdays);
        tv_vip_days = (TextView) getView(R.id.tv_vip_days);
        cardname = (TextView) getView(R.id.tv_cards);
        vipCardName = (TextView) getView(R.id.view_vip_card_name);
        vipCardInfo = (TextView) getView(R.id.view_vip_card_info);
        vipCardPrice = (TextView) getView(R.id.view_vip_card_price);
        vipCardLength = (TextView) getView(R.id.view_vip_card_length);
        vipCardAddress = (TextView) getView(R.id.view_vip_card_address);
        vipTotalamount = (TextView) getView(R.id.tv_vip_totalamount);
        back = (ImageView) getView(R.id.iv_order_confirm_back);
        rl_order_confirm_vip = getView(R.id.rl_order_confirm_vip);
        goodInfo = (TextView) getView(R.id.tv_order_confirm_goodnum);
        iv_vipdays_arrow = getView(R.id.iv_vipdays_arrow);
        ll_order_confirm_product = (LinearLayout) getView(R.id.ll_order_confirm_product);
        ll_order_confirm_goods = (LinearLayout) getView(R.id.ll_order_confirm_goods);
        ll_order_confirm_redpacket = (LinearLayout) getView(R.id.ll_order_confirm_redpacket);
        ll_redpacket_content = (LinearLayout) getView(R.id.ll_redpacket_content);
        redPacketNum = (TextView) getView(R.id.tv_order_confirm_redpacket_num);
        infoTag = (TextView) getView(R.id.tv_order_tip);
        scrollLayout = (ScrollLayout) getView(R.id.scroll_layout);
        back.setOnClickListener(this);
        btn_buy_vip.setOnClickListener(this);
        rl_order_confirm_vip.setOnClickListener(this);
        ll_order_confirm_product.setOnClickListener(this);
        ll_order_confirm_redpacket.setOnClickListener(this);
        submit = (Button) getView(R.id.submit);
        submit.setOnClickListener(this);
        // The buy-card panel appears only when the cinema sells at least one card and the user
        // holds none; otherwise it keeps its layout default.
        if (CApplication.cinemaCardBean.getCinemaCardList() != null && CApplication.cinemaCardBean.getCinemaCardList()
                .size() > 0) {
            ll_order_confirm_vip.setVisibility(CApplication.userCardList == null || CApplication.userCardList.size
                    () == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.layout_activity_order_confirm;
    }

    /**
     * Among the user's cards whose cinemaCardId equals SeatingInfoAdapter.cinemaCardId, picks the
     * one that expires first. A card with an empty item list stands for itself. Otherwise, among
     * its items with a positive end time, the smallest end time wins: items ending at 300 and 200
     * give shortTime 200 and that item's id and name. If a card is found it is shown in the tag
     * and its days are looked up; if not, the days row opens the card screen. Goods and red packet
     * lists are requested either way.
     */
    private void getUserShaperCardId() {
        for (CardListBean bean : CApplication.userCardList) {
            List<CinemaCardListBean> cardListBeen = bean.getCinemaCardItemList();
            if (cardListBeen != null) {
                // Cards whose item list is null are skipped entirely, even if their id matches.
                if (bean.getCinemaCardId() == SeatingInfoAdapter.cinemaCardId) {
                    if (cardListBeen.size() == 0) {
                        shortTime = bean.getCardValidEndTime();
                        cardId = bean.getCinemaCardId();
                        name = bean.getCinemaCardName();
                    } else {
                        for (CinemaCardListBean card : cardListBeen) {
                            if (card.getCardValidEndTme() > 0) {
                                if (shortTime == -1) {
                                    shortTime = card.getCardValidEndTme();
                                    cardId = card.getCinemaCardItemId();
                                    name = card.getCardName();
                                } else if (shortTime > card.getCardValidEndTme()) {
                                    shortTime = card.getCardValidEndTme();
                                    cardId = card.getCinemaCardItemId();
                                    name = card.getCardName();
                                }
                            }
                        }
                    }
                }
            }
        }
        Logger.e("LM", "筛选出来的卡  " + cardId);
        if (cardId != -1) {
            vipTag.setVisibility(View.VISIBLE);
            iv_vipdays_arrow.setVisibility(View.INVISIBLE);
            vipTagName.setText(name + "");
            cardname.setText(name + "");
            getVipDays(name + "");
            getGoodList();
        } else {
            vipTag.setVisibility(View.GONE);
            iv_vipdays_arrow.setVisibility(View.VISIBLE);
            ll_have_vip_days.setOnClickListener(this);
            getGoodList();
        }
        getRedPacketInfo();
    }

    /**
     * Shows how many days remain on every user card whose name equals the given name and whose end
     * time is positive. The row is hidden only when the user card list exists and is empty. For
     * example, an end time 3 days ahead of the current time gives the number of days returned by
     * Util.changeMillsToDays for that difference, followed by "天".
     */
    private void getVipDays(String cardname) {
        if (CApplication.userCardList != null && CApplication.userCardList.size() == 0) {
            ll_have_vip_days.setVisibility(View.GONE);
            return;
        }
        for (CardListBean bean : CApplication.userCardList) {
            if (bean.getCinemaCardName().equals(cardname)) {
                if (bean.getCardValidEndTime() > 0) {
                    try {
                        ll_have_vip_days.setVisibility(View.VISIBLE);
                        tv_vip_days.setText(Util.changeMillsToDays(bean.getCardValidEndTime() -
                                System.currentTimeMillis()) + "天");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Fills the purchased-card panel from the cinema's card catalogue, but only while that panel
     * is visible. It matches the item id and requires a positive end time field; with no match the
     * panel keeps its old text.
     */
    private void showVipInfo(long cardItemId) {
        if (ll_order_confirm_have_vip.getVisibility() == View.VISIBLE) {
            for (CardListBean bean : CApplication.cinemaCardBean.getCinemaCardList()) {
                for (CinemaCardListBean cinemaCardListBean : bean.getCinemaCardItemList()) {
                    if (cinemaCardListBean.getCinemaCardItemId() == cardItemId && cinemaCardListBean
                            .getCardValidEndTme() > 0) {
                        vipCardName.setText(cinemaCardListBean.getCardName());
                        vipCardInfo.setText(cinemaCardListBean.getMemo());
                        try {
                            vipCardPrice.setText("¥" + Util.changeF2Y(cinemaCardListBean.getPrice()));
                            vipCardLength.setText("有效期" + cinemaCardListBean.getValidDayCount() + "天");
                            vipCardAddress.setText(CApplication.cinemaCardBean.getCinema().getCinemaName());
                            vipTotalamount.setText("¥" + Util.changeF2Y(cinemaCardListBean.getPrice()));
                            vipTagName.setText("" + cinemaCardListBean.getCardName());
                            vipTag.setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the order with the seats, the card ids, the goods entries and the red packet ids. The
     * loading dialog stays open on success, because the polling task closes it. Any non-success
     * status shows a message and returns to ChooseSeatActivity with CLEAR_TOP, finishing this
     * screen, so the user has to pick seats again.
     */
    private void createOrder() {
        Loading.show(OrderConfirmActivity.this, "正在锁座，请稍后...", false);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("showtimeId", "" + showtimeId);
        params.put("seatIds", "" + seatIds);
        params.put("supplierId", "1");
        params.put("deviceWidth", "640");
        params.put("cinemaCardId", cinemaCardId);
        // An unchosen card item (-1) is sent as 0.
        params.put("cinemaCardItemId", clickItemId == -1 ? 0 : clickItemId);
        params.put("goodsIdAndCountList", goodArray);
        params.put("redPacketIds", redPacketArray);
        new NR<OrderCreateBean>(new TypeReference<OrderCreateBean>() {
        }) {
            @Override
            public void success(OrderCreateBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    // The returned order id is not the end of the flow: the seat lock is confirmed
                    // only by polling its status.
                    getOrderStatus(result.getOrderId());
                    Logger.e("aaron", "aaron     result :" + resultStr);
                } else if (result.getRespStatus() == -33) {
                    Util.toastMsg(OrderConfirmActivity.this, "还有订单需要支付");
                    Loading.close();
                    Intent intent = new Intent(OrderConfirmActivity.this, ChooseSeatActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } else {
                    Util.toastMsg(OrderConfirmActivity.this, result.getRespMsg());
                    Loading.close();
                    Intent intent = new Intent(OrderConfirmActivity.this, ChooseSeatActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url("http://api.cinema-tickets.example:10080/api/order/CreateOrder")
                .params(params)
                .method(NR.Method.POST)
                .doWork();
    }

    CustomDialog dialog;

    /**
     * Back asks whether to cancel the order only while isHasOrder is true. The positive button,
     * labelled "否", just closes the dialog; the negative one, labelled "是", cancels unPayOrderId.
     * Any other key, or Back with no order, goes to the default handling and returns its result.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && isHasOrder) {
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("是否取消订单");
            builder.setTitle("");
            builder.setPositiveButton("否", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("是", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    cancelOrder(unPayOrderId);
                }
            });
            CustomDialog dialog = builder.create();
            dialog.show();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Starts polling for the order's status on a daemon Timer. The first check runs after 5 s and
     * then every 10 s, so Task's sixth run, which stops polling, comes about 55 s after this call.
     */
    private void getOrderStatus(String orderId) {
        count = 0;
        timer = new Timer(true);
        task = new Task(orderId);
        // 5秒后开始，每10秒查询一次
        timer.schedule(task, 5000, 10000);
    }

    /**
     * Cancels the whole Timer, so no further Task runs happen. A new Timer is created on the next
     * getOrderStatus.
     */
    private void stop() {
        timer.cancel();
    }

    /**
     * Opens payment for the locked order. The price is parsed back from the displayed total, after
     * the "¥" is removed, and multiplied by 100; a label of "¥45.00" sends 4500.0. An empty order
     * id opens nothing.
     */
    private void lockSeatSuccess(String orderId) {
        if (!Util.isEmpty(orderId)) {
            Intent payIntent = new Intent(OrderConfirmActivity.this, PayMethodActivity.class);
            payIntent.putExtra("orderId", orderId);
            payIntent.putExtra("price", Double.valueOf(orderTotalAmount.getText().toString().replace("¥", "")) *
                    100);
            startActivity(payIntent);
        }
    }

    /**
     * Routes clicks. The three card entry points share one card screen (request 0) and pass the
     * current clickItemId. Goods use request 1 and red packets request 2. The red packet screen
     * receives every part of the price and the seat and goods counts so it can judge which packets
     * fit. Submit checks the network before creating the order.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_order_confirm_back:
                finish();
                break;
            case R.id.btn_buy_vip:
            case R.id.ll_order_confirm_vipdays:
            case R.id.rl_order_confirm_vip:
                // 购买影城会员卡
                Intent intent = new Intent(this, VipActivity.class);
                intent.putExtra("isOrderConfrim", true);
                intent.putExtra("clickItemId", clickItemId);
                startActivityForResult(intent, 0);
                break;
            case R.id.ll_order_confirm_product:
                Intent intents = new Intent(this, ProductSelectActivity.class);
                intents.putExtra("goodList", (Serializable) goodLists);
                intents.putExtra("cinemaCardId", cinemaCardId);
                startActivityForResult(intents, 1);
                break;
            case R.id.ll_order_confirm_redpacket:
                Intent packetIntent = new Intent(this, RedPacketSelectActivity.class);
                packetIntent.putExtra("redPacketList", (Serializable) redPacketList);
                packetIntent.putExtra("selectRedPacket", (Serializable) selectRedPacketData);
                packetIntent.putExtra("cinemaCardId", cinemaCardId);
                // seatBeanList is set by parseSelectedSeat; this line needs it to be non-null.
                packetIntent.putExtra("ticketsNum", seatBeanList.size());
                packetIntent.putExtra("goodNum", goodNum);
                packetIntent.putExtra("orderNum", 1);//订单列表数目
                packetIntent.putExtra("isBelowZero", isBelowZero);
                packetIntent.putExtra("ticketPrice", ticketsAllPrice);//票总价格
                packetIntent.putExtra("vipPrice", vipAllPrice);//会员卡价格
                packetIntent.putExtra("goodPrice", goodsAllPrice);//小吃价格
                startActivityForResult(packetIntent, 2);
                break;
            case R.id.submit:
                if (Util.isNetAvaliable(this)) {
                    createOrder();
                } else {
                    Util.toastMsg(this, R.string.net_error);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the selected seats, sets the base ticket total, and builds a label with two seat names
     * per line. Only the first four seats are written: three seats A, B, C give "A       B" then a
     * line break and "C", and a fifth seat is skipped by the default case. An empty or missing
     * list gives "" and leaves the totals at 0.
     */
    private String parseSelectedSeat() {
        String seatNames = "";
        seatBeanList = (List<SeatBean>) getIntent().getSerializableExtra("selectSeat");
        if (seatBeanList != null && seatBeanList.size() > 0) {
            double singlePrice = getIntent().getDoubleExtra("single_price", 0);
            // For example, three seats at a single_price of 4000 give price and ticketsAllPrice of
            // 12000, and both total labels show changeF2Y(12000).
            price = seatBeanList.size() * singlePrice;
            ticketsAllPrice = price;
            try {
                totalAmount.setText("¥" + Util.changeF2Y(seatBeanList.size() * singlePrice));
                orderTotalAmount.setText("¥" + Util.changeF2Y(seatBeanList.size() * singlePrice));
            } catch (Exception e) {
                e.printStackTrace();
            }
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < seatBeanList.size(); i++) {
                switch (i) {
                    case 0:
                        sb.append(seatBeanList.get(i).getSeatName());
                        break;
                    case 1:
                        sb.append("       ").append(seatBeanList.get(i).getSeatName());
                        break;
                    case 2:
                        sb.append("\n").append(seatBeanList.get(i).getSeatName());
                        break;
                    case 3:
                        sb.append("       ").append(seatBeanList.get(i).getSeatName());
                        break;
                    default:
                        break;
                }
            }
            seatNames = sb.toString();
        }
        return seatNames;
    }

    /**
     * Order id used by the cancel dialog; cancelOrder receives whatever it holds when "是" is
     * pressed.
     */
    private String unPayOrderId;

    /**
     * Asks the server to cancel the order. A success shows a confirmation and closes the
     * activity-level dialog field if it is set; any other status shows the server message, and a
     * transport failure shows a fixed failure message.
     */
    private void cancelOrder(String orderId) {
        Loading.show(OrderConfirmActivity.this, "取消订单中", false);
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", "" + orderId);
        params.put("deviceWidth", "640");
        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {
            @Override
            public void success(NRResult result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                Logger.e("aaron", "aaron     " + resultStr);
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    Util.toastMsg(OrderConfirmActivity.this, "取消订单成功");
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                } else {
                    Util.toastMsg(OrderConfirmActivity.this, result.getRespMsg());
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.toastMsg(OrderConfirmActivity.this, "取消订单失败");
            }
        }.url("http://api.cinema-tickets.example:10080/api/order/CancelOrder")
                .params(params)
                .method(NR.Method.POST)
                .doWork();
    }

    /**
     * Opens payment for an existing unpaid order with its id, total price and pay end time; an
     * empty order id does nothing.
     */
    private void payOrder(UnPayOrderInfoBean bean) {
        if (!Util.isEmpty(bean.getOrderId())) {
            Intent payIntent = new Intent(OrderConfirmActivity.this, PayMethodActivity.class);
            payIntent.putExtra("orderId", bean.getOrderId());
            payIntent.putExtra("price", bean.getTotalPrice());
            payIntent.putExtra("endTime", bean.getPayEndTime());
            startActivity(payIntent);
        }
    }

    /**
     * Loads the film's rating and version. The version tag is hidden when the version is empty.
     * The loading dialog opened here is closed on both success and failure.
     */
    private void getFilmInfo(long id) {
        Loading.show(OrderConfirmActivity.this, getString(R.string.loading_message));
        Map<String, String> params = new HashMap<String, String>();
        params.put("movieId", "" + id);
        params.put("width", "640");
        new NR<FilmInfoBean>(new TypeReference<FilmInfoBean>() {
        }) {
            @Override
            public void success(FilmInfoBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                Logger.e("LM", "电影详情返回  " + resultStr);
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    score.setText(result.getRate() + "分");
                    if (Util.isEmpty(result.getVersion())) {
                        imax.setVisibility(View.GONE);
                    } else {
                        imax.setVisibility(View.VISIBLE);
                        imax.setText(result.getVersion());
                    }
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url("http://api.cinema-tickets.example:10080/api/movie/getMovie")
                .params(params)
                .method(NR.Method.POST)
                .doWork();
    }

    /**
     * Polls the order status once per run on the Timer's thread. It uses a blocking
     * HttpUtils.doPost call instead of NR. Toasts and finish are posted through mHandler so they
     * run on the thread that created it.
     */
    private class Task extends TimerTask {

        private String orderId;

        public Task(String orderId) {
            this.orderId = orderId;
        }

        public void run() {
            // The counter is raised before the request, so a run that gets no usable answer still
            // counts toward the limit of six.
            count++;
            // 去轮询获取订单状态
            Map<String, String> params = new HashMap<String, String>();
            params.put("orderId", orderId);
            String result = HttpUtils.doPost("http://api.cinema-tickets.example:10080/api/order/GetOrderStatus",
                    params);
            if (!Util.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The order status is read only when respStatus is 1. An empty reply or
                    // invalid JSON skips to the count check below.
                    if (jsonObject.optInt("respStatus") == 1) {
                        // A status of 10 with payStatus 0 is handled as a successful lock and
                        // opens payment with the order id from the reply. Both the task and the
                        // Timer are then cancelled, so no further poll runs.
                        if (jsonObject.optInt("orderStatus") == 10 && jsonObject.optInt("payStatus") == 0) {
                            lockSeatSuccess(jsonObject.optString("orderId"));
                            Loading.close();
                            cancel();
                            stop();
                        } else if (jsonObject.optInt("orderStatus") == 20) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    Util.toastMsg(OrderConfirmActivity.this, "锁座失败");
                                    finish();
                                }
                            });

                            Loading.close();
                            cancel();
                            stop();
                            finish();
                        } else if (-33 == jsonObject.optInt("respStatus")) {
                            mHandler.post(new Runnable() {
                                public void run() {
                                    Util.toastMsg(OrderConfirmActivity.this, "您还有订单未支付");
                                    finish();
                                }
                            });

                            Loading.close();
                            cancel();
                            stop();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // After six polls with no final result the lock is reported as failed and polling
            // stops. A run that already stopped polling on its sixth call can still reach this
            // check.
            if (count == 6) {
                mHandler.post(new Runnable() {
                    public void run() {
                        Util.toastMsg(OrderConfirmActivity.this, "锁座失败");
                        finish();
                    }
                });
                Loading.close();
                cancel();
                stop();
            }
            Logger.e("aaron", "aaron    result :" + result);
        }
    }

    /**
     * Loads the goods sold for this cinema, card and showtime, and keeps the list in goodLists for
     * the goods picker. The "choose goods" row is hidden when goods are already shown or the list
     * is empty, and shown otherwise. Nothing happens without showTimeDetialBean or when the list
     * is null.
     */
    private void getGoodList() {
        if (showTimeDetialBean != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("cinemaId", "" + showTimeDetialBean.getCinema().getCinemaId());
            params.put("cinemaCardId", "" + cinemaCardId);
            params.put("showtimeId", "" + showtimeId);
            new NR<GoodResultBean>(new TypeReference<GoodResultBean>() {
            }) {
                @Override
                public void success(GoodResultBean result, String resultStr, int tag) {
                    super.success(result, resultStr, tag);
                    Logger.e("LM", "小吃列表返回数据  " + resultStr);
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        List<GoodListBean> goodList = result.getGoodsList();
                        if (goodList != null) {
                            // goodLists is replaced by the reference in the reply, so later
                            // pickers receive the newest list.
                            goodLists = goodList;
                            goodInfo.setText(String.format("%s种卖品供您选择", goodList.size() + ""));
                            if (ll_order_confirm_goods.getChildCount() > 0) {
                                ll_order_confirm_product.setVisibility(View.GONE);
                            } else {
                                if (goodList.size() == 0) {
                                    ll_order_confirm_product.setVisibility(View.GONE);
                                } else {
                                    ll_order_confirm_product.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }

                @Override
                public void fail(String resultStr, int tag) {
                    super.fail(resultStr, tag);
                }
            }.url("http://api.cinema-tickets.example:10080/api/goods/getValidGoodsListByCinemaId")
                    .params(params)
                    .method(NR.Method.POST)
                    .doWork();
        }
    }

    /**
     * Applies the result of a picker, chosen by result code: 100 sets or clears a bought card, 101
     * replaces the goods, 102 drops the card choice, and 103 replaces the red packets. A null
     * Intent is ignored, so leaving a picker without a result changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // A positive cardItemId means a card was bought here: the purchased-card panel
            // replaces the buy panel, its price becomes vipAllPrice, and goods and tickets are
            // repriced at that card's member rates.
            if (resultCode == 100) {
                long cardItemId = data.getLongExtra("cardItemId", -1);
                if (cardItemId != -1) {
                    ll_order_confirm_have_vip.setVisibility(View.VISIBLE);
                    ll_order_confirm_vip.setVisibility(View.GONE);
                    ll_have_vip_days.setVisibility(View.GONE);
                    double cardPrice = data.getDoubleExtra("cardPrice", 0);
                    // Local value, separate from the field; it is compared with the old field
                    // value below before being stored.
                    long clickItemId = data.getLongExtra("clickItemId", -1);
                    cinemaCardId = data.getLongExtra("cinemaCardId", -1);
                    // cardPrice is multiplied by 100 to match the scale of the other totals it is
                    // added to.
                    vipAllPrice = cardPrice * 100;
                    // Changing the card item invalidates type-3 red packets, the ones counted
                    // against the card price. The comparison must happen before this.clickItemId
                    // is overwritten below.
                    if (selectRedPacketData.size() > 0) {
                        if (this.clickItemId != clickItemId) {
                            optionRedpacket(3);
                        }
                    }
                    this.clickItemId = clickItemId;
                    //获取对有效的卡
                    showVipInfo(cardItemId);
                    getGoodList();
                    getRedPacketInfo();
                    //刷新金额，包括总价和票数变化
                    try {
                        orderTotalAmount.setText("¥" + Util.changeF2Y(ticketsAllPrice + goodsAllPrice + vipAllPrice -
                                redPacketWorth));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reprices the selected goods and the tickets at the new card's member prices,
                    // then recomputes the total.
                    refreshGoodView(cinemaCardId);
                    //会员卡会改变红包使用张数，选择会员卡时候，需要清除已选的红包
                } else {
                    // No card item came back: the buy panel returns and cinemaCardId falls back to
                    // the static value from SeatingInfoAdapter.
                    ll_order_confirm_have_vip.setVisibility(View.GONE);
                    ll_order_confirm_vip.setVisibility(View.VISIBLE);
                    cinemaCardId = SeatingInfoAdapter.cinemaCardId;
                    if (selectRedPacketData.size() > 0) {
                        if (this.clickItemId != this.clickItemId) {
                            optionRedpacket(3);
                        }
                    }
                    getGoodList();
                    getRedPacketInfo();
                }
            } else if (resultCode == 101) {
                // This list is shadowed by a local of the same name. The click listeners below
                // capture this local, not the field.
                List<GoodListBean> selectData = (List<GoodListBean>) data.getSerializableExtra("selectGood");
                double goodPrice = data.getDoubleExtra("totalPrice", 0);
                // A total of 0 is treated as "no goods": the goods views are cleared and the
                // choose row comes back.
                if (goodPrice == 0) {//未选择小吃时，显示点击选择小吃
                    ll_order_confirm_goods.removeAllViews();
                    ll_order_confirm_goods.setVisibility(View.GONE);
                    ll_order_confirm_product.setVisibility(View.VISIBLE);
                }
                try {
                    goodsAllPrice = goodPrice;
                    orderTotalAmount.setText("¥" + Util.changeF2Y(ticketsAllPrice + goodsAllPrice + vipAllPrice -
                            redPacketWorth));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // Rebuilds the goods views and goodArray from the new selection. goodNum becomes
                // the sum of the quantities; goodsId 12 with num 2 and goodsId 7 with num 1 give
                // entries "12-2" and "7-1" and a goodNum of 3.
                if (selectData != null && selectData.size() > 0 && goodPrice > 0) {
                    ll_order_confirm_product.setVisibility(View.GONE);
                    ll_order_confirm_goods.setVisibility(View.VISIBLE);
                    ll_order_confirm_goods.removeAllViews();
                    // A single good gets one view with both the header and the total shown, and
                    // its header reopens the goods picker with the current selection and price.
                    if (selectData.size() == 1) {//只有一个小吃时，自己添加样式和点击事件
                        final OrderConfirmGoodView view = new OrderConfirmGoodView(this, selectData.get(0), true,
                                true);
                        ll_order_confirm_goods.addView(view);
                        goodArray = new JSONArray();
                        goodNum = 0;
                        goodArray.put(selectData.get(0).getGoodsId() + "-" + selectData.get(0).getNum());
                        goodNum += selectData.get(0).getNum();
                        if (view.getTitleLayout() != null) {
                            view.getTitleLayout().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intents = new Intent(OrderConfirmActivity.this, ProductSelectActivity
                                            .class);
                                    intents.putExtra("goodList", (Serializable) goodLists);
                                    intents.putExtra("cinemaCardId", cinemaCardId);
                                    intents.putExtra("selectGood", (Serializable) selectData);
                                    intents.putExtra("goodPrice", goodsAllPrice);
                                    startActivityForResult(intents, 1);
                                }
                            });
                        }
                    } else {
                        goodArray = new JSONArray();
                        goodNum = 0;
                        for (int i = 0; i < selectData.size(); i++) {
                            goodArray.put(selectData.get(i).getGoodsId() + "-" + selectData.get(i).getNum());
                            goodNum += selectData.get(i).getNum();
                            OrderConfirmGoodView view;
                            // In a list of several goods, the first view holds the header that
                            // reopens the picker, the last view shows the overall goodsAllPrice,
                            // and dividers are hidden on every view but the first.
                            if (i == 0) {
                                view = new OrderConfirmGoodView(this, selectData.get(i), true, false);
                                if (view.getTitleLayout() != null) {
                                    view.getTitleLayout().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intents = new Intent(OrderConfirmActivity.this,
                                                    ProductSelectActivity.class);
                                            intents.putExtra("goodList", (Serializable) goodLists);
                                            intents.putExtra("cinemaCardId", cinemaCardId);
                                            intents.putExtra("selectGood", (Serializable) selectData);
                                            intents.putExtra("goodPrice", goodsAllPrice);
                                            startActivityForResult(intents, 1);
                                        }
                                    });
                                }
                            } else if (i == selectData.size() - 1) {
                                view = new OrderConfirmGoodView(this, selectData.get(i), false, true);
                                view.goneLine();
                                if (view.getPriceView() != null) {
                                    try {
                                        view.getPriceView().setText("¥" + Util.changeF2Y(goodsAllPrice));
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            } else {
                                view = new OrderConfirmGoodView(this, selectData.get(i), false, false);
                                view.goneLine();
                            }
                            ll_order_confirm_goods.addView(view);
                        }
                    }
                    // If the selection differs from the last one, type-4 red packets, the ones
                    // counted against goods, are removed. compareList sorts both lists in place.
                    if (selectData.size() > 0) {
                        if (!compareList(this.selectData, selectData)) {
                            optionRedpacket(4);
                        }
                    }
                    this.selectData = selectData;
                } else {
                    // With no usable selection the goods entries and count are cleared. The list
                    // is still compared, so a change drops the goods-type red packets.
                    goodArray = new JSONArray();
                    goodNum = 0;
                    ll_order_confirm_product.setVisibility(View.VISIBLE);
                    if (!compareList(this.selectData, selectData)) {
                        optionRedpacket(4);
                    }
                    this.selectData = selectData;
                }
                // Red packets depend on the goods entries, so the available list is fetched again
                // after every goods change.
                getRedPacketInfo();
            } else if (resultCode == 102) {
                // Result 102 stores the returned item id; -1 means the card choice was dropped,
                // which removes the card-type red packets and resets the card price to 0.
                clickItemId = data.getLongExtra("clickItemId", -1);
                long cardItemId = data.getLongExtra("cinemaCardId", -1);
                vipTag.setVisibility(View.GONE);
                if (clickItemId == -1) {
                    try {
                        if (selectRedPacketData.size() >= 0) {
                            optionRedpacket(3);
                        }
                        // A cinemaCardId extra of -2 reprices goods with card id 0. cinemaCardId
                        // is reset to 0 only when the user holds no matching card (cardId is -1).
                        if (cardItemId == -2) {
                            refreshGoodView(0);
                            if (cardId == -1) {
                                cinemaCardId = 0;
                            }
                        }
                        vipAllPrice = 0;
                        // Ticket prices go back to the base amounts captured in initData,
                        // overriding whatever refreshGoodView set above.
                        ticketsAllPrice = price;
                        basePrice.setText("¥" + Util.changeF2Y(getIntent().getDoubleExtra("single_price", 0)));
                        servicePrice.setText("含服务费" + Util.changeF2Y(firstServicePrice) + "元/张");
                        totalAmount.setText("¥" + Util.changeF2Y(ticketsAllPrice));
                        orderTotalAmount.setText("¥" + Util.changeF2Y(ticketsAllPrice + goodsAllPrice + vipAllPrice -
                                redPacketWorth));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    ll_order_confirm_vip.setVisibility(View.VISIBLE);
                    ll_order_confirm_have_vip.setVisibility(View.GONE);
                    // A user who already holds cards sees the days row instead of the buy panel.
                    if (CApplication.userCardList != null && CApplication.userCardList.size() > 0) {
                        ll_have_vip_days.setVisibility(View.VISIBLE);
                        ll_order_confirm_vip.setVisibility(View.GONE);
                    }
                    getRedPacketInfo();
                }
            } else if (resultCode == 103) {
                Logger.e("LM", "选择红包结果....");
                // Result 103 replaces the selected red packets and also the full list, so the
                // flags set in the picker are kept for resetData.
                List<RedPacketBean> dataList = (List<RedPacketBean>) data.getSerializableExtra("selectRedPacket");
                redPacketList = (List<RedPacketBean>) data.getSerializableExtra("redPacketList");
                if (dataList != null) {
                    selectRedPacketData = dataList;
                    showRedPacketContent(dataList);
                } else {
                    // No selection clears the ids sent with the order and hides the discount view.
                    // redPacketWorth and the total keep their last values.
                    redPacketArray = new JSONArray();
                    scrollLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    //移除选择的红包
    private void optionRedpacket(int redpacketType) {
        // Removes every selected red packet of the given type and re-renders the list, which also
        // recomputes redPacketWorth, redPacketArray and the total. Type 3 is dropped when the card
        // changes and type 4 when the goods change.
        Iterator<RedPacketBean> iterator = selectRedPacketData.iterator();
        while (iterator.hasNext()) {
            RedPacketBean bean = iterator.next();
            if (bean.getRedPacketType() == redpacketType) {
                iterator.remove();
            }
        }
        showRedPacketContent(selectRedPacketData);
    }

    //刷新小吃价格
    private void refreshGoodView(long cinemaCardId) {
        // Reprices the shown goods for a card id and stores the new goods total. Child view i is
        // assumed to belong to selectData item i. The last view's price field receives the sum.
        // With id -1 or no goods views the goods total becomes 0. It always finishes by repricing
        // the tickets with the same id.
        double goodPrice = 0;
        try {
            if (cinemaCardId != -1 && ll_order_confirm_goods.getChildCount() > 0) {
                if (selectData != null) {
                    TextView unitPrice, prices = null;
                    for (int i = 0; i < selectData.size(); i++) {
                        OrderConfirmGoodView goodView = (OrderConfirmGoodView) ll_order_confirm_goods.getChildAt(i);
                        unitPrice = goodView.getUnitPriceView();
                        prices = goodView.getPriceView();
                        // The unit price is formatted, parsed back, scaled by 100 and formatted
                        // again, so the label is built from the text form of changeF2Y's output.
                        unitPrice.setText("¥" + Util.changeF2Y(Double.valueOf(Util.changeF2Y(getGoodPrice
                                (selectData.get(i), cinemaCardId))) * 100));
                        goodPrice += getGoodPrice(selectData.get(i), cinemaCardId) * selectData.get(i).getNum();
                    }
                    if (prices != null) {
                        prices.setText("¥" + Util.changeF2Y(Double.valueOf(Util.changeF2Y(goodPrice)) * 100));
                    }
                }
            }
            goodsAllPrice = goodPrice;
            orderTotalAmount.setText("¥" + Util.changeF2Y(ticketsAllPrice + goodsAllPrice + vipAllPrice -
                    redPacketWorth));
            refreshTicketsPrice(cinemaCardId, goodPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取单个小吃商品价格，区分会员与非会员
    private double getGoodPrice(GoodListBean goodListBean, long cinemaCardId) {
        // Starts from basic plus service price and switches to member plus service price for an
        // entry whose card id matches; if several match, the last one wins. As a side effect the
        // bean's price is set to the result divided by 100. For example, basic 1500 with service
        // 200 gives 1700, and a member price of 1200 with service 200 gives 1400 and a bean price
        // of 14.0.
        double price = goodListBean.getPriceData().getPriceBasic() + goodListBean.getPriceData().getPriceService();
        List<MemberPriceBean> memberPricebeanList = goodListBean.getPriceData().getMemberPriceList();
        if (memberPricebeanList != null && memberPricebeanList.size() > 0) {
            for (MemberPriceBean mpb : memberPricebeanList) {
                if (mpb.getCinemaCardId() == cinemaCardId) {
                    price = mpb.getMemberPrice() + mpb.getServicePrice();
                }
            }
        }
        goodListBean.setPrice(price / 100);
        return price;
    }

    //刷新电影票价格
    private void refreshTicketsPrice(long cinemaCardId, double goodPrice) {
        // Sets the unit and total ticket prices for a card id using the showtime's price list, the
        // same way getGoodPrice does. The service label always shows the base service price, even
        // when a member price applies. For example, 2 seats at a member price of 3000 plus service
        // 500 give a ticketsAllPrice of 7000.
        if (showTimeDetialBean != null) {
            PriceBean priceBean = showTimeDetialBean.getShowtime().getPriceList();
            List<MemberPriceBean> memberPricebeanList = priceBean.getMemberPriceList();
            double ticketPrice = priceBean.getPriceBasic() + priceBean.getPriceService();
            double serPrice = priceBean.getPriceService();
            for (MemberPriceBean memberPriceBean : memberPricebeanList) {
                if (memberPriceBean.getCinemaCardId() == cinemaCardId) {
                    ticketPrice = memberPriceBean.getMemberPrice() + memberPriceBean.getServicePrice();
                }
            }
            try {
                basePrice.setText("¥" + Util.changeF2Y(ticketPrice));
                servicePrice.setText("含服务费" + Util.changeF2Y(serPrice) + "元/张");
                totalAmount.setText("¥" + Util.changeF2Y(Double.valueOf(Util.changeF2Y(seatBeanList.size() *
                        ticketPrice)) * 100));
                ticketsAllPrice = seatBeanList.size() * ticketPrice;
                orderTotalAmount.setText("¥" + Util.changeF2Y(ticketsAllPrice + goodsAllPrice + vipAllPrice -
                        redPacketWorth));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    //获取商品信息红包列表
    private void getRedPacketInfo() {
        // Asks which red packets fit the current cinema, card item and goods, and shows the red
        // packet row only when at least one comes back. The label reads "重新选择" if packets are
        // already selected and "请选择" otherwise. The goodArray sent is whatever it holds when the
        // call is made.
        if (showTimeDetialBean != null) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("cinemaId", "" + showTimeDetialBean.getCinema().getCinemaId());
            params.put("cardItemId", clickItemId == -1 ? 0 : clickItemId);
            params.put("goodsIdAndCountList", goodArray);
            params.put("showtimeId", "" + showtimeId);
            new NR<RedPacketListBean>(new TypeReference<RedPacketListBean>() {
            }) {
                @Override
                public void success(RedPacketListBean result, String resultStr, int tag) {
                    super.success(result, resultStr, tag);
                    Logger.e("LM", "可用红包列表返回数据  " + resultStr);
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        List<RedPacketBean> resultList = result.getRedPacketList();
                        if (resultList != null && resultList.size() > 0) {
                            // resetData keeps the selectable flags from the previous list, so
                            // packets ruled out in the picker stay ruled out.
                            redPacketList = resetData(resultList);
                            ll_order_confirm_redpacket.setVisibility(View.VISIBLE);
                            if (selectRedPacketData.size() > 0) {
                                redPacketNum.setText("重新选择");
                            } else {
                                redPacketNum.setText("请选择");
                            }
                        } else {
                            ll_order_confirm_redpacket.setVisibility(View.GONE);
                        }
                    } else {
                        ll_order_confirm_redpacket.setVisibility(View.GONE);
                    }
                }

                @Override
                public void fail(String resultStr, int tag) {
                    super.fail(resultStr, tag);
                }
            }.url("http://api.cinema-tickets.example:10080/api/activity/getValidRedPacket")
                    .params(params)
                    .method(NR.Method.POST)
                    .doWork();
        }
    }

    //重新设置数据，去掉被改变可以使用性的对象
    private List<RedPacketBean> resetData(List<RedPacketBean> resultList) {
        // With nothing selected, every returned packet becomes selectable and unselected.
        // Otherwise each packet takes the canSelected flag of the earlier entry with the same id,
        // and packets not seen before keep the values they arrived with.
        if (selectRedPacketData != null && selectRedPacketData.size() == 0) {
            for (RedPacketBean bean : resultList) {
                bean.setCanSelected(true);
                bean.setSelected(false);
            }
        } else {
            if (redPacketList != null && redPacketList.size() > 0) {
                for (RedPacketBean bean : resultList) {
                    for (RedPacketBean b : redPacketList) {
                        if (bean.getRedPacketId() == b.getRedPacketId()) {
                            bean.setCanSelected(b.isCanSelected());
                        }
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Redraws the chosen red packets two names per row and rebuilds redPacketArray and
     * redPacketWorth from the given list. The discount comes from three capped sums: type 0
     * against tickets, type 4 against goods and type 3 against the card. Any list size is handled,
     * including zero.
     */
    private void showRedPacketContent(List<RedPacketBean> resultList) {
        ll_redpacket_content.removeAllViews();
        redPacketWorth = 0;
        redPacketArray = new JSONArray();
        if (resultList.size() == 0) {
            redPacketNum.setText("请选择");
        } else {
            redPacketNum.setText("重新选择");
        }
        // A single packet gets one row whose second name is hidden.
        if (resultList.size() == 1) {
            View item = getLayoutInflater().inflate(R.layout.layout_redpacket_content_item, null);
            TextView redpacket = (TextView) item.findViewById(R.id.tv_redpacket_name_first);
            TextView redpacketSnd = (TextView) item.findViewById(R.id.tv_redpacket_name_second);
            redpacket.setText("" + resultList.get(resultList.size() - 1).getRedPacketName());
            redpacketSnd.setText("  元红包");
            redpacketSnd.setVisibility(View.INVISIBLE);
            redpacket.setText("" + resultList.get(0).getRedPacketName());
            ll_redpacket_content.addView(item);
            redPacketWorth = getTicketsAllPrice(resultList) + getGoodsAllPrice(resultList) + getVipsAllPrice
                    (resultList);
            redPacketArray.put(resultList.get(0).getRedPacketId());
        } else {
            for (int i = 0; i < resultList.size(); i++) {
                redPacketArray.put(resultList.get(i).getRedPacketId());
                // A row is added at each odd index, pairing items i-1 and i. Four packets give
                // rows (0,1) and (2,3); three give (0,1), and the odd tail below adds a row for
                // item 2 with its second name hidden.
                if (i > 0 && i % 2 == 1) {
                    View item = getLayoutInflater().inflate(R.layout.layout_redpacket_content_item, null);
                    TextView redpacket = (TextView) item.findViewById(R.id.tv_redpacket_name_first);
                    TextView redpacketSnd = (TextView) item.findViewById(R.id.tv_redpacket_name_second);
                    redpacket.setText("" + resultList.get(i - 1).getRedPacketName());
                    redpacketSnd.setText("" + resultList.get(i).getRedPacketName());
                    ll_redpacket_content.addView(item);
                }
            }
            if (resultList.size() % 2 != 0) {
                View item = getLayoutInflater().inflate(R.layout.layout_redpacket_content_item, null);
                TextView redpacket = (TextView) item.findViewById(R.id.tv_redpacket_name_first);
                TextView redpacketSnd = (TextView) item.findViewById(R.id.tv_redpacket_name_second);
                redpacket.setText("" + resultList.get(resultList.size() - 1).getRedPacketName());
                redpacketSnd.setText("  元红包");
                redpacketSnd.setVisibility(View.INVISIBLE);
                ll_redpacket_content.addView(item);
            }
            redPacketWorth = getTicketsAllPrice(resultList) + getGoodsAllPrice(resultList) + getVipsAllPrice
                    (resultList);
        }
        if (redPacketWorth > 0) {
            scrollLayout.setVisibility(View.VISIBLE);
        } else {
            scrollLayout.setVisibility(View.INVISIBLE);
        }
        scrollLayout.setData(redPacketWorth);
        try {
            scrollLayout.setAllPriceData("¥" + Util.changeF2Y(ticketsAllPrice + goodsAllPrice + vipAllPrice));
            // When the discount covers everything, the shown total is changeF2Y(1) instead of zero
            // or a negative number, and the notice is shown. isBelowZero then tells the red packet
            // picker about it.
            if (ticketsAllPrice + goodsAllPrice + vipAllPrice - redPacketWorth <= 0) {
                orderTotalAmount.setText("¥" + Util.changeF2Y(1));
                infoTag.setVisibility(View.VISIBLE);
                isBelowZero = true;
            } else {
                orderTotalAmount.setText("¥" + Util.changeF2Y(ticketsAllPrice + goodsAllPrice + vipAllPrice -
                        redPacketWorth));
                infoTag.setVisibility(View.GONE);
                isBelowZero = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取总共票价格
    private double getTicketsAllPrice(List<RedPacketBean> resultList) {
        // Adds up the type-0 packets and caps the sum at the ticket total. Packets worth 1000 and
        // 1500 against tickets of 2000 give 2000, not 2500.
        double price = 0;
        for (RedPacketBean bean : resultList) {
            if (bean.getRedPacketType() == 0) {
                price += bean.getWorth();
            }
        }
        if (ticketsAllPrice - price <= 0) {
            price = ticketsAllPrice;
        }
        return price;
    }

    //获取总共小吃价格
    private double getGoodsAllPrice(List<RedPacketBean> resultList) {
        // Same as the ticket sum, for type-4 packets capped at goodsAllPrice. With no goods every
        // type-4 packet counts for 0.
        double price = 0;
        for (RedPacketBean bean : resultList) {
            if (bean.getRedPacketType() == 4) {
                price += bean.getWorth();
            }
        }
        if (goodsAllPrice - price <= 0) {
            price = goodsAllPrice;
        }
        return price;
    }


    //获取总共会员价格
    private double getVipsAllPrice(List<RedPacketBean> resultList) {
        // Same again for type-3 packets capped at vipAllPrice, so they count for nothing while no
        // card is bought.
        double price = 0;
        for (RedPacketBean bean : resultList) {
            if (bean.getRedPacketType() == 3) {
                price += bean.getWorth();
            }
        }
        if (vipAllPrice - price <= 0) {
            price = vipAllPrice;
        }
        return price;
    }

    /**
     * True only when both lists have the same size and, after sorting, the same goodsId and num at
     * every index. Both lists are sorted in place with GoodListBean's own ordering, so the
     * callers' lists change order. Different sizes return false at once.
     */
    public boolean compareList(List<GoodListBean> oldList, List<GoodListBean> newList) {
        if (oldList.size() == newList.size()) {
            Collections.sort(oldList);
            Collections.sort(newList);
            for (int i = 0; i < oldList.size(); i++) {
                if (oldList.get(i).getGoodsId() == newList.get(i).getGoodsId() && oldList.get(i).getNum() == newList
                        .get(i).getNum()) {
                    continue;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes the page registered with CApplication in initView.
        CApplication.getInstance().popThisPage(this);
        super.onDestroy();
    }

}
