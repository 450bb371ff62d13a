/*
 * Shows the settings menu, which opens the profile, password, phone, about and logout actions. The
 * activity adds itself to CApplication's page collection in initView and removes itself in
 * onDestroy. Logout runs in steps: exit shows a confirmation dialog, and confirming checks
 * connectivity before confirmExit posts the logout request. When the response header status is
 * 200, confirmExit clears SM, calls clearPage on CApplication's page collection and starts
 * LoginActivity.
 */
package com.lanbezo.cinema.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.SM;
import com.lanbezo.cinema.common.CustomDialog;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NROldResult;
import com.lanbezo.cinema.model.UserBean;
import com.lanbezo.cinema.util.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener{

	private ImageView back;
	private TextView title;
	
	private LinearLayout info;
	private LinearLayout resetpwd;
	private LinearLayout changephone;
	private LinearLayout relate;
	private Button		 exitapp; 
	
	@Override
	public void initData() {
	}

	@Override
	public void initView() {
		
		// Pairs with popPage in onDestroy. confirmExit calls clearPage on this same collection
		// after a successful logout.
		CApplication.getInstance().putPage(this);
		
		back=(ImageView)getView(R.id.iv_page_back);
		title=(TextView)getView(R.id.tv_page_title);
		exitapp=(Button)getView(R.id.btn_setting_exitapp);
		
		info=(LinearLayout)getView(R.id.ll_setting_info);
		resetpwd=(LinearLayout)getView(R.id.ll_setting_resetpwd);
		changephone=(LinearLayout)getView(R.id.ll_setting_changephone);
		relate=(LinearLayout)getView(R.id.ll_setting_relate);
		
		title.setText("设置");
		
		initListener();
	}
	
	private void initListener(){
		back.setOnClickListener(this);
		
		exitapp.setOnClickListener(this);
		
		info.setOnClickListener(this);
		resetpwd.setOnClickListener(this);
		changephone.setOnClickListener(this);
		relate.setOnClickListener(this);
	}
	
	@Override
	public int getContentView() {
		return R.layout.layout_activity_settings;
	}
	
	@Override
	public void onClick(View v) {
		// Each row starts its own screen on top of Settings; only the back icon finishes this
		// activity.
		switch (v.getId()) {
		case R.id.iv_page_back:
			finish();
			break;
		case R.id.ll_setting_info:
			startActivity(new Intent(SettingsActivity.this, ChangePersonalInfoActivity.class));
			break;
		case R.id.ll_setting_resetpwd:
			startActivity(new Intent(SettingsActivity.this, ChangePasswordActivity.class));
			break;
		case R.id.ll_setting_changephone:
			startActivity(new Intent(SettingsActivity.this, ChangePhoneActivity.class));
			break;
		case R.id.ll_setting_relate:
			startActivity(new Intent(SettingsActivity.this, RelateAppActivity.class));
			break;
		case R.id.btn_setting_exitapp:
			exit();
			break;
		}
	}
	
	
	private void exit() {
		CustomDialog.Builder builder = new CustomDialog.Builder(SettingsActivity.this);
		builder.setMessage("确定退出应用程序?");
		builder.setTitle("");
		// The dialog is dismissed before the network check. When offline, only a toast appears and
		// no logout request is sent.
		builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,	int which) {
				dialog.dismiss();
				if (Util.isNetAvaliable(SettingsActivity.this)) {
					confirmExit();
				} else {
					Util.toastMsg(SettingsActivity.this, R.string.net_error);
				}
			}
		});
		builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,	int which) {
				dialog.dismiss();
			}
		});
		CustomDialog dialog= builder.create();
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		// Full display width, content height and bottom gravity make the dialog a strip along the
		// bottom edge of the screen.
		layoutParams.width = display.getWidth();
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.BOTTOM;
		dialog.getWindow().setAttributes(layoutParams);
		// A transparent background removes the window's default frame around the dialog's own
		// layout.
		dialog.getWindow().setBackgroundDrawable(	new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}
	
	/*
	 * 确定退出应用
	 */
	private void confirmExit(){
		// The logout request carries no parameters.
		Map<String, String> params=new HashMap<>();
		new NR<NROldResult<UserBean>>(new TypeReference<NROldResult<UserBean>>() {}){

			@Override
			public void success(NROldResult<UserBean> result,String resultStr, int requestCode) {
				super.success(result, resultStr, requestCode);
				Logger.e("LM","退出程序返回数据  "+resultStr);
				// When Util.isEmpty treats the parsed result as empty, a fixed "logout failed"
				// toast is shown and the user stays on this screen.
				if (!Util.isEmpty(result)) {
					// Only status 200 clears SM and the page collection and opens LoginActivity.
					// The header message is shown as a toast for every non-empty result, so a
					// refused logout still shows the server's text.
					if (result.getH().getStatus()==200) {
						SM.clear();
						CApplication.getInstance().clearPage();
						SettingsActivity.this.startActivity(new Intent(SettingsActivity.this, LoginActivity.class));
					}
					Util.toastMsg(SettingsActivity.this, result.getH().getMsg()+"");
				}else {
					Util.toastMsg(SettingsActivity.this, "登出失败,请稍后重试");
				}
			}
			
			@Override
			public void fail(String resultStr, int requestCode) {
				super.fail(resultStr, requestCode);
				// A transport failure shows the raw response text after the failure prefix.
				Util.toastMsg(SettingsActivity.this, "登出失败 "+resultStr);
			}
		}.url("http://a.cinema-app.example:10080/account/logout")
		.params(params)
		.method(NR.Method.POST)
		.doWork();
	}
	
	@Override
	protected void onDestroy() {
		// Removes this activity from CApplication's page collection before BaseActivity's teardown
		// runs.
		CApplication.getInstance().popPage(this);
		super.onDestroy();
	}

}
