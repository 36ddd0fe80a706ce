package com.tf.thinkdroid.drawing.view;

import android.graphics.Matrix;

import com.tf.drawing.IShape;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.TextFormat;
import com.tf.thinkdroid.common.app.TFConfiguration;

/**
 * Builds the transforms used for shape paths, text and shadows.
 */
final class MatrixFactory {

    private MatrixFactory() {}

    /** creates the matrix which will be applied to the shape path(autoShape, Picture, Group, Table, Line) */
    static Matrix createPathMatrix(IShape shape, float width, float height) {
        Matrix pathMatrix = new Matrix();

        boolean isFlipH = shape.isFlipH();
        boolean isFlipV = shape.isFlipV();
        double rotation = shape.getRotation();

        // Without a flip or rotation, the identity matrix is returned.
        if (isFlipH || isFlipV || rotation != 0) {
            // apply only if it is valid.
            float centerX = 0.5f * width;
            float centerY = 0.5f * height;

            float scaleX = isFlipH ? -1 : 1;
            float scaleY = isFlipV ? -1 : 1;
            float degrees = (float) rotation;

            if(isFlipH ^ isFlipV) {
                // a single flip reverses the direction of the rotation.
                degrees *= -1;
            }

            // at this point, the path still has coordinate(0, 0) as its origin
            // for matrix operation, the origin must be located at the center.
            pathMatrix.setTranslate(-centerX, -centerY);
            // Flip and rotation are both applied about the center. For example, with width 100,
            // height 50 and flipH, the point (0,0) goes to (-50,-25), then (50,-25), then (100,0).
            pathMatrix.postScale(scaleX, scaleY);
            pathMatrix.postRotate(degrees);
            // move the origin back to (0, 0).
            pathMatrix.postTranslate(centerX, centerY);
        }

        return pathMatrix;
    }

    static Matrix createTextMatrix(IShape shape, TextFormat textFormat, float centerX, float centerY) {
        Matrix textMatrix = new Matrix();

        // if a rotation is applied to a shape,
        // a text rotation should be applied.
        float degrees = (float) shape.getRotation();
        boolean isFlipH = shape.isFlipH();
        boolean isFlipV = shape.isFlipV();
        if (degrees != 0) {
            // a single flip reverses the direction of the rotation.
            if(isFlipH ^ isFlipV){
                degrees *= -1;
            }
        }

        // font rotation is given in quarter turns.
        degrees += 90 * textFormat.getFontRotation();

        // A vertical flip of text is done as an extra half turn. The text matrix only rotates, so
        // glyphs are never mirrored.
        if (isFlipV) { // flip vertical
            degrees += 180;
        }

        textMatrix.postRotate(degrees, 0.5f * centerX, 0.5f * centerY);

        return textMatrix;
    }

    static Matrix createShadowMatrix(ShadowFormat shadowFormat, float xC, float yC, float width, float height, boolean isFill) {
        Matrix shadowMatrix = new Matrix();

        // the origin of the shadow transformation
        xC = (float) (shadowFormat.getOriginX() * width + (xC + 0.5f * width));
        yC = (float) (height * shadowFormat.getOriginY() + (yC + 0.5f * height));

        float sx = (float)shadowFormat.getScaleXToX();
        float kx = (float)shadowFormat.getScaleYToX();
        float ky = (float)shadowFormat.getScaleXToY();
        float sy = (float)shadowFormat.getScaleYToY();

        float pX = (float)shadowFormat.getPerspectiveX();
        float pY = (float)shadowFormat.getPerspectiveY();

        // negative vertical perspectives are replaced by fixed values.
        if (pY < -0.0002f) {
            pY = -0.0045f;
        } else if (pY < 0f) {
            pY = -0.002f;
        }

        int offsetX = shadowFormat.getOffsetX();
        int offsetY = shadowFormat.getOffsetY();
        // For the fill pass, shadow type 1 takes the second offsets and type 5 reverses the
        // offsets.
        if (isFill) {
            switch (shadowFormat.getType()) {
            case 1:
                offsetX = shadowFormat.getSecondOffsetX();
                offsetY = shadowFormat.getSecondOffsetY();
                break;
            case 5:
                offsetX *= -1;
                offsetY *= -1;
                break;
            default:
                break;
            }
        }
        // offsets are in EMU (914400 per inch)
        float dpi = TFConfiguration.DPI;
        // For example, 457200 EMU (half an inch) at 160 dpi gives 80 px.
        float tx = offsetX * dpi / 914400f;
        float ty = offsetY * dpi / 914400f;

        // Row-major 3x3 values: x row, y row, then the perspective row.
        float[] values = new float[9];
        values[0] = sx;
        values[1] = kx;
        values[2] = tx;

        values[3] = ky;
        values[4] = sy;
        values[5] = ty;

        values[6] = pX;
        values[7] = pY;
        values[8] = 1.0f;

        shadowMatrix.setValues(values);

        // The surrounding translates make scale, skew and perspective act about (xC, yC) instead
        // of (0, 0).
        shadowMatrix.preTranslate(-xC, -yC);
        shadowMatrix.postTranslate(xC, yC);
        return shadowMatrix;
    }

}
