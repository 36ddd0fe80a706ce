/*
 * Abstract caption strip whose subclasses build the CaptionItem in init(), which the constructor
 * calls after storing the context, name, UI set type and parent. Each setter here forwards to
 * caption, so init must create caption before any of them runs. setUISet copies sizes and colors
 * from an ActionbarUISet into protected fields for subclasses to use.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.actionitem.CaptionItem;

public abstract class CaptionBar extends LinearLayout {

	protected ActionbarUISet uiSet;
	protected int[] captionWidths;
	/**
	 * Stays 24 until setUISet replaces it with the UI set's size.
	 */
	protected int defaultCaptionNameSize = 24;
	protected int defaultCaptionbarHeight;
	protected int defaultCaptionNameColor;
	protected int captionArrowSize;
	protected int uISetType;
	protected View parent;

	protected String captionName;
	protected CaptionItem caption;
	protected Context context;
	/**
	 * Holds the first name ever passed to setCaptionName; later calls leave it unchanged.
	 */
	protected String oldCaptionName;

	public CaptionBar(Context context, String captionName, int uISetType, View parent) {
		super(context);

		this.parent = parent;
		this.captionName = captionName;
		this.uISetType = uISetType;
		this.context = context;
		// init runs inside this constructor, before any subclass field initializers, so a value a
		// subclass assigns in init to a field that has an initializer is overwritten afterwards.
		init();
	}

	protected abstract void init();

	public void setBackground(int resId) {
		BitmapDrawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(getResources(), resId));
		drawable.setTileModeX(Shader.TileMode.REPEAT);
		caption.setBackgroundDrawable(drawable);
	}

	public void setCaptionName(final String name) {

		if (oldCaptionName == null) {
			oldCaptionName = name;
		}

		if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
			caption.setText(Html.fromHtml("<b>"+name+"</b>"));
		}
		else {
			caption.setText(name);
		}
	}

	public void setMarquee(boolean enable) {
		caption.setMarquee(enable);
	}

	public void setTextSize(int textSize) {
		caption.setTextSize(textSize);
	}

	public void setUISet(int uiSetType) {
		uiSet = ActionbarUISet.getActionbarUISet(getContext(), uiSetType);
		captionWidths = uiSet.getCaptionWidths();
		defaultCaptionNameSize = uiSet.getDefaultCaptionNameSize();
		defaultCaptionbarHeight = uiSet.getDefaultCaptionbatHeight();
		defaultCaptionNameColor = uiSet.getDefaultCaptionTextColor();
		captionArrowSize = uiSet.getCaptionArrowSize();
	}
}
