package com.tf.thinkdroid;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.os.Environment;
import android.widget.AdapterView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	/** A fresh install shows the EULA; accepting it opens the Manager, whose Local tab lists external storage. */
	@Test
	public void eulaThenManagerThenLocalList() throws Exception {
		File root = Environment.getExternalStorageDirectory();
		for (String dir : new String[] { "photos", "Letters" })
			new File(root, dir).mkdirs();
		for (String file : new String[] { "b.txt", "A.docx", "c.xls" })
			new File(root, file).createNewFile();

		Start host = new Start();
		assertEquals("com.tf.thinkdroid.common.activity.EULAActivity", host.launch().getClass().getName());
		host.click("accept");
		assertEquals("com.tf.thinkdroid.manager.Manager", host.screens.getFirst().activity().getClass().getName());

		Activity local = host.selectTab("local");
		assertEquals("com.tf.thinkdroid.manager.local.LocalActivity", local.getClass().getName());
		AdapterView<?> list = host.shownList(6); // hidden behind its empty view until the listing thread is done
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			names.add(String.valueOf(list.getItemAtPosition(i)));
		// folders first, then files, each by name regardless of case; the app makes "My Documents" itself
		assertEquals(Arrays.asList("Letters", "My Documents", "photos", "A.docx", "b.txt", "c.xls"), names);
	}
}
