/*
 * Adds stack calls to an ArrayList, so list methods still work on the same elements.
 */
package com.tf.common.util.algo;

import java.util.ArrayList;
import java.util.EmptyStackException;

/**
 * An unsynchronized stack on an ArrayList; the top is the last element.
 */
public class ArrayStack<E> extends ArrayList<E> {

	public E push(E item) {
		add(item);
		return item;
	}

	public E pop() {
		if (isEmpty())
			throw new EmptyStackException();
		// Removing the last index shifts no elements.
		return remove(size() - 1);
	}

	public E peek() {
		if (isEmpty())
			throw new EmptyStackException();
		return get(size() - 1);
	}
}
