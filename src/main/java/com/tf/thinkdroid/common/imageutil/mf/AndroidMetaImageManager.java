/*
 * Base manager that turns a parsed metafile into a PictureDrawable by recording its drawing
 * commands. Here EMF and WMF creation return null; AndroidEMFManager and AndroidWMFManager each
 * supply one of them.
 */
package com.tf.thinkdroid.common.imageutil.mf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;

import com.tf.common.imageutil.mf.EMF;
import com.tf.common.imageutil.mf.WMF;
import com.tf.common.imageutil.reader.MetaImageManager;
import com.tf.thinkdroid.common.imageutil.TFMetaPictureBoard;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;

public class AndroidMetaImageManager extends MetaImageManager<Canvas, Drawable, Bitmap> {
    
    public AndroidMetaImageManager(RoBinary rb, int inputType) {
        super(rb, inputType);
    }
    
    /**
     * Records into a w x h Picture, drawing the metafile at size width x height with offset xx,
     * yy. The result replays the recorded commands when drawn rather than holding pixels.
     */
    @Override
    protected Drawable createNewImage(int width, int height, int xx, int yy, int w, int h) {
        
        Picture picture = new Picture();
        
        Canvas canvas = picture.beginRecording(w, h);
        canvas.save();
    
        if(canvas != null && metafile != null){
            // Shadow settings are read from TFMetaPictureBoard's static state at each recording,
            // so a change affects only images created afterwards.
            metafile.setShadowColor(TFMetaPictureBoard.getShadowColor());
            metafile.setShadowMode(TFMetaPictureBoard.isDrawShadow());
            metafile.drawOn(canvas, width, height, xx, yy);
        }

        canvas.restore();
        
        picture.endRecording();
        
        return new PictureDrawable(picture);
    }
    
    @Override
    protected WMF createWMF(InputStream in, boolean placeable) throws IOException
    {
        // no implementation, subclass is supposed to override
        return null;
    }

    @Override
    protected EMF createEMF(InputStream in) throws IOException
    {
        // no implementation, subclass is supposed to override
        return null;
    }
}
