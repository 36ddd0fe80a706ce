package com.tf.spreadsheet.doc.formula;



import com.tf.cvcalc.doc.formula.MemPtgNode;
import com.tf.cvcalc.doc.formula.CVByteReadWriter;
import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;

/**
 * Mem area Ptg node.
 */
public class MemAreaPtgNode extends MemPtgNode implements Classifiable {

	/** The mem area. */
	private byte[] memArea;
	
	/** The region. */
	private CVRegion region;

	/**
	 * Instantiates a new mem area Ptg node.
	 *
	 * @param region the region
	 */
	public MemAreaPtgNode(CVRegion region) {
		super((byte) 38);
		// Marks the caller's region absolute in place.
		region.setAbsoluteReference(true);
		this.region = region;
	}

	/**
	 * @see com.tf.spreadsheet.doc.formula.PtgNode#accept(com.tf.spreadsheet.doc.formula.IPtgNodeVisitor)
	 */
	public void accept(IPtgNodeVisitor visitor) {
		visitor.visit(this);
	}

	/**
	 * Gets the mem area.
	 *
	 * @return the mem area
	 */
	public byte[] getMemArea() {

		// The bytes are built once and cached, and are null when there is no region or it has no
		// ranges. Later region changes are not reflected.
		if (this.memArea == null && this.region != null && this.region.getRefCount() > 0) {

			CVByteReadWriter rw = new CVByteReadWriter(null);
			// The layout is a short count, then row1, row2, col1 and col2 for each range. For
			// example, two ranges give a count of 2 followed by eight entries.
			rw.write((short)this.region.getRefCount());

			for (int i = 0; i < this.region.getRefCount(); i++) {
				CVRange range = this.region.getRef(i);
				rw.writePtgRowCol(range.getRow1(), range.isRow1Rel());
				rw.writePtgRowCol(range.getRow2(), range.isRow2Rel());
				rw.writePtgRowCol(range.getCol1(), range.isCol1Rel());
				rw.writePtgRowCol(range.getCol2(), range.isCol2Rel());
			}

			this.memArea = PtgNodeUtil.extractByteArray(rw);
		}

		return this.memArea;
	}

}
