package com.tf.thinkdroid.manager.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.ActivationServer;
import standin.StandIns;

/** Activation against the stand-in on activation.example:443 (host table), which always refuses. */
public class RegistratorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void activationIsRefused() throws Exception {
		File store = StandIns.activationKeyStore(tmp.getRoot());
		ActivationServer server = new ActivationServer(443, StandIns.sslContext(store, true));
		server.start();
		SSLSocketFactory old = HttpsURLConnection.getDefaultSSLSocketFactory();
		HttpsURLConnection.setDefaultSSLSocketFactory(StandIns.sslContext(store, false).getSocketFactory());
		try {
			Registrator.registerAndGetSerialKey("brand", "model", "board", "10", "NONE", "");
			fail("activation passed");
		} catch (Exception e) {
			// the server's refusal code, not a network failure (-10)
			assertEquals("-1", e.getMessage());
		} finally {
			HttpsURLConnection.setDefaultSSLSocketFactory(old);
			server.stop();
		}
	}
}
