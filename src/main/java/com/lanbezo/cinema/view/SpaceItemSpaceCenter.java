/*
 * Lays out a set of inflated TextView tags left to right, wrapping onto new rows when a row is
 * full. One of the three setters fills the group with children, each wired to forward clicks to
 * the IClick or ClickTag callback. Android then calls onMeasure, which replays the wrapping to
 * count rows and derive a height, and then onLayout, which places each child. Spacing comes from
 * styled attributes read once in the constructor.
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

public class SpaceItemSpaceCenter extends ViewGroup {
    private final static String TAG = "SpaceItemSpace";

    private  int LEFT_RIGHT_SPACE; //左右间隔
    private  int ROW_SPACE; // 行间隔

    /**
     * Layout starts the first row at half this value and wrapped rows at the full value, and also
     * subtracts it from the wrap limit. onMeasure does not use it.
     */
    private int MARGINSPACE;//左右总边距

    private List<String> lables;
    private List<TagBean> tagBeanList;
    private int childCount;
    private int childW;
    private Context context;
    private IClick iClick;
    private ClickTag clickTag;

    public SpaceItemSpaceCenter(Context context) {
        this(context,null);
    }

    public SpaceItemSpaceCenter(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SpaceItemSpaceCenter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        // Attributes are read by index: 0 is the horizontal gap (default 10px), 2 is the row gap
        // (default 10px) and 1 is the margin (default 0).
        TypedArray ta =context.obtainStyledAttributes(attrs, R.styleable.SpaceItemSpaces);
        LEFT_RIGHT_SPACE  =  ta.getDimensionPixelSize(0,10);
        ROW_SPACE= ta.getDimensionPixelSize(2, 10);
        MARGINSPACE= ta.getDimensionPixelSize(1,0);
        ta.recycle();
    }

    /**
     * With add true, the existing views and labels are kept and new tags are appended. Otherwise
     * all views are removed and the stored list is replaced.
     */
    public void setLables(List<String> lables, final int resource, boolean add){
        if (this.lables==null){
            this.lables = new ArrayList<>();
        }

       if (add){
           this.lables.addAll(lables);
       }else{
           removeAllViews();
           this.lables.clear();
           if (lables != null) {
               this.lables.addAll(lables);
           }
       }

        // Views are built only from the argument list, so an append inflates just the new labels.
        if (lables!=null&&lables.size()>0) {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (String lable : lables) {
                final TextView tv =  (TextView)inflater.inflate(resource, null);
                tv.setText(lable);
                // The listener reads the text at click time, so it reports whatever the TextView
                // shows then.
                tv.setOnClickListener(v -> {
                    if (iClick!=null){
                        iClick.clickTag(v,tv.getText().toString());
                    }
                });
                addView(tv);
            }
        }
    }

    /**
     * Mirrors setLables for TagBean items, but clicks go to the ClickTag callback with the bean
     * itself.
     */
    public void setLablesBean(List<TagBean> lables, final int resource, boolean add){
        if (this.tagBeanList==null){
            this.tagBeanList = new ArrayList<>();
        }

       if (add){
           this.tagBeanList.addAll(lables);
       }else{
           removeAllViews();
           this.tagBeanList.clear();
           if (lables != null) {
               this.tagBeanList.addAll(lables);
           }
       }

        if (lables!=null&&lables.size()>0) {

            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (TagBean bean : lables) {
                final TextView tv =  (TextView)inflater.inflate(resource, null);
                tv.setText(bean.getContent());
                // The bean is stored as the view tag so the listener can recover it from the
                // clicked view.
                tv.setTag(bean);
                tv.setOnClickListener(v -> {
                    TagBean tagBean = (TagBean) v.getTag();
                    if (clickTag!=null){
                        clickTag.clickTagListener(v,tagBean);
                    }
                });
                addView(tv);
            }
        }
    }

    public void setFacilitiesLables(List<CinemaFeatureBean> lables, final int resource,boolean isShowAll){
        // A null list leaves the current children untouched. An empty list only clears them.
        // Neither stored list is changed.
        if (lables!=null){
            invalidate();
            removeAllViews();
            if (lables.size()>0) {

                LayoutInflater inflater = LayoutInflater.from(getContext());
                for (CinemaFeatureBean lable : lables) {
                    // When the flag is true, only features whose getImportantValue() is 1 get a
                    // view. Otherwise every feature gets one.
                    if (isShowAll){
                        if (lable.getImportantValue()==1){
                            final TextView tv =  (TextView)inflater.inflate(resource, null);
                            // String concatenation makes a null description display as "null"
                            // rather than throwing.
                            tv.setText(lable.getFeatureDesc()+"");
                            tv.setOnClickListener(v -> {
                                if (iClick!=null){
                                    iClick.clickTag(v,tv.getText().toString());
                                }
                            });
                            addView(tv);
                        }
                    }else{
                        final TextView tv =  (TextView)inflater.inflate(resource, null);
                        tv.setText(lable.getFeatureDesc()+"");
                        tv.setOnClickListener(v -> {
                            if (iClick!=null){
                                iClick.clickTag(v,tv.getText().toString());
                            }
                        });
                        addView(tv);
                    }

                }
            }
        }
    }


    public void setClick(IClick iClick) {
        this.iClick = iClick;
    }
    public void setClickListener(ClickTag clicktag) {
        this.clickTag = clicktag;
    }
    public interface  IClick{
        String clickTag(View view,String s);
    }
    public interface ClickTag{
        void clickTagListener(View view,TagBean s);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height ;
        // Children are measured first, because the row count below depends on their measured
        // widths.
        measureChildren(widthMeasureSpec,heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (heightMode== MeasureSpec.EXACTLY){
       height = heightSize;
        }else {
            childCount = getChildCount();
            if (childCount<=0){
                height = 0;
            }else{
                int W ;
                int H ;
                int row = 1;
                int widthSpace =width;
                // Replays the wrapping, subtracting the gap after every child. For example, with
                // width 300, gap 10 and 100px children, the remaining space goes 190, then 80, and
                // the third child starts row 2.
                for (int i = 0; i < childCount; i++) {
                    View view = getChildAt(i);
                    W = view.getMeasuredWidth();
                    if(widthSpace >=W)
                    {
                       widthSpace-=W;
                    }else{
                        row++;
                        widthSpace =width-W;
                    }
                    widthSpace-= LEFT_RIGHT_SPACE;
                }
                // Every row is assumed to be as tall as the first child. With H 40, two rows and a
                // row gap of 10, the height is 40*2+10=90.
                H = getChildAt(0).getMeasuredHeight();
                childW = getChildAt(0).getMeasuredWidth();
                height = H*row+ROW_SPACE*(row-1);
            }

        }
       // The width is always the spec size, whatever the mode.
       setMeasuredDimension(width,height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int row = 0; //行  从0开始
        int right=0; //右边位置  默认开始为0

        int left=MARGINSPACE/2;  //左边位置
        int top;
        int botom;
        int childW;  //子View 宽  单个
        int childH ; //子View 高  单个
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            childW = childView.getMeasuredWidth();
            childH = childView.getMeasuredHeight();
            // Only the first child is offset by the initial left position (MARGINSPACE/2). Later
            // children add the gap before their width.
            if (i==0){
                right+=left+ childW;
            }else{
                right+=LEFT_RIGHT_SPACE+ childW;
            }
            botom =row*childH+childH+ROW_SPACE*row;
            // Wraps when the running right edge passes r minus the gap and the margin. With r 300,
            // margin 20 and gap 10, the limit is 270: a third 100px child reaching 330 moves to
            // row 1 at left 20.
            if (right>r-LEFT_RIGHT_SPACE-MARGINSPACE){   //满出一行
                row++;
                right=  MARGINSPACE+childW;
                left = MARGINSPACE;
                botom =row*childH+childH+ROW_SPACE*row;
                // Despite the name, top holds the bottom edge of the row. The layout call
                // subtracts childH to get the real top, so row 1 with height 40 and gap 10 spans
                // 50 to 90.
                top  =  row*childH+childH+ ROW_SPACE*row;//下边位置
            }else{

                top  =  row*childH+childH+ ROW_SPACE*row;//下边位置
            }
            childView.layout(left, top-childH,  right,  botom);
            // Advances past this child and the gap. After a wrap, this starts from the reset left
            // of MARGINSPACE.
            left+=LEFT_RIGHT_SPACE+childW;
        }
    }
}
