/*
 * Lets the user change the password in two network steps: require posts for a nonce and, on
 * SUCCESS, changePassword sends the old and new passwords, each run through Util.Companion.xor
 * with that nonce as key. The confirm button stays greyed and unclickable until both fields have
 * text, which the two BaseTextWatchers track along with each field's clear button. checkConditions
 * must pass before require runs, and a successful change stores the returned login result in
 * CApplication and closes the screen. The keyboard listener hides both clear buttons at state 0
 * and brings them back for non-empty fields at state 1.
 */
package com.lanbezo.cinema.activity;

import android.view.View;
import android.widget.EditText;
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
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.FrameLayoutView;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener, FrameLayoutView.KeyBordStateListener {

    private View back;
    private TextView title;
    private TextView save;
    private EditText Oldpwd;
    private EditText Newpwd;
    private View del_pwd_old;
    private View del_pwd_new;
    private FrameLayoutView changepwd_fl;
    int type = 1;

    @Override
    public int getContentView() {
        return R.layout.layout_change_password;
    }

    @Override
    public void initView() {
        back = getView(R.id.iv_back);
        title = (TextView) getView(R.id.tv_title);
        save = (TextView) getView(R.id.bt_save);
        // Starts in the disabled colours; the watchers switch the text to ppcolour once both
        // fields have text.
        save.setBackgroundColor(getResources().getColor(R.color.whcolour));
        save.setTextColor(getResources().getColor(R.color.lincolour));
        save.setText(R.string.confirm);
        Oldpwd = (EditText) getView(R.id.change_pwd_old);
        Newpwd = (EditText) getView(R.id.change_pwd_new);
        del_pwd_old = getView(R.id.del_pwd_old);
        del_pwd_new = getView(R.id.del_pwd_new);
        changepwd_fl = (FrameLayoutView) getView(R.id.changepwd_fl);
        save.setOnClickListener(this);
        back.setOnClickListener(this);
        Oldpwd.setOnClickListener(this);
        Newpwd.setOnClickListener(this);
        del_pwd_old.setOnClickListener(this);
        del_pwd_new.setOnClickListener(this);
        changepwd_fl.setKeyBordStateListener(this);
        title.setText("修改密码");

        // Must come after setOnClickListener above, which makes the view clickable again, so save
        // ignores clicks until both fields have text.
        save.setClickable(false);

        // The watcher gets a 12-character limit and the message to show when it is exceeded; its
        // hasContent callback drives the clear button and the save state.
        Oldpwd.addTextChangedListener(new BaseTextWatcher(Oldpwd, 12, "密码不能超过12位", new BaseTextWatcher.HasContentListener() {
            @Override
            public void hasContent(boolean hasContent) {
                if (hasContent) {
                    del_pwd_old.setVisibility(View.VISIBLE);
                    // Save is enabled only when both fields are non-empty, e.g. typing into the
                    // old field while the new one is empty shows the clear button but keeps save
                    // disabled; emptying either field disables save at once.
                    if (Oldpwd.getText().length() > 0 && Newpwd.getText().length() > 0) {
                        save.setTextColor(getResources().getColor(R.color.ppcolour));
                        save.setClickable(true);
                    }
                } else {
                    del_pwd_old.setVisibility(View.GONE);
                    save.setTextColor(getResources().getColor(R.color.lincolour));
                    save.setClickable(false);
                }
            }
        }));

        // Same rules as the old-password watcher with the fields swapped.
        Newpwd.addTextChangedListener(new BaseTextWatcher(Newpwd, 12, "密码不能超过12位", new BaseTextWatcher.HasContentListener() {
            @Override
            public void hasContent(boolean hasContent) {
                if (hasContent) {
                    del_pwd_new.setVisibility(View.VISIBLE);
                    if (Newpwd.getText().length() > 0 && Oldpwd.getText().length() > 0) {
                        save.setTextColor(getResources().getColor(R.color.ppcolour));
                        save.setClickable(true);
                    }
                } else {
                    del_pwd_new.setVisibility(View.GONE);
                    save.setTextColor(getResources().getColor(R.color.lincolour));
                    save.setClickable(false);
                }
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
            case R.id.bt_save:
                // require is sent only when every local check passes, and each failing check shows
                // its own toast.
                if (checkConditions()) {
                    require();
                }

                break;
            case R.id.iv_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.del_pwd_old:
                Oldpwd.setText("");
                break;
            case R.id.del_pwd_new:
                Newpwd.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order (network, old length, new length, surrounding spaces, special
     * characters) and stop at the first failure; the 12-character upper bound is left to the text
     * watchers. For example, a new password " abc123" passes the length check at 7 characters but
     * fails on its leading space.
     */
    private boolean checkConditions() {
        String oldpwds = Oldpwd.getText().toString();
        String newpwds = Newpwd.getText().toString();
        if (!Util.Companion.isNetAvaliable(this)) {
            Util.Companion.toastMsg(this, R.string.net_error);
            return false;
        }

        // The old password only has to be at least 6 characters long and is not checked for spaces
        // or special characters.
        if (Util.Companion.isEmpty(oldpwds) || oldpwds.length() < 6) {
            Util.Companion.toastMsg(this, R.string.input_right_password);
            return false;
        }

        if (Util.Companion.isEmpty(newpwds) || newpwds.length() < 6) {
            Util.Companion.toastMsg(this, "新密码长度需要为6—12位");
            return false;
        }

        // Only leading and trailing spaces are rejected here; inner characters are left to
        // Util.Companion.isSpecialChar.
        if (newpwds.startsWith(" ") || newpwds.endsWith(" ")) {
            Util.Companion.toastMsg(this, "您的密码格式有误，请输入6-12位有效密码");
            return false;
        }

        if (Util.Companion.isSpecialChar(newpwds)) {
            Util.Companion.toastMsg(this, "新密码仅支持英文、数字及其组合");
            return false;
        }
        return true;
    }

    /**
     * 请求修改密码
     */
    private void require() {
        Map<String, String> params = new HashMap<>();
        params.put("mobileNumber", "");

        NR<RequireBean> nr = new NR<RequireBean>(new TypeReference<RequireBean>() {}) {

            @Override
            public void success(RequireBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                // The nonce becomes the key for changePassword straight away, so the two requests
                // always run in this order; on any other status, or in fail, nothing more is sent
                // and no message is shown.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    String nonce = result.getNonce();

                    changePassword(nonce);
                }
                // the response carries the nonce used to encode the passwords, so only the status is logged
                Logger.Companion.e("LM", "requer返回数据  " + result.getRespStatus());
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
            }
        };
        nr.url(Urls.INSTANCE.getURL_PWDREQUIREDCODE()).method(NR.Method.POST).params(params).doWork();
    }

    /**
     * 修改密码
     */
    private void changePassword(String key) {
        Map<String, String> params = new HashMap<>();
        // key is always the nonce from require's success branch, the only caller, and the same key
        // encodes both fields.
        params.put("oldPassword", Util.Companion.xor(Oldpwd.getText().toString(), key));
        params.put("newPassword", Util.Companion.xor(Newpwd.getText().toString(), key));
        NR<LoginResultBean> nr = new NR<LoginResultBean>(new TypeReference<LoginResultBean>() {}) {

            @Override
            public void success(LoginResultBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                boolean isSuccess = false;
                // The login result is stored in CApplication only on SUCCESS, but the server's
                // respMsg is shown as a toast in either case, and the screen closes only after a
                // success.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    isSuccess = true;
                    CApplication.setUserStatus(result.getLoginResult());
                }

                Util.Companion.toastMsg(ChangePasswordActivity.this, result.getRespMsg());
                if (isSuccess) {
                    finish();
                }

            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
            }
        };
        nr.url(Urls.INSTANCE.getURL_CHANGEPASSWORD()).params(params).method(NR.Method.POST).doWork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 监听软键盘状态
     */
    @Override
    public void stateChange(int state) {
        // State 0 hides both clear buttons as INVISIBLE, keeping their space in the layout; state
        // 1 shows each one only if its field has text, and any other state changes nothing.
        if (state == 0) {
            del_pwd_old.setVisibility(View.INVISIBLE);
            del_pwd_new.setVisibility(View.INVISIBLE);
        } else if (state == 1) {
            if (!Util.Companion.isEmpty(Oldpwd.getText().toString()) && del_pwd_old.getVisibility() != View.VISIBLE) {
                del_pwd_old.setVisibility(View.VISIBLE);
            }
            if (!Util.Companion.isEmpty(Newpwd.getText().toString()) && del_pwd_new.getVisibility() != View.VISIBLE) {
                del_pwd_new.setVisibility(View.VISIBLE);
            }
        }
    }
}
