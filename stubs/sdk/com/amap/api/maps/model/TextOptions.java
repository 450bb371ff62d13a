// Stand-in for the AMap 3D map SDK's TextOptions (needs native code, the map service and an API key).
package com.amap.api.maps.model;

public final class TextOptions {
    String text;
    LatLng position;

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Font size and colour are dropped here; the real options keep them.
     */
    public TextOptions fontSize(int size) {
        return this;
    }

    public TextOptions fontColor(int color) {
        return this;
    }
}
