/*
 * Parses one VML path string and checks the segment letters and the parameters of each segment.
 */
package com.tf.drawing.vml;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * VML path strings read into segments: omitted values are 0, and a formula after a comma is one
 * argument (the chevron's "l,,@1,10800").
 */
public class VmlPathParserTest {

    @Test
    public void omittedValuesAndFormulas() {
        // An empty argument reads as 0, and "21600@0" splits into two arguments with no comma,
        // which gives eight parameters for the l segment.
        PathSegment[] segments = new VmlPathParser("m@0,l,,@1,10800,,21600@0,21600xe").getAllSegment();
        assertEquals(4, segments.length);
        // TYPE_SEGMENT maps a segment's type index to its command letter.
        assertEquals("m", PathSegment.TYPE_SEGMENT[segments[0].getType()]);
        assertEquals("[@0, 0]", Arrays.toString(segments[0].getParams()));
        assertEquals("[0, 0, @1, 10800, 0, 21600, @0, 21600]", Arrays.toString(segments[1].getParams()));
        assertEquals("x", PathSegment.TYPE_SEGMENT[segments[2].getType()]);
        assertEquals("e", PathSegment.TYPE_SEGMENT[segments[3].getType()]);
    }
}
