/*
 * Declares the round-trip steps: a theme built against an earlier document, a layout for a master,
 * styles into a master, and close.
 */
package com.tf.show.filter;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;

/**
 * Reads the Office Open XML parts that a binary file keeps for round trips: themes, layouts and
 * master styles (PptxHandler).
 */
public interface RoundTripReader {

	IDrawingMLThemeCore parseRTTheme(ShowDoc prevShowDoc, int parentTBCount, boolean isThemeOverride);

	Layout parseRTLayout(Master master);

	void parseRTMasterStyle(Master destMaster);

	void close();
}
