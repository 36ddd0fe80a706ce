/*
 * Screen that asks the user to activate now or later. Choosing now starts an Activater thread,
 * whose calls to startActivation and finishActivation post to the main-thread handler. Those posts
 * show progress dialog 4 and then replace it with a result dialog whose id is the result code, 0
 * to 3. Choosing later, like the back key, returns RESULT_OK with an "activate_later" extra, while
 * the success dialog returns RESULT_OK without that extra. Full-screen mode follows
 * ManagerPreferences, and the app locale is held against system locale changes.
 */
package com.tf.thinkdroid.common.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.widget.ContextToast;
import com.tf.thinkdroid.common.widget.TFProgressDialog;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.ManagerPreferences;
import com.tf.thinkdroid.manager.MessageHandler;

/**
 * Activation Activity.
 */
public class ActivationActivity extends Activity implements View.OnClickListener {
	private View title;
	/**
	 * Created during construction on the main thread, so runnables posted from the Activater
	 * thread run on the UI thread.
	 */
	private Handler handler = new Handler();
	/**
	 * Replaced on each "activate now" click; the cancel listener of dialog 4 interrupts the latest
	 * thread.
	 */
	private Activater activater;
	protected MessageHandler msgHandler;
	private boolean isForeground;

	private void activate() {
		activater = new Activater(this);
		activater.start();
	}

	private void setTitleVisibility(final int visibility) {
		if (title != null) {
			title.setVisibility(visibility);
		}
	}

	private void updateConfiguration(Configuration config) {
		Resources resources = getResources();
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/**
	 * Called from the Activater thread; result is used directly as the dialog id passed to
	 * onCreateDialog.
	 */
	void finishActivation(final int result) {
		if (!isFinishing()) {
			// Both posts queue behind startActivation's post on the same handler, so showDialog(4)
			// has already run when dismissDialog(4) runs.
			handler.post(new Runnable() {
				public void run() {
					dismissDialog(4); // progress
				}
			});
			// The 500 ms delay lets the progress dialog close before the result appears; the
			// second isFinishing check skips the result if the activity began finishing in the
			// meantime.
			handler.postDelayed(new Runnable() {
				public void run() {
					if (!isFinishing()) {
						showDialog(result);
					}
				}
			}, 500);
		}
	}

	/**
	 * When this activity is hosted inside a parent, window flags go to the parent's window, which
	 * owns the screen.
	 */
	protected Window getRealWindow() {
		Activity activity = getParent();

		if (activity != null) {
			return activity.getWindow();
		} else {
			return getWindow();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activate_now:
			activate();
			break;

		case R.id.activate_later:
			// Gives the same result as the back key in onKeyDown, so callers can tell a deferred
			// activation from a completed one.
			Intent intent = getIntent().putExtra("activate_later", true);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.i(getPackageName(), "ManagerActivity onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		Configuration config = ManagerEnvironment.getConfiguration();
		int diff = newConfig.diff(config);

		// Acts only on a locale difference from ManagerEnvironment's configuration: the new
		// configuration takes back that stored locale, so the app keeps its own language when the
		// system locale changes.
		if ((diff & ActivityInfo.CONFIG_LOCALE) == ActivityInfo.CONFIG_LOCALE) {
			newConfig.locale = config.locale;
			updateConfiguration(newConfig);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// sets the configured full screen mode
		ManagerPreferences pref = ManagerPreferences.getInstance(this);
		// Applied before setContentView; with showNotice false no toast appears at startup, and
		// the preference read here is written back unchanged.
		setFullScreenMode(pref.isFullScreenMode(), false);

		isForeground = false;
		msgHandler = new MessageHandler(this);

		setContentView(R.layout.activation);

		// After recreation the saved title is used, falling back to app_name; on a fresh start the
		// intent's "title" extra, if any, replaces the default title.
		if (savedInstanceState != null) {
			CharSequence title = savedInstanceState.getCharSequence("title");
			if (title != null) {
				setTitle(title);
			} else {
				setTitle(R.string.app_name);
			}
		} else {
			Intent intent = getIntent();
			if (intent != null) {
				String title = intent.getStringExtra("title");
				if (title != null) {
					setTitle(title);
				}
			}
		}

		TextView desc = (TextView) findViewById(R.id.activate_desc);
		// Built after the title is set, because the description embeds getTitle() along with the
		// activate_now button label.
		desc.setText(String.format(getString(R.string.activate_desc), getString(R.string.activate_now), getTitle()));

		Button activateNowButton = (Button) findViewById(R.id.activate_now);
		activateNowButton.setOnClickListener(this);
		Button activateLaterButton = (Button) findViewById(R.id.activate_later);
		activateLaterButton.setOnClickListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0:
			// Only the success dialog finishes the activity; the failure dialogs just close and
			// leave the buttons for another try.
			return new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getTitle()).setMessage(R.string.activate_result_ok).setPositiveButton(R.string.close,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							setResult(RESULT_OK);
							finish();
						}
					}).create();

		case 1:
			return new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getTitle()).setMessage(R.string.activate_result_failed_network_error).setPositiveButton(
					R.string.close, null).create();

		case 2:
			return new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getTitle()).setMessage(
					String.format(getString(R.string.activate_result_failed_invalid_hardware), getString(R.string.app_name))).setPositiveButton(R.string.close, null).create();

		case 3:
			return new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle(getTitle()).setMessage(R.string.activate_result_failed_server_error).setPositiveButton(
					R.string.close, null).create();

		case 4:
			// Cancelling this dialog interrupts a running Activater, whose interrupt checks then
			// skip the result dialog.
			TFProgressDialog dialog = new TFProgressDialog(this);
			
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					if (activater != null && activater.isAlive()) {
						activater.interrupt();
					}
				}
			});
			dialog.setMessage(getText(R.string.msg_processing));
			return dialog;
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isForeground = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the deferred-activation result before super handles the key, so it is in place when
		// the back key finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = getIntent().putExtra("activate_later", true);
			setResult(RESULT_OK, intent);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putCharSequence("title", getTitle());
	}

	@Override
	protected void onStart() {
		super.onStart();
		isForeground = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		isForeground = false;
		// Any toast from the message handler is hidden once the screen is no longer visible.
		msgHandler.hideToast();
	}

	@Override
	public void setContentView(View view) {
		// Only this View overload is redirected, adding the view into R.id.main_view, so a layout
		// holding that container must already be set; setContentView(int) in onCreate is
		// unaffected.
		ViewGroup contentView = (ViewGroup) findViewById(R.id.main_view);
		contentView.addView(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	}

	protected void setFullScreenMode(boolean isFullscreen, boolean showNotice) {
		if (isFullscreen) {
			getRealWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setTitleVisibility(View.GONE);
		} else {
			// show window title
			getRealWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setTitleVisibility(View.VISIBLE);
		}

		// store the current config
		ManagerPreferences pref = ManagerPreferences.getInstance(this);
		// Every call stores the mode, so the preference reflects the last state applied.
		pref.setFullScreenMode(isFullscreen);

		// shows a notice as a toast
		if (showNotice) {
			ContextToast t = ContextToast.makeText(this, isFullscreen ? R.string.fullscreen : R.string.normalscreen, 1000);
			t.show();
		}
	}

	void startActivation() {
		if (!isFinishing()) {
			handler.post(new Runnable() {
				public void run() {
					if (!isFinishing()) {
						showDialog(4); // progress
					}
				}
			});
		}
	}
}
