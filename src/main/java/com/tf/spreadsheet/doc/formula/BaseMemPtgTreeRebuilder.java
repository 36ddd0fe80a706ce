/*
 * Visits a formula tree without changing it by default. Composite nodes pass the visitor to their
 * children, leaf nodes stop it, and subclasses override visits to wrap subexpressions. calculate
 * works out a subexpression's reference from its operands alone, leaving results on the stack. It
 * throws MemFuncException when it meets a function or any node it cannot resolve. init must run
 * before each formula to clear the stack and the shared-formula flag.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.base.formula.CVErr;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.formula.MemAreaPtgNode;
import com.tf.cvcalc.doc.formula.MemPtgNode;

import java.util.Stack;

/**
 * Walks a ptg tree and wraps the subexpressions that compute a reference with reference
 * operators (range, union, intersection) in memory tokens, so that the calculator can tell their
 * size before calculating them. Subclasses decide how each such subexpression is wrapped.
 */
public abstract class BaseMemPtgTreeRebuilder implements IPtgNodeVisitor {
	/** Results of calculate: a CVRange, an IErr, or null for an empty intersection. */
	protected final Stack<Object> stack = new Stack<Object>();

	protected boolean isSharedFormulaPrevented;

	public void init() {
		stack.clear();
		isSharedFormulaPrevented = false;
	}

	public boolean isSharedFormulaPrevented() {
		return isSharedFormulaPrevented;
	}

	/** Throws when the function may not stand in a reference subexpression. */
	protected abstract void confirmFuncPtgNode(PtgNode funcPtgNode) throws MemFuncException;

	/**
	 * Works out, without the sheet's data, the reference a subexpression stands for and pushes it
	 * on the stack.
	 */
	protected void calculate(PtgNode node) throws MemFuncException {
		// A function always ends the calculation: either confirmFuncPtgNode throws, or the next
		// line does.
		if (node instanceof FuncPtgNode) {
			confirmFuncPtgNode(node);
			throw new MemFuncException();
		} else if (node instanceof RefErrPtgNode || node instanceof AreaErrPtgNode) {
			stack.push(new CVErr(CVErr.getErrorIndex((byte) 23)));
		} else if (node instanceof RefPtgNode) {
			stack.push(((RefPtgNode) node).getRange());
		} else if (node instanceof AreaPtgNode) {
			stack.push(((AreaPtgNode) node).getRange());
		} else if (node instanceof ReferenceOperatorPtgNode) {
			// Operands are calculated left first, so the right result is on top and must be popped
			// before the left one.
			calculate(operand(node, 0));
			calculate(operand(node, 1));
			Object right = stack.pop();
			Object left = stack.pop();
			stack.push(operate(node.getId(), left, right));
		} else if (node instanceof ParenPtgNode || node instanceof MemPtgNode) {
			calculate(operand(node, 0));
		} else {
			// Constants and any other node kind cannot yield a reference.
			throw new MemFuncException();
		}
	}

	/**
	 * Returns the n-th child that is not an attribute token. For example, n = 1 with children A,
	 * space, B gives B. It throws when there are fewer operands.
	 */
	private static PtgNode operand(PtgNode node, int n) throws MemFuncException {
		for (int i = 0; i < node.getChildCount(); i++) {
			if (!(node.getChild(i) instanceof AttrPtgNode) && n-- == 0) {
				return node.getChild(i);
			}
		}
		throw new MemFuncException();
	}

	/**
	 * Error and empty results pass straight through, the left one taken before the right.
	 * Intersecting A1:B2 with B2:C3 gives B2, and disjoint areas give null. The range operator
	 * turns A1:B2 and C3 into A1:C3, while union returns the left area unchanged.
	 */
	private static Object operate(byte op, Object left, Object right) {
		if (left instanceof IErr || left == null) {
			return left;
		}
		if (right instanceof IErr || right == null) {
			return right;
		}
		CVRange a = (CVRange) left;
		CVRange b = (CVRange) right;
		CVRange result = new CVRange();
		switch (op) {
		case 15: // intersection
			if (!a.intersects(b)) {
				return null;
			}
			result.intersect(a, b);
			return result;
		case 17: // range: the smallest range holding both
			result.set(a.getRow1(), a.getCol1(), a.getRow2(), a.getCol2());
			result.union(b);
			return result;
		default: // union: several areas, which stand for a reference as well
			return a;
		}
	}

	public void visit(BasePtgNode node) {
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
	 * Leaf nodes: the visitor does not go into arrays, memory tokens or space attributes.
	 */
	public void visit(ArrayPtgNode node) {
	}

	public void visit(MemAreaPtgNode node) {
	}

	public void visit(MemPtgNode node) {
	}

	public void visit(SpaceAttrPtgNode node) {
	}
}
