/*
 * Swallows a whole group: its constructor asks the base destination to skip the group's data.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.write.filter.rtf.RTFReader;

/**
 * Destination whose whole group is skipped: {\*...} groups the reader does not know, and
 * destinations such as \info or \stylesheet whose content is not read.
 */
public class Dst_IGNORE extends Destination
{
    public Dst_IGNORE(RTFReader reader)
    {
        super(reader);
        setNeedSkipData(true);
    }
}
