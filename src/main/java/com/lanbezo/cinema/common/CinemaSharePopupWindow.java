/*
 * Shows one full-screen share popup at a time from a static instance. showWindow closes any popup
 * still open, then builds a new content view and PopupWindow and stores the caller's IShareOption
 * on the instance. The same instance is the click listener for every button, so onClick uses
 * whichever shareOption and popupWindow the latest showWindow set.
 */
package com.lanbezo.cinema.common;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lanbezo.cinema.R;

/**
 * Singleton share sheet with one button per share way. A tap closes it and calls the matching
 * IShareOption method; a tap on the dimmed area around it only closes it.
 */
public class CinemaSharePopupWindow implements View.OnClickListener {
    private static CinemaSharePopupWindow instance;
    private PopupWindow popupWindow;
    private IShareOption shareOption;

    public interface IShareOption {
        void shareWechat();

        void shareFriend();

        void shareQQ();

        void shareQzone();

        void shareSina();

        void copyLink();
    }

    private CinemaSharePopupWindow() {
    }

    public static void showWindow(Activity context, View rootView, IShareOption shareOption) {
        if (instance == null) {
            instance = new CinemaSharePopupWindow();
        }
        // The old popup is dismissed before the context checks, so a call for a finishing activity
        // still closes it.
        if (instance.popupWindow != null && instance.popupWindow.isShowing()) {
            instance.popupWindow.dismiss();
        }
        if (context == null || context.isFinishing() || rootView == null) {
            return;
        }
        instance.shareOption = shareOption;
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        // ll_share is registered as well but has no case in onClick, so a tap on it only dismisses
        // the popup.
        int[] ids = {R.id.ll_share, R.id.bt_share_wechat, R.id.bt_share_friend, R.id.bt_share_qq,
                R.id.bt_share_qzone, R.id.bt_share_sina, R.id.bt_share_copy};
        for (int id : ids) {
            contentView.findViewById(id).setOnClickListener(instance);
        }
        // MATCH_PARENT in both directions makes the popup cover the screen; passing true makes it
        // focusable, so it takes key events such as back.
        instance.popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        instance.popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        instance.popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Dismiss runs before the switch, so the popup also closes for ids that have no case.
        // shareOption is the one the latest showWindow stored.
        popupWindow.dismiss();
        switch (v.getId()) {
            case R.id.bt_share_wechat:
                shareOption.shareWechat();
                break;
            case R.id.bt_share_friend:
                shareOption.shareFriend();
                break;
            case R.id.bt_share_qq:
                shareOption.shareQQ();
                break;
            case R.id.bt_share_qzone:
                shareOption.shareQzone();
                break;
            case R.id.bt_share_sina:
                shareOption.shareSina();
                break;
            case R.id.bt_share_copy:
                shareOption.copyLink();
                break;
        }
    }
}
