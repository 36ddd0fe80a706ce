package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelXorXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;

/**
 * Static helpers that stroke shape outlines, including compound strokes and arrow heads at the
 * ends of open lines.
 */
final class LineRenderer {
    
    private LineRenderer() {}
    
    static void drawLine(Canvas bitmapCanvas, IShape shape, LineFormat lineFormat, Path path, Path startLinePath, Path endLinePath, float resolution) {
        
        // When the format has arrows, only the start and end line paths are drawn and `path` is
        // ignored; each may be null.
        if(lineFormat.hasArrow()) {
            Paint linePaint = PaintFactory.createLinePaint(shape, lineFormat, resolution);

            if (startLinePath != null) {
                PathMeasure pathMeasure = new PathMeasure(startLinePath, false);
                // With forceClosed false, isClosed reflects only the first contour. An open
                // contour gets arrow heads, and a closed one is stroked as-is.
                boolean drawLine = !pathMeasure.isClosed();
                drawLine(bitmapCanvas, shape, lineFormat, startLinePath, linePaint, drawLine);
            }
            if (endLinePath != null) {
                PathMeasure pathMeasure = new PathMeasure(endLinePath, false);
                boolean drawLine = !pathMeasure.isClosed();
                drawLine(bitmapCanvas, shape, lineFormat, endLinePath, linePaint, drawLine);
            }
            
        } else if (path != null) {
            // The paint and the width below come from the same formula, so the compound split
            // matches the stroke the paint already carries.
            Paint linePaint = PaintFactory.createLinePaint(shape, lineFormat, resolution);
            float lineWidth = PaintFactory.getStrokeWidth(lineFormat.getWidth(), resolution);
            drawCompoundLine(bitmapCanvas, linePaint, lineFormat.getCompoundStyle(), path, lineWidth);
        }
    }
    
    /**
     * draws line considering Compound Style.
     * 
     * @param canvas the canvas to draw on
     * @param paint the line paint
     * @param type the compound style of the line
     * @param path the path of the line
     * @param strokeWidth the width of the whole line
     */
    static void drawCompoundLine(Canvas canvas, Paint paint, int type, Path path, float strokeWidth) {
        // The xor steps replace the paint's transfer mode. It is put back at the end so the
        // caller's paint does not stay in xor mode.
        Xfermode oldXfermode = paint.getXfermode();
        
        switch (type) {
        // Styles 1 to 3 are all drawn as the same double stroke.
        case 1:
        case 2:
        case 3:
            // draw a thick line, then xor a thin line over its center,
            // so that two strokes remain.
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);

            paint.setXfermode(new PixelXorXfermode(Color.WHITE));
            // For example, a width of 9 xors the middle 3 px and leaves two 3 px bands.
            paint.setStrokeWidth(strokeWidth / 3.0f);
            canvas.drawPath(path, paint);

            break;

        // For example, a width of 9 is drawn, its middle 6 px are xor'ed, and the center 3 px are
        // redrawn. This leaves bands of 1.5, 3 and 1.5 px with 1.5 px gaps.
        case 4:
            // draw a thick line, xor out its middle part,
            // and draw a thin line again at the center, so that three strokes remain.
            paint.setStrokeWidth(strokeWidth);
            canvas.drawPath(path, paint);

            paint.setXfermode(new PixelXorXfermode(Color.WHITE));
            paint.setStrokeWidth(strokeWidth * 2 / 3.0f);
            canvas.drawPath(path, paint);
            // Xor must be off here, or the center stroke would be xor'ed instead of painted.
            paint.setXfermode(null);

            paint.setStrokeWidth(strokeWidth / 3.0f);
            canvas.drawPath(path, paint);

            break;

        default:
            // draw line basically.
            canvas.drawPath(path, paint);
            break;
        }
        
        // Runs for every style, including the default where the mode never changed.
        paint.setXfermode(oldXfermode);
    }

    /**
     * An open path goes through arrow-head drawing, with head sizes taken from lineFormat. A
     * closed path is drawn plainly with the given paint.
     */
    static void drawLine(Canvas g, IShape shape, LineFormat lineFormat, Path ln, Paint linePaint, boolean isLine) {

        if (isLine) {
            drawLine(g, ln, linePaint,
                    lineFormat.getStartArrowHead(), getLineEndLength(lineFormat.getStartArrowLength()),
                    getLineEndWidth(lineFormat.getStartArrowWidth()), lineFormat.getEndArrowHead(), getLineEndLength(lineFormat.getEndArrowLength()),
                    getLineEndWidth(lineFormat.getEndArrowWidth()), lineFormat.getCompoundStyle());
        } else {
            g.drawPath(ln, linePaint);
        }
    }

    /**
     * Maps a head length code to a multiple of the stroke width: 0 gives 4, 2 gives 10, and any
     * other code gives 6.
     */
    private static float getLineEndLength(int length) {
        float result = 6F;
        switch (length) {
        case 0:
            result = 4F;
            break;
        case 2:
            result = 10F;
            break;
        default:
            break;
        }

        return result;
    }

    /**
     * Maps a head width code to a multiple of the stroke width: 0 gives 4, 2 gives 10, and any
     * other code gives 6.
     */
    private static float getLineEndWidth(int width) {
        float result = 6F;
        switch (width) {
        case 0:
            result = 4F;
            break;
        case 2:
            result = 10F;
            break;
        default:
            break;
        }

        return result;
    }

    /**
     * Draws a line
     * 
     * @param g the graphic object
     * @param pLine the path of line
     * @param paint the line paint
     * @param startHead style of head for start point
     * @param startLength length of head for start point
     * @param startWidth width of head for start point
     * @param endHead style of head for end point
     * @param endLength length of head for end point
     * @param endWidth width of head for end point
     * @param compoundType the compound style of the line
     */
    private static void drawLine(Canvas g, Path pLine, Paint paint, int startHead, float startLength, float startWidth, int endHead,
            float endLength, float endWidth, int compoundType) {
        // A null or empty argument draws nothing.
        if (g == null || pLine == null || pLine.isEmpty() || paint == null) {
            return;
        }
        
        // With partial alpha, the line and its heads are drawn opaque into one layer that is
        // composited once at that alpha. Where the heads overlap the line, the result is then not
        // blended twice.
        RectF clipRect = new RectF(g.getClipBounds());
        // The layer is restored only under the same alpha != 255 test, so -1 is never passed to
        // restoreToCount.
        int saveLayer = -1;
        int alpha = paint.getAlpha();
        if (alpha != 255) {
            saveLayer = g.saveLayerAlpha(clipRect, alpha, Canvas.HAS_ALPHA_LAYER_SAVE_FLAG);
        }

        // Works on a copy so the caller's paint keeps its alpha.
        Paint pen = new Paint(paint);
        pen.setAlpha(255);
        
        // to draw arrows
        final LineEndStyle startStyle = LineEndStyle.get(startHead);
        final LineEndStyle endStyle = LineEndStyle.get(endHead);
        final float lineW = pen.getStrokeWidth();
        
        if(LineEndStyle.NONE.equals(startStyle) && LineEndStyle.NONE.equals(endStyle)) {
            // if both LineEndStyles are "none", just draw!
            LineRenderer.drawCompoundLine(g, pen, compoundType, pLine, lineW);
        } else {
            PathMeasure measure = new PathMeasure(pLine, false);
            final float totalLen = measure.getLength();

            // calculate the inset line

            final float startLineLen = startLength * lineW;
            final float startSubLen = startLineLen * startStyle.cp;
            final float startSubWid = startLineLen * startStyle.tp;

            final float endLineLen = endLength * lineW;
            final float endSubLen = endLineLen * endStyle.cp;
            final float endSubWid = endLineLen * endStyle.tp;

            // draw the line
            Path line = new Path();
            // Trims the stroke so it stops at the heads. If the insets meet or cross on a short
            // line, getSegment returns false and only the heads are drawn.
            boolean segment = measure.getSegment(startSubLen, totalLen - endSubLen, line, true);
            if (segment) {
                LineRenderer.drawCompoundLine(g, pen, compoundType, line, lineW);
            }

            // start arrow
            if (!LineEndStyle.NONE.equals(startStyle)) {
                // Rotates the head to point from the path position at startSubWid back toward the
                // start point, and moves it onto that point.
                Matrix arrowStartMatrix = getTangentMatrix(measure, startSubWid, true);
                Matrix transformFactor = new Matrix();
                // Scales the style's unit shape: along its axis by the head length, and across it
                // by the width code times the stroke width. For example, code 2 with a 2 px stroke
                // gives 20 px across.
                transformFactor.setScale(startLineLen, startWidth * lineW);

                Path arrowPath = new Path();
                startStyle.path.transform(transformFactor, arrowPath);

                Paint lendPaint = startStyle.getPaint(pen);

                // The save/restore pair keeps the tangent transform from reaching later drawing.
                int saveCount = g.save();
                g.concat(arrowStartMatrix);
                g.drawPath(arrowPath, lendPaint);
                g.restoreToCount(saveCount);
            }

            // end arrow
            if (!LineEndStyle.NONE.equals(endStyle)) {
                // Mirrors the start head, with the direction point measured back from the end of
                // the path.
                Matrix arrowEndMatrix = getTangentMatrix(measure, totalLen - endSubWid, false);
                Matrix transformFactor = new Matrix();
                transformFactor.setScale(endLineLen, endWidth * lineW);

                Path arrowPath = new Path();
                endStyle.path.transform(transformFactor, arrowPath);

                Paint lendPaint = endStyle.getPaint(pen);

                int saveCount = g.save();
                g.concat(arrowEndMatrix);
                g.drawPath(arrowPath, lendPaint);
                g.restoreToCount(saveCount);
            }
        }
        
        // Composites the opaque layer once at the paint's alpha.
        if(alpha!=255) {
            g.restoreToCount(saveLayer);
        }
    }
    
    /**
     * Gets Matrix which is rotated to tangent of path along distance,  
     * that is direction of a perpendicular to norm of path. <br>
     *  
     * @param measure the measure of the path
     * @param distance the distance along the path giving the direction
     * @param isStart whether the matrix is placed at the start or the end of the path
     * @return matrix rotated to tangent of path along distance.
     */
    static Matrix getTangentMatrix(PathMeasure measure, float distance, boolean isStart) {

        Matrix m = new Matrix();
        float[] st = new float[2];

        boolean gotPosition;
        if(isStart) {
            gotPosition = PathUtilities.getStartPosition(measure, st);
        } else {
            gotPosition = PathUtilities.getEndPosition(measure, st);
        }
        
        // If the anchor end cannot be sampled, the identity matrix is returned and the head is
        // drawn at the origin.
        if (gotPosition) {
            final float stx = st[0];
            final float sty = st[1];
            
            float enx, eny;
            // If the direction point cannot be sampled, the opposite end is used. If that fails as
            // well, both points coincide, atan2(0, 0) gives 0 and the head stays unrotated.
            if(PathUtilities.getPosition(measure, distance, st)){
                enx = st[0];
                eny = st[1];
            } else {
                if(isStart) {
                    if(PathUtilities.getEndPosition(measure, st)) {
                        enx = st[0];
                        eny = st[1];
                    } else {
                        enx = stx;
                        eny = sty;
                    }
                } else {
                    if(PathUtilities.getStartPosition(measure, st)) {
                        enx = st[0];
                        eny = st[1];
                    } else {
                        enx = stx;
                        eny = sty;
                    }
                }
            }
            
            // rotate the arrow and move
            final float angel = (float) Math.toDegrees(Math.atan2(sty - eny, stx - enx));
            // The angle points from the direction point toward the anchor, so the head's +x axis
            // faces out past the line end. For example, anchor (10,0) and direction point (4,0)
            // give 0 degrees.
            m.postRotate(angel);
            m.postTranslate(stx, sty);
        }
        return m;
    }
}
