/*
 * Uploads one image in two chained POSTs: the first asks the server for an upload host and signed
 * form fields, and the second sends the file as multipart to that host with those fields.
 * parserUploadParams turns the first reply into an internal map keyed by the constants below, and
 * upload2FTP reads that map. UpLoadCallBack.workDone runs on the main thread with the uploaded
 * file's URL, or with "" on failure. The second request starts only from inside the first one's
 * success hook, so the two never overlap.
 */
package com.lanbezo.cinema.http;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.model.UpLoadBean;
import com.lanbezo.cinema.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传ftp 工具类
 */

public class UpLoadUtil {

    /**
     * These strings are keys of the internal map passed from parserUploadParams to upload2FTP;
     * they are never sent to the server.
     */
    private static final String UPLOAD_URL        = "upload_url";

    private static final String POLICY_VALUE      = "policy_value";

    private static final String SIGNATURE_VALUE   = "signature_value";

    private static final String IMAGE_KEY         = "image_key";

    private static final String POLICY_KEY        = "policy_key";

    private static final String SIGNATURE_KEY     = "signature_key";

    private static final String PATH              = "path";

    private static final String FORM_DATA         = "form_data";

    private static final String IMAGE_PARAMS      = "image_params";

    /**
     * Returns at once; the result arrives later through callBack.
     */
    public static void upLoad(File file,final UpLoadCallBack callBack) {
        getUploadParams(file,callBack);
    }

    private static void upload2service(){

    }

    /**
     * 携带参数上传ftp
     *
     * @param params
     * @param file
     */
    private static void upload2FTP(Map<String,String> params, final File file, final UpLoadCallBack callBack) {
        // Form field names come from the server, so a paramList of
        // [{"key":"policy","value":"P"},{"key":"sig","value":"S"}] gives the fields policy=P and
        // sig=S.
        final Map<String, String> upLoadParams = new HashMap<>();
        upLoadParams.put(params.get(POLICY_KEY), params.get(POLICY_VALUE));
        upLoadParams.put(params.get(SIGNATURE_KEY), params.get(SIGNATURE_VALUE));
        // A JSONObject type makes NR parse the reply with org.json, so the hooks below can use
        // optInt and optString.
        new NR<JSONObject>(new TypeReference<JSONObject>() {

        }) {
            @Override
            public void success(JSONObject result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                // result is non-null here because nullError stays on. callBack gets "" when code
                // is not 200 or url is empty. On fail, it also gets "".
                if(callBack!=null) {
                    //回调上传结果
                    if (result.optInt("code") == 200 && !Util.Companion.isEmpty(result.optString("url", ""))) {
                        // Hands over the "url" field from the upload host's JSON reply.
                        callBack.workDone(result.optString("url", ""));
                    } else {
                        callBack.workDone("");
                    }
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                if (callBack != null) {
                    callBack.workDone("");
                }
            }
        }.url(params.get(UPLOAD_URL)).params(upLoadParams).addParams("file", file).method(NR.Method.POST).doWork();
    }

    /**
     * 先去获取上传FTP的相关参数
     */
    private static void getUploadParams(final File file, final UpLoadCallBack callBack) {
        // Fixed request fields asking for one png image in the "user" category.
        final Map<String, String> params = new HashMap<>();
        params.put("imageCount", "1");
        params.put("imageFormat", "png");
        params.put("imageCategory", "user");
        // UpLoadBean is used only to read the status; the upload fields are read again from the
        // raw text.
        new NR<UpLoadBean>(new TypeReference<UpLoadBean>() {
        }) {
            @Override
            public void success(UpLoadBean result, String resultStr, long tag) {
                super.success(result, resultStr, tag);
                // If this status is not SUCCESS, callBack is never called. If this request fails,
                // it gets "".
                if (result.getRespStatus() == NRStatusCode.SUCCESS) {
                    try {
                        // If this raw text fails to parse, the exception is printed and callBack
                        // is not called.
                        Map<String, String> params = parserUploadParams(new JSONObject(resultStr));
                        upload2FTP(params, file, callBack);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void fail(String resultStr, long tag) {
                super.fail(resultStr, tag);
                if (callBack != null) {
                    callBack.workDone("");
                }
            }
        }.url(Urls.INSTANCE.getURL_ARTUPLOADIMAGE()).params(params).method(NR.Method.POST).doWork();
    }

    /**
     * 解析上传FTP所需参数
     *
     * @param body
     */
    private static Map<String, String> parserUploadParams(JSONObject body) {
        // Each uploadImageList entry overwrites the path, policy and signature slots, so the last
        // entry wins. Within paramList, the key "policy" fills the policy slots and any other key
        // fills the signature slots, so a later non-policy entry replaces an earlier one.
        Map<String, String> params = new HashMap<>();
        params.put(IMAGE_KEY, body.optString("dataType", ""));
        params.put(UPLOAD_URL, body.optString("uploadHostUrl", ""));
        JSONArray image_params = body.optJSONArray("uploadImageList");
        if (image_params != null) {
            for (int i = 0; i < image_params.length(); i++) {
                JSONObject obj = image_params.optJSONObject(i);
                if (obj != null) {
                    params.put(PATH, obj.optString("uploadPath", ""));
                    JSONArray form_data = obj.optJSONArray("paramList");
                    if (form_data != null) {
                        for (int j = 0; j < form_data.length(); j++) {
                            JSONObject data_obj = form_data.optJSONObject(j);
                            if (data_obj != null) {
                                String key = data_obj.optString("key");
                                String value = data_obj.optString("value");
                                if(key.equals("policy")) {
                                    params.put(POLICY_KEY, key);
                                    params.put(POLICY_VALUE, value);
                                }else{
                                    params.put(SIGNATURE_KEY,key);
                                    params.put(SIGNATURE_VALUE,value);
                                }
                            }
                        }
                    }
                }
            }
        }
        return params;
    }

    /**
     * workDone gets the uploaded URL, or "" when an upload step fails.
     */
    public interface  UpLoadCallBack{
        void workDone(String url);
    }
}
