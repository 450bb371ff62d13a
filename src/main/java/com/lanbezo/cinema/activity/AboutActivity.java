/*
 * An about screen that shows the app version and lets the user go back, check for an update or
 * open the license agreement. Taps are routed through onClick. The update check and the agreement
 * request each build an NR request as an anonymous subclass whose success and fail callbacks close
 * the loading dialog. On success the agreement text goes to AgreementActivity under the "content"
 * extra, and an available update goes to AboutUpdateActivity under the "VersionBean" extra.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.UserLicensebean;
import com.lanbezo.cinema.model.VersionBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;

import java.util.HashMap;
import java.util.Map;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout back;
    private LinearLayout ll_check_update;
    private TextView title;
    private TextView tv_version;
    private LinearLayout ll_use_agreement;
    private LinearLayout ll_software_evaluation;

    @Override
    public int getContentView() {
        return R.layout.layout_activity_about;
    }

    @Override
    public void initView() {
        back = getView(R.id.iv_page_back);
        ll_check_update = getView(R.id.ll_check_update);
        title = getView(R.id.tv_page_title);
        ll_use_agreement = getView(R.id.ll_use_agreement);
        ll_software_evaluation = getView(R.id.ll_software_evaluation);
        tv_version = getView(R.id.tv_version);
        // One listener serves every clickable view, and onClick tells them apart by view id;
        // ll_software_evaluation is registered but has no case there, so its taps do nothing.
        back.setOnClickListener(this);
        ll_check_update.setOnClickListener(this);
        ll_use_agreement.setOnClickListener(this);
        ll_software_evaluation.setOnClickListener(this);
        title.setText("关于");
    }

    @Override
    public void initData() {
        // With a version name of 2.3.0 the label reads 当前版本V2.3.0.
        tv_version.setText(String.format("当前版本V%s", Util.Companion.getCurrentVersionName()));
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
            case R.id.iv_page_back:
                finish();
                // The slide-out animation is applied after finish so the closing screen leaves to
                // the right.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.ll_check_update:
                // When offline, only the net_error toast is shown and no request is sent; passing
                // false means no loading dialog is shown or closed for this check.
                if (Util.Companion.isNetAvaliable(this))
                    checkUpdate(false);
                else
                    Util.Companion.toastMsg(this, R.string.net_error);
                break;
            case R.id.ll_use_agreement:
                getAgreementInfo();
                break;
        }
    }

    /*
     * 获取协议内容
     */
    private void getAgreementInfo() {
        // The dialog opened here is closed in both success and fail, so it cannot stay on screen
        // once the request ends.
        Loading.show(this, "加载数据...", false);
        Map<String, String> params = new HashMap<>();
        NR<UserLicensebean> nr = new NR<UserLicensebean>(
                new TypeReference<UserLicensebean>() {
                }) {
            @Override
            public void success(UserLicensebean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                // A null result only closes the dialog, while a non-SUCCESS status shows the
                // server's message instead of opening the agreement.
                if (result != null) {
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        Intent intent = new Intent(AboutActivity.this, AgreementActivity.class);
                        intent.putExtra("content", result.getLicenseContent());
                        AboutActivity.this.startActivity(intent);
                    } else {
                        Util.Companion.toastMsg(AboutActivity.this, result.getRespMsg());
                    }
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        };


        // The request is a POST with an empty parameter map; doWork only starts it, and the
        // callbacks above run when it finishes.
        nr.url(Urls.INSTANCE.getURL_USERLICENSE()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * isShow decides whether a loading dialog is shown, and the callbacks check the same flag so
     * that close is only called when a dialog was opened.
     */
    public void checkUpdate(final boolean isShow) {
        if (isShow) {
            Loading.show(this, "检查更新中...");
        }
        /* 检查App，是否有最新版本可更新 */
        NR<VersionBean> nr = new NR<VersionBean>(new TypeReference<VersionBean>() {
        }) {
            @Override
            public void success(VersionBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                if (isShow) {
                    Loading.close();
                }
                result.getUpdateClientUrl();
                result.getVersionNew();
                result.getUpdateDescription();
                boolean isNeedUpdate = result.isNeedUpdate();
                // No "isShow" extra is put on this intent, so AboutUpdateActivity reads it as
                // false and starts with its back view hidden.
                if (isNeedUpdate) {
                    Intent intent = new Intent(AboutActivity.this, AboutUpdateActivity.class);
                    intent.putExtra("VersionBean", result);
                    AboutActivity.this.startActivity(intent);
                } else {
                    Util.Companion.toastMessage(AboutActivity.this, "已经是最新版本");
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                // A failure shows no message here beyond whatever super.fail does.
                if (isShow) {
                    Loading.close();
                }
            }
        };
        nr.url(Urls.INSTANCE.getURL_CHECKUPDATE()).method(NR.Method.POST).doWork();
    }
}
