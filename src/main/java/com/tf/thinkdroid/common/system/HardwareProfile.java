package com.tf.thinkdroid.common.system;

import android.os.Build;
import android.util.Log;

import java.util.Properties;

/**
 * The current hardware's specific profile model.
 */
public final class HardwareProfile {

    /**
     * Built once when the class initializes; the profile id is logged at that time.
     */
    private static final Properties PROFILE = load();

    /**
     * Forbid the instantiation of this class.
     */
    private HardwareProfile() {
    }

    /**
     * Checks if the instance is the fallback.
     * 
     * @return <code>true</code> if the instance is the fallback, <code>false</code> otherwise.
     */
    public static boolean isFallback() {
        // The stored value is a string; anything other than "true", ignoring case, reads as false.
        return getBooleanValue("fallback", Boolean.FALSE);
    }

    /**
     * Retrieves the display width in pixel.
     * @return the display width, or 0 if unknown.
     */
    public static int getDisplayWidth() {
        return getIntValue("display.width", 0);
    }

    /**
     * Retrieves the display height in pixel.
     * @return the display height, or 0 if unknown.
     */
    public static int getDisplayHeight() {
        return getIntValue("display.height", 0);
    }

    private static Integer getIntValue(String key, Integer defaultValue) {
        Integer value = defaultValue;
        Object obj = PROFILE.get(key);
        // A missing key, a non-String value or an unparsable number all yield the default.
        if (obj instanceof String) {
            try {
                value = Integer.parseInt((String) obj);
            } catch (NumberFormatException ignore) {
            }
        }
        return value;
    }

    private static Boolean getBooleanValue(String key, Boolean defaultValue) {
        Boolean value = defaultValue;
        Object obj = PROFILE.get(key);
        if (obj instanceof String) {
            value = Boolean.parseBoolean((String) obj);
        }
        return value;
    }

    private static Properties load() {
        Properties properties = new Properties();
        String profileId = getHardwareId();
        // fallback stays true whenever the device profile is not found, even if the "default"
        // profile then loads.
        boolean fallback = !load(properties, profileId);
        
    	if (fallback) {
    		// If the current hardware is unknown, load the default profile.
    		profileId = "default";
			if (!load(properties, profileId)) {
				// A null id is logged literally as "null".
				profileId = null;
				fillDefaultValues(properties);
			}
		}
    	
    	// Stored as a string because getBooleanValue only reads String values; a Boolean object
    	// would be ignored.
    	properties.put("fallback", Boolean.toString(fallback));
    	StringBuilder builder = new StringBuilder(64);
    	builder.append("HARDWARE_PROFILE_ID: ").append(profileId);
    	if (fallback) {
			builder.append(" (FALLBACK)");
		}
    	Log.i(HardwareProfile.class.getSimpleName(), builder.toString());
      	
        return properties;
    }

    /**
     * Because this always returns false, isFallback() is always true and DisplayInfo never uses
     * the profile dimensions.
     */
    private static boolean load(Properties properties, String profileId) {
        // Profile loading is disabled; the default values are always used.
        return false;
    }

    private static void fillDefaultValues(Properties properties) {
        properties.put("model.name", "UNKNOWN");
        properties.put("display.width", "2556");
        properties.put("display.height", "3840");
        properties.put("trackball.exists", "true");
        properties.put("keyboard.exists", "true");
    }

    private static String getHardwareId() {
        // Profiles are keyed by the Build.DEVICE name.
        return Build.DEVICE;
    }

    
}
