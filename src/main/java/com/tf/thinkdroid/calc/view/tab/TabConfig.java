package com.tf.thinkdroid.calc.view.tab;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.calc.R;

/**
 * <p>
 * Sets the Tab Widget
 * </p>
 */
public final class TabConfig {

	/** The tab height */
	public final int tabHeight;
	/** A height between a tab text in selected and a tab top side */
	public final int vPadding;
	/** A left margin between a first tab and a view*/
	public final int hPaddingSelect;
	/** A left margin between a tab and a tab */
	public final int hPaddingOther;
	/** A right margin between a last tab and a view*/
	public final int rPaddingSelect;
	/** A right margin between a tab and a tab */
	public final int rPaddingOther;
	
	/** A width of a default tab */
	public final int tabWidth;
	/** Default tab title color */
	public final Paint defaultTextPaint;

	/** Text setter of an active tab */
	public final Paint activeTextPaint;
	/** Text setter of a tab which is not displayed */
	public final Paint hiddenTextPaint;
	/** Text setter of a tab which is newly added */
	public final Paint emphaticTextPaint;

	/** A drawable instance of a tab background */
	public final BitmapDrawable backgroundDrawable;
	/** A drawable instance of an active(= foreground) tab */
	public final Drawable activeTabDrawable;
	/** A drawable instance of a default(= background) tab */
	public final Drawable defaultTabDrawable;
	/** A drawable instance of a not displayed tab */
	public final Drawable hiddenTabDrawable;
	/** A drawable instance of a newly added tab */
	public final Drawable emphaticTabDrawable;
	/** A drawable instance of a disabled tab */
	public final Drawable disableTabDrawable;

	public final int tabOverLapWidth;

	/**
	 * Loads every dimension, drawable and paint once, and each field is final.
	 */
	public TabConfig(Context context) {

		Resources res = context.getResources();

		tabOverLapWidth = res.getDimensionPixelSize(R.dimen.calc_tab_overlap_width);
		
		tabHeight = res.getDimensionPixelSize(R.dimen.calc_tab_height);
		hPaddingSelect = res.getDimensionPixelSize(R.dimen.calc_hpadding_select);
		hPaddingOther = res.getDimensionPixelSize(R.dimen.calc_hpadding_other);
		vPadding = res.getDimensionPixelSize(R.dimen.calc_vpadding);
		rPaddingSelect = res.getDimensionPixelSize(R.dimen.calc_rpadding_select);
		rPaddingOther = res.getDimensionPixelSize(R.dimen.calc_rpadding_other);
		
		tabWidth = res.getDimensionPixelSize(R.dimen.calc_tab_fixedWidth);
		
		hiddenTabDrawable = res.getDrawable(R.drawable.calc_tab_hidden);
		activeTabDrawable = res.getDrawable(R.drawable.calc_tab_selected);
		defaultTabDrawable = res.getDrawable(R.drawable.calc_tab_unselected);
		emphaticTabDrawable = res.getDrawable(R.drawable.calc_tab_emphasized);
		disableTabDrawable = res.getDrawable(R.drawable.calc_tab_disable);

		// The cast requires calc_tab_bg to be a bitmap resource. Any other drawable type throws
		// ClassCastException.
		backgroundDrawable = (BitmapDrawable) res.getDrawable(R.drawable.calc_tab_bg);
		// Repeats horizontally so the background fills a strip wider than the bitmap.
		backgroundDrawable.setTileModeX(Shader.TileMode.REPEAT);
		
		int normalColor = res.getColor(R.color.calc_tab_title_unselected);
		int activeColor = res.getColor(R.color.calc_tab_title_selected);
		int dimColor = res.getColor(R.color.calc_tab_title_hidden);
		int flashColor = res.getColor(R.color.calc_tab_title_newTab);
		
		defaultTextPaint = new Paint();
	    defaultTextPaint.setAntiAlias(true);
        defaultTextPaint.setStyle(Paint.Style.FILL);
        defaultTextPaint.setColor(normalColor);
        
        int textSize = res.getDimensionPixelSize(R.dimen.calc_tab_font_height);
        // A non-positive size leaves the Paint's default text size in place.
        if (textSize > 0) {
            defaultTextPaint.setTextSize(textSize);
        }
        
        // active text paint
        activeTextPaint = new Paint();
        // Must follow the default paint setup, because it copies anti-alias, style and size before
        // overriding typeface and color.
        activeTextPaint.set(defaultTextPaint);
        activeTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        activeTextPaint.setColor(activeColor);
        
        // *** set default text size for active tab
        textSize = res.getDimensionPixelOffset(R.dimen.calc_tab_font_select_height);
        // Applied without the positive check used above. getDimensionPixelOffset truncates where
        // getDimensionPixelSize rounds.
        activeTextPaint.setTextSize(textSize);
        
        hiddenTextPaint = new Paint();
        // Copies the default paint, not the active one, so the text is not bold and uses the
        // default size.
        hiddenTextPaint.set(defaultTextPaint);
        hiddenTextPaint.setColor(dimColor);
        
        emphaticTextPaint = new Paint();
        // Same base as the hidden paint; only the color differs.
        emphaticTextPaint.set(defaultTextPaint);
        emphaticTextPaint.setColor(flashColor);
        
	}
}
