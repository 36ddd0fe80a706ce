package com.tf.write.model.properties;

/**
 * Footnote or endnote settings of a section or document (position, numbering format, start and
 * restart), stored under the keys of FootNoteProperties.
 */
public class FntEdnProperties extends Properties {

	public void setPos(int pos) {
		put(FootNoteProperties.POS, Integer.valueOf(pos));
	}

	public void setNumStart(int numStart) {
		put(FootNoteProperties.NUM_START, Integer.valueOf(numStart));
	}

	public void setNumReStart(int numRestart) {
		put(FootNoteProperties.NUM_RESTART, Integer.valueOf(numRestart));
	}

	public void setNumFmt(int numFmt) {
		put(FootNoteProperties.NUM_FMT, Integer.valueOf(numFmt));
	}
}
