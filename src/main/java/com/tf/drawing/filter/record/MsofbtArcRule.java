/*
 * Holds an arc rule's id and the id of the shape it applies to as plain public fields with no
 * logic.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * OfficeArtFArcRule ([MS-ODRAW] 2.2.37): the rule of an arc shape.
 */
public class MsofbtArcRule extends MAtom {
    public int ruid;

    public int spid;

    public MsofbtArcRule(MHeader h) {
        super(h);
    }
}
