/*
 * Drives a screen where a user who arrives from a third-party sign-in links a mobile number. The
 * user either logs into the account that already owns the number, or registers the number with an
 * SMS or voice code. Typing a valid 11-digit number triggers checkMobileBind, and the server's
 * answer, kept in mobileNoBindResult, decides which input rows appear and what confirm does.
 * Confirm then runs require followed by login, or it runs regist. The text watchers, the countdown
 * on mHandler and the request callbacks all share leftTime, mobileNoBindResult and the enabled
 * state of confirm and the code labels.
 */
package com.lanbezo.cinema.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.listener.BaseTextWatcher;
import com.lanbezo.cinema.model.CheckMobileBindBean;
import com.lanbezo.cinema.model.LoginResultBean;
import com.lanbezo.cinema.model.RequireBean;
import com.lanbezo.cinema.model.SMSBean;
import com.lanbezo.cinema.model.UserStatus;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class BindPhoneUnregisteredActivity extends BaseActivity implements View.OnClickListener {
    private View back;
    private EditText bindPwd;
    private View bind_show_pwd;
    private EditText phone;
    //定时函数几秒
    private int leftTime = 60;
    //输入的验证码
    private EditText phoneVerCode;
    private Button confirm;
    private String unionId;
    /**
     * Holds the result of the bind check: 1 leads to login, 2 leads to a toast about another
     * third-party binding, and 3 leads to registration. It stays 0 until a check succeeds, and
     * while it is 0 confirm does nothing.
     */
    private int mobileNoBindResult;
    private LinearLayout ll_verification;
    private TextView tv_seconds;
    private View del_phone;
    private View dividing_line;
    private TextView tv_phoneverification;
    private TextView tv_smsverification;
    /**
     * Read from the intent with a default of 0. It is sent as a string in the bind check, login
     * and registration requests.
     */
    private int loginType;
    /**
     * Passed unchanged, together with unionId, into the login and registration parameters. It is
     * null when the intent lacks the extra.
     */
    private String thirdAccessToken;
    /**
     * Intent flag with a default of 0. With bind result 1, the value 0 shows the password row and
     * lets confirm log in, while 1 opens the already-registered popup instead.
     */
    private int thirdInfoExistStatus;
    private RelativeLayout rl_auth_code;
    private RelativeLayout rl_password;
    //控制是否显示密码
    private int type = 1;
    /**
     * Banner shown after a code is sent. Message 2 on mHandler hides it again two seconds later.
     */
    private LinearLayout ll_smstoast;
    private TextView tv_smstoast;
    /**
     * 手机验证码提醒字段
     */
    private Handler mHandler = new Handler() {
        // Message 1 is a one-second countdown tick, and message 2 hides the code-sent banner. A
        // tick that finds leftTime above 0 decrements it, displays it and schedules the next tick.
        // The tick that finds 0 re-enables the code labels and swaps the counter back to them.
        // Starting from 60, the display runs from "59s" down to "0s", and the labels return one
        // second after "0s", about 61 seconds after the send.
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
            if (msg.what == 2) {
                ll_smstoast.setVisibility(View.GONE);
            }
        }
    };


    @Override
    public int getContentView() {
        return R.layout.activity_bind_phone_unregistered;
    }

    @Override
    public void initView() {
        // All views must be bound here before the watchers, the handler or the request callbacks
        // touch them. Every click is routed through onClick.
        back = getView(R.id.bind_back);
        bindPwd = (EditText) getView(R.id.bind_password);
        phone = (EditText) getView(R.id.bind_telphone);
        phoneVerCode = (EditText) getView(R.id.bind_auth_code);
        tv_phoneverification = (TextView) getView(R.id.tv_phoneverification);
        tv_smsverification = (TextView) getView(R.id.tv_smsverification);
        dividing_line = getView(R.id.dividing_line);
        tv_seconds = (TextView) getView(R.id.tv_seconds);
        bind_show_pwd = getView(R.id.bind_show_pwd);
        confirm = (Button) getView(R.id.confirm);
        ll_verification = (LinearLayout) getView(R.id.ll_verification);
        ll_smstoast = (LinearLayout) getView(R.id.ll_smstoast);
        tv_smstoast = (TextView) getView(R.id.tv_smstoast);
        rl_auth_code = (RelativeLayout) getView(R.id.rl_auth_code);
        rl_password = (RelativeLayout) getView(R.id.rl_password);
        del_phone = getView(R.id.del_phone);
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
        del_phone.setOnClickListener(this);
        tv_phoneverification.setOnClickListener(this);
        tv_smsverification.setOnClickListener(this);
        bind_show_pwd.setOnClickListener(this);
        // Confirm starts disabled. Only the password and code watchers below ever turn it on.
        confirm.setEnabled(false);
        //输入正确的手机号后响应。
        phone.addTextChangedListener(new BaseTextWatcher(phone, 11, "", new BaseTextWatcher.HasContentListener() {
            // Runs the bind check only when the number has exactly 11 characters and passes
            // Util.isMobile. An 11-character number that fails the check gets a format toast, but
            // the code labels are enabled in both cases. Any other length hides the code and
            // password rows and greys out the labels, while mobileNoBindResult keeps its last
            // value. The clear button is shown whenever the watcher reports content.
            @Override
            public void hasContent(boolean has) {
                if (has) {
                    if (!Util.Companion.isEmpty(phone.getText().toString()) && (phone.getText().toString().length() == 11)) {
                        if (Util.Companion.isMobile(phone.getText().toString())) {
                            checkMobileBind();
                        } else {
                            Toast.makeText(BindPhoneUnregisteredActivity.this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
                        }
                        setVerificationBackground(true);
                    } else {
                        noShow();
                        setVerificationBackground(false);
                    }
                    del_phone.setVisibility(View.VISIBLE);
                } else {
                    del_phone.setVisibility(View.GONE);
                }
            }
        }));
        //监听密码
        bindPwd.addTextChangedListener(new BaseTextWatcher(bindPwd, 12, getString(R.string.input_big_password), new BaseTextWatcher.HasContentListener() {
            // The rule depends on the bind result. For login (1), a password longer than 5
            // characters enables confirm. For registration (3), the code must also be exactly 4
            // characters. For example, with result 3, password "abc123" and code "12", confirm
            // stays disabled until the code reaches 4 characters. Any other result leaves the
            // button as it was.
            @Override
            public void hasContent(boolean has) {
                if (has) {
                    if (mobileNoBindResult == 1) {
                        //登录
                        if (bindPwd.getText().length() > 5) {
                            confirm.setEnabled(true);
                        } else {
                            confirm.setEnabled(false);
                        }
                    } else if (mobileNoBindResult == 3) {
                        //注册
                        if (bindPwd.getText().length() > 5 && phoneVerCode.getText().length() == 4) {
                            confirm.setEnabled(true);
                        } else {
                            confirm.setEnabled(false);
                        }
                    }
                } else {
                    confirm.setEnabled(false);
                }
            }
        }));
        //验证码监听
        phoneVerCode.addTextChangedListener(new BaseTextWatcher(phoneVerCode, 4, getString(R.string.input_right_vertification), new BaseTextWatcher.HasContentListener() {
            // Applies the registration rule from the code side, so whichever field is finished
            // last enables confirm. It does not look at mobileNoBindResult.
            @Override
            public void hasContent(boolean has) {
                if (has) {
                    if (bindPwd.getText().length() > 5 && phoneVerCode.getText().length() == 4) {
                        confirm.setEnabled(true);
                    } else {
                        confirm.setEnabled(false);
                    }
                } else {
                    confirm.setEnabled(false);
                }
            }
        }));
    }

    @Override
    public void initData() {
        // Registers this activity on the application's stack, which the back button pops and which
        // a successful login or registration clears. The extras fall back to null or 0 when they
        // are absent.
        CApplication.getInstance().pushActivity(this);
        unionId = getIntent().getStringExtra("unionId");
        loginType = getIntent().getIntExtra("loginType", 0);
        thirdAccessToken = getIntent().getStringExtra("thirdAccessToken");
        thirdInfoExistStatus = getIntent().getIntExtra("thirdInfoExistStatus", 0);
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
    }

    //绑定未注册手机号
    public void bindPhoneUnregistered() {
        // Registration layout, used for bind result 3: both the code row and the password row are
        // shown, and the hint asks for a new 6 to 12 character password.
        rl_auth_code.setVisibility(View.VISIBLE);
        rl_password.setVisibility(View.VISIBLE);
        bindPwd.setHint("请设置6-12位密码");
    }

    //绑定注册过的手机号
    public void bindPhoneRegistered() {
        // Login layout, used for bind result 1 when thirdInfoExistStatus is 0: the password row is
        // shown with a hint asking for the existing password.
        rl_password.setVisibility(View.VISIBLE);
        bindPwd.setHint("请输入原密码");
    }

    //不显示输入框，验证码和密码
    public void noShow() {
        // Called by the phone watcher whenever the number is not 11 characters long, so the rows
        // reappear only after a fresh successful check.
        rl_auth_code.setVisibility(View.GONE);
        rl_password.setVisibility(View.GONE);
    }

    //注册过的手机号
    public void phoneNumRegister() {
        // Asks whether to go to the login screen with the current number in the "phone" extra.
        // Confirming starts LoginActivity without closing this screen, and cancelling only
        // dismisses the popup. Each choice logs its own analytics event.
        GeneralPopOnePopupwindow.showWindow(BindPhoneUnregisteredActivity.this, contentView, new GeneralPopOnePopupwindow.OptListener() {
            @Override
            public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                if (opt) {
                    MobclickAgent.onEvent(BindPhoneUnregisteredActivity.this, "BindingTelEvent3");
                    Intent intent = new Intent(BindPhoneUnregisteredActivity.this, LoginActivity.class);
                    intent.putExtra("phone", phone.getText().toString());
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(BindPhoneUnregisteredActivity.this, "BindingTelEvent2");
                    epw.dismiss();
                }
            }
        }, "这手机号已经被注册,要去登录吗?", "确认", "取消", true);
    }

    /**
     * Shown for bind result 2. No rows are revealed, and confirm has no branch for this result.
     */
    public void bindOtherthreeToast() {
        Toast.makeText(BindPhoneUnregisteredActivity.this, "该号码已绑定其他第三方账户，请解绑后再进行绑定", Toast.LENGTH_LONG).show();
    }

    //显示或隐藏获取验证码
    public void isShowSeconds(boolean isShow) {
        // true hides the code-request labels and shows the seconds counter. false restores the
        // labels and hides the counter.
        if (isShow) {
            ll_verification.setVisibility(View.GONE);
            tv_seconds.setVisibility(View.VISIBLE);
        } else {
            ll_verification.setVisibility(View.VISIBLE);
            tv_seconds.setVisibility(View.GONE);
        }
    }

    //状态1:正常状态/点击获取才可用颜色
    //状态2:倒计时的时候颜色
    public void setVerificationBackground(boolean isClick) {
        // true paints both code labels and the divider in the active colour and makes the labels
        // clickable. false uses the inactive colour and blocks clicks, which keeps a second code
        // request from starting while one is pending or counting down.
        if (isClick) {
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
    public void onClick(View v) {
        // Every listener registered in initView lands here, dispatched by view id.
        switch (v.getId()) {
            case R.id.bind_back:
                MobclickAgent.onEvent(BindPhoneUnregisteredActivity.this, "BindingTelEvent1");
                CApplication.getInstance().popActivity(this);
                break;
            case R.id.bind_show_pwd:
                // type 1 means masked and 2 means visible, and each tap flips the eye icon and the
                // transformation method together. The cursor is then moved to the end of the text
                // so typing continues after the last character.
                if (type == 1) {
                    bind_show_pwd.setBackgroundResource(R.drawable.open_eyes_btn);
                    bindPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    type = 2;
                } else {
                    bind_show_pwd.setBackgroundResource(R.drawable.close_eyes_btn);
                    bindPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    type = 1;
                }
                //设置光标
                bindPwd.setSelection(bindPwd.getText().length());
                break;
            case R.id.confirm:
                //如果是1为登录  3为注册
                if (mobileNoBindResult == 1) {
                    // Login runs only when thirdInfoExistStatus is 0, the case in which
                    // checkMobileBind showed the password row. With any result other than 1 or 3,
                    // the click does nothing.
                    if (thirdInfoExistStatus == 0) {
                        require(); // 走登录
                    }
                } else if (mobileNoBindResult == 3) {
                    regist();//走注册
                }
                break;
            case R.id.del_phone:
                phone.setText("");
                break;
            //获取语音验证码
            case R.id.tv_phoneverification:
                MobclickAgent.onEvent(BindPhoneUnregisteredActivity.this, "BindingTelEvent4");
                // Voice-code request (smsType 2). The number is checked again with isMobile
                // because the labels are enabled even after an 11-digit number that failed the
                // format check.
                if (!Util.Companion.isNetAvaliable(this)) {
                    Util.Companion.toastMsg(BindPhoneUnregisteredActivity.this, R.string.net_error);
                    return;
                }
                if (Util.Companion.isMobile(phone.getText().toString())) {
                    sendRegistSms(2);
                } else {
                    Util.Companion.toastMsg(BindPhoneUnregisteredActivity.this, R.string.input_right_phone);
                }
                break;
            //获取短信验证码
            case R.id.tv_smsverification:
                MobclickAgent.onEvent(BindPhoneUnregisteredActivity.this, "BindingTelEvent5");
                // SMS-code request (smsType 1), with the same network and number checks as the
                // voice request.
                if (!Util.Companion.isNetAvaliable(this)) {
                    Util.Companion.toastMsg(BindPhoneUnregisteredActivity.this, R.string.net_error);
                    return;
                }
                if (Util.Companion.isMobile(phone.getText().toString())) {
                    sendRegistSms(1);
                } else {
                    Util.Companion.toastMsg(BindPhoneUnregisteredActivity.this, R.string.input_right_phone);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 校验输入的手机号码之后，手机号码的绑定状态
     */
    private void checkMobileBind() {
        // Sends the number and loginType. On a success status, it hides the soft keyboard, stores
        // the bind result and picks the layout or message for that result. Any other status
        // changes nothing, so the previous rows and the previous result stay in place.
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobileNo", "" + phone.getText().toString());
        params.put("loginType", "" + loginType);
        new NR<CheckMobileBindBean>(new TypeReference<CheckMobileBindBean>() {
        }) {
            @Override
            public void success(CheckMobileBindBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    mobileNoBindResult = result.getMobileNoBindResult();
                    if (mobileNoBindResult == 1) {
                        if (thirdInfoExistStatus == 0) {
                            //绑定
                            bindPhoneRegistered();
                        } else if (thirdInfoExistStatus == 1) {
                            phoneNumRegister();
                        }
                    } else if (mobileNoBindResult == 2) {
                        bindOtherthreeToast();
                    } else if (mobileNoBindResult == 3) {
                        bindPhoneUnregistered();
                    }
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_ACCOUNT_CHECKMOBILENOTHIRDBINDDATA()).params(params).method(NR.Method.POST)
                .doWork();

    }

    /*
     * 请求登录随机码
     */
    private void require() {
        // First step of login: fetches a nonce for the number. On success the loading dialog stays
        // open, because login closes it when its own request ends. Every other outcome closes the
        // dialog here.
        Loading.show(BindPhoneUnregisteredActivity.this, getString(R.string.logining_message));
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobileNumber", "" + phone.getText().toString());
        new NR<RequireBean>(new TypeReference<RequireBean>() {
        }) {
            @Override
            public void success(RequireBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    login(result.getNonce());
                } else {
                    Loading.close();
                    Util.Companion.toastMsg(BindPhoneUnregisteredActivity.this, "" + result.getRespMsg());
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_REQUESTLOGIN()).params(params).method(NR.Method.POST).doWork();
    }


    /**
     * 登陆
     */
    private void login(String nonce) {
        // Builds the login request with fixed location strings and an empty lastVisitCinemaId. It
        // also carries the third-party identifiers from the intent, so the same call both logs in
        // and links the account.
        Map<String, String> params = new HashMap<>();
        params.put("mobileNumber", "" + phone.getText().toString());
        params.put("latitude", "35.7583725");
        params.put("longitude", "125.4234444");
        //上次浏览影院ID
        params.put("lastVisitCinemaId", "");
        //根据手机号 获取到的认证码进行登陆密码加密
        String pwd = Util.Companion.xor(bindPwd.getText().toString(), nonce);
        // The typed password is not sent as it is; it is combined with the server nonce through
        // Util.xor. This means login must always follow a successful require.
        params.put("passwd", pwd);
        // The push client id is added only when Util.isEmpty reports it as set. Otherwise the key
        // is left out entirely.
        if (!Util.Companion.isEmpty(CApplication.getGetClientid())) {
            params.put("getuiClientId", "" + CApplication.getGetClientid());
        }
        params.put("unionId", unionId);
        params.put("loginType", "" + loginType);
        params.put("thirdAccessToken", thirdAccessToken);
        new NR<LoginResultBean>(new TypeReference<LoginResultBean>() {
        }) {
            @Override
            public void success(LoginResultBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // On a success status, stores the returned user status and pops every activity on
                // the application stack. The server's message is toasted whatever the status.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    MobclickAgent.onEvent(BindPhoneUnregisteredActivity.this, "BindingTelEvent6");
                    CApplication.setUserStatus(result.getLoginResult());
                    CApplication.getInstance().popAllActivity();
                }
                Util.Companion.toastMsg(BindPhoneUnregisteredActivity.this, "" + result.getRespMsg());
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                MobclickAgent.onEvent(BindPhoneUnregisteredActivity.this, "BindingTelEvent7");
                Util.Companion.toastMsg(BindPhoneUnregisteredActivity.this, "登录失败,请重新登录");
                Logger.Companion.e("bindlog", "bindlog   this is  nr fail  ");
            }
        }.url(Urls.INSTANCE.getURL_LOGIN()).params(params).method(NR.Method.POST).doWork();
    }


    /**
     * 注册
     */
    private void regist() {
        // Registers the number with the entered code and links the third-party account in one
        // request. The password is combined with the 4-character code through Util.xor, and the
        // code itself is also sent as smsCode. activityId is fixed at "0" and sourceTypeId is
        // empty.
        Loading.show(BindPhoneUnregisteredActivity.this, getString(R.string.registing_message));
        Map<String, String> params = new HashMap<>();
        params.put("mobileNumber", "" + phone.getText().toString());
        params.put("passwd", "" + Util.Companion.xor(bindPwd.getText().toString(), phoneVerCode.getText().toString()));
        params.put("smsCode", "" + phoneVerCode.getText().toString());
        params.put("activityId", "0");
        //来源类型
        params.put("sourceTypeId", "");
        //需要个经度纬度
        params.put("latitude", "35.7583725");
        params.put("longitude", "125.4234444");
        //上次浏览影院ID
        params.put("lastVisitCinemaId", "");
        // 添加unionId 走第三方登录
        params.put("unionId", unionId);
        params.put("loginType", "" + loginType);
        params.put("thirdAccessToken", thirdAccessToken);
        new NR<LoginResultBean>(new TypeReference<LoginResultBean>() {
        }) {
            @Override
            public void success(LoginResultBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // Uses the same success handling as login: store the user status, pop all
                // activities, then toast the server message whatever the status.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    MobclickAgent.onEvent(BindPhoneUnregisteredActivity.this, "BindingTelEvent9");
                    UserStatus userStatus = result.getLoginResult();
                    CApplication.setUserStatus(userStatus);
                    CApplication.getInstance().popAllActivity();
                }
                Util.Companion.toastMsg(BindPhoneUnregisteredActivity.this, "" + result.getRespMsg());
                Logger.Companion.e("LM", "注册的信息反馈  " + result.getRespStatus());
            }

            @Override
            public void fail(String resultStr, long tag) {
                // On a transport failure this only closes the dialog and logs an event. No toast
                // is shown here, unlike the login failure path.
                super.fail(resultStr, tag);
                Loading.close();
                MobclickAgent.onEvent(BindPhoneUnregisteredActivity.this, "BindingTelEvent10");
                Logger.Companion.e("LM", "bindlog   this is  nr fail  ");
            }
        }.url(Urls.INSTANCE.getURL_ACCOUNTREGISTER()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * 注册--发送验证码
     */
    private void sendRegistSms(final int smsType) {
        //点击获取验证码后不可以点击获取验证码
        setVerificationBackground(false);
        // The labels are locked before the request so repeated taps cannot send it twice, and the
        // counter stays hidden until the send succeeds. smsType selects the banner text: 1 for SMS
        // and 2 for voice. reason is always "REG" and unionId is always empty.
        isShowSeconds(false);
        Loading.show(BindPhoneUnregisteredActivity.this, getString(R.string.get_coding_message));
        Map<String, String> params = new HashMap<>();
        params.put("mobileNumber", "" + phone.getText().toString());
        params.put("reason", "REG");
        // unionId 传空值
        params.put("unionId", "");
        params.put("smsType", "" + smsType);
        new NR<SMSBean>(new TypeReference<SMSBean>() {
        }) {
            @Override
            public void success(SMSBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    ll_smstoast.setVisibility(View.VISIBLE);
                    if (smsType == 1) {
                        tv_smstoast.setText(getResources().getString(R.string.smstoast));
                    } else if (smsType == 2) {
                        tv_smstoast.setText(getResources().getString(R.string.phonetoast));
                    }
                    // The banner is hidden 2 seconds later. leftTime is refilled to 60 only if the
                    // previous countdown reached 0, and then the first tick fires after 1 second.
                    mHandler.sendEmptyMessageDelayed(2, 2000);
                    if (leftTime == 0) {
                        leftTime = 60;
                    }
                    isShowSeconds(true);
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                } else if (result.getRespStatus() == 5408 || result.getRespStatus() == -90) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                            0);
                } else {
                    //失败后，需要重新获取验证码
                    setVerificationBackground(true);
                    // Any other status shows the server's message, with the labels already
                    // unlocked so the user can request again.
                    Util.Companion.toastMsg(BindPhoneUnregisteredActivity.this, "" + result.getRespMsg());
                }
                Logger.Companion.e("LM", "验证码信息反馈  " + resultStr);
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                // A transport failure unlocks the labels and shows them instead of the counter, so
                // the user can retry immediately.
                Loading.close();
                setVerificationBackground(true);
                isShowSeconds(false);
                Util.Companion.toastMsg(BindPhoneUnregisteredActivity.this, "获取验证码失败");
                Logger.Companion.e("LM", "bindlog   this is  nr fail  ");
            }
        }.url(Urls.INSTANCE.getURL_SENDSMSV()).params(params).method(NR.Method.POST).doWork();
    }


}
