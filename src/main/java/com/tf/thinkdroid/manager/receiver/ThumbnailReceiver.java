package com.tf.thinkdroid.manager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ThumbnailReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		throw new InternalError("Badly shrinked");
	}
}
