package com.tf.thinkdroid.scribblepad.action;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;

import com.tf.thinkdroid.scribblepad.ScribblePad;
import com.tf.thinkdroid.scribblepad.ScribblePadActivity;
import com.tf.thinkdroid.scribblepad.ScribbleShape;
import com.tf.thinkdroid.sg.R;

import java.io.IOException;

public class Exit extends ScribblePadAction {

	public Exit(ScribblePadActivity activity, int actionId) {
		super(activity, actionId);
	}

	/**
	 * @param source extras to reuse, or null to create new ones
	 * @param save whether the data is saved before exiting
	 * @return <code>source</code> (or new Extras if it is null) with the save extra established.
	 */
	public static Extras createExtras(Extras source, boolean save) {
		// Reuses the caller's extras, so any other entries it holds are kept alongside the save
		// flag.
		Extras result = source != null ? source : new Extras(1);
		setExtraSave(result, save);
		return result;
	}

	/**
	 * @param extras
	 * @return Boolean (true or false) for force save, or null if normal save
	 */
	public static Boolean getExtraSave(Extras extras) {
		// Null means no decision was given, and doIt then asks the user instead of treating it as
		// false.
		return extras != null ? (Boolean)extras.get("scribblepad.action.save") : null;
	}

	private void saveData() {
		String data;
		try {
			StringBuilder builder = new StringBuilder(1024);
			serializeData(builder);
			data = builder.toString();
		}
		catch (IOException e) {
			e.printStackTrace();
			data = e.getMessage();
		}
		Intent intent = new Intent();
		intent.putExtra("shapes", data);
		getActivity().setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * @param extras
	 * @param save whether the data is saved before exiting
	 */
	public static void setExtraSave(Extras extras, boolean save) {
		extras.put("scribblepad.action.save", save);
	}

	/**
	 * The output is line-based. The first line is the pad size, then "left,top,width,height" of
	 * the shapes' bounds rounded to ints, then one line per shape. For example, bounds from
	 * (10.4,20.6) to (50.4,60.6) give "10,21,40,40".
	 */
	private void serializeData(Appendable appendable) throws IOException {
		ScribblePadActivity activity = getActivity();
		ScribblePad pad = activity.getScribblePad();
		String widthString = String.valueOf(pad.getPadWidth());
		String heightString = String.valueOf(pad.getPadHeight());
		appendable.append(widthString).append(",").append(heightString);
		RectF bounds = new RectF();
		pad.computeShapesBounds(bounds);
		String leftString = String.valueOf(Math.round(bounds.left));
		String topString = String.valueOf(Math.round(bounds.top));
		String widthString2 = String.valueOf(Math.round(bounds.width()));
		String heightString2 = String.valueOf(Math.round(bounds.height()));
		appendable.append("\n").append(leftString).append(",").append(topString).append(",");
		appendable.append(widthString2).append(",").append(heightString2);
		ScribbleShape[] shapes = pad.getShapes();
		// A null shape array counts as empty, so only the two header lines are written.
		int L = shapes != null ? shapes.length : 0;
		if (L > 0) {
			for (int i = 0; i < L; i++) {
				appendable.append("\n");
				shapes[i].toSerializedString(appendable);
			}
		}
	}

	@Override
	protected void doIt(final Extras extras) {
		Boolean save = getExtraSave(extras);
		if (save == null) {
			// Ask the user whether to save.
			ScribblePadActivity activity = getActivity();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.label_exit));
			builder.setMessage(activity.getString(R.string.msg_exit));
			builder.setPositiveButton(R.string.label_yes, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Re-enters this action with an explicit flag, so the second pass skips the
					// dialog and takes the else branch.
					action(createExtras(extras, true));
				}
			});
			builder.setNegativeButton(R.string.label_no, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					action(createExtras(extras, false));
				}
			});
			builder.show();
		}
		else {
			// Save flag given explicitly.
			if (save != null && save.booleanValue() == true) {
				saveData();
			}
			// Runs for both flag values. When the flag is false, no result is set here.
			getActivity().superFinish();
		}
	}
}
