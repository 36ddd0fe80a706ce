/*
 * Shows an extraction screen and runs the unzip on a background thread, posting each entry name,
 * the final toast and the result back to the UI thread with runOnUiThread; the activity then
 * finishes itself. The target folder is derived before the thread starts, so the result names it
 * even when extraction fails.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.sg.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Extracts the zip file of the intent's data into a new folder beside it, named after the zip.
 * The result carries the folder in the extra "extracted_to_dir".
 */
public class ExtractActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.extract);
		final File zip = new File(getIntent().getData().getPath());
		((TextView) findViewById(R.id.extract_title)).setText(getString(R.string.msg_extracting));
		String name = zip.getName();
		// The extension is cut at the last dot, so "report.zip" gives "report"; a name whose only
		// dot is its first character, like ".zip", is used whole.
		int dot = name.lastIndexOf('.');
		final File dir = FileUtils.getAlternativeFile(zip.getParentFile(), dot > 0 ? name.substring(0, dot) : name);
		new Thread("Extract") {
			@Override
			public void run() {
				final boolean done = extract(zip, dir);
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ExtractActivity.this, done ? R.string.msg_extract_completed : R.string.msg_extract_failed, Toast.LENGTH_SHORT).show();
						setResult(done ? RESULT_OK : RESULT_CANCELED, new Intent().putExtra("extracted_to_dir", dir.getPath()));
						finish();
					}
				});
			}
		}.start();
	}

	private boolean extract(File zip, File dir) {
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zip);
			for (Enumeration<? extends ZipEntry> e = zipFile.entries(); e.hasMoreElements();) {
				ZipEntry entry = e.nextElement();
				final File out = new File(dir, entry.getName());
				// Appending the separator to both paths makes the prefix test match whole folder
				// names. With dir /sd/a, the entry "../ab/x" resolves to /sd/ab/x, which does not
				// start with /sd/a/, so the whole extraction fails and the entries already written
				// stay in place.
				if (!(out.getCanonicalPath() + File.separator).startsWith(dir.getCanonicalPath() + File.separator)) {
					throw new IOException("Entry outside target folder: " + entry.getName());
				}
				runOnUiThread(new Runnable() {
					public void run() {
						((TextView) findViewById(R.id.extract_item)).setText(out.getName());
					}
				});
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// An archive may list a file without separate entries for its folders, so the
				// parent folders are made for each file.
				out.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				try {
					byte[] buf = new byte[0x1000];
					// Copies in 4096-byte chunks until read reports the end of the stream.
					for (int n; (n = in.read(buf)) > 0;) {
						os.write(buf, 0, n);
					}
				} finally {
					os.close();
					in.close();
				}
			}
			// Makes the folder even for a zip without entries.
			dir.mkdirs();
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			if (zipFile != null) try {
				zipFile.close();
			} catch (IOException ignored) {
			}
		}
	}
}
