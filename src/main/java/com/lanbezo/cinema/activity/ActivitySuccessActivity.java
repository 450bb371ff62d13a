/*
 * Shows the result card for an order: the activity items granted in the ActivityGrantList passed
 * in the intent, an offer to share for a red packet, or both. It finishes when there is neither,
 * or when the bean or order id is missing. initView looks up the views and plays a scale-and-fade
 * open animation after the first layout; initData picks the mode and needs those views. Red packet
 * modes create a WeChat API handle, wire the share panel and POST the order id to fetch ShareData.
 * canClick and currentOpt gate the buttons and back key, and closing shrinks the card before
 * finishing.
 */
package com.lanbezo.cinema.activity;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.ActivitySuccessAdapter;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Config;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.ActivityGrantList;
import com.lanbezo.cinema.model.OrderRedpackShareInfoBean;
import com.lanbezo.cinema.model.ShareData;
import com.lanbezo.cinema.share.ShareUtil;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.FullyLinearLayoutManager;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class ActivitySuccessActivity extends BaseActivity implements View.OnClickListener{
    private TextView title;
    private RecyclerView list;
    private Button submit;
    private ImageView img;
    private RelativeLayout rl;
    private TextView money;
    private ActivitySuccessAdapter adapter;
    private ActivityGrantList bean;
    private String orderId;
    private Button red_submit;
    private LinearLayout ll_redjiangli;
    private ViewGroup grant_layout;
    private ViewGroup red_layout;
    private TextView red_money;
    private View red_close;
    private View popShare;
    private View ll_cancal;
    private View vi_weixihaoyou;
    private View vi_pengyouquan;
    private View vi_qqkongjian;
    private View vi_qqhaoyou;
    private View close;
    /**
     * Only 2 is ever checked. It is set once a red packet layout is shown and gates the
     * submit and red_submit buttons.
     */
    private int currentOpt = 0;//操作
    private String titleStr;//外面传入的title
    private IWXAPI api;

    @Override
    public int getContentView() {
        return R.layout.activity_success;
    }

    @Override
    public void finish() {
        super.finish();
    }
    @Override
    public void initData() {
        orderId = getIntent().getStringExtra("orderId");
        bean = (ActivityGrantList) getIntent().getSerializableExtra("bean");
        titleStr = getIntent().getStringExtra("title");
        // finish() does not stop execution, so the else branch is what keeps optBean from running
        // on a null bean or empty order id.
        if(bean == null || Util.Companion.isEmpty(orderId)){
            finish();
        }else{
            optBean();
        }
    }

    private void optBean() {
        // The screen closes only when there is no grant and the fee is zero. A positive fee
        // without a grant shows the red packet layout; a grant is shown with or without it. An
        // empty grant list counts as no grant.
        boolean hasGrant = bean.getActivityGrantList() != null && !bean.getActivityGrantList().isEmpty();
        if(!hasGrant && bean.getShareRedpackFee() == 0){//都不满足,直接关闭界面
            finish();
        }else if(hasGrant && bean.getShareRedpackFee()>0){
            optGrantAndRedpackage();
            currentOpt = 2;
        }else if(hasGrant){
            optGrant();
        }else if(bean.getShareRedpackFee()>0){
            optRedpackage();
            // Set after the layout is built. Clicks arrive later, so the share buttons cannot act
            // in the grant-only mode.
            currentOpt = 2;
        }
    }
    /**
     * 处理活动赠送
     */
    private void optGrant(){
        // Grant-only mode hides the red packet reward row and gives submit an acknowledgement
        // label. Because currentOpt stays 0 here, tapping submit does nothing.
        grant_layout.setVisibility(View.VISIBLE);
        img.setImageResource(R.drawable.default_activity_success_icon);
        img.setVisibility(View.VISIBLE);
        submit.setText("知道了");
        ll_redjiangli.setVisibility(View.GONE);
        adapter = new ActivitySuccessAdapter(this,R.layout.activity_success_item,bean.getActivityGrantList());
        list.setLayoutManager(new FullyLinearLayoutManager(this));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
    }
    /**
     * 处理活动和红包同时
     */
    private void optGrantAndRedpackage(){
        // The WeChat handle must exist before any share click. The two WeChat targets call
        // api.isWXAppInstalled(), and their listeners are set only by initPopWindow, which runs
        // right after this line in both red packet modes.
        api = WXAPIFactory.createWXAPI(this, Config.INSTANCE.getWX_APPID());
        initPopWindow();
        // The request is asynchronous. Until it succeeds, shareData is null and each share target
        // shows a failure toast instead of sharing.
        getShareData();
        grant_layout.setVisibility(View.VISIBLE);
        img.setImageResource(R.drawable.success_redpackage);
        img.setVisibility(View.VISIBLE);
        money.setVisibility(View.VISIBLE);
        ll_redjiangli.setVisibility(View.VISIBLE);
        try{
            // The fee goes through Double.valueOf and Util.changeF2Y and is prefixed with the
            // money string. Any exception is printed, and the label keeps its layout text.
            money.setText(getResources().getString(R.string.money)+ Util.Companion.changeF2Y(Double.valueOf(bean.getShareRedpackFee())));
        }catch (Exception e){
            e.printStackTrace();
        }
        // In this mode submit opens the share panel, the job red_submit does in red-only mode.
        submit.setText("分享领红包");
        adapter = new ActivitySuccessAdapter(this,R.layout.activity_success_item,bean.getActivityGrantList());
        list.setLayoutManager(new FullyLinearLayoutManager(this));
        list.setNestedScrollingEnabled(false);
        list.setAdapter(adapter);
    }
    /**
     * 处理分享领红包
     */
    private void optRedpackage(){
        api = WXAPIFactory.createWXAPI(this, Config.INSTANCE.getWX_APPID());
        initPopWindow();
        getShareData();
        // Red-only mode uses the separate red_layout, red_money and red_submit instead of
        // grant_layout, money and submit, and the grant list is never bound.
        red_layout.setVisibility(View.VISIBLE);
        red_money.setVisibility(View.VISIBLE);
        red_submit.setText("分享领红包");
        try{
            red_money.setText(getResources().getString(R.string.money)+ Util.Companion.changeF2Y(Double.valueOf(bean.getShareRedpackFee())));
        }catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Until this runs, the panel's cancel view and four share targets have no listener. In
     * grant-only mode they therefore never react to taps.
     */
    private void initPopWindow() {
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

    @Override
    public void resume() {

    }
    @Override
    public void pause() {

    }

    @Override
    public void initView() {
        title = (TextView) getView(R.id.title);
        list = (RecyclerView) getView(R.id.list);
        submit = (Button) getView(R.id.submit);
        img = (ImageView) getView(R.id.img);

        rl = (RelativeLayout) getView(R.id.rl);
        money = (TextView) getView(R.id.money);

        red_submit = (Button) getView(R.id.red_submit);
        ll_redjiangli = (LinearLayout) getView(R.id.ll_redjiangli);
        grant_layout = (ViewGroup) getView(R.id.grant_layout);
        red_layout = (ViewGroup) getView(R.id.red_layout);
        red_money = (TextView) getView(R.id.red_money);
        red_close = getView(R.id.red_close);
        popShare = getView(R.id.pop_share);
        close = getView(R.id.close);

        close.setOnClickListener(this);
        submit.setOnClickListener(this);
        red_close.setOnClickListener(this);
        red_submit.setOnClickListener(this);

        // Waits for the first global layout so rl has its size before the open animation runs. The
        // listener is then removed so later layout passes do not replay it.
        getRootView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                openAnimation();
                getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }
    /**
     * Set only by a response that parses and has SUCCESS status. It stays null on a failed request
     * or any other status, and share clicks then fall back to a failure toast.
     */
    ShareData shareData = null;
    private void getShareData(){
        if(!Util.Companion.isEmpty(orderId)){
            // The loading dialog is closed in both the success and the fail callback, so it is
            // dismissed whichever way the request ends.
            Loading.show(this, getResources().getString(R.string.loading_message));
            Map<String,String> params = new HashMap<>();
            params.put("orderId","" + orderId);
            params.put("deviceWidth", "640");
            new NR<OrderRedpackShareInfoBean>(new TypeReference<OrderRedpackShareInfoBean>() {})
            {
                @Override
                public void success(OrderRedpackShareInfoBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Loading.close();
                    if(result != null && result.getRespStatus() == NRStatusCode.SUCCESS){//成功
                        shareData = result.getShareData();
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

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both close buttons take one path: slide the share panel away if it is showing, then
            // shrink the card and finish.
            case R.id.red_close:
                hiddenShareAndRed();
                break;
            case R.id.close:
                hiddenShareAndRed();
                break;
            case R.id.submit:
            case R.id.red_submit:
                // Opens the panel only in a red packet mode and only while no slide is running, so
                // a second tap mid-animation does not restart it.
                if(currentOpt == 2){//红包
                    if(canClick){
                        showShare();
                    }
                }
                break;
            case R.id.ll_cancal:
                hiddenShare();
                break;
            case R.id.vi_weixihaoyou:
                // api is non-null here because this view gets a listener only from initPopWindow,
                // which runs after api is created. The panel is hidden before sharing, whether or
                // not shareData has arrived.
                if (api.isWXAppInstalled()) {
                    hiddenShare();
                    if(shareData != null){
                        ShareUtil.getInstance(this).wxSharePage(shareData.getTitle(),
                                shareData.getContent(), shareData.getShareLogoUrl(),
                                shareData.getUrl(), false);
                    }else{
                        Util.Companion.toastMsg(this, "分享失败");
                    }
                } else {
                    Util.Companion.toastMsg(this, "您未安装程序");
                }
                break;
            case R.id.vi_pengyouquan:
                // Same as the friend share, except that the final wxSharePage argument is true.
                if (api.isWXAppInstalled()) {
                    hiddenShare();
                    if(shareData != null){
                        ShareUtil.getInstance(this).wxSharePage(shareData.getTitle(),
                                shareData.getContent(), shareData.getShareLogoUrl(),
                                shareData.getUrl(), true);
                    }else{
                        Util.Companion.toastMsg(this, "分享失败");
                    }
                } else {
                    Util.Companion.toastMsg(this, "您未安装程序");
                }
                break;
            case R.id.vi_qqkongjian:
                // The QQ targets check for the QQ package by name rather than through api. Their
                // not-installed toast goes through toastMsgTime with a value of 1.
                if (Util.Companion.isAvilible(this, "com.tencent.mobileqq")) {
                    hiddenShare();
                    if(shareData != null){
                        ShareUtil.getInstance(this).qzoneSharePage(
                                shareData.getTitle(), shareData.getContent(),
                                shareData.getShareLogoUrl(), shareData.getUrl());
                    }else{
                        Util.Companion.toastMsg(this, "分享失败");
                    }
                } else {
                    Util.Companion.toastMsgTime(this, "您未安装该程序", 1);
                }
                break;
            case R.id.vi_qqhaoyou:
                if (Util.Companion.isAvilible(this, "com.tencent.mobileqq")) {
                    hiddenShare();
                    if(shareData != null){
                        ShareUtil.getInstance(this).qqSharePage(
                                shareData.getTitle(), shareData.getContent(), shareData.getShareLogoUrl(),
                                shareData.getUrl());
                    }else{
                        Util.Companion.toastMsg(this, "分享失败");
                    }
                } else {
                    Util.Companion.toastMsgTime(this, "您未安装该程序", 1);
                }
                break;
        }
    }
    /**
     * False while the share panel slides or the card closes. Submit clicks and both back handlers
     * read it and do nothing while it is false.
     */
    private boolean canClick = true;
    private void showShare() {
        // The panel is made visible first and then translated up from one full height below itself
        // (y from 1.0 to 0.0 of its own height) over 500 ms. canClick turns true again when the
        // slide ends.
        popShare.setVisibility(View.VISIBLE);
        canClick = false;
        TranslateAnimation translateAnimationShow1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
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
    private void hiddenShare() {

        canClick = false;
        // Reverse slide: y goes from 0 to one full height down over 500 ms. The panel is set GONE
        // only at the end, so it stays visible while it moves.
        TranslateAnimation translateAnimationShow1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        translateAnimationShow1.setDuration(500);
        translateAnimationShow1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                popShare.setVisibility(View.GONE);
                canClick = true;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        popShare.startAnimation(translateAnimationShow1);
    }
    public void hiddenShareAndRed(){
        canClick = false;
        // If the panel is already gone, the card closes at once. canClick then stays false, so
        // back and submit are ignored while the card shrinks and the activity finishes.
        if(popShare.getVisibility() == View.GONE){
            closeAnimation();
        }else{
            TranslateAnimation translateAnimationShow1 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                    0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
            translateAnimationShow1.setDuration(500);
            translateAnimationShow1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    popShare.setVisibility(View.GONE);
                    canClick = true;
                    // closeAnimation is chained in the end callback, so the card starts shrinking
                    // only after the panel has slid fully out.
                    closeAnimation();
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            popShare.startAnimation(translateAnimationShow1);
        }
    }

    /**
     * 显示动画
     */
    public void openAnimation(){
        // Scales from 0 to 1 around rl's center (pivot type 1 is relative to the view itself, and
        // 0.5 is its middle) while fading in, both over 300 ms. The true argument makes the
        // children share the set's interpolator.
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F,
                1, 0.5F, 1, 0.5F);
        scaleAnimation.setDuration(300);
        animationSet.addAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        animationSet.addAnimation(alphaAnimation);

        rl.startAnimation(animationSet);
    }

    /**
     * 隐藏动画
     */
    public void closeAnimation(){
        // Mirror of openAnimation: shrinks to 0 around the center while fading out over 300 ms.
        AnimationSet animationSet = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F,
                1, 0.5F, 1, 0.5F);
        scaleAnimation.setDuration(300);
        animationSet.addAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        animationSet.addAnimation(alphaAnimation);

        rl.startAnimation(animationSet);
        // The listener is attached to the scale part. When that part ends, rl is hidden and the
        // activity finishes.
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                rl.setVisibility(View.GONE);
                finish();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While canClick is false, every key returns false without reaching super, so back during
        // an animation closes neither the panel nor the activity. With the panel showing, back
        // slides it away and the event is consumed.
        if(canClick){
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (popShare.getVisibility() == View.VISIBLE) {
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
        // Uses the same gate as onKeyDown. When no panel is showing, it falls through to the
        // default back handling, which skips closeAnimation.
        if (canClick) {
            if (popShare.getVisibility() == View.VISIBLE) {
                hiddenShare();
            } else {
                super.onBackPressed();
            }
        }
    }
}
