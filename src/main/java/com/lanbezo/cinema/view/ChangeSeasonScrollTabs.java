/*
 * Builds a row of horizontal tabs from a list of TabCode entries and slides an underline cursor to
 * the selected one. setParams stores the activity and list and calls initView, which clears the
 * tab container, inflates one item per entry through addNewTab and getNewTab, and on its first run
 * selects index 0. A tap on an item and a setPosition call both go through changeTabCursor. It
 * recolours every tab, animates the cursor from the currentIndex offset to the target offset, then
 * stores the target as currentIndex. The registered OnItemClickListener is told afterwards.
 */
package com.lanbezo.cinema.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.TabCode;
import com.lanbezo.cinema.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:顶部滚动Tab View
 */

public class ChangeSeasonScrollTabs extends LinearLayout {
    private OnItemClickListener onItemClickListener;
    private static final int MAX_TABS_NUM=5;
    private static final int TABCOUNT=4;
    private Activity mActivity;
    private LinearLayout tabsLinerLayout;//放tab的布局
    private ImageView cursor;//底部游标
    private int currentIndex = 0;
    private List<TabCode> lists;
    private int layoutWidth;
    /**
     * Stays true until the first initView finishes, and while true every measure pass rebuilds the
     * tabs; if setParams runs before the first measure, later measures leave the tabs alone.
     */
    private boolean isFirstIn = true;
    //当前的tabs list
    private List<LinearLayout> tabsList = null;

    public ChangeSeasonScrollTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The container layout is inflated with this view as parent and attached, so
        // tabsLinerLayout and cursor are looked up inside it.
        LinearLayout tabLinerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_film_select_showtime_tab, this, true);
        tabsLinerLayout = (LinearLayout) tabLinerLayout.findViewById(R.id.tabLayoutTabs);
        cursor = (ImageView) tabLinerLayout.findViewById(R.id.cursor);
    }

    public ChangeSeasonScrollTabs(Context context){
        this(context,null);
    }
    public ChangeSeasonScrollTabs(Context context, AttributeSet attrs, int defStyle) {
        this(context,attrs);
    }
    /**
     * Supplies the activity whose display metrics initView reads and the entries it turns into tab
     * views; both must be set before initView runs.
     */
    public void setParams(Activity activity, List<TabCode> tcs){
        this.mActivity=activity;
        lists = tcs;
        initView();
        invalidate();
    }
    public int getCount(){
        return lists==null?0:lists.size();
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isFirstIn) {
            initView();
        }
    }

    private void initView() {
        //初始化tab的布局
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width minus twice the margin_10 dimension, e.g. a 1080px screen with a 30px
        // margin gives 1020px.
        layoutWidth = dm.widthPixels - getResources().getDimensionPixelSize(R.dimen.margin_10) * 2;

        tabsList = new ArrayList<LinearLayout>();
        // Old items are removed and tabsList is replaced, so calling setParams again rebuilds from
        // the new list instead of appending to the old tabs.
        tabsLinerLayout.removeAllViews();
        //插入数据
        for (int i = 0; i < lists.size(); i++) {
            addNewTab(lists.get(i));
        }

        if (isFirstIn) {
            // The first build always selects index 0, animating the cursor from the offset of the
            // stored currentIndex.
            changeTabCursor(0);
            isFirstIn = false;
        }

    }


    //插入新tab
    public void addNewTab(TabCode tc) {
        LinearLayout tabView = getNewTab(tc);
        if (tabsLinerLayout != null) {
            tabsLinerLayout.addView(tabView);
        }
        // Appended only after getNewTab has read the list size, so each item's captured index
        // equals its position in tabsList.
        tabsList.add(tabView);
    }


    //获取当前下标
    public int getCurrentIndex() {
        return currentIndex;
    }


    //构造新布局
    public LinearLayout getNewTab(TabCode tc) {
        LinearLayout tabLinerLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_film_select_tab_item_changeseason, null);
        if (tabLinerLayout != null) {
            // Taken before this tab is appended, e.g. the third tab built gets index 2.
            int index = tabsList.size();
            tabLinerLayout.setOnClickListener(new TabOnClickListener(index, tc));

            TextView txDate = (TextView) tabLinerLayout.findViewById(R.id.tvTabContent);
            txDate.setText(tc.getName());
        }
        return tabLinerLayout;
    }

    //外部调用index跳转，index 从0开始
    public void setPosition(int index) {
        changeTabCursor(index);
        // The cursor moves for any index, but the listener is told only when the index is below
        // the list size.
        if (onItemClickListener != null && index < lists.size()) {
            onItemClickListener.onItemClick(index, lists.get(index));
        }
    }



    /**
     * 根据滑动个数位置，设置tab颜色及底部游标滚动
     *
     * @param targetIndex  从0开始
     */
    public int changeTabCursor(int targetIndex) {
        // Both offsets come from getMoveStep, and fillAfter keeps the cursor at the previous
        // target, so each animation starts where the last one ended.
        int currentPostion = getMoveStep(currentIndex);
        int targetPostion = getMoveStep(targetIndex);
        //设置选中tab的文字颜色，其余恢复默认颜色
        for (int i = 0; i < tabsList.size(); i++) {
            LinearLayout tabView = tabsList.get(i);
            if (tabView != null) {
                // The item layout's first child must be the TextView; its width is forced to the
                // fixed tab width so cursor offsets line up with the tabs.
                TextView txDate = (TextView) tabView.getChildAt(0);
                String txt = txDate.getText().toString();
                txDate.setWidth(getTabWidth());
                if (targetIndex == i) {
                    txDate.setTextColor(getResources().getColor(R.color.drcolour));
                    cursor.setVisibility(View.VISIBLE);
                } else {
                    // For an index outside the tab list no tab matches, so the cursor is hidden; a
                    // later matching index makes it visible again.
                    if (targetIndex < 0 || targetIndex >= tabsList.size()) {
                        cursor.setVisibility(View.INVISIBLE);
                    }
                    txDate.setTextColor(getResources().getColor(R.color.lincolour));
                }
            }
        }

        //底部游标
        Animation animation = new TranslateAnimation(currentPostion, targetPostion,
                0, 0);
        animation.setFillAfter(true);
        animation.setDuration(500);
        if(cursor!=null) {
            cursor.startAnimation(animation);
        }
        currentIndex=targetIndex;
        // Returns the target offset in pixels, the same value the cursor animation ends at.
        return targetPostion;
    }

    private int getMoveStep(int steps){
        int moveStep=0;
        if (steps != 0) {
            moveStep = getTabWidth()*steps;
        }
        // Offset is the tab width times the index plus a dip2px(12) lead-in; if dip2px gives 300
        // for 100 and 36 for 12, index 2 yields 636 and index 0 yields 36.
        return moveStep+Util.Companion.dip2px(getContext(),12);
    }
    //tab宽度固定为100dp
    private int getTabWidth() {
        return Util.Companion.dip2px(getContext(),100);
    }
    //根据tab个数，判断tab显示个数，最多MAX_TABS_NUM个
    private int getTabs() {
        return tabsList.size()<=MAX_TABS_NUM?tabsList.size():MAX_TABS_NUM;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(int index,TabCode tc);
    }

    /**
     * Holds the index and entry captured when the tab was built, so a tap selects that tab and
     * reports the same pair to the listener.
     */
    public class TabOnClickListener implements View.OnClickListener {
        private int index;//位于数组里的下标
        private TabCode tc;
        public TabOnClickListener(int index,TabCode tc) {
            this.index = index;
            this.tc=tc;
        }

        @Override
        public void onClick(View v) {
            changeTabCursor(index);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(index,tc);
            }
        }
    }
}
