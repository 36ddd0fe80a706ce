/*
 * Overlay holding the zoom controls; it starts hidden, fades in over 500 ms on show(true) and
 * hides itself 3 s later through a delayed handler message. Calling show(true) while it is visible
 * restarts that timer instead of fading in again. show(false) fades it out and then sets it GONE.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.ZoomControls;

public class ToolBar extends RelativeLayout {
	public ZoomControls zoomControls;
	
	private ToolBarHandler handler = new ToolBarHandler();
	
	public ToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(ResourceHelper.getLayoutId("tfp_toolbar"), this, true);
		
		zoomControls = (ZoomControls) findViewById(ResourceHelper.getViewId("tfp_zoom_controls"));
		
		setVisibility(View.GONE);
	}
	
	public void show(final boolean show) {
		if (show) {
			// Drops any pending auto-hide so that only the timer set below remains.
			handler.removeMessages(1);
			
			if (isShown()) {
				clearAnimation();
				handler.sendEmptyMessageDelayed(1, 3000);
				return;
			}
		} else if (!isShown()) {
			return;
		}
		
		AlphaAnimation animation = new AlphaAnimation(
				show ? 0.0f : 1.0f, show ? 1.0f : 0.0f);
		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationEnd(Animation animation) {
				if (show)
					handler.sendEmptyMessageDelayed(1, 3000);
				else
					setVisibility(View.GONE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationStart(Animation animation) {
			}
		});
		
		// Visibility is set before either fade starts so the animation is drawn, including the
		// fade-out.
		setVisibility(View.VISIBLE);

		animation.setDuration(500);
		animation.startNow();
		startAnimation(animation);
		
	}
	
	private class ToolBarHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 is the auto-hide that show sends.
			if (msg.what == 1)
				show(false);
		}
	}
}
