/*
 * Exposes a command behaviour. The shared behaviour data is the cBhvr child, the command type is
 * an STTLCommandType attribute and the command text is a String attribute.
 */
package com.tf.show.doc.anim;

/**
 * Sends a command (event, call, verb).
 */
public class CTTLCommandBehavior extends ShowAnimationNode {

	@Information("com.tf.show.doc.anim.CTTLCommonBehaviorData")
	private static final String C_BHVR = "cBhvr";

	@Information("com.tf.show.doc.anim.STTLCommandType")
	private static final String TYPE = "type";

	/**
	 * The command is stored as raw text; nothing in this class parses it or checks it against the
	 * command type.
	 */
	@Information("java.lang.String")
	private static final String CMD = "cmd";

	public CTTLCommandBehavior(String name) {
		super(name);
	}

	public CTTLCommonBehaviorData getBehaviorData() {
		return (CTTLCommonBehaviorData) getChildNode(C_BHVR);
	}

	public void setBehaviorData(CTTLCommonBehaviorData value) {
		setChildNode(C_BHVR, value);
	}

	/**
	 * The accessor names add the word Command, but both read and write the plain type attribute.
	 */
	public STTLCommandType getCommandType() {
		return (STTLCommandType) getAttributeValue(TYPE);
	}

	public void setCommandType(STTLCommandType value) {
		setAttributeValue(TYPE, value);
	}

	public String getCommand() {
		return (String) getAttributeValue(CMD);
	}

	public void setCommand(String value) {
		setAttributeValue(CMD, value);
	}
}
