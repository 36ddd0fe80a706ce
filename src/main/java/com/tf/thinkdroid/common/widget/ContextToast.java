/*
 * Shows a toast-like window, an optional icon beside a line of text, by adding a view straight to
 * the WindowManager of the Context it was made with. A static handler runs the show and hide
 * steps, and the view references are static, so the window on screen is shared by every instance:
 * showing one toast first removes whatever another one put up. makeText builds an instance,
 * setGravity, setIcon and setText configure it, and show posts the window. A positive duration
 * schedules the hide; a negative one keeps the window until hide() is called.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A toast like UI component that runs on a particular Context.<br />
 * <br />
 * with setGravity(), you can also set the position relative to Context.<br />
 */
public class ContextToast {

	/**
	 * Created when the class loads, so it posts to the Looper of the thread that first uses the
	 * class; every show and hide step runs there.
	 */
	private static final Handler handler = new Handler();

	private static ImageView mImageView;

	private static TextView mTextView;

	private static View mView;

	/**
	 * Static so that removeCallbacks(hide) from any instance cancels a pending timed hide from any
	 * other.
	 */
	private static final Runnable hide = new Runnable() {
		public void run() {
			handleHide();
		}
	};

	private long duration;

	private final Context context;

	private int gravity;

	private float marginH;

	private float marginV;
	private WindowManager.LayoutParams params;

	private Drawable icon;

	private CharSequence text;

	private int offsetX;
	private int offsetY;

	private final Runnable show = new Runnable() {
		public void run() {
			handleShow();
		}
	};

	/**
	 * Private so instances only come from makeText. The window wraps its content, never takes
	 * touches or focus, keeps the screen on while shown, and is an application window titled with
	 * the class name.
	 */
	private ContextToast(final Context context) {
		this.context = context;
		params = new WindowManager.LayoutParams();
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format = -3;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		params.setTitle(ContextToast.class.getSimpleName());

	}

	/**
	 * Removes the view only if it is still attached, then forgets the static views so setIcon and
	 * setText stop updating them. Without an attached view it does nothing.
	 */
	private static void handleHide() {
		if (mView != null && mView.getParent() != null) {
			((WindowManager) mView.getContext().getSystemService(
					Context.WINDOW_SERVICE)).removeView(mView);
			mImageView = null;
			mTextView = null;
			mView = null;
		}
	}

	/**
	 * Drops any pending timed hide and posts an immediate one, so the window goes on the handler's
	 * next pass.
	 */
	public static void hide() {
		handler.removeCallbacks(hide);
		handler.post(hide);
	}

	/**
	 * Looks up the text in the context's resources; an unknown id throws before any toast is
	 * built.
	 */
	public static ContextToast makeText(final Context context, final int resId,
			final long duration) throws Resources.NotFoundException {
		return makeText(context, context.getResources().getText(resId),
				duration);
	}

	public static ContextToast makeText(final Context context,
			final CharSequence text, final long duration) {
		final ContextToast toast = new ContextToast(context);
		toast.duration = duration;
		toast.text = text;
		return toast;
	}

	/**
	 * Clears any current window first, so at most one view built here is attached at a time. The
	 * layout params are filled from this instance's settings on every show, so changes made before
	 * show take effect.
	 */
	private void handleShow() {
		handleHide();

		final Context context = this.context;
		final Resources r = context.getResources();
		final LinearLayout view = new LinearLayout(context);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundDrawable(r.getDrawable(android.R.drawable.toast_frame));

		params.gravity = gravity;
		// Weight is set only when every FILL_HORIZONTAL bit is present: a plain CENTER_HORIZONTAL
		// gravity sets just one of them and leaves the weight alone.
		if ((gravity & Gravity.FILL_HORIZONTAL) == Gravity.FILL_HORIZONTAL) {
			params.horizontalWeight = 1.0f;
		}
		if ((gravity & Gravity.FILL_VERTICAL) == Gravity.FILL_VERTICAL) {
			params.verticalWeight = 1.0f;
		}
		params.x = offsetX;
		params.y = offsetY;
		params.verticalMargin = marginV;
		params.horizontalMargin = marginH;
		params.windowAnimations = android.R.style.Animation_Toast;

		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.addView(view, params);

		// Published before the children are added, so a hide posted meanwhile can still find and
		// remove it.
		mView = view;

		final ImageView imageView = new ImageView(context);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		imageView.setImageDrawable(icon);

		view.addView(imageView);
		mImageView = imageView;

		final TextView textView = new TextView(context);
		textView.setTextColor(r.getColor(android.R.color.primary_text_dark));
		textView.setText(text);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		view.addView(textView);
		mTextView = textView;

	}

	public int getXOffset() {
		return offsetX;
	}

	/**
	 * Only stores the values; they reach the window on the next show.
	 */
	public void setGravity(final int gravity, final int xOffset, final int yOffset) {
		this.gravity = gravity;
		this.offsetX = xOffset;
		this.offsetY = yOffset;
	}

	/**
	 * Kept for the next show, and pushed into the live icon only when that view was built from
	 * this toast's Context, because the static view may belong to another instance.
	 */
	public void setIcon(final Drawable icon) {
		this.icon = icon;
		final ImageView imageView = mImageView;
		if (imageView != null && imageView.getContext().equals(context)) {
			imageView.setImageDrawable(icon);
		}
	}

	public void setText(final CharSequence text) {
		this.text = text;
		final TextView textView = mTextView;
		if (textView != null && textView.getContext().equals(context)) {
			textView.setText(text);
		}
	}

	/**
	 * With a duration of 2000, an older pending hide is cancelled, the show is posted and a hide
	 * follows 2000 ms later. A negative duration shows without a timed hide. Zero does nothing.
	 */
	public void show() {
		final long duration = this.duration;
		if (duration > 0) {
			handler.removeCallbacks(hide);
			handler.post(show);

			handler.postDelayed(hide, duration);
		} else if (duration < 0) {
			handler.removeCallbacks(hide);
			handler.post(show);
		}
	}

}
