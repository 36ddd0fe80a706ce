/*
 * Callback for a view's scroll offset changes and its scroll state changes.
 */
package com.tf.thinkdroid.common.widget.event;

public interface ScrollChangedListener {
	
	
	public void onScrollChanged(int x, int y, int oldX, int oldY);

	public void onScrollStateChanged(int scrollState);

}
