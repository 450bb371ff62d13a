/*
 * Keeps a list of items and turns each one into a row through BaseAdapterHelper, with the subclass
 * supplying the layout and the onUpdate binding. A subclass can return different ids from
 * getLayoutResId to mix row kinds. Click handling is attached once per holder and reads the
 * position at click time. Every list change ends in notifyDataSetChanged, so all visible rows
 * rebind without item animations. handler is the shared event bus, ready for subclasses to use.
 */
package com.lanbezo.cinema;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.example.movikreventbus.EventHandlerOperate;
import com.lanbezo.cinema.interfaces.IAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器
 * The view type is the layout id that getLayoutResId returns, and onCreateViewHolder inflates it.
 * Subclasses bind each row in onUpdate; rows past the data (headers, footers) get a null item.
 */
public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<BaseAdapterHelper> implements IAdapter<T> {

    protected Context mContext;
    protected List<T> mData;
    protected EventHandlerOperate handler; // hander全局通信
    private int mLayoutResId;
    /**
     * Inside an XRecyclerView the layout position counts its headers, so headerCount is taken off
     * before the position reaches the click listeners.
     */
    private boolean isXRecyclerView = false;
    private int headerCount = 0;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListenerWithData<T> mOnItemClickListenerWithData;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, View view, int position);
    }

    public interface OnItemClickListenerWithData<T> {
        void onItemClick(RecyclerView.ViewHolder holder, View view, T item, int position);
    }

    public CommonRecyclerAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    /**
     * The given list is kept, not copied; null starts an empty list.
     */
    public CommonRecyclerAdapter(Context context, int layoutResId, List<T> data) {
        mContext = context;
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
        handler = EventHandlerOperate.getBaseHandlerOperate();
    }

    @Override
    public int getLayoutResId(T item, int position) {
        return mLayoutResId;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows with the same layout id share one recycle pool, and getItem returns null past
        // the data, so an override of getLayoutResId must accept a null item.
        return getLayoutResId(getItem(position), position);
    }

    @Override
    public BaseAdapterHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseAdapterHelper helper = BaseAdapterHelper.get(mContext, parent, viewType);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so moves after binding are reflected.
                // Example: with isXRecyclerView set and headerCount 1, the first item sits at
                // layout position 1 and is reported as 0; without the flag the raw layout position
                // is used even if headerCount is set.
                int position = helper.getLayoutPosition() - (isXRecyclerView ? headerCount : 0);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(helper, v, position);
                }
                if (mOnItemClickListenerWithData != null) {
                    // getItem returns null when the corrected position falls outside the data.
                    mOnItemClickListenerWithData.onItemClick(helper, v, getItem(position), position);
                }
            }
        });
        return helper;
    }

    @Override
    public void onBindViewHolder(BaseAdapterHelper helper, int position) {
        onUpdate(helper, getItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Null for any position outside the data, e.g. a footer row.
     */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public List<T> getData() {
        return mData;
    }

    public void setData(List<T> data) {
        // The reference is replaced, not copied, so later changes to the caller's list show here
        // once notified.
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /**
     * Appends a page; same as addAll.
     */
    public void addData(List<T> data) {
        addAll(data);
    }

    public void setIsXRecyclerView(boolean isXRecyclerView) {
        this.isXRecyclerView = isXRecyclerView;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemClickListenerWithData(OnItemClickListenerWithData<T> listener) {
        mOnItemClickListenerWithData = listener;
    }

    public void addAll(List<T> data) {
        // Appends into the current list object, which may be the caller's own list from the
        // constructor or setData, so that list changes too; a null argument throws.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void remove(int index) {
        // index must be within 0 to size-1 or the list throws. The full refresh redraws every row
        // instead of animating the removal.
        mData.remove(index);
        notifyDataSetChanged();
    }

    public void clear() {
        mData.clear();
        notifyDataSetChanged();
    }
}
