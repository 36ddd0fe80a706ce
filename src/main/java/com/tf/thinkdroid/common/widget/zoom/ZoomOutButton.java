/*
 * A plain view whose only content is the zoom-out image, looked up through the owning
 * OneFingerZoomControls and set as its background.
 */
package com.tf.thinkdroid.common.widget.zoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 1 Finger Zoom의 zoom out버튼을 생성하는 클래스
 *
 */
class ZoomOutButton extends View {
	/**참조를 위한 변수 */
	private final OneFingerZoomControls oneFingerZoomControls; 
	
	@SuppressWarnings("deprecation")
	public ZoomOutButton(final OneFingerZoomControls oneFingerZoomControls, final Context context) {
		super(context);
		this.oneFingerZoomControls = oneFingerZoomControls;
		
		// 배경이미지 set
		final Drawable back = oneFingerZoomControls.getDrawble("ic_onefinger_zoom_out");
		// setBackgroundDrawable is the older View API, hence the deprecation suppression above.
		setBackgroundDrawable(back);
	}
}
