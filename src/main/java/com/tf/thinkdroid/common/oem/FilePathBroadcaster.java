/*
 * Answers context-probe broadcasts by asking a registered provider for the file path at the probed
 * screen point and broadcasting that path back. A single shared receiver is used: registBroadcast
 * stores the provider and registers it, and unregistBroadcast drops the provider, unregisters the
 * receiver and discards the instance. The provider field is read and written only under one lock.
 */
package com.tf.thinkdroid.common.oem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

/**
 * Answers context probe broadcasts with the file path found at the probed screen position.
 */
public class FilePathBroadcaster extends BroadcastReceiver {

	/**
	 * Maps a screen point, already adjusted for landscape orientation, to the path of the file
	 * shown there.
	 */
	public interface IFilePathProvider {
		public String getFilePath(int x, int y);
	}

	/**
	 * The permission (declared in the manifest: apps signed as this one and the device's
	 * privileged apps) that a probe's sender and the receiver of the reply must hold, so no other
	 * app learns the path of an open file.
	 */
	private static final String PERMISSION = "com.tf.thinkdroid.sg.permission.CONTEXT_PROBE";

	private static FilePathBroadcaster instance;
	/**
	 * Guards unregistBroadcast, which does nothing unless a registration came first.
	 */
	private static boolean mIsRegistered = false;
	private static final Object lock = new Object();

	private IFilePathProvider provider;

	private FilePathBroadcaster() {
	}

	/**
	 * Creates the receiver on first use; unregistBroadcast resets it to null so the next
	 * registration builds a new one.
	 */
	private static FilePathBroadcaster getInstance() {
		if (instance == null) {
			instance = new FilePathBroadcaster();
		}
		return instance;
	}

	public static void registBroadcast(Context context, IFilePathProvider provider){
		FilePathBroadcaster broadcaster = FilePathBroadcaster.getInstance();
		broadcaster.setFilePathProvider(provider);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.lge.osp.CONTEXT_PROBE");
		context.registerReceiver(broadcaster, intentFilter, PERMISSION, null);

		mIsRegistered = true;
	}

	private void setFilePathProvider(IFilePathProvider provider) {
		synchronized (lock) {
			this.provider = provider;
		}
	}

	private void removeFilePathProvider(IFilePathProvider provider) {
		synchronized (lock) {
			// Clears the provider only when it is the same object that was passed, so
			// unregistering with a different provider leaves the current one in place.
			if (this.provider == provider) {
				this.provider = null;
			}
		}
	}

	public static void unregistBroadcast(Context context, IFilePathProvider provider) {
		if (mIsRegistered) {
			FilePathBroadcaster broadcaster = FilePathBroadcaster.getInstance();
			if(broadcaster != null){
				broadcaster.removeFilePathProvider(provider);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
					try {
						context.unregisterReceiver(broadcaster);
					} catch (IllegalArgumentException e) {
						// A receiver not registered with this context is logged rather than
						// thrown.
						Log.w(FilePathBroadcaster.class.getSimpleName(), e);
					}
				} else {
					context.unregisterReceiver(broadcaster);
				}
				instance = null;
				mIsRegistered = false;
			}
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.lge.osp.CONTEXT_PROBE")) {

			synchronized (lock) {
				if (provider == null) {
					return;
				}
				// A missing coordinate defaults to -1.
				int x = intent.getIntExtra("pos_x", -1);
				int y = intent.getIntExtra("pos_y", -1);
				WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				Display display = windowManager.getDefaultDisplay();
				int screenWidth = display.getWidth();
				int screenHeight = display.getHeight();
				int newX = x;
				int newY = y;

				// Probe coordinates are rotated into landscape; both branches subtract x from the
				// shorter display side, e.g. on 1280x720 a probe at (100, 200) becomes (200, 620).
				if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
					if(screenWidth <= screenHeight){
						newX = y;
						newY = screenWidth - x;
					} else {
						newX = y;
						newY = screenHeight - x;
					}
				}

				String filePath = provider.getFilePath(newX, newY);

				// Only holders of PERMISSION receive the reply; the path is null when the provider
				// finds none.
				Intent replyIntent = new Intent("com.lge.osp.CONTEXT_UPDATE");
				replyIntent.putExtra("filepath", filePath);
				context.sendBroadcast(replyIntent, PERMISSION);
			}
		}
	}
}
