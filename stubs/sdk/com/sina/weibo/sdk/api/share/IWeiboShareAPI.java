// Stand-in for the Weibo SDK's IWeiboShareAPI (the Weibo v3 SDK is not served by any registry; it needs the Weibo app).
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean isWeiboAppInstalled();

    boolean sendRequest(Activity activity, BaseRequest request);
}
