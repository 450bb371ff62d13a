/*
 * Shows a horizontal row of date tabs built from a list of TabCode items, with a cursor image that
 * slides under the selected tab. setParams supplies the Activity and the list, and initView then
 * reads the screen width, inflates one item view per TabCode into tabsLinerLayout and sizes the
 * cursor. onMeasure runs initView only until the first build has finished. Taps go through
 * TabOnClickListener, which moves the cursor via changeTabCursor and then notifies the registered
 * OnItemClickListener. currentIndex is shared by builds, clicks and animations, so a rebuild keeps
 * the selected tab.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.TabCode;
import com.lanbezo.cinema.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义控件实现Tab页
 */
public class ScrollTabs extends LinearLayout {

    private static final int MAX_TABS_NUM = 5;
    private List<TabCode> lists;
    /**
     * Each ScrollTabs instance holds its own list; each initView replaces it with a fresh
     * one.
     */
    private List<LinearLayout> tabsList = null;
    private ImageView cursor;
    private LinearLayout tabsLinerLayout;
    private Activity mActivity;
    /**
     * Index of the tab the cursor sits under; changeTabCursor animates from here and then
     * overwrites it.
     */
    private int currentIndex = 0;
    private int layoutWidth;
    /**
     * Fixed divisor for tab width: the usable width is always split into five slots, whatever the
     * number of tabs.
     */
    private static final int TABCOUNT = 5;
    private OnItemClickListener onItemClickListener;
    /**
     * True until initView first completes; it makes the first build select tab 0 and stops
     * onMeasure from building again afterwards.
     */
    private boolean isFirstIn = true;


    public ScrollTabs(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, inflate returns this ScrollTabs itself, so the lookups below
        // search the children just inflated into it.
        LinearLayout tabLinerLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_film_select_tab, this, true);
        tabsLinerLayout = (LinearLayout) tabLinerLayout.findViewById(R.id.tabLayoutTabs);
        cursor = (ImageView) tabLinerLayout.findViewById(R.id.cursor);
    }

    public ScrollTabs(Context context) {
        this(context, null);
    }

    public ScrollTabs(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    /**
     * Must run before the first measure pass, because initView reads mActivity and lists without
     * null checks. A later call rebuilds every tab from the new list and keeps currentIndex.
     */
    public void setParams(Activity activity, List<TabCode> tcs) {
        this.mActivity = activity;
        this.lists = tcs;
        initView();
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Builds here only while no initView has finished; each later measure pass leaves the tabs
        // as they are.
        if (isFirstIn) {
            initView();
        }
    }

    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Usable width is the screen width less margin_10 on each side; e.g. a 1080 px screen with
        // a 30 px margin gives 1020, so each tab slot is 204 px.
        layoutWidth = dm.widthPixels - getResources().getDimensionPixelSize(R.dimen.margin_10) * 2;


        tabsList = new ArrayList<>();
        // Old tab views are cleared so a repeated setParams does not append a second copy of the
        // tabs.
        tabsLinerLayout.removeAllViews();
        // Tabs are added in list order, and each getNewTab reads tabsList.size() as its index, so
        // tab indices match list positions.
        for (int i = 0; i < lists.size(); i++) {
            addNewTab(lists.get(i));
        }
        // Cursor width is a fifth of the usable width, equal to getTabWidth while TABCOUNT is 5;
        // the cursor's existing height is kept.
        if (cursor != null) {
            /** 设置游标的大小 */
            cursor.setLayoutParams(
                    new FrameLayout.LayoutParams(layoutWidth / 5,
                            cursor.getLayoutParams().height));
        }
        // The first build always selects tab 0; later builds reselect currentIndex, so the
        // selection survives a rebuild.
        if (isFirstIn) {
            changeTabCursor(0);
            isFirstIn = false;
        } else {
            changeTabCursor(currentIndex);
        }
    }

    /**
     * 添加tab标签
     *
     * @param tc
     */
    public void addNewTab(TabCode tc) {
        // Built before the add below, so getNewTab sees the current list size as this tab's index.
        LinearLayout tabView = getNewTab(tc);
        if (tabsLinerLayout != null) {
            tabsLinerLayout.addView(tabView);
        }
        tabsList.add(tabView);
    }


    /**
     * 获取一个新的标签
     *
     * @param tc
     * @return 新标签
     */
    public LinearLayout getNewTab(TabCode tc) {

        LinearLayout tabLinerLayout = (LinearLayout) LayoutInflater.from(getContext())
                .inflate(R.layout.layout_film_select_tab_item, null);

        if (tabLinerLayout != null) {
            // Position this tab will take in tabsList; the click listener keeps it, so taps report
            // the list position.
            int index = tabsList.size();
            tabLinerLayout.setOnClickListener(new TabOnClickListener(index,tc));

            TextView txDate = (TextView) tabLinerLayout.findViewById(R.id.tvTabContent);
            TextView daynum = (TextView) tabLinerLayout.findViewById(R.id.tvTabDayNum);
            // Concatenating with an empty string passes text to setText, so a number shows as
            // digits rather than being read as a resource id, and null shows as the word null.
            txDate.setText("" + tc.getName());
            daynum.setText("" + tc.getDayNum());
        }
        return tabLinerLayout;
    }

    /**
     * 滑块移动到指定位置
     *
     * @param targetIndex
     * @return 目标位置
     */
    public int changeTabCursor(int targetIndex) {

        // Both positions are pixel offsets from the left edge, index times tab width; e.g. moving
        // from tab 1 to tab 3 with 204 px tabs animates from 204 to 612.
        int currentPostion = getMoveStep(currentIndex);
        int targetPostion = getMoveStep(targetIndex);

        // Every tab is recoloured on each call; child 0 and child 1 of each item view must be the
        // name and day TextViews, as the casts assume.
        for (int i = 0; i < tabsList.size(); i++) {
            LinearLayout tabView = tabsList.get(i);
            if (tabView != null) {
                TextView txDate = (TextView) tabView.getChildAt(0);
                TextView txDaynum = (TextView) tabView.getChildAt(1);
                String data = txDate.getText().toString();
                // A tab gets ppcolour on both texts when its label, or its label together with the
                // day string from Util.Companion.getWeek(), matches one of the fixed Chinese day
                // words below; any other tab gets ligcolour.
                if (data.contains("五") || data.contains("六") || data.contains("日")) {
                    txDate.setTextColor(getResources().getColor(R.color.ppcolour));
                    txDaynum.setTextColor(getResources().getColor(R.color.ppcolour));
                } else if (data.contains("今") && Util.Companion.getWeek().equals("周六") || data.contains("今") && Util.Companion.getWeek().equals("周日") || data.contains("今") && Util.Companion.getWeek().equals("周五")) {
                    txDate.setTextColor(getResources().getColor(R.color.ppcolour));
                    txDaynum.setTextColor(getResources().getColor(R.color.ppcolour));
                } else if (data.contains("明") && Util.Companion.getWeek().equals("周五") || data.contains("明") && Util.Companion.getWeek().equals("周六") || data.contains("明") && Util.Companion.getWeek().equals("周四")) {
                    txDate.setTextColor(getResources().getColor(R.color.ppcolour));
                    txDaynum.setTextColor(getResources().getColor(R.color.ppcolour));
                } else if (data.contains("后") && Util.Companion.getWeek().equals("周四") || data.contains("后") && Util.Companion.getWeek().equals("周五") || data.contains("后") && Util.Companion.getWeek().equals("周三")) {
                    txDate.setTextColor(getResources().getColor(R.color.ppcolour));
                    txDaynum.setTextColor(getResources().getColor(R.color.ppcolour));
                } else {
                    txDate.setTextColor(getResources().getColor(R.color.ligcolour));
                    txDaynum.setTextColor(getResources().getColor(R.color.ligcolour));
                }
                txDate.setWidth(getTabWidth());
                // The target tab's day number gets the rq_btn background and white text. Every
                // other tab loses its background, and its colour is set again by the same rules as
                // above.
                if (targetIndex == i) {
                    txDaynum.setBackgroundResource(R.mipmap.rq_btn);
                    txDaynum.setTextColor(getResources().getColor(R.color.whcolour));
                } else {
                    txDaynum.setBackgroundResource(0);
                    if (data.contains("五") || data.contains("六") || data.contains("日")) {
                        txDate.setTextColor(getResources().getColor(R.color.ppcolour));
                        txDaynum.setTextColor(getResources().getColor(R.color.ppcolour));
                    } else if (data.contains("今") && Util.Companion.getWeek().equals("周六") || data.contains("今") && Util.Companion.getWeek().equals("周日") || data.contains("今") && Util.Companion.getWeek().equals("周五")) {
                        txDate.setTextColor(getResources().getColor(R.color.ppcolour));
                        txDaynum.setTextColor(getResources().getColor(R.color.ppcolour));
                    } else if (data.contains("明") && Util.Companion.getWeek().equals("周五") || data.contains("明") && Util.Companion.getWeek().equals("周六") || data.contains("明") && Util.Companion.getWeek().equals("周四")) {
                        txDate.setTextColor(getResources().getColor(R.color.ppcolour));
                        txDaynum.setTextColor(getResources().getColor(R.color.ppcolour));
                    } else if (data.contains("后") && Util.Companion.getWeek().equals("周四") || data.contains("后") && Util.Companion.getWeek().equals("周五") || data.contains("后") && Util.Companion.getWeek().equals("周三")) {
                        txDate.setTextColor(getResources().getColor(R.color.ppcolour));
                        txDaynum.setTextColor(getResources().getColor(R.color.ppcolour));
                    } else {
                        txDate.setTextColor(getResources().getColor(R.color.ligcolour));
                        txDaynum.setTextColor(getResources().getColor(R.color.ligcolour));
                    }
                }
            }
        }

        // The move is horizontal only. setFillAfter keeps the cursor drawn at the end offset,
        // because the view's layout position itself is never changed.
        Animation animation = new TranslateAnimation(currentPostion, targetPostion, 0, 0);
        animation.setFillAfter(true);/*True:图片停在动画结束位置*/
        animation.setDuration(500); //0.5秒
        if (cursor != null) {
            cursor.startAnimation(animation);
        }

        // Set after the animation starts, so the next call animates from this tab.
        currentIndex = targetIndex;

        // Returns the target's pixel offset, not its index.
        return targetPostion;
    }

    /**
     * 获取滑动位置
     *
     * @param steps
     * @return 滑动距离
     */
    private int getMoveStep(int steps) {
        int moveStep = 0;
        // The zero branch gives the same result as the multiplication, so any index maps to index
        // times tab width.
        if (steps != 0) {
            moveStep = getTabWidth() * steps;
        } else {
            moveStep = 0;
        }
        return moveStep;
    }

    /**
     * 获取tab标签宽度
     *
     * @return 标签宽度
     */
    private int getTabWidth() {
        // Integer division drops the remainder, so up to four pixels of layoutWidth fall outside
        // the five slots.
        return layoutWidth / TABCOUNT;
    }

    /**
     * 获取tab数
     *
     * @return tab数
     */
    private int getTabs() {
        // Tab count, capped at MAX_TABS_NUM.
        return tabsList.size() <= MAX_TABS_NUM ? tabsList.size() : MAX_TABS_NUM;
    }


    /**
     * 标签点击监听
     */
    public class TabOnClickListener implements OnClickListener {
        /**
         * Captured when the tab is built, so the listener keeps reporting the index and TabCode
         * from the list it was built from.
         */
        private int index;
        private TabCode tc;

        public TabOnClickListener(int index, TabCode tc) {
            this.index = index;
            this.tc = tc;
        }

        @Override
        public void onClick(View v) {
            // The cursor moves before the callback runs, so the callback sees currentIndex already
            // set to this tab.
            changeTabCursor(index);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(index, tc);
            }
        }
    }

    /**
     * Only one listener is held; a new call replaces the previous one, and null turns the callback
     * off.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.onItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position, TabCode tabCode);
    }
}
