/*
 * Copies the open document into a folder the user picks, in two passes through doIt. Without a
 * result code in the extras it launches a directory chooser for result; with RESULT_OK it reads
 * the chosen path, streams the document's bytes from the intent's URI into a file in that folder,
 * and reports success, failure or an invalid folder by toast.
 */
package com.tf.thinkdroid.calc.action;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.tf.thinkdroid.calc.CalcViewerAction;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.util.DirChooserUtils;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.sg.R;
import com.seltatec.io.IoUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CopyTo extends CalcViewerAction {

	public CopyTo(TFActivity activity, int actionID) {
		super(activity, actionID);
	}
	
	private void onRequest(TFAction.Extras extras) {
		CalcViewerActivity context = getActivity();
		// The action ID doubles as the request code, tying the chooser's result to this action.
		int requestCode = getActionID();
		
		Intent intent = DirChooserUtils.createIntent(0,
			context.getString(R.string.calc_title_save_to), 0);
		
		context.startActivityForResult(intent, requestCode);
	}

	private void onResult(TFAction.Extras extras) {
		String srcDir = null;
		CalcViewerActivity context = null;
		
		context = getActivity();
		srcDir = DirChooserUtils.getSelectedDir(getExtraIntent(extras));
		
		File dir = null;
		if(srcDir != null) {
			dir = new File(srcDir);
			// A path that does not exist is treated like no selection and leads to the
			// invalid-folder toast, which shows the raw path, possibly null.
			if(!dir.exists()) dir = null;
		}
		
		if(dir != null) {
			ContentResolver cr = context.getContentResolver();
			Intent intent = context.getIntent();
			Uri uri = intent.getData();
			String fileName = IntentUtils.getFileName(cr, intent);
			File dstFile = FileUtils.getAlternativeFile(dir, fileName);
			
			InputStream in = IntentUtils.getRoBinary(
				cr, uri, context.getDocumentSession()
			).createInputStream();
			
			BufferedOutputStream out = null;
			try {
				out = new BufferedOutputStream(new FileOutputStream(dstFile));
				IoUtil.copy(in, out);
				
				String text = context.getString(R.string.calc_msg_saved_to, dstFile.getAbsolutePath());
				context.showToastMessage(text);
			}
			catch (IOException e) {
				CalcViewerActivity.log(Log.ERROR, "error on saving document", e);
				String text = context.getString(R.string.calc_msg_failed);
				context.showToastMessage(text);
			}
			finally {
				IoUtil.close(in);
				IoUtil.close(out);
			}
		}
		else {
			String text = context.getString(R.string.calc_msg_invalid_dir, srcDir);
			context.showToastMessage(text);
			CalcViewerActivity.log(Log.DEBUG, "invalid directory: " + srcDir);
		}
	}

	@Override
	protected void doIt(TFAction.Extras extras) {
		Integer resultCode = getExtraResultCode(extras);
		if(resultCode == null) {
			onRequest(extras);
		}
		else {
			// Any other result code, such as a cancelled chooser, ends the action with no message.
			if(resultCode == Activity.RESULT_OK) {
				onResult(extras);
			}
		}
	}
}
