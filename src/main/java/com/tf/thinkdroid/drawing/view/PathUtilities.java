/*
 * Looks up points on a measured path: the start at distance 0, the end at the full length, or any
 * given distance. Each returns getPosTan's success flag, and the tangent is discarded into TEMP.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.PathMeasure;

final class PathUtilities {

    private static final float[] TEMP = new float[2];

    static boolean getStartPosition(PathMeasure pathMeasure, float[] position) {
        return getPosition(pathMeasure, 0, position);
    }
    
    static boolean getEndPosition(PathMeasure pathMeasure, float[] position) {
        return getPosition(pathMeasure, pathMeasure.getLength(), position);
    }
    
    static boolean getPosition(PathMeasure pathMeasure, float distance, float[] position) {
        return pathMeasure.getPosTan(distance, position, TEMP);
    }
    
}
