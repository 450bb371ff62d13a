/*
 * Keeps app and user settings in Android SharedPreferences, with each group in its own preferences
 * file fetched from the CApplication instance. Most setters skip input that Util.isEmpty rejects,
 * so an empty value leaves the stored one in place. Getters fall back to "" when nothing is
 * stored; the cinema id falls back to "0" and the first-launch flag to true. The user status is
 * stored as a fastjson string, and setUserStatus fills zero cinema ids from the saved status
 * before writing.
 */
package com.lanbezo.cinema

import android.content.Context
import android.content.SharedPreferences

import com.alibaba.fastjson.JSON
import com.lanbezo.cinema.model.UserStatus
import com.lanbezo.cinema.util.Util

/**
 * The key and file names are mutable vars, so reassigning one sends later reads and writes to a
 * different entry or preferences file.
 */
object SM {
    //判断是否首次启动app
    var KEY_FIRSTLAUNCHAPP = "KEY_FIRSTLAUNCHAPP"

    //支付方式key
    var KEY_PAYTYPE = "KEY_PAY_TYPE"
    //用户所在城市
    var KEY_CITY = "KEY_CITY"
    //用户对应城市下场院
    var KEY_CINEMA = "KEY_CINEMA"
    //保存clientId
    var GET_CLIENTID = "GET_CLIENTID"
    //保存搜索历史记录
    var KEY_SEARCH = "KEY_SEARCH"
    //保存热门城市记录
    var KEY_HOTCITY = "KEY_HOTCITY"
    //保存用户状态
    var USER_STATUS_KEY = "KEY_USER_STATUS"
    //保存设备指纹
    var FINGERPRINT_KEY = "key_fingerprint"

    /////////////////////////////////////////////////////////////////////////////////////////

    var FINGERPRINT = "fingerprint"

    /**
     * Read from and written to the "fingerprint" file under FINGERPRINT_KEY. Because empty values
     * are ignored, this property cannot clear a saved fingerprint.
     */
    var fingerPrint: String
        get() {
            return getFingerPrintTable()?.getString(FINGERPRINT_KEY, "") ?: ""
        }

        set(fingerPrint) {
            if (!Util.isEmpty(fingerPrint)) {
                getFingerPrintTable()?.edit()?.putString(FINGERPRINT_KEY, fingerPrint)?.apply()
            }

        }

    /////////////////////////////////////////////////////////////////////////////////////////

    var PAYTYPE = "PAY_TYPE"

    var payType: String
        get() {
            return getPayTypeTable()?.getString(KEY_PAYTYPE, "") ?: ""
        }
        set(payType) {
            if (!Util.isEmpty(payType)) {
                getPayTypeTable()?.edit()?.putString(KEY_PAYTYPE, payType)?.apply()
            }
        }


    var USERPHONE = "userPhone"

    /**
     * 给当前账户设置属性userPhone
     */
    fun setUserPhone(userId: String, userPhone: String) {
        if (!Util.isEmpty(userPhone)) {
            getUserPhoneTable()?.edit()?.putString(userId, userPhone)?.apply()
        }
    }

    /**
     * Entries are keyed by userId, so each account keeps its own phone in the userPhone file; an
     * unknown id yields "".
     */
    fun getUserPhone(userId: String): String {
        return getUserPhoneTable()?.getString(userId, "") ?: ""
    }



    var SM_USER_STATUS = "SHAREDPREFERENCES_USER_STATUS"

    /**
     * The non-null default means the stored string is normally "" rather than null. If parsing
     * yields null, a fresh UserStatus is returned, so callers never receive null.
     */
    fun getUserStatus(): UserStatus {
        val userStatus = getUserStatusTable()?.getString(USER_STATUS_KEY, "")
        return if (userStatus != null) {
            var us = JSON.parseObject(userStatus, UserStatus::class.java)
            if (us == null) {
                us = UserStatus()
            }
            us
        } else {
            UserStatus()
        }
    }


    /**
     * 设置用户状态，调用该方法之前务必要有用户正确状态的参数
     */
    fun setUserStatus(userStatus: UserStatus) {
        if (!Util.isEmpty(userStatus)) {

            //如果cinemaCityId和cinemaId之一为0，则用之前保存的用户状态进行补充
            if (userStatus.cinemaCityId == 0L || userStatus.cinemaId == 0L){
                val tempUserStatus = getUserStatus()
                if (userStatus.cinemaCityId == 0L){
                    userStatus.cinemaCityId = tempUserStatus.cinemaCityId
                }
                if (userStatus.cinemaId == 0L){
                    userStatus.cinemaId = tempUserStatus.cinemaId
                }
            }

            // The whole object replaces the previous JSON. Fields other than the two ids are not
            // merged from the old status.
            val userStatusJSON = JSON.toJSONString(userStatus)
            getUserStatusTable()?.edit()?.putString(USER_STATUS_KEY, userStatusJSON)?.apply()
        }

    }



    var SM_CINEMA = "SM_CINEMA"

    var cinemaId: String
        get() {
            // This getter defaults to "0", unlike the other string getters, which default to "".
            return getCinemaTable()?.getString(KEY_CINEMA, "0") ?: "0"
        }
        set(cinema) {
            if (!Util.isEmpty(cinema)) {
                getCinemaTable()?.edit()?.putString(KEY_CINEMA, cinema)?.apply()
            }
        }

    var SM_CITY = "SM_CITY"

    var city: String
        get() {
            return getCityTable()?.getString(KEY_CITY, "") ?: ""
        }
        set(city) {
            if (!Util.isEmpty(city)) {
                getCityTable()?.edit()?.putString(KEY_CITY, city)?.apply()
            }
        }

    var SM_FIRSTLAUNCHAPP = "SHAREDPREFERENCES_FIRSTLAUNCHAPP"

    fun isFirstLaunchApp(): Boolean {
        // The default of true makes a fresh install report a first launch until
        // setFirstLaunchApp(false) is stored.
        return getLaucnAppTable()?.getBoolean(KEY_FIRSTLAUNCHAPP, true) ?: true
    }

    fun setFirstLaunchApp(firstLaunch: Boolean) {
        getLaucnAppTable()?.edit()?.putBoolean(KEY_FIRSTLAUNCHAPP, firstLaunch)?.apply()
    }

    var SM_CLIENTID = "SHAREDPREFERENCES_CLIENTID"

    fun getGetClientid(): String {
        return getCliendIDTable()?.getString(GET_CLIENTID, "") ?: ""
    }

    fun setGetClientid(getClientid: String) {
        if (!Util.isEmpty(getClientid)) {
            getCliendIDTable()?.edit()?.putString(GET_CLIENTID, getClientid)?.apply()
        }
    }

    var SM_USER = "SHAREDPREFERENCES_USERINFO"

    /**
     * Only the head URL is returned; the user name is read separately by getUserName.
     */
    fun getUserInfo(): String {
        return getUserTable()?.getString("headUrl", "") ?: ""
    }

    fun getUserName(): String {
        return getUserTable()?.getString("userName", "") ?: ""
    }

    //获取和设置用户信息
    fun setUserInfo(headUrl: String?, username: String?) {
        val userTable = getUserTable()
        // The two puts use separate edit and apply calls. Null arguments are passed straight to
        // putString, so each value is written independently of the other.
        userTable?.edit()?.putString("headUrl", headUrl)?.apply()
        userTable?.edit()?.putString("userName", username)?.apply()
    }

    /////////////////////////////////////////////////////////////////////////////////////////

    var SEARCHHISTORY = "SEARCHHISTORY"

    /**
     * The string is stored exactly as given, in whatever format the caller chose. An empty string
     * is ignored, so use clearSearchHistorys to empty the history.
     */
    fun setSearchHistory(list: String) {
        if (!Util.isEmpty(list)) {
            getSearchHistory()?.edit()?.putString(KEY_SEARCH, list)?.apply()
        }
    }

    fun getSearchHistorys(): String {
        return getSearchHistory()?.getString(KEY_SEARCH, "") ?: ""
    }


    fun clearSearchHistorys() {
        // This clears every entry in the SEARCHHISTORY file, not only KEY_SEARCH.
        getSearchHistory()!!.edit().clear().apply()
    }

    fun clearCityHistorys() {
        // This wipes the whole HOTCITY file that setCityHistory writes to.
        getCityHistory()!!.edit().clear().apply()
    }

    /////////////////////////////////////////////////////////////////////////////////////////

    var HOTCITY = "HOTCITY"
    fun setCityHistory(list: String) {
        if (!Util.isEmpty(list)) {
            getCityHistory()?.edit()?.putString(KEY_HOTCITY, list)?.apply()
        }
    }

    fun getCityHistorys(): String {
        return getCityHistory()?.getString(KEY_HOTCITY, "") ?: ""
    }

    /**
     * Each accessor asks CApplication for the preferences on every call instead of caching them,
     * and opens the file with MODE_PRIVATE.
     */
    private fun getUserStatusTable(): SharedPreferences? {
        return CApplication.getInstance().getSharedPreferences(SM_USER_STATUS, Context.MODE_PRIVATE)
    }

    private fun getFingerPrintTable(): SharedPreferences? {
        return CApplication.getInstance().getSharedPreferences(FINGERPRINT, Context.MODE_PRIVATE)
    }

    private fun getPayTypeTable(): SharedPreferences? {
        return CApplication.getInstance().getSharedPreferences(PAYTYPE, Context.MODE_PRIVATE)
    }

    private fun getUserPhoneTable(): SharedPreferences? {
        return CApplication.getInstance().getSharedPreferences(USERPHONE, Context.MODE_PRIVATE)
    }

    private fun getCliendIDTable(): SharedPreferences? {
        return CApplication.getInstance().getSharedPreferences(SM_CLIENTID, Context.MODE_PRIVATE)
    }

    private fun getUserTable(): SharedPreferences? {
        return CApplication.getInstance().getSharedPreferences(SM_USER, Context.MODE_PRIVATE)
    }

    private fun getLaucnAppTable(): SharedPreferences? {
        return CApplication.getInstance().getSharedPreferences(SM_FIRSTLAUNCHAPP, Context.MODE_PRIVATE)
    }

    private fun getCinemaTable(): SharedPreferences? {
        return CApplication.getInstance().getSharedPreferences(SM_CINEMA, Context.MODE_PRIVATE)
    }

    private fun getSearchHistory(): SharedPreferences? {
        return CApplication.getInstance().getSharedPreferences(SEARCHHISTORY, Context.MODE_PRIVATE)
    }

    private fun getCityHistory(): SharedPreferences? {
        return CApplication.getInstance().getSharedPreferences(HOTCITY, Context.MODE_PRIVATE)
    }

    private fun getCityTable(): SharedPreferences? {
        return CApplication.getInstance().getSharedPreferences(SM_CITY, Context.MODE_PRIVATE)
    }

    /**
     * This empties the launch-flag and pay-type files and overwrites the head URL and user name
     * with "". The user status, city, cinema, fingerprint, client id and history files are left as
     * they are.
     */
    fun clear() {
        getLaucnAppTable()!!.edit().clear().apply()
        getPayTypeTable()!!.edit().clear().apply()
        setUserInfo("", "")
        setUserPhone("", "")
    }

}
