package com.tf.thinkdroid.common.app;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * {@code MediaActionReceiver} receives the intents of media mount status,
 * that includes <tt>Intent#ACTION_MEDIA_UNMOUNTED</tt>.
 */
class MediaActionReceiver extends BroadcastReceiver {
	
	/**
	 * Held weakly, so a registered receiver does not keep a finished activity from being garbage
	 * collected.
	 */
	private Reference<TFActivity> activityRef;
	
	/**
	 * Constructor, which accepts {@code TFActivity} to which this receiver belongs.
	 * @param activity
	 */
	MediaActionReceiver(TFActivity activity) {
		activityRef = new WeakReference<TFActivity>(activity);
	}
	
	/**
	 * Builds a new intent filter which has an action of Intent#ACTION_MEDIA_UNMOUNTED. 
	 * @return Intent#ACTION_MEDIA_UNMOUNTED filter
	 */
	static IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media broadcasts carry a file: data URI. A filter with no data scheme matches only
		// intents without data, so without this the receiver would never fire.
		filter.addDataScheme(ContentResolver.SCHEME_FILE);
		return filter;
	}
	
	/**
	 * Called on receiving a broadcasted intent.
	 * The received action is passed to the activity, if it is still alive.
	 * @see {@link android.content.BroadcastReceiver#onReceive(Context, Intent)}
	 */
	@Override
	public void onReceive(Context ctx, Intent intent) {
		// Null once the activity has been collected; the broadcast is then ignored.
		TFActivity activity = activityRef.get();
		if (activity != null) {
			activity.onMediaActionPerformed(intent.getAction());
		}
	};

}
