/*
 * Binds card rows showing the card name, valid count, first card image and a formatted validity
 * end date, with a bottom line drawn under the last row only.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.FeilinbeisiListCardBean;
import com.lanbezo.cinema.util.ImageUtil;
import com.lanbezo.cinema.util.Util;

import java.util.List;

public class FeilinbeisiCardAdapter extends CommonRecyclerAdapter<FeilinbeisiListCardBean> {
    /**
     * This constructor passes no list, so the data comes from whatever CommonRecyclerAdapter sets
     * up.
     */
    public FeilinbeisiCardAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public FeilinbeisiCardAdapter(Context context, int layoutResId, List data) {
        super(context, layoutResId, data);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, FeilinbeisiListCardBean item, int position) {

        helper.setText(R.id.tv_card_title,item.getCardName());
        helper.setText(R.id.tv_card_count,item.getValidCount()+"");
        // Only the first image URL is shown. The list must be non-empty, since get(0) on an empty
        // list throws IndexOutOfBoundsException.
        ImageUtil.displayImage(item.getCardImgUrlList().get(0), (ImageView) helper.getView(R.id.background), -1);
        helper.setText(R.id.day,""+ Util.Companion.formatDateChinese(item.getValidEndDate()));
        // Each row sets the line's visibility both ways, so a recycled view doesn't keep the line
        // after it stops being last.
        if(position==(mData.size()-1)){
            helper.setVisible(R.id.vi_bottom_line,View.VISIBLE);
        }else{
            helper.setVisible(R.id.vi_bottom_line,View.GONE);
        }
    }
}
