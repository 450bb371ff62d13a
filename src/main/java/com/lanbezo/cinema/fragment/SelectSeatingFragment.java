/*
 * Shows showtimes in a list stretched to its full content inside a scroll view, opens the seat
 * chooser for a tapped showtime, and slides a title view out or back on vertical swipes. The host
 * must call setAdapter and setDataList before the view is created, because initListView wires the
 * adapter and listeners only if showtimes is already set. It must also call setGoneView before any
 * swipe, since that supplies both animated views and the touch slop. onTouch serves both the list
 * and the scroll view, and its recorded Y values drive showHideTitleBar.
 */
package com.lanbezo.cinema.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanbezo.cinema.Activity.ChooseSeatActivity;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.SeatingInfoAdapter;
import com.lanbezo.cinema.model.CardListBean;
import com.lanbezo.cinema.model.MovieOrderTimeBean;
import com.lanbezo.cinema.model.MovieOrderTimesNextBean;
import com.lanbezo.cinema.view.SeatSelectListView;

import java.util.List;

public class SelectSeatingFragment extends Fragment implements AdapterView.OnItemClickListener
        , View.OnTouchListener {

    private SeatSelectListView listView;
    private MovieOrderTimesNextBean showtimes;
    /**
     * Set on the first onPause and not cleared here, so only the first onStart re-measures the
     * list.
     */
    private boolean isPause = false;

    private ScrollView sv;
    private int mTouchSlop;//认为该滑动的最小距离
    private float mFirstY;
    private float mCurrentY;
    private Animator mAnimatorTitle;
    private Animator mAnimatorContent;

    private View goneView;
    private View contentView;
    private SeatingInfoAdapter adapter;

    public void setAdapter(SeatingInfoAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The adapter gets the data only if setAdapter already ran.
     */
    public void setDataList(MovieOrderTimesNextBean showtimes) {
        this.showtimes = showtimes;
        if (adapter != null) {
            adapter.setData(showtimes);
        }
    }

    /**
     * The touch slop stays 0 until this runs.
     */
    public void setGoneView(View goneView, View contentView) {
        this.goneView = goneView;
        this.contentView = contentView;
        ViewConfiguration vc = ViewConfiguration.get(goneView.getContext());
        mTouchSlop = vc.getScaledTouchSlop();//获取can touch的最小距离
    }

    public void setCardList(List<CardListBean> cinemaCardListBeanList, List<CardListBean> allcinemaCardListBeanList) {
        if (adapter != null) {
            adapter.setCardList(cinemaCardListBeanList, allcinemaCardListBeanList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_seating, null);
        listView = (SeatSelectListView) view.findViewById(R.id.lv_movie_order_info);
        sv = (ScrollView) view.findViewById(R.id.sv);
        initListView();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isPause) {
            setListViewHeightBasedOnChildren(listView);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
    }

    private void initListView() {
        // Without showtimes at this point the list gets no adapter and no listeners.
        if (showtimes != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.setOnTouchListener(this);
            sv.setOnTouchListener(this);
        }
    }

    /**
     * Measures each row with unbounded specs, sums the heights and adds a divider between each
     * pair, so the ScrollView shows every row without the list scrolling itself. For example, 3
     * rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304. With no adapter it returns 0 and
     * changes nothing.
     */
    public int setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // 计算子项View的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
        return params.height;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView priceview = (TextView) view.findViewById(R.id.tv_seating_info_baseprice);
        // Position indexes the showtimes list directly, so adapter rows must follow the same
        // order.
        MovieOrderTimeBean showtime = showtimes.getShowtimes().get(position);
        long showtimeId = showtime.getShowtimeId();
        Intent intent = new Intent(getActivity(), ChooseSeatActivity.class);
        intent.putExtra("showtimeId", "" + showtimeId);
        intent.putExtra("start_time", showtime.getStartPlayTime());
        intent.putExtra("end_time", showtime.getEndPlayTime());
        intent.putExtra("version", showtime.getVersionDesc());
        intent.putExtra("service_price", "" + showtime.getPriceList().getPriceService());
        if (priceview != null) {
            // The price text minus ¥ is parsed and scaled by 100, so "¥35.5" gives 3550.0; text
            // that does not parse throws NumberFormatException.
            intent.putExtra("single_price", Double.valueOf(priceview.getText().toString().replace("¥", "")) * 100);
        }
        startActivity(intent);


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the list or scroll view still handle the event. With a slop of 16,
        // down at 100 and a last move at 130 gives 30 > 16, a downward swipe that shows the title;
        // a last move at 70 hides it; smaller moves do nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mFirstY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrentY - mFirstY > mTouchSlop) {
                    // 向下滑动
                    showHideTitleBar(true);
                } else if (mFirstY - mCurrentY > mTouchSlop) {
                    // 向上滑动
                    showHideTitleBar(false);
                }

                break;
        }
        return false;
    }

    /**
     * Each slide starts from the current translation, so cancelling a running one first lets a new
     * swipe reverse a half-finished slide. For a title 120 px tall at top 0, hiding moves title
     * and content to -120; showing moves the title to 0 and the content to +120.
     */
    private void showHideTitleBar(final boolean isShow) {
        Logger.e("LM", "showtitle " + isShow);
        if (null != mAnimatorTitle && mAnimatorTitle.isRunning()) {
            mAnimatorTitle.cancel();
        }

        if (null != mAnimatorContent && mAnimatorContent.isRunning()) {
            mAnimatorContent.cancel();
        }

        if (isShow) {
            mAnimatorTitle = ObjectAnimator.ofFloat(goneView, "translationY", new float[]{goneView.getTranslationY(), 0});
            mAnimatorContent = ObjectAnimator.ofFloat(contentView, "translationY", new float[]{contentView.getTranslationY(), goneView.getHeight() + goneView.getTop()});
        } else {
            mAnimatorTitle = ObjectAnimator.ofFloat(goneView, "translationY", new float[]{goneView.getTranslationY(), -goneView.getHeight() - goneView.getTop()});
            mAnimatorContent = ObjectAnimator.ofFloat(contentView, "translationY", new float[]{contentView.getTranslationY(), -goneView.getHeight()});
        }
        mAnimatorTitle.setDuration(300);
        mAnimatorContent.setDuration(500);

        mAnimatorTitle.start();
        mAnimatorContent.start();


        // Visibility flips 50 ms after the slides start, through a Handler on the calling thread's
        // looper, which for touch events is the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    goneView.setVisibility(View.VISIBLE);
                } else {
                    goneView.setVisibility(View.GONE);
                }

            }
        }, 50);

    }

}
