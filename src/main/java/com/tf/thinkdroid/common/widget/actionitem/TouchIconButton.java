/*
 * Shows an icon-only action-bar item that opens the sub menu for its parentsID when released.
 * doUpAction asks the activity's sub container to show that sub menu. On success it marks the sub
 * menu current and closable and selects the item; otherwise it deselects the item. The press hooks
 * highlight the image through its selected state, and setEnabled dims it with a colour filter and
 * half alpha.
 */
package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.widget.ISubMenuContainer;

public class TouchIconButton extends TouchItem {

	public TouchIconButton(Context context, Integer on, String text, Drawable on_image) {
		super(context, on, text);
		
		// The same id serves as the item id and as the sub menu key; a null Integer fails here
		// when unboxed.
		parentsID = on.intValue();
		
		mImageView = new ImageView(context);
		mImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setIcon(on_image);
		setPadding(0, 0, 0, 0);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		addView(mImageView);
	}
	
	/**
	 * Has no initializer, so the value assigned in the constructor is not reset.
	 */
	private ImageView mImageView;
	
	public Object getSelected() {
		return null;
	}

        public void setUISet(int mUISet) {
        }
        
	public void setSelected(Object obj) {

		if ((obj instanceof Boolean) == true) {

			Boolean result = ((Boolean) obj);
			// Changes only the image's pressed look, not the item's own selected state.
			mImageView.setSelected(result);
		}
	}

        public void setSelected(boolean enabled) {
            super.setSelected(enabled);
            // The item keeps its selected state, but the image's press highlight is always
            // cleared.
            mImageView.setSelected(false);
            
        }
	
	public void setEnabled(boolean enabled) {
		
		if(enabled)
		{
			mImageView.clearColorFilter();
			mImageView.setAlpha(255);
		}
		else
		{
			mImageView.setColorFilter(DISABLE_COLOR_FILTER);
			mImageView.setAlpha(128);
		}
		
		// The superclass setEnabled is not called; only the image look and mEnabled change.
		mEnabled = enabled;
	}
        
        protected Drawable createSelectedBackgroundDrawable(boolean createForHoneyComb) {
            return null;
        }
        
        protected void doDownAction() {
            super.doDownAction();
            mImageView.setSelected(true);
        }
        
        protected void doMoveAction() {
            super.doMoveAction();
            mImageView.setSelected(false);
        }
        
        protected void doUpAction() {
            // TouchItem's up handling is not called; release only drives the sub menu.
            ISubMenuContainer mSubContainer = 
                    activity.getActionbarManager().getSubContainer();
            
            if (mSubContainer != null) {
                
                if(true == mSubContainer.showSubMenu(parentsID, this)) {
                        mSubContainer.setCurrentSubmenu(parentsID);
                        mSubContainer.setSubmenuClosable(true);
                    setSelected(true);
            } else {
                    setSelected(false);
            }
        }
        }

	public void setIcon(Drawable on_image) {
		
		super.setIcon(on_image);
		
		if(mEnabled)
		{
			mImageView.setImageDrawable(mDrawable);
			mImageView.clearColorFilter();
		}
		else
		{
			// When disabled, only the filter is applied, and the image shown is left unchanged.
			mImageView.setColorFilter(DISABLE_COLOR_FILTER);
		}
	}
}
