/*
 * A Vector of W_tab whose equality ignores order: two vectors are equal when they have the same
 * size and each tab of this one has an equal tab in the other.
 */
package com.tf.write.filter.xmlmodel.w;

import java.util.Enumeration;
import java.util.Vector;

public class HTabVector extends Vector<W_tab> implements Cloneable {
	public boolean hasEqualTab(W_tab tab) {
		for (Enumeration en = this.elements(); en.hasMoreElements();) {
			if (((W_tab) en.nextElement()).equals(tab)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies the references into a new vector, so the clone and the original share the same W_tab
	 * objects.
	 */
	public Object clone() {
		HTabVector vector = new HTabVector();

		for (int i = 0; i < this.size(); i++) {
			vector.addElement(this.elementAt(i));
		}
		return vector;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof HTabVector)) {
			return false;
		}

		HTabVector vector = (HTabVector) obj;

		if (this.size() != vector.size()) {
			return false;
		}

		for (int i = 0; i < this.size(); i++) {
			if (!(vector.hasEqualTab(this.elementAt(i)))) {
				return false;
			}
		}

		return true;
	}
}
