package com.tf.thinkdroid.calc.editor.action;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tf.cvcalc.ctrl.filter.xls.CVXlsExporter;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVBookInfo;
import com.tf.cvcalc.filter.txt.CVTxtExporter;
import com.tf.cvcalc.filter.xlsx.CVXlsxExporter;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.editor.CalcEditorActivity;
import com.tf.thinkdroid.calc.editor.CalcEditorLabeledAction;
import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.sg.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Abstract, and SaveTask is a non-static inner class, so each task belongs to one AbstractSave
 * instance.
 */
public abstract class AbstractSave extends CalcEditorLabeledAction {

	protected AbstractSave(CalcEditorActivity activity, int actionID) {
		super(activity, actionID);
	}

	/**
	 * True for the export filter ids that have a writer: BIFF8 (0), BIFF7 (5) and template (8),
	 * written as BIFF8, SpreadsheetML (254), and comma (262) or tab (263) separated text.
	 */
	public static boolean isExportable(int filterID) {
		return filterID == 0 || filterID == 5 || filterID == 8 || filterID == 254 || filterID == 262 || filterID == 263;
	}

	/**
	 * Without a format in the extras the book is written over its own file, in the format its
	 * loader reported. With a format, the save-as screen picks the file first; its result comes
	 * back here with the chosen path.
	 */
	@Override
	protected void doIt(TFAction.Extras extras) {
		CalcEditorActivity activity = getActivity();
		CVBookInfo info = activity.getBookInfo();
		String path = info.readString("String Path", null);
		if (extras == null || extras.getFormat() == null) {
			save(path, info.readInteger("int FilterID", 0), extras != null && extras.get("finish_after_save") == Boolean.TRUE);
			return;
		}
		Integer resultCode = getExtraResultCode(extras);
		if (resultCode == null) {
			// a copy in the cache is offered under its name in the storage root
			if (path != null && info.readBoolean("boolean ReadOnly", false)) {
				path = FileUtils.getExtDir() + new File(path).getName();
			}
			activity.startActivityForResult(IntentUtils.createForSaveAs(path, extras.getFormat()), getActionID());
		} else if (resultCode.intValue() == Activity.RESULT_OK) {
			Intent data = getExtraIntent(extras);
			String target = (data == null) ? null : data.getStringExtra("selected_dir");
			if (target != null) {
				save(target, 0, false);
			}
		}
	}

	private void save(String path, int filterID, boolean finishAfterSave) {
		CalcEditorActivity activity = getActivity();
		activity.startBlock();
		activity.makeToast(R.string.calc_msg_saving, true);
		activity.getBgWorker().post(new SaveTask(path, filterID, finishAfterSave));
	}

	/**
	 * A runnable to do save operation.
	 */
	class SaveTask implements Runnable {

		private final String path;
		private final int filterID;
		private final boolean finishAfterSave;

		SaveTask(String path, int filterID, boolean finishAfterSave) {
			this.path = path;
			this.filterID = filterID;
			this.finishAfterSave = finishAfterSave;
		}

		@Override
		public void run() {
			final CalcEditorActivity activity = getActivity();
			final File file = new File(path);
			boolean saved = false;
			// written beside the file and moved over it once complete, so a failure keeps the old one
			File temp = new File(path + ".tmp");
			OutputStream out = null;
			try {
				CVBook book = activity.getEditorBookView().getBook();
				out = new BufferedOutputStream(new FileOutputStream(temp));
				if (filterID == 262 || filterID == 263) {
					new CVTxtExporter(book, filterID == 262 ? "," : "\t").write(out);
				} else if (filterID == 254) {
					new CVXlsxExporter(book).write(out);
				} else {
					new CVXlsExporter(book).write(out);
				}
				out.close();
				out = null;
				saved = temp.renameTo(file);
			} catch (Exception e) {
				CalcViewerActivity.log(Log.ERROR, "error on saving document", e);
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						// the failure is reported below
					}
				}
				temp.delete();
			}
			final boolean success = saved;
			activity.getHandler().post(new Runnable() {
				@Override
				public void run() {
					activity.endBlock();
					if (!success) {
						activity.makeToast(R.string.calc_msg_failed, false);
						return;
					}
					CVBookInfo info = activity.getBookInfo();
					info.writeString("String Path", file.getAbsolutePath());
					info.writeInteger("int FilterID", filterID);
					info.writeBoolean("boolean ReadOnly", false);
					activity.setModified(false);
					activity.setTitle(file.getName());
					activity.makeToast(activity.getString(R.string.calc_msg_saved_to, file.getAbsolutePath()), false);
					if (finishAfterSave) {
						activity.superFinish();
					}
				}
			});
		}
	}
}
