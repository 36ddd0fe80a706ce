package com.tf.show.doc.anim;

/**
 * Common timing data of a time node: its start and end conditions, child and
 * sub time node lists, and timing attributes.
 */
public class CTTLCommonTimeNodeData extends DocElement {
	/** tag name definition*/
	@Information("com.tf.show.doc.anim.CTTLTimeConditionList")    private static final String START_CONDITION_LIST = "stCondLst";
	/**
	 * Start and end condition lists share the CTTLTimeConditionList type. Only the tag names keep
	 * them apart, so the two constants must stay distinct.
	 */
	@Information("com.tf.show.doc.anim.CTTLTimeConditionList")    private static final String END_CONDITION_LIST   = "endCondLst";
	/**
	 * endSync holds one CTTLTimeCondition, not a list.
	 */
	@Information("com.tf.show.doc.anim.CTTLTimeCondition")        private static final String END_SYNC             = "endSync";
	@Information("com.tf.show.doc.anim.CTTLIterateData")          private static final String ITERATE              = "iterate";
	/**
	 * Child and sub time node lists also share one type, CTTimeNodeList, and are told apart only
	 * by tag name.
	 */
	@Information("com.tf.show.doc.anim.CTTimeNodeList")           private static final String CHILD_TIME_NODE_LIST = "childTnLst";
	@Information("com.tf.show.doc.anim.CTTimeNodeList")           private static final String SUB_TIME_NODE_LIST   = "subTnLst";
	
	/** attribute name definition */
	@Information("java.lang.Long")								private static final String ID                   = "id";
	@Information("java.lang.Integer")							private static final String PRESET_ID           = "presetID";
	@Information("com.tf.show.doc.anim.STTLTimeNodePresetClassType") private static final String PRESET_CLASS = "presetClass";
	@Information("java.lang.Integer")							private static final String PRESET_SUBTYPE      = "presetSubtype";
	/**
	 * dur, repeatCount and repeatDur are all held as AnimTime, so a repeat count uses the same
	 * type as a duration.
	 */
	@Information("com.tf.show.doc.anim.AnimTime")				private static final String DURATION           = "dur";
	@Information("com.tf.show.doc.anim.AnimTime")				private static final String REPEAT_COUNT       = "repeatCount";
	@Information("com.tf.show.doc.anim.AnimTime")				private static final String REPEAT_DURATION    = "repeatDur";
	/**
	 * spd, accel and decel are all held as AnimPercentage.
	 */
	@Information("com.tf.show.doc.anim.AnimPercentage")			private static final String SPEED              = "spd";
	@Information("com.tf.show.doc.anim.AnimPercentage")			private static final String ACCELERATION       = "accel";
	@Information("com.tf.show.doc.anim.AnimPercentage")			private static final String DECELERATION       = "decel";
	@Information("java.lang.Boolean")							private static final String AUTO_REVERSE       = "autoRev";
	@Information("com.tf.show.doc.anim.STTLTimeNodeRestartType") private static final String RESTART            = "restart";
	@Information("com.tf.show.doc.anim.STTLTimeNodeFillType")    private static final String FILL               = "fill";
	@Information("com.tf.show.doc.anim.STTLTimeNodeSyncType")    private static final String SYNC_BEHAVIOR      = "syncBehavior";
	/**
	 * Both filters are kept as plain strings; nothing here parses them.
	 */
	@Information("java.lang.String")							private static final String TIME_FILTER        = "tmFilter";
	@Information("java.lang.String")							private static final String EVENT_FILTER       = "evtFilter";
	@Information("java.lang.Boolean")							private static final String DISPLAY            = "display";
	@Information("com.tf.show.doc.anim.STTLTimeNodeMasterRelation") private static final String MASTER_RELATION = "masterRel";
	@Information("java.lang.Integer")							private static final String BUILD_LEVEL        = "bldLvl";
	@Information("java.lang.Long")								private static final String GROUP_ID           = "grpId";
	@Information("java.lang.Boolean")							private static final String AFTER_EFFECT       = "afterEffect";
	@Information("com.tf.show.doc.anim.STTLTimeNodeType")        private static final String NODE_TYPE          = "nodeType";
	@Information("java.lang.Boolean")							private static final String NODE_PLACEHOLDER   = "nodePh";

    
	/**
	 * Construct the default instance of CTTLCommonTimeNodeData.
	 * @param name tag name of this node
	 */
	public CTTLCommonTimeNodeData(String name) {
		// The element starts with no children and no attributes, so every getter below returns
		// null until its setter is called.
		super(name);
	}
    
	/**
	 * Get the condition list for the time node to start.
	 * 
	 * @return the list of time condition list of start
	 */
	public CTTLTimeConditionList getStartConditionList() {
		// Returns the first child tagged stCondLst, or null when there is none. A child of another
		// type under that tag fails the cast with ClassCastException.
		return (CTTLTimeConditionList) getChildNode(START_CONDITION_LIST);
	}
	
	/**
	 * Set the condition list for the time node to start.
	 * 
	 * @param list the list of time condition list of start
	 */
	public void setStartConditionList(CTTLTimeConditionList list) {
		// A null list removes the stCondLst child. Otherwise the first child with that tag is
		// replaced in place, or the list is appended last. Child order therefore follows the order
		// in which the setters were first called. DocException thrown here is unchecked, since
		// this method declares none.
		setChildNode(START_CONDITION_LIST, list);
	}

	/**
	 * Get the condition list for the time node to end.
	 * 
	 * @return the list of time condition list of end
	 */
	public CTTLTimeConditionList getEndConditionList() {
		// Same lookup as the start list, by the endCondLst tag.
		return (CTTLTimeConditionList) getChildNode(END_CONDITION_LIST);
	}
	
	/**
	 * Set the condition list for the time node to end.
	 * 
	 * @param list the list of time condition of end
	 */
	public void setEndConditionList(CTTLTimeConditionList list) {
		// Null removes the endCondLst child; otherwise it is replaced in place or appended.
		setChildNode(END_CONDITION_LIST, list);
	}

	/**
	 * Get the end sync for the animation model which specifies the end of the timeline. 
	 * 
	 * @return the 'end sync'.
	 */
	public CTTLTimeCondition getEndSync() {
		// Null when no endSync child exists.
		return (CTTLTimeCondition) getChildNode(END_SYNC);
	}
	
	/**
	 * Set the end sync for the animation model which specifies the end of the timeline. 
	 * 
	 * @param endSync the 'end sync'.
	 */
	public void setEndSync(CTTLTimeCondition endSync) {
		// Passing null deletes the endSync child rather than storing a null.
		setChildNode(END_SYNC, endSync);
	}

	/**
	 * Get the iterate element information which specifies an iterated animation behavior that is applied to
	 * the specified target.
	 * 
	 * @return the 'iterate' element.
	 */
	public CTTLIterateData getIterate() {
		// Null when iterate is absent.
		return (CTTLIterateData) getChildNode(ITERATE);
	}
	
	/**
	 * Set the iterate element information which specifies an iterated animation behavior that is applied to
	 * the specified target.
	 * 
	 * @param iterate the 'iterate' element.
	 */
	public void setIterate(CTTLIterateData iterate) {
		// Null removes iterate; a new value takes the position of the old one.
		setChildNode(ITERATE, iterate);
	}

	/**
	 * Get the child time node list which specifies any special behaviors in an animation sequence
	 * such as stopping the sequence, playing multimedia in the slide or other actions.
	 * 
	 * @return the child time node list.
	 */
	public CTTimeNodeList getChildTimeNodeList() {
		// Returns only the childTnLst child; subTnLst is a separate child of the same type.
		return (CTTimeNodeList) getChildNode(CHILD_TIME_NODE_LIST);
	}
	
	/**
	 * Set the child time node list which specifies any special behaviors in an animation sequence
	 * such as stopping the sequence, playing multimedia in the slide or other actions.
	 * 
	 * @param childTmNdLst the child time node list.
	 */
	public void setChildTimeNodeList(CTTimeNodeList childTmNdLst) {
		// Null removes childTnLst; the subTnLst child is left untouched.
		setChildNode(CHILD_TIME_NODE_LIST, childTmNdLst);
	}

	/**
	 * Get the sub time node list which specifies any nested time node (cTn) elements contained within this timing node.
	 * 
	 * @return the sub time node list.
	 */
	public CTTimeNodeList getSubTimeNodeList() {
		// Null when no subTnLst child exists.
		return (CTTimeNodeList) getChildNode(SUB_TIME_NODE_LIST);
	}
	
	/**
	 * Set the sub time node list which specifies any nested time node (cTn) elements contained within this timing node.
	 * 
	 * @param subTmNdLst the sub time node list.
	 */
	public void setSubTimeNodeList(CTTimeNodeList subTmNdLst) {
		// Null removes subTnLst; otherwise the existing one is replaced where it stands.
		setChildNode(SUB_TIME_NODE_LIST, subTmNdLst);
	}

	/**
	 * Get the id which specifies the unique identifier for this time node.
	 * 
	 * @return the 'id'
	 */
	public Long getID() {
		// Null both when id was never set and when it was set to null.
		return (Long) getAttributeValue(ID);
	}
	
	/**
	 * Set the id which specifies the unique identifier for this time node.
	 * 
	 * @param id the 'id'
	 */
	public void setID(Long id) {
		// A null id does not remove the attribute. The entry stays with a null value and prints as
		// id="null" in toXMLString; removeAttributeNode is the way to drop it.
		setAttributeValue(ID, id);
	}

	/**
	 * Get the presetID which specifies the identifier for the time node corresponding to available built-in animations.
	 * 
	 * @return the 'presetID'
	 */
	public Integer getPresetID() {
		// Integer, unlike id and grpId which are Long.
		return (Integer) getAttributeValue(PRESET_ID);
	}
	
	/**
	 * Set the presetID which specifies the identifier for the time node corresponding to available built-in animations.
	 * 
	 * @param presetID the 'presetID'
	 */
	public void setPresetID(Integer presetID) {
		setAttributeValue(PRESET_ID, presetID);
	}

	/**
	 * Get the presetClass which specifies the type of animation for the time node corresponding to available built-in animations.
	 * 
	 * @return the 'presetClass'
	 */
	public STTLTimeNodePresetClassType getPresetClass() {
		return (STTLTimeNodePresetClassType) getAttributeValue(PRESET_CLASS);
	}
	
	/**
	 * Set the presetClass which specifies the type of animation for the time node corresponding to available built-in animations.
	 * 
	 * @param presetClass the 'presetClass'
	 */
	public void setPresetClass(STTLTimeNodePresetClassType presetClass) {
		// Attributes keep the order in which they were first set, and replacing a value keeps its
		// place in the start tag.
		setAttributeValue(PRESET_CLASS, presetClass);
	}

	/**
	 * Get the presetSubtype which specifies the subtype of animation class for the time node corresponding to available built-in animations.
	 * 
	 * @return the 'presetSubtype'
	 */
	public Integer getPresetSubtype() {
		return (Integer) getAttributeValue(PRESET_SUBTYPE);
	}
	
	/**
	 * Set the presetSubtype which specifies the subtype of animation class for the time node corresponding to available built-in animations.
	 * 
	 * @param presetSubtype the 'presetSubtype'
	 */
	public void setPresetSubtype(Integer presetSubtype) {
		setAttributeValue(PRESET_SUBTYPE, presetSubtype);
	}

	/**
	 * Get the duration which specifies the duration of the animation on the slide.
	 * 
	 * @return the duration value
	 */
	public AnimTime getDuration() {
		return (AnimTime) getAttributeValue(DURATION);
	}
	
	/**
	 * Set the duration which specifies the duration of the animation on the slide.
	 * 
	 * @param duration the duration value
	 */
	public void setDuration(AnimTime duration) {
		// Every set creates a new DocAttribute, so an attribute node obtained earlier through
		// getAttributeNode keeps the old duration.
		setAttributeValue(DURATION, duration);
	}

	/**
	 * Get the repeatCount which specifies the number of times this animation is repeated.
	 * 
	 * @return the 'repeatCount'
	 */
	public AnimTime getRepeatCount() {
		return (AnimTime) getAttributeValue(REPEAT_COUNT);
	}
	
	/**
	 * Set the repeatCount which specifies the number of times this animation is repeated.
	 * 
	 * @param repeatCount the 'repeatCount'
	 */
	public void setRepeatCount(AnimTime repeatCount) {
		setAttributeValue(REPEAT_COUNT, repeatCount);
	}

	/**
	 * Get the repeatDuration which specifies the total time this animation is repeated.
	 * 
	 * @return the 'repeatDuration'
	 */
	public AnimTime getRepeatDuration() {
		return (AnimTime) getAttributeValue(REPEAT_DURATION);
	}
	
	/**
	 * Set the repeatDuration which specifies the total time this animation is repeated.
	 * 
	 * @param repeatDuration the 'repeatDuration'
	 */
	public void setRepeatDuration(AnimTime repeatDuration) {
		setAttributeValue(REPEAT_DURATION, repeatDuration);
	}

	/**
	 * Get the percentage value which specifies the speed of animation compared to normal.
	 * 
	 * @return the 'speed' which uses the value of {@link AnimPercentage}.
	 */
	public AnimPercentage getSpeed() {
		return (AnimPercentage) getAttributeValue(SPEED);
	}
	
	/**
	 * Set the percentage value which specifies the speed of animation compared to normal.
	 * 
	 * @param speed the 'speed' which uses the value of {@link AnimPercentage}.
	 */
	public void setSpeed(AnimPercentage speed) {
		// Null keeps spd present with a null value.
		setAttributeValue(SPEED, speed);
	}

	/**
	 * Get the percentage value which specifies the acceleration speed of animation at the beginning.
	 * 
	 * @return the 'acceleration' which uses the value of {@link AnimPercentage}.
	 */
	public AnimPercentage getAcceleration() {
		return (AnimPercentage) getAttributeValue(ACCELERATION);
	}
	
	/**
	 * Set the percentage value which specifies the acceleration speed of animation at the beginning.
	 * 
	 * @param acceleration the 'acceleration' which uses the value of {@link AnimPercentage}.
	 */
	public void setAcceleration(AnimPercentage acceleration) {
		setAttributeValue(ACCELERATION, acceleration);
	}

	/**
	 * Get the percentage value which specifies the deceleration speed of animation at the finishing point.
	 * 
	 * @return the 'deceleration' which uses the value of {@link AnimPercentage}.
	 */
	public AnimPercentage getDeceleration() {
		return (AnimPercentage) getAttributeValue(DECELERATION);
	}
	
	/**
	 * Set the percentage value which specifies the deceleration speed of animation at the finishing point.
	 * 
	 * @param deceleration the 'deceleration' which uses the value of {@link AnimPercentage}.
	 */
	public void setDeceleration(AnimPercentage deceleration) {
		setAttributeValue(DECELERATION, deceleration);
	}

	/**
	 * Get the autoReverse which specifies whether the animation is played in opposite 
	 * direction from the default end.
	 * 
	 * @return the 'autoReverse'
	 */
	public Boolean getAutoReverse() {
		// Null when autoRev is absent, which is distinct from Boolean.FALSE.
		return (Boolean) getAttributeValue(AUTO_REVERSE);
	}
	
	/**
	 * Set the autoReverse which specifies whether the animation is played in opposite 
	 * direction from the default end.
	 * 
	 * @param autoReverse the 'autoReverse'
	 */
	public void setAutoReverse(Boolean autoReverse) {
		// The Boolean is stored as given; null is kept as a value, not treated as false.
		setAttributeValue(AUTO_REVERSE, autoReverse);
	}

	/**
	 * Get the restart which specifies how animation is restarted in a slide.
	 * 
	 * @return the 'restart' which uses the value of {@link STTLTimeNodeRestartType}.
	 */
	public STTLTimeNodeRestartType getRestart() {
		return (STTLTimeNodeRestartType) getAttributeValue(RESTART);
	}
	
	/**
	 * Set the restart which specifies how animation is restarted in a slide.
	 * 
	 * @param restart the 'restart' which uses the value of {@link STTLTimeNodeRestartType}.
	 */
	public void setRestart(STTLTimeNodeRestartType restart) {
		setAttributeValue(RESTART, restart);
	}

	/**
	 * Get the fill which specifies how animation fills when the time node not playing.
	 * 
	 * @return the 'fill' which uses the value of {@link STTLTimeNodeFillType}.
	 */
	public STTLTimeNodeFillType getFill() {
		return (STTLTimeNodeFillType) getAttributeValue(FILL);
	}

	/**
	 * Set the fill which specifies how animation fills when the time node not playing.
	 * 
	 * @param fill the 'fill' which uses the value of {@link STTLTimeNodeFillType}.
	 */
	public void setFill(STTLTimeNodeFillType fill) {
		setAttributeValue(FILL, fill);
	}

	/**
	 * Get the syncBehavior which specifies whether the animation happens when the slide shows.
	 * 
	 * @return the 'syncBehavior' which uses the value of {@link STTLTimeNodeSyncType}.
	 */
	public STTLTimeNodeSyncType getSyncBehavior() {
		// Null when syncBehavior is absent.
		return (STTLTimeNodeSyncType) getAttributeValue(SYNC_BEHAVIOR);
	}
	
	/**
	 * Set the syncBehavior which specifies whether the animation happens when the slide shows.
	 * 
	 * @param syncBehavior the 'syncBehavior' which uses the value of {@link STTLTimeNodeSyncType}.
	 */
	public void setSyncBehavior(STTLTimeNodeSyncType syncBehavior) {
		setAttributeValue(SYNC_BEHAVIOR, syncBehavior);
	}

	/**
	 * Get the tmFilter which specifies the time filter to use to evaluate the timing of this animation.
	 * 
	 * @return the 'tmFilter'
	 */
	public String getTimeFilter() {
		return (String) getAttributeValue(TIME_FILTER);
	}
	
	/**
	 * Set the tmFilter which specifies the time filter to use to evaluate the timing of this animation.
	 * 
	 * @param tmFilter the 'tmFilter'
	 */
	public void setTimeFilter(String tmFilter) {
		setAttributeValue(TIME_FILTER, tmFilter);
	}

	/**
	 * Get the evtFilter which specifies the event filter to use to evaluate the timing of this animation.
	 * 
	 * @return the 'evtFilter'
	 */
	public String getEventFilter() {
		// Null when evtFilter is absent; an empty string is stored and returned as is.
		return (String) getAttributeValue(EVENT_FILTER);
	}
	
	/**
	 * Set the evtFilter which specifies the event filter to use to evaluate the timing of this animation.
	 * 
	 * @param evtFilter the 'evtFilter'
	 */
	public void setEventFilter(String evtFilter) {
		setAttributeValue(EVENT_FILTER, evtFilter);
	}

	/**
	 * Get the display which specifies whether the time node should be displayed when the animation has completed.
	 * 
	 * @return the 'display'
	 */
	public Boolean getDisplay() {
		// Null when display is absent, distinct from Boolean.FALSE.
		return (Boolean) getAttributeValue(DISPLAY);
	}
	
	/**
	 * Set the display which specifies whether the time node should be displayed when the animation has completed.
	 * 
	 * @param display the 'display'
	 */
	public void setDisplay(Boolean display) {
		setAttributeValue(DISPLAY, display);
	}

	/**
	 * Get the masterRel which specifies how times are resolved between the master and the child timing roots.
	 * 
	 * @return the 'masterRel' which uses the value of {@link STTLTimeNodeMasterRelation}.
	 */
	public STTLTimeNodeMasterRelation getMasterRelation() {
		return (STTLTimeNodeMasterRelation) getAttributeValue(MASTER_RELATION);
	}
	
	/**
	 * Set the masterRel which specifies how times are resolved between the master and the child timing roots.
	 * 
	 * @param masterRelation the 'masterRel' which uses the value of {@link STTLTimeNodeMasterRelation}.
	 */
	public void setMasterRelation(STTLTimeNodeMasterRelation masterRelation) {
		setAttributeValue(MASTER_RELATION, masterRelation);
	}

	/**
	 * Get the bldLvl which specifies the texts which will be animated according to the paragraph level of the text.
	 * 
	 * @return the 'bldLvl'
	 */
	public Integer getBuildLevel() {
		// Integer; null when bldLvl is absent.
		return (Integer) getAttributeValue(BUILD_LEVEL);
	}
	
	/**
	 * Set the bldLvl which specifies the texts which will be animated according to the paragraph level of the text.
	 * 
	 * @param buildLevel the 'bldLvl'
	 */
	public void setBuildLevel(Integer buildLevel) {
		setAttributeValue(BUILD_LEVEL, buildLevel);
	}

	/**
	 * Get the grpId which specifies the group to which this animation belongs and is used for multiple animation 
	 * sequences within a single overall timing sequence.
	 * 
	 * @return the 'grpId'
	 */
	public Long getGroupID() {
		// Long; null when grpId is absent.
		return (Long) getAttributeValue(GROUP_ID);
	}
	
	/**
	 * Set the grpId which specifies the group to which this animation belongs and is used for multiple animation
	 * sequences within a single overall timing sequence.
	 * 
	 * @param groupID the 'grpId'
	 */
	public void setGroupID(Long groupID) {
		setAttributeValue(GROUP_ID, groupID);
	}

	/**
	 * Get the afterEffect which specifies whether to show all text if the time node has been removed.
	 * 
	 * @return the 'afterEffect'
	 */
	public Boolean getAfterEffect() {
		return (Boolean) getAttributeValue(AFTER_EFFECT);
	}

	/**
	 * Set the afterEffect which specifies whether to show all text if the time node has been removed.
	 * 
	 * @param afterEffect the 'afterEffect'
	 */
	public void setAfterEffect(Boolean afterEffect) {
		setAttributeValue(AFTER_EFFECT, afterEffect);
	}

	/**
	 * Get the nodeType which specifies the timing node state.
	 * 
	 * @return the 'nodeType' which uses the value of {@link STTLTimeNodeType}.
	 */
	public STTLTimeNodeType getNodeType() {
		return (STTLTimeNodeType) getAttributeValue(NODE_TYPE);
	}
	
	/**
	 * Set the nodeType which specifies the timing node state.
	 * 
	 * @param nodeType the 'nodeType' which uses the value of {@link STTLTimeNodeType}.
	 */
	public void setNodeType(STTLTimeNodeType nodeType) {
		// Null keeps nodeType present with a null value.
		setAttributeValue(NODE_TYPE, nodeType);
	}

	/**
	 * Get the nodePh which specifies the placeholder type state.
	 * 
	 * @return the 'nodePh'
	 */
	public Boolean getNodePlaceholder() {
		return (Boolean) getAttributeValue(NODE_PLACEHOLDER);
	}
	
	/**
	 * Set the nodePh which specifies the placeholder type state.
	 * 
	 * @param nodePlaceholder the 'nodePh'
	 */
	public void setNodePlaceholder(Boolean nodePlaceholder) {
		setAttributeValue(NODE_PLACEHOLDER, nodePlaceholder);
	}
}
