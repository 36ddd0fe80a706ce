/*
 * Groups the relationships read from one .rels part by id, remembering the source part's name so
 * targets can be resolved, and answers lookups by id or by type.
 */
package com.tf.common.openxml.types;

import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;

import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The relationships of one source part, as its .rels part lists them.
 */
public class CT_Relationships {

	private final String sourcePartName;
	/**
	 * Insertion-ordered, so getByType and toArray return relationships in document order and the
	 * first of a type is the first listed.
	 */
	private final Map<String, CT_Relationship> byId = new LinkedHashMap<String, CT_Relationship>();

	/**
	 * @param uri the .rels part (e.g. "word/_rels/document.xml.rels", "_rels/.rels"), or the source
	 *            part itself
	 */
	public CT_Relationships(URI uri) {
		String path = uri.getPath() == null ? "" : uri.getPath();
		while (path.startsWith("/"))
			path = path.substring(1);
		int rels = path.lastIndexOf("_rels/");
		// Only a .rels name whose _rels/ folder starts the path or follows a slash is mapped back;
		// e.g. "word/_rels/document.xml.rels" gives "word/document.xml" and "_rels/.rels" gives
		// "", while "word/document.xml" is kept.
		if (path.endsWith(".rels") && rels >= 0 && (rels == 0 || path.charAt(rels - 1) == '/')) {
			String name = path.substring(rels + "_rels/".length(), path.length() - ".rels".length());
			path = path.substring(0, rels) + name;
		}
		sourcePartName = path;
	}

	/**
	 * @return the zip entry name of the source part; "" for the package itself
	 */
	public String getSourcePartName() {
		return sourcePartName;
	}

	public void add(CT_Relationship relationship) throws DuplicatedRelationshipIdException {
		// A repeated id throws and leaves the first relationship with that id in place.
		if (byId.containsKey(relationship.getId()))
			throw new DuplicatedRelationshipIdException(relationship.getId());
		byId.put(relationship.getId(), relationship);
	}

	public CT_Relationship getByID(String id) {
		return byId.get(id);
	}

	/**
	 * @return the relationships of that type in their order, or null when there is none
	 */
	public CT_Relationship[] getByType(URI type) {
		List<CT_Relationship> list = new ArrayList<CT_Relationship>();
		for (CT_Relationship r : byId.values()) {
			if (r.getType().equals(type))
				list.add(r);
		}
		// Never returns an empty array, so callers test only for null.
		return list.isEmpty() ? null : list.toArray(new CT_Relationship[list.size()]);
	}

	public CT_Relationship[] toArray() {
		return byId.values().toArray(new CT_Relationship[byId.size()]);
	}
}
