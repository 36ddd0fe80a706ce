/*
 * Runs the print action in two passes through doIt. With no range extras it shows a dialog holding
 * a PrintRangeView; OK then calls doIt again with FROM and TO. print then renders the chosen pages
 * into a new per-run directory with a PageImageWritingTask. Two listeners react to the task: one
 * shows and dismisses a progress dialog, the other sends the directory to the printer or reports
 * failure. The task field blocks a second print until the first ends.
 */
package com.tf.thinkdroid.write.viewer.action;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.widget.Toast;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.common.concurrent.TaskListener;
import com.tf.thinkdroid.common.widget.TFProgressDialog;
import com.tf.thinkdroid.write.R;
import com.tf.thinkdroid.write.WriteAction;
import com.tf.thinkdroid.write.WriteActivity;
import com.tf.thinkdroid.write.viewer.PageImageWritingTask;
import com.tf.write.view.DocumentView;

import java.io.File;

public class ShowPrintDialog extends WriteAction {
	/**
	 * Non-null only while a page-writing task runs; print refuses to start while it is set, and
	 * Handler clears it when the task finishes or is cancelled.
	 */
	private PageImageWritingTask task;
	
	public ShowPrintDialog(WriteActivity activity, int actionID) {
		super(activity, actionID);
	}

	private AlertDialog buildDialog(Context context) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		final PrintRangeView rangeView = buildDialogView(context, dialog);
		Resources res = context.getResources();
		CharSequence title;
		try {
			title = res.getText(R.string.label_print_range);
		} catch (Resources.NotFoundException ex) {
			title = res.getText(R.string.app_tfwrite);
		}
		dialog.setTitle(title);
		// Re-enters doIt with the zero-based range, so the second pass skips the dialog and goes
		// straight to print.
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int from = rangeView.getFrom();
				int to = rangeView.getTo();
				TFAction.Extras extras = new TFAction.Extras(2);
				extras.put("thinkdroid.write.action.extra.range.FROM", from);
				extras.put("thinkdroid.write.action.extra.range.TO", to);
				doIt(extras);
			}
		};
		if (okListener != null) {
			dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.label_ok), okListener);
		}
		dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.label_cancel), (DialogInterface.OnClickListener) null);
		if (rangeView != null) {
			dialog.setView(rangeView);
		}
		return dialog;
	}

	private PrintRangeView buildDialogView(Context context, Dialog dialog) {
		WriteActivity activity = getActivity();
		DocumentView view = activity.getRootView().getDocumentView();
		// The page count minus one gives the last zero-based page index, used as the range's upper
		// bound.
		int max = view.getViewCount() - 1;
		int current = view.getCurPageIndex();
		return new PrintRangeView(context, max, current);
	}
	
	private void print(Float scaleObject, Integer fromObject, Integer toObject) {
		if (this.task != null) {
			throw new IllegalStateException("Printing in progress.");
		}
		WriteActivity activity = getActivity();
		long now = System.currentTimeMillis();
		// The millisecond timestamp names a fresh subdirectory under the session's transient
		// directory. A name that already exists, a failed mkdirs or an unwritable directory each
		// throw IllegalStateException before any task is created.
		String dirName = "print" + File.separator + now;
		File dir = new File(activity.getDocumentContext().getDocumentSession().getTransientDir(), dirName);
		if (dir.exists()) {
			throw new IllegalStateException("The directory already exists: " + dir);
		}
		if (! dir.mkdirs()) {
			throw new IllegalStateException("Cannot create a directory: " + dir);
		}
		if (! dir.canWrite()) {
			throw new IllegalStateException("Not allowed to write to the directory: " + dir);
		}
		String path = dir.getAbsolutePath();
		PageImageWritingTask task = new PageImageWritingTask();
		
		//add the handler that shows the progress dialog
		task.addListener(new PrintHandler());
		
		//add the handler that sends the written pages to the printer
		task.addListener(new Handler(path));
		// The task is stored only after execute returns, so an exception during start leaves the
		// field null and printing can be retried.
		task.execute(activity, path, scaleObject, fromObject, toObject);
		this.task = task;
	}
	
	private Dialog showDialog(Context context) {
		Dialog dialog = buildDialog(context);
		dialog.show();
		return dialog;
	}
		
	private void showOptions() {
		WriteActivity activity = getActivity();
		showDialog(activity);
	}	

	@Override
	protected void doIt(TFAction.Extras extras) {
		// A missing extras object, or one lacking both range keys, means the user has not chosen
		// yet, so the dialog is shown instead of printing.
		Integer fromObject = (extras == null) ? null : (Integer)extras.get("thinkdroid.write.action.extra.range.FROM");
		Integer toObject = (extras == null) ? null : (Integer)extras.get("thinkdroid.write.action.extra.range.TO");
		if (fromObject == null && toObject == null) {
			showOptions();
		} else {
			Float scaleObject = (extras == null) ? null : (Float)extras.get("thinkdroid.write.action.extra.scale");
			// Scale defaults to 1.0 when the caller gives none.
			if (scaleObject == null) {
				scaleObject = Float.valueOf(1.0f);
			}
			print(scaleObject, fromObject, toObject);
		}
	}
	
	private class Handler extends TaskListener.Adapter<Integer, Object> {
		
		private final String directory;
		
		Handler(String directory) {
			super();
			this.directory = directory;
		}
		
		/** {@inheritDoc} */
		@Override
		public void onPostExecute(Object result) {
			// Clearing the task first lets a new print start even though the outcome here is a
			// failure.
			task = null;
			WriteActivity activity = getActivity();
			// The task reports failure by returning a Throwable as its result; any other result
			// means the pages were written and can be printed.
			if (result instanceof Throwable) {
				Toast.makeText(activity, R.string.msg_print_fail, Toast.LENGTH_SHORT).show();
			} else {
		        PrintUtils.printForSamsungPrinter(activity, directory);
			}
		}
		
		/** {@inheritDoc} */
		@Override
		public void onCancelled() {
			task = null;
			Toast.makeText(getActivity(), R.string.msg_print_fail, Toast.LENGTH_SHORT).show();
		}
		
		/** {@inheritDoc} */
		@Override
		public void onPreExecute() {}
		
		/** {@inheritDoc} */
		@Override
		public void onProgressUpdate(Integer... values) {}
	}
	
	private class PrintHandler extends TaskListener.Adapter<Integer, Object> {
		
		/**
		 * Created in onPreExecute and dismissed in onPostExecute or onCancelled, so those two
		 * callbacks depend on onPreExecute having run first.
		 */
		private ProgressDialog progressDialog;
		
		PrintHandler() {
			super();
		}
		
		/** {@inheritDoc} */
		@Override
		public void onPostExecute(Object result) {
			progressDialog.dismiss();
		}
		
		/** {@inheritDoc} */
		@Override
		public void onCancelled() {
			progressDialog.dismiss();
		}
		
		/** {@inheritDoc} */
		@Override
		public void onPreExecute() {
			WriteActivity activity = getActivity();
			// The message is built from the document's file name, so the user sees which document
			// is being printed.
			String message = activity.getString(R.string.msg_printing, activity.getFileName());
			progressDialog = new TFProgressDialog(activity);
			progressDialog.setMessage(message);
			progressDialog.show();
		}
		
		/** {@inheritDoc} */
		@Override
		public void onProgressUpdate(Integer... values) {}
	}
	

}
