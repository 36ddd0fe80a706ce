/*
 * Keeps the core properties as raw strings keyed by element local name, filled by
 * CorePropertiesHandler and read back through one getter per known property.
 */
package com.tf.common.openxml.types;

import java.util.HashMap;
import java.util.Map;

/**
 * The core properties of a package (docProps/core.xml), each as its element's text; null where
 * the part has none.
 */
public class CT_CoreProperties {

	/**
	 * Keys are local names without namespace prefix; values are not parsed, so created and
	 * modified stay as written in the part.
	 */
	private final Map<String, String> values = new HashMap<String, String>();

	/**
	 * @param name the element's local name, e.g. "creator" or "lastModifiedBy"
	 */
	public void set(String name, String value) {
		// A later value for the same name replaces the earlier one; names without a getter are
		// stored all the same.
		values.put(name, value);
	}

	/**
	 * Each getter returns null when the part lacked the element and "" when the element was empty.
	 */
	public String getCategory() {
		return values.get("category");
	}

	public String getContentStatus() {
		return values.get("contentStatus");
	}

	public String getContentType() {
		return values.get("contentType");
	}

	public String getCreated() {
		return values.get("created");
	}

	public String getCreator() {
		return values.get("creator");
	}

	public String getDescription() {
		return values.get("description");
	}

	public String getIdentifier() {
		return values.get("identifier");
	}

	public String getKeywords() {
		return values.get("keywords");
	}

	public String getLanguage() {
		return values.get("language");
	}

	public String getLastModifiedBy() {
		return values.get("lastModifiedBy");
	}

	public String getLastPrinted() {
		return values.get("lastPrinted");
	}

	public String getModified() {
		return values.get("modified");
	}

	public String getRevision() {
		return values.get("revision");
	}

	public String getSubject() {
		return values.get("subject");
	}

	public String getTitle() {
		return values.get("title");
	}

	public String getVersion() {
		return values.get("version");
	}
}
