/*
 * Drives the save-as screen from end to end. An intent from IntentUtils.createForSaveAs for
 * docs/talk.ppt must resolve to SaveAsActivity. The test then waits for the folder view to enable
 * its choose button, opens the name dialog by hand, retypes the name and accepts it. The
 * activity's result carries the full new path under "selected_dir".
 */
package com.tf.thinkdroid.common.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.manager.activity.SaveAsActivity;

import java.io.File;
import java.lang.reflect.Method;

/**
 * Save as, as a viewer asks for it: the chosen folder and the typed name come back.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveAsTest {

	@Test
	public void saveAsInFolder() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		File dir = new File(Environment.getExternalStorageDirectory(), "docs");
		dir.mkdirs();
		Intent intent = IntentUtils.createForSaveAs(new File(dir, "talk.ppt").getPath(), "ppt");
		// The manifest's intent filters route the save-as intent, not a component name, so this
		// fails as soon as a filter stops matching.
		assertEquals(SaveAsActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

		SaveAsActivity saveAs = Robolectric.buildActivity(SaveAsActivity.class, intent).setup().get();
		// At most 3000 passes of 20 ms, about a minute. Idling the main looper on each pass runs
		// whatever the screen posted, and the button is only used once it is enabled.
		for (int i = 0; i < 3000 && !saveAs.findViewById(R.id.directory_choose_button).isEnabled(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Android creates a managed dialog before onPrepareDialog; Robolectric's showDialog does
		// not, so the steps of showDialog(0), which the choose button runs, are taken here in
		// Android's order.
		Method create = Activity.class.getDeclaredMethod("onCreateDialog", int.class);
		Method prepare = Activity.class.getDeclaredMethod("onPrepareDialog", int.class, Dialog.class);
		create.setAccessible(true);
		prepare.setAccessible(true);
		AlertDialog name = (AlertDialog) create.invoke(saveAs, 0);
		// Building the dialog's views first lets onPrepareDialog and the lookups below find the
		// text field and the buttons.
		name.create();
		prepare.invoke(saveAs, 0, name);
		name.show();
		EditText field = (EditText) name.findViewById(R.id.enter_text);
		// The field is prefilled with the file name less its extension, so talk.ppt gives talk.
		assertEquals("talk", field.getText().toString());
		field.setText("talk2");
		name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(Activity.RESULT_OK, shadowOf(saveAs).getResultCode());
		// The typed name talk2 comes back with .ppt after it, joined to the chosen folder.
		assertEquals(new File(dir, "talk2.ppt").getPath(), shadowOf(saveAs).getResultIntent().getStringExtra("selected_dir"));
	}
}
