/*
 * Turns a parsed formula tree into a Ptg node tree for binary operators: each operator becomes a
 * node, its two operands are visited into it, and the result is attached to the parent that was
 * current before the visit. For the range operator, operand pairs that together spell one
 * reference (two references, a name or number with a name or number, or a name standing for the
 * first sheet of a sheet span) are re-parsed, and a single area or 3D reference node replaces the
 * operator node. Operands that cannot form a valid reference abort the build with a
 * RuntimeException.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.PtgManager;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVXTI;

public class GeneralPtgTreeBuilder extends BasePtgTreeBuilder {

	public GeneralPtgTreeBuilder(byte refClass, CVBook book, XTIParser xtiParser, boolean row,
	        boolean column) {
		super(book, xtiParser);
		init(refClass, -1, 0, 0, row, column);
	}

	/**
	 * Builds the node of a binary operator. Operands of a range operator are merged into area
	 * nodes where possible.
	 */
	public Object visit(NodeBinaryOper node, Object data) {
		// current is the node that visited operands are added to; it is saved here and restored at
		// the end so nested operators attach to the right parent.
		PtgNode father = current;
		if (PtgManager.isPtgReferenceOper(node.getOperator())) {
			current = new ReferenceOperatorPtgNode(node.getOperator());
		} else {
			current = new OperatorPtgNode(node.getOperator());
		}

		// Visiting the children fills current with the left and right operand nodes, which the
		// code below reads as children 0 and 1.
		node.childrenAccept(this, data);

		// 17: range operator
		if (node.getOperator() != 17) {
			current.appendSpaceAttr(node);
		}

		PtgNode leftChild = current.getChild(0);
		PtgNode rightChild = current.getChild(1);

		// Both operands must pass the base class checks on reference errors and function return
		// classes, and a failing operand throws before any merging.
		if (PtgManager.isPtgReferenceOper(node.getOperator())) {
			if (this.isNotRefError(leftChild)) {
				throw new RuntimeException();
			} else if (this.isNotRefError(rightChild)) {
				throw new RuntimeException();
			} else if (this.isNotReturnClassOfFunctionReference(leftChild)) {
				throw new RuntimeException();
			} else if (this.isNotReturnClassOfFunctionReference(rightChild)) {
				throw new RuntimeException();
			} else {

				byte leftPtgID = leftChild.getId();
				byte rightPtgID = rightChild.getId();

				if (node.getOperator() == 17) {
					// Left is itself a range node whose second operand is a name, and right is a
					// 3D reference on one sheet. For A1:Sheet1:Sheet3!B2, grouped as
					// (A1:Sheet1):Sheet3!B2, the name Sheet1 and the sheet Sheet3 are parsed into
					// the XTI Sheet1:Sheet3, the right reference takes that XTI, and the left
					// range node is replaced by its first operand A1. Any failed condition leaves
					// the tree unchanged.
					if (leftChild.getId() == 17 &&
					        rightChild instanceof Reference3D) {

						PtgNode leftChildOfleft = leftChild.getChild(0);
						PtgNode rightChildOfleft = leftChild.getChild(1);
						if (rightChildOfleft instanceof NamePtgNode) {
							NamePtgNode nameNode = (NamePtgNode) rightChildOfleft;
							Reference3D refNode3D = (Reference3D) rightChild;
							// the name is taken as the first sheet of a sheet span
							CVXTI xti = (CVXTI) book.getXTIMgr().get(refNode3D.getXti());
							if (xti.getIndexTabFirst() > -1 &&
							        xti.getIndexTabFirst() == xti.getIndexTabLast()) {
								CVSupBook supbook = (CVSupBook) book.getSupBookMgr().get(
								        xti.getIndexSupBook());

								if (supbook.isInternalReference()) {
									String sheetName = book.getSheet(xti.getIndexTabFirst())
									        .getName();

									// The XTI is parsed only when the right reference's sheet is
									// not #REF and the name matches a sheet of this book, and the
									// new sup book must also contain that sheet.
									if (!sheetName.equalsIgnoreCase("#REF") &&
									        book.getSheetIndex(nameNode.getName()) > -1) {
										int xtiIndex = this.xtiParser.parse(nameNode.getName() +
										        ":" + sheetName);

										if (xtiIndex > -1) {
											xti = (CVXTI) book.getXTIMgr().get(xtiIndex);
											supbook = (CVSupBook) book.getSupBookMgr().get(xti.getIndexSupBook());

											if (supbook.getTabIndex(sheetName) > -1) {
												int index = current.indexOfChild(leftChild);
												current.removeChild(leftChild);
												current.addChild(index, leftChildOfleft);

												refNode3D.setXti(xtiIndex);
											}
										}
									}
								}
							}
						}
					} else if (leftChild instanceof Ref3dPtgNode && rightPtgID == 36) {
						// union widens the left 3D range to cover both cells, and the absolute
						// flags of the second row and column come from the right reference, so
						// Sheet1!A1:$C$4 ends with an absolute row and column.
						CVRange3D range = ((Ref3dPtgNode) leftChild).getRange3D();
						CVRange range2 = ((RefPtgNode) rightChild).getRange();
						range.union(range2);
						range.setRow2Abs(!range2.isRow2Rel());
						range.setCol2Abs(!range2.isCol2Rel());

						current = new Area3dPtgNode(range);
						PtgNodeUtil.moveSpaceTo(leftChild, current);
					} else if (leftPtgID == 36 &&
					        rightPtgID == 36) {
						// Two references with id 36 are merged the same way into a plain area
						// whose range gets class type 37.
						CVRange range = ((RefPtgNode) leftChild).getRange();
						CVRange range2 = ((RefPtgNode) rightChild).getRange();
						range.union(range2);
						range.setRow2Abs(!range2.isRow2Rel());
						range.setCol2Abs(!range2.isCol2Rel());
						range.setClassType((byte) 37);
						current = new AreaPtgNode(range);
						PtgNodeUtil.moveSpaceTo(leftChild, current);
					} else if (leftChild instanceof NamePtgNode) {
						// A name on the left is re-read as text: names A and C give A:C for
						// parseRange, wrapped as a 3D area when the left name belongs to a sheet;
						// a parse failure keeps the operator node.
						NamePtgNode leftNameNode = (NamePtgNode) leftChild;

						if (rightChild instanceof NamePtgNode) {
							NamePtgNode rightNameNode = (NamePtgNode) rightChild;
							// formula: name1:name2
							String refFormula = leftNameNode.getName() + ":" +
							        rightNameNode.getName();

							try {
								CVRange range = this.parseRange(refFormula);
								if (leftNameNode.getSheetIndex() > -1) {
									int xti = book.getXTIMgr().getIndexOfInternal(
									        leftNameNode.getSheetIndex());
									this.current = new Area3dPtgNode(
									        new CVRange3D((short) xti, range));
								} else {
									this.current = new AreaPtgNode(range);
								}
							} catch (Exception e) {

							}
						} else if (rightPtgID != 36) {
							// A 3D reference after a sheet-less name gets the sheet-span treatment
							// above, but the reference itself replaces the operator and the name
							// is dropped. A number on the right forms text such as Name:5 that
							// must parse; a right operand with id 36 keeps the operator node, and
							// any other operand throws.
							if (rightChild instanceof Reference3D) {
								// the name is taken as the first sheet of a sheet span
								if (leftNameNode.getSheetIndex() == -1) {
									Reference3D refNode3D = (Reference3D) rightChild;
									CVXTI xti = (CVXTI) book.getXTIMgr().get(refNode3D.getXti());
									if (xti.getIndexTabFirst() > -1 &&
									        xti.getIndexTabFirst() == xti.getIndexTabLast()) {
										CVSupBook supbook = (CVSupBook) book.getSupBookMgr().get(
										        xti.getIndexSupBook());

										if (supbook.isInternalReference()) {
											String sheetName = book.getSheet(
											        xti.getIndexTabFirst()).getName();

											if (!sheetName.equalsIgnoreCase("#REF") &&
											        book.getSheetIndex(leftNameNode.getName()) > -1) {
												int xtiIndex = this.xtiParser
												        .parse(leftNameNode.getName() + ":" +
												                sheetName);

												if (xtiIndex > -1) {
													xti = (CVXTI) book.getXTIMgr().get(xtiIndex);
													supbook = (CVSupBook) book.getSupBookMgr().get(
													        xti.getIndexSupBook());
													if (supbook.getTabIndex(sheetName) > -1) {
														refNode3D.setXti(xtiIndex);
														this.current = rightChild;
													}
												}
											}
										}
									}
								}
							} else if (rightChild instanceof IntPtgNode) {
								IntPtgNode r = (IntPtgNode) rightChild;
								String refFormula = leftNameNode.getName() + ":" +
								        r.getInteger();

								try {
									CVRange range = this.parseRange(refFormula);
									this.current = new AreaPtgNode(range);
								} catch (Exception e) {
									throw new RuntimeException();
								}
							} else {
								throw new RuntimeException();
							}
						}
					} else if (leftChild instanceof IntPtgNode) {
						IntPtgNode leftIntNode = (IntPtgNode) leftChild;
						if (rightChild instanceof IntPtgNode) {
							IntPtgNode rightIntNode = (IntPtgNode) rightChild;

							// Both numbers must lie within 0 to book.getMaxRow() inclusive: 1 and
							// 3 give the text 1:3 for parseRange, while -1 or a value above the
							// maximum throws.
							int firstRow = leftIntNode.getInteger();
							int lastRow = rightIntNode.getInteger();
							if (firstRow >= 0 && firstRow <= book.getMaxRow() && lastRow >= 0 &&
							        lastRow <= book.getMaxRow()) {
								String refFormula = firstRow + ":" + lastRow;

								try {
									CVRange range = this.parseRange(refFormula);
									this.current = new AreaPtgNode(range);
								} catch (Exception e) {
									throw new RuntimeException();
								}
							} else {
								throw new RuntimeException();
							}
						} else if (rightChild instanceof NamePtgNode) {
							NamePtgNode rightNameNode = (NamePtgNode) rightChild;
							String refFormula = leftIntNode.getInteger() + ":" +
							        rightNameNode.getName();
							try {
								CVRange range = this.parseRange(refFormula);
								this.current = new AreaPtgNode(range);
							} catch (Exception e) {
								throw new RuntimeException();
							}
						} else if (rightChild instanceof Ref3dPtgNode) {
							// The reference's XTI is replaced in place by the one parsed from
							// "<integer>:<sheet name>", and the reference node replaces the
							// operator node; when no XTI is found, both stay as they are.
							CVRange3D range = ((Ref3dPtgNode) rightChild).getRange3D();
							short origIndex = range.getXtiIndex();
							String sheetName = book.getXTIUnparser().unparse(origIndex);
							int xtiIndex = this.xtiParser.parse(leftIntNode.getInteger() + ":" +
							        sheetName);
							if (xtiIndex > -1) {
								range.setXtiIndex(xtiIndex);
								this.current = rightChild;
							}
						} else {
							throw new RuntimeException();
						}
					} else if (leftChild instanceof NameXPtgNode) {
						// An external name resolves its range within its own XTI through
						// parseRange3D; a failure with a name on the right keeps the operator
						// node, while a failure with a number throws.
						NameXPtgNode nameNode = (NameXPtgNode) leftChild;
						if (rightChild instanceof NamePtgNode) {
							NamePtgNode rightNameNode = (NamePtgNode) rightChild;

							String refFormula = nameNode.getName() + ":" + rightNameNode.getName();

							try {
								CVRange3D range = this.parseRange3D(nameNode.getXti(), refFormula);
								this.current = new Area3dPtgNode(range);
							} catch (Exception e) {
							}
						} else if (rightChild instanceof IntPtgNode) {
							IntPtgNode intNode = (IntPtgNode) rightChild;
							String refFormula = nameNode.getName() + ":" + intNode.getInteger();
							try {
								CVRange3D range = this.parseRange3D(nameNode.getXti(), refFormula);
								this.current = new Area3dPtgNode(range);
							} catch (Exception e) {
								throw new RuntimeException();
							}
						} else {
							throw new RuntimeException();
						}
					} else if (leftChild.getId() == 26) {

						// When the left node's second child is a number, the right operand must
						// also be a number or the build throws; if the left node's first child is
						// a string that parses as a sheet reference, the two numbers form a span
						// on that sheet.
						PtgNode rightNode1st = leftChild.getChild(1);
						if (rightNode1st instanceof IntPtgNode) {
							if (!(rightChild instanceof IntPtgNode)) {
								throw new RuntimeException();
							}

							PtgNode leftNode1st = leftChild.getChild(0);
							if (leftNode1st instanceof StrPtgNode) {
								int indexXTI = this.xtiParser.parse(((StrPtgNode) leftNode1st).getString());
								if (indexXTI > -1) {
									try {
										CVRange3D range = this.parseRange3D(indexXTI,
										        ((IntPtgNode) rightNode1st).getInteger() + ":" +
										                ((IntPtgNode) rightChild).getInteger());
										this.current = new Area3dPtgNode(range);
									} catch (Exception e) {

									}
								}
							}
						}
					} else if (leftPtgID == 17 &&
					        rightPtgID == 36) {
						// Left is a range node whose second operand has id 36: that operand is
						// cloned and merged with the right reference, and current's children
						// become left's first operand followed by the new area, so (X:A1):B2
						// becomes X:(A1:B2).
						PtgNode leftLeftChild = leftChild.getChild(1);
						if (leftLeftChild.getId() == 36) {
							CVRange range = (CVRange) ((RefPtgNode) leftLeftChild).getRange().clone();
							range.union(((RefPtgNode) rightChild).getRange());
							range.setClassType((byte) 37);

							AreaPtgNode areaNode = new AreaPtgNode(range);
							PtgNode leftLeftChildOfLeft = leftChild.getChild(0);
							current.removeChild(leftChild);
							current.removeChild(rightChild);

							current.addChild(leftLeftChildOfLeft);
							current.addChild(areaNode);
						}
					}
				} else {
					// 15: intersection operator
					if (node.getOperator() == 15) {
						// After buildIsectBinaryOper handles an intersection, a numeric operand on
						// either side of any non-range reference operator throws.
						this.buildIsectBinaryOper(node, leftChild, rightChild);
					}

					if (leftChild instanceof NumPtgNode) {
						throw new RuntimeException();
					}

					if (rightChild instanceof NumPtgNode) {
						throw new RuntimeException();
					}
				}
			}
		}

		// The finished node, either the operator or the merged reference that replaced it, joins
		// the saved parent, which becomes current again.
		father.addChild(current);
		current = father;

		return data;
	}
}
