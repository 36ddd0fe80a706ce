/*
 * Collects the text under a DOM node by walking its children recursively.
 */
package com.tf.common.util;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM helpers that use only DOM level 2 calls, for parsers without level 3's getTextContent.
 */
public class DomLevel2Utils {

    /**
     * The text of the node and all its descendants in document order; "" for a null node.
     */
    public static String getTextContent(Node node) {
        if (node == null) {
            return "";
        }
        short type = node.getNodeType();
        if (type == Node.TEXT_NODE || type == Node.CDATA_SECTION_NODE) {
            // Text and CDATA nodes are leaves and give their own value.
            return node.getNodeValue();
        }
        StringBuilder sb = new StringBuilder();
        NodeList children = node.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            // Every other node gives the joined text of its children; a node without children,
            // such as a comment, adds "".
            sb.append(getTextContent(children.item(i)));
        }
        return sb.toString();
    }
}
