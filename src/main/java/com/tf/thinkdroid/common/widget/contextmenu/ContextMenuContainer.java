/*
 * Keeps context menus keyed by an integer id; each menu is created when its first item is added to
 * it. Items are ContextMenuButtons, and each can be wired to a popup window (colour chooser, table
 * cell editor or table editor) that opens at a stored or derived screen position when the item is
 * clicked. mViewMap indexes buttons by group id so updateColorChooser can later reach a button's
 * popup. showAtLocation shows a menu and records the popup position for the next item click.
 * setCurrentContextMenu must name the shown menu so that dismissCurrentContextMenu can close it.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.IPopupContainer;
import com.tf.thinkdroid.common.widget.TFPopupWindow;
import com.tf.thinkdroid.common.widget.actionitem.TouchTextButton;
import com.tf.thinkdroid.common.widget.popup.KPopup;
import com.tf.thinkdroid.common.widget.popup.KPopupContentViewCreator;
import com.tf.thinkdroid.common.widget.popup.NaturalColorChooser;

import java.util.ArrayList;
import java.util.HashMap;

public class ContextMenuContainer {

    protected Context mContext;
    /**
     * Maps a menu id to its menu; entries are added only by createContextMenu.
     */
    protected HashMap<Integer, TFContextMenu> mContextMenus;


    /**
     * Holds Integer.MIN_VALUE until setCurrentContextMenu is called, so dismissal finds nothing
     * unless a menu was registered under that key.
     */
    protected int mCurrentContextMenuId;

    protected int mUISetType;
    
    /**
     * Set by showAtLocation and cleared by dismissCurrentContextMenu; a button uses them only when
     * both are non-null.
     */
    protected Integer popupPositonX;
    protected Integer popupPositonY;

    /**
     * Keyed by group id, so a later item with the same group id replaces the earlier entry.
     */
    protected HashMap<Integer, View> mViewMap;

    /**
     * When a popup closes, a KPopup content view is sent back to its first view through
     * gotoFirstView; other content and null content are left as they are.
     */
    private class PopupDismissListener implements PopupWindow.OnDismissListener {
        TFPopupWindow popupWindow;

        private PopupDismissListener(TFPopupWindow popupWindow) {
            this.popupWindow = popupWindow;
        }

        @Override
        public void onDismiss() {
            View view = popupWindow.getContentView();
            if (view == null) { return; }
            if (view instanceof KPopup) {
                KPopup kPopup = (KPopup)view;
                kPopup.gotoFirstView();
            }
        }
    }

    /**
     * A context-menu entry built on TouchTextButton with no icon and no group. A click either runs
     * the normal button behaviour or, when a popup is attached, opens that popup.
     */
    private class ContextMenuButton extends TouchTextButton implements IPopupContainer {

        private IStateConnector mStateConnector;
        /**
         * Fallback screen position used when no position was stored and the clicked view has no
         * View parent.
         */
        private final int DEFAULT_POS_X = 100;
        private final int DEFAULT_POS_Y = 100;
        private TFPopupWindow mPopup;

        public ContextMenuButton(Context context, int parentsID, int id, String title, Drawable icon, Integer group, int uiType) {
            super(context, parentsID, id, title, icon, group, uiType);
            // Drops the button's own padding and gives the text a small padding with single-line
            // end ellipsis; the title is then set again on the reconfigured text view.
            setPadding(0, 0, 0, 0);
            mTextView.setPadding(6, 6, 6, 6);
            mTextView.setSingleLine(true);
            mTextView.setEllipsize(TextUtils.TruncateAt.END);
            setTitle(title);
        }

        public TFPopupWindow getPopupWindow() {
            return mPopup;
        }

        @Override
        public void onClick(View v) {

            // The popup position is taken first from showAtLocation's stored pair, then from the
            // parent view's screen location, and last from the 100,100 default. For example, after
            // showAtLocation(..., 40, 300) the popup opens at 40,300.
            if (mPopup == null) {

                super.onClick(v);
            } else {

                int[] itemLoc = { DEFAULT_POS_X, DEFAULT_POS_Y };

                if (popupPositonX != null && popupPositonY != null ) {
                    itemLoc[0] = popupPositonX;
                    itemLoc[1] = popupPositonY;
                } else {
                    ViewParent parent = v.getParent();
                    if (parent != null) {
                        if (parent instanceof View) {
                            View parentView = (View)parent;
                            // getLocationOnScreen overwrites both entries of itemLoc in place.
                            parentView.getLocationOnScreen(itemLoc);
                        }
                    }
                }

                // The state connector is connected before the popup is shown, so it is attached by
                // the time the popup appears.
                if (mStateConnector != null) {
                    mStateConnector.connect(this);
                }

                // With NO_GRAVITY, itemLoc is used as an offset from the top-left of the
                // activity's decor view.
                mPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, itemLoc[0], itemLoc[1]);
            }

            // Both branches end by closing the current menu, which also clears the stored popup
            // position.
            dismissCurrentContextMenu();
        }

        @Override
        public void onPopupDismiss() {
            // The connector is disconnected only while the popup is showing, which pairs it with
            // the connect call made on click.
            if (mPopup != null) {
                if (mPopup.isShowing()) {
                    if (mStateConnector != null) {
                        mStateConnector.disconnect();
                    }
                    mPopup.dismiss();
                }
            }
        }

        public void setPopupOnClick(TFPopupWindow popup) {

            // A null popup is ignored, leaving any earlier popup in place; an accepted popup is
            // sized to wrap its content.
            if (popup != null) {
                mPopup = popup;
                mPopup.setPopupWidth(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopup.setPopupHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        public void setStateConnector(IStateConnector stateConnector) {
            mStateConnector = stateConnector;
        }

        @Override
        public void setUISet(int uiType) {
            // Ignores uiType: the colours are fixed to white and dark grey, and the text size is
            // 15 on API 11 and later, otherwise 18.
            ENABLE_ITEM_TEXT_COLOR = Color.WHITE;
            DISABLE_ITEM_TEXT_COLOR = Color.DKGRAY;
            
            if(Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
                DEFAULT_ITEM_TEXT_SIZE = 15; 
            }
            else {
                DEFAULT_ITEM_TEXT_SIZE = 18;
            }            
        }
    }

    public ContextMenuContainer(Context context, int uiType) {
        mContextMenus = new HashMap<Integer, TFContextMenu>();
        mViewMap = new HashMap<Integer, View>();
        // Sentinel meaning no current menu has been chosen yet.
        mCurrentContextMenuId = Integer.MIN_VALUE;
        mUISetType = 0;
        popupPositonX = null;
        popupPositonY = null;
        mContext = context;
        mUISetType = uiType;
    }
    
    /**
     * The UI set type for popups is chosen by API level, 7 on API 11 and later and 0 otherwise,
     * independent of the uiType given to the constructor.
     */
    private int getUISetType() {

        int type = 0;
        if (Build.VERSION_CODES.HONEYCOMB <= Build.VERSION.SDK_INT) {
            type = 7;
        }

        return type;
    }

    public void addContextMenuItem(int id, int groupId, String content) {

        // The menu id goes in as the button's parentsID and groupId as its item id, with no icon
        // and no group.
        ViewGroup viewGroup = new ContextMenuButton(mContext, id, groupId, content, null, null, mUISetType);
        mViewMap.put(groupId, viewGroup);
        addContextMenuItem(id, viewGroup);
    }

    protected void addContextMenuItem(int id, ViewGroup viewGroup) {

        TFContextMenu mContextMenu = null;

        // The first item for an id creates that menu; later items reuse it, and items are appended
        // in the order they are added.
        mContextMenu = mContextMenus.containsKey(id) ? getContextMenu(id) : createContextMenu(id, viewGroup);    
        mContextMenu.addView(viewGroup);
    }

    public void addContextMenuItemUsingColorChooser(int id, int groupId, String content,
            boolean isPushed, boolean isDropped, boolean isFilledCircle, IStateConnector stateConnector) {

        ContextMenuButton viewGroup = new ContextMenuButton(mContext, id, groupId, content, null, null, mUISetType);

        // The popup is built when the item is added, not when it is first clicked.
        TFPopupWindow popup = createColorChooserPopupWindow(groupId, isPushed, isDropped, isFilledCircle);

        viewGroup.setPopupOnClick(popup);
        // The connector may be null; onClick and onPopupDismiss check for that before using it.
        viewGroup.setStateConnector(stateConnector);

        mViewMap.put(groupId, viewGroup);
        addContextMenuItem(id, viewGroup);
    }

    public void addContextMenuItemUsingTableCellEditor(int id, int groupId, String content) {

        ContextMenuButton viewGroup = new ContextMenuButton(mContext, id, groupId, content, null, null, mUISetType);

        // Table popups get no dismiss listener, so their content is not reset to its first view
        // when they close.
        TFPopupWindow popup = createTableCellEditorPopupWindow(groupId, content);

        viewGroup.setPopupOnClick(popup);
        mViewMap.put(groupId, viewGroup);
        addContextMenuItem(id, viewGroup);
    }

    public void addContextMenuItemUsingTableEditor(int id, int groupId, String content) {

        ContextMenuButton viewGroup = new ContextMenuButton(mContext, id, groupId, content, null, null, mUISetType);

        TFPopupWindow popup = createTableEditorPopupWindow(groupId, content);

        viewGroup.setPopupOnClick(popup);
        mViewMap.put(groupId, viewGroup);
        addContextMenuItem(id, viewGroup);
    }

    protected TFPopupWindow createColorChooserPopupWindow(int groupID, boolean isPushed, boolean isDropped, boolean isFilledCircle) {

        KPopupContentViewCreator popupContentViewCreator = new KPopupContentViewCreator(mContext);

        // The colour views are created with black as their starting colour.
        ArrayList<View> views = popupContentViewCreator.createColorViews(groupID, Color.BLACK, isPushed, isDropped, isFilledCircle);

        KPopup kPopup = new KPopup(mContext, getUISetType());
        kPopup.setOrientation(LinearLayout.VERTICAL);
        kPopup.addFlippableView(views);

        TFPopupWindow window = createPopupWindow();
        Resources resources = mContext.getResources();
        String title = resources.getString(R.string.caption_standard_color);
        window.setCaptionName(title);
        window.setContentView(kPopup);
        window.setOnDismissListener(new PopupDismissListener(window));

        return window;
    }

    protected TFContextMenu createContextMenu(int id, ViewGroup viewGroup) {

        TFContextMenu contextMenu = null;

        contextMenu = new TFContextMenu(mContext);
        // The menu is registered before it is returned, so the next item added with the same id
        // reuses it.
        mContextMenus.put(id, contextMenu);
        return contextMenu;
    }

    protected TFPopupWindow createPopupWindow() {

        TFPopupWindow popupWindow = new TFPopupWindow(mContext, getUISetType());
        // The first three entries of the UI set's colour array become the popup window's
        // background.
        int[] mPopupWindowColors = ActionbarUISet.getActionbarUISet(mContext, getUISetType()).getPopupWindowColors();
        popupWindow.setBackground(mPopupWindowColors[0], 
                mPopupWindowColors[1], 
                mPopupWindowColors[2]);

        return popupWindow;
    }

    protected TFPopupWindow createTableCellEditorPopupWindow(int groupID, String content) {

        KPopupContentViewCreator popupContentViewCreator = new KPopupContentViewCreator(mContext);

        KPopup kPopup = popupContentViewCreator.createTableCellEditorPopup();

        TFPopupWindow window = createPopupWindow();

        window.setCaptionName(content);
        window.setContentView(kPopup);

        return window;
    }

    protected TFPopupWindow createTableEditorPopupWindow(int groupID, String content) {

        KPopupContentViewCreator popupContentViewCreator = new KPopupContentViewCreator(mContext);

        KPopup kPopup = popupContentViewCreator.createTableEditorPopup();

        TFPopupWindow window = createPopupWindow();

        window.setCaptionName(content);
        window.setContentView(kPopup);

        return window;
    }

    public void dismissCurrentContextMenu() {
        try {
            // The stored position is cleared first, so the next popup click falls back to the
            // parent's screen location. Any Throwable is printed rather than thrown to the caller.
            popupPositonX = null;
            popupPositonY = null;

            TFContextMenu contextMenu = getContextMenu(mCurrentContextMenuId);
            if (contextMenu != null) {
                contextMenu.dismiss();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    protected TFContextMenu getContextMenu(int id) {

        return  mContextMenus.get(id);
    }	

    /**
     * Returns true when no menu exists for id; otherwise the menu itself decides.
     */
    public boolean isValidArrowPosition(int id, int halfW, int pointingPos, int arrowDirection) {

        boolean isValidPosition = true;
        TFContextMenu contextMenu = getContextMenu(id);
        if (contextMenu != null) {
            isValidPosition = contextMenu.isValidArrowPosition(halfW, pointingPos, arrowDirection);
        }

        return isValidPosition;
    }

    public void setContextMenuItemTitle(int contextMenuId, int childID, String title) {

        // The menu must exist; an unknown id makes getContextMenu return null, which throws a
        // NullPointerException here.
        getContextMenu(contextMenuId).setTitle(childID, title);
    }

    public void setCurrentContextMenu(int id) {

        // Not checked against the registered menus; an unknown id simply makes dismissal do
        // nothing.
        mCurrentContextMenuId = id;
    }

    /**
     * The popup position is stored only after the menu has been shown; an unknown id returns false
     * and leaves the stored position unchanged.
     */
    public boolean showAtLocation(int id, View parent, int gravity, int x, int y, Integer popupPositionX, Integer popupPositionY) {

        boolean result = false;
        TFContextMenu contextMenu = getContextMenu(id);
        if(contextMenu != null) {

            contextMenu.showAtLocation(parent, gravity, x, y);
            
            popupPositonX = popupPositionX;
            popupPositonY = popupPositionY;
            result = true;
        }

        return result;
    }

    public void updateColorChooser( int groupId ,int color ) {

        // Every public add method stores a ContextMenuButton in mViewMap, which is what this cast
        // relies on.
        ContextMenuButton button = (ContextMenuButton) mViewMap.get( groupId );
        if(button != null) {

            // The popup and its KPopup content are read without a null check, so only buttons
            // added with a popup can be updated here.
            KPopup kPopup = (KPopup) button.getPopupWindow().getContentView();

            int count = kPopup.getChildCount();

            // Walks the popup's direct children for flippers and updates the first
            // NaturalColorChooser inside each one; the break leaves only the inner loop.
            for (int i = 0; i < count; i++ ) {

                View child = kPopup.getChildAt(i);

                if  (child instanceof KPopup.AnimatedFlipper) {

                    KPopup.AnimatedFlipper flipper = (KPopup.AnimatedFlipper) child;
                    int flipperCount = flipper.getChildCount();
                    for (int j = 0; j < flipperCount; j++ ) {
                        child = flipper.getChildAt(j);

                        if (child instanceof NaturalColorChooser) {
                            ((NaturalColorChooser) child).updateColor(color);
                            break;
                        }
                    }
                }
            }
        }
    }
}
