// Stand-in for the AMap 3D map SDK's CameraUpdate (needs native code, the map service and an API key): a change to the camera position.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public interface CameraUpdate {
    CameraPosition apply(CameraPosition position);
}
