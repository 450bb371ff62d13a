/*
 * Lets a signed-in user change the account's phone number: the new number, an SMS or voice-call
 * verification code and the login password are entered, then confirmed. Text watchers on the
 * number and password fields enable the confirm button and the two code buttons, and a tap on
 * either code button calls sendRegistSms. After a successful send, MyHandler drives a one-second
 * countdown through changeUI and hides the sent notice after two seconds. Confirming runs
 * checkConditions, then two chained POSTs: changePhonePre fetches a nonce, and changePhone sends
 * the number, the code and the password mixed with that nonce. On success the new number is
 * returned to the caller with result code 2.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.listener.BaseTextWatcher;
import com.lanbezo.cinema.model.LoginResultBean;
import com.lanbezo.cinema.model.RequireBean;
import com.lanbezo.cinema.model.SMSBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.FrameLayoutView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 修改手机号 功能
 */
public class ChangePhonenumActivity extends BaseActivity implements View.OnClickListener, FrameLayoutView.KeyBordStateListener {
    private EditText phoneNew, phoneVerCode, loginPwd;
    private View back, del_phone_new, del_pwd_login, show_pwd_login;
    private TextView tv_smsverification, tv_seconds, tv_phoneverification;
    private TextView save, title;
    private View vi_line;
    private FrameLayoutView phone_rl;
    private LinearLayout ll_verification;
    /**
     * Notice shown after a code is sent successfully; the handler's message 2 hides it again.
     */
    private LinearLayout ll_smstoast;//提示框
    private TextView tv_smstoast;
    /**
     * Written by checkConditions on each confirm attempt.
     */
    String phoneNumber;

    /**
     * Seconds left in the resend countdown; changeUI decrements it, and sendRegistSms resets it to
     * 60 only when it has reached 0.
     */
    private int leftTime = 60;//倒计时秒数
    /**
     * Holds the activity through a weak reference, so delayed countdown messages don't keep a
     * destroyed activity alive.
     */
    private final MyHandler myHandler = new MyHandler(this);

    @Override
    public int getContentView() {
        return R.layout.layout_change_phonenumber;
    }

    @Override
    public void initView() {
        back = getView(R.id.iv_back);
        title = (TextView) getView(R.id.tv_title);
        save = (TextView) getView(R.id.bt_save);
        // The confirm button starts in its greyed style and turns active only once the watchers
        // see an 11-character number and a password of at least 6 characters.
        save.setBackgroundColor(getResources().getColor(R.color.whcolour));
        save.setTextColor(getResources().getColor(R.color.lincolour));
        save.setText(R.string.confirm);
        loginPwd = (EditText) getView(R.id.phone_loginpwd);
        phoneNew = (EditText) getView(R.id.phone_new);
        phoneVerCode = (EditText) getView(R.id.phone_ver_code);
        del_phone_new = getView(R.id.del_phone_new);
        del_pwd_login = getView(R.id.del_pwd_login);
        show_pwd_login = getView(R.id.show_pwd_login);
        phone_rl = (FrameLayoutView) getView(R.id.phone_rl);
        ll_verification = (LinearLayout) getView(R.id.ll_verification);
        tv_smsverification = (TextView) getView(R.id.tv_smsverification);
        tv_phoneverification = (TextView) getView(R.id.tv_phoneverification);
        tv_seconds = (TextView) getView(R.id.tv_seconds);
        vi_line = getView(R.id.vi_line);
        ll_verification.setOnClickListener(this);
        // Must come after setOnClickListener, because setting a listener makes a view clickable
        // again; the same order applies to save at 89.
        ll_verification.setClickable(false);
        tv_smsverification.setOnClickListener(this);
        tv_phoneverification.setOnClickListener(this);
        ll_smstoast = (LinearLayout) getView(R.id.ll_smstoast);
        tv_smstoast = (TextView) getView(R.id.tv_smstoast);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        show_pwd_login.setOnClickListener(this);
        del_pwd_login.setOnClickListener(this);
        del_phone_new.setOnClickListener(this);
        phone_rl.setKeyBordStateListener(this);
        title.setText("更改手机号");
        save.setClickable(false);
        phoneNew.addTextChangedListener(new BaseTextWatcher(phoneNew, 11, getString(R.string.input_phone_error), new BaseTextWatcher.HasContentListener() {
            @Override
            public void hasContent(boolean hasContent) {
                // Runs on every edit of the new-number field and recomputes both the confirm
                // button and the code buttons from the current lengths of both fields.
                if (hasContent) {
                    del_phone_new.setVisibility(View.VISIBLE);
                    // Example: with the number at 11 characters and a 6-character password,
                    // confirm turns active; with a 5-character password, it stays grey.
                    if (phoneNew.getText().length() == 11 && loginPwd.getText().length() > 5) {
                        save.setTextColor(getResources().getColor(R.color.ppcolour));
                        save.setClickable(true);
                    } else {
                        save.setTextColor(getResources().getColor(R.color.lincolour));
                        save.setClickable(false);
                    }
                    // Only the length is checked here; the number format is checked by isMobile
                    // when a code button is tapped.
                    if (phoneNew.getText().length() == 11) {
                        setVerificationBackground(true);
                    } else {
                        setVerificationBackground(false);
                    }
                } else {
                    // Clearing the field hides its delete button and disables both confirm and the
                    // code buttons.
                    del_phone_new.setVisibility(View.GONE);
                    save.setTextColor(getResources().getColor(R.color.lincolour));
                    setVerificationBackground(false);
                    save.setClickable(false);
                }
            }
        }));
        loginPwd.addTextChangedListener(new BaseTextWatcher(loginPwd, 12, getString(R.string.input_password_errortoast), new BaseTextWatcher.HasContentListener() {
            @Override
            public void hasContent(boolean hasContent) {
                // Mirrors the phone watcher: confirm needs a password longer than 5 characters and
                // an 11-character number, but does not enable the code buttons.
                if (hasContent) {
                    del_pwd_login.setVisibility(View.VISIBLE);
                    if (loginPwd.getText().length() > 5 && phoneNew.getText().length() == 11) {
                        save.setTextColor(getResources().getColor(R.color.ppcolour));
                        save.setClickable(true);
                    } else {
                        save.setTextColor(getResources().getColor(R.color.lincolour));
                        save.setClickable(false);
                    }
                } else {
                    del_pwd_login.setVisibility(View.GONE);
                    save.setTextColor(getResources().getColor(R.color.lincolour));
                    save.setClickable(false);
                }
            }
        }));
        // The code length does not gate the confirm button; checkConditions checks it to be at
        // least 4 when confirm is tapped.
        phoneVerCode.addTextChangedListener(new BaseTextWatcher(phoneVerCode, 4, getString(R.string.input_right_vertification), new BaseTextWatcher.HasContentListener() {
            @Override
            public void hasContent(boolean hasContent) {
            }
        }));
    }

    @Override
    public void initData() {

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
            case R.id.bt_save://保存
                // The nonce request starts only after every local check passes, so no network call
                // is made for bad input.
                if (checkConditions()) {
                    changePhonePre();
                }
                break;
            case R.id.del_phone_new:
                phoneNew.setText("");
                break;
            case R.id.del_pwd_login:
                loginPwd.setText("");
                break;
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.show_pwd_login:
                // type 1 means the password is masked and 2 means it is shown; each tap swaps the
                // eye icon and the transformation.
                if (type == 1) {
                    show_pwd_login.setBackgroundResource(R.drawable.open_eyes_btn);
                    loginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    type = 2;
                } else {
                    show_pwd_login.setBackgroundResource(R.drawable.close_eyes_btn);
                    loginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    type = 1;
                }
                // Puts the cursor back at the end of the text after the transformation method is
                // changed.
                loginPwd.setSelection(loginPwd.getText().length());
                break;
            case R.id.tv_phoneverification://发送电话验证码
                // Network availability is checked before the number format, so the offline toast
                // takes priority.
                if (!Util.Companion.isNetAvaliable(ChangePhonenumActivity.this)) {
                    Util.Companion.toastMsg(ChangePhonenumActivity.this, R.string.net_error);
                    break;
                }
                if (Util.Companion.isMobile(phoneNew.getText().toString())) {
                    // Per the Javadoc of sendRegistSms, 2 requests the code by phone call and 1 by
                    // SMS.
                    sendRegistSms(2);
                } else {
                    Util.Companion.toastMsg(this, R.string.input_right_phone);
                }
                break;
            case R.id.tv_smsverification://发送短信验证码
                if (!Util.Companion.isNetAvaliable(ChangePhonenumActivity.this)) {
                    Util.Companion.toastMsg(ChangePhonenumActivity.this, R.string.net_error);
                    break;
                }
                if (Util.Companion.isMobile(phoneNew.getText().toString())) {
                    sendRegistSms(1);
                } else {
                    Util.Companion.toastMsg(this, R.string.input_right_phone);
                }
                break;
        }
    }


    /**
     * 校验条件
     */
    private boolean checkConditions() {
        // The checks run in order and only the first failing one shows a toast; ok becomes true
        // only when all of them pass.
        boolean ok = false;
        phoneNumber = phoneNew.getText().toString();
        String codeNumbber = phoneVerCode.getText().toString();
        String loginpwd = loginPwd.getText().toString();

        // Order of checks: network, then a number that is non-empty, matches isMobile and is at
        // least 11 long, then a code of at least 4 characters, then a password of at least 6.
        if (!Util.Companion.isNetAvaliable(this)) {
            Util.Companion.toastMsg(this, R.string.net_error);
        } else if (Util.Companion.isEmpty(phoneNumber) || !Util.Companion.isMobile(phoneNumber) || phoneNew.length() < 11) {
            Util.Companion.toastMsg(this, R.string.input_right_phone);
        } else if (phoneNew.length() < 11) {
            Util.Companion.toastMsg(this, R.string.input_big_phone);
        } else if (Util.Companion.isEmpty(codeNumbber) || codeNumbber.length() < 4) {
            Util.Companion.toastMsg(ChangePhonenumActivity.this, R.string.input_right_vertification);
        } else if (Util.Companion.isEmpty(loginpwd) || loginpwd.length() < 6) {
            Util.Companion.toastMsg(ChangePhonenumActivity.this, R.string.input_right_password);
        } else {
            ok = true;
        }
        return ok;
    }

    /**
     * 发送 手机验证码
     *
     * @param smsType 验证码类型 1：短信验证码     2：电话验证码
     */
    private void sendRegistSms(final int smsType) {
        // Disables both code buttons before the request so a second tap can't send again while it
        // is in flight; the failure paths turn them back on.
        setVerificationBackground(false);
        isShowSeconds(false);
        Map<String, String> params = new HashMap<>();
        params.put("mobileNumber", "" + phoneNew.getText().toString());
        // The reason value tells the SMS endpoint which flow the code is for.
        params.put("reason", "CHANGEMOBILENO");
        params.put("unionId", "");
        params.put("smsType", smsType + "");
        new NR<SMSBean>(new TypeReference<SMSBean>() {
        }) {
            @Override
            public void success(SMSBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                // On success the notice text is chosen by smsType, and the code buttons are
                // swapped for the countdown.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {//成功
                    ll_smstoast.setVisibility(View.VISIBLE);
                    if (smsType == 1) {
                        tv_smstoast.setText(getResources().getString(R.string.smstoast));
                    } else if (smsType == 2) {
                        tv_smstoast.setText(getResources().getString(R.string.phonetoast));
                    }
                    // Message 2 hides the notice again after 2 seconds; it is independent of the
                    // countdown messages.
                    myHandler.sendEmptyMessageDelayed(2, 2000);

                    isShowSeconds(true);
                    // leftTime is reset only after a finished countdown. Example: the previous
                    // countdown ended at 0, so it restarts from 60.
                    if (leftTime == 0) {
                        leftTime = 60;
                    }
                    // Starts the countdown; each message 1 in changeUI schedules the next one.
                    myHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    // A rejected send turns the code buttons back on and shows the server's
                    // message.
                    setVerificationBackground(true);
                    Util.Companion.toastMsg(ChangePhonenumActivity.this, result.getRespMsg() + "");
                }
                Logger.Companion.e("LM", "验证码信息反馈  " + resultStr);
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                // A transport failure restores the code buttons and leaves the countdown hidden.
                setVerificationBackground(true);
                isShowSeconds(false);
                Logger.Companion.e("LM", "tester" + "   this is  nr fail  ");
            }
        }.url(Urls.INSTANCE.getURL_SENDSMSV()).params(params).method(NR.Method.POST).doWork();
    }


    /**
     * 显示倒计时 或 验证码按钮
     */
    public void isShowSeconds(boolean isShow) {
        // The code buttons and the countdown text share a slot, and exactly one of them is
        // visible.
        if (isShow) {
            ll_verification.setVisibility(View.GONE);
            tv_seconds.setVisibility(View.VISIBLE);
        } else {
            ll_verification.setVisibility(View.VISIBLE);
            tv_seconds.setVisibility(View.GONE);
        }
    }


    /**
     * 设置 验证码 TextView背景是否可以点击
     */
    public void setVerificationBackground(boolean boo) {
        // Toggles both code buttons and the divider between them together, using the active color
        // and clickable when true and the grey color and not clickable when false.
        if (boo) {
            tv_smsverification.setTextColor(getResources().getColor(R.color.ppcolour));
            tv_phoneverification.setTextColor(getResources().getColor(R.color.ppcolour));
            vi_line.setBackgroundColor(getResources().getColor(R.color.ppcolour));
            tv_smsverification.setClickable(true);
            tv_phoneverification.setClickable(true);
        } else {
            tv_smsverification.setTextColor(getResources().getColor(R.color.lincolour));
            tv_phoneverification.setTextColor(getResources().getColor(R.color.lincolour));
            vi_line.setBackgroundColor(getResources().getColor(R.color.lincolour));
            tv_smsverification.setClickable(false);
            tv_phoneverification.setClickable(false);
        }
    }

    /**
     * 预请求 修改手机号
     * 获取 Nonce
     */
    private void changePhonePre() {
        // Sends no parameters; the response carries the nonce that changePhone needs, so
        // changePhone runs only after this call succeeds.
        Map<String, String> params = new HashMap<>();
        new NR<RequireBean>(new TypeReference<RequireBean>() {
        }) {
            @Override
            public void success(RequireBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {//成功
                    // Chains the second request, passing the server-issued nonce on.
                    changePhone(result.getNonce());
                } else {
                    Util.Companion.toastMsg(ChangePhonenumActivity.this, result.getRespMsg() + "");
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Util.Companion.toastMsg(ChangePhonenumActivity.this, "修改手机号码失败");
            }
        }.url(Urls.INSTANCE.getURL_PWDREQUIREDCODE()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * 修改手机号
     */

    private void changePhone(String nonce) {
        // Reads the three fields again when the nonce arrives, so edits made between confirm and
        // the response are what gets sent.
        Map<String, String> params = new HashMap<>();
        params.put("newMobileNumber", "" + phoneNew.getText().toString());
        params.put("smsCode", "" + phoneVerCode.getText().toString());
        // The password is not sent as typed; it is combined with the nonce through Util.xor first.
        params.put("password", "" + Util.Companion.xor(loginPwd.getText().toString(), nonce));
        new NR<LoginResultBean>(new TypeReference<LoginResultBean>() {
        }) {
            @Override
            public void success(LoginResultBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);

                // A null result is handled like a network failure and shows the generic failure
                // toast.
                if (result != null) {
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        // Updates the stored user status from the returned login result before
                        // closing.
                        CApplication.setUserStatus(result.getLoginResult());
                        Util.Companion.toastMsg(ChangePhonenumActivity.this, result.getRespMsg() + "");

                        Intent intent = new Intent();
                        intent.putExtra("newPhone", phoneNew.getText().toString());
                        // Result code 2, together with the newPhone extra, tells the calling
                        // activity the number changed.
                        setResult(2, intent);
                        finish();
                    } else {
                        Util.Companion.toastMsg(ChangePhonenumActivity.this, result.getRespMsg() + "");
                    }
                } else {
                    Util.Companion.toastMsg(ChangePhonenumActivity.this, "修改手机号码失败");
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Util.Companion.toastMsg(ChangePhonenumActivity.this, "修改手机号码失败");
            }
        }.url(Urls.INSTANCE.getURL_CHANGEPHONE()).params(params).method(NR.Method.POST).doWork();
    }

    @Override
    protected void onDestroy() {
        // Clearing the weak reference makes any queued countdown or notice messages find null in
        // handleMessage and do nothing.
        if (myHandler != null && myHandler.mActivity != null) {
            myHandler.mActivity.clear();
        }
        super.onDestroy();
    }

    //倒计时 和 获取验证码成功 提示
    private static class MyHandler extends Handler {
        private final WeakReference<ChangePhonenumActivity> mActivity;

        public MyHandler(ChangePhonenumActivity activity) {
            mActivity = new WeakReference<ChangePhonenumActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // get() returns null once the activity is collected or onDestroy has cleared the
            // reference, so late messages are dropped.
            ChangePhonenumActivity activity = mActivity.get();
            if (activity != null) {
                activity.changeUI(msg);
            }
        }
    }

    /**
     * Message 1 is a countdown tick. Example: the first tick after a send takes leftTime from 60
     * to 59 and shows "59s"; the tick that finds 0 shows the code buttons again, about 61 seconds
     * after the send succeeded.
     */
    private void changeUI(Message msg) {
        if (msg.what == 1) {
            if (leftTime > 0) {
                leftTime--;
                tv_seconds.setText(leftTime + "s");
                myHandler.sendEmptyMessageDelayed(1, 1000);
            } else {
                setVerificationBackground(true);
                isShowSeconds(false);
            }
        }
        // Message 2 hides the code-sent notice.
        if (msg.what == 2) {
            ll_smstoast.setVisibility(View.GONE);
        }
    }

    /**
     * Eye-toggle state read by onClick: 1 means masked, 2 means visible.
     */
    int type = 1;
    /**
     * 软键盘变化后调用的方法
     */
    @Override
    public void stateChange(int state) {
        // When the soft keyboard closes, both delete buttons are hidden; when it opens, each one
        // is shown again only if its field has text.
        if (state == 0) {// 软键盘回收状态
            del_pwd_login.setVisibility(View.INVISIBLE);
            del_phone_new.setVisibility(View.INVISIBLE);
        } else if (state == 1) {// 软键盘弹出状态
            if (!Util.Companion.isEmpty(loginPwd.getText().toString()) && del_pwd_login.getVisibility() != View.VISIBLE)
                del_pwd_login.setVisibility(View.VISIBLE);
            if (!Util.Companion.isEmpty(phoneNew.getText().toString()) && del_phone_new.getVisibility() != View.VISIBLE)
                del_phone_new.setVisibility(View.VISIBLE);
        }
    }
}
