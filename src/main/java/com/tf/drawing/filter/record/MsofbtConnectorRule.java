/*
 * Stores the ids of one connector rule as public fields; its only behaviour is a clone.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * OfficeArtFConnectorRule ([MS-ODRAW] 2.2.36): a connector (spidC) between the shapes spidA and
 * spidB, at their connection sites cptiA and cptiB.
 */
public class MsofbtConnectorRule extends MAtom {
    public int ruid;

    public int spidA;

    public int spidB;

    public int spidC;

    public int cptiA;

    public int cptiB;

    public MsofbtConnectorRule(MHeader h) {
        super(h);
    }

    public Object clone() {
        // The header is cloned too, so the copy can be changed without touching this record, and
        // each id field is copied by value.
        MsofbtConnectorRule copy = new MsofbtConnectorRule((MHeader) getHeader().clone());
        copy.ruid = ruid;
        copy.spidA = spidA;
        copy.spidB = spidB;
        copy.spidC = spidC;
        copy.cptiA = cptiA;
        copy.cptiB = cptiB;
        return copy;
    }
}
