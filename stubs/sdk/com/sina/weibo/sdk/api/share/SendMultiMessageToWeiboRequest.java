// Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest (the Weibo v3 SDK is not served by any registry; it needs the Weibo app).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {
    public WeiboMultiMessage multiMessage;
}
