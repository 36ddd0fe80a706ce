/*
 * Describes a custom 2D geometry through six parts: adjust values, guides, adjust handles,
 * connection sites, a rectangle and paths. Each starts null and is replaced by its setter; only
 * the path list can be read back.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

@SuppressWarnings("unused")
public class DrawingMLCTCustomGeometry2D extends DrawingMLObject 
{
//    <xsd:element name="avLst" type="a:CT_GeomGuideList" minOccurs="1" maxOccurs="1"/>
    private DrawingMLCTGeomGuideList avLst = null;
    
    /**
     * gdLst shares the guide-list type with avLst, so the two are told apart only by which setter
     * stores them.
     */
    private DrawingMLCTGeomGuideList gdLst = null;
    
//    <xsd:element name="ahLst" type="a:CT_AdjustHandleList" minOccurs="1" maxOccurs="1"/>
    private DrawingMLCTAdjustHandleList ahLst = null;
    
//    <xsd:element name="cxnLst" type="a:CT_ConnectionSiteList" minOccurs="1" maxOccurs="1"/>
    private DrawingMLCTConnectionSiteList cxnLst = null;
    
//    <xsd:element name="rect" type="a:CT_GeomRect" minOccurs="1" maxOccurs="1"/>
    private DrawingMLCTGeomRect rect = null;
    
    /**
     * getPathLst returns null until setPathLst has been called.
     */
    private DrawingMLCTPath2DList pathLst = null;

	public void setAvLst(DrawingMLCTGeomGuideList avLst) {
		this.avLst = avLst;
	}

	public void setGdLst(DrawingMLCTGeomGuideList gdLst) {
		this.gdLst = gdLst;
	}

	public void setAhLst(DrawingMLCTAdjustHandleList ahLst) {
		this.ahLst = ahLst;
	}

	public void setCxnLst(DrawingMLCTConnectionSiteList cxnLst) {
		this.cxnLst = cxnLst;
	}

	public void setRect(DrawingMLCTGeomRect rect) {
		this.rect = rect;
	}

	public DrawingMLCTPath2DList getPathLst() {
		return pathLst;
	}

	public void setPathLst(DrawingMLCTPath2DList pathLst) {
		this.pathLst = pathLst;
	}
    
    
}
