package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.Node;

/**
 * Stores the object and variables used in the SERPARENT structure.
 */
public class ObjectLinkRec extends Node {

	/** Identifies the linked object; <code>0x0001</code> identifies the chart title. */
	private short linkObject;
	
	/** (For charts created on chart sheets) Specifies the number of the series to which the reference identified by rwFirst, colFirst, rwLast, and colLast applies. If iVar1 applies to all series, then iVar1 is set to 0xFFFF.
	 * <p>(For charts embedded in a worksheet or dialog sheet) If the first Tokarr is tPtgSeries, tPtgSlist or tPtgSheet, iVar1 identifies the series number; otherwise, iVar1 is set to 0xFFFF..*/
	private short linkVariable1;
	
	/** (For charts created on chart sheets) Specifies the data point to which the reference applies.
	 * (For charts embedded in a worksheet or dialog sheet) If the first Tokarr is tPtgSeries, tPtgSlist or tPtgSheet, iVar2 is the data point number of the object; otherwise, iVar2 is set to 0xFFFF. */
	private short linkVariable2;
	
	
	
	/** Constructed method */
	public ObjectLinkRec () { }
	
	/** Constructed method */
	public ObjectLinkRec ( short link, short var1, short var2 ) {
		super();
		this.linkObject = link;
		this.linkVariable1 = var1;
		// The variables are signed shorts, so the 0xFFFF value for all series reads back as -1.
		// Compare with (short) 0xFFFF.
		this.linkVariable2 = var2;
	}
	
	
	
	/** Get Link Object */
	public final short getLinkObject() { return this.linkObject; }
	
	/** Get Link Variable 1 */
	public final short getLinkVariable1() { return this.linkVariable1; }

	/** Get Link Variable 2 */
	public final short getLinkVariable2() { return this.linkVariable2; }

	
	/** Set Link Object */
	public final void setLinkObject( short link ) { this.linkObject = link; }
	
	/** Set Link Variable 1 */
	public final void setLinkVariable1( short var1 ) { this.linkVariable1 = var1; }

	/** Set Link Variable 2 */
	public final void setLinkVariable2( short var2 ) { this.linkVariable2 = var2; }
	

	/** Is Chart Title */
	public boolean isChartTitle() {
		// Only 0x0001 marks the chart title. A record from the no-argument constructor holds 0 and
		// is not a title.
		return this.linkObject == 0x0001;
	}
	
	/** Is Chart Title */
	public static boolean isChartTitle( ObjectLinkRec objectLink ) {
		// Null-safe form: a null record counts as no title.
		return objectLink != null && objectLink.isChartTitle();
	}
	
	
	
	/** Clone Method */
	public Object clone() {
		// Copies all three fields.
		ObjectLinkRec result = new ObjectLinkRec();
		
		result.linkObject = this.linkObject;
		
		result.linkVariable1 = this.linkVariable1;
		
		result.linkVariable2 = this.linkVariable2;
		
		return result;
	}
	
}
