/*
 * Holds how an embedded object is shown as five plain int fields. All five start at 0 until set,
 * because the constructor only passes the header on.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * How an embedded OLE object is shown (record 4045).
 */
public class ExEmbedAtom extends MAtom {

	public int followColorScheme;

	public int cantLockServerB;

	public int noSizeToServerB;

	public int isTable;

	public int unknown;

	public ExEmbedAtom(MHeader header) {
		super(header);
	}
}
