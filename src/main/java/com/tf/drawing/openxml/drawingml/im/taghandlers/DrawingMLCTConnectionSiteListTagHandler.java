/*
 * Gathers the connection sites of a connection-site list, one cxn child at a time. Outside PICTURE
 * mode each site's model is added to a DrawingMLCTConnectionSiteList. In PICTURE mode each site is
 * instead converted into a location point and an angle, which are kept in two lists read through
 * the two getters.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLArgument;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.DrawingMLArgumentPoint;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSite;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSiteList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.ArrayList;
import java.util.Collection;

import org.xml.sax.Attributes;

public class DrawingMLCTConnectionSiteListTagHandler extends DrawingMLTagHandler<DrawingMLCTConnectionSiteList> {
	
	/**
	 * Both lists exist only after start has run in PICTURE mode; otherwise the getters return
	 * null. The lists grow together, so index i in each refers to the same cxn.
	 */
	private ArrayList<DrawingMLArgumentPoint> connectionSites = null;
	private ArrayList<DrawingMLArgument> connectionAngles = null;
	
	public Collection<DrawingMLArgumentPoint> getConnectionLocations() {
		return connectionSites;
	}
	
	public Collection<DrawingMLArgument> getConnectionAngles() {
		return connectionAngles;
	}
	
	public DrawingMLCTConnectionSiteListTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	@Override
	public void start(String namespaceURI, Attributes attr) {
    	super.start(namespaceURI, attr);
    	
    	this.object = new DrawingMLCTConnectionSiteList();
    	
    	if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
    		connectionSites = new ArrayList<DrawingMLArgumentPoint>();
    		connectionAngles = new ArrayList<DrawingMLArgument>();
    	}
    }
	
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;

		// Every cxn child gets a handler, with no limit on how many; any other name gets null.
		if (name.compareTo("cxn") == 0) {
			handler = new DrawingMLCTConnectionSiteTagHandler(this.getContext());
			handler.setParent(this);
		}

		return handler;
	}

	@Override
	public void notifyElementEnd(String name, DrawingMLTagHandler childTagHandler) {
		if (getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
			if (name.compareTo("cxn") == 0) {
				DrawingMLCTConnectionSiteTagHandler cxnTagHandler = (DrawingMLCTConnectionSiteTagHandler)childTagHandler;
				// Location and angle are added as a pair so the two lists stay the same length;
				// for example, after three cxn children both lists hold three entries.
				connectionSites.add(cxnTagHandler.generateLocation());
				connectionAngles.add(cxnTagHandler.generateAngle());
			}
		} else {
			if (name.compareTo("cxn") == 0) {
				this.object.addCxn((DrawingMLCTConnectionSite) childTagHandler.getObject());
			}			
		}
	}
}
