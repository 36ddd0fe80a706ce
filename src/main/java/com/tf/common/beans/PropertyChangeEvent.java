/*
 * Carries a property name with its old and new values, plus an optional propagation id that only
 * its setter changes; every value is kept just as it was given.
 */
package com.tf.common.beans;

import java.util.EventObject;

/**
 * Tells that a property of the source changed, as java.beans does (which Android lacks). The
 * fields are open to subclasses that reuse an event.
 */
public class PropertyChangeEvent extends EventObject {

	protected String propertyName;
	protected Object oldValue;
	protected Object newValue;

	public PropertyChangeEvent(Object source, String propertyName, Object oldValue, Object newValue) {
		super(source);
		this.propertyName = propertyName;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public Object getOldValue() {
		return oldValue;
	}

	public Object getNewValue() {
		return newValue;
	}

	/**
	 * The constructor does not set this, so it stays null until setPropagationId is called.
	 */
	private Object propagationId;

	public Object getPropagationId() {
		return propagationId;
	}

	public void setPropagationId(Object propagationId) {
		this.propagationId = propagationId;
	}

	@Override
	public String toString() {
		return getClass().getName() + "[propertyName=" + propertyName + "; oldValue=" + oldValue + "; newValue="
				+ newValue + "; source=" + getSource() + "]";
	}
}
