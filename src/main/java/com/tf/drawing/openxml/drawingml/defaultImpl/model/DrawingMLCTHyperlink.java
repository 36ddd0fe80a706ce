/*
 * Holds the data of a hyperlink: a relationship id, an optional embedded sound, an extension list,
 * and string and Boolean attributes such as action, target frame, tooltip and the click flags.
 * Every field except the extension list has both a getter and a setter. The extension list can
 * only be set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.im.taghandlers.base.ReferenceId;

/**
 * The Boolean flags start null, so an unset flag stays distinct from false.
 */
public class DrawingMLCTHyperlink extends DrawingMLObject {
	/* 
     * {@link DrawingMLCTEmbeddedWAVAudioFile}
     */
	private   DrawingMLCTEmbeddedWAVAudioFile snd = null;
	/**
     * {@link DrawingMLCTOfficeArtExtensionList}
     */
	private   DrawingMLCTOfficeArtExtensionList extLst = null;
	/**
     * "id"
     * [type : ReferenceId]
     */
	private   ReferenceId rid;
	/**
     * "invalidUrl"
     * [type : String]  
     */
	private   String invalidUrl;
	/**
     * "action"
     * [type : String]  
     */
	private   String action;
	/**
     * "tgtFrame"
     * [type : String]  
     */
	private   String tgtFrame;
	/**
     * "tooltip"
     * [type : String]  
     */
	private   String tooltip;
	/**
     * "history"
     * [type : Boolean]  
     */
	private   Boolean history = null;
	/**
     * "highlightClick"
     * [type : Boolean]  
     */
	private   Boolean highlightClick = null;
	/**
     * "endSnd"
     * [type : Boolean]  
     */
	private   Boolean endSnd = null;

	/**
	 * Returns null unless setSnd was called.
	 */
	public DrawingMLCTEmbeddedWAVAudioFile getSnd() {
	    return snd;
	}

	public void setSnd(DrawingMLCTEmbeddedWAVAudioFile snd) {
	    this.snd = snd;
	}

	/**
	 * Replaces any earlier extension list. No getter exists for it.
	 */
	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) {
	    this.extLst = extLst;
	}

	/**
	 * The id attribute is kept as a ReferenceId object rather than a string.
	 */
	public ReferenceId getRid() {
	    return rid;
	}

	/**
	 * Behaves like the other setters: a plain replacement, with null allowed.
	 */
	public void setRid(ReferenceId val) {
	    this.rid = val;
	}

	/**
	 * Returns the invalidUrl text as stored, or null.
	 */
	public String getInvalidUrl() {
	    return invalidUrl;
	}

	/**
	 * The text is stored as given, with no check on its form.
	 */
	public void setInvalidUrl(String invalidUrl) {
	    this.invalidUrl = invalidUrl;
	}

	public String getAction() {
	    return action;
	}

	public void setAction(String action) {
	    this.action = action;
	}

	public String getTgtFrame() {
	    return tgtFrame;
	}

	public void setTgtFrame(String tgtFrame) {
	    this.tgtFrame = tgtFrame;
	}

	public String getTooltip() {
	    return tooltip;
	}

	public void setTooltip(String tooltip) {
	    this.tooltip = tooltip;
	}

	/**
	 * Returns the Boolean object itself. Unboxing it to boolean throws NullPointerException when
	 * history was never set.
	 */
	public Boolean getHistory() {
	    return history;
	}

	public void setHistory(Boolean history) {
	    this.history = history;
	}

	/**
	 * Returns null when highlightClick was not set.
	 */
	public Boolean getHighlightClick() {
	    return highlightClick;
	}

	public void setHighlightClick(Boolean highlightClick) {
	    this.highlightClick = highlightClick;
	}

	/**
	 * Returns null when endSnd was not set. Unboxing that null directly throws
	 * NullPointerException.
	 */
	public Boolean getEndSnd() {
	    return endSnd;
	}

	public void setEndSnd(Boolean endSnd) {
	    this.endSnd = endSnd;
	}
}
