/*
 * Starts the stand-ins of stubs/standin on loopback for a run of the app: the webtop and sign-in
 * stand-in (WebtopServer), the update server (UpdateServer, port 8080 as Updater names it) and the
 * activation server that always refuses (ActivationServer, HTTPS port 443 as Registrator names it).
 * The JVM that runs the app maps the code's host names to 127.0.0.1 with
 * -Djdk.net.hosts.file=stubs/hosts, points the sign-in at the webtop port with
 * -Dtf.login.host=login.example:<port>, and trusts the certificate of the activation and webtop
 * stand-ins with -Djavax.net.ssl.trustStore=<folder>/activation.p12 -Djavax.net.ssl.trustStorePassword=standin.
 * Usage: java -cp target/classes standin.StandIns <folder> [webtop port] [account] [password]
 *        [package versionCode apk]   (the build the update server offers; without it every check is 404)
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class StandIns {
    static final char[] STORE_PASSWORD = "standin".toCharArray();

    /**
     * A key store in dir with a self-signed certificate for activation.example and login.example,
     * made with the JDK's keytool the first time.
     */
    public static File activationKeyStore(File dir) throws IOException, InterruptedException {
        File store = new File(dir, "activation.p12");
        if (!store.exists()) {
            dir.mkdirs();
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "activation", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=activation.example", "-ext", "san=dns:activation.example,dns:login.example",
                    "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", new String(STORE_PASSWORD)).inheritIO().start();
            if (p.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
        }
        return store;
    }

    /** Server side (key) and client side (trust) of the key store. */
    public static SSLContext sslContext(File store, boolean server) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(store)) {
            ks.load(in, STORE_PASSWORD);
        }
        SSLContext ssl = SSLContext.getInstance("TLS");
        if (server) {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD);
            ssl.init(kmf.getKeyManagers(), null, null);
        } else {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            ssl.init(null, tmf.getTrustManagers(), null);
        }
        return ssl;
    }

    public static void main(String[] args) throws Exception {
        File dir = new File(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8081;
        SSLContext ssl = sslContext(activationKeyStore(dir), true);
        WebtopServer webtop = new WebtopServer(port, new File(dir, "webtop"), args.length > 2 ? args[2] : "user",
                args.length > 3 ? args[3] : "password", ssl);
        webtop.start();
        UpdateServer updates = new UpdateServer(8080);
        if (args.length > 6) {
            updates.publish(args[4], Integer.parseInt(args[5]), new File(args[6]));
        }
        updates.start();
        new ActivationServer(443, ssl).start();
        System.out.println("webtop on login.example:" + port + ", updates on updates.example:8080, activation on"
                + " activation.example:443; files in " + new File(dir, "webtop"));
    }
}
