/*
 * Holds four translucent navigation buttons (begin, end, previous, next) inflated from a layout,
 * and lets the owner attach a click listener to each. Layout inflation and button lookup happen
 * only in the two-argument constructor, which is the one used when the view is created from XML.
 */
package com.tf.thinkdroid.write.viewer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.tf.base.Fragile;
import com.tf.thinkdroid.sg.R;

public class GotoControls extends LinearLayout implements Fragile {
	
	private ImageButton mBtnBegin;
	private ImageButton mBtnEnd;
	private ImageButton mBtnPrevious;
	private ImageButton mBtnNext;

	/**
	 * This constructor inflates nothing and leaves the buttons null, so the listener setters
	 * depend on the attribute-set constructor having run.
	 */
	public GotoControls(Context context) {
		super(context);
	}
	
	public GotoControls(Context context, AttributeSet attrs) {
		super(context, attrs);
        // The layout is added as a single child of this LinearLayout; the buttons are then found
        // inside it by id.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		addView(inflater.inflate(R.layout.write_goto_controls, null));
		
		mBtnBegin = (ImageButton)findViewById(R.id.write_control_goto_begin);
		setOpacity(mBtnBegin, 100);

		mBtnEnd = (ImageButton)findViewById(R.id.write_control_goto_end);
		setOpacity(mBtnEnd, 100);

		mBtnPrevious = (ImageButton)findViewById(R.id.write_control_goto_previous);
		setOpacity(mBtnPrevious, 100);

		mBtnNext = (ImageButton)findViewById(R.id.write_control_goto_next);
		setOpacity(mBtnNext, 100);
	}
    
    /**
     * Drawable alpha runs from 0 to 255, so 100 draws the button background and icon at about 39
     * percent opacity.
     */
    private void setOpacity(ImageButton button, int alpha) {
		button.getBackground().setAlpha(alpha);
		button.getDrawable().setAlpha(alpha);    	
    }

	public void setOnBeginClickListener(View.OnClickListener listener) {
		mBtnBegin.setOnClickListener(listener);		
	}
	public void setOnEndClickListener(View.OnClickListener listener) {
		mBtnEnd.setOnClickListener(listener);		
	}
	public void setOnNextClickListener(View.OnClickListener listener) {
		mBtnNext.setOnClickListener(listener);		
	}
	public void setOnPreviousClickListener(View.OnClickListener listener) {
		mBtnPrevious.setOnClickListener(listener);		
	}
}
