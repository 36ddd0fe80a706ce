package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * This utility class contains useful method for AndroidStyle.
 */
public final class StyleUtils {
    
    // This class can not instantiate outside.
    private StyleUtils() {
    }
    
    /**
     * Cached on the first call, so later contexts and theme changes are ignored.
     */
    private static Integer mTextHighlightColor = null;
    
    /**
     * Gets a color for highlighted text such as selected text. The default value is
     * #FFBBDDFF.
     * 
     * @param context
     *            A context.
     * @return A color value to represent text highlight color
     */
    public static int getDefaultTextHighlightColor(Context context) {
        // The fallback is stored first, so a null context or an unset attribute still yields a
        // value.
        if (mTextHighlightColor == null) {
            mTextHighlightColor = 0xFFBBDDFF;
        
            if (context != null) {
                TypedArray typedArray = context.obtainStyledAttributes(
                    android.R.style.TextAppearance, new int[] { android.R.attr.textColorHighlight });
            
                // An index count of 0 means the style does not set the attribute.
                if (typedArray != null && typedArray.getIndexCount() > 0) {
                    mTextHighlightColor = typedArray.getColor(0, 0xFFBBDDFF);
                }
            
                typedArray.recycle();
            }
        }
        
        return mTextHighlightColor.intValue();
    }
}
