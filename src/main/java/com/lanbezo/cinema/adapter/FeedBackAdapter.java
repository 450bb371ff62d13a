/*
 * Drives the feedback photo grid from a list of image paths. Positions below list.size() are
 * photos, and the position right after them is the add cell. addData appends to that same list and
 * refreshes. Deleting is left to the delListener, which gets the tapped position and must remove
 * the path and refresh itself. setDate swaps in a different list.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.util.ImageUtil;

import java.util.ArrayList;

/**
 * Grid of the photos picked for a feedback, each with a delete button, followed by an "add" cell
 * at position list.size() while fewer than 4 photos are picked.
 */
public class FeedBackAdapter extends BaseAdapter {
    /**
     * Cap on the number of cells: with 4 or more paths only the first 4 show, and no add cell
     * appears.
     */
    private static final int MAX_PHOTOS = 4;
    private Context mContext;
    private ArrayList<String> list;
    private delListener delListener;

    public interface delListener {
        void del(int position);
    }

    /**
     * The list is the caller's own; the adapter shows whatever it holds.
     */
    public FeedBackAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setDelListener(delListener delListener) {
        this.delListener = delListener;
    }

    public void addData(String path) {
        list.add(path);
        notifyDataSetChanged();
    }

    public void setDate(ArrayList<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 2 paths give 3 cells (two photos plus the add cell), and 4 paths give 4
        // cells, all of them photos.
        return list.size() < MAX_PHOTOS ? list.size() + 1 : MAX_PHOTOS;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item behind it, so callers get null for it.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_photo, parent, false);
        }
        ImageView photo = (ImageView) convertView.findViewById(R.id.iv_feedback_photo);
        View delete = convertView.findViewById(R.id.iv_feedback_delete);
        if (position < list.size()) {
            ImageUtil.displayImage(list.get(position), photo, -1);
            delete.setVisibility(View.VISIBLE);
            // The listener is read when delete is tapped; position is the photo's index in list.
            delete.setOnClickListener(v -> {
                if (delListener != null) {
                    delListener.del(position);
                }
            });
        } else {
            photo.setImageResource(R.drawable.feedback_add_photo);
            // Cells are recycled, so the add cell may come from a photo cell and must hide its
            // delete button here.
            delete.setVisibility(View.GONE);
        }
        return convertView;
    }
}
