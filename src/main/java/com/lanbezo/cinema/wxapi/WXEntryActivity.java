/*
 * Receives results from the IWXAPI SDK and turns them into a single login broadcast for this app.
 * onCreate and onNewIntent hand the incoming intent to the SDK, which calls onResp. The code from
 * a successful authorisation is exchanged on a background thread for an access token and unionid,
 * and every other outcome broadcasts empty strings. Each broadcast also finishes the activity, and
 * receivers can tell failure by the empty uid and token.
 */
package com.lanbezo.cinema.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanbezo.cinema.config.Config;
import com.lanbezo.cinema.http.HttpUtils;
import com.lanbezo.cinema.share.ShareUtil;
import com.lanbezo.cinema.util.Util;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    private String accessToken;
    private String unionid;

    private Context context = this;

    private void handleIntent(Intent intent) {
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, Config.INSTANCE.getWX_APPID());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before the SDK dispatches it.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                sendBroadcast("","");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                sendBroadcast("","");
                break;
            case BaseResp.ErrCode.ERR_OK:
//分享成功和登陆成功都OK
                if (baseResp instanceof SendAuth.Resp) {
                    SendAuth.Resp sendResp = (SendAuth.Resp) baseResp;
                    if (!Util.Companion.isEmpty(sendResp.code))
                        getAccessToken(sendResp.code);
                } else {
                    sendBroadcast("","");
                }

                // Runs after every successful response, whether or not it was an authorisation.
                ShareUtil.getInstance(this).deleteImage();
                break;
            default:
                sendBroadcast("","");
                break;

        }


    }


    public void getAccessToken(final String code) {
        // The base address can be overridden with the cinema.wxApi system property. The app id,
        // secret and code fill the query in that order.
        final String url = String.format(System.getProperty("cinema.wxApi", "https://api.weixin.qq.com") + "/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", Config.INSTANCE.getWX_APPID(), Config.INSTANCE.getWX_SECRET(), code);
        // The request blocks, so it runs on its own thread; accessToken and unionid are written
        // from that thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Request requestGet = new Request.Builder()
                        .url(url)
                        .build();
                try {
                    String res = HttpUtils.optResultString(HttpUtils.getOkHttpClient().newCall(requestGet).execute());
                    JSONObject jsonObject = new JSONObject(res);
                    // A missing access_token or unionid key throws JSONException, which ends in
                    // the empty broadcast below.
                    accessToken = jsonObject.getString("access_token");
                    unionid = jsonObject.getString("unionid");
                    sendBroadcast(unionid,accessToken);
                } catch (IOException e) {
                    e.printStackTrace();
                    sendBroadcast("","");
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendBroadcast("","");
                }
            }
        }).start();

    }


    private void sendBroadcast(String uid,String token) {
        Intent intent = new Intent();
        intent.setAction("com.lanbezo.cinema.login");//action与接收器相同
        // Setting the package limits delivery of the login action to receivers in this app.
        intent.setPackage(getPackageName());
        intent.putExtra("uid", uid);
        intent.putExtra("token", token);
        sendBroadcast(intent);
        // Finishing here ends the activity after every broadcast, failures included.
        finish();
    }
}
