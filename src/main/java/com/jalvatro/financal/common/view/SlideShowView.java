/*
 * Carousel inflated from a layout that holds a ViewFlipper and a row of dots. setImages fills both
 * with one ImageView per resource id. The mNext runnable advances the flipper every 4 seconds,
 * marks the dot of the child now shown and schedules itself again.
 */
package com.jalvatro.financal.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.jalvatro.financal.R;

import java.util.List;

/**
 * 轮播图：依次显示图片，下方圆点标出当前一张
 */
public class SlideShowView extends FrameLayout {
	private ViewFlipper mFlipper;
	private LinearLayout mDots;

	/**
	 * Because it posts itself again after each step, one postDelayed call keeps the carousel
	 * running until removeCallbacks.
	 */
	private Runnable mNext = new Runnable() {
		public void run() {
			mFlipper.showNext();
			showDots();
			postDelayed(this, 4000);
		}
	};

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.slideshowview_activity, this, true);
		mFlipper = (ViewFlipper) findViewById(R.id.viewPager);
		mDots = (LinearLayout) findViewById(R.id.dot_ll);
	}

	public void setImages(List<Integer> images) {
		// Removing the pending runnable first stops a second setImages call from running two
		// timers, which would advance twice as fast.
		removeCallbacks(mNext);
		mFlipper.removeAllViews();
		mDots.removeAllViews();
		for (Integer id : images) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setImageResource(id);
			mFlipper.addView(image);
			ImageView dot = new ImageView(getContext());
			dot.setPadding(4, 0, 4, 0);
			mDots.addView(dot);
		}
		showDots();
		postDelayed(mNext, 4000);
	}

	/**
	 * Dot i gets dot_1 when i is the displayed child and dot_2 otherwise. With three images
	 * showing the second, the dots read dot_2, dot_1, dot_2.
	 */
	private void showDots() {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			((ImageView) mDots.getChildAt(i)).setImageResource(
					i == mFlipper.getDisplayedChild() ? R.drawable.dot_1 : R.drawable.dot_2);
		}
	}
}
