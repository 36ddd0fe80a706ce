/*
 * Runs the online storage screen's jobs end to end against a WebtopServer serving a temporary
 * store folder. Each test signs in through the login view, drives one job, then checks both the
 * files on disk and the list. Replies arrive on other threads and post to the main looper, so
 * waitUntil alternates idling that looper with short sleeps. setUp swaps the JVM-wide default SSL
 * socket factory and points the tf.login.host property at the server. tearDown clears the
 * session's login info and the static listing cache, destroys the activity, restores the factory
 * and stops the server, so no state carries into the next test.
 */
package com.tf.thinkdroid.manager.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.FileListItem;
import com.tf.thinkdroid.manager.OnlineService;
import com.tf.thinkdroid.manager.action.DownloadController;
import com.tf.thinkdroid.manager.action.TransferEvent;
import com.tf.thinkdroid.manager.action.UploadController;
import com.tf.thinkdroid.manager.activity.FilePropertiesActivity;
import com.tf.thinkdroid.manager.activity.ShareActivity;
import com.tf.thinkdroid.manager.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalFileListItem;
import com.tf.thinkdroid.manager.online.tf.TFOnlineActivity;
import com.tf.thinkdroid.manager.online.tf.TFOnlineFile;
import com.tf.thinkdroid.manager.online.tf.TFOnlineRequestUtil;
import com.tf.thinkdroid.sg.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;
import standin.WebtopServer;

/**
 * The online storage tab's jobs, run from TFOnlineActivity against the webtop stand-in on
 * loopback, signing in over HTTPS (login.example comes from the host table that surefire passes).
 */
@RunWith(RobolectricTestRunner.class)
public class TFOnlineJobsTest {
	/**
	 * Holds the store, the key store and local download or upload files; it is deleted after each
	 * test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private WebtopServer server;
	private File store;
	private ActivityController<TFOnlineActivity> controller;
	private TFOnlineActivity activity;
	/**
	 * The default socket factory before setUp; HttpsURLConnection's default is global, so it must
	 * be put back in tearDown.
	 */
	private SSLSocketFactory old;

	@Before
	public void setUp() throws Exception {
		// The store starts with a.txt holding the 5 bytes "hello" and docs/inner.txt. The tests
		// rely on these names and that size.
		store = tmp.newFolder("store");
		Files.write(new File(store, "a.txt").toPath(), "hello".getBytes());
		new File(store, "docs").mkdir();
		Files.write(new File(store, "docs/inner.txt").toPath(), "inner".getBytes());
		// One key store yields both SSL contexts, built with true for the server and false for the
		// client. Port 0 lets the server take a free port, which getPort reports.
		File keys = StandIns.activationKeyStore(tmp.getRoot());
		server = new WebtopServer(0, store, "user", "secret", StandIns.sslContext(keys, true));
		server.start();
		old = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(StandIns.sslContext(keys, false).getSocketFactory());
		// Set before the activity is built. signInWithoutServerShowsConnectionRefused changes it
		// afterwards and still gets a refusal, so the host is read at sign-in.
		System.setProperty("tf.login.host", "login.example:" + server.getPort());
		controller = Robolectric.buildActivity(TFOnlineActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() {
		// Clears the webtop service's login info when it is signed in, so the next test starts at
		// the login view.
		OnlineService service = OnlineService.getService("webtop");
		if (service.isLoggedIn()) {
			((SmbLogin) service.getLogin()).loginInfo = null;
		}
		// The listing cache is static and would otherwise hold this server's folders for the next
		// test.
		com.tf.thinkdroid.manager.online.tf.TFOnlineFileSystemView.clearCache();
		// The activity is destroyed before the socket factory is restored and the server is
		// stopped.
		controller.pause().stop().destroy();
		HttpsURLConnection.setDefaultSSLSocketFactory(old);
		server.stop();
	}

	/**
	 * Tries up to 3000 times with a 20 ms sleep each, which is at least 60 seconds. The looper is
	 * idled on every pass so posted results reach the activity, and the assertion fails with
	 * "timed out" if the condition never held.
	 */
	private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle runs whatever was posted after the final check, before the condition is
		// asserted.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	/**
	 * Fills in the id and password fields and clicks login. The result arrives later, so callers
	 * wait for a toast or a listing.
	 */
	private void signIn(String password) {
		((EditText) activity.findViewById(R.id.id)).setText("user");
		((EditText) activity.findViewById(R.id.password)).setText(password);
		activity.findViewById(R.id.login).performClick();
	}

	/**
	 * listView is tested for null first, since the file list may not exist yet when polling
	 * starts.
	 */
	private void signInAndList() throws InterruptedException {
		signIn("secret");
		waitUntil(() -> activity.listView != null && activity.listView.containsFile("a.txt"));
	}

	/**
	 * Rows whose file is null are skipped. Returns null when no row has that name.
	 */
	private FileListItem item(String name) {
		for (int i = 0; i < activity.listView.getCount(); i++) {
			if (activity.listView.getItem(i).file != null && name.equals(activity.listView.getItem(i).file.getName())) {
				return activity.listView.getItem(i);
			}
		}
		return null;
	}

	/**
	 * Gives the activity as an OnlineActivity, the type through which onActivityResult is called
	 * here.
	 */
	private OnlineActivity screen() {
		return activity;
	}

	/**
	 * The folder's server URL, in the form passed as selected_dir. The item must exist and hold a
	 * TFOnlineFile.
	 */
	private String folderUrl(String name) {
		return ((TFOnlineFile) item(name).file).getUrl();
	}

	@Test
	public void signInWithWrongPasswordShowsInvalidLoginInfo() throws Exception {
		// A wrong password must end with the invalid-login toast and the service still logged out.
		signIn("wrong");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.msg_invalid_logininfo), ShadowToast.getTextOfLatestToast());
		assertFalse(OnlineService.getService("webtop").isLoggedIn());
	}

	@Test
	public void signInWithoutServerShowsConnectionRefused() throws Exception {
		// nothing listens on port 1
		System.setProperty("tf.login.host", "login.example:1");
		signIn("secret");
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.msg_connection_refused), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signInListsRootThenFolder() throws Exception {
		signInAndList();
		assertTrue(activity.listView.containsFile("docs"));
		// changeDirectory starts a new listing; inner.txt only appears once the listing for docs
		// has arrived.
		activity.listView.changeDirectory(item("docs").file);
		waitUntil(() -> activity.listView.containsFile("inner.txt"));
	}

	@Test
	public void downloadWritesLocalFile() throws Exception {
		signInAndList();
		File local = tmp.newFolder("local");
		// Downloads into the local folder under the remote name. The wait needs all 5 bytes on
		// disk and isDownloading cleared, so the transfer has both finished and released the item.
		activity.actionAdapter.download(item("a.txt"), local.getPath());
		File got = new File(local, "a.txt");
		waitUntil(() -> got.length() == 5 && !((OnlineFileListItem) item("a.txt")).isDownloading);
		assertEquals("hello", new String(Files.readAllBytes(got.toPath())));
	}

	/** A download that fails because the server logged the session out ends like any other failure. */
	@Test
	public void downloadFailedLoggedOutReleasesWakeLockAndItem() throws Exception {
		// Calls the download listener directly, without a real transfer, to check the clean-up on
		// failure.
		signInAndList();
		OnlineFileListItem a = (OnlineFileListItem) item("a.txt");
		TransferEvent event = new TransferEvent(a);
		event.srcFile = a.file;
		// The destination file is created first, so the last assertion shows that downloadFailed
		// removed it.
		event.destFile = new LocalFile(tmp.newFile("a.txt").getPath());
		DownloadController.DownloadListener listener = activity.actionAdapter.createDownloadListener();
		listener.downloadPrepared(event);
		// downloadPrepared takes a wake lock; downloadFailed must release it and clear
		// isDownloading.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		listener.downloadFailed(event, 2);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertFalse(a.isDownloading);
		assertFalse(((File) event.destFile).exists());
	}

	@Test
	public void newFolderRenameDelete() throws Exception {
		signInAndList();
		// Each step waits for both the store and the list, because the next step looks its item up
		// by name in the list.
		activity.actionAdapter.newFolder(activity.listView.currentDir, "made");
		waitUntil(() -> new File(store, "made").isDirectory() && activity.listView.containsFile("made"));

		activity.actionAdapter.rename(item("a.txt"), "b.txt");
		waitUntil(() -> new File(store, "b.txt").isFile() && activity.listView.containsFile("b.txt"));
		// The rename leaves nothing under the old name in the store.
		assertFalse(new File(store, "a.txt").exists());

		activity.actionAdapter.delete(item("b.txt"));
		waitUntil(() -> !new File(store, "b.txt").exists() && !activity.listView.containsFile("b.txt"));
	}

	@Test
	public void moveAndCopyIntoFolder() throws Exception {
		signInAndList();
		Intent to = new Intent().putExtra("selected_dir", folderUrl("docs"));
		// The current item is what the directory result acts on; the intent carries only the
		// target folder's URL.
		activity.listView.setCurrentItem(item("a.txt"));
		// DirectoryChooser's answer: request code 3 copies, 2 moves
		screen().onActivityResult(3, Activity.RESULT_OK, to);
		waitUntil(() -> new File(store, "docs/a.txt").isFile());
		// A copy leaves the source in place.
		assertTrue(new File(store, "a.txt").isFile());

		Files.write(new File(store, "m.txt").toPath(), "move".getBytes());
		// m.txt was written straight into the store, so it only shows after a refresh.
		shadowOf(activity).clickMenuItem(R.id.menu_dir_refresh);
		waitUntil(() -> activity.listView.containsFile("m.txt"));
		activity.listView.setCurrentItem(item("m.txt"));
		screen().onActivityResult(2, Activity.RESULT_OK, to);
		waitUntil(() -> new File(store, "docs/m.txt").isFile() && !new File(store, "m.txt").exists());
		// docs was never listed: opening it lists all its files, not only those put into it
		activity.listView.changeDirectory(item("docs").file);
		waitUntil(() -> activity.listView.containsFile("inner.txt") && activity.listView.containsFile("m.txt"));
	}

	@Test
	public void propertiesShowServerDetails() throws Exception {
		signInAndList();
		// The properties intent arrives wrapped in a chooser, under EXTRA_INTENT.
		activity.actionAdapter.showProperties(item("a.txt"));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent props = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// the manifest hands the intent, which names no file, to the properties screen
		assertEquals(FilePropertiesActivity.class.getName(),
				activity.getPackageManager().resolveActivity(props, 0).activityInfo.name);
		// The properties screen's first child is its ListView. Each row is built through the
		// adapter, and its value text is joined with '|'.
		FilePropertiesActivity screen = Robolectric.buildActivity(FilePropertiesActivity.class, props).setup().get();
		ListView rows = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		StringBuilder shown = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			shown.append(((TextView) row.findViewById(R.id.fileprop_value)).getText()).append('|');
		}
		// For a.txt the first four values are its name, its 5-byte size, the user name and its
		// sharing state; there are five rows in all.
		assertTrue(shown.toString(), shown.toString().startsWith("a.txt|5 B|user|Not shared|"));
		assertEquals(5, rows.getCount());
	}

	@Test
	public void shareScreenSharesFile() throws Exception {
		signInAndList();
		FileListItem a = item("a.txt");
		// long-press a.txt, pick Share (8): the share screen opens for it
		int pos = 0;
		// Finds a's row position by identity, since the context menu info needs a position.
		while (activity.listView.getItem(pos) != a) {
			pos++;
		}
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		// Builds the context menu as a long press on that row would.
		activity.actionAdapter.onCreateContextMenu(menu, activity.listView, new AdapterView.AdapterContextMenuInfo(null, pos, pos));
		menu.performIdentifierAction(8, 0);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, started.intent).setup().get();
		LinearLayout rows = share.findViewById(R.id.email_list);
		// add_item appends an empty address row and delete_item removes one, so the count goes 1,
		// 2, 1.
		share.findViewById(R.id.add_item).performClick();
		assertEquals(2, rows.getChildCount());
		rows.getChildAt(1).findViewById(R.id.delete_item).performClick();
		assertEquals(1, rows.getChildCount());
		EditText address = rows.getChildAt(0).findViewById(R.id.email_data);
		// An address without '@' keeps Share disabled.
		address.setText("a.example.com");
		assertFalse(share.findViewById(R.id.share).isEnabled());
		// an address picked from the contacts lands in a new row; the bad row still holds Share back
		share.findViewById(R.id.choose_email).performClick();
		Intent picked = new Intent().putStringArrayListExtra("email_string_array_list", new ArrayList<String>(Arrays.asList("Bo.Lee@example.com")));
		// Answers the contacts picker directly, with one address in email_string_array_list.
		shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
		assertEquals(2, rows.getChildCount());
		assertFalse(share.findViewById(R.id.share).isEnabled());
		address.setText("a@example.com");
		assertTrue(share.findViewById(R.id.share).isEnabled());
		((EditText) share.findViewById(R.id.share_message)).setText("hi");
		share.findViewById(R.id.share).performClick();
		// Hands the share screen's result code and intent back to the online screen, where the
		// share request is sent.
		shadowOf(activity).receiveResult(started.intent, shadowOf(share).getResultCode(), shadowOf(share).getResultIntent());
		// Waits for both the file's shared flag and the toast.
		waitUntil(() -> ((TFOnlineFile) a.file).isShared() && ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.msg_share_completed), ShadowToast.getTextOfLatestToast());
		SmbLogin login = (SmbLogin) OnlineService.getService("webtop").getLogin();
		// Asks the server itself, so the check does not rest only on the client's flag.
		assertTrue(TFOnlineRequestUtil.requestFileInfo(((TFOnlineFile) a.file).getId(), login.loginInfo)
				.contains("<shared>true</shared>"));
	}

	@Test
	public void uploadFromLocalTab() throws Exception {
		signInAndList();
		File local = tmp.newFile("up.txt");
		Files.write(local.toPath(), "upload".getBytes());
		LocalFileListItem li = new LocalFileListItem();
		li.file = new LocalFile(local.getPath());
		final TransferEvent[] done = new TransferEvent[1];
		// Uploads through the service directly, with a local list item and the docs URL. Only
		// uploadFinished is recorded, so a failed upload shows up as a timeout in waitUntil.
		OnlineService.getService("webtop").upload(li, folderUrl("docs"), new UploadController.UploadListener() {
			public void uploadCancelled(TransferEvent e) {}
			public void uploadFailed(TransferEvent e, int code) {}
			public void uploadFinished(TransferEvent e) { done[0] = e; }
			public void uploadPrepared(TransferEvent e) {}
			public void uploadStarted(TransferEvent e) {}
			public void uploading(TransferEvent e) {}
		});
		waitUntil(() -> done[0] != null);
		assertEquals("upload", new String(Files.readAllBytes(new File(store, "docs/up.txt").toPath())));
		// The finished event's destination is named after the local file.
		assertEquals("up.txt", done[0].destFile.getName());
	}

	@Test
	public void logoutShowsLoginView() throws Exception {
		signInAndList();
		// After logout the service reports logged out and the login view shows again, with its
		// login button back in the layout.
		shadowOf(activity).clickMenuItem(R.id.menu_logout);
		waitUntil(() -> !OnlineService.getService("webtop").isLoggedIn());
		waitUntil(() -> activity.loginView.isShown());
		assertNotNull(activity.findViewById(R.id.login));
	}
}
