/*
 * Opens the ShowPreferences screen through the intent path of ShowAction. When that screen comes
 * back with a canceled result, it tells the activity to reapply its preferences.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;
import android.content.Intent;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowPreferences;

/**
 * Goes to the Preference screen.
 *
 */
public class PreferencesAction extends ShowAction {
    public PreferencesAction(ShowActivity activity, int actionId) {
        super(activity, actionId);
    }

    @Override
    protected boolean performOnCanceled(Extras extras) {
        getActivity().onPreferencesChanged();
        // Returning false stops the change to preferences from marking the document as modified.
        return false;
    }

    @Override
    protected Intent getInvokingIntent() {
        Context c = getActivity().getApplicationContext();
        return new Intent(c, ShowPreferences.class);
    }
}
