/*
 * Shows a short toast for the activity, first cancelling any toast held in the shared Util.mToast,
 * so only the newest stays visible.
 */
package com.lanbezo.cinema.util

import android.app.Activity
import android.widget.Toast

internal class ToastMessageRunnable(private val activity: Activity, private val message: String) : Runnable {


    override fun run() {
        if (Util.mToast != null) {
            Util.mToast!!.cancel()
            Util.mToast = null
        }
        Util.mToast = Toast.makeText(activity, message, Toast.LENGTH_SHORT)
        Util.mToast!!.show()
    }
}
