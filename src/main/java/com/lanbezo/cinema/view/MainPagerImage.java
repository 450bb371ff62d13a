/*
 * Cross-fades between images. onDraw paints the next drawable fully opaque, then draws the current
 * one on top with an alpha that falls as mDegree rises. Callers set the list, then the position
 * and degree, and invalidate to redraw.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.List;

public class MainPagerImage extends ImageView {

	private List<Drawable> mDrawableLists;
	private int mPosition;
	private int mPrePosition = 0;
	private float mDegree;
	private Drawable mNext;
	/**
	 * Set only when the list has two or more drawables; a single image draws without a backdrop.
	 */
	private boolean isHaveNext = false;

	public MainPagerImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MainPagerImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainPagerImage(Context context) {
		super(context);
	}

	public void setmDrawableLists(List<Drawable> mDrawableLists) {
		this.mDrawableLists = mDrawableLists;
		if (mDrawableLists != null && mDrawableLists.size() > 1) {
			mNext = mDrawableLists.get(1 % mDrawableLists.size());
			isHaveNext = true;
		}
	}

	public void setmPosition(int mPosition) {
		if (mDrawableLists != null && mDrawableLists.size() > 0) {
			// The position is wrapped into range, so 7 in a list of 5 becomes 2; it is ignored
			// until a non-empty list is set.
			this.mPosition = mPosition % mDrawableLists.size();
		}
	}

	public void setmDegree(float mDegree) {
		this.mDegree = mDegree;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDrawableLists == null || mPosition >= mDrawableLists.size()
				|| mDrawableLists.size() == 0)
			return;
		// mDegree 0 gives alpha 255, 1 gives 0, and 0.5 gives 127 after truncation.
		int alphaFore = (int) (255 - mDegree * 255);

		int width = getWidth();
		int hight = getHeight();
		Drawable foreImg = mDrawableLists.get(mPosition % mDrawableLists.size());
		foreImg.setBounds(0, 0, width, hight);

		if (isHaveNext) {
			mNext.setBounds(0, 0, width, hight);
			// The backdrop follows the position only when it has changed since the last draw. On
			// the last index the backdrop is the current image itself, so the fade shows no
			// different image there.
			if (mPrePosition != mPosition) {
				if (mPosition != mDrawableLists.size() - 1) {
					mNext = mDrawableLists.get(mPosition + 1);
				} else {
					mNext = mDrawableLists.get(mPosition);
				}
			}
			mNext.setAlpha(255);
			mNext.draw(canvas);
		}
		foreImg.setAlpha(alphaFore);
		foreImg.draw(canvas);
		mPrePosition = mPosition;
		super.onDraw(canvas);
	}
}
