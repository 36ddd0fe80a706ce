/*
 * Collects the trimmed text of each child element of the core properties part into a
 * CT_CoreProperties keyed by local name, so dc:creator is stored as "creator".
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.CT_CoreProperties;
import com.tf.io.CachedZipFile;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the core properties part (docProps/core.xml).
 */
public class CorePropertiesHandler extends PartHandler {

	private CT_CoreProperties props;

	/**
	 * @return the properties, or null when the package has no such part
	 */
	public CT_CoreProperties read(CachedZipFile archive, String partName) throws SAXException, IOException {
		props = new CT_CoreProperties();
		return parse(archive, partName) ? props : null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) {
		// Clearing at each start makes text hold only the current element's content.
		text.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// The root's own end is skipped; an empty element stores "" and a repeated one keeps its
		// last text.
		if (!localName.equals("coreProperties"))
			props.set(localName, text.toString().trim());
		text.setLength(0);
	}
}
