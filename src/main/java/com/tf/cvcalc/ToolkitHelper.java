/*
 * Holds one replaceable helper that the engine reaches through getShared. The default gives a
 * namespace-aware SAX reader that never loads external entities, and estimates a character width
 * from the font's size.
 */
package com.tf.cvcalc;

import com.tf.cvcalc.base.format.CellFont;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * What the engine needs from the platform: an XML reader for the .xlsx parts and the average
 * character width of a font (which sizes the columns). The application installs its own with
 * setShared; until then the platform's SAX parser and a width of half the font's pixel size serve.
 */
public class ToolkitHelper {
	/**
	 * Replaced by setShared; later getShared calls see the new helper.
	 */
	private static ToolkitHelper shared = new ToolkitHelper();

	public static ToolkitHelper getShared() {
		return shared;
	}

	public static void setShared(ToolkitHelper helper) {
		shared = helper;
	}

	public XMLReader createXMLReader() throws SAXException {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Namespace awareness is needed to tell the elements of the part's namespaces apart.
		factory.setNamespaceAware(true);
		try {
			XMLReader reader = factory.newSAXParser().getXMLReader();
			// Every external entity or DTD resolves to empty input, so nothing outside the part is
			// read.
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			return reader;
		} catch (ParserConfigurationException e) {
			// A parser that cannot be configured is reported as the SAXException that callers
			// already handle.
			throw new SAXException(e);
		}
	}

	/** The average width in pixels of a character of the font. */
	public short calcAverageWidth(CellFont font) {
		// Half of font.calcFormattedScrFontSize(1f), rounded to the nearest whole pixel.
		return (short) Math.round(font.calcFormattedScrFontSize(1f) / 2);
	}
}
