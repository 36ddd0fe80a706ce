/*
 * Draws text markup annotations whose look depends on the subtype. Subtype 9 becomes a rounded
 * outline around the rectangle, and any other subtype becomes one thick horizontal line placed a
 * fraction of the height above its bottom. The constructor maps the subtype to a type code and
 * parses the quad points into rects, which getRects returns.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Path;

import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

class TextMarkupAnnotObj extends MarkupAnnotObj {

    public Vector rects;

    protected static String HIGHLIGHT_APPEARANCE_FORM = 
            "/R0 gs\n" + 
            "/RRForm Do\n";
    
    protected static String HIGHLIGHT_APPEARANCE_RRFORM =
            "/Form Do\n";

    protected TextMarkupAnnotObj(int subtype, PDFDict pdfDict,
            PDFRef ref2, int pgnum) throws Exception {
        
        super(subtype, pdfDict, ref2, pgnum);
        
        // isSupported always returns true here, so rects is always parsed; subtypes outside 9 to
        // 12 leave type as the superclass set it.
        if (isSupported()) {
            rects = parseQuadPoints(pdfDict);
            if (subtype == 9) {
                type = 2;
                
            } else if (subtype == 10 || subtype == 11) {
                type = 3;
                
            } else if (subtype == 12) {
                type = 4;
            }
        }
    }

    @Override
    public RenderObj[] createRenderObjs(XYRect rect) {
        PathObj[] renderObjs = new PathObj[1];
        float width = 1;
        
        // The bounds come from the incoming rect, before subtype 9 enlarges it, so the outline
        // follows the original edges.
        float minX = rect.x;
        float minY = rect.y;
        float maxX = rect.x + rect.width - 1;
        float maxY = rect.y + rect.height - 1;
        
        Path path = new Path();
        int operator = 1;
        int coordinateCnt = 1;
        
        if (subtype == 9) {
            // With height 20 the offset is 5, so the rect grows to (x-5, y-5, width+10, height+10)
            // and each side curve bulges 5 units outward.
            int offset = rect.height / 4;
            rect = new XYRect(rect.x - offset, rect.y - offset, rect.width + offset*2, rect.height + offset*2);
            
            path.moveTo(minX, minY); // start
            path.lineTo(maxX, minY); // top line
            path.cubicTo(maxX + offset, minY + offset, maxX + offset, maxY - offset, maxX, maxY); // right
            path.lineTo(minX, maxY); // bottom line
            path.cubicTo(minX - offset, maxY - offset, minX - offset, minY + offset, minX, minY); // left

            coordinateCnt = 8;
            width = 1;
            
        } else {
            int r;
            if (subtype == 12) {
                // The line sits r above the bottom edge: with height 20, r is 8 for subtype 12 and
                // 2 for the other subtypes.
                r = rect.height * 43 / 100;
            } else {
                r = rect.height * 13 / 100;
            }
            
            path.moveTo(minX, maxY - r); // start
            path.lineTo(maxX, maxY - r); // bottom line
            
            operator = 2;
            width = 4;
        }
        
        path.close();
        renderObjs[0] = new PathObj(rect, color.intValue(), width, path, operator
                , coordinateCnt, null, null, null);
        

        if (subtype == 9) {
            renderObjs[0].setBlendMode(1);
        }
        
        // Partial opacity resets the blend mode to 0, replacing the subtype 9 setting made just
        // above.
        if (opacity != 100) {
            renderObjs[0].setFillOpacity(opacity / 100.0);
            renderObjs[0].setBlendMode(0);
        }
        
        return renderObjs;
    }

    @Override
    public Vector getRects() {
        return rects;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
