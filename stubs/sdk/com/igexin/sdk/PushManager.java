// Stand-in for the GeTui SDK's PushManager (the GeTui push SDK is not served by Maven Central and needs the GeTui push service): gives the registered intent service a client id (on the main looper) once initialized, and deliver() hands it a pass-through payload.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<? extends GTIntentService> serviceClass;
    private GTIntentService service;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * The push service class is ignored; the real SDK starts it.
     */
    public void initialize(Context context, Class<?> userPushService) {
        this.context = context;
        giveClientId();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentService) {
        serviceClass = userIntentService;
        service = null;
        giveClientId();
    }

    public void deliver(Context context, byte[] payload) {
        service().onReceiveMessageData(context, new GTTransmitMessage(payload));
    }

    private void giveClientId() {
        if (context == null || serviceClass == null) {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        String clientId = preferences.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("clientid", clientId).apply();
        }
        final String id = clientId;
        final Context appContext = context;
        new Handler(Looper.getMainLooper()).post(() -> service().onReceiveClientId(appContext, id));
    }

    private GTIntentService service() {
        if (service == null) {
            try {
                // A bare instance that Android never starts, so onCreate never runs and it has no
                // attached context; the real SDK starts the registered service.
                service = serviceClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return service;
    }
}
