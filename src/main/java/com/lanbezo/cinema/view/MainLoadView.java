/*
 * A footer for a paged list that shows a tappable load-more prompt and updates it from messages.
 * When built, it registers itself with the shared EventHandlerOperate under its own class key,
 * inflates view_main_load and wires up the prompt text. A tap shows the loading text, hides the
 * arrow and posts code 1 to the MovieListFragment key. handleMessage then hides the footer or
 * shows the load-more or retry text, depending on which of three codes arrives.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.movikreventbus.EventHandlerOperate;
import com.example.movikreventbus.IEventHandlerUpDate;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.fragment.MovieListFragment;

public class MainLoadView extends LinearLayout implements IEventHandlerUpDate {

	private View mView = null;

	public MainLoadView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainLoadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private TextView state;
	private View arrow;

	private void initView() {
		handler = EventHandlerOperate.getBaseHandlerOperate();//初始化Handle类
		// Registering under MainLoadView.class is what lets messages keyed to this class reach
		// handleMessage.
		handler.addKeyHandler(MainLoadView.class, this);

		LayoutInflater mInflater = LayoutInflater.from(getContext());
		if (mView == null) {
			// The layout is inflated without a parent, so its root layout params are dropped and
			// the explicit MATCH_PARENT by WRAP_CONTENT params below apply instead.
			mView = mInflater.inflate(R.layout.view_main_load, null);
		}
		Toolbar.LayoutParams lp = new Toolbar.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		addView(mView, lp);
		initData();
	}

	private void initData() {
		View root = mView.findViewById(R.id.ll_loadmore);
		state = root.findViewById(R.id.tv_load_text);
		arrow = root.findViewById(R.id.v_load_arrow);
		// Only the text view is clickable. The arrow stays hidden during loading until
		// handleMessage receives code 112 or 113.
		state.setOnClickListener(view -> {
				state.setText("正在加载...");
				arrow.setVisibility(View.INVISIBLE);
				handler.putMessageKey(MovieListFragment.class,1,"");
		});
	}

	public MainLoadView(Context context) {
		this(context, null);
	}

	protected EventHandlerOperate handler;

	public final static int msg_endloading_nodata =111;// 此城市没有任何分页内容
	public final static int msg_endloading_havedata =112;//成功显示分页列表
	public final static int msg_endloading_fail =113;//加载分页列表失败

	@Override
	public void handleMessage(Message msg) {
		// Codes other than the three constants leave both views unchanged, and so does code 1 sent
		// by the click.
		switch (msg.what) {
			case msg_endloading_nodata:
				state.setVisibility(View.INVISIBLE);
				arrow.setVisibility(View.INVISIBLE);
				break;
			case msg_endloading_havedata:
				state.setVisibility(View.VISIBLE);
				arrow.setVisibility(View.VISIBLE);
				state.setText("点击加载更多");
				arrow.setVisibility(View.VISIBLE);
				break;
			case msg_endloading_fail:
				state.setVisibility(View.VISIBLE);
				arrow.setVisibility(View.VISIBLE);
				state.setText("加载失败，请刷新重试");
				arrow.setVisibility(View.VISIBLE);
				break;
		}
	}

}
