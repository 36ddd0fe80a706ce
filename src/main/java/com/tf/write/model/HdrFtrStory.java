/*
 * Story for a header or footer that carries a page-type code, which is 1 unless setType changes
 * it.
 */
package com.tf.write.model;

/**
 * A header or footer. Its type tells on which pages it stands: 1 odd (the default), 2 even,
 * 4 the first page.
 */
public class HdrFtrStory extends Story {

	private int type = 1;

	HdrFtrStory(XML.Tag tag, Document owner, int id) {
		super(tag, owner, id);
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
