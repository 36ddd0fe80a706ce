/*
 * Walks the vectors of a ComposedDerefVector in list order as if they were one vector, through an
 * inner iterator for the vector at currentIndex.
 */
package com.tf.spreadsheet.doc.formula;

/**
 * The Iterator of {@link ComposedDerefVector}.
 * 
 */
class Iterator implements IDerefVector.Iterator {
	/**
	 * The index of current vector.
	 */
	private int currentIndex;
	private final ComposedDerefVector composedDerefVector;
	private IDerefVector.Iterator innerIterator;

	/**
	 * Instantiates a new iterator.
	 *
	 * @param composedDerefVector  the {@link ComposedDerefVector}.
	 */
	public Iterator(ComposedDerefVector composedDerefVector) {
		this.composedDerefVector = composedDerefVector;
		if (this.composedDerefVector.vectors.size() > 0) {
			innerIterator = this.composedDerefVector.vectors.get(currentIndex).iterator();
		}
	}

	public Object get() {
		return innerIterator.get();
	}

	public boolean hasNext() {
		boolean ret;
		// With no vectors the inner iterator stays null; an exhausted one is swapped for the next
		// vector's and hasNext recurses, skipping empty vectors, so hasNext must precede each get.
		if (innerIterator == null) {
			ret = false;
		} else if (innerIterator.hasNext()) {
			ret = true;
		} else if (++currentIndex >= composedDerefVector.vectors.size()) {
			ret = false;
		} else {
			innerIterator = composedDerefVector.vectors.get(currentIndex).iterator();
			ret = hasNext();
		}
		return ret;
	}
}
