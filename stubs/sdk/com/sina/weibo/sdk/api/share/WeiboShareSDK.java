// Stand-in for the Weibo SDK's WeiboShareSDK (the Weibo v3 SDK is not served by any registry; it needs the Weibo app): the share API it makes takes each request as the Weibo app does and keeps the last one, where tests can read it.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public final class WeiboShareSDK {
    private static BaseRequest lastRequest;

    private WeiboShareSDK() {
    }

    public static BaseRequest getLastRequest() {
        return lastRequest;
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                // Always true in this stub; the real SDK checks whether the Weibo app is actually
                // installed.
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, BaseRequest request) {
                lastRequest = request;
                return true;
            }
        };
    }
}
