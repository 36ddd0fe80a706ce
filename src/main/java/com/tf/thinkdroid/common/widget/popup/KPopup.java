/*
 * Hosts a popup made of an AnimatedFlipper with a KPopupNavigator below it. Flipper child 0 may be
 * a ContentView, which addPopupItem creates on demand to hold popup items; later children are
 * flippable views. showNextView, showPrevView and gotoFirstView change the depth on the host
 * activity's sub container at once. They then post a runnable that calls swipeView with fixed
 * coordinates, and swipeView picks the animations and moves the flipper. Each move, addition,
 * removal or animation end fires a ViewFlipperChangeEvent to the registered listeners; the
 * navigator is registered first. Navigation casts the context to ActionFrameWorkActivity, so the
 * popup must live in one.
 */
package com.tf.thinkdroid.common.widget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.ViewFlipperController;

import java.util.ArrayList;

public class KPopup extends LinearLayout {
	private AnimatedFlipper flipper;
	private KPopupNavigator navigator;
	private ActionbarUISet uISet;

	/**
	 * Notified in registration order by fireFlipperViewChangeEvent.
	 */
	private ArrayList<ViewFlipperChangeListener> flipperChangeListener = new ArrayList<ViewFlipperChangeListener>();

	/**
	 * ViewFlipper with a fixed width taken from the UI set. Its moves fire change events of type 0
	 * forward, 1 back and -1 at animation end.
	 */
	public class AnimatedFlipper extends ViewFlipper {
		private AnimationSet prevInSet, prevOutSet, nextInSet, nextOutSet;
		private int flipperWidth;

		public AnimatedFlipper(Context context) {
			super(context);
			setPadding(0, 0, 0, 0);
			initAnimation();

			flipperWidth = uISet.getKPopupWidth();
		}

		/**
		 * Each of the four sets pairs a 300 ms fade with a 300 ms X translation. The next sets
		 * move toward negative X and the previous sets toward positive X, and every set reports
		 * its end through KPopupAnimationListener.
		 */
		private void initAnimation() {
			// next in animation //////////////////////////////////
			nextInSet = new AnimationSet(true);
			nextInSet.setAnimationListener(new KPopupAnimationListener());

			AlphaAnimation alphaAn = new AlphaAnimation(0.f, 1.f);
			alphaAn.setDuration(300);
			nextInSet.addAnimation(alphaAn);

			TranslateAnimation transAn = new TranslateAnimation(
					1.0f, 0.0f,
					0, // fromY
					0); // toY

			transAn.setDuration(300);
			nextInSet.addAnimation(transAn);

			// next out animation //////////////////////////////////
			nextOutSet = new AnimationSet(true);
			nextOutSet.setAnimationListener(new KPopupAnimationListener());

			alphaAn = new AlphaAnimation(1.f, 0.f);
			alphaAn.setDuration(300);
			nextOutSet.addAnimation(alphaAn);

			transAn = new TranslateAnimation(0.0f,
					-1.0f,
					0, // fromY
					0); // toY

			transAn.setDuration(300);
			nextOutSet.addAnimation(transAn);

			// prev in animation //////////////////////////////////
			prevInSet = new AnimationSet(true);
			prevInSet.setAnimationListener(new KPopupAnimationListener());

			alphaAn = new AlphaAnimation(0.f, 1.f);
			alphaAn.setDuration(300);
			prevInSet.addAnimation(alphaAn);

			transAn = new TranslateAnimation(-1.0f,
					0.0f,
					0, // fromY
					0); // toY

			transAn.setDuration(300);
			prevInSet.addAnimation(transAn);

			// prev out animation //////////////////////////////////
			prevOutSet = new AnimationSet(true);
			prevOutSet.setAnimationListener(new KPopupAnimationListener());

			alphaAn = new AlphaAnimation(1.f, 0.f);
			alphaAn.setDuration(300);
			prevOutSet.addAnimation(alphaAn);

			transAn = new TranslateAnimation(0.0f,
					1.0f,
					0, // fromY
					0); // toY

			transAn.setDuration(300);
			prevOutSet.addAnimation(transAn);
		}

		/**
		 * Keeps the fixed width but takes the height from the displayed child only, so the flipper
		 * resizes to each page instead of the tallest one.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			setMeasuredDimension(flipperWidth, getCurrentView()
					.getMeasuredHeight());
		}

		@Override
		public void showNext() {
			showNext(false);
		}

		/**
		 * The navigator appears when leaving child 0, if there are more than two children or child
		 * 0 is not a ContentView. At the last child, the flipper wraps only when
		 * showsEachCurrentDepth is set. It wraps to child 1 when child 0 is a ContentView, so the
		 * content page is skipped, and otherwise to child 0.
		 */
		public void showNext(boolean showsEachCurrentDepth) {
			if (getCurrentView().equals(getChildAt(0))
					&& (flipper.getChildCount() > 2 || !(getCurrentView() instanceof ContentView))) {
				navigator.setVisibility(View.VISIBLE);
			}

			boolean existContentView = flipper.getChildAt(0) instanceof ContentView;

			if (getCurrentView() != getChildAt(getChildCount() - 1)) {
				super.showNext();

				fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(
						0, flipper
								.getDisplayedChild(), flipper.getCurrentView()
								.getTag(222222222)));
			} else if (showsEachCurrentDepth) {
				int position = existContentView ? 1 : 0;

				navigator.getController().showSelectedView(position);

				fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(
						0, flipper
								.getDisplayedChild(), flipper.getCurrentView()
								.getTag(222222222)));
			}
		}

		@Override
		public void showPrevious() {
			showPrevious(false);
		}

		/**
		 * Without wrap mode, stepping back from child 1 onto a ContentView hides the navigator and
		 * removes every flippable view, and the flipper stops at child 0. In wrap mode the first
		 * flippable child (1 or 0) is the lower bound, and going back from it jumps to the last
		 * child.
		 */
		public void showPrevious(boolean showsEachCurrentDepth) {
			boolean existContentView = flipper.getChildAt(0) instanceof ContentView;
			int position = 0;

			if (showsEachCurrentDepth) {
				position = existContentView ? 1 : 0;
			} else {
				if (getCurrentView().equals(getChildAt(1))
						&& getChildAt(getDisplayedChild() - 1) instanceof ContentView) {
					navigator.setVisibility(View.GONE);
					removeFlippableView();
				}
			}

			if (getCurrentView() != getChildAt(position)) {
				super.showPrevious();

				fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(
						1, flipper
								.getDisplayedChild(), flipper.getCurrentView()
								.getTag(222222222)));
			} else if (showsEachCurrentDepth) {
				navigator.getController().showSelectedView(
						getChildCount() - 1);

				fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(
						1, flipper
								.getDisplayedChild(), flipper.getCurrentView()
								.getTag(222222222)));
			}
		}

		public void swipeView(float fromX, float toX, float fromY, float toY) {
			swipeView(fromX, toX, fromY, toY, false);
		}

		/**
		 * tangent is dx/dy, and a magnitude above 1 means the motion is more horizontal than 45
		 * degrees. For example, (0,2,0,1) gives 2 and moves next, while (2,0,0,1) gives -2 and
		 * moves back. Equal Y values give an infinite float and count as horizontal; equal X
		 * values do nothing.
		 */
		public void swipeView(float fromX, float toX, float fromY, float toY,
				boolean showsEachCurrentDepth) {
			float tangent = (toX - fromX) / (toY - fromY);

			if (Math.abs(tangent) > 1) { // > +-45 degree
				if (fromX < toX) {
					setInAnimation(nextInSet);
					setOutAnimation(nextOutSet);

					showNext(showsEachCurrentDepth);
				} else if (fromX > toX) {
					setInAnimation(prevInSet);
					setOutAnimation(prevOutSet);

					showPrevious(showsEachCurrentDepth);
				}
			}
		}

		class KPopupAnimationListener implements Animation.AnimationListener {
			@Override
			public void onAnimationEnd(Animation animation) {
				fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(
						-1, null));
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

		}
	}

	/**
	 * Lets the navigator drive the flipper. Jumping to index 0 hides the navigator when that child
	 * is the ContentView.
	 */
	public class KPopupController implements ViewFlipperController {
		@Override
		public void showSelectedView(int position) {
			flipper.setDisplayedChild(position);

			if (position == 0 && flipper.getChildAt(0) instanceof ContentView) {
				navigator.setVisibility(View.GONE);
			}
		}

		@Override
		public void showFirstView() {
			showSelectedView(0);
		}

		@Override
		public void showNextView() {
			flipper.showNext();
		}

		@Override
		public void showPrevView() {
			flipper.showPrevious();
		}
	}

	public KPopup(Context context) {
		this(context, ActionbarUISet.DEFAULT);
	}

	public KPopup(Context context, int uiType) {
		super(context);

		// uISet must be set before AnimatedFlipper is built, because its constructor reads the
		// popup width from it.
		uISet = ActionbarUISet.getActionbarUISet(context, uiType);
		flipper = new AnimatedFlipper(context);

		int navigationHeight = Math.round(Dip.px2dip(5));
		navigator = new KPopupNavigator(context, flipper);
		navigator.setViewFlipperController(new KPopupController());
		navigator.setPadding(0, navigationHeight, 0, 0);
		// The navigator starts hidden and is shown once flippable views are added or the flipper
		// moves past child 0.
		navigator.setVisibility(View.GONE);

		addViewFlipperChangeListener(navigator);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp2.gravity = Gravity.CENTER;

		addView(flipper, lp);
		addView(navigator, lp2);

		setPadding(0, 0, 0, 0);
	}

	/**
	 * Only called when the flipper has no children, so the ContentView always becomes child 0.
	 */
	private View addFirstFlippableView(Integer position) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		View contentView = new ContentView(getContext());
		flipper.addView(contentView, lp);

		return contentView;
	}

	private void fireFlipperViewChangeEvent(ViewFlipperChangeEvent e) {
		for (int i = 0; i < flipperChangeListener.size(); i++)
			flipperChangeListener.get(i).onFlipperViewChanged(e);
	}

	/**
	 * Null entries are skipped. Type 2 is fired either way, but the navigator is shown only when
	 * child 0 is not a ContentView, which includes an empty flipper.
	 */
	public void addFlippableView(ArrayList<View> flippableUIs) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < flippableUIs.size(); i++) {
			View ui = flippableUIs.get(i);

			if (ui != null)
				flipper.addView(ui, lp);
		}

		if (!(flipper.getChildAt(0) instanceof ContentView)) {
			navigator.setVisibility(View.VISIBLE);

			fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(
					2, null));
		} else {
			fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(
					2, null));
		}
	}

	public void addFlippableView(View flippableUI) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Skips a null view and a view that is already the last child, so repeated calls with the
		// same view add it once. On an empty flipper getChildAt(-1) is null and the view is added.
		if (flippableUI != null
				&& flipper.getChildAt(flipper.getChildCount() - 1) != flippableUI) {
			flipper.addView(flippableUI, lp);
		}

		if (!(flipper.getChildAt(0) instanceof ContentView)) {
			navigator.setVisibility(View.VISIBLE);

			fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(
					2, null));
		} else {
			fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(
					2, null));
		}
	}

	public void addPopupItem(View popupItem) {
		addPopupItem(popupItem, null);
	}

	/**
	 * Child 0 is treated as a ViewGroup. If a flippable view was added first, items go into that
	 * view instead of a ContentView.
	 */
	public void addPopupItem(View popupItem, Integer actionId) {
		ViewGroup contentView = (ViewGroup) flipper.getChildAt(0);

		if (contentView == null)
			contentView = (ViewGroup) addFirstFlippableView(actionId);

		contentView.addView(popupItem);
	}

	public void addViewFlipperChangeListener(ViewFlipperChangeListener listener) {
		flipperChangeListener.add(listener);
	}

	public ViewFlipper getViewFlipper() {
		return flipper;
	}

	/**
	 * Resets depth and clears animations, so the steps back are instant. The posted loop steps
	 * back once per child after the first, and its last step uses swipeView, which installs the
	 * previous-direction animations first. The child count is reread on each pass, so views
	 * removed by showPrevious shorten the loop.
	 */
	public void gotoFirstView() {
		ActionFrameWorkActivity activity = (ActionFrameWorkActivity) getContext();
		activity.getActionbarManager().getSubContainer().initDepth();

		flipper.setInAnimation(null);
		flipper.setOutAnimation(null);

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < flipper.getChildCount(); i++) {
					if (i != 0) {
						if (i == flipper.getChildCount() - 1) {
							flipper.swipeView(2, 0, 0, 1);
						} else {
							flipper.showPrevious();
						}
					}
				}
			}
		};

		activity.getHandler().post(runnable);
	}

	/**
	 * Keeps only child 0, and fires type 3 even when there was nothing to remove.
	 */
	public void removeFlippableView() {
		if (flipper.getChildCount() > 1)
			flipper.removeViews(1, flipper.getChildCount() - 1);

		fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(
				3, null));
	}

	public void removePopupItem(View popupItem) {
		ViewGroup contentView = (ViewGroup) flipper.getChildAt(0);

		if (contentView != null)
			contentView.removeView(popupItem);
	}

	public void showNextView() {
		showNextView(null);
	}

	/**
	 * A non-null string is sent as the tag of a type 0 event for the current page before the move.
	 * The depth is incremented at once, and the forward swipe runs later on the activity's
	 * handler.
	 */
	public void showNextView(String isSelected) {
		if (isSelected != null) {
			Object tag = isSelected;

			fireFlipperViewChangeEvent(new ViewFlipperChangeEvent(
					0, flipper
							.getDisplayedChild(), tag));
		}

		ActionFrameWorkActivity activity = (ActionFrameWorkActivity) getContext();
		activity.getActionbarManager().getSubContainer().addDepth();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				flipper.swipeView(0, 2, 0, 1);
			}
		};

		activity.getHandler().post(runnable);
	}

	/**
	 * Decrements the depth at once, then posts a backward swipe: (2,0,0,1) gives tangent -2, which
	 * selects the previous animations.
	 */
	public void showPrevView() {
		ActionFrameWorkActivity activity = (ActionFrameWorkActivity) getContext();
		activity.getActionbarManager().getSubContainer().subDepth();

		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				flipper.swipeView(2, 0, 0, 1);
			}
		};

		activity.getHandler().post(runnable);
	}
}
