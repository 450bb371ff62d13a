// Stand-in for the WeChat SDK's IWXAPIEventHandler (the old com.tencent.mm.sdk package is not served by any registry; it needs the WeChat app).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
