package com.tf.show.doc.table;

import com.tf.base.Fragile;
import com.tf.base.TFLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Base class of all Table Element
 */
public class TableElement implements Fragile, Cloneable {
    /* the name of this element */
    private String name;

    /* the parent of this model element */
    private TableElement parent;

    /* the map to hold any attribute of this element */
    private TableElementAttributeMap attributeMap = null;

    /* the list of child in this element */
    private TableElementList<TableElement> children = new TableElementList<TableElement>();
    
    /** text content */
    private String textContent;

    /**
     * Constructor
     *
     * @param	name : the name of this element
     */
    protected TableElement(String name, TableElement parent) {
        // Only the constructor and setParent set the parent. appendChild does not, so a child
        // keeps whatever parent it was built with.
        this.name = name;
        this.parent = parent;
    }

    protected TableElement(String name) {
    	this(name, null);
    }

    /*
     * getter element name
     */
    public String getName() {
        return this.name;
    }

    public void addChildElement(TableElement e) {
        appendChild(e);
    }

    protected void setParent(TableElement parent) {
        this.parent = parent;
    }

    protected TableElement getParent() {
        return this.parent;
    }

    /**
     * Check if there are attributes.
     *
     * @return true if this model element has 1 or more attribute. otherwise, false
     */
    protected boolean hasAttributes() {
        return this.attributeMap != null && this.attributeMap.size() > 0;
    }

    /**
     * Check if there are attribute.
     *
     * @param key : the key of each attribute
     * @return true if this model element has the attribute  whose name is as the key. otherwise, false
     */
    protected boolean hasAttribute(String key) {
        return this.attributeMap != null && this.attributeMap.containsKey(key);
    }

    /**
     * Get the attribute keys.
     *
     * @return key iterator if there is an attribute map
     * @exception IllegalArgumentException if no attribute has ever been set
     */
    protected Iterator<String> getAttributesKeyIterator() {
        Iterator<String> iter = null;

        if(null != this.attributeMap) {
            iter = this.attributeMap.keySet().iterator();
        }
        else {
            throw new IllegalArgumentException();
        }

        return iter;
    }

    /**
     * setter for an attribute
     *
     * @param	key : the attribute key
     * @param	value : the attribute value
     */
    public void setAttribute(String key, Object value) {
        // The map is created on first write. getAttribute and hasAttribute treat a missing map as
        // having no attributes.
        if(null == this.attributeMap) {
            this.attributeMap = new TableElementAttributeMap();
        }

        this.attributeMap.setAttribute(key, value);
    }

    /**
     * remove an attribute
     *
     * @param	key : the attribute key
     */
    protected void removeAttribute(String key) {
        if(this.attributeMap != null) {
        	this.attributeMap.remove(key);
        }
    }

    /**
     * getter for an attribute
     *
     * @param	key : the attribute key
     * @return	value : the attribute value
     */
    protected Object getAttribute(String key) {
        return null != this.attributeMap	? this.attributeMap.getAttribute(key) : null;
    }


    /**
     * check if there are child or not.
     *
     * @return true if this model element has 1 or more child. Otherwise, false
     */
    protected boolean hasChild() {
        return null != this.children && false == this.children.isEmpty();
    }

    /*
     * setter for one child, append child in children list
     */
    protected void appendChild(TableElement e) {
        if(null == this.children) {
            this.children = new TableElementList<TableElement>();
        }

        this.children.addElement(e);
    }

    /**
     * Matches by equals and removes the first equal child. Throws IllegalArgumentException if none
     * is present.
     */
    protected void removeChild(TableElement e) {
        this.children.removeElement(e);
    }

    /*
     * remove one child from children list
     */
    protected void removeChild(int index) {
        // An index at or past the end throws IllegalArgumentException. A negative one reaches
        // ArrayList.remove and throws IndexOutOfBoundsException.
        this.children.removeElement(index);
    }

    /*
     * insert one child in children list at the index
     */
    protected void appendChild(int index, TableElement e) {
        if(null == this.children) {
            this.children = new TableElementList<TableElement>();
        }

        // Valid indexes run from 0 to size inclusive; anything else throws
        // IndexOutOfBoundsException.
        this.children.addElement(index, e);
    }
    
    /*
     * getter for children list
     */
    protected TableElementList<TableElement> getChildren() {
        // Returns the live list, not a copy. Callers such as clone and TableGrid change this
        // element's children through it.
        if(null == this.children) {
            this.children = new TableElementList<TableElement>();
        }

        return this.children;
    }

    /**
     * getter for children of representative class list
     *
     * @param	resClz : the class which represents one element
     * @return	child list
     */
    protected ArrayList<TableElement> getChildren(Class<?> resClz) {
        ArrayList<TableElement> childList = new ArrayList<TableElement>();
        TableElement e;

        if(null != children && children.size() > 0) {

            for(int i = 0; i < children.size(); ++i) {
                e = children.get(i);
                // Exact class match, so instances of subclasses are not returned.
                if(e.getClass().equals(resClz)) {
                    childList.add(e);
                }
            }
        }

        return childList;
    }


    /**
     * getter for children of representative name list
     *
     * @param	pr : the element name to match
     * @return	child list
     */

    protected ArrayList<TableElement> getChildren(String pr) {
        // Returns a new list, so callers may remove the matching children while iterating over the
        // result.
        ArrayList<TableElement> childList = new ArrayList<TableElement>();
        TableElement e;

        for (TableElement tableElement : children) {
            e = tableElement;
            if(e.getName().equals(pr))
                childList.add(e);
        }


        return childList;
    }

    /**
     * setter for text
     *
     * @param text_content : the text content
     */
    protected void setTextContent(String text_content) {
        this.textContent = text_content;
    }

    /**
     * getter for text content
     *
     * @return text content
     */
    protected String getTextContent() {
        return this.textContent;
    }

    /**

     * copy children list
     *
     * @return cloned list item<TableElement>
     */
    protected TableElementList<TableElement> copyChildrenList() {
        TableElementList<TableElement> clonedList = new TableElementList<TableElement>();
        // Shallow copy: the new list holds the same child objects.
        clonedList.addAll(this.children);

        return clonedList;
    }

    /**
     * copy attributes
     *
     * @return cloned attribute
     */
    protected TableElementAttributeMap copy() {
        TableElementAttributeMap clonedMap = new TableElementAttributeMap();

        // Throws IllegalArgumentException when no attribute was ever set. Keys are new strings,
        // but values are shared.
        Iterator<String> iter = this.getAttributesKeyIterator();
        String key;

        while(iter.hasNext()) {
            key = iter.next();
            clonedMap.put(new String(key), this.attributeMap.get(key));
        }

        return clonedMap;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return toXMLString();
    }

    public String toXMLString() {
        StringBuilder buf = new StringBuilder();
        appendXMLString(buf, 1);

        return buf.toString();
    }

    protected void appendXMLString(StringBuilder buf, int indent) {
        buf.append('\n');
        appendXMLStartTag(buf, indent);
        buf.append('>');

        // Children take precedence; text content is written only when there are no children.
        if (children != null && !children.isEmpty()) {
            appendXMLChildren(buf, indent + 1);
        }
        else if (this.textContent != null) {
            buf.append(textContent);
        }

        buf.append('\n');
        appendXMLEndTag(buf, indent);
    }

    protected void appendXMLStartTag(StringBuilder buf, int indent) {
        appendIndent(buf, indent);
        buf.append('<');
        buf.append(this.name);

        if (hasAttributes()) {
            // HashMap order is not defined, so attributes may be printed in a different order than
            // they were set. A null value prints as "null".
            for (String key : this.attributeMap.keySet()) {
                Object value = this.attributeMap.get(key);
                buf.append(' ');
                buf.append(key + "=\"" + value + "\"");
            }
        }

    }

    protected void appendXMLEndTag(StringBuilder buf, int indent) {

        appendIndent(buf, indent);
        buf.append("</" + this.name + ">");
    }

    private void appendXMLChildren(StringBuilder buf, int indent) {

        for (int i = 0; i < this.children.size(); i++) {
            TableElement child = children.get(i);
            child.appendXMLString(buf, indent);
        }
    }

    protected void appendIndent(StringBuilder buf, int indent) {
        // Four spaces per level. toXMLString starts at level 1, so the root gets 4 spaces and its
        // children get 8.
        int indentSize = indent * 4;
        for (int i = 0; i < indentSize; i++) {
            buf.append(' ');
        }
    }

    /*
     * copies this element through clone(); returns null if cloning is not supported
     */
    public TableElement copyElement() {
        TableElement obj;
        try {
            // TableElement implements Cloneable, so unless a subclass overrides clone this is
            // Object.clone. That is a field copy sharing the children list and attribute map with
            // the original.
            obj = (TableElement)this.clone();
        } catch (CloneNotSupportedException e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            obj =null;
        }
        return obj;
    }
}
