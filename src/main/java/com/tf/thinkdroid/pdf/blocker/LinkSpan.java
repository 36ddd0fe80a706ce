/*
 * Holds one go-to link and hands it out through getGoToLink.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.pdf.LinkGoTo;

class LinkSpan {
	private LinkGoTo link;

	LinkSpan(LinkGoTo link) {
		this.link = link;
	}
	
	public final LinkGoTo getGoToLink() {
		return link;
	}
}
