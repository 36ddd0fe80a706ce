package com.tf.thinkdroid.show.action;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

import com.tf.thinkdroid.common.app.TFAction;
import com.tf.thinkdroid.sg.R;
import com.tf.thinkdroid.show.ShowActivity;

import java.util.List;

/**
 * The base class of the actions with which the user changes the format of the current selection.
 * 
 * @param <Target> the type of the target
 * @param <Data> the type of the data which is the setting of the current selection
 * @param <Selection> the type of the selection of the dialog
 */
public abstract class FormatAction<Target, Data, Selection> extends ShowAction {

	/**
	 * Keeps the instance of the dialog of this action.
	 */
	protected AlertDialog dialog;

	/**
	 * Created once and reused. Every decision overwrites the result code and the selection keys in
	 * this same instance.
	 */
	private TFAction.Extras extras;
	private Runnable okRunner;
	
	/**
	 * Constructs FormatAction.
	 * 
	 * @param activity the current activity
	 * @param actionId the id of the action
	 */
	protected FormatAction(ShowActivity activity, int actionId) {
		super(activity, actionId);
	}

	/**
	 * Builds a new AlertDialog instance.
	 * 
	 * @param context the context in which the dialog is built
	 * @param initialSelection the initial selection of the dialog
	 * @return a new AlertDialog instance
	 */
	protected AlertDialog buildDialog(Context context, Selection initialSelection) {
		// Subclasses may override createDialogInstance; this method still sets the title, message,
		// buttons and view on whatever instance it returns.
		AlertDialog dialog = createDialogInstance(context, initialSelection);
		Resources r = context.getResources();
		
		// sets the title
		CharSequence title;
		try {
			// A title id with no string resource falls back to the app title instead of failing.
			title = r.getText(getDialogTitleId());
		} catch (Resources.NotFoundException e) {
			title = r.getText(R.string.show_title_app);
		}
		dialog.setTitle(title);
		
		// sets the message if it exists
		try {
			// The default message id 0 names no resource, so getText throws and the dialog gets no
			// message.
			dialog.setMessage(r.getText(getDialogMessageId()));
		} catch (Resources.NotFoundException e) {
			// ignores
		}
		
		// sets the OK button if it exists
		DialogInterface.OnClickListener onOkListener = getDialogPositiveButtonListener();
		// A subclass that returns null gets no OK button; it must call onDecision itself, for
		// example from an item tap.
		if (onOkListener != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE,
										  context.getString(R.string.show_label_ok),
										  onOkListener);
		}
		
		// Sets the Cancel button.
		// The Cancel button is always present.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
									  context.getString(R.string.show_label_cancel),
									  (DialogInterface.OnClickListener)null);

		// sets the dialog view if any
		View view = buildDialogView(context, initialSelection, dialog);
		// A null view leaves the dialog with only the title, message and buttons.
		if (view != null) {
			dialog.setView(view);
		}
		
		return dialog;
	}
	
	/**
	 * Called on building a dialog of this action.
	 * Default implementation returns <code>null</code>.
	 * 
	 * @param context the context in which the dialog is built
	 * @param initialSelection the initial selection of the dialog
	 * @param dialog the dialog being built
	 * @return a new view for the dialog of this action.
	 * The value can be <code>null</code> to indicate the dialog has no view.
	 */
	protected View buildDialogView(Context context, Selection initialSelection, AlertDialog dialog) {
		return null;
	}

	/**
	 * Attempts to set the given data to the targets.
	 * 
	 * @param targets the targets to which the data must be set
	 * @param data the data to set to the targets
	 * @return <code>true</code> if any target was changed.
	 */
	protected abstract boolean commit(List<Target> targets, Data data);
	
	/**
	 * Creates an AlertDialog instance to display as the dialog of this action.
	 * Default implementation creates an empty AlertDialog by {@link AlertDialog.Builder}.
	 * 
	 * @param context the context in which the dialog is created
	 * @param initialSelection the initial selection
	 * @return a new AlertDialog instance
	 */
	protected AlertDialog createDialogInstance(Context context, Selection initialSelection) {
		return new AlertDialog.Builder(context).create();
	}
	
	/**
	 * Returns the selection of the dialog which represents the given data.
	 * Default implementation returns <code>null</code>
	 * 
	 * @param data the data
	 * @return the "Selection"-representation of the given data.
	 */
	protected Selection dataToSelection(Data data) {
		return null;
	}
	
	/**
	 * Returns the data of the given targets.
	 * Default implementation returns <code>null</code>
	 * 
	 * @param targets the shapes
	 * @return the data of the given targets.
	 */
	protected Data getData(List<Target> targets) {
		return null;
	}

	/**
	 * Returns the ID of the R.string.* that represents the dialog message of this action.
	 * 
	 * @return the ID of the R.string.* that represents the dialog message of this action
	 */
	protected int getDialogMessageId() {
		return 0;
	}
	
	/**
	 * Returns the listener for the OK button of the dialog of this action.
	 * Default implementation returns the following DialogInterface.OnClickListener.
	 * <pre><code>
	 *        new DialogInterface.OnClickListener() {
	 *            &#64;Override
	 *            public void onClick(DialogInterface dialog, int which) {
	 *                Selection selection = getSelection((AlertDialog)dialog);
	 *                onDecision(selection);
	 *            }
	 *        }
	 * </code></pre>
	 * The value can be <code>null</code> to indicate the OK button is invisible.
	 * 
	 * @return the listener for the OK button of the dialog of this action
	 */
	protected DialogInterface.OnClickListener getDialogPositiveButtonListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Selection selection = getSelection((AlertDialog)dialog);
				onDecision(selection);
			}
		};
	}
	
	/**
	 * Returns the ID of the R.string.* that represents the dialog title of this action.
	 * Default value is R.string.show_title_app.
	 * 
	 * @return the ID of the R.string.* that represents the dialog title of this action
	 */
	protected int getDialogTitleId() {
		return R.string.show_title_app;
	}
	
	/**
	 * Returns the current selection of the dialog.
	 * Default implementation returns <code>null</code>
	 * 
	 * @return the current selection of the given dialog
	 */
	protected Selection getSelection(AlertDialog dialog) {
		return null;
	}
	
	/**
	 * Returns the list of the targets which the data of the user's selection is applied to.
	 * 
	 * @return the targets which the data is applied to
	 */
	protected abstract List<Target> getTargets();
	
	/**
	 * Called on "OK" or a single tap for an item on the dialog of this action.
	 * The default implementation calls {@link #action} with the extras containing
	 * the current selection.
	 * 
	 * @param selection the current selection of the dialog
	 */
	protected void onDecision(final Selection selection) {
		// The selection stays in these extras after the action runs, until the next decision
		// replaces it.
		if (extras == null) {
			extras = new TFAction.Extras();
		}
		// -1 is the same value as Activity.RESULT_OK.
		extras.put("thinkdroid.action.result_code", -1);
		extras.put("thinkdroid.action.selected", selection);
		
		// okRunner is only read here; when it is null, a runnable is built that calls action with
		// the shared extras.
		Runnable runner = okRunner;
		if (runner == null) {
			runner = new Runnable() {
				@Override
				public void run() {
					action(extras);
				}
			};
		}
		
		// Posted to the activity's handler, so the action runs after the current click callback
		// returns rather than inside it.
		getActivity().getHandler().post(runner);
	}
	
	/**
	 * {@inheritDoc}
	 * Shows the dialog of this action.
	 * 
	 * @param extras the extra information of this action
	 * @return <code>false</code> always.
	 */
	@Override
	protected boolean perform(TFAction.Extras extras) {
		Selection selection = null;
		if (extras != null) {
			// Unchecked cast: an extra of another type is not caught here. It fails where the
			// selection is first used as Selection.
			selection = (Selection)extras.get("thinkdroid.action.selected");			
		}
		
		// A selection already present in the extras skips the dialog and applies it directly.
		if (selection != null) {
			// Calls #action(Extras)
			onDecision(selection);
		} else {
			// The dialog starts from the value common to the current targets. It is null when the
			// default getData or dataToSelection is not overridden.
			Selection initialSelection = dataToSelection(getData(getTargets()));
			showDialog(getActivity(), initialSelection);
		}
		
		// Always false; any change is made later, when performOnOK calls commit.
		return false;
	}
	
	/**
	 * {@inheritDoc}
	 * Calls #commit method with the targets and the data converted from the current selection
	 * on the AlertDialog.
	 * 
	 * @param extras the extra information of this action
	 * @return the result of {@link #commit(List, Object)}.
	 */
	@Override
	protected boolean performOnOK(TFAction.Extras extras) {
		// extras must not be null here. The selection is the one stored by onDecision, and may be
		// null or unmapped, which selectionToData must handle.
		Data data = selectionToData((Selection)extras.get("thinkdroid.action.selected"));
		
		return commit(getTargets(), data);
	}
	
	/**
	 * Returns the data of the given selection.
	 * 
	 * @param selection the selection
	 * @return the data of the given selection
	 */
	protected abstract Data selectionToData(Selection selection);
	
	/**
	 * Shows a new dialog with the given initial selection, if the dialog is not shown,
	 * and returns the dialog.
	 * 
	 * @param context the context in which the dialog is shown
	 * @param initialSelection the initial selection
	 * @return the current or new dialog instance
	 */
	protected AlertDialog showDialog(Context context, Selection initialSelection) {
		// A dialog that is already showing is returned as is, and the new initialSelection is
		// ignored, so repeated calls never stack dialogs.
		if (dialog != null && dialog.isShowing()) {
			return dialog;
		}
		dialog = buildDialog(context, initialSelection);
		if (dialog != null) {
			dialog.show();
		}
		
		return dialog;
	}
}
