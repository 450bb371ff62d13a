// Stand-in for the AMap 3D map SDK's Text (needs native code, the map service and an API key): a label the stand-in map keeps in its list.
package com.amap.api.maps.model;

import java.util.function.Consumer;

public final class Text {
    private final String text;
    private final Consumer<Text> remover;
    private LatLng position;

    public Text(TextOptions options, Consumer<Text> remover) {
        this.text = options.text;
        this.position = options.position;
        this.remover = remover;
    }

    public String getText() {
        return text;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void remove() {
        remover.accept(this);
    }
}
