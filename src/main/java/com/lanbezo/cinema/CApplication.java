/*
 * Holds process-wide state for the app as a single Application object reached through getInstance.
 * onCreate sets the Glide view tag id, initialises ImageUtil, opens a greenDAO database and starts
 * a background parse of the bundled city list. The class keeps one activity stack and two page
 * lists, and each of these can be finished in bulk. Login token, passport type, push client id,
 * fingerprint and city are cached in fields and backed by SM, which is read lazily while a cache
 * is empty and written by the setters. Static helpers call getInstance, so they need onCreate to
 * have run.
 */
package com.lanbezo.cinema;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.support.multidex.MultiDex;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.bumptech.glide.request.target.ViewTarget;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.config.Config;
import com.lanbezo.cinema.model.ActiviteListBean;
import com.lanbezo.cinema.model.CinemaCardBean;
import com.lanbezo.cinema.model.CinemaDetail;
import com.lanbezo.cinema.model.CityBean;
import com.lanbezo.cinema.model.GoodResultBean;
import com.lanbezo.cinema.model.HotFilmBean;
import com.lanbezo.cinema.model.HotMovieData;
import com.lanbezo.cinema.model.MovieOrderTimeBean;
import com.lanbezo.cinema.model.RedPacketBean;
import com.lanbezo.cinema.model.ShowTimeBean;
import com.lanbezo.cinema.model.UserStatus;
import com.lanbezo.cinema.stack.BaseApplication;
import com.lanbezo.cinema.util.ImageUtil;
import com.lanbezo.cinema.util.Util;
import com.sina.weibo.sdk.utils.MD5;
import com.ta.utdid2.device.UTDevice;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import lanbezo.com.greendao.DaoMaster;
import lanbezo.com.greendao.DaoSession;

/**
 * 应用程序Application
 */
public class CApplication extends BaseApplication {

    /**
     * getImei turns an empty value into an empty string.
     */
    public static String IMEI = "";
    private static String versionName = "";
    private static int versionCode = 0;
    /**
     * In-memory copy of the credential. getToken fills it from SM's UserStatus while it is empty.
     */
    private static String TOKEN = "";

    /**
     * A value of 1 means not logged in, and it also marks the cache as unloaded. getPassPortType
     * re-reads SM for as long as the value is 1.
     */
    private static int PASSPORTTYPE = 1;

    private static String GET_CLIENTID = "";
    private static MovieOrderTimeBean actionMovieTime = null;
    private static HotFilmBean actionFileBean = null;
    private static List<RedPacketBean> actionRedPacket = new ArrayList<RedPacketBean>();

    private static ShowTimeBean actionShowTimeBean = null;

    /**
     * Starts as BUY_NONE. No shown method changes it.
     */
    private static BuyType actionBuyType = BuyType.BUY_NONE;
    private static CinemaDetail currentCinema = null;

    private static String CHANNEL = "";



    /**
     * Looks up the raw id in three places in order: the field, then SM, then the UTDevice utdid. A
     * utdid fetched here is written back to SM so later launches reuse it. The caller never gets
     * the raw id, only the uppercase MD5 hex digest of "60" followed by it.
     */
    public static String getFingerprint() {
        if (Util.Companion.isEmpty(fingerprint)) {
            fingerprint = SM.INSTANCE.getFingerPrint();
            if (Util.Companion.isEmpty(fingerprint)) {
                fingerprint = UTDevice.getUtdid(CApplication.getInstance());
                SM.INSTANCE.setFingerPrint(fingerprint);
            }
        }
        return MD5.hexdigest("60" + fingerprint).toUpperCase();
    }

    /**
     * Raw, unhashed device id. It is hashed on every getFingerprint call.
     */
    private static String fingerprint;

    public Map<Long, HotFilmBean> getRequestState() {
        return requestState;
    }

    public void setRequestState(Map<Long, HotFilmBean> requestState) {
        this.requestState = requestState;
    }

    /**
     * Map from Long keys to film beans. clearData empties it.
     */
    private Map<Long, HotFilmBean> requestState = new HashMap<Long, HotFilmBean>();

    /**
     * Stores a raw id in memory only, not in SM. The next getFingerprint hashes this value without
     * consulting SM.
     */
    public static void setFingerprint(String fingerprint) {
        CApplication.fingerprint = fingerprint;
    }



    public boolean isRunningForeground() {
        return isRunningForeground;
    }

    public void setRunningForeground(boolean runningForeground) {
        isRunningForeground = runningForeground;
    }

    private boolean isRunningForeground = false;

    /**
     * Defaults to 2. getCity sets it back to 2 whenever it falls back to the built-in default
     * city.
     */
    private int isFromDistance = 2;

    public int getIsFromDistance() {
        return isFromDistance;
    }

    public void setIsFromDistance(int isFromDistance) {
        this.isFromDistance = isFromDistance;
    }


    /**
     * activity的管理stack
     */
    private static Stack<Activity> activityStack;

    /**
     * Peeks at the top without removing it. Returns null both before the first push and after the
     * stack has been emptied.
     */
    public Activity currentActivity() {
        if (activityStack == null || activityStack.size() == 0) {
            return null;
        }
        return activityStack.lastElement();
    }

    /**
     * Creates the stack on first use. The same activity can be pushed twice.
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<Activity>();
        }
        activityStack.add(activity);
    }

    /**
     * Expects pushActivity to have run at least once, because it uses the stack without a null
     * check. If the activity is on top it is popped; otherwise its first occurrence is removed. In
     * both cases the activity is finished.
     */
    public void popActivity(Activity activity) {
        if (activityStack.peek() == activity) {
            Activity top = activityStack.pop();
            top.finish();
        } else {
            activityStack.remove(activity);
            activity.finish();
        }
    }

    /**
     * Finishes activities from the top down until it reaches one whose exact class equals cls, or
     * until the stack is empty. A subclass of cls does not stop the loop. Example: with a stack of
     * [Main, A, B] and Main.class, it finishes B, then A, and leaves Main.
     */
    public void popAllActivityExceptMain(Class cls) {
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            if (activity.getClass().equals(cls)) {
                break;
            }
            popActivity(activity);
        }
    }

    /**
     * Repeats pop-and-finish on the top activity until currentActivity returns null.
     */
    public void popAllActivity() {
        while (true) {
            Activity activity = currentActivity();
            if (activity == null) {
                break;
            }
            popActivity(activity);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so that classes in secondary dex files can be loaded
        // before onCreate and any later code runs.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Gives Glide its own view tag id, leaving View.setTag free for app code. It has to be set
        // before Glide loads into any view.
        ViewTarget.setTagId(R.id.glide_tag);
        // Must be assigned before the next calls, because ParseXmlTask and the static helpers
        // reach the application through getInstance.
        application = this;
        ImageUtil.init(this);
        setupDatabase();
        MobclickAgent.onEvent(this, "oncreate");
        // Until this task finishes, cityBeanList is empty. City lookups in setCity and createCity
        // during that window find no match.
        new ParseXmlTask().execute();
    }

    private static CApplication application;

    public static CApplication getInstance() {
        return application;
    }


    public static String getImei() {
        if (Util.Companion.isEmpty(IMEI)) {
            return "";
        }

        return IMEI;
    }

    /**
     * Caches versionName from PackageManager on the first call. If NameNotFoundException is
     * thrown, the value stays empty and the lookup is retried on the next call.
     */
    public static String getVersionName() {
        if (Util.Companion.isEmpty(versionName)) {
            try {
                versionName = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * Uses 0 as the "not loaded" marker. A real versionCode of 0 would make every call query
     * PackageManager again.
     */
    public static int getVersionCode() {
        if (versionCode == 0) {
            try {
                versionCode = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionCode;
    }

    /**
     * Updates both caches, then loads the stored UserStatus, changes credential and passport type,
     * and saves it back. This method and the other synchronized accessors lock on the class, so
     * each one runs to completion before another starts.
     */
    public static synchronized void setTokenAndPassType(String token, int passType) {
        TOKEN = token;
        PASSPORTTYPE = passType;

        UserStatus us = SM.INSTANCE.getUserStatus();

        us.setCredential(token);
        us.setPassportType(passType);
        SM.INSTANCE.setUserStatus(us);
    }

    /**
     * Loads the credential only while the cache is empty. When SM has no UserStatus, the token
     * stays an empty string.
     */
    public static synchronized String getToken() {
        if (Util.Companion.isEmpty(TOKEN)) {
            UserStatus us = SM.INSTANCE.getUserStatus();
            if (Util.Companion.isEmpty(us)) {
                TOKEN = "";
            } else {
                TOKEN = us.getCredential();
            }
        }
        return TOKEN;
    }

    /**
     * Example: if the stored passportType is 3, the cache becomes 3 and isLogined returns true. If
     * the stored value is 1, SM is queried again on every call.
     */
    public static synchronized int getPassPortType() {
        if (PASSPORTTYPE == 1) {
            UserStatus us = SM.INSTANCE.getUserStatus();
            if (Util.Companion.isEmpty(us)) {
                PASSPORTTYPE = 1;
            } else {
                PASSPORTTYPE = us.getPassportType();
            }
        }
        return PASSPORTTYPE;
    }

    /**
     * Any passport type other than 1 counts as logged in.
     */
    public static boolean isLogined() {
        return getPassPortType() != 1;
    }

    public static synchronized UserStatus getUserStatus() {
        return SM.INSTANCE.getUserStatus();
    }

    /**
     * A null argument does nothing. Otherwise the status is persisted and both caches are
     * refreshed, so later getters skip SM.
     */
    public static synchronized void setUserStatus(UserStatus us) {
        if (us != null) {
            SM.INSTANCE.setUserStatus(us);

            TOKEN = us.getCredential();
            PASSPORTTYPE = us.getPassportType();
        }
    }

    private Class currentClass;

    public Class getCurrentClass() {
        return currentClass;
    }

    public void setCurrentClass(Class currentClass) {
        this.currentClass = currentClass;
    }

    /**
     * Written to memory and SM together, so the value survives restarts.
     */
    public static synchronized void setGetClientid(String getClientid) {
        GET_CLIENTID = getClientid;
        SM.INSTANCE.setGetClientid(getClientid);
    }

    /**
     * Reads SM only while the cached id is empty. When a value is already cached, the call just
     * logs it.
     */
    public static synchronized String getGetClientid() {
        if (Util.Companion.isEmpty(GET_CLIENTID)) {
            GET_CLIENTID = SM.INSTANCE.getGetClientid();
        } else {
            Logger.Companion.e("LM", "个推的id   " + GET_CLIENTID);
        }
        return GET_CLIENTID;
    }

    /**
     * Reflection swaps the static Typeface field with the given name, passing a null receiver
     * because the field is static. If the field is missing or cannot be set, the stack trace is
     * printed and the font stays as it was.
     */
    protected static void replaceFont(String staticTypefaceFieldName,
                                      Typeface newTypeface) {
        try {
            Logger.Companion.e("aaron", "aaron  typeFace " + Typeface.DEFAULT);
            Field staticField = Typeface.class
                    .getDeclaredField(staticTypefaceFieldName);
            staticField.setAccessible(true);
            staticField.set(null, newTypeface);
            Logger.Companion.e("aaron", "aaron  typeFace1111 " + Typeface.DEFAULT);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private String activityId = "";

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * Using Reflection to change default typeface
     */
    public static void setDefaultFont(Context context,
                                      String staticTypefaceFieldName, String fontAssetName) {
        // Loads the asset again on every call, so changeFont builds a separate Typeface for each
        // field from the same file.
        final Typeface regular = Typeface.createFromAsset(context.getAssets(),
                fontAssetName);
        replaceFont(staticTypefaceFieldName, regular);
    }

    /**
     * Replaces five public Typeface constants plus the sDefaultTypeface field. Text drawn before
     * this call keeps the typeface that was in effect at the time.
     */
    public static void changeFont() {
        setDefaultFont(getInstance(), "DEFAULT", "test.ttf");
        setDefaultFont(getInstance(), "DEFAULT_BOLD", "test.ttf");
        setDefaultFont(getInstance(), "MONOSPACE", "test.ttf");
        setDefaultFont(getInstance(), "SERIF", "test.ttf");
        setDefaultFont(getInstance(), "SANS_SERIF", "test.ttf");
        setDefaultFont(getInstance(), "sDefaultTypeface", "test.ttf");
    }

    /**
     * 页面堆栈管理
     */
    private ArrayList<Activity> pageList = new ArrayList<Activity>();
    /**
     * Kept separate from pageList. It is managed only by putThisPage, popThisPage and
     * clearCurrentPage.
     */
    private ArrayList<Activity> currentPageList = new ArrayList<Activity>();

    /**
     * shouldExitApp depends on how many pages are registered here.
     */
    public void putPage(Activity activity) {
        if (pageList != null) {
            pageList.add(activity);
        }
    }

    public void popPage(Activity activity) {
        if (pageList != null) {
            pageList.remove(activity);
        }
    }

    public void putThisPage(Activity activity) {
        if (currentPageList != null) {
            currentPageList.add(activity);
        }
    }

    public void popThisPage(Activity activity) {
        if (currentPageList != null) {
            currentPageList.remove(activity);
        }
    }

    public String getUserHomeShareUrl() {
        return userHomeShareUrl;
    }

    public void setUserHomeShareUrl(String userHomeShareUrl) {
        this.userHomeShareUrl = userHomeShareUrl;
    }

    public String getUserHomeShareTipText() {
        return userHomeShareTipText;
    }

    public void setUserHomeShareTipText(String userHomeShareTipText) {
        this.userHomeShareTipText = userHomeShareTipText;
    }

    private ActiviteListBean activiteListBean = null;

    /**
     * 退出应用
     */
    public void exit() {
        // Reports the kill to MobclickAgent while the process is still alive. It then finishes the
        // main activity, kills background processes for this package and kills its own pid.
        try {
            MobclickAgent.onKillProcess(this);
            MainActivity.mainInstance.finish();
            ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            manager.killBackgroundProcesses(getPackageName());
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } catch (Exception e) {

        }

    }

    /**
     * True only when exactly one page is registered. An empty list returns false.
     */
    public boolean shouldExitApp() {
        return pageList != null && pageList.size() == 1;
    }

    /**
     * 关闭页面列表中的所有界面
     */
    public void clearPage() {
        // Each page is finished first and the list is cleared after the loop. Removing entries
        // inside the for-each would break the iteration.
        Logger.Companion.e("LM", "clearPage");
        if (pageList != null) {
            for (Activity activity : pageList) {
                activity.finish();
            }
            pageList.clear();
        }
    }

    /**
     * 清理乱七八糟的数据
     */

    public void clearData() {
        // Resets the request map and three cached results. activiteListBean and the city state are
        // left unchanged.
        if (requestState != null) {
            requestState.clear();
        }

        result = null;

        goodResult = null;
        activityResult = null;

    }

    /**
     * Same finish-then-clear order as clearPage, applied to currentPageList.
     */
    public void clearCurrentPage() {
        if (currentPageList != null) {
            for (Activity activity : currentPageList) {
                activity.finish();
            }
            currentPageList.clear();
        }
    }

    /**
     * Kept in memory only, unlike setCinemaId, which persists to SM.
     */
    public static void setCinema(CinemaDetail bean) {
        currentCinema = bean;
    }

    public static CinemaDetail getCinema() {
        return currentCinema;
    }

    public static void setActionMovie(HotFilmBean bean) {
        actionFileBean = bean;
    }

    public static HotFilmBean getActionMovie() {
        return actionFileBean;
    }

    public static void setActionFileTime(MovieOrderTimeBean bean) {
        actionMovieTime = bean;
    }

    public String getLanbezoPhoneNumber() {
        return lanbezoPhoneNumber;
    }

    public void setLanbezoPhoneNumber(String lanbezoPhoneNumber) {
        this.lanbezoPhoneNumber = lanbezoPhoneNumber;
    }

    public String getLanbezoPhoneNumberDesc() {
        return lanbezoPhoneNumberDesc;
    }

    public void setLanbezoPhoneNumberDesc(String lanbezoPhoneNumberDesc) {
        this.lanbezoPhoneNumberDesc = lanbezoPhoneNumberDesc;
    }

    public ActiviteListBean getActiviteListBean() {
        return activiteListBean;
    }

    public void setActiviteListBean(ActiviteListBean activiteListBean) {
        this.activiteListBean = activiteListBean;
    }

    public String getH5BaseHost() {
        return h5BaseHost;
    }

    public void setH5BaseHost(String h5BaseHost) {
        this.h5BaseHost = h5BaseHost;
    }

    /**
     * Defaults for contact text. The URL fields below read JVM system properties and use the
     * inline value when a property is not set.
     */
    private String lanbezoPhoneNumber = "4000-0000-00";
    private String lanbezoPhoneNumberDesc = "09:30 - 22:30";
    private String h5BaseHost = System.getProperty("cinema.h5BaseHost", "http://h5.cinema-app.example:10080/");
    private String tongPiaoExchangeUrl = System.getProperty("cinema.tongPiaoExchangeUrl", "http://h5.cinema-app.example/act/exchange/");
    private String backgroundConfigOfCinemaHomeHeaderBg = "";
    private String backgroundConfigOfCinemaHomeHeaderFg = "";
    private String pastimeGameUrl = System.getProperty("cinema.pastimeGameUrl", "http://172.16.24.224:8088/GameProject/request.html");
    private String fulisheUrl = "";
    private String userHomeShareUrl = System.getProperty("cinema.userHomeShareUrl", "http://h5.cinema-app.example/act/share/index.html");
    private String userHomeShareTipText = "";

    public String getTongPiaoExchangeUrl() {
        return tongPiaoExchangeUrl;
    }

    public void setTongPiaoExchangeUrl(String tongPiaoExchangeUrl) {
        this.tongPiaoExchangeUrl = tongPiaoExchangeUrl;
    }

    public String getBackgroundConfigOfCinemaHomeHeaderBg() {
        return backgroundConfigOfCinemaHomeHeaderBg;
    }

    public void setBackgroundConfigOfCinemaHomeHeaderBg(String backgroundConfigOfCinemaHomeHeaderBg) {
        this.backgroundConfigOfCinemaHomeHeaderBg = backgroundConfigOfCinemaHomeHeaderBg;
    }

    public String getBackgroundConfigOfCinemaHomeHeaderFg() {
        return backgroundConfigOfCinemaHomeHeaderFg;
    }

    public void setBackgroundConfigOfCinemaHomeHeaderFg(String backgroundConfigOfCinemaHomeHeaderFg) {
        this.backgroundConfigOfCinemaHomeHeaderFg = backgroundConfigOfCinemaHomeHeaderFg;
    }

    public String getPastimeGameUrl() {
        return pastimeGameUrl;
    }

    public void setPastimeGameUrl(String pastimeGameUrl) {
        this.pastimeGameUrl = pastimeGameUrl;
    }

    /**
     * buy stuff flow type
     */
    public enum BuyType {
        /**
         * Kinds of purchase flow, with BUY_NONE as the idle state.
         */
        BUY_TICKET, BUY_GOOD, BUY_CARD, BUY_NONE
    }

    /**
     * 获取渠道信息
     *
     * @return
     */
    public static String getChannel() {
        // Reads the channel string resource once and caches it for later calls.
        if (Util.Companion.isEmpty(CHANNEL)) {
            CHANNEL = getInstance().getResources().getString(R.string.channel);
        }
        return CHANNEL;
    }

    public String getFulisheUrl() {
        return fulisheUrl;
    }

    public void setFulisheUrl(String fulisheUrl) {
        this.fulisheUrl = fulisheUrl;
    }

    /**
     * 保存影院id
     */
    public static void setCinemaId(String id) {
        // Persisted straight to SM with no in-memory copy. getCinemaId reads SM on every call.
        SM.INSTANCE.setCinemaId(id);
    }

    public static String getCinemaId() {

        return SM.INSTANCE.getCinemaId();
    }


    public static void clearSM() {
        // Wipes the SM store only. Values already cached in static fields such as TOKEN or
        // GET_CLIENTID are not cleared here.
        SM.INSTANCE.clear();
    }


    /**
     * greenDao
     **/
    public DaoSession daoSession;
    public SQLiteDatabase db;
    public DaoMaster.DevOpenHelper helper;
    public DaoMaster daoMaster;


    /**
     * The database name comes from Config, and the database is opened for writing on the main
     * thread during onCreate. greenDAO's DevOpenHelper drops and recreates its tables when the
     * schema version rises.
     */
    private void setupDatabase() {
        helper = new DaoMaster.DevOpenHelper(this, Config.INSTANCE.getDB_NAME(), null);
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();

    }

    public DaoSession getDaoSession() {
        return daoSession;
    }


    public SQLiteDatabase getDb() {
        return db;
    }

    /**
     * A static nested class, so it holds no reference to the application. It reaches shared state
     * through getInstance.
     */
    static private class ParseXmlTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Reads the raw city JSON into a string and parses it with fastjson. The result
            // replaces the list reference instead of adding to the existing list.
            InputStream is = CApplication.getInstance().getResources().openRawResource(R.raw.newcity);
            String jsonCities = Util.Companion.inputStream2String(is);

            CApplication.getInstance().cityBeanList = JSON.parseArray(jsonCities, CityBean.class);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after parsing finishes. parserSuccess has an empty body.
            CApplication.getInstance().parserSuccess();
        }
    }

    /**
     * A null bean counts as the current city. Otherwise the result is true only when the city
     * codes are equal.
     */
    public static boolean isCurrentCity(CityBean bean) {
        return bean == null || getCity().getCityCode().equals(bean.getCityCode());
    }

    /**
     * Copies the current city's code, adcode and name, then replaces its coordinates with the
     * given point.
     */
    public static CityBean createCityByLatLng(double latitude, double longtitude) {
        CityBean bean = new CityBean();
        bean.setCityCode(CApplication.getCity().getCityCode());
        bean.setAdCode(CApplication.getCity().getAdCode());
        bean.setName(CApplication.getCity().getName());
        bean.setGlatitude(latitude);
        bean.setGlongitude(longtitude);
        return bean;
    }

    /**
     * Copies the city code, adcode, name and coordinates from an AMap location fix.
     */
    public static CityBean createCityByAMapLocation(AMapLocation aMapLocation){
        CityBean bean = new CityBean();
        bean.setCityCode(aMapLocation.getCityCode());
        bean.setAdCode(aMapLocation.getAdCode());
        bean.setName(aMapLocation.getCity());
        bean.setGlatitude(aMapLocation.getLatitude());
        bean.setGlongitude(aMapLocation.getLongitude());
        return bean;
    }

    /**
     * Null is ignored. If the id is 0, the first entry in cityBeanList with an equal cityCode
     * supplies id, py and firstLetter. Example: a bean with id 0 and cityCode "010" takes those
     * fields from the matching list entry. The result is then cached and persisted as JSON.
     */
    public static void setCity(CityBean city) {
        if(city != null){
            if (city.getId() == 0) {
                for (CityBean temp : getInstance().cityBeanList) {
                    if (temp.getCityCode().equals(city.getCityCode())) {
                        city.setId(temp.getId());
                        city.setPy(temp.getPy());
                        city.setFirstLetter(temp.getFirstLetter());
                        break;
                    }
                }
            }
            getInstance().cityBean = city;

            SM.INSTANCE.setCity(JSON.toJSONString(city));
        }
    }

    /**
     * Fills in fields the same way as setCity but neither caches nor persists. It returns the same
     * object it was given, and null passes through unchanged.
     */
    public static CityBean createCity(CityBean city){
        if(city != null){
            if (city.getId() == 0) {
                for (CityBean temp : getInstance().cityBeanList) {
                    if (temp.getCityCode().equals(city.getCityCode())) {
                        city.setId(temp.getId());
                        city.setPy(temp.getPy());
                        city.setFirstLetter(temp.getFirstLetter());
                        break;
                    }
                }
            }
        }
        return city;
    }

    /**
     * Resolves the city in order: the field, then the JSON stored in SM, then the default. It
     * never returns null.
     */
    public static CityBean getCity() {
        if (getInstance().cityBean == null) {
            getInstance().cityBean = JSON.parseObject(SM.INSTANCE.getCity(), CityBean.class);

        }
        if (getInstance().cityBean == null) {
                    getInstance().setIsFromDistance(2);
            getInstance().cityBean = createDefaultCityBean();
        }
        return getInstance().cityBean;
    }

    /**
     * Builds a fixed city with id 1 from an inline JSON literal.
     */
    public static CityBean createDefaultCityBean(){
        return JSON.parseObject("{\n" +
                "\"adCode\":\"110000\",\n" +
                "\"cityCode\":\"010\",\n" +
                "\"firstLetter\":\"B\",\n" +
                "\"glatitude\":39.906785,\n" +
                "\"glongitude\":116.413191,\n" +
                "\"id\":1,\n" +
                "\"name\":\"北京市\",\n" +
                "\"py\":\"beijingshi\"\n" +
                "}", CityBean.class);
    }

    /**
     * Called from ParseXmlTask.onPostExecute.
     */
    private void parserSuccess() {

    }

    private CityBean cityBean;

    /**
     * Filled asynchronously by ParseXmlTask and used by the city helpers for code lookups.
     */
    private List<CityBean> cityBeanList = new ArrayList<CityBean>();


    /**
     * Cached result objects. clearData sets all three to null.
     */
    private CinemaCardBean result = null;

    public CinemaCardBean getResult() {
        return result;
    }

    public void setResult(CinemaCardBean result) {
        this.result = result;
    }

    private GoodResultBean goodResult = null;

    public GoodResultBean getGoodResult() {
        return goodResult;
    }

    public void setGoodResult(GoodResultBean goodResult) {
        this.goodResult = goodResult;
    }

    private ActiviteListBean activityResult = null;

    public ActiviteListBean getActivityResult() {
        return activityResult;
    }

    public void setActivityResult(ActiviteListBean activityResult) {
        this.activityResult = activityResult;
    }




    private long shareImgId;

    public long getShareImgId() {
        return shareImgId;
    }

    public void setShareImgId(long shareImgId) {
        this.shareImgId = shareImgId;
    }

    public int getHotPosition() {
        return hotPosition;
    }

    public void setHotPosition(int hotPosition) {
        this.hotPosition = hotPosition;
    }

    /**
     * Scroll positions, both starting at 0.
     */
    private int hotPosition = 0;
    private int nextPosition = 0;

    public int getNextPosition() {
        return nextPosition;
    }

    public void setNextPosition(int nextPosition) {
        this.nextPosition = nextPosition;
    }

    /**
     * Public, so it can be set directly as well as through setFromDetail.
     */
    public boolean isFromDetail = false;

    public boolean isFromDetail() {
        return isFromDetail;
    }

    public void setFromDetail(boolean fromDetail) {
        isFromDetail = fromDetail;
    }

    public HotMovieData getHotMovie() {
        return hotMovieData;
    }

    public void setHotMovie(HotMovieData hotMovieData) {
        this.hotMovieData = hotMovieData;
    }

    private String phone;
    private HotMovieData hotMovieData;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
