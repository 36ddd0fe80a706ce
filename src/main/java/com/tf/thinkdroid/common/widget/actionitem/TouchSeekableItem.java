/*
 * Builds a vertical action-bar item with a header row (icon, wrapping title, value label) above a
 * seek bar, and leaves all value logic to a SeekbarProcessor. The constructor lays out the views
 * and sets the bar's maximum from the processor. setProperties then asks the processor for the
 * initial label text and progress. Slider events pass through the inner listener to the processor
 * together with the value label, and setSelected gives the processor that same listener so it can
 * update both views. getSelected reports the current progress.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.SeekbarProcessor;
import com.tf.thinkdroid.common.widget.TFSeekBar;

public class TouchSeekableItem extends TouchItem {

    private SeekbarProcessor processor;
    private TextView mTitleTextView;
    private ImageView mTitleImageView;
    private TextView mValue;
    private SeekBar.OnSeekBarChangeListener mSeekbarListener;
    private TFSeekBar mSeekBar;

    public TouchSeekableItem(Context context, int parentsID, int id, String title, Drawable icon,
            SeekbarProcessor processor, int uiType) {
        super(context, id, title);

        // setUISet must run before any view is built, because the label colour and text size it
        // sets are read while the title and value labels are created below.
        setUISet(uiType);

        this.processor = processor;

        setOrientation(VERTICAL);

        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        mTitleImageView = new ImageView(context);
        mTitleImageView.setPadding(0, 0, mPadding_horizontal, mPadding_vertical);
        layout.addView(mTitleImageView);

        mTitleTextView = new TextView(context);
        mTitleTextView.setSingleLine(false);
        // Caps the title width so a long title wraps onto more lines (single-line mode is off)
        // instead of pushing the value label out of the row.
        mTitleTextView.setMaxWidth(Math.round(px2dip(190))); // Fixed Width
        mTitleTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTitleTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
        mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTitleTextView.setPadding(0, 0, mPadding_horizontal, 0);
        mTitleTextView.setTextSize(DEFAULT_ITEM_TEXT_SIZE);
        layout.addView(mTitleTextView);

        mValue = new TextView(context);
        mValue.setTextColor(ENABLE_ITEM_TEXT_COLOR);
        mValue.setGravity(Gravity.CENTER_VERTICAL);
        mValue.setPadding(0, 0, mPadding_horizontal, 0);
        layout.addView(mValue);

        addView(layout);

        mSeekbarListener = new SeekBarChangeListener();
        Resources resource = getContext().getResources();
        final Drawable thumbDrawable = resource.getDrawable(R.drawable.seekbar_slider);

        mSeekBar = new TFSeekBar(context);
        mSeekBar.setThumb(thumbDrawable);
        // Padding is derived from the thumb: half its width on the left, a seventh of its height
        // on top and bottom, and its full width on the right. For example, a 40x28 thumb gives 20,
        // 4, 40, 4, since 28/7 is 4 in integer division.
        mSeekBar.setPadding(
                thumbDrawable.getIntrinsicWidth() / 2, 
                thumbDrawable.getIntrinsicHeight() / 7, 
                thumbDrawable.getIntrinsicWidth() ,
                thumbDrawable.getIntrinsicHeight() / 7 );

        mSeekBar.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(mSeekbarListener);
        // The maximum is set before setProperties calls initProgress, because SeekBar clamps
        // progress to the range 0 to max.
        mSeekBar.setMax(processor.getMaximumValue());

        // These params replace the LinearLayout params set above, since only the last
        // setLayoutParams call takes effect; they fix the bar's height to the thumb's intrinsic
        // height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, thumbDrawable.getIntrinsicHeight());
        lp.addRule(RelativeLayout.CENTER_VERTICAL); 
        mSeekBar.setLayoutParams(lp);

        Drawable progressDrawable = resource.getDrawable(R.drawable.seekbar_progress_color);
        mSeekBar.setProgressDrawable(progressDrawable);

        addView(mSeekBar);

        // Runs last because it reads both mSeekBar and the processor, which must already be
        // configured.
        setProperties(parentsID, id, title, icon);
    }

    /**
     * The label text is taken from the processor before initProgress runs, so getInitText sees the
     * bar before the processor sets its starting progress.
     */
    private void setProperties(int parentsID, int id, String title, Drawable icon) {

        this.parentsID = parentsID;
        mTitleImageView.setImageDrawable(icon);
        mTitleTextView.setText(title);
        mValue.setText(processor.getInitText(mSeekBar));
        processor.initProgress(mSeekBar);
    }

    /**
     * Returning null for both background hooks means this item draws no hide or selected
     * background.
     */
    @Override
    protected Drawable createHideBackgroundDrawable() {
        return null;
    }

    @Override
    protected Drawable createSelectedBackgroundDrawable(boolean onActionBar) {
        return null;
    }

    @Override
    public Object getSelected() {
        // Returns the bar's progress boxed as an Integer; the result is null only while mValue has
        // not yet been assigned.
        return ((mValue != null) ? mSeekBar.getProgress() : null);
    }

    @Override
    public void onClick(View v) {
        // no action needed
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public void setSelected(Object param) {

        // Hands the processor the value label, the bar and this item's listener, so the processor
        // decides how param maps to progress and label text.
        processor.setSelected(param, mValue, mSeekBar, mSeekbarListener);
    }

    @Override
    public void setUISet(int uiType) {
        // Takes colours and title size from the ActionbarUISet for uiType and writes them into the
        // colour and size fields that the label setup reads.
        ActionbarUISet uiSet = ActionbarUISet.getActionbarUISet(getContext(), uiType);        
        ENABLE_ITEM_TEXT_COLOR = uiSet.getEnableTextColor();
        DISABLE_ITEM_TEXT_COLOR =  uiSet.getDisableTextColor();
        DEFAULT_ITEM_TEXT_SIZE = uiSet.getItemTitleSize(); 
    }

    /**
     * Forwards every slider callback to the processor and adds mValue, so the processor can
     * refresh the displayed value as the thumb moves.
     */
    class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            processor.onProgressChanged(seekBar, mValue, progress, fromUser);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            processor.onStartTrackingTouch(seekBar, mValue);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            processor.onStopTrackingTouch(seekBar, mValue);
        }
    }
}
