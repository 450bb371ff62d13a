/*
 * Shows the app's about page, with a version line and two actions: checking for updates and
 * opening the user agreement. initView binds the views and registers this activity as the click
 * listener. initData fills in the version text. onClick sends each tap either to CheckUpdateUtil
 * or to openAppRule. openAppRule fetches the agreement text on a worker thread and passes it to
 * AgreementActivity in an Intent.
 */
package com.lanbezo.cinema.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.HttpUtils;
import com.lanbezo.cinema.util.CheckUpdateUtil;
import com.lanbezo.cinema.util.Util;

/**
 * 关于
 *
 */
public class RelateAppActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView back;
	private TextView title;
	
	private TextView versionInfo;
	private View  checkUpdate;
	private View  protocal;
	
	@Override
	public int getContentView() {
		return R.layout.layout_activity_relate_app;
	}

	@Override
	public void initData() {
		// The version name from Util is inserted after the "v" prefix. This needs versionInfo to
		// have been bound in initView first, or it throws a NullPointerException.
		versionInfo.setText(String.format("当前版本v%s", Util.getCurrentVersionName()));
	}

	@Override
	public void initView() {
		
		back=(ImageView)getView(R.id.iv_page_back);
		title=(TextView)getView(R.id.tv_page_title);
		
		versionInfo=(TextView)getView(R.id.tv_relate_app_version);
		checkUpdate=(View)getView(R.id.tv_relate_app_checkupdate);
		protocal=(View)getView(R.id.tv_relate_app_rule);
		
		// The title and back icon are switched to the white variants used on this page's header.
		title.setText("关于  超级电影院");
		title.setTextColor(getResources().getColor(R.color.white));
		back.setImageResource(R.mipmap.back_white_btn);
		
		back.setOnClickListener(this);
		protocal.setOnClickListener(this);
		checkUpdate.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the three views given this listener in initView reach this switch, so any other id
		// does nothing.
		switch (v.getId()) {
		case R.id.iv_page_back:
			finish();
			break;
		case R.id.tv_relate_app_checkupdate:
			// Connectivity is checked first, so no update check starts while offline; the user
			// sees the net_error toast instead.
			if (Util.isNetAvaliable(RelateAppActivity.this)) {
				CheckUpdateUtil.getInstance(RelateAppActivity.this).checkUpdate(true);
			} else {
				Util.toastMsg(RelateAppActivity.this, R.string.net_error);
			}
			break;
		case R.id.tv_relate_app_rule:
			openAppRule();
			break;
		}
	}
	
	private void openAppRule(){
		// The loading indicator is shown on the calling thread, and the HTTP request then runs on
		// a new Thread so the network call stays off the UI thread.
		Loading.show(this, "加载数据...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Loading.close();
				String msg = HttpUtils.doGet("http://a.cinema-app.example:10080/user/license", null);
				Intent intent = new Intent(RelateAppActivity.this, AgreementActivity.class);
				// The response body goes unchanged into the "content" extra, which is what
				// AgreementActivity receives.
				intent.putExtra("content", msg);
				startActivity(intent);
			}
		}).start();
	}
}
