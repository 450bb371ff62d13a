/*
 * Caps an EditText at a maximum character count and reports whether it holds any text. The caller
 * builds it around the field and registers it as that field's TextWatcher. onTextChanged trims
 * text that is too long and shows a rate-limited toast. afterTextChanged passes the empty or
 * non-empty state to the optional listener. Between calls, the only state kept is the time of the
 * last toast.
 */
package com.lanbezo.cinema.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.lanbezo.cinema.util.Util;

/**
 * 实现TextWatcher
 * <p>
 * 用于控制输入框内容长度,超过剪切的嵌套方法
 */

public class BaseTextWatcher implements TextWatcher {
    /**
     * -1 means no toast has been shown yet; otherwise it holds the System.currentTimeMillis value
     * of the last toast.
     */
    private long lastToastTime = -1;

    private int maxLength = 0;
    private EditText editText = null;
    private HasContentListener listener;
    private String msg = "";

    /**
     * @param editText  输入框的控件，必须提供
     * @param maxLength 输入框允许输入的最大字符数，必须提供
     * @param icon      未使用
     * @param msg       输入超出最大字符数时，弹出的Toast提示
     * @param listener  用于检测输入时候是否有内容的监听器，非必须
     */
    public BaseTextWatcher(EditText editText, int maxLength, int icon, String msg, HasContentListener listener) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.msg = msg;
        this.listener = listener;
        // Without a main looper, the code only prints a stack trace: the exception is caught at
        // once and construction still completes.
        if (editText.getContext().getMainLooper() == null) {
            try {
                throw new Exception("请在主线程中使用此方法");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public BaseTextWatcher(EditText editText, int maxLength, String msg, HasContentListener listener) {
        this(editText, maxLength, 0, msg, listener);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A worked example: with maxLength 10, typing into a full field makes the text 11
        // characters long, so 11 > 10 and the last character is dropped.
        if (s.length() > maxLength) {
            // setText calls this watcher again, so a paste that goes three characters over the
            // limit is trimmed one character per nested call until the length is at most
            // maxLength; the cut is always taken from the end of the text.
            editText.setText(s.subSequence(0, s.length() - 1));
            // Places the cursor after the last character of the trimmed text.
            editText.setSelection(editText.getText().toString().length());
            editText.requestFocus();

            // 提示最多每秒弹出一次
            if (lastToastTime == -1 || System.currentTimeMillis() - lastToastTime > 1000) {
                Util.Companion.toastMsg(editText.getContext(), msg + "");
                lastToastTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including the ones caused by the trim in onTextChanged, so the
        // listener can be called more than once for a single input.
        if (listener != null) {
            if (s.length() > 0) {
                listener.hasContent(true);
            } else {
                listener.hasContent(false);
            }
        }
    }

    /**
     * 检测输入的字符串是否为空
     */
    public interface HasContentListener {
        void hasContent(boolean hasContent);
    }
}
