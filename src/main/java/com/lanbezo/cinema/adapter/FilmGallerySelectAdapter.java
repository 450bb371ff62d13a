/*
 * Supplies gallery cells that show each film's logo and highlight the cell whose position equals
 * selectItem. The selected cell loads its image with a listener that applies the highlight
 * background once the image has loaded, and it plays a scale animation that stays at its end
 * state. Every other cell clears any animation and gets a transparent background. selectItem
 * starts at 0, so the first cell is highlighted until setSelectItem is called.
 */
package com.lanbezo.cinema.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.ViewHolder;
import com.lanbezo.cinema.model.SelectSeatFilmBean;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class FilmGallerySelectAdapter extends BaseAdapter
{
	private Context mContext;
	private List<SelectSeatFilmBean> filmList;

	public FilmGallerySelectAdapter(Context context)
	{
		mContext = context;
	}

	public void setDataSource(List<SelectSeatFilmBean> filmList)
	{
		this.filmList = filmList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return filmList == null?0:filmList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// This returns the position itself, not the SelectSeatFilmBean.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	public void setSelectItem(int selectItem) {
		// An unchanged value is ignored, which avoids a full rebind when the same selection is
		// reported repeatedly.
		if (this.selectItem != selectItem) {
			this.selectItem = selectItem;
			notifyDataSetChanged();
		}
	}

	/**
	 * The default of 0 highlights the first film before any selection is set.
	 */
	private int selectItem;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Logger.Companion.e("LM","gallery getview  " + position);
		if (convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_activity_filmselect_pager_item,null);
		}

		// filmList must be set before the gallery lays out, because getCount returns 0 only while
		// filmList is null.
		SelectSeatFilmBean filmBean = filmList.get(position);

		final ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.iv_film_select_pic);

		final RelativeLayout bgView = (RelativeLayout) ViewHolder.get(convertView, R.id.rl_pager_content);

		if (selectItem == position) {

			ImageLoader.getInstance().displayImage(filmBean.getLogoUrl(), imageView, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);

					// The highlight background is applied only after the image finishes loading,
					// so it appears together with the picture.
					bgView.setBackgroundResource(R.drawable.shape_gallery_movie_bg);
				}
			});
			Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.film_pic_scale);
			// setFillAfter keeps the cell at the animation's final scale instead of snapping back
			// when it ends.
			animation.setFillAfter(true);
			imageView.startAnimation(animation);
		}else
		{
			// A recycled cell may still carry the kept scale from when it was the selected one, so
			// that animation is cleared before it is reused as a plain cell.
			imageView.clearAnimation();
			ImageLoader.getInstance().displayImage(filmBean.getLogoUrl(),imageView);
			bgView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
		}


		return convertView;
	}
}
