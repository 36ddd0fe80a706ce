/*
 * Loads a rectangle in one of two layouts, chosen by the emf flag, and on play hands it to
 * JDC.excludeClipRect.
 */
package com.tf.common.imageutil.mf;

import com.tf.common.imageutil.mf.gdi.JDC;

import java.io.IOException;

/**
 * Takes a rectangle out of the clip region (META_EXCLUDECLIPRECT, EMR_EXCLUDECLIPRECT).
 */
public class ExcludeClipRectRecord implements MetaFileRecord {

	private final boolean emf;
	private int left, top, right, bottom;

	public ExcludeClipRectRecord(boolean emf) {
		this.emf = emf;
	}

	public void load(LittleEndianInputStream in) throws IOException {
		if (emf) {
			left = in.readInt();
			top = in.readInt();
			right = in.readInt();
			bottom = in.readInt();
		} else {
			// WMF stores the four values as signed words in reverse order, bottom first.
			bottom = in.readWORD();
			right = in.readWORD();
			top = in.readWORD();
			left = in.readWORD();
		}
	}

	public void play(JDC jdc) {
		jdc.excludeClipRect(left, top, right, bottom);
	}
}
