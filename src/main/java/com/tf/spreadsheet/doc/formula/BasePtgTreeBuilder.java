/*
 * Turns a parsed formula syntax tree into a tree of PtgNode formula tokens by visiting each parser
 * node in turn. A cursor field, current, holds the node that new tokens attach to: each visit
 * saves it as the parent, creates its token, attaches it, visits the children beneath it and then
 * restores the cursor. visit(NodeNone) starts a fresh RootPtgNode, which getPtgTree returns once
 * the walk ends, and init must run first to set the per-formula state. On the way, names become
 * references or names, function argument counts are checked against the book's function table, a
 * constant directly under a unary sign is folded into one token, array constants are serialized
 * through a shared byte writer, and sheet-qualified operands become 3D tokens through the XTI
 * parser. Being abstract, the class leaves the rest of the visitor interface to subclasses, which
 * can call helpers such as buildIsectBinaryOper.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.ALocalizer;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.cvcalc.doc.RangeParser;
import com.tf.spreadsheet.doc.func.CVFunctionInfo;
import com.tf.spreadsheet.doc.func.CVFunctionTable;
import com.tf.spreadsheet.doc.func.Function;

import java.util.Locale;

public abstract class BasePtgTreeBuilder implements FormulaParserVisitor {
    protected CVBook book;

    protected byte formulaType;

    /**
     * Scratch writer shared by every array visit; visit(NodeArray) clears it before each use, so
     * one array's bytes must be taken out before the next array is serialized.
     */
    protected CVByteReadWriter bw;

    protected XTIParser xtiParser;

    protected RootPtgNode root;

    /**
     * Attach point for new tokens; every visit method puts it back to its value on entry, so
     * sibling operands land under the same parent.
     */
    protected PtgNode current;

    /**
     * Passed to RangeParser to choose how reference text is read, both in parseRange and in
     * visit(NodeName).
     */
    protected boolean isRCType;

    protected int row;

    protected int col;

    /**
     * Cleared by init and set only by visit(NodeSheet) when a sheet-qualified operand carries a
     * string sheet name.
     */
    protected boolean isSharedFormulaPrevented;

    private boolean justMakeTree;

    /**
     * Binds the byte writer to the same book whose function table, SupBook and XTI managers the
     * visits use.
     */
    BasePtgTreeBuilder(CVBook book, XTIParser xtiParser) {
        this.book = book;
        this.xtiParser = xtiParser;
        this.bw = new CVByteReadWriter(book);
    }

    /**
     * Call before each formula is visited: it clears isSharedFormulaPrevented, which would
     * otherwise carry over from the previous formula, and passes createSupbookAlways on to the
     * shared XTI parser.
     */
    public void init(byte formulaType, int sheetIndex, int row, int col, boolean isRCType,
            boolean createSupbookAlways) {
        this.formulaType = formulaType;
        this.isRCType = isRCType;
        this.xtiParser.setCreateSupbookAlways(createSupbookAlways);
        this.isSharedFormulaPrevented = false;
        this.row = row;
        this.col = col;
    }

    /**
     * Fallback for node kinds without their own overload: it adds no token and does not descend
     * into the children.
     */
    public Object visit(SimpleNode node, Object data) {
        return null;
    }

    /**
     * The new root is both the tree getPtgTree returns and the first attach point for the
     * top-level tokens.
     */
    public Object visit(NodeNone node, Object data) {
        current = root = new RootPtgNode();
        return node.childrenAccept(this, data);
    }

    /**
     * Code 23 is the one visit(NodeError) maps to RefErrPtgNode and the only error code
     * make3DPtgNode accepts.
     */
    protected boolean isRefError(ErrPtgNode node) {
        return node.getError() == 23;
    }

    /**
     * True only for an ErrPtgNode whose code is not 23; any other node type yields false.
     */
    protected boolean isNotRefError(PtgNode node) {
        if (node instanceof ErrPtgNode) {
            if (!isRefError((ErrPtgNode) node)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only for a FuncPtgNode with a non-null Function whose return class is not 3; any other
     * case yields false.
     */
    protected boolean isNotReturnClassOfFunctionReference(PtgNode node) {
        if (node instanceof FuncPtgNode) {
            Function func = ((FuncPtgNode) node).getFunction();
            // 戻り値の型が参照型(3)でない関数
            if (func != null && func.getReturnClass() != 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * Parses the text, then spans it over the XTI's first and last tab; each flag handed to
     * CVRange3D is the negation of the range's matching relative flag. Exceptions from RangeParser
     * propagate.
     */
    protected CVRange3D parseRange3D(int indexXti, String rangeName) throws Exception {
        CVRange range = parseRange(rangeName);
        CVXTI xti = (CVXTI) book.getXTIMgr().get(indexXti);
        return new CVRange3D(xti.getIndexTabFirst(), !range.isRow1Rel(), range.getRow1(), !range
                .isCol1Rel(), range.getCol1(), xti.getIndexTabLast(), !range.isRow2Rel(), range
                .getRow2(), !range.isCol2Rel(), range.getCol2());
    }

    /**
     * Reads the text relative to position (0, 0), not the row and col stored by init.
     */
    protected CVRange parseRange(String rangeName) throws Exception {
        CVRange range = new CVRange();
        RangeParser.parseRefString(book, range, 0, 0, rangeName, isRCType);
        return range;
    }

    /**
     * The operator token is attached to its parent before the operand is visited, which
     * visit(NodeNumber) relies on when it folds a signed constant by detaching this token from
     * that parent.
     */
    public Object visit(NodeUnaryOper node, Object data) {
        PtgNode parent = current;
        current = new OperatorPtgNode(node.getOperator());
        parent.addChild(current);
        node.childrenAccept(this, data);
        current.appendSpaceAttr(node);
        current = parent;
        return data;
    }

    public Object visit(NodeParen node, Object data) {
        PtgNode parent = current;
        current = new ParenPtgNode();
        parent.addChild(current);
        node.childrenAccept(this, data);
        current.appendSpaceAttr(node);
        current = parent;
        return data;
    }

    /**
     * A basic function number of -1 means the name is not built in; such a call becomes a
     * variable-argument node numbered 0xff whose first child names the function, so its argument
     * count is count + 1. Arguments attach after that child, and the finished node joins the
     * parent only after its children are built.
     */
    public Object visit(NodeFunction node, Object data) {
        PtgNode parent = current;

        String key = node.getValue();
        // Locale.US keeps the upper-casing independent of the default locale (for example Turkish
        // casing of i), so table lookups do not vary between systems.
        key = key.toUpperCase(Locale.US);

        int count = node.jjtGetNumChildren();
        CVFunctionTable functionTable = book.getFunctionTable();
        int fno = functionTable.getBasicFunctionNumber(key);
        if (fno == -1) {
            Function func = functionTable.getFunction(key);
            current = new FuncVarPtgNode(0xff, func, count + 1); // for NameX

            // The name token keeps the original spelling, not the upper-cased key.
            if (func == null) {
                // 実際の機能まで用意できなかったので NamePtgに変更
                PtgNode ptg = new NamePtgNode(node.getValue());
                current.addChild(ptg);
            } else {
                // Runs with fno still -1 and before the SupBook and XTI managers are consulted, so
                // an argument-count error throws before anything is registered.
                confirmParamCount(fno, key, count);
                CVSupBook supBook = new CVSupBook(book);
                supBook.setAddInFunction(true);
                // AddInの場合の SupBook, XTIを追加
                int indexSupBook = book.getSupBookMgr().getIndexOf(supBook);
                // Both tab indexes are 65534; the NameX token refers to this XTI by its index in
                // the book's XTI manager.
                CVXTI xti = new CVXTI(indexSupBook, 65534, 65534);
                int indexXti = book.getXTIMgr().getIndexOf(xti);
                NameXPtgNode ptg = new NameXPtgNode(indexXti, key);
                current.addChild(ptg);
            }
        } else {
            confirmParamCount(fno, key, count);

            CVFunctionInfo finfo = functionTable.getFunctionInfo(fno, key);
            // Supported functions take fixed or variable form from the Function itself;
            // unsupported ones get a null function and are judged by the table's limits, so min
            // and max of 2 and 2 give a fixed node and 1 and 3 a variable node holding the actual
            // count.
            if (finfo.isSupport()) {
                Function func = functionTable.getBasicFunction(fno);
                if (func.isFixedNumberArgumentFunction()) {
                    current = new FuncPtgNode(fno, func);
                } else {
                    current = new FuncVarPtgNode(fno, func, count);
                }
            } else {
                if (finfo.getMin() == finfo.getMax()) {
                    current = new FuncPtgNode(fno, null);
                } else {
                    current = new FuncVarPtgNode(fno, null, count);
                }
            }
        }
        node.childrenAccept(this, data);
        current.appendSpaceAttr(node);
        parent.addChild(current);

        current = parent;
        return data;
    }

    /**
     * Throws IllegalArgumentException with a localized message when count falls outside the
     * table's limits. With justMakeTree one extra argument is tolerated and the minimum is not
     * checked: for a maximum of 3, a count of 4 passes only in that mode and 5 always fails.
     */
    protected void confirmParamCount(int fno, String key, int count) {
        CVFunctionTable functionTable = book.getFunctionTable();
        int maxParam = functionTable.getMaxParamCount(fno, key);
        if (maxParam < 0) {
            // 定義部分で取得できなかったので、30として計算
            maxParam = 0x1e;
        }
        if (isJustMakeTree()) {
            // 木を作るだけの場合は引数を一つ多く許す
            if (count > maxParam + 1) {
                throw new IllegalArgumentException(
                    ALocalizer.getMessage("ID_MSG_MANY_ARGUMENTS_FOR_FUNCTION"));
            }
        } else {
            if (count > maxParam) {
                throw new IllegalArgumentException(
                    ALocalizer.getMessage("ID_MSG_MANY_ARGUMENTS_FOR_FUNCTION"));
            } else {
                int minParam = functionTable.getMinParamCount(fno, key);
                if (count < minParam) {
                    throw new IllegalArgumentException(
                        ALocalizer.getMessage("ID_MSG_FEW_ARGUMENTS_FOR_FUNCTION"));
                }
            }
        }
    }

    /**
     * A missing argument still takes a child slot, so it counts toward the arguments checked in
     * visit(NodeFunction).
     */
    public Object visit(NodeMissArg node, Object data) {
        PtgNode parent = current;
        current = new MissArgPtgNode();
        current.appendSpaceAttr(node);
        parent.addChild(current);
        current = parent;
        return data;
    }

    public Object visit(NodeString node, Object data) {
        PtgNode parent = current;
        current = new StrPtgNode(node.getValue());
        current.appendSpaceAttr(node);
        parent.addChild(current);
        current = parent;
        return data;
    }

    /**
     * Text RangeParser accepts relative to (0, 0) becomes a reference; any exception it throws
     * turns the text, unchanged, into a NamePtgNode instead.
     */
    public Object visit(NodeName node, Object data) {
        PtgNode parent = current;
        CVRange range = new CVRange();
        try {
            RangeParser.parseRefString(book, range, 0, 0, node.getValue(), isRCType);
            current = new RefPtgNode(range);
        } catch (Exception e) {
            // range形式でなければNameとして
            current = new NamePtgNode(node.getValue());
        }

        current.appendSpaceAttr(node);
        parent.addChild(current);

        current = parent;
        return data;
    }

    public Object visit(NodeNumber node, Object data) {
        PtgNode parent = current;
        double value = node.getNumber();
        // Whole numbers from 0 to 65536 become IntPtgNode, e.g. 42 or 65536; 2.5, -3 and 70000
        // become NumPtgNode.
        if (value % 1.0 == 0.0 && value >= 0 && value <= 65536.0) {
            current = new IntPtgNode((int) value);
        } else {
            current = new NumPtgNode(value);
        }

        parent.addChild(current);
        current.appendSpaceAttr(node);

        // 単項演算子の直下の数値は、演算子の代わりに定数 Ptg を置く
        SimpleNode lastNode = (SimpleNode) node.jjtGetParent();
        // The syntax-tree parent is tested, not the token parent, so only a number written
        // directly under a unary operator is folded.
        if (lastNode instanceof NodeUnaryOper) {
            byte operator = ((NodeUnaryOper) lastNode).getOperator();

            if (operator == 0x12 || operator == 0x13) {
                // Folding needs the number token to have no children; operator 0x12 keeps the
                // value, while 0x13 replaces the token with a NumPtgNode holding the negated
                // value.
                if (current.getChildCount() == 0) {
                    if (operator == 0x13) {
                        // 符号を反転させる
                        NumPtgNode dupView = new NumPtgNode(-((NumberPtgNode) current).getNumber());
                        int oldChildCount = current.getChildCount();
                        for (int i = 0; i < oldChildCount; i++) {
                            dupView.addChild(current.getChild(i));
                        }
                        current = dupView;
                    }

                    // The operator token is detached from its own parent and the constant takes
                    // its place there; the unary node's space and return counts are appended to
                    // the constant and zeroed on that node before visit(NodeUnaryOper) calls
                    // appendSpaceAttr for it. For -5 the parent ends up with one NumPtgNode of
                    // -5.0 instead of an operator over 5.
                    PtgNode oldParent = parent;
                    parent = oldParent.getParent();
                    if (parent != null) {
                        parent.removeChild(oldParent);
                    }
                    current.appendSpaceAttr(lastNode);
                    lastNode.setReturnCount(0);
                    lastNode.setSpaceCount(0);

                    parent.addChild(current);
                }
            }
        }

        // After folding, parent is the former grandparent, the same node visit(NodeUnaryOper)
        // restores current to.
        current = parent;
        return data;
    }

    public Object visit(NodeError node, Object data) {
        PtgNode parent = current;
        // Code 23 gets its own token type; every other code is kept in a plain ErrPtgNode.
        if (node.getError() == 23) {
            current = new RefErrPtgNode();
        } else {
            current = new ErrPtgNode(node.getError());
        }
        current.appendSpaceAttr(node);
        parent.addChild(current);

        current = parent;
        return data;
    }

    public Object visit(NodeBool node, Object data) {
        PtgNode parent = current;
        current = new BoolPtgNode(node.getBool());
        current.appendSpaceAttr(node);

        parent.addChild(current);
        current = parent;
        return data;
    }

    /**
     * Serializes the constant into the shared writer: a byte with columns - 1, a short with rows -
     * 1, then each cell row by row as a type byte and its value. The column count is read from the
     * first row, so there must be at least one row and each row needs that many cells; for
     * {1,2;3,4} the header holds 1 and 1 and four number cells follow.
     */
    public Object visit(NodeArray node, Object data) {
        PtgNode parent = current;

        bw.clear();
        int rowCount = node.jjtGetNumChildren();
        Node first = node.jjtGetChild(0);
        int colCount = first.jjtGetNumChildren();

        bw.write((byte) (colCount - 1));
        bw.write((short) (rowCount - 1));

        for (int y = 0; y < rowCount; y++) {
            Node row = node.jjtGetChild(y);

            for (int x = 0; x < colCount; x++) {
                Node cell = row.jjtGetChild(x);

                if (cell instanceof NodeNumber) {
                    bw.write((byte) 1);
                    NodeNumber number = (NodeNumber) cell;
                    bw.write(number.getNumber());
                } else if (cell instanceof NodeString) {
                    bw.write((byte) 2);
                    NodeString string = (NodeString) cell;
                    bw.write(string.getValue(), "UTF-16LE");
                } else if (cell instanceof NodeBool) {
                    // One value byte plus 7 skipped bytes gives the boolean an 8-byte slot; errors
                    // below are padded with the same 7-byte skip.
                    bw.write((byte) 4);
                    NodeBool bool = (NodeBool) cell;
                    bw.write((byte) (bool.getBool() ? 1 : 0));
                    bw.movePos(7);
                } else { // cell は NodeError
                    bw.write((byte) 16);
                    NodeError error = (NodeError) cell;
                    bw.write(error.getError());
                    bw.movePos(7);
                }
            }
        }

        // The bytes are taken out of the writer here, before a later array visit clears it.
        current = new ArrayPtgNode(PtgNodeUtil.extractByteArray(bw), rowCount - 1,
            colCount - 1);
        current.appendSpaceAttr(node);
        parent.addChild(current);

        current = parent;
        return data;
    }

    public RootPtgNode getPtgTree() {
        return root;
    }

    /**
     * The operand is first built as a 0x1a operator whose first child is the sheet name and whose
     * second is the reference. For a string name the XTI parser yields an XTI index and
     * make3DPtgNode builds the replacement, which takes over any children after the second and the
     * operator's place; if it returns null the operator stays. The flag is set for any string
     * name, whether or not a 3D token was made.
     */
    public Object visit(NodeSheet node, Object data) {
        PtgNode parent = current;
        current = new OperatorPtgNode((byte) 0x1a);
        parent.addChild(current);

        node.childrenAccept(this, data);
        current.appendSpaceAttr(node);

        // 3Dの作図
        // シート名
        PtgNode sheetNameNode = current.getChild(0);
        if (sheetNameNode instanceof StrPtgNode) {
            String sheetName = ((StrPtgNode) sheetNameNode).getString();
            PtgNode refNode = current.getChild(1);

            PtgNode newNode = make3DPtgNode(xtiParser.parse(sheetName), refNode);
            if (newNode != null) {
                // child、spaceをコピー
                for (int i = 2; i < current.getChildCount(); i++) {
                    newNode.addChild(current.getChild(i));
                }

                parent.removeChild(current);
                current = newNode;
                parent.addChild(current);
            }
            isSharedFormulaPrevented = true;
        }
        current = parent;
        return data;
    }

    /**
     * 引数のrefNodeが3D値を構成できる場合、その3Dノードを返す（できなければ、nullを返す）
     *
     * @param indexXti XTIのインデックス
     * @param refNode 参照ノード
     * @return 3Dノード、または null
     */
    protected PtgNode make3DPtgNode(int indexXti, PtgNode refNode) {
        // A reference keeps its rows and columns and gains the XTI's tab span and index; a name
        // stays the same node with its sheet index set when the XTI uses the book's internal
        // SupBook, else becomes a NameX token; any other node type gives null.
        PtgNode ret = null;
        if (refNode instanceof RefPtgNode) {
            CVRange range = ((RefPtgNode) refNode).getRange();
            CVXTI xti = (CVXTI) book.getXTIMgr().get(indexXti);
            CVRange3D range3d = new CVRange3D(xti.getIndexTabFirst(), !range.isRow1Rel(), range
                    .getRow1(), !range.isCol1Rel(), range.getCol1(), xti.getIndexTabLast(),
                !range.isRow1Rel(), range.getRow1(), !range.isCol1Rel(), range.getCol1());
            range3d.setXtiIndex(indexXti);
            ret = new Ref3dPtgNode(range3d);
        } else if (refNode instanceof NamePtgNode) {
            NamePtgNode newNode = (NamePtgNode) refNode;
            ret = newNode;
            CVXTI xti;
            xti = (CVXTI) this.book.getXTIMgr().get(indexXti);
            if (xti.getIndexSupBook() == this.book.getSupBookMgr().getInternalSupbookIndex()) {
                newNode.setSheetIndex(xti.getIndexTabFirst());
            } else {
                ret = new NameXPtgNode(indexXti, ((NamePtgNode) refNode).getName());
            }
        } else if (refNode instanceof RefErrPtgNode) {
            // 最初にキャッチ
            ret = new RefErr3dPtgNode(indexXti);
        } else if (refNode instanceof ErrPtgNode) {
            // #REF以外はエラー
            if (((ErrPtgNode) refNode).getError() != 23) {
                throw new RuntimeException();
            }
            ret = new RefErr3dPtgNode(indexXti);
        }
        return ret;
    }

    /**
     * When refNode1 is a name and refNode2 a parenthesis, handleFuncName decides whether to skip;
     * the version in this class returns false or throws. Otherwise refNode2's spaces move onto
     * current and a trailing space token is adjusted: type 1 gets a new type-0 token with count
     * 256 after it, and type 0 loses one space, so a count of 3 becomes 2 and a count of 1 removes
     * the token.
     */
    protected void buildIsectBinaryOper(NodeBinaryOper node, PtgNode refNode1, PtgNode refNode2) {
        boolean doProc = true;
        if (refNode1 instanceof NamePtgNode && refNode2 instanceof ParenPtgNode) {
            doProc = !handleFuncName(refNode2, (NamePtgNode) refNode1);
        }

        if (doProc) {
            PtgNodeUtil.moveSpaceTo(refNode2, current);
            PtgNode node1 = current.getChild(current.getChildCount() - 1);
            if (node1 instanceof SpaceAttrPtgNode) {
                SpaceAttrPtgNode space = (SpaceAttrPtgNode) node1;
                if (space.getSpaceType() == 1) {
                    SpaceAttrPtgNode newSpace = new SpaceAttrPtgNode((byte) 0, 256);
                    current.addChild(newSpace);
                } else if (space.getSpaceType() == 0) {
                    if (space.getSpaceCount() > 1) {
                        // 1 カウント減らす
                        space.setSpaceCount(space.getSpaceCount() - 1);
                    } else {
                        // 1 カウント以下なら Removeする。
                        current.removeChild(node1);
                    }
                }
                // その他のタイプの空白は無視
            }
        }
    }

    /**
     * Upper-cases the name as visit(NodeFunction) does and throws when the table knows it as a
     * basic or add-in function; otherwise returns false, which lets buildIsectBinaryOper go on.
     */
    protected boolean handleFuncName(PtgNode $parenNode, NamePtgNode nameNode) {
        String key = nameNode.getName();
        key = key.toUpperCase(Locale.US);
        CVFunctionTable functionTable = book.getFunctionTable();
        if (functionTable.getBasicFunctionNumber(key) != -1) {
            throw new RuntimeException(); // ありえない
        } else if (functionTable.getFunction(key) != null) {
            throw new RuntimeException(); // ありえない
        } else {
            return false;
        }
    }

    /**
     * Read by confirmParamCount to choose the looser argument-count rule.
     */
    public boolean isJustMakeTree() {
        return justMakeTree;
    }
}
