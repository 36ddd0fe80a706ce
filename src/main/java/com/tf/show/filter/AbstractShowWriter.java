/*
 * Base for show writers: it keeps the document set through setShowDoc and the session given at
 * construction in protected fields for subclasses, and forwards each ShowFilterEvent to the
 * registered listeners.
 */
package com.tf.show.filter;

import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.event.ShowFilterEvent;
import com.tf.show.filter.event.ShowFilterListener;
import com.seltatec.io.DocumentSession;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractShowWriter implements IShowWriter
{
	protected ShowDoc showDoc;
	
	protected final List<ShowFilterListener> listeners;
	
	protected DocumentSession documentSession;
	
	public AbstractShowWriter(DocumentSession documentSession)
	{
		listeners = new ArrayList<ShowFilterListener>(1);
		this.documentSession = documentSession;
	}
	
	public DocumentSession getDocumentSession()
	{
		return documentSession;
	}	
	
	public void setShowDoc(ShowDoc showDoc)
	{
		this.showDoc = showDoc;
	}

	public void addFilterListener(ShowFilterListener l)
	{
		listeners.add(l);
	}
	
	public void removeFilterListener(ShowFilterListener l)
	{
		listeners.remove(l);
	}
	
	/**
	 * Listeners are called in registration order, once per registration; adding or removing one
	 * from inside elementFiltered makes the ArrayList iterator throw
	 * ConcurrentModificationException.
	 */
	public void fireFilterEvent(ShowFilterEvent e)
	{
		for (ShowFilterListener l : listeners)
		{
			l.elementFiltered(e);
		}
	}
}
