package com.tf.thinkdroid;

import static org.robolectric.util.reflector.Reflector.reflector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity's managed dialogs as the framework runs them, for the start host: the dialog's onCreate runs before
 * onPrepareDialog, and removeDialog dismisses the dialog it forgets. Robolectric's ShadowActivity does neither.
 */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {

	@Implementation
	protected boolean showDialog(int id, Bundle args) {
		return reflector(Framework.class, realActivity).showDialog(id, args);
	}

	@Implementation
	protected void dismissDialog(int id) {
		reflector(Framework.class, realActivity).dismissDialog(id);
	}

	@Implementation
	protected void removeDialog(int id) {
		reflector(Framework.class, realActivity).removeDialog(id);
	}

	@ForType(Activity.class)
	interface Framework {
		@Direct
		boolean showDialog(int id, Bundle args);

		@Direct
		void dismissDialog(int id);

		@Direct
		void removeDialog(int id);
	}
}
