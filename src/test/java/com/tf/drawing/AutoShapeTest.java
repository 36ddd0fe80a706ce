/*
 * Builds AutoShapes from a type number alone and checks that adjust values and the path come from
 * that type's defaults. A fill path is drawn into fixed bounds and probed at points, so changing
 * an adjust value shows up as a changed outline. The last test checks that a shape's fill format
 * follows the shape's resolve parent and is cut loose when that parent is cleared.
 */
package com.tf.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.geom.GeneralPath;

import org.junit.Test;

/**
 * Preset shapes take their geometry from the defaults of their type; adjust values move it.
 */
public class AutoShapeTest {

    @Test
    public void presetArrowFollowsItsAdjustValues() {
        // Type 13 starts with the adjust values 16200 and 5400, and the defaults table confirms
        // that 16200 is its default for index 0.
        AutoShape arrow = new AutoShape(13);
        assertEquals(16200, arrow.getAdjustValue(0));
        assertEquals(5400, arrow.getAdjustValue(1));
        assertTrue(AutoShapeDefaults.isDefaultAdjustValue(13, 0, 16200));

        // The 216 square makes each adjust value divided by 100 a position: 16200 puts the head's
        // start at x 162, and 5400 puts the shaft at y 54 to 216 - 54 = 162.
        Rectangle bounds = new Rectangle(0, 0, 216, 216);
        GeneralPath path = arrow.getPath().createFillPath(arrow, bounds);
        // the shaft spans y 54..162 up to x 162, the head the full height from there
        assertTrue(path.contains(100, 100));
        // The point (100, 30) lies left of the head and above the shaft's top at 54, so it is
        // outside.
        assertFalse(path.contains(100, 30));
        // At x 170 the head spans almost the full height, so y 30 is inside.
        assertTrue(path.contains(170, 30));
        // The head narrows to its tip at (216, 108): at x 210 its half-height is (216 - 210) / 54
        // * 108 = 12, so only y 96 to 120 is covered.
        assertFalse(path.contains(210, 30));

        // a shorter shaft (head from x 108) and a thinner one (y 81..135)
        arrow.setAdjustValue(0, 10800);
        // With 8100 the shaft runs from y 81 to 216 - 81 = 135, and with 10800 the head starts at
        // x 108.
        arrow.setAdjustValue(1, 8100);
        path = arrow.getPath().createFillPath(arrow, bounds);
        // At x 120 the head's half-height is (216 - 120) / 108 * 108 = 96, so it covers y 12 to
        // 204 and holds y 30.
        assertTrue(path.contains(120, 30));
        // The point (100, 60) was inside the old shaft but is above the new top at 81.
        assertFalse(path.contains(100, 60));
        assertTrue(path.contains(100, 100));
    }

    @Test
    public void typeWithoutDataUsesInitializerDefaults() {
        // Type 2 gets its adjust value and its shared path constant from initializer defaults
        // rather than from per-type data.
        AutoShape roundRect = new AutoShape(2);
        assertEquals(3600, roundRect.getAdjustValue(0));
        assertEquals(ShapePath.ROUND_RECTANGLE_PATH, roundRect.getPath());
        // a line takes no fill, and keeps the fill it is given out
        AutoShape line = new AutoShape(20);
        assertFalse(line.isFillOK());
        line.setFillFormat(new FillFormat());
        // The fill passed in is dropped, so the line never holds a fill format of its own.
        assertFalse(line.isDefined(IShape.FILL_FORMAT));
    }

    @Test
    public void shapeWithOwnFormatsLeavesItsParent() {
        AutoShape parent = new AutoShape(1);
        parent.setFillFormat(new FillFormat());
        AutoShape picture = new AutoShape(75);
        picture.setFillFormat(new FillFormat());
        // Giving the picture a resolve parent also links its fill format to the parent's fill
        // format.
        picture.setResolveParent((IShape) parent);
        assertSame(parent.getFillFormat(), picture.getFillFormat().getResolveParent());
        // as the slide reader does for a picture in a text placeholder
        picture.setResolveParent((IShape) null);
        assertNull(picture.getResolveParent());
        // Clearing the shape's parent clears its fill format's parent too, so no stale link to the
        // old parent's format is left.
        assertNull(picture.getFillFormat().getResolveParent());
    }
}
