/*
 * Holds a callout rule's id and the id of the shape it applies to as plain public fields with no
 * logic.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * OfficeArtFCalloutRule ([MS-ODRAW] 2.2.35): the rule of a callout shape.
 */
public class MsofbtCalloutRule extends MAtom {
    public int ruid;

    public int spid;

    public MsofbtCalloutRule(MHeader h) {
        super(h);
    }
}
