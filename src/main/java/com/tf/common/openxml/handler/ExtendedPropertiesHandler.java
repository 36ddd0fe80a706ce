/*
 * Stores the trimmed text of each direct child of the app.xml root into a CT_ExtendedProperties,
 * keyed by local name.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.CT_ExtendedProperties;
import com.tf.io.CachedZipFile;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the application's properties part (docProps/app.xml); only the top-level elements are
 * kept, not those inside HeadingPairs or TitlesOfParts.
 */
public class ExtendedPropertiesHandler extends PartHandler {

	private CT_ExtendedProperties props;
	/**
	 * Number of open elements: 1 inside the root, 2 inside its children; reset in read so a reused
	 * handler starts from 0.
	 */
	private int depth;

	/**
	 * @return the properties, or null when the package has no such part
	 */
	public CT_ExtendedProperties read(CachedZipFile archive, String partName) throws SAXException, IOException {
		props = new CT_ExtendedProperties();
		depth = 0;
		return parse(archive, partName) ? props : null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) {
		depth++;
		text.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// E.g. <Properties><Pages>3</Pages> ends Pages at depth 2 and stores "3"; elements nested
		// inside HeadingPairs end at depth 3 or deeper and are skipped.
		if (depth == 2)
			props.set(localName, text.toString().trim());
		depth--;
		text.setLength(0);
	}
}
