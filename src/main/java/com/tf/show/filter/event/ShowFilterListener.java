package com.tf.show.filter.event;

/**
 * Implementations get one event per element; the event carries the element's index and the total
 * count.
 */
public interface ShowFilterListener {
	
	/**
	 * invoked after filtering the element.
	 * @param e an event of ShowFilterEvent 
	 */
	void elementFiltered(ShowFilterEvent e);

}
