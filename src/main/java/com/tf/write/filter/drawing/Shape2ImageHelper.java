package com.tf.write.filter.drawing;

import com.tf.drawing.IShape;

import java.io.IOException;

/**
 * Static entry point that forwards to one shared subclass instance, which must be installed before
 * rendering.
 */
public abstract class Shape2ImageHelper {
    private static Shape2ImageHelper helper;

    protected Shape2ImageHelper() {
        helper = this;
    }

    /**
     *
     * @param shape - the shape for rendering.
     * @param pathTmpImgFile - the path to be stored
     */
    public static ImageInfo saveImages(IShape shape, String pathTmpImgFile) throws IOException {
        // Fails with IllegalStateException, rather than returning null, while no helper is set.
        if (helper == null) {
            throw new IllegalStateException("ImageFilterHelp not yet.");
        }

        return helper.saveImagesImpl(shape, pathTmpImgFile);
    }

    /**
     *
     * @param shape - the shape for rendering.
     * @param pathTmpImgFile - the path to be stored
     */
    public abstract ImageInfo saveImagesImpl(IShape shape, String pathTmpImgFile) throws IOException;
}
