/*
 * Page indicator row for a view flipper, driven by flipper change events. Type 2 builds one button
 * per flipper page, type 3 removes them all, and types 0 and 1 highlight the button whose index is
 * the event's extra data. The buttons ignore touches, so the row only shows the current position.
 * The controller is only stored and returned here.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.common.widget.ViewFlipperController;

public class KPopupNavigator extends LinearLayout implements ViewFlipperChangeListener {

	private ViewFlipperController controller = null;
	/**
	 * Computed once per instance from Dip.px2dip(5) and rounded; used as the margin between
	 * indicators.
	 */
	private final int BUTTON_GAP = Math.round(Dip.px2dip(5.0F));
	private ViewFlipper flipper;

	public KPopupNavigator(Context context, ViewFlipper flipper) {
		super(context);
		this.flipper = flipper;
		setPadding(0, 0, 0, 0);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	private void addNavigator(ViewFlipperChangeEvent event) {
		Resources res = getContext().getResources();
		// Button ids equal the flipper child indices, so button i always stands for page i.
		for (int i = 0; i < flipper.getChildCount(); i++) {
			PageButton pageBtn;
			// A ContentView as the first page gets a home image with only a right margin, and it
			// starts hidden. Every other page gets an indicator dot sized to its drawable's
			// intrinsic size, with gaps on both sides.
			if (i == 0 && flipper.getChildAt(i) instanceof ContentView) {
				Drawable normalBackgrond = res
						.getDrawable(R.drawable.kpopup_navigator_home);
				Drawable selectedBackgrond = res
						.getDrawable(R.drawable.kpopup_navigator_home_selected);
				LayoutParams params = new LayoutParams(
						normalBackgrond.getIntrinsicWidth(),
						normalBackgrond.getIntrinsicHeight());
				params.setMargins(0, 0, BUTTON_GAP, 0);

				pageBtn = new PageButton(getContext(), normalBackgrond,
						selectedBackgrond);
				pageBtn.setId(i);
				pageBtn.setBackgroundDrawable(normalBackgrond);
				pageBtn.setVisibility(View.GONE);
				addView(pageBtn, params);
			} else {
				Drawable normalBackgrond = res
						.getDrawable(R.drawable.indicator1);
				Drawable selectedBackgrond = res
						.getDrawable(R.drawable.indicator2);
				LayoutParams params = new LayoutParams(
						normalBackgrond.getIntrinsicWidth(),
						normalBackgrond.getIntrinsicHeight());
				params.setMargins(BUTTON_GAP, 0, BUTTON_GAP, 0);

				pageBtn = new PageButton(getContext(), normalBackgrond,
						selectedBackgrond);
				pageBtn.setId(i);

				// Page 0 starts selected when it is not a ContentView home page.
				if (i == 0) {
					pageBtn.setSelectedBackground();
				} else {
					pageBtn.setNormalBackground();
				}
				addView(pageBtn, params);
			}
		}
	}

	/**
	 * Assumes addNavigator ran for the same flipper child count, because each child is cast to
	 * PageButton. Example: with three pages, extra data 1 selects button 1 and resets buttons 0
	 * and 2; an index outside the range leaves all buttons normal.
	 */
	private void onDrawNavigator(int extraData) {
		int position = extraData;
		for (int i = 0; i < flipper.getChildCount(); i++) {
			PageButton pageBtn = (PageButton) getChildAt(i);
			if (i != position) {
				pageBtn.setNormalBackground();
			} else {
				pageBtn.setSelectedBackground();
			}
		}
	}

	private void removeNavigator() {
		removeAllViews();
	}

	private void showNext(ViewFlipperChangeEvent event) {
		onDrawNavigator(event.getExtraData());
	}

	private void showPrevious(ViewFlipperChangeEvent event) {
		onDrawNavigator(event.getExtraData());
	}

	private void updateNavigator(ViewFlipperChangeEvent event) {
		if (event.getEventType() == 2) {
			addNavigator(event);
		} else if (event.getEventType() == 3) {
			removeNavigator();
		} else if (event.getEventType() == 0) {
			showNext(event);
		} else if (event.getEventType() == 1) {
			showPrevious(event);
		}
	}

	public ViewFlipperController getController() {
		return controller;
	}

	@Override
	public void onFlipperViewChanged(ViewFlipperChangeEvent event) {
		updateNavigator(event);
	}

	public void setViewFlipperController(ViewFlipperController controller) {
		this.controller = controller;
	}

	private class PageButton extends Button {

		private Drawable normal;
		private Drawable selected;

		public PageButton(Context context, Drawable normal, Drawable selected) {
			super(context);
			this.normal = normal;
			this.selected = selected;
		}

		/**
		 * Consuming every touch without acting keeps the indicators from being pressed or clicked.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			return true;
		}

		/**
		 * A null drawable leaves the current background in place.
		 */
		public void setNormalBackground() {
			if (normal != null) {
				setBackgroundDrawable(normal);
			}
		}

		public void setSelectedBackground() {
			if (selected != null) {
				setBackgroundDrawable(selected);
			}
		}
	}
}
