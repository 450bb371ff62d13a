/*
 * Lets the user edit a nickname, prefilled from the "changeNick" extra or, failing that, from
 * "mobile", and returns the result with result code 5. A TextWatcher keeps the clear button, the
 * save button's clickability and colour, and a character counter in step with the trimmed text.
 * Save refuses empty input and text longer than 11 characters. Back and clear are handled in the
 * same onClick.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;

/**
 * 修改昵称界面
 */
public class ModifyNicknameActivity extends BaseActivity implements View.OnClickListener{


    private TextView title;
    private EditText changeNick;
    private TextView bt_save;
    private View back;
    private LinearLayout llSettingBack;
    private View setting_del;
    private TextView tv_zinum;
    @Override
    public int getContentView() {
        return R.layout.layout_modify_nickname;
    }

    @Override
    public void initView() {
        bt_save = (TextView) getView(R.id.bt_save);
        // The starting look is a whcolour background with lincolour text; the watcher and initData
        // later switch the text to ppcolour when saving is allowed.
        bt_save.setBackgroundColor(getResources().getColor(R.color.whcolour));
        bt_save.setTextColor(getResources().getColor(R.color.lincolour));
        bt_save.setText(R.string.confirm);
        title = (TextView) getView(R.id.tv_title);
        changeNick= (EditText) getView(R.id.change_nick);
        back=getView(R.id.iv_back);
        setting_del=getView(R.id.setting_del);
        tv_zinum= (TextView) getView(R.id.tv_zinum);

        bt_save.setOnClickListener(this);
        back.setOnClickListener(this);
        setting_del.setOnClickListener(this);

        title.setText("修改昵称");

        changeNick.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp=s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Everything here uses the trimmed text. For example, "  ab " counts as 2, shows
                // the clear button and makes save clickable in ppcolour.
                String re = changeNick.getText().toString().trim();
                if (re.length() > 0) {
                    setting_del.setVisibility(View.VISIBLE);
                    bt_save.setClickable(true);
                    bt_save.setTextColor(getResources().getColor(R.color.ppcolour));
                } else {
                    setting_del.setVisibility(View.GONE);
                    bt_save.setTextColor(getResources().getColor(R.color.lincolour));
                    bt_save.setClickable(false);
                }
                tv_zinum.setText(re.length()+"");
                // The counter turns rdcolour only above 11 characters; at exactly 11 it stays
                // drcolour, matching the save limit.
                if (re.length() > 11) {
                    tv_zinum.setTextColor(getResources().getColor(R.color.rdcolour));
                } else {
                    tv_zinum.setTextColor(getResources().getColor(R.color.drcolour));
                }
            }
        });
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String phone = intent.getStringExtra("mobile");
        String ch = intent.getStringExtra("changeNick");
        // A non-empty changeNick wins; the phone number is used only when changeNick is empty or
        // absent.
        if(!Util.Companion.isEmpty(ch)){
            changeNick.setText(ch);
            // setText already ran the watcher with the trimmed length; this line then writes the
            // untrimmed length over it.
            tv_zinum.setText(ch.length()+"");
            changeNick.setSelection(changeNick.getText().length());
            setting_del.setVisibility(View.VISIBLE);
            bt_save.setClickable(true);
            bt_save.setTextColor(getResources().getColor(R.color.ppcolour));
        }else if(!Util.Companion.isEmpty(phone)) {
            changeNick.setText(phone);
            tv_zinum.setText(phone.length()+ "");
            changeNick.setSelection(changeNick.getText().length());
            setting_del.setVisibility(View.VISIBLE);
            // setText just made save clickable through the watcher. Setting it false afterwards
            // leaves a phone prefill unsavable until the user edits the text.
            bt_save.setClickable(false);
            bt_save.setTextColor(getResources().getColor(R.color.lincolour));
        }
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                String name  = changeNick.getText().toString().trim();
                if(Util.Companion.isEmpty(name)){
                    Util.Companion.toastMessage(this, "昵称不能为空");
                }else {
                    // The limit is measured on the untrimmed text while name is trimmed. For
                    // example, 10 letters plus two trailing spaces give a length of 12 and are
                    // refused.
                    if(changeNick.getText().toString().length() <= 11){
                        // An unchanged name returns code 5 with null data; a changed one returns
                        // an intent carrying it under "changeNick". The caller can tell the two
                        // cases apart by the data.
                        if (name.equals(getIntent().getStringExtra("changeNick"))){
                            setResult(5, null);
                        }else {
                            Intent intent = new Intent();
                            intent.putExtra("changeNick", name);
                            setResult(5, intent);
                        }
                        finish();
                    }else {
                        Util.Companion.toastMsg(this,"别写啦!写太多装不下了!");
                    }
                }
                break;
            case R.id.iv_back:
                finish();
                // Only the back path sets a slide-to-right exit; the save path finishes with the
                // default transition.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.setting_del:
                // Clearing runs the watcher, which hides this button, turns save unclickable and
                // resets the counter to 0.
                changeNick.setText("");
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
