/*
 * A FrameLayout that guesses whether the soft keyboard is shown from changes in its own height.
 * Each size change posts a check to a Handler, which calls the registered KeyBordStateListener
 * with KEYBORAD_SHOW or KEYBORAD_HIDE.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.lanbezo.cinema.Logger;

/**
 * 布局发生变化的监听事件
 * 1.注册软键盘显示隐藏状态的监听事件
 *
 * */
public class FrameLayoutView extends FrameLayout {
    private static final int SOFTKEYPAD_MIN_HEIGHT = 50;
    public static final int KEYBORAD_SHOW=1;
    public static final int KEYBORAD_HIDE=0;
    /**
     * Created with the no-argument constructor, it runs posted checks on the Looper of the thread
     * that builds the view.
     */
    private Handler uiHandler = new Handler();
    private KeyBordStateListener keyBordStateListener;
    public FrameLayoutView(Context context) {
        super(context);

    }

    public FrameLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, final int oldh) {
        Logger.Companion.e("kb","onsetchange");
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a height drop of more than 50px counts as shown: 1800 to 1100 is a 700 drop
                // and reports 1, while growth, a drop of exactly 50, or the first layout, where
                // oldh is 0, reports 0.
                if (oldh-h > SOFTKEYPAD_MIN_HEIGHT) {
                    if(keyBordStateListener!=null){
                        keyBordStateListener.stateChange(1);
                    }
                } else {
                    if(keyBordStateListener!=null){
                        keyBordStateListener.stateChange(0);
                    }
                }
            }
        });
        super.onSizeChanged(w, h, oldw, oldh);
    }

    //布局发生变化时回调，如果高度减少超过50的话，可以认为键盘弹出
    public void setKeyBordStateListener(KeyBordStateListener keyBordStateListener) {
        this.keyBordStateListener = keyBordStateListener;
    }

    public interface KeyBordStateListener{
        void stateChange(int state);//0 代表键盘隐藏，1代表键盘显示
    }
}
