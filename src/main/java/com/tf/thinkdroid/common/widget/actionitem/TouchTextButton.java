/*
 * An action-bar button that shows an optional icon followed by a title, and can optionally be made
 * checkable. Non-checkable buttons use TouchItem's touch feedback. Checkable buttons keep their
 * own isChecked flag and paint the selected gradient themselves. A click first stops the
 * sub-container from closing the submenu, then toggles the check state, runs the base click, and
 * applies the disabled look if the click disabled the item. setEnabled and setIcon switch the icon
 * between the normal and disabled drawables, and setSelected(boolean) also asks the sub-container
 * to toggle the item's group when a group is set.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.ActionbarUISet;

public class TouchTextButton extends TouchItem {

    private Integer mGroup;
    protected TextView mTextView;
    protected ImageView mImageView;

    private GradientDrawable selectedDrawable;
    private boolean isCheckable;
    private boolean isChecked;

    public TouchTextButton(Context context, int parentsID, int id, String title, Drawable icon, Integer group, int uiType) {
        this(context, parentsID, id, title, icon, group, uiType, false);
    }

    public TouchTextButton(Context context, int parentsID, int id, String title, Drawable icon, Integer group, int uiType, boolean checkable) {

        super(context, id, title);
        // Assigned before any touch or selection code runs, since every highlight path paints this
        // drawable.
        selectedDrawable = SELECT_GRADIENET_DRAWABLE;
        setUISet(uiType);

        this.parentsID = parentsID;
        this.mGroup = group;
        this.isCheckable = checkable;

        mTextView = new TextView(context);
        mTextView.setText(title);
        mTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        mTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        mTextView.setTextSize(DEFAULT_ITEM_TEXT_SIZE);

        // The icon is optional; without one, mImageView stays null, and every later icon update
        // checks for that.
        if(icon != null) {

            mImageView = new ImageView(context);
            mImageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));

            // On API 11 and later the shared horizontal padding is used; older versions get a
            // fixed 7dp gap, converted to pixels, between icon and text.
            if(Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
                mImageView.setPadding(0, 0, mPadding_horizontal, 0);
            }
            else {
                mImageView.setPadding(0, 0, KPopupUtils.dipToPixel(context, 7), 0);
            }
            // setIcon must run after mImageView exists, because the override only updates the
            // image view when it is non-null.
            setIcon(icon);

            addView(mImageView);
        }
        // The text view is added after the icon, so the title follows the icon in the layout.
        addView(mTextView);
    }

    /**
     * Method for apply checked background icon.
     */
    private void setCheckedBackground(boolean isCheckedBackground) {
        // With true (touch down) the selected background shows only if the item is not checked,
        // which previews the toggled state. With false (move or up) it shows only if the item is
        // checked, which restores the real state. For example, an unchecked item highlights on
        // down and clears on up; onClick then flips it to checked and posts the highlight.
        if ((isCheckedBackground ? !isChecked : isChecked)) {
            setBackgroundDrawable(selectedDrawable);
        }
        else {
            setBackgroundDrawable(null);
        }
    }

    @Override
    protected void changeSelectedBackground(boolean isSelected) {
        // Only checkable buttons record selection or repaint here; for the others this hook does
        // nothing.
        if (isCheckable) {
            isChecked = isSelected;

            if (isSelected) {
                // The colour and background changes are posted to the view's queue, so they run on
                // the UI thread after the current event has been handled.
                post(new Runnable() {                    
                    @Override
                    public void run() {
                        mTextView.setTextColor(Color.WHITE);
                        setBackgroundDrawable(selectedDrawable);
                    }
                });
            } 
            else {
                post(new Runnable() {                    
                    @Override
                    public void run() {
                        // The text colour is chosen from mEnabled as it stands when the runnable
                        // runs, not when it was posted.
                        if(mEnabled) {
                            mTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
                        }
                        else {
                            mTextView.setTextColor(DISABLE_ITEM_TEXT_COLOR);
                        }
                        setBackgroundDrawable(null); // deselect
                    }
                });
            }
        }
    }

    @Override
    protected void doDownAction() {
        // Checkable buttons bypass the base press feedback and paint their own check preview
        // instead.
        if (isCheckable) setCheckedBackground(true);
        else super.doDownAction();
    }

    @Override
    protected void doMoveAction() {
        if (isCheckable) setCheckedBackground(false);
        else super.doMoveAction();
    }

    @Override
    protected void doUpAction() {
        if (isCheckable) setCheckedBackground(false);
        else super.doUpAction();
    }

    @Override
    public Object getSelected() {
        // Always null, so this button's state cannot be read back through getSelected.
        return null;
    }

    @Override
    public void onClick(View v) {
        /* set SubmenuClosable as false - must call on the head of onClick */
        activity.getActionbarManager().getSubContainer().setSubmenuClosable(false);

        if (isCheckable) {
            // The check state is flipped and repainted before the base click handling runs.
            isChecked = !isChecked;
            changeSelectedBackground(isChecked);
        }

        super.onClick(v);

        /*
         *  Apply the disabled look if the item was disabled by the click.
         */
        if(!mEnabled) {
            mTextView.setTextColor(DISABLE_ITEM_TEXT_COLOR);
            if(mImageView != null) {
                mImageView.setImageDrawable(mDisableDrawable);           
                mImageView.setColorFilter(DISABLE_COLOR_FILTER);
                // Alpha 128 draws the disabled icon at half opacity; setEnabled(true) restores it
                // to 255.
                mImageView.setAlpha(128);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Acts only on a real change, so repeated calls with the same value leave the views alone;
        // mEnabled is updated last.
        if(mEnabled != enabled) {
            if(enabled) {
                mTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
                if(mImageView != null) {
                    mImageView.setImageDrawable(mDrawable);
                    mImageView.clearColorFilter();
                    mImageView.setAlpha(255);
                }
            }
            else {
                mTextView.setTextColor(DISABLE_ITEM_TEXT_COLOR);
                if(mImageView != null) {
                    mImageView.setImageDrawable(mDisableDrawable);
                    mImageView.setColorFilter(DISABLE_COLOR_FILTER);
                    mImageView.setAlpha(128);
                }
            }
            mEnabled = enabled;
        }
    }

    @Override
    public void setIcon(Drawable icon) {
        super.setIcon(icon);

        // Chooses the normal or disabled drawable from the current enabled state; unlike
        // setEnabled, it leaves the icon's alpha unchanged.
        if(mEnabled) {
            if(mImageView != null) {
                mImageView.setImageDrawable(mDrawable);
                mImageView.clearColorFilter();
            }
        }
        else {
            if(mImageView != null) {
                mImageView.setImageDrawable(mDisableDrawable);           
                mImageView.setColorFilter(DISABLE_COLOR_FILTER);
            }
        }
    }

    @Override
    public void setSelected(Object param) {
    	// Non-Boolean params are ignored. A Boolean calls the base setSelected(boolean) directly,
    	// skipping this class's override and its group handling.
    	if (param instanceof Boolean) {
    		if ((Boolean)param) super.setSelected(true);
    		else super.setSelected(false);
    	}
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Selecting a grouped item asks the sub-container to toggle the group by this view's id;
        // deselecting sends nothing.
        if (isSelected && mGroup != null) {
            activity.getActionbarManager().getSubContainer().toggleGroupItem(mGroup, getId());
        }
        // Non-checkable buttons never pass the selection on to the base class.
        if (isCheckable) {
            super.setSelected(isSelected);
        }
    }

    @Override
    public void setTitle(String title) {
        // Keeps the base title and the visible text view in step.
        super.setTitle(title);
        mTextView.setText(title);        
    }

    @Override
    public void setUISet(int uiType) {
        // Takes colours and title size from the ActionbarUISet for uiType and writes them into the
        // fields that the constructor and the repaint code read.
        ActionbarUISet uiSet = ActionbarUISet.getActionbarUISet(getContext(), uiType);
        ENABLE_ITEM_TEXT_COLOR = uiSet.getEnableTextColor();
        DISABLE_ITEM_TEXT_COLOR =  uiSet.getDisableTextColor();
        DEFAULT_ITEM_TEXT_SIZE = uiSet.getItemTitleSize(); 
    }
}
