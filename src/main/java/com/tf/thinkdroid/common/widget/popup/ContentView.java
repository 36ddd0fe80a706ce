package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.util.KPopupUtils;

/**
 * <code>ContentView</code> is View for presenting list view, button such as view, drawing view
 *
 */
public class ContentView extends LinearLayout {
	
	/**
	 * Constructor of <code>ContentView</code>
	 * @param context
	 */
	public ContentView(Context context){
		this(context, true);
	}
	
	/**
	 * Constructor of <code>ContentView</code>
	 * @param context
	 */
	public ContentView(Context context, boolean useSeperator) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		int dipToPix = KPopupUtils.dipToPixel(context, 2);
		setPadding(dipToPix, 0, dipToPix, 0);
		
		// With separators on, every child ends up between two lines: one added here before the
		// first child, and one appended after each child.
		if(useSeperator){
			//seperator for first view
			super.addView(new Separator(getContext()));
		}
	}
	
	/**
	 * Add view
	 */
	@Override
	public void addView(View child) {
		// Each call adds two children, so getChildCount() also counts the separators.
		super.addView(child);
		super.addView(new Separator(getContext()));
	}
	
	/**
	 * <code>Separator</code> is line to separate from child view 
	 *
	 */
	private static class Separator extends View {
		private final static int BACK_COLOR = Color.rgb(216, 216, 216);

		/**
		 * Initializer
		 * @param context
		 */
		private Separator(Context context) {
			super(context);
			setBackgroundColor(BACK_COLOR);

			LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			setLayoutParams(lp);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// A line 1 dip high across the width given, whatever the layout params ask for.
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), KPopupUtils.dipToPixel(getContext(), 1));
		}
	}
}
