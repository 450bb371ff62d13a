/*
 * Serializable wrapper around an Intent for page navigation. The request code, result code, result
 * flag and enter and exit animation ids are written into the Intent's extras, so they travel with
 * it. The getters read them back, so a StackIntent built around a received Intent recovers the
 * values the sender set. getInstance creates instances for a class in the app's package.
 */
package com.lanbezo.cinema.stack;

import android.content.Intent;

import com.lanbezo.cinema.R;

import java.io.Serializable;

/**
 * activity之间导航的自定义意图，此意图主要是包含了页面跳转时所携带的参数（可以自扩展）
 */
public class StackIntent implements Serializable {

    /**
     * Sentinel meaning no code was set on this instance; when a getter sees it, the getter looks
     * the code up in the extras.
     */
    private static int DEFAULT_CODE = -99999;
    public static String ACTIVITY_IN_ANIMATION = "activity_in_animation";
    public static String ACTIVITY_EXIT_ANIMATION = "activity_exit_animation";
    public static String ACTIVITY_REQUEST_CODE = "activity_request_code";
    public static String ACTIVITY_RESULT_CODE = "activity_result_code";
    public static String ACTIVITY_RESULT = "activity_result";

    /**
     * Fallback animations used when the Intent carries no animation extras.
     */
    private int mActivityInAnimation = R.anim.in_from_right;
    private int mActivityExitAnimation = R.anim.out_to_left;
    private int mRequestCode = DEFAULT_CODE;
    private int mResultCode = DEFAULT_CODE;
    protected Intent mIntent;

    public StackIntent(Intent intent) {
        this.mIntent = intent;
    }

    public StackIntent(Intent intent, int requestCode) {
        this.mIntent = intent;
        setRequestCode(requestCode);
    }

    public static StackIntent getInstance(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClassName("com.lanbezo.cinema", clazz.getName());
        return new StackIntent(intent);
    }

    public static StackIntent getInstance(Class<?> clazz, int requestCode) {
        Intent intent = new Intent();
        intent.setClassName("com.lanbezo.cinema", clazz.getName());
        return new StackIntent(intent, requestCode);
    }

    public static StackIntent getInstance(Intent intent) {
        return new StackIntent(intent);
    }

    public boolean isActivityResult() {
        return mIntent.getBooleanExtra(ACTIVITY_RESULT, false);
    }

    public void markActivityResult() {
        mIntent.putExtra(ACTIVITY_RESULT, true);
    }

    public void setRequestCode(int requestCode) {
        this.mRequestCode = requestCode;
        mIntent.putExtra(ACTIVITY_REQUEST_CODE, mRequestCode);
    }

    public void setResultCode(int resultCode) {
        this.mResultCode = resultCode;
        mIntent.putExtra(ACTIVITY_RESULT_CODE, mResultCode);
    }

    public int getRequestCode() {
        // Only the sentinel triggers the lookup, and the result is cached. A wrapper around an
        // intent with request code 7 returns 7, while one with no extra keeps returning -99999.
        if (mRequestCode == DEFAULT_CODE) {
            mRequestCode = mIntent.getIntExtra(ACTIVITY_REQUEST_CODE, DEFAULT_CODE);
        }
        return mRequestCode;
    }

    public int getResultCode() {
        if (mResultCode == DEFAULT_CODE) {
            mResultCode = mIntent.getIntExtra(ACTIVITY_RESULT_CODE, DEFAULT_CODE);
        }
        return mResultCode;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public void setInAnimation(int inAnimation) {
        // Ids of zero or below are ignored, leaving any earlier value or the default in effect.
        if (inAnimation > 0) {
            mIntent.putExtra(ACTIVITY_IN_ANIMATION, inAnimation);
        }
    }

    public void setOutAnimation(int exitAnimation) {
        if (exitAnimation > 0) {
            mIntent.putExtra(ACTIVITY_EXIT_ANIMATION, exitAnimation);
        }
    }

    public int getInAnimation() {
        // Read from the extras on every call, with the field value as the fallback.
        return mIntent.getIntExtra(ACTIVITY_IN_ANIMATION, mActivityInAnimation);
    }

    public int getOutAnimation() {
        return mIntent.getIntExtra(ACTIVITY_EXIT_ANIMATION, mActivityExitAnimation);
    }

}
