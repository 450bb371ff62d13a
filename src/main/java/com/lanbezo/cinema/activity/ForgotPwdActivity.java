/*
 * Lets a user reset a password with a phone number, a four-digit verification code and a new
 * password, or sign in through WeChat, QQ or Weibo instead. Text watchers enable the submit button
 * only when all three fields have valid lengths. A code request goes through sendRegistSms, which
 * starts a one-second countdown on mHandler, and submitting goes through checkConditions and then
 * findPassword. Each third-party path fills the shared uid and access_token fields and sets
 * loginType, either from its SDK callback or from the login broadcast, and then calls thirdLogin.
 * All server calls are NR POST requests whose success and fail callbacks close the Loading dialog.
 */
package com.lanbezo.cinema.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ForgotPwdActivity extends BaseActivity implements View.OnClickListener, WeiboAuthListener,FrameLayoutView.KeyBordStateListener{
	/**
	 * Default read in optLoginResult when the returned intent has no LOGIN_RESULT_KEY extra, so a
	 * missing extra counts as not successful.
	 */
	public static int LOGIN_RESULT_CANCEL = 10002;
	private Button login;
	private View forgot_back;
	private EditText forgot_telphone;
	private View forgot_del_phone;
	private EditText forgot_password;
	private View forgot_del_pwd;
	private View forgot_show_pwd;
	private LinearLayout ll_verification;
	private TextView tv_smsverification;
	private TextView tv_phoneverification;
	private TextView tv_seconds;
	/**
	 * Seconds left before a code can be requested again; mHandler counts it down and sendRegistSms
	 * resets it to 60 only once it has reached 0.
	 */
	private int leftTime = 60;
	private LinearLayout ll_smstoast;
	private TextView tv_smstoast;
	private EditText forgot_auth_code;
	private ImageView webchatLogin;
	private ImageView qqLogin;
	private ImageView weiboLogin;
	/**
	 * Action string the receiver built in initData is registered for; a broadcast with this action
	 * must carry "uid" and "token" extras.
	 */
	private String FILTER = "com.lanbezo.cinema.login";
	private BroadcastReceiver receiver;
	/**
	 * uid and access_token are shared by all three third-party paths and read by thirdLogin when
	 * it builds its request.
	 */
	private String uid;
	private String access_token;
	/**
	 * Sent to the server as loginType: onClick sets 1 for WeChat, 2 for Weibo and 3 for QQ; it
	 * stays -1 until one of them is tapped.
	 */
	public int loginType = -1;
	private boolean setting_login = false;
	private View dividing_line;
	private TextView use_agreement;
	private FrameLayoutView forgetpwd_fl;
	/**
	 * Static, so one Tencent instance is created lazily by onClickLogin and shared by every
	 * instance of this activity.
	 */
	public static Tencent mTencent;
	private Oauth2AccessToken mAccessToken;
	private SsoHandler mSsoHandler;
	private AuthInfo mAuthInfo;
	private WeiboAuthListener mAuthListener;
	public IWXAPI api;

	/**
	 * Message 1 is the countdown tick and message 2 hides the SMS notice. Each tick reschedules
	 * itself one second later, so starting at 60 the label shows 59s … 0s, and the tick after "0s"
	 * re-enables the code links, about 61 seconds after the request.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (leftTime > 0) {
					leftTime--;
					tv_seconds.setText(leftTime + "s");
					mHandler.sendEmptyMessageDelayed(1, 1000);
				} else {
					setVerificationBackground(true);
					isShowSeconds(false);
				}
			}
			if(msg.what == 2){
				ll_smstoast.setVisibility(View.GONE);
			}
		}
	};
	/**
	 * Password visibility state for the eye button: 1 means masked, 2 means plain text.
	 */
	int type = 1;
	/**
	 * Chosen in initData from the launching intent and used by thirdLogin to decide between
	 * opening MainActivity and returning a result.
	 */
	private int successAction = LoginActivity.SUCCESS_ACTION_MAIN;

	@Override
	public int getContentView() {
		return R.layout.layout_forgot_password;
	}

	@Override
	public void initView() {
		// Runs first so the third-party buttons, the WeChat api and mAuthInfo exist before
		// isregisterApp reads webchatLogin.
		initThirdLogin();
		getView(R.id.forgot_login).setOnClickListener(this);
		this.forgot_back = getView(R.id.forgot_back);
		this.forgot_telphone = (EditText) getView(R.id.forgot_telphone);
		this.forgot_auth_code = (EditText) getView(R.id.forgot_auth_code);
		this.forgot_password = (EditText) getView(R.id.forgot_password);
		this.forgot_show_pwd = getView(R.id.forgot_show_pwd);
		this.forgetpwd_fl = (FrameLayoutView) getView(R.id.forgetpwd_fl);
		login = (Button) getView(R.id.forgot_login);
		ll_verification = (LinearLayout) getView(R.id.ll_verification);
		tv_smsverification = (TextView) getView(R.id.tv_smsverification);
		tv_phoneverification = (TextView) getView(R.id.tv_phoneverification);
		tv_seconds = (TextView) getView(R.id.tv_seconds);
		ll_verification.setOnClickListener(this);
		// The verification row starts non-clickable; code requests are taken from its two child
		// links, which setVerificationBackground turns on and off.
		ll_verification.setClickable(false);
		tv_smsverification.setOnClickListener(this);
		tv_phoneverification.setOnClickListener(this);
		ll_smstoast = (LinearLayout) getView(R.id.ll_smstoast);
		tv_smstoast = (TextView) getView(R.id.tv_smstoast);
		this.use_agreement = (TextView) getView(R.id.use_agreement);
		this.dividing_line = getView(R.id.dividing_line);
		login.setOnClickListener(this);
		use_agreement.setOnClickListener(this);
		forgetpwd_fl.setKeyBordStateListener(this);
		forgot_telphone.setOnClickListener(this);
		forgot_auth_code.setOnClickListener(this);
		forgot_password.setOnClickListener(this);
		forgot_show_pwd.setOnClickListener(this);
		forgot_back.setOnClickListener(this);
		//初始化点击按钮状态
		login.setEnabled(false);
		// All three watchers apply the same rule: submit is enabled only for an 11-character
		// phone, a password longer than 5 characters and exactly 4 code characters. For example, a
		// 10-digit phone keeps it disabled whatever the other fields hold. Only this phone watcher
		// also turns the code links on, once the length reaches 11.
		forgot_telphone.addTextChangedListener(new BaseTextWatcher(forgot_telphone, 11, getString(R.string.input_big_phone), new BaseTextWatcher.HasContentListener() {
			@Override
			public void hasContent(boolean hasContent)
			{
				if(hasContent){
					if((forgot_telphone.getText().length() == 11 ) && (forgot_password.getText().length() >5) &&(forgot_auth_code.getText().length() == 4) ) {
						login.setEnabled(true);
					}else{
						login.setEnabled(false);
					}
					if(forgot_telphone.getText().length() == 11){
						setVerificationBackground(true);
					}else {
						setVerificationBackground(false);
					}
				}else{
					login.setEnabled(false);
					setVerificationBackground(false);
				}
			}
		}));

		forgot_password.addTextChangedListener(new BaseTextWatcher(forgot_password, 12, getString(R.string.input_right_password), new BaseTextWatcher.HasContentListener() {
			@Override
			public void hasContent(boolean hasContent)
			{
				if(hasContent){
					if((forgot_telphone.getText().length() == 11 ) && (forgot_password.getText().length() >5) &&(forgot_auth_code.getText().length() == 4) ) {
						login.setEnabled(true);
					}else{
						login.setEnabled(false);
					}
				}else{
					login.setEnabled(false);
				}
			}
		}));

		forgot_auth_code.addTextChangedListener(new BaseTextWatcher(forgot_auth_code, 4, getString(R.string.input_right_vertification), new BaseTextWatcher.HasContentListener() {
			@Override
			public void hasContent(boolean hasContent)
			{
				if(hasContent){
					if((forgot_telphone.getText().length() == 11 ) && (forgot_password.getText().length() >5) &&(forgot_auth_code.getText().length() == 4) ) {
						login.setEnabled(true);
					}else{
						login.setEnabled(false);
					}
				}else{
					login.setEnabled(false);
				}
			}
		}));
	}

	@Override
	public void initData() {
		CApplication.getInstance().pushActivity(this);
		// Closes any loading dialog, then calls thirdLogin only if Util.Companion.isEmpty does not
		// report the uid or token extras empty; otherwise it shows a login-failed toast.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
                Loading.close();
				uid = intent.getStringExtra("uid");
				access_token = intent.getStringExtra("token");
				if (!Util.Companion.isEmpty(uid, access_token)) {
					//向服务器发送信息
					thirdLogin();
				}else {
					Util.Companion.toastMsg(ForgotPwdActivity.this,"登录失败");
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter(FILTER);

		registerReceiver(receiver, intentFilter);
		//设置跳转
		successAction = getIntent().getIntExtra(LoginActivity.SUCCESS_ACTION_KEY, LoginActivity.SUCCESS_ACTION_MAIN);
		isregisterApp();
	}

	@Override
	public void resume() {
	}

	@Override
	public void pause() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the receiver afterwards stops it from being unregistered a second time.
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forgot_back:
				// Leaves through CApplication's activity stack rather than finish(), with a
				// slide-out animation; the hardware back key in onKeyDown takes the same route
				// without the animation.
				CApplication.getInstance().popActivity(ForgotPwdActivity.this);
				this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
			case R.id.forgot_login:
				// Clears the typed password when offline; checkConditions repeats the network
				// check but does not clear the field.
				if (!Util.Companion.isNetAvaliable(ForgotPwdActivity.this)) {
					Util.Companion.toastMsg(this, "登录失败，请重新登录");
					forgot_password.setText("");
					break;
				}
				if (!checkConditions()) return;
				findPassword();
				break;
			case R.id.forgot_show_pwd:
				if (type == 1) {
					forgot_show_pwd.setBackgroundResource(R.drawable.open_eyes_btn);
					//切换为明文显示
					forgot_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					type = 2;
				} else {
					forgot_show_pwd.setBackgroundResource(R.drawable.close_eyes_btn);
					//切换为密码显示
					forgot_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					type = 1;
				}
				// Puts the cursor back at the end of the text after the display mode changes.
				forgot_password.setSelection(forgot_password.getText().length());
				break;
			// The two code links differ only in the smsType they send: this one sends 2 and the
			// other sends 1, and success shows a different notice for each. A phone that fails
			// Util.Companion.isMobile never reaches the server.
			case R.id.tv_phoneverification:
				if (!Util.Companion.isNetAvaliable(this)) {
					Util.Companion.toastMsg(this, R.string.net_error);
					break;
				}
				String sPhone = forgot_telphone.getText().toString();
				if (Util.Companion.isMobile(sPhone)) {
					sendRegistSms(2);
				} else {
					Util.Companion.toastMsg(this, R.string.input_right_phone);
				}
				break;
			case R.id.tv_smsverification:
				if (!Util.Companion.isNetAvaliable(this)) {
					Util.Companion.toastMsg(this, R.string.net_error);
					break;
				}
				String sPhoned = forgot_telphone.getText().toString();
				if (Util.Companion.isMobile(sPhoned)) {
					sendRegistSms(1);
				} else {
					Util.Companion.toastMsg(this, R.string.input_right_phone);
				}
				break;
			case R.id.use_agreement:
				//跳转到使用协议页面
				getAgreementInfo();
				break;
			case R.id.webchat_login:
                Loading.show(this, "");
				this.loginType = 1;
				// Sends a WeChat authorization request; the loading dialog is closed right after
				// sending, so this branch does not wait for a reply.
				SendAuth.Req req = new SendAuth.Req();
				req.scope = "snsapi_userinfo";
				req.state = "third_login";
				api.sendReq(req);
				Loading.close();
				break;
			case R.id.qq_login:
                Loading.show(this, "");
				this.loginType = 3;
				onClickLogin();
				break;
			case R.id.weibo_login:
                Loading.show(this, "");
				this.loginType = 2;
				// mAuthInfo is rebuilt on every tap, but an SsoHandler already created keeps the
				// AuthInfo it was built with; authorize reports back through this activity's
				// onComplete, onCancel or onWeiboException.
				mAuthInfo = new AuthInfo(this, Config.INSTANCE.getSINA_APPKEY(), Config.INSTANCE.getREDIRECT_URL(), Config.INSTANCE.getSCOPE());
				if (mSsoHandler == null) {
					mSsoHandler = new SsoHandler(this, mAuthInfo);
				}
				mSsoHandler.authorize(this);
				break;
		}
	}

	/**
	 * Fetches the usage agreement with an empty parameter map and opens AgreementActivity with its
	 * "content". A null result only closes the dialog, and a non-success status shows the server
	 * message.
	 */
	private void getAgreementInfo() {
		Loading.show(this, "加载数据...", false);
		Map<String, String> params = new HashMap<>();
		new NR<UserLicensebean>(new TypeReference<UserLicensebean>(){}) {
			@Override
			public void success(UserLicensebean result, String resultStr, long tag) {
				super.success(result, resultStr, tag);
				Loading.close();
				if (result != null) {
					if (result.getRespStatus() == NRStatusCode.SUCCESS) {
						//跳转
						Intent intent = new Intent(ForgotPwdActivity.this, AgreementActivity.class);
						intent.putExtra("content", result.getLicenseContent());
						startActivity(intent);
					} else {
						Util.Companion.toastMsg(ForgotPwdActivity.this, result.getRespMsg());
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
	 * Checks run in order and only the first failure shows a toast. For example, a 10-digit phone
	 * stops at the length check with input_right_phone, and a password " abc123" passes the length
	 * check but stops at the leading-space check. Returns true only when every check passes.
	 */
	private boolean checkConditions() {
		boolean ret = false;
		String phoneNumber = forgot_telphone.getText().toString();
		String codeNumbber = forgot_auth_code.getText().toString();
		String loginPwd = forgot_password.getText().toString();
		if (!Util.Companion.isNetAvaliable(this)) {
			Util.Companion.toastMsg(this, R.string.net_error);
		} else if (Util.Companion.isEmpty(phoneNumber)) {
			Util.Companion.toastMsg(this, R.string.input_null_phone);
		} else if (forgot_telphone.length() < 11) {
			Util.Companion.toastMsg(this, R.string.input_right_phone);
		} else if (!Util.Companion.isMobile(phoneNumber)) {
			Util.Companion.toastMsg(this, R.string.input_right_phone);
		} else if (Util.Companion.isEmpty(codeNumbber) || codeNumbber.length() < 4) {
			Util.Companion.toastMsg(this, R.string.input_right_vertification);
		} else if (Util.Companion.isEmpty(loginPwd)) {
			Util.Companion.toastMsg(this, R.string.input_null_password);
		} else if (loginPwd.length() < 6) {
			Util.Companion.toastMsg(this, R.string.input_right_password);
		} else if (loginPwd.startsWith(" ") || loginPwd.endsWith(" ")) {
			Util.Companion.toastMsg(this, "您的密码格式有误，请输入6-12位有效密码");
		}else {
			ret = true;
		}
		return ret;
	}
	/**
	 * Greys out and disables both code links before the request so the request cannot be sent
	 * twice. A success hides the links behind the countdown, while a server rejection or network
	 * failure makes them clickable again.
	 */
	private void sendRegistSms(final int smsType) {
		setVerificationBackground(false);
		isShowSeconds(false);
		Loading.show(this, getString(R.string.get_coding_message));
		Map<String, String> params = new HashMap<>();
		params.put("mobileNumber", "" + forgot_telphone.getText().toString());
		// Marks the code request as one for a password reset, with no third-party id attached.
		params.put("reason", "RESETPASSWD");
		params.put("unionId", "");
		params.put("smsType", "" + smsType);
		new NR<SMSBean>(new TypeReference<SMSBean>(){}) {
			@Override
			public void success(SMSBean result, String resultStr, long tag) {
				super.success(result, resultStr, tag);
				Loading.close();
				if (result.getRespStatus() == NRStatusCode.SUCCESS) {
					ll_smstoast.setVisibility(View.VISIBLE);
					if(smsType==1){
						tv_smstoast.setText(getResources().getString(R.string.smstoast));
					}else if(smsType == 2) {
						tv_smstoast.setText(getResources().getString(R.string.phonetoast));
					}
					// The notice is hidden two seconds later by message 2, while the countdown
					// ticks start one second later.
					mHandler.sendEmptyMessageDelayed(2,2000);
					isShowSeconds(true);
					// Restarts from 60 only when a previous countdown has fully run out; at other
					// times the remaining value carries on, starting from 60 on the first request.
					if (leftTime == 0) {
						leftTime = 60;
					}
					mHandler.sendEmptyMessageDelayed(1, 1000);
				}else {
					setVerificationBackground(true);
					Util.Companion.toastMsg(ForgotPwdActivity.this, "" + result.getRespMsg());
				}
				Logger.Companion.e("LM", "验证码信息反馈  " + resultStr);
			}

			@Override
			public void fail(String resultStr, long tag) {
				super.fail(resultStr, tag);
				Loading.close();
				setVerificationBackground(true);
				isShowSeconds(false);
				Logger.Companion.e("LM", "dev   this is  nr fail  ");
			}
		}.url(Urls.INSTANCE.getURL_SENDSMSV()).params(params).method(NR.Method.POST).doWork();
	}

	/**
	 * Shows either the code links or the seconds label, never both.
	 */
	public void isShowSeconds(boolean isShowSeconds){
		if(isShowSeconds){
			ll_verification.setVisibility(View.GONE);
			tv_seconds.setVisibility(View.VISIBLE);
		}else {
			ll_verification.setVisibility(View.VISIBLE);
			tv_seconds.setVisibility(View.GONE);
		}
	}
	/**
	 * Switches both links and the divider between the active and inactive colours, together with
	 * whether the links respond to taps.
	 */
	public void setVerificationBackground(boolean isEnable){
		if(isEnable){
			tv_smsverification.setTextColor(getResources().getColor(R.color.ppcolour));
			tv_phoneverification.setTextColor(getResources().getColor(R.color.ppcolour));
			dividing_line.setBackgroundColor(getResources().getColor(R.color.ppcolour));
			tv_smsverification.setClickable(true);
			tv_phoneverification.setClickable(true);
		}else {
			tv_smsverification.setTextColor(getResources().getColor(R.color.lincolour));
			tv_phoneverification.setTextColor(getResources().getColor(R.color.lincolour));
			dividing_line.setBackgroundColor(getResources().getColor(R.color.lincolour));
			tv_smsverification.setClickable(false);
			tv_phoneverification.setClickable(false);
		}
	}
	/**
	 * Posts the phone number, the sms code and the new password combined with that code by
	 * Util.Companion.xor to the reset-password URL. On success it stores the returned login state
	 * in CApplication and clears the whole activity stack; a null result only closes the dialog.
	 */
	private void findPassword() {
		Loading.show(this, getString(R.string.changing_phone));
		Map<String, String> params = new HashMap<>();
		params.put("mobileNumber", "" + forgot_telphone.getText().toString());
		params.put("password", "" + Util.Companion.xor(forgot_password.getText().toString(), forgot_auth_code.getText().toString()));
		params.put("smsCode", "" + forgot_auth_code.getText().toString());
		new NR<LoginResultBean>(new TypeReference<LoginResultBean>(){}) {
			@Override
			public void success(LoginResultBean result, String resultStr, long tag) {
				super.success(result, resultStr, tag);
				Loading.close();
				if(result!=null) {
					if (result.getRespStatus() == NRStatusCode.SUCCESS) {
						CApplication.setUserStatus(result.getLoginResult());
						CApplication.getInstance().popAllActivity();
					} else {
						Util.Companion.toastMsg(ForgotPwdActivity.this, result.getRespMsg());
					}
				}
			}

			@Override
			public void fail(String resultStr, long tag) {
				super.fail(resultStr, tag);
				Util.Companion.toastMsg(ForgotPwdActivity.this, "登录失败,请重新登录");
				Loading.close();
			}
		}.url(Urls.INSTANCE.getURL_RESETPASSWORD()).params(params).method(NR.Method.POST).doWork();
	}

	@Override
	public void stateChange(int state) {
		switch (state){
			case 0:
				break;
			case 1:
				if(!Util.Companion.isEmpty(forgot_password.getText().toString())){
				}
				if(!Util.Companion.isEmpty(forgot_telphone.getText().toString())){
				}
				break;
		}
	}
	@Override
	public void onComplete(Bundle values) {
        Loading.close();
		// 从 Bundle 中解析 Token
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
		if (accessToken != null && accessToken.isSessionValid()) {
			// 保存 Token
			AccessTokenKeeper.writeAccessToken(getApplicationContext(), accessToken);
			uid = accessToken.getUid();
			access_token = accessToken.getToken();
			thirdLogin();
		}
	}


	@Override
	public void onWeiboException(WeiboException e) {
        Loading.close();
		// Forwards the error only when a listener has been assigned to mAuthListener.
		if (mAuthListener != null) {
			mAuthListener.onWeiboException(e);
		}
	}

	@Override
	public void onCancel() {
        Loading.close();
		Util.Companion.toastMsgTime(this,"取消授权",0);
		if (mAuthListener != null) {
			mAuthListener.onCancel();
		}
	}


	private void initThirdLogin() {
		this.webchatLogin = (ImageView) getView(R.id.webchat_login);
		this.qqLogin = (ImageView)getView(R.id.qq_login);
		this.weiboLogin = (ImageView)getView(R.id.weibo_login);
		webchatLogin.setOnClickListener(this);
		qqLogin.setOnClickListener(this);
		weiboLogin.setOnClickListener(this);

		// The WeChat api is created and registered with the configured app id before any WeChat
		// request is sent from onClick.
		api = WXAPIFactory.createWXAPI(this, Config.INSTANCE.getWX_APPID(), true);
		api.registerApp(Config.INSTANCE.getWX_APPID());
		mAuthInfo = new AuthInfo(this, Config.INSTANCE.getSINA_APPKEY(), Config.INSTANCE.getREDIRECT_URL(), Config.INSTANCE.getSCOPE());
	}

	/**
	 * Reports the third-party identity to the server with authorizeStatus fixed at 1 and the
	 * current loginType. The server message is always toasted; on success it stores the login
	 * state and hides the keyboard through changeSoft. A pending PageNavigatorUtil target takes
	 * priority; otherwise successAction picks MainActivity with CLEAR_TOP or a LOGIN_RESULT_CODE
	 * result followed by finish, and any other action value does nothing more.
	 */
	private void thirdLogin() {
		Loading.show(this, "登录中");
		Map<String, String> params = new HashMap<>();
		params.put("unionId", uid);
		params.put("accessToken", access_token);
		int  authorizeStatus = 1;
		params.put("authorizeStatus", ""+authorizeStatus);
		params.put("loginType", "" + loginType);
		new NR<LoginResultBean>(new TypeReference<LoginResultBean>(){}) {
			@Override
			public void success(LoginResultBean result, String resultStr, long tag) {
				super.success(result, resultStr, tag);
				Loading.close();
				boolean loginSuccess = false;
				if (result.getRespStatus() == NRStatusCode.SUCCESS) {
					CApplication.setUserStatus(result.getLoginResult());
					loginSuccess = true;
				}
				Util.Companion.toastMsg(ForgotPwdActivity.this, "" + result.getRespMsg());
				if (loginSuccess) {
					Util.Companion.changeSoft(ForgotPwdActivity.this);
					if (!PageNavigatorUtil.isHaveTargetPage()) {
						if (successAction == LoginActivity.SUCCESS_ACTION_MAIN) {
							//跳转到首页
							Intent intent = new Intent(ForgotPwdActivity.this, MainActivity.class);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// setting_login is never changed here, so this extra is always false.
							intent.putExtra("setting_login",setting_login);
							startActivity(intent);
						} else if (successAction == LoginActivity.SUCCESS_ACTION_FINISH) {
							Intent intent = new Intent();
							intent.putExtra(LoginActivity.LOGIN_RESULT_KEY, LoginActivity.LOGIN_RESULT_SUCCESS);
							setResult(LoginActivity.LOGIN_RESULT_CODE, intent);
							finish();
						}
					} else {
						PageNavigatorUtil.pageNavigatorEnd(ForgotPwdActivity.this);
					}
				}
			}

			@Override
			public void fail(String resultStr, long tag) {
				super.fail(resultStr, tag);
				Loading.close();
				Util.Companion.toastMsg(ForgotPwdActivity.this, "登录失败");
				Logger.Companion.e("dev", "dev   this is  nr fail  ");
			}
		}.url(Urls.INSTANCE.getURL_CHECKTHIRDLOGIN()).params(params).method(NR.Method.POST).doWork();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each result goes to the Tencent handler when it carries one of its request codes, to the
		// Weibo SsoHandler when one exists, and finally to optLoginResult when another login
		// screen returned LOGIN_RESULT_CODE.
		super.onActivityResult(requestCode, resultCode, data);
		// QQ 登录回调的请求码
		if (requestCode == 11101 || requestCode == 10102) {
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
	 * Finishes this screen only when the returned intent reports LOGIN_RESULT_SUCCESS; a null
	 * intent or any other value leaves it open.
	 */
	private void optLoginResult(Intent data) {
		if (data == null) {
			return;
		}
		int resultCode = data.getIntExtra(LoginActivity.LOGIN_RESULT_KEY, LOGIN_RESULT_CANCEL);
		if (resultCode == LoginActivity.LOGIN_RESULT_SUCCESS) {
			finish();
		}
	}

	IUiListener loginListener = new BaseUiListener();

	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Util.Companion.toastMessage(ForgotPwdActivity.this,"登录失败");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Util.Companion.toastMessage(ForgotPwdActivity.this,"登录失败");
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
			Util.Companion.toastMessage(ForgotPwdActivity.this,"登录失败");
		}

		@Override
		public void onCancel() {
            Loading.close();
			Util.Companion.toastMessage(ForgotPwdActivity.this,"登录失败");
		}
	}

	/**
	 * Fields are read in order, so a missing "expires_in" or "openid" throws after access_token
	 * has already been replaced, leaving uid at its earlier value. The exception is caught here,
	 * and the caller still goes on to thirdLogin. The Tencent session is only updated when all
	 * three values are non-empty.
	 */
	public void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			access_token = token;
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");
			uid = openId;
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(openId)
					&& !TextUtils.isEmpty(expires)) {
				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		} catch(Exception e) {
		}
	}

	/**
	 * Without a valid session this is a plain login. With one, it logs out, starts a login and
	 * logs out again before calling updateUserInfo, which only writes a log line; the login result
	 * still arrives through loginListener.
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
		Log.e("dev","dev      update info ");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key, so the activity leaves only through
			// CApplication's stack handling.
			CApplication.getInstance().popActivity(ForgotPwdActivity.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Reads the bundled city JSON off the main thread and looks up the name whose id matches the
	 * given city id, stopping at the first match. onPostExecute then returns the city name and id
	 * as RESULT_OK and finishes. If nothing matches, or the resource is empty, the "city" extra is
	 * null.
	 */
	private class ParseXmlTask extends AsyncTask<Void,Void,Void> {
		private long mCinemaCityId;
		private String jsonCities;
		private String cityName;
		public ParseXmlTask(long cinemaCityId) {
			mCinemaCityId = cinemaCityId;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {
			InputStream is = getResources().openRawResource(R.raw.city);
			jsonCities = Util.Companion.inputStream2String(is);
			if(!Util.Companion.isEmpty(jsonCities)) {
				List<CityBean> citys = new ArrayList<>();
				citys = JSON.parseArray(jsonCities, CityBean.class);
				if (citys != null) {
					for (CityBean bean : citys) {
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
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
            Loading.close();
			Intent intent = new Intent();
			intent.putExtra("city",cityName);
			intent.putExtra("cityId", mCinemaCityId);
			setResult(RESULT_OK,intent);
			finish();
		}
	}
	/**
	 * Shows the WeChat button only when Util.Companion.isAvilible finds the com.tencent.mm package
	 * installed; it depends on initThirdLogin having already assigned webchatLogin.
	 */
	public void isregisterApp() {
		if (Util.Companion.isAvilible(this, "com.tencent.mm")) {
			webchatLogin.setVisibility(View.VISIBLE);
		} else {
			webchatLogin.setVisibility(View.GONE);
		}
	}
}
