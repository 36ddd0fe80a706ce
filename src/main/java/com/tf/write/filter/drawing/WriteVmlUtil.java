package com.tf.write.filter.drawing;

import com.tf.drawing.IShape;
import com.tf.drawing.vml.model.ImageData;
import com.tf.drawing.vml.model.Stroke;
import com.tf.drawing.vml.model.VmlConvertUtil;
import com.tf.drawing.vml.model.VmlShapeObject;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.filter.drawing.exporter.model.WriteStyleAttribute;

import java.awt.Rectangle;

/**
 * Wml용 VmlUtil.
 */
public class WriteVmlUtil {

    /**
     * img src쪽의 경로에 쓰이는 string.
     */
    public static String getImageSrcName(int imageIndex) {
        return "wordml://" + imageIndex;
    }

    /**
     * The bounds of a shape in the document: a child's bounds are resolved in its group's.
     */
    public static Rectangle getBounds(IShape shape) {
        return DrawingUtilities.getBounds(shape);
    }

    /**
     * Fills the style of a shape's VML element and names the sources of its picture, fill and
     * line images, as the line and group exporters do.
     */
    public static void initShape(VmlShapeObject vml, IShape shape) {
        WriteStyleAttribute.initStyleAttribute(shape, vml.getStyleAttr());
        int imageIndex = VmlConvertUtil.getShapeImageIdx(shape);
        ImageData data = vml.getImageData();
        if (imageIndex != -1 && data != null) {
            data.setSrc(getImageSrcName(imageIndex));
        }
        imageIndex = VmlConvertUtil.getFillImageIdx(shape);
        if (imageIndex != -1 && vml.getFill() != null) {
            vml.getFill().setSrc(getImageSrcName(imageIndex));
        }
        imageIndex = VmlConvertUtil.getLineImageIdx(shape);
        Stroke stroke = vml.getStroke();
        if (imageIndex != -1 && stroke != null) {
            stroke.setSrc(getImageSrcName(imageIndex));
        }
    }
}
