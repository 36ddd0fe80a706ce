/*
 * Draws a 2-pixel-wide vertical divider for LinearLayout rows. onMeasure fixes the width at 2 and
 * takes the height from the parent's spec, and onDraw fills a solid rectangle inset 5 pixels from
 * the top and the bottom.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

class Separator extends View {

	Separator(Context context) {
		super(context);
		
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Paint paint = new Paint();
		paint.setColor(0xff383838);
		// For a height of 40 the rectangle spans x 0 to 2 and y 5 to 35.
		canvas.drawRect(0, 5, 2, getHeight() - 5, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(2, getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}
}
