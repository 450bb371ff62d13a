/*
 * Application base built on MultiDexApplication, with an empty setRootActivity hook and a
 * double-press exit helper.
 */
package com.lanbezo.cinema.stack;

import android.support.multidex.MultiDexApplication;

import com.lanbezo.cinema.util.Util;

public class BaseApplication extends MultiDexApplication {

    private long exitTime = 0;

    public static void setRootActivity(Class<?> activityCls) {
    }

    /**
     * 退出程序(在用户的回退栈为空的情况下，你可以调用此方法退出程序)
     *
     * @param activity
     */
    private void exit(StackActivity activity) {
        // exitTime starts at 0, so the first press always shows the toast. A second press within
        // 2000 ms, for example 1500 ms later, finishes the activity and ends the process.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Util.Companion.toastMsgTime(getApplicationContext(), "再按一次退出程序", 0);
            exitTime = System.currentTimeMillis();
        } else {
            activity.finish();
            // 几秒之内再次点击退出按钮，关闭该应用程序
            System.exit(0);
        }
    }
}
