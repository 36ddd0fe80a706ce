package com.seltatec.io;

import com.tf.base.Debug;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * Per-document state kept in a key/value scratch map; subclasses choose the session directory
 * under which the static, transient and subsession areas sit.
 */
public abstract class DocumentSession {
	private Map<Object, Object> scratch = new HashMap<Object, Object>();
	private static DocumentSession.Factory sessionFactory = null; 
	
	public interface Factory {
		public DocumentSession create(String uri);
	}
	
	public static DocumentSession create(String uri) {
		return getFactory().create(uri);
	}
	
	private static DocumentSession fallbackSession = null;

	/**
	 * A session shared by callers that have none of their own. Its files are kept under the
	 * temporary directory (on Android the application's cache directory).
	 */
	public static synchronized DocumentSession getFallbackSession() {
		if (fallbackSession == null) {
			fallbackSession = new DocumentSession("tfo://fallback/") {
				public String getSessionDir() {
					return System.getProperty("java.io.tmpdir") + File.separator + "seltatec" + File.separator
							+ "fallback" + File.separator;
				}
			};
			fallbackSession.begin();
		}
		return fallbackSession;
	}

	public static synchronized void setFallbackSession(DocumentSession session) {
		fallbackSession = session;
	}

	public static Factory getFactory() {
		// The factory is chosen once, lazily, under the class lock: tfo.use.memory set to "true"
		// in any letter case selects the in-memory factory, any other value the default one; later
		// property changes have no effect.
		synchronized (DocumentSession.class) {
			if (sessionFactory == null) {
				if (System.getProperty("tfo.use.memory") != null && System.getProperty("tfo.use.memory").equalsIgnoreCase("TRUE")) {
					Debug.println("DocumentSession.getFactory()", "sessionFactory has not been set. fallbacking to ByteArrayDocumentSessionFactory");
					sessionFactory = new ByteArrayDocumentSession.ByteArrayDocumentSessionFactory();
				}else{
					Debug.println("DocumentSession.getFactory()", "sessionFactory has not been set. fallbacking to DefaultDocumentSessionFactory");
					sessionFactory = new DefaultDocumentSession.DefaultDocumentSessionFactory();
				}
			}
		}
		
		return sessionFactory;
	}
	
	public DocumentSession(String sessionUri) {
		// The start time is stored so isNewDocument can later look for it in the URI.
		this.put("session.start", System.currentTimeMillis());
		this.put("session.uri", sessionUri);
	}
	
	public void begin() {}
	
	protected void prepare(String sessionBaseDir) {
		// create session-specific directory
		File f = new File(sessionBaseDir);
		// Any existing directory is deleted first, so prepare always starts from an empty one; a
		// failed mkdirs is thrown rather than ignored.
		if (f.exists()) {
			IoUtil.rmdirs(f);
		}
		boolean result = f.mkdirs();
		if (result == false) {
			throw new IllegalStateException("Failed to create directory : " + f);
		}
	}
	
	abstract public String getSessionDir();
	
	public final String getUri() {
		return get("session.uri").toString();
	}

	/**
	 * The binary is created on first use and cached in the scratch map under "session.binary", so
	 * later calls return the same object.
	 */
	public RoBinary getBinary() {
		RoBinary ret = (RoBinary) get("session.binary");
		if (ret == null) {
			ret = createBinary(getUri());
			put("session.binary", ret);
		}
		return ret;
	}

	protected final RoBinary createBinary(String uri) {
		RoBinary result = null;
		// Only file URIs are opened directly; every other scheme goes through
		// createBinary4NonLocalUrl, and its checked failures are rethrown as RuntimeException.
		if (URI.create(uri).getScheme().equals("file")) {
			result = RoBinary.createFileRoBinary(new File(URI.create(uri)));
		} else {
			try {
				result = createBinary4NonLocalUrl(uri);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		return result;
	}
	
	/**
	 * @return the directory where the contents should be stored for further reuse.
	 */
	public String getStaticBaseDir() {
		return getSessionDir() + File.separatorChar + "static" + File.separatorChar;
	}

	/**
	 * @return a temporary file to be used for the current session. 
	 */
	public File createTempFile() {
		return createTempFile(null);
	}
	
	public File createTempFile(String suffix) {
		return createTempFile("seltatec", suffix);
	}
	
	public File createTempFile(String prefix, String suffix) {
		// A null suffix becomes "bin", so the file name ends in ".bin"; files go into the
		// transient directory.
		if (suffix == null) {
			suffix = "bin";
		}
		
		try {
			File f = getInternalTransientDir();
			return File.createTempFile(prefix, "." + suffix, f);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * @return the directory where the contents should be stored transitionally.
	 * The method does <strong>NOT</strong> guarantee that the directory is empty upon the method invocation.
	 *
	 */
	public String getTransientDir() {
		File session;
		try {
			session = getInternalTransientDir();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return session.getPath();
	}

	protected File getInternalTransientDir() {
		File f = new File(getSessionDir() + File.separatorChar + "transient");
		if (!f.exists()) {
			f.mkdirs();
		}
		return f;
	}

	public long getStartTime() {
		return (Long) get("session.start");
	}

	/**
	 * A new document loses its whole session directory; an existing one keeps its static cache and
	 * only the transient and subsession areas are removed.
	 */
	public void end() {
		if (isNewDocument()) {
			remove(getSessionDir());
		} else {
			// clean transient area clobbered at this session
			remove(getTransientDir());
			remove(getSubDocumentSessionDir());
		}
	}
	
	protected void remove(String dirpath) {
		IoUtil.rmdirs(new File(dirpath));
	}

	/**
	 * A session counts as new when its URI contains the decimal start time in milliseconds
	 * recorded by the constructor.
	 */
	protected boolean isNewDocument() {
		String timestamp = "" + getStartTime();
		return getUri().contains(timestamp);
	}
	
	private String getSubDocumentSessionDir() {
		// No separator is added before "subsession", so this is inside the session directory only
		// when getSessionDir ends with one.
		return getSessionDir() + "subsession" + File.separatorChar;
	}

	/**
	 * Complete only when both the cached file and its ".info" marker exist; the marker is written
	 * after the content, so a half-written file is not reused.
	 */
	public final boolean isCacheComplete(String id) {
		String cacheFilePath = getStaticBaseDir() + id;
		File cacheFile = new File(cacheFilePath);
		if (cacheFile.exists() == false) {
			return false;
		}

		String infoFilePath = cacheFilePath + ".info";
		File infoFile = new File(infoFilePath);
		return infoFile.exists();
	}

	public final void setCacheComplete(String id) {
		String cacheFilePath = getStaticBaseDir() + id;
		String infoFilePath = cacheFilePath + ".info";
		File infoFile = new File(infoFilePath);
		try {
			// Creates an empty marker file; an existing marker is left untouched.
			infoFile.createNewFile();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	public final void put(Object key, Object value) {
		scratch.put(key, value);
	}

	public final Object get(Object key) {
		return scratch.get(key);
	}

	public SessionOutputStream createOutputStream() {
		// The file lives in the transient directory, so end() removes it for existing documents as
		// well.
		File outFile = createTempFile();
		BufferedOutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(outFile), 40960);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
		return new SessionOutputStream(out, outFile);
	}
	
	protected RoBinary createBinary4NonLocalUrl(String url) throws Exception {
		RoBinary ret;
		URLConnection uc = URI.create(url).toURL().openConnection();
		long lastModified = uc.getLastModified();

		// Cached contents are reused only when the server reports a last-modified time (0 means
		// unknown), the marker exists and the cached file is not older than that time; otherwise
		// the body is downloaded into the static cache under "urlcontents".
		String filePath = getStaticBaseDir() + "/" + "urlcontents";
		if (lastModified > 0 && isCacheComplete("urlcontents")
				&& lastModified <= new File(filePath).lastModified()) {
			ret = RoBinary.createFileRoBinary(new File(filePath));
		} else{
			// copyFrom reuses a file whose marker exists, so an outdated one loses its marker first.
			new File(filePath + ".info").delete();
			InputStream in = uc.getInputStream();
			ret = RoBinary.copyFrom(in, "urlcontents", this);
			in.close();
			// the copy takes the server's time, so the check above compares the server's clock only
			if (lastModified > 0) {
				new File(filePath).setLastModified(lastModified);
			}
		}
		return ret;
	}
}
