/*
 * Event that carries only the object whose state changed, handed to ChangeListener.stateChanged.
 */
package com.tf.show.doc.text.event;

import java.util.EventObject;

/**
 * Javaの<code>javax.swing.event.ChangeEvent</code>の代替実装です。
 * @see javax.swing.event.ChangeEvent
 */
public class ChangeEvent extends EventObject {
	
	/**
	 * <code>source</code>を指定して<code>ChangeEvent</code>を<b>生成</b>します。
	 * @param source
	 */
    public ChangeEvent(Object source) {
    	super(source);
    }
}
