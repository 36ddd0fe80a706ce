/*
 * Static helpers for formula node trees: counting function parameters, finding a parent past
 * parentheses, summing the encoded size of a subtree, copying written bytes out of a writer,
 * moving space attribute nodes, and mapping class-type bytes to node classes or formula class
 * types.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
public class PtgNodeUtil {

    /**
     * FuncVar nodes report their own count; for other nodes the children are counted, skipping
     * attr nodes except SumAttr.
     */
    public static final int getParamCount(PtgNode function) {
        int n = 0;
        
        if (function instanceof FuncVarPtgNode) {
            n = ((FuncVarPtgNode) function).getParamCount();
        } else {
            for (int i = 0, nc = function.getChildCount(); i < nc; i++) {
                PtgNode ptg = function.getChild(i);
                if (!(ptg instanceof AttrPtgNode) || ptg instanceof SumAttrPtgNode) {
                    n++;
                }
            }
        }
        
        return n;
    }

    /**
     * Always steps up at least once, then keeps climbing while on a paren node; it can return null
     * if the top is reached.
     */
    public static final PtgNode getParent(PtgNode node) {
        PtgNode parent = node;
        do {
            parent = parent.getParent();
        } while (parent instanceof ParenPtgNode);
        return parent;
    }
    
    /**
     * Recursive: the node's own size plus the size of every descendant.
     */
    public static final int getEntireNodeSize(PtgNode ptg) {
    	int nChild = ptg.getChildCount();
        int childSize = 0;
        for (int i = 0; i < nChild; i++) {
        	PtgNode child = ptg.getChild(i);
        	childSize += getEntireNodeSize(child);
        }
        
        return ptg.size()+childSize;
    }

    /**
     * Returns null rather than an empty array when nothing has been written; otherwise copies
     * exactly the first getPos() bytes.
     */
    public static final byte[] extractByteArray(CVByteReadWriter writer) {
        int size = writer.getPos();
        byte[] content = null;
        if (size > 0) {
            content = new byte[size];
            System.arraycopy(writer.getByteArray(), 0, content, 0, content.length);
        }
        
        return content;
    }

    public static final void moveSpaceTo(PtgNode src, PtgNode dest) {
    	// After each removal i is decremented, so the child that shifts into the freed slot is not
    	// skipped; the bound re-reads getChildCount on each pass.
    	for (int i = 0; i < src.getChildCount(); i++) {
    		PtgNode ptg = src.getChild(i);
    		if (ptg instanceof SpaceAttrPtgNode) {
    			src.removeChild(ptg);
    			i--;
    			dest.addChild(ptg);
    		}
    	}
        
    }

    public static final void setClassType(byte classType, BasePtgNode newNode) {

        // Example: 100 gives array, 70 gives value, 64 or below gives reference. The test is on
        // the signed byte, so negative bytes also give reference.
        if (classType - 96 > 0) {
            newNode.toArray();
        } else if (classType - 64 > 0) {
            newNode.toValue();
        } else {
            newNode.toReference();
        }
    }

    /**
     * 100–101 give 0, 102–104 give 1, and any other byte gives 2.
     */
    public static byte getClassTypeOfFormula(byte classType) {
        byte firstClass;

        switch (classType) {
        case 100:
        case 101:
            firstClass = 0;
            break;
        case 102:
        case 103:
        case 104:
            firstClass = 1;
            break;
        default:
            firstClass = 2;
            break;
        }

        return firstClass;
    }
}
