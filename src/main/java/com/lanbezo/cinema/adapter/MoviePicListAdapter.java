/*
 * Shows at most the first 20 stills of a movie. When there are more than 20 stills, the 20th cell
 * gets a more overlay that opens MovieStillsActivity with the movie id and title.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.lanbezo.cinema.BaseAdapterHelper;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.MovieStillsActivity;
import com.lanbezo.cinema.model.StillsBean;
import com.lanbezo.cinema.util.ImageUtil;

import java.util.List;

public class MoviePicListAdapter extends CommonRecyclerAdapter<StillsBean> {
    private String movieTitle;
    private long movieId;

    /**
     * This constructor leaves movieId at 0 and movieTitle null, and those values are what the more
     * overlay would pass on.
     */
    public MoviePicListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public MoviePicListAdapter(Context context, int layoutResId, List<StillsBean> list, long movieId, String movieTitle) {
        super(context, layoutResId, list);
        this.movieId = movieId;
        this.movieTitle = movieTitle;
    }

    @Override
    public int getItemCount() {
        // Caps the list at 20 cells: 35 stills give 20 cells, while 7 give 7.
        return mData.size() <= 20 ? mData.size() : 20;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, StillsBean item, int position) {
        ImageUtil.displayImage(item.getUrl(), (ImageView) helper.getView(R.id.item_movie_img), R.drawable.cinemadetailsimg_default);
        // Position 19 is the last cell under the cap. The overlay shows only when stills were cut
        // off, and every other cell hides it because holders are recycled.
        if (position == 19) {
            if (mData.size() > 20) {
                helper.setVisible(R.id.rl_more_see, View.VISIBLE);
                helper.setOnClickListener(R.id.rl_more_see, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, MovieStillsActivity.class);
                        intent.putExtra("movieId", movieId);
                        intent.putExtra("movieTitle", movieTitle);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                helper.setVisible(R.id.rl_more_see, View.GONE);
            }
        } else {
            helper.setVisible(R.id.rl_more_see, View.GONE);
        }
    }
}
