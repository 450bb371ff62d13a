/*
 * Starts a background thread once per process. Every ten minutes it asks NoticeCenterUtil for the
 * message status, but only while the passport type is 2.
 */
package com.lanbezo.cinema.service;

import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.util.NoticeCenterUtil;

public class MessageBoxService extends IntentService {


    /**
     * 10 * 60 * 1000 = 600000 ms, the pause between polls.
     */
    private long waitTime = 10 * 60 * 1000;
    private static Thread messageThread = null;


    public MessageBoxService() {
        super("MessageBoxService");
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The static field stops later intents from starting another loop. If the loop ends on an
        // exception, the field stays set, so no new thread is started afterwards.
        if (messageThread == null) {
            // 第一次启动时开启轮询消息状态的线程
            messageThread = new Thread(() -> {
                try {
                    while (true) {
                        if (CApplication.getPassPortType() == 2) {
                            // The service itself is passed as the Context.
                            NoticeCenterUtil.getMessageStatus(this);
                        }
                        // The sleep comes after the check, so the first poll runs as soon as the
                        // thread starts. An interrupt during the sleep leaves the loop through the
                        // catch.
                        Thread.sleep(waitTime);
                    }
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            });
            messageThread.start();
        }
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }
}
