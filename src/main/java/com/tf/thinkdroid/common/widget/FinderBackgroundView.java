/*
 * A blank view that ignores the measure specs and copies the foreground panel's measured size, so
 * that panel must be measured first.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.view.View;

class FinderBackgroundView extends View {
	
	private View	foregroundPanel;
	
	public FinderBackgroundView(Context context,  View	foregroundPanel) {
		
		super(context);
		this.foregroundPanel = foregroundPanel;
	}

	@Override
	protected void	onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		setMeasuredDimension(foregroundPanel.getMeasuredWidth(), foregroundPanel.getMeasuredHeight());
	}
}
