/*
 * Shows one full-screen notice popup at a time over an activity, kept in a single static instance.
 * showWindow closes any popup still on screen, rebuilds the views through initView, and shows the
 * window only when the activity is alive and a root view is given. show then puts the notice image
 * into either a web view or an image view, depending on the notice's image jump type. A tap on the
 * image routes by jump type through optJumpType and posts a click count. A delayed handler message
 * dims the activity, and the dismiss listener restores it. The views and the notice sit in fields
 * shared by these steps, so initView must run before show or any click.
 */
package com.lanbezo.cinema.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.ActivityInfoActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.config.NotifycationConfig;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.model.RequireBean;
import com.lanbezo.cinema.util.ImageUtil;
import com.lanbezo.cinema.util.NoticeCenterUtil;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.RoundAngleImageView;

import java.util.HashMap;
import java.util.Map;

import lanbezo.com.greendao.NoticeBean;

/**
 * PopupWindow工具类
 */
public class CustomPopupWindow {

    /**
     * Root of the inflated layout; it carries the back-key listener set in initView.
     */
    FrameLayout popuLayout;
    private Activity context;
    private ImageView img = null;
    private View mContentView;
    private PopupWindow popupWindow;
    private View popup_cancel;
    /**
     * Notice currently displayed, replaced on every showWindow; show, the image click and the jump
     * methods all read it.
     */
    private NoticeBean mNoticeBean;
    private WebView mWebView;

    /**
     * 初始化PopupWindow
     */
    private CustomPopupWindow() {
    }

    /**
     * Shared instance reused by every showWindow call, so each new popup overwrites the fields of
     * the previous one.
     */
    private static CustomPopupWindow instance = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static CustomPopupWindow getInstance() {

        if (instance == null) {
            instance = new CustomPopupWindow();
        }
        return instance;
    }

    /**
     * 显示自定义的PopupWindow
     *
     * @param context    当前的activity
     * @param rootView   activity的顶部View
     * @param notifyBean
     */
    @SuppressWarnings("deprecation")
    public static void showWindow(Activity context, View rootView, NoticeBean notifyBean) {
        instance = getInstance();
        // Dismissing a popup still on screen runs its dismiss listener, which restores full
        // opacity before the new popup is built.
        if (instance.popupWindow != null && instance.popupWindow.isShowing()) {
            instance.popupWindow.dismiss();
        }
        // Views are rebuilt even when the activity is finishing or rootView is null; in that case
        // the new window is never shown.
        instance.initView(context, notifyBean);
        if (context != null && !context.isFinishing() && rootView != null) {
            instance.show(rootView);
        }
    }

    // 显示
    private void show(View view) {
        // Because the window is MATCH_PARENT in both directions, CENTER_HORIZONTAL with zero
        // offsets makes it cover the whole parent window.
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        if (mNoticeBean != null) {
            Logger.Companion.e("YF", mNoticeBean.toString());
            // Image jump type "2" loads the notice image URL into the web view and "1" shows it as
            // a picture. An empty or other value leaves both views as the layout inflated them.
            if (!Util.Companion.isEmpty(mNoticeBean.getImageJumpUrlType())) {
                if ("2".equals(mNoticeBean.getImageJumpUrlType())) {
                    loadByWeb(context);
                } else if ("1".equals(mNoticeBean.getImageJumpUrlType())) {
                    loadByImage();
                }
            }

        }
    }

    /**
     * Applies the 0.4 dim only if the popup is still showing when the delayed message arrives, so
     * a popup closed within 400 ms leaves the activity at full opacity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (popupWindow != null && popupWindow.isShowing()) {
                backgroundAlpha(context, 0.4f);
            }
        }
    };

    /**
     * 初始化PopupWindow的View
     */
    private void initView(final Activity context, NoticeBean notifyBean) {
        this.context = context;
        mNoticeBean = notifyBean;
        // With a null parent, the layout root's own size params are not applied; the PopupWindow
        // size set below decides the size.
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_popupwindow,
                null);
        popuLayout = mContentView.findViewById(R.id.popu);
        popup_cancel = mContentView.findViewById(R.id.popup_cancel);
        img = (RoundAngleImageView) mContentView.findViewById(R.id.popup_img);
        // A new PopupWindow is created on every call, and the previous one, already dismissed by
        // showWindow, is dropped.
        popupWindow = new PopupWindow(mContentView,
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        // Focus lets the popup receive key events, which the back-key handling below depends on.
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.Animationpopu);
        // Clearing the pending message first means repeated calls within 400 ms dim the activity
        // once, not once per call. The dim is queued before showWindow checks whether the activity
        // can show the window; it does nothing unless the window is showing when it fires.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 400);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restores full opacity however the popup closed: the cancel button, a jump, the
                // back key, or showWindow replacing it.
                backgroundAlpha(context, 1f);
            }
        });
        mWebView = mContentView.findViewById(R.id.popup_webview);
        //设置背景透明
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
        if (Build.VERSION.SDK_INT >= 19) {
        }
        popup_cancel.setOnClickListener(listener);
        // An image tap acts only when the notice has a non-empty jump type. It routes first, then
        // reports the click to the count endpoint with the notice id as countObjectId. The request
        // is sent even though routing may already have closed the popup.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoticeBean != null && !Util.Companion.isEmpty(mNoticeBean.getJumpType())) {
                    // optJumpType sits outside the try below, so an exception from parsing the
                    // jump type also skips the click count.
                    optJumpType();
                    //次数请求
                    try {
                        Map<String, String> params = new HashMap<>();
                        params.put("sourceType", "notify_click");
                        // String concatenation converts the notify id for the string-valued
                        // parameter map.
                        params.put("countObjectId", mNoticeBean.getNotifyId() + "");
                        // Both callbacks only defer to NR's defaults, so the response does not
                        // change the popup.
                        new NR<RequireBean>(new TypeReference<RequireBean>() {
                        }) {
                            @Override
                            public void success(RequireBean result, String resultStr, long tag) {
                                super.success(result, resultStr, tag);
                            }

                            @Override
                            public void fail(String resultStr, long tag) {
                                super.fail(resultStr, tag);
                            }
                        }.url(Urls.INSTANCE.getADDCOUNT())
                                .params(params)
                                .method(NR.Method.POST)
                                .doWork();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        //重写 显示的布局 事件
        popuLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false after asking the popup to close lets the key event still reach
                // other handlers.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    //移除关闭
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * 跳转规则 ：2 跳转网页
     * 3 界面路由
     */
    private void optJumpType() {
        // The jump type must be a numeric string, because Integer.valueOf throws otherwise. Type 2
        // opens the jump URL in ActivityInfoActivity and type 3 routes inside the app. Any other
        // number does nothing and leaves the popup open.
        switch (Integer.valueOf(mNoticeBean.getJumpType())) {
            case 2://跳跳转url
                // For type 2, an empty jump URL just closes the popup without opening anything.
                if (Util.Companion.isEmpty(mNoticeBean.getJumpUrl())) {
                    dismiss();
                } else {
                    Intent intent = new Intent(context, ActivityInfoActivity.class);
                    intent.putExtra("linkUrl", mNoticeBean.getJumpUrl());
                    context.startActivity(intent);
                    dismiss();
                }
                break;
            case 3://界面路由
                // Type 3 routes only a non-empty value that does not start with "http". An http
                // URL gets no routing, and the popup is still closed below.
                if (!Util.Companion.isEmpty(mNoticeBean.getJumpUrl()) && !mNoticeBean.getJumpUrl().startsWith("http")) {
                    if (mNoticeBean != null) {
                        Map<String, String> params = new HashMap<>();
                        params.put(NotifycationConfig.ParamsKey.CINEMAID.getValue(), "" + mNoticeBean.getMovieId());
                        params.put(NotifycationConfig.ParamsKey.MOVIEID.getValue(), "" + mNoticeBean.getMovieId());
                        params.put(NotifycationConfig.ParamsKey.ORDERID.getValue(), "" + mNoticeBean.getMovieId());
                        // NoticeCenterUtil receives the route string and the id map and performs
                        // the navigation.
                        NoticeCenterUtil.getmInstance().requestJump(context, mNoticeBean.getJumpUrl(), params);
                    }
                }
                // Type 3 always closes the popup, whether or not a route was requested.
                dismiss();
                break;
        }
    }

    /**
     * 加载web页面
     */
    private void loadByWeb(final Activity context) {
        // Hides the image and shows the web view; if the notice image URL is empty, the web view
        // stays visible with nothing loaded.
        img.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        if (!Util.Companion.isEmpty(mNoticeBean.getNotifyImageUrl())) {
            mWebView.loadUrl(mNoticeBean.getNotifyImageUrl());
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A URL containing "http" loads inside the popup's own web view, and any other
                    // non-empty URL goes to webjump. Returning true keeps the WebView from
                    // handling the URL itself.
                    if (url.contains("http")) {
                        view.loadUrl(url);
                    } else if (!Util.Companion.isEmpty(url)) {
                        webjump(url);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * 加载图片
     */
    private void loadByImage() {
        // Shows the picture through ImageUtil with active_no_img as the placeholder, and hides the
        // web view so only the image appears.
        img.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
        if (mNoticeBean != null) {
            ImageUtil.displayImage4FitXY(mNoticeBean.getNotifyImageUrl(), img, R.drawable.active_no_img);
            Logger.Companion.e("LM", "通知图片  " + mNoticeBean.getNotifyImageUrl());
        }
    }

    /**
     * 跳转内置逻辑页面
     *
     * @param optionIndex
     */
    private void optionJump(Activity context, int optionIndex) {
        switch (optionIndex) {
            case 1://活动
                NoticeCenterUtil.getmInstance().requestJump(context, NotifycationConfig.JumpPage.ACTIVE_PAGE);
                dismiss();
                break;

            case 2://卡相关
                NoticeCenterUtil.getmInstance().requestJump(context, NotifycationConfig.JumpPage.CARD_PAGE);
                dismiss();
                break;
            case 3://vip
                NoticeCenterUtil.getmInstance().requestJump(context, NotifycationConfig.JumpPage.VIP_PAGE);
                dismiss();
                break;
            case 4://成长值
                NoticeCenterUtil.getmInstance().requestJump(context, NotifycationConfig.JumpPage.GROWN_PAGE);
                dismiss();
                break;
            case 5://首页
                NoticeCenterUtil.getmInstance().requestJump(context, NotifycationConfig.JumpPage.MAIN_PAGE);
                dismiss();
                break;
            case 6://电影票
                if (mNoticeBean != null) {
                    Map<String, String> params = new HashMap<>();
                    params.put(NotifycationConfig.ParamsKey.MOVIEID.getValue(), mNoticeBean.getMovieId() + "");
                    NoticeCenterUtil.getmInstance().requestJump(context, NotifycationConfig.JumpPage.TICKETS_PAGE, params);
                }
                dismiss();
                break;
            case 7://卖品
                NoticeCenterUtil.getmInstance().requestJump(context, NotifycationConfig.JumpPage.GOOD_PAGE);
                dismiss();
                break;
            case 8://订单
                NoticeCenterUtil.getmInstance().requestJump(context, NotifycationConfig.JumpPage.ORDER_PAGE);
                dismiss();
                break;
            case 9://用户中心
                NoticeCenterUtil.getmInstance().requestJump(context, NotifycationConfig.JumpPage.USER_PAGE);
                dismiss();
                break;
        }
    }

    /**
     * Hands the URL to the main activity's optZxingStr with false. If no main activity instance
     * exists, the URL is dropped and the popup stays open.
     */
    private void webjump(String url) {
        if (MainActivity.mainInstance != null) {
            MainActivity.mainInstance.optZxingStr(url, false);
            dismiss();
        }
    }

    // 让popupwindow dismiss
    public void dismiss() {
        // Closes only a popup that is showing over a live activity. For a finishing activity this
        // call does nothing, so the opacity restore in the dismiss listener does not run from
        // here.
        if (popupWindow != null && popupWindow.isShowing()) {
            if (context != null) {
                if (!context.isFinishing()) {
                    popupWindow.dismiss();
                }
            }
        }
    }

    // 控制popupwindow背景是否透明
    public void backgroundAlpha(Context context, float bgAlpha) {
        // The context must be an Activity or the cast throws. Setting the window alpha to 0.4 dims
        // the screen behind the popup, and 1 restores it.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Shared click handler; only the cancel view is wired to it, and that view closes the popup.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.popup_cancel:

                    dismiss();
                    break;

                default:
                    break;
            }
        }
    };


}
