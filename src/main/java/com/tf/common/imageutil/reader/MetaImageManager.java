/*
 * Lazily decodes a vector image held as raw bytes into a metafile, then renders cropped views of
 * it through subclass hooks. The integer type code given at construction picks the decoder in
 * loadImage, which may gunzip the bytes before handing a stream to createWMF or createEMF. Size
 * queries and image creation load on first use. flush drops the decoded metafile, so the next call
 * decodes again from the same bytes.
 */
package com.tf.common.imageutil.reader;

import com.tf.common.imageutil.TFImageProperties;
import com.tf.common.imageutil.mf.EMF;
import com.tf.common.imageutil.mf.MetaFile;
import com.tf.common.imageutil.mf.WMF;
import com.tf.common.util.TFCommonUtil;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;

public abstract class MetaImageManager <CANVAS, IMAGE, BITMAP> extends TFImageManager <CANVAS, IMAGE> {
    /**
     * Null until a load succeeds or falls back, null again after flush, and null for good when the
     * type matches no case in loadImage.
     */
    protected MetaFile metafile;
    
    public MetaImageManager(RoBinary imgData, int type) {
        super(imgData, type);
    }

    public synchronized void flush() {
        if(isLoaded()) {
            metafile.flush();
            metafile = null;
        }
    }

    public synchronized boolean isLoaded() {
        return metafile != null;
    }

    public int getWidth() {
        if(!isLoaded()) {
            loadImage();
        }
        // Stays -1 when the type code matches no case in loadImage, since that leaves metafile
        // null.
        return (metafile != null) ? metafile.getRect().width() : -1;
    }

    public int getHeight() {
        if(!isLoaded()) {
            loadImage();
        }
        return (metafile != null) ? metafile.getRect().height() : -1;
    }

    public synchronized IMAGE getBufferedImage(int width, int height, TFImageProperties imgProps) throws Throwable {
        return createNewImage(width, height, imgProps);
    }

    protected IMAGE createNewImage(int nWidth, int nHeight, TFImageProperties imgProps) {
       if(!isLoaded()) {
            loadImage();
        }

        double widthRate = (imgProps.getLowerXRate() - imgProps.getUpperXRate());
        double heightRate = (imgProps.getLowerYRate() - imgProps.getUpperYRate());

        // The target size covers only the visible fraction, so the full image is scaled up: with
        // upper/lower X rates 0.25 and 0.75 and nWidth 100, widthRate is 0.5, imgWidth is 200 and
        // imgX is -50, which puts the middle half in view.
        int imgWidth = (int) (nWidth / widthRate);
        int imgHeight = (int) (nHeight / heightRate);

        int imgX = -(int) (imgWidth * imgProps.getUpperXRate());
        int imgY = -(int) (imgHeight * imgProps.getUpperYRate());

        return createNewImage(imgX, imgY, imgWidth, imgHeight, nWidth, nHeight);
    }

    protected abstract IMAGE createNewImage(int x, int y, int width, int height, int nWidth, int nHeight);

    public void loadImage() {
        // 2, 5, 11: WMF variants; 7, 12: EMF variants
        switch (type) {
        case 2 :
        case 5 :
        case 11 :
            loadWMFImage();
            break;
            
        case 7 :
        case 12 :
            loadEMFImage();
            break;
            
        default :
        }
    }

    private void loadWMFImage() {
        try {
            if (type == 5) {
                // Only type 5 is read without unzipping and passed true for placeable.
                metafile = createWMF(getBinary().createInputStream(), true);
            } else {
                RoBinary in = getBinary();
    
                // type 11 is a gzip-compressed WMF
                if (type == 11) {
                    in = TFCommonUtil.gunzip(in, null);
                }
    
                metafile = createWMF(in.createInputStream(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Decode errors are printed and replaced by the fallback image, so metafile is
            // non-null afterwards and callers get its size rather than -1.
            metafile = TFImageUtils.getUnknownVectorImg();
        }

    }

    private void loadEMFImage() {
        try {
            RoBinary in = getBinary();
    
            // type 12 is a gzip-compressed EMF
            if (type == 12) {
                in = TFCommonUtil.gunzip(in, null);
            }
            metafile = createEMF(in.createInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            metafile = TFImageUtils.getUnknownVectorImg();
        }
    }
    
    protected abstract EMF createEMF(InputStream stream) throws IOException;
    protected abstract WMF createWMF(InputStream stream, boolean placeable) throws IOException;
}
