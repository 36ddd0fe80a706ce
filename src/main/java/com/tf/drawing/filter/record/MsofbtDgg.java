/*
 * Keeps the drawing group's shape id counters and its array of clusters, each pairing a drawing id
 * with its current shape id, and can clone all of it.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

/**
 * OfficeArtFDGGBlock ([MS-ODRAW] 2.2.48): the shape id counters of the drawing group and one
 * cluster (FIDCL) per drawing.
 */
public class MsofbtDgg extends MAtom {
    /** OfficeArtIDCL: a drawing id and the last shape id used in its cluster. */
    public static class FIDCL {
        public int dgid;

        public int cspidCur;
    }

    public long spidMax;

    public long cidcl;

    public long cspSaved;

    public long cdgSaved;

    /**
     * Starts empty rather than null, so clone can read its length before anything is set.
     */
    public FIDCL[] fidcl = new FIDCL[0];

    public MsofbtDgg(MHeader h) {
        super(h);
    }

    public Object clone() {
        MsofbtDgg copy = new MsofbtDgg((MHeader) getHeader().clone());
        copy.spidMax = spidMax;
        copy.cidcl = cidcl;
        copy.cspSaved = cspSaved;
        copy.cdgSaved = cdgSaved;
        // Each cluster is copied into a new FIDCL so that the two records share none of them; null
        // slots stay null.
        copy.fidcl = new FIDCL[fidcl.length];
        for (int i = 0; i < fidcl.length; i++) {
            if (fidcl[i] != null) {
                copy.fidcl[i] = new FIDCL();
                copy.fidcl[i].dgid = fidcl[i].dgid;
                copy.fidcl[i].cspidCur = fidcl[i].cspidCur;
            }
        }
        return copy;
    }
}
