/*
 * Gallery subclass that only passes the three standard view constructors through to Gallery, so
 * layouts can inflate it by this name.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

public class FilmSelectGallery extends Gallery {

	public FilmSelectGallery(Context context) {
		super(context);
	}
	
	public FilmSelectGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FilmSelectGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
