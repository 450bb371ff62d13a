// Stand-in for the Weibo SDK's Oauth2AccessToken (the Weibo v3 SDK is not served by any registry; it needs the Weibo app).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads uid, token and expiry from a Bundle, where expiry is now plus "expires_in" seconds, or 0
 * when absent; a non-empty token counts as valid.
 */
public class Oauth2AccessToken {
    private final String uid;
    private final String token;
    private final long expiresTime;

    private Oauth2AccessToken(String uid, String token, long expiresTime) {
        this.uid = uid;
        this.token = token;
        this.expiresTime = expiresTime;
    }

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        String expiresIn = bundle.getString("expires_in");
        long expiresTime = TextUtils.isEmpty(expiresIn) ? 0 : System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        return new Oauth2AccessToken(bundle.getString("uid"), bundle.getString("access_token"), expiresTime);
    }

    public boolean isSessionValid() {
        return !TextUtils.isEmpty(token);
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
