/*
 * Top-level tabbed activity hosting three embedded activities: home, local files and online
 * documents. On creation it pins the resources to the stored ManagerEnvironment configuration,
 * builds the tabs, reopens the tab index saved in ManagerPreferences and starts a background
 * cleanup thread. The current tab is saved in onPause, and a tab switch forwards window focus to
 * the newly shown child.
 */
package com.tf.thinkdroid.manager;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.TabHost;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.app.ManagerPreferences;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.Updater;
import com.tf.thinkdroid.manager.local.LocalActivity;
import com.tf.thinkdroid.manager.online.tf.TFOnlineActivity;
import com.tf.thinkdroid.sg.R;
import com.seltatec.io.IoUtil;

import java.io.File;

public class Manager extends TabActivity implements TabHost.OnTabChangeListener, Fragile {
    /**
     * Started on a new thread from every onCreate; it clears Updater state and deletes the
     * fallback directory under the external storage directory if it exists.
     */
    Runnable cleanupTask = new Runnable() {
        @Override
        public void run() {
            Updater.clear(Manager.this);
            final String dir = FileUtils.getExtDir() + ".seltatec/fallback/";
            File fallback = new File(dir);
            if (fallback.exists()) {
                IoUtil.rmdirs(fallback);
            }
        }
    };

    /**
     * Copies the caller's intent so its extras and action are kept while retargeting it to
     * Manager; CLEAR_TOP brings back an existing Manager, and NEW_TASK allows starting from a
     * non-activity context.
     */
    public static void actionShowManager(Context context, Intent intent) {
        Intent i = new Intent(intent);
        i.setClass(context, Manager.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
    
    private void updateConfiguration(Configuration newConfig) {
        Resources res = getResources();
        res.updateConfiguration(newConfig, res.getDisplayMetrics());
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(getPackageName(), "Manager onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        Configuration config = ManagerEnvironment.getConfiguration();
        int diff = newConfig.diff(config);
        // Only a locale change is handled: a copy of the new configuration gets the stored locale,
        // so the resources keep the application locale while newConfig itself stays untouched.
        if ((diff & ActivityInfo.CONFIG_LOCALE) == ActivityInfo.CONFIG_LOCALE) {
            Configuration changed = new Configuration(newConfig);
            changed.locale = config.locale;
            updateConfiguration(changed);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(getPackageName(), "Manager TabActivity onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tab);
        // Applied before the tabs are built, so the tab labels are read under the stored locale.
        updateConfiguration(ManagerEnvironment.getConfiguration());
        TabHost tabHost = getTabHost(); 
        tabHost.setFocusable(false);

        // Tab order defines the saved index: 0 is "start", 1 is "local", 2 is "webtop"; the ids
        // "local" and others are also used to look up the child activities.
        tabHost.addTab(tabHost.newTabSpec("start")
                .setIndicator(getResources().getString(R.string.start),
                        getResources()
                                .getDrawable(R.drawable.ic_home))
                .setContent(new Intent(this, HomeActivity.class)));

        tabHost.addTab(tabHost
                .newTabSpec("local")
                .setIndicator(getResources().getString(R.string.local),
                        getResources().getDrawable(R.drawable.ic_mydocs))
                .setContent(new Intent(this, LocalActivity.class)));

        tabHost.addTab(tabHost
                .newTabSpec("webtop")
                .setIndicator(
                        getResources().getString(R.string.webtop),
                        getResources().getDrawable(R.drawable.ic_onlinedocs))
                .setContent(new Intent(this,TFOnlineActivity.class)));
        
        tabHost.setOnTabChangedListener(this);

        // restore the last accessed tab
        tabHost.setCurrentTab(ManagerPreferences.getInstance(this)
                .getTabIndex());
        
        // cleanup
        new Thread(cleanupTask).start();
    }


    @Override
    protected void onPause() {
        super.onPause();

        int tabIndex = getTabHost().getCurrentTab();
        // Saving on pause lets the next onCreate reopen the same tab.
        ManagerPreferences.getInstance(this).setTabIndex(tabIndex);
    }


    @Override
    public void onTabChanged(String tabId) {
        // The tab id doubles as the LocalActivityManager id of the child activity; it may be null
        // if the child has not been created.
        Activity activity = getLocalActivityManager().getActivity(tabId);

        if (activity != null) {
            activity.onWindowFocusChanged(true);
        }
    }

}
