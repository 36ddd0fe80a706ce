/*
 * Stores three attributes under keys that differ from the accessor names: embed for the target
 * audio relationship id, name for the sound name, and builtIn for the built-in flag. Each getter
 * casts to the class named in its annotation.
 */
package com.tf.show.doc.anim;

/**
 * An embedded wave sound: its relationship, name and whether it is a built-in sound.
 */
public class CTEmbeddedWAVAudioFile extends DocElement {

	/**
	 * Holds an STRelationshipId, not the audio bytes.
	 */
	@Information("com.tf.show.doc.anim.STRelationshipId")
	private static final String EMBED = "embed";

	@Information("java.lang.String")
	private static final String NAME = "name";

	@Information("java.lang.Boolean")
	private static final String BUILT_IN = "builtIn";

	public CTEmbeddedWAVAudioFile(String name) {
		super(name);
	}

	public STRelationshipId getTargetAudioRelationshipID() {
		return (STRelationshipId) getAttributeValue(EMBED);
	}

	public void setTargetAudioRelationshipID(STRelationshipId value) {
		setAttributeValue(EMBED, value);
	}

	public String getSoundName() {
		return (String) getAttributeValue(NAME);
	}

	public void setSoundName(String value) {
		setAttributeValue(NAME, value);
	}

	public Boolean getRecognizedBuiltInSound() {
		return (Boolean) getAttributeValue(BUILT_IN);
	}

	public void setRecognizedBuiltInSound(Boolean value) {
		setAttributeValue(BUILT_IN, value);
	}

}
