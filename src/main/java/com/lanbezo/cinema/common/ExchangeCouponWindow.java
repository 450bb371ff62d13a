/*
 * Shows a single shared popup where the user types an exchange code, and reports the confirm or
 * cancel tap to an OptListener. The input is reformatted into space-separated groups of four.
 * showWindow closes any popup still showing and cancels a pending delayed close. It then rebuilds
 * the views and PopupWindow through initView and shows them with a grow-and-fade animation on the
 * content panel. Typing runs through a TextWatcher whose two callbacks share lastString and
 * deleteSelect to place the cursor after reformatting. onClick only notifies the listener; closing
 * happens through dismiss, which plays the reverse animation and closes the window through
 * dismissHandler 400 ms later.
 */
package com.lanbezo.cinema.common;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanbezo.cinema.R;

public class ExchangeCouponWindow implements View.OnClickListener {

    /**
     * Read by isShowing. It is set true by show and false by initView, showWindow and dismiss, so
     * it turns false when the exit animation starts, not when the window is actually gone.
     */
    public static boolean isShow = false;
    private static ExchangeCouponWindow instance;
    private boolean isCanCancel = false;
    private Activity context;
    private LinearLayout content;
    private View mContentView;
    private PopupWindow popupWindow;
    private EditText exchange_code;
    private TextView title, confirm, cancel;
    private OptListener mOptListener;
    private InputMethodManager imm;
    /**
     * Formatted text from the latest afterTextChanged; onTextChanged compares lengths against it
     * to tell growth from deletion.
     */
    private String lastString;
    /**
     * Cursor position chosen in onTextChanged and applied, clamped to the text length, in
     * afterTextChanged.
     */
    private int deleteSelect;


    private ExchangeCouponWindow() {
    }

    /**
     * Lazy and unsynchronized, so call it from the UI thread. dismissHandler is created with the
     * instance and binds to the calling thread's Looper.
     */
    public static ExchangeCouponWindow getInstance() {
        if (instance == null) {
            instance = new ExchangeCouponWindow();
        }
        return instance;
    }

    /**
     * A popup left over from an earlier call is closed at once, without the exit animation. The
     * listener is attached and the popup shown only when the Activity is not finishing and both
     * rootView and content are non-null; otherwise the views are still rebuilt but nothing
     * appears.
     */
    public static void showWindow(final Activity context, View rootView, OptListener optListener, String content, String confirms_right, String cancel_left, boolean isTwoBtn) {
        instance = getInstance();
        if (instance.popupWindow != null && instance.popupWindow.isShowing()) {
            ExchangeCouponWindow.isShow = false;
            instance.popupWindow.dismiss();
        }
        // A close queued by an earlier dismiss acts on the popupWindow field, which initView is
        // about to replace, so it is cancelled here to keep it from closing the new popup.
        instance.dismissHandler.removeMessages(0);
        instance.initView(context, content, confirms_right, cancel_left, isTwoBtn);
        if (context != null && !context.isFinishing()) {
            if (rootView != null && content != null) {
                instance.setOptListener(optListener);
                instance.show(rootView);
            }
        }

    }

    private void show(View view) {
        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL, 0, 0);
        // The animation runs on the inner content panel, not on the popup window itself.
        addAnimation(true);
        isShow = true;
    }

    private void initView(Activity context, String message, String confirms_right, String cancel_left, boolean isTwoBtn) {
        if (context != null) {
            this.context = context;
            isShow = false;
            // Every call inflates a new layout and builds a new PopupWindow, so listeners and text
            // from a previous show stay with the old views.
            mContentView = LayoutInflater.from(context).inflate(R.layout.pop_exchange_coupon, null);
            content = (LinearLayout) mContentView.findViewById(R.id.content);
            confirm = (TextView) mContentView.findViewById(R.id.submit);
            cancel = (TextView) mContentView.findViewById(R.id.cancel);
            exchange_code = (EditText) mContentView.findViewById(R.id.exchange_code);
            exchange_code.requestFocus();
            exchange_code.setFocusable(true);
            popupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Built as WRAP_CONTENT and then set to MATCH_PARENT height, so the popup fills the
            // window height.
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            confirm.setOnClickListener(this);
            cancel.setOnClickListener(this);
            confirm.setText("" + confirms_right);
            cancel.setText("" + cancel_left);
            popupWindow.setOutsideTouchable(false);
            // Focusable with INPUT_METHOD_NEEDED lets the EditText take soft keyboard input, and
            // ADJUST_RESIZE resizes the popup's window when the keyboard appears.
            popupWindow.setFocusable(true);
            popupWindow.setInputMethodMode(android.widget.PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(1000, InputMethodManager.HIDE_NOT_ALWAYS);

            // Brings back the cursor that the confirm branch of onClick hides.
            exchange_code.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    exchange_code.setCursorVisible(true);
                }
            });
            exchange_code.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                    // remember where the cursor should go after reformatting
                    if (start != 0 || count <= 0) {
                        String editTextContent = exchange_code.getText().toString();
                        // When either text is empty, deleteSelect keeps whatever value it had
                        // before.
                        if (!TextUtils.isEmpty(editTextContent) && !TextUtils.isEmpty(lastString)) {
                            editTextContent = addSpeaceByCredit(editTextContent);
                            if (editTextContent.length() <= lastString.length()) {
                                deleteSelect = start;
                            } else {
                                deleteSelect = editTextContent.length();
                            }
                        }

                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes the formatted text back only when it differs. setText fires this
                    // watcher again, but the second pass finds the text already formatted and
                    // stops there.
                    String etContent = exchange_code.getText().toString();
                    String newContent = addSpeaceByCredit(etContent);
                    lastString = newContent;
                    if (!etContent.equals(newContent)) {
                        exchange_code.setText(newContent);
                        // deleteSelect can be left over from an earlier edit, so it is clamped to
                        // the new length.
                        exchange_code.setSelection(deleteSelect > newContent.length() ? newContent.length() : deleteSelect);
                    }
                }
            });
        }

    }

    // Strips spaces, keeps at most 12 characters and inserts a space after every 4
    public static String addSpeaceByCredit(String content) {
        // Null, empty or all-space input yields an empty string. Example: ABCDEFGHIJKLMN is cut to
        // ABCDEFGHIJKL and built as ABCD EFGH IJKL. The i != length test keeps a space off the
        // end, so ABCDEFGH becomes ABCD EFGH with nothing after the final H. Output is at most 14
        // characters.
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        content = content.replaceAll(" ", "");
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        if (content.length() > 12) {
            content = content.substring(0, 12);
        }
        StringBuilder newString = new StringBuilder();
        for (int i = 1; i <= content.length(); i++) {
            if (i % 4 == 0 && i != content.length()) {
                newString.append(content.charAt(i - 1) + " ");
            } else {
                newString.append(content.charAt(i - 1));
            }
        }
        return newString.toString();
    }

    public static boolean isShowing() {
        return isShow;
    }

    /**
     * Does nothing before the first initView, while exchange_code is still null.
     */
    public void requestFocus() {
        if (exchange_code != null) {
            exchange_code.requestFocus();
        }
    }

    @Override
    public void onClick(View v) {
        // Neither branch closes the popup. The listener gets this instance, so it can read
        // getExchangeCode and call dismiss. Without a listener both buttons do nothing.
        switch (v.getId()) {
            case R.id.cancel:
                if (mOptListener != null) {
                    mOptListener.opt(this, false);
                }
                break;
            case R.id.submit:
                // Cursor and keyboard are hidden before the listener runs.
                if (mOptListener != null) {
                    //屏蔽光标
                    exchange_code.setCursorVisible(false);
                    //设置隐藏软键盘
                    imm.hideSoftInputFromWindow(exchange_code.getWindowToken(), 0);
                    mOptListener.opt(this, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * No effect unless the popup is showing. A second call during the 400 ms restarts the
     * animation and replaces the queued message, so only one close is pending.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            addAnimation(false);
            isShow = false;
            dismissHandler.removeMessages(0);
            dismissHandler.sendEmptyMessageDelayed(0, 400);
        }
    }

    /**
     * Message 0 closes the popup unless it is already gone or the Activity is finishing.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (popupWindow != null && popupWindow.isShowing() && context != null && !context.isFinishing()) {
                popupWindow.dismiss();
            }
        }
    };

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException.
     */
    public void backgroundAlpha(Context context, float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        ((Activity) context).getWindow().setAttributes(lp);
    }

    /**
     * Returns the code without the display spaces, e.g. ABCD EFGH IJKL gives ABCDEFGHIJKL. It
     * needs initView to have run, since exchange_code starts null.
     */
    public String getExchangeCode() {
        return exchange_code.getText().toString().replaceAll(" ", "");

    }


    public void setOptListener(OptListener optListener) {
        this.mOptListener = optListener;
    }

    /**
     * Receives the tapped instance, with true for confirm and false for cancel.
     */
    public interface OptListener {
        void opt(ExchangeCouponWindow build, boolean isSure);
    }

    /**
     * Both directions scale about the panel's centre and fade over 400 ms. The hide branch does
     * not close the window; dismissHandler does that after its matching 400 ms delay.
     */
    public void addAnimation(boolean show) {
        if (show) {
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    0, 1, 0, 1,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            animationSet.addAnimation(scaleAnimation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
            alphaAnimation.setDuration(400);
            animationSet.addAnimation(alphaAnimation);

            content.startAnimation(animationSet);
        } else {
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(400);
            animationSet.addAnimation(scaleAnimation);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(400);
            animationSet.addAnimation(alphaAnimation);
            content.startAnimation(animationSet);
        }
    }
}
