/*
 * Shares web pages and images to WeChat, QQ, Qzone and Weibo through their SDKs, using one shared
 * instance whose Activity is replaced on each getInstance call. The WeChat API and Tencent client
 * are created once from the application context and then reused. Toasts, QQ shares and Weibo
 * requests use whichever Activity is current. Page shares with a thumbnail URL load the image
 * first and send from the load callback, falling back to the launcher icon when the bitmap is
 * null. QQ share results go to one listener that toasts the outcome and, on success, deletes the
 * temporary share image.
 */
package com.lanbezo.cinema.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.config.Config;
import com.lanbezo.cinema.util.ImageUtil;
import com.lanbezo.cinema.util.Util;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class ShareUtil {

    /**
     * The single shared instance, created on the first getInstance call and kept for the life of
     * the process.
     */
    private static ShareUtil mInstance = null;
    /**
     * The Activity used for QQ shares, Weibo requests, toasts and resources. Every getInstance
     * call replaces it.
     */
    private Activity mContexts;
    private IWXAPI api;
    private Tencent mTencent;

    /**
     * Each call binds the instance to the given Activity, so toasts and QQ shares use the
     * most recent caller's Activity.
     */
    public static ShareUtil getInstance(Activity mContext) {
        if (mInstance == null) {
            mInstance = new ShareUtil(mContext);
        } else {
            mInstance.mContexts = mContext;
        }
        return mInstance;
    }

    /**
     * Only the Activity reference is tied to the caller. Both SDK clients use the application
     * context with the configured app ids.
     */
    public ShareUtil(Activity mcontext) {
        mContexts = mcontext;
        api = WXAPIFactory.createWXAPI(mcontext.getApplicationContext(), Config.INSTANCE.getWX_APPID());
        mTencent = Tencent.createInstance(Config.INSTANCE.getQQ_APPID(), mcontext.getApplicationContext());
    }


    /**
     * 微信分享网页
     *
     * @param title       标题
     * @param description 描述
     * @param thumbUrl    图片地址
     * @param httpUrl     网址地址
     * @param isFriend    true--->分享到微信朋友圈;false--->分享到微信聊天
     */
    public void wxSharePage(String title, String description, String thumbUrl, String httpUrl, boolean isFriend) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = httpUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        msg.title = title;
        msg.description = description;
        // Without a thumbnail URL the request is sent at once with no thumbData. Otherwise sending
        // waits for the image load, so the call returns before the share starts.
        if (Util.Companion.isEmpty(thumbUrl)) {
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            api.sendReq(req);
            return;
        }
        ImageUtil.loadImage(thumbUrl, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // A null bitmap falls back to the launcher icon from the current Activity's
                // resources, so the page is still shared with a thumbnail.
                if (resource != null) {
                    msg.thumbData = Util.Companion.bmpToByteArray(resource, false);
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                } else {
                    //默认的图片
                    Bitmap thumb = BitmapFactory.decodeResource(mContexts.getResources(), R.mipmap.ic_launcher);
                    msg.thumbData = Util.Companion.bmpToByteArray(thumb, false);
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                }
            }
        });
    }


    /**
     * Shares a local image file by path, with no thumbnail attached. isFriend set to true picks
     * the timeline, and false picks a chat session.
     */
    public void wxShareImage(String localPath, boolean isFriend) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        WXImageObject wxImageObject = new WXImageObject();
        wxImageObject.imagePath = localPath;
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxImageObject;
        req.message = msg;
        req.scene = isFriend ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }


    /**
     * QQ分享网页
     *
     * @param title      标题
     * @param content    描述
     * @param imageUrl   图片地址
     * @param targetUrl  网址地址
     */
    public void qqSharePage(String title, String content, String imageUrl, String targetUrl) {

        // The result reaches qqShareListener, whose success path also deletes the temporary share
        // image.
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("imageUrl", imageUrl);
        params.putString("targetUrl", targetUrl);
        mTencent.shareToQQ(mContexts, params, qqShareListener);
    }

    /**
     * 分享到qq图片
     *
     * @param localUrl 本地图片路径
     */
    public void qqShareImage(String localUrl) {
        Bundle params = new Bundle();
        // Sends a local image with a fixed title and target URL, through the same listener as the
        // page shares.
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", localUrl);
        params.putString("title", "超级电影院");
        params.putString("targetUrl", "http://www.cinema.example");
        mTencent.shareToQQ(mContexts, params, qqShareListener);
    }

    /**
     * 分享到QQ空间
     *
     * @param localUrl 本地图片路径
     */
    public void qzoneShareImage(String localUrl) {

        // The same path goes both into the imageUrl list and into imageLocalUrl. cflag 1 is added
        // to the request type that qqShareImage uses.
        Bundle params = new Bundle();
        ArrayList<String> urls = new ArrayList<>();
        urls.add(localUrl);
        params.putStringArrayList("imageUrl", urls);
        params.putString("imageLocalUrl", localUrl);
        params.putInt("req_type", 5);
        params.putInt("cflag", 1);
        params.putString("title", "超级电影院");
        mTencent.shareToQQ(mContexts, params, qqShareListener);

    }

    /**
     * qq分享到QQ空间
     *
     * @param title     标题
     * @param content   描述
     * @param imageUrl  图片地址
     * @param targetUrl 网址地址
     */
    public void qzoneSharePage(String title, String content, String imageUrl, String targetUrl) {
        // The same bundle as qqSharePage plus cflag 1, sent through the same shareToQQ call.
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("imageUrl", imageUrl);
        params.putInt("cflag", 1);
        params.putString("targetUrl", targetUrl);
        mTencent.shareToQQ(mContexts, params, qqShareListener);
    }

    /**
     * 分享到新浪页面
     *
     * @param mWeiboShareAPI 微博分享接口
     * @param title          标题
     * @param description    描述
     * @param thumbUrl       图片地址
     * @param httpUrl        网址地址
     */
    public void sinaSharePage(IWeiboShareAPI mWeiboShareAPI, String title, String description, String thumbUrl, String httpUrl) {
        // If the Weibo app is not installed, only a toast is shown and nothing is sent.
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            Util.Companion.toastMsg(mContexts, "您未安装该程序");
        } else {
            //创建微博实例
            WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();
            //分享网页到微博
            final WebpageObject mediaObject = new WebpageObject();
            // Each share gets a fresh GUID as its identify value.
            mediaObject.identify = Utility.generateGUID();
            mediaObject.title = title;
            mediaObject.description = description;
            mediaObject.actionUrl = httpUrl;
            //是否要传递图片
            if (Util.Companion.isEmpty(thumbUrl)) {
                // With no thumbnail URL, the launcher icon is used and the request is sent at
                // once.
                Bitmap thumb = BitmapFactory.decodeResource(mContexts.getResources(), R.mipmap.ic_launcher);
                mediaObject.setThumbImage(thumb);
                weiboMultiMessage.mediaObject = mediaObject;
                //创建微博分享的消息
                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                // The transaction is the current time in milliseconds, as text.
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMultiMessage;
                mWeiboShareAPI.sendRequest(mContexts, request);
                return;
            }

            // Sending waits for the image load. As in wxSharePage, a null bitmap falls back to the
            // launcher icon.
            ImageUtil.loadImage(thumbUrl, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (bitmap != null) {
                        mediaObject.setThumbImage(bitmap);
                        weiboMultiMessage.mediaObject = mediaObject;
                        //创建微博分享的消息
                        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                        request.transaction = String.valueOf(System.currentTimeMillis());
                        request.multiMessage = weiboMultiMessage;
                        mWeiboShareAPI.sendRequest(mContexts, request);
                    } else {
                        Bitmap thumb = BitmapFactory.decodeResource(mContexts.getResources(), R.mipmap.ic_launcher);
                        mediaObject.setThumbImage(thumb);
                        weiboMultiMessage.mediaObject = mediaObject;
                        //创建微博分享的消息
                        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                        request.transaction = String.valueOf(System.currentTimeMillis());
                        request.multiMessage = weiboMultiMessage;
                        mWeiboShareAPI.sendRequest(mContexts, request);
                    }

                }
            });
        }
    }

    /**
     * Shares a local image by path. Like sinaSharePage, it only shows a toast when the Weibo app
     * is missing.
     */
    public void sinaShareImage(IWeiboShareAPI mWeiboShareAPI, String localUrl) {
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            Util.Companion.toastMsg(mContexts, "您未安装该程序");
        } else {
            // 创建微博实例
            WeiboMultiMessage weiboMultiMessage = new WeiboMultiMessage();

            ImageObject mediaObject = new ImageObject();
            mediaObject.imagePath = localUrl;

            // 设置 多媒体对象 到 微博对象
            weiboMultiMessage.mediaObject = mediaObject;

            // 创建微博分享的消息
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMultiMessage;
            mWeiboShareAPI.sendRequest(mContexts, request);
        }
    }


    /**
     * Builds a WeChat transaction id by appending the current millis to the type. Type webpage at
     * millis 123 gives webpage123, and a null type gives just the millis.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Created with each instance and reads mContexts only when a callback fires, so toasts go to
     * the Activity set by the latest getInstance call.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            Util.Companion.toastMsg(mContexts, "取消分享");
        }

        @Override
        public void onComplete(Object response) {
            Util.Companion.toastMsg(mContexts, "分享成功");
            // Deletion happens only on completion; cancel and error leave the file. WeChat and
            // Weibo shares never reach this listener.
            deleteImage();//分享成功后删除文件
        }

        @Override
        public void onError(UiError e) {
            Util.Companion.toastMsg(mContexts, "分享失败");
        }


    };


    /**
     * Looks for sharetemp.jpg in a folder named after the app under external storage. If the
     * folder or the file is missing, or the path is a directory, nothing happens.
     */
    public void deleteImage() {
        String fileName = "sharetemp.jpg";
        File appDir = new File(Environment.getExternalStorageDirectory(), CApplication.getInstance().getString(R.string.app_name));
        if (appDir.exists()) {
            File file = new File(appDir, fileName);
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }
}
