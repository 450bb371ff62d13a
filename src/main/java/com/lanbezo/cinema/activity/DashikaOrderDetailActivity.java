/*
 * Shows one order passed in through the intent extra "DashikaOrderBean": order id, amount, card
 * name, signer, a status badge and a collapsible description, plus the customer-service phone and
 * hours. Tapping the phone row opens a call popup. The activity also holds a share panel that
 * slides in and out. While either animation runs, canClick is false and back presses are ignored;
 * once the panel is visible, back closes the panel before the screen. Closing always reports
 * RESULT_OK to the caller.
 */
package com.lanbezo.cinema.activity;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.OrderCallPhonePopupWindow;
import com.lanbezo.cinema.config.Config;
import com.lanbezo.cinema.model.DashikaOrderBean;
import com.lanbezo.cinema.model.ShareData;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.InputCodeView;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class DashikaOrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private View iv_page_back;
    private TextView movieName;
    private TextView order_id;
    private TextView totalPrice;
    private DashikaOrderBean dashikaOrderBean;
    private RelativeLayout ll_content;
    private TextView kamian_name;
    private TextView service_phone;
    private TextView service_time;
    private LinearLayout ll_quanyi_desc;
    private TextView quanyi_desc;
    private LinearLayout ll_ticket_call;
    /**
     * Service number and hours text, read from the application in initView so initData can fill
     * the service rows.
     */
    private String lanbezoPhoneNumber;
    private String lanbezoPhoneNumberDesc;
    private View open_icon;
    private View vi_biaoqian;
    private LinearLayout ll_shape_red;

    @Override
    public int getContentView() {
        return R.layout.activity_dashika_detail;
    }

    @Override
    public void initView() {
        iv_page_back = findViewById(R.id.iv_page_back);
        movieName = (TextView) findViewById(R.id.movie_name);
        ll_shape_red = (LinearLayout) findViewById(R.id.ll_shape_red);
        order_id = (TextView) findViewById(R.id.order_id);
        totalPrice = (TextView) findViewById(R.id.total_price);
        ll_content = (RelativeLayout) findViewById(R.id.ll_content);
        kamian_name = (TextView) getView(R.id.kamian_name);
        service_phone = (TextView) getView(R.id.service_phone);
        service_time = (TextView) getView(R.id.service_time);
        ll_quanyi_desc = (LinearLayout) getView(R.id.ll_quanyi_desc);
        quanyi_desc = (TextView) getView(R.id.quanyi_desc);
        open_icon = getView(R.id.open_icon);
        ll_ticket_call = (LinearLayout) getView(R.id.ll_ticket_call);
        vi_biaoqian = getView(R.id.vi_biaoqian);
        lanbezoPhoneNumber = CApplication.getInstance().getLanbezoPhoneNumber();
        lanbezoPhoneNumberDesc = "工作时间：" + CApplication.getInstance().getLanbezoPhoneNumberDesc();
        iv_page_back.setOnClickListener(this);
        ll_ticket_call.setOnClickListener(this);
        ll_shape_red.setOnClickListener(this);
        ll_quanyi_desc.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The extra must be present: every line below reads from this bean without a null check.
        dashikaOrderBean = (DashikaOrderBean) getIntent().getSerializableExtra("DashikaOrderBean");
        service_phone.setText(lanbezoPhoneNumber);
        service_time.setText(lanbezoPhoneNumberDesc);
        order_id.setText("超影订单号: " + dashikaOrderBean.getOrderId());
        // The amount is passed through changeF2Y and prefixed with the string from getMoney.
        totalPrice.setText("订单金额: " + Util.Companion.getMoney() + Util.Companion.changeF2Y(Double.valueOf(dashikaOrderBean.getTotalPrice())));
        orderShowStatus(dashikaOrderBean.getShowStatus());
        movieName.setText(dashikaOrderBean.getCardName());
        kamian_name.setText("卡面姓名：" + dashikaOrderBean.getSigner());
        // An empty card description hides the whole row, so the expand toggle can only be reached
        // when there is text to show.
        if (Util.Companion.isEmpty(dashikaOrderBean.getCardDesc())) {
            ll_quanyi_desc.setVisibility(View.GONE);
        } else {
            ll_quanyi_desc.setVisibility(View.VISIBLE);
            quanyi_desc.setText(dashikaOrderBean.getCardDesc());
        }
    }

    /**
     * Codes 0 to 3 each show the badge with their own drawable, in order paid_icn, in_making_icn,
     * shipped_icn, dsk_refunded_icn; any other code hides it.
     */
    private void orderShowStatus(int orderShowStatus) {
        if (orderShowStatus == 0) {
            vi_biaoqian.setVisibility(View.VISIBLE);
            vi_biaoqian.setBackgroundResource(R.drawable.paid_icn);
        } else if (orderShowStatus == 1) {
            vi_biaoqian.setVisibility(View.VISIBLE);
            vi_biaoqian.setBackgroundResource(R.drawable.in_making_icn);
        } else if (orderShowStatus == 2) {
            vi_biaoqian.setVisibility(View.VISIBLE);
            vi_biaoqian.setBackgroundResource(R.drawable.shipped_icn);
        } else if (orderShowStatus == 3) {
            vi_biaoqian.setVisibility(View.VISIBLE);
            vi_biaoqian.setBackgroundResource(R.drawable.dsk_refunded_icn);
        } else {
            vi_biaoqian.setVisibility(View.GONE);
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_page_back:
                finish();
                break;
            case R.id.ll_ticket_call:
                //联系电话
                callCinemaPhone();
                break;
            case R.id.ll_quanyi_desc:
                // Each tap toggles the description and swaps the arrow drawable to match.
                if (quanyi_desc.getVisibility() == View.GONE) {
                    quanyi_desc.setVisibility(View.VISIBLE);
                    open_icon.setBackgroundResource(R.drawable.screenings_close_btn);
                } else {
                    quanyi_desc.setVisibility(View.GONE);
                    open_icon.setBackgroundResource(R.drawable.open_close_btn);
                }

                break;
        }
    }


    private void callCinemaPhone() {
        // The number is read from the application again; when it is empty the tap does nothing.
        if (!Util.Companion.isEmpty(CApplication.getInstance().getLanbezoPhoneNumber())) {
            OrderCallPhonePopupWindow.showWindow(this, contentView, CApplication.getInstance().getLanbezoPhoneNumber());
        }
    }


    @Override
    public void finish() {
        // The result is set before super.finish, so the caller gets RESULT_OK however the screen
        // is closed.
        setResult(RESULT_OK);
        super.finish();
    }



    // 分享弹窗
    private IWXAPI api;
    ShareData data;
    private InputCodeView inputCodeView;
    private View share_lay;
    private View popShare;
    private View ll_cancal;
    private View vi_weixihaoyou;
    private View vi_pengyouquan;
    private View vi_qqkongjian;
    private View vi_qqhaoyou;
    /**
     * Must run before showShare or hiddenShare, which use share_lay and popShare bound here. It
     * also shows ll_shape_red and creates the WeChat API with the configured app id.
     */
    private void initPopWindow() {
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
     * False while a share animation runs; onKeyDown and onBackPressed ignore back until it is true
     * again.
     */
    private boolean canClick = true;
    private void showShare(){
        share_lay.setVisibility(View.VISIBLE);
        popShare.setVisibility(View.VISIBLE);
        canClick = false;
        // Slides the panel up from one panel-height below its place to its resting position over
        // 500 ms. Both views are made visible first so the animation can be seen.
        TranslateAnimation translateAnimationShow1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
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
     * Runs the reverse slide. Both share views are hidden only when the animation ends, so the
     * panel stays drawn while it moves out.
     */
    private void hiddenShare(){
        canClick = false;
        TranslateAnimation translateAnimationShow1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While an animation runs, super.onKeyDown is skipped and false is returned for every key.
        if (canClick) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // A visible share panel absorbs back: it starts hiding and the event is consumed,
                // so the activity stays open.
                if (popShare != null && popShare.getVisibility() == View.VISIBLE) {
                    hiddenShare();
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        }
        return false;
    }
    @Override
    public void onBackPressed() {
        // The same guard as onKeyDown: back closes a visible panel first, and only otherwise falls
        // through to the default handling.
        if (canClick) {
            if (popShare!=null&&popShare.getVisibility() == View.VISIBLE) {
               hiddenShare();
            } else {
                super.onBackPressed();
            }
        }
    }
}
