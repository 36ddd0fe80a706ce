/*
 * A property change event whose source, name and values can be rewritten, so one object can be
 * fired again and again or borrowed from a small shared pool. obtain pops a pooled instance or
 * makes a new one, modify fills it, and recycle clears it and pushes it back. Between recycle and
 * the next obtain, the instance refuses modify. The pool's top and size are changed only under
 * poolLock, so threads can share the pool.
 */
package com.tf.thinkdroid.calc.util;

import com.tf.cvcalc.base.CVEvent;

/**
 * 값을 바꿔 가며 재사용할 수 있는 <code>CVEvent</code>. {@link #obtain()}으로 pool에서 얻고 {@link #recycle()}로 되돌려 준다.
 */

public class CVModifiableEvent extends CVEvent {
	/**
	 * The pool is a singly linked stack through the next field, guarded by poolLock and capped at
	 * 10 entries.
	 */
	private static final long serialVersionUID = 7253472942200156618L;
	/**
	 * One placeholder shared by all instances and given to the superclass in place of a real
	 * source.
	 */
	private static final Object FAKE_SOURCE = new Object();
	
	private static final Object poolLock = new Object();
	/**
	 * Number of instances linked from poolTop; recycle keeps it at most 10.
	 */
	private static int poolSize = 0;
	/**
	 * Top of the pool stack; null when the pool is empty.
	 */
	private static CVModifiableEvent poolTop = null;
	
	////////////////////////////////////////////////////////////////////
	// members for pool
	private CVModifiableEvent next;
	/**
	 * True from recycle until obtain hands the instance out again; both modify methods check it.
	 */
	private boolean pooled;
	
	//////////////////////////////////////////////////////////////////////
	// event properties
	private String propertyName;
	/**
	 * These hold the event's real values: the getters below return them, not what was passed to
	 * super.
	 */
	private Object source, oldValue, newValue;
	
	///////////////////////////////////////////////////////////////////////
	// methods
	
	private CVModifiableEvent() {
		// getSource is overridden to return this class's own field, so the object handed to the
		// superclass is never what callers see.
		super(FAKE_SOURCE, null, null, null);
	}
	
	/**
	 * Builds an instance outside the pool with a fixed source, for use with the three-argument
	 * modify; recycle still accepts it.
	 */
	public CVModifiableEvent(Object source) {
		this();
		this.source = source;
	}

	/**
	 * An instance taken from the pool has all event fields null and pooled cleared, so mutate
	 * works on it; with an empty pool a fresh instance is made outside the lock.
	 */
	public static CVModifiableEvent obtain() {
		synchronized (poolLock) {
			if (poolTop != null) {
				CVModifiableEvent instance = poolTop;
				// Unlinks the top instance; clearing next keeps it from holding on to the rest of
				// the pool.
				poolTop = instance.next;
				instance.next = null;
				instance.pooled = false;
				poolSize--;
				return instance;
			}
		}
		
		// Making an instance needs no pool state, so it happens after the lock is released.
		return new CVModifiableEvent();
	}
	
	public static CVModifiableEvent obtain(Object source, String propertyName, Object oldValue, Object newValue) {
		CVModifiableEvent instance = obtain();
		// Example: obtain(view, "zoom", 1f, 2f) returns an unpooled event whose getSource is view
		// and whose getPropertyName is "zoom".
		return instance.modify(source, propertyName, oldValue, newValue);
	}
	
	/** {@inheritDoc} */
	public Object getNewValue() {
		return newValue;
	}
	
	/** {@inheritDoc} */
	public Object getOldValue() {
		return oldValue;
	}
	
	/** {@inheritDoc} */
	public String getPropertyName() {
		return propertyName;
	}

	/** {@inheritDoc} */
	public Object getSource() {
		return source;
	}
	
	/**
	 * Throws once the instance has been recycled into the pool, until obtain hands it out again.
	 * The propagation id is reset so nothing from a previous use carries over.
	 */
	public CVModifiableEvent modify(Object source, String propertyName, Object oldValue, Object newValue) {
		if (pooled) {
			throw new IllegalStateException("this is a discarded event. please obtain or create a instance");
		}
		
		this.source = source;
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
		
		setPropagationId(null);
		return this;
	}
	
	/**
	 * Same as the four-argument form but keeps the current source.
	 */
	public CVModifiableEvent modify(String propertyName, Object oldValue, Object newValue) {
		if (pooled) {
			throw new IllegalStateException("this is a discarded event. please obtain or create a instance");
		}
		
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
		
		setPropagationId(null);
		return this;
	}

	/**
	 * Clears the event fields and pushes this instance on the pool. When 10 are already pooled,
	 * nothing changes: the instance stays usable and is simply not kept.
	 */
	public void recycle() {
		synchronized (poolLock) {
			if (poolSize < 10) {
				// Fields are cleared only when the instance is kept, so a pooled event holds no
				// references to old sources or values.
				source = null; 
				propertyName = null;			
				oldValue = null;
				newValue = null;
				
				next = poolTop;
				poolTop = this;
				pooled = true;
				poolSize++;
			}
		}
	}
}
