/*
 * Holds tab stops in two lists kept in ascending position order: one for tabs whose alignment is 6
 * (clear tabs) and one for all others. Only addTab changes the lists, and it finds each slot with
 * the binary search in getTabIndexAfter, so a tab at an existing position replaces the old one.
 * The count and index getters read the lists, while equality, toString and clone walk both lists
 * in order.
 */
package com.tf.write.model.struct;

import java.io.Serializable;
import java.util.Vector;

/**
 * Model of WTabs.
 * 
 */
public class Tabs implements Serializable {

	private Vector<Tab>		_tabs				= new Vector<Tab>();
	private Vector<Tab>		_clearTabs			= new Vector<Tab>();

	public Tabs() {
	}

	public void addTab(Tab newTab) {
		if (newTab != null) {
			// index is the first tab at or past the new position in the matching list, or -1 when
			// every stored tab lies before it.
			int index = getTabIndexAfter(newTab.getPosition(), newTab.getAlignment());
			// alignment 6 marks a clear tab
			boolean clear = (6 == newTab.getAlignment());
			Vector<Tab> target = clear ? _clearTabs : _tabs;
			// Appending keeps the order here because the new position is greater than every stored
			// one.
			if (index == -1) {
				target.add(newTab);
			} else {
				Tab tab = target.get(index);
				// An equal position replaces the stored tab, so each list holds at most one tab
				// per position; otherwise inserting at index keeps ascending order.
				if (tab != null && tab.getPosition() == newTab.getPosition()) {
					target.set(index, newTab);
				} else {
					target.add(index, newTab);
				}
			}
		}
	}

	public int getTabCount() {
		return _tabs.size();
	}

	public int getClearTabCount() {
		return _clearTabs.size();
	}

	public Tab getTab(int tabNumber) {
		if (tabNumber >= 0 && tabNumber < getTabCount()) {
			return _tabs.get(tabNumber);
		} else {
			return null;
		}
	}

	public Tab getClearTab(int tabNumber) {
		if (tabNumber >= 0 && tabNumber < getClearTabCount()) {
			return _clearTabs.get(tabNumber);
		} else {
			return null;
		}
	}

	/** Binary search for the index of the first tab whose position is not before pos; -1 if none. */
	public int getTabIndexAfter(float pos, int align) {
		int index = -1;
		Vector<Tab> target = align == 6 ? _clearTabs : _tabs;
		int from = 0;
		int to = target.size();
		// Example with positions 100, 200, 300: for pos 150, i is 1, 150 is not past 200 but is
		// past 100, so the result is 1; for pos 400, from climbs to 2, then from equals i and the
		// search ends with -1.
		while (from != to) {
			// search middle of area
			int i = (to - from) / 2 + from;
			// pos is a float and getTabPosition returns an int, so the comparison is done in
			// float.
			if (pos > (getTabPosition(i, target))) {
				if (from == i) {
					// nothing left to search
					from = to;
				} else {
					// search from = middle
					from = i;
				}
			} else if (i == 0 || pos > getTabPosition(i - 1, target)) {
				index = i;
				break;
			} else {
				// search to = middle
				to = i;
			}
		}
		return index;
	}

	public boolean equalPosition(Tabs r) {
		if (r == null)
			return false;
		if (r.getTabCount() == getTabCount()) {
			for (int i = 0; i < getTabCount(); i++) {
				// Compares whole Tab objects with Tab.equals, not only their positions.
				if (!getTab(i).equals(r.getTab(i)))
					return false;

			}
			return true;
		}
		return false;
	}

	public boolean equals(Tabs r) {
		if (r == null) {
			return false;
		} else if (r == this) {
			return true;
		}

		if (getClass() == r.getClass()) {
			if (!equalPosition(r)) {
				return false;
			}
			if (getClearTabCount() != r.getClearTabCount()) {
				return false;
			}

			for (int i = 0; i < getClearTabCount(); i++) {
				Tab a1 = getClearTab(i);
				Tab a2 = r.getClearTab(i);

				if (a1 == a2) {
					return true;
				}
				if ((a1 == null) != (a2 == null)) {
					return false;
				}
				if (!a1.equals(a2)) {
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Tabs) {
			return equals((Tabs) obj);
		}
		return false;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer("WTab:");
		sb.append("tab=");
		if (getTabCount() != 0) {
			for (int i = 0; i < getTabCount(); i++) {
				sb.append(getTab(i) + ",");
			}
		} else {
			sb.append("null");
		}
		sb.append("\n");

		sb.append("clearTab=");
		if (getClearTabCount() != 0) {
			for (int i = 0; i < getClearTabCount(); i++) {
				sb.append(getClearTab(i) + ",");
			}
		} else {
			sb.append("null");
		}

		return sb.toString();
	}

	public Tabs clone() {
		Tabs object = new Tabs();
		for (int i = 0; i < getTabCount(); i++) {
			// The clones go back through addTab, which sends clear tabs to the clear list by their
			// alignment and keeps both lists sorted.
			object.addTab(getTab(i).clone());
		}
		for (int i = 0; i < getClearTabCount(); i++) {
			object.addTab(getClearTab(i).clone());
		}
		return object;
	}

	private int getTabPosition(int i, Vector<Tab> target) {
		if (i >= 0 && i < target.size()) {
			return target.get(i).getPosition();
		} else {
			// Returns -1 for an index outside the list.
			return -1;
		}
	}
}
