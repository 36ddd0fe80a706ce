package com.tf.cvcalc.doc.formula;



import com.tf.spreadsheet.doc.formula.PtgNodeUtil;
import com.tf.spreadsheet.doc.formula.Classifiable;
import com.tf.spreadsheet.doc.formula.IPtgNodeVisitor;
import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;

/** A node ptg representing a mem area of REGION. */
public class MemAreaPtgNode extends MemPtgNode implements Classifiable {
    /** A mem area data. */
    private byte[] memArea;

    /** A region */
    private CVRegion region;

    /** Constructs a MemAreaPtgNode with a region. */
    public MemAreaPtgNode(CVRegion area) {
        super((byte) 0x26); // PtgMemArea
        area.setAbsoluteReference(true);// 절대 Ref로 만들어줌, 참조를 보호하기 위해...
        region = area;
    }

    /**
     * {@inheritDoc}
     */
    public void accept(IPtgNodeVisitor visitor) {
        visitor.visit(this);
    }

    /** Returns mem area data. */
    public byte[] getMemArea() {
        // Built once and cached, so later changes to the region are not reflected. The result is
        // null when there is no region or it has no refs.
        if (memArea == null && region != null && region.getRefCount() > 0) {
            // The layout is a ref count short, then 16 bytes per range (row1, row2, col1, col2).
            // For example, 2 ranges give 34 bytes.
            CVByteReadWriter rw = new CVByteReadWriter(null);
            rw.write((short) region.getRefCount());
            for (int i = 0; i < region.getRefCount(); i++) {
                CVRange range = region.getRef(i);
                rw.writePtgRowCol(range.getRow1(), range.isRow1Rel());
                rw.writePtgRowCol(range.getRow2(), range.isRow2Rel());
                rw.writePtgRowCol(range.getCol1(), range.isCol1Rel());
                rw.writePtgRowCol(range.getCol2(), range.isCol2Rel());
            }

            memArea = PtgNodeUtil.extractByteArray(rw);
        }
        return memArea;
    }
}
