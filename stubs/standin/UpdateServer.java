/*
 * Stand-in for the update server that common.util.Updater asks (updates.example:8080), which
 * cannot be had. GET /updater/check?packageid=<pkg> answers the newest versionCode it holds for
 * that package; GET /updater/download?packageid=<pkg> sends that package's file. Packages are
 * given with publish(); an unknown package is 404.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public class UpdateServer {
    private final HttpServer server;
    private final Map<String, Integer> versions = new HashMap<String, Integer>();
    private final Map<String, File> packages = new HashMap<String, File>();

    public UpdateServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/updater/", this::handle);
    }

    /** Makes apk the newest build (versionCode) of the package. */
    public synchronized void publish(String packageName, int versionCode, File apk) {
        versions.put(packageName, versionCode);
        packages.put(packageName, apk);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        String pkg = query != null && query.startsWith("packageid=") ? query.substring("packageid=".length()) : null;
        String path = ex.getRequestURI().getPath();
        if (!versions.containsKey(pkg)) {
            WebtopServer.reply(ex, 404, "");
        } else if (path.equals("/updater/check")) {
            WebtopServer.reply(ex, 200, String.valueOf(versions.get(pkg)));
        } else if (path.equals("/updater/download")) {
            File apk = packages.get(pkg);
            ex.sendResponseHeaders(200, apk.length());
            try (InputStream in = new FileInputStream(apk); OutputStream out = ex.getResponseBody()) {
                in.transferTo(out);
            }
        } else {
            WebtopServer.reply(ex, 404, "");
        }
    }
}
