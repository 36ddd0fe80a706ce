/*
 * Keeps one permission entry per object type, with an optional parent list; the parent is null for
 * a root list.
 */
package com.tf.common.security.acl;

import java.util.HashMap;

/**
 * An access control list: its entries by type, and the list it falls back to.
 */
public class TFAcl {

	private final TFAcl parent;
	private final HashMap<String, TFAclEntry> entries = new HashMap<String, TFAclEntry>();

	public TFAcl() {
		this(null);
	}

	public TFAcl(TFAcl parent) {
		this.parent = parent;
	}

	/**
	 * @param strEntry the permissions, e.g. "read,write:0"
	 * @param type the kind of object the permissions are for
	 */
	public void addEntry(String strEntry, String type) {
		// An entry is keyed by its type, so a second addEntry for the same type replaces the
		// first.
		entries.put(type, new TFAclEntry(strEntry));
	}
}
