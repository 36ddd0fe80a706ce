/*
 * Base layout for popup action items that handle their own touches and clicks. The constructor
 * registers the item as its own click and long-click listener and casts the context to
 * ActionFrameWorkActivity, so only such an activity can host it. onTouchEvent maps each touch
 * action to a do*Action hook that swaps the background. onClick looks up the TFAction registered
 * under the view id and forwards the click to it. mEnabled mirrors the view's enabled state and
 * gates both paths, while subclasses supply selection and UI-set handling through the abstract
 * methods.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.util.StyleUtils;

/**
 * 터치에 반응하는 아이템을 만들기 위한 부모 클래스입니다. 클릭, 롱클릭 리스너를 직접 가지고 있습니다.
 * <p>
 * 자식은 다음 기능을 오버라이드 해 쓸 수 있습니다.
 * <li>{@link #doUpAction()} : 손가락을 뗐을 때 이벤트
 * <li>{@link #doDownAction()} : 눌렀을때 이벤트
 * <li>{@link #doMoveAction()} : 누른 뒤 움직임 이벤트
 * <li>{@link #doCancelAction()} : 눌렀다가 취소되는 이벤트
 * <p>
 *
 */
public abstract class TouchItem extends LinearLayout implements  View.OnClickListener, View.OnLongClickListener{
	/**
	 * Static and returned by getSelectedBackground, so every item that never gets its own
	 * background shares this one instance; the gradient stops differ before and from Honeycomb on.
	 */
	public static final GradientDrawable SELECT_GRADIENET_DRAWABLE = new GradientDrawable(
			GradientDrawable.Orientation.TOP_BOTTOM, (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? new int[] { 0xFF4284C5, 0xFF86CFE8 }
					: new int[] { 0xFF328BD9, 0xFF74CDF9 }));
	protected Drawable mBackgroundDrawable = null;
	
	protected String mTitle;
	protected Context mContext;

	/**
	 * Computed at field initialization through dip2px, which divides by the density scale: at DPI
	 * 240, 15 / 1.5 gives 10.
	 */
	protected final int ICONBUTTON_PADDING = Math.round(dip2px(15));
	protected int mPadding_horizontal = Math.round(dip2px(5));
	protected int mPadding_vertical = Math.round(dip2px(5));
	protected int ENABLE_ITEM_TEXT_COLOR = Color.BLACK;
	protected int DISABLE_ITEM_TEXT_COLOR = Color.LTGRAY;
	protected float DEFAULT_ITEM_TEXT_SIZE = 12f;
	/**
	 * Multiply-mode filter that subclasses apply to title icons while the item is disabled.
	 */
	protected static final ColorFilter DISABLE_COLOR_FILTER = new PorterDuffColorFilter(0xFFCCCCCC, PorterDuff.Mode.MULTIPLY);
	protected int parentsID; 

	protected boolean mEnabled = true;
	protected Drawable mDrawable = null;
	protected Drawable mDisableDrawable = null;
	protected ActionFrameWorkActivity activity = null;

	public TouchItem(Context context, Integer id, String title) {
		super(context);

		mContext = context;
		// Throws ClassCastException unless the context is an ActionFrameWorkActivity; onClick
		// depends on this reference.
		activity = (ActionFrameWorkActivity) context;
		// A null id leaves the view id unset, so onClick looks up the action under View.NO_ID.
		if (id != null)
			setId(id);
		this.mTitle = title;
		setOnClickListener(this);

		setLongClickable(true);
		setOnLongClickListener(this);

		// Before Honeycomb the dip2px defaults are replaced by 7 and 2 dip, converted with
		// KPopupUtils.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mPadding_horizontal = KPopupUtils.dipToPixel(context, 7);
			mPadding_vertical = KPopupUtils.dipToPixel(context, 2);
		}
		// Horizontal padding is fixed at 8 dip on both sides; only the vertical padding follows
		// mPadding_vertical.
		int padding = KPopupUtils.dipToPixel(context, 8);
		setPadding(padding, mPadding_vertical, padding, mPadding_vertical);
	}

	/**
	 * Posting defers the background swap to the view's message queue, so it runs after the current
	 * call returns. Selecting uses the non-Honeycomb highlight, and deselecting removes the
	 * background.
	 */
	protected void changeSelectedBackground(boolean selected) {
		if (selected) {
			post(new Runnable() {
				@Override
				public void run() {
					setBackgroundDrawable(createSelectedBackgroundDrawable(false));
				}
			});
		} else {
			post(new Runnable() {
				@Override
				public void run() {
					setBackgroundDrawable(null);
				}
			});
		}
	}

	/**
	 * Divides by DPI / 160: with DPI 320 the scale is 2, so 15 becomes 7.5.
	 */
	public static float dip2px(float dip) {
		return dip / (TFConfiguration.DPI / 160.0f);
	}

	/**
	 * dip를 pixel로 해상도 대응하여 변환해줍니다.
	 * 
	 * @param px
	 * @return
	 */
	public static float px2dip(float px) {
		// Multiplies by the same scale, the inverse of dip2px: 10 at DPI 240 gives 15.
		return (TFConfiguration.DPI / 160.0f) * px;
	}

	/**
	 * Null by default, so doMoveAction and doUpAction leave the item with no background.
	 */
	protected Drawable createHideBackgroundDrawable() {
		return null;
	}

	protected Drawable createSelectedBackgroundDrawable(boolean inHoneycomb) {
		GradientDrawable drawable = new GradientDrawable();
		// Translucent white in the Honeycomb case, otherwise the theme's text highlight color.
		drawable.setColor(inHoneycomb ? 0x40FFFFFF : StyleUtils.getDefaultTextHighlightColor(getContext()));
		return drawable;
	}

	/**
	 * 자식에서 down 동작을 재정의합니다.
	 */
	protected void doDownAction() {
		setBackgroundDrawable(getSelectedBackground());
	}

	/**
	 * 자식에서 move 동작을 재정의합니다.
	 */
	protected void doMoveAction() {
		setBackgroundDrawable(createHideBackgroundDrawable());
	}

	/**
	 * 자식에서 up 동작을 재정의할 수 있습니다.
	 */
	protected void doUpAction() {
		setBackgroundDrawable(createHideBackgroundDrawable());
	}

	/**
	 * 자식에서 cancel 동작을 재정의할 수 있습니다.
	 */
	protected void doCancelAction() {
	}

	public abstract Object getSelected();
	/**
	 * Falls back lazily to the shared static gradient unless setSelectedBackground supplied a
	 * drawable.
	 */
	protected Drawable getSelectedBackground() {
		if(mBackgroundDrawable == null) {
			mBackgroundDrawable = SELECT_GRADIENET_DRAWABLE;
		}
		return mBackgroundDrawable;
	}
	@Override
	public boolean isEnabled() {
		return mEnabled;
	}
	/**
	 * Forwards only when enabled and the activity has an action for this view's id; otherwise the
	 * click is dropped.
	 */
	public void onClick(View v) {
		if (mEnabled) {
			TFAction action = activity.getAction(getId());
			if (action != null)
				action.onClick(v);
		}
	}
	public boolean onLongClick(View v) {
		// Returning false leaves the long click unconsumed.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mEnabled) {
			switch (event.getAction()) {
			// Cancel and outside fall through into the move case, so doCancelAction is always
			// followed by doMoveAction.
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				doCancelAction();
			case MotionEvent.ACTION_MOVE:
				doMoveAction();
				break;
			case MotionEvent.ACTION_UP:
				doUpAction();
				break;
			case MotionEvent.ACTION_DOWN:
				doDownAction();
				break;
			}
			// super still receives the event, so click and long-click detection keep working.
			return super.onTouchEvent(event);
		}
		// A disabled item consumes nothing, so no click or long click fires from it.
		return false;
	}

	public abstract void setSelected(Object selected);

	@Override
	public void setEnabled(boolean enabled) {
		// Stored first so that isEnabled, which reads mEnabled, agrees with the view state.
		mEnabled = enabled;
		super.setEnabled(enabled);
	}

	public void setIcon(Drawable drawable) {
		// The normal and disabled icon fields both refer to the same drawable.
		if (drawable != null) {
			mDrawable = drawable;
			mDisableDrawable = drawable;
		} else {
			mDrawable = null;
			mDisableDrawable = null;
		}
	}

	@Override
	public void setSelected(boolean selected) {
		// The background change is posted, while the selected flag is set at once.
		changeSelectedBackground(selected);
		super.setSelected(selected);
	}

	public void setSelectedBackground(Drawable d) {
		mBackgroundDrawable = d;
	}
	public void setTitle(String title) {
		this.mTitle = title;
	}
	public abstract void setUISet(int uiSet);
}
