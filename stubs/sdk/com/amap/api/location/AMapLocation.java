// Stand-in for the AMap location SDK's AMapLocation (needs the AMap network service, native code and an API key): a fix with its city.
package com.amap.api.location;

import android.location.Location;

/**
 * A location fix built either from coordinates and city codes, time-stamped now with error code 0,
 * or from an error code and message with empty city fields.
 */
public class AMapLocation extends Location {
    private final String city;
    private final String cityCode;
    private final String adCode;
    private final int errorCode;
    private final String errorInfo;

    public AMapLocation(double latitude, double longitude, String city, String cityCode, String adCode) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
        this.city = city;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.errorCode = 0;
        this.errorInfo = "success";
    }

    public AMapLocation(int errorCode, String errorInfo) {
        super("lbs");
        this.city = "";
        this.cityCode = "";
        this.adCode = "";
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }
}
