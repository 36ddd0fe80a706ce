package com.tf.show.doc.table;

import com.tf.base.Fragile;

import java.util.ArrayList;
import java.util.List;

/**
 * this class is a list of table element
 */
public class TableElementList<T> extends ArrayList<T> implements Fragile {

    private static final long serialVersionUID = 1L;

    /**
     * replace the content with the given list
     *
     * @param 	list : a list to set
     * @exception	the list is empty
     */
    public void setElement(List<T> list) {
        // Checked before clear, so an empty argument leaves the current content untouched.
        if(list.size() == 0) {
            throw new IllegalArgumentException();
        }

        this.clear();
        this.addAll(list);
    }

    /**
     * getter for all elements
     *
     * @return the all
     */
    public TableElementList<T> getAllElement() {
        return this;
    }

    /**
     * getter for elements of kind of a specific class
     *
     * @param 	clz : the class which represents a kind of table elements
     * @return	some childen
     */
    public ArrayList<Object> getElement(Class<?> clz) {
        ArrayList<Object> kindList = new ArrayList<Object>();

        for(T e : this) {
            if(e.getClass().equals(clz)) {
                kindList.add(e);
            }
        }

        return kindList;
    }

    /**
     * add a table cell element
     *
     * @param 	e : a element to add
     * @return	-1 if fails, index to located
     */
    public Integer addElement(T e) {
        // ArrayList.add always returns true, so -1 is never returned. indexOf gives the first
        // equal element, which lies before the new slot when an equal element was already present.
        return add(e) == true ? indexOf(e) : -1;
    }

    /**
     * add a table cell elements
     *
     * @param 	idx : the index to located
     * @param	e : a element to add
     */
    public void addElement(int idx, T e) {
        add(idx, e);
    }

    /**
     * remove a table cell element
     *
     * @param 	idx : the index of the element to remove
     * @exception	array out of range
     */
    public void removeElement(int idx) {
        // Only the upper bound is checked here. A negative index throws IndexOutOfBoundsException
        // from ArrayList.remove.
        if((this.size() - 1) < idx)
            throw new IllegalArgumentException();

        remove(idx);
    }

    /**
     * remove a table cell element
     *
     * @param 	e : a element to remove
     * @exception	element with no contains
     */
    public void removeElement(T e) {
        if(false == contains(e)) {
            throw new IllegalArgumentException();
        }

        // Removes the first equal element, not necessarily the same instance.
        remove(indexOf(e));
    }

    /**
     * copy the list
     *
     * @return 		a copied list
     */
    public TableElementList<T> copyList() {
        TableElementList<T> clonedList = new TableElementList<T>();

        // Every element must be a TableElement, or the loop throws ClassCastException. A null
        // result from copyElement is added as null.
        for(TableElement info : (TableElementList<TableElement>) (TableElementList) this) {

            clonedList.add((T)info.copyElement());
        }

        return clonedList;
    }
}
