/*
 * Reads debug and rendering switches once, when the class loads, from JVM system properties
 * prefixed "tfo.show.", for example -Dtfo.show.debug=true. Every DEBUG_* flag other than DEBUG
 * itself is true only when DEBUG is also true.
 */
package com.tf.show;

public final class ShowSystemProperties {

	public static final boolean DEBUG = getBooleanProperty("debug", false);
	public static final boolean DEBUG_XML = DEBUG && getBooleanProperty ("debug.xml", false);
	public static final boolean DEBUG_RENDERING = DEBUG && getBooleanProperty ("debug.rendering", false);
	public static final boolean DEBUG_PERFORMANCE = DEBUG && getBooleanProperty ("debug.performance", false);
	public static final boolean DEBUG_TEXT_RENDERING = DEBUG && getBooleanProperty ("debug.textRendering", false);
	public static final boolean DEBUG_TEXT_DOCUMENT = DEBUG && getBooleanProperty ("debug.textDocument", false);
	public static final boolean DEBUG_MOBILE = DEBUG && getBooleanProperty ("debug.mobile", false);
	public static final boolean DEBUG_STORAGE_HANDLING = DEBUG & getBooleanProperty ("debug.storage", false);
	public static final boolean DEBUG_SLIDETIMING_EDIT = DEBUG & getBooleanProperty ("debug.slidetiming", false);
	/**
	 * Does not depend on DEBUG and defaults to true, so only an explicit "false" turns it off.
	 */
	public static final boolean USE_DIRECT_RENDERING = getBooleanProperty ("use.directRendering", true);
	public static final boolean DEBUG_Table = DEBUG & getBooleanProperty("debug.beltran", false);
	
	private ShowSystemProperties () {}
	
	/**
	 * Matching ignores case, so "TRUE" or "False" count. Any other text, such as "yes" or "1",
	 * falls back to defaultValue, as does an unset property.
	 */
	private static boolean getBooleanProperty(String name, boolean defaultValue){
		String value =getProperty(name);

		if(null != value ){
			value = value.toLowerCase();
			if("true".equals(value)){
				return true;
			}else if("false".equals(value)){
				return false;
			}
		}
		return defaultValue;
	}

	private static String getProperty(String name){
		// For example, name "debug.xml" reads the system property tfo.show.debug.xml.
		return System.getProperty("tfo.show."+name);
	}
	
}
