package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

/**
 * Non-visual properties of a drawing element: click and hover hyperlinks, an extension list, id,
 * name, descr and hidden. All start null and have setters only. hlinkClick and hlinkHover are
 * separate fields, so one object passed to both setters is shared by reference.
 */
public class DrawingMLCTNonVisualDrawingProps extends DrawingMLObject {
	/**
     * {@link DrawingMLCTHyperlink}
     */
	private   DrawingMLCTHyperlink hlinkClick = null;
	/**
     * {@link DrawingMLCTHyperlink}
     */
	private   DrawingMLCTHyperlink hlinkHover = null;
	/**
     * {@link DrawingMLCTOfficeArtExtensionList}
     */
	private   DrawingMLCTOfficeArtExtensionList extLst = null;
	/**
     * "id"
     * [type : DrawingMLSTDrawingElementId]  
     */
	private   DrawingMLSTDrawingElementId id = null;
	/**
     * "name"
     * [type : String]  
     */
	private   String name = null;
	/**
     * "descr"
     * [type : String]  
     */
	private   String descr = null;
	/**
     * "hidden"
     * [type : Boolean]  
     */
	private   Boolean hidden = null;

	/**
     * {@link DrawingMLCTHyperlink}
     */
	public void setHlinkClick(DrawingMLCTHyperlink hlinkClick) { this.hlinkClick = hlinkClick; }
	/**
     * {@link DrawingMLCTHyperlink}
     */
	public void setHlinkHover(DrawingMLCTHyperlink hlinkHover) { this.hlinkHover = hlinkHover; }
	/**
     * {@link DrawingMLCTOfficeArtExtensionList}
     */
	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) { this.extLst = extLst; }
	/**
     * "id"
     * [type : DrawingMLSTDrawingElementId]  
     */
	public void setId(DrawingMLSTDrawingElementId id) { this.id = id; }
	/**
     * "name"
     * [type : String]  
     */
	public void setName(String name) { this.name = name; }
	/**
     * "descr"
     * [type : String]  
     */
	public void setDescr(String descr) { this.descr = descr; }
	/**
     * "hidden"
     * [type : Boolean]  
     */
	public void setHidden(Boolean hidden) { this.hidden = hidden; }
}
