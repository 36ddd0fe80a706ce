/*
 * Keeps an element's attributes in a list in insertion order and finds them by a linear scan on
 * name. Setting a name that is already present replaces that entry in place, so the list holds one
 * entry per name when filled through setNode or setValue. The list from getAll is the backing list
 * itself, so edits made through it skip that check.
 */
package com.tf.show.doc.anim;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An internal collection of the attributes of an element, keyed by attribute name.
 */
final class DocAttributeMap extends AbstractCollection<DocAttribute> {

    private final List<DocAttribute> attributes;

    DocAttributeMap() {
        attributes = new ArrayList<DocAttribute>();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    List<DocAttribute> getAll() {
        return attributes;
    }

    /**
     * Returns null both when the name is absent and when the stored value is null.
     */
    Object getValue(String name) {
        DocAttribute attribute = getNode(name);
        return attribute != null? attribute.getValue() : null;
    }

    DocAttribute getNode(String name) {
        DocAttribute attribute = null;

        for (DocAttribute node : attributes) {
            if (node.getName().equals(name)) {
                attribute = node;
                break;
            }
        }

        return attribute;
    }

    /**
     * Wraps the value in a new attribute and returns the value it displaced; for example, setting
     * "dur" twice returns the first value on the second call.
     */
    Object setValue(String name, Object value) {
        DocAttribute previous = setNode(new DocAttribute(name, value));
        return previous != null? previous.getValue() : null;
    }

    DocAttribute setNode(DocAttribute attribute) {
        DocAttribute previous = null;

        // Replacing at the found index keeps the attribute's original position in the output
        // order.
        int index = indexOf(attribute.getName());
        if (isValidIndex(index)) {
            previous = attributes.set(index, attribute);

        } else {
            attributes.add(attribute);
        }

        return previous;
    }

    DocAttribute remove(String name) {
        DocAttribute removed = null;

        int index = indexOf(name);
        if (isValidIndex(index)) {
            removed = attributes.remove(index);
        }

        return removed;
    }

    private boolean isValidIndex(int index) {
        return index >= 0 && index < attributes.size() && index != -1;
    }

    private int indexOf(String name) {
        int index;

        if (!isEmpty()) {
            int i;
            for (i = 0; i < attributes.size(); i++) {
                DocAttribute attribute = attributes.get(i);
                if (attribute.getName().equals(name)) {
                    break;
                }
            }
            // The loop stops at the first match; with no match i ends equal to size, for example 3
            // for three attributes, and that maps to -1.
            index = i < attributes.size()? i : -1;

        } else {
            index = -1;
        }

        return index;
    }

    /*--------------java.util.Collection interface--------------*/

    @Override
    public Iterator<DocAttribute> iterator() {
        return attributes.iterator();
    }

    @Override
    public int size() {
        return attributes.size();
    }

    /*--------------java.lang.Object interface--------------*/

    @Override
    public Object clone() {
        DocAttributeMap attributeMap = new DocAttributeMap();
        // The new list holds the same attribute objects, so the copy is shallow.
        attributeMap.attributes.addAll(attributes);

        return attributeMap;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals;
        if (obj instanceof DocAttributeMap) {
        	DocAttributeMap attributeMap = (DocAttributeMap) obj;
            // List equality depends on order, so the same attributes added in a different order
            // compare unequal.
            equals = attributes.equals(attributeMap.attributes);

        } else {
            equals = false;
        }

        return equals;
    }

    @Override
    public String toString() {
        // Joins each attribute's text form with single spaces, as in a start tag.
        StringBuilder buffer = new StringBuilder();

        for (int i = 0; i < attributes.size(); i++) {
        	DocAttribute attribute = attributes.get(i);
            if (i > 0) {
                buffer.append(' ');
            }
            buffer.append(attribute);
        }

        return buffer.toString();
    }
}
