/*
 * Walks a Story.Element tree depth-first in pre-order, giving the root first, then each element
 * before its children and its later siblings. A stack holds one entry per branch element still
 * being walked, each with the index of its child last returned; first() resets the stack, and
 * next() calls first() if no walk has begun. clone() copies each stack entry so the copy advances
 * from the same place without moving the original.
 */
package com.tf.write.util;

import com.tf.write.model.Story;

import java.util.Stack;

public class ElementIterator implements Cloneable {
	private Story.Element root;
	private Stack<StackItem> elementStack = null;

	public ElementIterator(Story.Element root) {
		this.root = root;
	}

	public synchronized Object clone() {
		try {
			ElementIterator abstractView = new ElementIterator(this.root);

			if (elementStack != null) {
				abstractView.elementStack = new Stack<StackItem>();
				for (int i = 0; i < elementStack.size(); ++i) {
					StackItem si = (StackItem) elementStack.elementAt(i).clone();
					abstractView.elementStack.push(si);
				}
			}
			return abstractView;
		} catch (CloneNotSupportedException e) {
			// this should never happen since we're Cloneable
			throw new InternalError();
		}
	}

	public Story.Element first() {
		Story.Element ret;
		if (root == null) {
			ret = null;
		} else {
			elementStack = new Stack<StackItem>();

			// A root with no children gets no entry, so the next call to next() finds the stack
			// empty and returns null.
			if (root.getElementCount() != 0) {
				elementStack.push(new StackItem(root));
			}
			ret = root;
		}
		return ret;
	}

	public Story.Element next() {
		Story.Element ret;
		if (elementStack == null) {
			ret = first();
		} else if (elementStack.isEmpty()) {
			ret = null;
		} else {
			StackItem top = elementStack.peek();
			Story.Element p = top.getElement();
			int index = top.getIndex();
			if (index + 1 < p.getElementCount()) {
				++index;
				Story.Element next = p.getElement(index);
				// A leaf is counted in its parent's index at once; a branch gets its own entry
				// starting at -1, and the parent's index only advances when that entry is popped.
				if (next.isLeaf()) {
					top.incrementIndex();
				} else {
					elementStack.push(new StackItem(next));
				}
				ret = next;
			} else {
				elementStack.pop();
				if (!elementStack.isEmpty()) {
					top = elementStack.peek();
					top.incrementIndex();
					// Recurses to return the parent's next child, or to pop further if the parent
					// is also done.
					ret = next();
				} else {
					ret = null;
				}
			}
		}
		return ret;
	}

	private class StackItem implements Cloneable {
		private StackItem(Story.Element p) {
			item = p;
			childIndex = -1;
		}

		protected Object clone() throws CloneNotSupportedException {
			return super.clone();
		}

		private void incrementIndex() {
			childIndex++;
		}

		private Story.Element getElement() {
			return item;
		}

		private int getIndex() {
			return childIndex;
		}

		Story.Element item;
		int childIndex;
	}
}
