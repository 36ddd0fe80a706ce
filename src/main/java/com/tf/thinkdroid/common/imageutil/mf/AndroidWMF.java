/*
 * Android binding of the WMF reader, matching AndroidEMF. It uses AndroidDC for drawing,
 * AndroidMetaBMP for embedded bitmaps, and a Drawable drawn onto the Canvas as the offscreen
 * image.
 */
package com.tf.thinkdroid.common.imageutil.mf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.mf.WMF;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;
import com.tf.thinkdroid.common.imageutil.mf.gdi.AndroidMetaBMP;

import java.io.IOException;
import java.io.InputStream;

public class AndroidWMF extends WMF<Canvas, Drawable> {

    /**
     * The boolean goes to the WMF base unchanged; AndroidWMFManager passes its placeable flag
     * here.
     */
    public AndroidWMF(InputStream in, boolean top)  throws IOException {
        super(in, top);
    }

    public AndroidWMF(InputStream in) throws IOException {
        super(in);
    }
    
    @Override
    protected MetaBMP<Bitmap> createEmptyMetaBMP() {
        return new AndroidMetaBMP();
    }

    @Override
    protected JDC createDC(int deviceW) {
        return new AndroidDC(deviceW, false);
    }

    @Override
    protected void drawOffscreenImageOn(Canvas g, Drawable offscreenImage, int w, int h) {
        // Draws using the drawable's own bounds; w and h are ignored.
        offscreenImage.draw(g);
    }

    @Override
    protected int getImageWidth() {
        return img != null ? img.getIntrinsicWidth() : -1;
    }

    @Override
    protected int getImageHeight() {
        return img != null ? img.getIntrinsicHeight() : -1;
    }

}
