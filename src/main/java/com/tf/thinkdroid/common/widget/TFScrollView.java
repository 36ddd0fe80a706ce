/*
 * Scrolls one child in both directions by moving its own scroll position, which is always kept
 * between 0 and the child's size minus the padded view size. The child is measured unconstrained,
 * so it may be larger than the view. Touch drags scroll directly, while flings, smooth scrolls and
 * key scrolls hand the OverScroller a target that computeScroll steps through on each redraw.
 * onInterceptTouchEvent takes a gesture away from the child once it moves past the touch slop or
 * starts during a running scroll.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * A scroll view over one child that scrolls in both directions: drag, fling, smooth scroll, page
 * and full scroll and the arrow keys. A child smaller than the view is placed by its layout
 * gravity. While "update scroll on layout" is set (the default), each layout centres the content.
 */
public class TFScrollView extends FrameLayout {

	private final OverScroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	/**
	 * Created at the first touch event and recycled at up or cancel, so it lasts for a single
	 * gesture.
	 */
	private VelocityTracker velocityTracker;
	/**
	 * Last touch point, shared by interception and touch handling, so a drag taken over from the
	 * child continues from the last point seen.
	 */
	private float lastX;
	private float lastY;
	/**
	 * True once the current gesture counts as a scroll; only onInterceptTouchEvent reads it.
	 */
	private boolean dragging;
	/**
	 * While true, every layout jumps to the middle of the scroll range, replacing the current
	 * position.
	 */
	private boolean updateScrollOnLayout = true;

	public TFScrollView(Context context) {
		this(context, null);
	}

	public TFScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TFScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new OverScroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		setWillNotDraw(false);
	}

	public boolean isUpdateScrollOnLayout() {
		return updateScrollOnLayout;
	}

	public void setUpdateScrollOnLayout(boolean update) {
		this.updateScrollOnLayout = update;
	}

	private View child() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	private int viewWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int viewHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/**
	 * How far the content can scroll horizontally; 0 with no child or when the child fits. A child
	 * 1000 wide in a view 400 wide after padding gives 600.
	 */
	private int rangeX() {
		View c = child();
		return c == null ? 0 : Math.max(0, c.getWidth() - viewWidth());
	}

	private int rangeY() {
		View c = child();
		return c == null ? 0 : Math.max(0, c.getHeight() - viewHeight());
	}

	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		// UNSPECIFIED lets the child take its full size on both axes, which is what makes the
		// scroll ranges non-zero.
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(unspecified, unspecified);
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		// Margins are ignored; routing through measureChild means FrameLayout's measuring also
		// measures the child unconstrained.
		measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View c = child();
		if (c != null) {
			int cw = c.getMeasuredWidth();
			int ch = c.getMeasuredHeight();
			int gravity = ((FrameLayout.LayoutParams) c.getLayoutParams()).gravity;
			int left = getPaddingLeft();
			int top = getPaddingTop();
			// Only centre gravity is honoured; any other gravity leaves a smaller child at the
			// top-left padding corner. A view width of 400, a child of 300 and centre_horizontal
			// put the child 50 past the left padding.
			if (cw < viewWidth() && (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
				left += (viewWidth() - cw) / 2;
			}
			if (ch < viewHeight() && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
				top += (viewHeight() - ch) / 2;
			}
			c.layout(left, top, left + cw, top + ch);
		}
		if (updateScrollOnLayout) {
			// Centres the viewport on the content; with ranges of 600 and 0 the scroll becomes
			// (300, 0).
			scrollTo(rangeX() / 2, rangeY() / 2);
		} else {
			// Re-applies the current position so the clamp in scrollTo catches a range that shrank
			// with the new layout.
			scrollTo(getScrollX(), getScrollY());
		}
	}

	/**
	 * Scrolls to the given position, kept inside the scrollable range.
	 */
	@Override
	public void scrollTo(int x, int y) {
		// Every scroll passes through this clamp, including scrollBy during drags and each
		// animation step; scrollTo(-20, 900) with ranges 600 and 500 lands at (0, 500).
		super.scrollTo(Math.max(0, Math.min(x, rangeX())), Math.max(0, Math.min(y, rangeY())));
	}

	public void smoothScrollBy(int dx, int dy) {
		int x = getScrollX();
		int y = getScrollY();
		// The target is clamped before the animation starts, so the scroller never runs past an
		// edge; a request outside the range is shortened, or becomes no move at all.
		int nx = Math.max(0, Math.min(x + dx, rangeX()));
		int ny = Math.max(0, Math.min(y + dy, rangeY()));
		// Stops any running fling or smooth scroll first, so the new one starts from the current
		// position.
		scroller.forceFinished(true);
		scroller.startScroll(x, y, nx - x, ny - y);
		// The invalidate leads to computeScroll, which drives the animation one step at a time.
		postInvalidate();
	}

	public void smoothScrollTo(int x, int y) {
		smoothScrollBy(x - getScrollX(), y - getScrollY());
	}

	public void fling(int velocityX, int velocityY) {
		scroller.forceFinished(true);
		// Bounds of 0 to the range on each axis make the fling stop at the edges.
		scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, rangeX(), 0, rangeY());
		postInvalidate();
	}

	/**
	 * Scrolls by one page in the given direction (View.FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT).
	 */
	public boolean pageScroll(int direction) {
		return scrollInDirection(direction, viewWidth(), viewHeight());
	}

	/**
	 * Scrolls to the start or the end in the given direction.
	 */
	public boolean fullScroll(int direction) {
		// Moving by the whole range always reaches that edge, because smoothScrollBy clamps the
		// target.
		return scrollInDirection(direction, rangeX(), rangeY());
	}

	/**
	 * dx and dy are distances, and the direction supplies the sign; an unknown direction does
	 * nothing and returns false.
	 */
	private boolean scrollInDirection(int direction, int dx, int dy) {
		switch (direction) {
		case View.FOCUS_UP:
			smoothScrollBy(0, -dy);
			return true;
		case View.FOCUS_DOWN:
			smoothScrollBy(0, dy);
			return true;
		case View.FOCUS_LEFT:
			smoothScrollBy(-dx, 0);
			return true;
		case View.FOCUS_RIGHT:
			smoothScrollBy(dx, 0);
			return true;
		default:
			return false;
		}
	}

	/**
	 * Scrolls for the arrow keys (a tenth of the view) and the page keys.
	 * @return true when the key was used
	 */
	public boolean executeKeyEvent(KeyEvent event) {
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return false;
		}
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_UP:
			// A step is a tenth of the padded view size, so in a view 500 px high, down scrolls 50
			// px.
			return scrollInDirection(View.FOCUS_UP, 0, viewHeight() / 10);
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return scrollInDirection(View.FOCUS_DOWN, 0, viewHeight() / 10);
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return scrollInDirection(View.FOCUS_LEFT, viewWidth() / 10, 0);
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return scrollInDirection(View.FOCUS_RIGHT, viewWidth() / 10, 0);
		case KeyEvent.KEYCODE_PAGE_UP:
			return pageScroll(View.FOCUS_UP);
		case KeyEvent.KEYCODE_PAGE_DOWN:
			return pageScroll(View.FOCUS_DOWN);
		default:
			return false;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Children and the focused view get the key first; this view scrolls only for keys they
		// did not use.
		return super.dispatchKeyEvent(event) || executeKeyEvent(event);
	}

	@Override
	public void computeScroll() {
		// True while the animation runs; each step is clamped by scrollTo, and the next invalidate
		// asks for another step.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			lastY = ev.getY();
			// A touch that lands during a fling or smooth scroll is taken at once, so the user can
			// catch the moving content.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement past the slop on either axis starts the drag; the saved point is not
			// updated here, so the first scroll step includes the slop distance.
			if (Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop) {
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops any animated scroll, leaving the content where it is.
			scroller.forceFinished(true);
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Scrolls by the finger's travel with the opposite sign, so the content follows the
			// finger: a 30 px move down scrolls 30 px up. Casting to int drops fractions of a
			// pixel on each step.
			scrollBy((int) (lastX - ev.getX()), (int) (lastY - ev.getY()));
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Velocity in pixels per second, capped at the system maximum fling velocity.
			velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
			int vx = (int) velocityTracker.getXVelocity();
			int vy = (int) velocityTracker.getYVelocity();
			if (Math.abs(vx) > minFlingVelocity || Math.abs(vy) > minFlingVelocity) {
				// Negated because scroll offsets grow opposite to the finger's motion, so a fast
				// upward swipe flings towards the bottom.
				fling(-vx, -vy);
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		// Every event is consumed, so the whole gesture keeps reaching this view.
		return true;
	}
}
