/*
 * Shows the details of one ticket order, taken from a serializable bean passed in the intent under
 * "translateBean". initData fills the views that initView looked up, so initView must have run
 * first. optTicketStatus picks which ticket area is visible from the status code and draws the
 * text ticket key and its QR code. Snack items go into a RecyclerView; tapping one to redeem it
 * posts to the exchange URL through takeGood, and any non-null reply triggers getOrderInfo to
 * reload the goods list. The share panel is wired up only when the order has a share red-pack fee,
 * and canClick keeps both back handlers idle while the panel animates.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.google.zxing.WriterException;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.TicketResultGoodAdapter;
import com.lanbezo.cinema.common.CallPhonePopupWindow;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.common.OrderCallPhonePopupWindow;
import com.lanbezo.cinema.common.TakeGoodPopupwindow;
import com.lanbezo.cinema.config.Config;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.GoodsOrderBean;
import com.lanbezo.cinema.model.OrderRedpackShareInfoBean;
import com.lanbezo.cinema.model.SeatBean;
import com.lanbezo.cinema.model.ShareData;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;
import com.lanbezo.cinema.share.ShareUtil;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.PriceCardUtil;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.FullyLinearLayoutManager;
import com.lanbezo.cinema.view.InputCodeView;
import com.lanbezo.cinema.zxing.CodeCreator;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for every clickable view here. The share-target ids only reach onClick after
 * initPopWindow has registered them.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private View iv_page_back,call;
    private TextView movieName, time, cinemaName, cinema_ting, serial_umber, order_id, totalPrice, ticket_viptype, qupiao_xinxi, pay_time, cinema_cinema_name, cinema_address, service_phone, service_time, egg_info;
    private LinearLayout open, ticket_detail_layout, ll_ticket_call, viewSeatName, successLayout,ll_shape_red;
    private RelativeLayout loadingLayout, failLayout, ticket_state_layot,ll_content;
    private TextView ticketOriginalUnitPrice, ticketOriginalPrice, ticketCouponPrice, ticketCouponName, ticketTotalPrice;
    private View qrcode, vi_biaoqian,  icon, mask, location, view111, caidan_l, open_icon;
    private TextView tv_open_text;
    private InputCodeView inputCodeView;
    /**
     * Set once in initData and read by almost every method after that. It is the only source of
     * order data apart from the two network replies.
     */
    PayTicketsResultActivity.TicketSuccessTranslateBean translateBean;
    /**
     * Cinema phone numbers from the bean. initData shows the call button only when this list has
     * entries, and callPhone hands the whole list to the popup.
     */
    private List<String> phoneNumberList;
    private String lanbezoPhoneNumber, lanbezoPhoneNumberDesc;
    /**
     * cleanTicketKey is the text encoded into the QR code. ticketKey is the shown text, with each
     * '|' turned into a line break.
     */
    private String cleanTicketKey, ticketKey;
    /**
     * Holds the bean's order id, or else the intent's long extra "orderId" as a string; a missing
     * extra gives "0". Only getShareData reads it.
     */
    private String orderId;

    //小卖
    private RecyclerView goods;
    private View good_detail_layout;
    private TextView good_sell_price, good_sell_total_price, good_coupon_price, good_coupon_name, good_total_price,good_viptype;
    private View good_layout,good_line;
    private TicketResultGoodAdapter adapter;
    /**
     * Set by the adapter callback just before takeGood sends it as "subGoodsOrderId". Only the
     * most recently tapped goods order is kept.
     */
    private String takeGoodId;


    //分享
    private View share_lay, popShare, ll_cancal, vi_weixihaoyou, vi_pengyouquan, vi_qqhaoyou, vi_qqkongjian;

    @Override
    public int getContentView() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initView() {
        qrcode = getView(R.id.qrcode);
        vi_biaoqian = getView(R.id.vi_biaoqian);
        qupiao_xinxi = (TextView) getView(R.id.qupiao_xinxi);
        pay_time = (TextView) getView(R.id.pay_time);
        iv_page_back = getView(R.id.iv_page_back);
        movieName = (TextView) getView(R.id.movie_name);
        time = (TextView) getView(R.id.time);
        cinemaName = (TextView) getView(R.id.cinema_name);
        cinema_ting = (TextView) getView(R.id.cinema_ting);
        viewSeatName = (LinearLayout) getView(R.id.view_seat_name);
        loadingLayout = (RelativeLayout) getView(R.id.loading_layout);
        successLayout = (LinearLayout) getView(R.id.success_layout);
        serial_umber = (TextView) getView(R.id.serial_umber);
        failLayout = (RelativeLayout) getView(R.id.fail_layout);
        ll_shape_red = (LinearLayout) getView(R.id.ll_shape_red);
        order_id = (TextView) getView(R.id.order_id);
        totalPrice = (TextView) getView(R.id.total_price);
        open = (LinearLayout) getView(R.id.open);
        ticket_detail_layout = (LinearLayout) getView(R.id.ticket_detail_layout);
        ticketOriginalUnitPrice = (TextView) getView(R.id.ticket_original_unit_price);
        ticketOriginalPrice = (TextView) getView(R.id.ticket_original_price);
        ticketCouponPrice = (TextView) getView(R.id.ticket_coupon_price);
        ticketCouponName = (TextView) getView(R.id.ticket_coupon_name);
        ticketTotalPrice = (TextView) getView(R.id.ticket_total_price);
        good_viptype = (TextView) getView(R.id.good_viptype);
        ticket_viptype = (TextView) getView(R.id.ticket_viptype);
        ll_content = (RelativeLayout) getView(R.id.ll_content);
        cinema_cinema_name = (TextView) getView(R.id.cinema_cinema_name);
        cinema_address = (TextView) getView(R.id.cinema_address);
        service_phone = (TextView) getView(R.id.service_phone);
        service_time = (TextView) getView(R.id.service_time);
        view111 = getView(R.id.view111);
        icon = getView(R.id.icon);
        mask = getView(R.id.mask);
        call = getView(R.id.call);
        location = getView(R.id.location);
        ll_ticket_call = (LinearLayout) getView(R.id.ll_ticket_call);
        egg_info = (TextView) getView(R.id.egg_info);
        caidan_l = getView(R.id.caidan_l);
        detail_layout = getView(R.id.detail_layout);
        ticket_state_layot = (RelativeLayout) getView(R.id.ticket_state_layout);
        open_icon = getView(R.id.open_icon);
        tv_open_text = (TextView) getView(R.id.tv_open_text);
        good_detail_layout = getView(R.id.good_detail_layout);
        good_sell_price = (TextView) getView(R.id.good_sell_price);
        good_sell_total_price = (TextView) getView(R.id.good_sell_total_price);
        good_coupon_price = (TextView) getView(R.id.good_coupon_price);
        good_coupon_name = (TextView) getView(R.id.good_coupon_name);
        good_total_price = (TextView) getView(R.id.good_total_price);
        good_layout = getView(R.id.good_layout);
        good_line = getView(R.id.good_line);
        goods = (RecyclerView) getView(R.id.goods);
        // With nested scrolling off, the list moves with the outer page instead of scrolling on
        // its own inside it.
        goods.setNestedScrollingEnabled(false);
        goods.setLayoutManager(new FullyLinearLayoutManager(this));
        adapter = new TicketResultGoodAdapter(this);
        adapter.setLoadingSuccess();
        goods.setAdapter(adapter);

        // Read once here for display. callCinemaPhone reads the number from the application again
        // when tapped.
        lanbezoPhoneNumber = CApplication.getInstance().getLanbezoPhoneNumber();
        // The working-hours description gets a fixed Chinese label in front of it.
        lanbezoPhoneNumberDesc = "工作时间：" + CApplication.getInstance().getLanbezoPhoneNumberDesc();

        // Only these six views get listeners here. The share targets are bound later in
        // initPopWindow, and only when a share fee exists.
        open.setOnClickListener(this);
        iv_page_back.setOnClickListener(this);
        call.setOnClickListener(this);
        location.setOnClickListener(this);
        ll_ticket_call.setOnClickListener(this);
        ll_shape_red.setOnClickListener(this);

    }
    @Override
    public void initData() {
        // The intent must carry a serializable "translateBean", because every line below
        // dereferences it without a check.
        translateBean = (PayTicketsResultActivity.TicketSuccessTranslateBean) getIntent().getSerializableExtra("translateBean");
        // Builds the formatted start time followed by version and language in brackets. For
        // example, version "3D" and language "English" end with "  (3D English)".
        time.setText(Util.Companion.formatDateDayLabelTime(translateBean.getStartPlayTime()) + "  (" + translateBean.getVersionName() + " " + translateBean.getLanguage() + ")");
        movieName.setText("" + translateBean.getMovieName());
        cinemaName.setText("" + translateBean.getCinemaName());
        cinema_ting.setText("  (" + translateBean.getHallName() + ")");
        showSeatView(translateBean.getSeatList(), R.layout.activity_sheshitese_tag);
        // Shows the unit price followed by "x" and the seat count; three seats give the suffix
        // "x3". The next line multiplies the raw price by the same count before formatting it.
        ticketOriginalUnitPrice.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getTicketOriginPrice()) + "x" + translateBean.getSeatList().size());
        ticketOriginalPrice.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getTicketOriginPrice() * translateBean.getSeatList().size()));
        order_id.setText("超影订单号: " + translateBean.getOrderId());
        totalPrice.setText("订单金额: " + Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getTotalPrice()));
        ticketTotalPrice.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getTicketTotalPrice()));
        // The pay time is hidden when it is empty or exactly 0, so only a real timestamp gets
        // formatted.
        if (Util.Companion.isEmpty(translateBean.getPayTime()) || translateBean.getPayTime() == 0) {
            pay_time.setVisibility(View.GONE);
        } else {
            pay_time.setVisibility(View.VISIBLE);
            pay_time.setText("付款时间: " + Util.Companion.formatTimeYearChinese(translateBean.getPayTime()));

        }
        // The ticket coupon name is always blank on this screen; only the coupon amount is filled.
        ticketCouponName.setText("");
        // A minus sign is added only for a positive discount. A discount of 500 shows "-" plus the
        // currency and the formatted 500, and 0 shows with no sign.
        if (translateBean.getTicketCouponPrice()>0){
            ticketCouponPrice.setText("-" + Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getTicketCouponPrice()));

        }else {
            ticketCouponPrice.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getTicketCouponPrice()));
        }
        // A flag of 1 fills in the egg count; any other value hides the row. INVISIBLE keeps its
        // space in the layout.
        if (translateBean.getHasEgg() == 1) {
            egg_info.setText(String.format("片尾%s个彩蛋", translateBean.getEggCount()));
            caidan_l.setVisibility(View.VISIBLE);
        } else {
            caidan_l.setVisibility(View.INVISIBLE);
        }
        if (Util.Companion.isEmpty(translateBean.getExchangeInfo())) {
            qupiao_xinxi.setVisibility(View.GONE);
        } else {
            qupiao_xinxi.setVisibility(View.VISIBLE);
            qupiao_xinxi.setText(translateBean.getExchangeInfo());
        }
        // These keys must be stored before optTicketStatus runs below, because ticketSuccess reads
        // them during that call.
        cleanTicketKey = translateBean.getCleanTicketKey();
        ticketKey = translateBean.getTicketKey();
        cinema_cinema_name.setText(translateBean.getCinemaName());
        cinema_address.setText(translateBean.getCinemaAddress());
        service_phone.setText(lanbezoPhoneNumber);
        service_time.setText(lanbezoPhoneNumberDesc);
        if (Util.Companion.isEmpty(translateBean.getTicketVipName())){
            ticket_viptype.setVisibility(View.GONE);
        }else {
            ticket_viptype.setVisibility(View.VISIBLE);
            ticket_viptype.setText(""+translateBean.getTicketVipName());
        }
        phoneNumberList = translateBean.getPhoneNumberList();
        // If any of the four coordinates is exactly 0, the map entry and its divider are hidden.
        if (translateBean.getDlongitude()== 0 || translateBean. getDlatitude() == 0 ||
                translateBean.getLatitude() == 0 || translateBean.getLongitude() == 0) {
            view111.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        } else {
            view111.setVisibility(View.VISIBLE);
            location.setVisibility(View.VISIBLE);
        }

        // This check runs after the location check and overwrites view111, so the divider follows
        // the phone list alone. With coordinates present but no phones, location stays visible
        // while view111 is GONE.
        if (Util.Companion.isEmpty(phoneNumberList) || phoneNumberList.size() == 0) {
            view111.setVisibility(View.GONE);
            call.setVisibility(View.INVISIBLE);
        } else {
            view111.setVisibility(View.VISIBLE);
            call.setVisibility(View.VISIBLE);
        }

        // The bean's id wins. The intent's long extra is only a fallback for getShareData.
        if (translateBean.getOrderId()!= null) {
            orderId = translateBean.getOrderId();
        } else {
            orderId = String.valueOf(getIntent().getLongExtra("orderId", 0));
        }
        // Must come after the ticket keys are set, since statuses 2 and 5 draw the QR code from
        // them.
        optTicketStatus(translateBean.getOrderShowStatus());


        optGoodPrice();
        // The share entry and its views are set up only for a positive fee. Otherwise popShare
        // stays null, which both back handlers check for.
        if (translateBean.getShareRedpackFee()>0){
            initPopWindow();
        }
    }
    /**
     * Fills the snack section from the bean's goods orders and wires up redemption taps. With no
     * goods orders, only the detail block is hidden.
     */
    private void optGoodPrice() {
        if (translateBean.getGoodsOrderList()!= null && translateBean.getGoodsOrderList().size() > 0) {
            good_detail_layout.setVisibility(View.VISIBLE);
            good_line.setVisibility(View.VISIBLE);
            good_layout.setVisibility(View.VISIBLE);
            // The card name is taken from the first goods order only and shown for the whole
            // section.
            if (Util.Companion.isEmpty(translateBean.getGoodsOrderList().get(0).getUsedCinemaCardName())){
                good_viptype.setVisibility(View.GONE);
            }else {
                good_viptype.setVisibility(View.VISIBLE);
                good_viptype.setText(""+translateBean.getGoodsOrderList().get(0).getUsedCinemaCardName());
            }
            // When verification is true, a code-entry view opens. Otherwise a confirm popup opens,
            // and a positive choice redeems the item with an empty code.
            adapter.setOnGoodTakeListener(new TicketResultGoodAdapter.OnGoodTakeListener() {
                @Override
                public void take(String goodsOrderId, boolean verification, String desc) {
                    takeGoodId = goodsOrderId;
                    if (verification) {
                        showTakeView(desc);
                    } else {
                        TakeGoodPopupwindow.showWindow(OrderDetailActivity.this, getRootView(), new TakeGoodPopupwindow.OptListener() {
                            @Override
                            public void opt(TakeGoodPopupwindow epw, boolean opt) {
                                if (opt) {
                                    takeGood("");
                                }
                            }
                        }, "" + desc, "核销", "取消", true);
                    }

                }
            });
            // The totals below are computed from adapter.getData(), the list that was just set.
            // They are computed once here and are not recomputed when getOrderInfo swaps the data
            // later.
            adapter.setData(translateBean.getGoodsOrderList());
            good_sell_price.setText("" + PriceCardUtil.getGoodPriceAndNum4Order(adapter.getData()));
            good_sell_total_price.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(PriceCardUtil.getFinalGoodTotalPrice4Order(adapter.getData())));

            // Adds up each item's discount as a double. For example, items with 300 and 200 give
            // 500, which is shown with a leading minus.
            double couponPrice = 0;
            for (GoodsOrderBean bean : adapter.getData()) {
                couponPrice += bean.getTotalDiscount();
            }

            if (couponPrice>0){
                good_coupon_price.setText("-" + Util.Companion.getMoney() + Util.Companion.changeF2Y(couponPrice));
            }else {
                good_coupon_price.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(couponPrice));
            }


            // This local totalPrice hides the totalPrice TextView field inside this block. It sums
            // each item's getTotalPrice.
            double totalPrice = 0;
            for (GoodsOrderBean bean : adapter.getData()) {
                totalPrice += bean.getTotalPrice();
            }
            good_total_price.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(totalPrice));

        } else {
            // Only the detail block is hidden here; good_layout and good_line keep whatever
            // visibility the layout gives them.
            good_detail_layout.setVisibility(View.GONE);
        }

    }
    /**
     * Handles status codes 2 to 6; any other value leaves every view in its layout default. Codes
     * 2 and 5 show the ticket area and QR code, with 5 also showing the mask and an icon. Codes 3
     * and 4 hide the ticket area and show vi_biaoqian with different drawables, and 6 shows only
     * the loading layout.
     */
    private void optTicketStatus(int orderShowStatus) {
        if (orderShowStatus==2) {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            ticket_state_layot.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.VISIBLE);
            mask.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            ticketSuccess();

        } else if (orderShowStatus==3) {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            ticket_state_layot.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            // Codes 3 and 4 set vi_biaoqian's visibility and background but never call
            // ticketSuccess, so no key or QR code is drawn.
            vi_biaoqian.setVisibility(View.VISIBLE);
            vi_biaoqian.setBackgroundResource(R.drawable.refund_icn);

        } else if (orderShowStatus==4) {
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            ticket_state_layot.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            vi_biaoqian.setVisibility(View.VISIBLE);
            vi_biaoqian.setBackgroundResource(R.drawable.successful_refund_icn);

        } else if (orderShowStatus==5){
            loadingLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.GONE);
            ticket_state_layot.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.VISIBLE);
            mask.setVisibility(View.VISIBLE);
            icon.setVisibility(View.VISIBLE);
            // Code 5 hides vi_biaoqian explicitly; code 2 leaves it in its layout state.
            vi_biaoqian.setVisibility(View.GONE);
            icon.setBackgroundResource(R.drawable.completed_icn);
            ticketSuccess();

        } else if (orderShowStatus==6){
            loadingLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            ticket_state_layot.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            mask.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
        }
    }
    /**
     * Adds one tag TextView per seat to viewSeatName, each with an 8dp right margin. It never
     * removes old tags, so calling it twice would duplicate them; initData calls it once.
     */
    private void showSeatView(List<SeatBean> seatStr, int resouceId) {
        for (SeatBean seat : seatStr) {
            // Inflating with a null parent drops any layout params from the XML, which is why
            // params are built by hand next.
            TextView view = (TextView) LayoutInflater.from(this).inflate(resouceId, null, false);
            LinearLayout.LayoutParams marginLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.rightMargin = Util.Companion.dip2px(this, 8);
            view.setLayoutParams(marginLayoutParams);
            view.setText(seat.getSeatName());
            viewSeatName.addView(view);
        }
    }
    /**
     * Shows ticketKey with each "|" turned into a newline, so "A|B" becomes two lines. It then
     * draws cleanTicketKey as a 120dp-square QR bitmap. A WriterException is only printed, leaving
     * the qrcode background unchanged.
     */
    private void ticketSuccess() {
        serial_umber.setText(ticketKey.replace("|", "\n"));
        try {
            qrcode.setBackgroundDrawable(new BitmapDrawable(CodeCreator.createQRCode(cleanTicketKey, Util.Companion.dip2px(this, 120), Util.Companion.dip2px(this, 120))));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
    /**
     * Assigned in initView and toggled by the "open" button between GONE and VISIBLE.
     */
    private View detail_layout;

    @Override
    public void onClick(View v) {
        final Intent intent;
        switch (v.getId()) {
            case R.id.iv_page_back:
                finish();
                break;
            case R.id.call:
                callPhone();
                break;
            case R.id.location:
                // Passes the cinema name and address as shown on screen, plus both coordinate
                // pairs, to the map screen.
                intent = new Intent(this, MapActivity.class);
                intent.putExtra("cinemaName", cinemaName.getText().toString());
                intent.putExtra("cinemaAddress", cinema_address.getText().toString());
                intent.putExtra("dlongitude", translateBean.getDlongitude());
                intent.putExtra("dlatitude", translateBean.getDlatitude());
                intent.putExtra("longitude", translateBean.getLongitude());
                intent.putExtra("latitude", translateBean.getLatitude());
                startActivity(intent);

                break;
            case R.id.ll_ticket_call:
                callCinemaPhone();
                break;
            case R.id.open:
                // Toggles the detail block and swaps the arrow icon and its label, so each tap
                // reverses the previous one.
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
            case R.id.vi_weixihaoyou:
                // api exists only after initPopWindow, which also registers this view. The panel
                // starts hiding before the share call is made.
                if (api.isWXAppInstalled()) {
                    hiddenShare();
                    // data stays null until getShareData succeeds, so a tap before the reply
                    // arrives just shows a failure toast.
                    if (data!= null) {
                        ShareUtil.getInstance(OrderDetailActivity.this).wxSharePage(data.getTitle(), data.getContent(), data.getShareLogoUrl(), data.getUrl(), false);
                    } else {
                        Util.Companion.toastMsg(OrderDetailActivity.this, "分享失败");
                    }
                } else {
                    Util.Companion.toastMsg(OrderDetailActivity.this, "您未安装程序");
                }
                break;
            case R.id.vi_pengyouquan:
                if (api.isWXAppInstalled()) {
                    hiddenShare();
                    if (data!= null) {
                        // Same as the case above, except the last argument is true, which selects
                        // the other WX share target.
                        ShareUtil.getInstance(OrderDetailActivity.this).wxSharePage(data.getTitle(), data.getContent(), data.getShareLogoUrl(), data.getUrl(), true);
                    } else {
                        Util.Companion.toastMsg(OrderDetailActivity.this, "分享失败");
                    }
                } else {
                    Util.Companion.toastMsg(OrderDetailActivity.this, "您未安装程序");
                }

                break;
            case R.id.vi_qqhaoyou:
                // QQ availability is checked by the installed package name, not through an SDK
                // object.
                if (Util.Companion.isAvilible(OrderDetailActivity.this, "com.tencent.mobileqq")) {
                    hiddenShare();
                    if (data!= null) {
                        ShareUtil.getInstance(OrderDetailActivity.this).qqSharePage(data.getTitle(), data.getContent(), data.getShareLogoUrl(), data.getUrl());
                    } else {
                        Util.Companion.toastMsg(OrderDetailActivity.this, "分享失败");
                    }
                } else {
                    Util.Companion.toastMsgTime(OrderDetailActivity.this, "您未安装该程序", 1);
                }

                break;
            case R.id.vi_qqkongjian:
                if (Util.Companion.isAvilible(OrderDetailActivity.this, "com.tencent.mobileqq")) {
                    hiddenShare();
                    if (data!= null) {
                        ShareUtil.getInstance(OrderDetailActivity.this).qzoneSharePage(data.getTitle(), data.getContent(),
                                data.getShareLogoUrl(), data.getUrl());
                    } else {
                        Util.Companion.toastMsg(OrderDetailActivity.this, "分享失败");
                    }
                } else {
                    Util.Companion.toastMsgTime(OrderDetailActivity.this, "您未安装该程序", 1);
                }

                break;
            case R.id.ll_cancal:
                hiddenShare();
                break;
           // Opens the share panel. This view only becomes visible in initPopWindow, so the panel
           // views exist before showShare uses them.
           case R.id.ll_shape_red:
                showShare();
                break;
            default:
                break;

        }

    }
    /**
     * Reads the service number from the application again and does nothing when it is empty.
     */
    private void callCinemaPhone() {
        if (!Util.Companion.isEmpty(CApplication.getInstance().getLanbezoPhoneNumber())) {
            OrderCallPhonePopupWindow.showWindow(this, contentView, CApplication.getInstance().getLanbezoPhoneNumber());
        }

    }
    /**
     * Shows the popup with the full list of cinema numbers. The call button is only visible when
     * that list has entries.
     */
    private void callPhone() {
        CallPhonePopupWindow.showWindow(this, contentView, phoneNumberList);
    }
    @Override
    public void resume() {
    }
    @Override
    public void pause() {
    }
    /**
     * Every exit from this screen reports RESULT_OK, whether it comes from iv_page_back or the
     * system back key.
     */
    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }
    //分享区域
    private IWXAPI api;
    /**
     * Filled asynchronously by getShareData when the reply status is SUCCESS; the share clicks
     * check it for null.
     */
    ShareData data;

    /**
     * Starts the share-data request first, then shows the share entry and binds the panel views.
     * Because lookups happen only here, showShare and hiddenShare depend on this having run.
     */
    private void initPopWindow() {
        getShareData();

        ll_shape_red.setVisibility(View.VISIBLE);
        api = WXAPIFactory.createWXAPI(this, Config.INSTANCE.getWX_APPID());
        share_lay = findViewById(R.id.share_lay);
        popShare = findViewById(R.id.pop_share);

        ll_cancal = findViewById(R.id.ll_cancal);
        vi_weixihaoyou = findViewById(R.id.vi_weixihaoyou);
        vi_pengyouquan = findViewById(R.id.vi_pengyouquan);
        vi_qqkongjian = findViewById(R.id.vi_qqkongjian);
        vi_qqhaoyou = findViewById(R.id.vi_qqhaoyou);
        ll_cancal.setOnClickListener(this);
        vi_weixihaoyou.setOnClickListener(this);
        vi_pengyouquan.setOnClickListener(this);
        vi_qqkongjian.setOnClickListener(this);
        vi_qqhaoyou.setOnClickListener(this);

    }
    /**
     * Set to false while a share animation runs and back to true at its end. Both back handlers
     * ignore the key while it is false.
     */
    private boolean canClick = true;

    /**
     * Makes the panel visible, then slides it from one full own-height below its place up to rest
     * over 500 ms.
     */
    private void showShare() {
        share_lay.setVisibility(View.VISIBLE);
        popShare.setVisibility(View.VISIBLE);
        canClick = false;
        TranslateAnimation translateAnimationShow1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimationShow1.setDuration(500);
        translateAnimationShow1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                canClick = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        popShare.startAnimation(translateAnimationShow1);
    }
    /**
     * Plays the reverse slide. The views are set to GONE only when the animation ends, so the
     * slide stays visible.
     */
    private void hiddenShare() {
        canClick = false;
        TranslateAnimation translateAnimationShow1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1f);
        translateAnimationShow1.setDuration(500);
        translateAnimationShow1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popShare.setVisibility(View.GONE);
                share_lay.setVisibility(View.GONE);
                canClick = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        popShare.startAnimation(translateAnimationShow1);
    }
    /**
     * Only the back key is handled. Any other key, or any key during an animation, returns false
     * without reaching super. If the panel is not showing, the default back handling runs, which
     * leads to onBackPressed below.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (canClick) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (popShare != null && popShare.getVisibility() == View.VISIBLE) {
                    hiddenShare();
                    b = true;
                } else {
                    b = super.onKeyDown(keyCode, event);
                }
            }
        }
        return b;
    }
    /**
     * Creates a new code-entry view on each call and keeps it in a field, so takeGood's reply
     * handler can dismiss or clear it. The entered code goes straight to takeGood.
     */
    public void showTakeView(String desc) {
        inputCodeView = new InputCodeView(this);
        inputCodeView.setRootView(new InputCodeView.IDone() {
            @Override
            public void actionDone(String result, int type, String id) {
                takeGood(result);
                Logger.Companion.e("milo", "milo       result:" + result);
            }
        });
        inputCodeView.showCodeView(inputCodeView);
        inputCodeView.setTitle("", desc);
    }
    /**
     * Reloads the order and replaces the adapter's goods list with the fresh one. Only the list is
     * refreshed; the price labels from optGoodPrice stay as they were. It checks the bean's order
     * id, not the orderId field.
     */
    private void getOrderInfo() {
        if (!Util.Companion.isEmpty(translateBean.getOrderId())) {
            Loading.show(this, getResources().getString(R.string.loading_message));
            Map<String, String> params = new HashMap<>();
            params.put("orderId", "" + translateBean.getOrderId());
            params.put("deviceWidth", "640");
            new NR<UnPayOrderInfoBean>(new TypeReference<UnPayOrderInfoBean>() {
            }) {
                @Override
                public void success(UnPayOrderInfoBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Loading.close();
                    adapter.setData(result.getGoodsOrderList());
                    adapter.setLoadingSuccess();
                }
                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    Loading.close();
                }
            }.url(Urls.INSTANCE.getURL_GETORDERINFO()).params(params).method(NR.Method.POST).doWork();
        }
    }
    /**
     * When offline, it shows the network popup and sends nothing. Otherwise it posts takeGoodId
     * and the user code, which is empty on the confirm-popup path.
     */
    private void takeGood(String code) {
        if (!Util.Companion.isNetAvaliable(this)) {
            showGoodNetError();
        } else {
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
                    // A null reply only shows a toast; the goods list is not reloaded.
                    if (result == null) {
                        Util.Companion.toastMsg(OrderDetailActivity.this, "核销失败");
                    } else {
                        // On SUCCESS the code view is dismissed. For -603 and -1001 it is only
                        // cleared, so the user can type again; -605, 1024, -608 and -609 dismiss
                        // it with their own messages. Any other status shows the server message.
                        if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                            if (inputCodeView != null) {
                                inputCodeView.dismiss();
                            }
                            Util.Companion.toastMsg(OrderDetailActivity.this, "核销成功");
                        } else if (result.getRespStatus() == -603) {
                            if (inputCodeView != null) {
                                inputCodeView.clearCode();
                            }
                            Util.Companion.toastMsg(OrderDetailActivity.this, "核销码错误，请重新输入");
                        } else if (result.getRespStatus() == -605 || result.getRespStatus() == 1024) {
                            if (inputCodeView != null) {
                                inputCodeView.dismiss();
                            }
                            Util.Companion.toastMsg(OrderDetailActivity.this, "小卖已过期");
                        } else if (result.getRespStatus() == -608) {
                            if (inputCodeView != null) {
                                inputCodeView.dismiss();
                            }
                            Util.Companion.toastMsg(OrderDetailActivity.this, "小卖正在退款，无法核销");
                        } else if (result.getRespStatus() == -609) {
                            if (inputCodeView != null) {
                                inputCodeView.dismiss();
                            }
                            Util.Companion.toastMsg(OrderDetailActivity.this, "小卖已退款，无法核销");
                        } else if (result.getRespStatus() == -1001) {
                            if (inputCodeView != null) {
                                inputCodeView.clearCode();
                            }
                            GeneralPopOnePopupwindow.showWindow(OrderDetailActivity.this, contentView, new GeneralPopOnePopupwindow.OptListener() {
                                @Override
                                public void opt(GeneralPopOnePopupwindow epw, boolean opt) {

                                }
                            }, "核销失败，请稍后重试", "确认", "取消", false);
                        } else {
                            Util.Companion.toastMsg(OrderDetailActivity.this, "" + result.getRespMsg());
                        }
                        // Runs for every non-null reply, successful or not, so the item states
                        // come from the server again.
                        getOrderInfo();
                    }
                }
                // A failed request leaves any open code view in place and shows the connection
                // popup.
                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    Loading.close();
                    showGoodTimeOut();
                }
            }.url(Urls.INSTANCE.getURL_EXCHANGEGOODS()).params(params).method(NR.Method.POST).doWork();
        }
    }
    private void showGoodTimeOut() {
        GeneralPopOnePopupwindow.showWindow(this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow epw, boolean opt) {

            }
        }, "服务连接失败，请稍后重试", "确定", "", false);
    }
    private void showGoodNetError() {
        GeneralPopOnePopupwindow.showWindow(this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow epw, boolean opt) {

            }
        }, "网络已断开，请检查后重试", "确定", "", false);
    }

    /**
     * Does nothing while an animation runs. Otherwise it closes an open share panel first, and
     * only when the panel is closed does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (canClick) {
            if (popShare != null && popShare.getVisibility() == View.VISIBLE) {
                hiddenShare();
            } else {
                super.onBackPressed();
           }
        }
    }

    /**
     * Uses the orderId field and stores the share data only when the reply status is SUCCESS. Any
     * other reply or a failure leaves data null, so the share buttons show the failure toast.
     */
    private void getShareData(){
        if (!Util.Companion.isEmpty(orderId)) {
            Map<String, String> params = new HashMap<>();
            params.put("orderId", "" + orderId);
            params.put("deviceWidth", "640");
            new NR<OrderRedpackShareInfoBean>(new TypeReference<OrderRedpackShareInfoBean>() {
            }) {
                @Override
                public void success(OrderRedpackShareInfoBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Loading.close();
                    if (result != null) {
                        if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                            data = result.getShareData();
                        }
                    }

                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    Loading.close();

                }
            }.url(Urls.INSTANCE.getURL_GET_ORDERREDPACKSHAREINFO()).params(params).method(NR.Method.POST).doWork();
        }

    }
}
