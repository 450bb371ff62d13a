/*
 * Points a VideoView at the trailer address, attaches a standard MediaController for play, pause
 * and seek, and starts playback. VideoView prepares the stream asynchronously and begins playing
 * once it is ready.
 */
package com.lanbezo.cinema.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.lanbezo.cinema.R;

/**
 * Plays a movie trailer full screen. The address comes in the "url" extra.
 */
public class MediaPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_player);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }
}
