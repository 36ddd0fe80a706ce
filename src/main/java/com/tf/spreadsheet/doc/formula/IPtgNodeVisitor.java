package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.MemAreaPtgNode;
import com.tf.cvcalc.doc.formula.MemPtgNode;
/**
 * The basic node visitor.
 */
public interface IPtgNodeVisitor {
	/**
	 * Visit base ptg node.
	 *
	 * @param baseNode the base ptg node.
	 */
	public void visit(BasePtgNode baseNode);
	
	/**
	 * Visit root ptg node.
	 *
	 * @param rootNode the root ptg node.
	 */
	public void visit(RootPtgNode rootNode);
	
	/**
	 * Visit name ptg node.
	 *
	 * @param nameNode the name ptg node.
	 */
	public void visit(NamePtgNode nameNode);
	
	/**
	 * Visit name x ptg node.
	 *
	 * @param nameNode the name x ptg node.
	 */
	public void visit(NameXPtgNode nameNode);
	
	/**
	 * Visit func var ptg node.
	 *
	 * @param funcNode the func var ptg node.
	 */
	public void visit(FuncVarPtgNode funcNode);
	
	/**
	 * Visit func ptg node.
	 *
	 * @param funcNode the func ptg node.
	 */
	public void visit(FuncPtgNode funcNode);

	/**
	 * Visit array ptg node.
	 *
	 * @param arrayNode the array ptg node.
	 */
	public void visit(ArrayPtgNode arrayNode);
	
	/**
	 * Visit reference operator ptg node.
	 *
	 * @param node the reference operator ptg node.
	 */
	public void visit(ReferenceOperatorPtgNode node);
	
	/**
	 * Visit mem area ptg node.
	 *
	 * @param node the mem area ptg node.
	 */
	public void visit(MemAreaPtgNode node);
	
	/**
	 * Visit mem ptg node.
	 *
	 * @param node the mem ptg node.
	 */
	public void visit(MemPtgNode node);

	/**
	 * Visit space attr ptg node.
	 *
	 * @param spaceAttrNode the space attr ptg node.
	 */
	public void visit(SpaceAttrPtgNode spaceAttrNode);
}
