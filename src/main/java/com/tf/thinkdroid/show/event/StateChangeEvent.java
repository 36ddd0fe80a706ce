/*
 * Carries a state change reported by a source object: the old and new states, an optional extra
 * value of the same type, and a flag saying whether the change counts as a transition. The three
 * constructors differ only in which of value and transition they set, and none of the fields has a
 * setter.
 */
package com.tf.thinkdroid.show.event;

import java.util.EventObject;

/**
 * 상태를 변경시키는 이벤트
 */
public class StateChangeEvent<T> extends EventObject {
    private static final long serialVersionUID = 1L;

    private final T oldState;

    private final T newState;
    
    /**
     * Null unless the constructor that takes a value argument supplies it.
     */
    private final T value;
    
    /**
     * Stays true unless the boolean constructor is used, so events from the other two constructors
     * always report a transition.
     */
    private boolean transition = true;

    public StateChangeEvent(final Object source,
			    final T oldState,
			    final T newState) {
	super(source);
	this.oldState = oldState;
	this.newState = newState;
	this.value = null;
    }
    
    public StateChangeEvent(final Object source,
		    final T oldState,
		    final T newState,
		    final T value) {
	super(source);
	this.oldState = oldState;
	this.newState = newState;
	this.value = value;
    }
    
    public StateChangeEvent(final Object source,
		    final T oldState,
		    final T newState,
		    final boolean transition) {
	super(source);
	this.oldState = oldState;
	this.newState = newState;
	this.transition = transition;
	this.value = null;
    }

    /** the new State of source object. **/
    public T getNewState() {
        return newState;
    }

    /** the old State of source object. **/
    public T getOldState() {
        return oldState;
    }
    
    public T getValue() {
        return value;
    }

    /**
     * State가 변경되었는지 여부. <b>true</b>면 transition. <b>false</b>면 No
     * transition 의미.
     * 
     * @return
     */
    public boolean isTransition() {
        return transition;
    }
    
    @Override
    public String toString() {
        // For old A, new B and defaults this gives
        // "...StateChangeEvent[source=X|old=A|new:B|value:null|transition:true]"; old uses '='
        // while the other states use ':'.
        StringBuffer sb = new StringBuffer(getClass().getName());
        sb.append("[");
        sb.append("source=").append(source);
        sb.append('|');
        sb.append("old=").append(oldState);
        sb.append('|');
        sb.append("new:").append(newState);
        sb.append('|');
        sb.append("value:").append(value);
        sb.append('|');
        sb.append("transition:").append(transition);
        sb.append("]");
        return sb.toString();
    }
}
