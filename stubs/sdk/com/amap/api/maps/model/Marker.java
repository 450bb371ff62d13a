// Stand-in for the AMap 3D map SDK's Marker (needs native code, the map service and an API key): a marker the stand-in map keeps in its list.
package com.amap.api.maps.model;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class Marker {
    private final String id;
    private final String title;
    private final BiConsumer<Marker, Boolean> infoWindow;
    private final Consumer<Marker> remover;
    private LatLng position;
    private BitmapDescriptor icon;
    private Object object;
    private boolean visible = true;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, String id, BiConsumer<Marker, Boolean> infoWindow, Consumer<Marker> remover) {
        this.id = id;
        this.title = options.title;
        this.position = options.position;
        this.icon = options.icon;
        this.infoWindow = infoWindow;
        this.remover = remover;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    /**
     * The anchor is ignored; the real marker places its icon by it.
     */
    public void setAnchor(float u, float v) {
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
        infoWindow.accept(this, true);
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        infoWindow.accept(this, false);
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        hideInfoWindow();
        remover.accept(this);
    }
}
