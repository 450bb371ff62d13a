// Stand-in for the GeTui SDK's PushService (the GeTui push SDK is not served by Maven Central and needs the GeTui push service): a plain android.app.Service that binds nothing.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
