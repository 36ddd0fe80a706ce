package com.tf.thinkdroid.common.widget.zoom;

import android.view.View;

public interface ZoomSource {

	public abstract void showContextMenu();

	float getMaximumZoomRatio();
	float getMinimumZoomRatio();

	/** Zoom In Button and Out Button 위치 비교를 이 영역으로 한다 */
	View getParent();

	float getCurrentZoomRatio();

	boolean enabledContextMenu();

}
