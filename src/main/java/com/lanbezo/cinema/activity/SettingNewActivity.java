/*
 * Shows the settings screen: the avatar, the Glide cache size and the app version, rows that open
 * profile editing, feedback and about pages, and a logout button. initView binds the views and
 * routes every click to onClick. initData then fills in the avatar and cache size, and hides
 * logout when the passport type is 1. Cache clearing goes through a confirm popup and then
 * showDialog, where a two-step Handler message chain updates and then dismisses a full-screen
 * progress dialog. Logout goes through a confirm popup, a network check and confirmExit, which
 * posts to the logout URL and finishes this screen with result code 5.
 */
package com.lanbezo.cinema.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.SM;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.LoginResultBean;
import com.lanbezo.cinema.service.GeTuiIntentService;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.GlideCacheUtil;
import com.lanbezo.cinema.util.ImageUtil;
import com.lanbezo.cinema.util.PageNavigatorUtil;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.CircleImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置界面
 */
public class SettingNewActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;// 返回按钮
    private TextView title;// 标题
    private CircleImageView head;// 头像
    private TextView cache_data;// 缓存大小
    private TextView the_version_number;// 当前版本号
    private RelativeLayout person_setting;// 个人资料设置
    private RelativeLayout clear_cache;// 清除缓存
    private RelativeLayout feed_back;// 意见反馈
    private RelativeLayout about;// 关于我们
    private Button bt_edit_login;// 退出登录
    private Dialog alertDialog;
    private ProgressBar loading;
    private TextView tv_view;
    private String touxiang;

    /**
     * Drives the cache-clearing dialog. Message 1 arrives 2000 ms after showDialog starts
     * clearing; it shows the done state and queues message 2 another 2000 ms later. Any other
     * message dismisses the dialog, so the dialog stays up for about 4 s in total. The no-argument
     * Handler runs on the looper of the thread that builds the activity.
     */
    private Handler mHandlers = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (loading != null) {
                    // 显示为刷新成功信息
                    loading.setIndeterminateDrawable(null);
                    loading.setBackgroundResource(R.drawable.clean_up_btn);
                    tv_view.setText("清理成功");
                    // The cache size is read again after clearing, so the row shows the size that
                    // is left instead of the old figure.
                    cache_data.setText(GlideCacheUtil.getCacheSize(SettingNewActivity.this));
                }
                mHandlers.sendEmptyMessageDelayed(2, 2000);
                // 提示清理缓存完毕
            } else {
                if (alertDialog != null) {
                    alertDialog.dismiss(); // 彻底关闭提示框
                }
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.layout_activity_setting_new;
    }

    @Override
    public void initView() {
        head = (CircleImageView) getView(R.id.user_setting_img_head);
        cache_data = (TextView) getView(R.id.cache_data);
        the_version_number = (TextView) getView(R.id.the_version_number);
        person_setting = (RelativeLayout) getView(R.id.person_setting);
        clear_cache = (RelativeLayout) getView(R.id.clear_cache);
        feed_back = (RelativeLayout) getView(R.id.feed_back);
        about = (RelativeLayout) getView(R.id.about);
        bt_edit_login = (Button) getView(R.id.bt_edit_login);
        back = (RelativeLayout) getView(R.id.iv_page_back);
        title = (TextView) getView(R.id.tv_page_title);
        title.setText("设置");
        bt_edit_login.setOnClickListener(this);
        person_setting.setOnClickListener(this);
        clear_cache.setOnClickListener(this);
        feed_back.setOnClickListener(this);
        about.setOnClickListener(this);
        back.setOnClickListener(this);
        // Fills the version row from the installed version name; for a version name of 2.1 it
        // reads 当前版本V2.1.
        the_version_number.setText(String.format("当前版本V%s", Util.Companion.getCurrentVersionName()));
    }

    @Override
    public void initData() {
        // Avatar URL passed in by the caller; it is null when the caller sets no extra.
        touxiang = getIntent().getStringExtra("touxiang");
        // Passport type 1 is handled as logged out: an empty URL is passed, so the not_logged_in
        // placeholder shows. Otherwise the caller's URL is used, with head_portait_1 as the
        // fallback.
        if (CApplication.getPassPortType() == 1) {
            ImageUtil.displayImage4FitXY("", head, R.drawable.not_logged_in);
        } else {
            ImageUtil.displayImage4FitXY(touxiang, head, R.drawable.head_portait_1);
        }
        cache_data.setText(GlideCacheUtil.getCacheSize(this));
        // The same type-1 check hides the logout button, so a logged-out user cannot reach
        // confirmExit.
        if (CApplication.getPassPortType() == 1) {
            bt_edit_login.setVisibility(View.GONE);
        } else {
            bt_edit_login.setVisibility(View.VISIBLE);
        }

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
            case R.id.iv_page_back:
                finish();
                // Called after finish so this screen slides out to the right, the reverse of the
                // forward transition.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.bt_edit_login:
                // Anchored on contentView. opt is true for the confirm button. Offline, only a
                // toast is shown and the popup stays open, so no logout request is sent. The popup
                // is passed on so confirmExit can dismiss it after the server replies.
                GeneralPopOnePopupwindow.showWindow(SettingNewActivity.this, contentView
                        , new GeneralPopOnePopupwindow.OptListener() {
                            @Override
                            public void opt(GeneralPopOnePopupwindow epw,
                                            boolean opt) {
                                if (opt) {
                                    if (Util.Companion.isNetAvaliable(SettingNewActivity.this)) {
                                        confirmExit(epw);
                                    } else {
                                        Util.Companion.toastMsg(SettingNewActivity.this, R.string.net_error);
                                    }
                                } else {
                                    epw.dismiss();
                                }

                            }
                        }, "确定要退出吗？", "确认退出", "取消", true);
                break;
            case R.id.person_setting:
                // For passport type 1 the profile page is not opened directly; PageNavigatorUtil
                // gets both the login page and the profile page instead.
                if (CApplication.getPassPortType() == 1) {
                    PageNavigatorUtil.pageNavigator(this, LoginActivity.class, UserSettingActivity.class);
                } else {
                    startActivity(new Intent(this, UserSettingActivity.class));
                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                }
                break;
            case R.id.clear_cache:
                // Only the confirm button acts here; with opt false the callback does nothing.
                GeneralPopOnePopupwindow.showWindow(SettingNewActivity.this, getRootView()
                        , new GeneralPopOnePopupwindow.OptListener() {
                            @Override
                            public void opt(GeneralPopOnePopupwindow epw,
                                            boolean opt) {
                                if (opt) {
                                    showDialog();
                                }
                            }
                        }, "缓存内容包括图片、数据等。确定清理缓存吗？", "确定", "取消", true);

                break;
            case R.id.feed_back:
                startActivity(new Intent(this, FeedBackActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.about:
                startActivity(new Intent(this, AboutActivity.class));
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            default:
                break;
        }
    }

    /**
     * 清除缓存的对话框
     */
    private void showDialog() {
        // Builds a full-screen progress dialog, clears the Glide image cache and the city history
        // right away, then starts the Handler chain. The 2000 ms delay only holds the "清理中..."
        // state on screen; it is not waiting for the clearing to finish.
        alertDialog = new Dialog(SettingNewActivity.this,
                R.style.AlertDialogCustom);
        // FLAG_ALT_FOCUSABLE_IM is set on the dialog window so that it does not interact with the
        // soft keyboard.
        alertDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view = LayoutInflater.from(SettingNewActivity.this).inflate(
                R.layout.layout_clearcache_progress, null);
        loading = (ProgressBar) view.findViewById(R.id.progressBar);
        tv_view = (TextView) view.findViewById(R.id.textView1);
        String msg = "<font color=white>清理中...</font>";
        tv_view.setText(Html.fromHtml(msg));
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        alertDialog.addContentView(view, layout);
        // Only outside touches are blocked; Dialog stays cancelable by default, so Back can still
        // close it before the Handler does.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // Width and height are set after show() so the window stretches to fill the screen,
        // matching the FILL_PARENT content view.
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // 在这里设置清理缓存的方法
        GlideCacheUtil.getInstance().clearImageAllCache(this);
        SM.INSTANCE.clearCityHistorys();
        mHandlers.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * 确认登出
     */
    private void confirmExit(final GeneralPopOnePopupwindow epw) {
        // getuiClientId is sent only when the application holds a non-empty client id; otherwise
        // the POST goes out with an empty map.
        Map<String, String> params = new HashMap<String, String>();
        if (!Util.Companion.isEmpty(CApplication.getGetClientid())) {
            params.put("getuiClientId", "" + CApplication.getGetClientid());
        }

        new NR<LoginResultBean>(new TypeReference<LoginResultBean>() {
        }) {

            @Override
            public void success(LoginResultBean result, String resultStr,
                                long tag) {
                super.success(result, resultStr, tag);
                // On a SUCCESS status, the user status is taken from the reply, and two broadcasts
                // go out: MESSAGE_STATUS with Message=false, and LOGINOUT. On any other status,
                // the token is cleared and the passport type set to 1 locally. Either way, the
                // shared cleanup below runs, so the app logs out locally even when the server
                // reports a failure.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    CApplication.setUserStatus(result.getLoginResult());
                    Intent intent = new Intent();
                    intent.setAction(MainActivity.MESSAGE_STATUS);
                    intent.putExtra("Message", false);
                    sendBroadcast(intent);
                    Intent intentLoginout = new Intent();
                    intentLoginout.setAction("LOGINOUT");
                    sendBroadcast(intentLoginout);
                } else {
                    //退出失败
                    CApplication.getInstance().setTokenAndPassType("", 1);
                }

                CApplication.clearSM();
                CApplication.getInstance().clearPage();// 清楚看过的界面
                GeTuiIntentService.cancelAll();
                epw.dismiss();
                // Result code 5 with no data tells the screen that started this one that logout
                // happened.
                setResult(5, null);
                finish();
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Util.Companion.toastMsg(SettingNewActivity.this, "登出失败,请稍候重试。"
                        + resultStr);
            }
        }.url(Urls.INSTANCE.getURL_LOGINOUT()).params(params)
                .method(NR.Method.POST).doWork();
    }

}
