/*
 * Shows and edits the user's profile: nickname, birthday, gender, a masked phone number and the
 * avatar. It also has rows for password, phone, third-party accounts, notifications, feedback,
 * about and a memory-cache clear. getPersoanlInfo loads the profile from initData and again on
 * every resume, fills the text views, and keeps the phone, avatar URL and bound-account list in
 * fields that later clicks pass on. Birthday (through TimePickerView), gender (through
 * SexPopupWindow) and nickname (through the ModifyNicknameActivity result) each go through
 * userInfoSet, which posts only the changed field and reloads the profile on success.
 * onActivityResult maps result codes from child screens to updates, reloads or finishing, and
 * onKeyDown lets Back close an open date picker first.
 */
package com.lanbezo.cinema.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.SexPopupWindow;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.UserBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.ImageUtil;
import com.lanbezo.cinema.util.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息设置
 */
public class UserSettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout settingHeadPortait;// 用户头像
    private RelativeLayout settingBackground;// 封面
    private RelativeLayout settingNickName;// 设置昵称
    private RelativeLayout settingBrithday;// 设置生日
    private View back;
    private RelativeLayout settingSex;// 性别
    private RelativeLayout settingPassword;// 修改密码
    private RelativeLayout settingPhone;// 修改手机号
    private RelativeLayout settingThirdParty;// 第三方账号
    /**
     * Stays null until the first profile load succeeds; it is passed as-is to the third-party
     * account screen.
     */
    private ArrayList<Integer> bindedThirdAccount;
    private TextView tv_phone;
    private TextView title;
    private Button edit;
    private String birthNumber = null;
    private ImageView simpleDraweeView;// 用户头像
    /**
     * Avatar URL from the last successful profile load; it is shown in the header and passed to
     * the large-picture screen.
     */
    String Portrait_url;
    String Portrait_url_big;
    private LinearLayout ll_phone_numeber;
    private SimpleDateFormat sf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat sff = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Preset for the date picker: the current time at first, replaced by each differing date the
     * user picks.
     */
    private Date date;// 用户设置出生日期时选定的日期时间
    private TimePickerView pvTime;

    private RelativeLayout settingNotification;// 消息通知
    private RelativeLayout settingFeedback;// 意见反馈
    private RelativeLayout setting_clearcache;// 清除缓存
    private RelativeLayout settingAbout;// 关于我们
    private TextView tv_nickname, tv_brithday, tv_sex;// 用户昵称 出生日期 性别
    private View tv_birthday_img,tv_sex_img;
    private int isheader = 0;
    private int issex = 0;
    String settingValue;
    private String settingValueResult;
    private Dialog alertDialog;
    private ProgressBar loading;
    private TextView tv_view;
    // 处理进度条的彻底关闭显示
    private Handler mHandlers = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (loading != null) {
                    // 显示为刷新成功信息
                    loading.setBackgroundResource(R.drawable.wancheng_icn);
                    tv_view.setText("完成");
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
    /**
     * Empty until the profile loads; sent to the nickname screen as the mobile extra.
     */
    private String userPhone = "";

    @Override
    public int getContentView() {
        return R.layout.layout_activity_setting;
    }

    @Override
    public void initView() {
        settingHeadPortait = (RelativeLayout) getView(R.id.setting_head_portrait);
        settingBackground = (RelativeLayout) getView(R.id.setting_background);
        settingNickName = (RelativeLayout) getView(R.id.setting_nickname);
        settingBrithday = (RelativeLayout) getView(R.id.setting_brithday);
        tv_birthday_img = getView(R.id.tv_birthday_img);
        tv_sex_img = getView(R.id.tv_sex_img);
        settingSex = (RelativeLayout) getView(R.id.setting_sex);
        settingPassword = (RelativeLayout) getView(R.id.setting_password);
        settingPhone = (RelativeLayout) getView(R.id.setting_phone);
        settingThirdParty = (RelativeLayout) getView(R.id.setting_third_party);
        settingNotification = (RelativeLayout) getView(R.id.setting_notification);
        settingFeedback = (RelativeLayout) getView(R.id.setting_feedback);
        settingAbout = (RelativeLayout) getView(R.id.setting_about);
        setting_clearcache = (RelativeLayout) getView(R.id.setting_clearcache);
        tv_phone = (TextView) getView(R.id.tv_phone);
        back = getView(R.id.iv_setting_back);
        title = (TextView) getView(R.id.tv_page_title);
        ll_phone_numeber = (LinearLayout) getView(R.id.ll_phone_numeber);
        tv_nickname = (TextView) getView(R.id.tv_nickname);
        tv_brithday = (TextView) getView(R.id.tv_brithday);
        tv_sex = (TextView) getView(R.id.tv_sex);
        edit = (Button) getView(R.id.bt_setting_edit);
        simpleDraweeView = (ImageView) findViewById(R.id.setting_simpleDView);
        edit.setOnClickListener(this);
        back.setOnClickListener(this);
        settingPhone.setOnClickListener(this);
        settingThirdParty.setOnClickListener(this);
        settingHeadPortait.setOnClickListener(this);
        settingBackground.setOnClickListener(this);
        settingNickName.setOnClickListener(this);
        settingBrithday.setOnClickListener(this);
        settingSex.setOnClickListener(this);
        settingPassword.setOnClickListener(this);
        settingNotification.setOnClickListener(this);
        settingFeedback.setOnClickListener(this);
        settingAbout.setOnClickListener(this);
        setting_clearcache.setOnClickListener(this);
        title.setText("设置");
        // date is null on the first initView, so the picker opens on today until the user picks a
        // date.
        if (date == null) {
            date = new Date(System.currentTimeMillis());
            Date sds = new Date();
            sds.setYear(1988);
            sds.setMonth(8);
            sds.setDate(8);
            tv_birthday_img.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // The picker is created once and reused. It cannot be cancelled by touch, so it closes
        // through selection or through the Back handling in onKeyDown.
        if (pvTime == null) {
            pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        }
        pvTime.setCyclic(false);
        pvTime.setCancelable(false);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Compares the pick, formatted as yyyy-MM-dd, with the birthday shown. For
                // example, picking 1 May 1990 while the view already reads 1990-05-01 sends
                // nothing and keeps the old preset date.
                if (!getTime(date)
                        .equals(tv_brithday.getText().toString())) {
                    UserSettingActivity.this.date = date;// 记录用户选择时间
                    userInfoSet(null, null, null,
                            UserSettingActivity.getTime(date), null);
                }
            }
        });
        pvTime.setOnIsShowListener(new TimePickerView.OnIsShowListener() {

            @Override
            public void onSelect(boolean show) {

            }
        });

        // resume calls this as well, so returning from a child screen refreshes every field from
        // the server.
        getPersoanlInfo();
    }

    @Override
    public void resume() {
        getPersoanlInfo();
    }

    @Override
    public void pause() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_setting_back:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.setting_head_portrait:
                // Portrait_url is null if the profile has not loaded yet.
                startActivity(new Intent(this, LargerPictureActivity.class).putExtra("picture", Portrait_url));
                break;
            case R.id.setting_nickname:
                // Request code 1. The edited nickname comes back in onActivityResult as result
                // code 5 with a changeNick extra.
                startActivityForResult(new Intent(this, ModifyNicknameActivity.class)
                        .putExtra("changeNick", tv_nickname.getText().toString()).putExtra("mobile", userPhone), 1);
                break;
            case R.id.setting_brithday:
                // Reopens the picker on the last picked date, or on the current time before any
                // pick.
                pvTime.setTime(date);
                pvTime.show();
                break;
            case R.id.setting_sex:
                SexPopupWindow.showWindow(this, getRootView());
                SexPopupWindow.getInstance().setOnClickListener(new SexPopupWindow.OnClickListener() {
                    @Override
                    public void onClick(int sex) {
                        // The chosen sex arrives as an int and is posted as text: 2 is sent as
                        // "2", which the loader later shows as 女.
                        userInfoSet(null, null, sex + "", null, null);
                    }
                });
                break;
            case R.id.setting_password:
                startActivity(new Intent(this, ChangePasswordActivity.class));
                break;
            case R.id.setting_phone:
                // Also request code 1. Result code 2 with a newPhone extra updates the masked
                // number directly, without a reload.
                startActivityForResult(new Intent(this, ChangePhonenumActivity.class), 1);
                break;
            case R.id.setting_third_party:
                startActivity(new Intent(this, ThirdPartyAccuntActivity.class)
                        .putIntegerArrayListExtra("bindedThirdAccount", bindedThirdAccount));
                break;
            case R.id.setting_clearcache:
                showDialog();
                break;
            case R.id.setting_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.setting_about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
        }
    }

    /**
     * 清除缓存的对话框
     */
    private void showDialog() {
        alertDialog = new Dialog(UserSettingActivity.this,
                R.style.AlertDialogCustom);
        alertDialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view = LayoutInflater.from(UserSettingActivity.this).inflate(
                R.layout.layout_clearcache_progress, null);
        loading = (ProgressBar) view.findViewById(R.id.progressBar);
        tv_view = (TextView) view.findViewById(R.id.textView1);
        String msg = "<font color=white>清理中...</font>";
        tv_view.setText(Html.fromHtml(msg));
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        alertDialog.addContentView(view, layout);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // 在这里设置清理缓存的方法
        Glide.get(CApplication.getInstance()).clearMemory();
        mHandlers.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * 日期格式转换
     */
    public static String getTime(Date date) {// 可根据需要自行截取数据显示
        // A new formatter is built on each call. It is static so the picker listener can call it;
        // 1 May 1990 becomes "1990-05-01".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void getPersoanlInfo() {
        // The views change only on a SUCCESS status; any other reply leaves the previous values on
        // screen.
        new NR<UserBean>(new TypeReference<UserBean>() {
        }) {
            @Override
            public void success(UserBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    userPhone = result.getUser().getMobileno();
                    Portrait_url = result.getUser().getPortraitUrl();
                    bindedThirdAccount = result.getUser().getBindedThirdAccount();
                    tv_nickname.setText(result.getUser().getNickName());
                    tv_brithday.setText(result.getUser().getBirthday());
                    // Gender code 1 shows 男 and 2 shows 女; any other code leaves the field empty.
                    tv_sex.setText(result.getUser().getGender() == 1 ? "男" : result.getUser().getGender() == 2 ? "女" : "");
                    // Keeps the first 3 and the last 4 digits; 12345678901 shows as 123****8901.
                    tv_phone.setText(userPhone.substring(0, 3) + "****" + userPhone.substring(userPhone.length() - 4));
                    ImageUtil.displayRoundImage(Portrait_url, simpleDraweeView, R.mipmap.default_head);
                }
            }
        }.url(Urls.INSTANCE.getURL_USER_GETUSERINFO()).method(NR.Method.POST).doWork();
    }

    /**
     * Sends only the values given; null ones are left unchanged on the server.
     */
    private void userInfoSet(String Nickname, String Sign, String Sex,
                             String Brithday, String Type) {
        // A key is added only for each non-null argument, so a gender change posts just gender=2
        // and leaves the nickname and birthday out of the request.
        Map<String, String> params = new HashMap<>();
        if (Nickname != null) params.put("nickName", Nickname);
        if (Sex != null) params.put("gender", Sex);
        if (Brithday != null) params.put("birthday", Brithday);
        new NR<NRResult>(new TypeReference<NRResult>() {
        }) {
            @Override
            public void success(NRResult result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                // A reload after success makes the views show what the server stored. The server's
                // message is toasted whether or not the update succeeded.
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    getPersoanlInfo();
                }
                Util.Companion.toastMessage(UserSettingActivity.this, result.getRespMsg());
            }
        }.url(Urls.INSTANCE.getURL_USER_UPDATEUSERINFO()).params(params).method(NR.Method.POST).doWork();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Checked for any request code: any child that returns 5 with a changeNick extra triggers
        // a nickname update.
        if (resultCode == 5) {// 修改昵称
            // 获取返回的昵称
            if (data != null && data.getStringExtra("changeNick") != null) {
                userInfoSet(data.getStringExtra("changeNick"), null, null, null,
                        null);
            }
        }

        if (requestCode == 1 && resultCode == 2 && data != null) {// 修改手机号返回更新
            String newPhone = data.getStringExtra("newPhone");
            if (!Util.Companion.isEmpty(newPhone)) {
                // Same 3-plus-4 masking as the profile load, applied to the returned number
                // without contacting the server.
                tv_phone.setText(newPhone.substring(0, 3) + "****"
                        + newPhone.substring(newPhone.length() - 4, newPhone.length()));
            }
        }

        // Result pairs 3/3 and 2/2 both lead to a fresh profile load; the pair 0/4 closes this
        // screen.
        if (requestCode == 3 && resultCode == 3) {
            getPersoanlInfo();
        }
        if (requestCode == 2 && resultCode == 2) {
            getPersoanlInfo();
        }
        if (requestCode == 0 && resultCode == 4) {
            finish();
        }

    }

    /**
     * With the picker open, Back closes it at once and returns false without calling super, so the
     * activity stays open. Every other key, and Back with no picker open, gets the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 具体处理代码
            if (pvTime.isShowing()) {
                flag = false;
                pvTime.dismissImmediately();
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
