/*
 * A full-screen view group shown in a popup window stacks a zoom-in button, a reference line and a
 * zoom-out button around a start point, with an optional context-menu button beside them. Given a
 * move point, actionMove decides which button is being dragged, turns the drag distance into zoom
 * steps and passes each new ratio to the registered ZoomListeners through fireZoom. setZoomSource
 * must be called before showing, because the ratio limits, the menu flag and the screen-top bound
 * all come from the source. The show runnable opens the popup, and hideInternal fades the buttons
 * out, then dismisses the window and resets the offsets a second later.
 */
package com.tf.thinkdroid.common.widget.zoom;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.Vector;

public class OneFingerZoomControls extends ViewGroup implements View.OnClickListener {

	private Vector<ZoomListener> listeners = new Vector<ZoomListener>();

	private final View zoomReferenceLine;

	private final View zoomInButton;

	private final View zoomOutButton;

	private final ImageView contextMenuButton;

	private OnTouchListener touchHandler;

	/**
	 * Fixed button width in pixels, not scaled by density; the half-size center math and the
	 * column width in layout use it.
	 */
	private static int ZOOMBUTTON_SIZE = 80; // 80px

	/**
	 * Horizontal slack added on the side away from the context menu so a drag slightly beside the
	 * buttons still counts; the constructor rescales it by density, e.g. 50 becomes 100 px at
	 * density 2.
	 */
	private static int MOVE_DRAG_EXTRA_WIDTH = 50;

	/**
	 * Drag offsets at which the last zoom step fired; a new step needs the drag to move more than
	 * zoomInterval away from these.
	 */
	private int lastZoomInOffset,
		lastZoomOutOffset;

	private int screenWidth, screenHeight;

	private float density;

	/**
	 * Sum of the measured child heights from onMeasure; getDefaultRectFromPosition centers the
	 * controls on the start y using half of it.
	 */
	private int zoomHeight;

	private ZoomSource zoomSource;

	PopupWindow window;

	Handler handler;

	private boolean isLeftAlignContextMenuButton = true;

	public OneFingerZoomControls(Context context) {
		super(context);

		initDisplayInfo();
		// Must follow initDisplayInfo, which is where density is read.
		MOVE_DRAG_EXTRA_WIDTH = (int) (50 * density);
		window = new PopupWindow(this);

		handler = new Handler();
		zoomReferenceLine = new ZoomReferenceLine(this, context);
		zoomInButton = new ZoomInButton(this, context);
		zoomOutButton = new ZoomOutButton(this, context);

		contextMenuButton = new ImageView(context);
		contextMenuButton.setClickable(true);
		contextMenuButton.setOnClickListener(this);

		contextMenuButton.setImageDrawable(getDrawble("ic_context_menu"));

		addView(zoomInButton);
		addView(zoomOutButton);
		addView(zoomReferenceLine);
		addView(contextMenuButton);

		touchHandler = new TouchListener(this, context);
	}

	private void initDisplayInfo() {
		Display disp = ((WindowManager) getContext().getSystemService(
			Context.WINDOW_SERVICE)).getDefaultDisplay();
		screenWidth = disp.getWidth();
		screenHeight = disp.getHeight();
		DisplayMetrics metrics = new DisplayMetrics();
		disp.getMetrics(metrics);
		density = metrics.density;

		Log.i(getClass().getSimpleName(), "screenWidth : " + screenWidth);
		Log.i(getClass().getSimpleName(), "screenHeight : " + screenHeight);
		Log.i(getClass().getSimpleName(), "density : " + density);
	}

	public void setZoomSource(ZoomSource source) {
		zoomSource = source;
		// When false, the menu button is GONE and onMeasure and onLayout leave it out of the width
		// and the placement.
		enabledContextMenu = source.enabledContextMenu();

		if (!enabledContextMenu) {
			contextMenuButton.setVisibility(View.GONE);
		}

		maximumZoomRatio = zoomSource.getMaximumZoomRatio();
		minimumZoomRatio = zoomSource.getMinimumZoomRatio();
	}

	public View.OnTouchListener getOnTouchListener() {
		return touchHandler;
	}

	public void addZoomListener(ZoomListener listener) {
		listeners.add(listener);
	}

	private float lastFiredZoomRatio;

	/**
	 * Non-commit calls repeating the last ratio are dropped so listeners see only changes, while
	 * commit calls always go through; lastFiredZoomRatio stays 0 until the first fire after clear.
	 */
	private void fireZoom(float ratio, boolean commit) {
		if (commit) {
			// do nothing
		} else if (lastFiredZoomRatio == ratio) {
			return;
		}

		lastFiredZoomRatio = ratio;
		Log.i(getClass().getSimpleName(), "fireZoom ratio : " + ratio + ", commit : " + commit);

		for (ZoomListener listener : listeners) {
			listener.zoom(ratio, commit);
		}
	}

	private float maximumZoomRatio;

	private float minimumZoomRatio;

	private int offsetZoomInButton, offsetZoomOutButton;

	boolean enabledContextMenu;

	/**
	 * 현재 ContextMenuButton인지 여부를 리턴합니다.
	 */
	boolean containsContextMenuButton(int x, int y) {

		// A hidden popup never reports a hit on the menu button.
		if (window.isShowing() == false) {
			return false;
		}

		int left = contextMenuButton.getLeft();
		int right = contextMenuButton.getRight();
		int top = contextMenuButton.getTop();
		int bottom = contextMenuButton.getBottom();

		return (x >= left && x <= right && y >= top && y <= bottom);
	}

	/**
	 * Move action의 x, y 좌표를 파라메터로 넘겨주시면, ZoomInButton의 Move action인지, ZoomOutButton의
	 * Move action인지 판별합니다. 
	 */
	boolean actionMove(int x, int y, boolean isEventEnd) {
		// Returns false when x leaves the zoom column, and true otherwise, including a point
		// between the two button centers, which changes nothing.
		boolean result = true;
		if (isZoomInPosition(x, y)) {
			// ZoomInButton의 Move action을 판별하고, 해당 값을 반영.
			moveZoomInButton(y, isEventEnd);
		} else if (isZoomOutPosition(x, y)) {
			// ZoomOutButton의 Move action을 판별하고, 해당 값을 반영.
			moveZoomOutButton(y, isEventEnd);
		} else if (isZoomOutsidePosition(x, y)) {
			// A non-zero value means a zoom fired since the last clear, so that ratio is committed
			// before hiding.
			if (lastFiredZoomRatio != 0) {
				fireZoom(lastFiredZoomRatio, true);
				hideInternal();
			}
			result = false;
		}

		return result;
	}

	private float currentZoomRatio = 1f;

	/**
	 * ZoomInButton의 Move Action 처리.
	 */
	private void moveZoomInButton(int y, boolean isEventEnd) {
		// The distance above the button's resting center becomes whole steps: offset 37 with
		// zoomInterval 10 gives stop 3, so the ratio is currentZoomRatio plus 0.15.
		int referenceCenter = getCenterPositionZoomInButton();

		int y2 = getTopLocation();
		y2 += Math.round(ZOOMBUTTON_SIZE / 2);

		// Keeps y at or below the source view's screen top plus half a button, which bounds the
		// offset.
		y = y > y2 ? y : y2;

		int offset = referenceCenter - y;

		int btnY = offset;
		int diff = offset - lastZoomInOffset;
		// A step fires only when the offset moved more than one interval from the last fired
		// offset, or at event end, which commits the ratio.
		if (isEventEnd || Math.abs(diff) > zoomInterval) {

			int stop = offset / zoomInterval;

			float nextZoomRatio = currentZoomRatio + (stop * zoomValuePerInterval);
			// Reaching the maximum disables the button and commits the cap once; later moves while
			// it is disabled return early, leaving offsets and layout as they were.
			if (nextZoomRatio >= maximumZoomRatio) {
				if (zoomInButton.isEnabled()) {
					zoomInButton.setEnabled(false);
					fireZoom(maximumZoomRatio, true);
				} else {
					return;
				}
			} else {
				zoomInButton.setEnabled(true);

				lastZoomInOffset = btnY;
				fireZoom(nextZoomRatio, isEventEnd);
			}
		}

		// A disabled button stays where it stopped instead of following the finger.
		if (zoomInButton.isEnabled()) {
			setOffsetZoomInButton(btnY);
		}

		// Dragging one button snaps the other back to its resting place.
		lastZoomOutOffset = 0;
		setOffsetZoomOutButton(0);

		requestLayout();
	}

	/**
	 * 확대/축소 한 단계에 해당하는 드래그 거리
	 */
	private int zoomInterval = 10;

	/**
	 * 스트레치 단계별 확대 증가률
	 */
	private float zoomValuePerInterval = 0.05f;

	/**
	 * ZoomOutButton의 Move Action 처리.
	 */
	private void moveZoomOutButton(int y, boolean isEventEnd) {

		int referenceCenter = getCenterPositionZoomOutButton();

		// Keeps y at most half a button above the screen bottom.
		int y2 = screenHeight - Math.round(ZOOMBUTTON_SIZE / 2);
		y = y < y2 ? y : y2;

		// The offset grows downward, e.g. offset 25 gives stop 2 and a ratio 0.10 below
		// currentZoomRatio.
		int offset = y - referenceCenter;

		int itvOffset = offset;
		int diff = offset - lastZoomOutOffset;
		if (isEventEnd || Math.abs(diff) > zoomInterval) {

			int stop = offset / zoomInterval;

			float nextZoomRatio = currentZoomRatio - (stop * zoomValuePerInterval);
			if (nextZoomRatio <= minimumZoomRatio) {
				if (zoomOutButton.isEnabled()) {
					zoomOutButton.setEnabled(false);
					fireZoom(minimumZoomRatio, true);
				} else {
					return;
				}
			} else {
				zoomOutButton.setEnabled(true);

				lastZoomOutOffset = itvOffset;
				fireZoom(nextZoomRatio, isEventEnd);
			}
		}

		if (zoomOutButton.isEnabled()) {
			setOffsetZoomOutButton(itvOffset);
		}

		lastZoomInOffset = 0;
		setOffsetZoomInButton(0);

		requestLayout();
	}

	/**
	 * Zoom In Button 의 Center 좌표 값
	 */
	private int getCenterPositionZoomInButton() {
		// onLayout raised the button's bottom by the offset, so adding it back gives the resting
		// bottom, and the center stays fixed while dragging.
		return zoomInButton.getBottom() + offsetZoomInButton
			- Math.round(ZOOMBUTTON_SIZE / 2);
	}

	/**
	 * Zoom Out Button 의 Center 좌표 값
	 */
	private int getCenterPositionZoomOutButton() {
		// onLayout lowered the button's top by the offset, so subtracting it gives the resting
		// top.
		return zoomOutButton.getTop() - offsetZoomOutButton
			+ Math.round(ZOOMBUTTON_SIZE / 2);
	}

	private boolean isZoomInPosition(int x, int y) {

		int left = zoomInButton.getLeft(),
			right = zoomInButton.getRight();

		// The slack goes on the side opposite the context menu.
		if (isLeftAlignContextMenuButton) {
			right += MOVE_DRAG_EXTRA_WIDTH;
		} else {
			left -= MOVE_DRAG_EXTRA_WIDTH;
		}

		int centerY = getCenterPositionZoomInButton();

		// Any y at or above the center counts, not only points on the button itself.
		return (x >= left && x <= right && y <= centerY);
	}

	private boolean isZoomOutPosition(int x, int y) {

		int left = zoomOutButton.getLeft(),
			right = zoomOutButton.getRight();

		if (isLeftAlignContextMenuButton) {
			right += MOVE_DRAG_EXTRA_WIDTH;
		} else {
			left -= MOVE_DRAG_EXTRA_WIDTH;
		}

		int centerY = getCenterPositionZoomOutButton();

		return (x >= left && x <= right && y >= centerY);
	}

	private boolean isZoomOutsidePosition(int x, int y) {

		int left = zoomInButton.getLeft(),
			right = zoomInButton.getRight();

		if (isLeftAlignContextMenuButton) {
			right += MOVE_DRAG_EXTRA_WIDTH;
		} else {
			left -= MOVE_DRAG_EXTRA_WIDTH;
		}

		// The zoom-in span stands for the whole column, since onLayout gives both buttons the same
		// left and right.
		return x < left || x > right;
	}

	private void setOffsetZoomInButton(int zoomInOffset){
		offsetZoomInButton = zoomInOffset;
	}

	private void setOffsetZoomOutButton(int zoomOutOffset) {
		offsetZoomOutButton = zoomOutOffset;
	}

	public void setIsZoomInEnabled(boolean b) {
		zoomInButton.setEnabled(b);
	}

	public void setIsZoomOutEnabled(boolean b) {
		zoomOutButton.setEnabled(b);
	}

	/**
	 * Start point that onLayout passes to getDefaultRectFromPosition on every layout.
	 */
	int x, y;
	
	Runnable show = new Runnable() {

		@Override
		public void run() {
			showInternal();
		}
	};
	
	private void showInternal() {
		// Screen size is read again on each show, so measurement uses the current display size.
		initDisplayInfo();

		currentZoomRatio = zoomSource.getCurrentZoomRatio();

		// Each button starts disabled when the current ratio already sits at its limit.
		setIsZoomOutEnabled(currentZoomRatio <= zoomSource.getMinimumZoomRatio() ? false
			: true);
		setIsZoomInEnabled(currentZoomRatio >= zoomSource.getMaximumZoomRatio() ? false
			: true);

		showZoomControls();
		window.showAtLocation(zoomSource.getParent(), Gravity.TOP | Gravity.LEFT, 0, 0);
	}

	void hideInternal() {
		if (null != window && window.isShowing()) {
			hideZoomControls();
			// The fade lasts 300 ms, and hideAll dismisses and resets 1000 ms later.
			postDelayed(hideAll, 1000);
		}
	}

	private Runnable hideAll = new Runnable() {

		@Override
		public void run() {
			clear();
		}
	};

	/**
	 * Resetting lastFiredZoomRatio keeps a later exit from the column from committing a ratio of
	 * an earlier session.
	 */
	void clear() {
		offsetZoomInButton = 0;
		offsetZoomOutButton = 0;
		lastFiredZoomRatio = 0;
		
		if (null != window) {
			window.dismiss();
		}
	}

	@Override
	public void onClick(View v) {

		// The window is dismissed at once, with no fade.
		showZoomConatinerContextMenu();
		clear();
	}

	private void setContextMenuButtonAlign(boolean isLeftAlign) {
		this.isLeftAlignContextMenuButton = isLeftAlign;
	}

	private void hideZoomControls() {

		zoomInButton.setVisibility(View.GONE);
		zoomOutButton.setVisibility(View.GONE);
		zoomReferenceLine.setVisibility(View.GONE);

		Animation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(300);

		zoomInButton.startAnimation(anim);
		zoomOutButton.startAnimation(anim);
		zoomReferenceLine.startAnimation(anim);
	}

	private void showZoomControls() {
		zoomInButton.setVisibility(View.VISIBLE);
		zoomOutButton.setVisibility(View.VISIBLE);
		zoomReferenceLine.setVisibility(View.VISIBLE);
	}

	void showZoomConatinerContextMenu() {
		zoomSource.showContextMenu();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// totalWidth is computed, but only the height is kept; the view always measures as the
		// full screen.
		int totalWidth = ZOOMBUTTON_SIZE, totalHeight = 0;

		for (int i = 0; i < getChildCount(); i++) {
			// A spec of 0 is UNSPECIFIED, so each child takes its own natural size.
			getChildAt(i).measure(0, 0);
		}

		totalHeight += zoomInButton.getMeasuredHeight();
		totalHeight += zoomOutButton.getMeasuredHeight();
		totalHeight += zoomReferenceLine.getMeasuredHeight();

		if (enabledContextMenu) {
			totalWidth += contextMenuButton.getMeasuredWidth();
			// The menu sits below the zoom-in button, so the height covers both.
			totalHeight = Math.max(totalHeight, zoomInButton.getMeasuredHeight()
				+ contextMenuButton.getMeasuredHeight());
		}

		zoomHeight = totalHeight;

		setMeasuredDimension(screenWidth, screenHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		Rect rect = getDefaultRectFromPosition(x, y);
		int contextMenuButtonLeft = rect.left;
		int zoomButtonLeft = rect.left;

		// The menu goes left of the zoom column or right of it, as getDefaultRectFromPosition
		// chose.
		if (enabledContextMenu) {
			if (isLeftAlignContextMenuButton) {
				zoomButtonLeft += contextMenuButton.getMeasuredWidth();
			} else {
				contextMenuButtonLeft += ZOOMBUTTON_SIZE;
			}
		}

		int zoomButtonRight = zoomButtonLeft + ZOOMBUTTON_SIZE;

		int position = rect.top;

		// ZoonInButton
		int left = zoomButtonLeft;
		int right = zoomButtonRight;
		// The zoom-in button rises by its offset, and adding the offset back keeps the line at
		// rest, e.g. position 300, offset 30 and height 80 give a button from 270 to 350 and a
		// line from 380; the zoom-out button then drops by its own offset.
		int top = position - offsetZoomInButton;
		int bottom = top + zoomInButton.getMeasuredHeight();

		zoomInButton.layout(left, top, right, bottom);

		// ZoomLine
		top = bottom + offsetZoomInButton;
		bottom = top + zoomReferenceLine.getMeasuredHeight();

		zoomReferenceLine.layout(left, top, right, bottom);

		// ZoomOutButton
		top = bottom + offsetZoomOutButton;
		bottom = top + zoomOutButton.getMeasuredHeight();

		zoomOutButton.layout(left, top, right, bottom);

		// ContextMenuButton
		if (enabledContextMenu) {
			left = contextMenuButtonLeft;
			right = left + contextMenuButton.getMeasuredWidth();
			// The menu button follows the resting zoom-in bottom and ignores both offsets.
			top = position + zoomInButton.getMeasuredHeight();
			bottom = top + contextMenuButton.getMeasuredHeight();

			contextMenuButton.layout(left, top, right, bottom);
		}
	}

	private int getTopLocation() {
		int[] location = new int[2];
		zoomSource.getParent().getLocationOnScreen(location);

		return location[1];
	}

	/**
	 * 시작 좌표를 기준으로 zoom 컨트롤의 기본 영역을 계산한다.
	 * 
	 * @param x
	 *        scaleDrag 시작하는 x 좌표
	 * @param y
	 *        scaleDrag 시작하는 y 좌표
	 * @return default Rect of zoomButton
	 */
	private Rect getDefaultRectFromPosition(int x, int y) {

		int yabs = Math.round(zoomHeight / 2);

		Rect rect;
		int l, t, r, b;

		int totalWidth = ZOOMBUTTON_SIZE;

		if (enabledContextMenu) {
			totalWidth += contextMenuButton.getMeasuredWidth();
		}

		// If the controls cannot fit left of x, they extend right from x with the menu on the
		// right: width 80 plus a 48 px menu and x 100 give left 100 and right 228.
		if (x < totalWidth) { // contextMenuButton이 오른쪽에
			setContextMenuButtonAlign(false);

			l = x;
			r = l + totalWidth;
		} else { // contextMenuButton이 왼쪽에
			setContextMenuButtonAlign(true);

			r = x;
			l = r - totalWidth;
		}

		t = y - yabs;
		b = y + yabs;

		int start = getTopLocation();
		// A top above the source view's screen top is raised to it.
		if (t < start) {
			b -= t;
			t = start;
		}

		// A bottom past the screen shifts the whole rect up by the overflow, e.g. bottom 1300 with
		// screen height 1280 moves up 20.
		if (b > screenHeight) {
			int offset = b - screenHeight;
			t -= offset;
			b -= offset;
		}

		rect = new Rect(l, t, r, b);

		return rect;
	}

	/**
	 * 리소스로부터 원하는 이름에 해당하는 drawable을 읽어 들여서 리턴한다.
	 */
	Drawable getDrawble(String name) {
		Context context = getContext();

		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier(name, "drawable",
			context.getPackageName());

		// getIdentifier returns 0 for an unknown name, so this method then returns null.
		if (resourceId != 0) {
			return resources.getDrawable(resourceId);
		}

		return null;
	}
}
