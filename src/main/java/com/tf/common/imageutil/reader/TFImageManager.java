/*
 * Base for image managers: it keeps the raw image bytes and a type code that subclasses read to
 * choose a decoder, and declares the size, render and flush operations they must supply.
 */
package com.tf.common.imageutil.reader;

import com.tf.common.imageutil.TFImageProperties;
import com.seltatec.io.RoBinary;

public abstract class TFImageManager <CANVAS, IMAGE> {
    private boolean decodeFailed = false;
    protected int type;
    private RoBinary imageBinary;

    public TFImageManager(RoBinary dataBinary, int type) {
        this.imageBinary = dataBinary;
        this.type = type;
    }
    
    public RoBinary getBinary() {
        return imageBinary;
    }

    public abstract void flush();
    
    public abstract IMAGE getBufferedImage(int width, int height, TFImageProperties imageProps) throws Throwable;
    
    public abstract int getHeight();
    
    public abstract int getWidth();
}
