/*
 * Base row for popup lists: an image and a text view side by side, highlighted while touched and
 * cleared 300 ms after release. A release at exactly the press position calls action(), which
 * subclasses override. A horizontal move of more than 30 pixels asks the enclosing AnimatedFlipper
 * to swipe instead. The item must sit two levels below that flipper, and its context must be a
 * TFActivity for the delayed clear.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.StyleUtils;

import java.util.Timer;
import java.util.TimerTask;

public class KPopupTouchItem extends LinearLayout implements
		View.OnClickListener, View.OnLongClickListener {
	protected TextView actionItem;
	protected ImageView thumb;
	protected float xAtDown;
	protected float xAtUp;
	protected float yAtDown;
	protected float yAtUp;
	private Timer releaseTimer;

	/**
	 * changeBackground passes false, so the theme's text highlight color is used.
	 */
	private Drawable createSelectedBackground(boolean thumbAvailable) {
		GradientDrawable selectedBackground = new GradientDrawable();
		int color;
		if (!thumbAvailable) {
			color = StyleUtils.getDefaultTextHighlightColor(getContext());
		} else {
			color = 0x40FFFFFF;
		}
		selectedBackground.setColor(color);
		return selectedBackground;
	}

	/**
	 * Rounds dip to pixels. At density 1.5, 20 dip gives 30.5, truncated to 30, and 46 dip gives
	 * 69.
	 */
	private int getDipValue(float scale, int dipValue) {
		return (int) (dipValue * scale + 0.5);
	}

	public KPopupTouchItem(Context context) {
		super(context);

		thumb = new ImageView(context);
		actionItem = new TextView(context);

		setOnClickListener(this);
		setOnLongClickListener(this);

		float scale = context.getResources().getDisplayMetrics().density;

		int fontSize = getDipValue(scale, 20);

		Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		actionItem.setTypeface(tf);
		// The size is set in pixels already converted from dip, so it is not scaled a second time.
		actionItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		addView(thumb);
		addView(actionItem);

		setMinimumHeight(getDipValue(scale, 46));
	}

	private void changeBackground(final View view, boolean select,
			boolean release) {
		if (select) {
			view.setBackgroundDrawable(createSelectedBackground(false));
		}
		// Cancelling the previous timer means only the latest release clears the background. The
		// clear is posted to the activity handler because the timer runs on its own thread.
		if (release) {
			if (releaseTimer != null) {
				releaseTimer.cancel();
			}
			final Timer timer = new Timer();
			releaseTimer = timer;
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					timer.cancel();
					TFActivity activity = (TFActivity) getContext();
					activity.getHandler().post(new Runnable() {

						@Override
						public void run() {
							view.setBackgroundDrawable(null);
						}
					});
				}
			}, 300);
		}
	}

	public void action() {
	}

	public TextView getActionItem() {
		return actionItem;
	}

	protected KPopup.AnimatedFlipper getFlipperView() {
		// Assumes the grandparent is a KPopup.AnimatedFlipper; any other layout makes this cast
		// fail.
		return (KPopup.AnimatedFlipper) getParent().getParent();
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public boolean onLongClick(View v) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			changeBackground(this, true, false);

			xAtDown = event.getX();
			yAtDown = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			xAtUp = event.getX();
			yAtUp = event.getY();
			changeBackground(this, false, true);

			// A tap needs identical down and up coordinates. A small move that stays within 30
			// horizontal pixels triggers neither the action nor a swipe.
			if (xAtDown == xAtUp && yAtDown == yAtUp) {
				action();
			} else if (Math.abs(xAtUp - xAtDown) > 30) {
				getFlipperView().swipeView(xAtUp, xAtDown, yAtUp, yAtDown);
			}
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			// Moving also schedules the clear, so the highlight disappears during a drag.
			changeBackground(this, false, true);
			break;
		}

		// Passing the event on lets the standard click and long-click handling run, which calls
		// the empty onClick and onLongClick here.
		return super.onTouchEvent(event);
	}

	public void setActionItem(TextView actionItem) {
		this.actionItem = actionItem;
	}

	public void setThumb(ImageView thumb) {
		this.thumb = thumb;
	}
}
