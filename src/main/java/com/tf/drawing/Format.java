package com.tf.drawing;

import com.tf.base.TFLog;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("serial")
public class Format implements Serializable {
    /**
     * The group name of RESOLVE_PARENT; the key holds a parent Format whose values fill in keys
     * missing from this one.
     */
    public static String FORMAT_PROPERTY = "FormatProperty";
    public static IShape.Key RESOLVE_PARENT = new IShape.Key(FORMAT_PROPERTY, "ResolveParent");
    
    /**
     * Creates a format instance of the specific name.
     */
    protected Format(String name) {
        this.name = name;
    }
    
    /**
     * This constructor creates a format instance that is constant or can be modified.
     * @param isConstant If it's true, this format can't be modified.
     */
    protected Format(String name, boolean isConstant) {
        this(name);
        this.isConstant = isConstant;
    }
    
    //is the map of the format.
    protected HashMap<IShape.Key, Object> map = new HashMap<IShape.Key, Object>();
    /**
     * Holds extra values. They have no parent lookup and no defaults, and isConstant does not
     * guard them.
     */
    protected HashMap<IShape.Key, Object> additionalMap = new HashMap<IShape.Key, Object>();
    protected String name;

    
    // getXXXValue functions
    /**
     * Gets a integer value according to the key.
     * @param key Key of a property.
     * @return A int value of the property.
     */
    protected int getIntValue(IShape.Key key) {
        // Unset gives 0; a value of another type throws ClassCastException.
        Integer val = (Integer)get(key);
        return val == null ? 0 : val.intValue();
    }

    protected long getLongValue(IShape.Key key) {
        Long val = (Long)get(key);
        return val == null ? 0 : val.longValue();
    }

    /**
     * Gets a double value according to the key.
     * @param key Key of a property.
     * @return A double value of the property.
     */
    protected double getDoubleValue(IShape.Key key) {
        Double val = (Double)get(key);
        return val == null ? 0.0d : val.doubleValue();
    }

    /**
     * Gets a boolean value according to the key.
     * @param key Key of a property.
     * @return A boolean value of the property.
     */
    protected boolean getBooleanValue(IShape.Key key) {
        Boolean val = (Boolean)get(key);
        return val == null ? false : val.booleanValue(); 
    }
    
    /**
     * Gets the defined state of the key.
     * @param key Key of a property.
     * @return True if the key is defined. False otherwise.
     */
    public boolean isDefined(IShape.Key key) {
        // Checks only this format's own map, not the parent or the key default.
        return map.containsKey(key);
    }
    
    /**
     * Removes the value of the key.
     * @param key Key of a property.
     */
    public void remove(IShape.Key key) {
        map.remove(key);
    }
    
    /**
     * Gets the value of the key.
     * @param key Key of a property.
     * @return A defined value according to the key. If it is not defined, it will return null or return
     * a default value if there is.
     */
    public Object get(IShape.Key key) {
        return get(key, true);
    }
    
    /**
     * Gets the value of the key. If the specified flag is true, default value will be returned.
     * If it is not defined, it will return null or return a default value if there is.
     * @param key Key of a property.
     * @param hasToGetDefault If it's true, default value will be returned.
     * @return A defined value according to the key.
     */
    public Object get(IShape.Key key, boolean hasToGetDefault) {
        Object val = map.get(key);
        // Looking up RESOLVE_PARENT itself never consults the parent, which keeps that lookup from
        // recursing. A chain of parents must not loop back.
        if (val == null && key != RESOLVE_PARENT && get(RESOLVE_PARENT) != null) {
            Format fparent = (Format) get(RESOLVE_PARENT);
            // The parent is asked with defaults on, so when a parent is set, a key missing
            // everywhere yields its default even if hasToGetDefault is false.
            val = fparent.get(key);
        }

        return val == null && hasToGetDefault ? key.getDefaultValue() : val;
    }
    
    /**
     * Gets the value of the key.
     * @param key Key of a property.
     * @return A defined value according to the key.
     */
    public Object getOwnValue(IShape.Key key) {
        return map.get(key);
    }

    /**
     * Sets the defined state of key to the specified value.
     * @param key Key of a property.
     * @param value Value to set.
     */
    public void put(IShape.Key key, Object value) {
        // The message names FillFormat, but the check applies to every subclass.
        if (isConstant) {
            throw new IllegalStateException("This FillFormat is consant data.");
        } else if (value != null && !value.equals(map.get(key))) {
            map.put(key, value);
        }
    }
    
    /**
     * Gets the defined state of the key in additional property map.
     * @param key Key of a property.
     * @return True if the key is defined. False otherwise.
     */
    public boolean isAdditionalPropertyDefined(IShape.Key key) {
        return additionalMap.get(key) != null;
    }

    /**
     * Gets the value of the key in additional property map.
     * @param key Key of a property.
     * @return A defined value according to the key. If it is not defined, it will return null, 
     * and will not return a default value.
     */
    public Object getAdditionalProperty(IShape.Key key) {
        return additionalMap.get(key);
    }

    /**
     * Sets the defined state of key to the specified value.
     * @param key Key of a property.
     * @param value Value to set.
     */
    public void putAdditionalProperty(IShape.Key key, Object value) {
        // Unlike put, this accepts null and ignores isConstant.
        additionalMap.put(key, value);
    }
    
    /**
     * Removes the additional property.
     * @param key Key of a property.
     */
    public void removeAdditionalProperty(IShape.Key key) {
        additionalMap.remove(key);
    }
    
    /**
     * Gets all keys defined in the format.
     * @return All keys defined in the format.
     */
    @SuppressWarnings("unchecked")
    public Map<IShape.Key, Object> getAll() {
        // Shallow copy: changing the returned map doesn't change this format, but the values
        // themselves are shared.
        return (Map<IShape.Key, Object>)map.clone();
    }
    
    /**
     * Defines the values of the map to this instance.
     * @param source Source data.
     */
    public void putAll(Map<IShape.Key, Object> source) {
        for (IShape.Key key : source.keySet()) {
            // Goes through put, so nulls are dropped and a constant format throws.
            put(key, source.get(key));
        }
    }
    
    public void putAll(Format source) {
        // Copies only the source's own map, not its parent values or additional properties.
        putAll(source.map);
    }

    /**
     * Sets the map of a property.
     * @param map Map to set. This format instance will save the map directly instead of copying its value.
     */
    @SuppressWarnings("unchecked")
	public void setMap(Map<IShape.Key, Object> map) {
        // A HashMap is kept by reference, so later changes to it by the caller show up here. Other
        // maps are copied. isConstant is not checked.
        if (map instanceof HashMap) {
            this.map = (HashMap<IShape.Key, Object>) map;
        } else {
            this.map = new HashMap<IShape.Key, Object>();
            this.map.putAll(map);
        }
    }

    /**
     * Returns the map that a property is using.
     * @return Map containing a format value.
     */
    public Map<IShape.Key, Object> getMap() {
        // The live map; changes to it bypass put and isConstant.
        return map;
    }
    
    /**
     * Returns the name of the format object.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Gets a deep copy instance of this format.
     * @return Deep copy of this format, or null if it can't be instantiated.
     */
    public Format copyFormat() {
        Format newFormat = null;
        try
        {
            // Needs an accessible no-argument constructor, which Format itself lacks, so copying a
            // plain Format returns null. The copy is never constant.
            newFormat = (Format) this.getClass().newInstance();
        }
        catch (Exception e)
        {
            // Logs the failure and gives no copy.
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
            return null;
        }

        // Clones all properties.
        copyFormat( this, newFormat );

        return newFormat;
    }
    
    /**
     * Shows a value map of a format.
     * @param map a value map.
     */
    public final static void dump(Map<IShape.Key, Object> map) {
        dump(map, 0);
    }
    
    /**
     * Shows a value map of a format.
     * @param map a value map.
     * @param tab tabbing string.
     */
    public final static void dump(Map<IShape.Key, Object> map, int tab) {
        dumpProps(map, tab);
    }
    /**
     * Shows a value map of a format.
     * @param format a format.
     */
    public final static void dump(Format format) {
        dump(format, 0);
    }
    
    /**
     * Shows a value map of a format.
     * @param format a format.
     * @param tab tabbing string.
     */
    public final static void dump(Format format, int tab) {
        final StringBuffer tabBuffer = new StringBuffer();
        for (int i = 0; i < tab; i++) {
            tabBuffer.append("\t");
        }
        tabBuffer.append( format.toString() );
        TFLog.debug(TFLog.Category.DRAWING, tabBuffer.toString() );
        dumpProps(format.getMap(), tab + 1);
    }
    
    /**
     * The private utility method for dump(format, tab).
     * @param map
     * @param tab
     */
    private final static void dumpProps(Map<IShape.Key, Object> map, int tab) {
        for (Object key : map.keySet()) {
            Object value = map.get(key);
            // Nested formats are dumped at the same depth; drawing containers are printed as
            // single values.
            if (value instanceof Format && !(value instanceof IDrawingContainer)) {
                // Show a child format.
                ((Format)value).dump(tab);
            } else {
                StringBuffer tabBuffer = new StringBuffer();
                for (int i = 0; i < tab; i++) {
                    tabBuffer.append("\t");
                }
                // Array elements are listed with their indexes, because an array's own toString
                // shows no contents.
                if (value.getClass().isArray()) {
                    StringBuffer buf = new StringBuffer();
                    for (int i = 0; i < Array.getLength(value); i++) {
                        buf.append("  [" + i +"] : " + Array.get(value, i));
                    }
                    value = buf.toString();
                }
                tabBuffer.append("<" + ((IShape.Key)key).getGroupName() + " key = \"" + key + "\"  value = \"" + value + "\" />" );
                TFLog.debug(TFLog.Category.DRAWING, tabBuffer.toString());
            }
        }
    }

    /**
     * Shows a value map of this format.
     */
    public void dump() {
        dump(0);
    }
    
    public void dump(int tab) {
        dump(this, tab);
    }
    
    public String toString() {
        // The parent's toString is included, so the whole parent chain is printed.
        return "<" + getName() + " master= " + get(RESOLVE_PARENT) + " objectID = " + super.toString() + ">";
    }

	/**
	 * Returns true if no value is defined in the map.
	 */
	public boolean isEmpty() {
		return map.isEmpty();
	}

	/**
	 * Tells whether this format can't be modified.
	 */
	public boolean isConstant() {
		return isConstant;
	}
	
	protected boolean isConstant = false;

	/**
	 * When false, a shape drops a value equal to its key's default instead of storing it.
	 */
	protected boolean defaultValuePreserved = true;

	public boolean isDefaultValuePreserved() {
		return defaultValuePreserved;
	}

	public void setDefaultValuePreserved(boolean preserved) {
		this.defaultValuePreserved = preserved;
	}

	/**
	 * Returns the format whose values fill in the keys this one does not define, or null.
	 */
	public Format getResolveParent() {
		return (Format) map.get(RESOLVE_PARENT);
	}

	/**
	 * Sets the format whose values fill in the keys this one does not define; null removes it.
	 */
	public void setResolveParent(Format parent) {
		if (parent == null) {
			map.remove(RESOLVE_PARENT);
		} else {
			map.put(RESOLVE_PARENT, parent);
		}
	}

	/**
	 * This format is equal to a given format only if it has the same instances of data as the given one.
	 * 
	 * @param o
	 */
	public boolean equals(Object o) {
	    boolean result = false;
	    if (o instanceof Format) {
	        Format format = (Format) o;
	        // Names compare by identity, so equal text in separate String instances counts as
	        // different. Maps compare by equals.
	        result = (format.isConstant == isConstant) && (format.name == name)
	                    && (format.map.equals(map)) && (format.additionalMap.equals(additionalMap));
	    }

	    return result;
	}

    /**
     * Updates a destination format with the properties of a source format.
     *
     * @param srcFormat
     *          a source format.
     *
     * @param dstFormat
     *          a destination format.
     */
    public final static void updateFormat( Format srcFormat, Format dstFormat )
    {
        // Writes into the destination's existing maps: matching keys are replaced, others are
        // kept, and isConstant is not checked.
        copyMap(srcFormat.getMap(), dstFormat.getMap() );

        // If there's any additional properties, update them as well.
        if (srcFormat.additionalMap.isEmpty() == false ) {
        	copyMap(srcFormat.additionalMap, dstFormat.additionalMap);
        }
    }

    /**
     * Copies the properties and the name of a source format into a destination format.
     * 
     * @param srcFormat
     *          a source format.
     *          
     * @param dstFormat
     *          a destination format.
     */
    public final static void copyFormat(Format srcFormat, Format dstFormat)
    {
        HashMap<IShape.Key, Object> map = new HashMap<IShape.Key, Object>();
        copyMap( srcFormat.getMap(), map );
        // The own map is replaced outright, so earlier destination entries are lost.
        dstFormat.map = map;   
        
        // If there's any additional properties, update them as well.
        if (srcFormat.additionalMap.isEmpty() == false) {
            // When the source has no additional properties, the destination keeps its own.
            HashMap<IShape.Key, Object> addMap = new HashMap<IShape.Key, Object>();
        	copyMap(srcFormat.additionalMap, addMap);
            dstFormat.additionalMap = addMap;            
        }
        
        // The copy's name follows the source; the destination's isConstant is left as it was.
        dstFormat.name = srcFormat.name;
    }
    
    /**
     * Copy a map.
     */
    public static final void copyMap( Map<IShape.Key, Object> srcMap, Map<IShape.Key, Object> dstMap )
    {
        for( IShape.Key key : srcMap.keySet() ) {
            Object value = srcMap.get(key);
            if (value instanceof Format) {
                // Nested formats are copied recursively; a failed copy stores null.
                dstMap.put(key, ((Format)value).copyFormat());
            } else if (value instanceof DeepCloneable) {
                dstMap.put(key, ((DeepCloneable)value).clone());
            } else {
                // Values that are neither Format nor DeepCloneable are shared, not copied.
                dstMap.put(key, value);
            }
        }

    }
}
