/*
 * Reuses the primary property table's reading and writing for the tertiary one. The constructor
 * that takes only a session gives it a new header of record type 0xF122.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MHeader;
import com.seltatec.io.DocumentSession;

/**
 * The tertiary property table (OfficeArtTertiaryFOPT, [MS-ODRAW] 2.2.10), laid out as the
 * primary one.
 */
public class MsofbtExOPT extends MsofbtOPT {
    public MsofbtExOPT(MHeader header, DocumentSession session) {
        super(header, session);
    }

    public MsofbtExOPT(DocumentSession session) {
        super(DFUtil.createHeader(0xF122), session);
    }
}
