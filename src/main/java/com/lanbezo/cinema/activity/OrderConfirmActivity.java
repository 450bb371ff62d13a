/*
 * Drives the order-confirmation screen: it prices the chosen seats from the intent's
 * TranslateOrderConfirmBean, loads the snack catalogue and usable coupons from the server, and
 * submits the order. Picking snacks or coupons happens in other activities, and their results come
 * back through onActivityResult. Those results update shared fields, and optTicketCouponPrice and
 * optGoodCouponPrice recompute from them. The total shown is always derived by optAllPrice from
 * four price fields: the ticket subtotal, the ticket coupon amount, the snack subtotal and the
 * snack coupon amount. After createOrder succeeds, a background Task polls the order status every
 * ten seconds until a handled status arrives or six attempts have passed, then opens payment or
 * navigates away. initData relies on the views and the adapter that initView creates.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.SM;
import com.lanbezo.cinema.adapter.OrderConfirmGoodAdpater;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.HttpUtils;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CanUseCouponBean;
import com.lanbezo.cinema.model.CanUseCouponList;
import com.lanbezo.cinema.model.GoodListBean;
import com.lanbezo.cinema.model.GoodResultBean;
import com.lanbezo.cinema.model.OrderCreateBean;
import com.lanbezo.cinema.model.SeatBean;
import com.lanbezo.cinema.model.SelectCouponBean;
import com.lanbezo.cinema.model.ShowTimeBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.PriceCardUtil;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.FullyLinearLayoutManager;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderConfirmActivity extends BaseActivity implements View.OnClickListener {

    private View back;
    private TextView cinema_name, movieName, time, tv_ticket_info, servicePrice;
    private LinearLayout seatName;
    private TextView all_tickets_price, tv_origin_price, all_price;
    private TextView tv_ticket_viptype, good_viptype;
    private Button submit_order;
    /**
     * Snacks shown on the page. getGoodList and onActivityResult replace this reference with a new
     * list rather than editing it in place, so never keep a copy of the old reference.
     */
    private List<GoodListBean> selectedGoodBeans = new ArrayList<>();
    /**
     * Full snack catalogue from the server, which getGoodList assigns. Before
     * ProductSelectActivity is opened, its num values are overwritten to match the current
     * selection.
     */
    private List<GoodListBean> allGoodBeans =new ArrayList<>();
    private OrderConfirmGoodAdpater adapter;
    /**
     * Payload read from the intent in initData. Pricing, seat ids and the coupon request all read
     * it later, so it must stay set for the activity's lifetime.
     */
    private TranslateOrderConfirmBean translateOrderConfirmBean;
    private String cinemaCardId,cinemaCardName;
    private long cinemaId;
    private ShowTimeBean showTimeBean;
    private TextView more_good;
    private View more_good_icon;
    private RecyclerView goodsList;
    //小食布局
    private LinearLayout goodLayout,selectGoodLL;
    private RelativeLayout rl_back;
    private FrameLayout frameLayoutView;
    private LinearLayout ll_btn;
    private View bottom_view,mask;
    /**
     * Filled by optCoupon, which appends to this list and the one below. optExchangeCode and
     * clearGoods empty them before a reload so that entries are not duplicated.
     */
    private List<SelectCouponBean> ticketCouponList= new ArrayList<>();
    private List<SelectCouponBean> goodCouponList= new ArrayList<>();
    private ScrollView scroll;
    private View good_detail_layout;
    private TextView goodValidTime;
    private TextView good_total_price;
    private TextView good_sell_total_price,good_sell_price;
    private View ticket_coupon_layout, good_coupon_layout;
    private TextView ticket_coupon_name, ticket_coupon_num;
    private TextView good_coupon_name, good_coupon_num;
    /**
     * Coupons returned by SelectCouponActivity. Null means none is applied, and the matching price
     * field is then 0.
     */
    private SelectCouponBean selectedTicketCoupon, selectedGoodCoupon;
    /**
     * The ticket coupon amount, capped at ticketsAllPrice when set. optAllPrice subtracts it from
     * the ticket subtotal.
     */
    private double ticketCouponPrice = 0;
    private double goodCouponPrice = 0;
    /**
     * Snack subtotal from PriceCardUtil, or 0 when no snack has a positive quantity.
     */
    private double goodsAllPrice;
    private double ticketsAllPrice;
    private boolean isHaveRedPacket;//是否有可用红包
    private boolean isHaveRightInterest;//是否有可用权益
    private boolean isBelowZero = false;
    /**
     * The polling timer, its task and the attempt counter. getOrderStatus creates them, and the
     * Task increments count.
     */
    private Timer timer;
    private Task task;
    private int count = 0;

    /**
     * Built during field initialisation on the main thread, so the Runnables posted to it from the
     * timer thread run on the UI thread. handleMessage adds nothing; only post() is used.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    public int getContentView() {
        return R.layout.layout_activity_order_confirm;
    }

    /**
     * Binds the views and creates the snack adapter with no data. Each quantity change in the
     * adapter calls optGoodCouponPrice, so the snack and overall totals follow every tap.
     */
    @Override
    public void initView() {
        back = findViewById(R.id.iv_page_back);
        rl_back = findViewById(R.id.rl_back);
        mask = getView(R.id.mask);
        submit_order = findViewById(R.id.submit_order);
        scroll = findViewById(R.id.scroll);
        cinema_name = findViewById(R.id.cinema_name);
        movieName = findViewById(R.id.movie_name);
        time = findViewById(R.id.time);
        tv_ticket_info = findViewById(R.id.tv_ticket_info);
        seatName = findViewById(R.id.view_seat_name);
        servicePrice = findViewById(R.id.service_price);
        all_tickets_price = findViewById(R.id.all_tickets_price);
        tv_origin_price = findViewById(R.id.tv_origin_price);
        all_price = findViewById(R.id.all_price);
        tv_ticket_viptype = findViewById(R.id.tv_ticket_viptype);
        good_viptype = findViewById(R.id.good_viptype);


        selectGoodLL = findViewById(R.id.ll_select_good);
        more_good = findViewById(R.id.more_good);
        more_good_icon = findViewById(R.id.more_good_icon);
        goodLayout = findViewById(R.id.good_layout);
        frameLayoutView = findViewById(R.id.fl_layout);
        ll_btn = findViewById(R.id.ll_btn);
        bottom_view = findViewById(R.id.bottom_view);
        good_detail_layout = findViewById(R.id.good_detail_layout);
        goodValidTime = findViewById(R.id.tv_good_validTime);
        good_total_price = findViewById(R.id.good_total_price);
        good_sell_total_price = findViewById(R.id.good_sell_total_price);
        good_sell_price = findViewById(R.id.good_sell_price);

        ticket_coupon_layout = getView(R.id.ticket_coupon_layout);
        ticket_coupon_name = (TextView) getView(R.id.ticket_coupon_name);
        ticket_coupon_num = (TextView) getView(R.id.ticket_coupon_num);
        good_coupon_layout = getView(R.id.good_coupon_layout);
        good_coupon_name = (TextView) getView(R.id.good_coupon_name);
        good_coupon_num = (TextView) getView(R.id.good_coupon_num);

        goodsList = findViewById(R.id.goods);
        // Nested scrolling is turned off and a custom layout manager is used, so the list scrolls
        // with the outer ScrollView instead of scrolling on its own.
        goodsList.setNestedScrollingEnabled(false);
        goodsList.setLayoutManager(new FullyLinearLayoutManager(this));
        adapter =new OrderConfirmGoodAdpater(this,null);
        goodsList.setAdapter(adapter);
        adapter.setOnGoodNumChangedListener(() -> optGoodCouponPrice());

        rl_back.setOnClickListener(this);
        ticket_coupon_layout.setOnClickListener(this);
        good_coupon_layout.setOnClickListener(this);
        selectGoodLL.setOnClickListener(this);
        submit_order.setOnClickListener(this);
    }

    /**
     * Copies the intent payload into fields, shows the card label and ticket prices, then fires
     * the snack and coupon requests. optLoginResult calls this method again after a successful
     * login.
     */
    @Override
    public void initData() {
        translateOrderConfirmBean = (TranslateOrderConfirmBean) getIntent().getSerializableExtra("OrderConfirmBean");
        cinemaCardId = translateOrderConfirmBean.getCinemaCardId();
        cinemaCardName = translateOrderConfirmBean.getCinemaCardName();
        showTimeBean = translateOrderConfirmBean.getShowTimeBean();
        cinemaId = translateOrderConfirmBean.getCinemaId();
        // Kept as the value createOrder sends for cinemaCardId when the passed card id is empty or
        // parses as zero.
        endUseCinemaCardId = Util.Companion.isEmpty(cinemaCardId) ? 0 : Long.valueOf(cinemaCardId) ;
        // The card label is hidden for an empty id or one that parses to zero, such as "0".
        if (Util.Companion.isEmpty(cinemaCardId) || Long.parseLong(cinemaCardId) == 0) {
            tv_ticket_viptype.setVisibility(View.GONE);
        }
        else {
            tv_ticket_viptype.setVisibility(View.VISIBLE);
            tv_ticket_viptype.setText(cinemaCardName);
        }

        // With no network only a toast is shown. Prices stay at their defaults and no requests are
        // sent.
        if (!Util.Companion.isNetAvaliable(this)) {
            Util.Companion.toastMsg(this, R.string.net_error);
        }
        else{
            // Shows the per-ticket price times the seat count. For example, basic 3500 plus
            // service 300 with 2 seats gives 3800 formatted, followed by "x2", and an original
            // total of 7600 before formatting.
            tv_ticket_info.setText(Util.Companion.changeF2Y(translateOrderConfirmBean.getPriceBasic() + translateOrderConfirmBean.getPriceService())+"x"+translateOrderConfirmBean.getSeatList().size());
            tv_origin_price.setText(Util.Companion.changeF2Y((translateOrderConfirmBean.getPriceBasic() + translateOrderConfirmBean.getPriceService())* translateOrderConfirmBean.getSeatList().size()));
            time.setText(Util.Companion.formatDateDayLabelTime(translateOrderConfirmBean.getStartPlayTime())+"  ("+translateOrderConfirmBean.getVersionName()+" "+translateOrderConfirmBean.getLanguage()+")");
            movieName.setText("" + translateOrderConfirmBean.getMovieName());
            cinema_name.setText(translateOrderConfirmBean.getCinemaName()+"  ("+translateOrderConfirmBean.getHallName()+")");
            List<String> seatStr=new ArrayList<>();
            for(SeatBean sb:translateOrderConfirmBean.getSeatList()){
                seatStr.add(sb.getSeatName()+" ");
            }
            showSeatView(seatStr,R.layout.activity_sheshitese_tag);
            // Any exception here, such as a missing price list, is only printed. ticketsAllPrice
            // and the price labels then keep their earlier values, but the requests below still go
            // out.
            try {
                if (showTimeBean.getPriceList().getPriceService() == 0)
                    servicePrice.setVisibility(View.GONE);
                else {
                    servicePrice.setVisibility(View.VISIBLE);
                    servicePrice.setText("含服务费¥"+ Util.Companion.changeF2Y(showTimeBean.getPriceList().getPriceService()) + "/张");
                }
                // Per-ticket price for the chosen card times the seat count. With no coupon or
                // snack yet, the overall total and the ticket total are the same figure.
                ticketsAllPrice = PriceCardUtil.getTicketPriceByCardId(showTimeBean, cinemaCardId) * translateOrderConfirmBean.getSeatList().size();
                all_price.setText(Util.Companion.changeF2Y(ticketsAllPrice));
                all_tickets_price.setText(Util.Companion.changeF2Y(ticketsAllPrice));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The two requests run independently, and their callbacks may arrive in either order.
            getGoodList();
            getCoupon();
        }
    }

    /**
     * Shows or hides the snack section from selectedGoodBeans and loads those items into the
     * adapter. The "more" entry is enabled only when the catalogue holds more than one item; with
     * a single item there is nothing else to pick.
     */
    private void goodNumChanged() {
        if (selectedGoodBeans != null && selectedGoodBeans.size() > 0 ) {
            goodLayout.setVisibility(View.VISIBLE);
            adapter.setData(selectedGoodBeans);

            if(allGoodBeans.size()>1){
                more_good.setText("更多(" + allGoodBeans.size() + ")");
                more_good_icon.setVisibility(View.VISIBLE);
                selectGoodLL.setEnabled(true);
            }else {
                more_good.setVisibility(View.GONE);
                more_good_icon.setVisibility(View.GONE);
                selectGoodLL.setEnabled(false);
            }
        }
        else {
            goodLayout.setVisibility(View.GONE);
        }
    }

    //显示座位标签
    private void showSeatView(List<String> seatStr,int resouceId) {
        for(String name:seatStr) {
            TextView tagView = (TextView) LayoutInflater.from(this).inflate(resouceId, null, false);
            LinearLayout.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.rightMargin = Util.Companion.dip2px(this, 8);
            tagView.setLayoutParams(marginLayoutParams);
            tagView.setText(name);
            seatName.addView(tagView);
        }
    }

    /**
     * Recomputes the snack block from the adapter's items. It then applies or caps the snack
     * coupon and finally refreshes the overall total.
     */
    private void optGoodCouponPrice() {
        //小吃已经选未选
        boolean isSelected = false;
        // Any adapter item with a positive quantity counts as a selection. Items with zero
        // quantity are ignored.
        for (GoodListBean bean : adapter.getData()) {
            if (bean.getNum() > 0) {
                isSelected = true;
                break;
            }
        }

        if (isSelected) {
            good_detail_layout.setVisibility(View.VISIBLE);
            //初始化卖品现在价格
            goodsAllPrice = PriceCardUtil.getFinalGoodTotalPrice(adapter.getData());
            //初始化卖品原价
            good_sell_price.setText(""+PriceCardUtil.getGoodPriceAndNum(adapter.getData()));
            good_sell_total_price.setText(""+Util.Companion.changeF2Y(PriceCardUtil.getFinalGoodTotalPrice(adapter.getData())));
            //卖品应支付金额显示
            good_total_price.setText("" + Util.Companion.changeF2Y(PriceCardUtil.getFinalGoodTotalPrice(adapter.getData())));
            //显示使用的会员卡
            String cinemaCardName = PriceCardUtil.getGoodCinemaCardName(selectedGoodBeans);
            if (Util.Companion.isEmpty(cinemaCardName)) {
                good_viptype.setVisibility(View.GONE);
            }
            else {
                good_viptype.setVisibility(View.VISIBLE);
                good_viptype.setText(""+cinemaCardName);
            }

            // With no coupon chosen, the row shows how many snack coupons are usable, and nothing
            // is deducted.
            if (selectedGoodCoupon == null) {
                if (getCanUsedCouponNum(goodCouponList) > 0) {
                    good_coupon_name.setText("红包");
                    good_coupon_num.setText(getCanUsedCouponNum(goodCouponList) + "个可用");
                    good_coupon_num.setTextColor(getResources().getColor(R.color.redcolor));
                }
                else{
                    good_coupon_name.setText("红包");
                    good_coupon_num.setText("无可用优惠");
                    good_coupon_num.setTextColor(getResources().getColor(R.color.lincolour));
                }
                goodCouponPrice = 0;

            } else {
                // The coupon is capped at the snack subtotal. For example, a worth of 1000 against
                // 2500 deducts 1000 and shows 1500; a worth of 3000 deducts 2500 and shows 0.
                goodCouponPrice = (selectedGoodCoupon.getWorth() > goodsAllPrice) ? goodsAllPrice : selectedGoodCoupon.getWorth();
                good_coupon_name.setText("" + selectedGoodCoupon.getName());
                good_coupon_num.setText("-" + Util.Companion.getMoney() + Util.Companion.changeF2Y(goodCouponPrice));
                good_coupon_num.setTextColor(getResources().getColor(R.color.redcolor));
                if (goodsAllPrice - goodCouponPrice > 0)
                    good_total_price.setText(Util.Companion.changeF2Y(goodsAllPrice - goodCouponPrice));
                else
                    good_total_price.setText(Util.Companion.changeF2Y(0));
            }

            // The scroll is posted so that it runs after the newly visible detail layout has been
            // laid out. Scrolling at once would stop short of the new bottom.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    //控制scrollview自动滑动到底部
                    scroll.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
        else {
            // With no snack selected, the snack coupon is dropped as well, so no deduction is left
            // over without a subtotal.
            goodCouponPrice = 0;
            goodsAllPrice = 0;
            selectedGoodCoupon = null;
            good_detail_layout.setVisibility(View.GONE);
        }
        //更新总价
        optAllPrice();
    }

    //总价
    private double optAllPrice() {
        all_price.setText(Util.Companion.changeF2Y(ticketsAllPrice - ticketCouponPrice + goodsAllPrice - goodCouponPrice));
        return ticketsAllPrice - ticketCouponPrice + goodsAllPrice - goodCouponPrice;
    }

    /**
     * Updates the ticket coupon row and the ticket subtotal after a coupon choice. Example:
     * tickets 9000 with a coupon worth 10000 deducts 9000, shows 0 and hides the service-fee
     * label.
     */
    private void optTicketCouponPrice() {
        if (selectedTicketCoupon == null) {
            if (getCanUsedCouponNum(ticketCouponList) > 0) {
                ticket_coupon_name.setText("兑换券、红包");
                ticket_coupon_num.setText(getCanUsedCouponNum(ticketCouponList) + "个可用");
                ticket_coupon_num.setTextColor(getResources().getColor(R.color.redcolor));
            }
            else{
                ticket_coupon_name.setText("兑换券、红包");
                ticket_coupon_num.setText("无可用优惠");
                ticket_coupon_num.setTextColor(getResources().getColor(R.color.lincolour));
            }
            servicePrice.setVisibility(View.VISIBLE);
            ticketCouponPrice = 0;
            all_tickets_price.setText(Util.Companion.changeF2Y(ticketsAllPrice));
        }
        else {
            ticketCouponPrice = (selectedTicketCoupon.getWorth() > ticketsAllPrice) ? ticketsAllPrice : selectedTicketCoupon.getWorth();
            ticket_coupon_name.setText("" + selectedTicketCoupon.getName());
            ticket_coupon_num.setText("-" + Util.Companion.getMoney() +Util.Companion.changeF2Y(ticketCouponPrice));
            ticket_coupon_num.setTextColor(getResources().getColor(R.color.redcolor));
            if (ticketsAllPrice - ticketCouponPrice > 0) {
                all_tickets_price.setText(Util.Companion.changeF2Y(ticketsAllPrice - ticketCouponPrice));
                servicePrice.setVisibility(View.VISIBLE);
            }
            else {
                all_tickets_price.setText(Util.Companion.changeF2Y(0));
                servicePrice.setVisibility(View.GONE);
            }
        }
        //更新总价
        optAllPrice();
    }

    /**
     * Encodes every snack with a positive quantity as "goodsId-num"; for example, id 7 with
     * quantity 2 becomes "7-2". Zero-quantity items are skipped, so an empty selection yields an
     * empty array.
     */
    private JSONArray getGoodIds(List<GoodListBean> goodBeans) {
        JSONArray goodArray = new JSONArray();
        for (GoodListBean bean: goodBeans) {
            if (bean.getNum() > 0) {
                goodArray.put(bean.getGoodsId() + "-" + bean.getNum());
            }
        }
        return goodArray;
    }

    /**
     * Re-finds each selected coupon in its list by id and coupon type, and emits it as
     * "id-type-count". For type 9 the count is the selected useCount (id 5, useCount 3 gives
     * "5-9-3"); every other ticket coupon and every snack coupon uses count 1. A selection that is
     * no longer in its list emits nothing.
     */
    private JSONArray getCouponArray() {
        JSONArray goodArray = new JSONArray();
        if (selectedTicketCoupon != null) {
            for (SelectCouponBean bean : ticketCouponList) {
                if (bean.getId() == selectedTicketCoupon.getId() && bean.getCouponType() == selectedTicketCoupon.getCouponType()) {
                    if (selectedTicketCoupon.getCouponType() == 9) {
                        goodArray.put(bean.getId() + "-" + bean.getCouponType() + "-" + selectedTicketCoupon.getUseCount());
                    } else {
                        goodArray.put(bean.getId() + "-" + bean.getCouponType() + "-1");
                    }
                    break;
                }
            }
        }

        if (selectedGoodCoupon != null) {
            for (SelectCouponBean bean : goodCouponList) {
                if (bean.getId() == selectedGoodCoupon.getId() && bean.getCouponType() == selectedGoodCoupon.getCouponType()) {
                    goodArray.put(bean.getId() + "-" + bean.getCouponType() + "-1");
                    break;
                }
            }
        }
        return goodArray;
    }

    /**
     * Requests the usable coupons for this showtime and seat count. Success hands the result to
     * optCoupon; failure closes the loading dialog and offers a retry popup.
     */
    private void getCoupon() {
        Map<String, String> params = new HashMap<>();
        params.put("showtimeId", "" + showTimeBean.getShowtimeId());
        params.put("ticketCount",""+translateOrderConfirmBean.getSeatList().size());

        new NR<CanUseCouponList>(new TypeReference<CanUseCouponList>(){}){
            @Override
            public void success(CanUseCouponList result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                optCoupon(result);
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                showPopupWindowTwo("获取新的优惠信息失败，您可以刷新重试");
            }
        }.url(Urls.INSTANCE.getURL_GET_ORDERCONFIRM_CANUSECOUPONLIST())
                .params(params)
                .method(NR.Method.POST)
                .doWork();
    }

    /**
     * One-button notice that dismisses itself on confirm. A different, argument-less
     * showPopupWindow below handles a closed showtime.
     */
    private void showPopupWindow(String content) {
        GeneralPopOnePopupwindow.showWindow(this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow epw, boolean confirm) {
                if(confirm) {
                    epw.dismiss();
                }
            }
        }, content, "确定", "", false);
    }

    /**
     * Two-button popup: refresh re-sends getCoupon, and cancel dismisses the popup.
     */
    private void showPopupWindowTwo(String content) {
        GeneralPopOnePopupwindow.showWindow(this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow epw, boolean confirm) {
                if(confirm) {
                    getCoupon();
                }
                else {
                    epw.dismiss();
                }
            }
        }, content, "刷新", "取消", true);
    }

    /**
     * Appends usable coupons, then unusable ones, to each list, flagging each with setCanUsed.
     * Lists are filled only when both the ticket and snack groups are present. The row labels are
     * updated even when nothing was added.
     */
    private void optCoupon(CanUseCouponList result) {
        CanUseCouponBean ticketCoupon = result.getTicketCouponList();
        CanUseCouponBean goodCoupon = result.getGoodsCouponList();
        if (ticketCoupon != null && goodCoupon != null) {
            //票可用
            for (SelectCouponBean bean : ticketCoupon.getValidCouponList()) {
                bean.setCanUsed(true);
                ticketCouponList.add(bean);
            }
            //票不可用
            for (SelectCouponBean bean : ticketCoupon.getNotCanUseCouponList()) {
                bean.setCanUsed(false);
                ticketCouponList.add(bean);
            }
            //卖品可用
            for (SelectCouponBean bean : goodCoupon.getValidCouponList()) {
                bean.setCanUsed(true);
                goodCouponList.add(bean);
            }
            //卖品不可用
            for (SelectCouponBean bean : goodCoupon.getNotCanUseCouponList()) {
                bean.setCanUsed(false);
                goodCouponList.add(bean);
            }
        }

        if (getCanUsedCouponNum(ticketCouponList) > 0) {
            ticket_coupon_name.setText("兑换券、红包");
            ticket_coupon_num.setText(getCanUsedCouponNum(ticketCouponList) + "个可用");
            ticket_coupon_num.setTextColor(getResources().getColor(R.color.redcolor));
        }
        else{
            ticket_coupon_name.setText("兑换券、红包");
            ticket_coupon_num.setText("无可用优惠");
            ticket_coupon_num.setTextColor(getResources().getColor(R.color.lincolour));
        }

        if(getCanUsedCouponNum(goodCouponList)>0) {
            good_coupon_name.setText("兑换券、红包");
            good_coupon_num.setText(getCanUsedCouponNum(goodCouponList) + "个可用");
            good_coupon_num.setTextColor(getResources().getColor(R.color.redcolor));
        }
        else{
            good_coupon_name.setText("兑换券、红包");
            good_coupon_num.setText("无可用优惠");
            good_coupon_num.setTextColor(getResources().getColor(R.color.lincolour));
        }
    }

    /**
     * Counts the coupons flagged usable. An empty list gives 0, which switches the rows to the
     * no-offer text.
     */
    private int getCanUsedCouponNum(List<SelectCouponBean> list) {
        int num = 0;
        for (SelectCouponBean bean : list) {
            if(bean.isCanUsed())
                num++;
        }
        return num;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void onClick(View v) {
        // Each branch records an analytics event, except the snack-coupon and snack-list branches.
        switch (v.getId()) {
            case R.id.rl_back:
                MobclickAgent.onEvent(this, "OrderCheck1");
                finish();
                break;

            case R.id.submit_order:
                MobclickAgent.onEvent(this, "OrderCheck2");
                if(Util.Companion.isNetAvaliable(this)) {
                    // The order is created directly only when the button shows the confirm-order
                    // text. Any other label first asks for confirmation in the zero-payment
                    // dialog.
                    if(submit_order.getText().toString().equals("确认订单"))
                        createOrder();
                    else
                        showZeroPriceDialog();
                }
                else {
                    GeneralPopOnePopupwindow.showWindow(this, contentView, new GeneralPopOnePopupwindow.OptListener() {
                        @Override
                        public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                            if (opt)
                                epw.dismiss();
                        }
                    }, "网络已断开，请检查后重试", "确认", "", false);
                }

                break;

            case R.id.ticket_coupon_layout:  //票券
                MobclickAgent.onEvent(this, "OrderCheck3");
                // Passes the ticket coupons and the current choice. The pick returns under request
                // code 1001.
                Intent intent1 = new Intent(this, SelectCouponActivity.class);
                intent1.putExtra("couponList", (Serializable) ticketCouponList);
                intent1.putExtra("selected", selectedTicketCoupon);
                startActivityForResult(intent1, 1001);
                overridePendingTransition(0, 0);
                break;

            case R.id.good_coupon_layout: {  //卖品券

                // Same as the ticket branch, but for snack coupons, with request code 1002 and an
                // extra that marks the source.
                Intent intent = new Intent(this, SelectCouponActivity.class);
                intent.putExtra("couponList", (Serializable) goodCouponList);
                intent.putExtra("selected", selectedGoodCoupon);
                intent.putExtra("isFrom", "卖品优惠");
                startActivityForResult(intent, 1002);
                overridePendingTransition(0, 0);
            }
            break;

            case R.id.ll_select_good:{
                //将的所有商品数量重置
                for (GoodListBean b : allGoodBeans) {
                    b.setNum(0);
                }
                Intent intent2 =new Intent(this,ProductSelectActivity.class);
                for(GoodListBean bean:selectedGoodBeans) {//已经选择的设置到所有的商品，因为传过去的是所有的商品数组
                    for(GoodListBean b:allGoodBeans) {
                        if(bean.getGoodsId()==b.getGoodsId()) {
                            b.setNum(bean.getNum());
                        }
                    }
                }
                intent2.putExtra("goodList", (Serializable) allGoodBeans);
                startActivityForResult(intent2,101);
                overridePendingTransition(0,0);
            }
            break;

            default:
                break;
        }
    }

    /**
     * Sets every catalogue quantity to zero.
     */
    private void resetGoodList() {
        for (GoodListBean bean : allGoodBeans) {
            bean.setNum(0);
        }
    }

    /**
     * Confirmation shown before submitting an order when the button label is not the confirm text.
     * Confirming re-checks the network before createOrder; cancelling does nothing here.
     */
    private void showZeroPriceDialog() {
        GeneralPopOnePopupwindow.showWindow(this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                if(opt) {
                    if(Util.Companion.isNetAvaliable(OrderConfirmActivity.this))
                        createOrder();
                    else
                        Util.Companion.toastMsg(OrderConfirmActivity.this, R.string.net_error);
                }
            }
        }, "支付金额:0元", "支付", "取消", true);
    }

    /**
     * Builds the order request and shows a non-cancelable loading dialog. The dialog stays open
     * through a successful create until status handling or polling closes it.
     */
    private void createOrder() {
        Loading.show(this, "正在锁座，请稍候...", false);
        Map<String, Object> params = new HashMap<>();
        params.put("showtimeId", showTimeBean.getShowtimeId());
        // Seat ids are sent as one comma-joined string (see getSeatIds).
        params.put("seatIds",getSeatIds());
        params.put("supplierId", "1");
        params.put("deviceWidth", "640");
        // The card id is sent as a number. An empty or zero id falls back to endUseCinemaCardId.
        params.put("cinemaCardId", Util.Companion.isEmpty(cinemaCardId) || Long.valueOf(cinemaCardId) == 0 ? endUseCinemaCardId : Long.valueOf(cinemaCardId));
        params.put("goodsIdAndCountList", getGoodIds(selectedGoodBeans));
        params.put("useCouponList", getCouponArray());
        // The client-side total from optAllPrice, which also refreshes the total label as a side
        // effect.
        params.put("clientCalculationTotalPrice", optAllPrice());
        // The phone number is looked up by the current user's id.
        String userPhone = SM.INSTANCE.getUserPhone("" + SM.INSTANCE.getUserStatus().getUserId());
        params.put("useMobileNumber", userPhone);

        new NR<OrderCreateBean>(new TypeReference<OrderCreateBean>(){}){
            @Override
            public void success(OrderCreateBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                status(result);
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_CREATEORDER())
                .params(params)
                .method(NR.Method.POST)
                .doWork();
    }

    /**
     * Routes the create response by status. SUCCESS starts polling and leaves the loading dialog
     * open; -600 and -601 show the stock popup; -13 to -21 send the user back to seat choice; -33
     * toasts and closes the page; anything else shows a generic toast.
     */
    private void status(OrderCreateBean result) {
        switch (result.getRespStatus()) {
            case NRStatusCode.SUCCESS:
                getOrderStatus(result.getOrderId());
                break;
            case -600:
            case -601:
                optGoodNumEmpty();
                Loading.close();
                break;
            case -13:
            case -14:
            case -15:
            case -16:
            case -17:
            case -18:
            case -19:
            case -20:
            case -21:
                Loading.close();
                showPopupWindow();
                break;
            case -33:
                Util.Companion.toastMsg(this, "还有订单需要支付");
                Loading.close();
                finish();
                break;
            default:
                Util.Companion.toastMsg(this, "锁座失败,请稍后重试");
                Loading.close();
                break;
        }
    }

    /**
     * Pressing any button clears the snack state and reloads the catalogue through clearGoods.
     */
    private void optGoodNumEmpty() {
        GeneralPopOnePopupwindow.showWindow(this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                clearGoods();
            }
        }, "卖品库存不足，请重新选择商品。", "确定", "", false);
    }

    /**
     * Confirming returns to ChooseSeatActivity with FLAG_ACTIVITY_CLEAR_TOP and a "finish" extra,
     * then closes this page.
     */
    private void showPopupWindow() {
        GeneralPopOnePopupwindow.showWindow(this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                if (opt) {
                    Loading.close();
                    Intent intent = new Intent(OrderConfirmActivity.this, ChooseSeatActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("finish", "finish");
                    startActivity(intent);
                    finish();
                }
            }
        }, "当前场次已停售，请重新选择场次", "确定", "", false);
    }

    /**
     * Joins the seat ids with commas and no spaces. For example, [12, 34] prints as "[12, 34]",
     * the brackets are trimmed, and the result is "12,34". An empty seat list gives "".
     */
    private String getSeatIds() {
        List<String> ids=new ArrayList<>();
        for(SeatBean seatBean:translateOrderConfirmBean.getSeatList()){
            ids.add(""+seatBean.getSeatId());
        }
        String  idsStr=ids.toString().substring(1,ids.toString().length()-1);
        return idsStr.toString().replace(" ","");
    }

    /**
     * Starts a daemon Timer that first runs after 5000 ms and then every 10000 ms. count is reset
     * so that every order gets six attempts, the sixth landing about 55 s after the start.
     */
    private void getOrderStatus(String orderId) {
        count = 0;
        timer = new Timer(true);
        task = new Task(orderId);
        timer.schedule(task, 5000, 10000);
    }


    /**
     * Cancels the whole timer. The Task also cancels itself just before this is called.
     */
    private void stop() {
        timer.cancel();
    }

    /**
     * Opens payment with request code 274. When that activity returns, onActivityResult closes
     * this page.
     */
    private void lockSeatSuccess(String orderId) {
        if (!Util.Companion.isEmpty(orderId) && translateOrderConfirmBean != null) {
            Intent i = new Intent(OrderConfirmActivity.this, SelectPayTypeActivity.class);
            i.putExtra("orderId", orderId);
            i.putExtra("from", "OrderConfirmActivity");
            startActivityForResult(i, 274);
        }
    }

    /**
     * Runs on the timer's background thread, so the blocking HttpUtils.doPost call is allowed
     * here. Popups are posted to mHandler to reach the UI thread.
     */
    private class Task extends TimerTask {

        private String orderId;

        public Task(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void run() {
            // Counted before the request, so a failed or empty response still uses up an attempt.
            count++;
            Map<String,String> params = new HashMap<>();
            params.put("orderId",orderId);
            String result =HttpUtils.doPost(Urls.INSTANCE.getURL_ORDERCYCLE(),params);
            // An empty response, a JSON error or an unhandled orderStatus falls through to the
            // attempt check, and polling continues.
            if (!Util.Companion.isEmpty(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optInt("respStatus") == NRStatusCode.SUCCESS) {//请求返回成功，继续下面的判断
                        if (jsonObject.optInt("orderStatus") == 10) {//锁座成功
                            lockSeatSuccess(jsonObject.optString("orderId"));
                            Loading.close();
                            cancel();
                            stop();
                        } else if (jsonObject.optInt("orderStatus") == 20) {//座位失败弹窗
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    GeneralPopOnePopupwindow.showWindow(OrderConfirmActivity.this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
                                        @Override
                                        public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                                            final Intent intent = new Intent(OrderConfirmActivity.this, ChooseSeatActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, "您选的座位出现问题，去看看其他座位吧~", "确定", "", false);
                                }
                            });

                            Loading.close();
                            cancel();
                            stop();
                        } else if (jsonObject.optInt("orderStatus") == 30) {
                            Loading.close();
                            cancel();
                            stop();
                            lockSeatSuccess(jsonObject.optString("orderId"));
                            finish();
                        } else if (jsonObject.optInt("orderStatus") == 40) { //不再进行轮询
                            Loading.close();
                            cancel();
                            stop();
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // After the sixth attempt, a failure popup is shown and polling stops.
            if(count == 6) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GeneralPopOnePopupwindow.showWindow(OrderConfirmActivity.this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
                            @Override
                            public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                            }
                        }, "服务连接失败，请稍后重试", "确定", "", false);
                    }
                });
                Loading.close();
                cancel();
                stop();
            }
            Logger.Companion.e("aaron", "aaron    result :" + result);
        }

    }

    /**
     * Results with data and any resultCode other than 103 are routed by request code; the login
     * case is matched on resultCode. The 666 and 274 checks below run whether or not data is
     * present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode != 103){
            if (requestCode == 101) {
                List<GoodListBean> temp = (List<GoodListBean>)data.getSerializableExtra("selectedGood");
                // An empty snack pick falls back to the first catalogue item with quantity 0. The
                // fastjson round trip makes a separate copy, so later edits to the selection leave
                // the catalogue object unchanged.
                if (temp == null || temp.size() == 0) {
                    ArrayList temp11 = new ArrayList<GoodListBean>();
                    allGoodBeans.get(0).setNum(0);
                    temp11.add(allGoodBeans.get(0));
                    String deepListStr = JSON.toJSONString(temp11);
                    temp = JSON.parseArray(deepListStr, GoodListBean.class);
                }
                selectedGoodBeans.clear();
                selectedGoodBeans = temp;
                goodNumChanged();

            }
            else if (resultCode == LoginActivity.LOGIN_RESULT_CODE) { //登录返回
                optLoginResult(data);
            }
            else if (requestCode == 1001) {//票券
                // A null "selected" extra clears the ticket coupon, and the ticket prices are
                // recomputed either way.
                if (data.getSerializableExtra("selected") != null)
                    selectedTicketCoupon = (SelectCouponBean) data.getSerializableExtra("selected");
                else
                    selectedTicketCoupon = null;
                optTicketCouponPrice();
            }
            else if (requestCode == 1002) {  //卖品券
                if (data.getSerializableExtra("selected") != null)
                    selectedGoodCoupon = (SelectCouponBean) data.getSerializableExtra("selected");
                else
                    selectedGoodCoupon = null;
                optGoodCouponPrice();
            }
        }
        //兑换成功返回
        if (resultCode == 666) {
            optExchangeCode();
        }
        // Returning from payment always closes this page.
        if(requestCode == 274)
            finish();
    }

    /**
     * Clears coupons and selections before getCoupon, because optCoupon appends to the lists. Both
     * sections are repriced with no coupons until the new lists arrive.
     */
    private void optExchangeCode() {
        ticketCouponList.clear();
        goodCouponList.clear();
        selectedTicketCoupon = null;
        selectedGoodCoupon = null;
        ticketCouponPrice= 0;
        goodCouponPrice = 0;
        optTicketCouponPrice();
        optGoodCouponPrice();
        getCoupon();

        Logger.Companion.e("aaron", "aaron   exchange Code");
    }

    /**
     * Drops the snack coupon and empties the adapter. optGoodCouponPrice then finds no selection
     * and zeroes the snack prices before the catalogue is reloaded.
     */
    private void clearGoods() {
        goodCouponList.clear();
        selectedGoodCoupon = null;
        goodCouponPrice = 0;
        adapter.clear();
        optGoodCouponPrice();
        getGoodList();
    }

    /**
     * A successful login reruns initData. A cancel, a missing result or null data closes the page.
     */
    private void optLoginResult(Intent data) {
        if (data!=null&&data.getIntExtra(LoginActivity.LOGIN_RESULT_KEY, LoginActivity.LOGIN_RESULT_CANCEL)
                == LoginActivity.LOGIN_RESULT_SUCCESS) {
            initData();
        }else
            finish();
    }

    /**
     * Loads the snack catalogue and preselects its first item. A copy made through a fastjson
     * round trip keeps the selected entry separate from the catalogue object. An empty list hides
     * the snack entry; error responses are shown as toasts.
     */
    private void getGoodList() {
        Loading.show(this, getResources().getString(R.string.loading_message), false);
        Map<String, String> params = new HashMap<>();
        params.put("showtimeId", "" + showTimeBean.getShowtimeId());
        new NR<GoodResultBean>(new TypeReference<GoodResultBean>(){}){
            @Override
            public void success(GoodResultBean  result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                selectedGoodBeans.clear();
                allGoodBeans.clear();
                Logger.Companion.e("LM","小吃列表返回数据新  "+resultStr);
                if(result!=null && result.getRespStatus()==NRStatusCode.SUCCESS){
                    List<GoodListBean> goodList = result.getGoodsList();
                    if(goodList != null && goodList.size()>0){
                        selectGoodLL.setVisibility(View.VISIBLE);
                        //默认选中第一个商品
                        ArrayList temp=new ArrayList<GoodListBean>();
                        temp.add(goodList.get(0));
                        String deepListStr = JSON.toJSONString(temp);
                        selectedGoodBeans = JSON.parseArray(deepListStr, GoodListBean.class);
                        adapter.clear();
                        // Tells the adapter which goods id is the default, matching the copied
                        // first item.
                        adapter.setDefaultGood(selectedGoodBeans.get(0).getGoodsId());
                        allGoodBeans = goodList;
                        goodNumChanged();
                    }else {
                        selectGoodLL.setVisibility(View.GONE);
                    }
                }else if(result!=null){
                    Util.Companion.toastMsg(OrderConfirmActivity.this,""+result.getRespMsg());
                }else{
                    Util.Companion.toastMsg(OrderConfirmActivity.this,"呜呜~加载失败了~");
                }
            }
            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Util.Companion.toastMsg(OrderConfirmActivity.this,"呜呜~加载失败了~");
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_GETVALIDGOODSLISTBYCINEMAID())
                .params(params)
                .method(NR.Method.POST)
                .doWork();
    }

    private void refreshGoodView(List<GoodListBean> goodBeans) {
    }

    @Override
    protected void onDestroy() {
        // Removes this page from the application's page stack before the normal teardown.
        CApplication.getInstance().popThisPage(this);
        super.onDestroy();
    }

    /**
     * Intent payload read in initData. It travels through Java serialization, so every object it
     * holds, including SeatBean and ShowTimeBean instances, must be serializable or putExtra fails
     * at runtime.
     */
    public static class TranslateOrderConfirmBean implements Serializable {
        private List<SeatBean> seatList;
        /**
         * Kept as text. initData and createOrder parse it with Long, so a non-empty value must be
         * numeric.
         */
        private String cinemaCardId;
        private String cinemaCardName;
        private ShowTimeBean showTimeBean;
        private String movieName;
        private String versionName;
        private double originPrice;
        private String cinemaName;
        /**
         * Formatted for display by Util.formatDateDayLabelTime in initData.
         */
        private long startPlayTime;
        /**
         * Added to priceBasic per ticket to build the label and original total in initData.
         */
        private double priceService;
        private double priceBasic;
        private String language;
        private String hallName;
        private long cinemaId;

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public long getStartPlayTime() {
            return startPlayTime;
        }

        public void setStartPlayTime(long startPlayTime) {
            this.startPlayTime = startPlayTime;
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

        public ShowTimeBean getShowTimeBean() {
            return showTimeBean;
        }

        public void setShowTimeBean(ShowTimeBean showTimeBean) {
            this.showTimeBean = showTimeBean;
        }

        public String getCinemaCardId() {
            return cinemaCardId;
        }

        public void setCinemaCardId(String cinemaCardId) {
            this.cinemaCardId = cinemaCardId;
        }

        public String getCinemaCardName() {
            return cinemaCardName;
        }

        public void setCinemaCardName(String cinemaCardName) {
            this.cinemaCardName = cinemaCardName;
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

        public double getOriginPrice() {
            return originPrice;
        }

        public void setOriginPrice(double originPrice) {
            this.originPrice = originPrice;
        }

        public String getHallName() {
            return hallName;
        }

        public void setHallName(String hallName) {
            this.hallName = hallName;
        }

        public long getCinemaId() {
            return cinemaId;
        }

        public void setCinemaId(long cinemaId) {
            this.cinemaId = cinemaId;
        }
    }

    /**
     * Declared last, but field initializers run before any method, so the value is 0 until
     * initData assigns it.
     */
    private long endUseCinemaCardId = 0;
}
