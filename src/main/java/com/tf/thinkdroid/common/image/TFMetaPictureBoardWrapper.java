/*
 * Passes every IMetaPictureBoard call to a TFMetaPictureBoard instance, created by class name
 * through MultiDexSupport.newClass, and loads the given data at once.
 */
package com.tf.thinkdroid.common.image;

import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.TFImageProperties;
import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.seltatec.io.RoBinary;

public final class TFMetaPictureBoardWrapper extends MultiDexSupport implements IMetaPictureBoard {

    IMetaPictureBoard pictureBoard;

    /**
     * The data is loaded during construction, so load need not be called again; a
     * ClassNotFoundException reaches the caller, and in TFMetaFileDrawable that leaves the
     * drawable without a board.
     */
    public TFMetaPictureBoardWrapper(RoBinary bin, int imgFmt) throws ClassNotFoundException {
        pictureBoard = (IMetaPictureBoard)newClass("com.tf.common.imageutil.mf.TFMetaPictureBoard");
        pictureBoard.load(bin, imgFmt);
    }

    @Override
    public final void load(RoBinary bin, int imgFmt) {
        pictureBoard.load(bin, imgFmt);
    }

    @Override
    public final int getOrgWidth() {
        return pictureBoard.getOrgWidth();
    }

    @Override
    public final int getOrgHeight() {
        return pictureBoard.getOrgHeight();
    }

    @Override
    public final Drawable getBufferedImage(int width, int height, TFImageProperties properties)
        throws Throwable {
        return pictureBoard.getBufferedImage(width, height, properties);
    }

    @Override
    public final void flush() {
        pictureBoard.flush();
    }
}
