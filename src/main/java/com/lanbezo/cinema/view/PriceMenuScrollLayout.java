/*
 * A price summary panel that slides open and shut by scrolling its own content with a Scroller.
 * init inflates layout_scroll_view, finds the total, discount and paid-price labels, and starts
 * collapsed through a zero-length hide. Clicks on the handle or on an optional mask flip isShowed
 * and run a 200 ms show or hide, while computeScroll moves the animation on each frame. The price
 * setters store a value and write it to its label through Util.Companion.changeF2Y.
 */
package com.lanbezo.cinema.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.lanbezo.cinema.R;
import com.lanbezo.cinema.util.Util;

public class PriceMenuScrollLayout extends LinearLayout implements View.OnClickListener {

	private View handleArrow;
	private double shifuPrice;
	private double dikouPrice;
	private double zongJiaPrice;
	private Context context;
	private boolean isBelowZero;
	private Scroller mScroller;
	private LinearLayout btn_close;
	private TextView tv_shiFuPrice, tv_dikouPrice, tv_zongJiPrice;
	private View mask, right_interest_tip, scrollContentView;
	private boolean isShowed = false;

	public PriceMenuScrollLayout(Context context) {
		super(context);
		init(context);
	}

	public PriceMenuScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PriceMenuScrollLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public void setIsBelowZero(boolean isBelowZero) {
		this.isBelowZero = isBelowZero;
	}

	public void setMask(View mask) {
		this.mask = mask;
		mask.setOnClickListener(this);
		mask.setBackgroundResource(R.color.viewfinder_mask);
	}

	private void init(Context context) {
		this.context = context;
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setFocusable(true);
		mScroller = new Scroller(context);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_scroll_view, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, params);
		btn_close = (LinearLayout) view.findViewById(R.id.handle);
		tv_zongJiPrice = (TextView) view.findViewById(R.id.tv_zongji_value);
		tv_dikouPrice = (TextView) view.findViewById(R.id.tv_dikou_value);
		tv_shiFuPrice = (TextView) view.findViewById(R.id.tv_shifu_value);
		handleArrow = view.findViewById(R.id.handle_arrow);
		right_interest_tip = view.findViewById(R.id.right_interest_tip);
		scrollContentView = view.findViewById(R.id.v);
		// A duration of 0 lets the Scroller land on its final offset at the next draw, so the
		// panel starts hidden, which matches isShowed being false.
		hideScrollView(0);
		btn_close.setOnClickListener(this);
	}

	public void showTip() {
		right_interest_tip.setVisibility(View.VISIBLE);
	}

	public void hiddenTip() {
		right_interest_tip.setVisibility(View.GONE);
	}

	public void showScrollView(int durationMillis) {
		handleArrow.setBackgroundResource(R.drawable.pop_upnutton_loeer);
		// With a = dip2px(context, 75) and b = dip2px(context, 73), this scrolls from y = -a to y
		// = b - a; a hide ends at -a, so a show starts where a hide stopped.
		startMoveAnim(-Util.Companion.dip2px(context,75), Util.Companion.dip2px(context,73), durationMillis);
		scrollContentView.setVisibility(View.VISIBLE);
	}

	public void hideScrollView(int durationMillis) {
		handleArrow.setBackgroundResource(R.drawable.pop_upbutton_upper);
		startMoveAnim(0, -Util.Companion.dip2px(context,75), durationMillis);
		scrollContentView.setVisibility(View.INVISIBLE);
	}

	public void startMoveAnim(int startY, int dy, int d) {
		// startY and dy are scroll offsets and d is the duration in milliseconds; invalidate
		// triggers the draw that calls computeScroll.
		mScroller.startScroll(0, startY, 0, dy, d);
		invalidate(); // 通知UI线程的更新
	}

	public void setShiFuPrice(double shifuPrice) {
		try {
			// The field is stored before the label update, so the getter returns the new value
			// even if formatting throws and the exception is only printed.
			this.shifuPrice = shifuPrice;
			tv_shiFuPrice.setText(getContext().getString(R.string.money) + Util.Companion.changeF2Y(shifuPrice));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public double getShifuPrice(){
		return this.shifuPrice;
	}

	public void setDikouPrice(double dikouPrice) {
		try {
			this.dikouPrice = dikouPrice;
			// A zero discount is shown without a minus sign. Otherwise the shown amount is capped
			// at the stored total: a total of 3000 and a discount of 5000 display as minus 3000,
			// while getDikouPrice still returns 5000. A later setZongJiPrice does not redraw this
			// label.
			if (dikouPrice == 0) {
				tv_dikouPrice.setText(getContext().getString(R.string.money) + Util.Companion.changeF2Y(dikouPrice));
			} else {
				tv_dikouPrice.setText("-"+getContext().getString(R.string.money) + (dikouPrice>zongJiaPrice?Util.Companion.changeF2Y(zongJiaPrice):Util.Companion.changeF2Y(dikouPrice)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public double getDikouPrice(){
		return this.dikouPrice;
	}

	public void setZongJiPrice(double zongJiaPrice) {
		try {
			this.zongJiaPrice = zongJiaPrice;
			tv_zongJiPrice.setText(Util.Companion.changeF2Y(zongJiaPrice));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public double getZongJiPrice(){
		return this.zongJiaPrice;
	}

	@Override
	public void computeScroll() {
		// While the scroll runs, each pass scrolls to the current point and posts another
		// invalidate, until computeScrollOffset returns false.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The handle and the mask register this listener. The mask is optional, so both
			// branches skip it when setMask was never called.
			case R.id.mask:
			case R.id.handle:
			case R.id.v:
				if(isShowed){
					if(mask!=null){
						mask.setVisibility(View.GONE);
					}
					hideScrollView(200);
					isShowed = false;
				}else{
					if(mask!=null){
						mask.setVisibility(View.VISIBLE);
					}
					showScrollView(200);
					isShowed = true;
				}
				break;
		}
	}
}
