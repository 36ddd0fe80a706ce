package com.tf.show.doc.text;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Attributes are held in a Hashtable, so a null name or value throws NullPointerException on add.
 * Each single call is synchronized, but sequences of calls such as clone or removeAttributes are
 * not atomic.
 */
public class SimpleAttributeSet  implements MutableAttributeSet, Serializable, Cloneable
{
    /** 
     * An attribute set containing no attributes.
     */
    public static final AttributeSet EMPTY = EmptyAttributeSet.EMPTY;

    // ----------------------------------------------------------------
    // Members
    // ----------------------------------------------------------------
    private Hashtable<Object, Object> hashtable = new Hashtable<Object, Object>(3);
    
    // ----------------------------------------------------------------
    // constructor
    // ----------------------------------------------------------------
    /** 
     * Creates an empty simple attribute set.
     */
    public SimpleAttributeSet()
    {
        // nothing to do.
    }

    /** 
     * Creates a new <code>SimpleAttributeSet</code> containing the 
     * same attributes and values as the specified <code>AttributeSet</code>.
     *
     * @param source the <code>AttributeSet</code> to copy from
     */
    public SimpleAttributeSet(AttributeSet source) 
    {
        this();
        addAttributes(source);
    }

    // ----------------------------------------------------------------
    // methods
    // ----------------------------------------------------------------
    /**
     * Adds an attribute to the set.
     *
     * @param name the non-null name of the attribute
     * @param value the attribute value 
     */
    public void addAttribute(Object name, Object value) 
    {
        // Replaces any existing value for the name. To clear a value use removeAttribute, since a
        // null value throws.
        hashtable.put(name, value);        
    }
    
    /**
     * Adds a set of attributes to the element.  If any of the attributes 
     * already exist, they will be replaced. 
     *
     * @param src the set of attributes to add 
     */
    public void addAttributes(AttributeSet src) 
    {
        Enumeration<?> names = src.getAttributeNames();
        while (names.hasMoreElements()) {
        	Object name = names.nextElement();
        	// Values come from src.getAttribute, which may resolve through src's own parent. The
        	// ResolveAttribute entry is copied as an ordinary key, so the new set shares src's
        	// parent rather than a copy of it.
        	addAttribute(name, src.getAttribute(name));
        }
    }
    
    /**
     * Creates a copy of the attribute set.
     *
     * @return the copy 
     */
    public Object clone() 
    {
        SimpleAttributeSet ret = new SimpleAttributeSet();

        // Nested attribute sets, including the resolve parent, are copied with copyAttributes.
        // Cloning a set therefore duplicates its whole parent chain, while all other values are
        // shared with the original.
        for (Enumeration<Object> a = getAttributeNames(); a.hasMoreElements();) {
            Object   key   = a.nextElement();
            
            // Always true here, since the keys come from this table.
            if (isDefined(key)) {
                Object value = getAttribute(key);
            
                if (value instanceof AttributeSet) {
                    // Nested attribute sets (such as the resolve parent)
                    // are copied as well.
                    value = ((AttributeSet) value).copyAttributes();
                }
            
                ret.addAttribute(key, value);
            }
        }

        return ret;
    }
    
    /**
     * Checks whether the given attribute is defined with the given value.
     *
     * @param name the attribute name
     * @param value the attribute value
     * @return true if the attribute resolves to an equal value
     */
    public boolean containsAttribute(Object name, Object value) 
    {
        // Compares against the resolved value, so a match found only through the resolve parent
        // counts. A null value throws NullPointerException.
        return value.equals(getAttribute(name));
    }
    
    /**
     * Returns a copy of the current set of attributes.
     *
     * @return a copy of the current set of attributes.
     */
    public AttributeSet copyAttributes() 
    {
        return (AttributeSet) clone();
    }
    
    /**
     * Tests this attribute set for equality with another.
     * Two attribute sets are considered equal if they both have
     * the same number of attributes, and those attribute sets
     * contain the same attribute/value pairs.
     *
     * @param obj  the object to be compared
     * @return true if the attribute sets are the same, otherwise false
     */
    public boolean equals(Object obj) 
    {
        if (obj == this) {
        return true;
        }

        if (obj instanceof AttributeSet) {
        return isEqual((AttributeSet)obj);
        }

        return false;
    }
    
    /**
     * Gets the value of an attribute by name.
     *
     * @param name the non-null attribute name
     * @return the attribute value if found, else null
     */
    public Object getAttribute(Object name) 
    {
        // The parent is asked only when the name has no local entry. A parent that itself has a
        // parent continues the lookup up the chain.
        Object value = hashtable.get(name);
        if (value == null) {
            AttributeSet resolver = getResolveParent();
            if (resolver != null) {
                value = resolver.getAttribute(name);
            }
        }
        return value;
    }
    
    /**
     * Gets the number of attributes that are defined.
     *
     * @return the number of attributes &gt;= 0
     */
    public int getAttributeCount() 
    {
        return hashtable.size();
    }
    
    /**
     * Gets the attribute names as an enumeration.
     *
     * @return the attribute names as an enumeration
     */
    public Enumeration<Object> getAttributeNames() 
    {
        return hashtable.keys();
    }
    
    /**
     * Get the resolving parent of this set.  If an attribute is not
     * defined in this set, <code>getAttribute</code> is called
     * on the resolving parent.
     *
     * @return the parent set used to search for attributes, null if none is defined
     */
    public AttributeSet getResolveParent() 
    {
        // The cast throws ClassCastException if ResolveAttribute was stored with a value that is
        // not an AttributeSet.
        return (AttributeSet) hashtable.get(ShowStyleConstants.ResolveAttribute);
    }
    
    /**
     * Gets the hash code for this attribute set.
     * An empty set has the hash code of the empty attribute set.
     *
     * @return the hash code for the attribute set
     */
    public int hashCode() 
    {
    	// An empty set hashes like EMPTY. The count includes the ResolveAttribute entry when a
    	// parent is set.
    	return hashtable.size() == 0 ? EMPTY.hashCode() : hashtable.hashCode();
    }
    
    /**
     * Checks whether a given attribute is defined.
     *
     * @param name the non-null attribute name
     * @return true if the attribute is found in the list of
     *   attributes, else false
     */
    public boolean isDefined(Object name) 
    {
        return hashtable.containsKey(name);
    }
    
    /**
     * Checks whether two attribute sets have exactly the same attributes 
     * defined.  This is a strict equivalence that returns false if the 
     * names and values are not exactly the same.
     *
     * @param attr the attribute set to check against
     * @return true if the attribute sets are equivalent  
     */
    public boolean isEqual(AttributeSet attr) 
    {
        // The counts include ResolveAttribute. Each local value is checked with the other set's
        // containsAttribute, which may resolve through that set's parent.
        if (getAttributeCount() == attr.getAttributeCount()) {
        	for (Enumeration<Object> names = hashtable.keys(); names.hasMoreElements();) {
        		Object name = names.nextElement();
        		if (!attr.containsAttribute(name, hashtable.get(name))) {
        			return false;
        		}
        	}
        	return true;
        } 
        
        return false;
    }
    
    /**
     * Removes an attribute from the set.
     *
     * @param name the non-null attribute name
     */
    public void removeAttribute(Object name) 
    {
        hashtable.remove(name);        
    }
    
    /**
     * Removes a set of attributes for the element.
     *
     * @param names the set of attributes to remove 
     */
    public void removeAttributes(AttributeSet names) 
    {
    	// Passing the set itself clears every entry, including the resolve parent, without walking
    	// its own keys while removing them.
    	if(names == this){
    		hashtable.clear();
    	} else {
        	for(Enumeration<?> n = names.getAttributeNames(); n.hasMoreElements();){
        		Object name = n.nextElement();
        		// An entry is removed only when the values match, using resolved values on both
        		// sides. A name that matched only through this set's parent has no local entry, so
        		// nothing changes. A null value from names throws.
        		if (names.getAttribute(name).equals(getAttribute(name))) {
        			removeAttribute(name);
        		}
        	}
        }
    }
    
    /**
     * Sets the attribute set used to resolve attributes.
     * The value is stored as an attribute using a key 
     * of <code>ResolveAttribute</code>.
     *
     * @param parent the parent attribute set
     */
    public void setResolveParent(AttributeSet parent) 
    {
        // Stored as an ordinary entry, so it is counted, enumerated, copied by clone and compared
        // by isEqual. A null parent throws.
        addAttribute(ShowStyleConstants.ResolveAttribute, parent);
    }
    
    /**
     * Converts the attribute set to a string.
     *
     * @return the string
     */
    public String toString() 
    {
        String s = "";
        
        for (Enumeration<Object> names = getAttributeNames(); names.hasMoreElements();) {
            Object key = names.nextElement();
            Object value = getAttribute(key);
            if (value instanceof AttributeSet) {
                // Nested sets are printed as a hash and their name enumeration without recursing
                // into them, which keeps a parent chain from being expanded.
                s += key + Integer.toHexString(value.hashCode()) +
                    " @" + ((AttributeSet)value).getAttributeNames();
            } else {
                s += key + "=" + value + " ";
            }
        }
    
        return s;
    }
}
