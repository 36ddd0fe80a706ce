/*
 * Visitor over the parsed formula syntax that builds node trees with references made relative to
 * the base cell given as row and col. Names become RefNPtgNode offsets, plain RefPtgNode or
 * NamePtgNode. Reference operators check their operands and may merge them into area nodes, and
 * sheet references are always rejected. Formula type 103 adds rejections for arrays, reference
 * operators other than 17 and some root references. Other bad operand shapes throw a bare
 * RuntimeException.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.PtgManager;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.RangeParser;

public class RelativePtgTreeBuilder extends BasePtgTreeBuilder {

    /**
     * rootChildIdx is fixed at -1; the other settings go unchanged to the base init.
     */
    public RelativePtgTreeBuilder(byte classOfFormula, CVBook book, XTIParser xtiParser, int row, int col, boolean isRCType, boolean isArrayType) {
        super(book, xtiParser);
        init(classOfFormula, -1, row, col, isRCType, isArrayType);
    }

    @Override
    public void init(byte classOfFormula, int rootChildIdx, int row, int col, boolean isRCType, boolean isArrayType) {
        super.init(classOfFormula, rootChildIdx, row, col, isRCType, isArrayType);
    }

    /**
     * Saves current, builds one node, adds it to the saved parent and restores current, so current
     * always points at the node under construction.
     */
    @Override
    public Object visit(NodeName node, Object data) {
        PtgNode parent = current;
        
        CVRange newRange = new CVRange();
        
        try {
            // Parsed against base 0,0; any parse failure makes the text a NamePtgNode instead.
            RangeParser.parseRefString(book, newRange, 0, 0, node.getValue(), isRCType);
            // Under a parent with id 17 the reference stays a plain RefPtgNode, so the merge step
            // in the binary visit can union two id-36 children.
            boolean refOfUnion = ((SimpleNode) node.jjtGetParent()).id == 17;
            
            // relative references become offsets from the base cell, wrapped into the sheet bounds
            if(!refOfUnion && (newRange.isRow1Rel() || newRange.isCol1Rel())) {
            	boolean rowRef = newRange.isRow1Rel();
            	boolean colRef = newRange.isCol1Rel();
                // Example: base row 5 and relative row 3 give -2, which wraps to maxRow+1-2;
                // absolute parts keep their stored values.
                int row1 = rowRef ? newRange.getRow1() - row : newRange.getRow1();
                int col1 = colRef ? newRange.getCol1() - col : newRange.getCol1();
                
                if(rowRef && row1 < 0) {
            		row1 += book.getMaxRow()+1;
            	}
                
                if(colRef && col1 < 0) {
                	col1 += book.getMaxCol()+1;
                }
                
                // The new CVRange gets the negated relative flags alongside the offset row and
                // column.
                current = new RefNPtgNode(new CVRange(!newRange.isRow1Rel(), row1, !newRange.isCol1Rel(), col1));
            } else {
            	current = new RefPtgNode(newRange);
            }
        } catch (Exception e) {
            current = new NamePtgNode(node.getValue());
        }

        current.appendSpaceAttr(node);
        parent.addChild(current);

        current = parent;
        return data;
    }

    @Override
    public Object visit(NodeBinaryOper node, Object data) {
        // Children are visited while current is the new operator node, so their nodes attach to
        // it; getChild(0) and getChild(1) assume two operands.
        PtgNode parent = current;
        
        if (PtgManager.isPtgReferenceOper(node.getOperator())) {
            current = new ReferenceOperatorPtgNode(node.getOperator());
        } else {
            current = new OperatorPtgNode(node.getOperator());
        }
        
        node.childrenAccept(this, data);
        
        current.appendSpaceAttr(node);
        
        PtgNode firstChild = current.getChild(0);
        PtgNode secondChild = current.getChild(1);

        // If either check is true for either child, the build stops with a RuntimeException.
        if (PtgManager.isPtgReferenceOper(node.getOperator())) {
        	if (isNotRefError(firstChild)) {
                throw new RuntimeException();
            } else if (isNotRefError(secondChild)) {
            	throw new RuntimeException();
            }
        	
        	if (isNotReturnClassOfFunctionReference(firstChild)) {
        		throw new RuntimeException();
        	} else if (isNotReturnClassOfFunctionReference(secondChild)) {
        		throw new RuntimeException();
        	}

            byte firstChildPtgId = firstChild.getId();
            byte secondChildPtgId = secondChild.getId();
            
            // Two id-36 refs are unioned into the first child's range, taking the second's row2
            // and col2 absolute flags. If the result covers more than one cell, an AreaPtgNode
            // replaces the operator and takes the first child's spaces; a single-cell result keeps
            // the operator node.
            if (node.getOperator() == 17) {
                if (firstChildPtgId == 36 && secondChildPtgId == 36) {
                    CVRange range1 = ((RefPtgNode) firstChild).getRange();
                    CVRange range2 = ((RefPtgNode) secondChild).getRange();
                    range1.union(range2);
                    range1.setRow2Abs(! range2.isRow2Rel());
                    range1.setCol2Abs(! range2.isCol2Rel());
                    
                    if (! range1.isSingleCell()) { 
                        current = new AreaPtgNode(range1);
                        PtgNodeUtil.moveSpaceTo(firstChild, current);           
                    }
                } else if(firstChildPtgId == 44 && secondChildPtgId == 44) {
                	CVRange range1 = ((RefPtgNode) firstChild).getRange();
                	CVRange range2 = ((RefPtgNode) secondChild).getRange();
                	range1.union(range2);
                	
                    if (! range1.isSingleCell()) { 
                        current = new AreaNPtgNode(range1);
                        PtgNodeUtil.moveSpaceTo(firstChild, current);
                    }
                } else if (firstChild instanceof NamePtgNode) {
                	NamePtgNode leftName = (NamePtgNode) firstChild;
                    if (secondChild instanceof NamePtgNode) {
                    	NamePtgNode rightName = (NamePtgNode) secondChild;
                        String ref = leftName.getName() + ":" + rightName.getName();
                        
                        try {
                            CVRange range = parseRange(ref);
                            
                            current = new AreaPtgNode(range);
                            
                            
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                    } else if(secondChild instanceof IntPtgNode) {
                    	IntPtgNode rightInt = (IntPtgNode) secondChild;
                        String ref = leftName.getName() + ":" + rightInt.getInteger();
                        
                        try {
                            CVRange range = parseRange(ref);
                            current = new AreaPtgNode(range);
                        } catch (Exception e) {
                            throw new RuntimeException();
                        }
                    } else {
                        throw new RuntimeException();
                    }
                } else if (firstChild instanceof IntPtgNode) {
                	IntPtgNode leftInt = (IntPtgNode) firstChild;
                	if(secondChild instanceof IntPtgNode) {
                		IntPtgNode rightInt = (IntPtgNode) secondChild;
                		int intVal1 = leftInt.getInteger();
                		int intVal2 = rightInt.getInteger();

                		// Merged only when both integers lie in 0..maxRow; otherwise current stays
                		// the operator node with both children.
                		if(intVal1 >= 0 && intVal1 <= book.getMaxRow() && intVal2 >= 0 && intVal2 <= book.getMaxRow()) {
                			String ref = intVal1 + ":" + intVal2;
                			
                			try {
                				CVRange range = parseRange(ref);
                				current = new AreaPtgNode(range);
                			} catch(Exception e) {
                				throw new RuntimeException();
                			}
                		}
                	} else {
                		throw new RuntimeException();
                	}
                }
            } else {
                // Reference operators other than 17: type 103 rejects them, operator 15 goes to
                // buildIsectBinaryOper, and a numeric operand on either side then stops the build.
                if(formulaType == 103){
                    throw new CFFormulaUnsupportedOperatorException();
                }
                if (node.getOperator() == 15) {
                    buildIsectBinaryOper(node, firstChild, secondChild);
                }
                if (firstChild instanceof NumPtgNode) {
                	throw new RuntimeException();
                } else if (secondChild instanceof NumPtgNode) {
                	throw new RuntimeException();
                }
            }
        }
        
        // Whatever current ended as, either the operator node or a merged area node, is attached
        // to the saved parent.
        parent.addChild(current);
        current = parent;

        return data;
    }

    @Override
    public Object visit(NodeSheet node, Object data) {
        // Sheet-qualified references always throw here.
        throw new CFFormulaUnsupportedReferenceException();
    }
    
    @Override
    public Object visit(NodeArray node, Object data) {
        // Type 103 rejects arrays before the base handling runs.
        if (formulaType == 103){
            throw new CFFormulaUnsupportedOperatorException();
        }
        return super.visit(node, data);
    }
    
    @Override
    public Object visit(NodeNone node, Object data) {
        // After the base handling, type 103 checks a RefPtgNode first child of the root by id and
        // may throw CFFormulaIllegalRangeException.
        Object ret = super.visit(node, data);
        if(formulaType == 103 && root.getChildCount() > 0) {
            PtgNode firstPtg = root.getChild(0);
            if(firstPtg instanceof RefPtgNode && (firstPtg.getId() != 36 && firstPtg.getId() != 44 || firstPtg.getId() == 17)) {
                throw new CFFormulaIllegalRangeException();
            }
        }

        return ret;
    }

}
