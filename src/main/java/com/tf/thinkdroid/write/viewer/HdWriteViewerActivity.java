/*
 * Sets up a tablet-style, viewer-only action bar for the write viewer and builds its menu as
 * action bar items. onCreate creates the action bar manager, registers it on the activity, adds
 * the menu items, then shows and redraws the bar. Framework menu creation is handed to that same
 * manager. onPrepareOptionsMenu recomputes which items are enabled from the document and root view
 * state. setAllOptionsMenuItemEnabled either forces one value onto the same set of items or
 * restores their own states.
 */
package com.tf.thinkdroid.write.viewer;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;

import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.viewer.action.ShowPrintDialog;

/**
 * WriteThinkDroid viewer only version.
 */
public class HdWriteViewerActivity extends WriteViewerActivity {

    /**
     * The manager must be registered with setActionbarManager before createOptionsMenu runs,
     * because createOptionsMenu reads it back and adds nothing when it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IActionbarManager actionbarManager = ActionbarManager.create(this);
        setActionbarManager(actionbarManager);
        actionbarManager.setUISet(ActionbarUISet.TABLET);
        actionbarManager.setViewerMode(true);
        // Items are added before showActionbarItems and invalidate, so the bar is drawn with the
        // full menu.
        createOptionsMenu();
        actionbarManager.showActionbarItems();
        actionbarManager.invalidate();
    }

    @Override
    protected void initializeActionMap() {
        super.initializeActionMap();
        // The print action is registered under the same id used for the Print menu item added in
        // createOptionsMenu.
        putAction(R.id.write_action_show_print_dialog, new ShowPrintDialog(this, R.id.write_action_show_print_dialog));
    }

    /** The action bar's items are the menu. */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return getActionbarManager().onCreateOptionsMenu(menu);
    }
    
    /**
     * Returns false without adding anything when no manager is set. Otherwise it adds a File menu
     * with Send and Properties sub-items, then Find, Zoom, an optional Print item and Preferences,
     * and returns true.
     */
    @Override
    protected boolean createOptionsMenu() {
        IActionbarManager actionMgr = getActionbarManager();
        if (actionMgr == null) {
            return false;
        }
        
        Resources resources = getResources();
        actionMgr.addOptionsMenuItem(R.id.write_menu_file, resources.getString(R.string.file), resources.getDrawable(R.drawable.menu_file), true);
        actionMgr.addOptionsSubMenuItem(R.id.write_menu_file, R.id.write_action_send, resources.getString(R.string.send), null, true);
        actionMgr.addOptionsSubMenuItem(R.id.write_menu_file, R.id.write_action_show_properties_activity, resources.getString(R.string.properties), null, true);

        actionMgr.addOptionsMenuItem(R.id.write_action_show_find_dialog, resources.getString(R.string.find), resources.getDrawable(R.drawable.menu_find), true);
        actionMgr.addOptionsMenuItem(R.id.write_action_show_zoom_dialog, resources.getString(R.string.zoom), resources.getDrawable(R.drawable.menu_zoom), true);
        // Print is added only when isPrintable is set, and it has no icon.
        if (isPrintable) {
            actionMgr.addOptionsMenuItem(R.id.write_action_show_print_dialog, resources.getString(R.string.print), null, true);
        }

        actionMgr.addOptionsMenuItem(R.id.write_action_show_preferences_activity, resources.getString(R.string.preferences), resources.getDrawable(R.drawable.menu_preferences), true);
        
        return true;
    }
    
    /**
     * Send and Properties are enabled only for a document that is not a new file and whose root
     * view exists and is enabled. For example, a new file, a missing root view or a disabled root
     * view turns both off. Always returns true.
     */
    @Override
    public boolean onPrepareOptionsMenu(IActionbarManager menu) {
        DocumentContext doc = getDocumentContext();
        AndroidRootView rootView = getRootView();
        
        boolean isDocOkGoPreference = false;
        boolean isEnabledRootViewGoPreference = false;
        
        if (rootView != null) {
            isEnabledRootViewGoPreference = rootView.isEnabled();
        }
        
        if (doc != null && (!doc.isNewFile()) && isEnabledRootViewGoPreference) {
            isDocOkGoPreference = true;
        }
        
        menu.setEnabled(R.id.write_action_send, isDocOkGoPreference);
        menu.setEnabled(R.id.write_action_show_properties_activity, isDocOkGoPreference); 
        
        // After an error, the earlier result is overridden: Send and Properties are forced on,
        // while Find and Print are turned off.
        if (isErrorOccured()) {
            menu.setEnabled(R.id.write_action_send, true);
            menu.setEnabled(R.id.write_action_show_properties_activity, true);
            menu.setEnabled(R.id.write_action_show_find_dialog, false);
            menu.setEnabled(R.id.write_action_show_print_dialog, false);
        }
        return true;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * A non-null argument gives every item that value. Null restores each item's own state: File
     * is enabled, and the others take isActionEnabled for their id. Print is changed only when
     * isPrintable is set, matching the items that createOptionsMenu adds.
     */
    @Override
    public void setAllOptionsMenuItemEnabled(Boolean enabled) {
        IActionbarManager actionMgr = getActionbarManager();
        if (actionMgr != null) {
            actionMgr.setEnabled(R.id.write_menu_file, enabled != null ? enabled : true);
            actionMgr.setEnabled(R.id.write_action_send, enabled != null ? enabled : isActionEnabled(R.id.write_action_send));
            actionMgr.setEnabled(R.id.write_action_show_properties_activity, enabled != null ? enabled : isActionEnabled(R.id.write_action_show_properties_activity));
            actionMgr.setEnabled(R.id.write_action_show_find_dialog, enabled != null ? enabled : isActionEnabled(R.id.write_action_show_find_dialog));
            actionMgr.setEnabled(R.id.write_action_show_zoom_dialog, enabled != null ? enabled : isActionEnabled(R.id.write_action_show_zoom_dialog));
            if (isPrintable) {
                actionMgr.setEnabled(R.id.write_action_show_print_dialog, enabled != null ? enabled : isActionEnabled(R.id.write_action_show_print_dialog));
            }
            actionMgr.setEnabled(R.id.write_action_show_preferences_activity, enabled != null ? enabled : isActionEnabled(R.id.write_action_show_preferences_activity));
        }
    }
}
