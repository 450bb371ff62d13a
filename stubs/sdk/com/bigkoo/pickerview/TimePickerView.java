// Stand-in for Android-PickerView's TimePickerView (a locally modified fork, not served by any registry): the app never shows it, so it only holds its state.
package com.bigkoo.pickerview;

import android.content.Context;

import java.util.Date;

public class TimePickerView {
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public interface OnIsShowListener {
        void onSelect(boolean show);
    }

    private boolean showing;

    public TimePickerView(Context context, Type type) {
    }

    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
    }

    public void setOnIsShowListener(OnIsShowListener listener) {
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismissImmediately() {
        showing = false;
    }
}
