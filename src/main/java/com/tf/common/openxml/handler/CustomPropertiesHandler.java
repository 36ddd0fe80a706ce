/*
 * Builds one CT_CustomProperty per property element of the custom properties part, taking its
 * value and type from the child element inside it.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.CT_CustomProperties;
import com.tf.common.openxml.types.CT_CustomProperty;
import com.tf.io.CachedZipFile;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads the custom properties part (docProps/custom.xml).
 */
public class CustomPropertiesHandler extends PartHandler {

	private CT_CustomProperties props;
	/**
	 * The property being read; null outside a property element, so text outside one is ignored.
	 */
	private CT_CustomProperty current;

	/**
	 * @return the properties, or null when the package has no such part
	 */
	public CT_CustomProperties read(CachedZipFile archive, String partName) throws SAXException, IOException {
		props = new CT_CustomProperties();
		return parse(archive, partName) ? props : null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) {
		if (localName.equals("property")) {
			current = new CT_CustomProperty(attrs.getValue("name"));
			// Added at once, so a property with no value child still appears, with a null value
			// and type.
			props.getProperties().add(current);
		}
		text.setLength(0);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.equals("property"))
			current = null;
		else if (current != null)
			current.setValue(localName, text.toString());
		text.setLength(0);
	}
}
