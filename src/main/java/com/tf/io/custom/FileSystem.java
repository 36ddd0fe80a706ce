package com.tf.io.custom;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.util.TFResourceBundle;
import com.tf.io.HttpUtils;
import com.tf.io.custom.provider.local.LocalFileObject;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;

/**
 * The FileSystem is the factory of FileObject subclasses for other protocols. <br>
 * The FileObject is created by the protocol. See the document of
 * {@link #resolveFile(FileObject, String)} and {@link #resolveFile(String)}.
 */
public class FileSystem {

    /** If This Property Value is true, System message was displayed */
    public static boolean verbose = Boolean.getBoolean("tfo.common.filesystem.verbose");

	/*
	 * external file protocol handler management start
	 */

    /** hide value */
    private static String FILE_SYSTEM_HIDE = "hide";

    /** shell folder support */
    private static ShellFolderSupport shellFolderSupport;

    /** Internal string Compositer */
    private static StringCompositer compositer;

    /** security object for the file system */
    private static SecurityFileSystem securityFileSystem;

    public static void setSecurityFileSystem(SecurityFileSystem secu) {
        securityFileSystem = secu;
    }

    /** internal resource bundle */
    private static TFResourceBundle bundle;

    public static TFResourceBundle getResourceBundle() {
        return bundle;
    }

	/*
	 * custom protocol management start (tf.custom.protocols)
	 */

    /** custom file system cached class list */
    private static Map<String, Class<? extends FileObject>> cachedClasses = Collections
    .synchronizedMap(new HashMap<String, Class<? extends FileObject>>(8));

    /** custom file system cached root class list */
    private static Map<String, Class<? extends CustomRootFileObject>> cachedRootClasses = Collections
    .synchronizedMap(new HashMap<String, Class<? extends CustomRootFileObject>>(8));

    /** use custom protocol handler */
    private static boolean useCustomFileSystem = false;

    /** Custom File Protocol Map */
    private static Map<String, CustomFileSystemInfo> customFileProtocolMap = Collections
    .synchronizedMap(new TreeMap<String, CustomFileSystemInfo>());

    /** Custom File Protocol Type Map */
    private static Map<String, String> customFileProtocolTypeMap = Collections.synchronizedMap(new TreeMap<String, String>());

	// loads the protocol settings from the system properties
    static {
        // The system properties are read once at class load. Values set later take effect only
        // after refreshCustomProtocolHandler is called again.
        refreshCustomProtocolHandler();
    }

    /**
     * Method for reset customFileProtocolMap
     */
    public static void refreshCustomProtocolHandler() {
		// custom protocol load start
        String fileSystemInfo = System.getProperty("tf.custom.protocols");
        if (verbose) {
            TFLog.debug(Category.COMMON, "=== protocol Handler : " + fileSystemInfo);
        }
        // Without the property, no custom entries are added; the type list below is still built.
        if (fileSystemInfo == null || fileSystemInfo.equalsIgnoreCase("")) {
            useCustomFileSystem = false;
        } else {
			// add or change protocol
            useCustomFileSystem = true;
            // Entries are separated by '|' and fields by ','. The field order is protocol, root
            // class, alias, real protocol, type, list name, contract id, and "hide". split drops
            // trailing empty fields, so "p,c,,," has two fields.
            String[] fileSystemInfoArgs = fileSystemInfo.split("\\|");
            for (int i = 0; i < fileSystemInfoArgs.length; i++) {
                try {
                    String[] eachFileSystem = fileSystemInfoArgs[i].split(",");
                    String protocol = eachFileSystem[0];
                    // An entry with fewer than two fields throws here. The catch below skips only
                    // that entry and the remaining ones are still read.
                    String rootClass = eachFileSystem[1];
                    String alias = "";
                    String tmpProtocol = "";
                    if (eachFileSystem.length > 2) {
                        alias = eachFileSystem[2];
                        if (eachFileSystem.length > 3) {
                            tmpProtocol = eachFileSystem[3];
                        }
                    }
                    String protocolType = "";
                    String listName = "";
                    String contractID = "";
                    boolean isView = true;
                    if (eachFileSystem.length > 4) {
                        protocolType = eachFileSystem[4];
                        if (eachFileSystem.length > 5) {
                            listName = eachFileSystem[5];
                            if (eachFileSystem.length > 6) {
                                contractID = eachFileSystem[6];
                                if (eachFileSystem.length > 7) {
                                    String tmpIsView = eachFileSystem[7];
                                    // Only the exact lowercase "hide" in the eighth field hides
                                    // the protocol.
                                    if (FILE_SYSTEM_HIDE.equals(tmpIsView))
                                        isView = false;
                                }
                            }
                        }
                    }
                    // add default protocol instance
                    CustomFileSystemInfo fileInfo = CustomFileSystemInfo.addCustomFileSystemInfo(protocol, rootClass, alias,
                    tmpProtocol, protocolType, listName, isView, contractID);
                    if (verbose) {
                        TFLog.debug(Category.COMMON, "FileSystemInfo : " + fileInfo.toString());
                    }
                } catch (Exception e) {
                    if (verbose) {
                        TFLog.debug(Category.COMMON, "=========== Exception in set Custom Protocol Handler===");
                        TFLog.trace(Category.COMMON, e.getMessage(), e);
                    }
                }
            }
        }


		// custom protocol load end


		// set custom protocol type
        String customFileProtocolTypeStr = System.getProperty("tf.custom.protocols.typelist");
        // The built-in types are always registered and the custom list is appended. E.g. "ftp|dav"
        // gives "local|http|https|nos|editorapi|ftp|dav".
        String typeStr = "local|http|https|nos|editorapi";
        if (customFileProtocolTypeStr != null) {
            if (customFileProtocolTypeStr.startsWith("|")) {
                typeStr += customFileProtocolTypeStr;
            } else {
                typeStr += "|" + customFileProtocolTypeStr;
            }
        }
        if (typeStr != null && !typeStr.trim().equals("")) {
            String[] tmpProtocolType = typeStr.split("\\|");
            for (int j = 0; j < tmpProtocolType.length; j++) {
                // Entries are only added, never removed, so types from earlier refreshes stay
                // registered.
                customFileProtocolTypeMap.put(tmpProtocolType[j], tmpProtocolType[j]);
            }
        }
    }

    /**
     * Method to get customFileProtocolMap
     * 
     * @return the customFileProtocolMap
     */
    public static final Map<String, CustomFileSystemInfo> getFileProtocolMap() {
        // This is the live synchronized map; callers iterating it must lock on it, as
        // extractScheme does.
        return customFileProtocolMap;
    }

    /**
     * Method to get customFileProtocolTypeMap
     * 
     * @return the customFileProtocolTypeMap
     */
    public static final Map<String, String> getFileProtocolTypeMap() {
        // Live synchronized map; iteration needs a lock on the map.
        return customFileProtocolTypeMap;
    }

	/*
	 * factory method start
	 */
    /**
     * Returns a file system object for the protocol of the path.
     * 
     * @param filePath
     *            - the path for a target file
     * @return the specified file object
     */
    public static FileObject resolveFile(String filePath) throws IOException {
        FileObject fileObject = null;
        if (verbose)
            TFLog.debug(Category.COMMON, "FileSystem : filePath : " + filePath);
        // A plain path still takes this branch, because extractScheme returns "local" when no
        // scheme precedes a colon. Only a scheme missing from the type map takes the else branch,
        // e.g. "C:\a" yields "C".
        if (extractScheme(filePath) != null) {
            try {
                Class<? extends FileObject> clazz = loadFileObjectClass(filePath);
                if (verbose) {
                    TFLog.debug(Category.COMMON, "파일 및 클래스 이름 : " + filePath + " : " + clazz);
                }
                // This can be null without an exception when the class has no public (String)
                // constructor or rejects the argument.
                fileObject = (FileObject) getInstance(clazz, filePath);
                if (verbose) {
                    TFLog.debug(Category.COMMON, "[FileSystem].resolveFile(String) : filePath = " + filePath);
                    TFLog.debug(Category.COMMON, "" + fileObject);
                }
            } catch (Throwable e1) {
                if (verbose) {
                    TFLog.debug(Category.COMMON, "================ Error in FileSystem resolveFile(String)");
                    TFLog.debug(Category.COMMON, "filePath : " + filePath);
                    TFLog.trace(Category.COMMON, e1.getMessage(), e1);
                }
				// if failed to resolve, it can think that local file.
                fileObject = getLocalFileObject(filePath);
                if (verbose) {
                    TFLog.debug(Category.COMMON, "[FileSystem].resolveFile(String) : filePath - throw Exception = " + filePath);
                    TFLog.debug(Category.COMMON, "" + fileObject.getClass());
                }
            }
        } else {
			// if have no schema, treat it local file.
            fileObject = getLocalFileObject(filePath);
        }
        return fileObject;
    }

    /**
     * Returns a file system object for the protocol of the parent.
     * 
     * @param parent
     *            - the parent file object
     * @param fileName
     *            - the name of the file
     * @return the specified file object
     */
    public static FileObject resolveFile(FileObject parent, String fileName) throws IOException {
        if (verbose) {
            TFLog.debug(Category.COMMON, "FileSystem : parent : " + parent.getAbsolutePath() + "    filePath : " + fileName);
        }
        FileObject fileObject = null;
        // The provider is chosen from the parent's path, not from fileName.
        if (extractScheme(parent.getAbsolutePath()) != null) {
            try {
                Class<? extends FileObject> clazz = loadFileObjectClass(parent.getAbsolutePath());
                fileObject = getInstance(clazz, parent, fileName);
                if (verbose) {
                    TFLog.debug(Category.COMMON, "[FileSystem].resolveFile(FileObject,fileName) : = " + parent.getAbsolutePath() + " :: "
                    + fileName);
                    TFLog.debug(Category.COMMON, fileObject.toString());
                }
            } catch (Throwable e2) {
                if (verbose) {
                    TFLog.debug(Category.COMMON, "================ Error in FileSystem resolveFile(FileObject,String)");
                    TFLog.debug(Category.COMMON, "parent   : " + parent.getAbsolutePath());
                    TFLog.debug(Category.COMMON, "fileName : " + fileName);
                    TFLog.trace(Category.COMMON, e2.getMessage(), e2);
                }
                // Unlike resolveFile(String), there is no local fallback here. The underlying
                // error reaches the log only when verbose is set.
                throw new IOException("can't create FileObject(parent,fileName");
            }
        } else {
            fileObject = getLocalFileObject(parent, fileName);
        }
        return fileObject;
    }

    /**
     * Returns the URI scheme if the <code>filePath</code> string has the URI format.
     * 
     * @param filePath
     *            - the absolute path
     * @return the URI scheme if the <code>filePath</code> string has the URI format or <code>null</code>
     */
    public static final String extractScheme(String filePath) {
        if (verbose) {
            TFLog.debug(Category.COMMON, "======================= FileSystem.extractSchema(String)");
        }
        // A null path throws NullPointerException. An empty path scans nothing and reports
        // "local".
        int len = filePath.length();
        char ch;

        String extractedProtocol = "local";

		// find Protocol string
        for (int i = 0; i < len; i++) {
            ch = filePath.charAt(i);
            if (ch == ':') {
                extractedProtocol = filePath.substring(0, i);
            }
            if (!((ch >= 'a') && (ch <= 'z')) && !((ch >= 'A') && (ch <= 'Z'))) {
                if ((i <= 0) || (ch < '0' || ch > '9') && ch != '+' && ch != '-' && ch != '.') {
                    break;
                }
            }
        }
        if (verbose)
            TFLog.debug(Category.COMMON, "[FileSystem] extractScheme : FullPath Protocol = " + extractedProtocol);

		// Is that protocol?
        boolean isMatch = false;

        Map<String, String> protocolMap = getFileProtocolTypeMap();
        // Iterating a Collections.synchronizedMap view needs a manual lock on the map itself.
        synchronized (protocolMap) {
            for (Iterator<String> it = protocolMap.keySet().iterator(); it.hasNext();) {
                // The match ignores case, so "HTTP" is accepted as a known type.
                if (extractedProtocol.equalsIgnoreCase(it.next())) {
                    isMatch = true;
                    break;
                }
            }
        }

        if (isMatch) {
			// if protocol in protocolMap, it can be custom protocol. so check
			// it.
            Map<String, CustomFileSystemInfo> libMap = getFileProtocolMap();

            synchronized (libMap) {
                Iterator<String> it = libMap.keySet().iterator();
                String realProtocol = "";
                if (!extractedProtocol.equals("local")) {
                    // User info is dropped from the local copy only, so the prefix tests below
                    // compare against the bare URL.
                    filePath = HttpUtils.getURLCuttedUserInfo(filePath);

                    // The TreeMap iterates in key order and a later match overwrites an earlier
                    // one, so the last matching key wins.
                    while (it.hasNext()) {
                        String key = it.next();
                        CustomFileSystemInfo info = libMap.get(key);

                        // the path must be under both the uri and the root folder
                        if ((filePath + "/").startsWith(info.getUri())
                                && (filePath + "/").startsWith(info.getUri() + info.getRootPath())
                                && !info.getRealProtocol().equals("")) {
                            realProtocol = info.realProtocol;
                        }
                    }

                    if (realProtocol != null && !realProtocol.equals("")) {
                        extractedProtocol = realProtocol;
                    } else if (extractedProtocol.equalsIgnoreCase("http") || extractedProtocol.equalsIgnoreCase("https")) {
					    // no matching case
                        extractedProtocol = "abstractHttp";
                    }
                }
            }
            if (verbose)
                TFLog.debug(Category.COMMON, "[FileSystem] extractScheme : Match Protocol = " + extractedProtocol);
        } else {
            // A null result tells callers to treat the path as a local file.
            extractedProtocol = null;
        }

        return extractedProtocol;
    }

    /**
     * Returns a file object on the local file system.
     * 
     * @param file
     *            - the file object on the local file system
     * @return the specified file object on a general API
     */
    public static FileObject toFileObject(File file) throws IOException {
        // The local provider is always used, whatever the path looks like.
        return getLocalFileObject(file.getAbsolutePath());
    }

    /**
     * Returns a new file object on the file system.
     * 
     * @param parent
     *            - the parent file object
     * @param fileName
     *            - the name of the file
     * @return the specified file object on a general API
     */
    private static FileObject getLocalFileObject(FileObject parent, String fileName) throws IOException {
        try {
            // "local:" resolves to the scheme "local" and so to
            // com.tf.io.custom.provider.local.LocalFileObject.
            Class<? extends FileObject> clazz = loadFileObjectClass("local:");
            return getInstance(clazz, parent, fileName);
        } catch (Throwable e) {
            // Any Throwable, including a null-producing constructor lookup failing later, becomes
            // an IOException carrying the cause.
            IOException ioException = new IOException();
            ioException.initCause(e);
            throw ioException;
        }
    }

    /**
     * Returns a new file object on the local file system.
     * 
     * @param filePath
     *            - the complete file path
     * @return the specified file object on a general API
     */
    private static FileObject getLocalFileObject(String filePath) throws IOException {
        try {
            Class<? extends FileObject> clazz = loadFileObjectClass("local:");
            // Three arguments select the (FileObject, String) constructor, so local objects are
            // built with a null parent rather than through the (String) constructor.
            return getInstance(clazz, null, filePath);
        } catch (Throwable e) {
            IOException ioException = new IOException();
            ioException.initCause(e);
            throw ioException;
        }
    }

    /** class for construction param 1 */
    private static final Class<?>[] C_PARAM_1 = new Class[] { String.class };
    /** class for constructor param 2 */
    private static final Class<?>[] C_PARAM_2 = new Class[] { FileObject.class, //
    String.class, };

    /**
     * Returns a new file object
     * 
     * @param clazz
     *            - the class of the file
     * @param pathName
     *            - the filePath
     * @return a new file object
     */
    private static Object getInstance(Class<? extends FileObject> clazz, String pathName) throws InstantiationException,
    IllegalAccessException, SecurityException {
        return invokeNewInstance(clazz, C_PARAM_1, new Object[] { pathName });
    }

    /**
     * Returns a new file object
     * 
     * @param clazz
     *            - the class of the file
     * @param parent
     *            - the parent file object
     * @param fileName
     *            - the name of the file
     * @return a new file object
     */
    private static FileObject getInstance(Class<? extends FileObject> clazz, FileObject parent, String fileName)
    throws InstantiationException, IllegalAccessException, SecurityException {
        return invokeNewInstance(clazz, C_PARAM_2, new Object[] { parent, fileName });
    }

    /**
     * Invokes a new instance of a class
     * 
     * @param clazz
     *            - the class
     * @param paramClasses
     *            - the array of parameter classes
     * @param params
     *            - the array of parameters
     * @return a object that created of the class
     */
    private static FileObject invokeNewInstance(Class<? extends FileObject> clazz, Class<?>[] paramClasses, Object[] params)
    throws InstantiationException, IllegalAccessException {
        FileObject retval = null;
        try {
            // getConstructor finds only public constructors with exactly these parameter types.
            Constructor<? extends FileObject> c = clazz.getConstructor(paramClasses);
            if (verbose)
                TFLog.debug(Category.COMMON, "[FileSystem] invokeNewInstance : constructor = " + c);
            retval = newInstance(c, params);
        } catch (SecurityException e) {
            if (verbose)
                TFLog.trace(Category.COMMON, e.getMessage(), e);
            throw e;
        } catch (NoSuchMethodException e) {
            if (verbose)
                TFLog.trace(Category.COMMON, e.getMessage(), e);
            // A missing constructor yields null rather than an exception.
            retval = null;
        }

        return retval;
    }

    /**
     * Invokes a new instance of a class
     * 
     * @param c
     *            - the constructor of the class
     * @param params
     *            - the array of parameters
     * @return a object that created of the class
     */
    private static FileObject newInstance(Constructor<? extends FileObject> c, Object[] params) throws InstantiationException,
    IllegalAccessException {
        FileObject retval = null;
        try {
            retval = c.newInstance(params);
        } catch (IllegalArgumentException e) {
            if (verbose)
                TFLog.trace(Category.COMMON, e.getMessage(), e);
            retval = null;
        } catch (InstantiationException e) {
            if (verbose)
                TFLog.trace(Category.COMMON, e.getMessage(), e);
            throw e;
        } catch (IllegalAccessException e) {
            if (verbose)
                TFLog.trace(Category.COMMON, e.getMessage(), e);
            throw e;
        } catch (InvocationTargetException e) {
            if (verbose)
                TFLog.trace(Category.COMMON, e.getMessage(), e);
            // The constructor's own exception is rethrown unchecked as the cause.
            throw new RuntimeException(e.getCause());
        }

        return retval;
    }

    /**
     * Loads and returns the class of a file
     * 
     * @param fullPath
     *            - the full path of the file
     * @return the class of a file
     */
    private static Class<? extends FileObject> loadFileObjectClass(String fullPath) throws ClassNotFoundException,
    IllegalAccessException {

        String scheme = extractScheme(fullPath);

        // A null or empty scheme cannot name a provider class.
        if ((scheme == null) || (scheme.length() < 1)) {
            throw new IllegalArgumentException("invalid protocol " + scheme);
        }
		// check cache
        Class<? extends FileObject> cls = cachedClasses.get(scheme);
        if (cls != null) {
            return cls;
        }
        String pkgs = System.getProperty("tfo.protocol.custom.pkgs");
        // The property lists packages separated by '|'. These are tried before the default, e.g.
        // "a.b|c.d" becomes "a.b|c.d|com.tf.io.custom.provider".
        pkgs = (pkgs == null) ? "" : pkgs + "|";
        pkgs += "com.tf.io.custom.provider";
        // Only the first character is upper-cased. "nos" gives NosFileObject and "abstractHttp"
        // gives AbstractHttpFileObject.
        String c = scheme.toUpperCase().substring(0, 1);
        if (scheme.length() > 1)
            c += scheme.substring(1);
        String clsName = c + "FileObject";
        cls = null;
        boolean isAlreadyLoad = false;
        StringTokenizer tokenizer = new StringTokenizer(pkgs, "|");
        // The loop stops at the first package that loads the class. A failure leaves cls set to
        // LocalFileObject but keeps searching the remaining packages.
        while (tokenizer.hasMoreTokens() && !isAlreadyLoad) {
            String nextPkg = tokenizer.nextToken().trim();
            String findPath = nextPkg + "." + scheme + "." + clsName;
            try {
                if (verbose) {
                    TFLog.debug(Category.COMMON, "============ FileSystem loadFileObjectClass(String) : " + fullPath);
                    TFLog.debug(Category.COMMON, "fullPath : " + fullPath);
                    TFLog.debug(Category.COMMON, "className: " + findPath);
                }

                cls = Class.forName(findPath).asSubclass(FileObject.class);
                isAlreadyLoad = true;
            } catch (Exception e) {
                // A scheme with no provider class in a package falls back to the local file
                // object.
                findPath = "com.tf.io.custom.provider.local.LocalFileObject";
                if (verbose) {
                    TFLog.debug(Category.COMMON, "================ Error in FileSystem loadFileObjectClass(String)");
                    TFLog.trace(Category.COMMON, e.getMessage(), e);
                    TFLog.debug(Category.COMMON, "================ Class not found. try localFileObject");
                    TFLog.debug(Category.COMMON, "find path = " + findPath);
                }

                try {
                    cls = Class.forName(findPath).asSubclass(FileObject.class);
                } catch (Throwable e1) {
                    if (verbose) {
                        TFLog.debug(Category.COMMON, "\ubb50\ub0d0\u3150.. \uc65c \uc548\ucc3e\uc544 \uc9c0\ub294\uac70\ub0d0 -_-;; \uc65c \ud074\ub798\uc2a4\uc5d0 \ubb38\uc81c\uac00 \uc788\ub0d0 -_- \uc81d\uc77c -_-;");
                        TFLog.trace(Category.COMMON, e1.getMessage(), e1);
                    }
                }
            }
        }
        // cls is null only if the scheme's class and LocalFileObject both failed to load.
        if (cls == null) {
            if (verbose) {
                TFLog.debug(Category.COMMON, "============ Class Not Found in FileSystem loadFileObjectClass(String) : " + fullPath);
            }
            throw new ClassNotFoundException();
        }

        if (verbose)
            TFLog.debug(Category.COMMON, "[FileSystem].loadFileObjectClass(fullPath) : " + cls);

        cachedClasses.put(scheme, cls);
        return cls;
    }

	/*
	 * File System Security
	 */

    /**
     * check valid.
     */
    private static void checkValid() {
        // isPassACLDrive fails with IllegalStateException until setSecurityFileSystem has been
        // called with a non-null value.
        if (securityFileSystem == null) {
            throw new IllegalStateException("SecurityFileSystem");
        }
    }

    /**
     * Checks the path against the ACL of the security file system.
     * 
     * @param fullPath
     *            the path to check
     * @return boolean - check result
     */
    public static boolean isPassACLDrive(String fullPath) {
        checkValid();
        return securityFileSystem.isPassACLDrive(fullPath);
    }

    /** Returns whether the file is a shell folder. */
    public static boolean isShellFolder(LocalFileObject lfo, File f) {
        // Without a ShellFolderSupport, no file is a shell folder.
        return shellFolderSupport != null ? shellFolderSupport.isShellFolder(lfo, f) : false;
    }

    /** Method for File's custom name. */
    public static String getShellFolderName(LocalFileObject lfo, File f) {
        // Without a ShellFolderSupport, the file object's own name is used.
        return shellFolderSupport != null ? shellFolderSupport.getShellFolderName(lfo, f) : lfo.getName();
    }

    /** method for compositing the string */
    public static String composit(String str) {
        // Without a compositer, the string is returned unchanged.
        return compositer != null ? compositer.composit(str) : str;
    }

    /**
     * string compositer
     */
    public static interface StringCompositer {
		/**
		 * compositing string
		 * 
		 * @param str
		 *            - the string to be composited
		 * @return composited string
		 */
        String composit(String str);
    }

    public static interface ShellFolderSupport {
		/** method for checking whether the file is a shell folder */
        boolean isShellFolder(LocalFileObject lfo, File f);

		/** method for file's custom name */
        String getShellFolderName(LocalFileObject lfo, File f);
    }

    public static interface SecurityFileSystem extends Fragile {
        boolean isPassACLDrive(String fullPath);

        boolean isPassACLDrive(File file);

        void refreshFileSystemACL();

        int getDriverType(String aPath);
    }
}
