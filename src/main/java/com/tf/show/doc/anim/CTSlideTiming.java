/*
 * Two child elements, tnLst and bldLst, are each stored with setChildNode and cast back on read to
 * CTTimeNodeList or CTBuildList.
 */
package com.tf.show.doc.anim;

/**
 * The timing of a slide: its time node tree and build list.
 */
public class CTSlideTiming extends DocElement {

	@Information("com.tf.show.doc.anim.CTTimeNodeList")
	private static final String TN_LST = "tnLst";

	@Information("com.tf.show.doc.anim.CTBuildList")
	private static final String BLD_LST = "bldLst";

	public CTSlideTiming(String name) {
		super(name);
	}

	public CTTimeNodeList getTimeNodeList() {
		return (CTTimeNodeList) getChildNode(TN_LST);
	}

	public void setTimeNodeList(CTTimeNodeList value) {
		setChildNode(TN_LST, value);
	}

	/**
	 * The build list is a DocElementList, so its entries are reached through that list rather than
	 * through accessors here.
	 */
	public CTBuildList getBuildList() {
		return (CTBuildList) getChildNode(BLD_LST);
	}

	public void setBuildList(CTBuildList value) {
		setChildNode(BLD_LST, value);
	}
}
