/*
 * Contract for a metafile renderer: load binary data of a given format, report the original size,
 * render a Drawable at a chosen size, then flush.
 */
package com.tf.thinkdroid.common.image;

import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.TFImageProperties;
import com.seltatec.io.RoBinary;

public interface IMetaPictureBoard {
    
    public void load(RoBinary bin, int imgFmt);
    
    public int getOrgWidth();
    
    public int getOrgHeight();
    
    public Drawable getBufferedImage(int w, int h, TFImageProperties properties) throws Throwable;
    
    public void flush();
}
