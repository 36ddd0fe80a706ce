/*
 * Turns a parsed name-definition formula into a ptg token tree, building on BasePtgTreeBuilder's
 * visitor. Its init resolves an XTI for one sheet of the book's internal supporting book. That XTI
 * is the default sheet for references created here and, once the whole tree is built, for any
 * plain reference or id 42/43 error token still left. Binary reference operators are folded here:
 * their two operand tokens are merged into one area or 3D token when the pair has a known shape,
 * and several shapes are rejected with a RuntimeException. Names that do not parse as cell
 * references become NamePtgNode tokens.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.PtgManager;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.cvcalc.doc.RangeParser;
import com.tf.cvcalc.doc.util.CVRangeUtil;

public class NamePtgTreeBuilder extends BasePtgTreeBuilder {
	/**
	 * Index of xtiObj in the book's XTI table, set by init; used as the default sheet for 3D and
	 * error tokens built here.
	 */
	private int xti;
	private CVXTI xtiObj;

	public NamePtgTreeBuilder(byte classType, CVBook book, XTIParser xtiParser,
            int sheetIndex, boolean isRC, boolean ignoreSheetName) {
		super(book, xtiParser);
        init(classType, sheetIndex, 0, 0, isRC, ignoreSheetName);
	}

	public NamePtgTreeBuilder(byte classType, CVBook book, XTIParser xtiParser,
            int sheetIndex, int row, int col, boolean isRC, boolean ignoreSheetName) {
		super(book, xtiParser);
        init(classType, sheetIndex, row, col, isRC, ignoreSheetName);
	}

    /**
     * Runs from both constructors and can be called again to move the builder to another sheet.
     * The XTI spans exactly one sheet, sheetIndex to sheetIndex, of the internal supporting book.
     */
    public void init(byte classType, int sheetIndex, int row, int col, boolean isRC, boolean ignoreSheetName) {
        super.init(classType, sheetIndex, row, col, isRC, ignoreSheetName);
        int supbookIndex = book.getSupBookMgr().getInternalSupbookIndex();
        xtiObj = new CVXTI(supbookIndex, sheetIndex, sheetIndex);
        xti = book.getXTIMgr().getIndexOf(xtiObj);
    }
    
	public Object visit(NodeName node, Object data) {
		// current is the token that new children are appended to; it is saved here and restored at
		// the end so that the token built below becomes its child.
		PtgNode oldCurrent = current;
        CVRange range = new CVRange();

        try {
            String refStr = node.getValue();
            // Any failure to read the text as a cell reference falls into the catch block, which
            // keeps the text as a name token instead.
            RangeParser.parseRefString(book, range, 0, 0, refStr, isRCType);
            
            // The same offset step as the parseRange override, so cell names and operator operands
            // treat the row and col alike.
            CVRangeUtil.makeRangeOffsetPosition(book, range, row, col);

            // A cell directly under a binary operator other than 17 or 26 becomes a single-cell 3D
            // reference on the builder's sheet. Under 17 or 26, or with any other parent, it stays
            // a plain RefPtgNode, which the operator visit may merge with its partner and
            // convertRangeTo3D otherwise makes 3D later.
            boolean ref3D = false;
            SimpleNode parent = (SimpleNode) node.jjtGetParent();
            if (parent instanceof NodeBinaryOper) {
                NodeBinaryOper binaryOper = (NodeBinaryOper)parent;
                if (binaryOper.getOperator() != 17 && binaryOper.getOperator() != 26) {
                    ref3D = true;
                }
            }

            if (ref3D) {
                // Only the first cell of the parsed range is kept, and each relative flag is
                // inverted into the fixed flag the 3D range takes. For example, an absolute column
                // and a relative row give col1Fix true and row1Fix false.
                int tabFirst = ((CVXTI) book.getXTIMgr().get(xti)).getIndexTabFirst();
                boolean row1Fix = !range.isRow1Rel();
                int row1 = range.getRow1();
                boolean col1Fix = !range.isCol1Rel();
                int col1 = range.getCol1();
                
                CVRange3D range3D = new CVRange3D(tabFirst, row1Fix, row1, col1Fix, col1);
                range3D.setXtiIndex(xti);
                
                current = new Ref3dPtgNode(range3D);
            } else {
                current = new RefPtgNode(range);
            }
        } catch (Exception e) {
            String refStr = node.getValue();
            PtgNode namePtg = new NamePtgNode(refStr);
            current = namePtg;
        }

        current.appendSpaceAttr(node);
        oldCurrent.addChild(current);
        current = oldCurrent;

		return data;
	}

	private PtgNode makeReference3DPtgNode(CVRange range) {
		return makeReference3DPtgNode(range, xti);
	}
    
	/**
	 * A single-cell range uses only its first corner and a multi-cell range spans the XTI's first
	 * to last tab. Both paths return an Area3dPtgNode, never a Ref3dPtgNode.
	 */
	private PtgNode makeReference3DPtgNode(CVRange range, int nXti) {
        PtgNode refNode;
		CVXTI xti = (CVXTI) book.getXTIMgr().get(nXti);
        CVRange3D range3D;

        if (range.isSingleCell()) {
            range3D = new CVRange3D(xti.getIndexTabFirst(), 
                                    !range.isRow1Rel(), range.getRow1(), 
                                    !range.isCol1Rel(), range.getCol1());
        } else {
            range3D = new CVRange3D(xti.getIndexTabFirst(), 
                                    !range.isRow1Rel(), range.getRow1(), !range.isCol1Rel(), range.getCol1(), 
                                    xti.getIndexTabLast(), 
                                    !range.isRow2Rel(), range.getRow2(), !range.isCol2Rel(), range.getCol2());
        }

        range3D.setXtiIndex(nXti);
        refNode = new Area3dPtgNode(range3D);
        return refNode;
    }

    /**
     * Children are visited first with the new operator token as current, so children 0 and 1 are
     * its two operand tokens. For operator 17 the pair may be replaced by reassigning current.
     * Whatever current holds at the end, which may still be the operator token, is attached to the
     * parent.
     */
    public Object visit(NodeBinaryOper node, Object data) {
        PtgNode oldCurrent = current;

        if (PtgManager.isPtgReferenceOper(node.getOperator())) {
            current = new ReferenceOperatorPtgNode(node.getOperator());
        } else {
            current = new OperatorPtgNode(node.getOperator());
        }
        
        node.childrenAccept(this, data);
        current.appendSpaceAttr(node);
        
        PtgNode lopPtgNode = current.getChild(0);
        PtgNode ropPtgNode = current.getChild(1);

        if (PtgManager.isPtgReferenceOper(node.getOperator())) {
            // If either operand matches isNotRefError or isNotReturnClassOfFunctionReference, the
            // whole formula is rejected with an unchecked exception.
            if (isNotRefError(lopPtgNode) || isNotRefError(ropPtgNode)) {
                throw new RuntimeException();
            }

            if (isNotReturnClassOfFunctionReference(lopPtgNode)
                    || isNotReturnClassOfFunctionReference(ropPtgNode)) {
                throw new RuntimeException();
            }
            
            byte lopId = lopPtgNode.getId();
            byte ropId = ropPtgNode.getId();
            
            // Only operator 17 merges its operands; other reference operators fall to the else
            // branch below.
            if (node.getOperator() == 17) {
                
                // Left token is itself an operator-17 token and the right is a 3D reference. If
                // the left token's second child is a name matching a sheet of the book, name:sheet
                // is parsed as a sheet span; for example, name S1 and right sheet S3 give S1:S3.
                // On success the left token is replaced by its first child and the right reference
                // moves onto the span.
                if (lopPtgNode.getId() == 17 && ropPtgNode instanceof Reference3D) {
                    PtgNode first = lopPtgNode.getChild(0);
                    PtgNode second = lopPtgNode.getChild(1);
                    
                    if (second instanceof NamePtgNode) {
                        NamePtgNode name = (NamePtgNode) second;
                        
                        Reference3D last = (Reference3D) ropPtgNode;
                        CVXTI lastXTI = (CVXTI) book.getXTIMgr().get(last.getXti());
                        
                        // The right reference must cover exactly one non-negative sheet, and that
                        // sheet must not be named #REF in any case.
                        if (lastXTI.getIndexTabFirst() > -1 && lastXTI.getIndexTabFirst() == lastXTI.getIndexTabLast()) {
                            CVSupBook supBook = (CVSupBook) book.getSupBookMgr().get(lastXTI.getIndexSupBook());
                            
                            if (supBook.isInternalReference()) {
                                String sheetName = book.getSheet(lastXTI.getIndexTabFirst()).getName();
                                
                                if (!sheetName.equalsIgnoreCase("#REF") && book.getSheetIndex(name.getName()) > -1) {
                                    String refString = name.getName() + ":" + sheetName;
                                    int xIndex = xtiParser.parse(refString);
                                    
                                    if (xIndex > -1) {
                                        CVXTI checkXTI = (CVXTI) book.getXTIMgr().get(xIndex);
                                        CVSupBook checkSupBook = (CVSupBook) book.getSupBookMgr().get(checkXTI.getIndexSupBook());
                                        
                                        if (checkSupBook.getTabIndex(sheetName) > -1) {
                                            int index = current.indexOfChild(lopPtgNode);
                                            current.removeChild(lopPtgNode);
                                            current.addChild(index, first);
                                            
                                            last.setXti(xIndex);
                                        }
                                    }
                                }
                            }
                        }
                    }                    
                } else if (lopPtgNode instanceof Ref3dPtgNode && ropId == 36) {
                    CVRange3D range = ((Ref3dPtgNode) lopPtgNode).getRange3D();
                    CVRange ropRange = ((RefPtgNode) ropPtgNode).getRange();

                    range.union(ropRange);

                    range.setRow2Abs(!ropRange.isRow2Rel());
                    range.setCol2Abs(!ropRange.isCol2Rel());

                    current = new Area3dPtgNode(range);
                    PtgNodeUtil.moveSpaceTo(lopPtgNode, current);
                    
                } else if (lopId == 36 && ropId == 36) {
                    CVRange lopRange = ((RefPtgNode) lopPtgNode).getRange();
                    CVRange ropRange = ((RefPtgNode) ropPtgNode).getRange();
                    lopRange.union(ropRange);
                    lopRange.setRow2Abs(!ropRange.isRow2Rel());
                    lopRange.setCol2Abs(!ropRange.isCol2Rel());

                    current = makeReference3DPtgNode(lopRange);
                } else if (lopPtgNode instanceof NamePtgNode) {
                    NamePtgNode lopName = (NamePtgNode) lopPtgNode;
                    
                    if (ropPtgNode instanceof NamePtgNode) {
                        NamePtgNode ropName = (NamePtgNode) ropPtgNode;
                        String value = lopName.getName() + ":" + ropName.getName();
                        CVRange range = null;
                        
                        try {
                            // The joined text, for example A:C from names A and C, may fail to
                            // parse; that failure is ignored and the operator token is kept.
                            range = parseRange(value);

                            // A name bound to a sheet uses that sheet's internal XTI instead of
                            // the builder's.
                            if (lopName.getSheetIndex() > -1) {
                                current = makeReference3DPtgNode(range, book
                                        .getXTIMgr()
                                        .getIndexOfInternal(lopName.getSheetIndex()));
                            } else {
                                current = makeReference3DPtgNode(range);
                            }
                        } catch (Exception e) {
                        }
                    } else if (ropPtgNode instanceof Reference3D) {
                        Reference3D last = (Reference3D) ropPtgNode;
                        CVXTI lastXTI = (CVXTI) book.getXTIMgr().get(last.getXti());
                        
                        if (lastXTI.getIndexTabFirst() > -1 && lastXTI.getIndexTabFirst() == lastXTI.getIndexTabLast()) {
                            CVSupBook supBook = (CVSupBook) book.getSupBookMgr().get(lastXTI.getIndexSupBook());
                            
                            if (supBook.isInternalReference()) {
                                String sheetName = book.getSheet(lastXTI.getIndexTabFirst()).getName();
                                
                                if (!sheetName.equalsIgnoreCase("#REF") && book.getSheetIndex(lopName.getName()) > -1) {
                                    String refString = lopName.getName() + ":" + sheetName;
                                    int xIndex = xtiParser.parse(refString);
                                    
                                    if (xIndex > -1) {
                                        CVXTI checkXTI = (CVXTI) book.getXTIMgr().get(xIndex);
                                        CVSupBook checkSupBook = (CVSupBook) book.getSupBookMgr().get(checkXTI.getIndexSupBook());
                                        
                                        if (checkSupBook.getTabIndex(sheetName) > -1) {
                                            last.setXti(xIndex);
                                            
                                            current = ropPtgNode;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (ropPtgNode instanceof IntPtgNode) {
                        IntPtgNode ropName = (IntPtgNode) ropPtgNode;
                        String value = lopName.getName() + ":" + ropName.getInteger();
                        CVRange range = null;

                        try {
                            range = parseRange(value);
                            current = new AreaPtgNode(range);
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                    } else {
                        throw new RuntimeException();
                    }
                } else if (lopPtgNode instanceof IntPtgNode) {
                    IntPtgNode lopInt = (IntPtgNode) lopPtgNode;
                    
                    if (ropPtgNode instanceof IntPtgNode) {
                        IntPtgNode ropInt = (IntPtgNode) ropPtgNode;
                        int row1 = lopInt.getInteger();
                        int row2 = ropInt.getInteger();

                        // Both row numbers must lie in 0 to getMaxRow(); otherwise nothing merges
                        // and the operator token is kept. For example, 3 and 5 give the text 3:5
                        // and a 3D area on the builder's sheet.
                        if (row1 < 0 || row1 > book.getMaxRow() || row2 < 0
                                || row2 > book.getMaxRow()) {
                        } else {
                            String value = row1 + ":" + row2;
                            CVRange range = null;

                            try {
                                range = parseRange(value);
                                current = makeReference3DPtgNode(range);
                            } catch (Exception e) {
                                throw new RuntimeException();
                            }
                        }
                    } else if (ropPtgNode instanceof NamePtgNode) {
                        String value = lopInt.getInteger() + ":" + ((NamePtgNode) ropPtgNode).getName();
                        CVRange range = null;

                        try {
                            range = parseRange(value);
                            current = new AreaPtgNode(range);
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                    } else {
                        throw new RuntimeException();
                    }
                } else if(lopPtgNode instanceof NameXPtgNode) {
                    NameXPtgNode lopName = (NameXPtgNode) lopPtgNode;
                    
                    if (ropPtgNode instanceof NamePtgNode) {
                        NamePtgNode ropName = (NamePtgNode) ropPtgNode;
                        String value = lopName.getName() + ":" + ropName.getName();
                        CVRange3D range = null;
                        
                        try {
                            range = parseRange3D(lopName.getXti(), value);
                            current = new Area3dPtgNode(range);
                        } catch (Exception e) {
                        }
                    } else if (ropPtgNode instanceof IntPtgNode) {
                        IntPtgNode ropInt = (IntPtgNode) ropPtgNode;
                        String value = lopName.getName() + ":" + ropInt.getInteger();
                        CVRange3D range = null;

                        try {
                            range = parseRange3D(lopName.getXti(), value);
                            current = new Area3dPtgNode(range);
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                    } else {
                        throw new RuntimeException();
                    }
                } else if (lopPtgNode.getId() == 26) {
                    PtgNode last = lopPtgNode.getChild(1);
                    
                    if (last instanceof IntPtgNode) {
                        if (!(ropPtgNode instanceof IntPtgNode)) {
                            throw new RuntimeException();
                        }
                        
                        PtgNode target = lopPtgNode.getChild(0);
                        
                        if (target instanceof StrPtgNode) {
                            StrPtgNode strPtgNode = (StrPtgNode) target;
                            
                            int xIndex = xtiParser.parse(strPtgNode.getString());
                            
                            if (xIndex > -1) {
                                try {
                                    String rangeStr = ((IntPtgNode) last).getInteger() + ":" 
                                                            + ((IntPtgNode) ropPtgNode).getInteger();
                                    CVRange3D range = parseRange3D(xIndex, rangeStr);
                                    current = new Area3dPtgNode(range);                                
                                } catch (Exception e) {
                                }
                            }
                        }                        
                    }                    
                }
            } else {
                // Reference operators other than 17: operator 15 is handed to
                // buildIsectBinaryOper, and for any of them a numeric operand rejects the formula.
                if (node.getOperator() == 15) {
                    buildIsectBinaryOper(node, lopPtgNode, ropPtgNode);
                }

                if (lopPtgNode instanceof NumPtgNode) {
                    throw new RuntimeException();
                }

                if (ropPtgNode instanceof NumPtgNode) {
                    throw new RuntimeException();
                }
            }
        }

        oldCurrent.addChild(current);
        current = oldCurrent;
        return data;    
    }
	
    /**
     * After the base visit has built the tree, plain references and id 42/43 error tokens are
     * rewritten into 3D form on the builder's sheet.
     */
    public Object visit(NodeNone node, Object data) {
        Object retval = super.visit(node, data);
        
        convertRangeTo3D(root);
        
        return retval;
    }

    /**
     * Post-order: children are converted first, then this node is swapped in its parent at the
     * same position. Sibling order therefore stays the same and the caller's loop index points at
     * the replacement. A non-3D RefPtgNode becomes a Ref3dPtgNode if it is a single cell and an
     * Area3dPtgNode otherwise, built with xti cast to short. A RefErrPtgNode with id 42 or an
     * AreaErrPtgNode with id 43 becomes its 3D error token, and children move to the new token.
     */
    private void convertRangeTo3D(PtgNode root) {
        for (int index = 0; index < root.getChildCount(); index++) {
            convertRangeTo3D(root.getChild(index));
        }
        
        if (root instanceof RefPtgNode) {
            CVRange range = ((RefPtgNode) root).getRange();
            
            if (!(range instanceof CVRange3D)) {
                CVRange3D newRange = new CVRange3D((short) xti, range);
                
                PtgNode parent = root.getParent();
                int index = parent.indexOfChild(root);
                
                CVRange3D refRange = newRange;
                
                PtgNode ptgNode2D = null;
                
                if (refRange.isSingleCell()) {
                    ptgNode2D = new Ref3dPtgNode(refRange);
                } else {
                    ptgNode2D = new Area3dPtgNode(refRange);
                }
                
                for (int idx = 0; idx < root.getChildCount(); idx++) {
                    ptgNode2D.addChild(root.getChild(idx));
                }
                
                parent.removeChild(root);
                parent.addChild(index, ptgNode2D);
            }                
        } else if (root instanceof RefErrPtgNode && root.getId() == 42) {
            PtgNode parent = root.getParent();
            int index = parent.indexOfChild(root);
            
            
            PtgNode refErr3DPtgNode = new RefErr3dPtgNode(xti);
            
            for (int idx = 0; idx < root.getChildCount(); idx++) {
                refErr3DPtgNode.addChild(root.getChild(idx));
            }
            
            parent.removeChild(root);
            parent.addChild(index, refErr3DPtgNode);
        } else if (root instanceof AreaErrPtgNode && root.getId() == 43) {
            PtgNode parent = root.getParent();
            int index = parent.indexOfChild(root);
            
            
            PtgNode areaErr3DPtgNode = new AreaErr3dPtgNode(xti);
            
            for (int idx = 0; idx < root.getChildCount(); idx++) {
                areaErr3DPtgNode.addChild(root.getChild(idx));
            }
            
            parent.removeChild(root);
            parent.addChild(index, areaErr3DPtgNode);
        }
    }

    /**
     * Error 23 under operator 17 or 26, or with a parent that is not a binary operator, gives a
     * RefErrPtgNode, which convertRangeTo3D later rewrites if its id is 42. Under other binary
     * operators it becomes a RefErr3dPtgNode on the builder's sheet right away. Any other error
     * code stays an ErrPtgNode.
     */
    public Object visit(NodeError node, Object data) {
		PtgNode oldRoot = current;

		if (node.getError() == 23) {
            SimpleNode parent = (SimpleNode) node.jjtGetParent();

			if (parent instanceof NodeBinaryOper) {
				NodeBinaryOper binaryOper = (NodeBinaryOper) parent;

				if (binaryOper.getOperator() == 17 || binaryOper.getOperator() == 26) {
                    current = new RefErrPtgNode();
				} else {
					current = new RefErr3dPtgNode(xti);
				}
            } else {
                current = new RefErrPtgNode();
            }
		} else {
			current = new ErrPtgNode(node.getError());
		}

		current.appendSpaceAttr(node);
		oldRoot.addChild(current);
		current = oldRoot;

		return data;
	}
    
    /**
     * Each 2D range the operator visit parses from joined operand text passes through this offset
     * step with the builder's row and col.
     */
    protected CVRange parseRange(String range) throws Exception {
        CVRange cvRange = super.parseRange(range);
        CVRangeUtil.makeRangeOffsetPosition(book, cvRange, row, col);
        return cvRange;
    }
}
