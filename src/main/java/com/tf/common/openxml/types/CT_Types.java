/*
 * Maps part names and file extensions to content types, and looks a part's type up by exact name
 * first, then by its extension.
 */
package com.tf.common.openxml.types;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The content types of a package ([Content_Types].xml): by part name, else by extension.
 */
public class CT_Types {

	private final Map<String, ST_ContentType> defaults = new HashMap<String, ST_ContentType>();
	private final Map<String, ST_ContentType> overrides = new HashMap<String, ST_ContentType>();

	public void addDefault(String extension, ST_ContentType type) {
		// Both maps use lower-case keys made with Locale.ENGLISH, so matching ignores case and
		// does not depend on the default locale.
		defaults.put(extension.toLowerCase(Locale.ENGLISH), type);
	}

	public void addOverride(String partName, ST_ContentType type) {
		overrides.put(partName.toLowerCase(Locale.ENGLISH), type);
	}

	/**
	 * @param partName the part's name, starting with "/"
	 * @return its content type, or null when the package gives none
	 */
	public ST_ContentType getContentType(String partName) {
		String name = partName.toLowerCase(Locale.ENGLISH);
		ST_ContentType t = overrides.get(name);
		if (t == null) {
			int dot = name.lastIndexOf('.');
			// The dot must lie in the last segment: "/word/document.xml" looks up "xml", while
			// "/a.b/file" has no extension and gives null.
			if (dot > name.lastIndexOf('/'))
				t = defaults.get(name.substring(dot + 1));
		}
		return t;
	}
}
