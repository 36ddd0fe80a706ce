/*
 * Adapts the shared online file browser to the Google Docs service. It supplies a Google list view
 * and file action adapter, paints Google images into the logo area, and builds its options menu
 * from menu_google. Each service lookup uses the same "google" tag that getOnlineTag returns, so
 * one tag ties the activity to the registered service and to its stored sort preference. The list
 * view's file-system view is cast to GoogleFileSystemView so its listing cache can be emptied on
 * logout and when the activity finishes.
 */
package com.tf.thinkdroid.manager.online.google;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.tf.common.net.login.LoginEvent;
import com.tf.thinkdroid.common.app.ManagerPreferences;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.dialog.SortByDialog;
import com.tf.thinkdroid.manager.online.OnlineActivity;
import com.tf.thinkdroid.manager.online.OnlineFileActionAdapter;
import com.tf.thinkdroid.manager.online.OnlineFileListView;
import com.tf.thinkdroid.sg.R;

public class GoogleActivity extends OnlineActivity implements DialogInterface.OnDismissListener {

    @Override
    protected FileListView createFileListView() {
        // The inherited msgHandler is shared with the list view.
        return new GoogleFileListView(this, msgHandler);
    }

    @Override
    protected OnlineFileActionAdapter createOnlineFileActionAdapter() {
        // The adapter is bound to the service registered under "google", the tag getOnlineTag
        // returns.
        return new GoogleFileActionAdapter(this, msgHandler, OnlineService
                .getService("google"));
    }

    @Override
    protected String getOnlineTag() {
        return "google";
    }

    @Override
    public void initLoginView() {
        super.initLoginView();
        // The login layout must hold a CheckBox with id remember, or the cast fails; only its hint
        // colour is changed here.
        CheckBox remember = (CheckBox) loginView.findViewById(R.id.remember);
        remember.setHintTextColor(Color.BLACK);
    }

    @Override
    protected void initLogo(View rootView) {
        // All three ids must exist under rootView; findViewById returns null for a missing one and
        // the call on it fails.
        rootView.findViewById(R.id.logo_area).setBackgroundResource(R.drawable.logo_google_bg);
        ImageView logo = (ImageView) rootView.findViewById(R.id.logo);
        logo.setBackgroundResource(R.drawable.logo_google_small);
        ImageView divider = (ImageView) rootView.findViewById(R.id.logo_divider);
        divider.setBackgroundResource(R.drawable.logo_google_divider);
    }

    @Override
    public void logoutFinished(LoginEvent le) {
        // The cache is static, so clearing it through this list view empties it for every
        // GoogleFileSystemView.
        if (listView != null) {
            // kill cache
            ((GoogleFileSystemView) listView.fsv).clearCache();
        }

        // The cache is emptied before delegating, so any listing asked for afterwards finds no
        // root entry and fetches again.
        super.logoutFinished(le);
    }

    @Override
    protected void onCreate(Bundle sis) {
        super.onCreate(sis);
        // contentView must be non-null once super.onCreate returns, so this call stays after it.
        contentView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        // super.onCreateOptionsMenu is not called; the menu comes from menu_google.
        mi.inflate(R.menu.menu_google, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // isFinishing is false when the activity is destroyed for a configuration change, so a
        // screen rotation keeps the cached listing.
        if (isFinishing() && listView != null) {
            ((GoogleFileSystemView) listView.fsv).clearCache();
        }
        super.onDestroy();
    }

    /**
     * Returns true only for the ids handled below; any other id, or refresh while listView is
     * null, returns false.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch (item.getItemId()) {
        case R.id.menu_dir_refresh:
            if (listView != null) {
                ((OnlineFileListView) listView).changeDirectory(listView.currentDir, true);
                ret = true;
            }
            break;

        case R.id.menu_sort:
            // Dialog id 1 is the sort dialog; onPrepareDialog configures it under the same id
            // before each showing.
            showDialog(1);
            ret = true;
            break;

        case R.id.menu_logout:
            // The cache is cleared in logoutFinished, not here.
            OnlineService.getService("google").logout();
            ret = true;
            break;

        case R.id.menu_full_screen:
            setFullScreenMode(true, true);
            ret = true;
            break;

        case R.id.menu_normal_screen:
            setFullScreenMode(false, true);
            ret = true;
            break;

        case R.id.menu_preference:
            showPreferenceActivity();
            ret = true;
            break;

        case R.id.menu_update:
            update();
            ret = true;
            break;

        case R.id.menu_about:
            showAboutActivity();
            ret = true;
            break;

        }
        return ret;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        switch (id) {
        case 1:
            SortByDialog sortDialog = (SortByDialog) dialog;
            // Size sorting is disabled; every GoogleFile reports a size of 0, so it would not
            // order anything.
            sortDialog.enableSortBySize(false);
            // The stored choice is keyed by the "google" tag, so it is kept apart from other
            // services.
            int selectedPosition = ManagerPreferences.getInstance(this).getSortBy(getOnlineTag());
            if (selectedPosition < 0) {
                // no stored sort order -> first option
                selectedPosition = 0;
            }
            sortDialog.setSeletedPosition(selectedPosition);
            break;
        }
    }

    public boolean onPrepareOptionsMenu(Menu menu) {

        boolean isFullScreenMode = isFullScreenMode();
        // Exactly one of the two screen-mode items is visible at a time.
        menu.findItem(R.id.menu_full_screen).setVisible(!isFullScreenMode);
        menu.findItem(R.id.menu_normal_screen).setVisible(isFullScreenMode);

        boolean isLoggedIn = OnlineService.getService("google").isLoggedIn();
        menu.findItem(R.id.menu_logout).setEnabled(isLoggedIn);

        // Refresh and sort are disabled when listView is null, or while the empty view and its
        // empty_progress child are both visible. Example: empty view visible but progress gone
        // leaves them enabled.
        boolean isEnabled = (listView != null);
        if (listView != null) {
            boolean isEmptyVisible = listView.emptyView.getVisibility() == View.VISIBLE;
            View progressView = listView.emptyView.findViewById(R.id.empty_progress);
            boolean isEmptyProgressingVisible = (isEmptyVisible && (progressView.getVisibility() == View.VISIBLE));
            isEnabled = isEnabled && (!isEmptyProgressingVisible);
        }
        menu.findItem(R.id.menu_dir_refresh).setEnabled(isEnabled);
        menu.findItem(R.id.menu_sort).setEnabled(isEnabled);
        return super.onPrepareOptionsMenu(menu);
    }
}
