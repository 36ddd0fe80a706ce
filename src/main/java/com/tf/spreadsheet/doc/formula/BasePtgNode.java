/*
 * Gives every ptg node a token id, a parent link and an ordered child list, with default visitor,
 * size and export behaviour that subclasses extend. The id's 0x60 bits hold the operand class,
 * which the class-type methods read and rewrite without touching the rest of the id.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.cvcalc.doc.formula.CVByteReadWriter;

import java.util.ArrayList;

/**
 * Base of the ptg tree: a token (its id, with the operand class in bits 0x60) and its children,
 * written out in reverse Polish order by FormulaArrayGenerator.
 */
public class BasePtgNode implements PtgNode {
	protected byte id;
	private PtgNode parent;
	private final ArrayList<PtgNode> children = new ArrayList<PtgNode>(2);

	public BasePtgNode(byte id) {
		this.id = id;
	}

	/**
	 * Sets the child's parent to this node; the child is not removed from any earlier parent's
	 * list.
	 */
	public void addChild(PtgNode pNode) {
		children.add(pNode);
		pNode.setParent(this);
	}

	public void addChild(int index, PtgNode pNode) {
		children.add(index, pNode);
		pNode.setParent(this);
	}

	public void accept(IPtgNodeVisitor ptgVisitor) {
		ptgVisitor.visit(this);
	}

	/** Lets each child accept the visitor, in order. */
	public void acceptChildren(IPtgNodeVisitor ptgVisitor) {
		for (int i = 0; i < children.size(); i++) {
			children.get(i).accept(ptgVisitor);
		}
	}

	public PtgNode getParent() {
		return parent;
	}

	public void setParent(PtgNode pNode) {
		parent = pNode;
	}

	public byte getId() {
		return id;
	}

	/** The token's byte count in the formula. */
	public short size() {
		return 1;
	}

	public void export(CVByteReadWriter writer) {
		writer.write(id);
	}

	public PtgNode getChild(int index) {
		return children.get(index);
	}

	public int indexOfChild(PtgNode pNode) {
		return children.indexOf(pNode);
	}

	public int getChildCount() {
		return children.size();
	}

	/**
	 * Leaves the removed node's parent link as it was.
	 */
	public boolean removeChild(PtgNode pNode) {
		return children.remove(pNode);
	}

	/** Keeps the line breaks and spaces written before the syntax node as space attributes. */
	public void appendSpaceAttr(SimpleNode parentNode) {
		// Line breaks are added before spaces, with type 1 for breaks and 0 for spaces. Nothing is
		// added when a count is zero.
		if (parentNode.getReturnCount() > 0) {
			addChild(new SpaceAttrPtgNode((byte) 1, parentNode.getReturnCount()));
		}
		if (parentNode.getSpaceCount() > 0) {
			addChild(new SpaceAttrPtgNode((byte) 0, parentNode.getSpaceCount()));
		}
	}

	public byte getClassType() {
		return (byte) (id & 0x60);
	}

	public void setClassType(byte classType) {
		// Only bits 0x60 change, and bits of classType outside them are ignored. Example: id 0x25
		// with class 0x40 becomes 0x45.
		id = (byte) ((id & ~0x60) | (classType & 0x60));
	}

	public boolean isReference() {
		return getClassType() == 0x20;
	}

	public boolean isValue() {
		return getClassType() == 0x40;
	}

	public boolean isArray() {
		return getClassType() == 0x60;
	}

	public void toReference() {
		setClassType((byte) 0x20);
	}

	public void toValue() {
		setClassType((byte) 0x40);
	}

	public void toArray() {
		setClassType((byte) 0x60);
	}

	public String toString() {
		return getClass().getSimpleName() + "(" + id + ")";
	}
}
