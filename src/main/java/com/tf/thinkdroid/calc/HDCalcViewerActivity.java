/*
 * Tablet viewer form of the calc activity. After the base widgets are built, it creates a tablet
 * action bar in viewer mode, fills its option menu, binds each menu id to an action, and wires the
 * sheet tab container to the book view. Menu items are enabled in initWidgets and again on every
 * resume. The print item is added and enabled only when isPrintable is set, and both places test
 * that flag.
 */
package com.tf.thinkdroid.calc;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.tf.thinkdroid.calc.action.PrintAction;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.tab.TabContainer;
import com.tf.thinkdroid.calc.view.tab.TabManager;
import com.tf.thinkdroid.calc.view.tab.TabSelectionListener;
import com.tf.thinkdroid.common.widget.ActionbarUISet;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;

public class HDCalcViewerActivity extends CalcViewerActivity {

    @Override
    protected void initWidgets() {
        // The base widgets come first, because the book view and tab container used below are
        // looked up after this call.
        super.initWidgets();
        
        // The manager is stored on the activity before any use, so later getActionbarManager
        // calls, including the one in enableActionbarItems, find it.
        IActionbarManager actionbarManager = ActionbarManager.create(this);
        setActionbarManager(actionbarManager);
        actionbarManager.setUISet(ActionbarUISet.TABLET);
        actionbarManager.setViewerMode(true);
        actionbarManager.setActionbarTitle(getDocumentFileName());
	
        Resources res = getResources();
        // File is a parent item; send and properties are added as its submenu entries under the
        // same parent id.
        actionbarManager.addOptionsMenuItem(R.id.calc_menu_file, res.getString(R.string.file),
        		res.getDrawable(R.drawable.menu_file));
        actionbarManager.addOptionsSubMenuItem(R.id.calc_menu_file, R.id.calc_menu_send, res.getString(R.string.send), null, true);
        actionbarManager.addOptionsSubMenuItem(R.id.calc_menu_file, R.id.calc_menu_prop, res.getString(R.string.properties), null, true);
        actionbarManager.addOptionsMenuItem(R.id.calc_menu_find, res.getString(R.string.find),
        		res.getDrawable(R.drawable.menu_find), true);      
        actionbarManager.addOptionsMenuItem(R.id.calc_menu_sheet, res.getString(R.string.calc_worksheets),
        		res.getDrawable(R.drawable.calc_menu_worksheets), true);      
        actionbarManager.addOptionsMenuItem(R.id.calc_menu_goto, res.getString(R.string.calc_goto),
        		res.getDrawable(R.drawable.calc_menu_goto), true);      
        actionbarManager.addOptionsMenuItem(R.id.calc_menu_zoom, res.getString(R.string.zoom),
        		res.getDrawable(R.drawable.menu_zoom), true);
        if (isPrintable) {
			actionbarManager.addOptionsMenuItem(R.id.calc_menu_print, res.getString(R.string.print),
					res.getDrawable(R.drawable.menu_about), true);
		}
        actionbarManager.addOptionsMenuItem(R.id.calc_menu_preferences, res.getString(R.string.preferences),
        		res.getDrawable(R.drawable.menu_preferences), true);
        // Enabling happens only after every item has been added, and it is repeated in onResume.
        enableActionbarItems();

        // The sheet tabs all show the one book view; a tapped tab selects its sheet.
        final BookView bookView = getBookView();
        TabContainer tabs = (TabContainer) findViewById(R.id.calc_tab_container);
        tabs.setTabManager(new TabManager() {
            @Override
            public View getViewOnCreate() {
                return bookView;
            }
        });
        tabs.setTabSelectionListener(new TabSelectionListener() {
            @Override
            public void onTabSelected(boolean tabChanged, int selectedIndex) {
                // tabChanged is false when the already selected tab is tapped again, and in that
                // case the sheet is left as it is.
                if (tabChanged) {
                    bookView.selectSheet(selectedIndex);
                }
            }
        });
        // Registered on the activity's property support so the tab container receives the
        // activity's property changes.
        propSupport.addPropertyChangeListener(tabs);
        // The viewer shows a book only once it is read whole.
        tabs.allLoaded();
    }

    /** The action bar finds the action of an item under the item's id. */
    @Override
    protected void putActions() {
        super.putActions();
        // Each menu id is bound to an action registered under a separate action id. Print has no
        // such action, so a new PrintAction is created for it, whether or not the print item was
        // added.
        putAction(R.id.calc_menu_send, getAction(R.id.calc_action_send));
        putAction(R.id.calc_menu_prop, getAction(R.id.calc_action_show_properties_activity));
        putAction(R.id.calc_menu_find, getAction(R.id.calc_action_show_finder_view));
        putAction(R.id.calc_menu_sheet, getAction(R.id.calc_action_change_sheet));
        putAction(R.id.calc_menu_goto, getAction(R.id.calc_action_goto));
        putAction(R.id.calc_menu_zoom, getAction(R.id.calc_action_show_zoom_dialog));
        putAction(R.id.calc_menu_preferences, getAction(R.id.calc_action_show_preferences_activity));
        putAction(R.id.calc_menu_print, new PrintAction(this, R.id.calc_menu_print));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Calls the three-argument onCreate with the viewer layout; the default zoom is set to 1
    	// only after that call returns.
    	onCreate(savedInstanceState, R.layout.calc_viewer_layout, true);
    	defaultZoom = 1f;
    }
    
    @Override
    protected void onResume() {
    	// The base class resumes first, then the action bar items are enabled again.
    	super.onResume();
		enableActionbarItems();
    }

    private void enableActionbarItems() {
		IActionbarManager actionbarManager = getActionbarManager();
		// When no manager has been set, nothing is enabled or redrawn.
		if (actionbarManager != null) {
			actionbarManager.setEnabled(R.id.calc_menu_file, true);
	        actionbarManager.setEnabled(R.id.calc_menu_send, true);
	        actionbarManager.setEnabled(R.id.calc_menu_prop, true);
	        actionbarManager.setEnabled(R.id.calc_menu_find, true);
			actionbarManager.setEnabled(R.id.calc_menu_sheet, true);
			actionbarManager.setEnabled(R.id.calc_menu_goto, true);
			actionbarManager.setEnabled(R.id.calc_menu_zoom, true);
			if (isPrintable) {
				actionbarManager.setEnabled(R.id.calc_menu_print, true);
			}
			actionbarManager.setEnabled(R.id.calc_menu_preferences, true);
	        // The bar is shown and redrawn only after all enabled flags have been set.
	        actionbarManager.showActionbarItems();
	        actionbarManager.invalidate();
		}
    }
}
