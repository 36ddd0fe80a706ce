package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.app.TFConfiguration;

/**
 * The base class of popup contents
 */
public abstract class SweepableView extends LinearLayout{
	
	public class FlipperOnTouchListener implements OnTouchListener {
		private boolean flag = false;
		/**
		 * Indicates X coordinate position when Down happened.
		 */
		protected float xAtDown;
		/**
		 * Indicates Y coordinate position when Down happened.
		 */
		protected float yAtDown;
		/**
		 * Indicates X coordinate position of the latest Move.
		 */
		protected float xAtUp;
		/**
		 * Indicates Y coordinate position of the latest Move.
		 */
		protected float yAtUp;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = false;
			// A gesture is tracked from DOWN. After it ends, by UP or by a swipe, the remaining
			// events are consumed until the next DOWN.
			if(event.getAction()==MotionEvent.ACTION_DOWN) {
				xAtDown = event.getX();
				yAtDown = event.getY();
				Log.w("touch", xAtDown+" "+yAtDown);
				flag = true;
				handled = onTouchEvent(event);
			} else if(!flag) {
				return true;
			}else if(event.getAction()==MotionEvent.ACTION_UP) {
				flag = false;
			} else if(event.getAction()==MotionEvent.ACTION_MOVE) {
				xAtUp = event.getX();
				yAtUp = event.getY();
				Log.w("touch", xAtUp+" "+yAtUp);
				// A horizontal drift beyond dip2px(50) counts as a swipe. The flipper pages only
				// when it has more than one child.
				if(Math.abs(xAtUp - xAtDown)>dip2px(50)) {
					KPopup.AnimatedFlipper flipper = 
							(KPopup.AnimatedFlipper)getContentsView().getParent();
					if(flipper!=null && flipper.getChildCount()>1) {
						flipper.swipeView(xAtUp, xAtDown, yAtUp, yAtDown, true);
					}
					Log.w("touch", "ok");
					flag = false;
					onTouchEvent(event);
					return true;
				}
			}
			return handled;
		}
		
	}

	/**
	 * Unlike the Context-only constructor, this one does not install FlipperOnTouchListener.
	 */
	public SweepableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	public SweepableView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setOnTouchListener(new FlipperOnTouchListener());
	}

	/**
	 * Returns a user contents view of this {@link SweepableView}. <br>
	 * This view MUST return 'itself', if the view only contains user contents.
	 * @return a {@link View} object
	 */
	protected abstract View getContentsView();
	
	
	/**
	 * Scales a length by the ratio of the 240 dpi baseline to the device dpi.
	 * @param dp a value for converting
	 * @return the scaled value
	 */
	private float dip2px(float dp){
		// The result is dp * 240 / DPI. At 240 dpi, 50 stays 50. At 160 dpi it becomes 75, and at
		// 480 dpi it becomes 25.
		final float scale = TFConfiguration.DPI / 240.0F;
		return dp / scale;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
