/*
 * Defines a PopupWindow subclass that holds a private View subclass and an empty listener
 * interface. Each overridden and public method of that view throws InternalError as soon as it is
 * called, so the popup adds no behavior of its own.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public class PopupBar extends PopupWindow {
	private class PopupBarView extends View {

		PopupBarView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			throw new InternalError("Badly shrinked");
		}

    	@Override
		protected void onDraw(Canvas canvas) {
    		throw new InternalError("Badly shrinked");
    	}

    	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
    		throw new InternalError("Badly shrinked");
    	}

    	@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
    		throw new InternalError("Badly shrinked");
    	}

    	@Override
		public boolean onTrackballEvent(MotionEvent event) {
            throw new InternalError("Badly shrinked");
    	}

    	@Override
		public boolean onTouchEvent(MotionEvent event) {
    		throw new InternalError("Badly shrinked");
    	}

    	public void setAnchorPosition(boolean pinSides, int anchorX) {
    		throw new InternalError("Badly shrinked");
    	}
    }
    
    public interface PopupBarListener {
    }
}
