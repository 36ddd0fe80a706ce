/*
 * Gives access to one shared loader through which the classes of installed packages are looked up
 * by name.
 */
package com.tf.common.manager;

/**
 * Loads the classes of the installed packages (e.g. the spreadsheet functions).
 */
public abstract class PackageManager {

    /**
     * Created once when the class loads; nothing here replaces it, so getManager always returns
     * this instance.
     */
    private static PackageManager manager = new DefaultPackageManager();

    public static PackageManager getManager() {
        return manager;
    }

    public abstract Class<?> getClass(String className) throws ClassNotFoundException;
}
