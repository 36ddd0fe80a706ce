package com.tf.thinkdroid.common.widget.popup;

/**
 * The event object which is used to send/receive popup-event information.
 */
public class ViewFlipperChangeEvent {
	private int eventType ;
	/**
	 * May be null. The two-argument constructor also leaves data null.
	 */
	private Integer extra=null;
	private Object data;
	
	public ViewFlipperChangeEvent(int eventType, Integer extra) {	
		this(eventType, extra, null);
	}
	
	public ViewFlipperChangeEvent(int eventType, Integer extra, Object data) {
		this.eventType = eventType;
		this.extra = extra;
		this.data = data;
	}

	/**
	 * Returns an object which is attached to this event.
	 * @return null or an Object
	 */
	public Object getData() {
		return data;
	}
	
	/**
	 * Returns a type of this event. 
	 */
	public int getEventType() {
		// ScrollButtonView treats type -1 as a request to reset scrolling to the top.
		return eventType;
	}
	
	public Integer getExtraData() {
		return extra;
	}
}
