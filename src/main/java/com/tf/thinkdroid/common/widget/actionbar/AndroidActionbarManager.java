/*
 * Builds the platform action bar menu from the item container. onCreateOptionsMenu adds the
 * container's action bar items as always-shown entries and its options items as never-shown
 * overflow entries, nesting any item with a parent id into a sub menu made on demand. Later
 * changes reach the menu in onPrepareOptionsMenu through the container's update list, and
 * invalidate asks for a rebuild only while the container's modified flag is set. Popup sub menu
 * content is forwarded to a PopupContainer, which onMenuItemClick opens. The title is ellipsized
 * to a share of the screen width and shown or hidden by mode and orientation.
 */
package com.tf.thinkdroid.common.widget.actionbar;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.actionitem.TouchColorButton;
import com.tf.thinkdroid.common.widget.popup.PopupContainer;

import java.util.Enumeration;

/**
 * A Android Actionbar Manager.
 */
public class AndroidActionbarManager extends ActionbarManager implements MenuItem.OnMenuItemClickListener {

    /**
     * Multiplies each colour channel by 222/255 (about 0.87). setEnabled pairs it with alpha 64 to
     * grey out a disabled icon, and every icon shares this one instance.
     */
    private static final ColorFilter DISABLE_COLOR_FILTER = new PorterDuffColorFilter(Color.rgb(222, 222, 222),
            PorterDuff.Mode.MULTIPLY);

    /**
     * These match the platform values MenuItem.SHOW_AS_ACTION_NEVER (0) and SHOW_AS_ACTION_ALWAYS
     * (2), which are passed to setShowAsAction.
     */
    private final int SHOW_AS_ACTION_NEVER = 0;
    private final int SHOW_AS_ACTION_ALWAYS = 2;

    /**
     * Every action bar, display-option and menu-item call that needs API level 11 goes through
     * this wrapper.
     */
    private AndroidAPILevel11 mNewApi;

    /**
     * Constructor.
     * 
     * @param activity {@link ActionFrameWorkActivity}.
     */
    public AndroidActionbarManager(ActionFrameWorkActivity activity) {
        super(activity);
        // Each add*Item, createCaptionViewGroup and onMenuItemClick call relies on this container,
        // so it is created before anything else can use it.
        mSubMenuContainer = new PopupContainer(mActivity, ActionbarUISet.HONEYCOMB);
        mNewApi = new AndroidAPILevel11(activity);
    }

    private CharSequence ellipsizeTitleString(String text) {
        // The title may use 16% of the screen width in normal mode, or 40% in viewer or limited
        // mode. On a 1280 px wide screen that is 204.8 px or 512 px. Truncating in the middle
        // keeps both the start and the end of the text.
        float widthOfTitle = (float) mActivity.getResources().getDisplayMetrics().widthPixels
                * ((!mIsViewerMode && !mIsLimitedMode) ? 0.16f : 0.4f);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.density = mActivity.getResources().getDisplayMetrics().density;
        return TextUtils.ellipsize(text, paint, widthOfTitle, TextUtils.TruncateAt.MIDDLE);
    }

    protected void addActionbarItem(Menu menu, int itemId, int showAsAction, MenuItem.OnMenuItemClickListener l) {
        // Menu.NONE is used for both group and order, so items keep the order in which they are
        // added.
        MenuItem item = menu.add(Menu.NONE, itemId, Menu.NONE, mItemContainer.getItemText(itemId));

        // Custom-view items get a TouchColorButton. It is built once and cached in the container,
        // so later menu rebuilds reuse the same view and its state. The cast below assumes the
        // cached view is a TouchColorButton.
        if (mItemContainer.isItemCustomView(itemId)) {
            View t = mItemContainer.getItemCustomView(itemId);
            if (t == null) {
                t = createTouchColorButton(itemId);
                mItemContainer.setItemCustomView(itemId, t);
            }

            Object obj = mItemContainer.getSelected(itemId);
            if (obj != null) {
                ((TouchColorButton) t).setSelected(obj);
            }

            mNewApi.setActionView(item, t);
        } else {
            item.setIcon(mItemContainer.getItemIcon(itemId));
            item.setTitle(mItemContainer.getItemText(itemId));
            setEnabled(item, mItemContainer.isEnabled(itemId));
        }

        // An item-specific action from the activity takes precedence. Otherwise l only acts as a
        // switch: this manager, not l, is installed. onCreateOptionsMenu passes a listener for
        // action bar items and null for overflow items, so overflow items get no listener here.
        if (mItemContainer.hasItemSpecificAction(itemId)) {
            item.setOnMenuItemClickListener(mActivity.getAction(item.getItemId()));
        } else if (l != null) {
            item.setOnMenuItemClickListener(AndroidActionbarManager.this);
        }

        mNewApi.setShowAsAction(item, showAsAction);

        // Both must hold. hideActionbarItems clears mShowActionbarItems and so hides every item
        // without changing any item's own visibility.
        boolean visiblity = (mItemContainer.getItemVisibility(itemId) == View.VISIBLE) ? true : false;
        if (mShowActionbarItems && visiblity) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
    }

    protected void addActionbarItems(Menu menu, Enumeration<Integer> itemIds, int showAsAction,
            MenuItem.OnMenuItemClickListener l) {
        // Items are added in the enumeration's order, which is the order of the container's id
        // vector.
        while (itemIds.hasMoreElements()) {
            Integer itemId = itemIds.nextElement();
            addActionbarItem(menu, itemId, showAsAction, l);
        }
    }

    @Override
    public void addCheckableItem(int groupId, int id, String text, Drawable icon) {
        mSubMenuContainer.addCheckableItem(groupId, id, text, icon);
    }

    @Override
    public void addCheckableItem(int groupId, int id, String text, Drawable icon, Integer extra) {
        mSubMenuContainer.addCheckableItem(groupId, id, text, icon, extra);
    }

    @Override
    public void addDepthItem(int groupId, int id, String text, Drawable icon, Integer extra,
            boolean needSigh) {
        // This overload and the one taking needSigh alone pass true for isEnableItem. groupId
        // fills both of the first two arguments.
        mSubMenuContainer.addDepthItem(groupId, groupId, id, text, icon, extra, needSigh, true);
    }

    @Override
    public void addDepthItem(int groupId, int id, String text, Drawable icon, Integer extra,
            boolean needSigh, boolean isEnableItem) {
        mSubMenuContainer.addDepthItem(groupId, groupId, id, text, icon, extra, needSigh, isEnableItem);
    }

    @Override
    public void addDepthItem(int groupId, int id, String text, Drawable icon, boolean needSigh) {
        mSubMenuContainer.addDepthItem(groupId, groupId, id, text, icon, needSigh, true);
    }

    @Override
    public void addDepthItem(int groupId, int id, String text, Drawable icon, boolean needSigh,
            boolean isEnableItem) {
        mSubMenuContainer.addDepthItem(groupId, groupId, id, text, icon, needSigh, isEnableItem);
    }

    @Override
    public void addGroupSeparator(int groupId) {
        mSubMenuContainer.addGroupSeparator(groupId);
    }

    @Override
    public void addListGroupItem(int groupId, int id, String text, Drawable icon,
            PopupItemProperties prop) {
        mSubMenuContainer.addListGroupItem(groupId, id, text, icon, prop);
    }

    @Override
    public void addListGroupItem(int groupId, String text, Drawable icon, PopupItemProperties prop) {
        mSubMenuContainer.addListGroupItem(groupId, text, icon, prop);
    }

    protected void addOverflowMenuItems(Menu menu, Enumeration<Integer> itemIds, int showAsAction,
            MenuItem.OnMenuItemClickListener l) {
        while (itemIds.hasMoreElements()) {
            Integer itemId = itemIds.nextElement();
            // A parent id of 0 (Menu.NONE, also the container's value when no parent is set) puts
            // the item at top level.
            int parentId = mItemContainer.getItemParentId(itemId);

            if (parentId != Menu.NONE) {
                SubMenu subMenu;
                // The parent must already be in this menu, so it has to come earlier in the same
                // enumeration.
                MenuItem parent = menu.findItem(parentId);
                // A plain menu item cannot become a sub menu. It is removed and re-added as a sub
                // menu with the same group, id, order and title, and its icon and enabled state
                // are copied from the removed item's reference. Later children find hasSubMenu
                // true and reuse it.
                if (!parent.hasSubMenu()) {
                    // replace the plain parent item with a sub menu carrying the same properties
                    menu.removeItem(parentId);

                    subMenu = menu.addSubMenu(parent.getGroupId(), parent.getItemId(), parent.getOrder(),
                            parent.getTitle());
                    menu.findItem(parent.getItemId()).setIcon(parent.getIcon());
                    menu.findItem(parent.getItemId()).setEnabled(parent.isEnabled());
                    subMenu.setHeaderIcon(parent.getIcon());
                } else {
                    subMenu = parent.getSubMenu();
                }
                addActionbarItem(subMenu, itemId, showAsAction, l);
            } else {
                addActionbarItem(menu, itemId, showAsAction, l);
            }
        }
    }

    @Override
    public void addSubDepthCheckableItem(int parentId, int id, String text, Drawable icon) {
        // Checkable and plain sub-depth text items share one container method. The last flag is
        // true for checkable and false for text, and extra is null when omitted.
        mSubMenuContainer.addSubDepthTextItem(parentId, id, text, icon, null, true);
    }

    @Override
    public void addSubDepthCheckableItem(int parentId, int id, String text, Drawable icon, Integer extra) {
        mSubMenuContainer.addSubDepthTextItem(parentId, id, text, icon, extra, true);
    }

    @Override
    public void addSubDepthDepthItem(int parentId, int groupId, int id, String text, Drawable icon, boolean needSigh) {
        mSubMenuContainer.addSubDepthDepthItem(parentId, groupId, id, text, icon, needSigh);
    }

    @Override
    public void addSubDepthItems(int parentId, int groupId, int[] ids) {
        mSubMenuContainer.addSubDepthItems(parentId, groupId, ids);
    }

    @Override
    public void addSubDepthListItem(int parentId, int groupId, String text, Drawable icon, PopupItemProperties prop) {
        mSubMenuContainer.addSubDepthListItem(parentId, groupId, text, icon, prop);
    }

    @Override
    public void addSubDepthTextItem(int parentId, int groupId, String text, Drawable icon) {
        mSubMenuContainer.addSubDepthTextItem(parentId, groupId, text, icon, null, false);
    }

    @Override
    public void addSubDepthTextItem(int parentId, int groupId, String text, Drawable icon, Integer extra) {
        mSubMenuContainer.addSubDepthTextItem(parentId, groupId, text, icon, extra, false);
    }

    @Override
    public void createCaptionViewGroup(int parentId, String caption, int[] ids) {
        // Without the flag, the caption group is created with needSign false.
        mSubMenuContainer.createCaptionViewGroup(parentId, caption, ids, false);
    }

    @Override
    public void createCaptionViewGroup(int parentId, String caption, int[] ids, boolean needSign) {
        mSubMenuContainer.createCaptionViewGroup(parentId, caption, ids, needSign);
    }

    /**
     * Create the item.
     * 
     * @param itemId The item id.
     * @return View.
     */
    protected View createTouchColorButton(int itemId) {
        // icon button
        return new TouchColorButton(mActivity, null, itemId, null,
                mItemContainer.getItemIcon(itemId), mItemContainer.isItemColorNone(itemId),
                mItemContainer.isItemColorTransparency(itemId), mItemContainer.isItemColorAutomatic(itemId),
                mItemContainer.isSelectedItemVisible(itemId), mItemContainer.isItemCustomView(itemId), mUiSetType);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.tf.thinkdroid.common.widget.actionbar.ActionbarManager#findActionbarItem
     * (int)
     */
    @Override
    public View findActionbarItem(int id) {
        View view = null;
        // Returns null when there is no activity or no view in its hierarchy with that id.
        if (mActivity != null) {
            view = mActivity.findViewById(id);
        }
        return view;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.tf.thinkdroid.common.widget.actionbar.ActionbarManager#getActionbarVisibility
     * ()
     */
    @Override
    public int getActionbarVisibility() {
        // Returns 0, the value of View.VISIBLE, whatever the action bar's actual state.
        return 0;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.tf.thinkdroid.common.widget.actionbar.ActionbarManager#hideActionbar()
     */
    @Override
    public void hideActionbar() {
        mNewApi.hide();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.tf.thinkdroid.common.widget.actionbar.ActionbarManager#hideActionbarItems
     * ()
     */
    @Override
    public void hideActionbarItems() {
        // The modified flag must be set first; otherwise invalidate would skip the rebuild when no
        // item property had changed.
        mShowActionbarItems = false;
        mItemContainer.setModifiedProperty(true);
        invalidate();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.tf.thinkdroid.common.widget.actionbar.ActionbarManager#invalidate()
     */
    @Override
    public void invalidate() {
        // Rebuilds only when the container is flagged, then clears the flag, so repeated calls
        // without changes cost nothing.
        if (mItemContainer.isModifiedProperty()) {
            mNewApi.invalidateOptionsMenu();
            mItemContainer.setModifiedProperty(false);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.tf.thinkdroid.common.widget.actionbar.ActionbarManager#onConfigurationChanged
     * (int)
     */
    @Override
    public void onConfigurationChanged(int orientation) {
        // The title is updated before the popup container reacts to the new orientation.
        setActionbarTitleVisibility(orientation);
        mSubMenuContainer.onConfigurationChanged(orientation);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.tf.thinkdroid.common.widget.actionbar.ActionbarManager#onCreateOptionsMenu
     * (android.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Action bar items are added before overflow items, so overflow children can find
            // top-level parents added in either pass. An exception is printed, and the possibly
            // partial menu is still shown by returning true.
            addActionbarItems(menu, mItemContainer.getActionbarItems(), SHOW_AS_ACTION_ALWAYS, this);
            addOverflowMenuItems(menu, mItemContainer.getOptionsMenuItems(), SHOW_AS_ACTION_NEVER, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Opens the popup anchored at the view with the menu item's id and records it as current
        // only when it opened. Returning false leaves the click unconsumed, so normal menu
        // dispatch goes on.
        if (mSubMenuContainer.showSubMenu(menuItem.getItemId(), mActivity.findViewById(menuItem.getItemId()))) {
            mSubMenuContainer.setCurrentSubmenu(menuItem.getItemId());
        }

        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.tf.thinkdroid.common.widget.actionbar.ActionbarManager#onPrepareOptionsMenu
     * (android.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        try {
            // Only items queued as changed are refreshed, which avoids rebuilding the menu.
            Enumeration<Integer> updateItems = mItemContainer.getUpdateItems();
            while (updateItems.hasMoreElements()) {
                int itemId = updateItems.nextElement();
                MenuItem item = menu.findItem(itemId);
                // Ids not in this menu are skipped but still leave the queue below. Their state
                // comes from the container the next time the menu is built.
                if (item != null) {
                    item.setTitle(mItemContainer.getItemText(itemId));
                    setEnabled(item, mItemContainer.isEnabled(itemId));
                    setVisible(item, mItemContainer.getItemVisibility(itemId));
                }
            }

            mItemContainer.clearUpdateItems();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.tf.thinkdroid.common.widget.actionbar.ActionbarManager#setActionbarIcon
     * (int)
     */
    @Override
    public void setActionbarIcon(int resId) {
        try {
            // The home view is cast to ImageView. Any failure, such as a different view type, is
            // printed and ignored.
            View view = mActivity.findViewById(android.R.id.home);
            if (view != null) {
                ((ImageView) view).setImageResource(resId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.tf.thinkdroid.common.widget.actionbar.ActionbarManager#setActionbarTitle
     * (java.lang.String)
     */
    @Override
    public void setActionbarTitle(String title) {
        // The full title is kept so that later orientation changes ellipsize from the original
        // rather than from already shortened text.
        mActionbarTitle = title;
        mActivity.setTitle(ellipsizeTitleString(title));
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.tf.thinkdroid.common.widget.actionbar.ActionbarManager#setActionbarTitleVisibility
     * (int)
     */
    @Override
    public void setActionbarTitleVisibility(int orientation) {
        // XOR toggles only the show-title bit, and each toggle is guarded so it only sets or only
        // clears it. For example, with HOME|TITLE in portrait normal mode, the XOR leaves just
        // HOME.
        int option = mNewApi.getDisplayOptions();

        // Limited mode always shows the title: only the postfix in portrait, and the ellipsized
        // title, a space and the postfix in landscape. Any other orientation value changes no
        // text.
        if (mIsLimitedMode) {
            if (ActionBar.DISPLAY_SHOW_TITLE != (option & ActionBar.DISPLAY_SHOW_TITLE)) {
                mNewApi.setDisplayOptions(option ^ ActionBar.DISPLAY_SHOW_TITLE);
            }

            String postfix = mActivity.getResources().getString(R.string.actionbar_limited_mode_title_postfix);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mActivity.setTitle(postfix);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mActivity.setTitle(ellipsizeTitleString(mActionbarTitle) + " " + postfix);
            }
        } else if (mIsViewerMode) {
            if (ActionBar.DISPLAY_SHOW_TITLE != (option & ActionBar.DISPLAY_SHOW_TITLE)) {
                mNewApi.setDisplayOptions(option ^ ActionBar.DISPLAY_SHOW_TITLE);
            }
            mActivity.setTitle(ellipsizeTitleString(mActionbarTitle));
        } else {
            // Normal mode hides the title in portrait and shows the ellipsized title in landscape.
            // Other orientation values change nothing.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (ActionBar.DISPLAY_SHOW_TITLE == (option & ActionBar.DISPLAY_SHOW_TITLE)) {
                    mNewApi.setDisplayOptions(option ^ ActionBar.DISPLAY_SHOW_TITLE);
                }
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (ActionBar.DISPLAY_SHOW_TITLE != (option & ActionBar.DISPLAY_SHOW_TITLE)) {
                    mNewApi.setDisplayOptions(option ^ ActionBar.DISPLAY_SHOW_TITLE);
                }
                mActivity.setTitle(ellipsizeTitleString(mActionbarTitle));
            }
        }
    }

    protected void setEnabled(MenuItem item, boolean flag) {
        if (item != null) {
            int itemId = item.getItemId();
            // type 4: options menu item
            if (mItemContainer.getItemType(itemId) == 4) {
                item.setEnabled(flag);
            } else {
                // Other types also dim or restore the container's icon drawable, which is changed
                // in place. An item whose icon is null keeps its enabled state unchanged.
                Drawable icon = mItemContainer.getItemIcon(itemId);
                if (icon != null) {
                    if (flag) {
                        icon.clearColorFilter();
                        icon.setAlpha(255);
                    } else {
                        icon.setColorFilter(DISABLE_COLOR_FILTER);
                        icon.setAlpha(64);
                    }

                    item.setIcon(icon);
                    item.setEnabled(flag);
                }
            }

        }
    }

    @Override
    public void setParentView(ViewGroup vg) {

    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.tf.thinkdroid.common.widget.actionbar.ActionbarManager#setProgressIndicatorVisibility
     * (boolean, int)
     */
    @Override
    public void setProgressIndicatorVisibility(boolean bVisible, int delayTime) {
        mActivity.setProgressBarIndeterminateVisibility(bVisible);
    }

    protected void setVisible(MenuItem item, int visibility) {
        // Both INVISIBLE and GONE hide the menu item.
        if (visibility == View.VISIBLE) {
            item.setVisible(true);
        } else {
            item.setVisible(false);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.tf.thinkdroid.common.widget.actionbar.ActionbarManager#showActionbar()
     */
    @Override
    public void showActionbar() {
        mNewApi.show();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.tf.thinkdroid.common.widget.actionbar.ActionbarManager#showActionbarItems
     * ()
     */
    @Override
    public void showActionbarItems() {
        // Mirrors hideActionbarItems: the flag is set before invalidate so the menu is rebuilt
        // with items visible again.
        mShowActionbarItems = true;
        mItemContainer.setModifiedProperty(true);
        invalidate();

    }
}
