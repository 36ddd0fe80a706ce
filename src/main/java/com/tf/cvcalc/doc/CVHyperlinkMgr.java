/*
 * Keeps hyperlinks in a list in the order they are added, notifying the listener first when one is
 * set.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;
import java.util.List;

/**
 * 하이퍼링크를 관리한다.
 *
 */
public class CVHyperlinkMgr {

	private List<CVHyperlink> hlinkList = new ArrayList<CVHyperlink>();
	private IAddRemoveListener listener;
	
	/**
	 * 하이퍼링크를 추가한다.
	 */
	public void add(CVHyperlink hlink) {
		// The listener is called before the link joins the list.
		if(listener != null)
			listener.objectAdded(hlink);
		
		hlinkList.add(hlink);
	}
	
}
