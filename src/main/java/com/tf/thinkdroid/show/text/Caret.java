/*
 * Blinks the caret with a daemon timer that flips a paintable flag and repaints only the area
 * around the caret. A selection change makes the caret visible and restarts the timer. Turning
 * blinking off pins the caret visible and stops the timer.
 */
package com.tf.thinkdroid.show.text;

import com.tf.awt.Rectangle;

import java.util.Timer;
import java.util.TimerTask;

public class Caret implements Selection.OnSelectionChangeListener {
	private Timer  mTimer;
	private TimerTask mBlinkTask;
	private int    mBlinkTime = 100;
	private boolean  mPaintable = false;
	private boolean  mBlinkable = true;
	private RootView mRootView;
	
	/**
	 * On each tick, a changed composing range (compared by reference) triggers a full repaint with
	 * no toggle; otherwise the flag toggles only for a collapsed caret whose location is known.
	 */
	private class BlinkTask extends TimerTask {
		private Range mPrevComposingRange = null;
		
		public void run() {
			try {
				Range composingRange = mRootView.getSelection().getComposingRange();
				if (mPrevComposingRange != composingRange) {
					mRootView.repaint();
					mPrevComposingRange = composingRange;
				} else {
					Range pos = mRootView.getSelection().current();
					if (pos == null) {
						return;
					}
					if (pos.isSelection()) {
						return ;
					}
					Rectangle alloc = mRootView.modelToView(pos.getDot(), pos.getDotBias());
					if (alloc == null) {
						return;
					}
					mPaintable = !mPaintable;
					// A margin of 5 units scaled by density and zoom widens the repaint on both
					// sides, with height/5 added for the caret and 1 pixel of padding; x and y are
					// clamped at 0.
					float fm = 5 * mRootView.getRendererFactory().getDensity() * mRootView.getZoomFactor();
					mRootView.repaint(Math.max(0, alloc.x - Math.round(fm) - 1),
							Math.max(0, alloc.y - 1),
							alloc.width + alloc.height / 5 + Math.round(fm) * 2 + 2,
							alloc.height + 2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	public Caret(int blinkTime, RootView rootView) {
		mBlinkTime = blinkTime;
		mRootView = rootView;
	}
	
	public boolean isBlinkable() {
		return mBlinkable;
	}

	public boolean isPaintable() {
		return mPaintable;
	}

	public void onSelectionChange(Selection selection) {
		mPaintable = true;
		start();
	}
	
	public void setBlinkable(boolean blinkable) {
		mBlinkable = blinkable;
		if (blinkable) {
			start();
		} else {
			setPaintable(true);
			stop();
		}
	}

	public void setPaintable(boolean paintable) {
		mPaintable = paintable;
	}
	
	public void start() {
		// Cancelling first means repeated calls never stack blink tasks; the first tick runs at
		// once, then every mBlinkTime milliseconds.
		stop();
		if (isBlinkable()) {
			mTimer = new Timer(true);
			mBlinkTask = new BlinkTask();
			mTimer.schedule(mBlinkTask, 0, mBlinkTime);
		}
	}
	
	public void stop() {
		if (mTimer != null) {
			mTimer.cancel();
			mBlinkTask.cancel();
		}
	}

}
