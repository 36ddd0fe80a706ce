package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * Locking flags for a graphic frame, plus an extension list. Each flag is a Boolean, so it has
 * three states: null until its setter runs, then true or false. Null stays distinct from false.
 * Setters store values as given.
 */
public class DrawingMLCTGraphicalObjectFrameLocking extends DrawingMLObject {
	/**
     * {@link DrawingMLCTOfficeArtExtensionList}
     */
	private   DrawingMLCTOfficeArtExtensionList extLst = null;
	/**
     * "noGrp"
     * [type : Boolean]  
     */
	private   Boolean noGrp = null;
	/**
     * "noDrilldown"
     * [type : Boolean]  
     */
	private   Boolean noDrilldown = null;
	/**
     * "noSelect"
     * [type : Boolean]  
     */
	private   Boolean noSelect = null;
	/**
     * "noChangeAspect"
     * [type : Boolean]  
     */
	private   Boolean noChangeAspect = null;
	/**
     * "noMove"
     * [type : Boolean]  
     */
	private   Boolean noMove = null;
	/**
     * "noResize"
     * [type : Boolean]  
     */
	private   Boolean noResize = null;

	/**
     * {@link DrawingMLCTOfficeArtExtensionList}
     */
	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) { this.extLst = extLst; }
	/**
     * "noGrp"
     * [type : Boolean]  
     */
	public void setNoGrp(Boolean noGrp) { this.noGrp = noGrp; }
	/**
     * "noDrilldown"
     * [type : Boolean]  
     */
	public void setNoDrilldown(Boolean noDrilldown) { this.noDrilldown = noDrilldown; }
	/**
     * "noSelect"
     * [type : Boolean]  
     */
	public void setNoSelect(Boolean noSelect) { this.noSelect = noSelect; }
	/**
     * "noChangeAspect"
     * [type : Boolean]  
     */
	public void setNoChangeAspect(Boolean noChangeAspect) { this.noChangeAspect = noChangeAspect; }
	/**
     * "noMove"
     * [type : Boolean]  
     */
	public void setNoMove(Boolean noMove) { this.noMove = noMove; }
	/**
     * "noResize"
     * [type : Boolean]  
     */
	public void setNoResize(Boolean noResize) { this.noResize = noResize; }
}
