/*
 * Spacer view that fills its parent's height and whose width is read from
 * touchToolbars.mStrutWidth on every measure pass.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

class Strut extends View {
	
	private final TouchToolbars touchToolbars;

	Strut(final TouchToolbars touchToolbars, final Context context) {
		super(context);

		this.touchToolbars = touchToolbars;
		setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
	}
	
	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// The width is read at measure time, so a change to mStrutWidth takes effect on the next
		// layout pass.
		setMeasuredDimension(this.touchToolbars.mStrutWidth, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}
}
