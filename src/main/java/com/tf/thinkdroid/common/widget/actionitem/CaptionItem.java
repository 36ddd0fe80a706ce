/*
 * Builds a horizontal caption made of an optional icon and a single-line text that scrolls as a
 * marquee while selected. The constructor first loads color, size and width from the UI set so the
 * text view can be styled with them, then adds the icon view and the text view in that order. The
 * touch handler on the text and setMarquee share one selected flag, so either one can start or
 * stop the scrolling and the other sees the change.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.ActionbarUISet;

public class CaptionItem extends LinearLayout implements View.OnTouchListener{

	protected TextView textView;
	protected ImageView imageView;

	// default text size and color
	protected float defaultTextSize = 22;
	protected int defaulteTextColor = Color.WHITE;

	protected int mPadding_horizontal;
	protected int captionWidth;
	private boolean isSelected;	// marquee state, toggled by touch and setMarquee

	public CaptionItem(Context context, String title, int currentUISet) {
		this(context, null, title, currentUISet);
	}
	
	public CaptionItem(Context context, Drawable icon, String title, int currentUISet) {
		super(context);
		
		mPadding_horizontal = Math.round(TouchItem.dip2px(5));
		
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		this.setGravity(Gravity.CENTER_VERTICAL);
		
		// Must run before the text view is built, since its color and size come from the fields
		// this sets.
		setUISet(currentUISet);
		
		if(icon != null) {
			
			imageView = new ImageView(context);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			imageView.setPadding(0, 0, mPadding_horizontal, 0);
			
			imageView.setImageDrawable(icon);
			
			addView(imageView);
		}
		
		textView = new TextView(context);
		textView.setTextColor(defaulteTextColor);
		textView.setTextSize(defaultTextSize);
		textView.setGravity(Gravity.LEFT);
		
		textView.setOnTouchListener(this);
		// Marquee ellipsizing scrolls only while the view is selected and single-line, which is
		// why the touch handler and setMarquee toggle selection.
		textView.setEllipsize(TruncateAt.MARQUEE);
		textView.setFocusable(true);
		textView.setSingleLine();
		
		
		// With neither title nor icon, a placeholder text is shown so the item is not empty; with
		// an icon but no title, the text view is built but never added.
		if((title == null) && (icon == null)) {
			textView.setText("Caption");
			addView(textView);
		}else if(title != null) {
			textView.setText(title);
			addView(textView);
			}
		
		
		
		
		
	}
	
	
	/**
	 * Appends the children again in icon-then-text order; a view that already has a parent cannot
	 * be added a second time, so this fits only once they are out of a layout.
	 */
	public void addContentAllViews() {
		if(imageView != null)
			addView(imageView);
		if(textView != null)
			addView(textView);
	}
	
	/**
	 * Consumes ACTION_DOWN, so each press flips the flag once and the rest of that gesture goes to
	 * this listener; other actions return false.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		boolean result = false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			isSelected = !isSelected; 
			textView.setSelected(isSelected);	// each press toggles the marquee
			result = true;
		}
		return result;
	}
	
	
	public void setCaptionWidth(int captionWidth) {
		this.textView.setWidth(KPopupUtils.dipToPixel(getContext(), captionWidth));
	}
	
	public void setIcon(Drawable img) {
		if(this.imageView != null)
			this.imageView.setImageDrawable(img);
	}
	
	/**
	 * set this Caption which have marquee effect or not
	 * @param marquee - true = setMarquee , false unSetMarquee
	 */
	public void setMarquee(boolean marquee) {
		this.textView.setSelected(marquee);
		isSelected = marquee;
	}
	
	public void setText(Spanned spannedCs) {
		if(this.textView != null)
			this.textView.setText(spannedCs);
	}
	
	public void setText(String Id) {
		if(this.textView != null)
			this.textView.setText(Id);
	}
	
	public void setTextColor(int color) {
		if(this.textView != null)
			this.textView.setTextColor(color);
	}
	
	public void setTextSize(int dip) {
		if(this.textView != null)
			this.textView.setTextSize(dip);
	}
	
	/**
	 * Two sentinel values pick right or left; any other value, including real Gravity constants,
	 * centers the text.
	 */
	public void setTitleGravity(int gravity) {
		
		int align;
		switch (gravity) {
			
		case -3333:	// right
			align = Gravity.RIGHT;
			break;
		case -2222:	// left
			align = Gravity.LEFT;
			break;
		default :
			align = Gravity.CENTER;
			break;
			
		}
		
		if(this.textView != null)
			this.textView.setGravity(align);
	}
	
	
	/**
	 * Only refreshes the stored defaults; a text view already built keeps its color and size until
	 * they are set on it directly.
	 */
	public void setUISet(int currentUISet) {
		ActionbarUISet uiset = ActionbarUISet.getActionbarUISet(getContext(), currentUISet);
		
		defaulteTextColor = uiset.getEnableTextColor();
		defaultTextSize = uiset.getItemTitleSize();
		captionWidth = uiset.getKPopupWidth();
	}
}
