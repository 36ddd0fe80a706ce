/*
 * Base activity for the manager screens, usually embedded in a Manager tab. It keeps a foreground
 * flag in step with the lifecycle, pins resources to the stored ManagerEnvironment locale, and
 * applies the full-screen preference to the window that is really on screen (the parent's when
 * embedded). It also provides the menu actions for preferences, update and about, and reloads the
 * local file list when the preferences screen reports that the hidden-files option changed.
 */
package com.tf.thinkdroid.manager;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import com.tf.thinkdroid.common.app.ManagerPreferences;
import com.tf.thinkdroid.common.util.Updater;
import com.tf.thinkdroid.common.widget.ContextToast;
import com.tf.thinkdroid.manager.activity.AboutActivity;
import com.tf.thinkdroid.manager.activity.ManagerPreferenceActivity;
import com.tf.thinkdroid.manager.local.LocalActivity;
import com.tf.thinkdroid.manager.local.LocalFileListView;
import com.tf.thinkdroid.sg.R;

public class ManagerActivity extends Activity {

    /**
     * Request code passed to startActivityForResult for the preferences screen and matched in
     * onActivityResult.
     */
    protected static final int REQUEST_EDIT_PREFERENCES = 6;
    
    /**
     * Container of the system title view, found in onCreate; null if the real window has no title
     * view.
     */
    private View title;
    /**
     * True between onStart/onResume and the next onPause, onStop or onDestroy.
     */
    private boolean isForeground;

    /**
     * Created in onCreate; onStop calls it, so it must exist before the activity stops.
     */
    protected MessageHandler msgHandler;
    
    /**
     * Returns the title's parent rather than the title itself, so hiding it hides the whole title
     * bar.
     */
    private View getTitleParent() {
        View title = getRealWindow().findViewById(android.R.id.title);

        if (title != null) {
            ViewParent parent = title.getParent();

            if (parent instanceof View) {
                return (View) parent;
            }
        }

        return null;
    }

    private void setTitleVisibility(final int visibility) {
        if (title != null) {
            title.setVisibility(visibility);
        }
    }

    private void updateConfiguration(Configuration newConfig) {
        Resources res = getResources();
        res.updateConfiguration(newConfig, res.getDisplayMetrics());
    }

    /*
     * Gets the real window of this activity: the parent's window if there is a parent.
     * 
     * @return the real window of this activity.
     */
    protected Window getRealWindow() {
        Window window = null;
        Activity parent = getParent();

        if (parent != null) {
            window = parent.getWindow();
        } else {
            window = getWindow();
        }

        // When embedded as a tab, the child's own window is not the one on screen, so flags and
        // views must come from the parent's window.
        return window;
    }

    public boolean isForeground() {
        return isForeground;
    }

    /*
     * This method checks the full screen mode.	 
     *
     * @return whether the display mode is full screen.
     */
    protected boolean isFullScreenMode() {
        WindowManager.LayoutParams attrs = getRealWindow().getAttributes();
        int flags = attrs.flags;
        // Both this check and setFullScreenMode use the same real window, so a child sees the mode
        // its parent shows.
        return ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so data is expected to be non-null for the handled
        // request code.
        if (resultCode != RESULT_CANCELED) { // a result has come.
            switch (requestCode) {
            case REQUEST_EDIT_PREFERENCES:
                // update local view because hidden files may now be hidden or shown
                if (data.getBooleanExtra("showHiddenFilesOptionChanged", false)) {
                    // Assumes this activity is hosted by Manager; getParent must be a Manager or
                    // this cast throws ClassCastException.
                    LocalActivityManager activityMgr = ((Manager)getParent()).getLocalActivityManager();
                    LocalActivity localActivity = (LocalActivity)activityMgr.getActivity("local");

                    if (localActivity != null) {
                        LocalFileListView localFileListView = localActivity.getListView();

                        // Changing to the current directory reloads the listing, so files hidden
                        // or shown by the new option appear at once.
                        localFileListView.changeDirectory(localFileListView.currentDir);
                    }
                }

                break;
            }
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(getPackageName(), "ManagerActivity onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        Configuration config = ManagerEnvironment.getConfiguration();
        int diff = newConfig.diff(config);
        
        // Unlike Manager, this overwrites the locale on newConfig itself before applying it.
        if ((diff & ActivityInfo.CONFIG_LOCALE) == ActivityInfo.CONFIG_LOCALE) {
            newConfig.locale = config.locale;
            updateConfiguration(newConfig);
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(getPackageName(), "ManagerActivity onCreate");
        super.onCreate(savedInstanceState);
        // Must run before setFullScreenMode, which hides this view when full screen is on.
        title = getTitleParent();
        
        // set to full screen mode if needed.
        setFullScreenMode(ManagerPreferences.getInstance(this).isFullScreenMode(), false);
        
        isForeground = false;

        msgHandler = new MessageHandler(this);

        updateConfiguration(ManagerEnvironment.getConfiguration());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isForeground = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_update);

        if (item != null) {
            item.setVisible(true);
        }
        
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        isForeground = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isForeground = false;
        // Any toast still shown by msgHandler is hidden once the activity is no longer visible.
        msgHandler.hideToast();
    }
    
    /*
     * This method sets the display mode to full screen mode.
     * 
     * @param isFullScreen the flag whether the display mode is full screen.
     */
    protected void setFullScreenMode(final boolean isFullScreen, final boolean showMsg) {
        //  initialize title visibility 
        if (isFullScreen) {
            // setFlags with the same value as mask turns on only FLAG_FULLSCREEN and leaves other
            // window flags alone.
            getRealWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setTitleVisibility(View.GONE);
        } else {
            getRealWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setTitleVisibility(View.VISIBLE);
        }

        // save full screen mode
        ManagerPreferences.getInstance(this).setFullScreenMode(isFullScreen);  
        
        // Show a proper msg
        if (showMsg) {
            final int msgId = isFullScreen ? R.string.menu_full_screen : R.string.menu_normal_screen;
            // The toast names the mode just entered; 1000L is the duration passed to ContextToast.
            ContextToast.makeText(this, msgId, 1000L).show();
        }
    }

    protected void showAboutActivity() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    protected void showPreferenceActivity() {
        Intent i = new Intent(this, ManagerPreferenceActivity.class);
        // The result comes back to onActivityResult under REQUEST_EDIT_PREFERENCES.
        startActivityForResult(i, REQUEST_EDIT_PREFERENCES);
    }

    protected void update() {
        Updater.update(this);
    }

}
