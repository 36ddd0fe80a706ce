/*
 * Holds the stops in an array copied from the list, so later changes to the list do not reach it.
 */
package com.tf.show.doc.text;

import java.util.List;

/**
 * The tab stops of a paragraph, in the order given.
 */
public class TabSet {

	private final TabStop[] tabs;

	public TabSet(List<TabStop> tabs) {
		this.tabs = tabs.toArray(new TabStop[tabs.size()]);
	}

	public int getTabCount() {
		return tabs.length;
	}

	public TabStop getTab(int index) {
		return tabs[index];
	}
}
