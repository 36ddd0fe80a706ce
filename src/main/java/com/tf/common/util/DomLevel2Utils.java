package com.tf.common.util;

import org.w3c.dom.Node;

/**
 * DOM Level 3's getTextContent for DOM Level 2 parsers.
 */
public class DomLevel2Utils {

	/**
	 * The text of the node and all its descendants, in document order; comments and processing
	 * instructions are left out.
	 */
	public static String getTextContent(Node node) {
		switch (node.getNodeType()) {
		case Node.TEXT_NODE:
		case Node.CDATA_SECTION_NODE:
		case Node.ATTRIBUTE_NODE:
			return node.getNodeValue();
		case Node.COMMENT_NODE:
		case Node.PROCESSING_INSTRUCTION_NODE:
			return "";
		default:
			StringBuilder sb = new StringBuilder();
			for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
				sb.append(getTextContent(child));
			return sb.toString();
		}
	}
}
