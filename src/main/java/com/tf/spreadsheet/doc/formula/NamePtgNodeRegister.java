/*
 * Walks a parsed formula's token tree and gives each name token the table index it will be saved
 * with, adding names that are not yet registered. Container tokens pass the walk on to their
 * children, while space and array tokens end it there. Plain names are looked up in the book's
 * name manager, either for one sheet or globally. External names go through their supporting book
 * into the add-in, VBA or external-book name list. A new external-book name can copy its defined
 * result from the loaded source book, with its XTIs remapped into this book.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.MemAreaPtgNode;
import com.tf.cvcalc.doc.formula.MemPtgNode;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVNameMgr;
import com.tf.cvcalc.doc.CVExternName;
import com.tf.spreadsheet.doc.CVExternNameMgr;
import com.tf.cvcalc.doc.CVName;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVXTI;

public class NamePtgNodeRegister implements IPtgNodeVisitor {
    private CVBook book;
    private ExternSheetLoader externSheetLoader;
    private int formulaType;
    private int sheetIndex;

    public NamePtgNodeRegister(CVBook book, ExternSheetLoader externSheetLoader){
        this.book = book;
        this.externSheetLoader = externSheetLoader;
    }

    public void init(int formulaType, int sheetIndex){
        this.formulaType = formulaType;
        this.sheetIndex = sheetIndex;
    }

    public void visit(BasePtgNode node) {
        node.acceptChildren(this);
    }

    public void visit(ReferenceOperatorPtgNode node) {
        node.acceptChildren(this);
    }

    public void visit(FuncVarPtgNode node) {
        node.acceptChildren(this);
    }

    public void visit(FuncPtgNode node) {
        node.acceptChildren(this);
    }

    public void visit(RootPtgNode node) {
        node.acceptChildren(this);
    }

    public void visit(SpaceAttrPtgNode node) {
    }

    public void visit(ArrayPtgNode node) {
    }

    public void visit(NamePtgNode node) {
        String name = node.getName();
        int sheetIndex = node.getSheetIndex();
        int nameIndex = -1;

        CVNameMgr nameMgr = book.getNameMgr();

        // A sheet index above -1 means a sheet-local name, which is looked up and, if absent,
        // added for that sheet. Otherwise the global name is looked up and, if absent, added with
        // 65534 as the sheet and true as the last flag.
        if (sheetIndex > -1) {
            nameIndex = nameMgr.indexOfDefName(name, sheetIndex);
            if (nameIndex == -1){
                nameIndex = nameMgr.add(name, null, sheetIndex, (short)0, false);
            }
        } else {
            nameIndex = nameMgr.indexOfDefName(name);
            if (nameIndex == -1){
                nameIndex = nameMgr.add(name, null, 65534, (short) 0, true);
            }
        }

        // Stored one-based, so a name found at position 0 of the manager is exported as 1.
        node.setIndex(nameIndex + 1);
    }

    public void visit(NameXPtgNode node) {
        // 이름을 얻는다.
        String name = node.getName();

        // 원래 XTI
        CVXTI nameXTI = (CVXTI) book.getXTIMgr().get(node.getXti());

        // Common XTI
        CVXTI commonXTI = new CVXTI(nameXTI.getIndexSupBook(), 0xfffe, 0xfffe);
        // Points the node at the XTI for the same supporting book with both tab values set to
        // 0xfffe, so names from one book share that entry whatever sheet the original XTI named.
        node.setXti(book.getXTIMgr().getIndexOf(commonXTI));

        // 슈퍼 북을 얻는다.
        CVSupBook supBook = (CVSupBook) book.getSupBookMgr().get(nameXTI.getIndexSupBook());

        int index = -1;

        // The lookup uses the name as written; only a name that has to be added is upper-cased
        // before it goes into the add-in list, and the VBA branch does the same.
        if (supBook.isAddInFunction()) {
            index = book.getAddinMgr().getExternNameIndex(name);

            if (index == -1) {
                name = name.toUpperCase();
                CVExternName externName = new CVExternName(name, new byte[] { 0, 0 },
                        (short) 0);
                index = book.getAddinMgr().add(externName);
            }
        } else if (supBook.isVbaFunction()) {
            index = book.getVbaMgr().getExternNameIndex(name);

            if (index == -1) {
                name = name.toUpperCase();
                CVExternName externName = new CVExternName(name, new byte[] { 0, 0 },
                        (short) 0);
                index = book.getVbaMgr().add(externName);
            }
        } else if (!supBook.isInternalReference()) {
            CVExternNameMgr mgr = supBook.getExternTabMgr();

            book.getSupBookMgr().loadExternBook(supBook, nameXTI.getIndexSupBook(), false);

            index = mgr.getExternNameIndex(name);

            if (index == -1) {
                CVBook srcBook = externSheetLoader.getBook(nameXTI.getIndexSupBook());
                byte[] bytes = new byte[] { 0, 0 };

                Object res = null;
                int i;
                // If the source book is missing or has no such name, the new extern name is added
                // with a null result.
                if (srcBook != null && (i = srcBook.getNameMgr().indexOf(name)) > -1) {
                    CVName cvName = srcBook.getNameMgr().get(i);
                    CVExternBookContext context = new CVExternBookContext(srcBook, book);
                    // The node's class type is passed down so that a copied range carries the
                    // class the formula uses it in.
                    res = updateXtiOfExternRange(node.getClassType(), context, cvName.getResult());
                }
                
                CVExternName externName = new CVExternName(name, bytes,
                        (short) 0);
                externName.setResult(res);
                
                index = mgr.add(externName);
            }
        }

        node.setIndex(index);
    }

    public void visit(MemAreaPtgNode node) {
        node.acceptChildren(this);
    }

    public void visit(MemPtgNode node) {
        node.acceptChildren(this);
    }

    /**
     * Clones first so the source book's defined range is left as it is, then maps the clone's XTI
     * index through context.handleXti, the context built from the source and target books.
     */
    private CVRange3D updateXtiOfExternRange(byte classType, CVExternBookContext context, CVRange3D range3d){
        CVRange3D newRange3d = (CVRange3D) range3d.clone();
        newRange3d.setClassType(classType);
        newRange3d.setXtiIndex(context.handleXti(newRange3d.getXtiIndex()));
        return newRange3d;
    }

    /**
     * A region is rebuilt range by range: 3D ranges are remapped as above and other ranges are
     * only cloned. Any result that is neither a 3D range nor a region is returned as the same
     * object.
     */
    private Object updateXtiOfExternRange(byte classType, CVExternBookContext context, Object result){
        Object newRes;
                
        if (result instanceof CVRange3D) {
            newRes = updateXtiOfExternRange(classType, context, (CVRange3D) result);
        } else if (result instanceof CVRegion) {
            CVRegion region = (CVRegion) result;
            CVRegion newRegion = new CVRegion();
            
            for (int i = 0; i < region.getRefCount(); i++) {
                CVRange range = region.getRef(i);
                CVRange newRange = null;
                if (range instanceof CVRange3D) {
                    newRange = updateXtiOfExternRange(classType, context, (CVRange3D) range);
                } else {
                    newRange = (CVRange) range.clone();
                }
                newRegion.addRange(newRange);
            }
            
            newRes = newRegion;
        } else {
            newRes = result;
        }
        
        return newRes;
    }
}
