/*
 * Turns touches on an EditorRootView into caret placement, word selection and dragging of
 * selection ends. onDown picks a drag mode when the touch hits a handle knob or bar. onLongPress
 * on a collapsed caret enters one-finger mode, and onMove, which the view calls for moves the
 * detector does not consume, moves the chosen end or the caret and auto-scrolls the container.
 * onUp or onSingleTapUp returns the mode to none. setSelectionMode is the one place that toggles
 * caret blinking and parent scroll interception.
 */
package com.tf.thinkdroid.show.text;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.tf.awt.Rectangle;
import com.tf.show.doc.text.Position;
import com.tf.thinkdroid.common.view.DualGestureDetector;
import com.tf.thinkdroid.common.widget.TFScrollView;
import com.tf.thinkdroid.common.widget.zoom.ZoomListener;
import com.tf.thinkdroid.common.widget.zoom.ZoomSource;

public class GestureHandler extends DualGestureDetector.SimpleOnDualGestureListener {

	/** RootView */
	private EditorRootView mRootView;
	
	/**
	 * DOT is the selection end, drawn with its knob below; BEGIN is the mark, drawn with its knob
	 * above; ONEFINGER moves a collapsed caret after a long press.
	 */
	public static final int SELECTION_MODE_NONE = 0;
	public static final int SELECTION_MODE_DOT_ADJUSTING = 1;		// end
	public static final int SELECTION_MODE_BEGIN_ADJUSTING = 2;	// begin
	public static final int SELECTION_MODE_ONEFINGER_TOUCH_ZOOM = 3;
	
	private int mSelectionMode = SELECTION_MODE_NONE;
	
	/** TouchSlop */
	private int mTouchSlop;

	/** Down X, Y */
	private float mDownX, mDownY;
	
	/** Previous Move X, Y */
	private float mPrevMoveX = -1, mPrevMoveY = -1;
	
	private boolean mIsOneFingering = false;
	
	public GestureHandler(EditorRootView rootView) {
		mRootView = rootView;
		// 30 dp in pixels, for example 60 at density 2. It widens hit areas, lifts the touch point
		// in onMove and sets the auto-scroll step.
		mTouchSlop = Math.round(30 * mRootView.getContext().getResources().getDisplayMetrics().density);
	}
	
	private void allowScrolling() {
		TFScrollView scrollView = mRootView.getDialog().getContainerView();
		scrollView.requestDisallowInterceptTouchEvent(false);
	}
	
	/**
	 * Uses the last move to find the direction, then scrolls one slop step toward an edge when the
	 * finger comes within 2×slop of the visible edge it is heading for. With slop 60, moving down
	 * with scrollY 0 and height 800, a finger at y 700 gives 700 + 120 > 800, so the view scrolls
	 * 60 down.
	 */
	private void autoScroll(MotionEvent event) {
		TFScrollView scrollView = mRootView.getDialog().getContainerView();
		boolean scrollLeft = mPrevMoveX > event.getX();
		boolean scrollUp = mPrevMoveY > event.getY();
		int deltaX = 0;
		int deltaY = 0;
		final int t = mTouchSlop * 2;

		// checking top/bottom
		if(scrollUp) {
			if(event.getY() - t < scrollView.getScrollY()) {
				deltaY = -mTouchSlop;
			}
		} else {
			if(event.getY() + t > scrollView.getScrollY() + scrollView.getHeight()) {
				deltaY = mTouchSlop;
			}
		}
		
		// checking left/right
		if(scrollLeft) {
			if(event.getX() - t < scrollView.getScrollX()) {
				deltaX = -mTouchSlop;
			}
		} else {
			if(event.getX() + t > scrollView.getScrollX() + scrollView.getWidth()) {
				deltaX = mTouchSlop;
			}
		}
		
		// perform
		if(deltaX != 0 || deltaY != 0) {
			scrollView.smoothScrollBy(deltaX, deltaY);
		}
	}
	
	private void disallowScrolling() {
		TFScrollView scrollView = mRootView.getDialog().getContainerView();
		scrollView.requestDisallowInterceptTouchEvent(true);
	}
	
	public int getSelectionMode() {
		return mSelectionMode;
	}
	
	/**
	 * With byControl the caret rect grows by the knob radius on every side, plus slop to the left
	 * for the mark and to the right for the dot. Without it, the rect grows by slop on both sides
	 * and by 2×slop below. Returns false when the position has no view rect.
	 */
	private boolean hitTest(Range range, boolean begin, MotionEvent e, boolean byControl) {
		int pos = begin ? range.getMark() : range.getDot();
		Position.Bias bias = begin ? range.getMarkBias() : range.getDotBias();
		Rectangle rect = mRootView.modelToView(pos, bias);
		boolean result = false;
		if(rect != null) {
			if(byControl) {
				int CTRL_RADIUS = Math.round(EditorRootView.CTRL_RADIUS); 
				if(begin) {
					rect.setBounds(rect.x - CTRL_RADIUS - mTouchSlop, rect.y - CTRL_RADIUS, 
							rect.width + (CTRL_RADIUS * 2) + mTouchSlop, rect.height + (CTRL_RADIUS * 2));
				} else {
					rect.setBounds(rect.x - CTRL_RADIUS, rect.y - CTRL_RADIUS, 
							rect.width + (CTRL_RADIUS * 2) + mTouchSlop, rect.height + (CTRL_RADIUS * 2));
				}
			} else {
				rect.setBounds(rect.x - mTouchSlop, rect.y, rect.width + (mTouchSlop * 2), 
						rect.height + (mTouchSlop * 2));
			}
			result = rect.contains(Math.round(e.getX()), Math.round(e.getY()));
		}
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.common.view.DualGestureDetector.SimpleOnDualGestureListener#onDoubleTap(android.view.MotionEvent)
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// select a word.
		Range range = mRootView.viewToModel((int) e.getX(), (int) e.getY());
		if(range != null) {
			range = range.getWordRange(mRootView.getDocument());
			if(range != null) {
				mRootView.getSelection().addRange(range, true);
			}
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onDown(android.view.MotionEvent)
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		
		super.onDown(e);
		
		mDownX = e.getX();
		mDownY = e.getY();
		
		// Seeding the previous move with the down point gives the first autoScroll a direction.
		mPrevMoveX = mDownX;
		mPrevMoveY = mDownY;
		
		Range range = mRootView.getSelection().current();
		
		// focus
		if(range.isSelection()) {
			boolean touched = false;
			if(hitTest(range, true, e, true)) {
				setSelectionMode(SELECTION_MODE_BEGIN_ADJUSTING);
				touched = true;
			} else if(hitTest(range, false, e, true)) {
				setSelectionMode(SELECTION_MODE_DOT_ADJUSTING);
				touched = true;
			}
			if(!touched) {
				if(hitTest(range, true, e, false)) {
					setSelectionMode(SELECTION_MODE_BEGIN_ADJUSTING);
				} else if(hitTest(range, false, e, false)) {
					setSelectionMode(SELECTION_MODE_DOT_ADJUSTING);
				}
			}
		}
		
		return true;
	}

	/* (non-Javadoc)
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onLongPress(android.view.MotionEvent)
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		// Only a long press on a collapsed caret, near its position, enters one-finger mode with
		// haptic feedback; anything else does nothing.
		if(mRootView != null) {
			TFScrollView scrollView = mRootView.getDialog().getContainerView();
			Range range = mRootView.getSelection().current();
			if(!range.isSelection()) {
				if(hitTest(range, true, e, false)) {
					setSelectionMode(SELECTION_MODE_ONEFINGER_TOUCH_ZOOM);
					scrollView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
				}
			}
		}
	}

	/**
	 * Handles a move event while a touch is in progress.
	 */
	public boolean onMove(MotionEvent e) {
		
		boolean consumed = false;
		
		Selection sel = mRootView.getSelection();
		
		if(mSelectionMode == SELECTION_MODE_DOT_ADJUSTING || mSelectionMode == SELECTION_MODE_BEGIN_ADJUSTING) {
			autoScroll(e);
			Range range = sel.current();
			Range newRange = null;
			// The touch point is lifted by one slop, with y clamped at 0, so the finger does not
			// cover the text at the moved end.
			Range pos = mRootView.viewToModel(Math.round(e.getX()), Math.round(Math.max(0, e.getY() - mTouchSlop)));
			if(pos != null) {
				if(mSelectionMode == SELECTION_MODE_DOT_ADJUSTING) {
					// mark -----> forward
					// dot ------> backward
					newRange = new Range(range.getMark(), Position.Bias.Forward, pos.getDot(),	Position.Bias.Backward);
				} else if(mSelectionMode == SELECTION_MODE_BEGIN_ADJUSTING) {
					// mark -----> forward
					// dot ------> backward
					newRange = new Range(pos.getMark(), Position.Bias.Forward, range.getDot(), Position.Bias.Backward);
				}
				if(newRange != null) {
					// The fixed end is kept and the moving end replaced; the new range applies
					// only if it stays non-empty with dot after mark, so the ends cannot cross.
					// For example, with mark 10 and dot 20, dragging the dot to 8 is ignored.
					if(newRange.isSelection() && newRange.getDot() > newRange.getMark()) {
						sel.addRange(newRange, true);
					}
				}
			}
			consumed = true;
		} else if(mSelectionMode == SELECTION_MODE_ONEFINGER_TOUCH_ZOOM) {
			autoScroll(e);
			// One-finger mode moves the collapsed caret to the lifted touch point.
			Range pos = mRootView.viewToModel((int) e.getX(), Math.max(0, (int) e.getY() - mTouchSlop));
			if(pos != null) {
				sel.addRange(pos, true);
			}
			consumed = true;
		} else {
			// Outside any mode the container may scroll normally.
			allowScrolling();
		}
		
		// Kept so the next autoScroll can tell the direction of motion.
		mPrevMoveX = e.getX();
		mPrevMoveY = e.getY();
		
		return consumed;
	}
	
	/* (non-Javadoc)
	 * @see com.tf.thinkdroid.common.view.DualGestureDetector.SimpleOnDualGestureListener#onSingleTapConfirmed(android.view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// timeout
		Range range = mRootView.viewToModel((int) e.getX(), (int) e.getY());
		// The current range and the tapped position are passed to Selection.select with false. The
		// view repaints even when no position was found.
		if(range != null) {
			mRootView.getSelection().select(mRootView.getSelection().current(), range, false);
		}
		mRootView.repaint();
		return true;
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		boolean consumed = super.onSingleTapUp(e);
		// A tap without a drag ends any active mode.
		if(mSelectionMode != SELECTION_MODE_NONE) {
			setSelectionMode(SELECTION_MODE_NONE);
			consumed = true;
		}
		return consumed;
	}

	public boolean onUp(MotionEvent e) {
		boolean consumed = false;
		allowScrolling();
		// Clearing the previous move to -1 marks that no drag is in progress; the method returns
		// true only if a mode was active.
		mPrevMoveX = mPrevMoveY = -1;
		if(!consumed && mSelectionMode != SELECTION_MODE_NONE) {
			setSelectionMode(SELECTION_MODE_NONE);
			consumed = true;
		}
		return consumed;
	}

	/**
	 * Needs the root view's caret and dialog, which exist from loadChildren until close. Any mode
	 * stops caret blinking and blocks the container from taking the drag; none restores both, and
	 * the view is invalidated so the handles and lens redraw.
	 */
	public void setSelectionMode(int mode) {
		mSelectionMode = mode;
		if(mode != SELECTION_MODE_NONE) {
			mRootView.getCaret().setBlinkable(false);
			disallowScrolling();
		} else {
			mRootView.getCaret().setBlinkable(true);
			allowScrolling();
		}
		mRootView.invalidate();
	}
	
	private class OneFingerZoomSourceAndListener implements ZoomSource, ZoomListener {
		
		public boolean enabledContextMenu() { throw new InternalError("Badly shrinked"); }
		/* (non-Javadoc)
		 * @see com.tf.thinkdroid.common.widget.zoom.ZoomSource#getCurrentZoomRatio()
		 */
		public float getCurrentZoomRatio() { throw new InternalError("Badly shrinked"); }
		/* (non-Javadoc)
		 * @see com.tf.thinkdroid.common.widget.zoom.ZoomSource#getMaximumZoomRatio()
		 */
		public float getMaximumZoomRatio() { throw new InternalError("Badly shrinked"); }
		/* (non-Javadoc)
		 * @see com.tf.thinkdroid.common.widget.zoom.ZoomSource#getMinimumZoomRatio()
		 */
		public float getMinimumZoomRatio() { throw new InternalError("Badly shrinked"); }
		/* (non-Javadoc)
		 * @see com.tf.thinkdroid.common.widget.zoom.ZoomSource#getParent()
		 */
		public View getParent() { throw new InternalError("Badly shrinked"); }
		/* (non-Javadoc)
		 * @see com.tf.thinkdroid.common.widget.zoom.ZoomSource#showContextMenu()
		 */
		public void showContextMenu() { throw new InternalError("Badly shrinked"); }
		/* (non-Javadoc)
		 * @see com.tf.thinkdroid.common.widget.zoom.ZoomSource#zoom(float, boolean)
		 */
		public void zoom(float newRatio, boolean permanent) { throw new InternalError("Badly shrinked"); }
	}
	
}
