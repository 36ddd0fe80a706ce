/*
 * Shared base of the part readers: parse locates a zip entry, runs a namespace-aware SAX parser
 * over it with this object as handler, and gathers character data in text for the subclass's
 * element callbacks to read and clear.
 */
package com.tf.common.openxml.handler;

import com.tf.io.CachedZipFile;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses one part of a package with SAX, namespaces on; collects element text.
 */
abstract class PartHandler extends DefaultHandler {

	/**
	 * SAX may deliver one element's text in several characters calls, so it is appended here;
	 * subclasses reset it at element boundaries.
	 */
	protected final StringBuilder text = new StringBuilder();

	/**
	 * @return false when the package has no such part
	 */
	protected boolean parse(CachedZipFile archive, String partName) throws SAXException, IOException {
		// Zip entry names carry no leading slash, so "/docProps/core.xml" becomes
		// "docProps/core.xml".
		while (partName.startsWith("/"))
			partName = partName.substring(1);
		InputStream in = archive.getInputStream(partName);
		if (in == null)
			return false;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (SAXException | ParserConfigurationException e) {
				// a parser without this feature (Android's) parses as before
			}
			// A malformed part throws SAXException out of parse; a ParserConfigurationException is
			// wrapped into one below.
			factory.newSAXParser().parse(in, this);
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		} finally {
			in.close();
		}
		return true;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}
}
