/*
 * Connects a LoadTask to its CalcViewerActivity. handle registers this object as the task's status
 * listener and turns on the action bar progress indicator. It then starts the task, asks for a
 * password first, or replays a status the task already reached. The callbacks show password
 * dialogs, report failures, or hand the loaded book to the activity and clear the loader dialogs.
 * Cancel and the back key finish the activity, an approved password restarts the task, suspend
 * makes later approvals do nothing, and dispose drops both references.
 */
package com.tf.thinkdroid.calc;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tf.cvcalc.doc.CVBook;
import com.tf.thinkdroid.calc.util.CVModifiableEvent;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.common.dialog.InputDialog;

import java.lang.ref.SoftReference;

class LoadHandler
    implements DialogInterface.OnCancelListener, DialogInterface.OnKeyListener,
    LoadTask.StatusListener, InputDialog.ApprovalListener {
    
	/** My calc viewer activity **/
	private CalcViewerActivity activity;

    /** Load task for loading the book having the active sheet **/
    private LoadTask loadTask;

    /** This flag is set if the user cancels this handler **/
    private boolean canceled;
    
    /**
     * Once suspend sets this, onTextApproved ignores every later approval.
     */
    private boolean suspended;
    
    /**
     * A reserve of 1,024,000 ints, about 4 MB, which is released on OutOfMemoryError or after a
     * completed load so garbage collection can reclaim it.
     */
    private int[] dummy;
    private SoftReference<int[]> softReference;

    /**
     * My constructor
     *
     * @param activity
     * @param loadTask
     * 
     */
    LoadHandler(CalcViewerActivity activity, LoadTask loadTask) {
        this.activity = activity;
        this.loadTask = loadTask;
        dummy = new int[1024000];
        softReference = new SoftReference<int[]>(new int[102400]);
    }

    /**
     * Cancels activity loading.
     *
     */
    private void cancelActivity() {
        removeLoaderDialogs();
        if (activity != null) {
			activity.finish();
		}
    }

    /**
     * Removes all dialogs created for loader.
     *
     */
	private void removeLoaderDialogs() {
        if (activity != null) {
			// Removes dialog 259, the one onPasswordRequired shows, and stops the progress
			// indicator only when an action bar manager exists.
			activity.removeDialog(259);
			if (activity.getActionbarManager() != null) {
				activity.setActionbarProgressIndicator(false);
			}
		}
    }
	
    /**
     * Updates status from loadTask
     *
     */
    private void updateStatus() {
        // Replays a status the task reached before this handler was listening. NOT_LOADED and
        // RUNNING match no case and do nothing.
        int status = loadTask.getStatus();

        switch (status) {
            case LoadTask.LOADED:
            onLoaded(loadTask.getResult());
            break;
            case LoadTask.LOAD_PROBLEM:
            onLoadFailed(loadTask.getProblem());
            break;
            case LoadTask.PASSWORD_REQUIRED:
            onPasswordRequired();
            break;
            case LoadTask.IL_PASSWORD:
            onIncorrectPassword();
            break;
        }
    }

    /**
     * Disposes object
     * 
     */
    void dispose() {
        // After this, handle and the status callbacks must not be called, since they use activity
        // and loadTask without a null check.
        activity = null;
        loadTask = null;
    }

    /**
     * Starts new thread or updates status
     *
     */
    void handle() {
        final CalcViewerActivity cva = activity;
        final LoadTask task = loadTask;

        if (cva.getActionbarManager() != null) {
        	cva.setActionbarProgressIndicator(true);
        }
        // The listener is set before the thread starts, so the task's events are posted to this
        // handler.
        task.setStatusListener(this);

        if (task.isRunning()) {
            // Does nothing
        } else if (task.isStatus(LoadTask.NOT_LOADED)) {
            // When the activity carries status flag 32768, the password dialog is shown before any
            // read, and the thread starts only after onTextApproved.
            if (cva.isStatus(32768)) {
                onPasswordRequired();
            } else {
                task.startNewThread();
            }
        } else {
            updateStatus();
        }
    }

    /**
     *
     * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // canceled makes a later password approval finish the activity instead of restarting the
        // load.
        canceled = true;
        cancelActivity();
    }

    /**
     *
     * @see LoadTask.StatusListener#onIncorrectPassword()
     */
    @Override
    public void onIncorrectPassword() {
        // Adds flag 16384 to the activity before showing dialog 260.
        activity.addStatus(16384);
        activity.showDialog(260);
    }

    /**
     *
     * @see android.content.DialogInterface.OnKeyListener#onKey(android.content.DialogInterface, int, android.view.KeyEvent)
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
            KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
			onCancel(dialog);
			consumed = true;
		}

        return consumed;
    }

    /**
     *
     * @see LoadTask.StatusListener#onLoadFailed(java.lang.Throwable)
     */
    @Override
    public void onLoadFailed(Throwable cause) {
    	// Out of memory does not end the viewer. The reserve array is dropped, the error is shown,
    	// and the book the activity currently holds is passed on as if it had loaded.
    	if (cause instanceof OutOfMemoryError) {
    		// To free up memory, it no longer takes any necessary and delete it.
        	dummy = null;
        	System.gc();
            activity.showOutOfMemoryError(activity.getResources().getString(R.string.tfcalc), false);
            activity.continueOutOfMemoryView();
            onLoaded(activity.getBook());
            
    	} else {
        	activity.startOpenErrorActivity(cause);
        }
        removeLoaderDialogs();
    }
    
    /**
     *
     * @see LoadTask.StatusListener#onLoaded(CVBook)
     */
    @Override
    public void onLoaded( CVBook book ) {
    	// The book is marked fully loaded and corrected before the view is built from it. If the
    	// correction fails, the error activity opens and the method returns before view setup, the
    	// event and dialog removal.
    	book.allLoaded();
    	try {
            CalcUtils.correctInvalidInfos(book);
    	} catch( Exception e ) {
    		 activity.startOpenErrorActivity( e );
    		 return;
    	}
    	 
        activity.initViewAfterLoading( book );
        
        // The event is recycled right after propertyChange returns, so it is valid only during
        // that call.
        final CVModifiableEvent evt = CVModifiableEvent.obtain(this, "activeBook", null, book );
        activity.propertyChange(evt);
        evt.recycle();

        removeLoaderDialogs();
        
        activity.onLoadCompleted();
        dummy = null;
        System.gc();
    }

    /**
     *
     * @see LoadTask.StatusListener#onPasswordRequired()
     */
    @Override
    public void onPasswordRequired() {
        activity.showDialog(259);
    }

    /**
     *
     * @see com.tf.thinkdroid.common.dialog.InputDialog.ApprovalListener#onTextApproved(java.lang.String)
     */
    @Override
    public void onTextApproved(String text) {
        // A canceled handler finishes the activity here. Otherwise the password goes to the task,
        // which passes it on to its reader, and a fresh load thread starts.
        if (!suspended) {
            if (canceled) {
				cancelActivity();
			} else {
                loadTask.setPassword(text);
                loadTask.startNewThread();
            }
        }
    }
    
    void suspend() {
        suspended = true;
        removeLoaderDialogs();
    }

}
