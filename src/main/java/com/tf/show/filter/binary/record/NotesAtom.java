/*
 * Note atom holding the slide id it belongs to, its flags and a third value, all set through
 * setAttribute.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class NotesAtom extends MAtom {

    /** slideId on which a note is attached */
    public int slideId;
    /** Note flags. */
    public int Flags;
    public int unknown;

	public NotesAtom(MHeader h) {
		super(h);
		// Sets version-instance 1 on the passed header itself.
		setRecordLength(8);
		getHeader().setVerInstance(1);
	}

	public void setAttribute(int slideId, int flagBit, int unknown) {
    	this.slideId = slideId;
    	this.Flags = flagBit;
    	this.unknown = unknown;
	}
}
