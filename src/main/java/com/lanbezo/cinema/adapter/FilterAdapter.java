/*
 * Draws a list of filter options where at most one is selected. Each row shows the option's
 * description. The row whose index matches the stored position gets the selected background and a
 * visible marker image. All other rows get the plain background and hide the image.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.VersionOrLanguageBean;

import java.util.List;

public class FilterAdapter extends CommonRecyclerAdapter<VersionOrLanguageBean> {
    public FilterAdapter(Context context, int layoutResId, List<VersionOrLanguageBean> data) {
        super(context, layoutResId, data);
    }

    /**
     * Index of the selected row. It starts at -1, which no adapter position equals, so no row is
     * highlighted until setPosition is called.
     */
    private int position = -1;

    /**
     * Stores the new selection, then rebinds every row so the old row loses its highlight and the
     * new one gains it.
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, VersionOrLanguageBean item, int position) {
        helper.setText(R.id.filter_name, item.getDesc());
        setBackground(helper, position);
    }


    /**
     * Compares the row's position with the stored selection and sets both the background and the
     * marker on every bind, so a recycled row never keeps a stale highlight.
     */
    public void setBackground(BaseAdapterHelper helper, int position) {
        TextView textView = helper.getView(R.id.filter_name);
        ImageView img = helper.getView(R.id.filter_img);
        if (this.position == position) {
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_filter_selected));
            img.setVisibility(View.VISIBLE);
        } else {
            textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_search_cinema));
            img.setVisibility(View.GONE);
        }
    }


}
