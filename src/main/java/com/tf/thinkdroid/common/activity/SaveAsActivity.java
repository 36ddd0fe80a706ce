/*
 * Runs a save-as flow on top of the inherited directory chooser. It accepts only the save-as
 * intent action and reads either one extension or a list of format radio items, plus an initial
 * name. It then rewrites the intent's title, office type and action before the inherited onCreate
 * runs. A click shows a name dialog. When that dialog is dismissed, a name that already exists
 * leads to a replace prompt, and any other non-null name is joined to the selected directory and
 * returned with RESULT_OK. mIsSelectFormat, set once in onCreate, picks both the dialog class and
 * how it is filled.
 */
package com.tf.thinkdroid.common.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.dialog.SaveAsDocNameDialog;
import com.tf.thinkdroid.common.dialog.SaveAsNameDialog;
import com.tf.thinkdroid.common.dialog.SaveAsRadioItem;
import com.tf.thinkdroid.common.util.DependencyInjector;
import com.tf.thinkdroid.common.widget.actionbar.ActionbarManager;

import java.io.File;

public class SaveAsActivity extends DirectoryChooser 
    implements Fragile
{
    public static final String SAVEAS_INTENT_ACTION = "com.tf.intent.action.SAVE_AS";
    public static final String EXTRA_IS_SELECT_FORMAT = "is_select_format";
    public static final String EXTRA_RADIO_ITEM_LIST = "radio_item_list";
    public static final String EXTRA_SELECTED_FORMAT = "selected_radio_item_id";

    public static final String EXTRA_EXTENSION = "extension";
    public static final String EXTRA_INITIAL_NAME = "init_name";

    private int mSelectedRadioItemId;
    private SaveAsRadioItem[] mRadioItems;
    private String mExtension;
    private String mInitialFileName;

    /**
     * Format-selection mode gets the doc-name dialog subclass; onPrepareDialog casts on the same
     * flag, so the flag must not change between creation and preparation.
     */
    protected SaveAsNameDialog createDialog(Context context) {
        if (mIsSelectFormat) {
            return new SaveAsDocNameDialog(context);
        } else {
            return new SaveAsNameDialog(context);
        }
    }

    protected void onCreate(Bundle savedInstanceState) { 
        Intent intent = getIntent();

        // Rejects a missing intent, or a first launch whose action is not save-as; a restored
        // instance skips the action check.
        if (intent == null || (savedInstanceState == null && !SAVEAS_INTENT_ACTION.equals(intent.getAction()))) {
            // The inherited onCreate is still called before finish, because Android requires every
            // onCreate to reach it.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        DependencyInjector.ensureInit(this);

        mIsSelectFormat = intent.getBooleanExtra(EXTRA_IS_SELECT_FORMAT, false);

        if (mIsSelectFormat) {
            mSelectedRadioItemId = intent.getIntExtra(EXTRA_SELECTED_FORMAT, 0);
            Parcelable[] radioItems = intent.getParcelableArrayExtra(EXTRA_RADIO_ITEM_LIST);
            // The extra arrives as a Parcelable[], so each element is cast into a typed array;
            // casting the array itself would fail at runtime.
            mRadioItems = new SaveAsRadioItem[radioItems.length];
            for (int i = 0; i < radioItems.length; i++) {
                mRadioItems[i] = (SaveAsRadioItem)radioItems[i];
            }
        } else {
            mExtension = intent.getStringExtra(EXTRA_EXTENSION);    
        }
        mInitialFileName = intent.getStringExtra(EXTRA_INITIAL_NAME);

        // Writes office_type back so the extra is always present, using 4 when the caller gave
        // none.
        intent.putExtra("office_type", intent.getIntExtra("office_type", 4));
        intent.putExtra("title", getString(R.string.save_as));
        // Set before super.onCreate so the inherited chooser sees the choose-directory action
        // rather than save-as.
        intent.setAction("com.tf.intent.action.CHOOSE_DIRECTORY");

        super.onCreate(savedInstanceState);
        
        ActionbarManager.setHomeButtonAction(this, null);
    }

    private static final int NAME_DIALOG = 0;

    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        if (id == NAME_DIALOG) {
            SaveAsNameDialog nameDialog = createDialog(this);
            // mResult is stored before branching because both confirm() and the replace prompt's
            // yes button read it later; a null result with no existing file does nothing and
            // leaves the chooser open.
            nameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    SaveAsNameDialog nameDialog = (SaveAsNameDialog)dialog;
                    mResult = nameDialog.getResult();
                    if (nameDialog.isExisting()) {
                        showDialog(CONFIRM_DIALOG);
                    } else if (nameDialog.getResult() != null) {
                        confirm();
                    }
                }
            });

            dialog = nameDialog;
        } else if (id == CONFIRM_DIALOG) {
            // Confirm replacing existing file.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.save_as);
            builder.setMessage(R.string.saveas_msg_existing_file);
            // Yes saves under the stored name; no reopens the name dialog, which onPrepareDialog
            // refills.
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    confirm();
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    showDialog(NAME_DIALOG);
                }
            });

            dialog = builder.create();
        }

        return dialog;
    }

    /**
     * Runs on every showDialog, so the initial name and existing-file list are refreshed for the
     * directory currently shown.
     */
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        if (id == NAME_DIALOG) {
            if (mIsSelectFormat) {
                SaveAsDocNameDialog saveAsDialog = (SaveAsDocNameDialog) dialog;
                saveAsDialog.setExtensions(mSelectedRadioItemId, mRadioItems);
                saveAsDialog.setInitialFileName(mInitialFileName);
                saveAsDialog.setExistingFiles(getExistingFiles());
            } else {
                SaveAsNameDialog saveAsDialog = (SaveAsNameDialog) dialog;
                saveAsDialog.setExtension(mExtension);
                saveAsDialog.setInitialFileName(mInitialFileName);
                saveAsDialog.setExistingFiles(getExistingFiles());
            }
        }
    }


    /**
     * Any click routed here opens the name dialog.
     */
    public void onClick(View v) {
        showDialog(NAME_DIALOG);
    }

    private boolean isFolderChanged() {
        String initialPath = getIntent().getStringExtra("init_dir");
        String selectedPath = listView.currentDir.getPath();
        if (selectedPath != null && selectedPath.length() > 0) {
            return !selectedPath.equalsIgnoreCase(initialPath);
        }
        return false;
    }

    private static final int CONFIRM_DIALOG = 1;
    private String mResult;

    private void confirm() {
        // For example, directory /sdcard/Docs and result report.doc give /sdcard/Docs/report.doc,
        // returned under "selected_dir" even though it names a file.
        String resultPath = getSelectedPath() + File.separator + mResult;
        Intent intent = new Intent();
        // Copies every extra of the rewritten intent, so the caller gets back its own extras along
        // with the added path.
        intent.putExtras(getIntent());
        intent.putExtra("selected_dir", resultPath);
        setResult(RESULT_OK, intent);
        finish();
    }

    private boolean mIsSelectFormat;

}
