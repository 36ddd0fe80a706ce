/*
 * Holds eight attributes and one child. The sound is stored with setChildNode as an element, while
 * every other value goes through setAttributeValue. Accessor names differ from the keys: id is the
 * target relationship, tgtFrame the target frame, history the add-to-history flag and endSnd the
 * end-sounds flag.
 */
package com.tf.show.doc.anim;

/**
 * A hyperlink: its target relationship, action, tooltip and sound.
 */
public class CTHyperlink extends DocElement {

	/**
	 * This is a child key, so replacing the sound goes through setChildNode rather than the
	 * attribute store.
	 */
	@Information("com.tf.show.doc.anim.CTEmbeddedWAVAudioFile")
	private static final String SND = "snd";

	@Information("com.tf.show.doc.anim.STRelationshipId")
	private static final String ID = "id";

	/**
	 * Kept as raw text; no URL parsing happens here.
	 */
	@Information("java.lang.String")
	private static final String INVALID_URL = "invalidUrl";

	/**
	 * Free-form action string that nothing in this class interprets.
	 */
	@Information("java.lang.String")
	private static final String ACTION = "action";

	/**
	 * The target frame name, kept as text.
	 */
	@Information("java.lang.String")
	private static final String TGT_FRAME = "tgtFrame";

	@Information("java.lang.String")
	private static final String TOOLTIP = "tooltip";

	/**
	 * This flag and the next two are boxed Booleans, read back through a cast in each getter.
	 */
	@Information("java.lang.Boolean")
	private static final String HISTORY = "history";

	@Information("java.lang.Boolean")
	private static final String HIGHLIGHT_CLICK = "highlightClick";

	@Information("java.lang.Boolean")
	private static final String END_SND = "endSnd";

	public CTHyperlink(String name) {
		super(name);
	}

	/**
	 * Casts the child to CTEmbeddedWAVAudioFile, so a different element stored under snd fails
	 * here.
	 */
	public CTEmbeddedWAVAudioFile getHyperlinkSound() {
		return (CTEmbeddedWAVAudioFile) getChildNode(SND);
	}

	public void setHyperlinkSound(CTEmbeddedWAVAudioFile value) {
		setChildNode(SND, value);
	}

	public STRelationshipId getTargetRelationshipID() {
		return (STRelationshipId) getAttributeValue(ID);
	}

	public void setTargetRelationshipID(STRelationshipId value) {
		setAttributeValue(ID, value);
	}

	public String getInvalidURL() {
		return (String) getAttributeValue(INVALID_URL);
	}

	public void setInvalidURL(String value) {
		setAttributeValue(INVALID_URL, value);
	}

	public String getAction() {
		return (String) getAttributeValue(ACTION);
	}

	public void setAction(String value) {
		setAttributeValue(ACTION, value);
	}

	public String getTargetFrame() {
		return (String) getAttributeValue(TGT_FRAME);
	}

	public void setTargetFrame(String value) {
		setAttributeValue(TGT_FRAME, value);
	}

	public String getTooltip() {
		return (String) getAttributeValue(TOOLTIP);
	}

	public void setTooltip(String value) {
		setAttributeValue(TOOLTIP, value);
	}

	public Boolean getAddToHistory() {
		return (Boolean) getAttributeValue(HISTORY);
	}

	public void setAddToHistory(Boolean value) {
		setAttributeValue(HISTORY, value);
	}

	public Boolean getHighlightClick() {
		return (Boolean) getAttributeValue(HIGHLIGHT_CLICK);
	}

	public void setHighlightClick(Boolean value) {
		setAttributeValue(HIGHLIGHT_CLICK, value);
	}

	public Boolean getEndSounds() {
		return (Boolean) getAttributeValue(END_SND);
	}

	public void setEndSounds(Boolean value) {
		setAttributeValue(END_SND, value);
	}
}
