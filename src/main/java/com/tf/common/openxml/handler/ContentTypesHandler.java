/*
 * Turns the Default and Override entries of [Content_Types].xml into a CT_Types, which
 * PackageReader keeps and passes along when opening parts.
 */
package com.tf.common.openxml.handler;

import com.tf.common.openxml.types.CT_Types;
import com.tf.common.openxml.types.ST_ContentType;
import com.tf.io.CachedZipFile;

import java.io.IOException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads [Content_Types].xml.
 */
public class ContentTypesHandler extends PartHandler {

	/**
	 * Replaced at each read, so one handler can be reused; the parse callbacks fill whichever
	 * object the latest read made.
	 */
	private CT_Types types;

	/**
	 * @return the content types, or null when the package has no [Content_Types].xml
	 */
	public CT_Types read(CachedZipFile archive) throws SAXException, IOException {
		types = new CT_Types();
		return parse(archive, "[Content_Types].xml") ? types : null;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attrs) {
		// Called for every element, the Types root included; an entry lacking ContentType, or its
		// Extension or PartName attribute, is skipped.
		String type = attrs.getValue("ContentType");
		if (localName.equals("Default") && type != null && attrs.getValue("Extension") != null)
			types.addDefault(attrs.getValue("Extension"), new ST_ContentType(type));
		else if (localName.equals("Override") && type != null && attrs.getValue("PartName") != null)
			types.addOverride(attrs.getValue("PartName"), new ST_ContentType(type));
	}
}
