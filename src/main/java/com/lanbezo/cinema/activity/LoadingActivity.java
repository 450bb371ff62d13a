/*
 * Shows a splash layout for three seconds, then opens MainActivity when SM.getToken() is
 * non-empty, or LoginActivity otherwise, and finishes itself. During onCreate it also starts two
 * POST calls through NR. The first, on a success status, writes the returned credential back with
 * SM.setToken. The second reads a configList array and copies two phone-number settings into the
 * CApplication singleton. onDestroy clears the handler so the delayed navigation does not run
 * after the activity is gone.
 */
package com.lanbezo.cinema.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.SM;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.KeepLoginBean;
import com.lanbezo.cinema.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadingActivity extends Activity {

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_loading);
        // The handler is kept in a field so onDestroy can cancel the pending jump. The saved token
        // is checked inside run, three seconds later, not at onCreate time.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent;
                if (!Util.isEmpty(SM.getToken())) {
                    intent = new Intent(LoadingActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(LoadingActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                // Finishing removes the splash from the back stack, so pressing back on the next
                // screen does not return here.
                finish();
            }
        }, 3000);
        refreshToken();
        getSystemConfig();
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message of this handler, so leaving
        // during the three seconds starts no further activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * 刷新保存的登录凭证
     */
    public void refreshToken() {
        // Only a non-empty saved value is refreshed; otherwise nothing is sent and the splash
        // later routes to login.
        if (!Util.isEmpty(SM.getToken())) {
            NR<KeepLoginBean> nr = new NR<KeepLoginBean>(new TypeReference<KeepLoginBean>() {
            }) {
                @Override
                public void success(KeepLoginBean result, String resultStr, int tag) {
                    super.success(result, resultStr, tag);
                    // The stored value changes only when the status equals NRStatusCode.SUCCESS;
                    // any other status keeps the old one.
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        SM.setToken(result.getCredential());
                    }
                }

                @Override
                public void fail(String resultStr, int tag) {
                    super.fail(resultStr, tag);
                }
            };
            nr.url("https://api.cinema.example:10080/api/account/keepalive").method(NR.Method.POST).doWork();
        }
    }


    /**
     * 获取系统配置  电影第二消费电话
     */
    private void getSystemConfig() {
        NR<JSONObject> nr = new NR<JSONObject>(new TypeReference<JSONObject>() {
        }) {
            @Override
            public void success(JSONObject result, String resultStr, int tag) {
                super.success(result, resultStr, tag);
                Logger.e("LM", "获得系统配置信息  " + resultStr);
                if (!Util.isEmpty(result)) {
                    try {
                        JSONArray configList = result.getJSONArray("configList");
                        // Each entry is tested for both keys, but the setting is taken from the
                        // entry's "value" field. For example, an entry with a key
                        // lanbezoPhoneNumber and value "X" sets the number to X. A later entry
                        // with the same key overwrites an earlier one.
                        for (int i = 0; i < configList.length(); i++) {
                            JSONObject info = configList.getJSONObject(i);
                            if (info.has("lanbezoPhoneNumber")) {
                                CApplication.getInstance().setLanbezoPhoneNumber(info.getString("value"));
                            }
                            if (info.has("lanbezoPhoneNumberDesc")) {
                                CApplication.getInstance().setLanbezoPhoneNumberDesc(info.getString("value"));
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(String resultStr, int tag) {
                super.fail(resultStr, tag);
            }
        };
        nr.url("http://api.cinema.example:10080/api/home/systemConfig").method(NR.Method.POST).doWork();

    }

}
