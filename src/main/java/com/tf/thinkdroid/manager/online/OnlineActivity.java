/*
 * Base activity for an online file browser that shows a login form and swaps to a file list once
 * the login succeeds. Subclasses supply the service tag, the list view, the action adapter and the
 * logo bar. onCreate stacks the logo bar over a FrameLayout that holds the login view, and
 * onResume registers this activity as the OnlineService login listener. The login button calls
 * login, and the LoginListener callbacks post UI changes through msgHandler, showing or dismissing
 * progress dialog 10. Dialogs are keyed by integer id: onCreateDialog builds them, onPrepareDialog
 * fills them, and onDismiss applies their results to the current list item.
 */
package com.tf.thinkdroid.manager.online;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.common.net.login.AbstractLogin;
import com.tf.common.net.login.LoginEvent;
import com.tf.thinkdroid.common.app.ManagerPreferences;
import com.tf.thinkdroid.common.widget.TFProgressDialog;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.ManagerActivity;
import com.tf.thinkdroid.manager.ManagerUtils;
import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.action.LoginController;
import com.tf.thinkdroid.manager.dialog.ConfirmDeleteDialog;
import com.tf.thinkdroid.manager.dialog.NewFileDialog;
import com.tf.thinkdroid.manager.dialog.RenameDialog;
import com.tf.thinkdroid.manager.dialog.SortByDialog;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.sg.R;

import java.util.Vector;

public abstract class OnlineActivity extends ManagerActivity implements View.OnClickListener, LoginController.LoginListener, DialogInterface.OnDismissListener{

    protected LinearLayout contentView;
    protected View loginView;
    /**
     * Null while logged out; the dialog handlers and onActivityResult use it without a check, so
     * they rely on the list being shown.
     */
    protected FileListView listView;
    /**
     * Created and cleared together with listView by showListView and showLoginView.
     */
    protected OnlineFileActionAdapter actionAdapter;
    public CheckBox rememberCheck;
    public TextView idTextView;
    public TextView pwTextView;
    protected FrameLayout mainView;

    /**
     * Directory retained by the previous instance across a configuration change, reopened by init;
     * onStop clears it.
     */
    private Object lastDir;
    /**
     * View that had focus at pause or stop; init gives it focus again and opens the keyboard while
     * logged out.
     */
    private View currentFocus;


    /**
     * Returns the lower-cased names of the items currently listed.
     */
    private final Vector<String> getExistFileLowerNames() {
        // Both the create-folder and the rename dialog get this list so they can compare names
        // without regard to case; for example "Report.DOC" is stored as "report.doc".
        Vector<String> names = new Vector<String>();
        int count = listView.getCount();
        for (int i = 0; i < count; i++) {
            names.add(listView.getItem(i).name.toLowerCase());
        }
        return names;
    }


    /**
     * Hides the keyboard for both login fields; called before logging in and on pause.
     */
    private void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(idTextView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        imm.hideSoftInputFromWindow(pwTextView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * Runs on every onResume and re-registers this activity as the login listener.
     */
    private void init(){
        // Creates/sets the browser.
        OnlineService service = OnlineService.getService(getOnlineTag());
        service.setLoginListener(this);
        // The list is only rebuilt when none exists, so a resume that keeps this instance keeps
        // the list and its directory.
        if(service.isLoggedIn() && listView == null){
            showListView(lastDir != null ? (IFile) lastDir : null);
        }
        if(!service.isLoggedIn()){
            // Falls back to the id field when nothing was focused or the focused view is not a
            // text field.
            if(this.currentFocus == null || !(this.currentFocus instanceof TextView)){
                currentFocus = idTextView;
            }
            showSoftInput(currentFocus);
        }
    }


    /**
     * Looks the fields up again and refills them from the stored values for this tag;
     * logoutFinished calls it again to reset the form.
     */
    private void initLoginData() {
        ManagerPreferences prefs = ManagerPreferences.getInstance(this);
        String lastId = prefs.getId(getOnlineTag());
        String lastPw = prefs.getPasswd(getOnlineTag());
        boolean remember = prefs.isRemember(getOnlineTag());
        idTextView = (TextView) loginView.findViewById(R.id.id);
        idTextView.setText(lastId);
        pwTextView = (TextView) loginView.findViewById(R.id.password);
        pwTextView.setText(lastPw);
        rememberCheck = (CheckBox) loginView.findViewById(R.id.remember);
        rememberCheck.setChecked(remember);
    }


    private void onDismissConfirmDeleteDialog(ConfirmDeleteDialog dialog) {
        // Only deletes when the user confirmed in the dialog.
        if (dialog.isDeletion()) {
            actionAdapter.delete(listView.getCurrentItem());
        }
    }


    private void onDismissCreateFolderDialog(NewFileDialog dialog) {
        // result 1 means the dialog was cancelled
        if (dialog.getResult() != 1) {
            String fileName = dialog.getFileName();
            // The folder is created in the directory the list currently shows.
            actionAdapter.newFolder(listView.currentDir, fileName);
        }
    }


    private void onDismissRenameDialog(RenameDialog dialog) {
        if (dialog.getResult() != 1) {
            String newName = dialog.getRenameTo();
            // An empty name gets a rename_label toast, and a name that fails isValidFileName gets
            // msg_invalid_filename; only a valid name reaches rename.
            if ((newName == null) || (newName.equalsIgnoreCase(""))) {
                msgHandler.showToast(R.string.rename_label);
            } else if (!ManagerUtils.isValidFileName(newName)) {
                msgHandler.showToast(R.string.msg_invalid_filename);
            } else {
                actionAdapter.rename(listView.getCurrentItem(), newName);
            }
        }
    }


    private void onDismissSortByDialog(SortByDialog dialog) {
        if (dialog.getResult() != 1) {
            int sortBy = dialog.getSortBy();
            // The list is resorted only when the choice changed; the choice is saved per tag so
            // onPrepareDialog preselects it next time.
            if (sortBy != listView.getCurrentSortBy()) {
                listView.sort(sortBy);
                listView.notifyDataSetChanged();
                ManagerPreferences prefs = ManagerPreferences.getInstance(this);
                prefs.setSortBy(this.getOnlineTag(), sortBy);
            }
        }
    }


    /**
     * Saves checking state and id/password to settings.
     */
    private void saveSettings() {
        ManagerPreferences prefs = ManagerPreferences.getInstance(this);
        boolean isChecked = rememberCheck.isChecked();
        prefs.setRemember(getOnlineTag(), isChecked);
        // When the box is unchecked, the stored id and password are overwritten with empty
        // strings, so later login forms start blank.
        if (isChecked) {
            String id = idTextView.getText().toString();
            String pw = pwTextView.getText().toString();
            prefs.setId(getOnlineTag(), id);
            prefs.setPasswd(getOnlineTag(), pw);
        } else {
            prefs.setId(getOnlineTag(), "");
            prefs.setPasswd(getOnlineTag(), "");
        }
    }

    private void showSoftInput(final View view) {
        // Posting defers the focus request and the keyboard call to the view's message queue
        // instead of running them during the current callback.
        view.post(new Runnable() {
            public void run() {
                if(view != null) {
                    view.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(view, 0);
                }
            }
        });
    }

    /**
     * Called on each showListView, so each login gets a new list view.
     */
    protected abstract FileListView createFileListView();


    /**
     * Called on each showListView, paired with the new list view.
     */
    protected abstract OnlineFileActionAdapter createOnlineFileActionAdapter();


    @Override
    public void finish() {
        ManagerPreferences prefs = ManagerPreferences.getInstance(this);
        String backOption = prefs.getBackKeyOption();
        // With the "to parent" back-key option and a directory below the root, back moves up one
        // level instead of closing; for example, from /a/b it shows /a, and at the root the
        // activity finishes.
        if ((listView != null) && (backOption.equals(ManagerPreferences.VALUE_BACKKEY_TOPARENT))
                && (!listView.ROOT_DIR.getPath().equals(listView.currentDir.getPath()))) {
            listView.changeDirectory(listView.currentDir.getParentIFile());
        } else {
            super.finish();
        }
    }


    protected int getLoginErrorMessage(LoginEvent evt) {
        // Maps the event's errorCode: missing, 0 or any unknown code give msg_login_failed, 1
        // gives msg_connection_refused and 3 gives msg_invalid_logininfo. For example, code 2
        // falls to the default.
        Object errObj = evt.getAttribute("errorCode");
        int msgId = -1;
        if (errObj == null) {
            msgId = R.string.msg_login_failed;
        } else {
            switch ((Integer) errObj) {
            case 0:
                msgId = R.string.msg_login_failed;
                break;
            case 1:
                msgId = R.string.msg_connection_refused;
                break;
            case 3:
                msgId = R.string.msg_invalid_logininfo;
                break;
            default:
                msgId = R.string.msg_login_failed;
            }
        }
        return msgId;
    }


    protected abstract String getOnlineTag();


    /**
     * Initializes the login view's components.
     */
    public void initLoginView() {
        Button loginButton = (Button) loginView.findViewById(R.id.login);
        loginButton.setOnClickListener(this);
        initLoginData();
    }


    /**
     * Initializes title bar's component.
     *
     * @param logoBar
     */
    protected abstract void initLogo(View logoBar);


    @Override
    public void loginFailed(LoginEvent evt) {
        int msgId = getLoginErrorMessage(evt);
        // This class never returns -1 from getLoginErrorMessage, so a toast is always shown here.
        if (msgId != -1) {
            msgHandler.showToast(msgId);
        }

        // Dismissing the dialog is posted to msgHandler rather than done directly inside the login
        // callback.
        msgHandler.post(new Runnable() {
            public void run() {
                // 10: login/logout progress dialog
                dismissDialog(10);
            }
        });
    }


    @Override
    public void loginFinished(LoginEvent evt) {
        // The list is shown in the posted runnable, while saveSettings runs directly in this
        // callback and reads the current field text.
        msgHandler.post(new Runnable() {
            public void run() {
                dismissDialog(10);
                showListView(null);
            }
        });
        saveSettings();
    }


    @Override
    public void loginStarted(AbstractLogin login) {
        msgHandler.post(new Runnable() {
            public void run() {
                // Skips showing the progress dialog when the activity is already finishing.
                if (!isFinishing()) {
                    showDialog(10);
                }
            }
        });
    }


    @Override
    public void logoutFailed(LoginEvent evt) {
        msgHandler.post(new Runnable() {
            public void run() {
                dismissDialog(10);
            }
        });
        msgHandler.showToast(R.string.msg_logout_failed);
    }



    @Override
    public void logoutFinished(LoginEvent evt) {
        // The adapter and the service are finished before the posted runnable swaps back to the
        // login view.
        if (actionAdapter != null) {
            actionAdapter.finish();
        }
        OnlineService.getService(getOnlineTag()).finish();

        msgHandler.post(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    dismissDialog(10);
                    showLoginView();
                    // Reloads the stored credentials, which are blank when "remember" was off at
                    // login.
                    initLoginData();
                }
            }
        });
    }


    @Override
    public void logoutStarted(AbstractLogin login) {
        msgHandler.post(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    showDialog(10);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_CANCELED) {
            // request codes: 2 move, 3 copy, 5 download
            switch (requestCode) {
            case 3:
                // The chosen directory comes from the "selected_dir" extra and is applied to the
                // item that is current in the list.
                String targetDirectory = data.getStringExtra("selected_dir");
                actionAdapter.copy(listView.getCurrentItem(), targetDirectory);
                break;
            case 2:
                String toDirectory = data.getStringExtra("selected_dir");
                actionAdapter.move(listView.getCurrentItem(), toDirectory);
                break;
            case 5:
                String localDirectory = data.getStringExtra("selected_dir");
                actionAdapter.download(listView.getCurrentItem(), localDirectory);
            }
        }
    }


    public void onClick(View view) {
        // Only the login button registers this listener. The id is checked first and then the
        // password, and the method stops at the first empty field with a toast.
        String id = idTextView.getText().toString();
        if ((id == null) || (id.equals(""))) {
            msgHandler.showToast(R.string.msg_enter_username);
            return;
        }

        String passwd = pwTextView.getText().toString();
        if ((passwd == null) || (passwd.equals(""))) {
            msgHandler.showToast(R.string.msg_enter_passwd);
            return;
        }
        hideSoftKeyboard();

        // The outcome arrives later through the LoginListener callbacks, not as a return value.
        OnlineService.getService(getOnlineTag()).login(id, passwd);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // defines the content view.
        contentView = new LinearLayout(this);
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundResource(R.drawable.main_bg);

        // inflates the logo bar.
        LayoutInflater inflater = LayoutInflater.from(this);
        View logoBar = inflater.inflate(R.layout.logo_bar, null);
        initLogo(logoBar);
        contentView.addView(logoBar);

        // defines the main view.
        mainView = new FrameLayout(this);
        mainView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
        contentView.addView(mainView);

        // inflates the login view.
        loginView = inflater.inflate(R.layout.login, null);
        mainView.addView(loginView);
        initLoginView();

        // Holds the directory returned by onRetainNonConfigurationInstance of the previous
        // instance, or null.
        lastDir = getLastNonConfigurationInstance();
        setContentView(contentView);
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // dialog ids: 1 sort by, 6 create folder, 7 rename, 8 delete, 10 login/logout progress
        switch (id) {
        case 1:
            dialog = new SortByDialog(this);
            break;

        case 6:
            dialog = new NewFileDialog(this, 3);
            break;

        case 7:
            dialog = new RenameDialog(this);
            break;

        case 8:
            dialog = new ConfirmDeleteDialog(this);
            break;

        case 10:
            TFProgressDialog progressDialog = new TFProgressDialog(this);
            // Cancelling the progress dialog cancels the login or logout in progress.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    OnlineService.getService(getOnlineTag()).cancelLogInOut();
                }
            });
            progressDialog.setMessage(getResources().getString(R.string.msg_processing));
            dialog = progressDialog;
            break;
        }
        if (dialog != null) {
            // Every dialog reports to onDismiss, which routes its result; the progress dialog has
            // no branch there and so changes nothing.
            dialog.setOnDismissListener(this);
        }
        return dialog;
    }


    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is always removed, because the next instance registers itself in init.
        OnlineService service = OnlineService.getService(getOnlineTag());
        service.removeLoginListener(this);
        // The service and adapter are only finished when the activity is really closing, so a
        // configuration change keeps the session.
        if (isFinishing()) {
            service.finish();
            if (actionAdapter != null) {
                actionAdapter.finish();
            }
        }
    }


    public void onDismiss(DialogInterface dialog) {
        // Dispatches on the dialog's class, and each handler acts only when its dialog was not
        // cancelled.
        if (dialog instanceof SortByDialog) {
            onDismissSortByDialog((SortByDialog) dialog);
        } else if ((dialog instanceof NewFileDialog)) {
            onDismissCreateFolderDialog((NewFileDialog) dialog);
        } else if ((dialog instanceof ConfirmDeleteDialog)) {
            onDismissConfirmDeleteDialog((ConfirmDeleteDialog) dialog);
        } else if ((dialog instanceof RenameDialog)) {
            onDismissRenameDialog((RenameDialog) dialog);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        hideSoftKeyboard();
        // Records focus so that init can restore it and reopen the keyboard on resume.
        currentFocus = getCurrentFocus();
    }


    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        ManagerPreferences prefs;
        switch (id) {
        case 1:
            SortByDialog sortByDialog = (SortByDialog) dialog;
            prefs = ManagerPreferences.getInstance(this);
            int selectedPosition = prefs.getSortBy(getOnlineTag());
            // A negative stored sort value is shown as the first option.
            if (selectedPosition < 0) {
                selectedPosition = 0;
            }
            sortByDialog.setSeletedPosition(selectedPosition);
            break;

        case 6:
            Vector<String> existFileName = getExistFileLowerNames();
            NewFileDialog createFolderDialog = (NewFileDialog) dialog;
            createFolderDialog.setExistFileLowerNames(existFileName);
            break;

        case 7:
            RenameDialog renameDialog = (RenameDialog) dialog;
            FileListItem item = listView.getCurrentItem();
            // Builds a new Drawable from the icon's constant state, so the dialog does not use the
            // list item's Drawable object.
            renameDialog.setHeaderIcon(item.icon.getConstantState().newDrawable());
            renameDialog.setFileName(item.name);
            existFileName = getExistFileLowerNames();
            renameDialog.setExistFileLowerNames(existFileName);
            // file type: 0 folder, 1 file
            renameDialog.setFileType(item.file.isDirectory() ? 0
                    : 1);
            break;

        case 8:
            ConfirmDeleteDialog deleteDialog = (ConfirmDeleteDialog) dialog;
            String fileName = listView.getCurrentItem().name;
            // The confirmation text is the confirm_deletion_des format string with the item's name
            // inserted.
            deleteDialog.setMessage(String.format(getString(R.string.confirm_deletion_des), fileName));
            break;
        }
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The full-screen and normal-screen items are always hidden in this activity.
        menu.findItem(R.id.menu_full_screen).setVisible(false);
        menu.findItem(R.id.menu_normal_screen).setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    protected void onResume() {
        super.onResume();
        init();
    }


    @Override
    public Object onRetainNonConfigurationInstance() {
        // Retains the shown directory only while the list exists; the next instance reads it into
        // lastDir in onCreate.
        return listView != null ? listView.currentDir : super.onRetainNonConfigurationInstance();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Clearing it means that if init later has to recreate the list, it passes null rather
        // than a leftover retained directory.
        lastDir = null;
        currentFocus = getCurrentFocus();
    }


    public void showListView(IFile initDir) {
        // Builds a fresh list and adapter, links them as context-menu listener and list owner,
        // then hides the login view.
        listView = createFileListView();
        actionAdapter = createOnlineFileActionAdapter();

        listView.setOnCreateContextMenuListener(actionAdapter);
        actionAdapter.setFileListView(listView);

        mainView.addView(listView);
        listView.initialize(initDir);
        listView.setVisibility(View.VISIBLE);
        loginView.setVisibility(View.GONE);
    }


    public void showLoginView() {
        // Removing the list and clearing both references makes later checks, such as the one in
        // finish, treat the activity as logged out.
        mainView.removeView(listView);
        listView = null;
        actionAdapter = null;

        loginView.setVisibility(View.VISIBLE);

        showSoftInput(idTextView);
    }
}
