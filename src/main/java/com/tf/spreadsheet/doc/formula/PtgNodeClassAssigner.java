/*
 * Sets the class of each node in a parsed formula tree by calling toValue or toArray on
 * Classifiable nodes. assign first stores the formula class type on the root. valueOperators then
 * walks the tree bottom-up and turns references under unary or non-reference binary operators into
 * values. expectedClasses then walks top-down, carrying the class the parent expects, the real
 * parameter class and a forced-array flag. setClassTypeOfFormula must be called before assign,
 * because both passes read the class type field and it stays zero until set.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.MemPtgNode;
import com.tf.cvcalc.doc.formula.PtgManager;
import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.spreadsheet.doc.func.Function;

public class PtgNodeClassAssigner {
    
    /**
     * Compared against 1 and 2 in the helpers; any other value, including the default zero, takes
     * the fallback branches.
     */
    private byte classTypeOfFormula;
    /**
     * Used only for getBasicFunction(4), which gives SumAttrPtgNode nodes a function descriptor so
     * they can be handled like function nodes.
     */
    private CVFunctionTable funcTable;
    
    
    public PtgNodeClassAssigner (CVFunctionTable funcTable) {
        this.funcTable = funcTable;
    }

    
    /**
     * Order matters: valueOperators runs first, so the isValue and isArray checks in
     * expectedClasses already see references that were turned into values.
     */
    public void assign(RootPtgNode root) {
    	
    	root.setClassTypeOfFormula(classTypeOfFormula);
		
		valueOperators(root);

    	// Example: a class type of 2 makes the root expect class 3, and any other type gives 1.
    	int expectedClass = getExpectedClassOfFormulaType(classTypeOfFormula);

		// The root is passed as its own parent, both the expected and the real class start at the
		// same value, and nothing is forced yet.
		expectedClasses(root, root, expectedClass, expectedClass, false);
    }
    
    /**
     * Decides whether a child is forced to array class. Type 1 forces it when the expected class
     * is 3 or 2. Type 2 forces a function child whose function returns 1 or 2, or a non-function
     * child expected as 3. Other types force only when 2 is expected. The node and func parameters
     * are not read.
     */
    private boolean checkForcedArrayClass(byte classTypeOfFormula, PtgNode node, Function func, int expectedClass, PtgNode child) {
		if (classTypeOfFormula == 1) {
			if (expectedClass == 3 || expectedClass == 2) {
				return true;
			}
		} else if (classTypeOfFormula == 2) {
			if (child instanceof FuncPtgNode) {
				Function func2 = ((FuncPtgNode) child).getFunction();
				if (func2 != null && (func2.getReturnClass() == 1 || func2.getReturnClass() == 2)) {
					return true;
				}
			} else if (expectedClass == 3) {
				return true;
			}
		} else {
			if (expectedClass == 2) {
				return true;
			}
			
		}
		
		return false;
	}
    
	/**
	 * Type 2 maps to 3 and every other value maps to 1.
	 */
	private int getExpectedClassOfFormulaType(byte classTypeOfFormula) {
		if (classTypeOfFormula == 2) {
			return 3;
		} else {
			return 1;
		}
	}
    
    /**
     * Once forcedArray is set, it stays set for the whole subtree below. A function child (SumAttr
     * counts as function 4) in a parameter whose real class is 3 is never forced if its function
     * is not an array operator and returns 3. In every other case checkForcedArrayClass decides,
     * using the real parameter class.
     */
    private boolean checkForcedArrayClassOfFunctionParameter(Function func, PtgNode child, int realClass, boolean forcedArray) {
		Function childFunc = null;
		if (child instanceof SumAttrPtgNode) {
			childFunc = funcTable.getBasicFunction(4);
		} else if (child instanceof FuncPtgNode) {
			childFunc = ((FuncPtgNode) child).getFunction();
		}
		
		if (childFunc != null) {
			if (forcedArray) {
				return true;
			} else if (realClass == 3
							&& !childFunc.isArrayOperator() && childFunc.getReturnClass() == 3) {
				return false;
			} else {
				return checkForcedArrayClass(classTypeOfFormula, child.getParent(), func, realClass, child);
			}
		} else {
			if (forcedArray) {
				return true;
			} else {
				return checkForcedArrayClass(classTypeOfFormula, child.getParent(), func, realClass, child);
			}
		}
	}
    
    /**
     * Recursive top-down pass: expectedClass comes from the parent, and realClass is the function
     * table's real parameter class. Children are visited first, so a node is classified only after
     * its whole subtree.
     */
    private void expectedClasses(PtgNode parent, PtgNode node, int expectedClass, int realClass, boolean forcedArray) {
		
		if (node instanceof RootPtgNode) {
            for (int i = 0, n = node.getChildCount(); i < n; i++) {
                PtgNode child = node.getChild(i);
				// Each top-level child gets its own forced-array decision, based on the root's
				// expected class.
				expectedClasses(node, child, expectedClass, realClass, checkForcedArrayClass(classTypeOfFormula, node, null, expectedClass, child));
            }
        } else if (node instanceof OperatorPtgNode || node instanceof SumAttrPtgNode || node instanceof MemPtgNode) {
        	if (node instanceof FuncPtgNode || node instanceof SumAttrPtgNode) {
        		Function func = null;
        		int argument = 0;
        		
        		if (node instanceof SumAttrPtgNode) {
        			func = funcTable.getBasicFunction(4);
        		} else {
        			func = ((FuncPtgNode) node).getFunction();
        			// the first child of a FuncVar with index 255 is not a parameter
        			if (node instanceof FuncVarPtgNode && ((FuncVarPtgNode) node).getIndex() == 255) {
        				argument = 1;
        			}
        		}
        		
                if (func != null) {
					int paramIndex = 0;
                	// argument walks child positions, while paramIndex counts only real
                	// parameters. Plain AttrPtgNode children other than SumAttr are skipped and
                	// take no parameter slot, the same rule paramIndexOfChild uses.
                	for (int n = node.getChildCount(); argument < n; argument++) {
                		PtgNode child = node.getChild(argument);
						
						if (child instanceof SumAttrPtgNode || !(child instanceof AttrPtgNode)) {
							int inClass = func.getParamClass(paramIndex);
							int realParamClass = func.getRealParamClass(paramIndex);
							expectedClasses(node, child, inClass, realParamClass, checkForcedArrayClassOfFunctionParameter(func, child, realParamClass, forcedArray));
							paramIndex++;
						}
                    }
                }
            } else if (node instanceof MemPtgNode) {
            	for (int i = 0, n = node.getChildCount(); i < n; i++) {
            		PtgNode child = node.getChild(i);
            		// Children of a MemPtgNode always get expected and real class 3 and are never
            		// forced.
            		expectedClasses(node, child, 3, 3, false);
            	}
            } else {
                // Other operators pass their own expected class, real class and flag straight down
                // to each child.
                for (int i = 0, n = node.getChildCount(); i < n; i++) {
                    PtgNode child = node.getChild(i);
    				expectedClasses(node, child, expectedClass, realClass, forcedArray);
                }
            }
        } else if (node instanceof ParenPtgNode) {
        	// The child receives the paren node's parent rather than the paren node, so later
        	// parent lookups skip the parentheses.
        	PtgNode child = node.getChild(0);
			expectedClasses(parent, child, expectedClass, realClass, forcedArray);
        }
        

        // Example: expected 3, value node, real class 1 goes to assignValueClass. With another
        // real class it becomes an array under type 2 or when forced, except that a non-forced
        // function whose function is an array operator keeps its class. An array node expected as
        // 3 with real class 1, not forced, becomes a value. Expected 1 always goes through
        // assignValueClass, and any other expected class gives array.
        if (node instanceof Classifiable) {
        	Classifiable classifiable = (Classifiable) node;
    		if (expectedClass == 3) {
    			if (classifiable.isValue()) {
    				if (realClass == 1) {
    					assignValueClass(parent, classifiable, forcedArray);
    				} else {
    					if (classifiable instanceof FuncPtgNode) {
    						if (!forcedArray) {
    							Function func = ((FuncPtgNode) node).getFunction();
    							if (func != null && func.isArrayOperator()) {
    								return;
    							}
    						}
    						
    					}
    					if (classTypeOfFormula == 2 || forcedArray) {
        					classifiable.toArray();
        				} 
    				}
    			} else if (classifiable.isArray() && !forcedArray) {
    				if (realClass == 1) {
    					classifiable.toValue();
    				}
    			}
    		} else if (expectedClass == 1) {
    			assignValueClass(parent, classifiable, forcedArray);
    		} else {
    			classifiable.toArray();
    		}
    	}
    }
    

	/**
	 * When forced, type 1 gives array, and other types give value only if the nearest function
	 * ancestor past operands and parens returns 3. When not forced but an ancestor can operate on
	 * arrays, array nodes are left as they are and type 1 makes the node an array. All remaining
	 * cases become value.
	 */
	private void assignValueClass(PtgNode parent, Classifiable classifiable, boolean forcedArray) {
		if (forcedArray) {
			if (classTypeOfFormula == 1) {
				classifiable.toArray();
			} else {
				if (isParentFuncReferenceClass(parent)) {
					classifiable.toValue();
				} else {
					classifiable.toArray();
				}
			}
			return;
		} else if (isAncesterArrayOperatable(parent, null)) { 
			if (classifiable.isArray()) {
				return;
			} else if (classTypeOfFormula == 1) {
				classifiable.toArray();
				return;
			}
		} 
		classifiable.toValue();
	}
	
	/**
	 * Climbs only through operand and paren nodes; any other node that is not a function returning
	 * 3 ends the climb with false.
	 */
	private boolean isParentFuncReferenceClass(PtgNode parent) {
		
		if (parent == null) {
			return false;
		}
		
		if (parent instanceof OperandPtgNode || parent instanceof ParenPtgNode) {
			return isParentFuncReferenceClass(parent.getParent());
		} else if (parent instanceof FuncPtgNode) {
			Function func = ((FuncPtgNode) parent).getFunction();
			if (func != null && func.getReturnClass() == 3) {
				return true;
			}
		} 
		
		return false;
	}
    
    /**
     * Climbs toward the root and returns false at null or at a MemPtgNode. child holds the nearest
     * function node passed on the way up, replaced at each function that is not an array operator.
     * At the first array-operator function the result is true if no function was passed, if child
     * is an array operator or returns something other than 3, or if child's parameter slot is not
     * class 3; otherwise it is false.
     */
    private boolean isAncesterArrayOperatable(PtgNode node, FuncPtgNode child) {
		Function func = null;
    	if (node == null) {
			return false;
		} else if (node instanceof MemPtgNode) {
			return false;
		} else {
			if (node instanceof FuncPtgNode) {
				func = ((FuncPtgNode) node).getFunction();
			} else if (node instanceof SumAttrPtgNode) {
				func = funcTable.getBasicFunction(4);
			}
			
			if (func != null && func.isArrayOperator()) {
				
				if (child != null) {
					Function childFunc = child.getFunction();
					if (childFunc != null && (childFunc.isArrayOperator() || childFunc.getReturnClass() != 3)) {
						return true;
					} else {
						int childIdx = paramIndexOfChild(node, indexOfFuncChild(node, child));
						if (childIdx > -1 && func.getParamClass(childIdx) != 3) {
							return true;
						}
					}
				} else {
					return true;
				}
			} else {
				PtgNode parent = node.getParent();
				if (parent != null) {
					if (func != null) {
						child = (FuncPtgNode) node;
					}
					
					return isAncesterArrayOperatable(parent, child);
				}
			}
		}
    	
    	return false;
    }
    
    /**
     * Climbs from current to the first function or SumAttr ancestor and returns the index of the
     * child subtree that contains current, or -1 if the climb reaches null.
     */
    private int indexOfFuncChild(PtgNode topFunc, PtgNode current) {
    	if (topFunc == null) {
    		return -1;
    	} else if (!(topFunc instanceof FuncPtgNode) && !(topFunc instanceof SumAttrPtgNode)) {
    		return indexOfFuncChild(topFunc.getParent(), topFunc);
    	} else {
    		return topFunc.indexOfChild(current);
    	}
    }
    
    /**
     * Turns a child index of a function node into its parameter index, or -1 if the child is not
     * a parameter slot.
     */
    private int paramIndexOfChild(PtgNode funcNode, int childIdx) {
    	int start = (funcNode instanceof FuncVarPtgNode && ((FuncVarPtgNode) funcNode).getIndex() == 255) ? 1 : 0;
    	if (childIdx < start) {
    		return -1;
    	}
    	// Example: children [Attr, x, y] with childIdx 2 gives parameter index 1, because the
    	// plain attr node is not counted.
    	int paramIndex = 0;
    	for (int i = start; i < childIdx; i++) {
    		PtgNode c = funcNode.getChild(i);
    		if (c instanceof SumAttrPtgNode || !(c instanceof AttrPtgNode)) {
    			paramIndex++;
    		}
    	}
    	return paramIndex;
    }
    
    private void valueOperators(PtgNode node) {
		
    	for (int i = 0, n = node.getChildCount(); i < n; i++) {
    		PtgNode child = node.getChild(i);
			valueOperators(child);
    	}
		
		// references used as operands of unary or non-reference binary operators become values
		if (node instanceof Classifiable && ((Classifiable) node).isReference()) {
			PtgNode parent = PtgNodeUtil.getParent(node);
			byte parentId = parent.getId();
			// && binds before ||, so the test reads: any unary operator, or a binary operator that
			// is not a reference operator.
			if (PtgManager.isPtgUnaryOper(parentId) || PtgManager.isPtgBinaryOper(parentId) && !PtgManager.isPtgReferenceOper(parentId)) {
				((Classifiable) node).toValue();
			}
		}
	}
    
    /**
     * Must be called before assign; the value is also copied onto the root there.
     */
    public void setClassTypeOfFormula(byte classTypeOfFormula) {
        this.classTypeOfFormula = classTypeOfFormula;
    }
    
}
