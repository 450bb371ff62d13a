/*
 * Abstract base that holds a gallery's non-layout state: the adapter, the selected and
 * last-reported positions, and two listeners. Subclasses set mSelectedPosition and call
 * selectionChanged, which posts a single deferred report. performItemClick reports taps directly.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Base of the gallery, after android.widget.AdapterView: it holds the adapter, the selected
 * position and the item listeners. Child i shows adapter item i.
 */
public abstract class MkGalleryAdapterView<T extends Adapter> extends ViewGroup {

    public interface OnItemSelectedListener {
        void onItemSelected(MkGalleryAdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(MkGalleryAdapterView<?> parent);
    }

    public interface OnItemClickListener {
        void onItemClick(MkGalleryAdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Set by subclasses in setAdapter; the item ids given to the listeners come from it.
     */
    protected T mAdapter;
    /** -1 while nothing is selected. */
    protected int mSelectedPosition = -1;
    /** The position last told to the selection listener; -1 again after a new adapter. */
    protected int mReportedPosition = -1;
    private OnItemSelectedListener onItemSelectedListener;
    private OnItemClickListener onItemClickListener;

    /**
     * Like AdapterView, the selection is reported after the current work is done, once, and only
     * when it differs from the one reported before.
     */
    private final Runnable fireSelection = new Runnable() {
        @Override
        public void run() {
            // Equal positions mean the listener already knows, so repeating the same selection
            // reports nothing.
            if (mSelectedPosition == mReportedPosition) {
                return;
            }
            // Recorded even with no listener, so a listener set later is not told of a selection
            // made earlier.
            mReportedPosition = mSelectedPosition;
            if (onItemSelectedListener == null) {
                return;
            }
            if (mSelectedPosition >= 0) {
                // getChildAt(mSelectedPosition) relies on child i showing item i.
                onItemSelectedListener.onItemSelected(MkGalleryAdapterView.this, getChildAt(mSelectedPosition),
                        mSelectedPosition, mAdapter.getItemId(mSelectedPosition));
            } else {
                onItemSelectedListener.onNothingSelected(MkGalleryAdapterView.this);
            }
        }
    };

    public MkGalleryAdapterView(Context context) {
        super(context);
    }

    public MkGalleryAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setAdapter(T adapter);

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected void selectionChanged() {
        // Removing before posting leaves at most one report queued: setSelection(2) then
        // setSelection(4) before the queue runs gives a single report, for 4.
        removeCallbacks(fireSelection);
        post(fireSelection);
    }

    protected void performItemClick(View view, int position) {
        // Unlike selection, clicks are reported at once and every time, even for the same position
        // twice.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(this, view, position, mAdapter.getItemId(position));
        }
    }
}
