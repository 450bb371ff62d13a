/*
 * Shows a web page whose address comes from a ShareData passed in the launching intent, and offers
 * a bottom share panel that sends that same ShareData's title, content, logo URL and link to
 * WeChat friends, WeChat Moments, QQ Zone or QQ friends. initView wires the back and share buttons
 * and calls initPopWindow, which creates the WeChat API object and binds the panel views. initData
 * then configures the WebView and loads the page. showShare and hiddenShare slide the panel in and
 * out, clearing canClick while they run. onKeyDown reads canClick and the panel's visibility to
 * decide what the back key does.
 */
package com.lanbezo.cinema.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Config;
import com.lanbezo.cinema.model.ShareData;
import com.lanbezo.cinema.share.ShareUtil;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 消息详情界面
 */

public class MessageDetailsActivity extends BaseActivity implements View.OnClickListener {
    private WebView webView;
    private String strH5Url;
    private RelativeLayout back;
    /**
     * Read and set only in MyWebViewClient.onPageStarted: false until the first page start, true
     * from then on.
     */
    private boolean isLoadUrl = false;
    private View Messageshare;
    private IWXAPI api;

    private View popShare, share_lay;
    private View ll_cancal;
    private View vi_weixihaoyou;    //微信朋友
    private View vi_pengyouquan;    //微信朋友圈
    private View vi_qqkongjian;     //QQ空间
    private View vi_qqhaoyou;       //QQ好友
    /**
     * False while either panel animation runs; onKeyDown then returns false without calling super,
     * so back cannot finish the activity mid-slide.
     */
    private boolean canClick = true;
    private String shareTitle,shareDesc,shareImage,shareUrl;
    /**
     * Serves both as the page source in initData and as the share payload; each share branch
     * checks it for null before use.
     */
    private ShareData shareDataBean;
    @Override
    public int getContentView() {
        return R.layout.layout_activity_message_details;
    }

    @Override
    public void initView() {
        back = (RelativeLayout) getView(R.id.iv_page_back);
        Messageshare =getView(R.id.vi_message_share);
        webView = (WebView) getView(R.id.wv_message_info);

        back.setOnClickListener(this);
        Messageshare.setOnClickListener(this);
        // Must run in initView, because onClick later uses api and the panel views bound there.
        initPopWindow();
    }

    @Override
    public void initData() {
        // The caller must put a ShareData under the key "ShareDataBean"; its URL is the page that
        // gets loaded.
        shareDataBean= (ShareData) getIntent().getSerializableExtra("ShareDataBean");
        strH5Url = shareDataBean.getUrl();
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webView.getSettings().setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new MyWebViewClient());
        // "#00000000" has zero alpha, so the layout behind the WebView shows through until the
        // page paints.
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

        }
        webView.getSettings().setDomStorageEnabled(true);
        // 1024*1024*8 = 8,388,608 bytes, an 8 MB cap for the app cache, which is stored under the
        // app's cache directory.
        webView.getSettings().setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // setMixedContentMode exists only from API 21. Compatibility mode lets an HTTPS page
            // load some HTTP subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl(strH5Url);

    }


    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void onClick(View v) {
        // Each share button follows one pattern: check that the target app is installed, close the
        // panel, then share if data is present, or otherwise show a toast.
        switch (v.getId()){
            case R.id.iv_page_back:
                finish();
                break;
            case R.id.vi_message_share:
                showShare();
                break;
            case R.id.ll_cancal:
                hiddenShare();
                break;
            case R.id.share_lay:
                hiddenShare();
                break;
            case R.id.vi_weixihaoyou://分享到微信好友
                // WeChat presence is checked through the IWXAPI from initPopWindow; the QQ
                // branches instead look for the package "com.tencent.mobileqq" via
                // Util.isAvilible.
                if (api.isWXAppInstalled()) {
                    hiddenShare();
                    if(shareDataBean!=null)
                        ShareUtil.getInstance(this).wxSharePage(shareDataBean.getTitle(),shareDataBean.getContent(),shareDataBean.getShareLogoUrl(),shareDataBean.getUrl(),false);
                    else
                        Util.Companion.toastMsg(this, "分享失败");
                } else {
                    Util.Companion.toastMsg(this, "您未安装程序");
                }
                break;
            // Same call as the friends branch except the last argument is true instead of false.
            case R.id.vi_pengyouquan://分享到微信朋友圈
                if (api.isWXAppInstalled()) {
                    hiddenShare();
                    if(shareDataBean!=null)
                        ShareUtil.getInstance(this).wxSharePage(shareDataBean.getTitle(),shareDataBean.getContent(),shareDataBean.getShareLogoUrl(),shareDataBean.getUrl(),true);
                    else
                        Util.Companion.toastMsg(this, "分享失败");
                } else {
                    Util.Companion.toastMsg(this, "您未安装程序");
                }
                break;
            case R.id.vi_qqkongjian:        //QQ空间
                if (Util.Companion.isAvilible(MessageDetailsActivity.this, "com.tencent.mobileqq")) {
                    hiddenShare();
                    if(shareDataBean!=null)
                        ShareUtil.getInstance(this).qzoneSharePage(shareDataBean.getTitle(),shareDataBean.getContent(),shareDataBean.getShareLogoUrl(),shareDataBean.getUrl());
                    else
                        Util.Companion.toastMsg(this, "分享失败");
                } else {
                    Util.Companion.toastMsgTime(this, "您未安装该程序", 1);
                }

                break;
            case R.id.vi_qqhaoyou:      //QQ好友
                if (Util.Companion.isAvilible(MessageDetailsActivity.this, "com.tencent.mobileqq")) {
                    hiddenShare();
                    if(shareDataBean!=null)
                        ShareUtil.getInstance(this).qqSharePage(shareDataBean.getTitle(),shareDataBean.getContent(),shareDataBean.getShareLogoUrl(),shareDataBean.getUrl());
                    else
                        Util.Companion.toastMsg(this, "分享失败");
                } else {
                    Util.Companion.toastMsgTime(this, "您未安装该程序", 1);
                }
                break;
        }
    }


    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // On the first page start, the same URL is loaded once more and the flag is set. Every
            // later start goes to the default handler.
            if(!isLoadUrl){
                isLoadUrl = true;
                view.loadUrl(url);
            }else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page, not only the first, so whatever Loading has open is
            // closed each time.
            Loading.close();
        }
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            view.reload();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.contains("http:") && !url.contains("https:")) {
                if(MainActivity.mainInstance!=null) {
                    MainActivity.mainInstance.optZxingStr(url, false);
                    finish();
                }else {
                    view.loadUrl(url);
                }
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }
    private void initPopWindow(){
        // The app id comes from Config; in this class, api is only used to ask whether WeChat is
        // installed.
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
        // Tapping the backdrop (share_lay) closes the panel, the same as tapping cancel.
        share_lay.setOnClickListener(this);
    }
    /**
     * 显示分享
     */
    private void showShare() {
        // Both views are made visible before the animation starts, so the slide is seen. popShare
        // moves from one of its own heights below its place (1f) up to rest (0f) over 500 ms.
        share_lay.setVisibility(View.VISIBLE);
        popShare.setVisibility(View.VISIBLE);
        canClick = false;
        TranslateAnimation translateAnimationShow1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                1f, Animation.RELATIVE_TO_SELF, 0f);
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
        // The reverse slide goes from rest (0f) down by its own height (1f). The views are hidden
        // only in onAnimationEnd, so the panel stays on screen while it slides.
        TranslateAnimation translateAnimationShow1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
                0f, Animation.RELATIVE_TO_SELF, 1f);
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
        // Panel open and idle: back closes the panel and is consumed. Panel closed: super handles
        // back, finishing the screen. During any slide: false is returned without super.
        if (canClick && keyCode == KeyEvent.KEYCODE_BACK) {
            if(popShare!=null && popShare.getVisibility()== View.VISIBLE){
                hiddenShare();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
