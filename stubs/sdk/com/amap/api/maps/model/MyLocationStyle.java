// Stand-in for the AMap 3D map SDK's MyLocationStyle (needs native code, the map service and an API key).
package com.amap.api.maps.model;

public class MyLocationStyle {
}
