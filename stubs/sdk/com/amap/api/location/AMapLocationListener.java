// Stand-in for the AMap location SDK's AMapLocationListener (needs the AMap network service, native code and an API key).
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
