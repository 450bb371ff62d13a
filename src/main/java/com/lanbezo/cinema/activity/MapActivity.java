/*
 * Shows a cinema on an AMap map and hands navigation off to an installed third-party map app.
 * Coordinates, name and address come from intent extras. Once the map has loaded, it centers and
 * zooms on the cinema and adds a marker whose info window, built by this class as the adapter,
 * holds a button. That button opens a picker only if at least one of three map apps is installed,
 * and `jumpMap` builds the chosen app's URI from the same extras. The `MapView` needs the
 * activity's lifecycle calls forwarded to it, which the overridden lifecycle methods do.
 */
package com.lanbezo.cinema.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.SelectMapPopupWindow;
import com.lanbezo.cinema.util.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 影院地址-地图
 */
public class MapActivity extends Activity implements AMap.OnMapLoadedListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, View.OnClickListener {
    private MapView mMapView;
    private AMap mAMap;
    /**
     * These are read as-is and never converted in this class; the raw values go both to the AMap
     * view and to the outside-app URIs.
     */
    private double longitude;// 影院经度
    private double latitude;// 影院纬度
    private TextView titleName;
    private MarkerOptions markerOption;
    private View back;//返回按钮
    private View zommIn, zommOut;//地图放大缩小按钮
    private boolean isshowinfowindow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // A missing extra defaults to 0, which puts the camera and the marker at latitude 0,
        // longitude 0.
        longitude = getIntent().getDoubleExtra("longitude", 0);
        latitude = getIntent().getDoubleExtra("latitude", 0);
        back = findViewById(R.id.map_titleBack);
        zommOut = findViewById(R.id.rl_zoom_out);
        zommIn = findViewById(R.id.rl_zoom_in);
        zommOut.setOnClickListener(this);
        zommIn.setOnClickListener(this);
        back.setOnClickListener(this);
        titleName = (TextView) findViewById(R.id.map_titleName);
        mMapView = (MapView) findViewById(R.id.map_mapView);
        // MapView must get onCreate with the saved state before getMap is used; the other
        // lifecycle overrides forward the rest.
        mMapView.onCreate(savedInstanceState);
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setZoomControlsEnabled(false);

        // 显示实时交通状况
        mAMap.setTrafficEnabled(true);
        // 地图模式可选类型：MAP_TYPE_NORMAL,MAP_TYPE_SATELLITE,MAP_TYPE_NIGHT
        mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // 地图加载完成回调监听
        mAMap.setOnMapLoadedListener(this);
        // 设置amap的info点击事件监听器
        mAMap.setOnInfoWindowClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    // 加载完毕的回调
    @Override
    public void onMapLoaded() {
        // Centers first, then zooms to level 20, as two separate camera moves.
        LatLng latLng = new LatLng(latitude, longitude);
        mAMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(20));
        // The adapter is set before the marker is added, so showInfoWindow in addMarkerToMap
        // already draws this class's contents.
        mAMap.setInfoWindowAdapter(this);
        addMarkerToMap(latitude, longitude);

    }

    // 信息获取被点击
    @Override
    public void onInfoWindowClick(Marker marker) {
    }

    /**
     * A single MarkerOptions is reused, but each call still adds a new marker. The title is the
     * cinema name extra.
     */
    public void addMarkerToMap(double mLatitude, double mLongitude) {
        LatLng latLng = new LatLng(mLatitude, mLongitude);
        if (markerOption == null) {
            markerOption = new MarkerOptions();
        }
        markerOption.position(latLng);
        markerOption.title(getIntent().getStringExtra("cinemaName"));
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.red_dot_icn)));
        Marker marker = mAMap.addMarker(markerOption);
        // Opening the info window at once makes AMap call getInfoWindow and then getInfoContents.
        marker.showInfoWindow();
    }

    /**
     * Returning null makes AMap keep its default frame and fill it from getInfoContents.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View inflate = getLayoutInflater().inflate(R.layout.activity_map_infowindow_bg, null);
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View inflate = getLayoutInflater().inflate(R.layout.activity_map_infowindow, null);
        render(marker, inflate);
        return inflate;
    }

    /**
     * Fills the inflated info-window layout from the intent extras and wires its button to the
     * map-app picker.
     */
    public void render(Marker marker, View view) {
        TextView name = (TextView) view.findViewById(R.id.infowindow_name);
        TextView desc = (TextView) view.findViewById(R.id.infowindow_desc);
        TextView btn = (TextView) view.findViewById(R.id.infowindow_btn);
        name.setText(getIntent().getStringExtra("cinemaName"));
        desc.setText(getIntent().getStringExtra("cinemaAddress"));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker only appears when at least one supported map app is installed;
                // otherwise a short toast is shown.
                if (isshow()) {
                    SelectMapPopupWindow.showWindow(MapActivity.this, mMapView);
                    SelectMapPopupWindow.getInstance().setOnClickListener(new SelectMapPopupWindow.OnClickListener() {
                        @Override
                        public void onClick(int map) {
                            // Code 0 from the picker only closes it. 1 to 3 pick an app in
                            // jumpMap.
                            if (map == 0) {
                                SelectMapPopupWindow.getInstance().dismiss();
                            } else {
                                MobclickAgent.onEvent(MapActivity.this, "ScheduledList4");
                                jumpMap(map);
                            }
                        }
                    });
                } else {
                    Util.Companion.toastMsgTime(MapActivity.this, "手机未安装地图", Toast.LENGTH_SHORT);
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_titleBack:
                MobclickAgent.onEvent(MapActivity.this, "ScheduledList3");
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;

            case R.id.rl_zoom_in:
                // The rl_zoom_in view triggers zoomOut and rl_zoom_out triggers zoomIn, matching
                // the field names the views were assigned to.
                mAMap.moveCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.rl_zoom_out:
                mAMap.moveCamera(CameraUpdateFactory.zoomIn());
                break;
            default:
                break;
        }
    }

    /**
     * Maps picker codes 1, 2 and 3 to a VIEW intent with an AMap, Baidu or Tencent URI and then
     * closes the picker. Any other code does nothing.
     */
    public void jumpMap(int map) {
        if (map == 1) {
            //高德地图
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // The AMap URI carries this app's package as the source, the cinema name as the POI
            // name and the raw coordinates.
            Uri uri = Uri.parse("androidamap://viewMap?sourceApplication="
                    + "com.lanbezo.cinema" + "&poiname=" + getIntent().getStringExtra("cinemaName") + "&lat=" + latitude + "&lon=" + longitude + "&dev=0");
            intent.setData(uri);
            startActivity(intent);
            SelectMapPopupWindow.getInstance().dismiss();
        } else if (map == 2) {
            //百度地图
            Intent intent = new Intent();
            intent.setData(Uri.parse("bdapp://map/marker?location=" + latitude + "," + longitude + "&title="
                    + getIntent().getStringExtra("cinemaName") + "&content=" + getIntent().getStringExtra("cinemaAddress") + "&traffic=on"));
            startActivity(intent);
            SelectMapPopupWindow.getInstance().dismiss();
        } else if (map == 3) {
            //腾讯地图
            Intent intent = new Intent();
            // Tencent gets a bus route plan from the current city's coordinates held by
            // CApplication to the cinema's coordinates.
            intent.setData(Uri.parse("qqmap://map/routeplan?type=bus&from=当前位置&fromcoord="
                    + CApplication.getCity().getGlatitude() + "," + CApplication.getCity().getGlongitude() + "&to=" + getIntent().getStringExtra("cinemaName") + "&tocoord=" + latitude + "," + longitude + "&policy=1&referer=超级电影院"));
            startActivity(intent);
            SelectMapPopupWindow.getInstance().dismiss();
        }

    }

    // 高德、百度、腾讯地图中至少安装了一个时返回true
    public boolean isshow() {
        // Counts which of the three map packages are absent. Only when all 3 are missing does it
        // return false.
        int missingCount = 0;
        if (!isAvilible(this, "com.autonavi.minimap")) {
            missingCount++;
        }
        if (!isAvilible(this, "com.baidu.BaiduMap")) {
            missingCount++;
        }
        if (!isAvilible(this, "com.tencent.map")) {
            missingCount++;
        }
        if (missingCount == 3) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Lists every installed package and checks for an exact name match. isshow calls it three
     * times, once per package name.
     */
    private boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> packageNames = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                packageNames.add(packName);
            }
        }

        return packageNames.contains(packageName);//判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
    }


    /**
     * 百度坐标解密--》火星坐标
     *
     * @param bd_lat 百度纬度
     * @param bd_lon 百度经度
     * @return 火星坐标
     */
    public LatLng bd_decrypt(double bd_lat, double bd_lon) {
        // Subtracts fixed offsets, converts the point to polar form with small sine and cosine
        // corrections to the radius and angle, then converts back to latitude and longitude.
        double x = bd_lon - 0.0126;
        double y = bd_lat - 0.008;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI);// 固定值
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI);
        System.out.println("经度x=" + x + "--纬度y=" + y + "--转换后的z=" + z
                + "--得出的theta=" + theta);
        double gcj02_lat = z * Math.sin(theta);
        double gcj02_lon = z * Math.cos(theta);
        // 得到经纬度实体
        LatLng lalng = new LatLng(gcj02_lat, gcj02_lon);
        Log.d("百度坐标-->火星坐标", "经纬度:" + lalng);
        return lalng;
    }

}
