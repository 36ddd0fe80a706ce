package com.tf.write.model.list;

import com.tf.write.model.Story;

/**
 * ListNumber를 사용하는 목적으로만 제작된 event
 * 
 *
 */
public class ListNumberEvent
{
	/** 이벤트를 유발한 엘리먼트 */
	private Story.Element element;
	/** event type */
	private int eventType;
	
	/**
	 * @param element
	 * @param eventType
	 */
	public ListNumberEvent(Story.Element element, int eventType)
	{
		super();
		this.element = element;
		this.eventType = eventType;
	}
	
	public String toString()
	{

		String str;
		// 0 is ADD, 1 REMOVE, 2 CHANGE. Any other value prints as ADD.
		switch (eventType)
		{
			case 0:
				str = "ADD";
				break;

			case 1:
				str = "REMOVE";
				break;

			case 2:
				str = "CHANGE";
				break;
			default:
				str = "ADD";
				break;
		}

		
		return "[" + str + "] , " + element;
	}
	
}
