/*
 * Serializes a formula token tree into one byte array by visiting it. Most nodes write their
 * children first and then themselves, giving postfix order. The root writes only its children.
 * Memory nodes write themselves before their children. Array constants and memory-area data are
 * gathered separately in visit order and appended after the token bytes. init clears both buffers
 * so one generator can be reused, and getFormulaArray assembles the result.
 */
package com.tf.spreadsheet.doc.formula;



import com.tf.cvcalc.doc.formula.MemAreaPtgNode;
import com.tf.cvcalc.doc.formula.MemPtgNode;
import com.tf.cvcalc.doc.formula.CVByteReadWriter;
import com.tf.cvcalc.doc.CVBook;

import java.util.ArrayList;
import java.util.List;

public class FormulaArrayGenerator implements IPtgNodeVisitor {
    private CVByteReadWriter formula;
    private List<byte[]> contents;
    
    public FormulaArrayGenerator(CVBook book) {
        formula = new CVByteReadWriter(book);
        contents = new ArrayList<byte[]>(3);
    }
    
    public void init() {
        formula.clear();
        contents.clear();
    }
    
    @Override
    public void visit(BasePtgNode ptgNode) {
        // Children are exported before the node, which puts operands ahead of their operator.
        ptgNode.acceptChildren(this);
        ptgNode.export(formula);
    }
    
    @Override
    public void visit(ReferenceOperatorPtgNode ptgNode) {
        visit((BasePtgNode)ptgNode);
    }

    @Override
    public void visit(FuncVarPtgNode ptgNode) {
        visit((BasePtgNode)ptgNode);
    }

    @Override
    public void visit(FuncPtgNode ptgNode) {
        visit((BasePtgNode)ptgNode);
    }

    @Override
    public void visit(RootPtgNode ptgNode) {
        // The root adds no bytes of its own; it only drives its children.
        ptgNode.acceptChildren(this);
    }

    @Override
    public void visit(NamePtgNode ptgNode) {
        visit((BasePtgNode)ptgNode);
    }

    @Override
    public void visit(NameXPtgNode ptgNode) {
        visit((BasePtgNode)ptgNode);
    }
    
    @Override
    public void visit(SpaceAttrPtgNode ptgNode) {
        visit((BasePtgNode)ptgNode);
    }
    
    @Override
    public void visit(ArrayPtgNode ptgNode) {
        visit((BasePtgNode)ptgNode);
        // The array's data is recorded after its token has been exported, so contents follow the
        // order in which array tokens appear in the stream.
        contents.add(((ArrayPtgNode)ptgNode).getArray());
    }

    @Override
    public void visit(MemPtgNode ptgNode) {
        // Memory tokens are written before their children, unlike the postfix order used
        // elsewhere.
        ptgNode.export(formula);
        ptgNode.acceptChildren(this);
    }

    @Override
    public void visit(MemAreaPtgNode ptgNode) {
        // Area data is queued before the token and its children, so it precedes any array data
        // found inside that subtree.
        contents.add(((MemAreaPtgNode)ptgNode).getMemArea());
        ptgNode.export(formula);
        ptgNode.acceptChildren(this);
    }
    
    public byte[] getFormulaArray() {
        byte[] formulaByte = PtgNodeUtil.extractByteArray(formula);
        int formulaSize = formulaByte.length;
        int contentSize = 0;
        for(int i = 0; i < contents.size(); i++) {
            contentSize += contents.get(i).length;
        }
        
        // Layout: two length bytes, low byte first, then the token bytes, then every collected
        // content block in order. For 300 token bytes, target[0] is 44 and target[1] is 1.
        byte[] target = new byte[formulaSize + contentSize + 2];
        // 공식 길이
        target[0] = (byte)formulaSize;
        target[1] = (byte)(formulaSize >> 8);
        System.arraycopy(formulaByte, 0, target, 2, formulaSize);
        
        // contenst가 있는 경우
        if (contentSize != 0) {
            int pos = 2 + formulaSize;
            for(int i = 0; i < contents.size(); i++) {
                byte[] content = contents.get(i);
                System.arraycopy(content, 0, target, pos, content.length);
                pos += content.length;
            }
        }

        return target;
    }
    
}
