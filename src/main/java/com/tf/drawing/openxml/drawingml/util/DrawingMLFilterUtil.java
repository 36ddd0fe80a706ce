/*
 * Converts DrawingML relative rectangles and scRGB colors into ratio-based bounds and colors;
 * absent attributes keep the defaults.
 */
package com.tf.drawing.openxml.drawingml.util;

import com.tf.drawing.RatioBounds;
import com.tf.drawing.color.operations.RatioColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;

public class DrawingMLFilterUtil {

	static public RatioBounds getRatioBounds(DrawingMLCTRelativeRect relativeRect) {
		RatioBounds sprRatioRect = new RatioBounds();
		
		// initialize
		sprRatioRect.setRight(1.0);
		sprRatioRect.setBottom(1.0);

		if (relativeRect.getL() != null) {
			// Offsets are in thousandths of a percent, so 25000 gives a left of 0.25.
			sprRatioRect.setLeft(relativeRect.getL().getValue().intValue() / 100000.0);
		}

		if (relativeRect.getT() != null) {
			sprRatioRect.setTop(relativeRect.getT().getValue().intValue() / 100000.0);
		}

		if (relativeRect.getR() != null) {
			// R and B are insets from the far edge and are subtracted: r = 10000 gives right =
			// (100000 - 10000) / 100000 = 0.9.
			sprRatioRect.setRight((100000.0 - relativeRect.getR().getValue().intValue()) / 100000.0);
		}

		if (relativeRect.getB() != null) {
			sprRatioRect.setBottom((100000.0 - relativeRect.getB().getValue().intValue()) / 100000.0);
		}

		return sprRatioRect;
	}

	static public RatioColor getRatioColor(DrawingMLCTScRgbColor part) {
		RatioColor sprRatioColor = new RatioColor();
		
		if ( part.getR() != null ) {
			sprRatioColor.setRed( part.getR().getFloatValue() );
		}

		if ( part.getG() != null ) {
			sprRatioColor.setGreen( part.getG().getFloatValue() );
		}

		if ( part.getB() != null ) {
			sprRatioColor.setBlue( part.getB().getFloatValue() );
		}
		
		return sprRatioColor;
	}
}
