/*
 * Drives ActivationActivity's activate button against an ActivationServer on port 443 and checks
 * that the refusal dialog appears and that no license file is written. Setup builds a key store in
 * a temp folder and starts the server with a server SSL context from that store. It then swaps the
 * process-wide default HTTPS socket factory for one from a client context on the same store.
 * Teardown puts the saved factory back before stopping the server.
 */
package com.tf.thinkdroid.manager.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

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
import org.robolectric.shadows.ShadowAlertDialog;

import com.tf.thinkdroid.manager.activity.ActivationActivity;
import com.tf.thinkdroid.sg.R;

import standin.ActivationServer;
import standin.StandIns;

/** Activation against the stand-in on activation.example:443 (host table), which always refuses. */
@RunWith(RobolectricTestRunner.class)
public class RegistratorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private ActivationServer server;
	/**
	 * The default factory is saved before the swap so teardown can restore it.
	 */
	private SSLSocketFactory old;

	@Before
	public void startServer() throws Exception {
		File store = StandIns.activationKeyStore(tmp.getRoot());
		server = new ActivationServer(443, StandIns.sslContext(store, true));
		server.start();
		old = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(StandIns.sslContext(store, false).getSocketFactory());
	}

	@After
	public void stopServer() {
		HttpsURLConnection.setDefaultSSLSocketFactory(old);
		server.stop();
	}

	@Test
	public void activationScreenTellsOfTheRefusal() throws Exception {
		ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class).setup().get();
		activity.findViewById(R.id.activate_now).performClick();
		String refused = activity.getString(R.string.activate_result_failed_server_error);
		// Up to 100 rounds: sleep 100 ms while the background request runs, then advance the main
		// looper by 500 ms so delayed posts run. The loop stops as soon as the refusal dialog is
		// up.
		for (int i = 0; i < 100 && !isShown(refused); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		// Asserts on the latest dialog's message, so a timeout fails while showing what was
		// actually displayed.
		assertEquals(refused, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A refused activation leaves no license file behind.
		assertFalse(ActivationActivity.isLicenseFileExist(activity));
	}

	/**
	 * True only when the newest alert dialog exists, is showing and has exactly this message;
	 * false before any dialog appears.
	 */
	private static boolean isShown(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() && message.equals(String.valueOf(shadowOf(dialog).getMessage()));
	}
}
