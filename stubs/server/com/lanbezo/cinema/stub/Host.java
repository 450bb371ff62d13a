/*
 * The host's part of each Robolectric run, before the app is created: a device with its external storage
 * mounted, a fresh process (the last test's requests finished and their answers dropped, Glide's view tag id
 * not yet set, no session cached in CApplication), and the app's addresses pointed at the backend stand-in on 127.0.0.1. Registered through
 * META-INF/services in stubs/data.
 */
package com.lanbezo.cinema.stub;

import android.os.AsyncTask;
import android.os.Environment;

import com.bumptech.glide.request.target.ViewTarget;
import com.lanbezo.cinema.CApplication;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ThreadPoolExecutor;

public class Host implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        BackendStub.shared();
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 1500 && (requests.getActiveCount() > 0 || !requests.getQueue().isEmpty()); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        ShadowPausedLooper.resetLoopers();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ReflectionHelpers.setStaticField(ViewTarget.class, "tagId", null);
        ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        ReflectionHelpers.setStaticField(CApplication.class, "TOKEN", "");
        ReflectionHelpers.setStaticField(CApplication.class, "PASSPORTTYPE", 1);
    }
}
