/*
 * Builds an action-bar row made of an optional icon, a text label and a small arrow button, and
 * opens a deeper level of menu content when the row or the arrow is used. The constructor stores
 * the flags first, then init creates the child views and the sub depth ContentView. A tap on the
 * row goes through onClick. A touch on the arrow is handled by ArrowButton.onTouchEvent, which
 * picks its target through goToContent, goToSubDepth or onClick. When the item is checkable,
 * isChecked drives the background, the label colour and the arrow drawable; the down, move and up
 * hooks only preview that state. Both paths find the popup through the activity's sub container
 * and popupID.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.popup.ContentView;
import com.tf.thinkdroid.common.widget.popup.KPopup;
import com.tf.thinkdroid.common.widget.popup.KPopupCaptionBar;

import java.util.ArrayList;

public class TouchDepthButton extends TouchItem {
	
	/**
	 * Label view that takes the weight-1 slot between the icon and the arrow.
	 */
	private TextView mTextView;
        /**
         * ArrowButton instance, kept as an ImageView and cast back to ArrowButton whenever its
         * backgrounds are switched.
         */
        private ImageView mDepthArrow;
        private ImageView mImageView;
        /**
         * Arrow width and height base taken from the UI set; ArrowButton.onMeasure reads it.
         */
        private int mDepthArrowSize;

        /**
         * Key passed to the sub container's getContentView to find the KPopup that receives the
         * sub depth view.
         */
        private int popupID;
        /**
         * When false, onClick falls through to TouchItem's click handling. When true, it opens the
         * sub depth view, adds contents or toggles the checked state.
         */
        private boolean isUseSubDepthView;
        private boolean isCheckable;
        /**
         * Group id for toggleGroupItem; null means the item belongs to no group.
         */
        private Integer mGroup;
	/**
	 * Current checked state, used only when isCheckable is true; onClick flips it and
	 * changeSelectedBackground records it.
	 */
	private boolean isChecked;
        /**
         * View pushed into the popup's flippers when this item opens its sub depth.
         */
        private ContentView subDepthContentView;
        /**
         * Optional ready-made views; when non-null they are handed to the sub container's
         * addContents instead of flipping to subDepthContentView.
         */
        private ArrayList<View> contents;

        private GradientDrawable selectedDrawable = SELECT_GRADIENET_DRAWABLE;
        
	/**
	 * @param isCheckable depth button don't work like button if the value is true 
	 */
        public TouchDepthButton(final Context context, int mActivityID, int parentsID, int id, String text, Drawable drawable,
                        Integer group, int uiSet, boolean isCheckable, boolean isUseSubDepthView) {
                // The activity id is passed on as the third constructor's popupID, and
                // hideSubMenuOnIconScreen defaults to false.
                this(context, mActivityID, parentsID, id, text, drawable, group, uiSet, isCheckable, isUseSubDepthView, false, null);
        }
        
        public TouchDepthButton(final Context context, int mActivityID, int parentsID, int id, String text, Drawable drawable,
            Integer group, int uiSet, boolean isCheckable, boolean isUseSubDepthView, ArrayList<View> contents) {
            // Same as the constructor above, but with content views that the sub container shows
            // instead of the sub depth view.
            this(context, mActivityID, parentsID, id, text, drawable, group, uiSet, isCheckable, isUseSubDepthView, false, contents);
        }

        public TouchDepthButton(final Context context, int popupID, int parentsID, int id, String text, Drawable drawable,
                        Integer mGroup, int uiSet, boolean isCheckable, 
                        boolean isUseSubDepthView, boolean hideSubMenuOnIconScreen, ArrayList<View> contents) {
                 
            super (context, id, text);
            
            // Must run before init, because init reads the text colour and size that this sets,
            // and the arrow's onMeasure reads mDepthArrowSize.
            setUISet(uiSet);
            
            this.popupID = popupID;            
            this.parentsID = parentsID;
            this.mGroup = mGroup;
            this.isCheckable = isCheckable;
            this.isUseSubDepthView = isUseSubDepthView;
            
            setGravity(Gravity.CENTER_VERTICAL);

            // Assigned before init because init passes this field on to the ArrowButton.
            this.contents = contents;
            
            init(context, text, drawable);
        }
        
        private void init(Context context, String text, Drawable drawable) {
            // Created once per item and reused; every open adds this same instance to the popup
            // again.
            subDepthContentView = new ContentView(context);
            // tag key holding the title of the sub depth view
            subDepthContentView.setTag(222222222, mTitle);
            // Asks the popup caption bar to show a back arrow that returns to the previous view.
            subDepthContentView.setTag(KPopupCaptionBar.BACK_ARROW, KPopupCaptionBar.SHOW_PREV_VIEW);
            
            mImageView = new ImageView(context);
            mImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // From Honeycomb on, the icon gets the item's horizontal padding on its right; older
            // versions get a fixed 7dp.
            int rightPadding = (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) ? mPadding_horizontal
                                                                    : KPopupUtils.dipToPixel(context, 7);
            mImageView.setPadding(0, 0, rightPadding, 0);
             
            // A depth button may have no icon
            if(drawable != null) {
                // Runs after mImageView exists, because the overridden setIcon writes into it.
                setIcon(drawable);
            }
            
            mTextView = new TextView(context);
            mTextView.setText(text);
            mTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            mTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
            mTextView.setGravity(Gravity.CENTER_VERTICAL);
            mTextView.setTextSize(DEFAULT_ITEM_TEXT_SIZE);

            Drawable btnDepthArrowNomal = getResources().getDrawable(R.drawable.btn_depth_arrow_normal);
            Drawable btnDepthArrowChecked = getResources().getDrawable(R.drawable.btn_depth_arrow_checked);
            Drawable btnDepthArrowSelected = getResources().getDrawable(R.drawable.btn_depth_arrow_selected);
            // The arrow receives the same contents list, so its own touch handling can open the
            // contents without going through onClick.
            mDepthArrow = new ArrowButton(getContext(), contents, btnDepthArrowNomal,
                                          btnDepthArrowSelected, btnDepthArrowChecked);
            
            // Child order is icon, label, arrow; the weighted label fills the space between the
            // two wrap-content views.
            addView(mImageView);
            addView(mTextView);
            addView(mDepthArrow);
        }
        
        /**
         * draw the background drawable
         * 
         * @param isDown whether the touch is pressed down
         */
        private void setCheckedBackground(boolean isDown) {
            // Shows the highlight when the pressed state and the checked state differ. Pressing an
            // unchecked item shows it (true, false). Pressing a checked item clears it (true,
            // true). Release or move (false) restores the highlight only if the item is checked.
            if((isDown && !isChecked) || (!isDown && isChecked)) {
                setBackgroundDrawable(selectedDrawable);
            } else {
                setBackgroundDrawable(null);
            }
        }

        protected void changeSelectedBackground(boolean enabled) {
            // Non-checkable items ignore this call entirely, so their backgrounds stay under
            // TouchItem's control.
            if (isCheckable) {
                // The flag is set at once, but the visual change runs later on the view's message
                // queue through post.
                isChecked = enabled;
                if(enabled) {
                    post(new Runnable() {
                        
                        @Override
                        public void run() {
                            // A checked item shows white text on the selected gradient and
                            // switches the arrow to its checked drawable.
                            mTextView.setTextColor(Color.WHITE);
                            setBackgroundDrawable(selectedDrawable);
                            ((ArrowButton)mDepthArrow).setCheckedBackground();
                        }
                    });
                } else {
                    post(new Runnable() {
                        
                        @Override
                        public void run() {
                            // An unchecked item returns to the UI set's text colour, with no
                            // background and the arrow's normal drawable.
                            mTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
                            setBackgroundDrawable(null);
                            ((ArrowButton)mDepthArrow).setNormalBackground();
                        }
                    });
                }
            }
        }

        /**
         *  just draw the pressed background
         *  because it don't work like button when it is checkable
         */
        protected void doDownAction() {
            // A checkable item only previews the toggle on press; the real toggle happens in
            // onClick.
            if (isCheckable) {
                setCheckedBackground(true);
            } else {
                super.doDownAction();
            }
        }
        
        /**
         *  just draw the background
         *  because it don't work like button when it is checkable
         */
        protected void doMoveAction() {
            if (isCheckable) {
                // Moving the finger drops the press preview and shows the current checked state
                // again.
                setCheckedBackground(false);
            } else {
                super.doMoveAction();
            }        
        }

        /**
         *  just draw the background
         *  because it don't work like button when it is checkable
         */
        protected void doUpAction() {
            if (isCheckable) {
                // Release also restores the current checked state; the checked flag itself changes
                // only in onClick.
                setCheckedBackground(false);
            } else {
                super.doUpAction();
            }
        }
        
        public Object getSelected() {
                // This item reports no selection value.
                return null;
        }

        public ContentView getSubDepthContentView() {
            return subDepthContentView;
        }

        
        /**
        * It will work by 
        * 1. when you want to  use arrow button, 
        *    ArrowButton's onTouchEvent will manage it;
        * 2. when you want to use full button,
        *    TouchDepthButton's onTouchEvent will manage it;
        */
        @Override
        public void onClick(View v) {
           // Tracked through mEnabled rather than the View enabled state, because setEnabled here
           // never calls the superclass.
           if(mEnabled) {
            if (!isUseSubDepthView) {
                super.onClick(v);
            } else {
                ISubMenuContainer mSubContainer =
                        activity.getActionbarManager().getSubContainer();
                        // Keeps the sub menu open while the user moves into the deeper level.
                        mSubContainer.setSubmenuClosable(false);  

                if(isCheckable) {
                    // The toggle is applied before super.onClick runs, so that handler already
                    // sees the new state.
                    isChecked = !isChecked;
                    changeSelectedBackground(isChecked);
                    super.onClick(v);
                } else {
                    // Row clicks check contents only inside the non-checkable branch. The arrow
                    // checks contents before isUseSubDepthView.
                    if(contents != null) {
                        activity.getActionbarManager().getSubContainer().addContents(contents);
                    } else {
                        KPopup popupView = (KPopup)mSubContainer.getContentView(popupID);
                        for(int i = 0; i < popupView.getChildCount(); i++) {
                            // The sub depth view is added once for each AnimatedFlipper child the
                            // popup has. With none, nothing is added before showNextView.
                            if(popupView.getChildAt(i) instanceof KPopup.AnimatedFlipper) {
                                popupView.addFlippableView(subDepthContentView);
                            }
                        }
                        
                        // Unlike the arrow path in goToSubDepth, this passes no caption to
                        // showNextView.
                        popupView.showNextView();
                    }
                }
            }
        }
   }
   
   @Override
    public void setEnabled(boolean enabled) {
        // Only acts when the value changes, so repeated calls with the same value do nothing.
        if (mEnabled != enabled) {
            if (enabled) {
                mTextView.setTextColor(ENABLE_ITEM_TEXT_COLOR);
                mImageView.setImageDrawable(mDrawable);
                mImageView.clearColorFilter();
                // 255 is fully opaque, and the disabled branch uses 128, about half opacity.
                mImageView.setAlpha(255);
                mDepthArrow.setAlpha(255);
            } else {
                mTextView.setTextColor(DISABLE_ITEM_TEXT_COLOR);
                mImageView.setImageDrawable(mDisableDrawable);
                mImageView.setColorFilter(DISABLE_COLOR_FILTER);
                mImageView.setAlpha(128);
                mDepthArrow.setAlpha(128);
            }
            
                        // A disabled arrow returns false from onTouchEvent, so it no longer
                        // consumes touches.
                        mDepthArrow.setEnabled(enabled);
            this.mEnabled = enabled;
        }
    }
        
        public void setIcon(Drawable drawable) {
            // The superclass call comes first because this method then reads mDrawable or
            // mDisableDrawable, depending on mEnabled.
            super.setIcon(drawable);
            
            if(mEnabled) {
                mImageView.setImageDrawable(mDrawable);
                mImageView.clearColorFilter();
            } else {
                mImageView.setImageDrawable(mDisableDrawable);
                mImageView.setColorFilter(DISABLE_COLOR_FILTER);
            }
        }
        
	public void setSelected(Object obj) {
            // Non-Boolean values are ignored. A Boolean goes straight to TouchItem's
            // setSelected(boolean), which skips this class's group toggling.
            if(obj instanceof Boolean) {
                if((Boolean) obj) {
                    super.setSelected(true);
                } else {
                    super.setSelected(false);
                }
            }
        }
        
        public void setSelected(boolean enabled) {
            // Only selecting toggles the group; deselecting is not passed to the sub container.
            if(enabled && mGroup != null) {
                ISubMenuContainer mSubContainer = 
                    activity.getActionbarManager().getSubContainer();
                 mSubContainer.toggleGroupItem(
                         mGroup.intValue(), getId());
            }

            super.setSelected(enabled);
	}
	
        public void setTitle(String text) {
            super.setTitle(text);
            // Only the label is updated; the sub depth view's title tag set in init is not changed
            // here.
            mTextView.setText(text);
	}
             
        public void setUISet(int mUISet) {
            ActionbarUISet mUISetClass = ActionbarUISet.getActionbarUISet(getContext(), mUISet);
            
            // These values are only read when views are built or measured; calling this later does
            // not restyle the existing label.
            ENABLE_ITEM_TEXT_COLOR = mUISetClass.getEnableTextColor();
            DISABLE_ITEM_TEXT_COLOR = mUISetClass.getDisableTextColor();
            DEFAULT_ITEM_TEXT_SIZE = mUISetClass.getItemTitleSize(); 
            mDepthArrowSize = mUISetClass.getDepthArrowSize();
        }
        
        /**
         * Inner view, so it can read popupID, isUseSubDepthView, subDepthContentView and the
         * enclosing activity directly.
         */
        private class ArrowButton extends ImageButton {
            private Drawable selected;
            private Drawable normal;
            private Drawable checked;  // when it is checkable
            private ArrayList<View> contents;
            
            public ArrowButton(Context context, ArrayList<View> contents,
                    Drawable normal, Drawable selected, Drawable checked) {
                super(context);
                
                setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                setBackgroundDrawable(normal);
                
                this.normal = normal;
                this.selected = selected;
                this.checked = checked;
                
                this.contents = contents;
            }
            
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Ignores the parent's measure specs and always takes a fixed size one pixel wider
                // than high; for example, a size of 20 gives 21 by 20.
                setMeasuredDimension(mDepthArrowSize + 1, mDepthArrowSize);
            }
                        
            @Override
            public boolean onTouchEvent(MotionEvent ev) { 
                // Returning false leaves the event unconsumed while the arrow is disabled.
                if (!isEnabled()) {
                    return false;
                }
                
                switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                        setPressedBackground();
                        break;
                case MotionEvent.ACTION_MOVE:
                        setPressedBackground();
                        break;
                case MotionEvent.ACTION_UP:
                                // The action fires on any ACTION_UP, wherever the finger is
                                // lifted, once the background is reset.
                                setNormalBackground();
                        // Order of precedence: contents first, then the sub depth view, and
                        // otherwise the row's own onClick with a null view.
                        if (contents != null) {
                            goToContent();
                        } else if (isUseSubDepthView) {
                            goToSubDepth();
                        } else {
                            TouchDepthButton.this.onClick(null);
                        }
                        break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                        setNormalBackground();
                        break;
                }
                // Every event is consumed, so touches that start on the arrow never reach the
                // row's touch handling.
                return true;
            }
            
            private void goToContent() {
                activity.getActionbarManager().getSubContainer().addContents(contents);
            }
            
            private void goToSubDepth() {
                ISubMenuContainer mSubContainer =
                    activity.getActionbarManager().getSubContainer();
                    KPopup popupView = (KPopup) mSubContainer.getContentView(popupID);
                    // add the sub depth view for each flipper in the popup-view
                    for(int i=0;i<popupView.getChildCount();i++) {
                        if(popupView.getChildAt(i) instanceof KPopup.AnimatedFlipper) {
                            popupView.addFlippableView(subDepthContentView);
                        }
                    }
                    
                    // The popup caption is the title stored under tag 222222222 in init.
                    popupView.showNextView((String) subDepthContentView.getTag(222222222));
            }
            
            public void setPressedBackground() {
                // A null drawable leaves the current background in place; the same holds for the
                // checked and normal variants below.
                if(selected != null) {
                    setBackgroundDrawable(selected);
                }
            }
            
            public void setCheckedBackground() {
                if(checked != null) {
                    setBackgroundDrawable(checked);
                }
            }
            
            
            public void setNormalBackground() {
                if(normal != null) {
                    setBackgroundDrawable(normal);
                }
            }
        }
}
