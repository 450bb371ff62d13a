/*
 * Hosts the app's four bottom tabs and coordinates the work that surrounds them: an update check,
 * notice pop-ups, location and city switching, deep-link jumps and a cart animation. onCreate
 * builds the tab host from the parallel arrays in MainDB, starts push registration and posts a
 * delayed update check to mHandler. mHandler also serialises cross-fragment work: an
 * update-finished broadcast sets isCheckUpdateEnd, fetches the notice list through getNotifyList
 * into the local database, and then schedules a pop-up of the open-app notice. Location fixes feed
 * onLocationChanged, which can offer a city switch through changeCity. Intents that arrive later
 * go through optionJump, which either changes tab or opens another activity.
 */
package com.lanbezo.cinema.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.igexin.sdk.PushManager;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.common.CustomPopupWindow;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.NotifycationConfig;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.db.LanbezoDBManager;
import com.lanbezo.cinema.fragment.CinemaListFragment;
import com.lanbezo.cinema.fragment.CinemaMainFragment;
import com.lanbezo.cinema.fragment.MessageFragment;
import com.lanbezo.cinema.fragment.PersonalCenterFragment;
import com.lanbezo.cinema.fragment.SubscribeMainFragment;
import com.lanbezo.cinema.fragment.TabFragmentHost;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.CinemaDetailResultBean;
import com.lanbezo.cinema.model.CinemaListDataBean;
import com.lanbezo.cinema.model.CityBean;
import com.lanbezo.cinema.model.ConditionBean;
import com.lanbezo.cinema.model.NotifyBean;
import com.lanbezo.cinema.model.NotifyListResultBean;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;
import com.lanbezo.cinema.service.GeTuiIntentService;
import com.lanbezo.cinema.service.GeTuiPushService;
import com.lanbezo.cinema.service.MessageBoxService;
import com.lanbezo.cinema.util.CheckUpdateUtil;
import com.lanbezo.cinema.util.ModelUtil;
import com.lanbezo.cinema.util.NoticeCenterUtil;
import com.lanbezo.cinema.util.PageNavigatorUtil;
import com.lanbezo.cinema.util.PermissionUtils;
import com.lanbezo.cinema.util.Util;
import com.lanbezo.cinema.zxing.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lanbezo.com.greendao.CinemaPullTimeBean;
import lanbezo.com.greendao.NoticeBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives tab switches from the tab host and location fixes from the AMap client; both callbacks
 * run against the same tab host and fragments that initView sets up.
 */
public class MainActivity extends AppCompatActivity implements TabHost.OnTabChangeListener, AMapLocationListener {
    private static final int DURATION = 400;
    /**
     * Not read anywhere in this class.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    public static final String TOMAINKEY = "toMainKey";
    public static final String TOMAINKEYCINEMA = "toMainKeyCinema";
    public static final String TOCARDPACKAGE = "toCardPackageKey";
    public static final String TOUSERCENTERKEY = "toUserCenterKey";
    /**
     * Tab indexes, in the same order as the MainDB arrays; setCurrentTab and
     * findFragmentByTag(mdata.TextviewArray[...]) both rely on this order.
     */
    public static final int tab_find = 0;
    public static final int tab_subrition = 1;
    public static final int tab_message = 2;
    public static final int tab_user = 3;
    public static final String TOXIAOMAIBU = "toxiaomaibuKey";
    public static final String TOUSERCENTERORDERKEY = "toUserCenterOrderKey";
    public static final String TOJIANPIANYI = "tojianpianyiKey";
    public static final String TOCOURENAO = "tocourenaoKey";
    public static final String FROMPAYMETHOD = "fromPayMethodKey";
    private static final int REQUEST_CODE_SCAN = 0;
    public static final String FROMLOADINFMOVIEKEY = "fromLoadingMovieKey";
    public static final String FROMSEARCHKEY = "fromSearchKey";
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy, so other
     * classes can reach this activity without a reference.
     */
    public static MainActivity mainInstance;
    /**
     * Broadcast action this activity listens for between onResume and onPause; receiving it marks
     * the update check as finished.
     */
    public static String UPDATE_END = "com.lanbezo.cinema.UPDATE_END";
    /**
     * Broadcast action whose boolean extra "Message" toggles the badge on the message tab.
     */
    public static String MESSAGE_STATUS = "com.lanbezo.cinema.update.status";
    public static String FROMNOTICE_KEY = "isFromNotice";
    /***跳转地址的KEY****/
    public static String JUMPURL_KEY = "jumpUrl";
    /**
     * Latest successful location fix, stored by onLocationChanged; it stays null until the first
     * fix with error code 0.
     */
    public AMapLocation aMapLocation;
    /**
     * Must be initialised before the four array fields below, because Java runs field initialisers
     * in declaration order and those fields read from mdata.
     */
    private MainDB mdata = new MainDB();
    private Class fragmentArray[] = mdata.fragmentArray;
    private String mTextviewArray[] = mdata.TextviewArray;
    private int[] tabBgResourceId = mdata.tabBgSourceId;
    private int[] tabBgResourceId_b = mdata.tabBgSourceId_B;
    private PersonalCenterFragment personalCenterFragment;
    private SubscribeMainFragment subscribeMainFragment;
    private LayoutInflater layoutInflater;
    private TabFragmentHost mTabHost;
    private View rootView;
    private View root;
    private View mask;
    private View point;
    private TextView goodNum;
    private LinearLayout goodNum_lay;

    private MessageFragment messageFragment;
    /**
     * Last badge state from the message broadcast; onTabChanged passes it on when the message tab
     * is opened.
     */
    private Boolean message = false;
    /**
     * Custom message codes for mHandler; code 7 is used without a constant and switches the inner
     * page of the find tab.
     */
    private static final int UPDATE_KEY = 1001;
    private static final int NOICE_KEY = 10002;
    /**
     * Becomes true once the update-finished broadcast arrives; from then on, onResume and a
     * successful city change each refetch the notice list.
     */
    private boolean isCheckUpdateEnd = false;
    private View bt_proceed_checkout ;
    private View bt_proceed_checkout_icon;
    /**
     * Updated by onTabChanged to the index of the selected tab.
     */
    private int currentTab = 0;
    private CinemaMainFragment cinemaMainFragment;

    /**
     * Runs when the update check broadcasts its end. It schedules the open-app notice pop-up 500
     * ms later and fetches the notice list right away, so the pop-up reads whatever notice data is
     * stored when the delayed message runs.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            mHandler.sendEmptyMessageDelayed(NOICE_KEY,500);
            isCheckUpdateEnd = true;
            getNotifyList();
        }
    };

    /**
     * Reads the "Message" extra, which defaults to false when absent, stores it and redraws the
     * badge on the message tab.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            message = intent.getBooleanExtra("Message", false);
            isShowMark(message);
        }
    };
    private String content = "";
    private String movieId = "";
    /**
     * Main-thread handler that defers work until the tab host and fragments exist; codes it does
     * not know fall through to default and are ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case UPDATE_KEY:// 检查更新
                    CheckUpdateUtil.getInstance(MainActivity.this).checkUpdate(true);
                    break;
                // obj must be an Integer page index for the find tab; if the fragment has not been
                // attached yet, the lookup returns null and the message has no effect.
                case 7:
                    int index = (int) msg.obj;
                    cinemaMainFragment = (CinemaMainFragment) getSupportFragmentManager().findFragmentByTag(mdata.TextviewArray[tab_find]);
                    if (cinemaMainFragment != null) {
                        cinemaMainFragment.changeTabBg(index);
                        cinemaMainFragment.changeTargetFragment(index);
                    }
                    break;
                // Asks the notice centre for a notice of the open-app kind; initpopupWindow shows
                // it only if it qualifies.
                case NOICE_KEY:
                    NoticeBean b = NoticeCenterUtil.getmInstance().requestNotice(NotifycationConfig.OPEN_APP);
                    if(b!=null) initpopupWindow(b);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows the toast.
     */
    private long exitTime = 0;
    private int mainTabIndex = tab_find;
    private boolean isOnNewIntent = false;
    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.activity_main, null);
        setContentView(rootView);
        mainInstance = this;
        CApplication.setRootActivity(getClass());
        initView();
        PushManager.getInstance().initialize(this.getApplicationContext(), GeTuiPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), GeTuiIntentService.class);
        mHandler.sendEmptyMessageDelayed(UPDATE_KEY, 500);
        MobclickAgent.setDebugMode(true);

    }

    /**
     * The colour is applied only on Lollipop and later. On Marshmallow and later, the layout also
     * draws behind the status bar and switches to dark status-bar icons; on Lollipop and Lollipop
     * MR1 it draws behind the bar without the light-icon flag.
     */
    public void ChangeStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Looks up the platform's "status_bar_height" dimension by name and returns it in pixels.
     */
    private int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }



    public View getRootView() {
        return rootView;
    }

    /**
     * Builds the tab bar in MainDB order. Each tab's tag is its label string, and every later
     * findFragmentByTag call in this class depends on that. When the activity is recreated, the
     * find fragment may already exist in the fragment manager, so it is asked to rebuild before
     * the tabs are added. Location starts at once if permission is already granted, or right after
     * the permission helper returns true; otherwise it waits for the result for request code 2.
     */
    private void initView() {
        layoutInflater = LayoutInflater.from(this);
        root = findViewById(R.id.root);
        bt_proceed_checkout = findViewById(R.id.bt_proceed_checkout);
        bt_proceed_checkout_icon = findViewById(R.id.bt_proceed_checkout_icon);
        goodNum = (TextView) findViewById(R.id.goodNum);
        goodNum_lay = (LinearLayout) findViewById(R.id.goodNum_lay);
        mTabHost = (TabFragmentHost) findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.container);
        int count = fragmentArray.length;
        cinemaMainFragment = (CinemaMainFragment) getSupportFragmentManager().findFragmentByTag(mdata.TextviewArray[tab_find]);
        Logger.Companion.e("LM", "main oncreate()----");
        if (cinemaMainFragment != null) {
            Logger.Companion.e("LM", "不为空 cinemamainFragment----");
            cinemaMainFragment.reCreateFragment();
        }
        for (int i = 0; i < count; i++) {
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, fragmentArray[i], null);
        }
        mTabHost.getTabWidget().setDividerDrawable(R.color.transparent);
        mTabHost.setOnTabChangedListener(this);
        buyGoodUnClickable();
        if (PermissionUtils.checkLocationPermissions(this)) {
            startLocatiion();
        } else {
            if (PermissionUtils.requestLocationPermissionsAndReadPhoneState(2, this)) {
                startLocatiion();
            }
        }
        mask = rootView.findViewById(R.id.mask);
        point = rootView.findViewById(R.id.point);
    }

    /**
     * Opens the scanner for a result with REQUEST_CODE_SCAN (0) only when the camera permission
     * helper, using request code 10010, returns true; otherwise it shows a toast asking for camera
     * permission.
     */
    public void zxing() {
        if (PermissionUtils.requestCamerPermissions(10010, this)) {
            Intent intent = new Intent(this, CaptureActivity.class);
            this.startActivityForResult(intent, REQUEST_CODE_SCAN);
        } else {
            Util.Companion.toastMessage(this, "请开启摄像头权限");
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, CaptureActivity.class);
                this.startActivity(intent);
            }
        }

        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocatiion();
                Logger.Companion.e("yf", "权限允许了");
            }
        } else {
            Logger.Companion.e("yf", "权限拒绝了");
        }
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //拨打电话
            String phone = CApplication.getInstance().getPhone();
            if (!Util.Companion.isEmpty(phone)) {
                Intent intentphone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                // ACTION_CALL needs CALL_PHONE at the moment it is started, so that permission is
                // checked again here even though this callback reported a grant.
                if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intentphone);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (personalCenterFragment != null) {
            personalCenterFragment.onActivityResult(requestCode, resultCode, intent);
        }
        if (subscribeMainFragment != null) {
            subscribeMainFragment.onActivityResult(requestCode, resultCode, intent);
        }

        if (CApplication.getPassPortType() != 1) {
            if (requestCode == 404 && resultCode == RESULT_OK) {
                mTabHost.setCurrentTab(tab_message);
            }
            if (requestCode == 405 && resultCode == RESULT_OK) {
                mTabHost.setCurrentTab(tab_subrition);
            }
        }
    }

    public void optZxingStr(String str, boolean isZxing) {
    }

    /**
     * Selects the find tab first and asks for the inner page 500 ms later; the delayed message
     * looks the fragment up again, so a fragment created by the tab switch is found.
     */
    public void changeTab(int index) {
        mTabHost.setCurrentTab(tab_find);
        Message message = mHandler.obtainMessage(7, index);
        mHandler.sendMessageDelayed(message, 500);
    }


    /**
     * With passport type 1, the target class goes through PageNavigatorUtil with LoginActivity;
     * with any other type, clz is started directly.
     */
    private void pageNavigator(Class clz) {
        if (CApplication.getPassPortType() != 1) {
            startActivity(new Intent(this, clz));
        } else {
            PageNavigatorUtil.pageNavigator(this, LoginActivity.class, clz);
        }
    }

    /**
     * Even with a delay of 0, the page change is queued behind the current main-thread work
     * instead of running inside setCurrentTab. Page index 1 is the cinema list and 0 the movie
     * list.
     */
    public void change2CinemaListFragment() {
        mTabHost.setCurrentTab(tab_find);
        Message message = mHandler.obtainMessage(7, 1);
        mHandler.sendMessageDelayed(message, 0);
    }

    public void change2MovieListFragment() {
        mTabHost.setCurrentTab(tab_find);
        Message message = mHandler.obtainMessage(7, 0);
        mHandler.sendMessageDelayed(message, 0);
    }

    /**
     * Returns quietly for a null notice or an empty action type. notifyType must be a decimal
     * string, because Integer.parseInt throws on anything else. Only type 4 shows a pop-up,
     * anchored on rootView; every other type is ignored.
     */
    public void initpopupWindow(final NoticeBean noticeBean) {
        if(noticeBean==null) return;
        if (!Util.Companion.isEmpty(noticeBean.getActionType())) {
            switch (Integer.parseInt(noticeBean.getNotifyType())) {
                case 4:
                    CustomPopupWindow.showWindow(this, rootView,noticeBean);
                    break;
            }
        }
    }

    /**
     * Shows the loading dialog, then posts cinemaId to the cinema-detail URL. Every outcome closes
     * the dialog and sends mHandler a message whose what is the caller's type and whose obj is a
     * text. Only a response with SUCCESS status puts the cinema name in the text; null results,
     * other statuses and failures all send the generic text.
     */
    public void getData(String cinemaId, final int type) {
        Loading.show(this, getResources().getString(R.string.loading_message));
        Map<String, String> params = new HashMap<>();
        params.put("cinemaId", cinemaId);
        new NR<CinemaDetailResultBean>(new TypeReference<CinemaDetailResultBean>() {
        }) {
            @Override
            public void success(CinemaDetailResultBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result != null) {
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        Message message = new Message();
                        message.what = type;
                        message.obj = "将要切换至 " + result.getCinema().getCinemaName() + "影院";
                        mHandler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = type;
                        message.obj = "将要切换至其它影院";
                        mHandler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = type;
                    message.obj = "将要切换至其它影院";
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
                Message message = new Message();
                message.what = type;
                message.obj = "将要切换至其它影院";
                mHandler.sendMessage(message);
            }
        }.url(Urls.INSTANCE.getURL_GETCINEMADETAIL())
                .params(params)
                .method(NR.Method.POST)
                .doWork();
    }

    /**
     * Returns true only when the CAMERA permission is granted.
     */
    private boolean checkPhonePermission() {
        int chekPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        boolean phoneEnable = false;
        if (chekPermission == PackageManager.PERMISSION_GRANTED) {
            phoneEnable = true;
        }
        return phoneEnable;
    }


    /**
     * Inflates one tab cell. Index 0 starts highlighted with the selected colour and the "_B"
     * icon, because tab 0 is current on launch; every later change of highlight is done by
     * onTabChanged.
     */
    private View getTabItemView(int index) {
        View view = layoutInflater.inflate(R.layout.main_tab_item, null);
        TextView textView = (TextView) view.findViewById(R.id.text_tab);
        View icon = (View) view.findViewById(R.id.icon_tab);
        textView.setText(mTextviewArray[index]);
        if (index == 0) {
            textView.setTextColor(getResources().getColor(R.color.ppcolour));
            icon.setBackgroundResource(tabBgResourceId_b[index]);
        } else {
            icon.setBackgroundResource(tabBgResourceId[index]);
            textView.setTextColor(getResources().getColor(R.color.lincolour));
        }
        return view;
    }

    public void refreshData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Two back presses within 2000 ms close the app. For example, a press at T shows the toast and
     * stores T, and a second press at T+1500 finds 1500 ≤ 2000, so it finishes the activity,
     * clears application data and exits; a second press at T+2500 just shows the toast again.
     */
    public void exit() {
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Util.Companion.toastMsgTime(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT);
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            CApplication.getInstance().clearData();
            CApplication.getInstance().exit();
        }
    }

    public int getMainTabIndex() {
        return mainTabIndex;
    }

    /**
     * Walks every tab cell; only the message tab can show its badge, and all other badges are
     * forced to GONE.
     */
    public void isShowMark(boolean isShow) {
        TabWidget tabw = mTabHost.getTabWidget();
        for (int i = 0; i < tabw.getChildCount(); i++) {
            View mark = tabw.getChildAt(i).findViewById(R.id.mark_tab);
            if (i == tab_message) {
                if (isShow) {
                    mark.setVisibility(View.VISIBLE);
                } else {
                    mark.setVisibility(View.GONE);
                }
            } else {
                mark.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onTabChanged(String tabId) {
        TabWidget tabw = mTabHost.getTabWidget();
        for (int i = 0; i < tabw.getChildCount(); i++) {
            View view = tabw.getChildAt(i);
            TextView textView = (TextView) view.findViewById(R.id.text_tab);
            View icon = (View) view.findViewById(R.id.icon_tab);
            if (i == mTabHost.getCurrentTab()) {
                currentTab = i;
                textView.setTextColor(getResources().getColor(R.color.ppcolour));
                icon.setBackgroundResource(tabBgResourceId_b[i]);
            } else {
                icon.setBackgroundResource(tabBgResourceId[i]);
                textView.setTextColor(getResources().getColor(R.color.lincolour));
            }
        }
        if ("发现".equals(tabId)) {//友盟发现
            MobclickAgent.onEvent(MainActivity.this,"BottomNavi1");
        }

        if ("订阅".equals(tabId)) {//友盟订阅
            MobclickAgent.onEvent(MainActivity.this,"BottomNavi2");
            // With passport type 1, the subscription fragment is left untouched; otherwise it
            // reloads page 0 and both app bars are shown again.
            if (CApplication.getPassPortType() == 1) {
                return;
            } else {
                subscribeMainFragment = (SubscribeMainFragment) getSupportFragmentManager().findFragmentByTag(mdata.TextviewArray[tab_subrition]);
                if (subscribeMainFragment != null) {
                    subscribeMainFragment.changeFragmentData(0);
                    resetAppBar();
                }
            }

        }

        if ("消息".equals(tabId)) {//友盟消息
            MobclickAgent.onEvent(MainActivity.this,"BottomNavi3");
            messageFragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag(mdata.TextviewArray[tab_message]);
            if (messageFragment != null) {
                messageFragment.setMessage(message);
            }
        }

        if ("我的".equals(tabId)) {//友盟我的
            MobclickAgent.onEvent(MainActivity.this,"BottomNavi4");
        }
    }

    /**
     * Uses the dark cart icon and installs a listener whose click body is empty.
     */
    public void buyGoodClickable() {

        cinemaMainFragment = (CinemaMainFragment) getSupportFragmentManager().findFragmentByTag(mdata.TextviewArray[tab_find]);
        bt_proceed_checkout_icon.setBackgroundResource(R.drawable.shopping_cart_d_btn);
        bt_proceed_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Hides the count views and uses the white cart icon; initView calls this so the cart starts
     * in this state.
     */
    public void buyGoodUnClickable() {
        goodNum.setVisibility(View.GONE);
        goodNum_lay.setVisibility(View.GONE);
        bt_proceed_checkout_icon.setBackgroundResource(R.drawable.shopping_cart_w_btn);
        bt_proceed_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    /**
     * Set by showBuyGoodBtn and hideBuyGoodBtn; getCarXY uses it so the fly-to-cart animation aims
     * at the button only while it is shown.
     */
    private boolean isCanClick = false;
    public void showBuyGoodBtn() {
        isCanClick = true;
        bt_proceed_checkout.setVisibility(View.VISIBLE);
    }

    public void hideBuyGoodBtn() {
        isCanClick = false;
        bt_proceed_checkout.setVisibility(View.GONE);
    }

    /**
     * visiableStatus is passed straight to setVisibility, so it must be one of View.VISIBLE,
     * INVISIBLE or GONE.
     */
    public void setBottomBarStatus(int visiableStatus) {
        if (mTabHost != null && mTabHost != null) {
            mTabHost.setVisibility(visiableStatus);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NoticeCenterUtil.getMessageStatus(MainActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
        registerReceiver(messageReceiver, new IntentFilter(MESSAGE_STATUS));
        registerReceiver(receiver, new IntentFilter(UPDATE_END));
        //send message status request
        startService(new Intent(this, MessageBoxService.class));
        if(isCheckUpdateEnd){
            getNotifyList();
        }
    }

    @Override
    protected void onPause() {
        if (messageReceiver != null)
            unregisterReceiver(messageReceiver);
        if (receiver != null)
            unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        optionJump(intent);
        isOnNewIntent = true;
        resetAppBar();
    }

    /**
     * Moves both app bars back to translationY 0 and hides the cinema list's scroll layout;
     * fragments that are not attached are skipped.
     */
    public void resetAppBar(){
        CinemaMainFragment cinemaMainFragment = (CinemaMainFragment) getSupportFragmentManager().findFragmentByTag(mdata.TextviewArray[tab_find]);
        if (cinemaMainFragment != null) {
            AppBarLayout appBarLayout = cinemaMainFragment.getAppBarLayout();
            if (appBarLayout != null) {
                appBarLayout.setTranslationY(0);
            }
            CinemaListFragment cinemaListFragment = (CinemaListFragment) cinemaMainFragment.getCinemaListFragment();
            if (cinemaListFragment != null) {
                cinemaListFragment.hideScrollLayout();
            }
        }

        SubscribeMainFragment subscribeMainFragment = (SubscribeMainFragment) getSupportFragmentManager().findFragmentByTag(mdata.TextviewArray[tab_subrition]);
        if (subscribeMainFragment != null) {
            AppBarLayout appBarLayout = subscribeMainFragment.getAppBarLayout();
            if (appBarLayout != null) {
                appBarLayout.setTranslationY(0);
            }
        }
    }

    /***
     * 根据intent中的跳转页面进行跳转
     */
    private void optionJump(Intent intent) {
        if (intent != null && mTabHost != null) {
            NotifycationConfig.JumpPage code = null;
            int jumpPageStr = intent.getIntExtra(JUMPURL_KEY, -1);
            if (jumpPageStr != -1) {
                code = NoticeCenterUtil.turn2JumpPage(jumpPageStr+"");
            }
            if(code==null){
                return;
            }
            switch (code) {
                case CARD_PAGE:// 会员卡列表
                    if (CApplication.isLogined()) {
                        intent.setClass(this, CardPackageActivity.class);
                    }else{
                        intent.setClass(this, LoginActivity.class);
                    }
                    startActivity(intent);
                    break;
                case MAIN_PAGE:
                    mTabHost.setCurrentTab(tab_find);
                    break;
                case ORDER_PAGE:// 订单列表
                    if (CApplication.isLogined()) {
                        intent.setClass(this, MyOrdersActivity.class);
                    }else{
                        intent.setClass(this, LoginActivity.class);
                    }
                    startActivity(intent);
                    break;
                // The user-page code opens the find tab, just like the main-page code.
                case USER_PAGE:
                    mTabHost.setCurrentTab(tab_find);
                    break;
                case CINEMA_PAGE:
                    // BuyTicketsActivity reads its cinema from "cinemaListDataBean".
                    CinemaListDataBean cinema = new CinemaListDataBean();
                    cinema.setCinemaId(Long.valueOf(intent.getStringExtra(NotifycationConfig.ParamsKey.CINEMAID.getValue())));
                    intent.putExtra("cinemaListDataBean", cinema);
                    intent.setClass(this, BuyTicketsActivity.class);
                    startActivity(intent);
                    break;
                case ORDER_DETAIL_PAGE:
                    if (CApplication.isLogined()) {
                        getOrderInfo(Long.valueOf(intent.getStringExtra(NotifycationConfig.ParamsKey.ORDERID.getValue())));
                    }else{
                        intent.setClass(this, LoginActivity.class);
                        startActivity(intent);
                    }
                    break;
                case MOVIE_DETAIL_PAGE:
                    // MovieDetailsActivity reads its movies from "movieList".
                    ArrayList<Long> movieList = new ArrayList<>();
                    movieList.add(Long.valueOf(intent.getStringExtra(NotifycationConfig.ParamsKey.MOVIEID.getValue())));
                    intent.putExtra("movieList", movieList);
                    intent.setClass(this, MovieDetailsActivity.class);
                    startActivity(intent);
                    break;
                case MAIN_CINEMALIST:
                    change2CinemaListFragment();
                    break;
                case MAIN_MOVIELIST:
                    change2MovieListFragment();
                    break;
            }
        }
        isOnNewIntent = false;
    }
    /**
     * Offline, it shows a toast and sends nothing. Online, it posts the order id and a fixed
     * deviceWidth of "640". A result without online tickets is ignored. Order status 30 or 40
     * opens the detail page for that order, and any other status opens the payment page. A failure
     * only closes the loading dialog.
     */
    public void getOrderInfo(long orderId) {
        if (!Util.Companion.isNetAvaliable(this)) {
            Util.Companion.toastMessage(this, "网络已断开，请检查后重试");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId + "");
        params.put("deviceWidth", "640");
        new NR<UnPayOrderInfoBean>(new TypeReference<UnPayOrderInfoBean>() {
        }) {
            @Override
            public void success(UnPayOrderInfoBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result != null) {
                    if (result.getOnlineTickets() != null) {
                        if (result.getOrderStatus() == 30 || result.getOrderStatus() == 40) {
                            turn2Detail(MainActivity.this,result);
                        } else {
                            turn2pay(MainActivity.this,result);
                        }
                    }
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_GETORDERINFO()).params(params)
                .method(NR.Method.POST).doWork();

    }

    /**
     * Converts the order into a transfer bean just to read its order id, and opens the pay-type
     * screen with request code 2 and the fromMyOrdersActivity flag set to true.
     */
    public static void turn2pay(Activity context, UnPayOrderInfoBean result) {
        PayTicketsResultActivity.TicketSuccessTranslateBean translateBean = ModelUtil.createPayTicketsResultTranslateBean(result);
        Intent intent = new Intent(context, SelectPayTypeActivity.class);
        intent.putExtra("orderId", translateBean
                .getOrderId());
        intent.putExtra("fromMyOrdersActivity", true);
        context.startActivityForResult(intent,2);
    }


    /**
     * Chooses the detail screen by order type: ticket with request code 1, goods with 3 and
     * membership card with 4. Each one receives the same kind of transfer bean under
     * "translateBean". Any other type opens nothing.
     */
    public static void turn2Detail(Activity context, UnPayOrderInfoBean result) {
        if (result.getType() == UnPayOrderInfoBean.TICKET_ORDER) {//电影票
            PayTicketsResultActivity.TicketSuccessTranslateBean translateBean = ModelUtil.createPayTicketsResultTranslateBean(result);
            Intent intent = new Intent(context, OrderDetailActivity.class);
            intent.putExtra("translateBean", translateBean);
            context.startActivityForResult(intent,1);
        } else if (result.getType() == UnPayOrderInfoBean.GOODS_ORDER) {//卖品
            PayTicketsResultActivity.TicketSuccessTranslateBean translateBean = ModelUtil.createPayTicketsResultTranslateBean(result);
            Intent intent = new Intent(context, GoodsOrderDetailActivity.class);
            intent.putExtra("translateBean", translateBean);
            context.startActivityForResult(intent,3);
        } else if (result.getType() == UnPayOrderInfoBean.VIP_ORDER) {//会员卡
            PayTicketsResultActivity.TicketSuccessTranslateBean translateBean = ModelUtil.createPayTicketsResultTranslateBean(result);
            Intent intent = new Intent(context, VipOrderDetailActivity.class);
            intent.putExtra("translateBean", translateBean);
            context.startActivityForResult(intent,4);
        }
    }

    /**
     * Reuses the client and option objects across calls. It requests continuous high-accuracy
     * updates that prefer the latest fix, then stops them 10 s later on the main thread, so each
     * call gives a window of updates and not one single fix. Every call schedules its own stop.
     */
    public void startLocatiion() {
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
        }
        if (mLocationOption == null) {
            mLocationOption = new AMapLocationClientOption();
        }
        mlocationClient.setLocationListener(this);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setOnceLocationLatest(true);
        mlocationClient.setLocationOption(mLocationOption);
        mlocationClient.startLocation();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mlocationClient.stopLocation();
            }
        }, 10000);

    }

    public AMapLocation getaMapLocation() {
        return aMapLocation;
    }

    public void setaMapLocation(AMapLocation aMapLocation) {
        this.aMapLocation = aMapLocation;
    }

    @Override
    public void onLocationChanged(final AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                setaMapLocation(aMapLocation);
                if (!Util.Companion.isEmpty(aMapLocation.getCity())){
                    CApplication.getInstance().setIsFromDistance(1);
                    final CityBean cityBean = CApplication.createCityByAMapLocation(aMapLocation);
                    if (CApplication.getInstance().isCurrentCity(cityBean)) {
                        CApplication.setCity(cityBean);
                    } else {
                        if (isFirst) {
                            GeneralPopOnePopupwindow.showWindow(this, getRootView(), new GeneralPopOnePopupwindow.OptListener() {
                                @Override
                                public void opt(GeneralPopOnePopupwindow epw, boolean opt) {
                                    if (opt) {
                                        changeCity(CApplication.createCity(cityBean));
                                    }
                                    isFirst = false;
                                }
                            }, "您当前定位的城市为" + cityBean.getName() + "，是否切换", "确定", "取消",true);
                        }
                    }
                }

            } else {
                //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }

    }

    /**
     * Guards the city-switch prompt in onLocationChanged; after the first answer, later fixes in
     * another city no longer prompt.
     */
    private boolean isFirst = true;
    /**
     * Set when a city switch succeeds; the next successful notice fetch clears it and schedules
     * the open-app notice pop-up.
     */
    private boolean isChageCity = false;
    /**
     * Posts the new city id. Only a SUCCESS response saves the city, refreshes the find fragment
     * and marks isChageCity. Any open-app notice message still queued 10 s later is removed. A
     * failure response shows the failure toast, and a network failure only closes the loading
     * dialog.
     */
    private void changeCity(final CityBean cityBean) {
        Loading.show(this, "");
        Map<String, String> params = new HashMap<>();
        params.put("cityId", cityBean.getId() + "");
        new NR<NotifyListResultBean>(new TypeReference<NotifyListResultBean>() {
        }) {
            @Override
            public void success(NotifyListResultBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Loading.close();
                if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
                    CApplication.getInstance().setCity(cityBean);
                    CinemaMainFragment cinemaMainFragment = (CinemaMainFragment) getSupportFragmentManager().findFragmentByTag(mdata.TextviewArray[tab_find]);
                    if (cinemaMainFragment != null) {
                        cinemaMainFragment.notifyCityName();
                        cinemaMainFragment.getDataByChangeCity();
                    }
                    isChageCity = true;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.removeMessages(NOICE_KEY);
                        }
                    },10000);
                    if(isCheckUpdateEnd){
                        getNotifyList();
                    }
                    Util.Companion.toastMessage(MainActivity.this, "更换城市成功");
                } else {
                    Util.Companion.toastMessage(MainActivity.this, "更换城市失败");
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_UPDATELOCATIONCITY())
                .params(params)
                .method(NR.Method.POST)
                .doWork();
    }

    /**
     * cityId is captured on entry, so results are stored against the city that was asked for even
     * if the city changes before the reply. When offline, or on a null, non-success or failed
     * response, optionNoiceData gets null and does nothing. The request sends lastPullTime as the
     * fixed string "0". After a city switch, a successful reply also schedules the open-app pop-up
     * 500 ms later.
     */
    private void getNotifyList(){
        final long cityId = CApplication.getCity().getId();
        Logger.Companion.e("aaron", "aaron    开始获取 通知列表,此时  update_end :" + isCheckUpdateEnd);
        if (!Util.Companion.isNetAvaliable(this)) {
            optionNoiceData(null,cityId);
            return;
        }
        LanbezoDBManager.getmInstance().queryCinemaPullTimeBean();
        String lastPullTime = "0";
        Map<String, String> params = new HashMap<>();
        params.put("lastPullTime", lastPullTime);
        params.put("cityId", CApplication.getCity().getId() + "");
        new NR<NotifyListResultBean>(new TypeReference<NotifyListResultBean>() {
        }) {
            @Override
            public void success(NotifyListResultBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                if (result != null) {
                    if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                        optionNoiceData(result,cityId);
                    }else{
                        optionNoiceData(null,cityId);
                    }
                }else{
                    optionNoiceData(null,cityId);
                }
                if(isChageCity){
                    isChageCity = false;
                    mHandler.sendEmptyMessageDelayed(NOICE_KEY,500);
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                optionNoiceData(null,cityId);
                Loading.close();
            }
        }.url(Urls.INSTANCE.getURL_GETNOTIFYLIST())
                .params(params)
                .method(NR.Method.POST)
                .doWork();
    }

    /**
     * First saves the server's current time as the pull time for cityId, so the pull-time query
     * right after it includes that record. Then it resets the notices' per-day hidden flags. The
     * data is passed to the notice centre only when both the notify list and the condition list
     * are non-empty.
     */
    private void optionNoiceData(NotifyListResultBean noticeResult,long cityId ){
        if(noticeResult!=null){
            LanbezoDBManager.getmInstance().insertCinemaPullTimeBean(new CinemaPullTimeBean(cityId,noticeResult.getCurrentTime()));
            List<NotifyBean> notifyList = noticeResult.getNotifyList();
            List<ConditionBean> conditionList = noticeResult.getConditionList();
            List<CinemaPullTimeBean> timeList = LanbezoDBManager.getmInstance().queryCinemaPullTimeBean();
            resetNoticeHideStatus(timeList);
            if (notifyList != null && notifyList.size() > 0 && conditionList != null && conditionList.size() > 0) {
                NoticeCenterUtil.getmInstance().optionNoticeData(conditionList, noticeResult, notifyList, cityId);
            }
        }
    }


    /**
     * Compares dates through formatDateChinese, so only the calendar day counts, not the time of
     * day. A notice for the current city whose stored day differs from the first pull record's day
     * gets showHide reset to 0 and takes the new time, and it is written back. Notices from the
     * same day keep their hidden state. Empty or null lists change nothing.
     */
    private void resetNoticeHideStatus(List<CinemaPullTimeBean> timeList){
        long cityId = CApplication.getCity().getId();
        List<NoticeBean> noticeList = LanbezoDBManager.getmInstance().queryNoticeBeanEq(cityId);
        if(timeList!=null&&timeList.size()>0&&noticeList!=null&&noticeList.size()>0){
            for(NoticeBean bean:noticeList){
                if(!Util.Companion.formatDateChinese(bean.getCurrSysTime()).equals(Util.Companion.formatDateChinese(timeList.get(0).getPullTime()))){
                    bean.setShowHide(0);//因为是新的日期  所以要重置显示状态
                    bean.setCurrSysTime(timeList.get(0).getPullTime());
                    LanbezoDBManager.getmInstance().updataNoticeBean(bean);
                }
            }
        }
    }



    /**
     * Sends an empty parameter map. getInt throws JSONException when a key is missing or not an
     * int, and that is caught and printed. The unread count is read only after a SUCCESS status.
     */
    public void getUnreadCountByUserId() {
        Map<String, String> params = new HashMap<>();
        new NR<JSONObject>(new TypeReference<JSONObject>() {
        }) {
            @Override
            public void success(final JSONObject result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Logger.Companion.e("yf", "获取未读消息数  " + resultStr);
                try {
                    if (result.getInt("respStatus") == NRStatusCode.SUCCESS) {
                        result.getInt("unreadCount");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
            }
        }.url(Urls.INSTANCE.getURL_MESSAGEBOSGETUNREADCOUNTBYUSERID())
                .params(params)
                .method(NR.Method.POST)
                .doWork();
    }

    public void changeTabHostState(boolean isShow) {
        if (mTabHost != null) {
            if (!isShow) {
                mTabHost.setVisibility(View.GONE);
            } else {
                mTabHost.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Setting a click listener makes the mask clickable, so while it is visible it takes taps that
     * would otherwise reach the views under it; the handler itself only logs.
     */
    public void showMask(boolean isShow) {
        if (mask != null) {
            if (!isShow) {
                mask.setVisibility(View.GONE);
            } else {
                mask.setVisibility(View.VISIBLE);
                mask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.Companion.e("aaron", "aaron      mask ");
                    }
                });
            }
        }
    }



    /**
     * Kept in fields by beisaier; each call replaces them with new objects.
     */
    ValueAnimator animator;
    BeizerEvaluator evaluator;

    /**
     * Returns the cart button's window position, moved right by the "point" dimension, but only
     * while the button is shown and not null; otherwise it returns a PointF at (0,0).
     */
    private PointF getCarXY() {
        PointF pointF = new PointF();
        if(bt_proceed_checkout!=null &&isCanClick){
            int[] location = new int[2];
            bt_proceed_checkout.getLocationInWindow(location);
            pointF.x = location[0] + getResources().getDimension(R.dimen.point);
            pointF.y = location[1];
        }
        return pointF;
    }

    /**
     * Copies each animated point onto the shared point view.
     */
    private class BezierListenr implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public BezierListenr(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // 这里获取到贝塞尔曲线计算出来的的x y值 赋值给view 这样就能让这个view沿着曲线运动了
            PointF pointF = (PointF) animation.getAnimatedValue();
            point.setX(pointF.x);
            point.setY(pointF.y);
        }
    }

    /**
     * The control point sits 500 px left of and 400 px above startPoint. The animator goes from
     * carPoint to startPoint, but the evaluator flips that, so the point view actually flies from
     * startPoint to the cart along the curve. It takes 400 ms with linear timing and is visible
     * only while it moves; at the end it is hidden and the cart button plays its bounce.
     */
    public void beisaier(PointF startPoint) {
        PointF carPoint = getCarXY();
        PointF controllPoint = new PointF(startPoint.x - 500, startPoint.y - 400);
        evaluator = new BeizerEvaluator(controllPoint);
        animator = ValueAnimator.ofObject(evaluator, carPoint, startPoint);
        animator.addUpdateListener(new BezierListenr(rootView));
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                point.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                point.setVisibility(View.GONE);
                tiaodong();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(DURATION);
        animator.start();
    }

    /**
     * Quadratic Bezier whose fraction 0 maps to endValue and 1 maps to startValue. Example: with
     * the cart at (600,1800) and the start at (300,900), the control point is (-200,500). At
     * fraction 0.5, x = 0.25·600 + 0.5·(-200) + 0.25·300 = 125 and y = 0.25·1800 + 0.5·500 +
     * 0.25·900 = 925. Coordinates are cut to whole numbers before the PointF is built.
     */
    private class BeizerEvaluator implements TypeEvaluator<PointF> {
        PointF controllPoint;

        public BeizerEvaluator(PointF controllPoint) {
            this.controllPoint = controllPoint;
        }

        @Override
        public PointF evaluate(float time, PointF startValue, PointF endValue) {
            float timeLeft = 1.0f - time;
            // 二阶贝塞尔曲线，从endValue运动到startValue
            int x = (int) ((1.0f - timeLeft) * (1.0f - timeLeft) * startValue.x + 2.0f * timeLeft * (1.0f - timeLeft) * controllPoint.x + timeLeft * timeLeft * endValue.x);
            int y = (int) ((1.0f - timeLeft) * (1.0f - timeLeft) * startValue.y + 2.0f * timeLeft * (1.0f - timeLeft) * controllPoint.y + timeLeft * timeLeft * endValue.y);
            return new PointF(x, y);
        }
    }


    private void tiaodong() {
        // 加入购物车之后的跳动动画
        bt_proceed_checkout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shopping_car_tiaodong));
    }

    /**
     * Does nothing while the find fragment is not attached.
     */
    public void clearCinemaData() {
        CinemaMainFragment cinemaMainFragment = (CinemaMainFragment) getSupportFragmentManager().findFragmentByTag(mdata.TextviewArray[tab_find]);
        if (cinemaMainFragment != null) {
            cinemaMainFragment.clearCinemaData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (!Util.Companion.isRunningForeground(this)) {
            CApplication.getInstance().setRunningForeground(false);
        }
    }

    @Override
    protected void onDestroy() {
        if(mainInstance!=null){
            mainInstance = null;
        }
        if(cinemaMainFragment!=null){
            cinemaMainFragment = null;
        }
        super.onDestroy();
    }

    /**
     * Four parallel arrays indexed by the tab constants: fragment class, label, normal icon and
     * selected icon. They must stay the same length and in the same order. The labels also serve
     * as tab ids and fragment tags, and onTabChanged compares against them as literals.
     */
    public class MainDB {
        public Class fragmentArray[] = {CinemaMainFragment.class, SubscribeMainFragment.class,
                MessageFragment.class, PersonalCenterFragment.class
        };
        public String TextviewArray[] = {"发现", "订阅", "消息", "我的"};
        public int[] tabBgSourceId = {R.drawable.find_btn, R.drawable.subscribe_btn,
                R.drawable.news_btn, R.drawable.my_btn};
        public int[] tabBgSourceId_B = {R.drawable.find_click_btn, R.drawable.subscribe_click_btn,
                R.drawable.news_clik_btn, R.drawable.my_click_btn};
    }
}
