// Stand-in for the WeChat SDK's WXAPIFactory (the old com.tencent.mm.sdk package is not served by any registry; it needs the WeChat app): answers as WeChat does when the user agrees to sign in or sends a share, and answers payment unpaid (user cancel) unless a test calls setPayResult.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.util.UUID;

public final class WXAPIFactory {
    private static final String COMMAND = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String AUTH_CODE = "_wxapi_sendauth_resp_token";
    private static final int COMMAND_SENDAUTH = 1;
    private static final int COMMAND_SENDMESSAGE_TO_WX = 2;
    private static final int COMMAND_PAY_BY_WX = 5;

    private static int payResult = BaseResp.ErrCode.ERR_USER_CANCEL;

    private WXAPIFactory() {
    }

    public static void setPayResult(int errCode) {
        payResult = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                // Always true in this stub; the real SDK checks whether WeChat is installed.
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // This stub does not open WeChat. It starts the app's own wxapi entry activity
                // right away with an answer, so handleIntent there sees success for sign-in and
                // share, and payResult for payment. Other request types get no answer at all.
                if (req instanceof SendAuth.Req) {
                    answer(".wxapi.WXEntryActivity", COMMAND_SENDAUTH, BaseResp.ErrCode.ERR_OK,
                            UUID.randomUUID().toString().replace("-", ""));
                } else if (req instanceof SendMessageToWX.Req) {
                    answer(".wxapi.WXEntryActivity", COMMAND_SENDMESSAGE_TO_WX, BaseResp.ErrCode.ERR_OK, null);
                } else if (req instanceof PayReq) {
                    answer(".wxapi.WXPayEntryActivity", COMMAND_PAY_BY_WX, payResult, null);
                }
                return true;
            }

            private void answer(String activity, int command, int errCode, String code) {
                context.startActivity(new Intent()
                        .setClassName(context, context.getPackageName() + activity)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(COMMAND, command)
                        .putExtra(ERR_CODE, errCode)
                        .putExtra(AUTH_CODE, code));
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                int command = intent.getIntExtra(COMMAND, 0);
                if (command == 0) {
                    return false;
                }
                BaseResp resp;
                if (command == COMMAND_SENDAUTH) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(AUTH_CODE);
                    resp = auth;
                } else {
                    resp = new BaseResp();
                }
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
