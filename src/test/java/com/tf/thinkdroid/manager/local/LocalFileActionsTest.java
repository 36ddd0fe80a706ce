/*
 * Exercises the Local tab's file jobs on a jobs folder written under the local root: new folder,
 * rename, delete with confirmation, copy and move through DirectoryChooser, send, properties, the
 * market offer for a file with no viewer, and zip extraction. Setup opens LocalActivity and waits
 * until the list shows jobs, so every test starts with those rows loaded. Actions are driven as a
 * user would: options items, or a context menu built through the activity's own private
 * actionAdapter, then the dialog or intent that follows. File work finishes off the main thread,
 * so results are checked with waitFor, which polls the disk.
 */
package com.tf.thinkdroid.manager.local;

import static com.tf.thinkdroid.manager.local.LocalActivityTest.indexOf;
import static com.tf.thinkdroid.manager.local.LocalActivityTest.names;
import static com.tf.thinkdroid.manager.local.LocalActivityTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.tf.thinkdroid.manager.FreshInstall;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.manager.activity.DirectoryChooser;
import com.tf.thinkdroid.manager.dialog.InvokeMarketDialog;
import com.tf.thinkdroid.sg.R;

/**
 * The jobs of the Local tab's menus and dialogs on a folder the test makes.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalFileActionsTest {

	private File root;
	private File work;
	private LocalActivity activity;
	private LocalFileListView list;

	@Before
	public void open() throws Exception {
		FreshInstall.reset();
		// Reports external storage as mounted; it is set before init and before the activity is
		// built, so both see that state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ManagerEnvironment.init(RuntimeEnvironment.getApplication());
		root = new File(ManagerEnvironment.getLocalRootFile().getPath());
		work = new File(root, "jobs");
		write(new File(work, "b.txt"), 3);
		write(new File(work, "A.doc"), 10);
		// An empty pack.zip so it has a row from the start; extractZip overwrites it with a real
		// archive.
		write(new File(work, "pack.zip"), 0);
		new File(work, "zeta").mkdirs();
		activity = Robolectric.buildActivity(LocalActivity.class).setup().get();
		list = activity.getListView();
		// Waits for the startup listing of the root before switching folders, then waits again for
		// jobs, so no earlier listing can replace the jobs rows.
		names(list, root.getPath());
		list.changeDirectory(new LocalFile(work.getPath()));
		names(list, work.getPath());
	}

	/** Long-presses the row of the file and picks the context menu item, as the user does. */
	private List<String> contextMenu(String name, int itemId) throws Exception {
		// actionAdapter is private in LocalActivity, so reflection fetches the same adapter the
		// activity uses for its own context menu.
		Field f = LocalActivity.class.getDeclaredField("actionAdapter");
		f.setAccessible(true);
		LocalFileActionAdapter adapter = (LocalFileActionAdapter) f.get(activity);
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		int pos = indexOf(list, name);
		// The row position is passed as both the position and the id of the menu info.
		adapter.onCreateContextMenu(menu, list, new AdapterView.AdapterContextMenuInfo(list, pos, pos));
		List<String> titles = new java.util.ArrayList<String>();
		for (int i = 0; i < menu.size(); i++)
			titles.add(String.valueOf(menu.getItem(i).getTitle()));
		// An itemId of 0 or less only collects the titles without running any action.
		if (itemId > 0)
			menu.performIdentifierAction(itemId, 0);
		// Idles so any dialog or started activity from the action exists before the caller looks
		// for it.
		shadowOf(Looper.getMainLooper()).idle();
		return titles;
	}

	/**
	 * Polls until f's existence matches the expectation, up to 1000 rounds of 20 ms, then asserts
	 * with the path as the failure message.
	 */
	private static void waitFor(File f, boolean exists) throws Exception {
		for (int i = 0; i < 1000 && f.exists() != exists; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(f.getPath(), exists, f.exists());
	}

	/**
	 * Re-read on each call, so it always returns whichever dialog the last action opened.
	 */
	private AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void newFolder() throws Exception {
		activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.menu_new_folder));
		((EditText) dialog().findViewById(R.id.enter_text)).setText("Reports");
		// The folder named in the text field is created off the main thread, hence waitFor before
		// the row check.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(new File(work, "Reports"), true);
		assertTrue(names(list, work.getPath()).contains("Reports"));
	}

	@Test
	public void renameAndDeleteWithConfirmation() throws Exception {
		// Item 2 on b.txt opens the text dialog; the entry c.txt becomes the new name, and the old
		// file must be gone.
		contextMenu("b.txt", 2);
		((EditText) dialog().findViewById(R.id.enter_text)).setText("c.txt");
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(new File(work, "c.txt"), true);
		assertFalse(new File(work, "b.txt").exists());

		// Re-entering the current folder reloads it, so c.txt has a row for the next context menu.
		list.changeDirectory(list.currentDir);
		names(list, work.getPath());
		contextMenu("c.txt", 5);
		// Item 5 shows a confirmation dialog first; c.txt is removed only after its positive
		// button is pressed.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(new File(work, "c.txt"), false);
	}

	/** Picks the folder in the directory chooser the intent resolves to, and hands its result back. */
	private void choose(Intent request, String... path) throws Exception {
		// The request must resolve first to DirectoryChooser, the activity that is then built by
		// hand.
		List<ResolveInfo> found = activity.getPackageManager().queryIntentActivities(request, 0);
		assertEquals(DirectoryChooser.class.getName(), found.get(0).activityInfo.name);
		// Built with a copy of the request intent, so the chooser sees the same action and extras
		// the caller sent.
		DirectoryChooser chooser = Robolectric.buildActivity(DirectoryChooser.class, new Intent(request)).setup().get();
		// The chooser's folder list is the first child of its directory panel.
		com.tf.thinkdroid.manager.FileListView dirs = (com.tf.thinkdroid.manager.FileListView)
				((android.view.ViewGroup) chooser.findViewById(R.id.directory_list_panel)).getChildAt(0);
		String dir = root.getPath();
		names(dirs, dir);
		// Taps each name in turn and waits for the listing at dir/name before the next tap. For
		// example, jobs then zeta ends at root/jobs/zeta.
		for (String name : path) {
			dirs.onItemClick(null, null, indexOf(dirs, name), 0);
			dir = dir + "/" + name;
			names(dirs, dir);
		}
		// Choosing finishes the chooser; its result code and intent are then handed to the
		// activity as the answer to this request.
		chooser.findViewById(R.id.directory_choose_button).performClick();
		assertTrue(chooser.isFinishing());
		shadowOf(activity).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
	}

	@Test
	public void moveAndCopyThroughTheDirectoryChooser() throws Exception {
		// Item 4 on A.doc starts the chooser for a result with the CHOOSE_DIRECTORY action;
		// picking jobs/zeta puts A.doc there.
		contextMenu("A.doc", 4);
		Intent copy = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.tf.intent.action.CHOOSE_DIRECTORY", copy.getAction());
		choose(copy, "jobs", "zeta");
		waitFor(new File(work, "zeta/A.doc"), true);
		// The source is still in place, so that job copied the file.
		assertTrue(new File(work, "A.doc").exists());

		// Item 3 on b.txt goes through the same chooser, but here the source must disappear.
		contextMenu("b.txt", 3);
		choose(shadowOf(activity).getNextStartedActivityForResult().intent, "jobs", "zeta");
		waitFor(new File(work, "zeta/b.txt"), true);
		waitFor(new File(work, "b.txt"), false);
	}

	@Test
	public void sendAndProperties() throws Exception {
		// Item 8 starts a chooser intent wrapping an ACTION_SEND whose stream extra is the file's
		// file URI.
		contextMenu("b.txt", 8);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(new File(work, "b.txt")), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// Item 9 likewise wraps a VIEW_PROPERTIES intent that carries the file's name in the
		// filename extra.
		contextMenu("b.txt", 9);
		Intent props = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.tf.intent.action.VIEW_PROPERTIES", props.getAction());
		assertEquals("b.txt", props.getStringExtra("filename"));
	}

	@Test
	public void openFileWithoutViewerOffersTheMarket() throws Exception {
		// a device without a viewer for .doc: the start fails and dialog 9 offers the market
		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(work, "A.doc")), "application/msword")
				.addCategory("com.tf.intent.category.DEFAULT");
		// Unregisters every activity that would handle this view intent, so the .doc has no
		// handler.
		for (ResolveInfo r : activity.getPackageManager().queryIntentActivities(view, 0))
			shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(r.activityInfo.packageName, r.activityInfo.name));
		// With checkActivities on, starting an intent that nothing resolves throws, as it would on
		// a device.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		contextMenu("A.doc", 1);
		assertTrue(ShadowDialog.getLatestDialog() instanceof InvokeMarketDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void extractZip() throws Exception {
		// Replaces the empty pack.zip with an archive holding one entry, in/x.txt, whose content
		// is the single character x.
		java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(new File(work, "pack.zip")));
		zip.putNextEntry(new java.util.zip.ZipEntry("in/x.txt"));
		zip.write("x".getBytes());
		zip.close();
		// Item 10 is run, and the menu titles must include the extract entry.
		assertTrue(contextMenu("pack.zip", 10).contains(activity.getString(R.string.menu_extract)));
		// The extract request is handed to a real ExtractActivity, which works in the background
		// and finishes itself.
		Intent extract = shadowOf(activity).getNextStartedActivityForResult().intent;
		com.tf.thinkdroid.manager.activity.ExtractActivity ea = Robolectric.buildActivity(
				com.tf.thinkdroid.manager.activity.ExtractActivity.class, extract).setup().get();
		// Polls until that activity finishes, about 20 seconds at most.
		for (int i = 0; i < 1000 && !ea.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(ea).getResultCode());
		// Entries land in a folder named after the archive without its extension, here
		// pack/in/x.txt.
		assertEquals("x", new String(java.nio.file.Files.readAllBytes(new File(work, "pack/in/x.txt").toPath())));
		// Returning the result to LocalActivity is followed by a listing that must contain the new
		// pack folder.
		shadowOf(activity).receiveResult(extract, Activity.RESULT_OK, shadowOf(ea).getResultIntent());
		assertTrue(names(list, work.getPath()).contains("pack"));
	}
}
