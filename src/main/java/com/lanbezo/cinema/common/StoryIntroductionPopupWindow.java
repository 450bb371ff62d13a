/*
 * Shows a film's title, plot text and landscape logo in a popup over an Activity, using one shared
 * instance. showWindow is an instance method but always works on the shared instance: it closes
 * any visible window, fills new views from the given bean, and shows them only if the Activity is
 * alive and a root view was given. A handler message dims the Activity window 400 ms after the
 * views are built, and the dismiss listener cancels it and restores full opacity. The window is
 * not made focusable or outside-touchable here, so this class closes it only through the close
 * view's tap or a call to dismiss().
 */
package com.lanbezo.cinema.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.HotFilmBean;
import com.lanbezo.cinema.util.ImageUtil;

public class StoryIntroductionPopupWindow implements View.OnClickListener {
    private Activity context;
    private PopupWindow popupWindow;
    private static StoryIntroductionPopupWindow instance;
    private View mContentView;
    /**
     * Keeps the bean last passed to showWindow; initView reads the title from it.
     */
    private HotFilmBean hotFilmBean;
    private TextView tv_movie_name;
    private TextView tv_person_want;
    private TextView tv_juqing;
    private ImageView sim_juqinght;
    private View vi_guanbi;
    private LinearLayout ll_juqing;
    private LinearLayout ll_pop;

    public static StoryIntroductionPopupWindow getInstance() {
        if (instance == null) {
            instance = new StoryIntroductionPopupWindow();
        }
        return instance;
    }

    private StoryIntroductionPopupWindow() {

    }


    /**
     * The bean must be non-null, because initView reads its fields without a check.
     */
    public void showWindow(final Activity context, View rootView, HotFilmBean filmInfoResultBean) {
        instance = getInstance();
        if (null != instance.popupWindow && instance.popupWindow.isShowing()) {
            instance.popupWindow.dismiss();
        }
        instance.initView(context, filmInfoResultBean);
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
     * Handles message 0, queued 400 ms after initView, by dimming the host Activity to 40%
     * opacity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            backgroundAlpha(context, 0.4f);
        }
    };

    private void initView(final Activity context, HotFilmBean filmInfoResultBean) {
        this.context = context;
        hotFilmBean=filmInfoResultBean;
        mContentView = LayoutInflater.from(context).inflate(R.layout.pop_story_introduction, null);
        tv_movie_name = (TextView) mContentView.findViewById(R.id.tv_movie_name);
        tv_person_want = (TextView) mContentView.findViewById(R.id.tv_person_want);
        tv_juqing = (TextView) mContentView.findViewById(R.id.tv_juqing);
        sim_juqinght = (ImageView) mContentView.findViewById(R.id.sim_juqinght);
        vi_guanbi = mContentView.findViewById(R.id.vi_guanbi);
        ll_juqing = (LinearLayout) mContentView.findViewById(R.id.ll_juqing);
        ll_pop = (LinearLayout) mContentView.findViewById(R.id.ll_pop);
        // After each layout pass the plot panel's height is set to 1.43 times its width; for
        // example, width 700 px gives (int) 1001.0 = 1001 px.
        ll_juqing.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int height=(int)(1.43 * ll_juqing.getWidth());

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_juqing.getLayoutParams();

                layoutParams.height=height;

                ll_juqing.setLayoutParams(layoutParams);
            }
        });
        tv_juqing.setText(filmInfoResultBean.getPlot());
        tv_movie_name.setText(hotFilmBean.getMovieTitle());
        ImageUtil.displayImage(filmInfoResultBean.getLogoLandscapeUrl(), sim_juqinght, R.drawable.juqingmrt);
        // Uses full width and content height; unlike the other popups, no background drawable,
        // focus or outside-touch setting is applied.
        popupWindow = new PopupWindow(mContentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.Animationpopu);
        // Clearing before queuing leaves at most one pending dim message.
        mHandler.removeMessages(0);
        mHandler.sendEmptyMessageDelayed(0, 400);
        // A null listener still makes the panel clickable, so taps on it are consumed rather than
        // passed through.
        ll_juqing.setOnClickListener(null);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Cancels a dim that has not fired yet, so closing within 400 ms leaves the
                // Activity at full opacity.
                if (mHandler.hasMessages(0)) {
                    mHandler.removeMessages(0);
                }
                backgroundAlpha(context, 1.0f);
            }
        });
        vi_guanbi.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.vi_guanbi:
                dismiss();
                break;
        }
    }

    public void dismiss() {
        // Only dismisses while the window is showing and its Activity is not finishing.
        if (null != popupWindow && popupWindow.isShowing() && context != null && !context.isFinishing()) {
            popupWindow.dismiss();
        }
    }

    public void backgroundAlpha(Context context, float bgAlpha) {
        // The context must be an Activity for this cast to succeed.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) context).getWindow().setAttributes(lp);
    }

}
