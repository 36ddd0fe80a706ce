/*
 * Builds an action-bar item that takes one of three forms, chosen by the constructor arguments. A
 * String array of values makes a text item showing the current size, and clicking it opens a text
 * size list. Otherwise, a non-null text makes a label drawn over the icon. With neither, the item
 * is a plain image button. setUISet runs first so the child views pick up the UI set's colours and
 * sizes. mSelected records the state from setSelected(boolean), which getSelected reports and
 * doCancelAction restores. Selecting an item that has a group asks the sub container to toggle the
 * group.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.KPopupUtils;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.popup.KPopupContentViewCreator;

public class TouchImageItem extends TouchItem {
	
	protected Integer mGroup;
	protected boolean mSelected;
	protected TextView mItemImageText, mItemText;
	protected ImageView mItemImage;
	/**
	 * Non-null only in the text size form; these values fill the list built on click.
	 */
	protected String[] mValues;
	
	 // Font size View caption text
    // Use setSizeViewCaption if you want some other text 
    protected String sizeViewTitle = "Size";
    /**
     * Opaque black by default in ARGB; setUISet replaces it with the UI set's enabled text colour.
     */
    protected int FONTSIZEVIEW_TEXT_COLOR = 0xff000000;
    protected int mItemImageTextSize;
    
    
    /**
     * Kept so the drawable given to setBackground can be referred to later.
     */
    protected Drawable backgroundDrawable;
	
	public TouchImageItem(Context context, int childID, Object parents, int uiSet) {
            this(context, childID, parents, uiSet, null);
        }
        
	public TouchImageItem(Context context, int childID, Object parents, int uiSet, String text) {
            this(context, childID, parents, uiSet, text, null);
        }
        
	public TouchImageItem(Context context, int childID, Object parents, int uiSet, String text, Drawable drawable) {
	    // The superclass gets no id and no text; childID is stored as parentsID instead.
	    super(context, null, null);
            
            setUISet(uiSet);            
            
            /**
            * Use TouchImageItem as a parents button
            */
            parentsID = childID;
                        
            // The instanceof test alone already excludes null.
            if(parents != null && parents instanceof String[]) {
                /**
                 * Use TouchImageItem as a Font size Text
                 */

                mValues = (String[])parents;
                mItemText = new TextView(context);
                mItemText.setTextColor(ENABLE_ITEM_TEXT_COLOR);
                mItemText.setTextSize(DEFAULT_ITEM_TEXT_SIZE);
                LinearLayout.LayoutParams linearlayout = 
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linearlayout.gravity = Gravity.CENTER;
                mItemText.setLayoutParams(linearlayout);
                addView(mItemText, linearlayout);
            } else if (text != null) {
                    mItemImageText = new TextView(context);
                    mItemImageText.setText(text); 
                    int w = 0, h = 0,  horizontalPadding = 0;
                    // Without a drawable the label gets only its text; the max size, padding,
                    // gravity and text size are applied only when a drawable exists.
                    if(drawable != null) {
                        w = drawable.getIntrinsicWidth();
                        h = drawable.getIntrinsicWidth();
                        // Adds 4dp of side padding so the text does not touch the icon's edges.
                        horizontalPadding = KPopupUtils.dipToPixel(context, 4);
                    mItemImageText.setMaxWidth(w);
                    mItemImageText.setMaxHeight(h);
                    mItemImageText.setSingleLine(false);
            mItemImageText.setGravity(Gravity.CENTER);
            mItemImageText.setPadding(horizontalPadding, 0, horizontalPadding, 0);
            mItemImageText.setTextSize(mItemImageTextSize);
                    }
            addView(mItemImageText);
            } else {
                    /**
                     * Use TouchImageItem as an image button
                     */
                
                mItemImage = new ImageView(context);
                addView(mItemImage);
	    }
	}

	protected void changeSelectedBackground(boolean enabled) {
	}

	protected void doCancelAction() {
	    
		if(mItemImage != null) {
			// A cancelled touch restores the look to the last state recorded by
			// setSelected(boolean).
			mItemImage.setSelected(mSelected);
		}
		
		if(mItemImageText != null) {
			mItemImageText.setSelected(mSelected);
		}
	}

	/**
	 * if this touch event down, this method call
	 */
	protected void doDownAction() {
	    
		if(mItemImage != null) {
			// Pressing highlights whichever child view exists in the current form.
			mItemImage.setSelected(true);
		}
		
		if(mItemImageText != null) {
			mItemImageText.setSelected(true);
		}
	}
	
        /**
        * if this touch event move, this method call.
        */
        protected void doMoveAction() {
        }
	
	/**
	 * if this touch event up, this method call
	 */
	protected void doUpAction() {
		
		if(mItemImage != null) {
			// Release always clears the highlight, even when mSelected is true, unlike
			// doCancelAction.
			mItemImage.setSelected(false);
		}
		
		if(mItemImageText != null) {
			mItemImageText.setSelected(false);
		}
	}
	
        public Object getSelected() {
                // Returns the displayed text in the text size form, and the boxed mSelected
                // otherwise.
                return (mItemText != null) ? mItemText.getText().toString() : (Boolean)mSelected;
        }

        /**
	 * add for FontSize view
	 */
	public void onClick(View view) {
		
	   ISubMenuContainer mSubContainer = activity.getActionbarManager().getSubContainer();
           // This runs before the enabled check, so even a disabled item keeps the sub menu open.
           mSubContainer.setSubmenuClosable(false);

	   if (mEnabled) {
               
	       /**
	        * add for FontSize view
	        * 1. Check string valued have
	        * 2. Create Font size view and add it to the sub container
	        */
	       if (mValues != null) {
	           // The clicked view's id is passed to the list builder, so view must be non-null in
	           // this form.
	           mSubContainer.addContents(
                       new KPopupContentViewCreator(getContext()).createTextSizeView(
                               mValues, view.getId(), FONTSIZEVIEW_TEXT_COLOR, sizeViewTitle));
	       } else {
	           super.onClick(view);
	       }
	   }
	}
    
        public void setBackground(Drawable drawable) {
            backgroundDrawable = drawable;
            setBackgroundDrawable(backgroundDrawable);
        }
        
	/**
	 * mItemImageText is not dimmed here; only the text size label and the plain image change.
	 */
	public void setEnabled(boolean enabled) {
            if(mItemText != null) {
                if(enabled) {
                    mItemText.setTextColor(ENABLE_ITEM_TEXT_COLOR);
                } else {
                    mItemText.setTextColor(DISABLE_ITEM_TEXT_COLOR);
                }
            }
            
            if(mItemImage != null) {
                if(enabled) {
                    mItemImage.clearColorFilter();
                    mItemImage.setAlpha(255);
                } else {
                    mItemImage.setColorFilter(DISABLE_COLOR_FILTER);
                    mItemImage.setAlpha(128);
                }
            }
            
            super.setEnabled(enabled);
        }

	public void setGroup(int group) {
            mGroup = group;
	}

	public void setIcon(Drawable drawable) {
            // The superclass call comes first because mDrawable is read afterwards.
            super.setIcon(drawable);
            
            if(mItemImage != null) {
                // The image is always shown at full opacity with no filter, even when the item is
                // disabled.
                mItemImage.setImageDrawable(mDrawable);
                mItemImage.clearColorFilter();
                mItemImage.setAlpha(255);
            }
            
            if(mItemImageText != null) {
                // In the text form the icon becomes the label's background, so the text sits on
                // top of it.
                mItemImageText.setBackgroundDrawable(mDrawable);
            }
        }
        
	public void setSelected(Object obj) {
		
            if(mItemText != null) {
                
                if ((obj instanceof String) == true) {
                    // In the text size form, a String or an Integer replaces the label; for
                    // example, Integer 12 shows "12". Other types are ignored.
                    mItemText.setText(obj.toString());
                } else if ((obj instanceof Integer) == true) {
                    String result = String.valueOf(obj);
                    mItemText.setText(result);
                }
                
            } else {
                
                if ((obj instanceof Boolean) == true) {
                    
                    Boolean result = ((Boolean) obj);
                    if(result.booleanValue()) {
                        // This goes straight to TouchItem, so neither the group toggle nor
                        // mSelected is updated on this path.
                        super.setSelected(true);
                    } else {
                        super.setSelected(false);
                    }
                }
            }
	}
        
	/**
	 * Set item selected or not.
	 * Toggle the group item if there are group.
	 */
        public void setSelected(boolean enabled) {            
            if(enabled && mGroup != null) {
                ISubMenuContainer mSubContainer =
                    activity.getActionbarManager().getSubContainer();
                mSubContainer.toggleGroupItem(
                        mGroup.intValue(), getId());
                
            }
            
            // mSelected is updated only here; getSelected and doCancelAction read it.
            mSelected = enabled;
            super.setSelected(enabled);
	}
	
	 /**
    * add for Font size view Caption
    * Select Font Size View KPopup title setting 
    */
   public void setSizeViewCaption(String title) {
      
       // Takes effect the next time the text size list is built in onClick.
       sizeViewTitle = title;
   }
   
	
        public void setUISet(int mUISet) {
        	ActionbarUISet mUISetClass = ActionbarUISet.getActionbarUISet(getContext(), mUISet);  
            
            ENABLE_ITEM_TEXT_COLOR = mUISetClass.getEnableTextColor();
            DISABLE_ITEM_TEXT_COLOR = mUISetClass.getDisableTextColor();
            DEFAULT_ITEM_TEXT_SIZE = mUISetClass.getItemTitleSize();
            FONTSIZEVIEW_TEXT_COLOR = mUISetClass.getEnableTextColor();
            // The image label's text size is the item title size minus 2dp converted to pixels,
            // truncated to an int.
            mItemImageTextSize = (int) (mUISetClass.getItemTitleSize() - KPopupUtils.dipToPixel(mContext, 2));
        }
}
