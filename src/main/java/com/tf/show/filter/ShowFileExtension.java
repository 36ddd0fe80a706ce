/*
 * Maps a file name's extension to a known show extension and to the file format that handles it.
 * UNKNOWN is the fallback for null names, names without a recognised extension, and anything
 * unmatched.
 */
package com.tf.show.filter;

import java.util.HashMap;
import java.util.Map;

public enum ShowFileExtension {
	PPTX("pptx", ShowFileFormat.PPTX),
	POTX("potx", ShowFileFormat.PPTX),
	PPSX("ppsx", ShowFileFormat.PPTX),
	PPT("ppt", ShowFileFormat.PPT),
	PPS("pps", ShowFileFormat.PPT),
	POT("pot", ShowFileFormat.PPT),
	SBF("sbf", ShowFileFormat.PPT),
	PDF("pdf", ShowFileFormat.PDF),
	SVG("svg", ShowFileFormat.SVG),
	HTM("htm", ShowFileFormat.HTML),
	HTML("html", ShowFileFormat.HTML), 	
	UNKNOWN(null, ShowFileFormat.UNKNOWN),
	;
	
	private static final Map<String, ShowFileExtension> STRING2EXTENSION;
    static {
    	STRING2EXTENSION = new HashMap<String, ShowFileExtension>(ShowFileExtension.values().length);
    	STRING2EXTENSION.put(PPTX.extension, PPTX);
    }

	private static final String EXTENSION_SEPARATOR = ".";
	
	private final String extension;
	private final ShowFileFormat format;
	
	ShowFileExtension(String extension, ShowFileFormat format) {
		this.extension = extension;
		this.format = format;
	}

	public ShowFileFormat getFormat() {
		return format;
	}

	/**
	 * Matching ignores case: Deck.PPS gives PPS and so format PPT, while a null name gives UNKNOWN
	 * without a lookup.
	 */
	public static final ShowFileExtension get(String filename) {
		ShowFileExtension unknown = UNKNOWN;
		String ext = parse(filename);
		
		return ext != null ? fromValue(ext.toLowerCase()) : unknown;
	}
	
	/**
	 * Takes the text after the last dot, so archive.tar.gz gives gz and a trailing dot gives an
	 * empty string. A name with no dot also gives an empty string, which no constant matches.
	 */
	public static final String parse(String filename) {
		if (filename != null) {
			int position = filename.lastIndexOf(EXTENSION_SEPARATOR);
			if (position >= 0) {
				return filename.substring(position + EXTENSION_SEPARATOR.length());
			} else {
				return "";
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Linear scan in declaration order; UNKNOWN never matches because its extension is null.
	 */
	private static ShowFileExtension fromValue(String value) {
    	if (value != null) {
    		for (ShowFileExtension e : values()) {
    			if (value.equals(e.extension)) {
    				return e;
    			}
    		}
    	}
        
        return UNKNOWN;
	}
}
