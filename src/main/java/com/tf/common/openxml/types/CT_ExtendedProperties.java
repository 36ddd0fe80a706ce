/*
 * Keeps the app.xml properties as strings by element name and exposes them through typed getters:
 * text ones return the string or null, counts go through getInt, and ScaleCrop through
 * isScaleCrop.
 */
package com.tf.common.openxml.types;

import java.util.HashMap;
import java.util.Map;

/**
 * The application's properties of a package (docProps/app.xml). A count the part does not give
 * is 0, a text null.
 */
public class CT_ExtendedProperties {

	/**
	 * Keys are the element names as written, case included, e.g. "Pages" or "HyperlinkBase".
	 */
	private final Map<String, String> values = new HashMap<String, String>();

	/**
	 * @param name the element's local name, e.g. "Pages" or "Company"
	 */
	public void set(String name, String value) {
		values.put(name, value);
	}

	/**
	 * Missing, non-numeric or out-of-int-range text gives 0, so an absent count reads as 0; e.g. "
	 * 12 " gives 12 and "1.5" gives 0.
	 */
	private int getInt(String name) {
		String v = values.get(name);
		if (v == null)
			return 0;
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public String getApplication() {
		return values.get("Application");
	}

	public String getAppVersion() {
		return values.get("AppVersion");
	}

	public String getCompany() {
		return values.get("Company");
	}

	public String getHyperlinkBase() {
		return values.get("HyperlinkBase");
	}

	public String getManager() {
		return values.get("Manager");
	}

	public String getPresentationFormat() {
		return values.get("PresentationFormat");
	}

	public String getTemplate() {
		return values.get("Template");
	}

	public int getCharacters() {
		return getInt("Characters");
	}

	public int getCharactersWithSpaces() {
		return getInt("CharactersWithSpaces");
	}

	public int getDocSecurity() {
		return getInt("DocSecurity");
	}

	public int getHiddenSlides() {
		return getInt("HiddenSlides");
	}

	public int getLines() {
		return getInt("Lines");
	}

	public int getMmClips() {
		return getInt("MmClips");
	}

	public int getNotes() {
		return getInt("Notes");
	}

	public int getPages() {
		return getInt("Pages");
	}

	public int getParagraphs() {
		return getInt("Paragraphs");
	}

	public int getSlides() {
		return getInt("Slides");
	}

	public int getTotalTime() {
		return getInt("TotalTime");
	}

	public int getWords() {
		return getInt("Words");
	}

	public boolean isScaleCrop() {
		// True for "true" in any case or for "1"; false when absent or anything else, e.g. "0".
		return Boolean.parseBoolean(values.get("ScaleCrop")) || "1".equals(values.get("ScaleCrop"));
	}
}
