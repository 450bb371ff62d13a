/*
 * Displays one card order taken from the serialized "translateBean" intent extra. initView binds
 * the views and click listeners. initData then fills the texts and sets the visibility of the pay
 * time, map, call and refund-badge views. Only when the share red-pack fee is positive does it
 * also bind the share panel and request share data from the server. onClick routes every tap: it
 * toggles the collapsible sections, opens the map, shows phone popups, slides the share panel in
 * and out, and shares to WeChat or QQ with the fetched data. canClick is shared with the back
 * handlers so that back is ignored while the panel animates.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.CallPhonePopupWindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.common.OrderCallPhonePopupWindow;
import com.lanbezo.cinema.config.Config;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.OrderRedpackShareInfoBean;
import com.lanbezo.cinema.model.ShareData;
import com.lanbezo.cinema.share.ShareUtil;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.InputCodeView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 超影订单情况页面
 */
public class VipOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private View iv_page_back;
    private TextView movieName;
    private TextView time;
    private TextView cinemaName;
    private TextView order_id;
    private TextView cinema_cinema_name, cinema_address, service_phone, service_time;
    private View call, location;
    private LinearLayout ll_ticket_call;
    private LinearLayout ll_shape_red;
    private View vi_biaoqian;

    private LinearLayout open;
    private RelativeLayout ll_content;
    private TextView pay_time;

    private TextView totalPrice;
    private View detail_layout;
    private View open_icon;
    private TextView tv_open_text;
    private View good_detail_layout;
    private TextView good_sell_price;
    private TextView good_sell_total_price;
    private TextView good_coupon_price;
    private TextView good_coupon_name;
    private TextView good_total_price;

    private TextView card_desc;
    private View vipopen_icon;
    private LinearLayout card_desc_ll;
    private View view111;

    private InputCodeView inputCodeView;

    private String ticketKey;
    private String cleanTicketKey;
    private List<String> phoneNumberList;
    // 订单id
    private String orderId;
    // 取货cid
    private String takeGoodId;

    /**
     * Filled once in initData. Every displayed order field comes from it, and the location tap
     * reads its coordinates again.
     */
    PayTicketsResultActivity.TicketSuccessTranslateBean translateBean;
    //电影客服电话
    private String lanbezoPhoneNumber;
    //电影客服时间描述
    private String lanbezoPhoneNumberDesc;

    @Override
    public int getContentView() {
        return R.layout.activity_vip_detail;
    }

    @Override
    public void initView() {
        iv_page_back = findViewById(R.id.iv_page_back);

        movieName = (TextView) findViewById(R.id.movie_name);
        time = (TextView) findViewById(R.id.time);
        cinemaName = (TextView) findViewById(R.id.cinema_name);
        ll_shape_red = (LinearLayout) findViewById(R.id.ll_shape_red);
        order_id = (TextView) findViewById(R.id.order_id);
        totalPrice = (TextView) findViewById(R.id.total_price);
        open = (LinearLayout) findViewById(R.id.open);
        ll_content = (RelativeLayout) findViewById(R.id.ll_content);

        cinema_cinema_name = (TextView) getView(R.id.cinema_cinema_name);
        cinema_address = (TextView) getView(R.id.cinema_address);
        service_phone = (TextView) getView(R.id.service_phone);
        service_time = (TextView) getView(R.id.service_time);


        card_desc_ll = (LinearLayout) getView(R.id.card_desc_ll);
        card_desc = (TextView) getView(R.id.card_desc);
        vipopen_icon = (View) getView(R.id.vipopen_icon);
        view111 = (View) getView(R.id.view111);

        call = getView(R.id.call);
        location = getView(R.id.location);
        ll_ticket_call = (LinearLayout) getView(R.id.ll_ticket_call);
        vi_biaoqian = getView(R.id.vi_biaoqian);
        pay_time = (TextView) getView(R.id.pay_time);
        detail_layout = getView(R.id.detail_layout);
        open_icon = findViewById(R.id.open_icon);
        tv_open_text = (TextView) findViewById(R.id.tv_open_text);

        good_detail_layout = getView(R.id.good_detail_layout);
        good_sell_price = (TextView) getView(R.id.good_sell_price);
        good_sell_total_price = (TextView) getView(R.id.good_sell_total_price);
        good_coupon_price = (TextView) getView(R.id.good_coupon_price);
        good_coupon_name = (TextView) getView(R.id.good_coupon_name);
        good_total_price = (TextView) getView(R.id.good_total_price);

        // Read once here; service_phone shows this copy, while callCinemaPhone reads the number
        // again.
        lanbezoPhoneNumber = CApplication.getInstance().getLanbezoPhoneNumber();
        lanbezoPhoneNumberDesc = "工作时间：" + CApplication.getInstance().getLanbezoPhoneNumberDesc();
        open.setOnClickListener(this);
        iv_page_back.setOnClickListener(this);
        call.setOnClickListener(this);
        location.setOnClickListener(this);
        ll_ticket_call.setOnClickListener(this);
        ll_shape_red.setOnClickListener(this);
        card_desc_ll.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The extra and its card order are dereferenced immediately, so this screen expects both
        // to be present.
        translateBean = (PayTicketsResultActivity.TicketSuccessTranslateBean) getIntent().getSerializableExtra("translateBean");
        time.setText("有效期" + translateBean.getCardOrder().getActiveTime() + "天");
        movieName.setText(translateBean.getCardOrder().getCardName() + "");
        cinemaName.setText(translateBean.getCinemaName() + "");
        order_id.setText("超影订单号: " + translateBean.getOrderId());
        // The amount text is the getMoney prefix followed by changeF2Y of the bean's total price.
        // optGoodPrice reuses the same format.
        totalPrice.setText("订单金额: " + Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getTotalPrice()));
        card_desc.setText(translateBean.getCardOrder().getCardDesc());
        cleanTicketKey = translateBean.getCleanTicketKey();
        ticketKey = translateBean.getTicketKey();
        cinema_cinema_name.setText(translateBean.getCinemaName());
        cinema_address.setText(translateBean.getCinemaAddress());
        service_phone.setText(lanbezoPhoneNumber);
        service_time.setText(lanbezoPhoneNumberDesc);
        phoneNumberList = translateBean.getPhoneNumberList();


        // Pay time is hidden when it is empty or zero, and otherwise formatted by
        // formatTimeYearChinese.
        if (Util.Companion.isEmpty(translateBean.getPayTime()) || translateBean.getPayTime() == 0) {
            pay_time.setVisibility(View.GONE);
        } else {
            pay_time.setVisibility(View.VISIBLE);
            pay_time.setText("付款时间: " + Util.Companion.formatTimeYearChinese(translateBean.getPayTime()));
        }
        // If any of the four coordinates is zero, the map entry and its separator view111 are
        // hidden.
        if (translateBean.getDlongitude() == 0 || translateBean.getDlatitude() == 0 || translateBean.getLatitude() == 0 || translateBean.getLongitude() == 0) {
            view111.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        } else {
            view111.setVisibility(View.VISIBLE);
            location.setVisibility(View.VISIBLE);
        }

        // view111 is set again here, so this check overrides the coordinate check. Example: with a
        // zero coordinate but a non-empty phone list, location is GONE while view111 is visible.
        // An empty list makes call INVISIBLE, which keeps its space.
        if (Util.Companion.isEmpty(phoneNumberList) || phoneNumberList.size() == 0) {
            view111.setVisibility(View.GONE);
            call.setVisibility(View.INVISIBLE);
        } else {
            view111.setVisibility(View.VISIBLE);
            call.setVisibility(View.VISIBLE);
        }
        // Falls back to the long extra "orderId"; a missing extra yields the string "0". This has
        // to run before initPopWindow, because getShareData reads orderId.
        if (translateBean.getOrderId() != null) {
            orderId = translateBean.getOrderId();
        } else {
            orderId = getIntent().getLongExtra("orderId", 0) + "";
        }
        optGoodPrice();
        int orderShowStatus = translateBean.getOrderShowStatus();
        orderShowStatus(orderShowStatus);

        // When the fee is zero or less, the share views, api and data all stay null. The share
        // cases in onClick cannot be reached then, since their listeners are set only in
        // initPopWindow.
        if (translateBean.getShareRedpackFee() > 0) {
            initPopWindow();
        }

    }


    //订单拆分信息
    private void optGoodPrice() {
        // The breakdown is shown only when a card order exists: one card at its price "x1", the
        // coupon with a leading minus only when it is above zero, and then the order total.
        if (translateBean.getCardOrder() != null) {
            good_detail_layout.setVisibility(View.VISIBLE);
            good_sell_price.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getCardOrder().getTotalPrice()) + "x1");
            good_sell_total_price.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getCardOrder().getTotalPrice()));

            if (translateBean.getTicketCouponPrice() > 0) {
                good_coupon_price.setText("-" + Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getTicketCouponPrice()));
            } else {
                good_coupon_price.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getTicketCouponPrice()));
            }

            good_total_price.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getTotalPrice()));

        } else {
            good_detail_layout.setVisibility(View.GONE);
        }

    }

    //订单退款状态标示（3 退款中，4 已退款）
    private void orderShowStatus(int orderShowStatus) {

        // Any status other than 3 or 4, including 0, hides the badge.
        if (orderShowStatus == 3) {
            vi_biaoqian.setVisibility(View.VISIBLE);
            vi_biaoqian.setBackgroundResource(R.drawable.refund_icn);
        } else if (orderShowStatus == 4) {
            vi_biaoqian.setVisibility(View.VISIBLE);
            vi_biaoqian.setBackgroundResource(R.drawable.refunded_icn);

        } else {
            vi_biaoqian.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_page_back:
                finish();
                break;
            case R.id.open:
                // Each tap flips detail_layout between GONE and VISIBLE, and the icon and label
                // follow the new state.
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
            case R.id.card_desc_ll:
                // Same toggle for the card description, but only the icon changes.
                if (card_desc.getVisibility() == View.GONE) {
                    card_desc.setVisibility(View.VISIBLE);
                    vipopen_icon.setBackgroundResource(R.drawable.screenings_close_btn);

                } else {
                    card_desc.setVisibility(View.GONE);
                    vipopen_icon.setBackgroundResource(R.drawable.open_close_btn);
                }
                break;
            case R.id.location:
                // The name and address come from the text views already filled, and both
                // coordinate pairs come from the bean. This entry is only visible when all four
                // are non-zero.
                Intent intent = new Intent(VipOrderDetailActivity.this, MapActivity.class);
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
            case R.id.call:
                callPhone();
                break;

            case R.id.ll_shape_red://分享红包
                showShare();
                break;
            case R.id.ll_cancal:
                hiddenShare();
                break;
            case R.id.vi_weixihaoyou:
                // Sharing needs WeChat installed and data already fetched. While the request is
                // pending or after it failed, data is null and a failure toast appears. The last
                // argument is false here and true in the next case.
                if (api.isWXAppInstalled()) {
                    if (data != null) {
                        ShareUtil.getInstance(VipOrderDetailActivity.this).wxSharePage(data.getTitle(), data.getContent(), data.getShareLogoUrl(), data.getUrl(), false);
                    } else {
                        Util.Companion.toastMsg(VipOrderDetailActivity.this, "分享失败");
                    }

                } else {
                    Util.Companion.toastMsg(VipOrderDetailActivity.this, "您未安装程序");
                }
                break;
            case R.id.vi_pengyouquan:
                if (api.isWXAppInstalled()) {
                    if (data != null) {
                        ShareUtil.getInstance(VipOrderDetailActivity.this).wxSharePage(data.getTitle(), data.getContent(), data.getShareLogoUrl(), data.getUrl(), true);
                    } else {
                        Util.Companion.toastMsg(VipOrderDetailActivity.this, "分享失败");
                    }

                } else {
                    Util.Companion.toastMsg(VipOrderDetailActivity.this, "您未安装程序");
                }

                break;

            case R.id.vi_qqkongjian:
                // QQ availability is checked by package name. The QQ cases toast through
                // toastMsgTime rather than toastMsg.
                if (Util.Companion.isAvilible(VipOrderDetailActivity.this, "com.tencent.mobileqq")) {
                    if (data != null) {
                        ShareUtil.getInstance(VipOrderDetailActivity.this).qzoneSharePage(data.getTitle(), data.getContent(), data.getShareLogoUrl(), data.getUrl());
                    } else {
                        Util.Companion.toastMsg(VipOrderDetailActivity.this, "分享失败");
                    }

                } else {
                    Util.Companion.toastMsgTime(VipOrderDetailActivity.this, "您未安装该程序", 1);
                }
                break;

            case R.id.vi_qqhaoyou:
                if (Util.Companion.isAvilible(VipOrderDetailActivity.this, "com.tencent.mobileqq")) {
                    if (data != null) {
                        ShareUtil.getInstance(VipOrderDetailActivity.this).qqSharePage(data.getTitle(), data.getContent(), data.getShareLogoUrl(), data.getUrl());
                    } else {
                        Util.Companion.toastMsg(VipOrderDetailActivity.this, "分享失败");
                    }

                } else {
                    Util.Companion.toastMsgTime(VipOrderDetailActivity.this, "您未安装该程序", 1);
                }
                break;




        }
    }

    /**
     * 客服电话
     */
    private void callCinemaPhone() {
        // The number is read again here rather than taken from lanbezoPhoneNumber. When it is
        // empty, tapping does nothing.
        if (!Util.Companion.isEmpty(CApplication.getInstance().getLanbezoPhoneNumber())) {
            OrderCallPhonePopupWindow.showWindow(this, contentView, CApplication.getInstance().getLanbezoPhoneNumber());
        }
    }

    /**
     * 打电话弹出框
     */
    private void callPhone() {
        // Passes the bean's phone list; the call view is only visible when that list is non-empty.
        CallPhonePopupWindow.showWindow(VipOrderDetailActivity.this, contentView, phoneNumberList);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }


    public void finish() {
        // -1 equals Activity.RESULT_OK, so every exit through finish reports that result to the
        // caller.
        setResult(-1);
        super.finish();
    }



    private View popShare;
    private View ll_cancal;
    private View vi_weixihaoyou;
    private View vi_pengyouquan;
    private View vi_qqkongjian;
    private View vi_qqhaoyou;
    private View share_lay;
    private IWXAPI api;
    /**
     * Set false when a show or hide slide starts and true again in onAnimationEnd. Both back
     * handlers do nothing while it is false.
     */
    private boolean canClick = true;

    /**
     * The share data request is started before the views are bound; its result arrives later and
     * fills data.
     */
    private void initPopWindow() {
        //分享红包
        getShareData();
        ll_shape_red.setVisibility(View.VISIBLE);
        api = WXAPIFactory.createWXAPI(VipOrderDetailActivity.this, Config.INSTANCE.getWX_APPID());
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
     * 弹出分享框
     */
    private void showShare() {
        share_lay.setVisibility(View.VISIBLE);
        popShare.setVisibility(View.VISIBLE);
        canClick = false;
        // The panel starts offset down by its own height (Y delta 1 relative to self) and slides
        // up to 0 over 500 ms.
        TranslateAnimation translateAnimationShow1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimationShow1.setDuration(500);
        translateAnimationShow1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                canClick = true;

            }
        });
        popShare.startAnimation(translateAnimationShow1);
    }

    /**
     * 隐藏分享框
     */
    private void hiddenShare() {
        canClick = false;
        // The reverse slide, from 0 down by its own height. The views are set to GONE only in
        // onAnimationEnd, so the slide stays visible while it runs.
        TranslateAnimation translateAnimationShow1 = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1);
        translateAnimationShow1.setDuration(500);
        translateAnimationShow1.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                popShare.setVisibility(View.GONE);
                share_lay.setVisibility(View.GONE);
                canClick = true;
            }
        });
        popShare.startAnimation(translateAnimationShow1);
    }

    // 返回键：分享框显示时先收起分享框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an animation runs, every key returns false without calling super.onKeyDown. When
        // the panel is open, back closes it instead of leaving the screen.
        if (canClick) {
            if (KeyEvent.KEYCODE_BACK == keyCode) {
                if (popShare != null && popShare.getVisibility() == View.VISIBLE) {
                    hiddenShare();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }

            }
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        // Mirrors onKeyDown: back is ignored mid-animation, closes an open panel, and otherwise
        // falls through to the default handling.
        if (canClick) {
            if (popShare != null && popShare.getVisibility() == View.VISIBLE) {
                hiddenShare();
            } else {
                super.onBackPressed();
            }
        }

    }

    /**
     * Null until a successful response arrives. The share cases check it before use.
     */
    ShareData data;

    private void getShareData() {
        // No request is sent when orderId is empty.
        if (!Util.Companion.isEmpty(orderId)) {
            Map<String, String> params = new HashMap<>();

            params.put("orderId", orderId + "");
            params.put("deviceWidth", "640");

            new NR<OrderRedpackShareInfoBean>(new TypeReference<OrderRedpackShareInfoBean>() {
            }) {
                @Override
                public void success(OrderRedpackShareInfoBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Loading.close();
                    // data is replaced only on a non-null result with SUCCESS status. Any other
                    // outcome leaves it as it was.
                    if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                        data = result.getShareData();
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
