/*
 * A Toolbar that inflates toolbar_main and adds it at full width. It keeps handles to the location
 * area and the city label, so callers can attach a click listener through getLocationView and
 * change the city text through setCurrentCity.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbezo.cinema.R;

public class MainToolBar extends Toolbar {
	
	private View mView = null;
	
	public MainToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public MainToolBar(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainToolBar(Context context) {
		this(context,null);
	}

	private View locationView;
	private TextView locationName;

	private void initView(){

		LayoutInflater mInflater = LayoutInflater.from(getContext());
		if (mView == null) {
			mView = mInflater.inflate(R.layout.toolbar_main, null);
		}
		Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(mView, lp);

		locationView = mView.findViewById(R.id.ll_main_location);
		locationName = mView.findViewById(R.id.tv_main_city);

	}

	@Override
	public View getRootView() {
		// Returns the inflated layout rather than the hierarchy's top view.
		return mView;
	}

	public View getLocationView() {
		return locationView;
	}

	public void setCurrentCity(String cityName) {
		// If the layout has no tv_main_city, findViewById left locationName null, and then the
		// call does nothing.
		if (locationName != null) {
			locationName.setText(cityName);
		}
	}
}
