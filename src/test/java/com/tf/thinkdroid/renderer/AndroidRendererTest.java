/*
 * Initialises the app's dependencies and builds an AutoShape with a corner adjust value, bounds, a
 * red fill and a blue 4-wide line. AndroidRenderer draws it at offset (20, 20) on a white 240x140
 * bitmap. Pixels are then sampled inside the shape, on its edge, in a rounded corner and outside.
 */
package com.tf.thinkdroid.renderer;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.tf.drawing.AutoShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.thinkdroid.common.util.DependencyInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * A preset shape (a rounded rectangle) drawn onto a bitmap through the app's renderer: filled
 * inside, stroked on its edge, nothing in its rounded corners or outside its bounds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidRendererTest {

    @Test
    public void roundRectangleIsDrawnWithFillAndLine() {
        // as the app's activities do before they draw
        DependencyInjector.ensureInit(RuntimeEnvironment.getApplication());
        AutoShape shape = new AutoShape(2);
        // corner radius: 5400 / 21600 of the shorter side
        shape.setAdjustValue(0, 5400);
        shape.setBounds(new RectangularBounds(0, 0, 200, 100));
        FillFormat fill = new FillFormat();
        fill.setColor(new MSOColor(java.awt.Color.RED));
        shape.setFillFormat(fill);
        LineFormat line = new LineFormat();
        line.setColor(new MSOColor(java.awt.Color.BLUE));
        line.setWidth(4);
        shape.setLineFormat(line);

        Bitmap bitmap = Bitmap.createBitmap(240, 140, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // as the word and presentation views draw a shape in their text
        new AndroidRenderer(canvas).drawShape(shape, 20, 20, 200, 100, 1f);

        // (120, 70) is the centre, so it shows the red fill. (120, 20) lies on the top edge and
        // (20, 70) on the left edge, both under the 4-wide blue line.
        assertEquals(Color.RED, bitmap.getPixel(120, 70));
        assertEquals(Color.BLUE, bitmap.getPixel(120, 20));
        assertEquals(Color.BLUE, bitmap.getPixel(20, 70));
        // the rounded corner (radius 25) and the outside stay white
        assertEquals(Color.WHITE, bitmap.getPixel(23, 23));
        assertEquals(Color.WHITE, bitmap.getPixel(120, 10));
        assertEquals(Color.WHITE, bitmap.getPixel(230, 70));
    }
}
