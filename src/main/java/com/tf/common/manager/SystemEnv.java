/*
 * Builds the application's file-system paths and creates the directories behind them on demand. A
 * static initializer picks one shared instance by operating system, and getCurrent returns it;
 * MacSystemEnv is used when os.name contains "mac". Package, extra-parameter and install-info
 * paths hang off getPackageDirectory, which sits under getApplicationDirectory unless tfo.lib.path
 * is set. Temp and command-port paths hang off getUserConfigDirectory. Most getters return null
 * when a needed directory cannot be created.
 */
package com.tf.common.manager;

import com.tf.base.Fragile;
import com.tf.base.TFLog;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class SystemEnv implements Fragile {
    
    public static final String EXTRA_PARAMETER_NAME = "tfo";
    public static final String EXTRA_PARAMATER_EXT = ".txp";
    public static final String INSTALLINFOPROP_NAME = "lpinfo.dat";
    public static final String REMOTEPRODUCTINFO_NAME = "spinfo.dat";

    /**
     * Read once when the class loads, so later changes to tfo.pkg.path are ignored; the same holds
     * for PACKAGE_USERDIR and CONFIG_DIR.
     */
    public static final String PACKAGE_DIR = System.getProperty("tfo.pkg.path", "package");
    public static final String PACKAGE_USERDIR = System.getProperty("tfo.lib.path");

    public static final String TEMP_DIR = "temp";

    public static final String SMART_SAVE_DIR = "smartsave";

    private static SystemEnv current = null;

    public static final String CONFIG_DIR  = System.getProperty("tfo.configfolder", ".tfo4") ;

    /**
     * Set only after a successful lookup, so a failed lookup is retried on the next call.
     */
    protected String userConfigDirectory = null;

    static {
        String os = System.getProperty("os.name");
        // Locale.US keeps lowercasing independent of the default locale; "Mac OS X" becomes "mac
        // os x" and matches.
        if (os != null && os.toLowerCase(Locale.US).indexOf("mac") > -1) {
            current = new MacSystemEnv();
        } else {
            current = new SystemEnv();
        }
    }

    SystemEnv() {
    }

    public static SystemEnv getCurrent() {
        return current;
    }

    public String getExtraParameterPath() {
        String packagePath = getPackageDirectory();
        return packagePath == null ? null : packagePath + File.separator + EXTRA_PARAMETER_NAME + EXTRA_PARAMATER_EXT;
    }

    public String getExtraPameterPath(Locale locale) {
        String packagePath = getPackageDirectory();
        // For Locale.KOREA the file name is tfo_ko_KR.txp.
        return packagePath == null ? null : packagePath + File.separator + EXTRA_PARAMETER_NAME + "_" +
                locale.toString() + EXTRA_PARAMATER_EXT;
    }

    public String getRemoteProductInfoPath() {
        String packagePath = getPackageDirectory();
        return packagePath == null ? null : packagePath + File.separator + REMOTEPRODUCTINFO_NAME;
    }

    public String getLocalInstallDBPath() {
        String packagePath = getPackageDirectory();
        return packagePath == null ? null : packagePath + File.separator + INSTALLINFOPROP_NAME;
    }

    /**
     * Where the Application will store its data, settings,... Set to ${tfo.home} + File.separator +
     * ${tfo.sysfolder}, by default "." + File.separator + ".officesuite"
     */
    public String getApplicationDirectory() {
        String path = System.getProperty("tfo.home", ".");
        // A separator is added only when tfo.home lacks a trailing one, so "/opt/app/" and
        // "/opt/app" both give "/opt/app/.officesuite".
        path += (path.endsWith("" + File.separator) ? "" : File.separator)
                + System.getProperty("tfo.sysfolder", ".officesuite");
        String absolutePath = new File(path).getAbsolutePath();
        // The result of the directory check is ignored, so the path is returned even if it could
        // not be created.
        makeSureDirectoryExists(absolutePath);
        return absolutePath;
    }

    /**
     * The package/plugins directory. Set to {@link SystemEnv#PACKAGE_USERDIR} if given, otherwise
     * ${app.home} + File.separator + {@link SystemEnv#PACKAGE_DIR}
     * 
     * @return package dir path
     */
    public String getPackageDirectory() {
        String path = null;
        if (PACKAGE_USERDIR != null) {
            // A user-supplied package path is returned as given, without the existence check done
            // on the default.
            path = PACKAGE_USERDIR;
        } else {
            String appPath = getApplicationDirectory();
            path = appPath + File.separator + PACKAGE_DIR;
            if (!makeSureDirectoryExists(path)) {
                path = null;
            }
        }

        return path;
    }

    /**
     * Returns the temporal directory of the application.
     * 
     * @return the temporal directory path, or null if it cannot be created
     */
    public String getTemporalDirectory() {
        /* Set as : ${user config dir} + "temp" */
        String TEMP_MGR_ROOT_DIRECTORY = getUserConfigDirectory() + File.separator + TEMP_DIR;
        
        if (!makeSureDirectoryExists(TEMP_MGR_ROOT_DIRECTORY)) {
            TEMP_MGR_ROOT_DIRECTORY = null;
        }

        return TEMP_MGR_ROOT_DIRECTORY;
    }

    /**
     * Gets directory where command server port files are stored. It can be specified as System property
     * tfo.commandserver.portfile.path.
     * 
     * @return the directory path, or null if it cannot be created
     */
    public String getCmdPortDirectory() {
        String portDirPath = System.getProperty("tfo.commandserver.portfile.path");
        if (portDirPath == null) {
            portDirPath = getUserConfigDirectory();
        }

        File portDir = new File(portDirPath);
        try {
            if(makeSureDirectoryExists(portDir)) {
                // The canonical form resolves "." and ".." segments; an IOException is logged and
                // the method returns null.
                return portDir.getCanonicalPath();
            }
        } catch (IOException e) {
            TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
        }
        
        return null;
    }
    
    public String getUserConfigDirectory() {
        if (userConfigDirectory != null) {
            return userConfigDirectory;
        }

        File path = null;

        String userConfigDir = System.getProperty("tfo.user-config-directory");
        if (userConfigDir != null) {
            File file = new File(userConfigDir);
            // When the configured directory cannot be created, the lookup falls back to the user's
            // home directory.
            if (!makeSureDirectoryExists(file)) {
                path = new File(System.getProperty("user.home"), CONFIG_DIR);
            } else {
                path = new File(file, CONFIG_DIR);
            }
        } else {
            path = new File(System.getProperty("user.home"), CONFIG_DIR);
        }

        if (!makeSureDirectoryExists(path)) {
            path = null;
        } else {
            try {
                userConfigDirectory = path.getCanonicalPath();
                return userConfigDirectory;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    protected static boolean makeSureDirectoryExists(String name) {
        return makeSureDirectoryExists(new File(name));
    }

    protected static boolean makeSureDirectoryExists(File dir) {
        // mkdirs also creates missing parents; exists is true for a plain file as well, which
        // counts as success here.
        return (dir.exists() ? true : dir.mkdirs());
    }
}
