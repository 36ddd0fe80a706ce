/*
 * Keeps the current section element and creates it lazily. getContentRootElement makes it on first
 * use, and prepareContentRootElement appends a fresh wx:sect to the body root whenever none exists
 * or the inherited contentRootClosed flag is set, then clears that flag.
 */
package com.tf.write.model;

/**
 * The body of a document. Its root is w:body, and its content is split into sections: each
 * wx:sect under the root holds the paragraphs and tables up to a section break. Reading adds
 * content to the current section, and a section break closes it, so the next content opens a
 * new one.
 */
public class MainStory extends Story {

	private Element contentRoot;

	MainStory(Document owner, int id) {
		super(XML.Tag.w_body, owner, id);
	}

	/**
	 * Opens a new section under the root when there is none yet or the current one was closed.
	 */
	@Override
	public void prepareContentRootElement() {
		if (contentRoot == null || contentRootClosed) {
			Element root = getRootElement();
			contentRoot = createBranchElement(XML.Tag.wx_sect, root);
			// The new section is appended last under the root, so sections keep reading order.
			root.add(contentRoot);
			contentRootClosed = false;
		}
	}

	@Override
	public Element getContentRootElement() {
		if (contentRoot == null) {
			prepareContentRootElement();
		}
		return contentRoot;
	}
}
