package com.tf.show.doc.drawingmodel;

/**
 * The placeholder property.
 */
public class PlaceholderProperty {

	/** the placeholder type */
	private int type;
	
	/** the placeholder size */
	private int size;
	
	/** the placeholder index */
	private int idx;
	
	/** the placeholder orient */	
	private int orient;
	
	/**
	 * Constructs.
	 */
	public PlaceholderProperty(int type, int size, int index) {
		
		// The three-argument form always uses orient 0.
		this(type, size, index, 0);
	}

	/**
	 * Constructs.
	 */
	public PlaceholderProperty(int type, int size, int index, int orient) {
		
		this.setType(type);
		this.setSize(size);
		this.setIndex(index);
		this.setOrient(orient);
	}
	
	/**
	 * @return the type.
	 */
	public int getType() {
		
		return type;
	}

	/**
	 * To set the type.
	 * 
	 * @param type the type to set
	 */
	public void setType(int type) {
		
		this.type = type;
	}

	/**
	 * @return the size
	 */
	public int getSize() {
	
		return size;
	}

	/**
	 * To set the size.
	 */
	public void setSize(int size) {
		
		this.size = size;
	}

	/**
	 * @return the index
	 */
	public int getIndex() {
	
		return idx;
	}

	/**
	 * To set the index.
	 */
	public void setIndex(int index) {
		
		this.idx = index;
	}

	/**
	 * @return the orient
	 */
	public int getOrient() {
	
		return orient;
	}

	/**
	 * To set the orient.
	 */
	public void setOrient(int orient) {
		
		this.orient = orient;
	}

	/*
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		
		// The same instance is equal at once; any other PlaceholderProperty is equal when type,
		// size, index and orient all match.
		boolean result = super.equals(obj);
		if(!result && obj instanceof PlaceholderProperty) {
			PlaceholderProperty other = (PlaceholderProperty)obj;
			// The non-short-circuit & evaluates every comparison, which gives the same result as
			// &&.
			result = type == other.type & size == other.size & idx == other.idx & orient == other.orient;
		}
		return result;
	}
	
	public Object clone() {
		
		// This builds a new instance from the four fields and does not rely on Object.clone.
		return new PlaceholderProperty(type, size, idx, orient);
	}
}
