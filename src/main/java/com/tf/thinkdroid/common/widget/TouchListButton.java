/*
 * Shows a toolbar control that pairs a title (icon or text) with a bordered box showing the
 * current choice from a fixed list of strings. Tapping the control while it is enabled opens a
 * dialog listing those strings. Picking one looks up the activity's TFAction registered under this
 * view's id, passes the picked string as the selected extra, updates the box label and runs the
 * action. The label text is the only record of the choice: getSelected reads it back and
 * setSelected overwrites it. The enabled state drives the title color, the icon variant and the
 * box gradient together.
 */
package com.tf.thinkdroid.common.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.TFAction;

class TouchListButton extends TouchItem
{
    /**
     * The list shown in the dialog; the dialog's click index maps back into this array.
     */
    private String[] mItems;
    private AlertDialog mDialog;
    private TextView mTitleTextView;
    private ImageView mTitleImageView;
    private TextView mSelectedItemView;
    private LinearLayout mLayout;
    /**
     * Supplies the shared padding and the activity used to resolve the action when an item is
     * picked.
     */
    private final TouchToolbars touchToolbars;
    
    TouchListButton(TouchToolbars touchToolbars, Context context, int id, String title, Drawable icon, String[] items)
    {
        super(touchToolbars, context, id, title);
        this.touchToolbars = touchToolbars;
        mItems = items;
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
        this.setLayoutParams(params);
        this.setPadding(this.touchToolbars.mPadding, this.touchToolbars.mPadding, this.touchToolbars.mPadding, this.touchToolbars.mPadding);
        
        mTitleImageView = new ImageView(context);
        mTitleImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
        mTitleImageView.setPadding(0, 0, 3, 0);
        addView(mTitleImageView);
        
        mTitleTextView = new TextView(context);
        mTitleTextView.setText(title);
        mTitleTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTitleTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setPadding(0, 0, 3, 0);
        addView(mTitleTextView);
        
        // Runs after both title views exist because it toggles their visibility; it does not touch
        // mLayout, so it can run before the box is built.
        setIcon(icon);

        // Wrapper that fills the row height and centers the box vertically, so the box keeps its
        // own wrapped height.
        LinearLayout l = new LinearLayout(context);
        l.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
        l.setGravity(Gravity.CENTER_VERTICAL);
        
        mLayout = new LinearLayout(context);
        mLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Uses the enabled flag as it stands at construction; setEnabled later replaces this
        // background.
        mLayout.setBackgroundDrawable(createBackground(mEnabled));
        mLayout.setPadding(0, 0, 3, 0);
        l.addView(mLayout);
        addView(l);
        
        mSelectedItemView = new TextView(context);
        // Requires at least one item: an empty array throws here, and the first item is shown
        // until a pick.
        mSelectedItemView.setText(items[0].toString());
        mSelectedItemView.setGravity(Gravity.CENTER_VERTICAL);
        mSelectedItemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
        mSelectedItemView.setTextColor(0xff222222);
        mSelectedItemView.setPadding(5, 3, 5, 3);
        mLayout.addView(mSelectedItemView);
        
        ImageView img = new ImageView(context);
        img.setPadding(0, 0, 0, 0);
        img.setImageResource(R.drawable.btn_more);
        img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
        mLayout.addView(img);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);

        if(icon != null) {
            builder.setIcon(icon);
        }

        // The same array is given to the dialog and kept in mItems, so the index which points at
        // the same string in both.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                TFAction action = TouchListButton.this.touchToolbars.getActivity().getAction(getId());

                // With no action registered for this id the pick is ignored entirely and the label
                // stays unchanged.
                if(action != null) {
                    TFAction.Extras extras = new TFAction.Extras(1);
                    TFAction.setExtraSelected(extras, mItems[which]);
                    // The label updates before the action runs, so anything reading getSelected
                    // during the action already sees the new value.
                    setSelected(mItems[which]);
                    action.action(extras);
                }
            }
        });
        mDialog = builder.create();
    }
    
    private Drawable createBackground(boolean enabled)
    {
        // Enabled draws white fading to light gray from top to bottom; disabled uses two darker
        // stops. Each call builds a new drawable with a 1-pixel dark border.
        Drawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, enabled ? new int[] {0xffffffff, 0xffdddddd} : new int[] {0xffdddddd, 0xffcccccc});
        ((GradientDrawable)drawable).setStroke(1, 0xff383838);
        return drawable;
    }
    
    @Override
    public Drawable getIcon()
    {
        return mTitleImageView.getDrawable();
    }

    @Override
    public Object getSelected()
    {
        // Returns the label text as a String, so after setSelected(x) this gives x.toString(), not
        // x itself.
        return mSelectedItemView.getText().toString();
    }
    
    @Override
    public void onClick(View v)
    {
        // A disabled button swallows the tap without showing the dialog.
        if(mEnabled)
            mDialog.show();
    }
    
    @Override
    public void setEnabled(boolean enabled)
    {
        if(enabled) {
            mTitleTextView.setTextColor(Color.WHITE);
            
            /* enable */
            mTitleImageView.setImageDrawable(mDrawable);
            mTitleImageView.clearColorFilter();
        } else {
            mTitleTextView.setTextColor(Color.LTGRAY);

            /* disable */
            mTitleImageView.setImageDrawable(mDisableDrawable);
            mTitleImageView.setColorFilter(TouchToolbars.DISABLE_COLOR_FILTER);
        }
        
        mLayout.setBackgroundDrawable(createBackground(enabled));
        // The flag is stored last; onClick reads it to decide whether to open the dialog.
        mEnabled = enabled;
    }

    @Override
    public void setIcon(Drawable drawable)
    {
        
        // The super call runs first because the branches below read mDrawable and mDisableDrawable
        // after it.
        super.setIcon(drawable);
        // An icon replaces the text title; with no icon the text title shows instead.
        if(drawable != null) {
            if(mEnabled) {
                mTitleImageView.setImageDrawable(mDrawable);
                mTitleImageView.clearColorFilter();
            } else {
                mTitleImageView.setImageDrawable(mDisableDrawable);
                mTitleImageView.setColorFilter(TouchToolbars.DISABLE_COLOR_FILTER);
            }
            mTitleImageView.setVisibility(View.VISIBLE);
            mTitleTextView.setVisibility(View.GONE);
        } else {
            mTitleImageView.setVisibility(View.GONE);
            mTitleTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setSelected(Object selected)
    {
        // selected must be non-null, since toString is called on it.
        mSelectedItemView.setText(selected.toString());
    }

    @Override
    public void setTitle(String title)
    {
        super.setTitle(title);
        // Keeps the visible text title in step with the title held by the base class.
        mTitleTextView.setText(title);
    }
}
