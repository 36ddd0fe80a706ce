/*
 * Supplies per-style look settings for action bars and color-chooser popups, building one instance
 * per context and style and then reusing it. getActionbarUISet looks up the context's map,
 * creating the map and then the set on first request. Every later call with the same context and
 * style returns that same instance, so setter changes are seen by all its callers. The constructor
 * picks the title image, toggle mode and colors by style, and picks sizes for HONEYCOMB or by
 * screen density. Most size fields hold dip values that several getters convert to pixels on each
 * call.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.common.util.KPopupUtils;

import java.util.HashMap;
import java.util.WeakHashMap;

public class ActionbarUISet{

	/**
	 * Style constants passed as uiSet; they are also the keys of each context's inner map.
	 */
	public static final int DEFAULT = 0;
	public static final int HANDSET_TOP = 1;
	public static final int HANDSET_DOWN =2;
	public static final int TABLET = 3;
	public static final int SCRIBBLEPAD = 4;
	public static final int EDITTEXT = 5;
	public static final int FLEX =6;
	public static final int HONEYCOMB = 7;
	
	/**
	 * Maps each context to its styles, and each style constant to its set. A context's entry is
	 * dropped once that context is no longer referenced elsewhere, and neither map is synchronized.
	 */
	private static WeakHashMap<Context, HashMap<Integer, ActionbarUISet>> ACTIONBAR_UI_SET_CACHE = new WeakHashMap<Context, HashMap<Integer,ActionbarUISet>>(2);
	/**
	 * The application context when one is available, else the given one; used for every
	 * dip-to-pixel conversion.
	 */
	private	Context	context;
	private int enableTextColor = 0xffffffff;
	private int disableTextColor = 0xff444444;
	private float itemTitleSize = 20;
	//selected ColorItem width, TextSizeItem color
	private int selectedColorItemWidth = 350;
	private int selectedTextSizeItemColor = 0xff000000;
	
	private Drawable  titleImage;
	private int itemPadding;
	private Drawable toolbarBackground;
	private boolean hideTitle_at_portrait = false;
	private boolean toogleMode;
	
	/**
	 * ColorChooser
	 */
	private int[] gradientColors;
	/**
	 * Popup size in dip; getKPopupWidth and getKPopupHeight convert it to pixels, while
	 * getColorViewTextWidth divides the raw dip width.
	 */
	private int kPopupWidth;
	private int kPopupHeight;
	private int[] popupWindowColors;
	private int[] captionWidths;
	private int colorChooserTextColor;
	private int defaultCaptionNameSize;
	private int defaultCaptionbarHeight;
	private int captionTextColor;
	private float scaleWidth;
	private int cationArrowSize;
	private int colorChooserItemSize;
	private int depthArrowSize;
	private int paletteWidth;
	private int paletteHeight;
	private int previewerArc;
	private int[] colorViewerPaddings;
	private float thumbPaddingFactor;
	
	/**
	 * Private, so instances come only through getActionbarUISet; the style checks run first, then
	 * the HONEYCOMB or density branch sets colors and sizes.
	 */
	private ActionbarUISet(Context context , int uiSet) {
		
		Context appContext = context.getApplicationContext();
		this.context = appContext != null ? appContext : context;
		
		Resources	resources = context.getResources();

		// Text-entry, scribble pad and flex styles show no title image; every other style loads
		// the shared title icon.
		if( uiSet == ActionbarUISet.EDITTEXT
				|| uiSet == ActionbarUISet.SCRIBBLEPAD 
				|| uiSet == ActionbarUISet.FLEX) {
			setTitleImage(null);
		} else {
			setTitleImage(resources.getDrawable(R.drawable.title_icon));
		}
		// Toggle mode is off for scribble pad, text-entry and HONEYCOMB, and on for the rest.
		if(uiSet == ActionbarUISet.SCRIBBLEPAD
				|| uiSet == ActionbarUISet.EDITTEXT
				|| uiSet == ActionbarUISet.HONEYCOMB){
			setToogleMode(false);
		}else{
			setToogleMode(true);
		}
		setToolbarBackground(resources.getDrawable(R.drawable.actionbar_background));
		// The converted value is rounded to the nearest whole number.
		setItemPadding(Math.round(Dip.px2dip(5)));
		
		switch(uiSet) {
			case SCRIBBLEPAD:
				hideTitle_at_portrait = true;
				break;
		}
		
		// HONEYCOMB gets one fixed set of colors and sizes regardless of density; it is the only
		// branch that sets scaleWidth, which otherwise keeps its default of 0.
		if(uiSet == ActionbarUISet.HONEYCOMB){
			setEnableTextColor(0xff1f1e1e);
			setDisableTextColor(0xffcccccc);
			setItemTitleSize(20);
			setSelectedColorItemWidth(170);
			setSelectedTextSizeItemColor(0xffffffff);
			
			gradientColors = new int[]{0xffeeeeee,0xffffffff,0xff333333,0xff333333};
			kPopupWidth = 372;
			kPopupHeight = 450;
			popupWindowColors = new int[]{0xff000000, 0xfff3f3f3, 0xffd6d6d6};
			captionWidths = new int[]{350, 300};
			colorChooserTextColor = 0xff1f1e1e;
			defaultCaptionNameSize = 24;
			defaultCaptionbarHeight = 44;
			captionTextColor = 0xFF000000;
			scaleWidth = 1.5f;
			cationArrowSize = 34;
			colorChooserItemSize = 42;
			depthArrowSize =32;
			paletteWidth = 340;
			paletteHeight = 170;
			previewerArc = 6;
			// Unlike the other sizes, these paddings are converted to pixels once, here, and
			// stored in pixels.
			colorViewerPaddings = new int[]{
					dipToPixel(9), 
					dipToPixel(9), 
					dipToPixel(9), 
					dipToPixel(9), dipToPixel(6)};
			thumbPaddingFactor = 7f;
		}else{
			setEnableTextColor(0xff000000);
			setDisableTextColor(0xffcccccc);
			
			// The local array is assigned to the field in each density branch below, so both
			// branches get the same colors.
			int[] gradientColors = new int[]{0xff444444, 0xff000000, 0xff000000, 0xff000000};
			popupWindowColors = new int[]{0xff092e56, 0xfff3f3f3, 0xff3d3d3d};
			setSelectedTextSizeItemColor(0xff000000);
			colorChooserTextColor = 0xff000000;
			captionTextColor = 0xFFa8c4e0;
			
			float density = context.getResources().getDisplayMetrics().density;
			// Only density strictly above 1.5 takes the larger sizes: 2.0 comes here, while
			// exactly 1.5 takes the low-resolution branch.
			if(density > 1.5){
				//large
				setItemTitleSize(18);
				setSelectedColorItemWidth(170);
				this.gradientColors = gradientColors;
				kPopupWidth = 323;
				kPopupHeight = 338;
				captionWidths = new int[]{200,200};
				defaultCaptionNameSize = 22;
				defaultCaptionbarHeight = 37;
				cationArrowSize = 32;
				colorChooserItemSize = 36;
				depthArrowSize =22;
				paletteWidth = 295;
				paletteHeight = 117;
				previewerArc = 1;
				colorViewerPaddings = new int[]{
						dipToPixel(6), 
						dipToPixel(7), 
						dipToPixel(6), 
						dipToPixel(7), dipToPixel(4)};
				thumbPaddingFactor = 5.5f;
			}else{
				//low resolution
				setItemTitleSize(14);
				setSelectedColorItemWidth(170);
				this.gradientColors = gradientColors;
				kPopupWidth = 249;
				kPopupHeight = 260;
				captionWidths = new int[]{200,200};
				defaultCaptionNameSize = 17;
				defaultCaptionbarHeight = 27;
				cationArrowSize = 27;
				colorChooserItemSize = 27;
				depthArrowSize =22;
				paletteWidth = 229;
				paletteHeight = 99;
				previewerArc = 2;
				colorViewerPaddings = new int[]{
						dipToPixel(5), 
						dipToPixel(5), 
						dipToPixel(5), 
						dipToPixel(5), dipToPixel(4)};
				thumbPaddingFactor = 5.5f;
			}
		}
	}
	
	private int dipToPixel(int dip){
		return KPopupUtils.dipToPixel(context, dip);
	}
	
	/**
	 * Keyed by the context as passed, not its application context, so each distinct context gets
	 * its own sets even when they share one application context.
	 */
	public static ActionbarUISet getActionbarUISet(Context context, int uiSet){
		HashMap<Integer, ActionbarUISet> actionbarUISetMap = ACTIONBAR_UI_SET_CACHE.get(context);
		if(actionbarUISetMap == null){
			actionbarUISetMap = new HashMap<Integer, ActionbarUISet>(2);
			ACTIONBAR_UI_SET_CACHE.put(context, actionbarUISetMap);
		}
		ActionbarUISet set = actionbarUISetMap.get(uiSet);
		if(set == null){
			set = new ActionbarUISet(context, uiSet);
			actionbarUISetMap.put(uiSet, set);
		}
		return set;
	}
	
	public int getCaptionArrowSize(){
		// Stored in dip and converted on each call, e.g. 27 dip in the low-resolution style.
		return dipToPixel(cationArrowSize);
	}
	
	/**
	 * Returns the stored dip array itself, unconverted, so writes to it change the cached set.
	 */
	public int[] getCaptionWidths(){
		return captionWidths;
	}
	
	public int getColorChooserItemSize(){
		return dipToPixel(colorChooserItemSize);
	}
	
	public int getColorChooserTextColor(){
		return colorChooserTextColor;
	}
	
	public float getColorViewTextWidth(){
		// Divides the raw dip width with no pixel conversion: 372 / 2.95 gives about 126.1 for
		// HONEYCOMB, and 323 / 2.95 about 109.5 for the large style.
		return (float) ((float) kPopupWidth /2.95);
	}
	
	public int[] getColorViewerPaddings(){
		return colorViewerPaddings;
	}
	
	public int getDefaultCaptionNameSize(){
		return defaultCaptionNameSize;
	}
	
	public int getDefaultCaptionTextColor(){
		return captionTextColor;
	}
	
	public int getDefaultCaptionbatHeight(){
		return dipToPixel(defaultCaptionbarHeight);
	}
	
	public GradientDrawable getDefaultGradientDrawable(){
		// Uses only the first two gradient colors, drawn top to bottom.
		return new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
				gradientColors[0],
				gradientColors[1]
		});
	}
	
	public PaintDrawable getDefaultPaintDrawable(){
		ShapeDrawable.ShaderFactory factory = new ShapeDrawable.ShaderFactory() {
			@Override
			public Shader resize(int width, int height) {
				
				// Rebuilt on each resize to span the current height. The stops 0, 0.5, 0.5 and 1
				// make a hard break at mid-height: the first two colors blend over the top half
				// and the last two over the bottom. The field is read when resize runs, not when
				// the drawable is made.
				return new LinearGradient(0.0f, 0.0f, 0, height,
						gradientColors, 
						new float[]{0.0f, 0.5f, 0.5f, 1.0f}, Shader.TileMode.MIRROR);
			}
		};
		PaintDrawable paint = new PaintDrawable();
		paint.setShape(new RectShape());
		paint.setShaderFactory(factory);
		return paint;
	}
	
	public int getDepthArrowSize(){
		return dipToPixel(depthArrowSize);
	}
	
	public int getDisableTextColor(){
		return disableTextColor;
	}
	
	public int getEnableTextColor(){
		return enableTextColor;
	}
	
	public int getItemPadding(){
		return itemPadding;
	}
	
	public float getItemTitleSize(){
		return itemTitleSize;
	}
	
	public int getKPopupHeight(){
		// Calls KPopupUtils directly, the same conversion that dipToPixel wraps.
		return KPopupUtils.dipToPixel(context, kPopupHeight);
	}
	
	public int getKPopupWidth(){
		return KPopupUtils.dipToPixel(context, kPopupWidth);
	}
	
	public int getPaletteHeight(){
		return dipToPixel(paletteHeight);
	}
	
	public int getPaletteWidth(){
		return dipToPixel(paletteWidth);
	}
	
	public int[] getPopupWindowColors(){
		return popupWindowColors;
	}
	
	public int getPreviewerArc(){
		return dipToPixel(previewerArc);
	}
	
	public float getScaleWidth(){
		return scaleWidth;
	}
	
	public int getSelectedColorItemWidth(){
		return selectedColorItemWidth;
	}
	
	public int getSelectedTextSizeItemColor(){
		return selectedTextSizeItemColor;
	}
	
	public float getThumbPaddingFactor(){
		return thumbPaddingFactor;
	}
	
	public Drawable getTitleImage(){
		return titleImage;
	}
	
	public Drawable getToolbarBackground(){
		return toolbarBackground;
	}
	
	public boolean isHideTitle_at_portrait(){
		return hideTitle_at_portrait;
	}
	
	public boolean isToogleMode(){
		return toogleMode;
	}
	
	/**
	 * Setters change the shared cached instance, so the change reaches every caller using this
	 * context and style.
	 */
	public void setDisableTextColor(int disableTextColor){
		this.disableTextColor = disableTextColor;
	}
	
	public void setEnableTextColor(int enableTextColor){
		this.enableTextColor = enableTextColor;
	}
	
	public void setHideTitle_at_portrait(boolean hideTitle_at_portrait){
		this.hideTitle_at_portrait = hideTitle_at_portrait;
	}
	
	public void setItemPadding(int itemPadding){
		this.itemPadding = itemPadding;
	}
	
	public void setItemTitleSize(float itemTitleSize){
		this.itemTitleSize = itemTitleSize;
	}

	public void setSelectedColorItemWidth(int selectedColorItemWidth){
		this.selectedColorItemWidth = selectedColorItemWidth;
	}
	
	public void setSelectedTextSizeItemColor(int selectedTextSizeItemColor){
		this.selectedTextSizeItemColor = selectedTextSizeItemColor;
	}
	
	public void setTitleImage(Drawable titleImage){
		this.titleImage = titleImage;
	}
	
	public void setToogleMode(boolean toogleMode){
		this.toogleMode = toogleMode;
	}
	
	public void setToolbarBackground(Drawable toolbarBackground){
		this.toolbarBackground = toolbarBackground;
	}
}
