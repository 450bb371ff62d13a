/*
 * Maps the finger's y to one of 26 equal rows, both in onDraw to place each letter and in
 * onTouchEvent to pick one, so the letter drawn and the letter reported agree. current remembers
 * the last reported letter, so moves within one row stay silent.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A-Z index bar of the city list. It draws the letters top to bottom and reports the letter
 * under the finger; outside the letters the letter is "".
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener onSelectListener;
    private String current = "";

    public interface OnSelectListener {
        void onSelect(String letter);

        void onMoveUp(String letter);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        // The text fills 70% of the row height or of the view width, whichever is smaller, so
        // letters fit a bar that is narrow or short.
        paint.setTextSize(Math.min(itemHeight * 0.7f, getWidth() * 0.7f));
        for (int i = 0; i < LETTERS.length; i++) {
            // Each baseline sits three quarters down its row, which leaves room for the letter to
            // rise above it.
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 0.75f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a height of 520 each row is 20px; y = 45 gives 45 / 520 * 26 = 2.25, which floors
        // to row 2, "C". A finger above or below the bar gives an index outside 0-25 and the
        // letter "".
        int index = (int) Math.floor(event.getY() / getHeight() * LETTERS.length);
        String letter = index >= 0 && index < LETTERS.length ? LETTERS[index] : "";
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A move reports only when the finger reaches another letter.
                if (event.getAction() == MotionEvent.ACTION_DOWN || !letter.equals(current)) {
                    current = letter;
                    if (onSelectListener != null) {
                        onSelectListener.onSelect(letter);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onMoveUp gets the letter under the finger at release, which may be "" when it
                // left the bar.
                current = "";
                if (onSelectListener != null) {
                    onSelectListener.onMoveUp(letter);
                }
                break;
        }
        // Returning true keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
