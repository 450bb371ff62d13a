/*
 * Shows every still of a movie as an image cell, with a bottom spacer view shown only under the
 * last cell.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.StillsBean;
import com.lanbezo.cinema.util.ImageUtil;

import java.util.List;

public class MovieStillsAdapter extends CommonRecyclerAdapter<StillsBean> {
    private Context mContext;
    private List<StillsBean> mdate;
    int mpage;

    public MovieStillsAdapter(Context context, int layoutResId, List<StillsBean> list) {
        super(context, layoutResId, list);
        this.mContext = context;
        this.mdate = list;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, StillsBean item, int position) {
        helper.getView(R.id.rl_more_see);
        helper.getView(R.id.sdv_picture);
        helper.getView(R.id.view_bottom);

        // Set in both branches because holders are recycled; only the row at size - 1 shows
        // view_bottom.
        if (position == mData.size() - 1) {
            helper.setVisible(R.id.view_bottom, View.VISIBLE);
        } else {
            helper.setVisible(R.id.view_bottom, View.GONE);
        }
        // Each cell loads the item's URL into sdv_picture through ImageUtil, passing R.drawable.jz
        // as the drawable argument.
        ImageUtil.displayImage(item.getUrl(), (ImageView) helper.getView(R.id.sdv_picture), R.drawable.jz);
    }
}
