/*
 * A footer row whose text and arrow show load-more state, driven by messages from an event
 * handler. The constructor inflates view_loadmore and registers this view with EventHandlerOperate
 * under LoadMoreView.class. It also wires the text's click, which shows the loading text, hides
 * the arrow and sends message 1 keyed to ComingSoonMovieActivity. Results come back through
 * handleMessage as one of the three msg_endloading codes.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.movikreventbus.EventHandlerOperate;
import com.example.movikreventbus.IEventHandlerUpDate;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.activity.ComingSoonMovieActivity;

/**
 * Description:加载更多view
 * 1.没有更多数据后，隐藏加载更多的文字和箭头
 * 2.还有数据或加载失败时，显示箭头
 * 3.点击文字, 加载更多中
 */

public class LoadMoreView extends LinearLayout implements IEventHandlerUpDate{
    /**
     * 加载更多布局
     */
    private View mView = null;
    private TextView state;
    private View arrow;
    protected EventHandlerOperate handler;
    /**
     * The what values that handleMessage acts on; any other code is ignored.
     */
    public static final int msg_endloading_nodata=111;
    public static final int msg_endloading_havedata=112;
    public static final int msg_endloading_fail=113;

    public LoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public LoadMoreView(Context context) {
        this(context,null);
    }

    public LoadMoreView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    private void initView() {
        handler = EventHandlerOperate.getBaseHandlerOperate();
        handler.addKeyHandler(LoadMoreView.class, this);
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        if (mView==null) {
            mView=mInflater.inflate(R.layout.view_loadmore,null);
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the row fills the width and wraps its
        // height.
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(-1,-2);
        this.addView(mView,lp);
        initData();
    }
    private void initData(){
        View root=mView.findViewById(R.id.ll_loadmore);
        state = (TextView) root.findViewById(R.id.tv_load_text);
        arrow = root.findViewById(R.id.v_load_arrow);
        // Every tap sends a new request, including taps made while the loading text is showing.
        state.setOnClickListener(v -> {
            state.setText("正在加载...");
            arrow.setVisibility(View.INVISIBLE);
            handler.putMessageKey(ComingSoonMovieActivity.class, 1, "");
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case msg_endloading_nodata:
                // No more data hides both text and arrow, whereas the havedata and fail branches
                // only change the text and show the arrow.
                state.setVisibility(INVISIBLE);
                arrow.setVisibility(View.INVISIBLE);
                break;
            case msg_endloading_havedata:
                state.setText("点击加载更多");
                arrow.setVisibility(View.VISIBLE);
                break;
            case msg_endloading_fail:
                state.setText("加载失败，请刷新重试");
                arrow.setVisibility(View.VISIBLE);
                break;
        }
    }
}
