/*
 * Shows the current city's cinemas both as numbered markers on an AMap map and as an expandable
 * list in a draggable bottom layout, and lets the user search by cinema name or address. A
 * location fix or a user action calls getCinemaList, and its success handler picks cinema or
 * address mode, rebuilds the adapter and keeps the whole reply in allData. It then places the
 * markers and has optNativeData show ten rows per page with no further requests. The first three
 * cinemas are expanded and their showtimes fetched in one batch. searchLocation, dataType,
 * pageIndex and the city and mode value held in CApplication are shared by all these paths, and
 * the MapView must receive every fragment lifecycle call.
 */
package com.lanbezo.cinema.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v13.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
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
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;
import com.lanbezo.cinema.BaseFragment;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.BuyTicketsActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.activity.SearchActivity;
import com.lanbezo.cinema.adapter.CinemaFragmentListAdapter;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.common.SelectMapPopupWindow;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CinemaAndShowtimesBean;
import com.lanbezo.cinema.model.CinemaAndShowtimesListBean;
import com.lanbezo.cinema.model.CinemaListBean;
import com.lanbezo.cinema.model.CinemaListDataBean;
import com.lanbezo.cinema.model.CityBean;
import com.lanbezo.cinema.model.GDSearchResultDataBean;
import com.lanbezo.cinema.model.ListCinemaByCityBean;
import com.lanbezo.cinema.util.PermissionUtils;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.view.ContentExpandableListView;
import com.lanbezo.cinema.view.ScrollLayout;
import com.umeng.analytics.MobclickAgent;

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
 * The fragment is its own listener for map taps, marker taps, info-window content, camera moves,
 * location fixes, list group taps, button clicks and bottom-layout scrolling, and it also acts as
 * the map's location source. Every callback below therefore reads and writes the same fields.
 */
public class CinemaListFragment extends BaseFragment implements AMap.OnMapClickListener, AMapLocationListener,
        LocationSource, ExpandableListView.OnGroupClickListener, View.OnClickListener,
        ScrollLayout.OnScrollChangedListener, AMap.OnMarkerClickListener,
        AMap.InfoWindowAdapter, AMap.OnCameraChangeListener {
    private MapView mapView;
    private ContentExpandableListView expandableListView;
    private View rl_controlview_refresh;
    private View rl_controlview_dist;
    private View rl_controlview_zoom;
    private View zommOut;
    private View zommIn;
    private View rl_controlview_compass;
    private PtrClassicFrameLayout list_view_with_empty_view_fragment_ptr_frame;
    private TextView open;
    /**
     * Whether the distance rings and their labels are shown. The distance button flips it, and
     * drawCircleAndText reapplies it each time the rings move.
     */
    private boolean distVisible = false;
    private View v_clear_text;
    private RelativeLayout searchcinema_close;
    private View v_serachcinema;
    private ScrollLayout mScrollLayout;
    private View searchView;
    private View ll_search_top;
    /*搜索框*/
    private TextView search_key;
    private EditText et_input_search;
    private LinearLayout v_search_close;
    /*加载页*/
    private LinearLayout loading_view;
    private Button loading_btn;
    private TextView loading_tv;

    /**
     * Set when a header slide has started during the current drag, so onScrollProgressChanged
     * starts it only once per drag. onScrollFinished clears it for the next drag.
     */
    private volatile boolean isAnimed = false;
    /**
     * True once the bottom layout has settled in CLOSED. Only in that state does a downward drag
     * bring the top bar back.
     */
    private boolean isFullScreen = false;
    /**
     * Last scroll offset reported. Comparing the next offset with it gives the drag direction kept
     * in isUpScroll.
     */
    private int lastY = 0;
    private boolean isUpScroll = false;
    /**
     * Upward shift of the map in dp while the layout is open. During a drag the map moves by this
     * amount plus 200 px times the negative progress.
     */
    private int controlOffset = 60;
    /**
     * Open height of the bottom layout in dp, also passed as its maximum offset. The two control
     * positions below are computed from it once, when the fragment is constructed, so they must
     * stay declared after it.
     */
    private int scrollLayoutOpenHight = 250;
    /**
     * The zoom controls are translated to screen height minus this many dp when the layout is
     * open: 250 + 84 + 65 = 399. The distance button uses 8 more, so 407.
     */
    private int mapControllViewY_top = scrollLayoutOpenHight + 84 + 65;
    /**
     * Same rule for the refresh button: 250 + 50 + 65 = 365 dp, plus 3 where it is used, so 368.
     */
    private int mapControllViewY = scrollLayoutOpenHight + 50 + 65;
    /**
     * dp subtracted from the scroll offset to place the distance and zoom controls while dragging.
     * The next field does the same for the refresh button, with 3 added where it is used.
     */
    private int topViewScrollOffest = 68;
    private int bottomViewScrollOffest = 34;

    /**
     * Request code for every SearchActivity launch. onActivityResult accepts results only under
     * this code and then tells address, cinema, clear and cancel results apart by result code.
     */
    private int searchCode = 100;
    /**
     * Rings of 1 km, 500 m, 2 km and 5 km around the user or the searched place, with their
     * labels. Each ring is created once and afterwards only recentred, shown or hidden.
     */
    private Circle circle_big = null;
    private Circle circle_small = null;
    private Circle circle_2km = null;
    private Circle circle_5km = null;
    private Text text_big = null;
    private Text text_small = null;
    private Text text_2km = null;
    private Text text_5km = null;
    /**
     * Zoom level the camera returns to after most recentring steps.
     */
    private float mapZoomlevel = 13f;
    /**
     * Mode value copied from CApplication when an address list arrives, so that clearing the
     * search can restore it. It is -1 at start and again after a city change. getCinemaList also
     * reads it to decide which value to write back in cinema mode.
     */
    private int IsFromDistance = -1;

    /**
     * Set in onPause and cleared in onResume. Location fixes that arrive while it is set are
     * dropped.
     */
    private boolean isPause = false;

    /**
     * Message code that handleMessage reacts to by reloading the city's list when no location city
     * is known yet.
     */
    public static final int MSG = 1200;

    //-----定位部分开始------

    private AMap aMap;
    /**
     * Last marker tapped, kept so that a tap on empty map can hide its info window.
     */
    private Marker clickMarker;
    /**
     * Cinema markers of the current list, in list order. markerCinema fills it, and each
     * successful reply clears it first.
     */
    private List<Marker> markerList = new ArrayList<>();


    /**
     * Marker for the user's fix. It is created on the first successful fix and moved afterwards,
     * and it is hidden while the fix lies outside the current city.
     */
    private Marker userMarker;

    /**
     * Created in activate and stopped, destroyed and nulled in deactivate. onDestroy releases it
     * as well if it still exists.
     */
    private AMapLocationClient mLocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Callback handed over by AMap in activate. Fixes are processed only while it is non-null,
     * that is between activate and deactivate.
     */
    private OnLocationChangedListener mListener;
    /**
     * Makes the first location callback, whether success or error, load the list exactly once.
     * Later fixes only move the marker and the rings.
     */
    private boolean isFirstLocation = true;
    /**
     * City built from the last successful fix. It stays null until one arrives, which
     * handleMessage checks for.
     */
    private CityBean locationCity = null;
    /**
     * Marker for the searched address. Callers remove the old one before adding a new one. While
     * it exists, location fixes no longer move the rings.
     */
    private Marker searchMarker;
    /*分页*/
    private int pageIndex = 1;
    /**
     * Page count of allData, rounded up. For example, 23 rows give 2 full pages plus one partial
     * page, so 3.
     */
    private int pageTotal = 1;
    private int pageSize = 10;
    /**
     * Whether the pull-up footer may start another page. optNativeData clears it once the last
     * page is shown.
     */
    private boolean isLoadMore = true;


    /*数据源类型*/
    private DataType dataType = DataType.CINEMA_DATA;

    /*地址点位置*/
    private LatLng searchLocation;
    /*底部弹窗展开旧数据源，便于加载更多使用*/
    ListCinemaByCityBean allData;

    /*地图内容适配器*/
    private CinemaFragmentListAdapter listExpandableAdapter;

    /**
     * Set by a search result so that the next no-data page uses the search-specific message.
     * setLoadingStatus resets it after that message is used.
     */
    private boolean isSearchCallback = false;

    /**
     * Set before a reload caused by a city change, so the reply is forced into cinema mode. It is
     * cleared when that reply is handled.
     */
    private boolean isChangeCity = false;

    @Override
    protected void initView() {
        // Registers this fragment with the base class's handler under its class key.
        handler.addKeyHandler(CinemaListFragment.class, this);
        open = (TextView) getView(R.id.open);
        rl_controlview_refresh = getView(R.id.rl_controlview_refresh);
        rl_controlview_dist = getView(R.id.rl_controlview_dist);
        rl_controlview_zoom = getView(R.id.rl_controlview_zoom);
        zommOut = getView(R.id.rl_zoom_out);
        zommIn = getView(R.id.rl_zoom_in);
        rl_controlview_compass = getView(R.id.rl_controlview_compass);
        mScrollLayout = (ScrollLayout) getView(R.id.scroll_down_layout);
        v_serachcinema = getView(R.id.v_serachcinema);
        searchcinema_close = (RelativeLayout) getView(R.id.searchcinema_close);

        v_serachcinema = getView(R.id.v_serachcinema);
        searchView = getView(R.id.v_search);
        search_key = (TextView) getView(R.id.search_key);
        v_clear_text = getView(R.id.v_clear_text);
        ll_search_top = getView(R.id.ll_search_top);
        et_input_search = (EditText) getView(R.id.et_input_search);
        v_search_close = (LinearLayout) getView(R.id.v_search_close);



        /*加载页*/
        setLoadingStatus(Util.LoadingStatus.LOADING);
        /*底部弹窗搜索所有点击事件*/
        et_input_search.setOnClickListener(this);
        // Each of these views routes to onClick below, which switches on the view id. The loading
        // page sets up its own view ids in setLoadingStatus.
        rl_controlview_refresh.setOnClickListener(this);
        searchcinema_close.setOnClickListener(this);
        v_serachcinema.setOnClickListener(this);
        v_clear_text.setOnClickListener(this);
        v_serachcinema.setOnClickListener(this);
        zommOut.setOnClickListener(this);
        zommIn.setOnClickListener(this);
        rl_controlview_dist.setOnClickListener(this);

        // The list starts in cinema mode. getCinemaList replaces the adapter with a new one on
        // every successful reply.
        expandableListView = (ContentExpandableListView) getView(R.id.list_view);
        newAdapterCinema();
        list_view_with_empty_view_fragment_ptr_frame = (PtrClassicFrameLayout) getView(R.id.list_view_with_empty_view_fragment_ptr_frame);

        // PtrDefaultHandler refuses pull-down refresh, so this frame is used only for the pull-up
        // load-more footer.
        list_view_with_empty_view_fragment_ptr_frame.setLastUpdateTimeRelateObject(this);
        list_view_with_empty_view_fragment_ptr_frame.setPtrHandler(new PtrDefaultHandler());
        list_view_with_empty_view_fragment_ptr_frame.setResistance(1.7f);
        list_view_with_empty_view_fragment_ptr_frame.setRatioOfHeaderHeightToRefresh(1.2f);
        list_view_with_empty_view_fragment_ptr_frame.setDurationToClose(500);
        list_view_with_empty_view_fragment_ptr_frame.setPullToRefresh(false);
        list_view_with_empty_view_fragment_ptr_frame.setKeepHeaderWhenRefresh(true);
        // The bottom layout gets 56 dp as its minimum offset and scrollLayoutOpenHight, 250 dp, as
        // its maximum. The open button scrolls it to the open position.
        mScrollLayout.setMinOffset(Util.Companion.dip2px(getActivity(), 56));
        mScrollLayout.setMaxOffset(Util.Companion.dip2px(getActivity(), scrollLayoutOpenHight));
        mScrollLayout.setOnScrollChangedListener(this);
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "CinemaListEvent5");
                mScrollLayout.scrollToOpen();
            }
        });

        // Whenever the layout reaches its open position, the list jumps back to its first group.
        mScrollLayout.setOnScrollToOpenListener(new ScrollLayout.OnScrollToOpenListener() {
            @Override
            public void scrollToOpen() {
                expandableListView.setSelection(0);
                expandableListView.setSelectedGroup(0);
            }
        });
        mapView = (MapView) getView(R.id.map);
        // The MapView needs onCreate with the saved state before getMap is called. The lifecycle
        // overrides below forward resume, pause, state saving and destroy.
        mapView.onCreate(savedInstanceState);// 必须要写

        // Lifts the map by 50 dp so its centre sits above the bottom layout. onScrollFinished
        // later uses controlOffset, 60 dp, for the open state.
        mapView.setTranslationY(-Util.Companion.dip2px(getActivity(), 50f));
        if (aMap == null) {
            aMap = mapView.getMap();
        }


        // Built-in zoom, location, scale and compass controls are off, as are rotate and tilt
        // gestures. The fragment's own buttons take over zooming and recentring.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setRotateGesturesEnabled(false);//设置不可旋转
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setScaleControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.getUiSettings().setTiltGesturesEnabled(false);
        aMap.setOnMapClickListener(this);
        aMap.setOnCameraChangeListener(this);

    }


    @Override
    protected void initData() {
        // Setting this fragment as the location source and enabling my-location makes AMap call
        // activate. activate starts the location client, whose first fix loads the list.
        Util.Companion.setMapCustomStyleFile(getActivity(), aMap);
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        aMap.setMyLocationStyle(new MyLocationStyle());
        aMap.setOnMarkerClickListener(this);
        aMap.setInfoWindowAdapter(this);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoomlevel));
        Logger.Companion.eSuper("yf", "==");
        // Shows the bottom bar and opens the bottom layout, which also places the three map
        // controls at their open positions.
        setBottomBarStatus(true, true);

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_cinemalist;
    }

    public void hideScrollLayout() {
        // Despite its name, this moves the bottom layout to its open position. It does nothing
        // before initView has bound the layout.
        if (mScrollLayout != null) {
            mScrollLayout.setToOpen();
        }
    }

    /**
     * 新建适配器 工作模式内容
     */
    public void newAdapterCinema() {
        // Each call creates and attaches a fresh adapter, which discards the rows and child data
        // of the previous one.
        listExpandableAdapter = new CinemaFragmentListAdapter(getActivity());
        expandableListView.setAdapter(listExpandableAdapter);
        expandableListView.setOnGroupClickListener(this);

        listExpandableAdapter.setOnClickListenerFormShowChild(new CinemaFragmentListAdapter.OnClickListenerFormShowChild() {
            @Override
            public void setOnClickShowChild(View v, long cinemaId) {
                // The group view carries its group position as its tag. Expanding a group fetches
                // showtimes only when the adapter reports that this cinema has no child data yet,
                // so reopening a group does not refetch.
                int position = (Integer) v.getTag();
                if (!expandableListView.isGroupExpanded(position)) {
                    expandableListView.expandGroup(position);
                    /**
                     * 影厅数据及排期判断
                     */
                    /*联网请求影院对应排期信息*/
                    if (listExpandableAdapter.isAddChildData(cinemaId)) {
                        listShowtimeByCinemaIdAndMovieId(cinemaId);
                    }
                } else {
                    expandableListView.collapseGroup(position);
                }
            }

            @Override
            public void setOnClick(View v, CinemaListDataBean data) {
                /*点击指定子元素事件*/
                MobclickAgent.onEvent(getActivity(), "CinemaListEvent6");
                // A child row opens ticket buying for its cinema and passes the bean as an extra.
                Intent intent = new Intent(getActivity(), BuyTicketsActivity.class);
                intent.putExtra("cinemaListDataBean", data);
                startActivity(intent);

            }
        });

    }

    /**
     * 新建适配器 换地址内容
     */
    public void newAdapterAddress() {
        /*定义点击事件*/
        listExpandableAdapter = new CinemaFragmentListAdapter(getActivity());
        // Address mode also replaces the adapter. Tapping an address result makes that place the
        // new search centre.
        expandableListView.setAdapter(listExpandableAdapter);
        expandableListView.setOnGroupClickListener(this);
        listExpandableAdapter.setOnClickDestination(new CinemaFragmentListAdapter.OnClickDestination() {
            @Override
            public void setOnClick(View v, GDSearchResultDataBean GdSearchResult) {
                MobclickAgent.onEvent(getActivity(), "CinemaListEvent11");
                // Picking an address hides the list, removes the cinema markers and any old search
                // marker, adds one marker and the rings at the place, and reloads cinemas around
                // it. searchLocation is set before getCinemaList so the request sends the chosen
                // coordinates.
                mScrollLayout.setToExit();

                if (markerList != null) {
                    clearMarkers(markerList);
                }
                if (searchMarker != null) {
                    searchMarker.remove();
                    searchMarker = null;
                }
                addSearchMarker(GdSearchResult);
                drawCircleAndText(new LatLng(GdSearchResult.getCoord().getLatitude(), GdSearchResult.getCoord().getLongitude()));
                searchLocation = new LatLng(GdSearchResult.getCoord().getLatitude(), GdSearchResult.getCoord().getLongitude());
                dataType = DataType.CINEMA_DATA;
                // Mode 3 marks a list centred on an address. getCinemaList keeps 3 whenever it is
                // already set.
                CApplication.getInstance().setIsFromDistance(3);
                getCinemaList("");
            }
        });
    }

    /**
     * 设置bottombar 状态
     *
     * @param isShowBottomBar
     * @param isShowScrollLayout
     */
    public void setBottomBarStatus(boolean isShowBottomBar, boolean isShowScrollLayout) {
        if (isShowScrollLayout) {
            // Casts the host activity to MainActivity, so the fragment must live there. With the
            // bar visible the layout's exit offset is 51 dp, and without it -5 dp. Showing the
            // layout opens it and pins the controls; otherwise it moves to its exit position and
            // the controls stay where they are.
            if (isShowBottomBar) {
                ((MainActivity) getActivity()).setBottomBarStatus(View.VISIBLE);
                mScrollLayout.setExitOffset(Util.Companion.dip2px(getActivity(), 51));
                mScrollLayout.setIsSupportExit(true);
                mScrollLayout.setAllowHorizontalScroll(true);
                mScrollLayout.setToOpen();

                // Each control is translated to screen height minus its dp distance, for example
                // the distance button to screen height minus 407 dp. These are the same positions
                // onScrollFinished restores for OPENED.
                rl_controlview_dist.setTranslationY(Util.Companion.getScreenHeight(getActivity()) - Util.Companion.dip2px(getActivity(), mapControllViewY_top + 8));
                rl_controlview_refresh.setTranslationY(Util.Companion.getScreenHeight(getActivity()) - Util.Companion.dip2px(getActivity(), mapControllViewY + 3));
                rl_controlview_zoom.setTranslationY(Util.Companion.getScreenHeight(getActivity()) - Util.Companion.dip2px(getActivity(), mapControllViewY_top));
            } else {
                ((MainActivity) getActivity()).setBottomBarStatus(View.GONE);
                mScrollLayout.setExitOffset(Util.Companion.dip2px(getActivity(), -5));
                mScrollLayout.setIsSupportExit(true);
                mScrollLayout.setAllowHorizontalScroll(true);
                mScrollLayout.setToOpen();

                rl_controlview_dist.setTranslationY(Util.Companion.getScreenHeight(getActivity()) - Util.Companion.dip2px(getActivity(), mapControllViewY_top + 8));
                rl_controlview_refresh.setTranslationY(Util.Companion.getScreenHeight(getActivity()) - Util.Companion.dip2px(getActivity(), mapControllViewY + 3));
                rl_controlview_zoom.setTranslationY(Util.Companion.getScreenHeight(getActivity()) - Util.Companion.dip2px(getActivity(), mapControllViewY_top));
            }

        } else {
            if (isShowBottomBar) {
                ((MainActivity) getActivity()).setBottomBarStatus(View.VISIBLE);
                mScrollLayout.setExitOffset(Util.Companion.dip2px(getActivity(), 51));
                mScrollLayout.setIsSupportExit(true);
                mScrollLayout.setAllowHorizontalScroll(true);
                mScrollLayout.setToExit();
            } else {
                ((MainActivity) getActivity()).setBottomBarStatus(View.GONE);
                mScrollLayout.setExitOffset(Util.Companion.dip2px(getActivity(), -5));
                mScrollLayout.setIsSupportExit(true);
                mScrollLayout.setAllowHorizontalScroll(true);
                mScrollLayout.setToExit();
            }
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the map and, if it still exists, the location client. deactivate may already
        // have destroyed the client and set it to null.
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clearing isPause lets onLocationChanged handle fixes again.
        mapView.onResume();
        isPause = false;
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // While isPause is set, incoming fixes are ignored until the next onResume.
        isPause = true;
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 添加用户点位
     *
     * @param mLatitude
     * @param mLongitude
     */
    public void addUserLocation(double mLatitude, double mLongitude, int iconId) {

        // The anchor (0.5, 0.75) puts the location point three quarters down the icon, centred
        // horizontally. This marker is not draggable.
        LatLng latLng = new LatLng(mLatitude, mLongitude);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), iconId)));
        userMarker = aMap.addMarker(markerOption);

        userMarker.setAnchor(0.5f, 0.75f);

    }


    /**
     * 添加目的地
     *
     * @param mLatitude
     * @param mLongitude
     */
    public void addDistination(List<Marker> markerList, CinemaListDataBean bean, double mLatitude, double mLongitude, int iconId) {

        // Each marker carries its CinemaListDataBean as its object, which resetMarkerIcon and
        // getInfoContents cast back. The marker is also added to the caller's list so all of them
        // can be removed together.
        LatLng latLng = new LatLng(mLatitude, mLongitude);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.title("");
        markerOption.draggable(true);// 设置Marker可拖动
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), iconId)));
        /*
        使用添加Marker的方式添加多个Marker,多个MarkerOptions对象对应的Marker也依次添加进去。
         */
        Marker marker = aMap.addMarker(markerOption);
        marker.setObject(bean);
        marker.setAnchor(0.5f, 0.75f);
        markerList.add(marker);
    }

    private void resetMarkerIcon() {
        // Restores every cinema marker to its normal icon after a highlight. Ids 1 to 10, set by
        // markerCinema, use the numbered image named marker_ plus the id, for example marker_3.
        // Higher ids use the generic icon.
        if (markerList != null && markerList.size() > 0) {
            for (Marker marker : markerList) {
                CinemaListDataBean bean = (CinemaListDataBean) marker.getObject();
                if (bean.getId() <= 10) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), Util.Companion.getImageIdByName(getActivity(), "marker_" + bean.getId()))));
                } else {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cinema_marker_btn)));
                }
            }
        }
    }


    /**
     * 添加地址点位
     *
     * @param GdSearchResult
     */
    public void addSearchMarker(GDSearchResultDataBean GdSearchResult) {
        // Without coordinates no marker is added, and searchMarker keeps its previous value.
        if (GdSearchResult == null || GdSearchResult.getCoord() == null) {
            return;
        }
        LatLng latLng = new LatLng(GdSearchResult.getCoord().getLatitude(), GdSearchResult.getCoord().getLongitude());
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.title("");
        markerOption.draggable(false);
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.destiation_btn)));
        searchMarker = aMap.addMarker(markerOption);
        searchMarker.setObject(GdSearchResult);
        // The info window shows the address right away; getInfoContents recognises this marker by
        // its id.
        searchMarker.showInfoWindow();
        // The camera move waits 500 ms on a Handler bound to the calling thread's looper. It then
        // centres on the place and sets zoom level 13.
        new Handler().postDelayed(() -> {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoomlevel));
            Logger.Companion.eSuper("yf", "==");

        }, 500);
    }

    /**
     * 清除点位
     */
    private void clearMarkers(List<Marker> list) {
        // Removes the markers from the map only. Callers that need an empty list must clear it
        // themselves, as the getCinemaList success handler does.
        for (Marker marker : list) {
            marker.remove();
        }
    }

    /**
     * 标注范围圆
     */
    private void drawCircleAndText(LatLng latLng) {
        // The first call creates the four rings at latLng, and later calls only recentre them, so
        // each ring exists once. Labels are created or moved the same way. changeCircleVisible
        // then applies distVisible, which either removes the labels or rebuilds them at
        // searchLocation, or at the city point when there is no search location.
        if (circle_big == null) {
            circle_big = aMap.addCircle(new CircleOptions().center(latLng)
                    .radius(1000).strokeColor(getResources().getColor(R.color.ppcolour_50))
                    .strokeWidth(3f));
        } else {
            circle_big.setCenter(latLng);
        }


        if (circle_2km == null) {
            circle_2km = aMap.addCircle(new CircleOptions().center(latLng)
                    .radius(2000).strokeColor(getResources().getColor(R.color.ppcolour_50))
                    .strokeWidth(3f));
        } else {
            circle_2km.setCenter(latLng);
        }
        if (circle_5km == null) {
            circle_5km = aMap.addCircle(new CircleOptions().center(latLng)
                    .radius(5000).strokeColor(getResources().getColor(R.color.ppcolour_50))
                    .strokeWidth(3f));
        } else {
            circle_5km.setCenter(latLng);
        }

        if (circle_small == null) {
            circle_small = aMap.addCircle(new CircleOptions().center(latLng)
                    .radius(500).strokeColor(getResources().getColor(R.color.ppcolour_50))
                    .strokeWidth(3f));
        } else {
            circle_small.setCenter(latLng);
        }
        // Label positions come from Util.getLatlng, given the ring's distance in km (1, 0.5, 2 or
        // 5), the centre and 0.
        if (text_big == null) {
            text_big = aMap.addText(new TextOptions().text("1km")
                    .position(Util.Companion.getLatlng(1f, latLng, 0)).fontSize(Util.Companion.dip2px(getActivity(), 12)).fontColor(R.color.drcolour));
        } else {
            text_big.setPosition(Util.Companion.getLatlng(1f, latLng, 0));
        }

        if (text_small == null) {
            text_small = aMap.addText(new TextOptions().text("500m")
                    .position(Util.Companion.getLatlng(0.5f, latLng, 0)).fontSize(Util.Companion.dip2px(getActivity(), 12)).fontColor(R.color.drcolour));
        } else {
            text_small.setPosition(Util.Companion.getLatlng(0.5f, latLng, 0));
        }

        if (text_2km == null) {
            text_2km = aMap.addText(new TextOptions().text("2km")
                    .position(Util.Companion.getLatlng(2f, latLng, 0)).fontSize(Util.Companion.dip2px(getActivity(), 12)).fontColor(R.color.drcolour));
        } else {
            text_2km.setPosition(Util.Companion.getLatlng(2f, latLng, 0));
        }

        if (text_5km == null) {
            text_5km = aMap.addText(new TextOptions().text("5km")
                    .position(Util.Companion.getLatlng(5f, latLng, 0)).fontSize(Util.Companion.dip2px(getActivity(), 12)).fontColor(R.color.drcolour));
        } else {
            text_5km.setPosition(Util.Companion.getLatlng(5f, latLng, 0));
        }

        // Reapplies the current visibility, so moving the rings never changes whether they are
        // shown.
        changeCircleVisible(distVisible);

    }


    /**
     * 更改距离可视状态
     *
     * @param visibel
     */
    private void changeCircleVisible(boolean visibel) {
        // A missing ring is created at the city point instead of being toggled, so all four rings
        // exist after this call.
        distVisible = visibel;
        if (circle_big != null) {
            circle_big.setVisible(visibel);
        } else {
            circle_big = aMap.addCircle(new CircleOptions().center(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()))
                    .radius(1000).strokeColor(getResources().getColor(R.color.ppcolour_50))
                    .strokeWidth(3f));
        }
        if (circle_small != null) {
            circle_small.setVisible(visibel);
        } else {
            circle_small = aMap.addCircle(new CircleOptions().center(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()))
                    .radius(500).strokeColor(getResources().getColor(R.color.ppcolour_50))
                    .strokeWidth(3f));
        }
        if (circle_2km != null) {
            circle_2km.setVisible(visibel);
        } else {
            circle_2km = aMap.addCircle(new CircleOptions().center(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()))
                    .radius(2000).strokeColor(getResources().getColor(R.color.ppcolour_50))
                    .strokeWidth(3f));
        }
        if (circle_5km != null) {
            circle_5km.setVisible(visibel);
        } else {
            circle_5km = aMap.addCircle(new CircleOptions().center(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()))
                    .radius(5000).strokeColor(getResources().getColor(R.color.ppcolour_50))
                    .strokeWidth(3f));
        }


        // Labels are never toggled. Hiding removes them and sets them to null. Showing removes any
        // old labels and adds four new ones at font size 36.
        if (!visibel) {
            if (text_big != null) {
                text_big.remove();
            }
            if (text_small != null) {
                text_small.remove();
            }
            if (text_2km != null) {
                text_2km.remove();
            }
            if (text_5km != null) {
                text_5km.remove();
            }
            text_big = null;
            text_small = null;
            text_2km = null;
            text_5km = null;
        } else {
            if (text_big != null) {
                text_big.remove();
            }
            if (text_small != null) {
                text_small.remove();
            }
            if (text_2km != null) {
                text_2km.remove();
            }
            if (text_5km != null) {
                text_5km.remove();
            }
            // The searched place takes precedence over the city point as the label centre.
            if (searchLocation != null) {
                text_big = aMap.addText(new TextOptions().text("1km")
                        .position(Util.Companion.getLatlng(1f, searchLocation, 0)).fontSize(36).fontColor(R.color.grcolour));
                text_small = aMap.addText(new TextOptions().text("500m")
                        .position(Util.Companion.getLatlng(0.5f, searchLocation, 0)).fontSize(36).fontColor(R.color.grcolour));
                text_2km = aMap.addText(new TextOptions().text("2km")
                        .position(Util.Companion.getLatlng(2f, searchLocation, 0)).fontSize(36).fontColor(R.color.grcolour));
                text_5km = aMap.addText(new TextOptions().text("5km")
                        .position(Util.Companion.getLatlng(5f, searchLocation, 0)).fontSize(36).fontColor(R.color.grcolour));
            } else {
                text_big = aMap.addText(new TextOptions().text("1km")
                        .position(Util.Companion.getLatlng(1f, new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()), 0)).fontSize(36).fontColor(R.color.grcolour));
                text_small = aMap.addText(new TextOptions().text("500m")
                        .position(Util.Companion.getLatlng(0.5f, new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()), 0)).fontSize(36).fontColor(R.color.grcolour));
                text_2km = aMap.addText(new TextOptions().text("2km")
                        .position(Util.Companion.getLatlng(2f, new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()), 0)).fontSize(36).fontColor(R.color.grcolour));
                text_5km = aMap.addText(new TextOptions().text("5km")
                        .position(Util.Companion.getLatlng(5f, new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()), 0)).fontSize(36).fontColor(R.color.grcolour));
            }
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fires at the 2 s interval set in activate. Nothing happens while the fragment is paused
        // or before activate has supplied a listener.
        if (!isPause) {

            if (mListener != null && aMapLocation != null) {


                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //定位成功

                        CityBean cityBean = CApplication.createCityByAMapLocation(aMapLocation);

                        // Error code 0 means a valid fix. The user marker is added on the first
                        // valid fix and moved on later ones.
                        LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                        if (userMarker == null) {
                            addUserLocation(cityBean.getGlatitude(), cityBean.getGlongitude(), R.drawable.position_btn);
                        } else {
                            userMarker.setPosition(latLng);
                        }
                        // Fix inside the current city: the rings follow the user unless a search
                        // marker holds them, and the application city is replaced by the fix city.
                        // The first such fix also sets mode 1, centres the camera and loads the
                        // list.
                        if (CApplication.getInstance().isCurrentCity(cityBean)) {//定位城市与当前城市相同
                            if (searchMarker == null) {//如果存在搜索点位，优先显示搜索点位
                                drawCircleAndText(latLng);
                            }
                            CApplication.setCity(cityBean);
                            if (isFirstLocation) {//保证只进入一次该业务逻辑
                                CApplication.getInstance().setIsFromDistance(1);
                                aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                                Logger.Companion.eSuper("yf", "==");
                                pageIndex = 1;
                                getCinemaList("");
                                isFirstLocation = false;
                            }
                            userMarker.setVisible(true);
                        } else {//定位城市与当前城市不相同

                            // Fix in another city: the first fix still loads the current city's
                            // list, with mode 2, and the user marker stays hidden.
                            if (isFirstLocation) {//保证只进入一次该业务逻辑
                                CApplication.getInstance().setIsFromDistance(2);
                                pageIndex = 1;
                                getCinemaList("");
                                isFirstLocation = false;
                            }
                            userMarker.setVisible(false);
                        }
                        // Kept even when it is another city, so the refresh button can offer to
                        // switch to it.
                        locationCity = cityBean;
                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());

                        // A failed first fix also loads the list with mode 2, so the page is still
                        // filled. locationCity stays null in this case.
                        if (isFirstLocation) {//保证只进入一次该业务逻辑
                            CApplication.getInstance().setIsFromDistance(2);
                            pageIndex = 1;
                            getCinemaList("");
                            isFirstLocation = false;
                        }
                    }
                }
            }

        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map hides any open info window and returns every cinema marker to its
        // normal icon.
        if (clickMarker != null && clickMarker.isInfoWindowShown()) {
            clickMarker.hideInfoWindow();
        }
        if (searchMarker != null && searchMarker.isInfoWindowShown()) {
            searchMarker.hideInfoWindow();
        }
        resetMarkerIcon();
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // AMap calls this through the LocationSource contract. A client is built only when none
        // exists: battery-saving mode, 2 s interval, address lookup, mock locations allowed, no
        // active Wi-Fi scan, 30 s network timeout and no cache. It is then started.
        mListener = listener;
        if (mLocationClient == null) {
            mLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            //设置定位回调监听
            mLocationClient.setLocationListener(this);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();

            //设置定位模式为Battery_Saving低功耗模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            //设置是否返回地址信息
            mLocationOption.setNeedAddress(true);
            //设置不主动刷新WiFi扫描
            mLocationOption.setWifiActiveScan(false);
            //设置允许模拟位置
            mLocationOption.setMockEnable(true);
            //设置网络请求超时时间
            mLocationOption.setHttpTimeOut(30000);
            //设置是否开启缓存
            mLocationOption.setLocationCacheEnable(false);
            //给定位客户端对象设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }


    @Override
    public void deactivate() {
        // Stops and destroys the client and drops the reference, so the next activate builds a new
        // one.
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }
    //-----定位部分结束------


    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false leaves the tap to the list's default handling, which expands or
        // collapses the group.
        return false;
    }

    /**
     * Cinema chosen by the info-window navigation button. jumpMap reads it after the map picker
     * returns a choice.
     */
    private CinemaListDataBean navigationCinema;

    @Override
    public void onClick(View v) {
        // Dispatches by view id for every view registered with this fragment, including the
        // info-window buttons that render sets up.
        switch (v.getId()) {
            case R.id.et_input_search:
                MobclickAgent.onEvent(getActivity(), "CinemaListEvent1");
                Intent intent11 = new Intent(getActivity(), SearchActivity.class);
                // The field's screen position and current text are passed to SearchActivity. The
                // zero transition arguments switch screens without animation.
                int[] location = new int[2];
                et_input_search.getLocationOnScreen(location);
                intent11.putExtra("x", location[0]);
                intent11.putExtra("y", location[1]);
                intent11.putExtra("keywords", et_input_search.getText().toString());
                startActivityForResult(intent11, searchCode);
                getActivity().overridePendingTransition(0, 0);

                break;
            case R.id.v_clear_text:

                // Clearing the search removes the search marker and point, recentres on the user
                // marker if there is one, restores the mode saved in IsFromDistance and reloads
                // the unfiltered list.
                et_input_search.setText("");
                v_search_close.setVisibility(View.INVISIBLE);
                if (searchMarker != null) {
                    searchMarker.remove();
                    searchMarker = null;
                }
                if (searchLocation != null) {
                    searchLocation = null;
                }
                if (!Util.Companion.isEmpty(userMarker)) {
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(userMarker.getPosition()));
                    Logger.Companion.eSuper("yf", "==");
                }
                CApplication.getInstance().setIsFromDistance(IsFromDistance);
                getCinemaList("");

                break;
            case R.id.v_serachcinema:
                Intent intent2 = new Intent(getActivity(), SearchActivity.class);
                intent2.putExtra("keywords", et_input_search.getText().toString());
                startActivityForResult(intent2, searchCode);

                break;
            case R.id.rl_controlview_dist:
                // The distance rings need location permission. Without it, a dialog offers to open
                // the app settings and nothing is toggled.
                if (!PermissionUtils.checkLocationPermissions(getActivity())) {//没有定位权限
                    GeneralPopOnePopupwindow.showWindow(getActivity(), getRootView(), new GeneralPopOnePopupwindow.OptListener() {
                        @Override
                        public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                            if (opt) {
                                Util.Companion.jumpAppSetting(getActivity());
                            }
                        }
                    }, "开启定位后，方可定位您的具体位置", "设置", "取消", true);
                    return;
                }
                if (distVisible) {
                    changeCircleVisible(false);
                } else {
                    changeCircleVisible(true);
                }

                break;


            case R.id.infowindow_phone:
                MobclickAgent.onEvent(getActivity(), "CinemaListEvent4");
                // The phone tag is the text that render put on the view. It is stored on the
                // application before Call dials it.
                CApplication.getInstance().setPhone((String) v.getTag());
                Call(v);
                break;
            case R.id.infowindow_nivg:
                MobclickAgent.onEvent(getActivity(), "CinemaListEvent3");
                // The navigation tag is the cinema bean. The picker appears only when at least one
                // of the three checked map apps is installed, and position 0 just closes it.
                navigationCinema = (CinemaListDataBean) v.getTag();

                if (isshow()) {
                    SelectMapPopupWindow.showWindow(getActivity(), mapView);
                    SelectMapPopupWindow.getInstance().setOnClickListener(position -> {
                        if (position == 0) {
                            SelectMapPopupWindow.getInstance().dismiss();
                        } else {
                            jumpMap(position);
                        }
                    });
                } else {
                    Util.Companion.toastMsgTime(getActivity(), "手机未安装地图", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.infowindow_buyTicket:
                MobclickAgent.onEvent(getActivity(), "CinemaListEvent2");
                CinemaListDataBean bean = (CinemaListDataBean) v.getTag();
                Intent intent1 = new Intent(getContext(), BuyTicketsActivity.class);
                intent1.putExtra("cinemaListDataBean", bean);
                startActivity(intent1);
                break;
            case R.id.rl_zoom_in:
                aMap.moveCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.rl_zoom_out:
                aMap.moveCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.rl_controlview_refresh:
                // Same permission check as the distance button, after which the search state is
                // dropped. If the fix city differs from the current city, a dialog offers to
                // switch, and a yes updates the application city, sets mode 1 and notifies the
                // parent fragment.
                if (!PermissionUtils.checkLocationPermissions(getActivity())) {//没有定位权限
                    GeneralPopOnePopupwindow.showWindow(getActivity(), getRootView(), new GeneralPopOnePopupwindow.OptListener() {
                        @Override
                        public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                            if (opt) {
                                Util.Companion.jumpAppSetting(getActivity());
                            }
                        }
                    }, "开启定位后，方可定位您的具体位置", "设置", "取消", true);
                    return;
                }
                if (searchMarker != null) {
                    searchMarker.remove();
                    searchMarker = null;
                }
                if (searchLocation != null) {
                    searchLocation = null;
                }
                if (!CApplication.isCurrentCity(locationCity)) {

                    GeneralPopOnePopupwindow.showWindow(getActivity(), getRootView(), new GeneralPopOnePopupwindow.OptListener() {
                        @Override
                        public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                            if (opt) {
                                CApplication.getInstance().setCity(locationCity);
                                CApplication.getInstance().setIsFromDistance(1);
                                CinemaMainFragment cinemaMainFragment = (CinemaMainFragment) getParentFragment();
                                cinemaMainFragment.notifyCityName();
                                if (cinemaMainFragment != null) {
                                    cinemaMainFragment.getDataByChangeCity();
                                }
                            }
                        }
                    }, "您当前定位的城市为" + locationCity.getName() + "，是否切换", "是", "否", true);

                } else {

                    // Fix city equals current city: mode 1 is set, and the camera and rings move
                    // to the city point at zoom 13. onLocationChanged keeps that point equal to
                    // the latest fix. This branch does not reload the list.
                    CApplication.getInstance().setIsFromDistance(1);
                    pageIndex = 1;
                    CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(mapZoomlevel);
                    aMap.moveCamera(cameraUpdate);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude())));
                    Logger.Companion.eSuper("yf", "==");
                    drawCircleAndText(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()));
                }
                break;
            case R.id.searchcinema_close:
                // Scrolls the list back to its first group, redraws it and opens the bottom
                // layout.
                expandableListView.setSelectedGroup(0);
                expandableListView.setSelection(0);
                listExpandableAdapter.notifyDataSetChanged();
                mScrollLayout.setToOpen();
                break;
            case R.id.loading_btn:
                // Retry from the error page: switches back to cinema mode, shows the loading text,
                // drops the search point and reloads without keywords.
                MobclickAgent.onEvent(getActivity(), "CinemaListEvent10");
                dataType = DataType.CINEMA_DATA;
                setLoadingStatus(Util.LoadingStatus.LOADING);
                if (searchLocation != null) {
                    searchLocation = null;
                }
                getCinemaList(null);
                break;
            default:
                break;
        }
    }

    /**
     * Positions 1 to 3 match the choices in SelectMapPopupWindow. Each opens the cinema in one map
     * app and closes the popup, and any other position does nothing. navigationCinema must have been set by
     * the navigation click first.
     */
    public void jumpMap(int position) {
        if (position == 1) {//高德地图
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            Uri uri = Uri.parse("androidamap://viewMap?sourceApplication=com.lanbezo.cinema&poiname=" + navigationCinema.getCinemaName()
                    + "&lat=" + navigationCinema.getgCoord().getLatitude() + "&lon=" + navigationCinema.getgCoord().getLongitude() + "&dev=0");
            intent.setData(uri);
            startActivity(intent);
            SelectMapPopupWindow.getInstance().dismiss();
        } else if (position == 2) {//百度地图
            Intent intent = new Intent();
            intent.setData(Uri.parse("bdapp://map/marker?location=" + navigationCinema.getgCoord().getLatitude() + "," + navigationCinema.getgCoord().getLongitude() + "&title=" + navigationCinema.getCinemaName() + "&content=" + navigationCinema.getAddress() + "&traffic=on"));
            startActivity(intent);
            SelectMapPopupWindow.getInstance().dismiss();
        } else if (position == 3) {//腾讯地图

            Intent intent = new Intent();
            // The route starts from the application city's coordinates, which match the latest fix
            // when that fix lies in the current city.
            intent.setData(Uri.parse("qqmap://map/routeplan?type=bus&from=当前位置&fromcoord=" + CApplication.getCity().getGlatitude() + "," + CApplication.getCity().getGlongitude() + "&to=" + navigationCinema.getCinemaName() + "&tocoord=" + navigationCinema.getgCoord().getLatitude() + "," + navigationCinema.getgCoord().getLongitude() + "&policy=1&referer=超级电影院"));
            startActivity(intent);
            SelectMapPopupWindow.getInstance().dismiss();
        }
    }


    public boolean isshow() {
        // Counts how many of the three map packages are missing. The method returns false only
        // when all three are missing, that is when count reaches 3.
        int count = 0;
        if (!Util.Companion.isAvilible(getActivity(), "com.autonavi.minimap")) {
            count++;
        }
        if (!Util.Companion.isAvilible(getActivity(), "com.baidu.BaiduMap")) {
            count++;
        }
        if (!Util.Companion.isAvilible(getActivity(), "com.tencent.map")) {
            count++;
        }
        if (count == 3) {
            return false;
        } else {
            return true;
        }

    }

    public void Call(View v) {
        // Without CALL_PHONE permission, a dialog pointing to the settings appears when the system
        // asks for a rationale; otherwise the permission is requested with code 100. In both cases
        // this tap dials nothing. With permission, a non-empty tag is dialled directly through
        // ACTION_CALL.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // 没有获取到权限，从新请求，且需要自定义提示框
            //如果用户曾经拒绝过（true），我们应该提示用户为什么需要这个权限（自定义提示框）。false时表示用户选择不再提醒
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
                GeneralPopOnePopupwindow.showWindow(getActivity(), getRootView(), new GeneralPopOnePopupwindow.OptListener() {
                    @Override
                    public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                        if (opt) {
                            //去系统设置界面开启权限
                            Util.Companion.jumpAppSetting(getActivity());
                        }
                    }
                }, "电话权限开启后，方可拨打电话", "设置", "取消", true);

            } else {
                //申请权限
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 100);
            }

        } else {
            //有权限
            if (!Util.Companion.isEmpty(v.getTag())) {
                Intent intentphone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + v.getTag()));
                startActivity(intentphone);

            }

        }
    }


    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Handles MSG after a 200 ms delay. It acts only if the first location callback has run
        // but no valid fix produced locationCity. It then shows loading, zooms to 10, centres on
        // the city point and reloads in city-change mode.
        if (msg.what == MSG) {
            new Handler().postDelayed(() -> {
                if (!isFirstLocation && locationCity == null) {
                    setLoadingStatus(Util.LoadingStatus.LOADING);
                    CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(10);
                    aMap.moveCamera(cameraUpdate);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude())));
                    Logger.Companion.eSuper("yf", "==");
                    isChangeCity = true;
                    getCinemaList(null);
                }
            }, 200);
        }
    }


    /**
     * Camera moves need no handling here; the listener interface requires both methods.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }


    /**
     * 设置加载状态
     *
     * @param loadingStatus
     */
    public void setLoadingStatus(Util.LoadingStatus loadingStatus) {
        // LOADING is the only branch that looks up the loading views, so it must run before any
        // other status; initView calls it first. The other statuses only change visibility and
        // text on the views it found.
        if (loadingStatus == Util.LoadingStatus.LOADING) {
            loading_view = (LinearLayout) getView(R.id.loading_view);
            loading_tv = (TextView) getView(R.id.loading_tv);
            loading_tv.setText("正在加载...");
            loading_btn = (Button) getView(R.id.loading_btn);
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.GONE);
            loading_btn.setOnClickListener(this);
        }
        if (loadingStatus == Util.LoadingStatus.LOADING_SUCCESS) {
            loading_view.setVisibility(View.GONE);
            loading_btn.setVisibility(View.GONE);
            expandableListView.setVisibility(View.VISIBLE);
        } else if (loadingStatus == Util.LoadingStatus.LOADING_NONETWORK) {
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.VISIBLE);
            loading_tv.setText("网络已断开，请检查后重试");
        } else if (loadingStatus == Util.LoadingStatus.LOADING_FAILED) {
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.VISIBLE);
            loading_tv.setText("加载失败，请刷新重试");
        } else if (loadingStatus == Util.LoadingStatus.LOADING_NODATA) {
            loading_view.setVisibility(View.VISIBLE);
            loading_btn.setVisibility(View.GONE);
            // The search-specific no-data text is used once after a search result, and then the
            // flag is reset.
            if (!isSearchCallback) {
                loading_tv.setText("该城市暂无可购票影院");
            } else {
                loading_tv.setText("该城市无此购票影院");
            }
            isSearchCallback = false;
        }
    }


    /**
     * 获取影院列表
     */
    private void getCinemaList(String keywords) {
        // Every request fetches page 1 of the whole list, which is then paged locally. pageIndex
        // and pageTotal are reset so optNativeData starts over. Without a network connection, only
        // the no-network state is shown.
        pageIndex = 1;
        pageTotal = 1;
        if (!Util.Companion.isNetAvaliable(getContext())) {//无网络
            setLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
        } else {
            Map<String, Object> param = new HashMap<>();
            param.put("cityId", CApplication.getCity().getId());
            param.put("pageIndex", "" + pageIndex);
            // A searched point is sent as the centre. Otherwise the city's coordinates are sent,
            // but only when both are positive; if not, no coordinates are sent.
            if (searchLocation != null) {
                param.put("latitude", "" + searchLocation.latitude);
                param.put("longitude", "" + searchLocation.longitude);

            } else if (CApplication.getCity().getGlatitude() > 0 && CApplication.getCity().getGlongitude() > 0) {

                param.put("latitude", "" + CApplication.getCity().getGlatitude());
                param.put("longitude", "" + CApplication.getCity().getGlongitude());

            }
            // Keywords that Util reports as empty add no searchKey, so callers pass null or an
            // empty string to get the unfiltered list.
            if (!Util.Companion.isEmpty(keywords)) {
                param.put("searchKey", "" + keywords);
            }


            new NR<ListCinemaByCityBean>(new TypeReference<ListCinemaByCityBean>() {
            }) {
                @Override
                public void success(ListCinemaByCityBean cinemaDataList, String originText, long id) {
                    super.success(cinemaDataList, originText, id);
                    // Ends any load-more animation and re-enables the parent's location button,
                    // which changeDataByCity disables.
                    list_view_with_empty_view_fragment_ptr_frame.refreshComplete();
                    CinemaMainFragment.instance.locationClickable(true);//防止网络加载慢时用户切换城市
                    if (cinemaDataList != null && cinemaDataList.getRespStatus() == NRStatusCode.SUCCESS) {
                        setLoadingStatus(Util.LoadingStatus.LOADING_SUCCESS);
                        // Old markers leave the map before the new list is marked.
                        if (markerList != null) {
                            clearMarkers(markerList);
                            markerList.clear();
                        }
                        // After a city change the mode is forced back to cinemas, and an empty
                        // cinema list then shows the no-data page.
                        if (isChangeCity) {
                            //切换城市需要默认赋值为影院模式
                            dataType = DataType.CINEMA_DATA;
                            isChangeCity = false;
                            if (cinemaDataList.getCinemaList() == null
                                    || cinemaDataList.getCinemaList().getData() == null
                                    || cinemaDataList.getCinemaList().getData().size() == 0) {
                                setLoadingStatus(Util.LoadingStatus.LOADING_NODATA);
                            }
                        } else {
                            // Otherwise cinemas take precedence over address matches. With
                            // neither, the no-data page shows and dataType keeps its previous
                            // value.
                            if (cinemaDataList.getCinemaList() != null
                                    && cinemaDataList.getCinemaList().getData() != null
                                    && cinemaDataList.getCinemaList().getData().size() > 0) {
                                dataType = DataType.CINEMA_DATA;
                            } else {
                                if (cinemaDataList.getGdSearchResult() != null
                                        && cinemaDataList.getGdSearchResult().getData() != null
                                        && cinemaDataList.getGdSearchResult().getData().size() > 0) {
                                    dataType = DataType.ADDRESS_DATA;
                                } else {
                                    setLoadingStatus(Util.LoadingStatus.LOADING_NODATA);
                                }
                            }
                        }

                        // In cinema mode, when IsFromDistance is 1 or 2, the application mode is
                        // set to that value, except that a current 3 is kept. For example,
                        // IsFromDistance 2 with an application value of 1 gives 2, while 3 stays
                        // 3.
                        if (dataType == DataType.CINEMA_DATA) {
                            if (IsFromDistance == 1) {
                                if (CApplication.getInstance().getIsFromDistance() == 3) {
                                    CApplication.getInstance().setIsFromDistance(3);
                                } else {
                                    CApplication.getInstance().setIsFromDistance(1);

                                }
                            } else if (IsFromDistance == 2) {
                                if (CApplication.getInstance().getIsFromDistance() == 3) {
                                    CApplication.getInstance().setIsFromDistance(3);
                                } else {
                                    CApplication.getInstance().setIsFromDistance(2);
                                }

                            }
                            newAdapterCinema();
                        } else if (dataType == DataType.ADDRESS_DATA) {
                            // Address mode saves the current application value into IsFromDistance
                            // so clearing the search can restore it, then sets the application
                            // value to 3.
                            IsFromDistance = CApplication.getInstance().getIsFromDistance();
                            CApplication.getInstance().setIsFromDistance(3);
                            newAdapterAddress();
                        }

                        listExpandableAdapter.setDataType(dataType);
                        // The full reply is kept in allData. Markers cover all cinemas at once,
                        // while the list shows only the first page.
                        allData = cinemaDataList;
                        /**
                         * 进行地图打点
                         */
                        markerCinema(allData.getCinemaList());
                        optNativeData();
                    } else {
                        // An unsuccessful status shows the failure page only after 10 s, whereas a
                        // transport failure in fail shows it immediately.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
                            }
                        }, 10000);
                    }
                }

                @Override
                public void fail(String originText, long id) {
                    super.fail(originText, id);
                    setLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
                    CinemaMainFragment.instance.locationClickable(true);//防止网络加载慢时用户切换城市
                }
            }.url(Urls.INSTANCE.getURL_GET_LISTCINEMABYCITYID()).params(param).method(NR.Method.POST).doWork();
        }
    }

    /**
     * 创建影院框数据
     *
     * @return
     */
    private ListCinemaByCityBean createCellData() {
        // Copies page pageIndex of the current mode's data from allData into a new bean, from
        // index (pageIndex - 1) * 10 up to pageIndex * 10, capped at the list size. For 14
        // cinemas, page 2 copies indices 10 to 13. A page past the end copies nothing.
        ListCinemaByCityBean bean = new ListCinemaByCityBean();
        int start = (pageIndex - 1) * pageSize;
        int end = pageIndex * pageSize;
        List<CinemaListDataBean> tempData;
        List<GDSearchResultDataBean> tempGdata;
        if (dataType == DataType.CINEMA_DATA) {
            if (allData != null && allData.getCinemaList() != null) {
                tempData = allData.getCinemaList().getData();
                if (end > tempData.size()) {
                    end = tempData.size();
                }
                for (int i = start; i < end; i++) {
                    bean.getCinemaList().getData().add(tempData.get(i));
                }
            }
        } else {
            if (allData != null && allData.getGdSearchResult() != null) {
                tempGdata = allData.getGdSearchResult().getData();
                if (end > tempGdata.size()) {
                    end = tempGdata.size();
                }
                for (int i = start; i < end; i++) {
                    bean.getGdSearchResult().getData().add(tempGdata.get(i));
                }
            }

        }
        return bean;
    }


    /**
     * 按页填充本地数据
     */
    private void optNativeData() {
        // Page 1 replaces the adapter's data and computes pageTotal; later pages are appended.
        listExpandableAdapter.setDataType(dataType);
        if (pageIndex == 1) {
            // Holds up to three cinema ids for the showtime request. Unused slots stay 0 and
            // listShowtimeByCinemaIdAndMovieId skips them, so two cinemas send two ids.
            long[] cinemaIds = new long[3];
            listExpandableAdapter.clearData();
            listExpandableAdapter.setData(createCellData());

            if (dataType == DataType.CINEMA_DATA) {
                int temp = allData.getCinemaList().getData().size();
                // Ceiling division: 23 rows give 23 / 10 = 2, plus 1 for the remainder, so 3
                // pages.
                pageTotal = temp / pageSize;
                pageTotal += temp % pageSize == 0 ? 0 : 1;
                int size = 3;
                if (allData.getCinemaList().getData().size() < 3) {
                    size = allData.getCinemaList().getData().size();
                }
                // The first size groups are expanded at once, so the showtimes fetched next appear
                // without a tap.
                for (int i = 0; i < size; i++) {
                    cinemaIds[i] = allData.getCinemaList().getData().get(i).getCinemaId();
                    expandableListView.expandGroup(i);
                }
                listShowtimeByCinemaIdAndMovieId(cinemaIds);
            } else {
                int temp = allData.getGdSearchResult().getData().size();
                pageTotal = temp / pageSize;
                pageTotal += temp % pageSize == 0 ? 0 : 1;
                // Address rows are shown with all groups collapsed.
                for (int i = 0; i < listExpandableAdapter.getGroupCount(); i++) {
                    expandableListView.collapseGroup(i);
                }
            }
            // With one page or none, load-more stays off. An empty list gives pageTotal 0, which
            // is also below pageIndex 1.
            if (pageIndex >= pageTotal) {
                isLoadMore = false;
            } else {
                isLoadMore = true;
            }
        } else {
            if (pageIndex >= pageTotal) {
                isLoadMore = false;
            } else {
                isLoadMore = true;
            }
            // Later pages come from allData without a request, so the footer is closed and the
            // success state is set here.
            listExpandableAdapter.addData(createCellData());
            list_view_with_empty_view_fragment_ptr_frame.refreshComplete();
            setLoadingStatus(Util.LoadingStatus.LOADING_SUCCESS);
        }
    }

    /**
     * 为地图 标点打图
     *
     * @param cinemaList
     */
    private void markerCinema(CinemaListBean cinemaList) {
        // Numbers the cinemas from 1 through setId, which the icon logic relies on. The first ten
        // get the numbered markers marker_1 to marker_10, and the rest get the generic icon.
        if (cinemaList != null && cinemaList.getData() != null && cinemaList.getData().size() != 0) {
            for (int i = 0; i < cinemaList.getData().size(); i++) {
                CinemaListDataBean bean = cinemaList.getData().get(i);
                bean.setId(i + 1);
                if (i > 9) {
                    addDistination(markerList, bean, bean.getgCoord().getLatitude(), bean.getgCoord().getLongitude(), R.drawable.cinema_marker_btn);
                } else {
                    addDistination(markerList, bean, bean.getgCoord().getLatitude(), bean.getgCoord().getLongitude(), Util.Companion.getResourceByName("marker_" + (i + 1)));
                }

            }
            // Fits all markers around the current centre, then resets the zoom to 13 while keeping
            // that centre.
            zoomToSpanWithCenter();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(mapZoomlevel));
            Logger.Companion.eSuper("yf", "==");
        }
    }

    /**
     * 标点缩放到合适的视图中心点
     */
    public void zoomToSpanWithCenter() {
        // Uses mirrored bounds so the camera keeps its current target, with 20 px of padding.
        if (markerList != null && markerList.size() > 0) {
            LatLngBounds bounds = getLatLngBounds(aMap.getCameraPosition().target, markerList);
            aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
            Logger.Companion.eSuper("yf", "==");

        }
    }

    /**
     * 以centerPoint 为地图中心，找出pointlist中每个latlng相对这个中心点的镜像点 以这些点计算出一个合适视角的中心点
     *
     * @param centerpoint
     * @param pointList
     * @return
     */
    private LatLngBounds getLatLngBounds(LatLng centerpoint, List<Marker> pointList) {
        // Each marker and its mirror through centerpoint go into the bounds, so the box is
        // symmetric about the centre. With centre (30, 120) and a marker at (30.1, 120.2), the
        // mirror (29.9, 119.8) is added and the box's middle stays (30, 120). A null centre adds
        // no points.
        LatLngBounds.Builder builder = LatLngBounds.builder();
        if (centerpoint != null) {
            for (int i = 0; i < pointList.size(); i++) {
                Marker marker = pointList.get(i);
                LatLng point = marker.getPosition();
                LatLng mirrorPoint = new LatLng((centerpoint.latitude * 2 - point.latitude),
                        centerpoint.longitude * 2 - point.longitude);
                builder.include(point);
                builder.include(mirrorPoint);
            }
        }
        return builder.build();
    }


    /**
     * 获取影院排片信息
     *
     * @param cinemaIds
     */
    private void listShowtimeByCinemaIdAndMovieId(long... cinemaIds) {
        // Sends one request for all non-zero ids; an empty or all-zero input sends nothing. On
        // success, each returned entry goes to the adapter under its cinema id. On an unsuccessful
        // status or a failure, every requested id gets an empty entry through optFailData.
        if (cinemaIds == null || cinemaIds.length == 0) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (long id : cinemaIds) {
            if (id != 0) {
                jsonArray.put(id);
            }
        }
        if (jsonArray.length() > 0) {
            Map<String, Object> param = new HashMap<>();
            param.put("cinemaIds", jsonArray);
            new NR<CinemaAndShowtimesListBean>(new TypeReference<CinemaAndShowtimesListBean>() {
            }) {
                @Override
                public void success(CinemaAndShowtimesListBean cinemaAndShowtimesListBean, String originText, long id) {
                    super.success(cinemaAndShowtimesListBean, originText, id);
                    Logger.Companion.e("LM", "listShowtimeByCinemaIdAndMovieId result  " + originText);
                    if (cinemaAndShowtimesListBean != null && cinemaAndShowtimesListBean.getRespStatus() == NRStatusCode.SUCCESS && cinemaAndShowtimesListBean.getCinemaAndShowtimesList() != null) {
                        for (int i = 0; i < cinemaAndShowtimesListBean.getCinemaAndShowtimesList().size(); i++) {
                            listExpandableAdapter.setChildData(cinemaAndShowtimesListBean.getCinemaAndShowtimesList().get(i).getCinema().getCinemaId(), cinemaAndShowtimesListBean.getCinemaAndShowtimesList().get(i));
                        }

                    } else {
                        optFailData(jsonArray);
                    }
                }

                @Override
                public void fail(String originText, long id) {
                    super.fail(originText, id);
                    // Closes the Loading indicator before the empty entries are filled in.
                    Loading.close();
                    optFailData(jsonArray);
                }
            }.url(Urls.INSTANCE.getURL_GET_LISTSHOWTIMEBYCINEMAIDANDMOVIEID()).params(param).method(NR.Method.POST).doWork();

        }
    }

    /**
     * 请求出错 或者接口返回不成功，但有真实影院信息，可以依赖
     *
     * @param jsonArray
     */
    private void optFailData(JSONArray jsonArray) {
        // Gives each requested cinema an empty showtime bean, so the adapter holds an entry for
        // every requested id. An entry that cannot be read as a long is logged and skipped.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                listExpandableAdapter.setChildData(jsonArray.getLong(i), new CinemaAndShowtimesBean());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScrollProgressChanged(float progress, int y) {
        // The open button disappears as soon as the layout moves.
        if (open.getVisibility() == View.VISIBLE) {
            open.setVisibility(View.GONE);
        }
        // An increasing y is treated as the finger moving up.
        if (y > lastY) {
            isUpScroll = true;//手指向上滑动
        } else {
            isUpScroll = false;//手指向下说滑动
        }
        lastY = y;
        // For negative progress, the map follows the drag at -60 dp minus 200 px times the
        // progress, so at -0.5 it sits 100 px lower than at rest. The controls follow |y| minus
        // their dp offsets.
        if (progress != 1 && progress < 0) {
            mapView.setTranslationY(-Util.Companion.dip2px(getActivity(), controlOffset) - 200 * (progress));
            rl_controlview_dist.setTranslationY(Math.abs(y) - Util.Companion.dip2px(getActivity(), topViewScrollOffest + 8));
            rl_controlview_refresh.setTranslationY(Math.abs(y) - Util.Companion.dip2px(getActivity(), bottomViewScrollOffest + 3));
            rl_controlview_zoom.setTranslationY(Math.abs(y) - Util.Companion.dip2px(getActivity(), topViewScrollOffest));
        }


        // Between 30 % and 60 % progress, the header swap starts once per drag.
        if ((progress > 0.3) && (progress < 0.6) && !isAnimed) {
            isAnimed = true;
            if (isUpScroll) {
                // Moving up: the search bar shows the typed text or a default label, and the
                // parent's app bar slides up 80 dp over 200 ms. After that the search bar slides
                // in from -80 dp, while the top search row slides up 145 dp.
                if (!Util.Companion.isEmpty(et_input_search.getText().toString())) {
                    search_key.setText(et_input_search.getText().toString());
                } else {
                    search_key.setText("附近影院");

                }
                ((CinemaMainFragment) getParentFragment()).getAppBarLayout().clearAnimation();
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, -Util.Companion.dip2px(getActivity(), 80));
                valueAnimator.addUpdateListener(valueAnimator1 -> ((CinemaMainFragment) getParentFragment()).getAppBarLayout().setTranslationY((float) valueAnimator1.getAnimatedValue()));
                valueAnimator.setDuration(200);
                valueAnimator.start();
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        searchView.setVisibility(View.VISIBLE);
                        ll_search_top.setVisibility(View.GONE);
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-Util.Companion.dip2px(getActivity(), 80), 0);
                        valueAnimator.addUpdateListener(valueAnimator1 -> searchView.setTranslationY((float) valueAnimator1.getAnimatedValue()));
                        valueAnimator.setDuration(200);
                        valueAnimator.start();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                ValueAnimator valueAnimators = ValueAnimator.ofFloat(0, -Util.Companion.dip2px(getActivity(), 145));
                valueAnimators.addUpdateListener(valueAnimator1 -> ll_search_top.setTranslationY((float) valueAnimator1.getAnimatedValue()));
                valueAnimators.setDuration(200);
                valueAnimators.start();

            } else {
                // Moving down from full screen runs the reverse, and the app bar returns only
                // after the search bar has slid out.
                if (isFullScreen) {
                    searchView.clearAnimation();
                    ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, -Util.Companion.dip2px(getActivity(), 80));
                    valueAnimator.addUpdateListener(valueAnimator1 -> searchView.setTranslationY((float) valueAnimator1.getAnimatedValue()));
                    valueAnimator.setDuration(200);
                    valueAnimator.start();
                    ll_search_top.setVisibility(View.VISIBLE);
                    ValueAnimator valueAnimators = ValueAnimator.ofFloat(-Util.Companion.dip2px(getActivity(), 145), 0);
                    valueAnimators.addUpdateListener(valueAnimator1 -> ll_search_top.setTranslationY((float) valueAnimator1.getAnimatedValue()));
                    valueAnimators.setDuration(200);
                    valueAnimators.start();
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            searchView.setVisibility(View.GONE);
                            ValueAnimator valueAnimator = ValueAnimator.ofFloat(-Util.Companion.dip2px(getActivity(), 80), 0);
                            valueAnimator.addUpdateListener(valueAnimator1 -> ((CinemaMainFragment) getParentFragment()).getAppBarLayout().setTranslationY((float) valueAnimator1.getAnimatedValue()));
                            valueAnimator.setDuration(200);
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

    /**
     * Last settled state of the bottom layout. A cinema search result reads it to decide whether
     * the open button should show.
     */
    public ScrollLayout.Status status;

    @Override
    public void onScrollFinished(ScrollLayout.Status currentStatus) {
        status = currentStatus;
        // Clears isAnimed so the next drag can animate again.
        isAnimed = false;
        if (currentStatus.equals(ScrollLayout.Status.EXIT)) {
            open.setVisibility(View.VISIBLE);
        } else if (currentStatus.equals(ScrollLayout.Status.OPENED)) {
            // OPENED pins the controls and the map at their open positions. If the search bar is
            // showing, it also runs the reverse header swap.
            rl_controlview_dist.setTranslationY(Util.Companion.getScreenHeight(getActivity()) - Util.Companion.dip2px(getActivity(), mapControllViewY_top + 8));
            rl_controlview_refresh.setTranslationY(Util.Companion.getScreenHeight(getActivity()) - Util.Companion.dip2px(getActivity(), mapControllViewY + 3));
            rl_controlview_zoom.setTranslationY(Util.Companion.getScreenHeight(getActivity()) - Util.Companion.dip2px(getActivity(), mapControllViewY_top));
            mapView.setTranslationY(-Util.Companion.dip2px(getActivity(), controlOffset));
            isFullScreen = false;
            if (searchView.getVisibility() == View.VISIBLE) {
                searchView.clearAnimation();
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, -Util.Companion.dip2px(getActivity(), 80));
                valueAnimator.addUpdateListener(valueAnimator1 -> searchView.setTranslationY((float) valueAnimator1.getAnimatedValue()));
                valueAnimator.setDuration(200);
                valueAnimator.start();
                ValueAnimator valueAnimators = ValueAnimator.ofFloat(0, -Util.Companion.dip2px(getActivity(), 145));
                valueAnimators.addUpdateListener(valueAnimator1 -> ll_search_top.setTranslationY((float) valueAnimator1.getAnimatedValue()));
                valueAnimators.setDuration(200);
                valueAnimators.start();
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        searchView.setVisibility(View.GONE);
                        ((CinemaMainFragment) getParentFragment()).getAppBarLayout().clearAnimation();
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-Util.Companion.dip2px(getActivity(), 80), 0);
                        valueAnimator.addUpdateListener(valueAnimator1 -> ((CinemaMainFragment) getParentFragment()).getAppBarLayout().setTranslationY((float) valueAnimator1.getAnimatedValue()));
                        valueAnimator.setDuration(200);
                        valueAnimator.start();
                        ll_search_top.setVisibility(View.VISIBLE);
                        ValueAnimator valueAnimators = ValueAnimator.ofFloat(-Util.Companion.dip2px(getActivity(), 145), 0);
                        valueAnimators.addUpdateListener(valueAnimator1 -> ll_search_top.setTranslationY((float) valueAnimator1.getAnimatedValue()));
                        valueAnimators.setDuration(200);
                        valueAnimators.start();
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
            // CLOSED means full screen. If the search bar is hidden, the app bar slides away and
            // the search bar slides in.
            isFullScreen = true;
            if (searchView.getVisibility() == View.GONE) {
                ((CinemaMainFragment) getParentFragment()).getAppBarLayout().clearAnimation();
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, -Util.Companion.dip2px(getActivity(), 80));
                valueAnimator.addUpdateListener(valueAnimator1 -> ((CinemaMainFragment) getParentFragment()).getAppBarLayout().setTranslationY((float) valueAnimator1.getAnimatedValue()));
                valueAnimator.setDuration(200);
                valueAnimator.start();
                valueAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        searchView.setVisibility(View.VISIBLE);
                        searchView.clearAnimation();
                        ValueAnimator valueAnimator = ValueAnimator.ofFloat(-Util.Companion.dip2px(getActivity(), 80), 0);
                        valueAnimator.addUpdateListener(valueAnimator1 -> searchView.setTranslationY((float) valueAnimator1.getAnimatedValue()));
                        valueAnimator.setDuration(200);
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for searchCode are handled: RESULT_OK carries an address, 200 a cinema
        // keyword, 500 a clear and 600 a cancel.
        if (requestCode == searchCode) {//搜索
            if (resultCode == Activity.RESULT_OK) {//地址
                if (data != null) {
                    isSearchCallback = true;
                    GDSearchResultDataBean GdSearchResult = (GDSearchResultDataBean) data.getSerializableExtra("GdSearchResult");
                    // searchLocation is set before drawCircleAndText and getCinemaList, so the
                    // labels and the request both use the searched point.
                    searchLocation = new LatLng(GdSearchResult.getCoord().getLatitude(), GdSearchResult.getCoord().getLongitude());
                    mScrollLayout.setToExit();
                    String keywords = data.getStringExtra("keywords");
                    v_search_close.setVisibility(View.VISIBLE);
                    et_input_search.setText(keywords);
                    dataType = DataType.CINEMA_DATA;
                    if (searchMarker != null) {
                        searchMarker.remove();
                        searchMarker = null;
                    }
                    if (markerList != null) {
                        clearMarkers(markerList);
                    }
                    drawCircleAndText(searchLocation);
                    addSearchMarker(GdSearchResult);
                    // Without a network connection nothing is requested, and the markers removed
                    // above stay off the map.
                    if (Util.Companion.isNetAvaliable(getActivity())) {
                        pageIndex = 1;
                        getCinemaList("");
                    }
                }
            } else if (resultCode == 200) {//影院
                if (data != null) {
                    isSearchCallback = true;
                    // Cinema keyword: the list opens, the camera returns to the city at zoom 13,
                    // the search point and markers are removed, and the list reloads filtered by
                    // the keyword.
                    mScrollLayout.setToOpen();
                    String keywords = data.getStringExtra("keywords");
                    v_search_close.setVisibility(View.VISIBLE);
                    et_input_search.setText(keywords);
                    CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(mapZoomlevel);
                    aMap.moveCamera(cameraUpdate);
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude())));
                    Logger.Companion.eSuper("yf", "==");
                    if (searchMarker != null) {
                        searchMarker.remove();
                        searchMarker = null;
                    }
                    if (searchLocation != null) {
                        searchLocation = null;
                    }
                    if (markerList != null) {
                        clearMarkers(markerList);
                    }


                    if (ScrollLayout.Status.EXIT.equals(status)) {
                        open.setVisibility(View.VISIBLE);
                    } else {
                        open.setVisibility(View.GONE);
                    }
                    setLoadingStatus(Util.LoadingStatus.LOADING);
                    getCinemaList(keywords);

                }
            } else if (resultCode == 500) {//清除
                if (data != null) {
                    // Reloads the full list unless the extra says false; a missing extra counts as
                    // true.
                    if (data.getBooleanExtra("isshowAllCinema", true)) {
                        pageIndex = 1;
                        getCinemaList(null);
                    }

                }
            } else if (resultCode == 600) {//取消
                // Cancel drops the search point and recentres on the city without reloading.
                pageIndex = 1;
                if (searchMarker != null) {
                    searchMarker.remove();
                    searchMarker = null;
                }
                if (searchLocation != null) {
                    searchLocation = null;
                }
                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(mapZoomlevel);
                aMap.moveCamera(cameraUpdate);
                aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude())));
                Logger.Companion.eSuper("yf", "==");


                drawCircleAndText(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()));
            }
        }
    }

    /**
     * 切换城市后通过接口重新获取数据
     */
    public void changeDataByCity() {
        // Runs after the city has changed. If the parent flagged the change and the fix city is
        // now the current one, the fix city becomes the application city, so the camera and rings
        // use the fix coordinates.
        pageIndex = 1;
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(mapZoomlevel);
        aMap.moveCamera(cameraUpdate);
        Logger.Companion.eSuper("yf", "==");
        if (((CinemaMainFragment) getParentFragment()).isChangeCity) {
            ((CinemaMainFragment) getParentFragment()).isChangeCity = false;
            if (CApplication.isCurrentCity(locationCity)) {
                CApplication.setCity(locationCity);
            }
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude())));
            Logger.Companion.eSuper("yf", "==");
            drawCircleAndText(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()));
        } else {
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude())));
            Logger.Companion.eSuper("yf", "==");
            drawCircleAndText(new LatLng(CApplication.getCity().getGlatitude(), CApplication.getCity().getGlongitude()));
        }
        // The search text and point are dropped and cinema mode is restored. Setting isChangeCity
        // makes the reply handler keep cinema mode.
        et_input_search.setText("");
        dataType = DataType.CINEMA_DATA;
        if (searchMarker != null) {

            searchMarker.remove();
            searchMarker = null;
        }
        if (searchLocation != null) {
            searchLocation = null;
        }
        isChangeCity = true;
        // The parent's location button stays disabled until the reply or the failure re-enables
        // it. IsFromDistance is reset so no old mode is restored.
        CinemaMainFragment.instance.locationClickable(false);//防止网络加载慢时用户切换城市
        IsFromDistance = -1;
        getCinemaList("");
    }

    /**
     * 点击地图上的点位时弹出信息窗口
     *
     * @param marker
     * @return
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves the default marker handling to AMap, which asks getInfoContents
        // for the window content.
        clickMarker = marker;
        marker.showInfoWindow();
        return false;
    }

    /**
     * 根据Marker返回一个InfoWindow的View来自定义信息窗口,如果返回null则走默认的信息窗口渲染方式
     *
     * @param marker
     * @return
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    /**
     * getInfoContents(Marker marker)方法实现的就是定义弹出窗内容
     *
     * @param marker
     * @return
     */
    @Override
    public View getInfoContents(Marker marker) {
        View infoContent;
        // Builds the window content each time it is shown, and also hides the list and shows the
        // open button. The search marker shows its address. A cinema marker first resets all
        // icons, then gets its highlighted icon: marker_click_ plus the id for ids up to 10, and
        // the generic clicked icon above that.
        if (searchMarker != null && searchMarker.getId() == marker.getId()) {
            infoContent = getActivity().getLayoutInflater().inflate(R.layout.activity_cinemalist_infowindow_searchmarker, null);
            mScrollLayout.setToExit();
            open.setVisibility(View.VISIBLE);
            GDSearchResultDataBean bean = (GDSearchResultDataBean) marker.getObject();
            renderSearchResult(infoContent, bean);
        } else {
            resetMarkerIcon();
            infoContent = getActivity().getLayoutInflater().inflate(R.layout.activity_cinemalist_infowindow, null);
            mScrollLayout.setToExit();
            open.setVisibility(View.VISIBLE);
            CinemaListDataBean bean = (CinemaListDataBean) marker.getObject();
            if (bean != null) {
                if (bean.getId() > 10) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.cinema_marker_click_btn)));
                    render(infoContent, bean);
                } else {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), Util.Companion.getImageIdByName(getActivity(), "marker_click_" + bean.getId()))));
                    render(infoContent, bean);
                }
            }
        }
        return infoContent;
    }

    /**
     * 渲染影院的方法
     *
     * @param view
     * @param bean
     */
    public void render(View view, CinemaListDataBean bean) {
        // Tags let onClick find the target. The navigation and buy buttons carry the bean, and the
        // phone view carries the first phone number shown, or its current text when the bean has
        // none.
        TextView cinemaName = (TextView) view.findViewById(R.id.infowindow_cinemaname);
        TextView cinemaphone = (TextView) view.findViewById(R.id.infowindow_phone);
        TextView cinemaseat = (TextView) view.findViewById(R.id.infowindow_seat);
        TextView cinemanivg = (TextView) view.findViewById(R.id.infowindow_nivg);
        TextView cinemabuyticket = (TextView) view.findViewById(R.id.infowindow_buyTicket);
        cinemaName.setText(bean.getCinemaName());
        if (bean.getPhoneNumberList() != null && bean.getPhoneNumberList().size() > 0) {
            cinemaphone.setText(bean.getPhoneNumberList().get(0));
        }
        cinemaseat.setVisibility(View.VISIBLE);
        // Hall and seat counts: if both are missing or 0, the line is hidden. If only one is
        // present, that count is shown with its unit. If both are present, halls come before seats
        // on one line, for example 8 halls and 1200 seats.
        if ((Util.Companion.isEmpty(bean.getHallCount()) || bean.getHallCount() == 0) && (Util.Companion.isEmpty(bean.getSeatCount()) || bean.getSeatCount() == 0)) {
            cinemaseat.setVisibility(View.GONE);
        } else {
            if (Util.Companion.isEmpty(bean.getHallCount()) || bean.getHallCount() == 0) {//影厅为空
                cinemaseat.setText(bean.getSeatCount() + "座");

            } else {//影厅不为空
                if (Util.Companion.isEmpty(bean.getSeatCount()) || bean.getSeatCount() == 0) {
                    cinemaseat.setText(bean.getHallCount() + "厅  ");

                } else {
                    cinemaseat.setText(bean.getHallCount() + "厅  " + bean.getSeatCount() + "座");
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

    /**
     * 渲染搜索的方法
     *
     * @param view
     * @param bean
     */
    public void renderSearchResult(View view, GDSearchResultDataBean bean) {
        TextView address = (TextView) view.findViewById(R.id.infowindow_searchmarker_address);
        // Only the address is filled in; a null bean leaves the layout's own text.
        if (bean != null) {
            address.setText("" + bean.getAddress());
        }
    }

    /**
     * Load-more handler: pull-down refresh is refused, and pulling up pages through allData
     * locally.
     */
    public class PtrDefaultHandler extends PtrDefaultHandler2 {

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {

        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            // The next page comes from allData through optNativeData, with no network request.
            pageIndex++;
            optNativeData();
        }

        @Override
        public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
            // When isLoadMore is false the footer cannot start. Otherwise the library decides,
            // checking the list view instead of the content view it was given.
            return isLoadMore ? super.checkCanDoLoadMore(frame, expandableListView, footer) : isLoadMore;
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            return false;
        }


    }

    /**
     * 数据源类型枚举
     */
    public enum DataType {
        /**
         * 影院列表
         */
        CINEMA_DATA,
        /**
         * 地理位置匹配
         */
        ADDRESS_DATA
    }


}
