/*
 * Builds a titleless Dialog whose whole content is a vertical LinearLayout made in code: optional
 * title text, then either a custom view or message text, then a row of buttons. Builder collects
 * the parts through setters, and each create call puts them together in that fixed order in a new
 * CustomDialog. A button tap only calls the given listener with the dialog and the matching
 * BUTTON_ constant, so closing the dialog is up to that listener.
 */
package com.lanbezo.cinema.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 自定义对话框: a title, a message or a custom content view, and up to two buttons, built by
 * CustomDialog.Builder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // The no-title feature must be requested before any content is set. This holds because
        // create calls setContentView only after the constructor has run.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Shows the dialog; cancelable says whether back and outside touches may close it.
     */
    public void show(boolean cancelable) {
        setCancelable(cancelable);
        show();
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * A content view takes the place of the message.
         */
        public void setContentView(View contentView) {
            this.contentView = contentView;
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            // An empty title is skipped, but an empty non-null message still adds a TextView.
            if (title != null && title.length() > 0) {
                addText(layout, title);
            }
            // A View can have only one parent, so the same content view cannot be placed in two
            // dialogs made by create.
            if (contentView != null) {
                layout.addView(contentView);
            } else if (message != null) {
                addText(layout, message);
            }
            LinearLayout buttons = new LinearLayout(context);
            // Positive is added first, so it sits on the left. A button with null text is left
            // out, and when both are null the empty row is still added.
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            layout.addView(buttons);
            dialog.setContentView(layout);
            return dialog;
        }

        private void addText(LinearLayout layout, String text) {
            TextView textView = new TextView(context);
            textView.setText(text);
            layout.addView(textView);
        }

        private void addButton(final CustomDialog dialog, LinearLayout buttons, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null text leaves the button out, while a null listener still adds a button that
            // does nothing.
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            // Width 0 with weight 1 splits the row equally among the buttons present.
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
