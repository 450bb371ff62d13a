/*
 * Receives push SDK callbacks. Pass-through payloads are parsed into a PushMessageBean and shown
 * as a system notification; tapping it broadcasts the bean to NotificationReceiver. A received
 * non-empty client id is passed on for saving. Building the tap intent also posts a notify_display
 * count for the message nid. The NotificationManager is kept in a static field set by
 * showNotification, and cancelAll uses it later.
 */
package com.lanbezo.cinema.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.SM;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.model.PushBean;
import com.lanbezo.cinema.model.PushMessageBean;
import com.lanbezo.cinema.model.RequireBean;
import com.lanbezo.cinema.receiver.NotificationReceiver;
import com.tencent.open.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class GeTuiIntentService extends GTIntentService {

    /**
     * Set on each showNotification call. It stays null until the first notification in this
     * process, and until then cancelAll does nothing.
     */
    private static NotificationManager nm;

    public GeTuiIntentService() {
    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        Logger.Companion.e("aaron", "aaron  msg :" + gtTransmitMessage.toString());
        // 透传消息的处理
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload != null) {
            // The bytes are decoded with the platform default charset and parsed in two steps: the
            // outer JSON into PushBean, then its content string into PushMessageBean.
            String data = new String(payload);
            Logger.Companion.e("yf", "     data : " + data);
            // Malformed JSON or a null pushBean throws inside this try. The exception is printed
            // and no notification is shown.
            try {
                //透传消息不为空
                if (!Util.isEmpty(data)) {
                    PushBean pushBean = JSON.parseObject(data, PushBean.class);
                    PushMessageBean pushMessageBean = JSON.parseObject(pushBean.getContent(), PushMessageBean.class);
                    if (pushMessageBean != null) {
                        showNotification(context, pushMessageBean);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // Only a non-empty client id is passed on for saving; null or empty ids are skipped.
        if (!Util.isEmpty(clientid)) {
            Logger.Companion.e("yf GET_CLIENTID=" + clientid);
            //保存个推的ClientId
            SM.INSTANCE.setGetClientid(clientid);
        }

    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }


    public void showNotification(Context context, PushMessageBean pushMessageBean) {
        nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        // Calling createJumpIntent while the notification is built is what posts the display
        // count, so each shown notification is reported once.
        android.app.Notification notification = mBuilder
                .setContentTitle(pushMessageBean.getT())
                .setContentText(pushMessageBean.getTc())
                .setContentIntent(createJumpIntent(context, pushMessageBean))
                .setTicker(pushMessageBean.getT())
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.mipmap.push)
                .getNotification();
        // 点击后通知自动消失
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // The cast keeps the low 32 bits of the nid, so 4294967297 becomes 1. A later message with
        // the same int id replaces the visible notification instead of adding another.
        int id = (int) pushMessageBean.getNid();
        nm.notify(id, notification);
    }

    /**
     * 创建跳转intent
     *
     * @param pushMessageBean 推送消息
     * @return 点击通知时发出的广播
     */
    public PendingIntent createJumpIntent(Context context, PushMessageBean pushMessageBean) {
        Intent receiverIntent = new Intent(context, NotificationReceiver.class);
        receiverIntent.putExtra("pushMessageBean", pushMessageBean);
        // Using the nid as the request code keeps PendingIntents for different messages apart.
        // FLAG_UPDATE_CURRENT makes a repeated nid overwrite the stored extras with the newest
        // bean.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) pushMessageBean.getNid(), receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Any exception while building the display report is printed and the PendingIntent is
        // still returned, so the notification is shown regardless.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("sourceType", "notify_display");
            params.put("countObjectId", pushMessageBean.getNid() + "");

            new NR<RequireBean>(new TypeReference<RequireBean>() {
            }) {

                @Override
                public void success(RequireBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                }
            }.url(Urls.INSTANCE.getADDCOUNT()).params(params).method(NR.Method.POST).doWork();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pendingIntent;
    }

    /**
     * Clears all notifications this app has posted, through the manager stored by
     * showNotification.
     */
    public static void cancelAll() {
        if (nm != null) {
            nm.cancelAll();
        }
    }
}
