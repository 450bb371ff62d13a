/*
 * Drives the phone-number sign-up screen and the third-party sign-in shortcuts on it. Text
 * watchers enable the register button only when the phone, password and SMS code have valid
 * lengths. Requesting an SMS or voice code starts a 60-second resend countdown run through
 * mHandler, and the register button submits the form through NR once checkReg passes. The WeChat,
 * Weibo and QQ sign-ins each end by filling uid and access_token and calling thirdLogin, which
 * either stores the login or opens phone binding. WeChat results arrive through a broadcast
 * receiver registered in initData and unregistered in finish, while QQ and Weibo results come back
 * through onActivityResult.
 */
package com.lanbezo.cinema.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.AccessTokenKeeper;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Config;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.listener.BaseTextWatcher;
import com.lanbezo.cinema.model.CityBean;
import com.lanbezo.cinema.model.LoginResultBean;
import com.lanbezo.cinema.model.SMSBean;
import com.lanbezo.cinema.model.UserLicensebean;
import com.lanbezo.cinema.stack.BaseActivity;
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

import org.json.JSONObject;

/**
 * 注册Activity
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, WeiboAuthListener, FrameLayoutView.KeyBordStateListener {
    private EditText telphone, re_password, auth_code;
    /**
     * Third-party account id and token. They are filled by whichever sign-in path finishes (the QQ
     * listener, the Weibo onComplete or the WeChat broadcast) and are read by thirdLogin.
     */
    private String uid, access_token;
    private Button registered;
    private View regist_back, dividing_line;
    private View re_show_pwd;
    private TextView use;
    private FrameLayoutView regist_fl;
    private LinearLayout ll_verification;
    private TextView tv_seconds;
    private TextView tv_smsverification, tv_phoneverification;
    private LinearLayout ll_smstoast;
    private TextView tv_smstoast;
    /**
     * Seconds left before a new code can be requested. mHandler counts it down by one per message,
     * and sendRegistSms restores it to 60 only after it has reached 0.
     */
    private int leftTime = 60;
    //第三方登录
    private ImageView qq_login, webchat_login, weibo_login;

    private long mExitTime;


    /**
     * Static, so the WeChat API object registered in initThirdLogin is reachable outside this
     * instance. It is replaced each time a RegisterActivity binds its views.
     */
    public static IWXAPI api;

    /**
     * Looks up a city name by id in the bundled city JSON off the main thread, then hands the name
     * and id back to the caller as this activity's result and finishes it.
     */
    private class ParseXmlTask extends AsyncTask<Void, Void, Void> {
        private long mCinemaCityId;
        private String cityName;
        private String jsonCities;

        public ParseXmlTask(long cinemaCityId) {
            mCinemaCityId = cinemaCityId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            InputStream is = getResources().openRawResource(+R.raw.city);
            jsonCities = Util.Companion.inputStream2String(is);
            // When the raw resource reads as empty, no lookup runs and cityName stays null.
            if (!Util.Companion.isEmpty(jsonCities)) {
                List<CityBean> citys = new ArrayList<CityBean>();

                citys = JSON.parseArray(jsonCities, CityBean.class);

                // parseArray can yield null, so the loop runs only on a parsed list.
                if (citys != null)
                    for (CityBean city : citys) {

                        // Stops at the first matching id. With no match, cityName remains null and
                        // the result carries a null city with the requested id.
                        if (this.mCinemaCityId == city.getId()) {


                            this.cityName = city.getName();

                            break;
                        }


                    }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Loading.close();
            Intent intent = new Intent();
            intent.putExtra("city", cityName);
            intent.putExtra("cityId", mCinemaCityId);
            // setResult must come before finish() so the caller receives RESULT_OK with these
            // extras.
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Shared QQ client, created lazily in onClickLogin and kept across instances because it is
     * static.
     */
    public static Tencent mTencent;
    private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
    private WeiboAuthListener mAuthListener;
    private BroadcastReceiver receiver;


    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Countdown tick: each tick decrements leftTime, shows it and reschedules itself
                // after 1000 ms. Starting from 60, the label reads 59s after one second. The chain
                // ends 60 ticks later, when leftTime is 0 and the code buttons are re-enabled and
                // shown again.
                case 1:
                    if (leftTime > 0) {
                        leftTime--;
                        tv_seconds.setText(leftTime + "s");
                        mHandler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        setVerificationBackground(true);
                        isShowSeconds(false);
                    }
                    break;
                // Sent 2 s after a code is sent, to hide the code-sent banner.
                case 2:
                    ll_smstoast.setVisibility(View.GONE);
                    break;

            }

        }
    };
    private boolean setting_login;
    /**
     * Read from the launching intent in initData, defaulting to SUCCESS_ACTION_MAIN when the
     * caller passes nothing.
     */
    private int successAction = LoginActivity.SUCCESS_ACTION_MAIN;

    /**
     * Copies QQ's token, expiry and openid out of the login response. All three keys are read
     * before any field is written, so a missing key throws into the empty catch and leaves uid and
     * access_token as they were. The Tencent client receives the session only when all three
     * values are non-empty.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            access_token = token;
            uid = openId;
            if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(openId)) {
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A single listener instance, used both by the login calls and by the QQ forwarding in
     * onActivityResult.
     */
    IUiListener loginListener = new BaseUiListener();

    /**
     * Receives the QQ login outcome. Every path closes the loading dialog first. Only a non-empty
     * JSON response goes on to initOpenidAndToken and thirdLogin, while error and cancel show a
     * failure toast.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Loading.close();
            if (null == response) {
                Util.Companion.toastMessage(RegisterActivity.this, "登录失败");
                return;
            }
            // The cast expects the QQ SDK to hand back a JSONObject. An empty object is treated
            // the same as a null response.
            JSONObject jsonResponse = (JSONObject) response;
            if (null != jsonResponse && jsonResponse.length() != 0) {
                initOpenidAndToken((JSONObject) response);
                thirdLogin();

            } else {
                Util.Companion.toastMessage(RegisterActivity.this, "登录失败");
            }
        }

        protected void doComplete(JSONObject values) {
            Loading.close();
        }

        @Override
        public void onError(UiError e) {
            Loading.close();
            Util.Companion.toastMessage(RegisterActivity.this, "登录失败");
        }

        @Override
        public void onCancel() {
            Loading.close();
            Util.Companion.toastMessage(RegisterActivity.this, "登录失败");
        }
    }

    @Override
    public int getContentView() {
        return R.layout.layout_activity_regsite;
    }

    @Override
    public void initView() {
        CApplication.getInstance().putPage(RegisterActivity.this);
        // Binds the third-party buttons here; isregisterApp later depends on webchat_login already
        // being bound.
        initThirdLogin();
        ll_verification = (LinearLayout) getView(R.id.ll_verification);
        tv_smsverification = (TextView) getView(R.id.tv_smsverification);
        tv_phoneverification = (TextView) getView(R.id.tv_phoneverification);
        tv_seconds = (TextView) getView(R.id.tv_seconds);
        ll_verification.setOnClickListener(this);
        // setClickable(false) must follow setOnClickListener, because setting a listener turns
        // clicking back on. Taps are taken by the two inner code buttons, whose clickability
        // setVerificationBackground controls.
        ll_verification.setClickable(false);
        tv_smsverification.setOnClickListener(this);
        tv_phoneverification.setOnClickListener(this);
        ll_smstoast = (LinearLayout) getView(R.id.ll_smstoast);
        tv_smstoast = (TextView) getView(R.id.tv_smstoast);

        registered = (Button) getView(R.id.registered);
        regist_back = getView(R.id.regist_back);
        re_show_pwd = getView(R.id.regist_show_pwd);
        telphone = (EditText) getView(R.id.regist_telphone);
        re_password = (EditText) getView(R.id.regist_password);
        auth_code = (EditText) getView(R.id.regist_auth_code);
        use = (TextView) getView(R.id.use_agreement);
        regist_fl = (FrameLayoutView) getView(R.id.regist_fl);
        dividing_line = getView(R.id.dividing_line);
        regist_fl.setKeyBordStateListener(this);

        use.setOnClickListener(this);
        re_password.setOnClickListener(this);
        auth_code.setOnClickListener(this);
        regist_back.setOnClickListener(this);
        re_show_pwd.setOnClickListener(this);
        telphone.setOnClickListener(this);
        registered.setOnClickListener(this);
        // Register starts disabled; only the text watchers below enable it.
        registered.setEnabled(false);
        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAgreementInfo();
            }
        });
        // Each watcher re-checks all three fields, because a change to any one can complete or
        // break the form. The rule is: phone exactly 11 chars, password at least 6 (length > 5)
        // and code exactly 4. For example, a 10-char phone keeps register disabled even with a
        // valid password and code.
        telphone.addTextChangedListener(new BaseTextWatcher(telphone, 11, getString(R.string.input_big_phone), new BaseTextWatcher.HasContentListener() {
            @Override
            public void hasContent(boolean b) {
                if (b) {
                    if (telphone.getText().length() == 11 && re_password.getText().length() > 5 && auth_code.getText().length() == 4) {
                        registered.setEnabled(true);
                    } else {
                        registered.setEnabled(false);
                    }

                    // Only this watcher touches the code buttons, enabling them once the phone
                    // reaches 11 characters and disabling them otherwise.
                    if (telphone.getText().length() == 11) {
                        setVerificationBackground(true);
                    } else {
                        setVerificationBackground(false);
                    }
                } else {
                    registered.setEnabled(false);
                    setVerificationBackground(false);
                }
            }
        }));
        // Applies the same three-field rule as the phone watcher. The code buttons are left alone
        // here because they depend only on the phone.
        re_password.addTextChangedListener(new BaseTextWatcher(re_password, 12, getString(R.string.input_big_password), new BaseTextWatcher.HasContentListener() {
            @Override
            public void hasContent(boolean b) {
                if (b) {
                    if (re_password.getText().length() > 5 && telphone.getText().length() == 11 && auth_code.getText().length() == 4) {
                        registered.setEnabled(true);
                    } else {
                        registered.setEnabled(false);
                    }
                } else {
                    registered.setEnabled(false);
                }
            }
        }));

        // Applies the same rule again, so typing the fourth code digit is what usually enables
        // register.
        auth_code.addTextChangedListener(new BaseTextWatcher(auth_code, 4, getString(R.string.input_right_vertification), new BaseTextWatcher.HasContentListener() {
            @Override
            public void hasContent(boolean b) {
                if (b) {
                    if (re_password.getText().length() > 5 && telphone.getText().length() == 11 && auth_code.getText().length() == 4) {
                        registered.setEnabled(true);
                    } else {
                        registered.setEnabled(false);
                    }
                } else {
                    registered.setEnabled(false);
                }
            }
        }));

    }

    /**
     * Binds the three sign-in buttons and reads setting_login from the launching intent. It also
     * prepares the WeChat API and the Weibo AuthInfo from Config so that later clicks can use
     * them.
     */
    private void initThirdLogin() {
        webchat_login = (ImageView) getView(R.id.webchat_login);
        qq_login = (ImageView) getView(R.id.qq_login);
        weibo_login = (ImageView) getView(R.id.weibo_login);
        webchat_login.setOnClickListener(this);
        qq_login.setOnClickListener(this);
        weibo_login.setOnClickListener(this);
        setting_login = getIntent().getBooleanExtra("setting_login", false);
        api = WXAPIFactory.createWXAPI(this, Config.INSTANCE.getWX_APPID(), true);
        api.registerApp(Config.INSTANCE.getWX_APPID());
        mAuthInfo = new AuthInfo(RegisterActivity.this, Config.INSTANCE.getSINA_APPKEY(), Config.INSTANCE.getREDIRECT_URL(), Config.INSTANCE.getSCOPE());
    }

    @Override
    public void initData() {

        CApplication.getInstance().pushActivity(this);

        // Receives the WeChat sign-in result as a broadcast on FILTER carrying uid and token
        // extras. If either is empty a failure toast shows; otherwise the values feed thirdLogin,
        // just as on the QQ and Weibo paths.
        receiver = new BroadcastReceiver() {


            @Override
            public void onReceive(Context context, Intent intent) {
                Loading.close();
                uid = intent.getStringExtra("uid");
                access_token = intent.getStringExtra("token");
                if (Util.Companion.isEmpty(uid, access_token))
                    Util.Companion.toastMsg(RegisterActivity.this, "登录失败");
                else
                    thirdLogin();
            }
        };
        IntentFilter intentFilter = new IntentFilter(FILTER);
        // Registered here and unregistered in finish, so the receiver lives for the whole screen.
        registerReceiver(receiver, intentFilter);

        successAction = getIntent().getIntExtra(LoginActivity.SUCCESS_ACTION_KEY, LoginActivity.SUCCESS_ACTION_MAIN);

        isregisterApp();
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * Unregisters the receiver after finishing. The empty catch absorbs the
     * IllegalArgumentException that unregisterReceiver throws when the receiver is no longer
     * registered, such as on a second finish() call.
     */
    @Override
    public void finish() {
        super.finish();
        try {
            unregisterReceiver(receiver);
        } catch (Exception ex) {
        }
    }

    /**
     * Routes view clicks by id. The third-party cases set loginType (1 WeChat, 2 Weibo, 3 QQ)
     * before starting the sign-in, so thirdLogin later reports the right channel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.qq_login:
                MobclickAgent.onEvent(this, "Login-RegisterEvent2");
                Loading.show(RegisterActivity.this, "");
                loginType = 3;
                onClickLogin();
                break;
            case R.id.regist_back:
                MobclickAgent.onEvent(this, "RegisterEvent1");
                // Leaves through CApplication's popActivity, then plays a left-to-right slide.
                CApplication.getInstance().popActivity(this);
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.regist_show_pwd:
                //查看密码
                if (type == 1) {
                    // type 1 means masked and 2 means plain text; each tap flips it and swaps the
                    // eye icon.
                    re_show_pwd.setBackgroundResource(R.drawable.open_eyes_btn);
                    re_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    //设置密码为明文
                    type = 2;
                } else {
                    re_show_pwd.setBackgroundResource(R.drawable.close_eyes_btn);
                    re_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    //设置密码为暗文
                    type = 1;
                }
                // Changing the transformation method resets the cursor, so it is moved back to the
                // end of the text.
                re_password.setSelection(re_password.getText().length());
                break;

            case R.id.registered:
                // With no network, the error popup opens instead of submitting; its confirm button
                // calls regist() directly.
                if (!Util.Companion.isNetAvaliable(RegisterActivity.this)) {
                    showErrorWindow();
                    return;
                }
                if (checkReg()) {

                    regist();

                }


                break;

            case R.id.tv_phoneverification:
                // The voice button uses smsType 2 and the SMS button below uses smsType 1. Both
                // need a network and a number accepted by isMobile before calling sendRegistSms.
                MobclickAgent.onEvent(this, "RegisterEvent2");
                if (!Util.Companion.isNetAvaliable(this)) {
                    Util.Companion.toastMsg(this, R.string.net_error);
                    return;
                }
                if (Util.Companion.isMobile(telphone.getText().toString())) {
                    //获取验证码
                    sendRegistSms(2);

                } else {
                    Util.Companion.toastMsg(this, R.string.input_right_phone);
                }

                break;
            case R.id.tv_smsverification:
                MobclickAgent.onEvent(this, "RegisterEvent3");
                if (!Util.Companion.isNetAvaliable(RegisterActivity.this)) {
                    Util.Companion.toastMsg(this, R.string.net_error);
                    return;
                }
                if (Util.Companion.isMobile(telphone.getText().toString())) {
                    //获取验证码
                    sendRegistSms(1);


                } else {
                    Util.Companion.toastMsg(this, R.string.input_right_phone);
                }
                break;
            case R.id.use_agreement:
                MobclickAgent.onEvent(this, "Login-RegisterEvent4");
                getAgreementInfo();
                break;
            case R.id.webchat_login:
                MobclickAgent.onEvent(this, "Login-RegisterEvent1");
                Loading.show(RegisterActivity.this, "");
                loginType = 1;
                // Only sends the authorization request. The loading dialog closes at once because
                // the result comes back later through the broadcast receiver set up in initData.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "third_login";
                api.sendReq(req);
                Loading.close();
                break;
            case R.id.weibo_login:
                MobclickAgent.onEvent(this, "Login-RegisterEvent3");
                Loading.show(RegisterActivity.this, "");
                loginType = 2;
                // The SsoHandler is built on the first Weibo tap and then reused. Its result
                // returns through onActivityResult to authorizeCallBack, and from there to
                // onComplete, onCancel or onWeiboException on this activity.
                if (mSsoHandler == null) {
                    if (mAuthInfo != null) {
                        mSsoHandler = new SsoHandler(RegisterActivity.this, mAuthInfo);
                    }
                }

                if (mSsoHandler != null) {
                    mSsoHandler.authorize(RegisterActivity.this);
                } else {
                    Log.e("aaron", "aaron  Please setWeiboAuthInfo(...) for first");
                }
                break;

        }
    }

    /**
     * Validates in a fixed order and toasts only the first problem found: empty phone, phone under
     * 11 chars or rejected by isMobile, empty password, leading or trailing space in the password,
     * password under 6 chars, code under 4 chars. For instance, a valid phone with password "
     * abcdef" stops at the space check and never reaches the code. Returns true only when every
     * check passes.
     */
    private boolean checkReg() {
        boolean valid = false;
        String phoneStr = telphone.getText().toString();
        String codeStr = auth_code.getText().toString();
        String passwdStr = re_password.getText().toString();

        if (Util.Companion.isEmpty(phoneStr)) {
            //空号码，直接报问题
            Util.Companion.toastMsg(RegisterActivity.this, R.string.input_null_phone);

        } else {
            //有号码情景
            if (phoneStr.length() < 11) {
                //请输入正确的手机号码
                Util.Companion.toastMsg(RegisterActivity.this, R.string.input_right_phone);

            } else {
                //手机合法号码
                if (!Util.Companion.isMobile(phoneStr)) {
                    Util.Companion.toastMsg(RegisterActivity.this, R.string.input_right_phone);

                } else {
                    if (Util.Companion.isEmpty(passwdStr)) {
                        Util.Companion.toastMsg(RegisterActivity.this, R.string.input_null_password);

                    } else {
                        //有密码情景
                        if (passwdStr.startsWith(" ") || passwdStr.endsWith(" ")) {
                            Util.Companion.toastMsg(RegisterActivity.this, "您的密码格式有误，请输入6-12位有效密码");
                        } else {
                            if (passwdStr.length() < 6) {
                                Util.Companion.toastMsg(RegisterActivity.this, "您的密码格式有误，请输入6-12位有效密码");

                            } else {
                                //有验证码情景
                                if (codeStr.length() < 4) {
                                    Util.Companion.toastMsg(RegisterActivity.this, R.string.input_right_vertification);

                                } else {
                                    valid = true;
                                }
                            }
                        }
                    }
                }
            }

        }


        return valid;
    }

    /**
     * Fetches the user licence text with an empty POST body. A success status opens
     * AgreementActivity with the content; any other status toasts the server message. A null
     * result or a network failure only closes the loading dialog.
     */
    private void getAgreementInfo() {
        Loading.show(this, "加载数据...", false);
        Map<String, String> params = new HashMap<String, String>();

        new NR<UserLicensebean>(new TypeReference<UserLicensebean>() {
        }) {
            @Override
            public void success(UserLicensebean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result != null) {
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        Intent intent = new Intent(RegisterActivity.this, AgreementActivity.class);
                        intent.putExtra("content", result.getLicenseContent());
                        startActivity(intent);
                    } else
                        Util.Companion.toastMsg(RegisterActivity.this, result.getRespMsg());
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }

                .url(Urls.INSTANCE.getURL_USERLICENSE()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * Creates the shared Tencent client on first use. With no valid session, it starts a login
     * whose outcome reaches loginListener. With a valid session, it logs out, starts a new login,
     * logs out again and calls updateUserInfo, in that order.
     */
    private void onClickLogin() {
        if (mTencent == null) {
            mTencent = Tencent.createInstance(Config.INSTANCE.getQQ_APPID(), this);
        }
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all",
                    loginListener);
        } else {
            mTencent.logout(this);
            mTencent.login(this, "all",
                    loginListener);
            mTencent.logout(this);

            updateUserInfo();

        }
    }


    private void updateUserInfo() {
        Log.e("aaron", "aaron      update info ");
    }

    /**
     * Password visibility state toggled by the eye button: 1 masked, 2 visible.
     */
    int type = 1;
    /**
     * Third-party channel sent to the server in thirdLogin and passed to the binding screen; it
     * stays -1 until a sign-in button is tapped.
     */
    public int loginType = -1;


    /**
     * Default value read by optLoginResult, so an intent without LOGIN_RESULT_KEY counts as
     * cancelled.
     */
    public static int LOGIN_RESULT_CANCEL = 10002;

    @Override
    public void stateChange(int status) {

    }

    /**
     * Handles the Weibo authorization result. A valid parsed token is saved through
     * AccessTokenKeeper, its uid and token become this screen's third-party identity, and
     * thirdLogin runs. An invalid or missing token only closes the loading dialog.
     */
    @Override
    public void onComplete(Bundle bundle) {
        Loading.close();
        final Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        if (accessToken != null && accessToken.isSessionValid()) {
            AccessTokenKeeper.writeAccessToken(getApplicationContext(),
                    accessToken);
            uid = accessToken.getUid();
            access_token = accessToken.getToken();
            thirdLogin();
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Loading.close();
        // Forwards only when mAuthListener has been set; otherwise closing the dialog is the whole
        // effect.
        if (mAuthListener != null) {
            mAuthListener.onWeiboException(e);
        }
    }

    @Override
    public void onCancel() {
        Loading.close();
        // Cancelling Weibo authorization toasts a cancel message and then forwards to
        // mAuthListener when it is set.
        Util.Companion.toastMsgTime(RegisterActivity.this, "取消授权", Toast.LENGTH_SHORT);
        if (mAuthListener != null) {
            mAuthListener.onCancel();
        }
    }

    //接口提交注册信息
    private void regist() {
        // Posts the registration form. On a success status, the returned login is stored and
        // popAllActivity clears the activity stack. The server message is toasted whatever the
        // status, and a network failure opens the retry popup.
        Loading.show(this, getString(R.string.registing_message));
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobileNumber", "" + telphone.getText().toString());
        // The password goes through Util.Companion.xor with the SMS code as the second argument,
        // and the raw code is also sent separately in smsCode.
        params.put("passwd", "" + Util.Companion.xor(re_password.getText().toString(), auth_code.getText().toString()));
        params.put("smsCode", "" + auth_code.getText().toString());
        params.put("activityId", "0");
        params.put("sourceTypeId", "");
        // Latitude and longitude are fixed strings here, unlike thirdLogin, which takes them from
        // the current city.
        params.put("latitude", "35.7583725");
        params.put("longitude", "125.4234444");
        params.put("lastVisitCinemaId", "");
        params.put("clientUseCityId", "" + CApplication.getCity().getId());
        new NR<LoginResultBean>(new TypeReference<LoginResultBean>() {
        }) {
            @Override
            public void success(LoginResultBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    MobclickAgent.onEvent(RegisterActivity.this, "RegisterEvent4");
                    CApplication.setUserStatus(result.getLoginResult());

                    CApplication.getInstance().popAllActivity();
                }
                Util.Companion.toastMsg(RegisterActivity.this, "" + result.getRespMsg());
                Logger.Companion.e("LM", "注册的信息反馈  " + resultStr);
            }


            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                MobclickAgent.onEvent(RegisterActivity.this, "RegisterEvent5");
                showErrorWindow();
                Loading.close();
                Logger.Companion.e("LM", "aaron   this is  nr fail  ");
            }
        }

                .url(Urls.INSTANCE.getURL_ACCOUNTREGISTER()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * Shows a popup anchored on regist_fl. Confirming calls regist() again with whatever the
     * fields hold at that moment; cancelling just closes it.
     */
    public void showErrorWindow() {
        GeneralPopOnePopupwindow.showWindow(this, regist_fl, new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                if (opt) {
                    regist();
                }
            }
        }, "注册信息提交失败，请重新提交注册信息", "确认","取消", true);
    }

    /**
     * Broadcast action the WeChat receiver in initData listens on. Instance initializers run at
     * construction, so it is already set when initData uses it.
     */
    private String FILTER = "com.lanbezo.cinema.login";

    //第三方登录
    private void thirdLogin() {
        // Sends uid as unionId with an empty accessToken, authorizeStatus 1 and the current
        // loginType. Latitude and longitude are added only when a current city exists and the
        // value is non-zero, so a city at 0 omits that key.
        Loading.show(RegisterActivity.this, "登录中");
        Map<String, String> params = new HashMap<String, String>();
        params.put("unionId", uid);
        params.put("accessToken", "");
        int authorizeStatus = 1;
        params.put("authorizeStatus", "" + authorizeStatus);
        params.put("loginType", "" + loginType);
        if (CApplication.getCity() != null && CApplication.getCity().getGlatitude() != 0l)
            params.put("latitude", "" + CApplication.getCity().getGlatitude());
        if (CApplication.getCity() != null && CApplication.getCity().getGlongitude() != 0l)
            params.put("longitude", "" + CApplication.getCity().getGlongitude());


        new NR<LoginResultBean>(new TypeReference<LoginResultBean>() {
        }) {
            @Override
            public void success(LoginResultBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // With needBind, the binding screen receives uid, loginType and the third-party
                // token. Otherwise the login is stored and the whole activity stack is popped. In
                // every success callback the server message is toasted as well.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {   //成功
                    if (result.isNeedBind()) {   //未绑定
                        Intent intent = new Intent(RegisterActivity.this, BindPhoneUnregisteredActivity.class);
                        intent.putExtra("unionId", RegisterActivity.this.uid);
                        intent.putExtra("loginType", RegisterActivity.this.loginType);
                        intent.putExtra("thirdAccessToken", RegisterActivity.this.access_token);
                        RegisterActivity.this.startActivity(intent);
                    } else {   //已绑定
                        // 登录信息资料保存到内存
                        CApplication.setUserStatus(result.getLoginResult());
                        CApplication.getInstance().popAllActivity();
                    }
                }
                Util.Companion.toastMsg(RegisterActivity.this, "" + result.getRespMsg());
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.Companion.toastMsg(RegisterActivity.this, "登录失败");
                Logger.Companion.e("aaron", "aaron   this is  nr fail  ");
            }
        }

                .url(Urls.INSTANCE.getURL_CHECKTHIRDLOGIN()).params(params).method(NR.Method.POST).doWork();
    }


    /**
     * 发送短信验证码
     *
     * @param smsType 验证码的类型：1发送短信，2发送语音
     */
    private void sendRegistSms(final int smsType) {
        // Disables the code buttons while the request runs, so a second tap cannot send a
        // duplicate request before a response arrives.
        setVerificationBackground(false);
        isShowSeconds(false);
        //联网获取验证码
        Loading.show(this, getString(R.string.get_coding_message));
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobileNumber", "" + telphone.getText().toString());
        params.put("reason", "REG");
        params.put("unionId", "");
        params.put("smsType", "" + smsType);
        new NR<SMSBean>(new TypeReference<SMSBean>() {
        }) {
            @Override
            public void success(SMSBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // On success, the banner shows the SMS or voice text and message 2 hides it 2 s
                // later, while message 1 starts the once-a-second countdown.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    //验证码发送成功
                    ll_smstoast.setVisibility(View.VISIBLE);

                    if (smsType == 1) {
                        tv_smstoast.setText(getResources().getString(R.string.smstoast));
                    } else if (smsType == 2) {
                        tv_smstoast.setText(getResources().getString(R.string.phonetoast));
                    }
                    mHandler.sendEmptyMessageDelayed(2, 2000);
                    // leftTime is reset only once a previous countdown has run out; otherwise it
                    // continues from its current value.
                    if (leftTime == 0) {
                        leftTime = 60;

                    }

                    isShowSeconds(true);
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                } else if (result.getRespStatus() == 5408 || result.getRespStatus() == -90) {
                    //这手机号已经被注册，要去登录吗？
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // For status 5408 or -90, the keyboard is hidden before the popup appears.
                    // Confirming returns the typed number to the caller with RESULT_OK and
                    // finishes; declining clears the phone and password fields.
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    GeneralPopOnePopupwindow.showWindow(RegisterActivity.this, regist_fl, new GeneralPopOnePopupwindow.OptListener() {
                        @Override
                        public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                            if (opt) {
                                Intent intent = new Intent();
                                intent.putExtra("phone", telphone.getText().toString());
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                            } else {
                                telphone.setText("");
                                re_password.setText("");
                            }
                        }
                    }, "这手机号已经被注册，要去登录吗？", "", "", true);

                } else {
                    // Any other status re-enables the code buttons so the user can retry.
                    setVerificationBackground(true);

                    //发送失败
                    Util.Companion.toastMsg(RegisterActivity.this, "" + result.getRespMsg());
                }
                Logger.Companion.e("LM", "验证码信息反馈  " + resultStr);
            }


            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                // A network failure restores the code buttons and hides the countdown so a new
                // request can be made.
                setVerificationBackground(true);
                isShowSeconds(false);
                Util.Companion.toastMsg(RegisterActivity.this, "获取验证码失败");
                Logger.Companion.e("LM", "aaron   this is  nr fail  ");
            }
        }

                .url(Urls.INSTANCE.getURL_SENDSMSV()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * Swaps between the two code buttons and the countdown label; after any call exactly one of
     * them is visible.
     */
    public void isShowSeconds(boolean bo) {
        if (bo) {
            ll_verification.setVisibility(View.GONE);
            tv_seconds.setVisibility(View.VISIBLE);
        } else {
            ll_verification.setVisibility(View.VISIBLE);
            tv_seconds.setVisibility(View.GONE);

        }
    }


    /**
     * Colour and clickability move together. true paints both code buttons and the divider in
     * ppcolour and makes the buttons tappable; false uses lincolour and blocks taps.
     */
    public void setVerificationBackground(boolean bo) {
        if (bo) {
            tv_smsverification.setTextColor(getResources().getColor(R.color.ppcolour));
            tv_phoneverification.setTextColor(getResources().getColor(R.color.ppcolour));
            dividing_line.setBackgroundColor(getResources().getColor(R.color.ppcolour));
            tv_smsverification.setClickable(true);
            tv_phoneverification.setClickable(true);

        } else {
            tv_smsverification.setTextColor(getResources().getColor(R.color.lincolour));
            tv_phoneverification.setTextColor(getResources().getColor(R.color.lincolour));
            dividing_line.setBackgroundColor(getResources().getColor(R.color.lincolour));
            tv_smsverification.setClickable(false);
            tv_phoneverification.setClickable(false);
        }
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


    /**
     * Passes a returning result to each handler in turn. QQ request codes go to the Tencent SDK
     * with loginListener. Every result is offered to the Weibo SsoHandler once it exists. A
     * LOGIN_RESULT_CODE result is checked by optLoginResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // QQ 登录回调的请求码
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }


        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if (resultCode == LoginActivity.LOGIN_RESULT_CODE) {
            optLoginResult(data);
        }
    }

    /**
     * Finishes this screen only when the returned login succeeded. Null data, or a missing key
     * that defaults to LOGIN_RESULT_CANCEL, leaves it open.
     */
    private void optLoginResult(Intent data) {


        if (data != null && data.getIntExtra(LoginActivity.LOGIN_RESULT_KEY, LOGIN_RESULT_CANCEL) == LoginActivity.LOGIN_RESULT_SUCCESS) {

            finish();
        }
    }


    /**
     * Collects the names of every installed package and checks membership, so the answer is false
     * when getInstalledPackages returns null.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Shows the WeChat button only when the package com.tencent.mm is installed. It needs
     * webchat_login already bound by initThirdLogin.
     */
    public void isregisterApp() {
        if (isAvilible(RegisterActivity.this, "com.tencent.mm")) {
            webchat_login.setVisibility(View.VISIBLE);
        } else {
            webchat_login.setVisibility(View.GONE);
        }
    }
}
