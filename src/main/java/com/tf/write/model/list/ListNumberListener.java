package com.tf.write.model.list;

import java.util.EventListener;

/**
 * ListNumber를 사용하는 목적으로만 제작된 listener
 * 
 *
 */
public interface ListNumberListener extends EventListener
{

	/**
	 * Called by ListNumberManager.fireListUpdate for inserts (type 0) and renumbering (type 2).
	 */
	public void updateList(ListNumberEvent evt);

}
