// Stand-in for the Weibo SDK's BaseRequest (the Weibo v3 SDK is not served by any registry; it needs the Weibo app).
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {
    public String transaction;
}
