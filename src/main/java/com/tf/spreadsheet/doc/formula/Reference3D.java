/*
 * Read and write access to the xti index of 3D reference nodes, implemented by Ref3dPtgNode and
 * RefErr3dPtgNode.
 */
package com.tf.spreadsheet.doc.formula;

public interface Reference3D {

    public int getXti();

    public void setXti(int xti);
}
