/*
 * Searches cinemas by name as the user types, and shows the matches through AddMovieAdapter. Each
 * text change with content removes the pending mHandler message and schedules a new one 500 ms
 * later, so a search runs only after typing pauses. When the message arrives, searchCinema posts
 * the entered name with the current coordinates from CApplication. On success the returned cinema
 * list replaces list and is pushed into the adapter. onDestroy removes the pending message so that
 * no search fires after the screen closes.
 */
package com.lanbezo.cinema.Activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CApplication;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.AddMovieAdapter;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.listener.BaseTextWatcher;
import com.lanbezo.cinema.model.CinemaBean;
import com.lanbezo.cinema.model.SearchMovieResultBean;
import com.lanbezo.cinema.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索影院
 */
public class SearchMovieActivity extends BaseActivity implements View.OnClickListener{

	private ImageView back;
	private Button clear;
	private EditText inputMovieName;
	private ListView movieListView;
	private AddMovieAdapter addMovieAdapter;
	/**
	 * Starts empty and is handed to the adapter in initView. Later results replace this reference
	 * and are passed on again with setData.
	 */
	private List<CinemaBean> list = new ArrayList<CinemaBean>();
	private TextView tv_search_movie_tag;
	
	/**
	 * Every message this handler receives runs searchCinema; the code only ever sends and removes
	 * message 0.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			searchCinema();
		}
	};

	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		back = (ImageView) getView(R.id.iv_search_movie_back);
		clear = (Button) getView(R.id.btn_clear);
		inputMovieName = (EditText) getView(R.id.et_input_movie_name);
		movieListView = (ListView) getView(R.id.lv_search_movie);
		tv_search_movie_tag = (TextView) getView(R.id.tv_search_movie_tag);
		addMovieAdapter = new AddMovieAdapter(SearchMovieActivity.this, list);
		movieListView.setAdapter(addMovieAdapter);
		// The results heading stays invisible until a search returns at least one cinema.
		tv_search_movie_tag.setVisibility(View.INVISIBLE);
		
		initListener();
	}

	private void initListener() {
		back.setOnClickListener(this);
		inputMovieName.addTextChangedListener(new BaseTextWatcher(inputMovieName, 15, "", new BaseTextWatcher.HasContentListener() {
			@Override
			public void hasContent(boolean hasContent) {
				if (hasContent) {
					clear.setVisibility(View.VISIBLE);
					if (!Util.isEmpty(inputMovieName.getText())) {
						// Removing message 0 before sending again is what debounces the search.
						// For example, three keystrokes 200 ms apart produce one search, 500 ms
						// after the last key.
						mHandler.removeMessages(0);
						mHandler.sendEmptyMessageDelayed(0, 500);
					}
				} else {
					// An empty field only hides the clear button; the results already in the list
					// stay on screen.
					clear.setVisibility(View.GONE);
				}
			}
		}));

		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inputMovieName.setText("");
			}
		});
	}

	@Override
	public int getContentView() {
		return R.layout.layout_activity_search_movie;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search_movie_back:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Dropping the queued message here keeps a delayed search from running searchCinema after
		// the activity is destroyed.
		mHandler.removeMessages(0);
		super.onDestroy();
	}
	
	/*
	 * 按照名称查找电影院
	 */
	private void searchCinema(){
		Loading.show(SearchMovieActivity.this, "");
		Map<String, String> params=new HashMap<>();
		
		// With no known location, both coordinates are sent as 0, so the request always carries
		// the longitude and latitude keys.
		if(CApplication.getCurrentLatLng()==null){
			params.put("longitude", ""+0);
			params.put("latitude", ""+0);
		}else{
			params.put("longitude", ""+CApplication.getCurrentLatLng().longitude);
			params.put("latitude", ""+CApplication.getCurrentLatLng().latitude);
		}
		// The name is sent exactly as typed, with no trimming.
		params.put("cinemaName", ""+inputMovieName.getText().toString());
		
		new NR<SearchMovieResultBean>(new TypeReference<SearchMovieResultBean>() {}){

			@Override
			public void success(SearchMovieResultBean result, String resultStr, int requestCode) {
				super.success(result, resultStr, requestCode);
				Loading.close();
				// Only a success status changes the list. Any other status hides the heading but
				// leaves the previous results in the adapter.
				if(result.getRespStatus()==NRStatusCode.SUCCESS){
					// With zero matches, a fresh empty list is set, so cinemas from an earlier
					// search no longer show.
					if (result.getCinemas().size()>0) {
						tv_search_movie_tag.setVisibility(View.VISIBLE);
						list=result.getCinemas();
						addMovieAdapter.setData(list);
					}else {
						tv_search_movie_tag.setVisibility(View.INVISIBLE);
						list=new ArrayList<CinemaBean>();
						addMovieAdapter.setData(list);
					}
				}else  {
					tv_search_movie_tag.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void fail(String resultStr, int requestCode) {
				// On a failed request the heading is hidden and loading closed, but the list keeps
				// whatever it showed before.
				super.fail(resultStr, requestCode);
				tv_search_movie_tag.setVisibility(View.INVISIBLE);
				Loading.close();
			}
		}.url("http://acs.cinema-app.example:10080/api/cinema/searchCinemas")
		.params(params)
		.method(NR.Method.POST)
		.doWork();
	}
}
