// Stand-in for the AMap 3D map SDK's CameraUpdateFactory (needs native code, the map service and an API key).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    public static CameraUpdate zoomTo(float zoom) {
        return p -> new CameraPosition(p.target, zoom);
    }

    public static CameraUpdate zoomIn() {
        return p -> new CameraPosition(p.target, p.zoom + 1);
    }

    public static CameraUpdate zoomOut() {
        return p -> new CameraPosition(p.target, p.zoom - 1);
    }

    public static CameraUpdate changeLatLng(LatLng latLng) {
        return p -> new CameraPosition(latLng, p.zoom);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return changeLatLng(latLng);
    }

    /**
     * Centres on the box's midpoint and keeps the current zoom, ignoring padding; the real update
     * picks the zoom that fits the bounds on screen.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return changeLatLng(new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2));
    }
}
