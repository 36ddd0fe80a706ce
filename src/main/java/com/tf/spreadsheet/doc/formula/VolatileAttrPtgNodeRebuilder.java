/*
 * Visitor that walks a token tree and decides whether the formula needs a volatile attribute. The
 * formula is volatile if any function in it must always recalculate, or if a referenced defined or
 * external name has a volatile formula. Once the flag is set, the remaining visits return early.
 * After the walk, the root visit inserts the attribute at the leftmost leaf, or marks an existing
 * space token there.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.MemAreaPtgNode;
import com.tf.cvcalc.doc.formula.MemPtgNode;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVExternName;
import com.tf.spreadsheet.doc.CVExternNameMgr;
import com.tf.cvcalc.doc.CVName;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.spreadsheet.doc.func.Function;

/**
 * A class to export the proper {@link VolatileAttrPtgNode ATTR(Always Volatile)} from {@link PtgNode} tree,
 * if a sub-formula contains a volatile function like RAND() or NOW()
 *
 */
public class VolatileAttrPtgNodeRebuilder implements IPtgNodeVisitor {

	private CVBook book;
	/**
	 * Once true, it stays true until init() is called; visit(RootPtgNode) does not reset it.
	 */
	private boolean isVolatile = false;

	VolatileAttrPtgNodeRebuilder(CVBook book) {
		this.book = book;
	}

	/**
	 * Must be called before each new formula, or a previous result carries over.
	 */
	void init() {
		isVolatile = false;
	}

	public void visit(BasePtgNode ptgNode) {
		if (!isVolatile) {
			ptgNode.acceptChildren(this);
		}
	}

	public void visit(ReferenceOperatorPtgNode ptgNode) {
		if (!isVolatile) {
			ptgNode.acceptChildren(this);
		}
	}

	/**
	 * Visits the arguments first, so a volatile argument sets the flag before this node's own
	 * function is checked.
	 */
	public void visit(FuncVarPtgNode ptgNode) {
		if (!isVolatile) {
			ptgNode.acceptChildren(this);
			
			if (!isVolatile) {
				
				Function func = ptgNode.getFunction();
				if (func != null && func.mustAlwaysRecalc()) {
					isVolatile = true;
				}
			}
		} 
	}

	/**
	 * Always walks the children, then applies the attribute only if the walk found volatility.
	 */
	public void visit(RootPtgNode rootPtgNode) {
		rootPtgNode.acceptChildren(this);
		if (isVolatile) {
			applyVolatileAttribute(rootPtgNode);
		}
	}
	
	/**
	 * Follows the first child down to the leftmost leaf, or stops at the first Mem token on that
	 * path.
	 */
	private void applyVolatileAttribute(PtgNode node) {
		if (node instanceof MemPtgNode) {
			PtgNode parent = node.getParent();
			final int index = parent.indexOfChild(node);
			// Inserts before the Mem token's left neighbour. For index 3 the new token goes at
			// index 2, and for index 0 it goes at 0.
			parent.addChild(index > 0 ? index - 1 : 0, new VolatileAttrPtgNode());

		} else if (node.getChildCount() > 0) {
			applyVolatileAttribute(node.getChild(0));

		} else {
			if (node instanceof SpaceAttrPtgNode) {
				((SpaceAttrPtgNode) node).setVolatile();
				
			} else {
				// A leaf with no children receives the new token as its own child.
				node.addChild(new VolatileAttrPtgNode());
			}
		}
	}

	public void visit(FuncPtgNode ptgNode) {
		if (!isVolatile) {
			ptgNode.acceptChildren(this);
			if (!isVolatile) {
				
				Function func = ptgNode.getFunction();
				if (func != null && func.mustAlwaysRecalc()) {
					isVolatile = true;
				}
			}
		}
	}

	public void visit(NamePtgNode ptgNode) {
		if (!isVolatile) {
			String name = ptgNode.getName();
			CVName defName = book.getNameMgr().get(name);
			if (defName != null && defName.getFormula() != null) {
				// A defined name counts as volatile when its stored formula is volatile.
				if (AFormulaInfoExtractor.isVolatileFormula(book, defName.getFormula())) {
					isVolatile = true;
				}
			}
		}
	}

	public void visit(NameXPtgNode ptgNode) {
		if (!isVolatile) {
			String name = ptgNode.getName();
			int xti = ptgNode.getXti();
		
			CVSupBook supBook;
			CVXTI xtiRecord = (CVXTI) book.getXTIMgr().get(xti);
			supBook = (CVSupBook) book.getSupBookMgr().get(xtiRecord.getIndexSupBook());
			
			// Names whose supporting book is an internal reference are not checked here.
			if (supBook.isInternalReference()) {
				return;
			} else {
				CVExternNameMgr externNameMgr = supBook.getExternTabMgr();
				int index = externNameMgr.getExternNameIndex(name);
				// An index of -1 means no external name with that text exists.
				if (index > -1) { 
					CVExternName externName = (CVExternName)externNameMgr.get(index);
					if (externName != null && externName.getFormula() != null &&
							AFormulaInfoExtractor.isVolatileFormula(book, externName.getFormula())) {
						isVolatile = true;
					}
				}
			} 
		}
	}

	/**
	 * Space and array tokens have no children to inspect.
	 */
	public void visit(SpaceAttrPtgNode ptgNode) {

	}

	public void visit(ArrayPtgNode ptgNode) {
		
	}

	public void visit(MemAreaPtgNode ptgNode) {
		if (!isVolatile) {
			ptgNode.acceptChildren(this);
		}
	}

	public void visit(MemPtgNode ptgNode) {
		if (!isVolatile) {
			ptgNode.acceptChildren(this);
		}
	}

}
