/*
 * Callback contract through which one namespace's elements are fed in document order: start for
 * each opening tag, characters for its text, end for its closing tag.
 */
package com.tf.common.openxml;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Receives the SAX events of the elements of one XML namespace of a package part.
 */
public interface NSHandler {

	void start(String namespace, String localName, Attributes attrs) throws SAXException;

	void end(String namespace, String localName) throws SAXException;

	void characters(String text) throws SAXException;
}
