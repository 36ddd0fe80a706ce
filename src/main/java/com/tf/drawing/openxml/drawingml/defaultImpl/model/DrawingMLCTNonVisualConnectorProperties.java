/*
 * Holds a connector's non-visual data: its locking settings, the connections at its start and end,
 * and an extension list. Only the start and end connections can be read back.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * stCxn and endCxn share the connection type but are separate fields, so the start and the end can
 * each be set, read or left null on their own.
 */
public class DrawingMLCTNonVisualConnectorProperties extends DrawingMLObject {
	/**
     * {@link DrawingMLCTConnectorLocking}
     */
	private   DrawingMLCTConnectorLocking cxnSpLocks = null;
	/**
     * {@link DrawingMLCTConnection}
     */
	private   DrawingMLCTConnection stCxn = null;
	/**
     * {@link DrawingMLCTConnection}
     */
	private   DrawingMLCTConnection endCxn = null;
	/**
     * {@link DrawingMLCTOfficeArtExtensionList}
     */
	private   DrawingMLCTOfficeArtExtensionList extLst = null;

	/**
     * {@link DrawingMLCTConnectorLocking}
     */
	public void setCxnSpLocks(DrawingMLCTConnectorLocking cxnSpLocks) { this.cxnSpLocks = cxnSpLocks; }
	
	/**
     * {@link DrawingMLCTConnection}
     */
	public DrawingMLCTConnection getStCxn() {
        // Returns null when no start connection was set.
        return stCxn;
    }

	/**
     * {@link DrawingMLCTConnection}
     */
	public void setStCxn(DrawingMLCTConnection stCxn) {
        // Replaces the start connection. Null clears it.
        this.stCxn = stCxn;
    }

	/**
     * {@link DrawingMLCTConnection}
     */
	public DrawingMLCTConnection getEndCxn() {
        // Returns null when no end connection was set.
        return endCxn;
    }

	/**
     * {@link DrawingMLCTConnection}
     */
	public void setEndCxn(DrawingMLCTConnection endCxn) {
        // Replaces the end connection without touching the start.
        this.endCxn = endCxn;
    }

	/**
     * {@link DrawingMLCTOfficeArtExtensionList}
     */
	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) { this.extLst = extLst; }
}
