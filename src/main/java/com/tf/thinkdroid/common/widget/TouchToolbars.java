package com.tf.thinkdroid.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFConfiguration;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.common.util.ImageUtils;
import com.tf.thinkdroid.common.util.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * An utility class to create an action toolbar UI.
 * 
 */
public class TouchToolbars extends LinearLayout implements Fragile {

	/**
	 * An view showing the color selected in a color button.
	 */
	private class ColorView extends View {

		/**
		 * the color to draw.
		 */
		private int mColor = Color.BLACK;

		/**
		 * Creates an object.
		 * 
		 * @param context
		 *            a context
		 */
		private ColorView(Context context) {
			super(context);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			float radius = Dip.px2dip(7);
			float strokeWidth = Dip.px2dip(4);

			// Draw a color.
			Paint paint = new Paint();
			paint.setColor(mColor);
			canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()),
					radius, radius, paint);

			// Draw a border.
			paint.setColor(Color.WHITE);
			// A stroke is centred on the rectangle's edge, so only its inner half lies inside the
			// view.
			paint.setStrokeWidth(strokeWidth);
			paint.setStyle(Paint.Style.STROKE);

			canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()),
					radius, radius, paint);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Width is fixed whatever the spec allows; height follows the parent's measure spec.
			int width = Math.round(Dip.px2dip(40));
			int height = getDefaultSize(getSuggestedMinimumHeight(),
					heightMeasureSpec);
			setMeasuredDimension(width, height);
		}
	}

	/**
	 * An abstract class of a item.
	 */
	private abstract class TouchItem extends LinearLayout implements
			OnClickListener, OnLongClickListener {

		/**
		 * the icon. we use it to draw for disable item.
		 */
		protected Drawable mDisableDrawable;

		/**
		 * the icon.
		 */
		protected Drawable mDrawable;

		/**
		 * a flag specifying whether it has the selected state or not.
		 */
		protected boolean mSelectable = false;

		/**
		 * a flag specifying whether an item is enabled or not.
		 */
		protected boolean mEnabled = true;

		/**
		 * the title.
		 */
		protected String mTitle;

		/**
		 * Creates an object.
		 * 
		 * @param context
		 *            a context
		 * @param id
		 *            the id for the action
		 * @param title
		 *            the title of the action
		 */
		private TouchItem(Context context, int id, String title) {
			super(context);

			setId(id);
			mTitle = title;
			// Click and long click are both handled by the item itself; a long click starts help
			// mode.
			setOnClickListener(this);
			setLongClickable(true);
			setOnLongClickListener(this);
		}

		/**
		 * gets the icon.
		 * 
		 * @return the icon
		 */
		abstract Drawable getIcon();

		/**
		 * returns whatever a user selected.
		 * 
		 * @return the selected object
		 */
		abstract Object getSelected();

		/**
		 * gets the title.
		 * 
		 * @return the title
		 */
		protected String getTitle() {
			return mTitle;
		}

		/**
		 * If this item is in the main toolbar, toggles its subtoolbar. If this
		 * item has the selected state, it changes selected/unselected. Then the
		 * action of this item is run.
		 */
		@Override
		public void onClick(View v) {
			// Disabled state lives in mEnabled, not in View's own enabled flag. Disabled items
			// still receive clicks, so they have to drop them here.
			if (!mEnabled) {
				return;
			}

			// First the subtoolbar is opened or closed, then a toggle's state is flipped, then the
			// action runs. The action therefore sees the new selected state and the new open
			// subtoolbar. Ids with no action only get the first two steps.
			if (mMainToolbar.findViewById(getId()) != null) {
				toggleToolbar(getId());
			}

			if (mSelectable) {
				setSelected(!isSelected());
			}

			ActionFrameWorkActivity activity = getActivity();
			TFAction action = activity.getAction(getId());
			if (action != null) {
				action.onClick(v);
			}
		}

		/**
		 * An action bar was long pressed.
		 */
		@Override
		public boolean onLongClick(View v) {
			// Enter touch exploration mode.
			mIsHelpMode = true;
			// Show a description for the touched element.
			showHelp(this);
			mHelpToast.show();
			// Returning true consumes the long press, so no click follows it. From here on,
			// dispatchTouchEvent routes events to help mode.
			return true;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (!mEnabled) {
				return super.onTouchEvent(event);
			}

			// DOWN shows the strong highlight whatever the selection state. On release or cancel,
			// the item owning the open subtoolbar keeps the lighter panel highlight. Other items
			// go back to the selected background if they are a selected toggle, or to none.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Change the background to a highlighting mode.
				changeBackground(this, true, false);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				// Get back to the original color. Don't clear background if it
				// is a subtoolbar, just apply the panel color.
				if (getShowingSubToolbar() != getId()) {
					boolean select = mSelectable && isSelected();
					changeBackground(this, select, false);
				}
				if (getShowingSubToolbar() == getId()) {
					setBackgroundDrawable(createSelectedBackground(true));
				} else {
					boolean select = mSelectable && isSelected();
					changeBackground(this, select, false);
				}
				break;
			}
			return super.onTouchEvent(event);
		}

		/**
		 * sets the icon.
		 * 
		 * @param drawable
		 *            the icon
		 */
		void setIcon(Drawable drawable) {
			if (drawable == null) {
				mDrawable = null;
				mDisableDrawable = null;
			} else {
				// A non-null icon must be a BitmapDrawable or this throws ClassCastException. The
				// disabled drawable wraps the same bitmap; the grey look comes from a color filter
				// on the ImageView, so the bitmap itself is not changed.
				BitmapDrawable bmp = (BitmapDrawable) drawable;
				mDrawable = bmp;
				mDisableDrawable = new BitmapDrawable(getContext()
						.getResources(), bmp.getBitmap());
			}
		}

		/**
		 * sets the selected object, such as the selected item of a list button
		 * or the color of a color button.
		 * 
		 * @param selected
		 *            the object to select
		 */
		abstract void setSelected(Object selected);

		/**
		 * sets the title.
		 * 
		 * @param title
		 *            the title
		 */
		protected void setTitle(String title) {
			mTitle = title;
		}
	}

	/**
	 * Icon button.
	 */
	private class TouchIconButton extends TouchItem {

		/**
		 * A group id.
		 */
		private int mGroup;

		/**
		 * a icon view.
		 */
		private ImageView mImageView;

		/**
		 * Creates an object
		 * 
		 * @param context
		 *            a context
		 * @param groupId
		 *            the group id. this parameter isn't requested if a user
		 *            doesn't want to make groups.
		 * @param action
		 *            the id for the action
		 * @param title
		 *            the title of the button
		 * @param drawable
		 *            the icon
		 * @param isToggleButton
		 *            whether it is a toggle button or not
		 */
		private TouchIconButton(Context context, int groupId, int action,
				String title, Drawable drawable, boolean isToggleButton) {
			super(context, action, title);
			mGroup = groupId;
			mSelectable = isToggleButton;

			mImageView = new ImageView(context);
			mImageView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			mImageView.setPadding(mPadding, mPadding, mPadding, mPadding);

			setIcon(drawable);

			setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));

			addView(mImageView);
		}

		@Override
		public Drawable getIcon() {
			return mImageView.getDrawable();
		}

		@Override
		public Object getSelected() {
			return null;
		}

		@Override
		public void setEnabled(boolean isEnnabled) {
			// View.setEnabled is not called. onClick and onTouchEvent check mEnabled instead.
			if (isEnnabled) {
				mImageView.setImageDrawable(mDrawable);
				mImageView.clearColorFilter();
			} else {
				mImageView.setImageDrawable(mDisableDrawable);
				mImageView.setColorFilter(DISABLE_COLOR_FILTER);
			}
			mEnabled = isEnnabled;
		}

		@Override
		public void setIcon(Drawable drawable) {
			super.setIcon(drawable);
			// Re-applies the current enabled look, so an icon set on a disabled button stays grey.
			if (mEnabled) {
				mImageView.setImageDrawable(mDrawable);
				mImageView.clearColorFilter();
			} else {
				mImageView.setImageDrawable(mDisableDrawable);
				mImageView.setColorFilter(DISABLE_COLOR_FILTER);
			}
		}

		@Override
		public void setSelected(Object selected) {
		}

		/**
		 * set if the item has the selected state, .
		 */
		@Override
		public void setSelected(boolean select) {
			// Non-toggle buttons never take the selected state, including when called from
			// setSelected(int, boolean).
			if (!mSelectable) {
				return;
			}

			// The other members of the group are cleared first, then this button is marked.
			// Integer.MIN_VALUE is the no-group value.
			if (select && mGroup != Integer.MIN_VALUE) {
				// Deselect the other buttons in the same group.
				toggleGroup(mGroup, getId());
			}

			if (select) {
				setBackgroundDrawable(createSelectedBackground(false));
			} else {
				setBackgroundDrawable(null);
			}
			super.setSelected(select);
		}
	}

	/**
	 * A button. You can have the check state.
	 * 
	 */
	private class TouchTextButton extends TouchItem {

		/**
		 * A group id.
		 */
		private int mGroup;

		/**
		 * a text view showing the title.
		 */
		private TextView mTextView;

		/**
		 * Creates an object.
		 * 
		 * @param context
		 *            a context
		 * @param groupId
		 *            the group id. this parameter isn't requested if a user
		 *            doesn't want to make groups.
		 * @param action
		 *            the id of the action
		 * @param buttonText
		 *            the button text
		 * @param isToggleButton
		 *            whether it is a toggle button or not
		 */
		private TouchTextButton(Context context, int groupId, int action,
				String buttonText, boolean isToggleButton) {
			super(context, action, buttonText);
			mGroup = groupId;
			mSelectable = isToggleButton;

			mTextView = new TextView(context);
			mTextView.setText(buttonText);
			mTextView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			mTextView.setPadding(mPadding, mPadding, mPadding, mPadding);
			mTextView.setTextColor(Color.WHITE);
			mTextView.setGravity(Gravity.CENTER_VERTICAL);

			setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			addView(mTextView);
		}

		@Override
		public Drawable getIcon() {
			return null;
		}

		@Override
		public Object getSelected() {
			return null;
		}

		@Override
		public void setEnabled(boolean isEnnabled) {
			if (isEnnabled) {
				mTextView.setTextColor(Color.WHITE);
			} else {
				mTextView.setTextColor(Color.LTGRAY);
			}
			mEnabled = isEnnabled;
		}

		@Override
		public void setIcon(Drawable drawable) {
		}

		@Override
		public void setSelected(Object selected) {
		}

		/**
		 * Changes the selected state if the button is selectable.
		 */
		@Override
		public void setSelected(boolean select) {
			if (!mSelectable) {
				return;
			}

			if (select && mGroup != Integer.MIN_VALUE) {
				// Deselect the other buttons in the same group.
				toggleGroup(mGroup, getId());
			}

			if (select) {
				setBackgroundDrawable(createSelectedBackground(false));
			} else {
				setBackgroundDrawable(null);
			}
			super.setSelected(select);
		}

		/**
		 * sets the title.
		 * 
		 * @param title
		 *            the title
		 */
		@Override
		public void setTitle(String title) {
			super.setTitle(title);
			mTextView.setText(title);
		}
	}

	/**
	 * A item for selecting the value in a list.
	 * 
	 */
	private class TouchListButton extends TouchItem {

		/**
		 * the items for a list dialog.
		 */
		private String[] mItems;

		/**
		 * a icon view.
		 */
		private ImageView mTitleImageView;

		/**
		 * a title text view.
		 */
		private TextView mTitleTextView;

		/**
		 * a layout to show a combobox.
		 */
		private LinearLayout mLayout;

		/**
		 * a text view showing the selected item.
		 */
		private TextView mSelectedItemView;

		/**
		 * a dialog.
		 */
		private AlertDialog mDialog;

		/**
		 * Creates an object.
		 * 
		 * @param context
		 *            a context
		 * @param action
		 *            the action
		 * @param title
		 *            the title
		 * @param drawable
		 *            the icon
		 * @param items
		 *            the items for a list.
		 */
		private TouchListButton(Context context, int action, String title,
				Drawable drawable, String[] items) {
			super(context, action, title);

			mItems = items;

			setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			setPadding(mPadding, mPadding, mPadding, mPadding);

			mTitleImageView = new ImageView(context);
			mTitleImageView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			mTitleImageView.setPadding(0, 0, mGAP, 0);
			addView(mTitleImageView);

			mTitleTextView = new TextView(context);
			mTitleTextView.setText(title);
			mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
			mTitleTextView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			mTitleTextView.setTextColor(Color.WHITE);
			mTitleTextView.setPadding(0, 0, mGAP, 0);
			addView(mTitleTextView);
			setIcon(drawable);

			LinearLayout listLayout = new LinearLayout(context);
			listLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			listLayout.setGravity(Gravity.CENTER_VERTICAL);
			mLayout = new LinearLayout(context);
			mLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			// mEnabled is still true here, so the combobox always starts with the enabled
			// gradient.
			mLayout.setBackgroundDrawable(createBackground(mEnabled));
			mLayout.setPadding(0, 0, mGAP, 0);
			listLayout.addView(mLayout);
			addView(listLayout);

			mSelectedItemView = new TextView(context);
			// items must hold at least one entry. An empty array throws
			// ArrayIndexOutOfBoundsException and a null one throws NullPointerException. The first
			// entry is shown until the user picks another.
			mSelectedItemView.setText(mItems[0].toString());
			mSelectedItemView.setGravity(Gravity.CENTER_VERTICAL);
			mSelectedItemView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			mSelectedItemView.setTextColor(0xff222222);
			mSelectedItemView.setPadding(5, 3, 5, 3);
			mLayout.addView(mSelectedItemView);

			ImageView moreIcon = new ImageView(context);
			moreIcon.setPadding(0, 0, 0, 0);
			moreIcon.setImageBitmap(ImageUtils
					.getBitmapFromPath("/res/drawable/more.png"));
			moreIcon.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			mLayout.addView(moreIcon);

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title);
			if (drawable != null) {
				builder.setIcon(drawable);
			}
			// Sets a listener for choosing one of its items.
			builder.setItems(items, new DialogInterface.OnClickListener() {
				// item is the index into mItems. The shown text changes only when the activity has
				// an action for this id. It is updated before action(extras) runs, so getSelected
				// already returns the new choice inside the action. The extras carry the same
				// string.
				public void onClick(DialogInterface dialog, int item) {
					ActionFrameWorkActivity activity = getActivity();
					TFAction action = activity.getAction(getId());
					if (action != null) {
						TFAction.Extras extras = new TFAction.Extras(1);
						TFAction.setExtraSelected(extras, mItems[item]);
						setSelected(mItems[item]);
						action.action(extras);
					}
				}
			});
			mDialog = builder.create();
		}

		/**
		 * Creates a background drawable.
		 * 
		 * @param enabled
		 *            a flag specifying whether an item is enabled/disabled
		 * @return the background object
		 */
		private Drawable createBackground(boolean enabled) {
			// Create two gradient colors for top and bottom sides
			int[] colors = enabled ? new int[] { 0xffffffff, 0xffdddddd }
					: new int[] { 0xffdddddd, 0xffcccccc };

			GradientDrawable gradientDrawable = new GradientDrawable(
					GradientDrawable.Orientation.TOP_BOTTOM, colors);
			// Enabled fades from white to light grey, disabled between two darker greys; both have
			// a 1 px dark border.
			gradientDrawable.setStroke(1, 0xff383838);

			return gradientDrawable;
		}

		@Override
		public Drawable getIcon() {
			return mTitleImageView.getDrawable();
		}

		@Override
		public Object getSelected() {
			return mSelectedItemView.getText().toString();
		}

		@Override
		public void onClick(View v) {
			// Replaces TouchItem.onClick. A list button only opens its dialog: it never toggles a
			// subtoolbar or a selection, and its action runs from the dialog choice.
			if (mEnabled) {
				mDialog.show();
			}
		}

		@Override
		public void setEnabled(boolean isEnnabled) {
			if (isEnnabled) {
				mTitleTextView.setTextColor(Color.WHITE);
				mTitleImageView.setImageDrawable(mDrawable);
				mTitleImageView.clearColorFilter();
			} else {
				mTitleTextView.setTextColor(Color.LTGRAY);
				mTitleImageView.setImageDrawable(mDisableDrawable);
				mTitleImageView.setColorFilter(DISABLE_COLOR_FILTER);
			}
			// The combobox background is rebuilt so it matches the new state.
			mLayout.setBackgroundDrawable(createBackground(isEnnabled));
			mEnabled = isEnnabled;
		}

		@Override
		public void setIcon(Drawable drawable) {
			super.setIcon(drawable);
			if (drawable == null) {
				mTitleImageView.setVisibility(View.GONE);
				mTitleTextView.setVisibility(View.VISIBLE);
			} else {
				if (mEnabled) {
					mTitleImageView.setImageDrawable(mDrawable);
					mTitleImageView.clearColorFilter();
				} else {
					mTitleImageView.setImageDrawable(mDisableDrawable);
					mTitleImageView.setColorFilter(DISABLE_COLOR_FILTER);
				}
				mTitleImageView.setVisibility(View.VISIBLE);
				mTitleTextView.setVisibility(View.GONE);
			}
		}

		/**
		 * sets the title of the selected item as a text in the title view.
		 */
		@Override
		public void setSelected(Object selected) {
			mSelectedItemView.setText(selected.toString());
		}

		/**
		 * sets the title.
		 * 
		 * @param title
		 *            the title
		 */
		@Override
		public void setTitle(String title) {
			super.setTitle(title);
			mTitleTextView.setText(title);
		}
	}

	/**
	 * An item selecting the color in a color list.
	 * 
	 */
	private class TouchColorButton extends TouchItem {

		/**
		 * a icon view.
		 */
		private ImageView mTitleImageView;

		/**
		 * a title view.
		 */
		private TextView mTitleTextView;

		/**
		 * a color view.
		 */
		private ColorView mSelectedItemView;

		/**
		 * a specifying whether it allows users to choose no color or not.
		 */
		private boolean mUseNone = false;

		/**
		 * a specifying whether it allows users to choose transparency or not.
		 */
		private boolean mUseTransparency = false;

		/**
		 * a specifying whether it allows users to turn on/off automatic mode or
		 * not.
		 */
		private boolean mUseAutomatic = false;

		/**
		 * Creates an object.
		 * 
		 * @param context
		 *            a context
		 * @param action
		 *            the action
		 * @param title
		 *            the title
		 * @param drawable
		 *            the icon
		 * @param none
		 *            a flag specifying whether it allows users to choose no
		 *            color
		 * @param transparency
		 *            a flag specifying whether it allows users to choose
		 *            transparency
		 * @param automatic
		 *            a flag specifying whether it allows users to choose
		 *            automatic
		 */
		private TouchColorButton(Context context, int action, String title,
				Drawable drawable, boolean none, boolean transparency,
				boolean automatic) {
			super(context, action, title);

			setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			setPadding(mPadding, mPadding, mPadding, mPadding);

			mUseNone = none;
			mUseTransparency = transparency;
			mUseAutomatic = automatic;

			mTitleImageView = new ImageView(context);
			mTitleImageView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			mTitleImageView.setPadding(0, 0, mGAP, 0);
			addView(mTitleImageView);

			mTitleTextView = new TextView(context);
			mTitleTextView.setText(title);
			mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
			mTitleTextView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			mTitleTextView.setTextColor(Color.WHITE);
			mTitleTextView.setPadding(0, 0, mGAP, 0);
			addView(mTitleTextView);
			setIcon(drawable);

			mSelectedItemView = new ColorView(context);
			mSelectedItemView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			addView(mSelectedItemView);
		}

		@Override
		public Drawable getIcon() {
			return mTitleImageView.getDrawable();
		}

		@Override
		public Object getSelected() {
			// Returns the color boxed as an Integer. It is black until setSelected is called.
			return mSelectedItemView.mColor;
		}

		@Override
		public void onClick(View v) {
			if (!mEnabled) {
				return;
			}

			if (mMainToolbar.findViewById(getId()) != null) {
				toggleToolbar(getId());
			}

			// The request code is this item's id, so the activity's onActivityResult has to match
			// on it. Android returns a result only for non-negative request codes. The picked
			// color is not applied here.
			Intent intent = IntentUtils.createForPickColor(getTitle(),
					mUseNone, mUseTransparency, mUseAutomatic);
			getActivity().startActivityForResult(intent, getId());
		}

		@Override
		public void setEnabled(boolean isEnnabled) {
			if (isEnnabled) {
				mTitleTextView.setTextColor(Color.WHITE);
				mTitleImageView.setImageDrawable(mDrawable);
				mTitleImageView.clearColorFilter();
			} else {
				mTitleTextView.setTextColor(Color.LTGRAY);
				mTitleImageView.setImageDrawable(mDisableDrawable);
				mTitleImageView.setColorFilter(DISABLE_COLOR_FILTER);
			}
			mEnabled = isEnnabled;
		}

		@Override
		public void setIcon(Drawable drawable) {
			super.setIcon(drawable);

			if (drawable == null) {
				mTitleImageView.setVisibility(View.GONE);
				mTitleTextView.setVisibility(View.VISIBLE);
			} else {
				if (mEnabled) {
					mTitleImageView.setImageDrawable(mDrawable);
					mTitleImageView.clearColorFilter();
				} else {
					mTitleImageView.setImageDrawable(mDisableDrawable);
					mTitleImageView.setColorFilter(DISABLE_COLOR_FILTER);
				}
				mTitleImageView.setVisibility(View.VISIBLE);
				mTitleTextView.setVisibility(View.GONE);
			}
		}

		/**
		 * sets the selected color. you have to sets Integer object.
		 * 
		 * @param color
		 *            the color
		 */
		@Override
		public void setSelected(Object color) {
			// color must be an Integer. Another type throws ClassCastException, and null throws
			// NullPointerException on unboxing.
			mSelectedItemView.mColor = (Integer) color;
			mSelectedItemView.invalidate();
		}

		/**
		 * sets the title.
		 * 
		 * @param title
		 *            the title
		 */
		@Override
		public void setTitle(String title) {
			super.setTitle(title);
			mTitleTextView.setText(title);
		}
	}

	/**
	 * The view to contain items.
	 * 
	 */
	private class TouchToolbar extends LinearLayout {

		/**
		 * a scroll view containing a inner layout.
		 */
		private TFScrollView mScrollView;

		/**
		 * a LinearLayout containing items.
		 */
		private LinearLayout mLayout;

		/**
		 * an arrow on the left side to scroll left.
		 */
		private View mLeftMore;

		/**
		 * an arrow on the right side to scroll right.
		 */
		private View mRightMore;

		/**
		 * Creates an object.
		 * 
		 * @param context
		 *            a context
		 * @param isSubToolbar
		 *            a flag specifying whether it is a subtoolbar or not.
		 */
		private TouchToolbar(Context context, boolean isSubToolbar) {
			super(context);

			setPadding(0, 0, 0, 0);

			float dpi = TFConfiguration.DPI;
			boolean highDensity = false;
			// At 240 dpi or more the larger arrow images are used.
			if (dpi >= 240) {
				highDensity = true;
			}

			int margin = Math.round(Dip.px2dip(5));
			// left side
			ImageView leftMore = new ImageView(context);
			leftMore.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			leftMore.setPadding(margin, 0, margin, 0);
			leftMore.setImageBitmap(ImageUtils
					.getBitmapFromPath(highDensity ? LEFT_MORE_PATH_HDPI
							: LEFT_MORE_PATH));
			leftMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each arrow tap scrolls 50 px. The scroll reaches onScrollChanged, which
					// updates the arrows.
					mScrollView.smoothScrollBy(-50, 0);
				}
			});
			addView(leftMore);
			mLeftMore = leftMore;

			mScrollView = new PrivateScrollView(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// Weight 1 lets the scroll view take all the width left between the two arrows.
			layoutParams.weight = 1;
			mScrollView.setLayoutParams(layoutParams);
			mScrollView.setFocusable(false);
			mScrollView.setFocusableInTouchMode(false);
			mScrollView.setClickable(true);
			mScrollView.setHorizontalScrollBarEnabled(false);
			mScrollView.setVerticalScrollBarEnabled(false);
			mScrollView.setHorizontalFadingEdgeEnabled(false);
			mScrollView.setVerticalFadingEdgeEnabled(false);
			mScrollView.setUpdateScrollOnLayout(false);
			addView(mScrollView);

			mLayout = new LinearLayout(context);
			((PrivateScrollView) mScrollView).addView(mLayout);

			// right icon
			ImageView rightMore = new ImageView(context);
			rightMore.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
			rightMore.setPadding(margin, 0, margin, 0);
			rightMore.setImageBitmap(ImageUtils
					.getBitmapFromPath(highDensity ? RIGHT_MORE_PATH_HDPI
							: RIGHT_MORE_PATH));
			rightMore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mScrollView.smoothScrollBy(50, 0);
				}
			});
			addView(rightMore);
			mRightMore = rightMore;

			// padding
			if (isSubToolbar) {
				// The main toolbar gets no bottom padding; subtoolbars are padded on all sides.
				mLayout.setPadding(3, 3, 3, 3);
			} else {
				mLayout.setPadding(3, 3, 3, 0);
			}

			setBackgroundDrawable(new HighGlossGradientDrawable(!isSubToolbar));
		}

		/**
		 * adds a item in the inner layout.
		 * 
		 * @param item
		 *            the item to add
		 */
		private void addItem(View item) {
			mLayout.addView(item);
		}

		/**
		 * checks whether the inner layout has no items.
		 * 
		 * @return if it is empty, returns true. otherwise returns false.
		 */
		private boolean isEmpty() {
			return mLayout.getChildCount() == 0;
		}

		// ScrollView

		/**
		 * a ScrollView to contain a inner layout.
		 * 
		 */
		private class PrivateScrollView extends TFScrollView {

			/**
			 * Creates an object
			 * 
			 * @param context
			 *            a context
			 */
			public PrivateScrollView(Context context) {
				super(context);
			}

			@Override
			protected void onLayout(boolean changed, int l, int t, int r, int b) {
				super.onLayout(changed, l, t, r, b);
				// When the bounds change, the content jumps back to its start. The arrows are then
				// refreshed for the current offset.
				if (changed) {
					scrollTo(0, 0);
				}
				toggleMoreViews(getScrollX());
			}

			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				toggleMoreViews(l);
			}
		}

		// private

		/**
		 * sets VISIBILITY for more views in left and right sides.
		 * 
		 * @param xOffset
		 *            an offset to check if the left side is activated or not.
		 *            Right side can be calculated by the offset.
		 */
		private void toggleMoreViews(int xOffset) {
			// INVISIBLE keeps the arrows' space, so showing or hiding them never shifts the items.
			// With a 300 px viewport and 500 px of content: at offset 0 only the right arrow
			// shows; at 100 both show; at 200 only the left shows, because 300 + 200 is not below
			// 500.
			mLeftMore.setVisibility(xOffset > 0 ? View.VISIBLE : View.INVISIBLE);
			mRightMore
					.setVisibility(mScrollView.getWidth() + xOffset < mLayout
							.getWidth() ? View.VISIBLE : View.INVISIBLE);
		}

		@Override
		public void setVisibility(int visibility) {
			// The animation starts before the view becomes visible. Every toolbar shares the same
			// static Animation instance.
			if (visibility == View.VISIBLE) {
				startAnimation(ANIMATION);
			}
			super.setVisibility(visibility);
		}
	}

	/**
	 * A separator.
	 * 
	 * 
	 */
	private class Separator extends View {

		/**
		 * Creates an object.
		 * 
		 * @param context
		 *            a context
		 */
		private Separator(Context context) {
			super(context);
			setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			Paint paint = new Paint();
			paint.setColor(0xFF383838);
			float width = 2;
			// Draws a 2 px bar inset 5 px at top and bottom: a 40 px tall separator is filled from
			// 5 to 35.
			float margin = 5;
			canvas.drawRect(0, margin, width, getHeight() - margin, paint);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// The fixed width of 2 matches the bar drawn in onDraw.
			int width = 2;
			int height = getDefaultSize(getSuggestedMinimumHeight(),
					heightMeasureSpec);
			setMeasuredDimension(width, height);
		}
	}

	/**
	 * A strut.
	 * 
	 * 
	 */
	private class Strut extends View {
		/**
		 * Creates an object
		 * 
		 * @param context
		 *            a context
		 */
		private Strut(Context context) {
			super(context);
			setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			// Struts draw nothing. Their fixed width is set once in initializeUI.
			int width = mStrutWidth;
			int height = getDefaultSize(getSuggestedMinimumHeight(),
					heightMeasureSpec);
			setMeasuredDimension(width, height);
		}
	}

	/**
	 * a table of subtoolbars.
	 */
	private HashMap<Integer, TouchToolbar> mSubToolbars = new HashMap<Integer, TouchToolbar>();

	/**
	 * a main toolbar.
	 */
	private TouchToolbar mMainToolbar;

	/**
	 * a table of group. a key is a group id and a value is a list of item ids.
	 */
	private HashMap<Integer, ArrayList<Integer>> mGroups = new HashMap<Integer, ArrayList<Integer>>();

	/**
	 * a array contains the current action ids.
	 */
	private int[] mActions;

	/**
	 * the amount of space between the item bound and icon border. (dip)
	 */
	private int mPadding;

	/**
	 * a width of a strut. (dip).
	 */
	private int mStrutWidth;

	/**
	 * a flag specifying whether the help mode started by a long click is
	 * active.
	 */
	private boolean mIsHelpMode = false;

	/**
	 * a description view.
	 */
	private ContextToast mHelpToast = null;

	/**
	 * a touch item which has the focus.
	 */
	private TouchItem mPreviousHelpItem = null;

	/**
	 * the path of the left arrow image in a scroll bar.
	 */
	private static final String LEFT_MORE_PATH = "/res/drawable/left_more.png";

	/**
	 * the path of the right arrow image in a scroll bar.
	 */
	private static final String RIGHT_MORE_PATH = "/res/drawable/right_more.png";

	/**
	 * the path of the left arrow image in a scroll bar for high density.
	 */
	private static final String LEFT_MORE_PATH_HDPI = "/res/drawable/left_more_hdpi.png";

	/**
	 * the path of the right arrow image in a scroll bar for high density.
	 */
	private static final String RIGHT_MORE_PATH_HDPI = "/res/drawable/right_more_hdpi.png";

	/**
	 * a gap between icon and text. (dip)
	 */
	private final int mGAP = 3;

	/**
	 * a fade animation.
	 */
	private static final Animation ANIMATION;

	/**
	 * a color filter to show the disable state of icons.
	 */
	private static final ColorFilter DISABLE_COLOR_FILTER = new PorterDuffColorFilter(
			Color.GRAY, PorterDuff.Mode.MULTIPLY);

	static {
		ANIMATION = createAnimation();
	}

	/**
	 * Creates an object.
	 * 
	 * @param context
	 *            a context
	 */
	public TouchToolbars(Context context) {
		super(context);
		initializeUI();
	}

	/**
	 * Creates an object.
	 * 
	 * @param context
	 *            a context
	 * @param attrs
	 */
	public TouchToolbars(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeUI();
	}

	/**
	 * adds a button.
	 * 
	 * @param parentId
	 *            a parent toolbar id.
	 * @param action
	 *            the id of the action. you can use this id to set or process
	 *            something for the button when you call them.
	 * @param title
	 *            the button title
	 * @param drawable
	 *            the icon. pass the null to this parameter if you use the text
	 *            button.
	 * @param isToggleButton
	 *            whether it is a toggle button or not
	 * @param groupId
	 *            the group id. specify the same id to make buttons into a
	 *            group. (Only one of this button is selected).
	 */
	private void addButton(int parentId, int action, String title,
			Drawable drawable, boolean isToggleButton, int groupId) {
		// Add a button.
		TouchToolbar toolbar = getSubToolbar(parentId);
		View view = new TouchIconButton(getContext(), groupId, action, title,
				drawable, isToggleButton);
		addView(toolbar, view);
	}

	/**
	 * adds a button.
	 * 
	 * @param parentId
	 *            a parent toolbar id.
	 * @param action
	 *            the id of the action. you can use this id to set or process
	 *            something for the button when you call them.
	 * @param title
	 *            the button title
	 * @param isToggleButton
	 *            whether it is a toggle button or not
	 * @param groupId
	 *            the group id. specify the same id to make buttons into a
	 *            group. (Only one of this button is selected).
	 */
	private void addButton(int parentId, int action, String title,
			boolean isToggleButton, int groupId) {
		// Add a button.
		TouchToolbar toolbar = getSubToolbar(parentId);
		View view = new TouchTextButton(getContext(), groupId, action, title,
				isToggleButton);
		addView(toolbar, view);
	}

	/**
	 * adds a view in the specified toolbar.
	 * 
	 * @param toolbar
	 *            the parent toolbar
	 * @param view
	 *            a view to add
	 */
	private void addView(TouchToolbar toolbar, View view) {
		// Add a strut before adding a view if a toolbar is not empty.
		if (!toolbar.isEmpty()) {
			// Struts go only between items, so a toolbar with n items holds n - 1 struts, each
			// mStrutWidth wide.
			Strut strut = new Strut(getContext());
			toolbar.addItem(strut);
		}

		// Add a item.
		toolbar.addItem(view);

		// Keep an action.
		if (view.getId() != View.NO_ID) {
			// The array grows by one slot per added view that has an id, copying the old contents
			// each time. Struts and separators have no id and are skipped. After three buttons it
			// holds their three ids in insertion order; a repeated id is stored twice.
			if (mActions == null) {
				mActions = new int[1];
			} else {
				int[] temp = mActions;
				mActions = new int[temp.length + 1];
				System.arraycopy(temp, 0, mActions, 0, temp.length);
			}
			mActions[mActions.length - 1] = view.getId();
		}
	}

	/**
	 * sets a background to the specified view.
	 * 
	 * @param view
	 *            a view to set a background
	 * @param isSelected
	 *            a flag specifying whether it is selected or not
	 * @param effect
	 *            a flag specifying whether press effect shows or not
	 */
	private void changeBackground(final View view, boolean isSelected,
			boolean effect) {
		if (isSelected) {
			view.setBackgroundDrawable(createSelectedBackground(false));
		} else {
			view.setBackgroundDrawable(null);
		}

		// A TimerTask runs on the timer's thread, so clearing the background is posted to the
		// activity's handler to change the view on the UI thread. The 300 ms delay lets the
		// pressed look show briefly. Each call creates its own Timer.
		if (effect) {
			Timer timer = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					getActivity().getHandler().post(new Runnable() {
						@Override
						public void run() {
							view.setBackgroundDrawable(null);
						}
					});
				}
			};
			timer.schedule(task, 300);
		}
	}

	/**
	 * sets a background to the specified item.
	 * 
	 * @param item
	 *            a item to set a background
	 * @param isSelected
	 *            a flag specifying whether it is selected or not
	 */
	private void changeBackground(TouchItem item, boolean isSelected) {
		if (item == null) {
			return;
		}

		// An item whose subtoolbar is open falls back to the lighter panel highlight instead of
		// none. A selected toggle item is left untouched, so leaving help mode does not wipe its
		// selection background.
		if (item.getId() == getShowingSubToolbar() && !isSelected) {
			item.setBackgroundDrawable(createSelectedBackground(true));
		} else if (!item.isSelected()) {
			changeBackground(item, isSelected, false);
		}
	}

	/**
	 * creates a fade animation.
	 * 
	 * @return a animation
	 */
	private static Animation createAnimation() {
		// Fades from transparent to opaque while sliding up from one own height below into place,
		// both over 500 ms. true makes the two parts share one interpolator.
		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0, 1);
		animation.setDuration(500);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(500);
		set.addAnimation(animation);

		return set;
	}

	/**
	 * creates a background drawable.
	 * 
	 * @return the background object
	 */
	private Drawable createSelectedBackground(boolean isSubToolbar) {
		GradientDrawable gradientDrawable = new GradientDrawable();
		// Alpha 0x40 is about 25% white, used for the button of an open subtoolbar. 0x80 is about
		// 50% white, for a pressed or selected item.
		gradientDrawable.setColor(isSubToolbar ? 0x40FFFFFF : 0x80FFFFFF);
		gradientDrawable.setCornerRadius(2);
		return gradientDrawable;
	}

	/**
	 * finishes the touch exploration mode.
	 */
	private void finishHelpMode(TouchItem item) {
		// The previous help item's highlight is restored while mPreviousHelpItem still points at
		// it. The click runs only after the mode flags are reset, so the item's onClick runs with
		// help mode already finished.
		ContextToast.hide();
		changeBackground(mPreviousHelpItem, false);
		mIsHelpMode = false;
		mPreviousHelpItem = null;
		// A null item, or a disabled one, ends help mode without any click.
		if (item != null && item.mEnabled) {
			item.performClick();
		}
	}

	/**
	 * Gets a subtoolbar having the specified parent id. If it is not existed,
	 * creates a subtoolbar object and matches with the parent id.
	 * 
	 * @param parentId
	 *            the parent id for the toolbar
	 * @return the toolbar object
	 */
	private TouchToolbar getSubToolbar(int parentId) {
		// The parent must already be an item of the main toolbar, so a main-toolbar button has to
		// be added before anything in its subtoolbar.
		if (mMainToolbar.findViewById(parentId) == null) {
			throw new IllegalStateException("parent action " + parentId
					+ " does not exist.");
		}

		// returns a toolbar having the given parent id.
		TouchToolbar subToolbar = mSubToolbars.get(parentId);
		// Subtoolbars are created on first use and appended below the main toolbar, so their
		// vertical order follows the order of first use.
		if (subToolbar == null) {
			// If it is not existed, add it.
			subToolbar = new TouchToolbar(getContext(), true);
			// Set to GONE before it is attached. Only VISIBLE starts the show animation, so
			// creating the subtoolbar does not animate.
			subToolbar.setVisibility(View.GONE);
			mSubToolbars.put(parentId, subToolbar);
			addView(subToolbar);
		}
		return subToolbar;
	}

	/**
	 * gets a item using a event.
	 * 
	 * @param event
	 *            a MotionEvent to infer a item
	 * @return the TouchItem object. if this toolbar don't have it, just return
	 *         null.
	 */
	private TouchItem getTouchItem(MotionEvent event) {
		// getViewAt returns only leaf views, so the search starts at the leaf's parent and walks
		// up to the first TouchItem ancestor. Null means the point is not over any visible item.
		View view = getViewAt(this, event);
		ViewParent parent = null;
		if (view != null) {
			parent = view.getParent();
		} else {
			return null;
		}
		while (true) {
			if (parent != null && parent instanceof TouchItem) {
				return (TouchItem) parent;
			}
			if (parent == null) {
				return null;
			}
			parent = parent.getParent();
		}
	}

	/**
	 * gets the item by a touched point.
	 * 
	 * @param view
	 *            the view to check
	 * @param event
	 *            a MotionEvent
	 * @return a View
	 */
	private View getViewAt(View view, MotionEvent event) {
		// GONE subtoolbars and their items fail isShown and are skipped.
		if (!view.isShown()) {
			return null;
		}

		// Get a view location.
		int[] location = new int[2];
		view.getLocationOnScreen(location);

		// If the touched point is out of the view, exit.
		if (location[0] > event.getRawX() || location[1] > event.getRawY()
				|| location[0] + view.getWidth() <= event.getRawX()
				|| location[1] + view.getHeight() <= event.getRawY()) {
			return null;
		}

		// A group that contains the point but none of whose children do yields null, not the group
		// itself, so touches on an item's padding resolve to nothing. Children are checked in
		// index order and the first hit wins.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0, length = group.getChildCount(); i < length; ++i) {
				View child = getViewAt(group.getChildAt(i), event);
				if (child != null) {
					return child;
				}
			}
			return null;
		} else {
			return view;
		}
	}

	/**
	 * Initialize the properties.
	 */
	private void initializeUI() {
		// Set a padding to a view.
		mPadding = Math.round(Dip.px2dip(10));

		// Set a strut width.
		mStrutWidth = Math.round(Dip.px2dip(15));

		// Set a main layout
		setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// The main toolbar is the first child; subtoolbars stack below it in this vertical layout.
		setOrientation(LinearLayout.VERTICAL);

		// Create a main toolbar.
		mMainToolbar = new TouchToolbar(getContext(), false);
		addView(mMainToolbar);

		// Make a description toast.
		mHelpToast = ContextToast.makeText(getContext(), "", -1L);
	}

	/**
	 * shows a description for the specified item.
	 * 
	 * @param item
	 *            the item to show
	 */
	private void showHelp(TouchItem item) {
		// Only reacts when the finger moves onto a different item, so repeated MOVE events over
		// one item leave the toast and background alone. On the first call the previous item is
		// null, which changeBackground ignores.
		if (item != mPreviousHelpItem) {
			// Clear the previous selected background.
			changeBackground(mPreviousHelpItem, false);

			// Set a title and an icon in a description view.
			mHelpToast.setText(item.getTitle());
			// The enabled icon is shown even for a disabled item. Text buttons never set
			// mDrawable, so they pass null here.
			mHelpToast.setIcon(item.mDrawable);

			// Change a background for the item.
			changeBackground(item, true);
			mPreviousHelpItem = item;
		}
	}

	/**
	 * toggles a button included in a group. It reset all buttons included in
	 * the same group except for the specified id.
	 * 
	 * @param group
	 *            the group id to reset
	 * @param actionId
	 *            try to press the button having the specified id in the group
	 */
	private void toggleGroup(int group, int actionId) {
		ArrayList<Integer> buttons = mGroups.get(group);
		// Only buttons added through the group overloads appear here. Every other member gets
		// setSelected(false), which skips toggleGroup, so this does not recurse; the pressed
		// button's own id is skipped.
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				if (buttons.get(i).intValue() != actionId) {
					findViewById(buttons.get(i)).setSelected(false);
				}
			}
		}
	}

	/**
	 * show a subtoolbar. if it is already shown, hide it.
	 * 
	 * @param id
	 *            the action id which is a button in the main toolbar. If a
	 *            subtoolbar has a action id the same as it, show the toolbar.
	 */
	private void toggleToolbar(int id) {
		// hide the currently shown toolbar
		int shownId = getShowingSubToolbar();
		// The open subtoolbar is closed, and its main button's highlight cleared, only when the
		// tapped id owns a subtoolbar.
		if (shownId != Integer.MIN_VALUE && mSubToolbars.containsKey(id)) {
			mMainToolbar.findViewById(shownId).setBackgroundDrawable(null);
			mSubToolbars.get(shownId).setVisibility(View.GONE);
		}
		// Tapping the button of the subtoolbar already open only closes it. Tapping another button
		// that owns a subtoolbar opens that one and gives its button the lighter highlight.
		if (shownId != id && mSubToolbars.containsKey(id)) {
			mMainToolbar.findViewById(id).setBackgroundDrawable(
					createSelectedBackground(true));
			mSubToolbars.get(id).setVisibility(View.VISIBLE);
		}
		invalidate();
	}

	//public methods

	/**
	 * adds a color button.
	 * 
	 * @param parentId
	 *            a parent toolbar id.
	 * @param action
	 *            the id of the action. you can use this id to set or process
	 *            something for the button when you call them.
	 * @param title
	 *            the button title
	 */
	public void addColorButton(int parentId, int action, String title) {
		addColorButton(parentId, action, title, null);
	}

	/**
	 * adds a color button.
	 * 
	 * @param parentId
	 *            a parent toolbar id.
	 * @param action
	 *            the id of the action. you can use this id to set or process
	 *            something for the button when you call them.
	 * @param title
	 *            the button title
	 * @param drawable
	 *            the icon
	 */
	public void addColorButton(int parentId, int action, String title,
			Drawable drawable) {
		addColorButton(parentId, action, title, drawable, false, false, false);
	}

	/**
	 * adds a color button.
	 * 
	 * @param parentId
	 *            a parent toolbar id.
	 * @param action
	 *            the id of the action. you can use this id to set or process
	 *            something for the button when you call them.
	 * @param title
	 *            the button title
	 * @param drawable
	 *            the icon
	 * @param none
	 *            Set <code>true</code> to this parameter if you want to show
	 *            the none item in a color list dialog. Otherwise it is hidden.
	 * @param transparency
	 *            Set <code>true</code> to this parameter if you want to show
	 *            the transparency item in a color list dialog. Otherwise it is
	 *            hidden.
	 * @param automatic
	 *            Set <code>true</code> to this parameter if you want to show the
	 *            automatic item in a color list dialog. Otherwise it is hidden.
	 */
	public void addColorButton(int parentId, int action, String title,
			Drawable drawable, boolean none, boolean transparency,
			boolean automatic) {
		TouchToolbar toolbar = getSubToolbar(parentId);
		View view = new TouchColorButton(getContext(), action, title, drawable,
				none, transparency, automatic);
		addView(toolbar, view);
	}

	/**
	 * adds a color button.
	 * 
	 * @param action
	 *            the id of the action. you can use this id to set or process
	 *            something for the button when you call them.
	 * @param title
	 *            the button title
	 */
	public void addColorButton(int action, String title) {
		addColorButton(action, title, null);
	}

	/**
	 * adds a color button.
	 * 
	 * @param action
	 *            the id of the action. you can use this id to set or process
	 *            something for the button when you call them.
	 * @param title
	 *            the button title
	 * @param drawable
	 *            the icon
	 */
	public void addColorButton(int action, String title, Drawable drawable) {
		addColorButton(action, title, drawable, false, false, false);
	}

	/**
	 * adds a color button in the main toolbar.
	 * 
	 * @param action
	 *            the id of the action. you can use this id to set or process
	 *            something for the button when you call them.
	 * @param title
	 *            the button title
	 * @param drawable
	 *            the icon
	 * @param none
	 *            whether the none item is shown in a color list dialog
	 * @param transparency
	 *            whether the transparency item is shown in a color list dialog
	 * @param automatic
	 *            whether the automatic item is shown in a color list dialog
	 */
	public void addColorButton(int action, String title, Drawable drawable,
			boolean none, boolean transparency, boolean automatic) {
		View item = new TouchColorButton(getContext(), action, title, drawable,
				none, transparency, automatic);
		addView(mMainToolbar, item);
	}

	/**
	 * adds a icon button.
	 * 
	 * @param parentId
	 *            a parent toolbar id.
	 * @param action
	 *            the id of the action. you can use this id to set or process
	 *            something for the button when you call them.
	 * @param title
	 *            the button title
	 * @param drawable
	 *            the icon used for showing your icon
	 * @param groupId
	 *            the group id. specify the same id to make buttons into a
	 *            group. (Only one of this button is selected).
	 */
	public void addIconButton(int parentId, int action, String title,
			Drawable drawable, int groupId) {
		// Buttons added with a group are always toggle buttons.
		addButton(parentId, action, title, drawable, true, groupId);

		// fill a group table.
		ArrayList<Integer> list = mGroups.get(groupId);
		if (list == null) {
			list = new ArrayList<Integer>();
			mGroups.put(groupId, list);
		}
		// The action is appended even if the list already holds it. A groupId of Integer.MIN_VALUE
		// still gets a list, but such buttons never call toggleGroup.
		list.add(action);
	}

	/**
	 * adds a toggle icon button.
	 * 
	 * @param parentId
	 *            a parent toolbar id.
	 * @param action
	 *            the id of the action. you can use this id to set or process
	 *            something for the button when you call them.
	 * @param title
	 *            the button title
	 * @param drawable
	 *            the icon used for showing your icon
	 * @param isToggleButton
	 *            whether it is a toggle button or not
	 */
	public void addIconButton(int parentId, int action, String title,
			Drawable drawable, boolean isToggleButton) {
		// Integer.MIN_VALUE marks a button that belongs to no group.
		addButton(parentId, action, title, drawable, isToggleButton,
				Integer.MIN_VALUE);
	}

	/**
	 * adds a icon button.
	 * 
	 * @param action
	 *            the id for the action
	 * @param title
	 *            the title of the icon button
	 * @param drawable
	 *            the icon
	 */
	public void addIconButton(int action, String title, Drawable drawable) {
		addIconButton(action, title, drawable, false);
	}

	/**
	 * adds a icon button. The button can have the check state.
	 * 
	 * @param action
	 *            the id for the action
	 * @param title
	 *            the title of the icon button
	 * @param drawable
	 *            the icon
	 * @param isToggleButton
	 *            whether it is a toggle button or not
	 */
	public void addIconButton(int action, String title, Drawable drawable,
			boolean isToggleButton) {
		View item = new TouchIconButton(getContext(), Integer.MIN_VALUE,
				action, title, drawable, isToggleButton);
		addView(mMainToolbar, item);
	}

	/**
	 * adds a list button.
	 * 
	 * @param parentId
	 *            a parent toolbar id.
	 * @param actionId
	 *            the id of the action. you can use this id to set or process
	 *            something for the button when you call them.
	 * @param title
	 *            the button title
	 * @param drawable
	 *            the icon used for showing your icon
	 * @param items
	 *            the items to show
	 */
	public void addListButton(int parentId, int actionId, String title,
			Drawable drawable, String[] items) {
		TouchToolbar toolbar = getSubToolbar(parentId);
		View item = new TouchListButton(getContext(), actionId, title,
				drawable, items);
		addView(toolbar, item);
	}

	/**
	 * adds a list button. By default, it shows a text instead of an icon.
	 * 
	 * @param parentId
	 *            a parent toolbar id.
	 * @param actionId
	 *            the id of the action. you can use this id to set or process
	 *            something for the button when you call them.
	 * @param title
	 *            the button title
	 * @param items
	 *            the items to show
	 */
	public void addListButton(int parentId, int actionId, String title,
			String[] items) {
		addListButton(parentId, actionId, title, null, items);
	}

	/**
	 * adds a separator.
	 */
	public void addSeparator() {
		View view = new Separator(getContext());
		addView(mMainToolbar, view);
	}

	/**
	 * adds a separator.
	 * 
	 * @param parentId
	 *            a parent toolbar id.
	 */
	public void addSeparator(int parentId) {
		View separator = new Separator(getContext());
		addView(getSubToolbar(parentId), separator);
	}

	/**
	 * adds a text button.
	 * 
	 * @param parentId
	 *            a parent toolbar id.
	 * @param action
	 *            the id of the action. you can use this id to set or process
	 *            something for the button when you call them.
	 * @param title
	 *            the button title
	 * @param groupId
	 *            the group id. specify the same id to make buttons into a
	 *            group. (Only one of this button is selected).
	 */
	public void addTextButton(int parentId, int action, String title,
			int groupId) {
		addButton(parentId, action, title, true, groupId);

		// fill a group table.
		ArrayList<Integer> list = mGroups.get(groupId);
		if (list == null) {
			list = new ArrayList<Integer>();
			mGroups.put(groupId, list);
		}
		list.add(action);
	}

	/**
	 * adds a text button. The button can have the check state.
	 * 
	 * @param parentId
	 *            a parent toolbar id.
	 * @param action
	 *            the id of the action. you can use this id to set or process
	 *            something for the button when you call them.
	 * @param title
	 *            the button title
	 * @param isToggleButton
	 *            whether it is a toggle button or not
	 */
	public void addTextButton(int parentId, int action, String title,
			boolean isToggleButton) {
		addButton(parentId, action, title, isToggleButton, Integer.MIN_VALUE);
	}

	/**
	 * adds a text button.
	 * 
	 * @param action
	 *            the id for the action
	 * @param title
	 *            the title of the text button
	 */
	public void addTextButton(int action, String title) {
		addTextButton(action, title, false);
	}

	/**
	 * adds a text button. The button can have the check state.
	 * 
	 * @param action
	 *            the id for the action
	 * @param title
	 *            the title of the text button
	 * @param isToggleButton
	 *            whether it is a toggle button or not
	 */
	public void addTextButton(int action, String title, boolean isToggleButton) {
		View item = new TouchTextButton(getContext(), Integer.MIN_VALUE,
				action, title, isToggleButton);
		addView(mMainToolbar, item);
	}

	/**
	 * While help mode is on, every event is consumed here and never reaches the items, so their
	 * own click, long-click and highlight handling is bypassed. ACTION_DOWN and other actions are
	 * swallowed with no effect; only MOVE and UP do anything.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Check if the help mode is active.
		if (mIsHelpMode) {
			// Finish the touch exploration mode and then can start actions if
			// you remove a finger.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Lifting the finger ends help mode and clicks the enabled item under it. Lifting
				// over a strut, separator, arrow or empty space just ends the mode.
				finishHelpMode(getTouchItem(event));
			}
			// Check if a touch position changed and then show a description for
			// the item.
			else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				TouchItem item = getTouchItem(event);
				if (item != null) {
					showHelp(item);
				}
			}
			return true;
		} else {
			return super.dispatchTouchEvent(event);
		}
	}

	/**
	 * gets the action ids which is added to this toolbar.
	 * 
	 * @return the array of ids
	 */
	public int[] getActions() {
		// Returns the field itself, so changes to the array show up here. It is null until the
		// first item with an id is added.
		return mActions;
	}

	/**
	 * gets the activity which is a parent of this view
	 * 
	 * @return the activity
	 */
	public ActionFrameWorkActivity getActivity() {
		// The view must be created with an ActionFrameWorkActivity as its context. Any other
		// context throws ClassCastException on the first click or list choice.
		return (ActionFrameWorkActivity) getContext();
	}

	/**
	 * gets the icon of the action.
	 * 
	 * @param action
	 *            the id of the action
	 * @return the icon of the action. If you specify wrong action id, it throws
	 *         <code>IllegalArgumentException</code>
	 */
	public Drawable getIcon(int action) {
		// findViewById searches the main toolbar and every subtoolbar. An unknown id throws
		// IllegalArgumentException; the id of a view that is not a TouchItem throws
		// ClassCastException.
		TouchItem item = (TouchItem) findViewById(action);
		if (item == null) {
			throw new IllegalArgumentException("action " + action
					+ " does not exist.");
		}
		return item.getIcon();
	}

	/**
	 * gets the object which is selected by showing a selection dialog.
	 * 
	 * @param action
	 *            the id of the action
	 * @return the Object which contain the selected item by a user.
	 * @see #getTitle(int)
	 */
	public Object getSelected(int action) {
		TouchItem item = (TouchItem) findViewById(action);
		if (item == null) {
			throw new IllegalArgumentException("action " + action
					+ " does not exist.");
		}
		return item.getSelected();
	}

	/**
	 * gets the id of a subtoolbar showing.
	 * 
	 * @return the id showing. If you it doesn't have a subtoolbar, it just
	 *         return {@link Integer#MIN_VALUE}.
	 */
	public int getShowingSubToolbar() {
		// Uses isShown, so this returns Integer.MIN_VALUE whenever the widget or its window is
		// hidden, even if a subtoolbar's own visibility is VISIBLE. toggleToolbar keeps at most
		// one open, so the first match is taken.
		int shownId = Integer.MIN_VALUE;
		// Find the subtoolbar being shown.
		for (Integer id : mSubToolbars.keySet()) {
			if (mSubToolbars.get(id).isShown()) {
				shownId = id;
				break;
			}
		}
		return shownId;
	}

	/**
	 * gets the title or the selected title by a user.
	 * 
	 * @param action
	 *            the id of the action
	 * @return the title. If you specify wrong action id, it throws
	 *         <code>IllegalArgumentException</code>
	 */
	public String getTitle(int action) {

		TouchItem item = (TouchItem) findViewById(action);
		if (item == null) {
			throw new IllegalArgumentException("action " + action
					+ " does not exist.");
		}
		return item.getTitle();
	}

	/**
	 * returns whether a item is enabled or not.
	 * 
	 * @param action
	 *            the id of the action
	 * @return a <code>true</code> if a item is enabled. Otherwise
	 *         <code>false</code>.
	 */
	public boolean isEnabled(int action) {
		TouchItem item = (TouchItem) findViewById(action);
		if (item == null) {
			throw new IllegalArgumentException("action " + action
					+ " does not exist.");
		}
		return item.mEnabled;
	}

	/**
	 * returns whatever the action is selected.
	 * 
	 * @param action
	 *            the id of the action
	 * @return the selected state. If you specify wrong action id, it throws
	 *         <code>IllegalArgumentException</code>
	 */
	public boolean isSelected(int action) {
		View view = findViewById(action);
		if (view == null) {
			throw new IllegalArgumentException("action " + action
					+ " does not exist.");
		}
		// Works for any view with this id, not only toolbar items.
		return view.isSelected();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Leave the help mode when the window is no longer visible.
		if (visibility != View.VISIBLE && mIsHelpMode) {
			// Passing null ends help mode without clicking anything.
			finishHelpMode(null);
		}
	}

	/**
	 * sets a specified item enable or disable.
	 * 
	 * @param action
	 *            he id of the action
	 * @param enabled
	 *            set whether it is enabled or not.
	 */
	public void setEnabled(int action, boolean enabled) {
		View view = findViewById(action);
		// Unknown ids are silently ignored here, unlike the getters, which throw.
		if (view != null) {
			view.setEnabled(enabled);
		}
	}

	/**
	 * sets the icon for a item.
	 * 
	 * @param action
	 *            the id of the action
	 * @param icon
	 *            an icon for the item
	 */
	public void setIcon(int action, Drawable icon) {
		TouchItem item = (TouchItem) findViewById(action);
		if (item == null) {
			throw new IllegalArgumentException("action " + action
					+ " does not exist.");
		}
		item.setIcon(icon);
	}

	/**
	 * sets the object to the specified item.
	 * 
	 * @param action
	 *            the id of the action
	 * @param selected
	 *            the object to set
	 */
	public void setSelected(int action, Object selected) {
		TouchItem item = (TouchItem) findViewById(action);
		// Unknown ids are ignored. What selected must be depends on the item type: a String-like
		// object for list buttons, an Integer for color buttons; other buttons ignore it.
		if (item != null) {
			item.setSelected(selected);
		}
	}

	/**
	 * sets a button selected or deselected. if the specified id is a subtoolbar
	 * in the mainbar, it means that a view is pushed or not.
	 * 
	 * @param action
	 *            the id of the action
	 * @param isSelected
	 *            if the value is true, select, otherwise deselect.
	 */
	public void setSelected(int action, boolean isSelected) {
		View view = findViewById(action);
		if (view != null) {
			view.setSelected(isSelected);
		}
	}

	/**
	 * changes the title of the specified item.
	 * 
	 * @param action
	 *            the id of the action
	 * @param title
	 *            the title string
	 */
	public void setTitle(int action, String title) {
		TouchItem item = (TouchItem) findViewById(action);
		if (item == null) {
			throw new IllegalArgumentException("action " + action
					+ " does not exist.");
		}
		item.setTitle(title);
	}
}
