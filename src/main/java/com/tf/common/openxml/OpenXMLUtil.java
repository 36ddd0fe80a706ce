/*
 * Static helper that splits two-level delimited text into a table of trimmed strings.
 */
package com.tf.common.openxml;

import java.util.ArrayList;
import java.util.List;

public class OpenXMLUtil {

	private OpenXMLUtil() {
	}

	/**
	 * Splits the text into entries at entryDelimiter, and each entry into its fields at
	 * fieldDelimiter; empty entries and fields are left out.
	 */
	public static String[][] parseDelimitedString(String text, String fieldDelimiter, String entryDelimiter) {
		List<String[]> entries = new ArrayList<String[]>();
		// Pattern.quote makes both delimiters literal, so "|" or "." are not read as regular
		// expressions; e.g. "a, b;;c" with "," and ";" gives {{"a","b"},{"c"}}.
		for (String entry : text.split(java.util.regex.Pattern.quote(entryDelimiter))) {
			List<String> fields = new ArrayList<String>();
			for (String field : entry.split(java.util.regex.Pattern.quote(fieldDelimiter))) {
				if (field.trim().length() > 0)
					fields.add(field.trim());
			}
			if (!fields.isEmpty())
				entries.add(fields.toArray(new String[fields.size()]));
		}
		return entries.toArray(new String[entries.size()][]);
	}
}
