/*
 * Sends blocking HTTP requests through one shared OkHttpClient and hands back the response body as
 * a string or a stream. The JSON-based calls start from addCommonParams, which puts device and
 * session fields under "h", and then add the caller's parameters under "b". GET calls carry that
 * JSON in the query string, while POST calls send JSON or a multipart form to the URL with a
 * timestamp added by getRandomUrl. Every response goes through optResultString or optResultStream,
 * which read only status 200 and unwrap gzip. Errors are printed rather than thrown, so callers
 * get "" or null and must check for it; execute() blocks the calling thread.
 */
package com.lanbezo.cinema.http;

import android.os.Build;

import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.util.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * http网络请求工具类
 *
 */
public class HttpUtils {
    /**
     * 字符编码
     */
    private static final String DEFAULT_CHARSET = "UTF-8";
    /**
     * Connect timeout in milliseconds (20000 ms = 20 s); getOkHttpClient applies it only to
     * connecting, not to reads or writes.
     */
    private static final int HTTP_CONNECTION_TIMEOUT = 20000;
    private static final int HTTP_BUFFER_SIZE = 10240;

    private static final String TAG = HttpUtils.class.getSimpleName();

    /**
     * 发送get请求
     *
     * @param url    路径
     * @return 所代表远程资源的响应结果
     */
    public static String doGet(String url, Map<String, ? extends Object> paramsmap) {
        // A null map becomes empty so the loop and the log line still work; "b" is then the text
        // "{}".
        if (paramsmap == null) {
            paramsmap = new HashMap<>();
        }
        // A fresh envelope is built per call, so token and device fields are read again on each
        // request.
        JSONObject jsonParams = addCommonParams();
        String result = "";
        // addCommonParams never returns null and its text is at least "{}", so this branch runs on
        // every call; result stays "" only when sending or reading fails.
        if (jsonParams != null && jsonParams.toString().length() != 0) {
            try {
                JSONObject json = new JSONObject();
                for (Map.Entry<String, ? extends Object> entry : paramsmap.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
                // "b" holds the caller's map as a JSON string, not as a nested object, so the
                // query looks like {"h":{...},"b":"{\"id\":5}"} before encoding.
                jsonParams.put("b", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String paramsStr = jsonParams.toString();
            try {
                // URLEncoder does form encoding, where a space becomes "+" and a literal "+"
                // becomes "%2B", so this replace touches only spaces: "a b+c" becomes "a+b%2Bc"
                // and then "a%20b%2Bc".
                paramsStr = URLEncoder.encode(paramsStr, DEFAULT_CHARSET).replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // paramsStr holds at least "{}" at this point, so the "?" is always added.
            if (!Util.Companion.isEmpty(paramsStr)) {
                paramsStr = "?" + paramsStr;
            }
            // The whole JSON text is percent-encoded and appended after "?", so url must not carry
            // a query string of its own.
            Request requestGet = new Request.Builder().url(url + paramsStr).headers(getOkHttpHeaders(url, "GET"))
                    .build();
            try {
                // Blocks until headers arrive; optResultString then reads the body and gives ""
                // for any status other than 200.
                Response response = getOkHttpClient().newCall(requestGet).execute();
                result = optResultString(response);
                // The log prints the caller's map, not the encoded query, and only after the
                // response has been read.
                Logger.Companion.d("XNR", "===========================Request start=========================");
                Logger.Companion.d("XNR", "");
                Logger.Companion.d("XNR", "http get url:" + url + "    params:" + paramsmap.toString());
                Logger.Companion.d("XNR", "");
                Logger.Companion.d("XNR", "result   :" + result);
                Logger.Companion.d("XNR", "");
                Logger.Companion.d("XNR", "============================Request end==========================");
                Logger.Companion.d("XNR", "");
                Logger.Companion.d("XNR", "");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取文件流
     *
     * @param url
     * @param paramsMap
     */
    public static InputStream doGetFile(String url, Map<String, String> paramsMap) {
        // Builds the same "h"/"b" envelope as doGet, but the JSON text is appended after "?"
        // without percent-encoding.
        JSONObject jsonParams = addCommonParams();
        if (paramsMap == null) {
            paramsMap = new HashMap<String, String>();
        }
        InputStream result = null;
        if (jsonParams != null && jsonParams.toString().length() != 0) {
            try {
                JSONObject json = new JSONObject();
                for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
                jsonParams.put("b", json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String paramsStr = jsonParams.toString();
            if (!Util.Companion.isEmpty(paramsStr)) {
                paramsStr = "?" + paramsStr;
            }
            Request requestGet = new Request.Builder().url(url + paramsStr).headers(getOkHttpHeaders(url, "GET"))
                    .build();
            try {
                Response response = getOkHttpClient().newCall(requestGet).execute();
                // The caller owns the returned stream and must close it to release the connection;
                // it is null on a non-200 status or an IOException.
                result = optResultStream(response);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static final String BOUNDARY = "----------h7Vsk8NGnd7vlku1BDSKF71kcd8cm67bBJNbf4fdN"; // 数据分隔线

    /**
     * 发送post请求
     *
     * @param url    路径
     * @param params 参数
     * @return 所代表远程资源的响应结果
     */
    public static String doPost(String url, Map<String, String> params, String key, File file) {
        // The multipart POST sends the caller's fields as plain form parts; none of the common "h"
        // fields are added.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        MultipartBody.Builder build = new MultipartBody.Builder();
        build.setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            build.addFormDataPart(entry.getKey(), entry.getValue());
        }
        if (file != null) {
            // The part name is key ("" + key turns null into "null"), and the file name sent is
            // always ".jpg".
            build.addFormDataPart("" + key, ".jpg", RequestBody.create(MediaType.parse("jpeg/png"), file));
        }
        RequestBody requestBody = build.build();
        // The timestamp query goes only on the request URL; headers are built from the URL the
        // caller passed in.
        Request requestPost = new Request.Builder().url(getRandomUrl(url)).post(requestBody)
                .headers(getOkHttpHeaders(url, "POST")).build();
        String result = "";
        try {
            Response response = getOkHttpClient().newCall(requestPost).execute(); // 用http客户端发送请求
            result = optResultString(response);
            Logger.Companion.d("XNR", "===========================Request start=========================");
            Logger.Companion.d("XNR", "");
            Logger.Companion.d("XNR", "http post url:" + url + "    params:" + params.toString());
            Logger.Companion.d("XNR", "");
            Logger.Companion.d("XNR", "result   :" + result);
            Logger.Companion.d("XNR", "");
            Logger.Companion.d("XNR", "============================Request end==========================");
            Logger.Companion.d("XNR", "");
            Logger.Companion.d("XNR", "");

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the envelope as a JSON body; unlike doGet, "b" is put as a nested object, giving
     * {"h":{...},"b":{"id":5}}.
     */
    public static String doPost(String url, Map<String, ? extends Object> paramsMap) {
        if (paramsMap == null) {
            paramsMap = new HashMap<String, Object>();
        }
        String result = "";
        JSONObject jsonParams = addCommonParams();
        if (jsonParams != null && jsonParams.toString().length() != 0) {
            try {
                JSONObject json = new JSONObject();
                for (Map.Entry<String, ? extends Object> entry : paramsMap.entrySet()) {
                    json.put(entry.getKey(), entry.getValue());
                }
                jsonParams.put("b", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The body uses the JSON media type below, so the text is sent as UTF-8.
                RequestBody requestBody = RequestBody.create(JSON, jsonParams.toString());
                Request requestPost = new Request.Builder().url(getRandomUrl(url)).post(requestBody)
                        .headers(getOkHttpHeaders(url, "POST")).build();
                Response response = getOkHttpClient().newCall(requestPost).execute();
                result = optResultString(response);
                Logger.Companion.w("XNR","===========================Request start=========================");
                Logger.Companion.w("XNR","");
                Logger.Companion.w("XNR","http post url:" + url + "    params:" + paramsMap.toString());
                Logger.Companion.w("XNR","");
                Logger.Companion.w("XNR","result   :" + result);
                Logger.Companion.w("XNR","");
                Logger.Companion.w("XNR","============================Request end==========================");
                Logger.Companion.w("XNR","");
                Logger.Companion.w("XNR","");
                if (response.code() != 200) {
                    result = "";
                }
            } catch (IOException e) {
                // On a network failure the caller gets "", the same value as an empty or non-200
                // reply.
                result = "";
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 解析请求结果流为字符串
     *
     * @param response
     * @return
     */
    public static String optResultString(Response response) {
        // Returns "" for any status other than 200, without reading the body.
        String result = "";
        try {
            if (response.code() == 200) {
                Headers headers = response.headers();
                if (headers != null && headers.size() > 0) {
                    // The header value must equal "gzip" exactly; any other value, or no header,
                    // is read as plain text.
                    if (headers.get("Content-Encoding") != null && headers.get("Content-Encoding").equals("gzip")) {
                        result = Util.Companion.inputStream2String(
                                new GZIPInputStream(new BufferedInputStream(response.body().byteStream())));

                    } else {
                        // string() reads the whole body into memory and closes it, so the response
                        // needs no further cleanup.
                        result = response.body().string();
                    }
                } else {
                    result = response.body().string();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析请求结果流为字节流
     *
     * @param response
     * @return
     */
    public static InputStream optResultStream(Response response) {
        // Unlike optResultString, nothing is read or closed here; the stream stays tied to the
        // open response until the caller closes it.
        InputStream result = null;
        try {
            if (response.code() == 200) {
                Headers headers = response.headers();
                if (headers != null && headers.size() > 0) {
                    if (headers.get("Content-Encoding") != null && headers.get("Content-Encoding").equals("gzip")) {
                        result = new GZIPInputStream(new BufferedInputStream(response.body().byteStream()));

                    } else {
                        result = response.body().byteStream();
                    }
                } else {
                    result = response.body().byteStream();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    ///////////////////////////////////////////////////////////////////////////
    // okhttp
    ///////////////////////////////////////////////////////////////////////////
    /**
     * okhttp客户端
     */
    private static OkHttpClient mClient = null;

    /**
     * Returns its argument unchanged, so getOkHttpClient always hands out the same shared
     * instance.
     */
    @Deprecated
    protected static OkHttpClient addClientBaseParams(OkHttpClient mClient) {
        return mClient;
    }

    /**
     * 获取okhttp客户端
     *
     * @return OkHttpClient
     */
    public static OkHttpClient getOkHttpClient() {
        // Built on the first call and reused afterwards, so all requests share one connection
        // pool; read and write timeouts keep OkHttp's defaults.
        if (mClient == null) {
            mClient = new OkHttpClient.Builder().connectTimeout(HTTP_CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
        }
        return addClientBaseParams(mClient);
    }

    /**
     * Ignores url and method and returns an empty set, so requests carry only the headers OkHttp
     * adds itself.
     */
    protected static Headers getOkHttpHeaders(String url, String method) {
        Headers.Builder builder = new Headers.Builder();
        return builder.build();
    }

    /**
     * Media type of the body that the JSON doPost sends.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 统一添加公共参数
     */
    private static JSONObject addCommonParams() {
        // Builds {"h":{...}} from CApplication getters, fixed strings and android.os.Build; "" +
        // value stores a null as the text "null", while a null from getImei removes "d" from the
        // header.
        JSONObject jsonParams = new JSONObject();
        JSONObject header = new JSONObject();
        try {
            header.put("d", CApplication.getImei());
            header.put("av", "4.4.1");
            header.put("a", "com.lanbezo.cinema");
            header.put("v", "1.0");
            header.put("clientType", "60");
            header.put("c", "" + CApplication.getToken());
            header.put("channel", "" + CApplication.getChannel());
            header.put("deviceSystemVersion", "" + Build.VERSION.RELEASE);
            header.put("deviceBrand", "" + Build.BRAND);
            header.put("deviceModel", "" + Build.MODEL);
            header.put("fingerprint", "" + CApplication.getFingerprint());

            // If any put throws, "h" is never attached and the envelope stays "{}".
            jsonParams.put("h", header);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonParams;
    }

    /**
     * 在url后追加时间戳参数
     */
    public static String getRandomUrl(String url) {
        // Appends "?r=" and the current time in milliseconds, so two calls made in different
        // milliseconds get different URLs.
        return url + "?r=" + System.currentTimeMillis();
    }
}
