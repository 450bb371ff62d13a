// Stand-in for the WeChat SDK's BaseResp (the old com.tencent.mm.sdk package is not served by any registry; it needs the WeChat app).
package com.tencent.mm.sdk.modelbase;

public class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;
}
