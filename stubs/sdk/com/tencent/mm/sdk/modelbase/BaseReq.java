// Stand-in for the WeChat SDK's BaseReq (the old com.tencent.mm.sdk package is not served by any registry; it needs the WeChat app).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
