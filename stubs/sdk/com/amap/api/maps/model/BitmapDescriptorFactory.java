// Stand-in for the AMap 3D map SDK's BitmapDescriptorFactory (needs native code, the map service and an API key).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
