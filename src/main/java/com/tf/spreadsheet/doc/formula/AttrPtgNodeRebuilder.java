/*
 * Runs two passes over a formula tree. addJumps inserts jump tokens into IF and CHOOSE calls, then
 * the volatile rebuilder visits the root. init resets that rebuilder between formulas.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.CVBook;

/**
 * Adds the attribute tokens of a ptg tree: the jumps of IF (tAttrIf and tAttrSkip) and of CHOOSE
 * (tAttrChoose and tAttrSkip), so that only the branch taken is calculated, and the volatile
 * attribute.
 */
public class AttrPtgNodeRebuilder {
	/**
	 * Function indexes as FuncPtgNode.getIndex returns them.
	 */
	private static final int IF = 1;
	private static final int CHOOSE = 100;

	private final VolatileAttrPtgNodeRebuilder volatileRebuilder;

	public AttrPtgNodeRebuilder(CVBook book) {
		volatileRebuilder = new VolatileAttrPtgNodeRebuilder(book);
	}

	public void init() {
		volatileRebuilder.init();
	}

	public void rebuild(RootPtgNode root) {
		addJumps(root);
		root.accept(volatileRebuilder);
	}

	/**
	 * Children are handled before their parent, so nested IF and CHOOSE calls get their jumps
	 * first.
	 */
	private void addJumps(PtgNode node) {
		for (int i = 0; i < node.getChildCount(); i++) {
			addJumps(node.getChild(i));
		}
		if (node instanceof FuncPtgNode) {
			int index = ((FuncPtgNode) node).getIndex();
			if (index == IF || index == CHOOSE) {
				int arg = 0;
				// Children that are attribute tokens are not counted as arguments. The first
				// argument gets the IF or CHOOSE token after it, and each later argument gets a
				// skip; ++i steps over the inserted node. IF(a,b,c) becomes a, If, b, Skip, c,
				// Skip.
				for (int i = 0; i < node.getChildCount(); i++) {
					if (node.getChild(i) instanceof AttrPtgNode) {
						continue;
					}
					if (arg == 0) {
						node.addChild(++i, index == IF ? new IfAttrPtgNode() : new ChooseAttrPtgNode());
					} else {
						node.addChild(++i, new SkipAttrPtgNode());
					}
					arg++;
				}
			}
		}
	}
}
