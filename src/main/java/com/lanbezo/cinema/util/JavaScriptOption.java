/*
 * Bridges calls from a WebView page to the server. requestMethod maps the page's method name to a
 * server URL, or performs a local action for names without one. It turns the page's JSON argument
 * into request parameters without the callback key and posts them through requestData. The
 * response, with defaultCinemaId added, or a fixed error JSON on failure, goes back to the page by
 * calling the named callback through responseMethod on the UI thread. Without a callback name the
 * request is still sent, but nothing comes back to the page.
 */
package com.lanbezo.cinema.util;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.activity.LoginActivity;
import com.lanbezo.cinema.activity.MainActivity;
import com.lanbezo.cinema.activity.ActivityInfoActivity;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.model.JavaScriptBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页与服务端交互的工具类
 */
public class JavaScriptOption {
    /**
     * The result is embedded as a single-quoted string literal: methodName onData and result text
     * t become javascript:onData('t'), after t passes through string2Unicode.
     */
    public static void responseMethod(final WebView view, final String methodName, final String resultJson) {
        view.post(new Runnable() {
            @Override
            public void run() {
                //解决特殊字符（如单引号）无法正确传递到网页的问题
                String json = Util.Companion.string2Unicode(resultJson);
                // loadUrl 需要在 ui 线程中调用，所以通过 post 处理
                // 这边一定要转换成字符串
                String call = "javascript:" + methodName + "('" + json + "')";
                view.loadUrl(call);
            }
        });

    }

    /**
     * 向服务端请求网络数据
     *
     * @param view
     * @param methodName
     * @param params
     */
    public static void requestMethod(WebView view, String methodName, String params, ActivityInfoActivity xiaoQianFragment) {
        String url = "";
        url = requestMethodPreparing(view, methodName, xiaoQianFragment);
        String callBack = "";
        // Names that map to no URL stop here, including those that only trigger a local action.
        if (!Util.Companion.isEmpty(url)) {
            Map<String, Object> newParams = null;
            JSONObject jsonObject = null;
            try {
                //将传过来的字符串转成JSON对象
                jsonObject = new JSONObject(params);
                // An empty object {} or unparsable params leaves newParams null, so no request is
                // made. A missing callback key yields null from requestMethodCallBack.
                if (jsonObject.length() > 0) {
                    //将请求参数进行装换
                    newParams = requestMethodParams(params);
                    callBack = requestMethodCallBack(jsonObject.optString("callback"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!Util.Companion.isEmpty(url) && !Util.Companion.isEmpty(newParams)) {
                requestData(newParams, url, view, callBack);
            }
        }

    }

    /**
     * 根据Api 方法名 获取请求链接
     *
     * @param methodName api 方法名
     * @return 请求链接
     */
    public static String requestMethodPreparing(WebView webview, String methodName, ActivityInfoActivity xiaoQianFragment) {
        String url = "";
        // A null methodName throws NullPointerException, because a switch on a String dereferences
        // it.
        switch (methodName) {
            case "getUserGameData":
                url = Urls.INSTANCE.getURL_GETUSERGAMEDATA();
                break;
            case "startPlayGame":
                url = Urls.INSTANCE.getURL_STARTPLAYGAME();
                break;
            case "finishPlayGame":
                url = Urls.INSTANCE.getURL_FINISHPLAYGAME();
                break;
            case "cancelRound":
                url = Urls.INSTANCE.getURL_CANCELROUND();
                break;
            case "receiveChest":
                url = Urls.INSTANCE.getURL_RECEIVECHEST();
                break;
            case "isPause":
                //do nothing
                break;
            case "isPlaying":
                //do nothing
                break;
            case "showTabBar":
                // The UI change is posted to the WebView's handler and runs on that handler's
                // thread. The WebView's context must be a MainActivity, or the casts throw
                // ClassCastException.
                webview.getHandler().post(new Runnable() {
                                              @Override
                                              public void run() {
                                                  ((MainActivity) webview.getContext()).changeTabHostState(true);
                                                  ((MainActivity) webview.getContext()).showMask(false);
                                              }
                                          }
                );

                break;
            case "hideTabBar":
                break;
            case "toLoginView":
                Intent intent;
                // Opens login with the finish-on-success action, the same request
                // BaseActivity.isLogin makes.
                intent = new Intent(webview.getContext(), LoginActivity.class);
                intent.putExtra(LoginActivity.SUCCESS_ACTION_KEY,LoginActivity.SUCCESS_ACTION_FINISH);
                webview.getContext().startActivity(intent);
                break;
            case "getGroupGoodsList":
                url = Urls.INSTANCE.getURL_GETGROUPGOODSLIST();
                break;
            case "buyGoods":
                url = Urls.INSTANCE.getURL_BUYGOODS();
                break;
            case "":
                url = "";
                break;
            default:
                break;

        }
        return url;
    }

    /**
     * 将网页传来的Json字符串的参数转换成Map
     *
     * @param bean
     * @return
     */
    public static Map<String, Object> requestMethodParams(String bean) {
        // Top-level keys are copied as they are, with nested objects kept as org.json values:
        // {"gameId":5,"callback":"cb"} gives {gameId=5}. A parse failure returns an empty map, not
        // null.
        java.util.Map<String, Object> params = new HashMap<>();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(bean);
            String key;
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                key = keys.next();
                //因为回调的参数不是传给服务端的而是作为回调的参数所以这里进行过滤
                if (!key.equals("callback")) {
                    params.put(key, jsonObject.opt(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 初始化回调参数
     *
     * @param params
     * @return
     */
    public static String requestMethodCallBack(String params) {
        // Turns an empty string, which optString returns for a missing key, into null.
        if (params != null && !"".equals(params)) {
            return params;
        }
        return null;
    }

    /**
     * 向服务端发起网络请求
     *
     * @param param  请求参数
     * @param Url    请求链接
     * @param view   请求的 WebView
     * @param method 请求的方法名（回调）
     */
    public static void requestData(Map<String, Object> param, final String Url, final WebView view, final String method) {
        Map<String, Object> params = new HashMap<>();
        params = param;
        Logger.Companion.e("yf", "Url: " + Url + " /n param" + param);
        new NR<JavaScriptBean>(new TypeReference<JavaScriptBean>() {
        }) {

            @Override
            public void success(JavaScriptBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                Logger.Companion.e("yf", "methodName:  " + method + "  params:" + resultStr);
                JSONObject json = null;
                try {
                    // The raw response text is parsed again instead of using result, so every
                    // field the server sent reaches the page. A body that is not a JSON object
                    // leaves json null, and nothing is sent back.
                    json = new JSONObject(resultStr);
                    // The id is added as a string: an id of 12 is sent as "12".
                    json.put("defaultCinemaId", "" + CApplication.getCinemaId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (json != null) {
                    String jsonStr = json.toString();
                    if (!Util.Companion.isEmpty(jsonStr) && !Util.Companion.isEmpty(method)) {
                        responseMethod(view, method, jsonStr);
                    }
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                if (!Util.Companion.isEmpty(method)) {
                    // Every failure answers the callback with the same fixed JSON, respStatus 0
                    // and a retry message, whatever the error.
                    responseMethod(view, method, "{\"respStatus\":0,\"respMsg\":\"网络错误，请稍后重试\"}");

                }
            }

        }.url(Url).params(params).method(NR.Method.POST).doWork();

    }
}
