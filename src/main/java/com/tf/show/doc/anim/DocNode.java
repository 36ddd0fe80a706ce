package com.tf.show.doc.anim;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import com.tf.base.Fragile;
import com.tf.base.TFLog;

/**
 * Node interface for document.
 * 
 */
public abstract class DocNode implements Fragile, Cloneable {
    
    /** name of this node */
    protected final String name;
    
    /** client specific custom object */
    protected Object custom;
    
    /**
     * Instantiate this with name.
     * 
     * @param name name of this node
     */
    protected DocNode(String name) {
        // The name is final and used by equals and toString, so a null name is rejected here
        // instead of failing later.
        if (name == null) {
            throw new IllegalArgumentException("Node name should be specified.");
        }
        this.name = name;
    }
    
    /**
     * Returns name of this node.
     * 
     * @return name of this node.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Returns client specific custom object.
     * 
     * @return client specific custom object.
     */
    public Object getCustomObject() {
        return custom;
    }
    
    /**
     * Sets custom object to client.
     * 
     * @param custom custom object to set
     */
    public void setCustomObject(Object custom) {
        this.custom = custom;
    }
    
    /**
     * Clones this node and its custom object.
     * 
     * @return cloned node of this, or null if it could not be instantiated
     */
    public Object clone() {
        // Only the name and the custom object carry over; subclass fields are not copied unless a
        // subclass overrides clone.
        final DocNode clonedNode = newInstance();
        // newInstance gives null when the runtime class has no public constructor taking a String,
        // so clone can return null.
        if (clonedNode != null) {
            clonedNode.setCustomObject(cloneObject(this.custom));
        }
        return clonedNode;
    }
    
    /**
     * Builds a new node of the runtime class through its public (String) constructor, passing this
     * node's name. Any failure is logged and yields null.
     */
    protected DocNode newInstance() {
        DocNode result = null;
        try {
            final Class<?> cls = this.getClass();
            final Class<?>[] paramTypes = { String.class };
            final Constructor<?> ctor = cls.getConstructor(paramTypes);
            final Object[] args = { this.name };
            result = (DocNode)(ctor.newInstance(args));

        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Copies only Cloneable objects that have a public clone method. Anything else, or a failed
     * call, comes back as the same shared reference.
     */
    protected static Object cloneObject(Object src) {
        Object result = src;
        if (src instanceof Cloneable) {
            try {
                final Class<?> cls = src.getClass();
                // getMethod finds public methods only, so a Cloneable class that keeps Object's
                // protected clone ends up in the catch.
                final Method clone = cls.getMethod("clone");
                result = clone.invoke(src);
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }
        return result;
    }
    
    /**
     * Equal when the names match and the custom objects are equal or both null; the runtime class
     * is not compared.
     */
    public boolean equals(Object other) {
        boolean isEqual = false;
        if (other instanceof DocNode) {
            final DocNode node = (DocNode)other;
            isEqual = this.name.equals(node.name);
            if (this.custom == null) {
                isEqual = isEqual && (node.custom == null);
            } else {
                isEqual = isEqual && (this.custom.equals(node.custom));
            }
        }
        return isEqual;
    }
    
    /**
     * Produces, for example, "pkg.ClassName(name|custom)", leaving out "|custom" when custom is
     * null.
     */
    public String toString() {
        final StringBuilder builder = new StringBuilder(this.getClass().getName());
        builder.append("(").append(this.name);
        if (this.custom != null) {
            builder.append("|").append(this.custom.toString());
        }
        builder.append(")");
        return builder.toString();
    }
}
