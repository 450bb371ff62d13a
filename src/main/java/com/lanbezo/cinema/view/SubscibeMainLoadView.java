/*
 * Shows a load-more footer whose label and arrow change in response to messages delivered through
 * EventHandlerOperate. initView registers the view under its own class key, inflates the footer
 * layout and wires a click on the label. The click shows a loading state and posts message key 1
 * to the MovieSubscribeFragment key. The result comes back to handleMessage as one of the three
 * what codes.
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
import com.lanbezo.cinema.fragment.MovieSubscribeFragment;

public class SubscibeMainLoadView extends LinearLayout implements IEventHandlerUpDate {

    /**
     * what codes handled in handleMessage; senders must use these values.
     */
    public static final int msg_endloading_nodata = 111;  //无数据
    public static final int msg_endloading_havedata = 112; //有数据
    public static final int msg_endloading_fail = 113; //加载失败

    private View mView = null;
    private TextView state;
    private View arrow;

    public SubscibeMainLoadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SubscibeMainLoadView(Context context) {
        this(context,null);
    }

    public SubscibeMainLoadView(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    private void initView() {
        // Registration happens in the constructor, so messages can arrive as soon as the view
        // exists.
        handler = EventHandlerOperate.getBaseHandlerOperate();
        handler.addKeyHandler(SubscibeMainLoadView.class,this);
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        if (this.mView == null) {
            mView = mInflater.inflate(R.layout.view_main_load, null /* root */);
        }
        Toolbar.LayoutParams lp = new Toolbar.LayoutParams(Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.WRAP_CONTENT);
        this.addView(mView, lp);

        initData();
    }

    private void initData() {
       View view =  mView.findViewById(R.id.ll_loadmore);
        state = (TextView) view.findViewById(R.id.tv_load_text);
        arrow = view.findViewById(R.id.v_load_arrow);

        // The arrow is hidden while loading and is only made visible again by the havedata or fail
        // messages.
        state.setOnClickListener(v -> {
                    state.setText("正在加载...");
                    arrow.setVisibility(INVISIBLE);
                    handler.putMessageKey(MovieSubscribeFragment.class,1,"");
                }

        );
    }

    protected EventHandlerOperate handler;

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case msg_endloading_nodata:
                state.setVisibility(INVISIBLE);
                arrow.setVisibility(INVISIBLE);
                break;
            case msg_endloading_havedata:
                state.setText("点击加载更多");
                state.setVisibility(VISIBLE);
                arrow.setVisibility(VISIBLE);
                break;
            // Only the text and the arrow change, so a label hidden by a nodata message stays
            // invisible.
            case msg_endloading_fail:
                state.setText("加载失败，请刷新重试");
                arrow.setVisibility(VISIBLE);
                break;
        }
    }
}
