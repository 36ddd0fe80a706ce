package com.tf.show.filter.binary.im;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a BinaryRecord used as a container for other records. It has a
 * list of children records, and allows different access to them.
 */
public class BinaryContainer extends BinaryRecord {
    /**
     * List of children of the record.
     */
    private final List<BinaryRecord> children = new ArrayList<BinaryRecord>();

    /**
     * Instantiates a new BinaryContainer
     * @param header the header of the record.
     */
    public BinaryContainer(BinaryRecordHeader header) {
        super(header);
    }

    /**
     * Returns a List with the children.
     * @return a List with the children.
     */
    public List<BinaryRecord> getChildren() {
        // Returns the live list. Adding through it skips the null check in insertChildRecord, and
        // any change shows in this container.
        return children;
    }

    /**
     * Returns the child stored in "index" position.
     * @param index the index of the child to return.
     * @return the child stored in "index" position.
     */
    public BinaryRecord getChild(int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to countChildren() - 1.
        return children.get(index);
    }

    /**
     * Append a child.
     * @param child the new children to add.
     */
    public void addChild(BinaryRecord child) {
        insertChildRecord(child, countChildren());
    }

    /**
     * index may range from 0 to countChildren(), and later children shift right. Anything outside
     * that range throws IndexOutOfBoundsException.
     */
    public void addChild(BinaryRecord child, int index) {
        insertChildRecord(child, index);
    }
    
    public void removeChild(BinaryRecord child) {
        // Removes only the first child equal to the argument. A child not present leaves the list
        // unchanged.
        children.remove(child);
    }

    /**
     * Returns the number of children of this record.
     * @return the number of children of this record, 0 if the record
     * contains no children.
     */
    public int countChildren() {
        return children.size();
    }

    /**
     * Inserts a new child
     * @param child the new children to insert.
     * @param index the position in which the new child will be stored.
     */
    private void insertChildRecord(BinaryRecord child, int index) {
        if(child==null) {
            throw new IllegalArgumentException("new child is null");
        }
        children.add(index, child);
    }
    /**
     * Returns the first child of the type given or null if there is not found it.
     * @param type the type of the needed child.
     * @return the first child of the type given, or null if it is not found.
     */
    public BinaryRecord getFirstChild(BinaryRecordType type) {
        return getFirstChild(type.getRecordClass());
    }

    /**
     * Returns the first child whose class is exactly the class given.
     * @param clazz the class which represents the wanted record.
     * @return the first child of the class given,
     * or null if the child is not found.
     */
    public <T extends BinaryRecord> T getFirstChild(Class<T> clazz) {
        return getFirstChild(clazz, true);
    }

    /**
     * Returns the first child whose class is exactly the class given.
     * @param clazz the class which represents the wanted record.
     * @param singleRecord not used by the search.
     * @return the first child of the class given,
     * or null if the child is not found.
     */
    public <T extends BinaryRecord> T getFirstChild(Class<T> clazz, boolean singleRecord) {
        T searchedRecord = null;
        for (BinaryRecord child: getChildren()) {
            // This is an exact class comparison, so an instance of a subclass of clazz does not
            // match.
            if (child.getClass().equals(clazz)) {
                searchedRecord = clazz.cast(child);
                break;
            }
        }
        return searchedRecord;
    }
    

    /**
     * Returns a List with all the children whose class is exactly the class given.
     * @param clazz the class used for filtering the desired children records.
     * @return a List with all the children records of the given class,
     * or an empty list if none is found.
     */
    public <T extends BinaryRecord> List<T> getChildren(Class<T> clazz) {
        List<T> childrenList = new ArrayList<T>(1);
        for (BinaryRecord child : getChildren()) {
            // Exact class match again, so subclass instances are left out. The result is a new
            // list, and changing it leaves the children untouched.
            if (child.getClass().equals(clazz)) {
                childrenList.add(clazz.cast(child));
            }
        }
        return childrenList;
    }
}
