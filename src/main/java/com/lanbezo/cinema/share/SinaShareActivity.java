/*
 * Takes share data from its Intent, hands it to ShareUtil to post a web page to Weibo, and closes
 * at once without showing a layout of its own.
 */
package com.lanbezo.cinema.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanbezo.cinema.config.Config;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

/**
 * Shares a web page to Weibo: the title, description, image and link come in the shareTitle,
 * shareDesc, shareImage and shareUrl extras.
 */
public class SinaShareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWeiboShareAPI weiboShareAPI = WeiboShareSDK.createWeiboAPI(this, Config.INSTANCE.getSINA_APPKEY());
        // The app is registered on this API object before the object is handed to the share call
        // below.
        weiboShareAPI.registerApp();
        Intent intent = getIntent();
        // An extra the caller left out arrives here as null, since getStringExtra returns null for
        // a missing key.
        ShareUtil.getInstance(this).sinaSharePage(weiboShareAPI, intent.getStringExtra("shareTitle"),
                intent.getStringExtra("shareDesc"), intent.getStringExtra("shareImage"), intent.getStringExtra("shareUrl"));
        // finish() runs right after the hand-off, so this activity does not stay open.
        finish();
    }
}
