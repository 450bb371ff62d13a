/*
 * Shows a photo-source menu (take a picture, pick from the gallery, save the photo) as a popup
 * over an Activity through one shared instance. showWindow closes any window still showing,
 * rebuilds the views in initView, and shows them only if the Activity is alive and a root view was
 * given. initView also queues a message that dims the Activity window 400 ms later, and the
 * dismiss listener cancels that message and restores full opacity. The camera and gallery choices
 * launch other activities for a result under the request codes below, and the save choice is
 * handed to the registered OnclickListener.
 */
package com.lanbezo.cinema.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.util.PermissionUtils;
import com.lanbezo.cinema.util.Util;

import java.io.IOException;

public class SelectorBgPopupWindow implements View.OnClickListener {
    private Activity context;
    private PopupWindow popupWindow;
    /**
     * Single shared object; its views and PopupWindow are rebuilt on every showWindow call, so
     * fields always refer to the latest showing.
     */
    private static SelectorBgPopupWindow instance;
    private View mContentView;
    private TextView selectbg_tv_title;
    private TextView selectbg_tv_photograph;
    private TextView selectbg_tv_fromalbum;
    private TextView selectbg_tv_savephoto;
    private OnclickListener listener;
    private boolean isheader = false;
    /**
     * Request codes passed to startActivityForResult; the host Activity's onActivityResult must
     * match on these values to tell the gallery and camera results apart.
     */
    private static final int SELECT_PIC_KITKAT = 513;
    private static final int SELECT_PIC = 514;
    private static final int OPEN_SYSTEM_CAMERA = 515;

    /**
     * Lazily creates the shared object on the first call; later calls return the same object.
     */
    public static SelectorBgPopupWindow getInstance() {
        if (instance == null) {
            instance = new SelectorBgPopupWindow();
        }
        return instance;
    }

    private SelectorBgPopupWindow() {

    }

    public static void showWindow(Activity context, View rootView, String title,boolean isheader) {
        instance = getInstance();
        // Closing the old window first runs its dismiss listener, which restores full opacity
        // before the new window queues its own dimming.
        if (null != instance.popupWindow && instance.popupWindow.isShowing()) {
            instance.popupWindow.dismiss();
        }
        // initView runs before the finishing check, so the fields are replaced even when nothing
        // ends up being shown.
        instance.initView(context, title,isheader);
        if (context == null || context.isFinishing()) {
            return;
        }
        if (rootView != null) {
            instance.show(rootView);
        }
    }

    private void show(View view) {
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Handles message 0, which initView queues with a 400 ms delay, by dimming the host Activity
     * window to 40% opacity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            backgroundAlpha(context, 0.4f);
        }
    };

    private void initView(final Activity context, String title, boolean isheader) {
        this.context = context;
        this.isheader = isheader;
        mContentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_selectorbg, null);
        LinearLayout ll = ((LinearLayout) mContentView.findViewById(R.id.ll));
        selectbg_tv_title = (TextView) mContentView.findViewById(R.id.selectbg_tv_title);
        selectbg_tv_photograph = (TextView) mContentView.findViewById(R.id.selectbg_tv_photograph);
        selectbg_tv_fromalbum = (TextView) mContentView.findViewById(R.id.selectbg_tv_fromalbum);
        selectbg_tv_savephoto=(TextView) mContentView.findViewById(R.id.selectbg_tv_savephoto);
        // Registering even a null listener makes the container clickable, so taps on the panel's
        // empty space are consumed instead of reaching the views behind.
        ll.setOnClickListener(null);
        selectbg_tv_photograph.setOnClickListener(this);
        selectbg_tv_fromalbum.setOnClickListener(this);
        selectbg_tv_savephoto.setOnClickListener(this);
        selectbg_tv_title.setText(title);
        popupWindow = new PopupWindow(mContentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // With outside touches and focus enabled plus a transparent background drawable, taps
        // outside the panel and the back key close the window.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.setAnimationStyle(R.style.Animationpopu);
        // Dropping any pending message before queuing a new one leaves at most one dimming step
        // pending.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 400);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // If the window closes within the 400 ms delay, the pending dim is cancelled here;
                // otherwise it would dim the Activity after opacity had already been restored.
                if (mHandler.hasMessages(0)) {
                    mHandler.removeMessages(0);
                }
                backgroundAlpha(context, 1.0f);
            }
        });

        ll.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back key down closes the window; returning false lets the event continue to
                // other handlers.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return false;
                }
                return false;
            }
        });
    }


    public void dismiss() {
        // Only dismisses while the window is showing and its Activity is not finishing.
        if (null != popupWindow && popupWindow.isShowing() && context != null && !context.isFinishing()) {
            popupWindow.dismiss();
        }
    }

    public void backgroundAlpha(Context context, float bgAlpha) {
        // The context must be an Activity, or the cast fails; the alpha applies to the Activity's
        // whole window.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectbg_tv_fromalbum:
                if (isheader){
                }
                // Permission request code 2; the gallery opens and the window closes only when the
                // helper returns true, otherwise the menu stays open.
                if (PermissionUtils.requestReadSDCardPermissions(2,context)) {
                selectImage();
                dismiss();
                }
                break;
            case R.id.selectbg_tv_photograph:
                //判断相机与SD权限
                if (isheader){
                }
                if (PermissionUtils.requestCameraAndSDPermissions(1,context)){
                // Intent 拍照
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera app writes the full image to this URI, so the host Activity must
                    // read the picture from the same location when the OPEN_SYSTEM_CAMERA result
                    // arrives.
                    Uri fileUri = Util.Companion.getOutputMediaFileUri();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(new String(fileUri.toString())));
                    intent.putExtra("return-data", true);
                    context.startActivityForResult(intent, OPEN_SYSTEM_CAMERA);
                    dismiss();
                }
                break;

            case R.id.selectbg_tv_savephoto:
                if(isheader){

                }
                // With no listener set, tapping save does nothing and the window stays open; with
                // one, the window closes before the save runs and an IOException is only printed.
                if (null != listener){
                    dismiss();
                    try {
                        listener.savePhoto();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    public interface OnclickListener{
        /**
         * 保存图片
         */
        public void savePhoto() throws IOException;
    }

    /**
     * 设置监听器
     * @param listener 点击监听器
     */
    public void setOnclickListener(OnclickListener listener){
        this.listener = listener;
    }

    /**
     * Asks the system for any image through ACTION_GET_CONTENT; the picked item comes back to the
     * Activity's onActivityResult under SELECT_PIC.
     */
    private void selectImage() {

        Intent intent = new Intent();

        intent.setType("image/*");

        intent.setAction(Intent.ACTION_GET_CONTENT);

        context.startActivityForResult(intent, SELECT_PIC);

    }
}
