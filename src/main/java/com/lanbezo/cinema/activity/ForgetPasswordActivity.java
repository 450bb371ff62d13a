/*
 * Resets an account password in two steps. The first is a code request that posts the phone number
 * with reason RESETPASSWD; the second is a confirm that posts the phone, the SMS code and the
 * password. getContentView supplies the layout, initView wires the views, and initData does
 * nothing. After a successful code request the button is disabled while mHandler counts down once
 * per second before re-enabling it. Confirm runs checkConditions first, then sends the password
 * combined with the entered code through Util.xor, and closes the page on success.
 */
package com.lanbezo.cinema.Activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.listener.BaseTextWatcher;
import com.lanbezo.cinema.model.SMSBean;
import com.lanbezo.cinema.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView back;
    private Button confirm;
    private Button deleteChangePhone;
    private Button getCode;
    private Button deleteChangePwd;
    private EditText phone;
    private EditText code;
    private EditText pwd;
    private TextView title;

    /**
     * Seconds left on the code button; reset to 60 on every successful code request.
     */
    private int leftTime = 60;

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        back = (ImageView) getView(R.id.iv_page_back);
        title = (TextView) getView(R.id.tv_page_title);
        confirm = (Button) getView(R.id.btn_changephone_confirm);
        deleteChangePhone = (Button) getView(R.id.btn_delete_changephone);
        getCode = (Button) getView(R.id.btn_send_changephone_code);
        deleteChangePwd = (Button) getView(R.id.btn_del_changephone_pwd);
        phone = (EditText) getView(R.id.et_input_changphone);
        code = (EditText) getView(R.id.et_input_changphone_code);
        pwd = (EditText) getView(R.id.et_input_changephone_pwd);

        title.setText("找回密码");

        initListener();
    }

    private void initListener() {
        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        deleteChangePhone.setOnClickListener(this);
        deleteChangePwd.setOnClickListener(this);
        // Clicks on the code field reach onClick but match no case there.
        code.setOnClickListener(this);
        confirm.setOnClickListener(this);

        // Each watcher gets its field, a number and an error message. The callback shows the clear
        // button only while the field has text, and INVISIBLE keeps the button's space in the
        // layout.
        phone.addTextChangedListener(new BaseTextWatcher(phone, 11, getString(R.string.input_right_phone), new BaseTextWatcher.HasContentListener() {
            @Override
            public void hasContent(boolean has) {

                if (has) {
                    deleteChangePhone.setVisibility(View.VISIBLE);
                } else {

                    deleteChangePhone.setVisibility(View.INVISIBLE);
                }

            }
        }));

        pwd.addTextChangedListener(new BaseTextWatcher(pwd, 12, getString(R.string.input_right_password), new BaseTextWatcher.HasContentListener() {
            @Override
            public void hasContent(boolean has) {
                if (has) {
                    deleteChangePwd.setVisibility(View.VISIBLE);
                } else {

                    deleteChangePwd.setVisibility(View.INVISIBLE);
                }
            }
        }));

        // The code field's callback is empty, since that field has no clear button.
        code.addTextChangedListener(new BaseTextWatcher(code, 4, getString(R.string.input_right_vertification), new BaseTextWatcher.HasContentListener() {
            @Override
            public void hasContent(boolean has) {
            }
        }));

    }

    @Override
    public int getContentView() {
        return R.layout.layout_activity_forget_pwd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_page_back:
                finish();
                break;
            case R.id.btn_delete_changephone:
                phone.setText("");
                break;
            case R.id.btn_send_changephone_code:

                // When offline, shows a toast and returns before any request.
                if (!Util.isNetAvaliable(this)) {
                    Util.toastMsg(this, R.string.net_error);
                    return;
                }

                // A number that fails isMobile sends nothing and shows no message here.
                if (Util.isMobile(phone.getText().toString())) {
                    sendRegistSms();
                }

                break;
            case R.id.btn_del_changephone_pwd:
                pwd.setText("");
                break;
            case R.id.btn_changephone_confirm:
                if (checkConditions()) {

                    findPassword(code.getText().toString());
                }
                break;
            default:break;

        }
    }

    /**
     * 检查 重置密码 所需要的条件
     */
    private boolean checkConditions() {

        String phoneNumber = phone.getText().toString();
        String codeNumbber = code.getText().toString();

        String loginPwd = pwd.getText().toString();

        // Checks run in order and stop at the first failure, each with its own toast: network,
        // empty phone, phone format, code shorter than 4, password shorter than 6. Example: a
        // valid phone with code "123" shows the code message, and the password is never checked.
        if (!Util.isNetAvaliable(this)) {
            Util.toastMsg(this, R.string.net_error);
            return false;
        }

        if (Util.isEmpty(phoneNumber)) {
            Util.toastMsg(this, R.string.input_number);
            return false;
        }

        if (!Util.isMobile(phoneNumber)) {
            Util.toastMsg(this, R.string.input_right_phone);
            return false;
        }

        if (Util.isEmpty(codeNumbber) || codeNumbber.length() < 4) {
            Util.toastMsg(this, R.string.input_right_vertification);
            return false;
        }

        if (Util.isEmpty(loginPwd) || loginPwd.length() < 6) {
            Util.toastMsg(this, R.string.input_right_password);
            return false;
        }

        return true;
    }

    /**
     * 发送重置密码的短信验证码
     */
    private void sendRegistSms() {
        Loading.show(ForgetPasswordActivity.this, getString(R.string.get_coding_message));

        Map<String, String> params = new HashMap<>();
        params.put("mobile_no", phone.getText().toString() + "");
        params.put("reason", "RESETPASSWD");
        params.put("unionId", "");

        new NR<SMSBean>(new TypeReference<SMSBean>() {
        }) {

            @Override
            public void success(SMSBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // Only SUCCESS starts the countdown, but the server's message is shown for every
                // response.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {

                    getCode.setEnabled(false);
                    leftTime = 60;
                    // Trace: the first tick at 1 s shows "59s". The tick that takes leftTime from
                    // 1 to 0 shows "0s". The next tick finds 0, re-enables the button and restores
                    // "获取", about 61 s after the response.
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                }

                Util.toastMsg(ForgetPasswordActivity.this, result.getRespMsg() + "");
                Logger.e("LM", "验证码信息反馈  " + resultStr);
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Logger.e("LM", "dev   this is  nr fail  ");
            }

        }.url("http://api.example:10080/api/account/sendSms").params(params).method(NR.Method.POST).doWork();

    }

    /**
     * Each tick reposts itself one second later until leftTime reaches 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (leftTime > 0) {
                    leftTime--;
                    getCode.setText(leftTime + "s");
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                } else {
                    getCode.setEnabled(true);
                    getCode.setText("获取");
                }
            }
        }
    };

    /**
     * 找回密码
     */
    private void findPassword(String noce) {

        // noce is the code the user typed, which is also sent unchanged as smsCode.
        Loading.show(this,getString(R.string.changing_phone));

        Map<String, String> params = new HashMap<>();

        params.put("mobileno", phone.getText().toString() + "");
        // The password is not sent as typed; Util.xor combines it with the SMS code first.
        params.put("password", Util.xor(pwd.getText().toString(), noce) + "");
        params.put("smsCode", code.getText().toString() + "");

        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {

            @Override
            public void success(NRResult result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // A null result or any status other than SUCCESS gives a generic failure toast and
                // leaves the page open for another try.
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    Util.toastMsg(ForgetPasswordActivity.this, result.getRespMsg() + "");
                    finish();
                } else {
                    Util.toastMsg(ForgetPasswordActivity.this, "找回密码失败");
                }

            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                // A network failure shows the same failure toast and keeps the page open.
                Util.toastMsg(ForgetPasswordActivity.this, "找回密码失败");

                Loading.close();
            }
        }.url("https://api.example:10080/api/account/resetPassword").params(params).method(NR.Method.POST).doWork();


    }

}
