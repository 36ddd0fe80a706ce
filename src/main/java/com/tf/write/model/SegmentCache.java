package com.tf.write.model;

import java.util.ArrayList;

/**
 * Hands out Segments for short use, so that reading text does not create one each time.
 */
public final class SegmentCache {

    private static final ArrayList<Segment> segments = new ArrayList<Segment>();

    private SegmentCache() {
    }

    public static Segment getSharedSegment() {
        synchronized (segments) {
            int size = segments.size();
            if (size > 0) {
                return segments.remove(size - 1);
            }
        }
        return new Segment();
    }

    public static void releaseSharedSegment(Segment segment) {
        segment.array = null;
        segment.offset = 0;
        segment.count = 0;
        synchronized (segments) {
            segments.add(segment);
        }
    }
}
