/*
 * Draws the small sample beside a legend entry, choosing its shape from the key type the
 * LegendEntryKey reports. Types 0 and 2 fill and outline a rectangle or a circle, types 1 and 3
 * draw a line across the middle of the key, type 1 adds a centered marker, and type 4 fills an
 * empty pattern and outlines the bounds. Three helper tests decide from the area, line and marker
 * records whether the fill, line and marker are drawn.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.rec.AreaFormatRec;
import com.tf.cvchart.doc.rec.FillEffectFormat;
import com.tf.cvchart.doc.rec.LineFormatRec;
import com.tf.cvchart.doc.rec.MarkerFormatRec;
import com.tf.cvchart.view.abs.ChartGraphics;
import com.tf.cvchart.view.ctrl.AbstractNode;
import com.tf.cvchart.view.ctrl.LegendEntryKey;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

public class LegendEntryKeyView extends AbstractView {
	
	/**
	 * One shared ellipse is reset to each key's bounds before it is used for type 2.
	 */
	private static final Ellipse2D.Float CIRCLE = new Ellipse2D.Float(1, 1, 1, 1);

	public LegendEntryKeyView(final AbstractNode controller) {
		super(controller);
	}

	/**
	 * Paints the key content.
	 */
	public void paintContent(final ChartGraphics<?> g) {
		final LegendEntryKey c = (LegendEntryKey) controller;

		paintKey(g, c, c.getAreaFormat(), c.getLineFormat(), c.getMarkerStyle(), c.getFillEffectFormat());
	}

	/**
	 * Paint legend key
	 */
	private void paintKey(final ChartGraphics<?> g, final LegendEntryKey c, final AreaFormatRec af, final LineFormatRec lf, 
			final MarkerFormatRec mf, final FillEffectFormat ff) {
		final byte type = c.getKeyType();

		switch (type) {
		case 0:
		case 2:
			if (type == 2) {
				CIRCLE.setFrame(c.getBounds());
				if (isFill(af)) {
					g.fill(CIRCLE, af, ff, c.getAutoColorIndex());
				}
				if (isDrawLine(lf)) {
					g.drawShape(CIRCLE, lf, c.getAutoLineFormat());
				}
			} else {
				// For type 0 the fill also requires isSurfaceFilled, which consults the chart
				// document only for legend type 2.
				if (isFill(af) && isSurfaceFilled(c)) {
					g.fill(c.getBounds(), af, ff,c.getAutoColorIndex());
				}
				if (isDrawLine(lf)) {
					g.drawShape(c.getBounds(), lf, c.getAutoLineFormat());
				}
			}
			break;
		case 1:
			if (isDrawLine(lf)) {
				g.drawLine(c.getX(), c.getCenterY(), c.getX() + c.getWidth(), c.getCenterY(), lf, c.getAutoLineFormat());
			}
			if (isDrawMarker(mf)) {
				final Point2D.Double p = new Point2D.Double(c.getCenterX(), c.getCenterY());
				g.drawMarker(p, false, mf, c.getAutoMarkerFormat());
			}
			break;
		case 3:
		    if(isDrawLine(lf)) {
	            g.drawLine(c.getX(), c.getCenterY(), c.getX() + c.getWidth(), c.getCenterY(), lf, c.getAutoLineFormat());
		    }
			break;
		case 4:
			final Rectangle bounds = c.getBounds();
			g.fillEmptyPattern(bounds);
			// Type 4 draws its outline without the isDrawLine test.
			g.drawShape(bounds, lf, c.getAutoLineFormat());
			break;
		}

	}

	private boolean isDrawMarker(final MarkerFormatRec mf) {
		// Returns true when there is no record or its color is automatic; a manual record draws
		// only if its marker type is not 0, so a manual record with type 0 returns false.
		return mf == null
				|| (mf.isMarkerAutoColor())
				|| (!mf.isMarkerAutoColor() && (mf.getMarkerType() != 0));
	}

	private boolean isDrawLine(final LineFormatRec lfr) {
		// Uses the same pattern for lines: with no record or an automatic line it draws, and a
		// manual line draws unless its pattern is 5.
		return lfr == null
				|| lfr.isLineAuto()
				|| (!lfr.isLineAuto() && (lfr.getLinePattern() != 5));
	}

	private boolean isFill(final AreaFormatRec afr) {
		// With no record or an automatic format it fills, and a manual format fills unless its
		// pattern is 0.
		return afr == null
				|| afr.isAutomaticFormat()
				|| (!afr.isAutomaticFormat() && (afr.getPattern() != 0));
	}

	private boolean isSurfaceFilled(final LegendEntryKey c) {
		// For legend type 2 the answer comes from the first format item of the first chart group
		// in the chart document; every other legend type returns true.
		return (c.getLegendType() == 2) ?
				c.getRootView().getChartDoc().getChartGroupAt(0).getChartFormatItemAt(0).isSurfaceFilled() : true;
	}
}
