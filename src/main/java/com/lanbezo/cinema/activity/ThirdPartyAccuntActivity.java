/*
 * Shows which of three third-party accounts (1 WeChat, 2 Weibo, 3 QQ) are bound to the user and
 * lets them bind or unbind each one. The label text of each row is the state: a tap on a row
 * reading 立即绑定 starts that platform's authorization, and any other label asks for confirmation and
 * posts an unbind request. WeChat results arrive through a broadcast receiver, while QQ and Weibo
 * results arrive through SDK listeners fed by onActivityResult. All three put the platform's id
 * and token into uid and access_token and call thirdLogin with their code, and server replies flip
 * the row labels through changeUnBind or changeStatus.
 */
package com.lanbezo.cinema.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.LoginResultBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own Weibo auth listener, so SsoHandler callbacks land in onComplete(Bundle),
 * onWeiboException and onCancel below.
 */
public class ThirdPartyAccuntActivity extends BaseActivity implements  View.OnClickListener, WeiboAuthListener {

    private RelativeLayout back;

    private TextView title;
    private RelativeLayout weixin;
    private RelativeLayout qq;
    private RelativeLayout weibo;

    private TextView wxBinding;
    private TextView qqBinding;
    private TextView wbBinding;

    private BroadcastReceiver receiver;

    /**
     * Platform code of the last bind attempt started from onClick; it is set before the SDK call,
     * but each callback passes its own fixed code to thirdLogin.
     */
    public int loginType = -1;

    /**
     * Fallback used by optLoginResult when the result intent carries no LOGIN_RESULT_KEY extra.
     */
    public static int LOGIN_RESULT_CANCEL=10002;
    /***
     * 第三方登陆所需
     **/

    public static IWXAPI api;
    /**
     * Id and token of the platform account being bound; every completing callback writes them and
     * thirdLogin reads them, so a later callback overwrites an earlier one.
     */
    private String access_token;
    private String uid;
    /**
     * Created lazily on the first QQ tap and kept across instances because it is static.
     */
    public static Tencent mTencent;
    /**
     * Broadcast action the WeChat result is expected on; the receiver registered in initData reads
     * its uid and token extras.
     */
    private String FILTER = "com.lanbezo.cinema.login";
    private int successAction = LoginActivity.SUCCESS_ACTION_MAIN;
    private List<Integer> bindedThirdAccount;
    private AuthInfo mAuthInfo;
    private SsoHandler mSsoHandler;
    private Oauth2AccessToken mAccessToken;
    private WeiboAuthListener mAuthListener;
    /**
     * Single QQ listener, passed both to mTencent.login and to Tencent.onActivityResultData so the
     * result reaches the same handler.
     */
    IUiListener loginListener = new BaseUiListener();

    @Override
    public int getContentView() {
        return R.layout.activity_third_party_accout;
    }

    @Override
    public void initView() {

        // SDK clients are set up before any click listener is attached, so a tap cannot reach a
        // null api or mAuthInfo.
        initThirdLogin();

        back = ((RelativeLayout) getView(R.id.iv_page_back));
        title = ((TextView) getView(R.id.tv_page_title));
        title.setText("第三方账号");

        weixin = ((RelativeLayout) getView(R.id.rl_wexin));
        qq = ((RelativeLayout) getView(R.id.rl_qq));
        weibo = ((RelativeLayout) getView(R.id.rl_weibo));

        wxBinding = ((TextView) getView(R.id.tv_wx_binding));
        qqBinding = ((TextView) getView(R.id.tv_qq_binding));
        wbBinding = ((TextView) getView(R.id.tv_wb_binding));

        back.setOnClickListener(this);
        weixin.setOnClickListener(this);
        qq.setOnClickListener(this);
        weibo.setOnClickListener(this);

    }



    @Override
    public void initData() {

        // Codes of the platforms that are already bound, supplied by the caller; null is handled
        // by setBindStatus like an empty list.
        bindedThirdAccount = getIntent().getIntegerArrayListExtra("bindedThirdAccount");
        setBindStatus();

        // Handles the WeChat result: a missing uid or token shows 登录失败, otherwise the pair is sent
        // to the server as a WeChat (1) bind.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Loading.close();

                uid = intent.getStringExtra("uid");
                access_token = intent.getStringExtra("token");

                if (Util.Companion.isEmpty(uid, access_token)) {
                    Util.Companion.toastMsg(ThirdPartyAccuntActivity.this, "登录失败");
                } else {
                    thirdLogin(1);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter(FILTER);

        registerReceiver(receiver, intentFilter);

        successAction = getIntent().getIntExtra(LoginActivity.SUCCESS_ACTION_KEY, LoginActivity.SUCCESS_ACTION_MAIN);
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }


    /**
     * 三方登陆
     */
    private void initThirdLogin() {
        // -------------微信登陆

        api = WXAPIFactory.createWXAPI(this, Config.INSTANCE.getWX_APPID(), true);
        // registerApp makes this app known to WeChat under the same id used for createWXAPI,
        // before any request is sent in onClick.
        api.registerApp(Config.INSTANCE.getWX_APPID());

        // sina登陆

        mAuthInfo = new AuthInfo(this, Config.INSTANCE.getSINA_APPKEY(), Config.INSTANCE.getREDIRECT_URL(),
                Config.INSTANCE.getSCOPE());
    }

    /**
     * 解绑第三方账号
     * @param loginType 1:微信 2:微博 3:qq
     */
    private void unbindThridAccount(final int loginType){
        // Only the platform code is sent; the server identifies the account without uid or token
        // here.
        Map<String, Object> params = new HashMap<>();
        params.put("loginType",loginType);

        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {

            @Override
            public void success(NRResult result, String resultStr, long tag) {
                super.success(result, resultStr, tag);

                Logger.Companion.e("yf", resultStr);
                // Only a SUCCESS status flips the row back to 立即绑定; the server's message is
                // toasted in every case, so a refusal shows its text while the label stays 解绑.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    changeStatus(loginType);
                }
                Util.Companion.toastMessage(ThirdPartyAccuntActivity.this,result.getRespMsg());
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
            }
        }.url(Urls.INSTANCE.getURL_GET_UNBINDTHIRDACCOUNT()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * Paints the starting labels from bindedThirdAccount, where codes 1, 2 and 3 turn the WeChat,
     * Weibo and QQ rows into 解绑 in lincolour; a null or empty list shows all three as 立即绑定 in
     * ligcolour. For example, [2] turns only the Weibo row into 解绑.
     */
    public void setBindStatus() {

        if (bindedThirdAccount != null && bindedThirdAccount.size() > 0) {

            for (int i : bindedThirdAccount) {
                if (i == 1) {
                    wxBinding.setText("解绑");
                    wxBinding.setTextColor(getResources().getColor(R.color.lincolour));

                } else if (i == 2) {
                    wbBinding.setText("解绑");
                    wbBinding.setTextColor(getResources().getColor(R.color.lincolour));
                } else if (i == 3) {
                    qqBinding.setText("解绑");
                    qqBinding.setTextColor(getResources().getColor(R.color.lincolour));

                } else {

                    wxBinding.setText("立即绑定");
                    wbBinding.setText("立即绑定");
                    qqBinding.setText("立即绑定");

                    wxBinding.setTextColor(getResources().getColor(R.color.ligcolour));
                    wbBinding.setTextColor(getResources().getColor(R.color.ligcolour));
                    qqBinding.setTextColor(getResources().getColor(R.color.ligcolour));
                }
            }

        } else {
            wxBinding.setText("立即绑定");
            wbBinding.setText("立即绑定");
            qqBinding.setText("立即绑定");

            wxBinding.setTextColor(getResources().getColor(R.color.ligcolour));
            wbBinding.setTextColor(getResources().getColor(R.color.ligcolour));
            qqBinding.setTextColor(getResources().getColor(R.color.ligcolour));
        }

    }

    /**
     * Reverts one row to the unbound look after a successful unbind; codes outside 1–3 change
     * nothing.
     */
    public void changeStatus(int num) {

        switch (num) {
            case 1:
                wxBinding.setText("立即绑定");
                wxBinding.setTextColor(getResources().getColor(R.color.ligcolour));
                break;
            case 2:
                wbBinding.setText("立即绑定");
                wbBinding.setTextColor(getResources().getColor(R.color.ligcolour));
                break;
            case 3:
                qqBinding.setText("立即绑定");
                qqBinding.setTextColor(getResources().getColor(R.color.ligcolour));
                break;
        }
    }

    /**
     * 绑定成功，变更状态
     */
    public void changeUnBind(int num){
        // Uses the same codes as changeStatus; the 解绑 label it sets is what makes the next tap on
        // that row open the unbind confirmation.
        switch (num) {
            case 1:
                wxBinding.setText("解绑");
                wxBinding.setTextColor(getResources().getColor(R.color.lincolour));
                break;
            case 2:
                wbBinding.setText("解绑");
                wbBinding.setTextColor(getResources().getColor(R.color.lincolour));
                break;
            case 3:
                qqBinding.setText("解绑");
                qqBinding.setTextColor(getResources().getColor(R.color.lincolour));
                break;
        }
    }


    @Override
    public void finish() {
        // Result code 6 is set on every exit path, including the back row and optLoginResult,
        // before the activity closes.
        setResult(6);
        super.finish();
    }

    @Override
    public void onClick(View v) {
        // For each platform row, the current label rather than a flag decides between bind and
        // unbind, so the bind path runs only while the label is exactly 立即绑定.
        switch (v.getId()) {
            case R.id.iv_page_back://返回
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.rl_wexin:
                if("立即绑定".equals(wxBinding.getText().toString())){
                    // The spinner is closed as soon as sendReq returns, so none stays up while the
                    // user is in WeChat; the result comes later through the FILTER broadcast.
                    Loading.show(this, "");
                    loginType = 1;
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "third_login";
                    api.sendReq(req);
                    Loading.close();
                }else{
                    showPop("微信",1);
                }

                break;
            case R.id.rl_weibo:
                if("立即绑定".equals(wbBinding.getText().toString())){
                    Loading.show(this, "");
                    loginType = 2;
                    // One SsoHandler is reused for later taps, and onActivityResult forwards to it
                    // only once it exists.
                    if (mSsoHandler == null) {
                        mSsoHandler = new SsoHandler(this, mAuthInfo);
                    }
                    mSsoHandler.authorize(this);
                }else{
                    showPop("微博",2);
                }

                break;
            case R.id.rl_qq:
                if("立即绑定".equals(qqBinding.getText().toString())){
                    Loading.show(this, "");
                    loginType = 3;
                    onClickLogin();
                }else{
                    showPop("QQ",3);
                }

                break;
        }
    }

    /**
     * Asks for confirmation with the platform's display name; only a confirm (isSelect true) sends
     * the unbind request for that loginType.
     */
    public void showPop(String typeName, final int loginType) {

        GeneralPopOnePopupwindow.showWindow(this, contentView, new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow epw, boolean isSelect) {
                if (isSelect) {
                    unbindThridAccount(loginType);
                }
            }
        }, "确认取消绑定" + typeName + "吗？", "确认", "取消", true);
    }

    // 第三方登陆
    private void thirdLogin(final int loginType) {
        // Posts the platform's id and token with authorizeStatus 1 and the platform code; the
        // spinner shown here is closed on both success and fail.
        Loading.show(ThirdPartyAccuntActivity.this, "登录中");
        Map<String, String> params = new HashMap<>();
        params.put("unionId", uid);
        params.put("accessToken", access_token);

        int authorizeStatus=1;
        params.put("authorizeStatus",""+authorizeStatus);
        params.put("loginType",""+loginType);
        new NR<LoginResultBean>(new TypeReference<LoginResultBean>() {

        }) {

            @Override
            public void success(LoginResultBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);

                Loading.close();
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    // thirdBindResult 1 means bound: the login result is stored, the activity
                    // stack is popped and the row turns to 解绑. Values 2 and 3 only toast, and any
                    // other value or a non-SUCCESS status shows nothing.
                    if (result.getThirdBindResult() == 1) {
                        // 登录成功
                        CApplication.setUserStatus(result.getLoginResult());
                        CApplication.getInstance().popAllActivity();

                        changeUnBind(loginType);

                    } else if (result.getThirdBindResult() == 2) {
                        Util.Companion.toastMsg(ThirdPartyAccuntActivity.this, "操作失败，请稍后再试");
                    } else if (result.getThirdBindResult() == 3) {
                        Util.Companion.toastMsg(ThirdPartyAccuntActivity.this, "该第三方账号已绑定其他账号，请解绑后再试");
                    }
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.Companion.toastMsg(ThirdPartyAccuntActivity.this, "登录失败");
            }
        }.url(Urls.INSTANCE.getURL_CHECKTHIRDLOGIN()).params(params).method(NR.Method.POST).doWork();
    }

    // qq

    /**
     * qq登录
     */
    private void onClickLogin() {
        // The Tencent instance is made once with the QQ app id and then reused.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(Config.INSTANCE.getQQ_APPID(), ThirdPartyAccuntActivity.this);
        }
        // Without a valid session the login result is delivered to loginListener.
        if (!mTencent.isSessionValid()) {
            mTencent.login(ThirdPartyAccuntActivity.this, "all", loginListener);
        } else {
            mTencent.logout(ThirdPartyAccuntActivity.this);
            mTencent.login(ThirdPartyAccuntActivity.this, "all", loginListener);
            mTencent.logout(ThirdPartyAccuntActivity.this);
            updateUserInfo();
        }
    }

    private void updateUserInfo() {
        Log.e("aaron", "aaron      update info ");
    }

    /**
     * Fields are assigned as each key is read, before the emptiness check, so thirdLogin(3) sends
     * whatever was read; the SDK session is updated only when the token, expiry and openid are all
     * non-empty.
     */
    public void initOpenidAndToken(JSONObject jsonObject) {
        try {
            access_token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            uid = jsonObject.getString("openid");
            if (!TextUtils.isEmpty(access_token) && !TextUtils.isEmpty(expires)
                    && !TextUtils.isEmpty(uid)) {
                mTencent.setAccessToken(access_token, expires);
                mTencent.setOpenId(uid);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every outcome closes the spinner; only a non-empty JSON response goes on to thirdLogin with
     * QQ code 3, while a null or empty response, an error or a cancel all toast 登录失败.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            Loading.close();
            if (null == response) {
                Util.Companion.toastMessage(ThirdPartyAccuntActivity.this,"登录失败");
                return;
            }
            JSONObject jsonResponse = (JSONObject) response;
            if (jsonResponse.length() != 0) {
                initOpenidAndToken((JSONObject) response);

                thirdLogin(3);
            } else {
                Util.Companion.toastMessage(ThirdPartyAccuntActivity.this,"登录失败");
            }
        }

        protected void doComplete(JSONObject values) {
            Loading.close();
        }

        @Override
        public void onError(UiError e) {
            Loading.close();
            Util.Companion.toastMessage(ThirdPartyAccuntActivity.this,"登录失败");
        }

        @Override
        public void onCancel() {
            Loading.close();
            Util.Companion.toastMessage(ThirdPartyAccuntActivity.this,"登录失败");
        }

    }

    @Override
    public void onComplete(Bundle bundle) {
        Loading.close();
        // 从 Bundle 中解析 Token
        Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
        if (accessToken != null && accessToken.isSessionValid()) {
            AccessTokenKeeper.writeAccessToken(this.getApplicationContext(), accessToken);
            uid = accessToken.getUid();
            access_token = accessToken.getToken();
            thirdLogin(2);
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        Loading.close();
        if (mAuthListener != null) {
            mAuthListener.onWeiboException(e);
        }
    }

    @Override
    public void onCancel() {
        Loading.close();
        Util.Companion.toastMsgTime(this, "取消授权", Toast.LENGTH_SHORT);
        if (mAuthListener != null) {
            mAuthListener.onCancel();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ SDK 登录请求码
        if (requestCode == 11101 ||
                requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
        }
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        if(resultCode==LoginActivity.LOGIN_RESULT_CODE){
            optLoginResult(data);
        }
    }

    private void optLoginResult(Intent data) {

        if(data!=null) {
            // A missing extra defaults to LOGIN_RESULT_CANCEL, so only an explicit
            // LOGIN_RESULT_SUCCESS closes this screen; null data is ignored.
            int forword = data.getIntExtra(LoginActivity.LOGIN_RESULT_KEY, LOGIN_RESULT_CANCEL);
            if (forword == LoginActivity.LOGIN_RESULT_SUCCESS) {
                finish();
            }
        }

    }

}
