/*
 * Shows a web page for an event, an exchange code or the welfare section in a WebView, and builds
 * the loaded URL from the "linkUrl" extra plus the token, a timestamp and the cinema id. In
 * welfare mode the link is loaded as given. initView must run before initData, because initData
 * configures the views that initView finds. Page script calls the bridge, which either fills the
 * share fields (and, through the handler, the title) or, in welfare mode, forwards the call to
 * JavaScriptOption. shouldOverrideUrlLoading decides where each link goes, and every share
 * callback uses shareUrl, falling back to strH5Url when it is empty.
 */
package com.lanbezo.cinema.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.CinemaSharePopupWindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.share.ShareUtil;
import com.lanbezo.cinema.share.SinaShareActivity;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.JavaScriptOption;
import com.lanbezo.cinema.util.Util;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInfoActivity extends BaseActivity implements View.OnClickListener,CinemaSharePopupWindow.IShareOption {

    private RelativeLayout back;
    private TextView titleView ;
    private View shareView;
    /**
     * Raw link from the intent. It also seeds shareUrl and shareDesc until the page sends its own
     * share data.
     */
    private String linkUrl ="";
    private WebView webView;
    /**
     * URL actually loaded. isSameHost reads its host and its activityUrl parameter, and the share
     * callbacks fall back to it.
     */
    private String strH5Url="";
    /**
     * Lets only the first onPageStarted call reload the URL; every later start goes to the default
     * handling.
     */
    private boolean isLoadUrl=false;
    /**
     * Share fields are filled by the bridge; shareTitle is also set by onReceivedTitle.
     */
    private String shareTitle;
    private String shareDesc;
    private String shareImage;
    private String shareUrl;
    private boolean isExchangeCode=false;//是否是兑换码链接
    private boolean isWelfare=false;//是否是福利社

    //活动加载信息
    private LinearLayout activity_loading_view;
    /**
     * These are looked up only when the LOADING status is set, so every other status assumes that
     * call came first.
     */
    private Button activity_loading_btn;
    private TextView activity_loading_tv;

    @Override
    public int getContentView() {
        return R.layout.layout_activity_movement_info;
    }

    @Override
    public void initData() {

        linkUrl = getIntent().getStringExtra("linkUrl");
        // If both flags are true, the exchange-code branch below wins, because it is tested first.
        isExchangeCode=getIntent().getBooleanExtra("isExchangeCode",false);
        isWelfare=getIntent().getBooleanExtra("isWelfare",false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);

        // 这个屬性是說明是否加載 Viewport 標籤    默認是false
        webView.getSettings().setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //不跳转浏览器调用到包装层
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        // Page script reaches MyJavaScriptInterface.invoke through this bridge name.
        webView.addJavascriptInterface(new MyJavaScriptInterface(), "LanbezoJSBridge");
        //将活动页背景色设置为透明
        webView.setBackgroundColor(Color.parseColor("#00000000"));

        if (android.os.Build.VERSION.SDK_INT >= 19) {

        }
        webView.getSettings().setDomStorageEnabled(true);
        //优化加载大小
        webView.getSettings().setAppCacheMaxSize(1024*1024*8);
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        back.setOnClickListener(this);
        shareView.setOnClickListener(this);

        if(isExchangeCode){//兑换码
            titleView.setText("兑换码");
            shareView.setVisibility(View.INVISIBLE);
            // The exchange URL gets "?" plus a timestamp, then goes through getStringH5Url with a
            // second timestamp. The two timestamps come from separate calls, so they can differ by
            // a few milliseconds.
            strH5Url=Util.Companion.getStringH5Url(CApplication.getInstance().getTongPiaoExchangeUrl()+"?"+System.currentTimeMillis(),CApplication.getToken(),""+System.currentTimeMillis(),CApplication.getCinemaId());
        }else if(isWelfare){//福利社
            titleView.setText("福利社");
            shareView.setVisibility(View.INVISIBLE);
            // The welfare link is not passed through getStringH5Url, so it carries no token or
            // cinema id.
            strH5Url=linkUrl;
        }else{
            strH5Url=Util.Companion.getStringH5Url(linkUrl,CApplication.getToken(),""+System.currentTimeMillis(),CApplication.getCinemaId());
        }
        // Both fields start as the raw linkUrl, not the token-bearing strH5Url.
        shareUrl=shareDesc=linkUrl;

        //网络提示
        setActivityLoadingStatus(Util.LoadingStatus.LOADING);
        // With no network the retry panel is shown and nothing loads until the retry button is
        // pressed.
        if(!Util.Companion.isNetAvaliable(this)){
            setActivityLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
        }else{
            webView.loadUrl(strH5Url);
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }


    @Override
    public void initView() {
        back=(RelativeLayout) findViewById(R.id.iv_page_back);
        titleView=(TextView) findViewById(R.id.tv_page_title);
        shareView=findViewById(R.id.tv_page_next);
        webView = (WebView) findViewById(R.id.wv_movement_info);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The retry button repeats initData's final step. The panel stays visible until
            // onPageFinished reports LOADING_SUCCESS.
            case R.id.activity_loading_btn:
                if(!Util.Companion.isNetAvaliable(this)){
                    setActivityLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
                }else{
                    webView.loadUrl(strH5Url);
                }
                break;

            case R.id.iv_page_back:
                // When this is the only activity (getActivityNum returns 1), MainActivity is
                // started before finishing so that going back does not leave the app.
                if(Util.Companion.getActivityNum(this)==1){
                    Intent intent =new Intent(ActivityInfoActivity.this,MainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                }else{
                    finish();
                }
                break;

            case R.id.ll_share_copy:
                if (Build.VERSION.SDK_INT > 11) {
                    ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies shareUrl, or an empty string when it is empty. copyLink falls back to
                    // strH5Url instead.
                    c.setPrimaryClip(ClipData.newPlainText("share", Util.Companion.isEmpty(shareUrl) ? "" : shareUrl));
                } else {
                    android.text.ClipboardManager c = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    c.setText(Util.Companion.isEmpty(shareUrl) ? "" : shareUrl);
                }
                Util.Companion.toastMsg(this, "复制成功");
                break;

            case R.id.tv_page_next:
                LayoutInflater inflater = (LayoutInflater) ActivityInfoActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The menu is inflated with no parent, and the popup is sized to its content.
                ViewGroup popView = (ViewGroup) inflater.inflate(R.layout.webview_menu_list, null, true);
                final View share = popView.findViewById(R.id.menu_share);
                final View refresh = popView.findViewById(R.id.menu_refresh);
                final PopupWindow pw = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                pw.setFocusable(true);
                pw.setTouchable(true);
                // A background drawable is set so that touches outside the popup dismiss it.
                pw.setBackgroundDrawable(new ColorDrawable(0));
                pw.setOutsideTouchable(true);
                int[] loc = new int[2];
                shareView.getLocationOnScreen(loc);
                // Places the menu at the share button's screen position, 28 dp (converted to
                // pixels) lower.
                pw.showAtLocation(shareView, Gravity.NO_GRAVITY, loc[0], loc[1] + Util.Companion.dip2px(ActivityInfoActivity.this, 28));
                share.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Passing this activity as the IShareOption makes the share buttons call
                        // back into the share methods below.
                        CinemaSharePopupWindow.showWindow(ActivityInfoActivity.this, contentView, ActivityInfoActivity.this);
                        pw.dismiss();
                    }
                });
                refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.reload();
                        pw.dismiss();
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * 设置加载状态
     * @param Type
     */
    public void setActivityLoadingStatus(Util.LoadingStatus Type){
        if(Type== Util.LoadingStatus.LOADING){
            activity_loading_view=(LinearLayout) getView(R.id.activity_loading_view);
            activity_loading_tv=(TextView) getView(R.id.activity_loading_tv);
            //默认显示正在加载
            activity_loading_tv.setText("正在加载...");
            activity_loading_btn=(Button) getView(R.id.activity_loading_btn);
            activity_loading_view.setVisibility(View.GONE);
            activity_loading_btn.setVisibility(View.GONE);
            activity_loading_btn.setOnClickListener(this);
        }
        //隐藏
        if(Type== Util.LoadingStatus.LOADING_SUCCESS){
            activity_loading_view.setVisibility(View.GONE);
            activity_loading_btn.setVisibility(View.GONE);
        }else if(Type== Util.LoadingStatus.LOADING_NONETWORK){//没网络
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_btn.setVisibility(View.VISIBLE);
            activity_loading_tv.setText("网络已断开，请检查后重试");

        }else if(Type== Util.LoadingStatus.LOADING_FAILED){//加载失败
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_btn.setVisibility(View.VISIBLE);
            activity_loading_tv.setText("加载失败，请刷新重试");

        }else if(Type== Util.LoadingStatus.LOADING_NODATA){//无数据
            activity_loading_view.setVisibility(View.VISIBLE);
            activity_loading_tv.setText("今日暂无可售场次");
            activity_loading_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void shareWechat() {
        // shareWechat and shareFriend differ only in the final flag passed to wxSharePage.
        ShareUtil.getInstance(this).wxSharePage(shareTitle, shareDesc, shareImage,Util.Companion.isEmpty(shareUrl)?strH5Url:shareUrl, false);
    }

    @Override
    public void shareFriend() {
        ShareUtil.getInstance(this).wxSharePage(shareTitle,shareDesc,shareImage, Util.Companion.isEmpty(shareUrl)?strH5Url:shareUrl, true);
    }

    @Override
    public void shareQQ() {
        ShareUtil.getInstance(this).qqSharePage(shareTitle,shareDesc,shareImage, Util.Companion.isEmpty(shareUrl)?strH5Url:shareUrl);
    }

    @Override
    public void shareQzone() {
        ShareUtil.getInstance(this).qzoneSharePage(shareTitle, shareDesc, shareImage, Util.Companion.isEmpty(shareUrl)?strH5Url:shareUrl);
    }

    @Override
    public void shareSina() {
        Intent intent = new Intent(ActivityInfoActivity.this, SinaShareActivity.class);
        intent.putExtra("shareTitle",shareTitle);
        intent.putExtra("shareDesc",shareDesc);
        intent.putExtra("shareImage",shareImage);
        intent.putExtra("shareUrl", Util.Companion.isEmpty(shareUrl)?strH5Url:shareUrl);
        // Records this activity class in the application before the share screen starts.
        CApplication.getInstance().setCurrentClass(ActivityInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void copyLink() {
        // The SDK check chooses between the android.content clipboard and the older android.text
        // clipboard.
        if (Build.VERSION.SDK_INT > 11) {
            ClipboardManager c = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            c.setPrimaryClip(ClipData.newPlainText("share", Util.Companion.isEmpty(shareUrl) ? strH5Url : shareUrl));
        } else {
            android.text.ClipboardManager c = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            c.setText(Util.Companion.isEmpty(shareUrl) ? strH5Url : shareUrl);
        }
        Util.Companion.toastMsg(this, "复制成功");
    }


    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // On the first page start the flag is set and the same URL is loaded again.
            if (!isLoadUrl) {
                isLoadUrl = true;
                view.loadUrl(url);
            } else {
                super.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Every finished page closes the shared Loading dialog and hides the status panel.
            Loading.close();
            setActivityLoadingStatus(Util.LoadingStatus.LOADING_SUCCESS);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            view.reload();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // contains() matches anywhere in the string. With isExchangeCode false, "tel:123" has
            // no "http:" and so falls to the last branch.
            if (url.contains("tel:") && isExchangeCode) {
                //跳到拨号界面，同时传递电话号码
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.contains("http:") || url.contains("https:")) {
                // Pages on the gateway host or the forwarded page's host load in place, and any
                // other web host opens through an ACTION_VIEW intent.
                if (isSameHost(url)) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            } else {
                // Other schemes are handed to MainActivity.optZxingStr and this page closes. When
                // there is no main instance, they load in the WebView.
                if (MainActivity.mainInstance != null) {
                    MainActivity.mainInstance.optZxingStr(url, false);
                    finish();
                } else {
                    view.loadUrl(url);
                }
            }
            // Always returning true means the WebView never follows a link by itself; every
            // navigation is one of the explicit calls above.
            return true;
        }

    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // The exchange and welfare modes keep fixed titles; otherwise the page's title becomes
            // both the header and the share title.
            if (isExchangeCode) {
                titleView.setText("兑换码");
                shareTitle = titleView.getText().toString();
            } else if (isWelfare) {
                titleView.setText("福利社");
                shareTitle = titleView.getText().toString();
            } else {
                titleView.setText(title);
                shareTitle = title;
            }
        }

        /**
         * These overrides keep WebChromeClient's default dialog and console handling.
         */
        @Override
        public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message,
                                   JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message,
                                  String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, message, result);
        }

    }

    final class MyJavaScriptInterface {
        /**
         * Page script calls this off the main thread, which is why the title update is posted
         * through myHandler instead of touching views here.
         */
        @JavascriptInterface
        public void invoke(String dataTpye, String data) {
            Log.e("LM", "invoke  setShareData :" + data);
            // 福利社: the page's game and mall calls go to the server and the answer to its callback
            if (isWelfare && !"setShareData".equals(dataTpye)) {
                JavaScriptOption.requestMethod(webView, dataTpye, data, ActivityInfoActivity.this);
                return;
            }
            if (!Util.Companion.isEmpty(data)) {
                try {
                    // optString returns "" for a missing key, so {"title":"A"} sets the title to
                    // "A" and desc, img and url to "".
                    JSONObject shareData = new JSONObject(data);
                    shareTitle = shareData.optString("title");
                    shareDesc = shareData.optString("desc");
                    shareImage = shareData.optString("img");
                    shareUrl = shareData.optString("url");

                    // A message is posted only when Util.isNull returns false for the four values.
                    if (!Util.Companion.isNull(shareUrl, shareImage, shareDesc, shareTitle)) {
                        myHandler.obtainMessage().sendToTarget();
                    }
                } catch (JSONException e) {
                    // Malformed JSON leaves the share fields unchanged and shows a load-failure
                    // toast.
                    e.printStackTrace();
                    Util.Companion.toastMsg(ActivityInfoActivity.this, "页面加载失败");
                }
            }
        }
    }

    /**
     * The handler is created while the activity is being constructed, so it is bound to the main
     * thread's looper.
     */
    private final MyHandler myHandler = new MyHandler(this);

    private static class MyHandler extends Handler {
        /**
         * A weak reference stops a queued message from keeping a destroyed activity alive.
         */
        private final WeakReference<ActivityInfoActivity> mActivity;

        public MyHandler(ActivityInfoActivity activity) {
            mActivity = new WeakReference<ActivityInfoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ActivityInfoActivity activity = mActivity.get();
            if (activity != null) {
                activity.changeUI();
            }
        }
    }

    private void changeUI(){
        // An empty share title falls back to the default event-detail title.
        titleView.setText(Util.Companion.isEmpty(shareTitle) ? "活动详情" : shareTitle);
    }

    // The gateway's host and the host of the page it forwards to (activityUrl) stay inside.
    private boolean isSameHost(String url) {
        // If strH5Url has host A and its activityUrl parameter has host B, links to A or B
        // (ignoring case) stay inside. A URL with no host returns false.
        String host = Uri.parse(url).getHost();
        String page = Uri.parse(strH5Url).getQueryParameter("activityUrl");
        return host != null && (host.equalsIgnoreCase(Uri.parse(strH5Url).getHost())
                || page != null && host.equalsIgnoreCase(Uri.parse(page).getHost()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the back button when this is the only activity, but the event
        // still goes on to super afterwards.
        if(keyCode==KeyEvent.KEYCODE_BACK&&Util.Companion.getActivityNum(this)==1){
            Intent intent =new Intent(ActivityInfoActivity.this,MainActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Clearing the reference turns any still-queued handler message into a no-op.
        if(myHandler!=null&&myHandler.mActivity!=null){
            myHandler.mActivity.clear();
        }
        super.onDestroy();
    }
}
