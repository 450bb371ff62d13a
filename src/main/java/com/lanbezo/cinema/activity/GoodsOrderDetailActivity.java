/*
 * Shows a paid order's snack items and cinema details from a serializable bean passed in the
 * launching Intent, and lets the user redeem snack items and share a red-packet link. The
 * framework calls initView first to bind views and the adapter, then initData to fill them from
 * the bean, so initData depends on the adapter already existing. Redeeming goes from the adapter's
 * take callback through an optional code-entry view or a confirm popup into takeGood, which posts
 * to the server and then reloads the goods list through getOrderInfo. The share panel is only
 * wired when the bean reports a positive share fee, and the shared canClick flag blocks back
 * handling while that panel animates.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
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
import com.lanbezo.cinema.model.ShareData;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;
import com.lanbezo.cinema.share.ShareUtil;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.PriceCardUtil;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.FullyLinearLayoutManager;
import com.lanbezo.cinema.view.InputCodeView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private View iv_page_back;//返回
    private RelativeLayout ll_content;//内容容器
    private TextView order_id;//订单号
    private TextView totalPrice;//总金额
    private String lanbezoPhoneNumber;//客服电话
    private String lanbezoPhoneNumberDesc;//客服电话描述
    /**
     * Copied from the bean in initData; nothing else in this class reads it.
     */
    private String cleanTicketKey;
    /**
     * Cinema booking numbers from the bean; an empty or null list hides the call button and is
     * passed as is to the call popup.
     */
    private List<String> phoneNumberList;
    private LinearLayout open;
    private TextView good_viptype;//影城卡

    private TextView cinema_cinema_name;//影院名字
    private TextView cinema_address;//影院地址
    private TextView service_phone;//客服电话
    private TextView service_time;//客服时间
    private View view111, call, location;
    private LinearLayout ll_ticket_call;//订座电话

    private View detail_layout;//详情
    private View open_icon;
    private TextView tv_open_text;//展开和收起的文案

    private View good_detail_layout, good_line, good_layout;//小卖模块
    private TextView good_sell_price;//实际支付 数量
    private TextView good_sell_total_price;//实际支付 金额
    private TextView good_coupon_price;//优惠
    private TextView good_coupon_name;//优惠明细
    private TextView good_total_price;//订单金额
    private RecyclerView goods;
    private TicketResultGoodAdapter adapter;
    private InputCodeView inputCodeView;

    /**
     * Copied from the bean in initData; nothing else in this class reads it.
     */
    private String ticketKey;
    /**
     * Id of the goods sub-order being redeemed, set by the adapter's take callback before any
     * dialog opens; takeGood sends it as subGoodsOrderId.
     */
    private String takeGoodId;
    /**
     * Source of every order field on this screen; read from the Intent extra "translateBean" and
     * required to be present, since initData dereferences it at once.
     */
    PayTicketsResultActivity.TicketSuccessTranslateBean translateBean;

    private LinearLayout ll_shape_red;//分享按钮容器
    private View share_lay, popShare, vi_weixihaoyou, vi_pengyouquan, ll_cancal, vi_qqhaoyou, vi_qqkongjian;//分享pop 微信好友，微信朋友圈，取消，QQ好友，QQ空间
    /**
     * Created only in initPopWindow, so the two WeChat click cases rely on that method having run.
     */
    private IWXAPI api;
    /**
     * False while the share panel slide animation runs; the back-key handlers ignore the key
     * during that time.
     */
    private boolean canClick = true;
    /**
     * Order id used for the share request; taken from the bean, or from the Intent's long extra
     * when the bean has none.
     */
    private String orderId;
    private TextView pay_time;
    /**
     * Share content filled asynchronously by getShareData; stays null until a successful response,
     * and every share click shows a failure toast while it is null.
     */
    ShareData data;

    @Override
    public int getContentView() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public void initView() {
        iv_page_back = findViewById(R.id.iv_page_back);
        ll_shape_red = (LinearLayout) findViewById(R.id.ll_shape_red);

        order_id = (TextView) findViewById(R.id.order_id);
        totalPrice = (TextView) findViewById(R.id.total_price);
        open = (LinearLayout) findViewById(R.id.open);
        good_viptype = (TextView) findViewById(R.id.good_viptype);
        ll_content = (RelativeLayout) findViewById(R.id.ll_content);

        cinema_cinema_name = (TextView) getView(R.id.cinema_cinema_name);
        cinema_address = (TextView) getView(R.id.cinema_address);
        service_phone = (TextView) getView(R.id.service_phone);
        service_time = (TextView) getView(R.id.service_time);
        view111 = getView(R.id.view111);
        call = getView(R.id.call);
        location = getView(R.id.location);
        ll_ticket_call = (LinearLayout) getView(R.id.ll_ticket_call);

        detail_layout = getView(R.id.detail_layout);
        open_icon = findViewById(R.id.open_icon);
        tv_open_text = (TextView) findViewById(R.id.tv_open_text);

        good_detail_layout = getView(R.id.good_detail_layout);
        good_sell_price = (TextView) getView(R.id.good_sell_price);
        good_sell_total_price = (TextView) getView(R.id.good_sell_total_price);
        good_coupon_price = (TextView) getView(R.id.good_coupon_price);
        good_coupon_name = (TextView) getView(R.id.good_coupon_name);
        good_total_price = (TextView) getView(R.id.good_total_price);
        good_layout = getView(R.id.good_layout);
        good_line = getView(R.id.good_line);
        goods = (RecyclerView) getView(R.id.goods);
        pay_time = (TextView) getView(R.id.pay_time);

        // Nested scrolling is turned off and a fully-measuring layout manager is used so the list
        // takes its full height within the enclosing layout.
        goods.setNestedScrollingEnabled(false);
        goods.setLayoutManager(new FullyLinearLayoutManager(this));
        adapter = new TicketResultGoodAdapter(this);
        // Marks the adapter as loaded before any data arrives; getOrderInfo repeats this after
        // reloading the list.
        adapter.setLoadingSuccess();
        goods.setAdapter(adapter);

        // The support number and working-hours text come from the application object rather than
        // the order, so they are the same for every order.
        lanbezoPhoneNumber = CApplication.getInstance().getLanbezoPhoneNumber();
        lanbezoPhoneNumberDesc = "工作时间：" + CApplication.getInstance().getLanbezoPhoneNumberDesc();
        open.setOnClickListener(this);
        iv_page_back.setOnClickListener(this);
        call.setOnClickListener(this);
        location.setOnClickListener(this);
        ll_ticket_call.setOnClickListener(this);
        // The share button listener is registered for every order, but the views it opens are
        // bound only in initPopWindow.
        ll_shape_red.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // Casts the serializable extra straight to the bean; the lines below assume it is
        // non-null.
        translateBean = (PayTicketsResultActivity.TicketSuccessTranslateBean) getIntent().getSerializableExtra("translateBean");
        order_id.setText("超影订单号: " + translateBean.getOrderId());
        totalPrice.setText("订单金额: " + Util.Companion.getMoney() + Util.Companion.changeF2Y(translateBean.getTotalPrice()));
        cleanTicketKey = translateBean.getCleanTicketKey();
        ticketKey = translateBean.getTicketKey();

        cinema_cinema_name.setText(translateBean.getCinemaName());
        cinema_address.setText(translateBean.getCinemaAddress());
        service_phone.setText(lanbezoPhoneNumber);
        service_time.setText(lanbezoPhoneNumberDesc);

        phoneNumberList = translateBean.getPhoneNumberList();

        // Pay time is hidden when the value is empty or zero; otherwise it is formatted as a
        // Chinese year-style date.
        if (Util.Companion.isEmpty(translateBean.getPayTime()) || translateBean.getPayTime() == 0) {
            pay_time.setVisibility(View.GONE);
        } else {
            pay_time.setVisibility(View.VISIBLE);
            pay_time.setText("付款时间: " + Util.Companion.formatTimeYearChinese(translateBean.getPayTime()));
        }
        //影院位置信息
        if (translateBean.getDlongitude() == 0 || translateBean.getDlatitude() == 0 ||
                translateBean.getLatitude() == 0 || translateBean.getLongitude() == 0) {
            view111.setVisibility(View.GONE);
            location.setVisibility(View.GONE);
        } else {
            view111.setVisibility(View.VISIBLE);
            location.setVisibility(View.VISIBLE);
        }
        //电话
        if (Util.Companion.isEmpty(phoneNumberList) || phoneNumberList.size() == 0) {
            view111.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the call button's space in the layout.
            call.setVisibility(View.INVISIBLE);

        } else {
            view111.setVisibility(View.VISIBLE);
            call.setVisibility(View.VISIBLE);
        }


        if (translateBean.getOrderId() != null) {
            orderId = translateBean.getOrderId();
        } else {
            // Falls back to the Intent's long extra; if that is absent too, the default 0 becomes
            // the string "0".
            orderId = getIntent().getLongExtra("orderId", 0) + "";
        }
        optGoodPrice();
        // The share panel is set up only for orders with a positive share red-packet fee;
        // otherwise the share views stay unbound.
        if (translateBean.getShareRedpackFee() > 0) {
            //获取分享数据
            initPopWindow();
        }
    }

    /**
     * Fills the snack section from the bean's goods list; with a null or empty list only the
     * detail layout is hidden and the other views are left as the layout sets them.
     */
    private void optGoodPrice() {
        if (translateBean.getGoodsOrderList() != null && translateBean.getGoodsOrderList().size() > 0) {
            good_detail_layout.setVisibility(View.VISIBLE);
            good_line.setVisibility(View.VISIBLE);
            good_layout.setVisibility(View.VISIBLE);

            // The cinema card label is read from the first goods order only, so a card name on a
            // later item is not shown.
            if (Util.Companion.isEmpty(translateBean.getGoodsOrderList().get(0).getUsedCinemaCardName())) {
                good_viptype.setVisibility(View.GONE);
            } else {
                good_viptype.setVisibility(View.VISIBLE);
                good_viptype.setText(translateBean.getGoodsOrderList().get(0).getUsedCinemaCardName() + "");

            }
            adapter.setOnGoodTakeListener(new TicketResultGoodAdapter.OnGoodTakeListener() {
                @Override
                public void take(String goodsOrderId, boolean hasInvCode, String desc) {
                    takeGoodId = goodsOrderId;
                    if (hasInvCode) {//如果需要输入核销码
                        // Items that need a code open the code-entry view; its done callback later
                        // calls takeGood with the typed code.
                        showTakeView(desc);
                    } else {
                        TakeGoodPopupwindow.showWindow(GoodsOrderDetailActivity.this, getRootView(), new TakeGoodPopupwindow.OptListener() {
                            @Override
                            public void opt(TakeGoodPopupwindow epw, boolean opt) {
                                if (opt) {
                                    // Confirmed items without a code are redeemed with an empty
                                    // userCode; cancelling does nothing.
                                    takeGood("");
                                }
                            }
                        }, "" + desc, "核销", "取消", true);
                    }

                }
            });
            adapter.setData(translateBean.getGoodsOrderList());
            // Counts and prices come from the adapter's data just set above, so these texts
            // reflect the bean's list, not later reloads.
            good_sell_price.setText("" + PriceCardUtil.getGoodPriceAndNum4Order(adapter.getData()));
            good_sell_total_price.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(PriceCardUtil.getFinalGoodTotalPrice4Order(adapter.getData())));
            // Sums each item's totalDiscount as a double and formats it through changeF2Y.
            // Example: discounts of 300 and 200 give 500 before formatting.
            double couponPrice = 0;
            for (GoodsOrderBean bean : adapter.getData()) {
                couponPrice = couponPrice + bean.getTotalDiscount();
            }
            good_coupon_price.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(couponPrice));
            // This local shadows the totalPrice TextView field; it holds the summed item
            // totalPrice, which is formatted into good_total_price, not into the field.
            double totalPrice = 0;
            for (GoodsOrderBean bean : adapter.getData()) {
                totalPrice = totalPrice + bean.getTotalPrice();
            }
            good_total_price.setText(Util.Companion.getMoney() + Util.Companion.changeF2Y(totalPrice));

        } else {
            good_detail_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.open: {
                // Toggles the detail block and swaps the icon and label together, so the label
                // always names the next action.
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
            }
            case R.id.iv_page_back:
                finish();
                break;
            case R.id.call: {
                callPhone();
                break;
            }
            case R.id.ll_ticket_call: {
                callCinemaPhone();
                break;
            }
            case R.id.location:
                Intent intent = new Intent(GoodsOrderDetailActivity.this, MapActivity.class);
                intent.putExtra("cinemaName", translateBean.getCinemaName());
                // The address is read back from the TextView filled in initData rather than from
                // the bean.
                intent.putExtra("cinemaAddress", cinema_address.getText().toString());
                intent.putExtra("dlongitude", translateBean.getDlongitude());
                intent.putExtra("dlatitude", translateBean.getDlatitude());
                intent.putExtra("longitude", translateBean.getLongitude());
                intent.putExtra("latitude", translateBean.getLatitude());
                startActivity(intent);
                break;
            // The four share cases and cancel are only reachable after initPopWindow registered
            // their listeners; api is created there too.
            case R.id.vi_weixihaoyou: {//微信好友
                if (api.isWXAppInstalled()) {
                    if (data != null) {
                        // The final flag selects the target: false here for a chat, true in the
                        // next case for the timeline.
                        ShareUtil.getInstance(GoodsOrderDetailActivity.this).wxSharePage(data.getTitle(), data.getContent(), data.getShareLogoUrl(), data.getUrl(),false);

                    } else {
                        Util.Companion.toastMsg(this, "分享失败");
                    }

                } else {
                    Util.Companion.toastMsg(this, "您未安装程序");
                }
                break;
            }
            case R.id.vi_pengyouquan: {//微信朋友圈
                if (api.isWXAppInstalled()) {
                    if (data != null) {
                        ShareUtil.getInstance(GoodsOrderDetailActivity.this).wxSharePage(data.getTitle(), data.getContent(), data.getShareLogoUrl(), data.getUrl(),true);

                    } else {
                        Util.Companion.toastMsg(this, "分享失败");
                    }

                } else {
                    Util.Companion.toastMsg(this, "您未安装程序");
                }
                break;
            }
            case R.id.vi_qqkongjian://QQ空间
                // QQ availability is checked by package name; a missing app shows a toast through
                // toastMsgTime with 1 as the duration argument.
                if (Util.Companion.isAvilible(GoodsOrderDetailActivity.this, "com.tencent.mobileqq")) {
                    if (data != null) {
                        ShareUtil.getInstance(GoodsOrderDetailActivity.this).qzoneSharePage(data.getTitle(), data.getContent(), data.getShareLogoUrl(), data.getUrl());

                    } else {
                        Util.Companion.toastMsg(GoodsOrderDetailActivity.this, "分享失败");
                    }
                } else {
                    Util.Companion.toastMsgTime(GoodsOrderDetailActivity.this, "您未安装该程序", 1);
                }
                break;
            case R.id.vi_qqhaoyou://QQ好友
                if (Util.Companion.isAvilible(GoodsOrderDetailActivity.this, "com.tencent.mobileqq")) {
                    if (data != null) {
                        ShareUtil.getInstance(GoodsOrderDetailActivity.this).qqSharePage(data.getTitle(), data.getContent(), data.getShareLogoUrl(), data.getUrl());

                    } else {
                        Util.Companion.toastMsg(GoodsOrderDetailActivity.this, "分享失败");
                    }
                } else {
                    Util.Companion.toastMsgTime(GoodsOrderDetailActivity.this, "您未安装该程序", 1);
                }

                break;
            case R.id.ll_cancal://取消
                hiddenShare();
                break;
            case R.id.ll_shape_red:
                // Opens the slide-up panel; share_lay and popShare are assigned in initPopWindow.
                showShare();
                break;

            default:
                break;
        }

    }

    /**
     * 拨打电话
     */
    private void callCinemaPhone() {
        if (!Util.Companion.isEmpty(CApplication.getInstance().getLanbezoPhoneNumber())) {
            OrderCallPhonePopupWindow.showWindow(this, contentView, CApplication.getInstance().getLanbezoPhoneNumber());
        }
    }


    /**
     * Passes the cinema number list to the popup, which lets the user pick a number to call.
     */
    private void callPhone() {
        CallPhonePopupWindow.showWindow(this, contentView, phoneNumberList);
    }


    /**
     * Lifecycle hooks required by the base class; this screen does nothing on resume or pause.
     */
    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Starts the share request first, so share data arrives asynchronously; tapping a target
     * before the response shows the failure toast.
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
     * 展示分享
     */
    private void showShare() {
        share_lay.setVisibility(View.VISIBLE);
        popShare.setVisibility(View.VISIBLE);
        canClick = false;
        // Slides the panel up from one own height below its position to its place over 500 ms;
        // canClick goes true again only when the animation ends.
        TranslateAnimation translateAnimationShow1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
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
     * 隐藏分享
     */
    private void hiddenShare() {
        canClick = false;
        // Reverse slide downwards; the views are set GONE only at animation end so the panel stays
        // drawn while it moves.
        TranslateAnimation translateAnimationShow1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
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
     * 校验是否展示分享
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While canClick is false every key returns false without reaching super. With canClick
        // true, only the back key is handled here and other keys also return false.
        if (canClick)
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back first closes an open share panel and consumes the event; otherwise the
                // default handling runs.
                if (popShare != null && popShare.getVisibility() == View.VISIBLE) {
                    hiddenShare();
                    return true;
                } else {
                    return super.onKeyDown(keyCode, event);
                }

            }
        return false;
    }


    public void showTakeView(String desc) {//展示核销码的填写
        // A new code-entry view is made each time and kept in the field so takeGood's response
        // handling can dismiss it or clear its code.
        inputCodeView = new InputCodeView(this);
        inputCodeView.setRootView(new InputCodeView.IDone() {
            @Override
            public void actionDone(String result, int type, String id) {
                // The typed code goes straight to takeGood; takeGoodId must already hold the item
                // id set by the adapter callback.
                takeGood(result);
                Logger.Companion.e("kira", "kira       result:" + result);
            }
        });
        inputCodeView.showCodeView(inputCodeView);
        inputCodeView.setTitle("", desc);

    }


    /**
     * 再次获取订单信息，刷新小卖列表
     */
    private void getOrderInfo() {
        // Uses the bean's order id, not the orderId field, so there is no Intent fallback here;
        // with an empty id no reload happens.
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
                    // Replaces the adapter's list with the server's goods; the price texts from
                    // optGoodPrice are not recomputed.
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

    //核销
    private void takeGood(String code) {
        // With no network a popup shows and no request or loading indicator is started.
        if (!Util.Companion.isNetAvaliable(this)) {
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
                // A null result only shows a toast and skips the list reload below.
                if (result == null) {
                    Util.Companion.toastMsg(GoodsOrderDetailActivity.this, "核销失败");
                } else {
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        if (inputCodeView != null) {
                            inputCodeView.dismiss();
                        }
                        Util.Companion.toastMsg(GoodsOrderDetailActivity.this, "核销成功");
                    } else if (result.getRespStatus() == -603) {//核销码错误
                        if (inputCodeView != null) {
                            inputCodeView.clearCode();
                        }

                        Util.Companion.toastMsg(GoodsOrderDetailActivity.this, "核销码错误，请重新输入");
                    } else if (result.getRespStatus() == -605 || result.getRespStatus() == 1024) {
                        if (inputCodeView != null) {
                            inputCodeView.dismiss();
                        }
                        Util.Companion.toastMsg(GoodsOrderDetailActivity.this, "小卖已过期");
                    } else if (result.getRespStatus() == -608) {
                        if (inputCodeView != null) {
                            inputCodeView.dismiss();
                        }
                        Util.Companion.toastMsg(GoodsOrderDetailActivity.this, "小卖正在退款，无法核销");
                    } else if (result.getRespStatus() == -609) {
                        if (inputCodeView != null) {
                            inputCodeView.dismiss();
                        }
                        Util.Companion.toastMsg(GoodsOrderDetailActivity.this, "小卖已退款，无法核销");
                    } else if (result.getRespStatus() == -1001) {
                        if (inputCodeView != null) {
                            inputCodeView.clearCode();
                        }
                        GeneralPopOnePopupwindow.showWindow(GoodsOrderDetailActivity.this, contentView, new GeneralPopOnePopupwindow.OptListener() {
                            @Override
                            public void opt(GeneralPopOnePopupwindow epw, boolean opt) {

                            }
                        }, "核销失败，请稍后重试", "确认", "取消", false);
                    } else {
                        Util.Companion.toastMsg(GoodsOrderDetailActivity.this, "" + result.getRespMsg());
                    }
                    // Runs for every non-null result, success or error, so the list shows the
                    // server's current state for each item.
                    getOrderInfo();

                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                // A failed request shows the connection popup; the entry view, if open, stays
                // open.
                showGoodTimeOut();
            }
        }.url(Urls.INSTANCE.getURL_EXCHANGEGOODS()).params(params).method(NR.Method.POST).doWork();


    }

    /**
     * One-button popup with an empty second label; its listener ignores both choices.
     */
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


    @Override
    public void onBackPressed() {
        // Same gating as onKeyDown: during a panel animation back does nothing, an open panel is
        // closed, otherwise the activity finishes through the default path.
        if (canClick)
            if (popShare != null && popShare.getVisibility() == View.VISIBLE) {
                hiddenShare();
            } else {
                super.onBackPressed();
            }
    }

    /**
     * 获取分享数据
     */
    private void getShareData() {
        // Skips the request when orderId is empty; on any failure data stays null.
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
                    // Share data is kept only for a successful status; other responses leave any
                    // earlier data unchanged.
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
