package com.tf.show.doc.text;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An implementation of an attribute set that is immutable and empty.  
 * It is useful for sharing a static attribute set that is
 * known never to change.  Since the attributes are immutable 
 * none of the methods effect the state.
 *
 */
final class EmptyAttributeSet implements AttributeSet, Serializable {

    /**
     * Checks this set of attributes for a specific attribute.  Since 
     * the empty attribute set is empty, the result will always be false.
     * 
     * @param attrName the attribute name.
     * @param attrValue the attribute value.
     * @return always false
     */
    @Override
    public boolean containsAttribute(Object attrName, Object attrValue) {
        // must always be false no matter what attrValue is set to
        // since the immutable attribute cannot contain anything
        return false;
    }

    /**
     * Checks this set of attributes is equal to another.  
     * This method returns true if the given set is empty.
     * 
     * @param attr the attribute set to be compared to this set.
     * @return returns true if this set is equal to the given set.
     */
    @Override
    public boolean isEqual(AttributeSet attr) {
        // attr must not be null, or this throws NullPointerException. Any set with zero attributes
        // counts as equal, whatever its class or resolve parent.
        return (attr.getAttributeCount() == 0);
    }

    /**
     * Copies a set of attributes. As this is the immutable version 
     * of the interface it will return itself.
     * 
     * @return returns itself, this set is immutable.
     */
    @Override
    public AttributeSet copyAttributes() {
        // Returning this is sound because no state can change; every copy is the same instance.
        return this;
    }

    /**
     * Always returns 0, the empty attribute set is empty.
     * 
     * @return returns always 0
     */
    @Override
    public int getAttributeCount() {
        return 0;
    }

    /**
     * Always returns false, the empty attribute set contains nothing.
     * 
     * @param key the attribute value.
     * @return returns always false
     */
    @Override
    public boolean isDefined(Object key) {
        return false;
    }
    
    /**
     * Returns null, the empty attribute set contains nothing.
     * 
     * @param key the attribute value.
     * @return returns always null
     */
    @Override
    public Object getAttribute(Object key) {
        return null;
    }

    /**
     * Returns an enumeration of the names of the attributes in the 
     * set.  Since this set is empty the enumeration will 
     * be empty.
     *
     * @return an enumeration that is always empty.
     */
    @Override
    public Enumeration getAttributeNames() {
        // Each call returns a new enumeration; nextElement throws NoSuchElementException at once
        // because hasMoreElements is always false.
        return new Enumeration<Object>() {
            @Override
            public boolean hasMoreElements() {
                return false;
            }
            @Override
            public Object nextElement() {
                throw new NoSuchElementException();
            }
        };
    }

    /**
     * Checks two attribute sets for equality.  The given object is 
     * equal if it is an attribute set with no attributes.
     * 
     * @param obj the object to compare this attribute set with.
     * @return true if equal.
     */
    @Override
    public boolean equals(Object obj) {
        // A null argument fails the instanceof test and returns false, so it never reaches
        // isEqual.
        return ((obj instanceof AttributeSet) && 
            isEqual((AttributeSet)obj));
    }

    /**
     * Returns a hash code for this attribute set.
     * 
     * @return a hash code for this attribute set.
     */
    @Override
    public int hashCode() {
        // All instances of this class are equal to one another, so a constant hash keeps hashCode
        // consistent with equals.
        return 0;
    }

    /**
     * An attribute set may have a resolving parent, this returns 
     * null.
     * 
     * @return null, this attribute set never has a parent.
     */
    @Override
    public AttributeSet getResolveParent() {
        return null;
    }

    /**
     * EMPTY is the shared instance of an attribute set. 
     * This can be used to share an unmodifiable attribute set with no
     * attributes in it. This set will return false for calls to 
     * isDefined and false for calls containsAttribute.
     *
     */
    public static final AttributeSet EMPTY = new EmptyAttributeSet();

    /**
     * Nobody else should create an instance.
     */
    private EmptyAttributeSet() {
    }

}
