package com.tf.thinkdroid.common.widget.actionbar;

import android.content.Context;
import android.content.res.Resources;

import com.tf.thinkdroid.common.R;

/**
 * TFActionbarResUtil class provide to load necessary contants from resource of actionbar.
 *
 */
public class TFActionbarResUtil {
	
	/** static instance of resource of actionbar. */
	private static Resources resource;

	/**
	 * Returns right margin in actionbar
	 */
	public static int getActionbarItemRightMargin() {
		// getDimension returns pixels as a float, and the cast truncates, e.g. 12.75 becomes 12.
		return (int) resource.getDimension(R.dimen.actionbar_item_right_margin);
	}
	
	/**
	 * Returns left edge margin in actionbar.
	 */
	public static int getActionbarLeftEdgeMargin() {
		return (int) resource.getDimension(R.dimen.actionbar_left_edge_margin);
	}
	
	/**
	 * Returns right edge margin in actionbar.
	 */
	public static int getActionbarRightEdgeMargin() {
		return (int) resource.getDimension(R.dimen.actionbar_right_edge_margin);
	}

	/**
	 * Returns margin between scribble pad's action item.
	 */
	public static int getScribblePadItemRightMargin() {
		return (int) resource.getDimension(R.dimen.scribble_pad_item_right_margin);
	}
	
	/**
	 * Returns left edge margin in scribble pad of actionbar.
	 */
	public static int getScribblePadLeftEdgeMargin() {
		return (int) resource.getDimension(R.dimen.scribble_pad_left_edge_margin);
	}
	
	/**
	 * Returns right edge margin in scribble pad of actionbar.
	 */
	public static int getScribblePadRightEdgeMargin() {
		return (int) resource.getDimension(R.dimen.scribble_pad_right_edge_margin);
	}
	
	/**
	 * Returns title align.
	 * @return title text align constant.
	 */
	public static int getTitleTextAlign() {
		return resource.getInteger(R.integer.actionbar_title_text_align);
	}
	
	/**
	 * Returns title color.
	 */
	public static int getTitleTextColor() {
		// Read with getInteger, not getColor, so the resource must be declared as an integer.
		return resource.getInteger(R.integer.actionbar_title_text_color);
	}
	
	/**
	 * Returns text size of title.
	 */
	public static int getTitleTextSize() {
		return resource.getInteger(R.integer.actionbar_title_text_size);
	}

	/**
	 * Returns text style of title.
	 */
	public static int getTitleTextStyle() {
		return resource.getInteger(R.integer.actionbar_title_text_style);
	}

	/**
	 * initialize TFActionbarResUtil.
	 * @param context The Context object for retrieving resource.
	 */
	public static void initTFActionbarResUtil(Context context) {
		// Keeps the Resources of the given context. Later calls replace it for all callers.
		resource = context.getResources();
	}
}
