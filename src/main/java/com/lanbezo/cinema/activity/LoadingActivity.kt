/*
 * Shows a full-screen intro video, then opens MainActivity and finishes, either when the clip
 * completes or when the skip button is tapped. While the video plays, initData sends the token
 * keep-alive request and the system config request, and it sets the first-launch flag. The
 * responses go to TokenRefreshCallback and SystemConfigCallback, which store their results in
 * CApplication state.
 */
package com.lanbezo.cinema.activity

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.lanbezo.cinema.CApplication
import com.lanbezo.cinema.R
import com.lanbezo.cinema.SM
import com.lanbezo.cinema.config.Urls
import com.lanbezo.cinema.http.NR
import com.lanbezo.cinema.stack.BaseActivity
import com.lanbezo.cinema.util.Util
import android.widget.VideoView

class LoadingActivity : BaseActivity(), MediaPlayer.OnCompletionListener {
    private val player by lazy { getView<VideoView>(R.id.player) }
    private val btn_loading_movie_ignore by lazy { getView<View>(R.id.btn_loading_movie_ignore) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The navigation-hiding immersive flags go into the window's layout params before
        // super.onCreate runs.
        run { val decorView = window
            val uiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
            val params = decorView.attributes
            params.systemUiVisibility = uiOptions
            decorView.attributes = params }
        super.onCreate(savedInstanceState)
    }

    override fun getContentView(): Int {
        return R.layout.layout_activity_loading
    }

    override fun initView() {
        // The clip is loaded from this package's own resources through an android.resource URI.
        player.setVideoURI(Uri.parse("android.resource://" + packageName + "/2131492867"))

        // Playback starts only if the audio focus request returns true. Otherwise the video never
        // plays and onCompletion never fires, so the skip button is the only way forward.
        if (Util.requestAudioFouce(this)) player.start()
        player.setOnCompletionListener(this)
        // Skipping does the same as onCompletion: stop playback, open MainActivity, and finish
        // this screen so Back does not return to it.
        btn_loading_movie_ignore.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (player!=null) {
                    player.stopPlayback()
                }
                val intent = Intent(this@LoadingActivity, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        })

    }

    /**
     * Both requests are fire-and-forget, and nothing here waits for their responses before
     * navigating away.
     */
    override fun initData() {
        refreshToken()
        getSystemConfig()
        SM.setFirstLaunchApp(true)

    }

    override fun resume() {
    }

    override fun pause() {
    }

    fun refreshToken() {
        TokenRefreshCallback(LoginResultType())
                .url(Urls.URL_ACCOUNTKEEPALIVE)
                .method(NR.Method.POST)
                .doWork()
    }


    //    获取系统配置信息
    private fun getSystemConfig() {
        val params = HashMap<String, String>()
        // The client id is sent only when it is non-empty. Otherwise the request goes out with an
        // empty params map.
        if (!Util.isEmpty(CApplication.getGetClientid())) {
            params.put("getuiClientId" ,""+CApplication.getGetClientid())
        }
        SystemConfigCallback(SystemConfigType())
                .url(Urls.URL_SYSTEMCONFIG)
                .params(params)
                .method(NR.Method.POST)
                .doWork()
    }

    override fun onCompletion(mp: MediaPlayer) {
        if (player!=null) {
            player.stopPlayback()
        }
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }



}
