/*
 * Represents a PDF text-markup annotation whose marked areas are kept as axis-aligned rectangles,
 * with coordinates stored as integers scaled by 100. The constructor parses /QuadPoints into
 * user-space rectangles in quadPoints. getDevRects maps those rectangles to device space on first
 * use, and getQuadPoints can rebuild user-space rectangles from devRects when only device
 * rectangles exist. createRenderObjs takes one device rectangle and emits a single line across it,
 * placed by subtype and writing mode, plus a clip-box object.
 */
package com.tf.thinkdroid.pdf.cpdf;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFRef;
import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

/**
 * Text markup annotations for Highlight, Underline, StrikeOut, Squiggly
 */
public class PdfTextMarkupAnnot extends PdfMarkupAnnot {
	/**
	 * Stays null until getDevRects runs with a CTM available; getQuadPoints falls back on it when
	 * quadPoints is null.
	 */
	public Vector<XYRect> devRects; // device-space rectangles, computed lazily
    /**
     * Indexed in parallel with the rectangles; when null, every rectangle is drawn horizontally.
     */
    public Vector<Integer> wModes; // writing mode per rectangle (0 = horizontal)
    public Vector<XYRect> quadPoints; // user-space rectangles

    protected PdfTextMarkupAnnot(int id, PDFDict dict, PDFRef ref, int pageNum, int type, PdfAnnotList annotList) throws Exception {
		super(id, dict, ref, pageNum, type, annotList);

		quadPoints = parseQuadPoints(dict);
	}
	
	/**
	 * Each group of 8 numbers (four x,y points) becomes one bounding rectangle, with every
	 * coordinate multiplied by 100 and truncated to int; e.g. points
	 * (10,20),(50,20),(10,32),(50,32) give XYRect(1000, 2000, 4000, 1200). A missing or non-array
	 * /QuadPoints yields an empty vector, and a length not divisible by 8 throws.
	 */
	protected Vector parseQuadPoints(PDFDict dict) throws Exception 
	{
		Vector<XYRect> quadPoints = new Vector<XYRect>();

    	Object obj1 = dict.lookup("/QuadPoints");
        if (obj1 instanceof PDFArray) {
        	if( (((PDFArray)obj1).getLength()% 8) != 0 )
        		throw new Exception("Bad quadpoints for annotation");

        	PDFArray arrayA = (PDFArray)obj1;

    		int len = arrayA.getLength();
    		for(int i = 0; i < len; ) {
    			int minX = Integer.MAX_VALUE;
    			int maxX = Integer.MIN_VALUE;
    			int minY = Integer.MAX_VALUE;
    			int maxY = Integer.MIN_VALUE;
    			int x = 0;
    			int y = 0;
    			// get 4 points and compute bounding box
    			for(int p = 0; p < 4; p += 1) {
    				Object xobj = arrayA.get(i++);
    				// A non-numeric entry keeps the previous coordinate of this group, or 0 for
    				// its first point.
    				if (xobj instanceof Number)
    					x = (int)(((Number)xobj).doubleValue() * 100.0);
    				Object yobj = arrayA.get(i++);
    				if (yobj instanceof Number)
    					y = (int)(((Number)yobj).doubleValue() * 100.0);

					if (x < minX)
						minX = x;
					if (x > maxX)
						maxX = x;
					if (y < minY)
						minY = y;
					if (y > maxY)
						maxY = y;
    			}
					
    			// add rectangle from mins and maxs
            	quadPoints.addElement(new XYRect(minX, minY, maxX - minX, maxY - minY));
    		
        	}
        }
        
        return quadPoints;
	}
	
	public boolean isSupported() {
		return true;
	}

	/**
	 * Builds the drawing for one device rectangle; index picks its writing mode from wModes and
	 * must be in range when wModes is set and ignore is false, while ignore forces a horizontal
	 * line.
	 */
	public Vector<RenderObj> createRenderObjs(XYRect devRect, int index, boolean ignore) {
		Vector<RenderObj> objs = new Vector<RenderObj>();
		
		float x0 = (float)devRect.x , y0 = (float)devRect.y;
		float x1 = (float)(devRect.x+devRect.width-1), y1 = (float)(devRect.y+devRect.height-1);

		Path path = new Path();

		// choose if vertical
		int wMode;

		// if not given list, default to 0
		if (ignore || wModes == null)
			wMode = 0; // ignore if requested
		else
			wMode = wModes.elementAt(index);
		
		// expand clip by half the line width
		float rate = 4.1666665f / 2.0f;
		XYRect devClip = null;
		devClip = createClipBox(devRect.x, devRect.y, devRect.x + devRect.width, devRect.y + devRect.height, rate); 

		float lineWidth = 4.1666665f;
		// Percent of the rectangle's extent by which the line sits above the bottom edge, or left
		// of the right edge in vertical mode.
		int ascent = 13; // default/normal subtype 10,11
		if (subtype == 12) // strike-out subtype 12 sits higher
			ascent = 43;

		if (wMode == 0 || ignore) { // underline, strike-out, and others
			// Integer arithmetic: a 20-pixel-high rectangle gives 20*13/100 = 2 for underline and
			// 20*43/100 = 8 for strike-out, so the line sits 2 or 8 pixels above y1.
			int lineDrop = devRect.height * ascent / 100; // offset from the bottom, depending on subtype
			path.moveTo(x0, y1 - lineDrop); 
			path.lineTo(x1, y1 - lineDrop); 
		}
		else { // vertical writing
			// Vertical text gets a top-to-bottom line, offset inward from x1 by the same
			// percentage of the width.
			int lineDrop = devRect.width * ascent / 100;
			path.moveTo(x1 - lineDrop, y0); // from top
			path.lineTo(x1 - lineDrop, y1); 
		}
		path.close();

		// Drawn in the annotation colour with the fixed line width and clipped to devClip.
		PathObj obj = new PathObj(devClip, color.intValue(), lineWidth, path,
								  2, 1, 
								  null, null, null);
		// Partial opacity becomes fill opacity, e.g. opacity 50 gives 0.5; fully opaque
		// annotations skip this.
		if (opacity != 100) {
			obj.setFillOpacity(opacity / 100.0);
			obj.setBlendMode(0);
		}
		objs.addElement(obj);

		// DebugPathObj also gets to add a clip-box object to the same list.
		DebugPathObj.addClipBox(objs, devClip);
		
		return objs;
	}

    /** return rectangle list in device space */
    public Vector getDevRects() {
        // Computed once; without a CTM for the page, an empty vector is returned and nothing is
        // cached, so a later call retries.
        if (devRects == null) {
        	// Abort if no CTM
 			if (!annotList.getPdfRender().hasCTM(pageNum))
				return new Vector();

            Vector<XYRect> quadPoints = getQuadPoints();
            int len = quadPoints.size();
            devRects = new Vector<XYRect>(len);
            for (int i=0; i < len; ++i) {
            	XYRect devRect = userToDevRect(quadPoints.elementAt(i));
            	devRects.addElement(devRect);
            }
        }
        return devRects;
    }

    /** return rectangle list in user space */
    public Vector<XYRect> getQuadPoints() {
        // Rebuilt only when null, by mapping each cached device rectangle back to user space; with
        // no device rectangles or no CTM, an empty vector is cached.
        if (quadPoints == null) {
            quadPoints = new Vector<XYRect>();
            if (devRects != null && annotList.getPdfRender().hasCTM(pageNum)) {
	            int len = devRects.size();
	            for (int i=0; i < len; ++i) {
	            	XYRect r = devRects.elementAt(i);
	            	XYRect quad = devToUserRect(r);
	            	quadPoints.addElement(quad);
	            }
            }
        }
        return quadPoints;
    }
    
    /**
     * Maps subtypes 10 to 13 to a text-extraction code (3, 3, 4, 0) and any other subtype to 0.
     */
    protected int getType(int type) {
    	int PDF2TEXT_HIGHLIGHT_ANNOT = 3;
    	int PDF2TEXT_UNDERLINE_ANNOT = 3;
    	int PDF2TEXT_STRIKEOUT_ANNOT = 4;
    	int PDF2TEXT_SQUIGGLY_ANNOT = 0;
    	return subtype == 10 ? PDF2TEXT_HIGHLIGHT_ANNOT :
    		   subtype == 11 ? PDF2TEXT_UNDERLINE_ANNOT :
    		   subtype == 12 ? PDF2TEXT_STRIKEOUT_ANNOT :
    		   subtype == 13 ? PDF2TEXT_SQUIGGLY_ANNOT :
    		   0 ;
    }
}
