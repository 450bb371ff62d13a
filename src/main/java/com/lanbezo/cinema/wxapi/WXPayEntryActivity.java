/*
 * Receives the result of a WeChat payment. onCreate builds the WeChat API with the app id and
 * hands it the launching intent, which calls back onResp with the result. onResp broadcasts the
 * error code and finishes, so the screen is never seen on its own.
 */
package com.lanbezo.cinema.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanbezo.cinema.config.Config;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat pay's callback: passes the pay result (errCode as "paystatus") to SelectPayTypeActivity
 * through the "com.lanbezo.cinema.pay" broadcast and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Config.INSTANCE.getWX_APPID());
        // The payment result arrives inside the intent that launched this activity, so it must be
        // handed over before anything else is done.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Intent intent = new Intent("com.lanbezo.cinema.pay");
        intent.putExtra("paystatus", baseResp.errCode);
        sendBroadcast(intent);
        // Finishing right after the broadcast returns the user to the screen that started the
        // payment.
        finish();
    }
}
