/*
 * Lays out inflated tag TextViews left to right and wraps them onto new rows. The setters append
 * children: plain labels with an optional extra view first, TagBean-backed tags, or cinema
 * features. Taps are forwarded either as the label text to IClick or as the TagBean to ClickTag.
 * onMeasure and onLayout each walk the children with a running row width to decide where rows
 * break. Row height is taken from a child's measured height, so every row is treated as equally
 * tall.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.CinemaFeatureBean;
import com.lanbezo.cinema.model.TagBean;

import java.util.ArrayList;
import java.util.List;

public class SpaceItemSpace extends ViewGroup {

    /**
     * Receives the text of tapped labels from setLables and setFacilitiesLables.
     */
    private IClick iClick;
    /**
     * Receives the TagBean of tapped tags from setLablesByResource.
     */
    private ClickTag clickTag;


    public interface ClickTag {
        void clickTagListener(View v, TagBean tagBean);
    }

    private List<String> lables;
    /**
     * Horizontal gap between tags, also subtracted from the usable row width.
     */
    private int LEFT_RIGHT_SPACE;
    private int ROW_SPACE;
    /**
     * Extra width kept free at the end of each row, in both measure and layout.
     */
    private int MARGINSPACE;

    private List<TagBean> tagBeanList;
    private boolean isHaveCaiDan = false;

    public SpaceItemSpace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpaceItemSpaces);

        // Attributes are read by position in R.styleable.SpaceItemSpaces. Position 0 sets the
        // horizontal gap and position 2 the row gap, both defaulting to 10 px; position 1 sets the
        // end margin, defaulting to 0.
        LEFT_RIGHT_SPACE = ta.getDimensionPixelSize(0, 10);
        ROW_SPACE = ta.getDimensionPixelSize(2, 10);
        MARGINSPACE = ta.getDimensionPixelSize(1, 0);

        // The TypedArray must not be used after it is recycled here.
        ta.recycle();
    }

    public SpaceItemSpace(Context context) {
        // A null AttributeSet leaves all three spacings at their defaults.
        this(context, null);
    }

    public SpaceItemSpace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflated resource's root must be a TextView, as the cast assumes; it gets the fixed text
     * and is appended as the last child.
     */
    public void setEggLable(int resource) {
        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(resource, null);
        tv.setText("我是彩蛋");
        addView(tv);
    }

    /**
     * Appends to the existing children instead of replacing them, so two calls show both sets;
     * only the stored copy in lables is reset.
     */
    public void setLables(List<String> lables, int resource, boolean isHaveCaiDan, int caiDanNum) {
        if (this.lables == null) {
            this.lables = new ArrayList<>();
        }
        this.lables.clear();
        if (lables != null) {
            this.lables.addAll(lables);
        }

        // The extra view is added before the labels, so it is laid out first; caiDanNum is
        // inserted through %s.
        if (isHaveCaiDan) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.activity_moviedetails_caidan_tag, null);
            TextView textView = (TextView) v.findViewById(R.id.searchhistory_item_tv_name);
            textView.setText(String.format("片尾%s个彩蛋",caiDanNum));
            addView(v);
        }

        if (lables != null && lables.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (final String lable : lables) {
                final TextView tv = (TextView) inflater.inflate(resource, null);
                tv.setText(lable);
                // Reads the view's text at click time and passes it to iClick; taps do nothing
                // until setClick is called.
                tv.setOnClickListener(view -> {
                    if (iClick != null) {
                        iClick.clickTag(view, tv.getText().toString());
                    }
                });
                addView(tv);
            }
        }
    }


    public void setLablesByResource(List<TagBean> lables, int resource) {
        if (tagBeanList == null) {
            tagBeanList = new ArrayList<>();
        }
        tagBeanList.clear();
        if (lables != null) {
            tagBeanList.addAll(lables);
        }
        if (lables != null && lables.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (final TagBean bean : lables) {
                TextView tv = (TextView) inflater.inflate(resource, null);
                tv.setText(bean.getContent());
                // The bean is kept as the view's tag so the listener below can recover which
                // TagBean was tapped.
                tv.setTag(bean);
                tv.setOnClickListener(view -> {
                    TagBean tagBean = (TagBean) view.getTag();
                    if (clickTag!=null){
                        clickTag.clickTagListener(view,tagBean);
                    }
                });
                addView(tv);
            }
        }
    }


    /**
     * When isShowAll is true, only features with importantValue 1 are added; when false, every
     * feature is added. Nothing is stored, and existing children are kept.
     */
    public void setFacilitiesLables(List<CinemaFeatureBean> lables, int resource, boolean isShowAll) {
        if (lables != null && lables.size() > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (final CinemaFeatureBean lable : lables) {

                if (isShowAll) {
                    if (lable.getImportantValue() == 1) {
                        TextView tv = (TextView) inflater.inflate(resource, null);
                        tv.setText(lable.getFeatureDesc() + "");
                        tv.setOnClickListener(v -> {
                            if (iClick != null) {
                                iClick.clickTag(v, tv.getText().toString());
                            }
                        });
                        addView(tv);
                    }
                } else {
                    final TextView tv = (TextView) inflater.inflate(resource, null);
                    tv.setText(lable.getFeatureDesc() + "");
                    tv.setOnClickListener(v -> {
                        if (iClick != null) {
                            iClick.clickTag(v, tv.getText().toString());
                        }
                    });
                    addView(tv);
                }
            }
        }
    }

    public interface IClick {
        /**
         * Its String return value is ignored by every caller here.
         */
        String clickTag(View v, String msg);
    }

    public void setClick(IClick iClick) {
        this.iClick = iClick;
    }

    public void setClickListener(ClickTag clicktag) {
        this.clickTag = clicktag;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Children are measured with this view's own specs, so a single tag may be as wide as the
        // whole view.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        // An exact height is used as given; otherwise the height comes from the row count.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            int childCount = getChildCount();
            if (childCount <= 0) {
                height = 0;
            } else {
                // Greedy wrap, e.g. width 300, margin 0, children 100, 120 and 100, gap 10: 180
                // left, then 50, then 100 does not fit, so 2 rows.
                int widthSpace = width - LEFT_RIGHT_SPACE - MARGINSPACE;
                int childW;
                int row = 1;
                for (int i = 0; i < childCount; i++) {
                    View view = getChildAt(i);
                    childW = view.getMeasuredWidth();
                    if (widthSpace >= childW) {
                        widthSpace -= childW;
                    } else {
                        ++row;
                        widthSpace = width - LEFT_RIGHT_SPACE - MARGINSPACE - childW;
                    }
                    widthSpace -= LEFT_RIGHT_SPACE;
                }
                // Every row is taken to be as tall as the first child; e.g. 2 rows of 40 px with a
                // 10 px row gap give 90.
                int childH = getChildAt(0).getMeasuredHeight();
                height = childH * row + ROW_SPACE * (row - 1);

            }
        }
        // Width is always the spec size, even when the height is wrapped.
        this.setMeasuredDimension(width, height);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // Running x of the next child's right edge; row counts the wraps so far.
        int right = 0;
        int botom;

        int childW, childH;
        int row = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childW = childView.getMeasuredWidth();
            childH = childView.getMeasuredHeight();
            right += childW;
            // Bottom is row times (row gap plus this child's height) plus this height; e.g. 40 px
            // children with a 10 px gap put row 1 from 50 to 90.
            botom = (ROW_SPACE + childH) * row + childH;
            // Wraps once a child's right edge passes the view's width minus the gap and the margin;
            // the wrapped child then starts at x 0 on the next row.
            if (right > (r - l) - LEFT_RIGHT_SPACE-MARGINSPACE) {
                ++row;
                right = childW;
                botom = (ROW_SPACE + childH) * row + childH;
            }
            // E.g. width 300, gap 10, no margin, three 100 px children: right edges 100 and 210
            // fit within 290, while the third reaches 320 and wraps to x 0 to 100 on row 1.
            childView.layout(right - childW, botom - childH, right, botom);
            // The gap is added after each child is placed, so it falls between neighbours.
            right += LEFT_RIGHT_SPACE;
        }

    }
}
