/*
 * Supplies one gallery cell per HotMovieData and loads each movie's poster URL into the cell's
 * ImageView through ImageUtil. Through IWGalleryAdapter it also names that ImageView as the view
 * whose alpha the gallery changes, so the fade applies to the poster and not to the whole cell.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.interfaces.IWGalleryAdapter;
import com.lanbezo.cinema.model.HotMovieData;
import com.lanbezo.cinema.util.ImageUtil;

import java.util.List;

/**
 * Gallery of the posters of the movies a cinema is showing, one poster per movie. The poster
 * fades when it is away from the centre of the gallery.
 */
public class MovieGalleryAdapter extends BaseAdapter implements IWGalleryAdapter {
    private Context mContext;
    private List<HotMovieData> movies;

    public MovieGalleryAdapter(Context context, List<HotMovieData> movies) {
        this.mContext = context;
        this.movies = movies;
    }

    @Override
    public int getCount() {
        return movies.size();
    }

    @Override
    public Object getItem(int position) {
        return movies.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_movie_gallery, parent, false);
        }
        // Every bind loads the poster again, because a recycled cell still holds the image of its
        // previous movie.
        ImageUtil.displayImage(movies.get(position).getPosterUrl(), (ImageView) convertView.findViewById(R.id.iv_movie_poster), -1);
        return convertView;
    }

    @Override
    public int getChangeAlphaViewId() {
        // Returns the same id that getView fills, which ties the fade to the poster image.
        return R.id.iv_movie_poster;
    }
}
