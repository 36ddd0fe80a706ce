/*
 * Stand-in for the online storage ("webtop") server and its sign-in service, which cannot be had.
 * A small working server on loopback that keeps the files in a folder of its own and answers
 * the REST calls of manager.online.tf.TFOnlineRequestUtil and the sign-in of common.net.login.smb.SmbLogin:
 *   POST /login (id, password) and POST /logout (connection, vkey): the plain sign-in stand-in,
 *        one account given at start; result 1 = unknown id, 2 = wrong password; over HTTPS on the
 *        port given, with the key store given (see StandIns);
 *   under <url>/files/ (url = http://<host>:<storage port>/webtop, handed out at sign-in; the
 *   storage calls go to a port of their own, plain HTTP; the root folder is "m"):
 *   GET <id> (check), GET m/<id> (info), GET <id>/detaillist|folderlist|data, DELETE <id>,
 *   POST <id>/createfolder|rename (header name), POST <id>/movefrom?source=<id>,
 *   PUT <id>/createfile (header name, body = content);
 *   POST <sync>/api/share (sync = http://<host>:<storage port>/sync; share_file XML naming the fid
 *   and viewers): marks the file shared.
 * Every files and share call needs the session's vkey (query or header), else 419.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

public class WebtopServer {
    private final HttpsServer server;
    private final HttpServer storage;
    private final File root;
    private final String account;
    private final String password;
    /** vkey -> connection id of the signed-in sessions */
    private final Map<String, String> sessions = new HashMap<String, String>();
    /** stable ids: "m" is the root folder */
    private final Map<String, File> files = new HashMap<String, File>();
    /** ids shared with other users */
    private final HashSet<String> shared = new HashSet<String>();
    private int nextId = 1;

    public WebtopServer(int port, File root, String account, String password, SSLContext ssl) throws IOException {
        this.root = root;
        this.account = account;
        this.password = password;
        root.mkdirs();
        files.put("m", root);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        storage = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        storage.createContext("/webtop", this::handle);
        storage.createContext("/sync", this::handle);
        // a copy streams one call's download into another call's upload, so calls run side by side
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "webtop stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        storage.setExecutor(pool);
    }

    public void start() {
        server.start();
        storage.start();
    }

    public void stop() {
        server.stop(0);
        storage.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Bodies are read and files sent outside the lock that guards the folder and the ids. */
    private void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        File[] send = new File[1];
        synchronized (this) {
            route(ex, body, send);
        }
        if (send[0] != null) {
            ex.sendResponseHeaders(200, send[0].length());
            try (InputStream in = new FileInputStream(send[0]); OutputStream out = ex.getResponseBody()) {
                in.transferTo(out);
            }
        }
    }

    private void route(HttpExchange ex, byte[] body, File[] send) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if (path.equals("/login")) {
                Map<String, String> form = parseForm(new String(body, "UTF-8"));
                int result = !account.equals(form.get("id")) ? 1 : !password.equals(form.get("password")) ? 2 : 0;
                StringBuilder sb = new StringBuilder("<ticket><result>" + result + "</result>");
                if (result == 0) {
                    String vkey = UUID.randomUUID().toString();
                    String connection = UUID.randomUUID().toString();
                    sessions.put(vkey, connection);
                    String host = "http://" + ex.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "") + ":"
                            + storage.getAddress().getPort();
                    sb.append("<connection>" + connection + "</connection><vkey>" + vkey + "</vkey><url>" + host
                            + "/webtop</url><sync>" + host + "/sync</sync><did>1</did><uid>1</uid>");
                }
                reply(ex, 200, sb.append("</ticket>").toString());
                return;
            }
            if (path.equals("/logout")) {
                Map<String, String> form = parseForm(new String(body, "UTF-8"));
                sessions.remove(form.get("vkey"));
                reply(ex, 200, "<result>success</result>");
                return;
            }
            String vkey = query.containsKey("vkey") ? query.get("vkey") : ex.getRequestHeaders().getFirst("vkey");
            if (vkey == null || !sessions.containsKey(vkey)) {
                reply(ex, path.startsWith("/webtop/files/") || path.equals("/sync/api/share") ? 419 : 404, "");
                return;
            }
            if (path.equals("/sync/api/share") && ex.getRequestMethod().equals("POST")) {
                String xml = new String(body, "UTF-8");
                int fid = xml.indexOf("<fid>");
                String id = fid < 0 ? null : xml.substring(fid + 5, xml.indexOf("</fid>"));
                boolean ok = files.containsKey(id) && files.get(id).exists() && xml.contains("<userid>");
                if (ok) {
                    shared.add(id);
                }
                reply(ex, 200, ok ? "<result>success</result>" : "<result>fail</result>");
                return;
            }
            if (!path.startsWith("/webtop/files/")) {
                reply(ex, 404, "");
                return;
            }
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/webtop/files/";
            String[] segs = path.substring("/webtop/files/".length()).split("/");
            String method = ex.getRequestMethod();
            String op = segs.length > 1 ? segs[1] : "";
            if (segs.length == 2 && segs[0].equals("m") && files.containsKey(segs[1])) {
                op = "info";
            }
            File file = files.get(op.equals("info") ? segs[1] : segs[0]);
            if (file == null || !file.exists()) {
                reply(ex, 404, "");
                return;
            }
            String name = ex.getRequestHeaders().getFirst("name");
            name = name == null ? null : URLDecoder.decode(name, "UTF-8");
            if (op.equals("") && method.equals("GET") || op.equals("info")) {
                reply(ex, 200, describe(file, base));
            } else if (op.equals("") && method.equals("DELETE")) {
                delete(file);
                reply(ex, 200, "");
            } else if (op.equals("detaillist") || op.equals("folderlist")) {
                StringBuilder sb = new StringBuilder("<files>");
                String[] names = file.list();
                java.util.Arrays.sort(names);
                for (String child : names) {
                    File f = new File(file, child);
                    if (op.equals("detaillist") || f.isDirectory()) {
                        sb.append(describe(f, base));
                    }
                }
                reply(ex, 200, sb.append("</files>").toString());
            } else if (op.equals("data")) {
                send[0] = file;
            } else if (op.equals("createfolder") && name != null) {
                File dir = free(new File(file, name));
                dir.mkdir();
                reply(ex, 200, "<files><folder><fid>" + idOf(dir) + "</fid></folder></files>");
            } else if (op.equals("createfile") && name != null) {
                File target = free(new File(file, name));
                try (OutputStream out = new FileOutputStream(target)) {
                    out.write(body);
                }
                reply(ex, 200, "<files><file><fid>" + idOf(target) + "</fid></file></files>");
            } else if (op.equals("rename") && name != null) {
                File target = new File(file.getParentFile(), name);
                if (target.exists() || file == root || !file.renameTo(target)) {
                    reply(ex, 403, "");
                    return;
                }
                moved(file, target);
                reply(ex, 200, "");
            } else if (op.equals("movefrom") && files.containsKey(query.get("source"))) {
                File source = files.get(query.get("source"));
                File target = new File(file, source.getName());
                if (target.exists() || !source.renameTo(target)) {
                    reply(ex, 403, "");
                    return;
                }
                moved(source, target);
                reply(ex, 200, "");
            } else {
                reply(ex, 404, "");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply(ex, 500, "");
        }
    }

    /** The file itself, or "name (n).ext" when that name is taken. */
    private static File free(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String stem = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; file.exists(); n++) {
            file = new File(file.getParentFile(), stem + " (" + n + ")" + ext);
        }
        return file;
    }

    private String idOf(File file) {
        for (Map.Entry<String, File> e : files.entrySet()) {
            if (e.getValue().equals(file)) {
                return e.getKey();
            }
        }
        String id = String.valueOf(nextId++);
        files.put(id, file);
        return id;
    }

    /** Keeps the ids of a renamed or moved item and everything below it. */
    private void moved(File from, File to) {
        String prefix = from.getPath() + File.separator;
        for (Map.Entry<String, File> e : files.entrySet()) {
            String p = e.getValue().getPath();
            if (p.equals(from.getPath())) {
                e.setValue(to);
            } else if (p.startsWith(prefix)) {
                e.setValue(new File(to, p.substring(prefix.length())));
            }
        }
    }

    private void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file != root) {
            file.delete();
        }
    }

    private String describe(File file, String base) {
        String id = idOf(file);
        String tag = file.isDirectory() ? "folder" : "file";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        String time = format.format(new Date(file.lastModified()));
        String user = "<user><uid>1</uid><userid>" + escape(account) + "</userid><name>" + escape(account)
                + "</name></user>";
        return "<" + tag + "><fid>" + id + "</fid><name>" + escape(file == root ? "/" : file.getName())
                + "</name><last_editor>" + user + "</last_editor><modified>" + time + "</modified><owner>" + user
                + "</owner><directory>" + file.isDirectory() + "</directory><created>" + time + "</created><creator>"
                + user + "</creator><used_size>" + (file.isDirectory() ? 0 : file.length())
                + "</used_size><flag>false</flag><shared>" + shared.contains(id) + "</shared><public>false</public><url>"
                + base + id + "</url></" + tag + ">";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Map<String, String> parseForm(String form) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        if (form != null) {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
