/*
 * Parses a custom geometry element whose children are avLst, gdLst, ahLst, cxnLst, rect and
 * pathLst, each read at most once through a child handler. How finished children are kept depends
 * on the import context type. In PICTURE mode the guide lists and connection sites are kept in
 * fields taken from the child handlers. In other modes each child object is set on the
 * DrawingMLCTCustomGeometry2D. getResultShapeContext combines those fields with the parsed paths
 * through CustomShapeGenerator, so it depends on a PICTURE-mode parse in which pathLst was read.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLArgument;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.CustomShapeGenerator;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.DrawingMLArgumentPoint;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAdjustHandleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnectionSiteList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomGeometry2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomGuideList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGeomRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPath2DList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.awt.Rectangle;
import java.util.Collection;
import java.util.Iterator;

import org.xml.sax.Attributes;

public class DrawingMLCTCustomGeometry2DTagHandler extends DrawingMLTagHandler<DrawingMLCTCustomGeometry2D>{

    /**
     * Formula pool from the gdLst handler. It stays null if gdLst is absent or the mode is not
     * PICTURE.
     */
    private Collection<DrawingMLGuide> guidePool = null;
    /**
     * Formula pool of adjust values from the avLst handler, filled under the same conditions as
     * guidePool.
     */
    private Collection<DrawingMLGuide> adjustValuePool = null;
    /**
     * Connection locations and angles from the cxnLst handler, filled only in PICTURE mode and
     * passed on to CustomShapeGenerator.
     */
    private Collection<DrawingMLArgumentPoint> connectionSites = null;
    private Collection<DrawingMLArgument> connectionAngles = null;
    
    /**
     * One flag per child list, set when its handler is made. A repeated tag therefore gets no
     * handler and is not parsed into this object.
     */
    private boolean isReadAvLst = false;
	private boolean isReadGdLst = false;
	private boolean isReadAhLst = false;
	private boolean isReadCxnLst = false;
	private boolean isReadRect = false;
	private boolean isReadPathLst = false;

	public DrawingMLCTCustomGeometry2DTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public void start(String startTag, Attributes attributes) {
		super.start(startTag, attributes);

		object = new DrawingMLCTCustomGeometry2D();
	}

	public DrawingMLTagHandler getNewHandler(String startTag) {

		DrawingMLTagHandler handler = null;

		// avLst and gdLst use the same guide list handler type; notifyElementEnd tells them apart
		// by tag.
		if (startTag.compareTo("avLst") == 0 && !isReadAvLst) {
			handler = new DrawingMLCTGeomGuideListTagHandler(getContext());
			handler.setParent(this);
			isReadAvLst = true;
		} else if (startTag.compareTo("gdLst") == 0 && !isReadGdLst) {
			handler = new DrawingMLCTGeomGuideListTagHandler(getContext());
			handler.setParent(this);
			isReadGdLst = true;
		} else if (startTag.compareTo("ahLst") == 0 && !isReadAhLst) {
			handler = new DrawingMLCTAdjustHandleListTagHandler(getContext());
			handler.setParent(this);
			isReadAhLst = true;
		} else if (startTag.compareTo("cxnLst") == 0 && !isReadCxnLst) {
			handler = new DrawingMLCTConnectionSiteListTagHandler(getContext());
			handler.setParent(this);
			isReadCxnLst = true;
		} else if (startTag.compareTo("rect") == 0 && !isReadRect) {
			handler = new DrawingMLCTGeomRectTagHandler(getContext());
			handler.setParent(this);
			isReadRect = true;
		} else if (startTag.compareTo("pathLst") == 0 && !isReadPathLst) {
			handler = new DrawingMLCTPath2DListTagHandler(getContext());
			handler.setParent(this);
			isReadPathLst = true;
		}

		return handler;
	}

	public void notifyElementEnd(String startTag, DrawingMLTagHandler handler) {

    	// In PICTURE mode avLst, gdLst and cxnLst results are taken straight from the child
    	// handlers, and nothing from ahLst is kept. Only rect and pathLst are set on object in
    	// both modes.
    	if(getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
    		if (startTag.compareTo("avLst") == 0) {
    			DrawingMLCTGeomGuideListTagHandler gdHandler = (DrawingMLCTGeomGuideListTagHandler) handler;
    			adjustValuePool = gdHandler.getFormulaPool();
    		} else if (startTag.compareTo("gdLst") == 0) {
    			DrawingMLCTGeomGuideListTagHandler gdHandler = (DrawingMLCTGeomGuideListTagHandler) handler;
    			guidePool = gdHandler.getFormulaPool();
    		} else if (startTag.compareTo("ahLst") == 0) {
    			// Nothing to do
    			DrawingMLCTAdjustHandleListTagHandler adjustHandleHandler = (DrawingMLCTAdjustHandleListTagHandler) handler;
    		} else if (startTag.compareTo("cxnLst") == 0) {
    			DrawingMLCTConnectionSiteListTagHandler cxnListHandler = (DrawingMLCTConnectionSiteListTagHandler) handler;
    			connectionSites = cxnListHandler.getConnectionLocations();
    			connectionAngles = cxnListHandler.getConnectionAngles();
    		} else if (startTag.compareTo("rect") == 0) {
    			object.setRect((DrawingMLCTGeomRect) handler.getObject());
    		} else if (startTag.compareTo("pathLst") == 0) {
    			object.setPathLst((DrawingMLCTPath2DList) handler.getObject());
    		}

    	} else {
    		if (startTag.compareTo("avLst") == 0) {
    			object.setAvLst((DrawingMLCTGeomGuideList) handler.getObject());
    		} else if (startTag.compareTo("gdLst") == 0) {
    			object.setGdLst((DrawingMLCTGeomGuideList) handler.getObject());
    		} else if (startTag.compareTo("ahLst") == 0) {
    			object.setAhLst((DrawingMLCTAdjustHandleList) handler.getObject());
    		} else if (startTag.compareTo("cxnLst") == 0) {
    			object.setCxnLst((DrawingMLCTConnectionSiteList) handler.getObject());
    		} else if (startTag.compareTo("rect") == 0) {
    			object.setRect((DrawingMLCTGeomRect) handler.getObject());
    		} else if (startTag.compareTo("pathLst") == 0) {
    			object.setPathLst((DrawingMLCTPath2DList) handler.getObject());
    		}
    	}
	}
	
	/**
	 * @return  이 클래스에서 파싱한 custom shape의 context 정보를 리턴한다.
	 */
	public ShapeContext getResultShapeContext() {
		// The shape type is fixed at 0 for every result built here.
		ShapeContext context = new ShapeContext();
		context.setShapeType(0);
		
		// object.getPathLst() is dereferenced, so pathLst must have been read. The pools and
		// connection collections are passed as they are and may be null when their lists were
		// absent.
		CustomShapeGenerator generator = new CustomShapeGenerator(adjustValuePool, guidePool, 
				object.getPathLst().getPaths(), connectionSites, connectionAngles);
		
		context.setAdjustValues(generator.getAdjustValues());
		context.setShapePath(generator.getShapePath());
		context.setFormulas(generator.getFormulas());
	    context.setConnectLocation(generator.getConnectLocation());
	    context.setConnectAngles(generator.getConnectAngles());
	    // The coordinate space spans the path size computed by getPathBound.
	    context.setCoordSpace(new CoordinateSpace(getPathBound()));
	    
	    return context;
	}
	
	/**
	 * <p>width와 height 값을 찾을 수 없으면 default 값 21600을 사용한다. 
	 * <p>w나 h가 0이면 각각 default 값을 사용한다.
	 * @return  path의 w, h 크기를 갖는 사각형을 리턴합니다.
	 */
	private Rectangle getPathBound(){
		// Each path overwrites the running w or h only when it has one, so the last path that
		// carries a value wins.
		Iterator<DrawingMLCTPath2D> iter = object.getPathLst().getPaths(); 
		
		long w = 0;
		long h = 0;
		while(iter.hasNext()) {
			DrawingMLCTPath2D path = iter.next();
			
			if(path.getW() != null) 
				w = path.getW().getValue();
			if(path.getH() != null)
				h = path.getH().getValue();
		}
		
		// For example, paths giving w 0 and h 500 produce a rectangle of 21600 by 500.
		w = (w == 0)? 21600: w;
		h = (h == 0)? 21600: h;
		
		return new Rectangle(0, 0, (int) w, (int) h);
	}
}
