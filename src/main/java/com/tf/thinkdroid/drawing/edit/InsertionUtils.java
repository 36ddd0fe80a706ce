/*
 * Adds pictures to a drawing. The stream variant turns the bytes into a RoBinary, and the binary
 * variant registers it in the blip store and links a new AutoShape to it through the returned
 * store index.
 */
package com.tf.thinkdroid.drawing.edit;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;

import java.io.IOException;
import java.io.InputStream;

/**
 * Inserts new shapes into a drawing.
 */
public class InsertionUtils {

    /** Twips per pixel of a picture (96 pixels to an inch). */
    private static final int TWIPS_PER_PIXEL = 15;

    /**
     * Reads a picture from the stream (and closes it) and inserts it into the drawing.
     */
    public static IShape insertPicture(IDrawingContainer container, InputStream in, DocumentSession session)
            throws IOException {
        RoBinary binary;
        try {
            binary = RoBinary.createRoBinary(session, in);
        } finally {
            // Closed in finally, so the caller's stream is closed even when reading fails.
            in.close();
        }
        return insertPicture(container, binary);
    }

    /**
     * Stores the picture in the drawing's picture store and adds a picture shape of the picture's
     * size, at the top left of the drawing.
     */
    public static IShape insertPicture(IDrawingContainer container, RoBinary image) {
        TFPicture picture = new TFPicture(image, TFImageFormatManager.getImageFormatType(image));
        int index = container.getDrawingGroupContainer().getBlipStore().addImage(picture);

        AutoShape shape = new AutoShape(75);
        shape.setShapeID(container.increaseLastShapeID());
        // The shape refers to the picture only through its index in the blip store.
        BlipFormat blip = new BlipFormat();
        blip.setImageIndex(index);
        shape.setBlipFormat(blip);
        shape.setLockAspectRatio(true);
        // Pixel size times 15 gives the size in twips; for example, a 640 by 480 picture becomes
        // 9600 by 7200.
        shape.setBounds(new RectangularBounds(0, 0, picture.getWidth() * TWIPS_PER_PIXEL,
                picture.getHeight() * TWIPS_PER_PIXEL));
        shape.setContainer(container);
        container.getShapeList().add(shape);
        return shape;
    }
}
