/*
 * Loads the autoshape-defaults.xml resource once, when the class initializes, and serves VML
 * shapetype markup from it. getShapetypeVML looks for an element whose id is "_x0000_t" followed
 * by the shape type among the children of the document's top-level nodes. append then serializes
 * that element and its subtree back to text. If loading fails, document stays null and every
 * lookup returns an empty string.
 */
package com.tf.drawing.vml.model;

import com.tf.base.TFLog;
import com.tf.drawing.AutoShape;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * used for export [autoshape-defaults.xml] default vml data
 */
public class VmlShapetypeExporter {

	// Xml Document
	private static Document document = null;

	/**
	 * static initializer
	 */
	static {
		init();
	}

	/**
	 * @return vml data of shapetype
	 */
	public static String getShapetypeVML(int shapeType) {

		if (document == null)
			return "";

		// e.g. shape type 202 looks for id "_x0000_t202"; only this second level of the tree is
		// searched, and deeper elements are never matched.
		String id = "_x0000_t" + shapeType;
		NodeList nodeList = document.getChildNodes();
		if (nodeList != null) {
			for (int i = 0; i < nodeList.getLength(); i++) {
				Node node = nodeList.item(i);
				NodeList childNodes = node.getChildNodes();
				for (int j = 0; j < childNodes.getLength(); j++) {
					Node childNode = childNodes.item(j);
					if (childNode.getNodeType() != Node.ELEMENT_NODE) {
						continue;
					}
					NamedNodeMap attrs = childNode.getAttributes();
					Node idAttr = null;
					if (attrs != null) {
						idAttr = attrs.getNamedItem("id");
					}
					String idString = null;
					if (idAttr != null) {
						idString = idAttr.getNodeValue();
					}
					if (idString != null && idString.equals(id)) {
						StringBuffer sb = new StringBuffer();
						append(childNode, sb);
						return sb.toString();
					}
				}
			}
		}
		return "";
	}

	/**
	 * Serializes the node and its descendants into the buffer.
	 */
	private static void append(Node node, StringBuffer sb) {
		if (node.getNodeType() == Node.ELEMENT_NODE) {
			sb.append("<" + node.getNodeName());
			if (node.hasAttributes()) {
				NamedNodeMap attrs = node.getAttributes();
				for (int i = 0; i < attrs.getLength(); i++) {
					Node attr = attrs.item(i);
					sb.append(" " + attr.getNodeName() + "=\"" + attr.getNodeValue() + "\"");
				}
			}
			if (node.hasChildNodes()) {
				sb.append(">");
			}
		} else if (node.getNodeType() == Node.TEXT_NODE) {
			sb.append(node.getNodeValue());
		}

		if (node.hasChildNodes()) {
			for (int i = 0; i < node.getChildNodes().getLength(); i++) {
				append(node.getChildNodes().item(i), sb);
			}
		}

		if (node.getNodeType() == Node.ELEMENT_NODE) {
			if (node.hasChildNodes()) {
				sb.append("</" + node.getNodeName() + ">");
			} else {
				sb.append(" />");
			}
		}
	}

	/**
	 * Any parse or configuration error is logged and leaves document null, which getShapetypeVML
	 * treats as having no data.
	 */
	private static void init() {

		InputStream is = null;
		try {
			is = AutoShape.class.getResourceAsStream("/com/tf/drawing/resources/autoshape-defaults.xml");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			document = builder.parse(is);

			is.close();
		} catch (ParserConfigurationException e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		} catch (SAXException e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		} catch (IOException e) {
			TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
		}
	}
}
