// Stand-in for the AMap 3D map SDK's Circle (needs native code, the map service and an API key): a circle the stand-in map keeps in its list.
package com.amap.api.maps.model;

public final class Circle {
    private final double radius;
    private LatLng center;
    private boolean visible = true;

    public Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
