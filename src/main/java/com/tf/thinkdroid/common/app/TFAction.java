/*
 * Provides a base for commands that menu items and clickable views trigger, each bound to one
 * activity and one action id. Callers pass an optional Extras map whose well-known keys are read
 * and written through the static helpers. action runs the work on the UI thread, posting it
 * through the activity's handler when called from another thread. Both paths run beforeAction's
 * shared bookkeeping before the subclass's doIt.
 */
package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.tf.thinkdroid.common.widget.TouchToolbars;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * {@code TFAction} represents menu actions and link buttons
 * in {@link ActionFrameWorkActivity}
 *
 */
public abstract class TFAction implements View.OnClickListener, MenuItem.OnMenuItemClickListener {
	
	/**
	 * A string-keyed bag of arguments for one action call; the static helpers below use fixed
	 * "thinkdroid.action.*" keys so callers and actions agree on names.
	 */
	public static class Extras {
	
		private HashMap<String, Object> mHolder;
	
		public Extras() {
			mHolder = new HashMap<String, Object>();
		}
		
		public Extras(int initial_capacity) {
			mHolder = new HashMap<String, Object>(initial_capacity);
		}
		
		public boolean containsKey(String key) {
			return mHolder.containsKey(key);
		}
		
		public Object get(String key) {
			return mHolder.get(key);
		}
		
		public Object put(String key, Object value) {
			return mHolder.put(key, value);
		}

		/** The file format (extension) an action writes, e.g. "xls". */
		public String getFormat() {
			return (String) mHolder.get("thinkdroid.action.format");
		}

		public void setFormat(String format) {
			mHolder.put("thinkdroid.action.format", format);
		}
	}
	
	/**
	 * Sentinel for an automatic colour; it is recognised by identity, so only this object carries
	 * that meaning.
	 */
	public static final Object SELECTED_AUTOMATIC = new Object();
	
	public static Uri getExtraData(Extras extras) {
		// The getters accept null extras and then return null; the setters need a non-null Extras.
		return extras != null ? (Uri) extras.get("thinkdroid.action.data") : null;
	}
	
	public static String getExtraFileName(Extras extras) {
		return extras != null ? (String) extras.get("thinkdroid.action.filename") : null;
	}
	
	public static Intent getExtraIntent(Extras extras) {
		return extras != null ? (Intent) extras.get("thinkdroid.action.intent") : null;
	}
	
	public static KeyEvent getExtraKeyEvent(Extras extras) {
		return extras != null ? (KeyEvent) extras.get("thinkdroid.action.keyevent") : null;
	}
	
	public static Integer getExtraResultCode(Extras extras) {
		return extras != null ? (Integer) extras.get("thinkdroid.action.result_code") : null;
	}
	
	public static Object getExtraSelected(Extras extras) {
		return extras != null ? extras.get("thinkdroid.action.selected") : null;
	}
	
	public static boolean isExtraRestartInput(Extras extras) {
		// True when extras are null or lack the key, so input restarts unless a caller stores
		// Boolean.FALSE.
		return extras != null ? extras.containsKey("thinkdroid.action.restart.input") ? 
				((Boolean)extras.get("thinkdroid.action.restart.input")).booleanValue() : true : true;
	}
	
	public static void setExtraData(Extras extras, Uri data) {
		extras.put("thinkdroid.action.data", data);
	}
	
	public static void setExtraFileName(Extras extras, String fileName) {
		extras.put("thinkdroid.action.filename", fileName);
	}
	
	public static void setExtraIntent(Extras extras, Intent intent) {
		extras.put("thinkdroid.action.intent", intent);
	}
	
	public static void setExtraKeyEvent(Extras extras, KeyEvent keyEvent) {
		extras.put("thinkdroid.action.keyevent", keyEvent);
	}
	
	public static void setExtraNewValue(Extras extras, ArrayList<Object> newValue) {
		extras.put("thinkdroid.action.new_value", newValue);
	}

	public static void setExtraOldValue(Extras extras, ArrayList<Object> oldValue) {
		extras.put("thinkdroid.action.old_value", oldValue);
	}

	public static void setExtraResultCode(Extras extras, int resultCode) {
		extras.put("thinkdroid.action.result_code", Integer.valueOf(resultCode));
	}
	
	public static void setExtraSelected(Extras extras, Object selected) {
		extras.put("thinkdroid.action.selected", selected);
	}
	
	private ActionFrameWorkActivity mActivity;
	private int mActionID;
	
	public TFAction(ActionFrameWorkActivity activity, int actionID) {
		mActivity = activity;
		mActionID = actionID; 
	}

	/**
	 * Executed Before action execution.
	 */
	private void beforeAction(Extras extras) {
		// Turns a colour chooser result into a selection: with RESULT_OK and a "color" extra, an
		// "automatic" flag selects SELECTED_AUTOMATIC, otherwise the colour int is selected.
		Intent intent = getExtraIntent(extras); 
		Integer resultCode = getExtraResultCode(extras);
		// resultCode is checked for null first because the comparison unboxes it.
		if (intent != null && resultCode != null && 
				resultCode == Activity.RESULT_OK && intent.hasExtra("color")) {
			if (intent.getBooleanExtra("automatic", false)) {
				setExtraSelected(extras, SELECTED_AUTOMATIC);
			} else {
				setExtraSelected(extras, intent.getIntExtra("color", Color.BLACK));
			}
		} 

		Object selected = getExtraSelected(extras);
		// Mirrors the selection on the toolbar item of this action id, with SELECTED_AUTOMATIC
		// shown as Color.BLACK; e.g. a chooser returning Color.RED with no automatic flag marks
		// Color.RED.
		if (getTouchToolbars() != null && selected != null) {
			if (selected == SELECTED_AUTOMATIC) {
				getTouchToolbars().setSelected(mActionID, Integer.valueOf(Color.BLACK));
			} else {
				getTouchToolbars().setSelected(mActionID, selected);
			}
		}		
		if (isExtraRestartInput(extras)) {
			restartInput();
		}
	}
	
	/**
	 * Executes its own action.
	 * @param extras specified parameters, can be null
	 */
	protected abstract void doIt(Extras extras);

	public int getActionID() {
		return mActionID;
	}
	
	public ActionFrameWorkActivity getActivity() {
		return mActivity;
	}

	protected TouchToolbars getTouchToolbars() {
		return getActivity().getTouchToolbars();
	}

	/**
	 * Clicks pass null extras, so beforeAction changes no selection but restartInput still runs.
	 */
	public void onClick(View arg0) {
		action(null);
	}
	
	public boolean onMenuItemClick(MenuItem arg0) {
		action(null);
		// Returning true marks the menu click as handled.
		return true;
	}
	
	/**
	 * Hook called while the activity prepares its menu; by default it leaves the item unchanged.
	 */
	public void onPrepareMenuItem(MenuItem menuItem) {
	}

	/**
	 * Hook run by beforeAction unless the extras turn it off; empty by default.
	 */
	protected void restartInput() {
	}
	
	public void action(final Extras extras) {
		// Off the UI thread the work is posted to the activity's handler, so it runs later and the
		// caller does not wait for doIt.
		if (getActivity().isUiThread()) {
			beforeAction(extras);
			doIt(extras);
		} else {
			getActivity().getHandler().post(new Runnable() {
				public void run() {
					beforeAction(extras);
					doIt(extras);
				}
			});
		}
	}
}
