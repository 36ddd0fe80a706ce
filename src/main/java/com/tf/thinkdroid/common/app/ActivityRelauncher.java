package com.tf.thinkdroid.common.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import java.util.List;

/**
 * {@code ActivityRelauncher} launches the specified activity when the application has stopped.
 */
public class ActivityRelauncher extends Activity {

	/**
	 * Creates an intent to launch the specified activity via {@code ActivityRelauncher}.
	 * 
	 * @param activity the activity whose application context is used.
	 * @param intent the intent to launch the activity.
	 * @return an intent of {@code ActivityRelauncher}.
	 */
	public static Intent createRelauncher(Activity activity, Intent intent) {
		Intent launcher = new Intent(activity.getApplicationContext(), ActivityRelauncher.class);
		launcher.putExtra("intent", intent);
		launcher.putExtra("pid", android.os.Process.myPid());
		return launcher;
	}
	
	/**
	 * Launches the activity using the intent passed, when the application has stopped.
	 */
	private void launch() {	
		Intent intent = getIntent();
		if (intent != null) {
			// A missing pid reads as 0, and the intent is handed over at once without waiting.
			final Intent launch = intent.getParcelableExtra("intent");
			final int pid = intent.getIntExtra("pid", 0);
			if (launch != null && targetsOwnActivity(launch)) {
				if (pid <= 0) {
					handOver(launch);
				} else { // check whether the pid is alive
					// Polls the running processes, first after 300 ms and then every 500 ms while
					// the old pid is still listed. From the 40th retry on (40 × 500 ms = 20 s),
					// each poll also kills that process.
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						private int waitCount;
						
						public void run() {
							// waits 20 seconds limitedly
							if (waitCount >= 40) { 
								Process.killProcess(pid);
							}
							ActivityManager activMan = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
							List<RunningAppProcessInfo> list = activMan.getRunningAppProcesses();
							for (RunningAppProcessInfo proc : list) {
								if (proc.pid == pid) {
									// yet alive
									waitCount++;
									handler.postDelayed(this, 500);
									return;
								}
							}
							handOver(launch);
						}
					}, 300);
				}
			}
		}
	}
	
	/**
	 * Finishing removes the relauncher from the back stack once the target is started.
	 */
	void handOver(Intent intent) {
		startActivity(intent);
		finish();		
	}
	
	/**
	 * Resolves the intent and binds it to its activity, if that activity belongs to this application.
	 */
	private boolean targetsOwnActivity(Intent launch) {
		// Only activities of this package are relaunched. Setting the resolved component makes the
		// intent explicit, so it cannot resolve to another activity later.
		ComponentName target = launch.resolveActivity(getPackageManager());
		if (target == null || !getPackageName().equals(target.getPackageName())) {
			return false;
		}
		launch.setComponent(target);
		return true;
	}
	
	/**
	 * Called by Android OS when the activity starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		launch();
	}
}
