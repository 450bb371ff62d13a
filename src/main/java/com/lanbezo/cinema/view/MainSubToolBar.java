/*
 * A Toolbar that inflates toolbar_sub_main without a parent and adds it as a full-width,
 * wrap-content child; all three constructors end in initView.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanbezo.cinema.R;

public class MainSubToolBar extends Toolbar {
	
	private View mView = null;
	
	public MainSubToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public MainSubToolBar(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainSubToolBar(Context context) {
		this(context,null);
	}

	private View SublocationView;

	private void initView(){
		LayoutInflater mInflater = LayoutInflater.from(getContext());
		if (mView == null) {
			mView = mInflater.inflate(R.layout.toolbar_sub_main, null);
		}
		Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(mView, lp);
	}

	@Override
	public View getRootView() {
		return mView;
	}

}
