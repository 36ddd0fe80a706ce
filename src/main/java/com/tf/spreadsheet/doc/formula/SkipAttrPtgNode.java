/*
 * Serializes an attribute token whose payload is a 16-bit count of the bytes taken by the sibling
 * tokens that follow it under the same parent. The count is computed lazily on the first export
 * and then cached.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
public class SkipAttrPtgNode extends AttrPtgNode {

	/**
	 * Cached byte count; -1 means not yet computed, so later changes to the tree are not reflected
	 * once it is set.
	 */
	private int length = -1;

	public SkipAttrPtgNode() {
		super((byte) 0x08);
	}

	@Override
	public void export(CVByteReadWriter byteLoader) {
		super.export(byteLoader);
		byteLoader.write((short) getLength());
	}

	private int getLength() {
		if (length == -1) {
			length = 0;

			PtgNode parent = getParent();
			// Sums the full encoded size of every later sibling, so this node must already be
			// attached to a parent.
			for (int index = parent.indexOfChild(this) + 1; index < parent.getChildCount(); index++) {
				length += PtgNodeUtil.getEntireNodeSize(parent.getChild(index));
			}
			
			// MOD2(0x0018) + wAttr + data.wLen 
			length += 4;

			// 0x20가 3번 반복되므로 마지막 0x20은 length에 산입하지 않는다. 
			length--;
		}
		return length;
	}

	public short size() {
		return (short) (super.size() + 2);
	}

}
