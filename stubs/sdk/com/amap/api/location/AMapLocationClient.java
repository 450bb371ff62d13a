// Stand-in for the AMap location SDK's AMapLocationClient (needs the AMap service, native code and an API key): startLocation reports the position in the system property amap.location ("lat,lng,city,cityCode,adCode"; default: Beijing, the app's default city) to the listener on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final String PROPERTY = "amap.location";
    private static final String DEFAULT_LOCATION = "39.906785,116.413191,北京市,010,110000";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private Runnable pending;

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored, so each startLocation posts one fix; the real client applies the
     * mode, interval and once settings.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        final AMapLocation location = locate(System.getProperty(PROPERTY, DEFAULT_LOCATION));
        stopLocation();
        pending = () -> {
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        };
        handler.post(pending);
    }

    public void stopLocation() {
        handler.removeCallbacks(pending);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private static AMapLocation locate(String setting) {
        String[] parts = setting.split(",", -1);
        try {
            return new AMapLocation(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                    parts[2], parts[3], parts[4]);
        } catch (RuntimeException e) {
            return new AMapLocation(13, "no fix: " + PROPERTY + "=" + setting);
        }
    }
}
