/*
 * Connects an item model to an on-screen actionbar view and to a popup container for submenus.
 * Calls that add top-level buttons go first to the base manager and then to the actionbar view,
 * while submenu, depth, list and caption items go only to the popup container. Item property
 * changes flow back from the item container to the view through ActionbarPropertyHandler, and
 * submenu updates clear the item's selected state through TFSubmenuListener. The options menu is
 * built from and refreshed against the same item container. Showing and hiding use ViewFader,
 * which finds the actionbar by the view id 7 that setParentView assigns, so setParentView must run
 * before those calls take effect.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.Actionbar;
import com.tf.thinkdroid.common.widget.IActionbar;
import com.tf.thinkdroid.common.widget.ISubmenuUpdateListener;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.popup.PopupContainer;

import java.util.Enumeration;
import java.util.HashMap;

/**
 * Actionbar manager backed by an {@link Actionbar} view.
 */
public class TFActionbarManager extends ActionbarManager {

	/**
	 * Fades the actionbar in and out by view id; created in init().
	 */
	protected ViewFader mViewFader;
	protected boolean mFirst = true;
	/**
	 * Field initializers run after the superclass constructor returns and before init(), so
	 * createActionbar receives whatever mActivity holds at that point; an override in a subclass
	 * runs before that subclass's own fields are initialized.
	 */
	protected IActionbar mActionbar = createActionbar(mActivity);
	
	/**
	 * The constructor.
	 * @param activity the activity
	 */
	public TFActionbarManager(ActionFrameWorkActivity activity) {
		super(activity);
		// init() runs after mActionbar exists, so the listeners it registers can reach the view.
		init();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addCheckableItem(int parentID, int itemId, String text,
			Drawable icon) {
		mSubMenuContainer.addCheckableItem(parentID, itemId, text, icon);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addCheckableItem(int parentID, int itemId, String text,
			Drawable icon, Integer selectedValue) {
		mSubMenuContainer.addCheckableItem(parentID, itemId, text, icon, selectedValue);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addColorItem(int itemId, Drawable icon, boolean hasState, boolean changable,
			boolean checkable, Boolean checked, boolean checkWithPopup) {
		super.addColorItem(itemId, icon, hasState, changable, checkable, checked, checkWithPopup);
		// The base manager records the item first, then the same item is mirrored on the actionbar
		// view.
		mActionbar.addColorItem(itemId, icon, hasState, changable, checkable, checked, checkWithPopup);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addDepthItem(int parentID, int itemId, String text, Drawable icon,
			Integer selectedValue, boolean checkWithPopup) {
		// parentID is passed as both the first and second argument of the container call; the
		// overloads without hasSelectedState pass true for it.
		mSubMenuContainer.addDepthItem(parentID, parentID, itemId, text, icon, selectedValue, checkWithPopup, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addDepthItem(int parentID, int itemId, String text, Drawable icon,
			Integer selectedValue, boolean checkWithPopup, boolean hasSelectedState) {
		mSubMenuContainer.addDepthItem(parentID, parentID, itemId, text, icon, selectedValue, checkWithPopup, hasSelectedState);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addDepthItem(int parentID, int itemId, String text, Drawable icon,
			boolean checkWithPopup) {
		mSubMenuContainer.addDepthItem(parentID, parentID, itemId, text, icon, checkWithPopup, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addDepthItem(int parentID, int itemId, String text, Drawable icon,
			boolean checkWithPopup, boolean hasSelectedState) {
		mSubMenuContainer.addDepthItem(parentID, parentID, itemId, text, icon, checkWithPopup, hasSelectedState);
	}
	
	/**
	 * {@inheritDoc}
	 */
    @Override
    public void addGroupSeparator(int groupID) {
        mSubMenuContainer.addGroupSeparator(groupID);
    }
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addIconButton(Integer id, String text, Drawable icon) {
		super.addIconButton(id, text, icon);
		mActionbar.addIconButton(id, text, icon);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addIconButton(Integer id, String text, Drawable icon, boolean isEnable) {
		super.addIconButton(id, text, icon, isEnable);
		// isEnable goes only to the base manager; the view receives just id, text and icon.
		mActionbar.addIconButton(id, text, icon);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addListGroupItem(int parentID, int itemID, String text, Drawable icon,
			PopupItemProperties groupInfo) {
		mSubMenuContainer.addListGroupItem(parentID, itemID, text, icon, groupInfo);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addListGroupItem(int parentID, String text,
			Drawable icon, PopupItemProperties groupInfo) {
		mSubMenuContainer.addListGroupItem(parentID, text, icon, groupInfo);
	}

	/**
	 * Add an items to the options menu.
	 * @param menu the menu to which to append the item
	 * @param itemId the id of the item
	 */
	protected void addOptionsMenuItem(Menu menu, int itemId) {
		// Items are added in group 0 with order 0, using the text and icon stored in the item
		// container; a click listener from the activity is attached only when the container
		// reports an item-specific action.
		MenuItem mi = menu.add(0, itemId, 0, mItemContainer.getItemText(itemId));
		mi.setIcon(mItemContainer.getItemIcon(itemId));
		if (mItemContainer.hasItemSpecificAction(itemId))
			mi.setOnMenuItemClickListener(mActivity.getAction(itemId));
	}
	
	/**
	 * Add items to the options menu.
	 * @param menu the menu to which to append the items
	 * @param itemIds the ids of the items
	 */
	protected void addOptionsMenuItems(Menu menu,
			Enumeration<Integer> itemIds) {
		int itemId;
		MenuItem mi;
		SubMenu groupMenu;
		while (itemIds.hasMoreElements()) {
			itemId = itemIds.nextElement();
			// Process grouped items
			int groupId = mItemContainer.getItemParentId(itemId);
			// A nonzero parent id means the item belongs under a group item, which must already be
			// in the menu, that is, earlier in the enumeration, because findItem returns null
			// otherwise.
			if (groupId != 0) {
				mi = menu.findItem(groupId);
				
				// If group menu item doesn't have sub menu yet, add sub menu on it.
				if (!mi.hasSubMenu()) {
					// A plain MenuItem cannot gain a submenu, so the group item is removed and
					// re-added as a SubMenu with the same group, id, order and title; for example,
					// the first child of group 10 turns item 10 into a submenu, and later children
					// of 10 take the else branch.
					menu.removeItem(groupId);
					groupMenu = menu.addSubMenu(mi.getGroupId(), mi.getItemId(), mi.getOrder(), mi.getTitle());
					
					// Set both the item icon and the header icon.
					menu.findItem(mi.getItemId()).setIcon(mi.getIcon());
					groupMenu.setHeaderIcon(mi.getIcon());
				} else {
					groupMenu = mi.getSubMenu();
				}
				
				// The child is added under the group's submenu with its own text, icon and
				// listener.
				addOptionsMenuItem(groupMenu, itemId);
			} else {
				addOptionsMenuItem(menu, itemId);
			}
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addSubDepthCheckableItem(int parentID, int depth, String text, Drawable icon) {
		// Checkable sub-depth items use the text-item call with true as the last argument and no
		// selected value.
		mSubMenuContainer.addSubDepthTextItem(parentID, depth, text, icon, null, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addSubDepthCheckableItem(int parentID, int depth, String text, Drawable icon,
			Integer selectedValue) {
		mSubMenuContainer.addSubDepthTextItem(parentID, depth, text, icon, selectedValue, true);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addSubDepthDepthItem(int parentID, int parentDepth, int depth, String text,
			Drawable icon, boolean checkWithPopup) {
		mSubMenuContainer.addSubDepthDepthItem(parentID, parentDepth, depth, text, icon, checkWithPopup);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addSubDepthItems(int parentID, int depth, int[] depthViews) {
		mSubMenuContainer.addSubDepthItems(parentID, depth, depthViews);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addSubDepthListItem(int parentID, int depth, String text, Drawable icon,
			PopupItemProperties groupInfo) {
		mSubMenuContainer.addSubDepthListItem(parentID, depth, text, icon, groupInfo);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addSubDepthTextItem(int parentID, int depth,
			String text, Drawable icon) {
		// Plain text items pass false where the checkable variants pass true.
		mSubMenuContainer.addSubDepthTextItem(parentID, depth, text, icon, null, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addSubDepthTextItem(int parentID, int depth,
			String text, Drawable icon, Integer selectedValue) {
		mSubMenuContainer.addSubDepthTextItem(parentID, depth, text, icon, selectedValue, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addTitleIconButton(Integer id, String text, Drawable icon, boolean isEnable) {
		super.addTitleIconButton(id, text, icon, isEnable);
		mActionbar.addTitleIconButton(id, text, icon);
	}
	
	/**
	 * Creates the actionbar.
	 * Sub classes can override this function when want to use different actionbar.
	 * @param context the context
	 * @return the actionbar
	 */
	protected Actionbar createActionbar(Context context) {
		return new Actionbar(context);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createCaptionViewGroup(int parentID, String caption, int[] captionItems) {
		mSubMenuContainer.createCaptionViewGroup(parentID, caption, captionItems, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void createCaptionViewGroup(int parentID, String caption, int[] captionItems,
			boolean isRadioGroup) {
		mSubMenuContainer.createCaptionViewGroup(parentID, caption, captionItems, isRadioGroup);
	}
	
	/**
	 * Creates the submenu container.
	 * Sub classes can override this function when want to use different popup container.  
	 * @param context the context
	 * @return the popup container
	 */
	protected PopupContainer createPopupContainer(Context context) {
		return new PopupContainer(context, ActionbarUISet.DEFAULT);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public View findActionbarItem(int id) {
		// Returns null when there is no actionbar instead of throwing.
		return (mActionbar != null) ? mActionbar.findActionItemById(id) : null;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int getActionbarVisibility() {
		// Looks up the view with id 7 set in setParentView; the call throws a NullPointerException
		// if no view with that id is in the activity's hierarchy.
		return mViewFader.getVisibility(7);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void hideActionbar() {
		// fadeOut sets the view GONE, so it stops taking layout space; it does nothing if the view
		// is missing or already GONE.
		mViewFader.fadeOut(7);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void hideActionbarItems() {
		mActionbar.hideActionbarItems();
	}
	
	/**
	 * Initializes the manager. 
	 */
	protected void init() {
		mViewFader = new ViewFader(mActivity);
		// Built through an overridable factory so subclasses can supply another container before
		// the listener is attached.
		mSubMenuContainer = createPopupContainer(mActivity); 
		mSubMenuContainer.setSubMenuListener(new TFSubmenuListener());
		// From here on, property changes of items in mItemContainer are pushed to the actionbar
		// view.
		mItemContainer.addItemStateChangeListener(new ActionbarPropertyHandler());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void invalidate() {
		mActionbar.invalidate();
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onConfigurationChanged(int orientation) {
		// The title is recomputed first because its limited-mode form depends on orientation, then
		// the view and popup container adapt.
		setActionbarTitleVisibility(orientation);
		mActionbar.onCongifurationChanged(orientation);
		mSubMenuContainer.onConfigurationChanged(orientation);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		addOptionsMenuItems(menu, mItemContainer.getOptionsMenuItems());
		// Returning true lets the options menu be displayed.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		try {
			int updateId;
			MenuItem mi;
			// Only items marked for update are refreshed; ids not present in this menu are
			// skipped.
			Enumeration<Integer> updateIds = mItemContainer.getUpdateItems();
			while (updateIds.hasMoreElements()) {
				updateId = updateIds.nextElement();
				mi = menu.findItem(updateId);
				if (mi != null) {
					mi.setTitle(mItemContainer.getItemText(updateId));
					mi.setIcon(mItemContainer.getItemIcon(updateId));
					mi.setEnabled(mItemContainer.isEnabled(updateId));
				}
			}
			// Clearing after the loop means each change is applied once and the next prepare
			// touches only later changes.
			mItemContainer.clearUpdateItems();
		} catch (Exception e) {
			// Any failure is printed and the method still returns true, so the menu still opens.
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setActionbarIcon(int textImageId) {
		mActionbar.setTitleImage(textImageId);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setActionbarTitle(String title) {
		// Stored so setActionbarTitleVisibility can rebuild the limited-mode title from it.
		mActionbarTitle = title;
		mActionbar.changeTitle(title, mActivity.getResources().getConfiguration().orientation);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setActionbarTitleVisibility(int orientaion) {
		String title = mActionbarTitle;
		
		// In limited mode the title depends on orientation: portrait shows only the postfix,
		// landscape shows the title, a space and the postfix, and any other orientation keeps the
		// plain title; outside limited mode the stored title is used unchanged.
		if (mIsLimitedMode) {
			String postfix = mActivity.getResources().getString(R.string.actionbar_limited_mode_title_postfix);
			if (orientaion == Configuration.ORIENTATION_PORTRAIT) {
				title = postfix;
			} else if (orientaion == Configuration.ORIENTATION_LANDSCAPE) {
				title = mActionbarTitle + " " + postfix;
			}
		}
		
		// The view gets the activity's current orientation, not the orientaion argument, which
		// only chooses the text.
		mActionbar.changeTitle(title, mActivity.getResources().getConfiguration().orientation);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLimitedMode(boolean isLimitedMode) {
		mIsLimitedMode = isLimitedMode;
		
		// Only switching on updates the title and the view; switching off just clears the flag,
		// and the plain title returns on the next setActionbarTitleVisibility call, such as the
		// one in onConfigurationChanged.
		if (mIsLimitedMode) {
			setActionbarTitleVisibility(mActivity.getResources().getConfiguration().orientation);
			mActionbar.setLimitedMode(isLimitedMode);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setParentView(ViewGroup parentView) {
		try {
			View actionbarView = (View) mActionbar;
			// Id 7 is the id that ViewFader calls and getActionbarVisibility look up, so it must
			// stay in step with those calls.
			actionbarView.setId(7);
			// A view can have only one parent and addView throws if it already has one, so it is
			// detached first; this lets the actionbar move to a new parent view.
			if (actionbarView.getParent() != null) {
				((ViewGroup) actionbarView.getParent()).removeView(actionbarView);
			}
			// Full width, with height fitted to the content.
			parentView.addView(actionbarView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setProgressIndicatorVisibility(boolean visible, int progress) {
		mActionbar.setProgressIndicatorVisibility(visible, progress);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setUISet(int uiSet) {
		mActionbar.setUISet(uiSet);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showActionbar() {
		// false means no automatic fade-out is scheduled, so the actionbar stays visible until
		// hideActionbar.
		mViewFader.fadeIn(7, false);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void showActionbarItems() {
		mActionbar.showActionbarItems();
	}
	
	/**
	 * Fades views of the activity in and out.
	 */
	protected class ViewFader {
		/**
		 * One pending fade-out runnable per view id, kept so a later request can cancel and repost
		 * it.
		 */
		private HashMap<Integer, Runnable> schedules = new HashMap<Integer, Runnable>(2);
		/**
		 * The activity whose views are looked up and whose handler runs the fade-out timers.
		 */
		private ActionFrameWorkActivity mActivity;
		
		public ViewFader(ActionFrameWorkActivity activity) {
			mActivity = activity;
		}

		/**
		 * Each call restarts the delay: an existing runnable for the id is removed from the
		 * handler and posted again, so repeated fade-ins keep the view up for the full
		 * zoom-controls timeout after the last one. When the runnable fires it fades the view out
		 * and drops its map entry, so the next call creates a new one.
		 */
		private void registerFadeoutTimer(final int viewID) {
			Handler handler = mActivity.getHandler();
			
			Runnable callback = schedules.get(viewID);
			
			if (callback == null) {
				callback = new Runnable() {
					public void run() {
						fadeOut(viewID);
						schedules.remove(viewID);
					}
				};
				schedules.put(viewID, callback);
			} else {
				handler.removeCallbacks(callback);
			}
			
			handler.postDelayed(callback, ViewConfiguration.getZoomControlsTimeout());
		}
		
		/**
		 * Make the specific view appear with fade-in effect.
		 * @param viewID ID of the view which will be faded in
		 * @param shouldFadeOut if this is true, auto fade out will be reserved. 
		 */
		void fadeIn(int viewID, boolean shouldFadeOut) {
			View view = mActivity.findViewById(viewID);
			
			// Nothing happens, not even timer registration, when the view is missing or already
			// visible.
			if (view != null && view.getVisibility() != View.VISIBLE) {
				// The animation starts before the visibility change so the view fades in as it
				// appears.
				view.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in));
				view.setVisibility(View.VISIBLE);
				
				if (shouldFadeOut) {
					registerFadeoutTimer(viewID);
				}
			}
		}
		
		/**
		 * Make the specific view disappear with fade-out effect.
		 * @param viewID ID of the view which will be faded out
		 */
		void fadeOut(int viewID) {
			View view = mActivity.findViewById(viewID);
			
			if (view != null && view.getVisibility() != View.GONE) {
				view.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out));
				view.setVisibility(View.GONE);
			}
		}
		
		/**
		 * Gets the visibility of the specific view.
		 * @param viewID ID of the view
		 * @return visibility code. {@link View#VISIBLE} or {@link View#INVISIBLE} or {@link View#GONE} 
		 */
		int getVisibility(int viewID) {
			return mActivity.findViewById(viewID).getVisibility();
		}
	}//end inner class ViewFader.
	
	/**
	 * Handles property changes of the actionbar items.
	 */
	private class ActionbarPropertyHandler implements IItemPropertyChangeListener {
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void propertyChange(int id, int actionType, String propertyName, Object oldValue, Object newValue) {
			// Only action types 1, 2 and 5 are forwarded; all others are ignored.
			if (actionType == 1 || 
					actionType == 2 || 
					actionType == 5) {
				try {
					// Each property name maps to one view update, and newValue is cast to the type
					// that update takes; a failed cast is caught and printed below.
					if (propertyName == "icon") {
						mActionbar.setIcon(id, (Drawable) newValue);
					} else if (propertyName == "text") {
						// Don't change text on actionbar.
					} else if (propertyName == "enabled") {
						mActionbar.setEnabled(id, (Boolean) newValue);
					} else if (propertyName == "selected") {
						mActionbar.setSelected(id, (Boolean) newValue);
					} else if (propertyName == "selectedWithObject") {
						// Unlike "selected", which casts to Boolean, this passes the value through
						// uncast.
						mActionbar.setSelected(id, newValue);
					} else if (propertyName == "visibility") {
						mActionbar.setItemVisibility(id, (Integer) newValue);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Updates the actionbar on the submenu's property update. 
	 */
	class TFSubmenuListener implements ISubmenuUpdateListener {

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void update(int id) {
			// A submenu update clears the selected state of the actionbar item with the same id.
			mActionbar.setSelected(id, false);
		}
	}
}
