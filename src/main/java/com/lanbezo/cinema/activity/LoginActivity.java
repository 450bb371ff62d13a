/*
 * Runs the sign-in screen: phone-and-password login plus three third-party logins that all end in
 * the same server call. Password login has two steps: require() fetches a nonce for the typed
 * number, then login() sends the password combined with that nonce. On success, optLoginResult
 * stores the user status and starts the system-config, user-info and message-status fetches. Each
 * third-party path (the FILTER broadcast, SsoHandler and Tencent) fills uid and access_token and
 * then calls thirdLogin(), which opens the phone-binding screen or reuses optLoginResult.
 * loginType, uid and access_token are shared state and must be set before thirdLogin runs.
 */
package com.lanbezo.cinema.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.AccessTokenKeeper;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.SM;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Config;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.listener.BaseTextWatcher;
import com.lanbezo.cinema.model.CityBean;
import com.lanbezo.cinema.model.LoginResultBean;
import com.lanbezo.cinema.model.RequireBean;
import com.lanbezo.cinema.model.UserBean;
import com.lanbezo.cinema.model.UserLicensebean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.NoticeCenterUtil;
import com.lanbezo.cinema.util.PageNavigatorUtil;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.FrameLayoutView;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Weibo auth callbacks (onComplete, onWeiboException, onCancel) and the keyboard-state
 * callback are implemented on the activity itself, so `this` is passed directly to
 * mSsoHandler.authorize and login_rl.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, WeiboAuthListener, FrameLayoutView.KeyBordStateListener {

    /**
     * Only the three third-party click cases set this: webchat_login sets 1, weibo_login 2 and
     * qq_login 3. thirdLogin sends it as a string and also passes it to the binding screen, so it
     * stays -1 until one of those buttons is tapped.
     */
    public int loginType = -1; // 1微信  2微博  3QQ
    private long mExitTime;
    private View show_pwd, del_phone, del_pwd;
    private EditText telphone, login_password;
    private TextView forgot_password, login_regist, use_agreement;
    private View login_back;
    private Button bt_login;

    private FrameLayoutView login_rl;
    public IWXAPI api;
    private ImageView webchat_login, qq_login, weibo_login;
    // 微博 Web 授权类，提供登陆等功能  
    private AuthInfo mAuthInfo;
    private WeiboAuthListener mAuthListener;
    private SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;
    /**
     * The same listener instance goes to mTencent.login and to Tencent.onActivityResultData, so
     * results from either route reach BaseUiListener.onComplete.
     */
    IUiListener loginListener = new BaseUiListener();

    /**
     * This is the action the receiver listens for. initData registers it, the tv_regist click
     * unregisters it, and onActivityResult registers it again for request code 10010.
     */
    private String FILTER = "com.lanbezo.cinema.login";
    private BroadcastReceiver receiver;
    private boolean setting_login = false;
    /**
     * When true, finish() skips setResult(RESULT_OK), so the cancel result or plain close chosen
     * by the back paths is not overwritten.
     */
    private boolean backCancelled = false;
    /**
     * Both are filled by whichever third-party path finished last and are read by thirdLogin and
     * the binding-screen intent.
     */
    private String uid, access_token;
    /**
     * Because it is static, the instance made lazily in onClickLogin is shared by every
     * LoginActivity instance and outlives this one.
     */
    public static Tencent mTencent;
    private LinearLayout ll_QQ, ll_weibo, ll_webchat;
    private String userPhone = "";
    /**
     * LOGIN_RESULT_CODE is used as a resultCode rather than a request code. onBackPressed sends it
     * with LOGIN_RESULT_CANCEL, and onActivityResult acts on it through optLoginResult(Intent).
     */
    public static int LOGIN_RESULT_CODE = 10000;
    public static String LOGIN_RESULT_KEY = "LOGIN_RESULT_KEY";
    public static int LOGIN_RESULT_SUCCESS = 10001;
    public static int LOGIN_RESULT_CANCEL = 10002;
    public static String SUCCESS_ACTION_KEY = "SUCCESS_ACTION_KEY";
    public static int SUCCESS_ACTION_GOODORDERCONFIRM = -4;
    public static int SUCCESS_ACTION_FINISH = 0;
    public static int SUCCESS_ACTION_MAIN = -1;

    @Override
    public int getContentView() {
        return R.layout.layout_login;
    }

    @Override
    public void initView() {
        // This runs before the other views are bound so that api and mAuthInfo exist before any
        // third-party button can be tapped.
        initThirdLogin();
        forgot_password = (TextView) getView(R.id.forgot_password);
        login_regist = (TextView) getView(R.id.tv_regist);
        use_agreement = (TextView) getView(R.id.use_agreement);

        login_back = getView(R.id.login_back);
        show_pwd = getView(R.id.show_pwd);
        telphone = (EditText) getView(R.id.telphone);
        login_password = (EditText) getView(R.id.login_password);
        bt_login = (Button) getView(R.id.bt_login);
        login_rl = (FrameLayoutView) getView(R.id.login_rl);

        show_pwd.setOnClickListener(this);
        bt_login.setOnClickListener(this);
        login_password.setOnClickListener(this);
        telphone.setOnClickListener(this);
        login_back.setOnClickListener(this);
        use_agreement.setOnClickListener(this);
        login_regist.setOnClickListener(this);
        forgot_password.setOnClickListener(this);
        // This call replaces the listener set on use_agreement a few lines above, so a tap runs
        // getAgreementInfo directly and never enters the use_agreement case in onClick.
        use_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAgreementInfo();
            }
        });

        // The button starts disabled. Only the two watchers below can enable it, and only when the
        // phone has exactly 11 characters and the password has at least 6.
        bt_login.setEnabled(false);
        login_rl.setKeyBordStateListener(this);
        // Both watchers apply the same rule, so the button reflects whichever field changed last.
        // For example, with an 11-digit phone and password "abc12" (5 chars) it stays disabled,
        // and typing a sixth character enables it.
        telphone.addTextChangedListener(new BaseTextWatcher(telphone, 11, getString(R.string.input_big_phone), new BaseTextWatcher.HasContentListener() {
            @Override
            public void hasContent(boolean hasContent) {
                if (hasContent) {
                    if ((telphone.getText().length() == 11) && (login_password.getText().length() > 5)) {
                        bt_login.setEnabled(true);
                    } else {
                        bt_login.setEnabled(false);
                    }
                } else {
                    bt_login.setEnabled(false);
                }
            }
        }));
        login_password.addTextChangedListener(new BaseTextWatcher(login_password, 12, getString(R.string.input_right_password), new BaseTextWatcher.HasContentListener() {
            @Override
            public void hasContent(boolean hasContent) {
                if (hasContent) {
                    if ((login_password.getText().length() > 5) && (telphone.getText().length() == 11)) {
                        bt_login.setEnabled(true);
                    } else {
                        bt_login.setEnabled(false);
                    }
                } else {
                    bt_login.setEnabled(false);
                }
            }
        }));
    }

    private void initThirdLogin() {
        webchat_login = (ImageView) getView(R.id.webchat_login);
        qq_login = (ImageView) getView(R.id.qq_login);
        weibo_login = (ImageView) getView(R.id.weibo_login);

        webchat_login.setOnClickListener(this);
        qq_login.setOnClickListener(this);
        weibo_login.setOnClickListener(this);

        // The value falls back to false when the starting intent has no "setting_login" extra.
        setting_login = getIntent().getBooleanExtra("setting_login", false);

        // The app is registered with the same app id used to create it, before onClick can call
        // api.sendReq.
        api = WXAPIFactory.createWXAPI(this, Config.INSTANCE.getWX_APPID(), true);
        api.registerApp(Config.INSTANCE.getWX_APPID());

        // 创建授权认证信息
        mAuthInfo = new AuthInfo(LoginActivity.this, Config.INSTANCE.getSINA_APPKEY(), Config.INSTANCE.getREDIRECT_URL(), Config.INSTANCE.getSCOPE());

    }

    /**
     * The show_pwd case flips this between 1 and 2 on every tap, and the icon and transformation
     * method are chosen from its current value.
     */
    int type = 1;//区别密码显示隐藏标志（1.隐藏 ；2.显示）

    @Override
    public void initData() {
        // The activity is pushed onto CApplication's stack here, which is what the later
        // popActivity and popAllActivity calls take back off.
        CApplication.getInstance().pushActivity(this);
        // A "phone" extra prefills the number, and the cursor is moved to its end so typing
        // continues after it.
        String phone = getIntent().getStringExtra("phone");
        if (!Util.Companion.isEmpty(phone)) {
            telphone.setText(phone);
            telphone.setSelection(phone.length());
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The spinner is closed before the extras are checked so it never stays open,
                // whether the login goes ahead or fails.
                Loading.close();
                uid = intent.getStringExtra("uid");
                access_token = intent.getStringExtra("token");
                if (Util.Companion.isEmpty(uid, access_token)) {
                    Util.Companion.toastMsg(LoginActivity.this, "登录失败");
                } else {
                    thirdLogin();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(FILTER);
        // The registration here is paired with the unregister calls in the tv_regist case and in
        // finish(). Those calls are wrapped in try/catch because unregistering a receiver that is
        // not registered throws.
        registerReceiver(receiver, intentFilter);
        // webchat_login is hidden when the "com.tencent.mm" package is not installed.
        isinstallation();
    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {

    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Key code 4 is KEYCODE_BACK. Returning true consumes it, so onBackPressed is not reached
        // from this key. backCancelled is set first so finish() will not add RESULT_OK.
        if (paramInt == 4) {
            backCancelled = true;
            CApplication.getInstance().popActivity(this);
            return true;
        }

        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                // When offline, the password is cleared and no request is sent.
                if (!Util.Companion.isNetAvaliable(this)) {
                    Util.Companion.toastMsg(LoginActivity.this, "登录失败，请重新登录");
                    login_password.setText("");
                } else {
                    if (checkLogin()) {
                        // The button is disabled while the nonce request runs so a double tap
                        // cannot start two logins. Both require() callbacks re-enable it.
                        bt_login.setEnabled(false);
                        require();
                    }
                }
                break;
            case R.id.tv_regist: {
                MobclickAgent.onEvent(LoginActivity.this, "LoginEvent2");
                Intent toRegister = new Intent(this, RegisterActivity.class);
                // Request code 10010 marks the return from RegisterActivity. The receiver is
                // unregistered while that screen is open and registered again in onActivityResult.
                startActivityForResult(toRegister, 10010);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                try {
                    unregisterReceiver(receiver);
                } catch (Exception e) {

                }
            }
            break;
            case R.id.login_back: {
                MobclickAgent.onEvent(LoginActivity.this, "LoginEvent1");
                CApplication.getInstance().popActivity(this);
            }
            break;
            case R.id.webchat_login:
                MobclickAgent.onEvent(LoginActivity.this, "Login-RegisterEvent1");
                // The spinner is shown and closed around sendReq, so it does not wait for the
                // outcome. uid and access_token are not set in this case.
                Loading.show(this, "");
                loginType = 1;
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "third_login";
                api.sendReq(req);
                Loading.close();
                break;
            case R.id.qq_login: {
                MobclickAgent.onEvent(LoginActivity.this, "Login-RegisterEvent2");
                Loading.show(this, "");
                loginType = 3;
                onClickLogin();
            }
            break;
            case R.id.weibo_login: {
                MobclickAgent.onEvent(LoginActivity.this, "Login-RegisterEvent3");
                Loading.show(this, "");
                loginType = 2;
                // The handler is created once and reused. onActivityResult must forward results to
                // its authorizeCallBack before onComplete can fire for SSO.
                if (mSsoHandler == null) {
                    mSsoHandler = new SsoHandler(this, mAuthInfo);
                }
                mSsoHandler.authorize(this);
            }
            break;
            case R.id.forgot_password:

            {
                MobclickAgent.onEvent(LoginActivity.this, "LoginEvent3");
                Intent toFind = new Intent(this, ForgotPwdActivity.class);
                startActivity(toFind);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
            break;

            // 是否显示密码
            case R.id.show_pwd:

                // Type 1 means the password is currently hidden, so this tap shows it and records
                // type 2. The other branch reverses that.
                if (type == 1) {
                    show_pwd.setBackgroundResource(R.drawable.open_eyes_btn);
                    login_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 设置密码显示
                    type = 2;
                } else {
                    show_pwd.setBackgroundResource(R.drawable.close_eyes_btn);
                    login_password.setTransformationMethod(PasswordTransformationMethod.getInstance());// 设置密码隐藏
                    type = 1;
                }

                //切换后将EditText光标置于末尾
                login_password.setSelection(login_password.getText().length());
                break;
            case R.id.use_agreement:
                MobclickAgent.onEvent(LoginActivity.this, "Login-RegisterEvent4");
                getAgreementInfo();
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order and only the first failure is shown. For example, "1380013800" (10
     * chars) fails the length check with input_right_phone, and the password is never looked at.
     */
    private boolean checkLogin() {
        boolean ret = false;
        String phoneStr = telphone.getText().toString();
        String passwdStr = login_password.getText().toString();
        if (Util.Companion.isEmpty(phoneStr)) {
            Util.Companion.toastMsg(LoginActivity.this, R.string.input_null_phone);
        } else if (phoneStr.length() < 11) {
            Util.Companion.toastMsg(LoginActivity.this, R.string.input_right_phone);
        } else if (!Util.Companion.isMobile(phoneStr)) {
            Util.Companion.toastMsg(LoginActivity.this, R.string.input_right_phone);
        } else if (Util.Companion.isEmpty(passwdStr)) {
            Util.Companion.toastMsg(LoginActivity.this, R.string.input_null_password);
        } else if (passwdStr.length() < 6) {
            Util.Companion.toastMsg(LoginActivity.this, R.string.input_right_password);
        } else {
            ret = true;
        }
        return ret;
    }

    @Override
    public void finish() {
        // After the result is set, the receiver is unregistered in a try/catch because the
        // tv_regist path may already have removed it.
        if (!backCancelled) {
            setResult(RESULT_OK);
        }
        super.finish();
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {

        }

    }

    /**
     * On SUCCESS status, the license text from the response is opened in AgreementActivity. Any
     * other status shows respMsg, and a null result only closes the spinner.
     */
    private void getAgreementInfo() {
        Loading.show(LoginActivity.this, "加载数据...", false);
        Map<String, String> params = new HashMap<>();
        new NR<UserLicensebean>(new TypeReference<UserLicensebean>() {
        }) {

            @Override
            public void success(UserLicensebean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result != null) {
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                        intent.putExtra("content", result.getLicenseContent());
                        startActivity(intent);
                    } else {
                        Util.Companion.toastMsg(LoginActivity.this, result.getRespMsg());
                    }
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_USERLICENSE()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * 请求服务器端的nonce值
     */
    private void require() {
        // The spinner opened here stays open on the success path. login() takes over and its
        // callbacks close it, while the failure branches close it here.
        Loading.show(this, getString(R.string.logining_message));
        Map<String, String> params = new HashMap<>();
        params.put("mobileNumber", "" + telphone.getText().toString());
        new NR<RequireBean>(new TypeReference<RequireBean>() {
        }) {
            @Override
            public void success(RequireBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                MobclickAgent.onEvent(LoginActivity.this, "LoginEvent4");
                bt_login.setEnabled(true);
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    login(result.getNonce());
                } else {
                    Loading.close();
                    Util.Companion.toastMsg(LoginActivity.this, "" + result.getRespMsg());
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                MobclickAgent.onEvent(LoginActivity.this, "LoginEvent5");
                Loading.close();
                bt_login.setEnabled(true);
            }
        }.url(Urls.INSTANCE.getURL_REQUESTLOGIN()).params(params).method(NR.Method.POST).doWork();
    }


    /**
     * key is the nonce from require(). The password is passed through xor with it before sending,
     * so it must be the nonce from this same round. getuiClientId is added only when a client id
     * exists.
     */
    private void login(String key) {
        Map<String, String> params = new HashMap<>();
        params.put("mobileNumber", "" + telphone.getText().toString());
        params.put("latitude", "35.7583725");
        params.put("longitude", "125.4234444");
        params.put("lastVisitCinemaId", "");
        String pwd = Util.Companion.xor(login_password.getText().toString(), key);
        params.put("passwd", pwd);
        if (!Util.Companion.isEmpty(CApplication.getGetClientid())) {
            params.put("getuiClientId", "" + CApplication.getGetClientid());
        }
        // The city is read from CApplication at send time, so the value reflects the currently
        // selected city.
        params.put("clientUseCityId", "" + CApplication.getCity().getId());
        new NR<LoginResultBean>(new TypeReference<LoginResultBean>() {
        }) {
            @Override
            public void success(LoginResultBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                optLoginResult(result);
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.Companion.toastMsg(LoginActivity.this, "登录失败,请重新登录");
                Logger.Companion.e("robin", "robin   this is  nr fail  ");
            }
        }.url(Urls.INSTANCE.getURL_LOGIN()).params(params).method(NR.Method.POST).doWork();
    }

    @Override
    public void stateChange(int state) {
        if (state == 0) {
            if (telphone.getText().length() > 0) {
            }
        } else if (state == 1) {
            if (!Util.Companion.isEmpty(telphone.getText().toString())) {
            }
            if (!Util.Companion.isEmpty(login_password.getText().toString())) {
            }
        }
    }

    /**
     * The cancel result is set and backCancelled is raised before finish(), so finish() does not
     * replace it with RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra(LOGIN_RESULT_KEY, LOGIN_RESULT_CANCEL);
        setResult(LOGIN_RESULT_CODE, intent);
        backCancelled = true;
        finish();
    }

    /**
     * Only on SUCCESS is the user status stored and the follow-up work started. The respMsg toast
     * shows either way. Closing the screen is left to getUserInfo's callbacks, which call
     * popAllActivity.
     */
    private void optLoginResult(LoginResultBean result) {

        if (result.getRespStatus() == NRStatusCode.SUCCESS) {
            CApplication.setUserStatus(result.getLoginResult());
            getSystemConfig();
            getUserInfo();
            // Fetching message status runs on a plain background thread. Any exception is printed
            // and dropped, so it cannot block or abort the login.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        NoticeCenterUtil.getMessageStatus(LoginActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        Util.Companion.toastMsg(LoginActivity.this, "" + result.getRespMsg());
    }

    /**
     * Whether or not the profile arrives, every path ends in popAllActivity. On success, the
     * portrait and nickname are saved first when status is SUCCESS.
     */
    private void getUserInfo() {
        new NR<UserBean>(new TypeReference<UserBean>() {
        }) {
            @Override
            public void success(UserBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                if (!Util.Companion.isEmpty(result)) {
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        SM.INSTANCE.setUserInfo(result.getUser().getPortraitUrl(), result.getUser().getNickName());
                    }
                }
                // A MainActivity.JUMPURL_KEY extra other than -1 means the caller wants a
                // redirect. The same intent, with all its extras, is retargeted to MainActivity
                // and started before the stack is cleared.
                int jumpValue = getIntent().getIntExtra(MainActivity.JUMPURL_KEY, -1);
                if (jumpValue != -1) {
                    Intent intent = getIntent();
                    intent.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    CApplication.getInstance().popAllActivity();
                } else {
                    LoginActivity.this.setResult(RESULT_OK);
                    CApplication.getInstance().popAllActivity();
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                CApplication.getInstance().popAllActivity();
            }
        }.url(Urls.INSTANCE.getURL_USER_GETUSERINFO()).method(NR.Method.POST).doWork();
    }

    /**
     * 获取系统配置信息
     */
    private void getSystemConfig() {
        Map<String, String> params = new HashMap<>();
        if (!Util.Companion.isEmpty(CApplication.getGetClientid())) {
            params.put("getuiClientId", "" + CApplication.getGetClientid());
        }
        new NR<JSONObject>(new TypeReference<JSONObject>() {
        }) {
            @Override
            public void success(JSONObject result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Logger.Companion.e("LM", "获得系统配置信息  " + resultStr);
                if (!Util.Companion.isEmpty(result)) {

                    try {
                        // A missing "configList", or an entry without "key" or "value", throws
                        // JSONException. The catch below then stops the loop, so entries after the
                        // bad one are not applied.
                        JSONArray configs = result.getJSONArray("configList");
                        JSONObject jsonobj;
                        for (int i = 0; i < configs.length(); i++) {
                            jsonobj = configs.getJSONObject(i);
                            String key = jsonobj.getString("key");
                            if (key.equals("lanbezoPhoneNumber")) {
                                //影酷电话
                                CApplication.getInstance().setLanbezoPhoneNumber(jsonobj.getString("value"));
                            }
                            if (key.equals("lanbezoPhoneNumberDesc")) {
                                //电话描述
                                CApplication.getInstance().setLanbezoPhoneNumberDesc(jsonobj.getString("value"));
                            }
                            if (key.equals("h5BaseHost")) {
                                //h5页面链接
                                CApplication.getInstance().setH5BaseHost(jsonobj.getString("value"));
                            }
                            if (key.equals("tongPiaoExchangeUrl")) {
                                //H5兑换页面
                                CApplication.getInstance().setTongPiaoExchangeUrl(jsonobj.getString("value"));
                            }
                            if (key.equals("backgroundConfigOfCinemaHomeHeaderBg")) {
                                //头部背景配置(背景图片)
                                CApplication.getInstance().setBackgroundConfigOfCinemaHomeHeaderBg(jsonobj.getString("value"));
                            }
                            if (key.equals("backgroundConfigOfCinemaHomeHeaderFg")) {
                                //头部背景配置(前景图片)
                                CApplication.getInstance().setBackgroundConfigOfCinemaHomeHeaderFg(jsonobj.getString("value"));
                            }
                            if (key.equals("pastimeGameUrl")) {
                                CApplication.getInstance().setPastimeGameUrl(jsonobj.getString("value"));
                            }
                            if (key.equals("userHomeShareUrl")) {
                                //分享链接
                                CApplication.getInstance().setUserHomeShareUrl(jsonobj.getString("value"));
                            }
                            if (key.equals("userHomeShareTipText")) {
                                //分享文案
                                CApplication.getInstance().setUserHomeShareTipText(jsonobj.getString("value"));
                            }
                            if (key.equals("fulisheUrl")) {
                                //福利社
                                CApplication.getInstance().setFulisheUrl(jsonobj.getString("value"));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
            }
        }.url(Urls.INSTANCE.getURL_SYSTEMCONFIG()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * uid and loginType must already be set by a third-party path. When the response has
     * isNeedBind, the binding screen receives the union id, type, third-party token and
     * thirdInfoExistStatus; otherwise the result is handled like a password login.
     */
    private void thirdLogin() {
        Loading.show(this, "登录中");
        Map<String, String> params = new HashMap<>();
        params.put("unionId", uid);
        // The accessToken parameter is always sent empty. The third-party token is only passed to
        // BindPhoneUnregisteredActivity as thirdAccessToken.
        params.put("accessToken", "");
        params.put("loginType", "" + loginType);
        // Latitude and longitude are sent only when a city exists and the coordinate is non-zero.
        // With a glatitude of 0, for example, the parameter is left out entirely.
        if (CApplication.getCity() != null)
            if (CApplication.getCity().getGlatitude() != 0) {
                params.put("latitude", "" + CApplication.getCity().getGlatitude());
            }
        if (CApplication.getCity() != null)
            if (CApplication.getCity().getGlongitude() != 0) {
                params.put("longitude", "" + CApplication.getCity().getGlongitude());
            }
        params.put("clientUseCityId", "" + CApplication.getCity().getId());
        new NR<LoginResultBean>(new TypeReference<LoginResultBean>() {
        }) {
            @Override
            public void success(LoginResultBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result.isNeedBind()) {
                    Intent intent = new Intent(LoginActivity.this, BindPhoneUnregisteredActivity.class);
                    intent.putExtra("unionId", uid);
                    intent.putExtra("loginType", loginType);
                    intent.putExtra("thirdAccessToken", access_token);
                    intent.putExtra("thirdInfoExistStatus", result.getThirdInfoExistStatus());
                    LoginActivity.this.startActivity(intent);
                } else {
                    optLoginResult(result);
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.Companion.toastMsg(LoginActivity.this, "登录失败");
            }
        }.url(Urls.INSTANCE.getURL_CHECKTHIRDLOGIN()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * 微博认证授权回调。 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用
     * {@link SsoHandler#authorizeCallBack} 后， 该回调才会被执行。 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     */
    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        Loading.close();
        // If the bundle gives no valid session, the spinner is closed but no toast is shown and no
        // login starts.
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
        if (accessToken != null && accessToken.isSessionValid()) {
            // 保存 Token
            AccessTokenKeeper.writeAccessToken(getApplicationContext(), accessToken);
            // uid and access_token are set from the token before thirdLogin, which reads both
            // fields.
            uid = accessToken.getUid();
            access_token = accessToken.getToken();
            thirdLogin();
        }
    }

    /**
     * This closes the spinner and forwards to mAuthListener only when that field has been set.
     */
    @Override
    public void onWeiboException(WeiboException e) {
        Loading.close();
        if (null != mAuthListener) {
            mAuthListener.onWeiboException(e);
        }

    }

    @Override
    public void onCancel() {
        Loading.close();
        Util.Companion.toastMsgTime(LoginActivity.this, "取消授权", 0);
        if (null != mAuthListener) {
            mAuthListener.onCancel();
        }
    }

    /**
     * The Tencent instance is created on first use with the QQ app id. When there is no valid
     * session, login starts with scope "all" and the outcome arrives through loginListener.
     */
    private void onClickLogin() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(Config.INSTANCE.getQQ_APPID(), this);
        }
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", loginListener);
        } else {
            mTencent.logout(this);
            mTencent.login(this, "all", loginListener);
            mTencent.logout(this);
            updateUserInfo();
        }
    }

    private void updateUserInfo() {
        Log.e("robin", "robin      update info ");
    }

    /**
     * onComplete rejects a null or empty response with a toast. Otherwise it copies the openid and
     * token into the activity fields and calls thirdLogin, which shows its own spinner.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (null == response) {
                Util.Companion.toastMessage(LoginActivity.this, "登录失败");
                return;
            }
            // The cast assumes the response object is a JSONObject.
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.length() == 0) {
                Util.Companion.toastMessage(LoginActivity.this, "登录失败");
                return;
            }
            initOpenidAndToken((JSONObject) response);
            thirdLogin();
        }

        protected void doComplete(JSONObject values) {
            Loading.close();
        }

        @Override
        public void onError(UiError e) {
            Loading.close();
            Util.Companion.toastMessage(LoginActivity.this, "登录失败");
        }

        @Override
        public void onCancel() {
            Loading.close();
            Util.Companion.toastMessage(LoginActivity.this, "登录失败");
        }
    }

    /**
     * The three keys are read in order, and any missing one throws into the empty catch. If
     * "openid" is missing, for example, access_token is already updated but uid keeps its previous
     * value, and thirdLogin still runs afterwards.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            access_token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            uid = jsonObject.getString("openid");
            // The token and openid are applied to mTencent only when all three values are
            // non-empty.
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(expires)) {
                mTencent.setAccessToken(access_token, expires);
                mTencent.setOpenId(uid);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The checks below are independent, so a single result can pass more than one of them. The
     * request codes 11101 and 10102 go to Tencent. Every result goes to an existing mSsoHandler,
     * 10010 re-registers the receiver, and a "phone" extra always prefills the field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ 登录回调的请求码
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }

        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (requestCode == 10010) {
            registerReceiver(receiver, new IntentFilter(FILTER));
        }
        // LOGIN_RESULT_CODE is compared with resultCode, so any child screen that returns it can
        // close this one through optLoginResult(Intent).
        if (resultCode == LOGIN_RESULT_CODE) {
            optLoginResult(data);
        }
        if (data != null && data.hasExtra("phone")) {
            telphone.setText("" + data.getStringExtra("phone"));
        }

    }


    /**
     * A missing key defaults to LOGIN_RESULT_CANCEL, so only an explicit LOGIN_RESULT_SUCCESS
     * finishes the activity. A null intent does nothing.
     */
    private void optLoginResult(Intent data) {
        if (data != null) {
            int result = data.getIntExtra(LOGIN_RESULT_KEY, LOGIN_RESULT_CANCEL);
            if (result == LOGIN_RESULT_SUCCESS) {
                finish();
            }
        }
    }

    /**
     * 判断是否安装微信
     */
    public void isinstallation() {
        if (isAvilible(this, "com.tencent.mm")) {
            webchat_login.setVisibility(View.VISIBLE);
        } else {
            webchat_login.setVisibility(View.GONE);
        }
    }

    /**
     * 检测应用是否已经安装
     */
    private boolean isAvilible(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        List<PackageInfo> packageInfos = manager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }
        // 返回值为true，表示安装，fasle表示未安装
        return packageNames.contains(packageName);
    }

    @Override
    protected void onDestroy() {
        // The navigation target held in PageNavigatorUtil is cleared when this screen is
        // destroyed.
        PageNavigatorUtil.clearTargetClass();
        super.onDestroy();
    }

    /**
     * In the background, the bundled city JSON is loaded and the name whose id matches
     * mCinemaCityId is found. The name and id are then returned as a RESULT_OK result and the
     * activity finishes.
     */
    private class ParseXmlTask extends AsyncTask<Void, Void, Void> {

        private String jsonCities;

        private long mCinemaCityId;

        private String cityName;

        public ParseXmlTask(long cinemaCityId) {
            mCinemaCityId = cinemaCityId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // The raw city resource is read fully into a string before parsing. An empty string
            // skips parsing, which leaves cityName null.
            InputStream is = LoginActivity.this.getResources().openRawResource(R.raw.city);
            jsonCities = Util.Companion.inputStream2String(is);

            if (!Util.Companion.isEmpty(jsonCities)) {
                List<CityBean> cityns = new ArrayList<>();
                cityns = JSON.parseArray(jsonCities, CityBean.class);
                if (cityns != null) {
                    for (CityBean bean : cityns) {
                        // The first bean with a matching id wins and the loop stops. If none
                        // match, cityName stays null.
                        if (mCinemaCityId == bean.getId()) {
                            cityName = bean.getName();
                            break;
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Loading.close();
            Intent i = new Intent();
            // The "city" extra may be null when no id matched, but "cityId" always carries the id
            // that was requested.
            i.putExtra("city", cityName);
            i.putExtra("cityId", mCinemaCityId);
            LoginActivity.this.setResult(RESULT_OK, i);
            LoginActivity.this.finish();

        }

    }
}
