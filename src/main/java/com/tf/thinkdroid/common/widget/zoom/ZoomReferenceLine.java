/*
 * A plain view whose only content is the zoom bar image, looked up by name through the owning
 * OneFingerZoomControls and set once as its background.
 */
package com.tf.thinkdroid.common.widget.zoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

class ZoomReferenceLine extends View {
	private final OneFingerZoomControls oneFingerZoomControls;
	
	@SuppressWarnings("deprecation")
	public ZoomReferenceLine(final OneFingerZoomControls oneFingerZoomControls, final Context context) {
		super(context);
		this.oneFingerZoomControls = oneFingerZoomControls;
		
		final Drawable back = oneFingerZoomControls.getDrawble("ic_onefinger_zoom_bar");
		setBackgroundDrawable(back);
	}
}
