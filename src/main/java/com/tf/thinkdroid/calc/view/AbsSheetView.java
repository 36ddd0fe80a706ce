/*
 * Base for the sheet panes. Every touch is reported first: down and up actions fire "touchedDown"
 * and "touchedUp" through the notifier, with the motion event as the new value. The touch then
 * goes to a dual gesture detector, which calls back the listener methods here. The defaults handle
 * nothing but the down, so subclasses override only the gestures they use, and each pane supplies
 * its own propertyChange.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.tf.common.beans.PropertyChangeEvent;
import com.tf.thinkdroid.calc.IEventNotifier;
import com.tf.thinkdroid.calc.util.CVModifiableEvent;
import com.tf.thinkdroid.common.view.DualGestureDetector;
import com.tf.thinkdroid.common.view.DualMotionEvent;

/**
 * A pane of the sheet: it turns touches into gestures (scroll, fling, pinch, tap) for its
 * subclass and fires its events through the notifier with one reused event.
 */
public abstract class AbsSheetView extends View implements ICalcView, DualGestureDetector.OnDualGestureListener {
	protected IEventNotifier notifier;
	/**
	 * One event is reused for every firing, with this view as source; a listener that keeps it
	 * sees its values change on the next touch.
	 */
	protected final CVModifiableEvent event = new CVModifiableEvent(this);
	private final DualGestureDetector gestureDetector;

	public AbsSheetView(Context context) {
		super(context);
		gestureDetector = new DualGestureDetector(context, this);
		setFocusable(true);
	}

	@Override
	public void setEventNotifier(IEventNotifier notifier) {
		this.notifier = notifier;
	}

	public void setLongPressEnabled(boolean enabled) {
		gestureDetector.setIsLongpressEnabled(enabled);
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Masking drops the pointer index bits that multi-touch actions carry in the action value.
		int action = e.getAction() & MotionEvent.ACTION_MASK;
		// Without a notifier the touch still reaches the gesture detector.
		if (notifier != null) {
			if (action == MotionEvent.ACTION_DOWN) {
				notifier.fireEvent(event.modify("touchedDown", null, e));
			} else if (action == MotionEvent.ACTION_UP) {
				notifier.fireEvent(event.modify("touchedUp", null, e));
			}
		}
		// When the detector does not use the touch, the plain view handling gets it.
		return gestureDetector.onTouchEvent(e) || super.onTouchEvent(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Claims every down; the other defaults return false and leave their gesture unhandled.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onPinch(DualMotionEvent start, DualMotionEvent current) {
		return false;
	}

	@Override
	public boolean onPinchStart(DualMotionEvent current) {
		return false;
	}

	@Override
	public boolean onPinchEnd(DualMotionEvent start, DualMotionEvent current) {
		return false;
	}

	@Override
	public abstract void propertyChange(PropertyChangeEvent e);
}
