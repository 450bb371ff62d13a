/*
 * Runs one HTTP request on AsyncTask's thread pool, parses the JSON reply into T with fastjson or
 * org.json, and reports on the main thread through overridable hooks. A caller constructs it with
 * a TypeReference, chains url, params, method, addKeys, addParams, tag and nullError, then calls
 * doWork. doInBackground sends the request through HttpUtils, keeps the raw text in mResultStr,
 * and stores the parsed value in mResult. onPostExecute then calls fail or success. The success
 * and fail overloads call down from the three-argument form to the shortest, so a subclass can
 * override whichever level it needs. An AsyncTask can run only once, so each request needs a new
 * instance.
 */
package com.lanbezo.cinema.http;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.util.TypeUtils;
import com.lanbezo.cinema.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求库
 *
 */
public class NR<T> extends AsyncTask<Context, Integer, T> {
    /**
     * 请求方式
     * GET
     * POST
     * DELETE
     * PUT
     * <p/>
     */
    public enum Method {
        /**
         * doInBackground handles only GET and POST; DELETE and PUT fall into its default branch
         * and are sent as GET.
         */
        GET, POST, DELETE, PUT
    }

    private static final String TAG = NR.class.getSimpleName();
    /**
     * 远程接口地址
     */
    protected String mUrl;

    /**
     * 请求参数map
     */
    protected Map<String, ? extends Object> mParams = new HashMap<>();

    /**
     * Path of object keys to descend into the reply before parsing; set by addKeys.
     */
    protected String[] mKeys;
    /**
     * 文件
     */
    protected File mFile;
    /**
     * 文件key
     */
    protected String mFileKey;
    /**
     * 请求方式
     */
    protected Method mMethod = Method.GET;
    /**
     * 请求id 用于获取相同类型请求中的不同请求
     */
    protected long mTag = -1;
    /**
     * 封装返回结果
     */
    protected T mResult;

    /**
     * 直接结果
     */
    protected String mResultStr;

    /**
     * 结果被采集时的泛型类
     */
    protected TypeReference<T> mCls;

    /**
     * 当结果为空时是否算请求失败
     */
    private boolean isNullError = true;

    /**
     * 请求开始前
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * 执行过程中
     *
     * @param params
     * @return
     */
    @Override
    protected T doInBackground(Context... params) {
        // Stays null when mUrl is empty or mCls is null, so no request is sent and onPostExecute
        // reports fail unless nullError(false) was set.
        T strResult = null;
        if (!Util.Companion.isEmpty(mUrl) && mCls != null) {
            switch (mMethod) {
                case GET:
                    strResult = methodGet();
                    break;
                case POST:
                    strResult = methodPost();
                    break;
                default:
                    strResult = methodGet();
                    break;
            }
        }
        return strResult;
    }

    /**
     * An empty reply gives null. Otherwise the choice depends only on the simple name of T's
     * class: TypeReference<List<Movie>> gives "List" and goes to optArrayResult, while ArrayList
     * gives "ArrayList" and goes to optObjectResult.
     */
    private T methodGet() {
        T result;
        mResultStr = HttpUtils.doGet(mUrl, mParams);
        if (Util.Companion.isEmpty(mResultStr)) {
            result = null;
        } else {
            if (TypeUtils.getClass(mCls.getType()).getSimpleName().equals(List.class.getSimpleName())) {
                result = optArrayResult();
                // mResult must be set here because onPostExecute passes mResult, not its result
                // argument, to success.
                mResult = result;
            } else {
                result = optObjectResult();
                mResult = result;
            }
        }
        return result;
    }

    /**
     * Uses a multipart POST only when both a file and a file key are set; otherwise it sends the
     * JSON envelope, and a file without a key is ignored.
     */
    private T methodPost() {
        T strResult;
        if (mFile != null && !Util.Companion.isEmpty(mFileKey)) {
            HashMap temp = new HashMap<String, String>();
            for (Map.Entry<String, ? extends Object> entry : mParams.entrySet()) {
                // Multipart fields are strings, so each value is turned into text with toString.
                temp.put(entry.getKey(), entry.getValue().toString());
            }
            mResultStr = HttpUtils.doPost(mUrl, (Map<String, String>) temp, mFileKey, mFile);
        } else {
            mResultStr = HttpUtils.doPost(mUrl, mParams);
        }
        if (Util.Companion.isEmpty(mResultStr)) {
            strResult = null;
        } else {
            if (TypeUtils.getClass(mCls.getType()).getSimpleName().equals(List.class.getSimpleName())) {
                strResult = optArrayResult();
                mResult = strResult;
            } else {
                strResult = optObjectResult();
                mResult = strResult;
            }
        }
        return strResult;
    }

    /***
     * 校验接口是否返回状态码 为200
     */
    private boolean filterCode(String jsonStr) {
        if (!Util.Companion.isEmpty(jsonStr)) {
            try {
                JSONObject originalEntity = new JSONObject(jsonStr);
                if (originalEntity.getInt("code") == 200) {
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * A T whose class is named JSONObject gets an org.json object parsed from the whole reply, and
     * mKeys is ignored on that path.
     */
    protected T optObjectResult() {
        T strResult;
        if (TypeUtils.getClass(mCls.getType()).getSimpleName().equals(JSONObject.class.getSimpleName())) {
            try {
                JSONObject jsonObject = new JSONObject(mResultStr);
                strResult = (T) jsonObject;
                mResult = strResult;
            } catch (JSONException e) {
                e.printStackTrace();
                strResult = null;
            }
        } else {
            String tempStr = mResultStr;
            // Each key must name a nested object. With keys ("data","movie") on
            // {"data":{"movie":{...}}}, only the inner movie object is parsed; any missing key
            // ends in null.
            if (mKeys != null && mKeys.length > 0) {
                try {
                    com.alibaba.fastjson.JSONObject js = JSON.parseObject("" + mResultStr);
                    for (String key : mKeys) {
                        js = js.getJSONObject(key);
                    }
                    if (js == null) {
                        return null;
                    }
                    tempStr = js.toJSONString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            try {
                // A fastjson parse failure is caught, so bad JSON ends as a null result rather
                // than an exception.
                strResult = JSON.parseObject(tempStr, mCls);
            } catch (Exception e) {
                e.printStackTrace();
                strResult = null;
            }
        }
        return strResult;
    }

    /**
     * Every key but the last descends into nested objects, and the last must name an array. With
     * ("data","list") on {"data":{"list":[...]}}, only "[...]" is parsed into T.
     */
    protected T optArrayResult() {
        T strResult;
        if (TypeUtils.getClass(mCls.getType()).getSimpleName().equals(JSONObject.class.getSimpleName())) {
            try {
                JSONObject jsonObject = new JSONObject(mResultStr);
                strResult = (T) jsonObject;
                mResult = strResult;
            } catch (JSONException e) {
                e.printStackTrace();
                strResult = null;
            }
        } else {
            String tempStr = mResultStr;
            if (mKeys != null && mKeys.length > 0) {
                try {
                    com.alibaba.fastjson.JSONObject js = JSON.parseObject("" + mResultStr);
                    for (int i = 0; i < mKeys.length - 1; i++) {
                        js = js.getJSONObject(mKeys[i]);
                    }
                    if (mKeys.length > 0) {
                        if (js.getJSONArray(mKeys[mKeys.length - 1]) == null) {
                            return null;
                        }
                        tempStr = js.getJSONArray(mKeys[mKeys.length - 1]).toJSONString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            try {
                strResult = JSON.parseObject(tempStr, mCls);
            } catch (Exception e) {
                e.printStackTrace();
                strResult = null;
            }
        }
        return strResult;
    }

    public final static String REQUEST_AUTHENTICATION = "authentication";

    /**
     * 请求后
     *
     * @param result string接口的请求结果
     */
    @Override
    protected void onPostExecute(T result) {
        // Runs on the main thread. A null result counts as failure unless nullError(false) was
        // set; fail receives the raw text, which is "" after a network error but may hold a body
        // that did not parse.
        if (result == null && isNullError) {
            fail(mResultStr, mTag);
            return;
        }
        success(mResult, mResultStr, mTag);
    }

    public NR<T> url(String url) {
        mUrl = url;
        return this;
    }

    public NR(TypeReference<T> cls) {
        mCls = cls;
    }

    /**
     * Replaces any earlier keys; the order gives the path from the root of the reply.
     */
    public NR<T> addKeys(String... keys) {
        mKeys = keys;
        return this;
    }

    public NR<T> tag(long tag) {
        mTag = tag;
        return this;
    }

    /**
     * Replaces the whole map, including the default empty one.
     */
    public NR<T> params(Map<String, ? extends Object> params) {
        mParams = params;
        return this;
    }

    public NR<T> nullError(boolean isNullError) {
        this.isNullError = isNullError;
        return this;
    }

    /**
     * An empty key, a null file or a missing file is dropped without notice, so the request is
     * then sent as a JSON POST.
     */
    public NR<T> addParams(String key, File file) {
        if (!Util.Companion.isEmpty(key) && file != null && file.exists()) {
            mFileKey = key;
            mFile = file;
        }
        return this;
    }

    public NR<T> method(Method method) {
        mMethod = method;
        return this;
    }

    /**
     * Passing null for file and key clears any file set earlier through addParams.
     */
    public NR<T> setRequestParams(String url, Map<String, Object> params) {
        setRequestParams(url, params, null, null);
        return this;
    }

    /**
     * Unlike addParams, this stores the file without checking that it exists.
     */
    public NR<T> setRequestParams(String url, Map<String, Object> params, String fileKey, File file) {
        mUrl = url;
        mParams = params;
        mFile = file;
        mFileKey = fileKey;
        return this;
    }

    /**
     * 开始执行任务
     */
    public void doWork() {
        // 串行参数(AsyncTask.SERIAL_EXECUTOR)。按照提交顺序排队，在同一时间只有一个在执行
        // 全并参数(AsyncTask.THREAD_POOL_EXECUTOR)。一次允许N个任务去执行
        // 指定参数(executeOnExecutor())。设置自定线程池执行任务
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 采集结果成功
     *
     * @param result     采集后T成功
     * @param strResult  原string 数据
     * @param requestTag 请求ID 用于获取相同类型请求中的不同请求
     */
    public void success(final T result, final String strResult, long requestTag) {
        // Drops the tag and passes on to the two-argument form.
        this.success(result, strResult);

    }

    /**
     * 采集结果成功
     *
     * @param result
     * @param strResult
     */
    public void success(T result, String strResult) {
        // Drops the raw text, so overriding only the one-argument form receives just the parsed
        // value.
        this.success(result);

    }

    /**
     * 采集结果成功
     *
     * @param strResult
     */
    public void success(T strResult) {
    }


    /**
     * 采集结果失败
     *
     * @param strResult  原string 数据
     * @param requestTag 请求ID 用于获取相同类型请求中的不同请求
     */
    public void fail(final String strResult, long requestTag) {
        // Drops the tag; the chain ends in the empty fail().
        this.fail(strResult);
    }

    /**
     * 采集结果失败
     *
     * @param strResult
     */
    public void fail(String strResult) {
        // Drops the raw text and calls the no-argument fail.
        this.fail();
    }

    /**
     * 采集结果失败
     */
    public void fail() {
    }


}
