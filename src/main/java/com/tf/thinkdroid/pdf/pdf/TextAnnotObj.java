/*
 * Builds the on-page drawing of a sticky-note style text annotation from fixed icon geometry. The
 * constructor reads /Name and /Open from the annotation dictionary and records the first
 * appearance reference seen for each annotation color in the shared stickies table.
 * createRenderObjs converts the fixed body outline and three bar outlines from user space to
 * device space. It shifts them all by one offset that puts the body's smallest device x and y at
 * the target rect's corner. It then turns them into Paths from op-code tables and returns five
 * PathObj layers.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;

import com.tf.thinkdroid.pdf.render.PathObj;
import com.tf.thinkdroid.pdf.render.RenderObj;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Hashtable;

class TextAnnotObj extends MarkupAnnotObj {

    /**
     * Set from /Open only when the lookup yields a String equal to "true"; otherwise it stays
     * false.
     */
    protected boolean open;
    /**
     * Taken from /Name only when that entry is a PDFString; otherwise it stays null.
     */
    protected String iconName;

    /**
     * PDF content operators for the note icon; the coordinates of its m, c and l operators are the
     * same numbers held in pointsBackground and pointsLine1 to pointsLine3.
     */
    protected static String STICKY_NOTE_APPEARANCE_STREAM = 
            "0 G\n" + "%1 rg\n" + "0 i\n" + "0.60 w\n" + "4 M\n" + 
            "1 j\n" + "0 J\n" + "[] 0 d\n" + 
            "19.62 7.52 m\n" + "19.62 5.72 18.12 4.26 16.28 4.26 c\n" + 
            "9.07 4.25 l\n" + "4.93 0.32 l\n" + "6.03 4.26 l\n" + 
            "3.70 4.26 l\n" + "1.86 4.26 0.36 5.72 0.36 7.52 c\n" + "0.36 14.37 l\n" + 
            "0.36 16.17 1.86 17.63 3.70 17.63 c\n" + "16.28 17.63 l\n" + "18.12 17.63 19.62 16.17 19.62 14.37 c\n" + 
            "19.62 7.52 l\n" + "h\n" + "B\n" + 
            "0 g\n" + "3.87 14.41 m\n" + "3.70 14.41 3.57 14.28 3.57 14.11 c\n" + 
            "3.57 13.95 3.70 13.81 3.87 13.81 c\n" + "16.10 13.81 l\n" + "16.27 13.81 16.41 13.95 16.41 14.11 c\n" + 
            "16.41 14.28 16.27 14.41 16.10 14.41 c\n" + "3.87 14.41 l\n" + "h\n" + "f\n" + 
            "3.87 11.23 m\n" + "3.70 11.23 3.57 11.10 3.57 10.93 c\n" + 
            "3.57 10.76 3.70 10.63 3.87 10.63 c\n" + "16.10 10.63 l\n" + "16.27 10.63 16.41 10.76 16.41 10.93 c\n" + 
            "16.41 11.10 16.27 11.23 16.10 11.23 c\n" + "3.87 11.23 l\n" + "h\n" + "f\n" + 
            "3.87 8.05 m\n" + "3.70 8.05 3.57 7.91 3.57 7.75 c\n" + 
            "3.57 7.58 3.70 7.45 3.87 7.45 c\n" + "12.84 7.45 l\n" + "13.01 7.45 13.15 7.58 13.15 7.75 c\n" + 
            "13.15 7.91 13.01 8.05 12.84 8.05 c\n" + "3.87 8.05 l\n" + "h\n" + "f\n";

    /**
     * Op codes read by createPath: 1 moves to one point, 2 draws a line to one point, and 3 draws
     * a cubic through the next three points. Here they consume 1+3+1+1+1+1+3+1+3+1+3+1 = 20
     * points, exactly the 20 pairs in pointsBackground.
     */
    protected static final int[] opsBackground = {1,3,2,2,2,2,3,2,3,2,3,2};
    /**
     * These codes consume 1+3+3+1+3+3+1 = 15 points, matching the 15 pairs in each pointsLine
     * array.
     */
    protected static final int[] opsLines = {1,3,3,2,3,3,2};
    /**
     * Flat x,y pairs in user-space units outlining the note body with its small tail; the last
     * pair repeats the first.
     */
    protected static final float[] pointsBackground = {
            19.62F, 7.52F,
            19.62F, 5.72F,
            18.12F, 4.26F,
            16.28F, 4.26F,
            9.07F, 4.25F,
            4.93F, 0.32F,
            6.03F, 4.26F,
            3.70F, 4.26F,
            1.86F, 4.26F,
            0.36F, 5.72F,
            0.36F, 7.52F,
            0.36F, 14.37F,
            0.36F, 16.17F,
            1.86F, 17.63F,
            3.70F, 17.63F,
            16.28F, 17.63F,
            18.12F, 17.63F,
            19.62F, 16.17F,
            19.62F, 14.37F,
            19.62F, 7.52F
    };
    
    /**
     * Rounded bar for the top text line of the icon; pointsLine2 and pointsLine3 repeat the shape
     * lower down, and the third bar is shorter, with its right end at 13.15 instead of 16.41.
     */
    protected static final float[] pointsLine1 = {
            3.87F, 14.41F, 
            3.70F, 14.41F, 
            3.57F, 14.28F, 
            3.57F, 14.11F, 
            3.57F, 13.95F, 
            3.70F, 13.81F, 
            3.87F, 13.81F, 
            16.10F, 13.81F, 
            16.27F, 13.81F, 
            16.41F, 13.95F, 
            16.41F, 14.11F, 
            16.41F, 14.28F, 
            16.27F, 14.41F, 
            16.10F, 14.41F, 
            3.87F, 14.41F
    };
    
    protected static final float[] pointsLine2 = {
            3.87F, 11.23F, 
            3.70F, 11.23F, 
            3.57F, 11.10F, 
            3.57F, 10.93F, 
            3.57F, 10.76F, 
            3.70F, 10.63F, 
            3.87F, 10.63F, 
            16.10F, 10.63F, 
            16.27F, 10.63F, 
            16.41F, 10.76F, 
            16.41F, 10.93F, 
            16.41F, 11.10F, 
            16.27F, 11.23F, 
            16.10F, 11.23F, 
            3.87F, 11.23F
    };
    
    protected static final float[] pointsLine3 = {
            3.87F, 8.05F, 
            3.70F, 8.05F, 
            3.57F, 7.91F, 
            3.57F, 7.75F, 
            3.57F, 7.58F, 
            3.70F, 7.45F, 
            3.87F, 7.45F, 
            12.84F, 7.45F, 
            13.01F, 7.45F, 
            13.15F, 7.58F, 
            13.15F, 7.75F, 
            13.15F, 7.91F, 
            13.01F, 8.05F, 
            12.84F, 8.05F, 
            3.87F, 8.05F
    };

    /**
     * Static, so it is shared by every instance: it maps a color value to the appearance root
     * reference of the first text annotation seen with that color.
     */
    static protected Hashtable<Integer, PDFRef> stickies = new Hashtable<Integer, PDFRef>();
    

    protected TextAnnotObj(int subtype, PDFDict pdfDict, PDFRef ref2, int pgnum) throws Exception {
        super(subtype, pdfDict, ref2, pgnum);
        // Every text annotation gets type code 1, whatever its icon name.
        type = 1;
        
        Object obj = pdfDict.lookup(
                "/Name");
        
        if (obj instanceof PDFString) {
            iconName = ((PDFString) obj).getString();
        }
        
        obj = pdfDict.lookup(
                "/Open");
        
        if (obj instanceof String) {
            open = ((String) obj).equals("true");
        }
        
        // A color already present in stickies keeps its first reference; later annotations of the
        // same color do not replace it.
        Integer intObj = new Integer(color.intValue());
        if (!stickies.containsKey(intObj)) {
            stickies.put(intObj, appearanceRefs.getRootRef());
        }
    }

    /**
     * Finds the smallest x and y over the first 20 points, which are the body outline, and returns
     * the shift that moves that corner onto (rectX, rectY). For example, a minimum of (102.5,
     * 40.0) with the rect at (100, 38) gives (-2.5, -2.0). Callers must pass at least 20 points.
     */
    private float[] calcTranslation(PointF[] points, int rectX, int rectY) {
        float[] diff = new float[2];
        
        float minX = Float.MAX_VALUE;
        float minY = Float.MAX_VALUE;
        
        for (int i = 0; i < 20; i++) {
            if (points[i].x < minX) {
                minX = points[i].x;
            }
            
            if (points[i].y < minY) {
                minY = points[i].y;
            }
        }
        
        diff[0] = rectX - minX;
        diff[1] = rectY - minY;
        
        return diff;
    }
    
    private PointF[] convertPoints(float[] floatPoints) {
        CpdfRender pdfRender = annotObjManager.getPdfRender();
        
        int n = floatPoints.length / 2;
        PointF[] points = new PointF[n];
        for (int i = 0, j = 0; i < n; i++) {
            // The two j++ operands are evaluated left to right, so each pair is read as x then y
            // and converted to device coordinates for this page.
            points[i] = pdfRender.cvtUserToDevF(floatPoints[j++], floatPoints[j++], pageNum);
        }
        
        return points;
    } 
    
    /**
     * Walks ops in order and advances p by the number of points each op uses. The ops and points
     * must agree in count, or points[p] runs past the end. The path is closed after the last op.
     */
    private Path createPath(int[] ops, PointF[] points) {
        Path path = new Path();
        
        for (int i = 0, n = ops.length, p = 0; i < n; i++) {
            if (ops[i] == 1) {
                path.moveTo(points[p].x, points[p].y);
                p++;
            } else if (ops[i] == 2) {
                path.lineTo(points[p].x, points[p].y);
                p++;
            } else if (ops[i] == 3) {
                path.cubicTo(
                        points[p].x, points[p].y, 
                        points[p+1].x, points[p+1].y, 
                        points[p+2].x, points[p+2].y
                );
                p += 3;
            }
        }
        
        path.close();
        
        return path;
    }
    
    /**
     * Shifts the points in place; later calls build their paths from these moved points.
     */
    private void translatePoints(PointF[] points, float x, float y) {
        for (int i = 0, n = points.length; i < n; i++) {
            points[i].x += x;
            points[i].y += y;
        }
    }
    
    @Override
    public RenderObj[] createRenderObjs(XYRect rect) {
        // Five layers in draw order: the body in the annotation color, the same body path in dark
        // gray with operator 2, then the three bars in dark gray.
        PathObj[] renderObjs = new PathObj[5];

        PointF[] points = convertPoints(pointsBackground);
        
        // The offset comes from the body alone and is reused for the three bars, so they keep
        // their place inside the body.
        float[] diff =  calcTranslation(points, rect.x, rect.y);
        
        translatePoints(points, diff[0], diff[1]);
        
        Path path = createPath(opsBackground, points);
        renderObjs[0] = new PathObj(rect, color.intValue(), (float)0.6, path, 1, points.length, null, null, null);
        renderObjs[1] = new PathObj(rect, android.graphics.Color.DKGRAY, (float)0.6, path, 2, points.length, null, null, null);

        points = convertPoints(pointsLine1);
        translatePoints(points, diff[0], diff[1]);
        path = createPath(opsLines, points);
        renderObjs[2] = new PathObj(rect, android.graphics.Color.DKGRAY, (float)0.6, path, 1, points.length, null, null, null);
        
        points = convertPoints(pointsLine2);
        translatePoints(points, diff[0], diff[1]);
        path = createPath(opsLines, points);
        renderObjs[3] = new PathObj(rect, android.graphics.Color.DKGRAY, (float)0.6, path, 1, points.length, null, null, null);

        points = convertPoints(pointsLine3);
        translatePoints(points, diff[0], diff[1]);
        path = createPath(opsLines, points);
        renderObjs[4] = new PathObj(rect, android.graphics.Color.DKGRAY, (float)0.6, path, 1, points.length, null, null, null);
        
        // opacity is a percentage, so 60 becomes a fill opacity of 0.6 on all five layers; at 100
        // no fill opacity is set.
        if (opacity != 100) {
            renderObjs[0].setFillOpacity(opacity / 100.0);
            renderObjs[1].setFillOpacity(opacity / 100.0);
            renderObjs[2].setFillOpacity(opacity / 100.0);
            renderObjs[3].setFillOpacity(opacity / 100.0);
            renderObjs[4].setFillOpacity(opacity / 100.0);
        }
        
        return renderObjs;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
}
