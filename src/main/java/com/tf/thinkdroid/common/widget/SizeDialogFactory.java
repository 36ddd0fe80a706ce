/*
 * Builds a size dialog with a width seek bar, a height seek bar and a lock check box. Seek bar
 * progress is 0-based, so a progress of p means a size of p + 1 and sizes run from 1 to the
 * maximum. While the box is checked, dragging one bar sets the other from the width/height ratio
 * recorded by PrivateOnCheckedChangeListener when the box was checked. The OK button hands both
 * 1-based sizes to the listener.
 */
package com.tf.thinkdroid.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;

public final class SizeDialogFactory {

	public interface OnPositiveListener {

		/**
		 * Both values already have the +1 applied, so they run from 1 to the maximum passed to
		 * create.
		 */
		void onPositive(DialogInterface dialog, int widthProgress, int heightProgress);

	}

	private SizeDialogFactory() {
	}

	/**
	 * Expects width to be between 1 and maxWidth and height between 1 and maxHeight. msg_width and
	 * msg_height are used as format strings that receive the current size.
	 */
	public static AlertDialog create(Context context, int width, int height, int maxWidth, int maxHeight, OnPositiveListener onPositiveListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final String widthText = context.getString(R.string.msg_width);
		final String heightText = context.getString(R.string.msg_height);

		LinearLayout layout = new LinearLayout(context);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(10, 0, 10, 0);
		builder.setView(layout);

		TextView tv = new TextView(context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setText(String.format(widthText, width));
		final TextView widthTextView = tv;

		final SeekBar widthSeekBar = new SeekBar(context);
		widthSeekBar.setPadding(widthSeekBar.getThumbOffset(), 0, widthSeekBar.getThumbOffset(), 0);
		widthSeekBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// For maxWidth 100, progress runs from 0 to 99, which shows as sizes 1 to 100.
		widthSeekBar.setMax(maxWidth - 1);
		widthSeekBar.setProgress(width - 1);

		tv = new TextView(context);
		tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tv.setText(String.format(heightText, height));
		final TextView heightTextView = tv;

		final SeekBar heightSeekBar = new SeekBar(context);
		heightSeekBar.setPadding(heightSeekBar.getThumbOffset(), 0, heightSeekBar.getThumbOffset(), 0);
		heightSeekBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		heightSeekBar.setMax(maxHeight - 1);
		heightSeekBar.setProgress(height - 1);

		final CheckBox ratioCheck = new CheckBox(context);
		PrivateOnCheckedChangeListener checkChange = new PrivateOnCheckedChangeListener(widthSeekBar, heightSeekBar);
		LinearLayout layout1 = new LinearLayout(context);
		layout1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		layout1.setGravity(Gravity.CENTER);
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Resources resources = context.getResources();
		Drawable lockDrawable = resources.getDrawable(android.R.drawable.ic_lock_lock);
		iv.setImageDrawable(lockDrawable);
		layout1.addView(iv);
		ratioCheck.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		ratioCheck.setOnCheckedChangeListener(checkChange);
		// Checking the box here, after the listener is attached and both progresses are set, fires
		// onCheckedChanged, which records the starting sizes as the locked ratio.
		ratioCheck.setChecked(true);
		layout1.addView(ratioCheck);

		widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				widthTextView.setText(String.format(widthText, (progress + 1)));
				if (fromUser && ratioCheck.isChecked()) {
					// With a locked 200x100 ratio, dragging width to progress 49 (size 50) gives
					// round(100/200*50) = 25, so height progress becomes 24. This programmatic
					// change reaches the other listener with fromUser false, so the two bars do
					// not keep updating each other. SeekBar clamps a result outside 0 to max.
					progress = Math.round((float) checkChange.mInitialHeight / checkChange.mInitialWidth * (progress + 1));
					heightSeekBar.setProgress(progress - 1);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

		});

		heightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				heightTextView.setText(String.format(heightText, (progress + 1)));
				if (fromUser && ratioCheck.isChecked()) {
					// Mirror of the width handler, using the inverse ratio. mInitialHeight is at
					// least 1 because of the +1, so the division never divides by zero.
					progress = Math.round((float) checkChange.mInitialWidth / checkChange.mInitialHeight * (progress + 1));
					widthSeekBar.setProgress(progress - 1);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

		});

		builder.setTitle(context.getString(R.string.size));
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

			// Kept in the listener object that belongs to this dialog, so onPositive runs at most
			// once for it, even if OK is pressed again.
			private boolean isClicked = false;

			public void onClick(DialogInterface dialog, int which) {
				if (!isClicked && onPositiveListener != null) {
					onPositiveListener.onPositive(dialog, widthSeekBar.getProgress() + 1, heightSeekBar.getProgress() + 1);
				}
				isClicked = true;
			}

		});

		layout.addView(widthTextView);
		layout.addView(widthSeekBar);
		layout.addView(heightTextView);
		layout.addView(heightSeekBar);
		layout.addView(layout1);

		return builder.create();
	}

	/**
	 * Records the current sizes each time the box becomes checked. Unchecking leaves the old
	 * values in place, and checking again takes the ratio from wherever the bars are at that
	 * moment.
	 */
	private static class PrivateOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

		SeekBar mWidthSeekBar;
		SeekBar mHeightSeekBar;

		public PrivateOnCheckedChangeListener(SeekBar widthSeekBar, SeekBar heightSeekBar) {
			this.mWidthSeekBar = widthSeekBar;
			this.mHeightSeekBar = heightSeekBar;
		}

		int mInitialWidth;
		int mInitialHeight;

		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				mInitialWidth = mWidthSeekBar.getProgress() + 1;
				mInitialHeight = mHeightSeekBar.getProgress() + 1;

			}
		}
	}
}
