// Stand-in for the Weibo SDK's SsoHandler (the Weibo v3 SDK is not served by any registry; it needs the Weibo app): authorize answers on the main looper as Weibo does when the user agrees.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.UUID;

public class SsoHandler {
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(final WeiboAuthListener listener) {
        final Bundle values = new Bundle();
        values.putString("uid", String.valueOf(UUID.nameUUIDFromBytes(authInfo.getAppKey().getBytes()).getMostSignificantBits() & 0xffffffffL));
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", "157679999");
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(values));
    }

    /**
     * Does nothing in this stub, since authorize has already answered; with the real SDK this call
     * passes the Weibo result on to the listener.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
