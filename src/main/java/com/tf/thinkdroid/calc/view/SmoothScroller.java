package com.tf.thinkdroid.calc.view;

import android.widget.Scroller;

import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.CVModifiableEvent;

import com.tf.awt.Point;

/**
 * 부드럽게 스크롤시키기 위한 클래스. 스크롤 변화량을 "movedBy" 이벤트로 BookView에 전달한다.
 * 
 */
class SmoothScroller implements Runnable {
	private final SheetViewGuide sheetViewGuide;
	private int lastX, lastY;
	private Scroller delegatee;
	private Object source;

	SmoothScroller(SheetViewGuide viewGuide) {
		sheetViewGuide = viewGuide;
		delegatee = new Scroller(sheetViewGuide.bookView.getContext());
	}

	/**
	 * Fling range starts at 0, so scrolling never goes negative. The start is index 1 of the
	 * guide's scroll arrays.
	 */
	public void fling(Object source, int velocityX, int velocityY) {
		this.source = source;
		lastX = sheetViewGuide.scrollX[1];
		lastY = sheetViewGuide.scrollY[1];
		delegatee.fling(lastX, lastY, velocityX, velocityY, 0,
				Integer.MAX_VALUE, 0, Integer.MAX_VALUE);

		// SurfaceView인 경우 post하지 않고 바로 스크롤한다.
		if (((CalcViewerActivity) sheetViewGuide.bookView.getContext()).containsSurfaceView()) {
			// With a SurfaceView one step runs at once and this class posts no further steps.
			scrolling();
		} else {
			sheetViewGuide.bookView.post(this);
		}
	}

	public boolean isRunning() {
		return !delegatee.isFinished();
	}

	/** 스크롤 시킬 때 post되어 실행된다. */
	@Override
	public void run() {
		scrolling();

		// 스크롤을 이어가는 경우 다시 post 한다.
		if (!delegatee.isFinished()) {

			// SurfaceView 인 경우 post 하지 않는다.
			if (!((CalcViewerActivity) sheetViewGuide.bookView.getContext()).containsSurfaceView()) {
				sheetViewGuide.bookView.post(this);
			}
		}
	}

	/**
	 * x and y are absolute targets; the Scroller receives the distance from the current position.
	 */
	public void scroll(Object source, int x, int y, int duration) {
		this.source = source;
		lastX = sheetViewGuide.scrollX[1];
		lastY = sheetViewGuide.scrollY[1];
		delegatee.startScroll(lastX, lastY, x - lastX, y - lastY, duration);

		// SurfaceView인 경우 post하지 않고 바로 스크롤한다.
		if (((CalcViewerActivity) sheetViewGuide.bookView.getContext()).containsSurfaceView()) {
			scrolling();
		} else {
			sheetViewGuide.bookView.post(this);
		}
	}

	public void scrolling() {
		// queries scroll
		final Scroller scroller = delegatee;
		scroller.computeScrollOffset();
		final int newX = scroller.getCurrX();
		final int newY = scroller.getCurrY();

		// 프로그램에서 사용하기 위한 View 좌표를 delta 를 구한다.
		int deltaX = newX - lastX;
		int deltaY = newY - lastY;
		// Sends only the change since the previous step, not the absolute position, as a pooled
		// "movedBy" event; lastX and lastY must be updated after this so the next delta starts
		// from here.
		sheetViewGuide.bookView.fireEvent(CVModifiableEvent.obtain(source, "movedBy", null, new Point(deltaX, deltaY)));

		// 저장해두었던 값을 갱신한다.
		lastX = newX;
		lastY = newY;
	}

	public void stop() {
		// Marks the Scroller finished, so a pending run() does not post again.
		delegatee.forceFinished(true);
	}
}
