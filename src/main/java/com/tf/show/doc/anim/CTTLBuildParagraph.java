/*
 * Stores a paragraph-build entry entirely as attributes on a DocElement. These are the shape and
 * group ids, the build type and level, the background and reverse flags, and an auto-advance time.
 * Every getter casts the value under its key to the type named in that key's @Information
 * annotation. Each setter writes under the same key, so a value set through one accessor is the
 * one its getter reads back.
 */
package com.tf.show.doc.anim;

/**
 * How a shape's text is built, paragraph by paragraph.
 */
public class CTTLBuildParagraph extends DocElement {

	/**
	 * Ids are Long attributes; the accessors are named ShapeID and GroupID rather than after the
	 * spid and grpId keys.
	 */
	@Information("java.lang.Long")
	private static final String SPID = "spid";

	@Information("java.lang.Long")
	private static final String GRP_ID = "grpId";

	@Information("java.lang.Boolean")
	private static final String UI_EXPAND = "uiExpand";

	@Information("com.tf.show.doc.anim.STTLParaBuildType")
	private static final String BUILD = "build";

	/**
	 * The build level is a Long attribute with no range check in these accessors.
	 */
	@Information("java.lang.Long")
	private static final String BLD_LVL = "bldLvl";

	@Information("java.lang.Boolean")
	private static final String ANIM_BG = "animBg";

	@Information("java.lang.Boolean")
	private static final String AUTO_UPDATE_ANIM_BG = "autoUpdateAnimBg";

	@Information("java.lang.Boolean")
	private static final String REV = "rev";

	/**
	 * advAuto holds an AnimTime object as an attribute value, not as a child node.
	 */
	@Information("com.tf.show.doc.anim.AnimTime")
	private static final String ADV_AUTO = "advAuto";

	public CTTLBuildParagraph(String name) {
		super(name);
	}

	public Long getShapeID() {
		return (Long) getAttributeValue(SPID);
	}

	public void setShapeID(Long value) {
		setAttributeValue(SPID, value);
	}

	public Long getGroupID() {
		return (Long) getAttributeValue(GRP_ID);
	}

	public void setGroupID(Long value) {
		setAttributeValue(GRP_ID, value);
	}

	public Boolean getUIExpand() {
		return (Boolean) getAttributeValue(UI_EXPAND);
	}

	public void setUIExpand(Boolean value) {
		setAttributeValue(UI_EXPAND, value);
	}

	/**
	 * Returns a single STTLParaBuildType despite the plural name.
	 */
	public STTLParaBuildType getBuildTypes() {
		return (STTLParaBuildType) getAttributeValue(BUILD);
	}

	public void setBuildTypes(STTLParaBuildType value) {
		setAttributeValue(BUILD, value);
	}

	public Long getBuildLevel() {
		return (Long) getAttributeValue(BLD_LVL);
	}

	public void setBuildLevel(Long value) {
		setAttributeValue(BLD_LVL, value);
	}

	public Boolean getAnimateBackground() {
		return (Boolean) getAttributeValue(ANIM_BG);
	}

	public void setAnimateBackground(Boolean value) {
		setAttributeValue(ANIM_BG, value);
	}

	public Boolean getAutoUpdateAnimationBackground() {
		return (Boolean) getAttributeValue(AUTO_UPDATE_ANIM_BG);
	}

	public void setAutoUpdateAnimationBackground(Boolean value) {
		setAttributeValue(AUTO_UPDATE_ANIM_BG, value);
	}

	public Boolean getReverse() {
		return (Boolean) getAttributeValue(REV);
	}

	public void setReverse(Boolean value) {
		setAttributeValue(REV, value);
	}

	public AnimTime getAutoAdvanceTime() {
		return (AnimTime) getAttributeValue(ADV_AUTO);
	}

	public void setAutoAdvanceTime(AnimTime value) {
		setAttributeValue(ADV_AUTO, value);
	}
}
