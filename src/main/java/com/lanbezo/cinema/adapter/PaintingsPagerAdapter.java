/*
 * Shows movie stills full screen in a ViewPager, with zoomable GestureImageView pages whose
 * holders RecyclePagerAdapter reuses. Each bind resets the page's views and loads the large image
 * together with a thumbnail and progress bar through ImageUtil.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.StillsBean;
import com.lanbezo.cinema.util.ImageUtil;

import java.util.List;

public class PaintingsPagerAdapter extends RecyclePagerAdapter<PaintingsPagerAdapter.ViewHolder> {
    private final List<StillsBean> list;
    private final ViewPager viewPager;
    private Context context;

    /**
     * The pager is kept so that each page's gesture controller can hand scrolling to it.
     */
    public PaintingsPagerAdapter(Context context, ViewPager viewPager, List<StillsBean> list) {
        this.viewPager = viewPager;
        this.list = list;
        this.context = context;
    }

    public static class ViewHolder extends RecyclePagerAdapter.ViewHolder {
        GestureImageView image;
        ProgressBar progressBar;
        ImageView imageview_thumail;

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public int getCount() {

        return list == null ? 0 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup container) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_fullscreen, null);
        ViewHolder holder = new ViewHolder(view);
        holder.image = (GestureImageView) view.findViewById(R.id.gestureiamgeview);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.progressbar);
        holder.imageview_thumail = (ImageView) view.findViewById(R.id.imageview_thumail);
        // Lets a drag past the edge of a zoomed image move the ViewPager to the next page.
        holder.image.getController().enableScrollInViewPager(viewPager);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull PaintingsPagerAdapter.ViewHolder holder, int position) {
        // Visibility is reset on every bind because holders are reused between pages.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.image.setVisibility(View.VISIBLE);
        holder.imageview_thumail.setVisibility(View.GONE);
        ImageUtil.loadFlickrThumb2(list.get(position).getUrlOfBig(), list.get(position).getUrl(), holder.image, holder.imageview_thumail, holder.progressBar);
    }

    /**
     * The holder must be one created by this adapter, or the cast fails.
     */
    public GestureImageView getImage(RecyclePagerAdapter.ViewHolder holder) {
        return ((ViewHolder) holder).image;
    }

}
