/*
 * Shows the cinemas that play the application's current hot movie, both as numbered markers on an
 * AMap map and as an expandable list in a pull-up ScrollLayout. The first location fix, or a
 * location error, posts to mHandler, which calls listCinemaByMovieId. A successful reply is kept
 * in allData and redraws the markers. It also builds the date tabs once and fills the list page by
 * page from memory through optNativeData and createCellData, then asks
 * listShowtimeByCinemaIdAndMovieId for the showtimes of the first three cinemas. Date tabs, the
 * language and version filters, search results and the relocate button all reissue the same
 * request, and they share showtimeDate, searchKey, versionOrLanguageBean, the paging counters and
 * markerList. The scroll callbacks move the map controls and swap the title bar for a search bar
 * as the list panel moves.
 */
package com.lanbezo.cinema.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.SpacingDecoration;
import com.lanbezo.cinema.adapter.CinemaListExpandableAdapter;
import com.lanbezo.cinema.adapter.FilterAdapter;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.common.SelectMapPopupWindow;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CinemaAndShowtimesBean;
import com.lanbezo.cinema.model.CinemaAndShowtimesListBean;
import com.lanbezo.cinema.model.CinemaByMovieIdBean;
import com.lanbezo.cinema.model.CinemaListBean;
import com.lanbezo.cinema.model.CinemaListDataBean;
import com.lanbezo.cinema.model.CityBean;
import com.lanbezo.cinema.model.TabCode;
import com.lanbezo.cinema.model.VersionOrLanguageBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.PermissionUtils;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.ChangeSeasonScrollTabs;
import com.lanbezo.cinema.view.ColumnHorizontalScrollView;
import com.lanbezo.cinema.view.ContentExpandableListView;
import com.lanbezo.cinema.view.ScrollLayout;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The activity itself is the listener for map clicks, location updates, the map's location source,
 * list group clicks, every clickable view, the scroll panel, the date tabs, marker clicks and info
 * window content, so most behaviour enters through the overridden callbacks below.
 */
public class CinemaListActivity extends BaseActivity implements AMap.OnMapClickListener, AMapLocationListener, LocationSource, ExpandableListView.OnGroupClickListener, View.OnClickListener, ScrollLayout.OnScrollChangedListener, ChangeSeasonScrollTabs.OnItemClickListener, AMap.OnMarkerClickListener, AMap.InfoWindowAdapter {

    private AMap aMap;
    private MapView mapView;
    /**
     * userMarker is the current-position pin. clickMarker is the cinema marker most recently
     * tapped, and onMapClick uses it to hide its info window.
     */
    private Marker userMarker, clickMarker;
    /**
     * The city built from the last successful location fix. The relocate button compares it with
     * the application's current city to decide whether to offer a switch.
     */
    private CityBean locationCity;
    /**
     * Kept so initView can pass it to mapView.onCreate. The map view needs its own copy of the
     * saved state.
     */
    private Bundle savedInstanceState;
    private ContentExpandableListView expandableListView;
    private CinemaListExpandableAdapter listExpandableAdapter;
    private TextView open, name_view, tv_movie_name, loading_tv, selected_tv, selected_cancel, search_key;
    private Button loading_btn;
    private LinearLayout loading_view, v_search_close;
    private View ll_title, v_compass_arrow;
    private ScrollLayout mScrollLayout;
    private View line, zommOut, zommIn;
    /**
     * Last settled state of the scroll panel, written in onScrollFinished.
     */
    public ScrollLayout.Status status;
    private View v_serachcinema, ll_search_top;
    private View filtetMask, v_clear_text;
    private LinearLayout filterView, ll_filter, ll_lauguage, ll_version;
    private RelativeLayout rl_selected, searchcinema_closes, searchcinema_close;
    private RecyclerView language_recyclerview, version_recyclerview;
    private View v_filtercinema, rl_column;  //v_filtercinema 筛选
    private FilterAdapter filterAdapterToLanguage, filterAdapterToVersion;
    private View rl_controlview_refresh, rl_controlview_dist, rl_controlview_zoom, rl_controlview_compass, searchView;
    private List<VersionOrLanguageBean> languageList, versionList;
    /**
     * isFilterSelected decides whether the "已选" chip is shown again after the filter panel closes.
     * isfirstGetVersionOrLanguage lets only the first successful cinema reply fill the language
     * and version filter lists.
     */
    private boolean isFilterSelected = false,
            isfirstGetVersionOrLanguage = true;
    /**
     * The single active language or version filter. Choosing an item in either grid replaces it,
     * and selected_cancel sets it back to null.
     */
    private VersionOrLanguageBean versionOrLanguageBean;
    /**
     * Selected show date sent to the server. Zero means no date is sent, and the first successful
     * reply then fills it with the first date in its list.
     */
    private long showtimeDate = 0;
    private ChangeSeasonScrollTabs stTabs;
    /**
     * Stops the title and search swap in onScrollProgressChanged from running more than once per
     * drag. onScrollFinished clears it.
     */
    private volatile boolean isAnimed = false;
    private boolean isFullScreen = false;
    private int lastY = 0;
    private boolean isUpScroll = false;
    private boolean isAnimEnd = false;
    /**
     * Offsets in dp for the scroll panel and the floating map controls. mapControllViewY_top works
     * out to 250 + 84 + 65 = 399 dp and mapControllViewY to 250 + 50 + 65 = 365 dp, so the
     * distance and zoom buttons sit 34 dp above the refresh button.
     */
    private int controlOffset = 100;
    private int scrollLayoutOpenHight = 250;

    private int mapControllViewY_top = scrollLayoutOpenHight + 84 + 65;
    private int mapControllViewY = scrollLayoutOpenHight + 50 + 65;
    private int topViewScrollOffest = 68;
    private int bottomViewScrollOffest = 34;
    /**
     * The four distance rings (500 m, 1 km, 2 km, 5 km) and their labels. Each is created lazily
     * and kept for reuse. The labels are removed and set to null whenever the rings are hidden.
     */
    private Circle circle_big = null;
    private Circle circle_small = null;
    private Circle circle_2km = null;
    private Circle circle_5km = null;
    private Text text_big = null;
    private Text text_small = null;
    private Text text_2km = null;
    private Text text_5km = null;
    private boolean distVisible = false;
    /**
     * Cinema chosen from an info window's navigation button. jumpMap reads it later, from the map
     * picker callback.
     */
    private CinemaListDataBean navigationCinema;
    /**
     * Fixed zoom level applied at start-up, after markers are placed, and after each recentre.
     */
    private float mapZoomlevel = 10f;

    /**
     * Handler() with no looper binds to the thread that builds the activity, so the request always
     * starts on the main thread. The message content is ignored. Any message reloads the cinemas
     * for the current showtimeDate.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            listCinemaByMovieId(showtimeDate);
        }
    };
    /**
     * isFirstLocation lets only the first location callback start the cinema request. searchCode
     * is the request code shared by both search launches and checked in onActivityResult.
     */
    private boolean isFirstLocation = true;
    private int searchCode = 100;
    /**
     * Paging over the cinema list already held in allData, with pageSize cinemas per page.
     * pageIndex is the next page to hand to the adapter, and createCellData advances it.
     */
    private int pageIndex = 1, pageTotal = 1;
    private int pageSize = 10;
    /**
     * isLoadMore gates the pull-up handler. isScroll makes the automatic jump to the second date
     * tab happen only once until a search is started. initEnd stops the date tabs from being
     * rebuilt on every reply until a search result clears it.
     */
    private boolean isLoadMore = true;
    private boolean isScroll = false;
    private boolean initEnd = false;
    private String searchKey;
    private PtrClassicFrameLayout list_view_with_empty_view_fragment_ptr_frame;
    /**
     * Set when a search result triggers the reload, so an empty result shows the "no such cinema"
     * wording. setLoadingStatus clears it after using it once.
     */
    private boolean isSearchCallback = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_cinema_list;
    }

    @Override
    public void initView() {
        // Looks up every view and wires click handling. The scroll panel limits, pull-to-load
        // settings and map gesture switches are also fixed here, before initData uses them.
        open = (TextView) getView(R.id.open);
        rl_controlview_refresh = getView(R.id.rl_controlview_refresh);
        rl_controlview_dist = getView(R.id.rl_controlview_dist);
        rl_controlview_zoom = getView(R.id.rl_controlview_zoom);
        rl_controlview_compass = getView(R.id.rl_controlview_compass);
        columnHorizontalScrollView = (ColumnHorizontalScrollView) getView(R.id.mColumnHorizontalScrollView);
        v_compass_arrow = getView(R.id.v_compass_arrow);
        rl_column = getView(R.id.rl_column);
        line = getView(R.id.line);


        zommOut = getView(R.id.rl_zoom_out);

        zommIn = getView(R.id.rl_zoom_in);

        ll_title = getView(R.id.ll_title);
        mScrollLayout = (ScrollLayout) getView(R.id.scroll_down_layout);

        v_serachcinema = getView(R.id.v_serachcinema);
        v_filtercinema = getView(R.id.v_filtercinema);
        filtetMask = getView(R.id.filter_view);
        filterView = (LinearLayout) getView(R.id.filter_view2);
        ll_filter = (LinearLayout) getView(R.id.ll_filter);
        ll_lauguage = (LinearLayout) getView(R.id.ll_lauguage);
        ll_version = (LinearLayout) getView(R.id.ll_version);
        language_recyclerview = (RecyclerView) getView(R.id.language_recyclerview);
        version_recyclerview = (RecyclerView) getView(R.id.version_recyclerview);
        rl_selected = (RelativeLayout) getView(R.id.rl_selected);
        selected_tv = (TextView) getView(R.id.selected_tv);
        selected_cancel = (TextView) getView(R.id.selected_cancel);
        searchcinema_close = (RelativeLayout) getView(R.id.searchcinema_close);
        v_search_close = (LinearLayout) getView(R.id.v_search_close);
        tv_movie_name = (TextView) getView(R.id.tv_movie_name);
        name_view = (TextView) getView(R.id.name_view);
        v_serachcinema = getView(R.id.v_serachcinema);

        //展开情况下的title
        searchcinema_closes = (RelativeLayout) getView(R.id.searchcinema_closes);
        searchView = getView(R.id.v_search);
        search_key = (TextView) getView(R.id.search_key);
        v_clear_text = getView(R.id.v_clear_text);
        ll_search_top = getView(R.id.ll_search_top);
        et_input_search = (EditText) getView(R.id.et_input_search);
        //添加all监听
        et_input_search.setOnClickListener(this);
        searchcinema_close.setOnClickListener(this);
        v_serachcinema.setOnClickListener(this);
        v_clear_text.setOnClickListener(this);
        v_serachcinema.setOnClickListener(this);
        filtetMask.setOnClickListener(this);
        filterView.setOnClickListener(this);
        v_filtercinema.setOnClickListener(this);
        selected_cancel.setOnClickListener(this);
        searchcinema_closes.setOnClickListener(this);
        zommOut.setOnClickListener(this);
        zommIn.setOnClickListener(this);
        rl_controlview_refresh.setOnClickListener(this);
        rl_controlview_dist.setOnClickListener(this);

        expandableListView = (ContentExpandableListView) getView(R.id.list_view);
        newAdapter();

        list_view_with_empty_view_fragment_ptr_frame = (PtrClassicFrameLayout) getView(R.id.list_view_with_empty_view_fragment_ptr_frame);
        // Pull-down refresh is turned off through checkCanDoRefresh in PtrDefaultHandler. The
        // frame is used only for pull-up loading of further local pages.
        list_view_with_empty_view_fragment_ptr_frame.setPtrHandler(new PtrDefaultHandler());
        list_view_with_empty_view_fragment_ptr_frame.setResistance(1.7f);
        list_view_with_empty_view_fragment_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        list_view_with_empty_view_fragment_ptr_frame.setDurationToClose(500);
        list_view_with_empty_view_fragment_ptr_frame.setPullToRefresh(false);
        list_view_with_empty_view_fragment_ptr_frame.setKeepHeaderWhenRefresh(true);
        // The panel can rest between 50 dp and scrollLayoutOpenHight (250 dp) from its edge. The
        // exit offset set in initData lets it go slightly past that.
        mScrollLayout.setMinOffset(Util.Companion.dip2px(this, 50));
        mScrollLayout.setMaxOffset(Util.Companion.dip2px(this, scrollLayoutOpenHight));

        mScrollLayout.setOnScrollChangedListener(this);

        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollLayout.scrollToOpen();
            }
        });
        // Each time the panel opens, the list jumps back to its first cinema.
        mScrollLayout.setOnScrollToOpenListener(new ScrollLayout.OnScrollToOpenListener() {
            @Override
            public void scrollToOpen() {
                expandableListView.setSelection(0);
                expandableListView.setSelectedGroup(0);
            }
        });

        mapView = (MapView) getView(R.id.map);
        // The map view has to receive onCreate before getMap is called. The view is then raised by
        // 106 dp so the visible map area sits above the list panel.
        mapView.onCreate(savedInstanceState);//创建地图

        mapView.setTranslationY(-Util.Companion.dip2px(this, 106));

        aMap = mapView.getMap();
        // All built-in map controls and rotate or tilt gestures are switched off. The activity
        // provides its own zoom, distance and relocate buttons.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.setOnMapClickListener(this);

        line.setVisibility(View.INVISIBLE);

        // Putting the loading view into LOADING here also finds loading_view, loading_tv and
        // loading_btn, which the other loading states rely on.
        setLoadingStatus(Util.LoadingStatus.LOADING);
    }

    @Override
    public void initData() {
        // Sets up the filters, map style, location source and camera, then parks the panel closed
        // and places the three floating controls. Making this activity the location source and
        // enabling my-location starts activate, which begins the location updates that later load
        // the cinemas.
        initFilter();

        Util.Companion.setMapCustomStyleFile(this, aMap);

        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationStyle(new MyLocationStyle());

        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(mapZoomlevel);
        aMap.moveCamera(cameraUpdate);

        mScrollLayout.setExitOffset(Util.Companion.dip2px(this, -5));
        mScrollLayout.setIsSupportExit(true);
        mScrollLayout.setAllowHorizontalScroll(true);
        mScrollLayout.setToClosed();

        // Control positions are measured from the bottom of the screen. For example, on a 1920 px
        // screen at density 3, the distance button gets 1920 − 399 × 3 = 723 px and the refresh
        // button 1920 − 365 × 3 = 825 px. onScrollFinished restores these same values when the
        // panel reopens.
        rl_controlview_dist.setTranslationY(Util.Companion.getScreenHeight(this) - Util.Companion.dip2px(this, mapControllViewY_top));
        rl_controlview_refresh.setTranslationY(Util.Companion.getScreenHeight(this) - Util.Companion.dip2px(this, mapControllViewY));
        rl_controlview_zoom.setTranslationY(Util.Companion.getScreenHeight(this) - Util.Companion.dip2px(this, mapControllViewY_top));


        if (CApplication.getInstance() != null && CApplication.getInstance().getHotMovie() != null && !Util.Companion.isEmpty(CApplication.getInstance().getHotMovie().getMovieTitle())) {
            tv_movie_name.setText(CApplication.getInstance().getHotMovie().getMovieTitle());
            name_view.setText(CApplication.getInstance().getHotMovie().getMovieTitle());
        }

        // Places the user pin at the stored city's coordinates and centres there, so the map shows
        // something before the first fix. A later successful fix in the same city moves this same
        // marker rather than adding another.
        addUserLocation(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude(), R.drawable.position_btn);
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude())));

        // Without a network, the loading view switches to the retry state. The retry button's
        // handler checks the network again before loading.
        if (!Util.Companion.isNetAvaliable(this)) {
            setLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
        }

    }


    /**
     * Adds a fixed pin with the given drawable, anchored horizontally centred and three quarters
     * down the image. Each call adds a new marker and the field keeps only the latest one.
     */
    public void addUserLocation(double mLatitude, double mLongitude, int iconId) {
        LatLng latLng = new LatLng(mLatitude, mLongitude);
        final MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory.decodeResource(
                        this.getResources(), iconId)));
        userMarker = aMap.addMarker(markerOption);
        userMarker.setAnchor(0.5f, 0.75f);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Builds a fresh list adapter and binds it. Tapping a cinema row toggles its group. When a row
     * is expanded and the adapter reports that it still needs showtimes for that cinema, the
     * showtimes for that cinema alone are fetched.
     */
    public void newAdapter() {
        listExpandableAdapter = new CinemaListExpandableAdapter(this);
        expandableListView.setAdapter(listExpandableAdapter);
        expandableListView.setOnGroupClickListener(this);
        listExpandableAdapter.setOnClickListenerFormShowChild(new CinemaListExpandableAdapter.OnClickListenerFormShowChild() {
            @Override
            public void setOnClickShowChild(View view, long cinemaId) {
                // The row view carries its group position as an Integer tag, which the adapter
                // presumably sets. A missing tag would fail this cast.
                int position = (Integer) view.getTag();
                if (!expandableListView.isGroupExpanded(position)) {
                    expandableListView.expandGroup(position);
                    if (listExpandableAdapter.isAddChildData(cinemaId)) {
                        listShowtimeByCinemaIdAndMovieId(showtimeDate, cinemaId);
                    }
                } else {
                    expandableListView.collapseGroup(position);
                }

            }

            @Override
            public void setOnClick(View view, CinemaListDataBean cinemaListDataBean) {
                Intent intent = new Intent(CinemaListActivity.this, BuyTicketsActivity.class);
                intent.putExtra("cinemaListDataBean", cinemaListDataBean);
                startActivity(intent);

            }
        });
    }

    /**
     * Creates the two four-column filter grids. Picking in one grid clears the selection in the
     * other through setPosition(-1), so only one filter is active at a time. The choice is shown
     * in the "已选" chip, the panel closes, all groups collapse and the cinemas reload for the
     * current date.
     */
    public void initFilter() {
        GridLayoutManager mLayoutManager =
                new GridLayoutManager(this, 4);
        SpacingDecoration spacingDecoration =
                new SpacingDecoration(Util.Companion.dip2px(this, 6f), Util.Companion.dip2px(this, 8f), true);
        filterAdapterToLanguage = new FilterAdapter(this, R.layout.item_filter, null);
        filterAdapterToVersion = new FilterAdapter(this, R.layout.item_filter, null);
        language_recyclerview.setLayoutManager(mLayoutManager);
        language_recyclerview.addItemDecoration(spacingDecoration);
        language_recyclerview.setAdapter(filterAdapterToLanguage);
        filterAdapterToLanguage.setOnItemClickListenerWithData(new CommonRecyclerAdapter.OnItemClickListenerWithData<VersionOrLanguageBean>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, VersionOrLanguageBean data, int posit) {
                versionOrLanguageBean = data;
                filterAdapterToLanguage.setPosition(posit);
                filterAdapterToVersion.setPosition(-1);
                rl_selected.setVisibility(View.VISIBLE);
                selected_tv.setText("已选：" + data.getDesc());
                closeAnimation();
                isFilterSelected = true;
                listExpandableAdapter.notifyDataSetChanged();
                // 收缩所有分组项
                if (listExpandableAdapter != null && listExpandableAdapter.getGroupCount() > 0) {
                    for (int i = 0; i < listExpandableAdapter.getGroupCount(); i++) {
                        expandableListView.collapseGroup(i);
                    }
                }
                listCinemaByMovieId(showtimeDate);
            }
        });

        version_recyclerview.setLayoutManager(new GridLayoutManager(this, 4));
        version_recyclerview.addItemDecoration(spacingDecoration);
        version_recyclerview.setAdapter(filterAdapterToVersion);
        filterAdapterToVersion.setOnItemClickListenerWithData(new CommonRecyclerAdapter.OnItemClickListenerWithData<VersionOrLanguageBean>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, VersionOrLanguageBean data, int posit) {
                versionOrLanguageBean = data;
                filterAdapterToVersion.setPosition(posit);
                filterAdapterToLanguage.setPosition(-1);
                rl_selected.setVisibility(View.VISIBLE);
                selected_tv.setText("已选：" + data.getDesc());
                closeAnimation();
                isFilterSelected = true;
                // 收缩所有分组项
                if (listExpandableAdapter != null && listExpandableAdapter.getGroupCount() > 0) {
                    for (int i = 0; i < listExpandableAdapter.getGroupCount(); i++) {
                        expandableListView.collapseGroup(i);
                    }
                }
                listCinemaByMovieId(showtimeDate);
            }
        });
    }

    @Override
    public void resume() {
        // The map view needs these lifecycle calls forwarded to keep rendering and to pause
        // correctly.
        mapView.onResume();
    }

    @Override
    public void pause() {
        mapView.onPause();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Acts only after activate has stored mListener. That field serves only as a sign that
        // this location source is active; the position is shown through userMarker.
        Logger.Companion.e("LM", "定位开始  onLocationChanged");

        if (mListener != null && aMapLocation != null) {
            if (aMapLocation != null) {
                // Error code 0 marks a good fix. The rings, the pin and the application's city are
                // updated only when the fix lies in the city already chosen. Any other city is
                // just kept in locationCity so the relocate button can offer a switch.
                if (aMapLocation.getErrorCode() == 0) {
                    CityBean cityBean = CApplication.createCityByAMapLocation(aMapLocation);
                    LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    if (CApplication.getInstance().isCurrentCity(cityBean)) {
                        drawCircleAndText(latLng);
                        if (userMarker == null) {
                            addUserLocation(cityBean.getGlatitude(), cityBean.getGlongitude(), R.drawable.position_btn);
                        } else {
                            userMarker.setPosition(latLng);
                        }
                        CApplication.setCity(cityBean);
                        // The first good fix centres the camera and starts the cinema request.
                        // Setting the "from distance" flag to 1 before that request is the same
                        // step the relocate button takes.
                        if (isFirstLocation) {
                            CApplication.getInstance().setIsFromDistance(1);
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                            mHandler.sendEmptyMessage(0);
                            isFirstLocation = false;
                        }
                    } else {
                        if (isFirstLocation) {
                            mHandler.sendEmptyMessage(0);
                            isFirstLocation = false;
                        }
                    }
                    locationCity = cityBean;
                } else {
                    // A failed first fix still starts the request, so the list loads from the
                    // stored city without a location.
                    if (isFirstLocation) {
                        mHandler.sendEmptyMessage(0);
                        isFirstLocation = false;
                    }
                    String errText = "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo();
                    Log.e("AmapError", errText);
                }
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (clickMarker != null && clickMarker.isInfoWindowShown()) clickMarker.hideInfoWindow();
        resetMarkerIcon();
    }


    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getApplicationContext());
            mLocationClient.setLocationListener(this);
            mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            mLocationOption.setInterval(60 * 1000);
            mLocationOption.setNeedAddress(true);
            mLocationOption.setWifiActiveScan(false);
            mLocationOption.setMockEnable(true);
            mLocationOption.setHttpTimeOut(60 * 1000);
            mLocationOption.setLocationCacheEnable(false);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * Restores the unselected icon on every cinema marker. Beans with ids 1 to 10 get the numbered
     * "marker_<id>" image, matching the ids that markerCinema gives the first ten cinemas. All
     * others get the plain cinema icon.
     */
    private void resetMarkerIcon() {
        if (markerList != null && markerList.size() > 0) {
            for (Marker marker : markerList) {
                CinemaListDataBean bean = (CinemaListDataBean) marker.getObject();
                if (bean.getId() <= 10) {
                    marker.setIcon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(
                                    this.getResources(), Util.Companion.getImageIdByName(this, "marker_" + bean.getId() + "")
                            )));
                } else {
                    marker.setIcon(BitmapDescriptorFactory
                            .fromBitmap(BitmapFactory.decodeResource(
                                    this.getResources(), R.drawable.cinema_marker_btn
                            )));
                }
            }
        }
    }


    /**
     * Returning false leaves expand and collapse to the list itself. The row's own click listener
     * in newAdapter is what toggles groups and loads showtimes.
     */
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.infowindow_nivg:
                // navigationCinema holds the cinema for jumpMap, which runs later from the popup callback.
                navigationCinema = (CinemaListDataBean) v.getTag();
                // The map picker is shown only when at least one of the three navigation apps
                // checked in isshow is installed. Choice 0 closes the picker, and any other choice
                // is passed to jumpMap.
                if (isshow()) {
                    SelectMapPopupWindow.showWindow(this, mapView);
                    SelectMapPopupWindow.getInstance().setOnClickListener(type -> {
                        if (type == 0) {
                            SelectMapPopupWindow.getInstance().dismiss();
                        } else {
                            jumpMap(type);
                        }
                    });
                } else {
                    Util.Companion.toastMsgTime(this, "手机未安装地图", Toast.LENGTH_SHORT);
                }
                break;

            // Retry from the loading view drops any search keyword and reloads without a date.
            case R.id.loading_btn:
                if (Util.Companion.isNetAvaliable(this)) {
                    searchKey = "";
                    setLoadingStatus(Util.LoadingStatus.LOADING);
                    listCinemaByMovieId(0);
                } else {
                    setLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
                }
                break;

            case R.id.et_input_search:
                //跳转到搜索，传输坐标
                Intent searchIntent = new Intent(this, SearchActivity.class);
                // The search field's screen position and text are passed to the search screen, and
                // the default transition is turned off so the two screens can line up. A result
                // comes back to onActivityResult under searchCode.
                int[] location = new int[2];
                et_input_search.getLocationOnScreen(location);

                int offsetX = location[0];
                int offsetY = location[1];
                searchIntent.putExtra("x", offsetX);
                searchIntent.putExtra("y", offsetY);
                searchIntent.putExtra("keywords", et_input_search.getText().toString());
                searchIntent.putExtra("isMovieListJump", true);
                startActivityForResult(searchIntent, searchCode);
                overridePendingTransition(0, 0);
                isScroll = false;
                break;
            case R.id.v_serachcinema:
                //影院搜索
                //需要传值
                Intent searchIntent01 = new Intent(this, SearchActivity.class);
                searchIntent01.putExtra("keywords", et_input_search.getText().toString());
                searchIntent01.putExtra("isMovieListJump", true);
                startActivityForResult(searchIntent01, searchCode);
                isScroll = false;
                closeAnimation();
                break;

            case R.id.searchcinema_closes:
            case R.id.searchcinema_close:
                finish();
                break;

            case R.id.rl_zoom_out:
                aMap.moveCamera(CameraUpdateFactory.zoomIn());
                break;

            case R.id.rl_zoom_in:
                aMap.moveCamera(CameraUpdateFactory.zoomOut());
                break;

            case R.id.rl_controlview_refresh:
                // Without location permission, a popup offers the app settings. With permission, a
                // fix in another city prompts a switch: accepting adopts that city and reloads
                // without a date, and declining reloads the current date. Either way the camera
                // then recentres on the application's city at mapZoomlevel.
                if (!PermissionUtils.checkLocationPermissions(this)) {
                    GeneralPopOnePopupwindow.showWindow(this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
                        @Override
                        public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                            if (opt) {
                                Util.Companion.jumpAppSetting(CinemaListActivity.this);
                            }
                        }
                    }, "开启定位后，方可定位您的具体位置", "设置", "取消", true);
                } else {
                    if (!CApplication.getInstance().isCurrentCity(locationCity)) {
                        GeneralPopOnePopupwindow.showWindow(this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
                            @Override
                            public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                                if (opt) {
                                    CApplication.getInstance().setCity(locationCity);
                                    CApplication.getInstance().setIsFromDistance(1);
                                    listCinemaByMovieId(0);
                                } else {
                                    listCinemaByMovieId(showtimeDate);
                                }

                                LatLng latLng = new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude());

                                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(mapZoomlevel);
                                aMap.moveCamera(cameraUpdate);
                                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                            }
                        }, "您当前定位的城市为" + locationCity.getName() + "，是否切换", "是", "否", true);

                    } else {
                        // Same city: only recentres, with no reload.
                        CApplication.getInstance().setIsFromDistance(1);
                        LatLng latLng = new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude());

                        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(mapZoomlevel);
                        aMap.moveCamera(cameraUpdate);
                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    }
                }
                break;

            case R.id.rl_controlview_dist:
                if (!PermissionUtils.checkLocationPermissions(this)) {
                    GeneralPopOnePopupwindow.showWindow(this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
                        @Override
                        public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                            if (opt) {
                                Util.Companion.jumpAppSetting(CinemaListActivity.this);
                            }
                        }
                    }, "开启定位后，方可定位您的具体位置", "设置", "取消", true);
                } else {
                    // Toggles the four distance rings and their labels, and again asks for
                    // location permission first if it is missing.
                    changeCircleVisible(!distVisible);
                }
                break;

            case R.id.v_filtercinema:
                // The panel is opened when ll_filter is GONE and closed otherwise. While it is
                // open the selection chip is hidden, and on close the chip comes back only if a
                // filter is active.
                if (ll_filter.getVisibility() == View.GONE) {
                    startAnimation();
                    if (rl_selected.getVisibility() == View.VISIBLE) {
                        rl_selected.setVisibility(View.GONE);
                    }
                } else {
                    closeAnimation();
                    if (isFilterSelected) {
                        rl_selected.setVisibility(View.VISIBLE);
                    } else {
                        rl_selected.setVisibility(View.GONE);
                    }
                }
                break;

            // Tapping the dimmed mask closes the panel if it is open and then shows or hides the
            // chip to match isFilterSelected.
            case R.id.filter_view:
                if (ll_filter.getVisibility() == View.VISIBLE) {
                    closeAnimation();
                }
                if (isFilterSelected) {
                    rl_selected.setVisibility(View.VISIBLE);
                } else {
                    rl_selected.setVisibility(View.GONE);
                }
                break;

            case R.id.selected_cancel:
                // Clears the filter from both grids and from the request state, then reloads the
                // current date without it.
                isFilterSelected = false;
                filterAdapterToLanguage.setPosition(-1);
                filterAdapterToVersion.setPosition(-1);
                versionOrLanguageBean = null;
                if (rl_selected.getVisibility() == View.VISIBLE) {
                    rl_selected.setVisibility(View.GONE);
                }
                listCinemaByMovieId(showtimeDate);
                break;

            case R.id.v_clear_text:
                // Clearing the search hides the clear button, drops the keyword and reloads
                // without a date.
                et_input_search.setText("");
                v_search_close.setVisibility(View.INVISIBLE);
                searchKey = "";
                setLoadingStatus(Util.LoadingStatus.LOADING);
                listCinemaByMovieId(0);
                break;

            case R.id.infowindow_buyTicket:
                CinemaListDataBean bean = (CinemaListDataBean) v.getTag();
                Intent buyTicketIntent = new Intent(this, BuyTicketsActivity.class);
                buyTicketIntent.putExtra("cinemaListDataBean", bean);
                startActivity(buyTicketIntent);
                break;

            case R.id.infowindow_phone:
                // The phone number is also kept in a field, because if the permission must be
                // requested first, onRequestPermissionsResult makes the call from that field.
                phone = (String) v.getTag();
                Call(v);
                break;
        }

    }

    /**
     * With CALL_PHONE granted, dials the number held in the view's tag, and an empty tag does
     * nothing. Without it, a popup leads to settings when a rationale should be shown, and
     * otherwise the permission is requested with code 100.
     */
    public void Call(View v) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CALL_PHONE)) {
                GeneralPopOnePopupwindow.showWindow(this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
                    @Override
                    public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                        if (opt) {
                            Util.Companion.jumpAppSetting(CinemaListActivity.this);
                        }
                    }
                }, "电话权限开启后，方可拨打电话", "设置", "取消", true);

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        100);
            }

        } else {
            if (!Util.Companion.isEmpty(v.getTag())) {
                Intent intentphone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + v.getTag()));
                startActivity(intentphone);
            }
        }

    }

    /**
     * Records the new state and shows or hides any ring that exists. A ring that does not exist
     * yet is created around the application's city. Labels are always removed first, and rebuilt
     * only when showing. Each label is placed by Util.getLatlng with its ring's radius in km (5,
     * 2, 1, 0.5) from the city point.
     */
    private void changeCircleVisible(boolean visibel) {

        distVisible = visibel;
        if (circle_big != null) {
            circle_big.setVisible(visibel);
        } else {
            circle_big = aMap.addCircle(new CircleOptions().
                    center(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()))
                    .radius(1000)
                    .strokeColor(getResources().getColor(R.color.ppcolour_50))
                    .strokeWidth(3));
        }
        if (circle_small != null) {
            circle_small.setVisible(visibel);
        } else {
            circle_small = aMap.addCircle(new CircleOptions().
                    center(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()))
                    .radius(500)
                    .strokeColor(getResources().getColor(R.color.ppcolour_50))
                    .strokeWidth(3));
        }
        if (circle_2km != null) {
            circle_2km.setVisible(visibel);
        } else {
            circle_2km = aMap.addCircle(new CircleOptions().
                    center(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()))
                    .radius(2000)
                    .strokeColor(getResources().getColor(R.color.ppcolour_50))
                    .strokeWidth(3));
        }

        if (circle_5km != null) {
            circle_5km.setVisible(visibel);
        } else {
            circle_5km = aMap.addCircle(new CircleOptions().
                    center(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()))
                    .radius(5000)
                    .strokeColor(getResources().getColor(R.color.ppcolour_50))
                    .strokeWidth(3));
        }
        // Hiding removes the labels from the map and nulls the fields, so the next show creates
        // them again.
        if (!visibel) {
            if (text_5km != null)
                text_5km.remove();
            if (text_2km != null)
                text_2km.remove();
            if (text_big != null)
                text_big.remove();
            if (text_small != null)
                text_small.remove();
            text_big = null;
            text_small = null;
            text_5km = null;
            text_2km = null;

        } else {
            if (text_big != null)
                text_big.remove();
            if (text_small != null)
                text_small.remove();
            if (text_5km != null)
                text_5km.remove();
            if (text_2km != null)
                text_2km.remove();
            text_5km = aMap.addText(new TextOptions().text("5km").
                    position(Util.Companion.getLatlng((float) 5, new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()), 0)).fontSize(36).fontColor(R.color.grcolour));
            text_2km = aMap.addText(new TextOptions().text("2km").
                    position(Util.Companion.getLatlng((float) 2, new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()), 0)).fontSize(36).fontColor(R.color.grcolour));
            text_big = aMap.addText(new TextOptions().text("1km").
                    position(Util.Companion.getLatlng((float) 1, new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()), 0)).fontSize(36).fontColor(R.color.grcolour));
            text_small = aMap.addText(new TextOptions().text("500m").
                    position(Util.Companion.getLatlng((float) 0.5, new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()), 0)).fontSize(36).fontColor(R.color.grcolour));
        }
    }


    /**
     * Opens the chosen navigation app for navigationCinema. Type 1 views the cinema's point, type
     * 2 places a titled marker with the address, and type 3 plans a bus route from the
     * application's city coordinates. The picker closes after each launch, and other type values
     * do nothing.
     */
    public void jumpMap(int type) {
        if (type == 1) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri = Uri
                    .parse("androidamap://viewMap?sourceApplication=com.lanbezo.cinema&poiname="
                            + navigationCinema.getCinemaName()
                            + "&lat="
                            + navigationCinema.getgCoord().getLatitude()
                            + "&lon="
                            + navigationCinema.getgCoord().getLongitude()
                            + "&dev=0");
            intent.setData(uri);
            startActivity(intent);
            SelectMapPopupWindow.getInstance().dismiss();
        } else if (type == 2) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("bdapp://map/marker?location=" +
                    navigationCinema.getgCoord().getLatitude()
                    + "," + navigationCinema.getgCoord().getLongitude() + "" +
                    "&title=" + navigationCinema.getCinemaName()
                    + "&content=" + navigationCinema.getAddress() + "" +
                    "&traffic=on"));
            startActivity(intent);
            SelectMapPopupWindow.getInstance().dismiss();
        } else if (type == 3) {
            // The route's destination name is read from the intent that started this activity,
            // while its coordinates come from navigationCinema.
            Intent intent = new Intent();
            intent.setData(Uri.parse("qqmap://map/routeplan?" +
                    "type=bus&from=当前位置&fromcoord="
                    + CApplication.getCity().getGlatitude() + ""
                    + "," + CApplication.getCity().getGlongitude() + "&to="
                    + getIntent().getStringExtra("cinemaName")
                    + "&tocoord=" + navigationCinema.getgCoord().getLatitude()
                    + "," + navigationCinema.getgCoord().getLongitude() + "&policy=1" +
                    "&referer=超级电影院"));
            startActivity(intent);
            SelectMapPopupWindow.getInstance().dismiss();
        }

    }

    /**
     * Counts how many of the three map apps are missing. The result is false only when all three
     * are absent.
     */
    public boolean isshow() {
        int missingCount = 0;
        if (!Util.Companion.isAvilible(this, "com.autonavi.minimap")) {
            missingCount++;
        }
        if (!Util.Companion.isAvilible(this, "com.baidu.BaiduMap")) {
            missingCount++;
        }
        if (!Util.Companion.isAvilible(this, "com.tencent.map")) {
            missingCount++;
        }
        if (missingCount == 3) {
            return false;
        } else {
            return true;
        }

    }


    /**
     * LOADING is the only state that looks up the loading views and binds the retry button, so the
     * other states assume it has run at least once, as initView ensures. NODATA words its message
     * by whether the reload came from a search, then clears that flag.
     */
    public void setLoadingStatus(Util.LoadingStatus status) {
        if (status == Util.LoadingStatus.LOADING) {
            loading_view = (LinearLayout) getView(R.id.loading_view);
            loading_tv = (TextView) getView(R.id.loading_tv);
            loading_tv.setText("正在加载...");
            loading_btn = (Button) getView(R.id.loading_btn);
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.GONE);
            loading_btn.setOnClickListener(this);
        }
        if (status == Util.LoadingStatus.LOADING_SUCCESS) {
            loading_view.setVisibility(View.GONE);
            loading_btn.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
        } else if (status == Util.LoadingStatus.LOADING_NONETWORK) {
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.VISIBLE);
            loading_tv.setText("网络已断开，请检查后重试");
        } else if (status == Util.LoadingStatus.LOADING_FAILED) {
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.VISIBLE);
            loading_tv.setText("加载失败，请刷新重试");
        } else if (status == Util.LoadingStatus.LOADING_NODATA) {
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.GONE);
            if (!isSearchCallback) {
                loading_tv.setText("该城市暂无可购票影院");
            } else {
                loading_tv.setText("该城市无此购票影院");
            }
            isSearchCallback = false;
        }
    }

    private String phone;
    private CinemaByMovieIdBean allData;

    /**
     * Loads every cinema for the hot movie in the current city in one POST. Paging starts again at
     * 1, so pageIndex is always sent as "1". The search key, a non-zero date and the filter id are
     * added only when set, and the filter only when its bean has a description. With no hot movie
     * nothing is sent.
     */
    private void listCinemaByMovieId(long showtimeDate) {
        pageIndex = 1;
        pageTotal = 1;
        if (CApplication.getInstance() != null && CApplication.getInstance().getHotMovie() != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("cityId", CApplication.getCity().getId());
            params.put("latitude", CApplication.getCity().getGlatitude());
            params.put("longitude", CApplication.getCity().getGlongitude());
            params.put("pageIndex", pageIndex + "");
            params.put("movieId", CApplication.getInstance().getHotMovie().getMovieId());
            if (!Util.Companion.isEmpty(searchKey)) {
                params.put("searchKey", searchKey);
            }
            if (showtimeDate != 0) {
                params.put("showtimeDate", showtimeDate);
            }
            if (versionOrLanguageBean != null && versionOrLanguageBean.getDesc() != null) {
                params.put("versionOrLanguageId", versionOrLanguageBean.getId());
            }
            new NR<CinemaByMovieIdBean>(new TypeReference<CinemaByMovieIdBean>() {
            }) {
                @Override
                public void success(CinemaByMovieIdBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    list_view_with_empty_view_fragment_ptr_frame.refreshComplete();
                    Logger.Companion.e("LM", "listCinemaByMovieId result  " + resultStr);
                    // On success the old markers are removed from the map and the list is emptied
                    // before new markers are added. The reply is then kept in allData for local
                    // paging. When the stored date is still 0, the reply's first date becomes the
                    // date used for the list and its showtimes.
                    if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                        if (markerList != null) {
                            clearMarkers(markerList);
                            markerList.clear();
                        }
                        allData = result;
                        if (CinemaListActivity.this.showtimeDate == 0 && allData.getShowtimeDateList() != null
                                && !allData.getShowtimeDateList().isEmpty()) {
                            CinemaListActivity.this.showtimeDate = allData.getShowtimeDateList().get(0);
                        }
                        markerCinema(allData.getCinemaList());
                        listExpandableAdapter.setShowtimeDate(CinemaListActivity.this.showtimeDate);
                        optNativeData();
                        // The filter grids are filled from the first successful reply only. An
                        // empty version or language list hides its section, and when both are
                        // empty the filter button is hidden.
                        if (isfirstGetVersionOrLanguage) {
                            isfirstGetVersionOrLanguage = false;

                            if (result.getVersionList() != null && result.getVersionList().size() > 0) {
                                versionList = result.getVersionList();
                                filterAdapterToVersion.setData(result.getVersionList());
                            } else {
                                ll_version.setVisibility(View.GONE);
                            }

                            if (result.getLanguageList() != null && result.getLanguageList().size() > 0) {
                                languageList = result.getLanguageList();
                                filterAdapterToLanguage.setData(result.getLanguageList());
                            } else {
                                ll_lauguage.setVisibility(View.GONE);
                            }
                            if (Util.Companion.isEmptyList(result.getLanguageList()) && Util.Companion.isEmptyList(result.getVersionList())) {
                                v_filtercinema.setVisibility(View.GONE);
                            } else {
                                v_filtercinema.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        // On a failed reply, the filter button stays visible only if an earlier
                        // reply supplied at least one filter list.
                        if (languageList == null && versionList == null) {
                            v_filtercinema.setVisibility(View.GONE);
                        } else {
                            v_filtercinema.setVisibility(View.VISIBLE);
                        }
                        setLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
                    }

                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    setLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
                    if (languageList == null && versionList == null) {
                        v_filtercinema.setVisibility(View.GONE);
                    } else {
                        v_filtercinema.setVisibility(View.VISIBLE);
                    }
                    list_view_with_empty_view_fragment_ptr_frame.refreshComplete();
                }
            }.url(Urls.INSTANCE.getURL_GET_LISTCINEMABYMOVIEID()).params(params).method(NR.Method.POST).doWork();
        }
    }

    /**
     * Fetches showtimes for several cinemas at once. Zero ids are skipped, so optNativeData can
     * pass its fixed three-slot array even when fewer cinemas exist. Nothing is sent when no
     * non-zero id remains or there is no hot movie.
     */
    private void listShowtimeByCinemaIdAndMovieId(long showtimeDate, long... cinemaId) {
        if (cinemaId == null || cinemaId.length == 0 || CApplication.getInstance().getHotMovie() == null)
            return;
        // 创建JSONArray对象
        final JSONArray jsonArray = new JSONArray();
        for (long item : cinemaId) {
            if (item != 0) {
                jsonArray.put(item);
            }
        }
        if (jsonArray.length() > 0) {
            Map<String, Object> params = new HashMap<>();

            params.put("cinemaIds", jsonArray);
            params.put("movieId", CApplication.getInstance().getHotMovie().getMovieId());
            params.put("showtimeDate", showtimeDate);

            new NR<CinemaAndShowtimesListBean>(new TypeReference<CinemaAndShowtimesListBean>() {
            }) {
                @Override
                public void success(CinemaAndShowtimesListBean result, String resultStr, long tag) {
                    super.success(result, resultStr, tag);
                    Logger.Companion.e("LM", "listShowtimeByCinemaIdAndMovieId result  " + resultStr);
                    // Each returned entry goes to its cinema's group by cinema id. A bad status or
                    // a network failure instead gives every requested cinema an empty
                    // CinemaAndShowtimesBean.
                    if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS && result.getCinemaAndShowtimesList() != null) {
                        listExpandableAdapter.setShowtimeDate(showtimeDate);
                        for (int i = 0; i < result.getCinemaAndShowtimesList().size(); i++) {
                            listExpandableAdapter.setChildData(result.getCinemaAndShowtimesList().get(i).getCinema().getCinemaId(), result.getCinemaAndShowtimesList().get(i));
                        }
                    } else {
                        optFailData(jsonArray);
                    }

                }

                @Override
                public void fail(String resultStr, long tag) {
                    super.fail(resultStr, tag);
                    Loading.close();
                    optFailData(jsonArray);
                }
            }.url(Urls.INSTANCE.getURL_GET_LISTSHOWTIMEBYCINEMAIDANDMOVIEID()).params(params).method(NR.Method.POST).doWork();
        }
    }

    /**
     * Every cinema marker currently on the map, in the order added. resetMarkerIcon, the camera
     * fit and clearMarkers all work from this list.
     */
    private List<Marker> markerList = new ArrayList<>();

    //加点的图标
    private void markerCinema(CinemaListBean cinemaList) {
        // Numbers the cinemas 1, 2, 3… in list order by overwriting their ids. The first ten get
        // numbered marker images and the rest a plain one. The camera is then fitted around the
        // city and set back to mapZoomlevel, which keeps the fitted centre but not its zoom.
        if (cinemaList != null && cinemaList.getData() != null) {
            for (int i = 0; i < cinemaList.getData().size(); i++) {
                CinemaListDataBean bean = cinemaList.getData().get(i);
                bean.setId(i + 1);
                if (i > 9) {
                    addDistination(bean, bean.getgCoord().getLatitude(), bean.getgCoord().getLongitude(), R.drawable.cinema_marker_btn);
                } else {
                    addDistination(bean, bean.getgCoord().getLatitude(), bean.getgCoord().getLongitude(), Util.Companion.getResourceByName("marker_" + (i + 1)));
                }
            }
            zoomToSpanWithCenter();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoomlevel));
        }
    }

    /**
     * Fits the camera with 20 px padding to bounds built around the application's city. Nothing
     * happens when there are no markers.
     */
    public void zoomToSpanWithCenter() {
        if (markerList != null && markerList.size() > 0) {
            LatLngBounds bounds = getLatLngBounds(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()), markerList);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
        }
    }

    /**
     * Each marker is added together with its mirror image through the centre point, so the bounds
     * are symmetric and the camera centres on that point. For example, centre (30.0, 120.0) and
     * marker (30.1, 120.2) give the mirror point (29.9, 119.8). With a null centre the builder
     * gets no points.
     */
    private LatLngBounds getLatLngBounds(LatLng centerpoint, List<Marker> pointList) {
        final LatLngBounds.Builder builder = LatLngBounds.builder();
        if (centerpoint != null) {
            for (int i = 0; i < pointList.size(); i++) {
                final Marker marker = pointList.get(i);
                final LatLng position = marker.getPosition();
                final LatLng mirrorPoint = new LatLng(centerpoint.latitude * 2.0 - position.latitude, centerpoint.longitude * 2.0 - position.longitude);
                builder.include(position);
                builder.include(mirrorPoint);
            }
        }
        return builder.build();
    }


    /**
     * Page 1 rebuilds the list from allData: it builds the date tabs once, sets the first page and
     * counts the pages. It then expands the first three cinemas, or collapses them while filtered,
     * and requests their showtimes. Later calls come from pull-up loading and append the next
     * page. No request is made for list data; every page comes from allData.
     */
    private void optNativeData() {
        if (pageIndex == 1) {
            if (!initEnd) {
                if (allData != null)
                    initShowTimeData(allData);
                initEnd = true;
            }
            long[] cinemaIds = new long[3];
            listExpandableAdapter.setData(createCellData());

            int temp = allData.getCinemaList().getData().size();
            // The page count rounds up. For example, 23 cinemas give 23 / 10 = 2 plus one for the
            // remainder of 3, so 3 pages.
            pageTotal = temp / pageSize;
            pageTotal += temp % pageSize == 0 ? 0 : 1;

            for (int i = 0, size = (allData.getCinemaList().getData().size() < 3) ? allData.getCinemaList().getData().size() : 3; i < size; i++) {
                cinemaIds[i] = allData.getCinemaList().getData().get(i).getCinemaId();

                if (isFilterSelected) {
                    expandableListView.collapseGroup(i);
                } else {
                    expandableListView.expandGroup(i);
                }
            }

            // Showtimes are loaded when there are cinemas, or when there is at most one date tab.
            // With more dates and no cinemas, the "no shows today" message is shown instead, and
            // once per search the strip moves to the second tab after one second unless a filter
            // is active.
            if ((allData.getCinemaList() != null && allData.getCinemaList().getData() != null && allData.getCinemaList().getData().size() != 0) || stTabs == null || stTabs.getCount() <= 1) {
                setLoadingStatus(Util.LoadingStatus.LOADING_SUCCESS);
                listShowtimeByCinemaIdAndMovieId(showtimeDate, cinemaIds);
            } else {
                loading_view.setVisibility(View.VISIBLE);
                loading_btn.setVisibility(View.GONE);
                loading_tv.setText("今日暂无可售场次");
                if (!isScroll) {
                    new Handler().postDelayed(() -> {
                        if (versionOrLanguageBean == null) {
                            stTabs.setPosition(1);
                        }

                    }, 1000);
                    isScroll = true;
                }

            }
            // createCellData has already advanced pageIndex, so after the first page of the
            // 23-cinema example pageIndex is 2, not above 3, and loading more stays on. With 5
            // cinemas, 2 > 1 turns it off.
            if (pageIndex > pageTotal) {
                isLoadMore = false;
            } else {
                isLoadMore = true;
            }
        } else {
            // Tested before the page is added. In the 23-cinema example the call with pageIndex 2
            // adds indices 10 to 19, and the call with pageIndex 3 sees 3 >= 3, turns loading off
            // and adds the last indices, 20 to 22.
            if (pageIndex >= pageTotal) {
                isLoadMore = false;
            } else {
                isLoadMore = true;
            }
            listExpandableAdapter.addData(createCellData());
            list_view_with_empty_view_fragment_ptr_frame.refreshComplete();
            setLoadingStatus(Util.LoadingStatus.LOADING_SUCCESS);
        }
    }

    /**
     * Copies the page numbered pageIndex from allData into a new bean and advances pageIndex. The
     * end index is clamped to the list size; for example, page 3 of 23 covers indices 20 to 22.
     * With no data the page stays empty and pageIndex does not move.
     */
    private CinemaByMovieIdBean createCellData() {
        CinemaByMovieIdBean data = new CinemaByMovieIdBean();
        int start = (pageIndex - 1) * pageSize;
        int end = pageIndex * pageSize;
        if (allData != null && allData.getCinemaList() != null) {
            List<CinemaListDataBean> tempData = allData.getCinemaList().getData();
            if (end > tempData.size()) {
                end = tempData.size();
            }
            for (int i = start; i < end; i++) {
                data.getCinemaList().getData().add(tempData.get(i));
            }
            pageIndex++;
        }
        return data;
    }


    /**
     * Gives each requested cinema an empty showtimes bean so the adapter has an entry even when
     * the showtimes request failed.
     */
    private void optFailData(final JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                listExpandableAdapter.setChildData(jsonArray.getLong(i), new CinemaAndShowtimesBean());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private ColumnHorizontalScrollView columnHorizontalScrollView;
    private EditText et_input_search;

    /**
     * Rebuilds the date tab strip from the reply's date list, with one tab per date showing its
     * week and day label. It shows the no-data state when the list is missing, or when there are
     * neither dates nor cinemas.
     */
    private void initShowTimeData(CinemaByMovieIdBean result) {
        List<Long> timeList = result.getShowtimeDateList();
        List<TabCode> titles = new ArrayList<>();
        if (timeList != null) {
            for (int i = 0; i < timeList.size(); i++) {
                long times = timeList.get(i);
                TabCode tab = new TabCode(i, Util.Companion.showWeekMonthDay(times), "21", times);
                titles.add(tab);
            }

            stTabs = new ChangeSeasonScrollTabs(this);
            columnHorizontalScrollView.removeAllViews();
            columnHorizontalScrollView.addView(stTabs);
            stTabs.setParams(this, titles);
            columnHorizontalScrollView.setParam(this,
                    Util.Companion.getScreenWidth(this), stTabs, rl_column);

            stTabs.setOnItemClickListener(this);
            if ((allData.getShowtimeDateList() == null || allData.getShowtimeDateList().size() == 0) &&
                    (result.getCinemaList() == null || result.getCinemaList().getData() == null || result.getCinemaList().getData().size() == 0)) {
                setLoadingStatus(Util.LoadingStatus.LOADING_NODATA);
                Logger.Companion.e("LM", "没有数据--------------");
            }

        } else {
            setLoadingStatus(Util.LoadingStatus.LOADING_NODATA);
        }
    }

    @Override
    public void onScrollProgressChanged(float currentProgress, int currentY) {
        if (open.getVisibility() == View.VISIBLE) {
            open.setVisibility(View.GONE);
        }
        if (currentY > lastY) {
            isUpScroll = true;
        } else {
            isUpScroll = false;
        }
        lastY = currentY;
        if (currentProgress != 1.0f && currentProgress < 0) {

            mapView.setTranslationY(-Util.Companion.dip2px(this, controlOffset) - (200) * currentProgress);
            rl_controlview_dist.setTranslationY(Math.abs(currentY) - Util.Companion.dip2px(this, topViewScrollOffest));
            rl_controlview_refresh.setTranslationY(Math.abs(currentY) - Util.Companion.dip2px(this, bottomViewScrollOffest));
            rl_controlview_zoom.setTranslationY(Math.abs(currentY) - Util.Companion.dip2px(this, topViewScrollOffest));
        }

        // Once per drag, in the 0.3 to 0.6 progress band, the header changes. Moving up puts the
        // search text, or else the movie title, into name_view, fades the top search row out over
        // 200 ms and shows the search bar. Moving down while full-screen fades the row back in and
        // hides the search bar.
        if (currentProgress > 0.3 && currentProgress < 0.6 && !isAnimed) {
            isAnimed = true;
            isAnimEnd = false;
            if (isUpScroll) {
                if (!Util.Companion.isEmpty(et_input_search.getText().toString())) {
                    name_view.setText(et_input_search.getText().toString());
                } else {
                    name_view.setText(CApplication.getInstance().getHotMovie().getMovieTitle());
                }
                ll_title.clearAnimation();
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0);
                valueAnimator.addUpdateListener(animation -> ll_title.setTranslationY((float) animation.getAnimatedValue()));
                valueAnimator.setDuration(0);
                valueAnimator.start();
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAnimEnd = true;
                        searchView.setVisibility(View.VISIBLE);
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0);
                        valueAnimator.addUpdateListener(animation1 -> searchView.setTranslationY((float) animation1.getAnimatedValue()));
                        valueAnimator.setDuration(0);
                        valueAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                ValueAnimator alphaAnimator = ValueAnimator.ofFloat(1.0f, 0f);
                alphaAnimator.addUpdateListener(animation -> ll_search_top.setAlpha((float) animation.getAnimatedValue()));
                alphaAnimator.setDuration(200);
                alphaAnimator.start();

            } else {
                if (isFullScreen) {
                    searchView.clearAnimation();
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0);
                    valueAnimator.addUpdateListener(animation -> searchView.setTranslationY((float) animation.getAnimatedValue()));
                    valueAnimator.setDuration(0);
                    valueAnimator.start();
                    ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1.0f);
                    alphaAnimator.addUpdateListener(animation -> ll_search_top.setAlpha((float) animation.getAnimatedValue()));
                    alphaAnimator.setDuration(200);
                    alphaAnimator.start();
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            searchView.setVisibility(View.GONE);
                            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0);
                            valueAnimator.addUpdateListener(animation1 -> {
                                ll_title.setTranslationY((float) animation1.getAnimatedValue());
                            });
                            valueAnimator.setDuration(0);
                            valueAnimator.start();

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
                }
            }
        }
    }


    @Override
    public void onScrollFinished(ScrollLayout.Status currentStatus) {
        isAnimed = false;
        status = currentStatus;
        if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
            open.setVisibility(View.VISIBLE);
        } else if (currentStatus.equals(ScrollLayout.Status.OPENED)) {
            rl_controlview_dist.setTranslationY(Util.Companion.getScreenHeight(this) - Util.Companion.dip2px(this, mapControllViewY_top));
            rl_controlview_refresh.setTranslationY(Util.Companion.getScreenHeight(this) - Util.Companion.dip2px(this, mapControllViewY));
            rl_controlview_zoom.setTranslationY(Util.Companion.getScreenHeight(this) - Util.Companion.dip2px(this, mapControllViewY_top));
            mapView.setTranslationY(-Util.Companion.dip2px(this, 100));
            isFullScreen = false;
            if (searchView.getVisibility() == View.VISIBLE) {
                searchView.clearAnimation();
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0);
                valueAnimator.addUpdateListener(animation -> searchView.setTranslationY((float) animation.getAnimatedValue()));
                valueAnimator.setDuration(0);
                valueAnimator.start();
                ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0f, 1.0f);
                alphaAnimator.addUpdateListener(animation -> ll_search_top.setAlpha((float) animation.getAnimatedValue()));
                alphaAnimator.setDuration(200);
                alphaAnimator.start();

                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        searchView.setVisibility(View.GONE);
                        ll_title.clearAnimation();
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0);
                        valueAnimator.addUpdateListener(animation1 -> {
                            ll_title.setTranslationY((float) animation1.getAnimatedValue());
                        });
                        valueAnimator.setDuration(0);
                        valueAnimator.start();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        } else if (currentStatus.equals(ScrollLayout.Status.CLOSED)) {
            isFullScreen = true;

            if (searchView.getVisibility() == View.GONE) {
                ll_title.clearAnimation();
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0);
                valueAnimator.addUpdateListener(animation -> ll_title.setTranslationY((float) animation.getAnimatedValue()));
                valueAnimator.setDuration(0);
                valueAnimator.start();
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        searchView.setVisibility(View.VISIBLE);
                        searchView.clearAnimation();
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0);
                        valueAnimator.addUpdateListener(animation1 -> {
                            searchView.setTranslationY((float) animation1.getAnimatedValue());
                        });
                        valueAnimator.setDuration(0);
                        valueAnimator.start();

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        }
    }

    @Override
    public void onChildScroll(int top) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view and the location client are both released here, because the map does not
        // necessarily call deactivate before the activity goes away.
        mapView.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    @Override
    public void onItemClick(int id, TabCode tc) {
        showtimeDate = tc.getShowTime();
        Logger.Companion.e("LM", "点击showtimeDate  " + showtimeDate);
        if (ll_filter.getVisibility() == View.VISIBLE) {
            ll_filter.setVisibility(View.GONE);
        }

        if (Util.Companion.isNetAvaliable(this)) {
            listExpandableAdapter.clearData();
            setLoadingStatus(Util.LoadingStatus.LOADING);
            pageIndex = 1;
            listCinemaByMovieId(showtimeDate);
        } else {
            setLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 carries a keyword. It is applied to the field and the request, the map and
        // panel are reset, old markers are removed, initEnd is cleared so the date tabs are
        // rebuilt, and the cinemas reload without a date. Code 500 reloads without a date, with
        // the same tab rebuild, unless isshowAllCinema is false.
        if (requestCode == searchCode) {
            if (resultCode == 200) {

                if (data != null) {
                    isSearchCallback = true;
                    searchKey = data.getStringExtra("keywords");
                    v_search_close.setVisibility(View.VISIBLE);
                    et_input_search.setText(searchKey);

                    CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(mapZoomlevel);
                    aMap.moveCamera(cameraUpdate);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude())));
                    mScrollLayout.setToOpen();
                    if (markerList != null) {
                        clearMarkers(markerList);
                    }

                    if (Util.Companion.isNetAvaliable(this)) {
                        initEnd = false;
                        setLoadingStatus(Util.LoadingStatus.LOADING);
                        if (listExpandableAdapter != null) {
                            listExpandableAdapter.clearData();
                        }
                        listCinemaByMovieId(0);
                    } else {
                        setLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
                    }
                }
            } else if (resultCode == 500) {
                if (data != null) {
                    if (data.getBooleanExtra("isshowAllCinema", true)) {
                        pageIndex = 1;
                        if (Util.Companion.isNetAvaliable(this)) {
                            initEnd = false;
                            setLoadingStatus(Util.LoadingStatus.LOADING);
                            listCinemaByMovieId(0);
                        } else {
                            setLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
                        }

                    }
                }
            }
        }
    }

    /**
     * Adds a cinema marker that holds its bean as the marker object, which resetMarkerIcon and
     * getInfoContents read back. The anchor matches the user pin, and the marker is recorded in
     * markerList.
     */
    public void addDistination(CinemaListDataBean bean, double mLatitude, double mLongitude, int iconId) {

        LatLng latLng = new LatLng(mLatitude, mLongitude);
        final MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.title("");
        markerOption.draggable(true);
        markerOption.icon(BitmapDescriptorFactory
                .fromBitmap(BitmapFactory
                        .decodeResource(this.getResources(), iconId)));
        Marker marker = aMap.addMarker(markerOption);
        marker.setObject(bean);
        marker.setAnchor(0.5f, 0.75f);

        markerList.add(marker);

    }

    /**
     * Removes the markers from the map only. Callers that also want the list emptied clear it
     * themselves.
     */
    private void clearMarkers(List<Marker> markers) {
        for (Marker marker : markers) {
            marker.remove();
        }
    }

    /**
     * Creates the rings and labels at a fresh fix, or moves the existing ones there. Labels are
     * placed like those in changeCircleVisible and sized 12 dp. The closing call applies the
     * current toggle: when hidden, it removes the labels just placed; when shown, it rebuilds them
     * around the application's city.
     */
    private void drawCircleAndText(LatLng latLng) {
        if (circle_big == null) {
            circle_big = aMap.addCircle(new CircleOptions().
                    center(latLng)
                    .radius(1000)
                    .strokeColor(getResources().getColor(R.color.ppcolour_50))
                    .strokeWidth(3));
        } else {
            circle_big.setCenter(latLng);
        }
        if (circle_small == null) {
            circle_small = aMap.addCircle(new CircleOptions().
                    center(latLng)
                    .radius(500)
                    .strokeColor(getResources().getColor(R.color.ppcolour_50))
                    .strokeWidth(3));
        } else {
            circle_small.setCenter(latLng);
        }
        if (circle_2km == null) {
            circle_2km = aMap.addCircle(new CircleOptions().
                    center(latLng)
                    .radius(2000)
                    .strokeColor(getResources().getColor(R.color.ppcolour_50))
                    .strokeWidth(3));
        } else {
            circle_2km.setCenter(latLng);
        }

        if (circle_5km == null) {
            circle_5km = aMap.addCircle(new CircleOptions().
                    center(latLng)
                    .radius(5000)
                    .strokeColor(getResources().getColor(R.color.ppcolour_50))
                    .strokeWidth(3));
        } else {
            circle_5km.setCenter(latLng);
        }
        if (text_5km == null) {

            text_5km = aMap.addText(new TextOptions().text("5km").
                    position(Util.Companion.getLatlng((float) 5, latLng, 0)).fontSize(Util.Companion.dip2px(this, 12)).fontColor(R.color.drcolour));
        } else {
            text_5km.setPosition(Util.Companion.getLatlng((float) 5, latLng, 0));
        }
        if (text_2km == null) {
            text_2km = aMap.addText(new TextOptions().text("2km").
                    position(Util.Companion.getLatlng((float) 2, latLng, 0)).fontSize(Util.Companion.dip2px(this, 12)).fontColor(R.color.drcolour));
        } else {
            text_2km.setPosition(Util.Companion.getLatlng((float) 2, latLng, 0));
        }
        if (text_big == null) {
            text_big = aMap.addText(new TextOptions().text("1km").
                    position(Util.Companion.getLatlng((float) 1, latLng, 0)).fontSize(Util.Companion.dip2px(this, 12)).fontColor(R.color.drcolour));
        } else {
            text_big.setPosition(Util.Companion.getLatlng((float) 1, latLng, 0));
        }
        if (text_small == null) {

            text_small = aMap.addText(new TextOptions().text("500m").
                    position(Util.Companion.getLatlng((float) 0.5, latLng, 0)).fontSize(Util.Companion.dip2px(this, 12)).fontColor(R.color.drcolour));
        } else {
            text_small.setPosition(Util.Companion.getLatlng((float) 0.5, latLng, 0));
        }
        changeCircleVisible(distVisible);
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Remembers the tapped marker for onMapClick. Returning false keeps the map's default
        // click handling, which shows the info window.
        clickMarker = marker;
        //显示
        marker.showInfoWindow();
        return false;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        // Builds the content for the tapped cinema. All marker icons are first reset, the panel is
        // pushed out and the reopen button shown, and then the tapped marker gets its highlighted
        // icon: "marker_click_<id>" for ids up to 10, otherwise the generic clicked icon.
        resetMarkerIcon();
        View infoContent = getLayoutInflater().inflate(R.layout.activity_cinemalist_infowindow,
                null);
        mScrollLayout.setToExit();
        open.setVisibility(View.VISIBLE);

        CinemaListDataBean bean = (CinemaListDataBean) marker.getObject();
        if (bean != null) {
            if (bean.getId() > 10) {
                marker.setIcon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(
                                this.getResources(), R.drawable.cinema_marker_click_btn
                        )));
                render(infoContent, bean);
            } else {
                marker.setIcon(BitmapDescriptorFactory
                        .fromBitmap(BitmapFactory.decodeResource(
                                this.getResources(), Util.Companion.getImageIdByName(this, "marker_click_" + bean.getId() + "")
                        )));
                render(infoContent, bean);
            }
        }
        return infoContent;
    }

    /**
     * Fills the info window and wires its buttons back to onClick. The navigation and ticket
     * buttons carry the cinema bean as their tag, and the phone button carries its displayed text,
     * which is the first listed number when one exists.
     */
    public void render(View infoContent, CinemaListDataBean bean) {
        TextView cinemaName = (TextView) infoContent.findViewById(R.id.infowindow_cinemaname);

        TextView cinemaphone = (TextView) infoContent.findViewById(R.id.infowindow_phone);

        TextView cinemaseat = (TextView) infoContent.findViewById(R.id.infowindow_seat);
        TextView cinemanivg = (TextView) infoContent.findViewById(R.id.infowindow_nivg);
        TextView cinemabuyticket = (TextView) infoContent.findViewById(R.id.infowindow_buyTicket);


        cinemaName.setText(bean.getCinemaName());
        if (bean.getPhoneNumberList() != null && bean.getPhoneNumberList().size() > 0) {
            cinemaphone.setText(bean.getPhoneNumberList().get(0));
        }

        cinemaseat.setVisibility(View.VISIBLE);
        // Empty or zero counts count as missing. For example, 8 halls and 0 seats show "8厅  ", 0
        // halls and 1200 seats show "1200座", and when both are missing the line is hidden.
        if ((Util.Companion.isEmpty(bean.getHallCount()) || bean.getHallCount() == 0)
                && (Util.Companion.isEmpty(bean.getSeatCount()) || bean.getSeatCount() == 0)) {
            cinemaseat.setVisibility(View.GONE);
        } else {
            if (Util.Companion.isEmpty(bean.getHallCount()) || bean.getHallCount() == 0) {
                cinemaseat.setText((bean.getSeatCount()) + "座");
            } else {
                if (Util.Companion.isEmpty(bean.getSeatCount()) || bean.getSeatCount() == 0) {
                    cinemaseat.setText(bean.getHallCount() + "厅  ");
                } else {
                    cinemaseat.setText(bean.getHallCount() + "厅  " + (bean.getSeatCount()) + "座");
                }
            }
        }
        cinemanivg.setTag(bean);
        cinemanivg.setOnClickListener(this);
        cinemabuyticket.setTag(bean);
        cinemabuyticket.setOnClickListener(this);
        cinemaphone.setTag(cinemaphone.getText().toString());
        cinemaphone.setOnClickListener(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 100 is the CALL_PHONE request made in Call. Once it is granted, the number stored
        // from the tapped view is dialled, after checking the permission once more.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && !Util.Companion.isEmpty(phone)) {
            Intent intentphone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +
                    phone));
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                startActivity(intentphone);
            }
        }
    }

    /**
     * Shows the filter panel sliding down from one full height above and fades the mask in, both
     * over 300 ms.
     */
    private void startAnimation() {
        ll_filter.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(300);
        filterView.startAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        filtetMask.startAnimation(alphaAnimation);
    }

    /**
     * Reverses the opening animation. The container is set to GONE only when the slide ends, and
     * v_filtercinema tests that visibility to decide whether to open or close the panel.
     */
    private void closeAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f);
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_filter.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        filterView.startAnimation(translateAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        filtetMask.startAnimation(alphaAnimation);

    }

    //上拉加载更多数据，下拉刷新关闭
    public class PtrDefaultHandler extends PtrDefaultHandler2 {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {

        }

        /**
         * Pull-up loading just hands the adapter the next page already held in allData.
         */
        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            optNativeData();
        }

        //修改滑动事件
        @Override
        public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
            // The decision is made from the list view instead of the content view the frame passes
            // in, and only while more local pages remain.
            return isLoadMore ? super.checkCanDoLoadMore(frame, expandableListView, footer) : isLoadMore;
        }

        //下拉刷新事件
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Always false, so pull-down refresh never starts.
            return false;
        }
    }
}
