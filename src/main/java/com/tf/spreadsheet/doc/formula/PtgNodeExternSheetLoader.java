/*
 * Walks a ptg tree from its root and asks the inherited load methods to bring in the sheets behind
 * each 3D reference it meets. The books loaded are kept in loadedBook across calls to load until
 * clear empties it.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.formula.MemAreaPtgNode;
import com.tf.cvcalc.doc.formula.MemPtgNode;

/**
 * Loads the sheets of other books that the 3D references of a ptg tree point to.
 */
public class PtgNodeExternSheetLoader extends ExternSheetLoader implements IPtgNodeVisitor {

	public PtgNodeExternSheetLoader(CVBook book) {
		super(book);
	}

	/** Forgets the books loaded for earlier formulas. */
	public void clear() {
		loadedBook.clear();
	}

	public void load(RootPtgNode root) {
		root.accept(this);
	}

	public void visit(BasePtgNode node) {
		if (node instanceof Ref3dPtgNode) {
			// Ref3d and Area3d nodes pass their range as well, and any other Reference3D passes
			// only its xti. The children are visited in every case, so references nested under
			// this node are loaded too.
			load(((Ref3dPtgNode) node).getXti(), ((Ref3dPtgNode) node).getRange());
		} else if (node instanceof Area3dPtgNode) {
			load(((Area3dPtgNode) node).getXti(), ((Area3dPtgNode) node).getRange());
		} else if (node instanceof Reference3D) {
			load(((Reference3D) node).getXti());
		}
		node.acceptChildren(this);
	}

	public void visit(RootPtgNode node) {
		node.acceptChildren(this);
	}

	public void visit(NamePtgNode node) {
		node.acceptChildren(this);
	}

	public void visit(NameXPtgNode node) {
		node.acceptChildren(this);
	}

	public void visit(FuncVarPtgNode node) {
		node.acceptChildren(this);
	}

	public void visit(FuncPtgNode node) {
		node.acceptChildren(this);
	}

	/**
	 * Nothing is visited below an array constant or a space attribute.
	 */
	public void visit(ArrayPtgNode node) {
	}

	public void visit(ReferenceOperatorPtgNode node) {
		node.acceptChildren(this);
	}

	public void visit(MemAreaPtgNode node) {
		node.acceptChildren(this);
	}

	public void visit(MemPtgNode node) {
		node.acceptChildren(this);
	}

	public void visit(SpaceAttrPtgNode node) {
	}
}
