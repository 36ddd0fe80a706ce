/*
 * Looks up MIME types for file extensions, and extensions for MIME types, from one fixed table of
 * pairs. A static initializer copies the table into a hash map for extension lookups. Reverse
 * lookups scan the table in order, so every extension sharing a type is returned. Both directions
 * ignore case.
 */
package com.tf.thinkdroid.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Maps file extensions to MIME types and back (office, pdf, text, image, audio, video, archive, package).
 */
public class MimeTypeMapper {

	/**
	 * Each row is {extension, MIME type} with the extension in lower case. A type may appear on
	 * several rows, but an extension should appear only once, because the map keeps the last row
	 * for a repeated key.
	 */
	private static final String[][] TABLE = {
		{"doc", "application/msword"},
		{"dot", "application/msword"},
		{"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
		{"dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template"},
		{"xls", "application/vnd.ms-excel"},
		{"xlt", "application/vnd.ms-excel"},
		{"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
		{"xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template"},
		{"csv", "text/comma-separated-values"},
		{"ppt", "application/vnd.ms-powerpoint"},
		{"pps", "application/vnd.ms-powerpoint"},
		{"pot", "application/vnd.ms-powerpoint"},
		{"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
		{"ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow"},
		{"potx", "application/vnd.openxmlformats-officedocument.presentationml.template"},
		{"pdf", "application/pdf"},
		{"rtf", "application/rtf"},
		{"txt", "text/plain"},
		{"log", "text/plain"},
		{"htm", "text/html"},
		{"html", "text/html"},
		{"xml", "text/xml"},
		{"jpg", "image/jpeg"},
		{"jpeg", "image/jpeg"},
		{"gif", "image/gif"},
		{"png", "image/png"},
		{"bmp", "image/bmp"},
		{"wbmp", "image/vnd.wap.wbmp"},
		{"mp3", "audio/mpeg"},
		{"wav", "audio/x-wav"},
		{"amr", "audio/amr"},
		{"mid", "audio/midi"},
		{"ogg", "application/ogg"},
		{"wma", "audio/x-ms-wma"},
		{"wpl", "application/vnd.ms-wpl"},
		{"mp4", "video/mp4"},
		{"3gp", "video/3gpp"},
		{"3gpp", "video/3gpp"},
		{"wmv", "video/x-ms-wmv"},
		{"zip", "application/zip"},
		{"apk", "application/vnd.android.package-archive"},
	};

	private static final HashMap<String, String> EXT_TO_MIME = new HashMap<String, String>();

	static {
		// Runs once when the class loads, before any lookup can happen.
		for (String[] row : TABLE) {
			EXT_TO_MIME.put(row[0], row[1]);
		}
	}

	private MimeTypeMapper() {
	}

	/**
	 * @param extension extension without the dot, any case
	 * @return the MIME type, or null when the extension is unknown
	 */
	public static String getMimeTypeFromExtension(String extension) {
		// Lower-casing with Locale.US keeps the lookup independent of the device locale: "DOCX"
		// finds the docx row, while ".doc" with its dot finds nothing.
		return extension == null ? null : EXT_TO_MIME.get(extension.toLowerCase(Locale.US));
	}

	/**
	 * @param mimeType a MIME type
	 * @return the extensions of that type in table order, or null when there is none
	 */
	public static String[] findExtensionsFromMimeType(String mimeType) {
		if (mimeType == null) {
			return null;
		}
		ArrayList<String> exts = new ArrayList<String>();
		for (String[] row : TABLE) {
			// Compares ignoring case, so "Image/JPEG" matches the jpg and jpeg rows.
			if (row[1].equalsIgnoreCase(mimeType)) {
				exts.add(row[0]);
			}
		}
		// An unknown type gives null rather than an empty array; "application/msword" gives
		// {"doc", "dot"}.
		return exts.isEmpty() ? null : exts.toArray(new String[exts.size()]);
	}
}
