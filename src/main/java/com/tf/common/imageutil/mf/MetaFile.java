package com.tf.common.imageutil.mf;

import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.mf.data.MFRect;
import com.tf.common.imageutil.mf.gdi.JDC;
import com.tf.common.imageutil.mf.gdi.MetaBMP;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Observable;
import java.util.Vector;

/**
 *  Meta file object.
 */
public abstract class MetaFile<CANVAS, IMAGE> extends Observable  implements Runnable {

    protected LittleEndianInputStream in;
    protected Vector<MetaFileRecord> records;

    protected JDC<CANVAS, ?, IMAGE, ?> dc;

    protected boolean imgMode = true;
    protected boolean drawShadow;
    protected MFColor shadowColor;

    protected Dim windowExt;
    protected IMAGE img;
    /**
     * This is a 300 by 300 placeholder until load sets the real bounds.
     */
    protected MFRect imgSize = new MFRect(0, 0, 300, 300);
    protected boolean isShadowImage = false;
    
    protected boolean isRasterOperationIncluded = false;

    protected MetaFile() {
    }

    /**
     * The whole stream is loaded here, before any subclass field initializers have run.
     */
    protected MetaFile(InputStream inputStream) throws IOException {
        super();
        in = new LittleEndianInputStream(inputStream);
        run();
    }

    protected void init(InputStream inputStream) throws IOException {
        in = new LittleEndianInputStream(inputStream);
        run();
    }
    
    /**
     * Out-of-memory, null-pointer and I/O failures during load all surface as
     * InvalidMetaFileException, which run does not declare.
     */
    public final void run(){
        try {
            load();
        } catch (OutOfMemoryError e) {
            throw new InvalidMetaFileException("Out of memory :" + e.toString());
        } catch (NullPointerException e) {
            e.printStackTrace();
            throw new InvalidMetaFileException(e.toString());
        } catch (IOException e) {
            throw new InvalidMetaFileException(e.toString());
        }
    }
    
    private synchronized void draw() {
        if (windowExt != null) {
            dc.setWindowExt(windowExt.width, windowExt.height);
        }

        dc.setShadowColor(shadowColor);
        dc.setShadowMode(drawShadow);

        MetaFileRecord r = null;
        Iterator<MetaFileRecord> it = records.iterator();
        boolean uniteRegions = false;

        // consecutive exclude-clip records are united once the run ends
        while (it.hasNext()) {
            r = it.next();
            // A run of consecutive exclude-clip records is united just before the first following
            // record of another kind plays. A run at the very end is never united.
            if(r instanceof ExcludeClipRectRecord){
                uniteRegions = true;
            } else {
                if(uniteRegions) {
                    dc.uniteExcludeClipRects();
                    uniteRegions = false;
                }
            }
            // Records play in stored order, because state set by one record affects the ones after
            // it.
            play(r, dc);
        }
    }

    protected final void play(MetaFileRecord record, @SuppressWarnings("rawtypes") JDC jdc) {
        record.play(jdc);
    }

    /**
     * Draws this metafile to the specified rectangle with view mode.
     * 
     * @param graphics
     *        the graphics
     * @param bounds
     *        the rectangle
     */
    private synchronized void drawOn(CANVAS graphics, MFRect bounds) {

        // Pending device-context state is flushed even when nothing is drawn.
        if (dc != null) {
            dc.flush();
        }
        imgMode = false;
        // Empty or inverted bounds draw nothing.
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }

        if (imgMode) {
            drawOnOffScreen(bounds);
            drawOffscreenImageOn(graphics, img, bounds.left, bounds.top);
        } else {
            // on screen mode: logical units are the picture's own, as in off-screen mode.
            dc.setOnScreenMode(graphics, bounds.width(), bounds.height());
            dc.setOriginalSize(imgSize.left, imgSize.top, imgSize.width(), imgSize.height());
            dc.setViewSize(bounds.left, bounds.top, bounds.width(), bounds.height());
            draw();
        }
    }

    /**
     * Renders into a new offscreen image when the cached one does not match
     * the requested size or shadow mode.
     * 
     * @param anImgSize
     *        the target rectangle
     */
    private final synchronized void drawOnOffScreen(MFRect anImgSize) {
        // The cached image is reused only when its size and shadow mode match. Other changes, such
        // as the shadow color, do not redraw it.
        if (img == null || getImageWidth() != anImgSize.width() || getImageHeight() != anImgSize.height()
                || isShadowImage != drawShadow) {
            dc.setOriginalSize(imgSize.left, imgSize.top, imgSize.width(), imgSize.height());
            dc.setOffScreenMode(new Dim(anImgSize.width(), anImgSize.height()));
            dc.setViewSize(anImgSize.left, anImgSize.top, anImgSize.width(), anImgSize.height());
            // The shadow mode is recorded before drawing so the cache check matches the image that
            // draw produces.
            isShadowImage = drawShadow;                   
            draw();
            img = dc.getImage();
        }
    }

    /**
     * Draws this metafile to (x, y) point with a given w/h view mode.
     * 
     * @param g
     *        the GraphicsContext
     * @param x
     *        x-point to draw
     * @param y
     *        y-point to draw
     * @param w
     *        w with to draw
     * @param h
     *        h height to draw
     */
    public final void drawOn(CANVAS g, int x, int y, int w, int h) {
        // Width and height become right and bottom edges, e.g. x 10 and w 5 give right 15.
        drawOn(g, new MFRect(x, y, x + w, y + h));
    }

    /**
     * Makes shadow images.
     * 
     * @param drawShadow
     *        If true, this MetaFile will be shadow.
     */
    public final void setShadowMode(boolean drawShadow) {
        this.drawShadow = drawShadow;
    }

    /**
     * Sets the shadow color.
     * 
     * @param shadowColor
     *        Shadow color for shadow rendering
     */
    public final void setShadowColor(MFColor shadowColor) {
        this.shadowColor = shadowColor;
    }

    /**
     * Flushes the device context's states.
     */
    public final void flush() {
        if (dc != null) {
            dc.flush();
        }
    }

    /**
     * Loads file contents.
     * 
     * @exception IOException
     *            IO Exception
     */
    public abstract void load() throws IOException;

    /**
     * Gets this MetaFile's original rectangle.
     * 
     * @return this MetaFile's original rectangle size
     */
    public final MFRect getRect() {
        return imgSize;
    }

    protected abstract void drawOffscreenImageOn(CANVAS g, IMAGE i, int x, int y);

    protected abstract int getImageHeight();

    protected abstract int getImageWidth();

    protected abstract JDC createDC(int dcType);

    protected abstract MetaBMP createEmptyMetaBMP();

    
}
