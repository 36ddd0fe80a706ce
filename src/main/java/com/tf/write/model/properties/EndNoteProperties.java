/*
 * Footnote properties reused for endnotes; both setters box the value under the inherited key.
 */
package com.tf.write.model.properties;

public class EndNoteProperties extends FootNoteProperties {

	/** {@inheritDoc} */
	public void setPos(int pos) {
		put(POS, new Integer(pos));
	}

	/** {@inheritDoc} */
	public void setNumFmt(int num_fmt) {
		put(NUM_FMT, new Integer(num_fmt));
	}
}
