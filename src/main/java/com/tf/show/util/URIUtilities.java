/*
 * Builds theme part names from a slide's id and turns them into URIs with URI.create.
 */
package com.tf.show.util;

import java.net.URI;

import com.tf.show.doc.Slide;

/**
 * Part names used as keys of the document's themes.
 */
public class URIUtilities {

	/**
	 * URI.create throws IllegalArgumentException when the text is not a valid URI.
	 */
	public static URI getURI(String path) {
		return URI.create(path);
	}

	/**
	 * The key of the theme a binary file gives a master (or a slide that overrides its master's
	 * theme), made from its slide id.
	 */
	public static URI getThemeURI(Slide slide) {
		// A master with id 5 gives ppt/theme/theme5.xml; any other slide with id 5 gives
		// ppt/theme/themeOverride5.xml.
		return getURI((slide.isMaster() ? "ppt/theme/theme" : "ppt/theme/themeOverride") + slide.getSlideId() + ".xml");
	}
}
