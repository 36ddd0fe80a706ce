/*
 * Base for per-element callbacks of a SAX handler: subclasses override start, end or characters,
 * which do nothing by default, and use the parent lookups to tell where the element sits.
 */
package com.tf.common.openxml;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * What a handler does for one element name. An action may be bound to parent element names: then
 * {@link #getNearestParent(List)} tells which of them the element lies in.
 */
public abstract class TagAction {

	/**
	 * Empty when no names are passed, in which case getNearestParent falls back to the direct
	 * parent.
	 */
	private final String[] parents;

	public TagAction(String... parents) {
		this.parents = parents;
	}

	public void start(String name, Attributes attrs) throws SAXException {
	}

	public void end(String name) throws SAXException {
	}

	public void characters(String value) throws SAXException {
	}

	/**
	 * @param tagContext the names of the open elements, the current one last
	 * @return the innermost enclosing element whose name is one of this action's parents; when
	 *         none is, the element directly around the current one; null at the root
	 */
	protected String getNearestParent(List<String> tagContext) {
		if (parents != null) {
			// Starts at size - 2 so the current element is never matched; e.g. for [tbl, tblPr,
			// tblBorders, top] with parent "tblPr", index 2 fails and index 1 returns "tblPr".
			for (int i = tagContext.size() - 2; i >= 0; i--) {
				String name = tagContext.get(i);
				for (String p : parents) {
					if (p.equals(name))
						return name;
				}
			}
		}
		return tagContext.size() >= 2 ? tagContext.get(tagContext.size() - 2) : null;
	}

	/**
	 * @param tagContext the names of the open elements, the current one last
	 * @return the element two levels around the current one (tblPr for tblPr/tblBorders/top);
	 *         null when there is none
	 */
	protected String getNearestGrandParent(List<String> tagContext) {
		return tagContext.size() >= 3 ? tagContext.get(tagContext.size() - 3) : null;
	}
}
