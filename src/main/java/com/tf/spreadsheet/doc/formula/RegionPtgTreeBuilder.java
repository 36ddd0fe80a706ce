/*
 * Builds a formula tree from a CVRegion. Each ref becomes a 3D single-cell or area node tied to
 * one xti for the region's sheet, and the nodes are chained left-deep under operator 16 beneath a
 * new root.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.cvcalc.doc.CVXTI;

public class RegionPtgTreeBuilder {
    
    private CVBook book;
    
    public RegionPtgTreeBuilder(CVBook book) {
        this.book = book;
    }

    /**
     * Returns null for a null or empty region. Example: refs r0, r1 and r2 give root → op(op(r0,
     * r1), r2).
     */
    public RootPtgNode build(CVRegion region) {
        if (region == null || region.getRefCount() == 0) {
            return null;
        }
        
        PtgNode node0 = null;
        int sheetIndex = region.getSheetIndex(book);
        int supbookIndex = book.getSupBookMgr().getInternalSupbookIndex();
        // The xti covers the region's single sheet in the book's internal supbook, and its manager
        // index is shared by every node built here.
        CVXTI xti = new CVXTI(supbookIndex, sheetIndex, sheetIndex);
        int xtiIndex = book.getXTIMgr().getIndexOf(xti);
        node0 = createRange3DPtgNode(xtiIndex, xti, region.getRef(0));
        
        // chain the remaining refs with union operators
        for (int i = 1, n = region.getRefCount(); i < n; i++) {
            PtgNode node1 = createRange3DPtgNode(xtiIndex, xti,region.getRef(i));
            
            PtgNode parent = new ReferenceOperatorPtgNode((byte) 16);
            parent.addChild(node0);
            parent.addChild(node1);
            
            node0 = parent;
        }
        
        RootPtgNode root = new RootPtgNode();
        root.addChild(node0);
        
        return root;
    }
    
    /**
     * A CVRange3D ref is used as it is, keeping its own xti; any other ref is wrapped with the
     * given index and sheet span.
     */
    private PtgNode createRange3DPtgNode(int xtiIndex, CVXTI xti, CVRange ref) {
        CVRange3D range;
        if (ref instanceof CVRange3D) {
            range = (CVRange3D) ref;
        } else {
            range = new CVRange3D((short) xtiIndex, ref);
            range.setSheetIndex(xti.getIndexTabFirst(), xti.getIndexTabLast());
        }

        return range.isSingleCell() ? new Ref3dPtgNode(range) : new Area3dPtgNode(range);
    }
}
