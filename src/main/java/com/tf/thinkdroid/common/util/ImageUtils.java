/*
 * Decodes a bitmap from a classpath resource, returning null if the resource is missing or cannot
 * be decoded.
 */
package com.tf.thinkdroid.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
    
    public static Bitmap getBitmapFromPath(String path) {
        Bitmap bitmap = null;
        
        // A path that does not start with a slash is resolved relative to this class's package.
        InputStream is = ImageUtils.class.getResourceAsStream(path);
        if (is != null) {
            bitmap = BitmapFactory.decodeStream(is);
            try {
                is.close();
            } catch (IOException ignore) {
            }
        }
        
        return bitmap;
    }
}
