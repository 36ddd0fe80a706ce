/*
 * Reuses the directory chooser to pick where a file will be saved, and adds a name prompt.
 * onCreate rewrites the incoming save-as intent so that the parent behaves as a directory chooser.
 * A click opens the name dialog, a name that already exists leads to an overwrite question, and
 * confirm returns the chosen path.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tf.base.Fragile;
import com.tf.thinkdroid.manager.dialog.SaveAsNameDialog;
import com.tf.thinkdroid.sg.R;

import java.io.File;

public class SaveAsActivity extends DirectoryChooser implements Fragile {

	public static final String SAVEAS_INTENT_ACTION = "com.tf.intent.action.SAVE_AS";
	public static final String EXTRA_EXTENSION = "extension";
	public static final String EXTRA_INITIAL_NAME = "init_name";
	
	private String mResult;
	private String mExtension;
	private String mInitialFileName;
	
	/**
	 * Returns the caller's original extras plus "selected_dir", which is the chosen directory
	 * joined to the name, for example "/sdcard/docs" + "/" + "report.doc".
	 */
	private void confirm() {
		Intent returnIntent = new Intent();
		
		Intent dirIntent = getIntent();		
		returnIntent.putExtras(dirIntent);
		returnIntent.putExtra("selected_dir", getSelectedPath() + File.separator + mResult);
		setResult(RESULT_OK, returnIntent);			
		finish();
	}
	/**
	 * Every click handled by the chooser opens the name prompt instead of choosing a directory.
	 */
	@Override
	public void onClick(View v) {
		showDialog(0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = getIntent();
		// A recreated instance is accepted whatever its action is. Any other launch without the
		// save-as action ends at once.
		if(intent != null && (savedInstanceState != null || SAVEAS_INTENT_ACTION.equals(intent.getAction()))) {
			mExtension = intent.getStringExtra(EXTRA_EXTENSION);
			mInitialFileName = intent.getStringExtra(EXTRA_INITIAL_NAME);
			intent.putExtra("title", getString(R.string.saveas_title));
			// The action is rewritten before super.onCreate so that DirectoryChooser starts in
			// directory mode.
			intent.setAction("com.tf.intent.action.CHOOSE_DIRECTORY"); // to use DirectoryChooser Activity
			super.onCreate(savedInstanceState);
		} else {
			super.onCreate(savedInstanceState);
			finish();
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 0:
				SaveAsNameDialog nDialog = new SaveAsNameDialog(this);
				dialog = nDialog;
				nDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					public void onDismiss(DialogInterface dialog) {
						SaveAsNameDialog d = (SaveAsNameDialog)dialog;
						// A null result ends with no return, so the user stays on the directory
						// screen.
						mResult = d.getResult();						
						if(d.isExisting()) {
							showDialog(1);
						} else if (d.getResult() != null){
							confirm();
						}
					}
				});
				
				break;
			case 1:
				AlertDialog.Builder eBuilder = new AlertDialog.Builder(this);
				eBuilder.setTitle(R.string.saveas_title);
				eBuilder.setMessage(R.string.saveas_msg_existing_file);
				eBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						confirm();
					}
				});
				eBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Declining to overwrite shows the name prompt again.
						showDialog(0);
					}
				});
				AlertDialog eDialog = eBuilder.create();
				dialog = eDialog;
				break;
		}
		return dialog;
	}
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if(id == 0) {
			SaveAsNameDialog nDialog = (SaveAsNameDialog)dialog;
			nDialog.setExtension(mExtension);
			nDialog.setInitialFileName(mInitialFileName);
			nDialog.setExistingFiles(getExistingFiles());
		}
	}

}
