/*
 * Runs the online file manager for the "webtop" service. It plugs a TF-specific list view and
 * action adapter into the shared OnlineActivity flow, and dresses the login screen with input
 * limits, a clickable link bar and its own logo. It enables or disables menu items from the login
 * state and whether a listing is loaded, and routes menu picks to dialogs, screen modes or a
 * logout. When the user logs out or the activity finally finishes while a listing exists, it drops
 * the adapter's upload registration and the shared listing cache.
 */
package com.tf.thinkdroid.manager.online.tf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tf.common.net.login.LoginEvent;
import com.tf.thinkdroid.common.util.StyleUtils;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.StaticUploadUpdater;
import com.tf.thinkdroid.manager.action.UploadController;
import com.tf.thinkdroid.manager.online.OnlineActivity;
import com.tf.thinkdroid.manager.online.OnlineFileActionAdapter;
import com.tf.thinkdroid.manager.online.OnlineFileListView;
import com.tf.thinkdroid.sg.R;

public class TFOnlineActivity extends OnlineActivity implements DialogInterface.OnDismissListener {
    @Override
    protected FileListView createFileListView() {
        return new TFOnlineFileListView(this, msgHandler);
    }

    @Override
    protected OnlineFileActionAdapter createOnlineFileActionAdapter() {
        // The adapter is bound to the same "webtop" service that getOnlineTag and the logout menu
        // item name, so all three strings must stay equal or the menu would check one service and
        // act on another.
        return new TFOnlineFileActionAdapter(this, msgHandler, OnlineService.getService("webtop"));
    }

    @Override
    protected String getOnlineTag() {
        return "webtop";
    }

    /**
     * The cast only works if the action adapter implements UploadController.UploadListener, as the
     * TF adapter from createOnlineFileActionAdapter is expected to. Clearing the static cache
     * stops the next login from seeing the previous account's listing.
     */
    private void clearLoginData() {
        StaticUploadUpdater.getInstance().unregister((UploadController.UploadListener)actionAdapter);
        TFOnlineFileSystemView.clearCache();
    }

    @Override
    public void initLoginView() {
        super.initLoginView();

        // set length limit for ID and PASSWORD
        EditText idEdit = ((EditText)loginView.findViewById(R.id.id));
        // One length filter array is shared by the ID and password fields, so input past 100
        // characters is refused as the user types.
        InputFilter[] filters = new InputFilter[] { new InputFilter.LengthFilter(100) };
        idEdit.setFilters(filters);
        ((EditText)loginView.findViewById(R.id.password)).setFilters(filters);

        // set links
        loginView.findViewById(R.id.info_tf).setVisibility(View.VISIBLE);
        TextView links = (TextView)loginView.findViewById(R.id.links);

        // getText keeps any styling and link spans from the string resources, so the joined
        // "|"-separated text stays clickable once LinkMovementMethod is set below.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(getResources().getText(R.string.link_about))
        .append("|")
        .append(getResources().getText(R.string.link_terms))
        .append("|")
        .append(getResources().getText(R.string.link_privacy))
        .append("|")
        .append(getResources().getText(R.string.link_signup));

        links.setText(sb);
        links.setMovementMethod(LinkMovementMethod.getInstance());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            // use the default highlight color for focused and pressed links
            int defaultTextColor = StyleUtils.getDefaultTextHighlightColor(this);
            // States are matched in order, so a link that is both active and pressed gets the gray
            // color, not the highlight color.
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_active },
                    new int[] { android.R.attr.state_focused },
                    new int[] { android.R.attr.state_pressed }
            };

            int[] colors = new int[] {
                    Color.parseColor("#bdbebd"),
                   defaultTextColor,
                   defaultTextColor
            };

            ColorStateList list = new ColorStateList(states, colors);
            links.setTextColor(list);
        }
    }

    @Override
    public void logoutFinished(LoginEvent event) {
        // The code treats a null listView as the login screen still showing, with no upload
        // registration or cache to clear.
        if (listView != null) {
            clearLoginData();
        }

        super.logoutFinished(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    
        // Only results for request code 8 are handled. They pass the returned intent to share for
        // the item currently selected in the list, and cancelled results are ignored.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
            case 8:
                ((TFOnlineFileActionAdapter)actionAdapter).share(listView.getCurrentItem(), data);
                break;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tfonline, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // isFinishing skips the cleanup when the activity is only being recreated, for example on
        // rotation, so the registration and cache survive that case.
        if (isFinishing() && listView != null) {
            clearLoginData();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for unknown ids, and for refresh when no listing exists, so the superclass
        // or system can still handle the item.
        boolean ret = false;
        switch (item.getItemId()) {
        case R.id.menu_sort:
            showDialog(1);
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

        case R.id.menu_dir_refresh:
            if (listView != null) {
                ((OnlineFileListView)listView).changeDirectory(listView.currentDir, true);
                ret = true;
            }
            break;

        case R.id.menu_new_folder:
            showDialog(6);
            ret = true;
            break;

        case R.id.menu_logout:
            // The action adapter is finished before the service logout starts.
            actionAdapter.finish();
            OnlineService.getService("webtop").logout();
            ret = true;
            break;
        }

        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // While the login screen is up, initialize clears any link selection held in the text's
        // spans, so no link stays highlighted when the user returns.
        if (listView == null) {
            TextView links = (TextView)loginView.findViewById(R.id.links);
            if (links.getText() instanceof Spannable) {
                links.getMovementMethod().initialize(links,(Spannable)links.getText());
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        OnlineService service = OnlineService.getService(getOnlineTag());
        // Logout is enabled only while the service reports a logged-in session.
        menu.findItem(R.id.menu_logout).setEnabled(service.isLoggedIn());

        // Folder, refresh and sort need a listing that isn't loading. If the empty view is visible
        // with its progress shown, the items are disabled. If the empty view is visible without
        // progress, as for an empty folder, they stay enabled.
        boolean isAvailable = listView != null;

        if (isAvailable) {
            boolean isEmptyViewShown = (listView.emptyView.getVisibility() == View.VISIBLE);
            boolean isProgressShown = (isEmptyViewShown && listView.emptyView.findViewById(R.id.empty_progress).getVisibility() == View.VISIBLE);
            isAvailable &= !isProgressShown;
        }

        menu.findItem(R.id.menu_new_folder).setEnabled(isAvailable);
        menu.findItem(R.id.menu_dir_refresh).setEnabled(isAvailable);
        menu.findItem(R.id.menu_sort).setEnabled(isAvailable);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void initLogo(View loginView) {
        loginView.findViewById(R.id.logo_area).setBackgroundResource(R.drawable.logo_tf_bg);
        ((ImageView)loginView.findViewById(R.id.logo)).setBackgroundResource(R.drawable.logo_tf_small);
        ((ImageView)loginView.findViewById(R.id.logo_divider)).setBackgroundResource(R.drawable.logo_tf_divider);
    }
}
