/*
 * Shows the signed-in user's nickname and portrait and opens the card and settings pages. The
 * profile is fetched on every onResume, so coming back from those pages refreshes it. A 403 status
 * sends the user to LoginActivity. The activity registers itself with CApplication in initView and
 * unregisters in onDestroy. As an IRefreshToken listener it fetches again once the token is
 * refreshed.
 */
package com.lanbezo.cinema.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NROldResult;
import com.lanbezo.cinema.listener.IRefreshToken;
import com.lanbezo.cinema.model.UserBean;
import com.lanbezo.cinema.util.Util;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener, IRefreshToken {

    private ImageView person_head, back;
    private TextView title;
    private TextView person_name;
    private RelativeLayout person_card, person_movement, person_settings;
    Bitmap bitmap = null;
    Handler mHandler = new Handler();

    @Override
    public int getContentView() {
        return R.layout.layout_activity_personal;
    }


    @Override
    public void initView() {
        // Paired with popPage in onDestroy; the two together keep this page's entry in
        // CApplication only while the activity is alive.
        CApplication.getInstance().putPage(this);
        person_name = (TextView) getView(R.id.tv_personal_name);
        person_head = (ImageView) getView(R.id.iv_personal_head);
        back = (ImageView) getView(R.id.iv_page_back);
        person_card = (RelativeLayout) getView(R.id.rl_personal_card);
        person_movement = (RelativeLayout) getView(R.id.rl_personal_movement);
        person_settings = (RelativeLayout) getView(R.id.rl_personal_settings);
        title = (TextView) getView(R.id.tv_page_title);
        back.setOnClickListener(this);
        person_card.setOnClickListener(this);
        person_movement.setOnClickListener(this);
        person_settings.setOnClickListener(this);

        ImageLoader.getInstance().getDiskCache().get("http://img2.cinema.example/profile/user.png!142");
    }

    @Override
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline, only a toast is shown and the views keep their previous values.
        if (Util.isNetAvaliable(this)) {
            getPersoanlInfo();
        } else {
            Util.toastMsg(this, R.string.net_error);
        }
    }

    private void getPersoanlInfo() {
        // Loading.close runs in both success and fail, so the dialog never stays open after a
        // reply.
        Loading.show(this, getString(R.string.get_personal_info));
        Map<String, String> map = new HashMap<>();

        map.put("width", "640");
        new NR<NROldResult<UserBean>>(new TypeReference<NROldResult<UserBean>>() {
        }) {

            @Override
            public void success(NROldResult<UserBean> result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // A null or empty result shows the login_error toast instead of user data.
                if (!Util.isEmpty(result)) {

                    // Status 403 opens LoginActivity and finishes this page, so the user returns
                    // to the login flow rather than here.
                    if (result.getH().getStatus() == 403) {
                        startActivity(new Intent(PersonalActivity.this, LoginActivity.class));
                        finish();
                    } else {
                        // A null nickname shows as an empty string, not the text "null".
                        person_name.setText(result.getB().getNickname() == null ? "" : "" + result.getB().getNickname());
                        ImageLoader.getInstance().displayImage(result.getB().getPortrait_url(), person_head);
                    }

                } else {
                    Util.toastMsg(PersonalActivity.this, getString(R.string.login_error));
                }
                // Logs the raw response after every successful callback, including the 403 and
                // empty cases.
                Logger.e("LM", "获得个人信息  " + resultStr);
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Util.toastMsg(PersonalActivity.this, resultStr);
            }
        }.url("http://a.cinema.example:10080/user/info/get").params(map).method(NR.Method.POST).doWork();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_page_back:
                finish();
                break;
            case R.id.rl_personal_card:
                startActivity(new Intent(PersonalActivity.this, CardsActivity.class));
                break;
            case R.id.rl_personal_settings:
                startActivity(new Intent(PersonalActivity.this, SettingsActivity.class));
                break;
        }
    }


    @Override
    protected void onDestroy() {
        CApplication.getInstance().popPage(this);
        super.onDestroy();
    }

    @Override
    public void success() {
        // After a token refresh the same fetch runs again, with the same 403 and login handling.
        getPersoanlInfo();
    }

    @Override
    public void fail() {
        Util.toastMsg(this, "刷新TOKEN失败");
    }
}
