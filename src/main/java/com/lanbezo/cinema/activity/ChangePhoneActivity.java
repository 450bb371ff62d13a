/*
 * Changes the account's phone number in three network steps: an SMS code request, a nonce request,
 * and the change itself. Tapping the code button checks the network and the number, and on SUCCESS
 * disables the button and starts a 60-second countdown driven by mHandler. Confirm runs
 * checkConditions, then changePhonePre fetches a nonce and on success calls changePhone, which
 * sends the new number, the SMS code, and the password combined with the nonce through Util.xor.
 * changePhonePre leaves Loading open on success so changePhone can show its own message, and every
 * failure path closes it.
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
import com.lanbezo.cinema.model.RequireBean;
import com.lanbezo.cinema.model.SMSBean;
import com.lanbezo.cinema.util.Util;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    private Button getCode;
    private ImageView back;
    private TextView title;
    private Button confirm;
    private EditText phone;
    private EditText code;
    private EditText pwd;
    private Button deleteChangePhone;
    private Button deleteChangePwd;
    /**
     * Seconds left on the code button; it counts down from 60 and is set back to 60 once it
     * reaches 0.
     */
    private int leftTime = 60;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        back = getView(R.id.iv_page_back);
        title = getView(R.id.tv_page_title);
        confirm = getView(R.id.btn_changephone_confirm);
        deleteChangePhone = getView(R.id.btn_delete_changephone);
        getCode = getView(R.id.btn_send_changephone_code);
        deleteChangePwd = getView(R.id.btn_del_changephone_pwd);
        phone = getView(R.id.et_input_changphone);
        code = getView(R.id.et_input_changphone_code);
        pwd = getView(R.id.et_input_changephone_pwd);
        title.setText("更换手机号码");
        initListener();
    }

    private void initListener() {
        back.setOnClickListener(this);
        getCode.setOnClickListener(this);
        deleteChangePhone.setOnClickListener(this);
        deleteChangePwd.setOnClickListener(this);
        code.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // Each watcher gets its field, a number (11 for the phone, 12 for the password, 4 for the
        // code) and a hint message; hasContent shows the matching clear button while the field has
        // text, and INVISIBLE keeps the button's space in the layout.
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
        // The code field has no clear button, so its hasContent callback does nothing.
        code.addTextChangedListener(new BaseTextWatcher(code, 4, getString(R.string.input_right_vertification), new BaseTextWatcher.HasContentListener() {
            @Override
            public void hasContent(boolean has) {

            }
        }));
    }


    @Override
    public int getContentView() {
        return R.layout.layout_activity_change_phone;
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
                // The SMS request is sent only when there is network and Util.isMobile accepts the
                // number.
                if (Util.isNetAvaliable(this)) {
                    if (Util.isMobile(phone.getText().toString())) {
                        sendRegistSms();
                    }
                } else {
                    Util.toastMsg(this, R.string.net_error);
                }
                break;
            case R.id.btn_del_changephone_pwd:
                pwd.setText("");
                break;
            case R.id.btn_changephone_confirm:
                if (checkConditions()) {
                    changePhonePre();
                }
                break;
        }
    }

    /**
     * Checks network, then the phone, then a code of at least 4 characters, then a password of at
     * least 6, and shows a toast only for the first failure. For example, a valid phone with code
     * "12" shows input_right_vertification, and the password is never checked.
     */
    private boolean checkConditions(){
        boolean valid = false;
        String phoneNumber = phone.getText().toString();
        String codeNumbber = code.getText().toString();
        String loginPwd = pwd.getText().toString();
        if (!Util.isNetAvaliable(this)) {
            Util.toastMsg(this, R.string.net_error);
        } else if (Util.isEmpty(phoneNumber) || !Util.isMobile(phoneNumber)) {
            Util.toastMsg(this, R.string.input_right_phone);
        } else if (Util.isEmpty(codeNumbber) || codeNumbber.length() < 4) {
            Util.toastMsg(this, R.string.input_right_vertification);
        } else if (Util.isEmpty(loginPwd) || loginPwd.length() < 6) {
            Util.toastMsg(this, R.string.input_right_password);
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Each message 1 lowers leftTime by one, shows it on the button and posts itself again after
     * 1000 ms. Starting from 60, the button shows 59s down to 0s, and about 61 seconds after the
     * first post the next message finds 0, resets leftTime and re-enables the button.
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
                    leftTime = 60;
                    getCode.setEnabled(true);
                    getCode.setText("获取");
                }
            }
        }
    };

    /**
     * Requests an SMS with reason CHANGEMOBILENO; the countdown starts only on SUCCESS, but the
     * server's message is shown as a toast either way.
     */
    private void sendRegistSms() {
        Loading.show(this, getString(R.string.get_coding_message));
        Map<String, String> params = new HashMap<String, String>();
        params.put("mobile_no", "" + phone.getText().toString());
        params.put("reason", "CHANGEMOBILENO");
        params.put("unionId", "");
        new NR<SMSBean>(new TypeReference<SMSBean>() {
        }) {

            @Override
            public void success(SMSBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    // The button stays disabled so the countdown owns it until mHandler re-enables
                    // it.
                    getCode.setEnabled(false);
                    //开启定时器
                    mHandler.sendEmptyMessageDelayed(1, 1000);
                }
                Util.toastMsg(ChangePhoneActivity.this, "" + result.getRespMsg());
                Logger.e("LM", "验证码信息反馈  " + resultStr);
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Logger.e("LM", "dev   this is  nr fail  ");
            }
        }.url("http://account.cinema-app.example:10080/api/account/sendSms").params(params).method(NR.Method.POST).doWork();
    }


    /**
     * Posts an empty parameter map to get a nonce. On SUCCESS the nonce goes to changePhone
     * without closing Loading; any other status closes Loading and shows the server's message.
     */
    private void changePhonePre() {
        Loading.show(this, getString(R.string.logining_message));
        Map<String, String> params = new HashMap<String, String>();
        new NR<RequireBean>(new TypeReference<RequireBean>() {
        }) {

            @Override
            public void success(RequireBean result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    //获取密码随机码成功
                    changePhone(result.getNonce());
                } else {
                    Loading.close();
                    Util.toastMsg(ChangePhoneActivity.this, "" + result.getRespMsg());
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Util.toastMsg(ChangePhoneActivity.this,"修改手机号码失败");
                Loading.close();
            }
        }.url("http://account.cinema-app.example:10080/api/account/passwordRequireCode").params(params).method(NR.Method.POST).doWork();

    }

    /**
     * 更换手机号码
     */
    private void changePhone(String noce) {
        // Sends the new number, the SMS code, the password combined with the nonce by Util.xor,
        // and the nonce itself. Any non-null reply shows its message whatever the status; a null
        // reply or a failure shows a fixed failure text.
        Loading.show(this,getString(R.string.changing_phone));
        Map<String, String> params = new HashMap<String, String>();
        params.put("newMobileNumber", "" + phone.getText().toString());
        params.put("smsCode", "" + code.getText().toString());
        params.put("password", "" + Util.xor(pwd.getText().toString(), noce));
        params.put("passwordRandomCode", "" + noce);
        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {

            @Override
            public void success(NRResult result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result != null) {
                    Util.toastMsg(ChangePhoneActivity.this, ""+result.getRespMsg());
                } else {
                    Util.toastMsg(ChangePhoneActivity.this, "修改手机号码失败");
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Util.toastMsg(ChangePhoneActivity.this,"修改手机号码失败");
                Loading.close();
            }
        }.url("http://account.cinema-app.example:10080/api/account/changeMobileNumber").params(params).method(NR.Method.POST).doWork();
    }


}
