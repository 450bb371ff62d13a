/*
 * Each public method picks a fixed set of permissions and passes it to request. request checks
 * them with isGranted and asks the system only when at least one is missing. The answer comes back
 * matched by the requestCode given here.
 */
package com.lanbezo.cinema.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限. Each requestX returns true when every permission is already granted; otherwise it
 * asks for the missing ones under requestCode and returns false, and the caller goes on in
 * onRequestPermissionsResult.
 */
public class PermissionUtils {

    /**
     * Fine and coarse location are always checked and requested together.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static final String[] SDCARD = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Only checks and never asks, so no dialog appears, whatever the result.
     */
    public static boolean checkLocationPermissions(Activity activity) {
        return isGranted(activity, LOCATION);
    }

    public static boolean requestLocationPermissions(int requestCode, Activity activity) {
        return request(requestCode, activity, LOCATION);
    }

    public static boolean requestLocationPermissionsAndReadPhoneState(int requestCode, Activity activity) {
        // The entries are passed one by one so the phone-state permission can join the two
        // location permissions in one request.
        return request(requestCode, activity, LOCATION[0], LOCATION[1], Manifest.permission.READ_PHONE_STATE);
    }

    public static boolean requestCamerPermissions(int requestCode, Activity activity) {
        return request(requestCode, activity, Manifest.permission.CAMERA);
    }

    public static boolean requestCameraAndSDPermissions(int requestCode, Activity activity) {
        // Camera plus both storage permissions, asked for in a single request.
        return request(requestCode, activity, Manifest.permission.CAMERA, SDCARD[0], SDCARD[1]);
    }

    public static boolean requestReadSDCardPermissions(int requestCode, Activity activity) {
        return request(requestCode, activity, SDCARD);
    }

    public static boolean requesCallPhonePermissions(int requestCode, Activity activity) {
        return request(requestCode, activity, Manifest.permission.CALL_PHONE);
    }

    /**
     * Returns false at the first permission not granted; an empty list counts as granted.
     */
    private static boolean isGranted(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean request(int requestCode, Activity activity, String... permissions) {
        if (isGranted(activity, permissions)) {
            return true;
        }
        // The whole set is requested, including any already granted; the system only prompts for
        // the ones still missing.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
        // false tells the caller to wait for the result callback rather than go ahead.
        return false;
    }
}
