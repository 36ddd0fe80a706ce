package com.tf.thinkdroid.manager.local;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seltatec.io.IoUtil;
import com.tf.thinkdroid.manager.FileListView;
import com.tf.thinkdroid.manager.FreshInstall;
import com.tf.thinkdroid.manager.ManagerEnvironment;
import com.tf.thinkdroid.sg.R;

/**
 * The Local tab: browse into and out of folders, refresh, sort, hidden files.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalActivityTest {

	private File root;

	public static void write(File f, int size) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[size]);
		out.close();
	}

	/** Runs the main looper until the list thread has delivered a listing of dir. */
	public static List<String> names(FileListView list, String dir) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (list.currentDir.getPath().equals(dir) && list.getCount() > 0)
				break;
			Thread.sleep(20);
		}
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			names.add(list.getItem(i).name);
		return names;
	}

	static ListView listIn(View v) {
		if (v instanceof ListView)
			return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = listIn(((ViewGroup) v).getChildAt(i));
			if (l != null)
				return l;
		}
		return null;
	}

	public static int indexOf(FileListView list, String name) {
		for (int i = 0; i < list.getCount(); i++)
			if (list.getItem(i).name.equals(name))
				return i;
		throw new AssertionError("no row " + name);
	}

	@Before
	public void files() throws Exception {
		FreshInstall.reset();
		Context app = RuntimeEnvironment.getApplication();
		ManagerEnvironment.init(app);
		root = new File(ManagerEnvironment.getLocalRootFile().getPath());
		write(new File(root, "work/b.txt"), 3);
		write(new File(root, "work/A.doc"), 10);
		write(new File(root, "work/.secret"), 1);
		new File(root, "work/zeta").mkdirs();
		new File(root, "LOST.DIR").mkdirs();
	}

	@Test
	public void browseRefreshSortAndHiddenFiles() throws Exception {
		LocalActivity activity = Robolectric.buildActivity(LocalActivity.class).setup().get();
		LocalFileListView list = activity.getListView();
		// the root lists the folder; LOST.DIR is hidden by assets/hidden_rules.txt
		List<String> top = names(list, root.getPath());
		assertEquals(true, top.contains("work"));
		assertEquals(false, top.contains("LOST.DIR"));

		// a tap on a folder opens it: the up row, folders, then files by name, ignoring case
		list.onItemClick(null, null, indexOf(list, "work"), 0);
		String work = new File(root, "work").getPath();
		String up = activity.getString(R.string.up_directory);
		assertEquals("[" + up + ", zeta, A.doc, b.txt]", names(list, work).toString());

		// the sort dialog: by size, smallest file first; the choice is kept for the next start
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_sort));
		AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView choice = listIn(sort.getWindow().getDecorView());
		choice.setItemChecked(2, true);
		sort.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[" + up + ", zeta, b.txt, A.doc]", names(list, work).toString());
		LocalFileListView again = Robolectric.buildActivity(LocalActivity.class).setup().get().getListView();
		again.changeDirectory(new LocalFile(work));
		assertEquals("[" + up + ", zeta, b.txt, A.doc]", names(again, work).toString());

		// a new file shows after a refresh, with the hidden file once the preference allows it
		write(new File(root, "work/c.txt"), 1);
		activity.getSharedPreferences("TFManagerPrefs", Context.MODE_PRIVATE).edit().putBoolean("show_hidden_files", true).commit();
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menu_dir_refresh));
		List<String> refreshed = names(list, work);
		assertEquals(true, refreshed.contains("c.txt"));
		assertEquals(true, refreshed.contains(".secret"));

		// the up row goes back to the root
		list.onItemClick(null, null, indexOf(list, up), 0);
		assertEquals(true, names(list, root.getPath()).contains("work"));
	}

	/** The replies to context probes broadcast so far. */
	private static int replies() {
		int n = 0;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("com.lge.osp.CONTEXT_UPDATE".equals(sent.getAction()))
				n++;
		return n;
	}

	@Test
	public void contextProbeIsAnsweredOnlyToHoldersOfThePermission() throws Exception {
		LocalActivity activity = Robolectric.buildActivity(LocalActivity.class).setup().get();
		names(activity.getListView(), root.getPath());
		Intent probe = new Intent("com.lge.osp.CONTEXT_PROBE").putExtra("pos_x", 10).putExtra("pos_y", 10);
		// an app without the permission learns no file path
		activity.sendBroadcast(probe);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, replies());
		// the device's context service holds it
		shadowOf(activity.getApplication()).grantPermissions("com.tf.thinkdroid.sg.permission.CONTEXT_PROBE");
		activity.sendBroadcast(probe);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, replies());
	}

	/** A rotation destroys the screen without finishing it: the new one holds the only receivers. */
	@Test
	public void rotationLeavesOnlyTheNewScreensReceivers() throws Exception {
		ActivityController<LocalActivity> controller = Robolectric.buildActivity(LocalActivity.class).setup();
		names(controller.get().getListView(), root.getPath());
		int registered = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
		controller.recreate();
		assertEquals(registered, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
	}

	@Test
	public void missingStorageRootShowsNotFound() throws Exception {
		LocalActivity activity = Robolectric.buildActivity(LocalActivity.class).setup().get();
		LocalFileListView list = activity.getListView();
		names(list, root.getPath());
		// the storage card is gone, so the root itself is missing
		IoUtil.rmdirs(root);
		list.changeDirectory(new LocalFile(root.getPath()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.format(activity.getString(R.string.msg_file_not_found), root.getName()),
				ShadowToast.getTextOfLatestToast());
	}
}
