package com.tf.show.doc.text.event;

import java.util.EventListener;

/**
 * Javaの<code>javax.swing.event.ChangeListener</code>の代替実装です。
 * @see javax.swing.event.ChangeListener
 */
public interface ChangeListener extends EventListener {
	
	/**
	 * 設定が変更された時に呼び出されます。
	 * @param e
	 */
	public void stateChanged(ChangeEvent e);
	
}
