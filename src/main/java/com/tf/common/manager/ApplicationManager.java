/*
 * Exposes the install type, which is read once at class load from the tfo.install.type system
 * property.
 */
package com.tf.common.manager;

/**
 * This class holds information about the running application.
 */
public abstract class ApplicationManager {
    /**
     * Stays 0 when the property is missing or is not an integer, so isStandAlone then returns
     * true.
     */
    static int installType;

    /** Reads the install type from the system properties. */
    static {
        try {
            String str = System.getProperty("tfo.install.type");
            if (str != null) {
                installType = new Integer(str).intValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * return the type of installation set by the system properties.
     */
    public static int getInstallType() {
        return installType;
    }

    /**
     * return whether the service is stand alone.
     */
    public static boolean isStandAlone() {
        return installType == 0;
    }

    public interface ContextListener {

    }
}
