/*
 * Handles the broadcast sent when a user taps a push notification. It reads the PushMessageBean
 * extra and passes its getJt and getJu values, with a params map, to NoticeCenterUtil.optJumpType
 * to open a screen. It then posts a notify_click count for the message's nid to the ADDCOUNT URL.
 * jumpApp turns a numeric page index into a MainActivity intent with a page-specific boolean
 * extra. getNotifyInfo posts a notifyId to the notify-info URL.
 */
package com.lanbezo.cinema.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.config.NotifycationConfig;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.NoticeInfoResult;
import com.lanbezo.cinema.model.PushMessageBean;
import com.lanbezo.cinema.model.RequireBean;
import com.lanbezo.cinema.util.NoticeCenterUtil;

import java.util.HashMap;
import java.util.Map;

public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        // Broadcasts without the pushMessageBean extra do nothing. The key must match the one
        // GeTuiIntentService.createJumpIntent writes into the PendingIntent's intent.
        if (intent != null && intent.hasExtra("pushMessageBean")) {
            PushMessageBean pushMessageBean = (PushMessageBean) intent.getSerializableExtra("pushMessageBean");

            // All three keys, for cinema, movie and order, receive the same getSid value.
            Map<String, String> params = new HashMap<>();
            params.put(NotifycationConfig.ParamsKey.CINEMAID.getValue(), pushMessageBean.getSid());
            params.put(NotifycationConfig.ParamsKey.MOVIEID.getValue(), pushMessageBean.getSid());
            params.put(NotifycationConfig.ParamsKey.ORDERID.getValue(), pushMessageBean.getSid());


            // Navigation runs before the count report, so an error in building or sending the
            // report cannot stop the jump.
            NoticeCenterUtil.optJumpType(context, pushMessageBean.getJt(), pushMessageBean.getJu(), params);

            // The click report is wrapped in try/catch, so any exception thrown while building or
            // starting it is only printed and the receiver still returns normally.
            try {
                Map<String, String> countParams = new HashMap<>();
                countParams.put("sourceType", "notify_click");
                // Appending an empty string turns the nid into its decimal text, so 1024 becomes
                // "1024". The display report in GeTuiIntentService builds countObjectId the same
                // way, so both events share one id.
                countParams.put("countObjectId", pushMessageBean.getNid() + "");

                new NR<RequireBean>(new TypeReference<RequireBean>() {
                }) {

                    // Both callbacks only call the superclass, and the receiver does nothing
                    // further with the count result.
                    @Override
                    public void success(RequireBean result, String resultStr, long tag) {
                        super.success(result, resultStr, tag);
                    }

                    @Override
                    public void fail(String resultStr, long tag) {
                        super.fail(resultStr, tag);
                    }
                }.url(Urls.INSTANCE.getADDCOUNT()).params(countParams).method(NR.Method.POST).doWork();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * 调用消息接口
     *
     * @param nid 消息id
     */
    private void getNotifyInfo(final Context context, long nid) {
        // The message id is sent as decimal text under notifyId in a POST to the notify-info URL.
        Map<String, String> params = new HashMap<>();
        params.put("notifyId", nid + "");
        new NR<NoticeInfoResult>(new TypeReference<NoticeInfoResult>() {
        }) {

            @Override
            public void success(NoticeInfoResult result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                if (result.getRespStatus() == NRStatusCode.SUCCESS && result.getNotify() != null) {
                }
            }


            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
            }
        }.url(Urls.INSTANCE.getURL_GETNOTIFYINFO()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * 跳转到app界面
     *
     * @param indexpage 跳转链接类型
     * @return 跳转的intent
     */
    public Intent jumpApp(Context context, int indexpage) {
        // Index values 1 to 9 each build a MainActivity intent with CLEAR_TOP and NEW_TASK.
        // NEW_TASK lets the activity start from a non-Activity context such as a receiver.
        // CLEAR_TOP brings an existing MainActivity to the top instead of stacking another one.
        Logger.Companion.e("LM", "跳转的index  " + indexpage);
        Intent intent = null;
        switch (indexpage) {
            case 1:
                // The cases differ only in the boolean extras they set. Index 2 sets
                // toCardPackageKey and isFromNotice, index 8 sets toUserCenterOrderKey and
                // isFromNotice, and indexes 4 and 6 set none.
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("tocourenaoKey", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 2:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("toCardPackageKey", true);
                intent.putExtra("isFromNotice", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 3:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("tojianpianyiKey", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 4:
                intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 5:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("toMainKey", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 6:
                intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 7:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("toxiaomaibuKey", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 8:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("toUserCenterOrderKey", true);
                intent.putExtra("isFromNotice", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            case 9:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("toUserCenterKey", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                break;
            default:
                break;
        }
        // Every intent built by a case also carries fromNotice set to true, on top of its
        // page-specific extras.
        intent.putExtra("fromNotice", true);
        return intent;
    }

}
