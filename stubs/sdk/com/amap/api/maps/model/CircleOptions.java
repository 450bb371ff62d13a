// Stand-in for the AMap 3D map SDK's CircleOptions (needs native code, the map service and an API key).
package com.amap.api.maps.model;

public final class CircleOptions {
    LatLng center;
    double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Stroke colour and width are dropped here; the real options keep them.
     */
    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        return this;
    }
}
