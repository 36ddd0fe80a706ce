package com.tf.show.doc.anim;

/**
 * An abstract element whose child nodes form a list of elements of type T.
 *
 * @param <T> a class type for particular information
 */
public abstract class DocElementList<T extends DocElement> extends DocElement {
    /**
     * Construct a default instance of DocElementList.
     * @param name name of this node
     */
    public DocElementList(String name) {
        super(name);
    }

    /**
     * Return the object which has the particular value T. 
     * @param index index of object to be returned
     * @return object which has the particular value T
     */
    public T get(int index) {
    	// Unchecked cast. Under erasure a child of another type passes here and fails with
    	// ClassCastException where the result is used as T.
    	T node = (T) getChildNode(index);

        return node;
    }

    /**
     * Return the number of nodes.
     * @return the number of nodes.
     */
    public int size() {
        return countChildNodes();
    }

    /**
     * Return whether there is no node or not.
     * @return whether there is no node or not.
     */
    public boolean isEmpty() {
        // True when there are no children.
        return size() < 1;
    }

    /**
     * Add the given node to the end of this list.
     * 
     * @param node the node to add
     */
    public void add(T node) {
        // Appends at the end and sets this list as parent; null throws DocException.
        super.appendChildNode(node);
    }

    /**
     * Remove the given node from this list.
     * 
     * @param node the node to remove
     */
    public void remove(T node) {
        // Matches by equals, so the first child equal to node is removed.
        super.removeChildNode(node);
    }

}
