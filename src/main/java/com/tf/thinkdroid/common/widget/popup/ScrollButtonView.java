/*
 * Keeps the wrapper's scroll buttons in step with this scroll view and caps the view's height.
 * Draws, scrolls and window visibility changes each push the scroll state to every button in
 * contentWrapper.scrollButtons. Each draw also shows or hides the buttons as a group, and a
 * flipper event of type -1 returns the view to the top.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.ScrollView;

/**
 * This class is for placing the scroll button in the right position.
 */
class ScrollButtonView extends ScrollView implements ViewFlipperChangeListener {

	private final ContentWrapper contentWrapper;
	private boolean isSetScrollbar = false;
	/**
	 * Starts at 0, so until setMaxHeight is called any positive measured height is clamped to 0.
	 */
	private int maxHeight;

	public ScrollButtonView(ContentWrapper contentWrapper, Context context) {
		super(context);
		this.contentWrapper = contentWrapper;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// preButton comes from the first button only, while each later button overwrites
		// nextButton. So it ends as the last button's state; for example, buttons [disabled,
		// enabled] keep the group shown.
		boolean preButton = false;
		boolean nextButton = false;
		for (int i = 0; i < contentWrapper.scrollButtons.size(); i++) {
			ScrollButton b = contentWrapper.scrollButtons.get(i);
			b.changedScrollView(0, b.getScrollYValue());
			if (i == 0) {
				preButton = b.isEnabled();
			} else {
				nextButton = b.isEnabled();
			}
		}

		if (!preButton && !nextButton) {
			contentWrapper.hideScrollButton();
		} else {
			contentWrapper.showScrollButton();
		}
		// The buttons are updated first, so the group's visibility is settled before the children
		// draw.
		super.dispatchDraw(canvas);
	}

	@Override
	public void onFlipperViewChanged(ViewFlipperChangeEvent event) {
		if (event.getEventType() == -1) {
			for (int i = 0; i < contentWrapper.scrollButtons.size(); i++) {
				ScrollButton b = contentWrapper.scrollButtons.get(i);
				// The reset sits inside the loop, so with no scroll buttons the view is not
				// scrolled back.
				scrollTo(0, 0);
				b.changedScrollView(0, 0);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		if(height > maxHeight) {
			height = maxHeight;
		}
		setMeasuredDimension(width, height);
		// When the wrapper supplies both sizes, they replace the clamped size entirely.
		if(contentWrapper.width!=null && contentWrapper.height!=null) {
			setMeasuredDimension(contentWrapper.width,contentWrapper.height);
		}
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (int i = 0; i < contentWrapper.scrollButtons.size(); i++) {
			ScrollButton b = contentWrapper.scrollButtons.get(i);
			b.changedScrollView(l, t);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		for (int i = 0; i < contentWrapper.scrollButtons.size(); i++) {
			ScrollButton b = contentWrapper.scrollButtons.get(i);
			b.scrollButtonChange(b.scrollY);
		}
	}

	/**
	 * Allows to set maximum height of this view.
	 * @param height the maximum height in pixel
	 */
	public void setMaxHeight(int height) {
		this.maxHeight = height;
	}
}
