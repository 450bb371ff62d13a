// Stand-in for the QQ Open SDK's Tencent (not served by any registry; it needs the QQ app): login and share answer on the main looper as QQ does when the user agrees.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class Tencent {
    private static final long EXPIRES_IN = 7776000;

    private final String appId;
    private String accessToken;
    private String openId;
    private long expiresAt;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * In this stub this always returns false and never calls the listener; the real SDK hands the
     * QQ activity result on to the listener here.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(openId) && System.currentTimeMillis() < expiresAt;
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject response = new JSONObject(Map.of(
                "openid", UUID.nameUUIDFromBytes(appId.getBytes()).toString().replace("-", "").toUpperCase(),
                "access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase(),
                "expires_in", String.valueOf(EXPIRES_IN)));
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
        expiresAt = 0;
    }

    /**
     * Reports success at once, without opening QQ and without reading params.
     */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(new JSONObject()));
    }
}
