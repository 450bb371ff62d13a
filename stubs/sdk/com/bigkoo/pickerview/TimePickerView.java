// Stand-in for Android-PickerView's TimePickerView (a locally modified fork, not served by any registry): a platform DatePickerDialog.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;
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

    private final Context context;
    private final Calendar time = Calendar.getInstance();
    private boolean cancelable = true;
    private OnTimeSelectListener timeSelectListener;
    private OnIsShowListener isShowListener;
    private DatePickerDialog dialog;

    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    /**
     * Ignored here, since the platform date dialog has no cyclic wheels.
     */
    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        timeSelectListener = listener;
    }

    public void setOnIsShowListener(OnIsShowListener listener) {
        isShowListener = listener;
    }

    public void setTime(Date date) {
        if (date != null) time.setTime(date);
    }

    public void show() {
        dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            time.set(year, month, day);
            if (timeSelectListener != null) timeSelectListener.onTimeSelect(time.getTime());
        }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(d -> {
            if (isShowListener != null) isShowListener.onSelect(false);
        });
        dialog.show();
        if (isShowListener != null) isShowListener.onSelect(true);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissImmediately() {
        if (dialog != null) dialog.dismiss();
    }
}
