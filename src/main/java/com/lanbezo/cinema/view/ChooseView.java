/*
 * Renders a cinema seat grid into one bitmap shown through an image matrix, lets the user pan,
 * pinch-zoom and tap seats to select or release them, and keeps a thumbnail map and a row-label
 * strip in step with the view. setData sizes the grid, normalises the rows and registers
 * onGlobalLayout, which draws everything and fits the matrix once the view is measured. Every
 * setImageMatrix call copies the matrix into mMatrix and redraws the thumbnail and the labels, and
 * hit testing reads mMatrix. seats is a row-major grid indexed by columnNumber * row + column,
 * shared by drawing, tapping and selectSeatBean, and SelectListener hears each tap-driven change.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.model.RowBean;
import com.lanbezo.cinema.model.SeatBean;
import com.lanbezo.cinema.model.SeatStatus;
import com.lanbezo.cinema.model.SeatType;
import com.lanbezo.cinema.model.SpecialSeatImage;
import com.lanbezo.cinema.util.ImageUtil;
import com.lanbezo.cinema.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选座自定义View
 * Seat select custom View
 */
public class ChooseView extends AppCompatImageView implements View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Receives each tap-driven selection change from optClick; while it is null, changes are only
     * drawn.
     */
    SelectListener listener;
    //选座显示的座位Bitmap
    Bitmap seat0;
    /**
     * seat1 to seat7, with seat0 above, are the eight direction images getRotateImg picks for a
     * sold seat from its column and row offset to the last selected seat; init loads all eight.
     */
    Bitmap seat1;
    Bitmap seat2;
    Bitmap seat3;
    Bitmap seat4;
    Bitmap seat5;
    Bitmap seat6;
    Bitmap seat7;

    /**
     * 屏幕相关
     */
    private int viewWidth; //控件宽带
    /**
     * viewWidth and viewHeight stay 0 until the first onGlobalLayout pass, and setImageMatrix
     * skips thumbnail and label drawing while either is 0.
     */
    private int viewHeight; //控件高度

    // 设置图片是否允许左右移动
    private boolean isCheckLeftAndRight;
    // 设置图片是否允许上下移动
    private boolean isCheckTopAndBottom;

    //缩放，移动相关属性
    private float maxScale;
    /**
     * minScale and maxScale bound pinch zoom in onTouch; onGlobalLayout sets them by comparing the
     * seat bitmap with the view, and maxScale is also the target of the opening auto-zoom.
     */
    private float minScale;

    /**
     * @params 小地图相关参数
     */
    // ---小地图相关参数---
    //小地图控件
    private ThumbnailView thumbnailView;
    //小地图宽带
    private float thumbnailViewWidth;
    //小地图高度
    private float thumbnailViewHeight;
    //小地图内间距
    private float thumbnailViewPadding;
    //小地图背景填充
    private float thumbnailViewBGPadding;
    //小地图座位宽
    private float thumbnailSeatW;
    //小地图座位高
    private float thumbnailSeatH;
    //小地图间距宽
    private float thumbnailSpacingW;
    //小地图间距高
    private float thumbnailSpacingH;
    // ---小地图相关参数---

    /**
     * @params 座位相关设置
     */
    // 座位相关设置
    private float seatW = 44.0f;    //座位大小
    /**
     * init replaces these defaults with dimension resources; one grid cell steps seatW + spacingW
     * across and seatH + spacingH down, in unscaled seat-bitmap pixels.
     */
    private float seatH = 44.0f;    //座位大小
    private float spacingW = 20.0f; //间距宽
    private float spacingH = 20.0f; //间距高

    /**
     * 行标
     */
    //行标控件
    private IndexView indexView;
    //index宽度
    private float indexWidth = 50.0f;
    //index Padding高度
    private float indexPaddingHeight = 27.0f;
    //座位字体大小
    private float seatIndexSize = 0.0f;

    // 是否显示小地图
    private boolean isShowThumbnail = true;
    // 小地图框画笔尺寸
    private float frameStroke = 3.0f;

    /******保存好的座位属性********/
    //座位Bitmap
    private Bitmap bitmapSeat;
    /**
     * 画笔与画布
     */
    Paint seatPaint = new Paint(); //座位画笔
    /**
     * seatPaint's colour is set only by drawLoveSeat, so empty cells filled by drawSeat take
     * whichever colour it last set. thumPaint is restyled inside drawThum for the background, the
     * white seat fill and the red frame.
     */
    Paint thumPaint = new Paint(); //小地图画笔
    Paint indexPaint = new Paint(); //排标画笔
    /**
     * seatCanvas draws into bitmapSeat and keeps its 90 by indexPaddingHeight translation, while
     * thumbnailSeatCanvas and indexCanvas are rebuilt around fresh bitmaps on each drawThum and
     * drawIndex.
     */
    private Canvas seatCanvas;  //座位画布
    private Canvas thumbnailSeatCanvas; //小地图画布
    private Canvas indexCanvas;  //行标画布
    private Bitmap bitMapThumView;    // 小地图Bitmap
    private Bitmap bitMapIndex;
    /**
     * dx and dy are the unscaled margins between the seat bitmap's edge and the first seat;
     * getColumnByX and getRowByY multiply them by the current scale before hit testing.
     */
    private int dx = 0;   //座位图片偏移x坐标
    private int dy = 0;   //座位图片偏移y坐标

    /**
     * 已选座位及最大可选数
     */
    private List<SeatBean> selectSeatBean = new ArrayList<>();
    /**
     * maxSelectNumber is checked only when a new seat is tapped, so lowering it leaves existing
     * selections as they are.
     */
    private int maxSelectNumber = 4;

    public void setMaxSelectNumber(int number) {
        maxSelectNumber = number;
    }

    /**
     * 座位数量相关变量
     */
    //列数
    private int columnNumber = 0;
    //行数
    private int rowNumber = 0;
    /**
     * @param rows  展示的行对象数据
     * @param seats 展示的座位对象数据
     */
    List<RowBean> rows = new ArrayList<RowBean>();
    /**
     * setData rebuilds rows into exactly rowNumber entries so drawIndex can index it by row. seats
     * must hold the full grid row by row, because every lookup uses columnNumber * row + column.
     */
    List<SeatBean> seats = new ArrayList<SeatBean>();


    //外部状态隐藏小地图Handler
    Handler mHandler = new Handler() {
        // Any message hides the thumbnail. Callers send 0, delayed 500 ms after a gesture ends or
        // after the first fit, and remove it when a new touch begins.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            thumbnailView.setVisibility(GONE);
        }
    };

    /**
     * Refills the selected-seat icon pool with four resource icons at slots 0 to 3, then, if
     * images are given, starts asynchronous downloads. When they arrive, the sold and love images
     * replace bitmapLock, bitmapLoveLock and bitmapLoveSelect, and common select image i replaces
     * pool slot i, adding slots past 3 when the list is longer. init reassigns those three bitmaps
     * from resources, so a setData that runs after a download has landed discards it.
     */
    public void setSpecialSeatImage(SpecialSeatImage specialSeatImage) {
        if (bitmapList != null) {
            bitmapList.clear();
        }

        bitmapList.put(0, new SelectBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.seat_checked), false));
        bitmapList.put(1, new SelectBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.seat_checked_two), false));
        bitmapList.put(2, new SelectBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.seat_checked), false));
        bitmapList.put(3, new SelectBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.seat_checked_two), false));

        if (specialSeatImage != null) {
            mSpecialSeatImage = specialSeatImage;
            loadLoveLock(mSpecialSeatImage.getLoveSoldSeatImage());
            loadLoveSelect(mSpecialSeatImage.getLoveSelectSeatImage());
            loadSeatLock(mSpecialSeatImage.getCommonSoldSeatImage());
            if (specialSeatImage.getCommonSelectSeatImageList() != null) {
                for (int i = 0; i < specialSeatImage.getCommonSelectSeatImageList().size(); i++) {
                    final int j = i;
                    // j captures i for the callback, which can run after this loop has finished; a
                    // null result leaves the resource icon in that slot.
                    ImageUtil.downLoadImageByForChooseSeatView(specialSeatImage.getCommonSelectSeatImageList().get(i), new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (bitmap != null) {
                                bitmapList.put(j, new SelectBitmap(bitmap, false));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Solid-colour tiles used only by the thumbnail; init creates them after optThumbnailBgRectF
     * has set thumbnailScale, which getBitmapByColor depends on.
     */
    private Bitmap getBitmapLockByColor() {
        return getBitmapByColor(R.color.seat_lock);
    }

    private Bitmap getBitmapNormalByColor() {
        return getBitmapByColor(R.color.whcolour);
    }

    private Bitmap getBitmapSelectByColor() {
        return getBitmapByColor(R.color.ppcolour);
    }

    private Bitmap getBitmapLoveLockByColor() {
        return getBitmapLoveByColor(R.color.elcolour_50);
    }

    private Bitmap getBitmapLoveSelectByColor() {
        return getBitmapLoveByColor(R.color.ppcolour);
    }

    private Bitmap getBitmapLoveNormalByColor() {
        return getBitmapLoveByColor(R.color.whcolour);
    }

    /**
     * Love-seat tiles are sized at one thumbnail seat, thumbnailSeatW by thumbnailSeatH;
     * drawThumLoveSeat stretches them across the wider love rectangle.
     */
    private Bitmap getBitmapLoveByColor(int colorId) {
        return createBitmapByColor(thumbnailSeatW, thumbnailSeatH, colorId);
    }

    /**
     * Normal, lock and select tiles are sized by getThumbnailLoveSeatW and getThumbnailLoveSeatH,
     * for example seat 10, scale 0.5 and padding 4 give a tile 14 wide; drawThumSeat stretches
     * them into one seat cell.
     */
    private Bitmap getBitmapByColor(int colorId) {
        return createBitmapByColor(getThumbnailLoveSeatW(), getThumbnailLoveSeatH(), colorId);
    }

    /**
     * Float sizes are truncated to whole pixels, and Bitmap.createBitmap rejects a width or height
     * of 0, so both must be at least 1 after truncation.
     */
    private Bitmap createBitmapByColor(float seatW, float seatH, int colorId) {
        Bitmap bitmap = Bitmap.createBitmap((int) seatW, (int) seatH, Bitmap.Config.ARGB_4444);
        bitmap.eraseColor(getResources().getColor(colorId));
        return bitmap;
    }


    /**
     * A URL that Util.isEmpty rejects keeps the current bitmapLock; otherwise the download
     * replaces it when it finishes, and the change shows at the next drawSeat.
     */
    private void loadSeatLock(final String commonSoldSeatImage) {
        if (!Util.Companion.isEmpty(commonSoldSeatImage)) {
            ImageUtil.downLoadImageByForChooseSeatView(commonSoldSeatImage, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        bitmapLock = resource;
                    }
                }
            });
        }
    }

    /**
     * Same as loadSeatLock for bitmapLoveLock, which drawLoveLeft uses for sold love seats.
     */
    private void loadLoveLock(final String loveSoldSeatImage) {
        if (!Util.Companion.isEmpty(loveSoldSeatImage)) {
            ImageUtil.downLoadImageByForChooseSeatView(loveSoldSeatImage, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        bitmapLoveLock = resource;
                    }
                }
            });
        }
    }

    /**
     * Same as loadSeatLock for bitmapLoveSelect, which drawLoveLeft uses for selected love seats.
     */
    private void loadLoveSelect(final String loveSelectSeatImage) {
        if (!Util.Companion.isEmpty(loveSelectSeatImage)) {
            ImageUtil.downLoadImageByForChooseSeatView(loveSelectSeatImage, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        bitmapLoveSelect = resource;
                    }
                }
            });
        }
    }

    //setData initCanvas
    public void setData(List<RowBean> rows, List<SeatBean> seats) {
        // once is raised so the next onGlobalLayout redraws and refits; the counters restart
        // because columnNumber is found as a maximum below.
        once = true;
        columnNumber = 0;
        rowNumber = 0;
        this.rows = rows;
        this.seats = seats;

        // columnNumber becomes the largest x plus one, and rowNumber the number of whole rows that
        // fit. For example, 30 seats with x from 0 to 9 give 10 columns and 3 rows, and a 31st
        // seat would be dropped by the integer division. An empty list gives 1 column and 0 rows.
        for (SeatBean seatBean : seats) {
            if (columnNumber < seatBean.getX()) {
                columnNumber = seatBean.getX();
            }
        }

        columnNumber = columnNumber + 1;
        rowNumber = seats.size() / columnNumber;

        // Builds one RowBean per row index, in order. When several rows share a rowId the last one
        // wins, and a row with none gets an empty name, so drawIndex always finds an entry.
        List<RowBean> temp = new ArrayList<>();
        for (int i = 0; i < rowNumber; i++) {
            RowBean tempBean = null;
            for (RowBean rowBean : rows) {
                if (rowBean.getRowId() == i) {
                    tempBean = rowBean;
                }
            }
            if (tempBean == null) {
                tempBean = new RowBean();
                tempBean.setRowId(i);
                tempBean.setRowName("");
            }
            temp.add(tempBean);
        }
        this.rows = temp;

        // Dropping bitmapSeat makes the next drawSeat allocate a bitmap sized for the new grid;
        // resetCanvas restores the identity matrix before init loads resources and attaches
        // listeners.
        bitmapSeat = null;
        resetCanvas();
        init();
    }

    // 初始化
    private void init() {
        // Everything below is reloaded on each setData, including another global layout listener
        // registration. The six state bitmaps are unwrapped from drawables, so those resources
        // must be BitmapDrawable or the cast throws.
        if (columnNumber != 0) {
            // 初始化座位图标
            bitmapNormal = getBitmapFromDrawable((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.seat_normal));
            bitmapLock = getBitmapFromDrawable((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.seat_lock));
            bitmapSelect = getBitmapFromDrawable((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.seat_checked));
            bitmapLoveNormal = getBitmapFromDrawable((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.seat_love_normal));
            bitmapLoveLock = getBitmapFromDrawable((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.seat_love_lock));
            bitmapLoveSelect = getBitmapFromDrawable((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.seat_love_checked));
            seat0 = BitmapFactory.decodeResource(getResources(), R.drawable.seat_0);
            seat1 = BitmapFactory.decodeResource(getResources(), R.drawable.seat_1);
            seat2 = BitmapFactory.decodeResource(getResources(), R.drawable.seat_2);
            seat3 = BitmapFactory.decodeResource(getResources(), R.drawable.seat_3);
            seat4 = BitmapFactory.decodeResource(getResources(), R.drawable.seat_4);
            seat5 = BitmapFactory.decodeResource(getResources(), R.drawable.seat_5);
            seat6 = BitmapFactory.decodeResource(getResources(), R.drawable.seat_6);
            seat7 = BitmapFactory.decodeResource(getResources(), R.drawable.seat_7);

            // 初始化区域配置信息
            this.spacingW = getResources().getDimension(R.dimen.seatSpacing);
            this.spacingH = getResources().getDimension(R.dimen.seatSpacing);

            // 初始化小地图配置信息
            this.thumbnailViewWidth = getResources().getDimension(R.dimen.thumbnailViewWidth);
            this.thumbnailViewHeight = getResources().getDimension(R.dimen.thumbnailViewHeight);
            this.thumbnailViewPadding = getResources().getDimension(R.dimen.thumbnailViewPadding);
            this.thumbnailViewBGPadding = getResources().getDimension(R.dimen.thumbnailViewBGPadding);
            this.thumbnailSeatH = getResources().getDimension(R.dimen.thumbnailSeatSize);
            this.thumbnailSeatW = getResources().getDimension(R.dimen.thumbnailSeatSize);

            // 初始化行标配置信息
            this.indexWidth = getResources().getDimension(R.dimen.indexWidth);
            this.indexPaddingHeight = getResources().getDimension(R.dimen.indexPaddingHeight);
            this.seatIndexSize = getResources().getDimension(R.dimen.text_size_9);

            // 初始化座位配置信息
            this.seatW = getResources().getDimension(R.dimen.seatSize);
            this.seatH = getResources().getDimension(R.dimen.seatSize);
            this.thumbnailSpacingW = getResources().getDimension(R.dimen.thumbnailSeatSpacing);
            this.thumbnailSpacingH = this.thumbnailSpacingW;

            // 小地图背景尺寸信息
            thumRectF = optThumbnailBgRectF();

            // These colour tiles must follow optThumbnailBgRectF, because getBitmapByColor reads
            // thumbnailScale, which that call sets.
            bitmapNormalColor = getBitmapNormalByColor();
            bitmapLockColor = getBitmapLockByColor();
            bitmapSelectColor = getBitmapSelectByColor();
            bitmapLoveNormalColor = getBitmapLoveNormalByColor();
            bitmapLoveLockColor = getBitmapLoveLockByColor();
            bitmapLoveSelectColor = getBitmapLoveSelectByColor();

            // 初始化配置信息
            setScaleType(ScaleType.MATRIX);
            // MATRIX scale type lets the image matrix position the seat bitmap, and reapplying the
            // current matrix runs this class's override. The touch and layout listeners are
            // attached last, after all sizes are loaded.
            setImageMatrix(getImageMatrix());
            setOnTouchListener(this);
            getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }


    /**
     * mTouchSlop comes from the paging touch slop; onTouch uses it both as the tap threshold and
     * as the minimum finger gap for starting a pinch.
     */
    public ChooseView(Context context) {
        super(context);
        mContext = context;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    public ChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    /**
     * Unwraps a BitmapDrawable into the Bitmap it draws.
     */
    public static Bitmap getBitmapFromDrawable(BitmapDrawable drawable) {
        return drawable.getBitmap();
    }

    //座位Bitmap
    private Bitmap bitmapNormal;
    private Bitmap bitmapLock;
    private Bitmap bitmapSelect;
    private Bitmap bitmapLoveNormal;
    private Bitmap bitmapLoveSelect;
    private Bitmap bitmapLoveLock;

    //小地图Bitmap
    private Bitmap bitmapNormalColor;
    private Bitmap bitmapLockColor;
    private Bitmap bitmapSelectColor;
    private Bitmap bitmapLoveNormalColor;
    private Bitmap bitmapLoveSelectColor;
    private Bitmap bitmapLoveLockColor;

    //选中座位形状图标
    private SpecialSeatImage mSpecialSeatImage;
    /**
     * One slot in the selected-seat icon pool: drawNormal gives a slot's bitmap to one selected
     * seat and marks the slot in use, then clears the flag when it next draws that seat with
     * status 2.
     */
    private static class SelectBitmap {
        private Bitmap bitmap = null; // 图标
        private boolean isUse = false; //是否被占用

        public SelectBitmap(Bitmap bitmap, boolean isUse) {
            this.bitmap = bitmap;
            this.isUse = isUse;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public boolean isUse() {
            return isUse;
        }

        public void setUse(boolean use) {
            this.isUse = use;
        }
    }

    /**
     * Icon pool keyed by slot number; drawNormal looks up keys 0 to size() - 1 in order to find a
     * free slot.
     */
    private Map<Integer, SelectBitmap> bitmapList = new HashMap<>();

    //座位序号对象
    private class Index {
        /**
         * Per-row seat counter shared by the draw methods: drawSeat starts it at 1 for each row,
         * and the per-type methods add one after each seat they count. drawNormal and drawDisabled
         * skip status-4 cells.
         */
        private int index;

        private Index(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    /**
     * 根据当前座位相对最后选中座位的方位选取图标
     */
    private Bitmap getRotateImg(int selectColumn, int selectRow, int currentColumn, int currentRow) {
        // Chooses one of eight images from the sign of the column and row difference between this
        // sold seat and the last selected seat. For example, a last selected seat at column 5, row
        // 3 and this seat at column 7, row 2 give a larger column and a smaller row, so seat2. The
        // selected seat's own cell returns bitmapLock.
        Bitmap returnBitmap = null;
        if (currentColumn > selectColumn) {
            if (currentRow > selectRow) {
                returnBitmap = seat4;
            } else if (currentRow < selectRow) {
                returnBitmap = seat2;
            } else {
                returnBitmap = seat3;
            }
        } else if (currentColumn < selectColumn) {
            if (currentRow > selectRow) {
                returnBitmap = seat6;
            } else if (currentRow < selectRow) {
                returnBitmap = seat0;
            } else {
                returnBitmap = seat7;
            }
        } else {
            if (currentRow > selectRow) {
                returnBitmap = seat5;
            } else if (currentRow < selectRow) {
                returnBitmap = seat1;
            } else {
                returnBitmap = bitmapLock;
            }
        }
        return returnBitmap;
    }

    /**
     * Fitted thumbnail size from optThumbnailBgRectF, set in init; drawThum sizes the thumbnail
     * bitmap and the ThumbnailView's layout from it plus thumbnailViewBGPadding.
     */
    RectF thumRectF = null;    //小地图座位背景

    /**
     * 行标画图操作
     */
    private void drawIndex() {
        // Reads the current image matrix so each label sits at its row's scaled position plus the
        // vertical translation, which keeps the labels level with the seats while panning and
        // zooming. Each call allocates a new indexWidth by viewHeight bitmap, and nothing is drawn
        // while there is no IndexView.
        float[] values = new float[9];
        Matrix matrix = getImageMatrix();
        matrix.getValues(values);

        if (indexView != null) {
            bitMapIndex = Bitmap.createBitmap((int) indexWidth, viewHeight, Bitmap.Config.ARGB_4444);
            indexCanvas = new Canvas(bitMapIndex);
            float textSize = indexWidth / 2;
            indexPaint.setTextAlign(Paint.Align.CENTER);
            indexPaint.setTextSize(textSize);

            // Offsets the labels by the same indexPaddingHeight that separates the seat bitmap's
            // top edge from row 0.
            indexCanvas.translate(0, indexPaddingHeight);

            for (int j = 0; j < rowNumber; j++) {
                RectF indexRectF = new RectF(0, getScaleSeatRectF(0, j).top + values[5], indexWidth, getScaleSeatRectF(0, j).bottom + values[5]);
                indexPaint.setColor(getResources().getColor(R.color.white));
                // The text position is measured with the size left by the previous row (indexWidth
                // / 2 for the first) before this row's size is set. That size is half the row
                // height, capped at indexWidth / 1.5: with indexWidth 30, a row 50 high gets 20
                // and a row 30 high gets 15.
                PointF pointF = optDrawText(indexPaint, "" + rows.get(j).getRowName(), indexRectF.width(), indexRectF.height());
                indexPaint.setTextSize(indexRectF.height() / 2 > indexWidth / 1.5f ? indexWidth / 1.5f : indexRectF.height() / 2);
                indexCanvas.drawText("" + rows.get(j).getRowName(), pointF.x, indexRectF.top + pointF.y, indexPaint);
            }
            indexView.setImageBitmap(bitMapIndex);
        }
    }

    //小地图设置
    private void drawThum() {
        // With no ThumbnailView, the method only clears isShowThumbnail, which keeps drawSeat and
        // drawLoveSeat off the thumbnail canvas; onGlobalLayout calls this before drawSeat so the
        // flag is settled first.
        if (thumbnailView != null) {
            //小地图画布
            bitMapThumView = Bitmap.createBitmap((int) (thumRectF.right + thumbnailViewBGPadding), (int) (thumRectF.bottom + thumbnailViewBGPadding), Bitmap.Config.ARGB_4444);
            // A new bitmap is allocated on every call, and setImageMatrix makes this call for each
            // touch event once the view is measured.
            thumbnailSeatCanvas = new Canvas(bitMapThumView);
            thumbnailSeatCanvas.save();

            thumPaint.setColor(getResources().getColor(R.color.thumbnailViewBG));

            // 设置小地图背景，修正宽高问题
            ViewGroup.LayoutParams p = thumbnailView.getLayoutParams();
            // The ThumbnailView's layout size is overwritten with the bitmap's size, truncated to
            // whole pixels.
            p.width = (int) (thumRectF.right + thumbnailViewBGPadding);
            p.height = (int) (thumRectF.bottom + thumbnailViewBGPadding);
            thumbnailView.setLayoutParams(p);

            thumPaint.setStyle(Paint.Style.FILL);
            thumbnailSeatCanvas.drawRect(0, 0, (int) thumRectF.right + thumbnailViewBGPadding, (int) thumRectF.bottom + thumbnailViewBGPadding, thumPaint);
            // Half the background padding on each side centres the seat area inside the filled
            // background.
            thumbnailSeatCanvas.translate(thumbnailViewBGPadding / 2, thumbnailViewBGPadding / 2);
            thumPaint.setColor(getResources().getColor(R.color.white));

            //对不同类型座位的状态进行处理
            for (int i = 0; i < rowNumber; i++) {
                // Only types 0, 1 and 2 are drawn, and type 2 uses a rectangle widened into the
                // next column; any other type leaves the background colour in its cell. Status-4
                // cells get a white fill because thumPaint was set to white just above.
                for (int j = 0; j < columnNumber; j++) {
                    //获取对应的座位Bean对象
                    SeatBean seatBean = seats.get((columnNumber) * i + j);
                    switch (seatBean.getSeatType()) {
                        //普通座位
                        case 0:
                            drawThumNormal(seatBean.getStatus(), j, i, thumbnailSeatCanvas, thumPaint);
                            break;
                        //楼梯等不可选座位
                        case 1:
                            drawThumDisabled(seatBean.getStatus(), j, i, thumbnailSeatCanvas, thumPaint);
                            break;
                        //情侣座左边
                        case 2:
                            drawThumLoveLeft(seatBean.getStatus(), j, i, thumbnailSeatCanvas, thumPaint);
                            break;
                    }
                }

            }
            // The red visible-area frame is drawn last, over the seats.
            thumPaint.setColor(0xFFFF0000);
            thumPaint.setStyle(Paint.Style.STROKE);
            thumPaint.setStrokeWidth(frameStroke);
            thumPaint.setAntiAlias(true);

            RectF rectF = getThumbnailFrame();
            thumbnailSeatCanvas.drawRect(rectF, thumPaint);
            thumbnailView.setBitmap(bitMapThumView);
        } else {
            isShowThumbnail = false;
        }
    }

    /**
     * 座位整体映射出来的Canvas画布，后续可对座位效果(样式添加操作)
     */
    private void drawSeat() {
        //真实大小
        RectF rectF;
        // The last seat's rectangle gives the grid's unscaled extent. A zero right or bottom edge
        // skips all drawing, and onGlobalLayout then keeps once raised because no seat bitmap
        // exists.
        rectF = getSeatRect(columnNumber - 1, rowNumber - 1);
        if (rectF.right != 0 && rectF.bottom != 0) {
            // The seat bitmap is created once per setData, and later calls redraw into it, so its
            // size stays that of the grid at the first layout after setData. It has 90 px of margin on each side
            // horizontally and indexPaddingHeight above and below. dx and dy record that offset
            // for hit testing.
            if (bitmapSeat == null || seatCanvas == null) {
                bitmapSeat = Bitmap.createBitmap((int) (rectF.right+180), (int) (rectF.bottom) + (int) (indexPaddingHeight * 2), Bitmap.Config.ARGB_4444);
                seatCanvas = new Canvas(bitmapSeat);
                seatCanvas.translate(90, indexPaddingHeight);
                dx = 90;
                dy = (int) indexPaddingHeight;
                setImageBitmap(bitmapSeat);
            }

            // The canvas is not cleared first, so each call paints every cell over what the
            // previous call left. Each row restarts the Index counter at 1, and type values other
            // than 0, 1 and 2 draw nothing.
            for (int i = 0; i < rowNumber; i++) {
                Index index = new Index(1);
                for (int j = 0; j < columnNumber; j++) {
                    SeatBean seatBean = seats.get((columnNumber) * i + j);
                    switch (seatBean.getSeatType()) {
                        case 0:
                            drawNormal(index, seatBean.getSeatName(), seatBean.getStatus(), j, i, seatCanvas, thumbnailSeatCanvas, seatPaint);
                            break;
                        case 1:
                            drawDisabled(index, seatBean.getSeatName(), seatBean.getStatus(), j, i, seatCanvas, thumbnailSeatCanvas, seatPaint);
                            break;
                        case 2:
                            drawLoveLeft(index, seatBean.getSeatName(), seatBean.getStatus(), j, i, seatCanvas, thumbnailSeatCanvas, seatPaint);
                            break;
                    }
                }
            }
            // 中线虚线
            Paint pLine = new Paint();
            pLine.setStyle(Paint.Style.STROKE);
            pLine.setColor(getResources().getColor(R.color.rdcolour));
            pLine.setStrokeWidth(2);
            pLine.setAntiAlias(true);
            Path pathLine = new Path();
            // The dashed centre line sits in the middle of the gap to the left of column
            // columnNumber / 2. With 10 columns, seatW 44 and spacing 20, that is 5 * 64 - 10 =
            // 310. The line runs from 10 dp above row 0 to 10 dp below the bottom of row
            // rowNumber, one row past the last.
            RectF rectLine1 = getSeatRect(columnNumber / 2, rowNumber);
            RectF rectLine2 = getSeatRect(columnNumber / 2, rowNumber);
            float topL = rectLine1.left;
            float bottomL = rectLine2.bottom;
            pathLine.moveTo(topL - spacingW / 2, -Util.Companion.dip2px(mContext, 10));
            pathLine.lineTo(topL - spacingW / 2, Util.Companion.dip2px(mContext, 10) + bottomL);
            PathEffect pathEffect = new DashPathEffect(new float[]{10, 10}, 1);
            pLine.setPathEffect(pathEffect);
            seatCanvas.drawPath(pathLine, pLine);
        }
    }

    /**
     * Returns the left x and baseline y that centre text in a width by height box with left
     * alignment. For height 40 and font metrics top -18 and bottom 5, y = (40 - 23) / 2 + 18 =
     * 26.5; for width 50 and text width 20, x = 15. It also switches the paint to left alignment
     * and anti-aliasing.
     */
    private PointF optDrawText(Paint paint, String text, float width, float height) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setAntiAlias(true);//消除锯齿
        float textWidth = paint.measureText("" + text); // 内容宽
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        float dy = ((height - (fontMetrics.bottom - fontMetrics.top)) / 2 - fontMetrics.top);
        return new PointF(width / 2 - textWidth / 2, dy);
    }

    /**
     * 获取文字的宽和高
     */
    private PointF getTextWidthHeight(Paint paint, String text) {
        // Width comes from measureText, and height from the integer font metrics' bottom minus
        // top, which spans the font's full box whatever the text is.
        paint.setTextAlign(Paint.Align.LEFT);
        float textWidth = paint.measureText("" + text); // 内容宽
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        return new PointF(textWidth, textHeight);
    }

    //重置
    public void resetSelectSeat() {
        // Returns every selected seat to SELECT_CAN and empties the list, then redraws the seat
        // bitmap and reapplies mMatrix so the thumbnail and labels repaint. The listener is not
        // told, and drawNormal frees a seat's pool slot when it next draws that seat with status
        // 2.
        int index = 0;
        if (selectSeatBean != null) {

            for (SeatBean sb : selectSeatBean) {
                index = getSeatIndexByRowAndColumn(sb.getX(), sb.getY());
                seats.get(index).setStatus(SeatStatus.SELECT_CAN.value());
            }
            selectSeatBean.clear();
            drawSeat();
            setImageMatrix(mMatrix);
        }
    }

    /**
     * 获取小地图框线对象
     */
    private RectF getThumbnailFrame() {
        // Maps the on-screen window onto the thumbnail: total is the scaled grid extent and
        // totalDraw is the thumbnail grid extent. On an axis where the view is larger than the
        // grid, the frame spans the whole thumbnail; otherwise its length is the visible fraction,
        // and the matrix translation is converted to thumbnail units by totalDraw / total.
        float[] values = new float[9];
        mMatrix.getValues(values);

        float ox = values[2];
        float oy = values[5];

        RectF rectF;

        RectF total = getScaleSeatRectF(columnNumber - 1, rowNumber - 1);

        RectF totalDraw = getThumbnailScaleSeatRect(columnNumber - 1, rowNumber - 1);

        // Recomputes thumbnailScale and the fitted thumbnail size; the returned rectangle is not
        // used here.
        optThumbnailBgRectF();

        try {
            float hOffsetRatio = 0;
            float vOffsetRatio = 0;
            //控件尺寸与座位图尺寸之比
            float hStepRatio = (float) viewWidth / total.right;
            float vStepRatio = (float) viewHeight / total.bottom;

            float frameW;
            // For example, viewWidth 1000 and total.right 2000 give hStepRatio 0.5. With
            // totalDraw.right 200, the frame is 100 wide and hOffsetRatio is 0.1, and a
            // translation of -500 puts the left edge at 50 plus frameStroke, which is 53.
            if (hStepRatio >= 1) {
                frameW = totalDraw.right;
            } else {
                frameW = hStepRatio * totalDraw.right;
                hOffsetRatio = totalDraw.right / total.right;
            }

            float frameH;
            if (vStepRatio >= 1) {
                frameH = totalDraw.bottom;
            } else {
                frameH = vStepRatio * totalDraw.bottom;
                vOffsetRatio = totalDraw.right / total.right;
            }

            //调整小地图上框的尺寸
            float left = -hOffsetRatio * ox + frameStroke;
            float top = -vOffsetRatio * oy + frameStroke;
            float right = -hOffsetRatio * ox + frameW + frameStroke;
            float bottom = -vOffsetRatio * oy + frameH + frameStroke;
            // Clamps the frame so it starts no earlier than half the padding and ends no later
            // than the last seat plus half the padding.
            if (left < thumbnailViewPadding / 2) {
                left = thumbnailViewPadding / 2;
            }
            if (top < thumbnailViewPadding / 2) {
                top = thumbnailViewPadding / 2;
            }
            if (right > totalDraw.right) {
                right = totalDraw.right + thumbnailViewPadding / 2;
            }
            if (bottom > totalDraw.bottom) {
                bottom = totalDraw.bottom + thumbnailViewPadding / 2;
            }

            rectF = new RectF(left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
            rectF = new RectF();
        }
        return rectF;
    }

    //普通座位情况处理
    private void drawNormal(Index index, String seatName, int status, int currentColumn, int currentRow, Canvas canvas, Canvas thumbnailCanvas, Paint paint) {

        // Status 1 gives the seat an icon from the pool. A seat without a slot takes the lowest
        // free one and marks it used, and a seat with a slot keeps its icon across redraws. If
        // every slot is taken or the pool is empty, bitmapSelect keeps whatever it last held.
        // Status 2 frees the seat's slot. Status 3 draws a direction image toward the most
        // recently selected seat, or bitmapLock when nothing is selected, and status 4 fills the
        // cell with seatPaint.
        switch (status) {
            case 1:
                //已经选中的座位设置
                if (getSeatBeanByRowAndColumn(currentColumn, currentRow).selectBitmapIndex == -1) {
                    for (int i = 0; i < bitmapList.size(); i++) {
                        if (!bitmapList.get(i).isUse() && getSeatBeanByRowAndColumn(currentColumn, currentRow).selectBitmapIndex == -1) {
                            bitmapSelect = bitmapList.get(i).getBitmap();
                            getSeatBeanByRowAndColumn(currentColumn, currentRow).selectBitmapIndex = i;
                            bitmapList.get(i).setUse(true);
                            break;
                        }
                    }
                } else {
                    bitmapSelect = bitmapList.get(getSeatBeanByRowAndColumn(currentColumn, currentRow).selectBitmapIndex).getBitmap();
                }
                drawSeat(index, seatName, R.color.white, currentColumn, currentRow, bitmapSelect, canvas, thumbnailCanvas, paint);
                index.setIndex(index.getIndex() + 1);
                break;
            case 2: //可售座位
                if (getSeatBeanByRowAndColumn(currentColumn, currentRow) != null && getSeatBeanByRowAndColumn(currentColumn, currentRow).selectBitmapIndex != -1) {
                    bitmapList.get(getSeatBeanByRowAndColumn(currentColumn, currentRow).selectBitmapIndex).setUse(false);
                    getSeatBeanByRowAndColumn(currentColumn, currentRow).selectBitmapIndex = -1;
                }
                drawSeat(index, seatName, R.color.text_color_333333, currentColumn, currentRow, bitmapNormal, canvas, thumbnailCanvas, paint);
                index.setIndex(index.getIndex() + 1);
                break;
            case 3: //已售座位
                if (selectSeatBean != null && selectSeatBean.size() != 0) {
                    SeatBean lastSeatBean;
                    lastSeatBean = selectSeatBean.get(selectSeatBean.size() - 1);
                    drawSeat(index, seatName, R.color.text_color_666666, currentColumn, currentRow, getRotateImg(lastSeatBean.getX(), lastSeatBean.getY(), currentColumn, currentRow), canvas, thumbnailCanvas, paint);
                } else {
                    drawSeat(index, seatName, R.color.text_color_666666, currentColumn, currentRow, bitmapLock, canvas, thumbnailCanvas, paint);
                }
                break;
            case 4: //无座位
                drawSeat(index, seatName, 0, currentColumn, currentRow, null, canvas, thumbnailCanvas, paint);
                break;
        }
    }

    //不可售（过道）座位的处理
    private void drawDisabled(Index index, String seatName, int status, int currentColumn, int currentRow, Canvas canvas, Canvas thumbnailCanvas, Paint paint) {
        // Same status mapping as drawNormal, without the icon pool or direction images: selected
        // seats use the current bitmapSelect, sold seats use bitmapLock, and status 4 fills the
        // cell with seatPaint.
        switch (status) {
            case 1:
                drawSeat(index, seatName, R.color.white, currentColumn, currentRow, bitmapSelect, canvas, thumbnailCanvas, paint);
                index.setIndex(index.getIndex() + 1);
                break;
            case 2: //可售座位
                drawSeat(index, seatName, R.color.text_color_333333, currentColumn, currentRow, bitmapNormal, canvas, thumbnailCanvas, paint);
                index.setIndex(index.getIndex() + 1);
                break;
            case 3: //已售座位
                drawSeat(index, seatName, R.color.text_color_666666, currentColumn, currentRow, bitmapLock, canvas, thumbnailCanvas, paint);
                index.setIndex(index.getIndex() + 1);
                break;
            case 4: //无座位
                drawSeat(index, seatName, 0, currentColumn, currentRow, null, canvas, thumbnailCanvas, paint);
                break;
        }
    }

    //情侣座左
    private void drawLoveLeft(Index index, String seatName, int status, int currentColumn, int currentRow, Canvas canvas, Canvas thumbnailCanvas, Paint paint) {
        // Draws each state's love image across this column and the next; unlike drawNormal and
        // drawDisabled, it also advances Index for status 4.
        switch (status) {
            case 1:
                drawLoveSeat(index, seatName, R.color.white, currentColumn, currentRow, bitmapLoveSelect, canvas, thumbnailCanvas, paint);
                index.setIndex(index.getIndex() + 1);
                break;
            case 2: //可售座位
                drawLoveSeat(index, seatName, R.color.text_color_333333, currentColumn, currentRow, bitmapLoveNormal, canvas, thumbnailCanvas, paint);
                index.setIndex(index.getIndex() + 1);
                break;
            case 3: //已售座位
                drawLoveSeat(index, seatName, R.color.text_color_666666, currentColumn, currentRow, bitmapLoveLock, canvas, thumbnailCanvas, paint);
                index.setIndex(index.getIndex() + 1);
                break;
            case 4: //无座位
                drawLoveSeat(index, seatName, 0, currentColumn, currentRow, null, canvas, thumbnailCanvas, paint);
                index.setIndex(index.getIndex() + 1);
                break;
        }
    }

    /**
     * 小地图上座位状态修改
     */

    private void drawThumNormal(int status, int currentColumn, int currentRow, Canvas thumbnailCanvas, Paint paint) {
        // Maps statuses 1 to 4 to the selected, normal, lock or null tile; other status values
        // draw nothing and leave the background.
        switch (status) {
            case 1:
                drawThumSeat(currentColumn, currentRow, bitmapSelectColor, thumbnailCanvas, paint);
                break;
            case 2: //可售座位
                drawThumSeat(currentColumn, currentRow, bitmapNormalColor, thumbnailCanvas, paint);
                break;
            case 3: //已售座位
                drawThumSeat(currentColumn, currentRow, bitmapLockColor, thumbnailCanvas, paint);
                break;
            case 4: //无座位
                drawThumSeat(currentColumn, currentRow, null, thumbnailCanvas, paint);
                break;
        }
    }

    private void drawThumDisabled(int status, int currentColumn, int currentRow, Canvas thumbnailCanvas, Paint paint) {
        // Same mapping as drawThumNormal, so disabled cells look like normal ones on the
        // thumbnail.
        switch (status) {
            case 1:
                drawThumSeat(currentColumn, currentRow, bitmapSelectColor, thumbnailCanvas, paint);
                break;
            case 2: //可售座位
                drawThumSeat(currentColumn, currentRow, bitmapNormalColor, thumbnailCanvas, paint);
                break;
            case 3: //已售座位
                drawThumSeat(currentColumn, currentRow, bitmapLockColor, thumbnailCanvas, paint);
                break;
            case 4: //无座位
                drawThumSeat(currentColumn, currentRow, null, thumbnailCanvas, paint);
                break;
        }
    }

    private void drawThumLoveLeft(int status, int currentColumn, int currentRow, Canvas thumbnailCanvas, Paint paint) {
        // Same mapping using the love tiles, drawn over the widened love rectangle.
        switch (status) {
            case 1:
                drawThumLoveSeat(currentColumn, currentRow, bitmapLoveSelectColor, thumbnailCanvas, paint);
                break;
            case 2: //可售座位
                drawThumLoveSeat(currentColumn, currentRow, bitmapLoveNormalColor, thumbnailCanvas, paint);
                break;
            case 3: //已售座位
                drawThumLoveSeat(currentColumn, currentRow, bitmapLoveLockColor, thumbnailCanvas, paint);
                break;
            case 4: //无座位
                drawThumLoveSeat(currentColumn, currentRow, null, thumbnailCanvas, paint);
                break;
        }
    }

    private void drawThumSeat(int currentColumn, int currentRow, Bitmap bitmap, Canvas thumbnailCanvas, Paint paint) {
        // A null tile fills the cell with the paint's current colour, which is white during
        // drawThum's seat loop; a tile is stretched to fit the cell.
        if (bitmap == null) {
            thumbnailCanvas.drawRect(getThumbnailScaleSeatRect(currentColumn, currentRow), paint);
        } else {
            thumbnailCanvas.drawBitmap(bitmap, null, getThumbnailScaleSeatRect(currentColumn, currentRow), paint);
        }
    }

    private void drawThumLoveSeat(int currentColumn, int currentRow, Bitmap bitmap, Canvas thumbnailCanvas, Paint paint) {
        // Same as drawThumSeat, but over the widened rectangle from getThumbnailLoveSeatRect.
        if (bitmap == null) {
            thumbnailCanvas.drawRect(getThumbnailLoveSeatRect(currentColumn, currentRow), paint);
        } else {
            thumbnailCanvas.drawBitmap(bitmap, null, getThumbnailLoveSeatRect(currentColumn, currentRow), paint);
        }
    }

    private void drawSeat(Index index, String seatName, int colorId, int currentColumn, int currentRow, Bitmap bitmap, Canvas canvas, Canvas thumbnailCanvas, Paint paint) {
        // Stretches the bitmap into the cell rectangle. A null bitmap instead fills the cell with
        // seatPaint's current colour on the seat canvas and, while the thumbnail is shown, on the
        // canvas from the last drawThum.
        if (bitmap == null) {
            canvas.drawRect(getSeatRect(currentColumn, currentRow), paint);
            if (isShowThumbnail) {
                thumbnailCanvas.drawRect(getThumbnailScaleSeatRect(currentColumn, currentRow), paint);
            }
        } else {
            canvas.drawBitmap(bitmap, null, getSeatRect(currentColumn, currentRow), paint);
        }
    }

    private void drawLoveSeat(Index index, String seatName, int colorId, int currentColumn, int currentRow, Bitmap bitmap, Canvas canvas, Canvas thumbnailCanvas, Paint paint) {
        // Covers two columns via getSeatLoveRectF. The colour lookup and text size are set only in
        // the bitmap branch, so the 0 passed for status 4 never reaches getColor. The colour set
        // here stays on seatPaint and later fills empty cells, and a non-empty seatName advances
        // Index once more.
        if (bitmap == null) {
            canvas.drawRect(getSeatLoveRectF(currentColumn, currentRow), paint);
            if (isShowThumbnail) {
                thumbnailCanvas.drawRect(getThumbnailLoveSeatRect(currentColumn, currentRow), paint);
            }
        } else {
            RectF rectFF = getSeatRect(currentColumn, currentRow);
            RectF rectSS = getSeatRect(currentColumn + 1, currentRow);
            paint.setColor(getResources().getColor(colorId));
            paint.setTextSize(seatIndexSize);
            canvas.drawBitmap(bitmap, null, getSeatLoveRectF(currentColumn, currentRow), paint);

            if (!Util.Companion.isEmpty(seatName)) {
                PointF pointFS = optDrawText(paint, "" + index.getIndex(), seatW, seatH);
                index.setIndex(index.getIndex() + 1);
            }
        }
    }

    /**
     * Must be called before layout and touch: onGlobalLayout, onTouch and mHandler call
     * setVisibility on it without a null check, and only drawThum handles null.
     */
    public void setThumbnailView(ThumbnailView thumbnailView) {
        this.thumbnailView = thumbnailView;
    }

    /**
     * Optional; drawIndex does nothing while this is null.
     */
    public void setIndexView(IndexView indexView) {
        this.indexView = indexView;
    }

    //小地图缩放比例
    private double thumbnailScale;

    /**
     * 获取小地图情侣座座位尺寸，H固定，W = 2倍W+内距
     */
    private float getThumbnailLoveSeatW() {
        // Two scaled thumbnail seats plus one thumbnailViewPadding, so seat 10, scale 0.5 and
        // padding 4 give 14; thumbnailScale must already be set by optThumbnailBgRectF.
        return (float) (thumbnailSeatW * thumbnailScale * 2 + thumbnailViewPadding);
    }

    /**
     * Height stays the unscaled thumbnailSeatH, unlike the width above.
     */
    private float getThumbnailLoveSeatH() {
        return thumbnailSeatH;
    }

    /**
     * Extends the cell's right edge by one seat and one spacing so that it ends where the next
     * column ends. With seatW 44 and spacing 20, column 2 spans 128 to 236, and column 3's right
     * edge is also 236.
     */
    private RectF getSeatLoveRectF(int currentColumn, int currentRow) {
        RectF lectRectF = getSeatRect(currentColumn, currentRow);
        lectRectF.right = lectRectF.right + seatW + spacingW;
        return lectRectF;
    }

    /**
     * Widens the thumbnail cell by one scaled seat width plus thumbnailViewPadding; an exception
     * yields an empty rectangle.
     */
    private RectF getThumbnailLoveSeatRect(int currentColumn, int currentRow) {
        RectF rectF;
        try {
            rectF = getThumbnailScaleSeatRect(currentColumn, currentRow);
            rectF.right = (float) (rectF.right + thumbnailSeatW * thumbnailScale + thumbnailViewPadding);
        } catch (Exception e) {
            e.printStackTrace();
            rectF = new RectF();
        }
        return rectF;
    }

    /**
     * Cell position in unscaled seat-canvas pixels: column c starts at c * (seatW + spacingW) and
     * is seatW wide, so with 44 and 20, column 3 spans 192 to 236. Coordinates exclude the canvas
     * translation, and indexes past the grid still give rectangles.
     */
    private RectF getSeatRect(int currentColumn, int currentRow) {
        RectF rectF;
        try {
            rectF = new RectF(currentColumn * seatW + spacingW * currentColumn, currentRow * seatH + spacingH * currentRow,
                    (currentColumn + 1) * seatW + spacingW * currentColumn, (currentRow + 1) * seatH + spacingH * currentRow);
        } catch (Exception e) {
            e.printStackTrace();
            rectF = new RectF();
        }
        return rectF;
    }


    /**
     * 根据图像画布的缩放属性获取对应的座位尺寸
     */
    private RectF getScaleSeatRectF(int currentColumn, int currentRow) {
        // Scales the unscaled cell by the matrix's x and y scale only; the caller adds translation
        // and the seat bitmap's margins.
        RectF rectF = getSeatRect(currentColumn, currentRow);
        float[] values = new float[9];
        mMatrix.getValues(values);
        return new RectF(rectF.left * values[0], rectF.top * values[4], rectF.right * values[0], rectF.bottom * values[4]);
    }

    /**
     * 获取小地图上座位的尺寸
     */
    private RectF getThumbnailScaleSeatRect(int currentColumn, int currentRow) {
        // Scales the thumbnail cell by thumbnailScale and shifts it by thumbnailViewPadding. With
        // seat 10, spacing 4, scale 0.5 and padding 6, column 2 runs from 6 + 28 * 0.5 = 20 to 6 +
        // 38 * 0.5 = 25.
        RectF rectF;
        try {
            rectF = getThumbnailSeatRect(currentColumn, currentRow);
            rectF.left = (float) (thumbnailViewPadding + rectF.left * thumbnailScale);
            rectF.top = (float) (thumbnailViewPadding + rectF.top * thumbnailScale);
            rectF.right = (float) (thumbnailViewPadding + rectF.right * thumbnailScale);
            rectF.bottom = (float) (thumbnailViewPadding + rectF.bottom * thumbnailScale);
        } catch (Exception e) {
            e.printStackTrace();
            rectF = new RectF();
        }
        return rectF;
    }

    /**
     * Same layout formula as getSeatRect, using the thumbnail seat size and spacing.
     */
    private RectF getThumbnailSeatRect(int currentColumn, int currentRow) {
        RectF rectF;
        try {
            rectF = new RectF(currentColumn * thumbnailSeatW + thumbnailSpacingW * currentColumn, currentRow * thumbnailSeatH + thumbnailSpacingH * currentRow,
                    (currentColumn + 1) * thumbnailSeatW + thumbnailSpacingW * currentColumn, (currentRow + 1) * thumbnailSeatH + thumbnailSpacingH * currentRow);
        } catch (Exception e) {
            e.printStackTrace();
            rectF = new RectF();
        }
        return rectF;
    }

    /**
     * 小地图所需画布的尺寸，根据列数和行数以及内部的填充拉伸而获得。
     */
    private RectF optThumbnailBgRectF() {
        // Fits the thumbnail grid into the thumbnailViewWidth by thumbnailViewHeight box. The axis
        // whose content overflows the box more decides: if it overflows, seats are scaled so that
        // axis fills the box minus padding; if not, the scale is 1 and the box shrinks to the
        // content plus padding. It sets thumbnailScale and writes the result back into
        // thumbnailViewWidth and thumbnailViewHeight, so later calls fit against that size.
        float mTW = thumbnailViewWidth;
        float mTH = thumbnailViewHeight;
        //小地图座位尺寸
        float mSize = getResources().getDimension(R.dimen.thumbnailSeatSize);
        float mSpacing = getResources().getDimension(R.dimen.thumbnailSeatSpacing);
        float mPadding = getResources().getDimension(R.dimen.thumbnailViewPadding);
        //座位图整体尺寸
        float contentH = (mSize * rowNumber) + (mSpacing * (rowNumber - 1));
        float contentW = (mSize * columnNumber) + (mSpacing * (columnNumber - 1));
        float tempTVW = thumbnailViewWidth - thumbnailViewPadding * 2;
        float tempTVH = thumbnailViewHeight - thumbnailViewPadding * 2;
        double whDoubleScale = contentW / thumbnailViewWidth;
        double hwDoubleScale = contentH / thumbnailViewHeight;
        // For example, a 200 by 100 box with padding 10 and content 400 by 100 gives ratios 2 and
        // 1. Width decides, so thumbnailScale = 180 / 400 = 0.45 and the result is 200 by 0.45 *
        // 100 + 20 = 65. Calling again with the 200 by 65 box gives the same result.
        if (whDoubleScale >= hwDoubleScale) {
            //以宽为基准再进一步判断宽的拉伸系数
            if (whDoubleScale >= 1) {
                //画布宽大，对应调整座位的尺寸
                thumbnailScale = tempTVW / contentW;
                mTW = thumbnailViewWidth;
                mTH = (float) (thumbnailScale * (mSize * rowNumber + mSpacing * (rowNumber - 1)) + mPadding * 2);
            } else {
                thumbnailScale = 1;
                mTW = mSize * columnNumber + mSpacing * (columnNumber - 1) + mPadding * 2;
                mTH = mSize * rowNumber + mSpacing * (rowNumber - 1) + mPadding * 2;
            }
        } else {
            //以高为基准再进一步判断高的拉伸系数
            if (hwDoubleScale >= 1) {
                //画布高大，对应调整座位的尺寸
                thumbnailScale = tempTVH / contentH;
                mTH = thumbnailViewHeight;
                mTW = (float) (thumbnailScale * (mSize * columnNumber + mSpacing * (columnNumber - 1)) + mPadding * 2);
            } else {
                thumbnailScale = 1;
                mTW = mSize * columnNumber + mSpacing * (columnNumber - 1) + mPadding * 2;
                mTH = mSize * rowNumber + mSpacing * (rowNumber - 1) + mPadding * 2;
            }
        }
        thumbnailViewWidth = mTW;
        thumbnailViewHeight = mTH;
        return new RectF(0, 0, mTW, mTH);
    }


    //座位点击的X Y坐标
    private Point getColumnAndRowByXY(float x, float y) {
        // Removes the matrix translation from a view coordinate, then finds the column and row
        // separately; either is -1 when the point misses every cell. Scale is not divided out,
        // because the search compares against scaled cell rectangles.
        Point point = new Point();
        point.x = getColumnByX(optMatrixXY(x, y).x);
        point.y = getRowByY(optMatrixXY(x, y).y);
        return point;
    }

    private int getColumnByX(float x) {
        // Each column's scaled cell is widened by indexWidth / 2 on both sides, and the first
        // column containing x wins, so a tap where two widened cells overlap goes to the left one.
        // x is first reduced by the margin dx times the scale. With scale 1, seatW 44, spacing 20
        // and indexWidth 50, column 0 covers -25 to 69 and column 1 covers 39 to 133, so x = 50 is
        // column 0.
        for (int i = 0; i < columnNumber; i++) {
            RectF rect = optMatrixRectF(i, 0);
            rect.left = rect.left - indexWidth / 2;
            rect.right = rect.right + indexWidth / 2;
            if (rect.contains(x - dx * getScale(), (rect.top + rect.bottom) / 2)) {
                return i;
            }
        }
        return -1;
    }

    private int getRowByY(float y) {
        // Same search for rows: cells are widened vertically by indexWidth / 2, and y is offset by
        // dy times the scale.
        for (int i = 0; i < rowNumber; i++) {
            RectF rect = optMatrixRectF(0, i);
            rect.top = rect.top - indexWidth / 2;
            rect.bottom = rect.bottom + indexWidth / 2;
            if (rect.contains((rect.left + rect.right) / 2, y - dy * getScale())) {
                return i;
            }
        }
        return -1;
    }

    //移动和缩放时间处理块

    /**
     * 无触摸操作
     */
    static final int NONE = 0;
    /**
     * 拖拽
     */
    static final int DRAG = 1;
    /**
     * 缩放
     */
    static final int ZOOM = 2;

    /**
     * Finger gap when the second pointer went down; the pinch scale is the current gap divided by
     * this.
     */
    float oldDist = 1f;

    /**
     * True while an AutoScaleRunnable is running; onTouch ignores all events until it ends.
     */
    private boolean isAutoScale = false;
    /**
     * Per-frame factors for AutoScaleRunnable, applied every 16 ms until the target is crossed.
     */
    private static final float BIGGER = 1.05f;
    private static final float SMALLER = 0.95f;

    /*
     * 缓存上一次按下的点
     */
    PointF start = new PointF();

    /**
     * 记录按下时的点
     */
    PointF click = new PointF();

    /**
     * Scratch array reused by both getScale overloads.
     */
    float matrixValues[] = new float[9];

    /**
     * 两指中点
     */
    PointF mid = new PointF();

    /**
     * 记录最初的视图矩阵
     */
    private Matrix tempMatrix = new Matrix();
    /**
     * touchMatrix is the working matrix that gestures and the bounds checks edit; onTouch passes
     * it to setImageMatrix after each handled event, and getMatrixRectF measures through it.
     * tempMatrix holds the fit built in onGlobalLayout.
     */
    private Matrix touchMatrix = new Matrix();

    // 移动的局域变量
    private Matrix mMatrix = new Matrix();
    /**
     * savedMatrix snapshots touchMatrix when a drag or pinch begins, so each move event rebuilds
     * the matrix from that snapshot instead of adding up increments. mMatrix is replaced with a
     * copy on every setImageMatrix call, and hit testing, the labels and the thumbnail frame read
     * it.
     */
    private Matrix savedMatrix = new Matrix();
    /**
     * Holds NONE, DRAG or ZOOM: ACTION_DOWN starts DRAG, a wide enough second finger switches to
     * ZOOM, and any finger lifting returns to NONE.
     */
    int mode = 0;

    /**
     * Reads only the x scale, which matches y because every scale applied in this class is
     * uniform.
     */
    public final float getScale(Matrix m) {
        m.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public final float getScale() {
        mMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    // 是否需要判断移动
    private boolean isCanDrag(float dx, float dy) {
        // True once a movement reaches 10 pixels; for example, 6 and 8 give exactly 10.
        return Math.sqrt((dx * dx) + (dy * dy)) >= 10;
    }

    //拖动时的边界检查
    private void checkMatrixBounds() {
        // Adds to touchMatrix the shift that pulls an edge gap back to the view edge, only on the
        // axes the drag code enables. When the top and bottom both show a gap, the bottom
        // correction wins, and right likewise wins over left. For example, a view 800 high and a
        // bitmap spanning 50 to 1500 give a shift of -50.
        RectF rect = getMatrixRectF();

        float deltaX = 0, deltaY = 0;
        if (rect.top > 0 && isCheckTopAndBottom) {
            deltaY = -rect.top;
        }

        if (rect.bottom < viewHeight && isCheckTopAndBottom) {
            deltaY = viewHeight - rect.bottom;
        }

        if (rect.left > 0 && isCheckLeftAndRight) {
            deltaX = -rect.left;
        }

        if (rect.right < viewWidth && isCheckLeftAndRight) {
            deltaX = viewWidth - rect.right;
        }
        touchMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Raises once and shows the identity matrix, so the next layout pass refits from scratch.
     */
    private void resetCanvas() {
        once = true;
        tempMatrix.reset();
        setImageMatrix(tempMatrix);
        invalidate();
    }

    // 图片大小发生改变后触发
    @Override
    public void onGlobalLayout() {
        // Does its work only while once is set, and clears once only after a seat bitmap exists,
        // so layout passes keep retrying until drawing succeeds. The thumbnail is drawn first
        // because drawSeat needs isShowThumbnail and thumbnailSeatCanvas settled.
        if (once) {
            viewHeight = getHeight();
            viewWidth = getWidth();
            drawThum();
            drawSeat();
            drawIndex();
            if (bitmapSeat != null) {
                int width = getWidth();
                int height = getHeight();
                int dw = bitmapSeat.getWidth();
                int dh = bitmapSeat.getHeight();
                float scale = 1.0f;
                //如果图片的宽或者高 大于 控件的宽或者高，则缩放至可容纳的状态（以宽和高中 缩小比例较小 的进行缩放）；
                if (dw > width && dh <= height) {
                    // For example, a 1080 by 1500 view and a 2000 by 1200 bitmap take this branch,
                    // giving scale 0.54, minScale 0.54 and maxScale 1. When the bitmap is larger
                    // on both axes, the smaller ratio is used so that both fit.
                    scale = width * 1.0f / dw;
                    minScale = scale;
                    maxScale = 1.0f;
                } else if (dh > height && dw <= width) {
                    scale = height * 1.0f / dh;
                    minScale = scale;
                    maxScale = 1.0f;
                } else if (dw > width && dh > height) {
                    scale = Math.min(width * 1.0f / dw, height * 1.0f / dh);
                    minScale = scale;
                    maxScale = 1.0f;
                } else {
                    //bitmap的宽和高都不大于控件的宽和高，则最大缩放比取宽和高中 放大倍数较大 者；
                    float maxScale1 = width * 1.0f / dw;
                    // When the bitmap fits, the starting scale stays 1, minScale is 1 and maxScale
                    // is the larger of the two fill ratios.
                    float maxScale2 = height * 1.0f / dh;
                    maxScale = maxScale1 > maxScale2 ? maxScale1 : maxScale2;
                    minScale = 1.0f;
                }
                // Scaling about the bitmap's centre keeps that centre at (dw / 2, dh / 2), and the
                // integer shift (width - dw) / 2 then moves it to the view's centre. For example,
                // width 1080 and dw 2000 give a shift of -460, which puts the centre at 540.
                int px = dw / 2;
                int py = dh / 2;
                tempMatrix.postScale(scale, scale, px, py);
                float imageLeft = (width - dw) / 2;
                float imageTop = (height - dh) / 2;
                tempMatrix.postTranslate(imageLeft, imageTop);
                setImageMatrix(tempMatrix);
                once = false;
                // maxScale is 1 after any of the three shrink branches, and in the last branch
                // only when the bitmap is exactly the view's size. In that case the thumbnail is
                // shown briefly and an auto-zoom to scale 1 about the view centre starts 16 ms
                // later.
                if (maxScale == 1) {
                    thumbnailView.setVisibility(View.VISIBLE);
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 500);
                    postDelayed(new AutoScaleRunnable(maxScale, viewWidth / 2, viewHeight / 2), 16);
                }
            }
        }
    }

    /**
     * Animates mMatrix toward a target scale in fixed per-frame steps, then applies one exact
     * correction. The constructor sets isAutoScale, so onTouch ignores events from the moment the
     * runnable is created until its final frame.
     */
    private class AutoScaleRunnable implements Runnable {
        private float mTargetScale;
        // 缩放的中心
        private float x;
        private float y;

        private float tmpScale;

        public AutoScaleRunnable(float targetScale, float x, float y) {
            isAutoScale = true;
            this.mTargetScale = targetScale;
            this.x = x;
            this.y = y;

            // Zooming in uses 1.35 per frame when the target is more than twice the current scale,
            // and 1.05 otherwise; zooming out uses the SMALLER factors under the same ratio test.
            // For example, going from 0.54 to 1 gives a ratio of 1.85, so 1.05 is used.
            if (getScale() < mTargetScale) {
                if (mTargetScale / getScale() > 2) {
                    tmpScale = BIGGER + 0.3f;
                } else {
                    tmpScale = BIGGER;
                }
            } else {
                if (mTargetScale / getScale() > 2) {
                    tmpScale = SMALLER - 0.3f;
                } else {
                    tmpScale = SMALLER;
                }
            }
        }

        @Override
        public void run() {
            // Each frame scales mMatrix about the stored centre and shows it, and stepping
            // continues every 16 ms until the target is reached. From 0.54 with 1.05 steps, 12
            // steps give about 0.97 and the 13th about 1.018; deltaScale 1 / 1.018 then lands
            // exactly on 1 and isAutoScale is cleared.
            mMatrix.postScale(tmpScale, tmpScale, x, y);
            checkBorderAndCenterWhenScale();
            setImageMatrix(mMatrix);

            final float currentScale = getScale();

            if ((tmpScale > 1f && currentScale < mTargetScale)
                    || (tmpScale < 1f && mTargetScale < currentScale)) {
                postDelayed(this, 16);
            } else {
                final float deltaScale = mTargetScale / currentScale;
                mMatrix.postScale(deltaScale, deltaScale, x, y);
                checkBorderAndCenterWhenScale();
                setImageMatrix(mMatrix);
                isAutoScale = false;
            }
        }
    }

    //   移动和缩放
    private float distance(float x0, float y0, float x1, float y1) {
        // Euclidean distance between two points, used to decide whether a press and release form a
        // tap.
        float x = x0 - x1;
        float y = y0 - y1;
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * 计算多点触控中两个手指中间的位置(X,Y)
     */
    private static PointF mid(MotionEvent event) {

        float midx = event.getX(1) + event.getX(0);
        float midy = event.getY(1) - event.getY(0);
        return new PointF(midx / 2, midy / 2);
    }

    /**
     * 计算两个手指间的距离
     */
    private float spacing(MotionEvent event) {
        // Euclidean distance between pointers 0 and 1.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // 初始化选座界面最大化最小化所需对象值
    private boolean once = true; //重新设置数据源

    /**
     * Context from the constructor, used by init for drawables and by drawSeat for dp conversion.
     */
    private Context mContext;

    /**
     * Pixel threshold separating a tap from a drag, and the minimum finger gap for a pinch.
     */
    private int mTouchSlop;

    /**
     * 获取整张座位图经touchMatrix变换后的位置和大小
     */
    private RectF getMatrixRectF() {
        // Bounds of the whole seat bitmap, margins included, mapped through touchMatrix. The
        // rectangle is empty until a bitmap exists, which makes onTouch treat the image as no
        // larger than the view.
        Matrix matrix = touchMatrix;
        float[] values = new float[9];
        matrix.getValues(values);
        RectF rect = new RectF();
        if (bitmapSeat != null) {
            rect.set(0, 0, bitmapSeat.getWidth(), bitmapSeat.getHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * @return xy matrix
     */
    private PointF optMatrixXY(float x, float y) {
        // Subtracts only mMatrix's translation, leaving the point in scaled content units.
        float[] values = new float[9];
        mMatrix.getValues(values);
        return new PointF(x - values[2], y - values[5]);
    }

    /**
     * 按当前缩放计算座位尺寸
     */
    private RectF optMatrixRectF(int currentColumn, int currentRow) {

        // Same scaled cell as getScaleSeatRectF, computed directly from mMatrix's scale factors.
        RectF rectIndex;
        try {
            float[] values = new float[9];
            mMatrix.getValues(values);
            float sx = values[0];
            float sy = values[4];
            rectIndex = new RectF(currentColumn * seatW * sx + spacingW * currentColumn * sx, currentRow * seatH * sy + spacingH * currentRow * sy,
                    (currentColumn + 1) * seatW * sx + spacingW * currentColumn * sx, (currentRow + 1) * seatH * sy + spacingH * currentRow * sy);
        } catch (Exception e) {
            e.printStackTrace();
            rectIndex = new RectF();
        }
        return rectIndex;
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        // Every matrix shown is copied into mMatrix and tempMatrix, so later edits to the
        // argument, such as touchMatrix during a gesture, do not reach them until the next call.
        // After the first measured layout, the override also redraws the thumbnail and the row
        // labels, so each touch event refreshes both.
        super.setImageMatrix(matrix);
        mMatrix = new Matrix(matrix);
        tempMatrix = new Matrix(mMatrix);
        if (viewHeight != 0 && viewWidth != 0) {
            drawThum();
            drawIndex();
        }
    }

    /**
     * 缩放后修正图片位置
     */
    private void checkBorderAndCenterWhenScale() {
        // Corrects touchMatrix after a scale. On an axis where the image covers the view, edge
        // gaps are closed; on an axis where it is smaller, its centre moves to the view's centre.
        // For example, width 1080 and an image from 100 to 700 give a centre of 400, so deltaX is
        // 140.
        RectF rect = getMatrixRectF();
        float deltaX = 0;
        float deltaY = 0;
        int width = getWidth();
        int height = getHeight();

        // 判断移动或缩放后，图片显示是否超出最大范围，如果超出作对应处理
        if (rect.width() >= width) {
            if (rect.left > 0) {
                deltaX = -rect.left;
            }
            if (rect.right < width) {
                deltaX = width - rect.right;
            }
        }
        if (rect.height() >= height) {
            if (rect.top > 0) {
                deltaY = -rect.top;
            }
            if (rect.bottom < height) {
                deltaY = height - rect.bottom;
            }
        }
        // 让图片水平居中显示
        if (rect.width() < width) {
            deltaX = width * 0.5f - rect.right + 0.5f * rect.width();
        }
        // 让图片垂直居中显示
        if (rect.height() < height) {
            deltaY = height * 0.5f - rect.bottom + 0.5f * rect.height();
        }
        touchMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * 求两点之间的中间点
     */
    private void midPoint(PointF point, MotionEvent event) {
        // Averages pointers 0 and 1 into the given point, which pinch scaling then pivots on.
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is consumed, but all are ignored while an auto-zoom runs. rectF is measured
        // from touchMatrix before this event changes it, and touchMatrix is shown through
        // setImageMatrix after every handled event, including down and up.
        if (!isAutoScale) {
            float[] values = new float[9];
            mMatrix.getValues(values);
            RectF rectF = getMatrixRectF();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: //第一个手指按下
                    // A gesture starts from the matrix now on screen. start and click both record
                    // the down point, and any pending thumbnail hide is cancelled.
                    touchMatrix.set(getImageMatrix());
                    savedMatrix.set(touchMatrix);
                    start.set(event.getX(), event.getY());
                    click.set(event.getX(), event.getY());
                    mode = DRAG;
                    //取消延时隐藏
                    mHandler.removeMessages(0);
                    //显示
                    thumbnailView.setVisibility(VISIBLE);
                    break;
                case MotionEvent.ACTION_UP: //最后一个手指抬起
                    mode = NONE;
                    // A tap is an up within mTouchSlop of the down point, and the seat is located
                    // at the down position. Seats whose status is neither SELECT_MY nor
                    // SELECT_CAN, and misses, change nothing.
                    float distance = distance(click.x, click.y, event.getX(), event.getY());
                    if (distance < mTouchSlop) {
                        Point point = getColumnAndRowByXY((int) start.x, (int) start.y);
                        if (point.x != -1 && point.y != -1) {
                            {
                                List<SeatBean> changedSeats = new ArrayList<>();
                                SeatBean tempBean = getSeatBeanByRowAndColumn(point.x, point.y);
                                if (tempBean != null) {
                                    // For love seats the partner is the neighbouring entry in
                                    // seats: index + 1 for a left half and index - 1 for a right
                                    // half. Both halves flip together, so they are released or
                                    // booked as a pair.
                                    int index = getSeatIndexByRowAndColumn(tempBean.getX(), tempBean.getY());
                                    if (tempBean.getStatus() == SeatStatus.SELECT_MY.value()) {
                                        //情侣座需同时取消另一半
                                        if (tempBean.getSeatType() == SeatType.SEAT_LOVER_LEFT.value()) {
                                            seats.get(index + 1).setStatus(SeatStatus.SELECT_CAN.value());
                                            selectSeatBean.remove(seats.get(index + 1));
                                            changedSeats.add(seats.get(index + 1));
                                        } else if (tempBean.getSeatType() == SeatType.SEAT_LOVER_RIGHT.value()) {
                                            seats.get(index - 1).setStatus(SeatStatus.SELECT_CAN.value());
                                            selectSeatBean.remove(seats.get(index - 1));
                                            changedSeats.add(seats.get(index - 1));
                                        }

                                        tempBean.setStatus(SeatStatus.SELECT_CAN.value());
                                        changedSeats.add(tempBean);
                                        selectSeatBean.remove(tempBean);
                                        optClick(changedSeats, false);

                                    } else if (tempBean.getStatus() == SeatStatus.SELECT_CAN.value()) {

                                        // A love seat needs two places, so it is refused when one
                                        // more than the current count reaches the limit. With a
                                        // limit of 4 and 2 selected, a love seat is allowed and
                                        // brings the count to 4; with 3 selected it is refused
                                        // while a single seat is allowed. break leaves the whole
                                        // switch, so the delayed thumbnail hide below is not
                                        // scheduled on this path.
                                        if (tempBean.getSeatType() == SeatType.SEAT_LOVER_LEFT.value() || tempBean.getSeatType() == SeatType.SEAT_LOVER_RIGHT.value()) {
                                            int tempCount = selectSeatBean.size() + 1;
                                            if (tempCount >= maxSelectNumber) {
                                                Util.Companion.toastMsg(getContext(), "一次最多购买" + maxSelectNumber + "张票");
                                                break;
                                            }
                                        } else {
                                            int tempCount = selectSeatBean.size();
                                            if (tempCount >= maxSelectNumber) {
                                                Util.Companion.toastMsg(getContext(), "一次最多购买" + maxSelectNumber + "张票");
                                                break;
                                            }
                                        }

                                        // The changed seats are reported together in one optClick,
                                        // which also redraws the seat bitmap.
                                        if (tempBean.getSeatType() == SeatType.SEAT_LOVER_LEFT.value()) {
                                            tempBean.setStatus(SeatStatus.SELECT_MY.value());
                                            changedSeats.add(tempBean);
                                            selectSeatBean.add(tempBean);

                                            seats.get(index + 1).setStatus(SeatStatus.SELECT_MY.value());
                                            selectSeatBean.add(seats.get(index + 1));

                                            changedSeats.add(seats.get(index + 1));
                                            optClick(changedSeats, true);
                                        } else if (tempBean.getSeatType() == SeatType.SEAT_LOVER_RIGHT.value()) {
                                            seats.get(index - 1).setStatus(SeatStatus.SELECT_MY.value());
                                            selectSeatBean.add(seats.get(index - 1));
                                            changedSeats.add(seats.get(index - 1));
                                            tempBean.setStatus(SeatStatus.SELECT_MY.value());
                                            changedSeats.add(tempBean);
                                            selectSeatBean.add(tempBean);
                                            optClick(changedSeats, true);
                                        } else {
                                            tempBean.setStatus(SeatStatus.SELECT_MY.value());
                                            changedSeats.add(tempBean);
                                            selectSeatBean.add(tempBean);
                                            optClick(changedSeats, true);
                                        }
                                    }
                                    invalidate();
                                }
                            }
                        }
                    }
                    //延时隐藏小地图
                    mHandler.removeMessages(0);
                    // Hides the thumbnail 500 ms after the last finger lifts, unless another touch
                    // starts first.
                    mHandler.sendEmptyMessageDelayed(0, 500);
                    break;
                case MotionEvent.ACTION_POINTER_UP: //非最后一个手指抬起
                    // Lifting one of several fingers ends the pinch, and no drag resumes with the
                    // remaining finger until a new down.
                    mode = NONE;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN: //第二个手指按下
                    // A pinch starts only when the fingers are more than mTouchSlop apart; it
                    // freezes the current matrix and the midpoint that later scaling pivots on.
                    oldDist = spacing(event);// 获取两点间距离
                    // 如果两点距离大于mTouchSlop，则判定为多点模式
                    if (oldDist > mTouchSlop) {
                        savedMatrix.set(touchMatrix);
                        midPoint(mid, event);
                        mode = ZOOM;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {
                        // Drag offsets are measured from the down point and applied to
                        // savedMatrix, so each move replaces the previous one instead of adding to
                        // it.
                        float dx = event.getX() - start.x; // 得到x轴的移动距离
                        float dy = event.getY() - start.y; // 得到y轴的移动距离
                        isCheckTopAndBottom = isCheckLeftAndRight = true;
                        //宽度不超过控件宽度时不允许左右移动
                        if (rectF.width() <= getWidth()) {
                            // Panning on an axis is disabled when the image is no larger than the
                            // view on that axis, and the bounds check for that axis is skipped.
                            dx = 0;
                            isCheckLeftAndRight = false;
                        }
                        //高度不超过控件高度时不允许上下移动
                        if (rectF.height() <= getHeight()) {
                            dy = 0;
                            isCheckTopAndBottom = false;
                        }
                        touchMatrix.set(savedMatrix);
                        touchMatrix.postTranslate(dx, dy);
                        checkMatrixBounds();
                    } else if (mode == ZOOM) {
                        // Scale is relative to the pinch start and is clamped to minScale and
                        // maxScale by a second scale about the same midpoint. For example, oldDist
                        // 200 and newDist 300 give 1.5; from a saved scale of 0.8 that makes 1.2,
                        // above maxScale 1, so a further 1 / 1.2 brings it to 1. Finger gaps of 10
                        // pixels or less are ignored.
                        float newDist = spacing(event);
                        if (newDist > 10f) {
                            touchMatrix.set(savedMatrix);
                            float scale = (newDist / oldDist);
                            touchMatrix.postScale(scale, scale, mid.x, mid.y);
                            if (getScale(touchMatrix) > maxScale) {
                                scale = maxScale / getScale(touchMatrix);
                                touchMatrix.postScale(scale, scale, mid.x, mid.y);
                            }
                            if (getScale(touchMatrix) < minScale) {
                                scale = minScale / getScale(touchMatrix);
                                touchMatrix.postScale(scale, scale, mid.x, mid.y);
                            }
                            checkBorderAndCenterWhenScale();
                        }
                    }
                    break;
            }
            setImageMatrix(touchMatrix);
        }
        return true;
    }

    public void setOnSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    /**
     * The listener sees the seats after their status and selectSeatBean have been updated; the
     * seat bitmap is redrawn afterwards, and onTouch then invalidates and shows the matrix.
     */
    private void optClick(List<SeatBean> changedSeats, boolean isSelect) {
        if (listener != null) {
            listener.onSelect(changedSeats, isSelect);
        }
        drawSeat();
    }

    private void drawSeatByOptSeat(List<SeatBean> changedSeats, boolean isSelect) {
    }

    /**
     * Returns the seat at a column and row, or null when the flat index is past the list or a
     * coordinate is negative. The row and column checks against rowNumber and columnNumber are
     * inclusive, so the flat-index bound is what keeps get in range.
     */
    private SeatBean getSeatBeanByRowAndColumn(int currentColumn, int currentRow) {
        SeatBean bean = null;
        if ((columnNumber) * currentRow + currentColumn < seats.size() && currentRow >= 0) {
            if (currentRow <= rowNumber && currentColumn >= 0 && currentColumn <= columnNumber) {
                bean = seats.get((columnNumber) * currentRow + currentColumn);
            }
        }
        return bean;
    }

    /**
     * Flat index columnNumber * row + column, with strict bounds on both coordinates, or -1; with
     * 10 columns, column 3 of row 2 is 23.
     */
    private int getSeatIndexByRowAndColumn(int currentColumn, int currentRow) {
        int bean = -1;
        if ((columnNumber) * currentRow + currentColumn < seats.size() && currentRow >= 0) {
            if (currentRow < rowNumber && currentColumn >= 0 && currentColumn < columnNumber) {
                bean = (columnNumber) * currentRow + currentColumn;
            }
        }
        return bean;
    }

    /**
     * 外部取消选中座位
     */
    public void unSelect(SeatBean seatBean) {

        // Matches by seatId, resets only the first seat with that id and redraws, then removes the
        // first matching entry from selectSeatBean. A love seat's partner keeps its status, and
        // the listener is not notified. Each loop ends right after its change, so the removal does
        // not disturb the iteration.
        for (SeatBean seat :
                seats) {
            if (seat.getSeatId() == seatBean.getSeatId()) {
                seat.setStatus(SeatStatus.SELECT_CAN.value());
                drawSeat();
                setImageMatrix(mMatrix);
                break;
            }
        }


        for (SeatBean seat : selectSeatBean) {
            if (seat.getSeatId() == seatBean.getSeatId()) {
                selectSeatBean.remove(seat);
                break;
            }
        }


    }

    /**
     * Called from optClick with the one or two seats a tap changed, and with true when they were
     * selected or false when they were released.
     */
    public interface SelectListener {
        void onSelect(List<SeatBean> seatBean, boolean isSelect);
    }
}
