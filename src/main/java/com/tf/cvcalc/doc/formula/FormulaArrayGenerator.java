/*
 * Builds a formula byte array by walking a PtgNode tree as a visitor. Most nodes export their
 * children before themselves, so tokens land in postfix order in one CVByteReadWriter, while mem
 * nodes write their token first so it precedes the sub-expression it sizes. Array and mem-area
 * data are kept apart in contents and appended after the tokens by getFormulaArray. Call init
 * between formulas to reuse one instance.
 */
package com.tf.cvcalc.doc.formula;




import com.tf.spreadsheet.doc.formula.PtgNodeUtil;
import com.tf.spreadsheet.doc.formula.ArrayPtgNode;
import com.tf.spreadsheet.doc.formula.BasePtgNode;
import com.tf.spreadsheet.doc.formula.FuncPtgNode;
import com.tf.spreadsheet.doc.formula.FuncVarPtgNode;
import com.tf.spreadsheet.doc.formula.IPtgNodeVisitor;
import com.tf.spreadsheet.doc.formula.NamePtgNode;
import com.tf.spreadsheet.doc.formula.NameXPtgNode;
import com.tf.spreadsheet.doc.formula.PtgNode;
import com.tf.spreadsheet.doc.formula.ReferenceOperatorPtgNode;
import com.tf.spreadsheet.doc.formula.RootPtgNode;
import com.tf.spreadsheet.doc.formula.SpaceAttrPtgNode;
import com.tf.cvcalc.doc.CVBook;

import java.util.ArrayList;
import java.util.List;

/**
 * This FormulaArrayGenerator class is a PtgNodeVisitor.
 * <strong>accept</strong> to a PtgNode, and returns generated formula array.
 */
public class FormulaArrayGenerator implements IPtgNodeVisitor {

	private CVByteReadWriter formula;
	/**
	 * Extra data blocks in the order their nodes were visited; in the result they follow all token
	 * bytes.
	 */
	private List<byte[]> contents;
	private CVBook book;
	
	public FormulaArrayGenerator(CVBook book) {
		this.book = book;
		this.formula = new CVByteReadWriter(book);
		this.contents = new ArrayList<byte[]>(3);
	}

	
	/**
	 * Returns generated formula array.
	 */
	public byte[] getFormulaArray() {
		byte[] formulaBytes = PtgNodeUtil.extractByteArray(formula);
		int formulaLen		= formulaBytes.length;
		int contentLen		= 0;
		for (int i = 0; i < contents.size(); i ++) {
			contentLen 		+= contents.get(i).length;
		}
		// Layout is a 2-byte token length, the tokens, then each content block; e.g. 5 token bytes
		// and one 3-byte array give 10 bytes starting 05 00.
		byte[] tempFormulaArray = new byte[formulaLen + contentLen + 2];
		
		int offset = 0;
		// Little-endian, and only the low 16 bits of the length are kept.
		tempFormulaArray[offset ++] = (byte) formulaLen;
		tempFormulaArray[offset ++] = (byte) (formulaLen >> 8);

		System.arraycopy(formulaBytes, 0, tempFormulaArray, offset, formulaLen);
		offset += formulaLen;

		if (contentLen != 0) {
			for (int i = 0; i < contents.size(); i ++) {
				byte[] temp = contents.get(i);
				System.arraycopy(temp, 0, tempFormulaArray, offset, temp.length);
				offset += temp.length;
			}
		}
		return tempFormulaArray;
	}
	

	/**
	 * Clears generated formula array data.
	 */
	public void init() {
		this.formula.clear();
		this.contents.clear();
	}
	
	
	public void visit(ArrayPtgNode node) {
		visit((BasePtgNode) node);
		// The block is added after the token is exported, so blocks keep the order of their
		// tokens.
		contents.add(node.getArray());
	}

	
	public void visit(BasePtgNode node) {
		node.acceptChildren(this);
		node.export(formula);
	}

	
	public void visit(FuncPtgNode node) {
		visit((BasePtgNode) node);
	}
	
	
	public void visit(FuncVarPtgNode node) {
		visit((BasePtgNode) node);
	}
	

	public void visit(MemAreaPtgNode node) {
		// The mem token is written before its children because its length field counts the
		// sub-expression that follows it.
		contents.add(node.getMemArea());
		node.export(formula);
		node.acceptChildren(this);
	}
	
	
	public void visit(MemPtgNode node) {
		node.export(formula);	
		node.acceptChildren(this);
	}

	
	public void visit(NamePtgNode node) {
		visit((BasePtgNode) node);
	}
	

	public void visit(NameXPtgNode node) {
		visit((BasePtgNode) node);
	}

	
	public void visit(ReferenceOperatorPtgNode node) {
		visit((BasePtgNode) node);
	}
	
	
	public void visit(RootPtgNode node) {
		node.acceptChildren(this);
	}

	
	public void visit(SpaceAttrPtgNode node) {
		visit((BasePtgNode) node);
	}
}
