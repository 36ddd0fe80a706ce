/*
 * Holds the state for turning a book's parsed formula token nodes back into formula text: the
 * book, a byte reader and writer starting at position 0, a node stack, the formula symbols, the
 * XTI unparser and a flag stored as the RC-type setting.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.CVByteReadWriter;
import com.tf.cvcalc.doc.CVBook;
import com.tf.spreadsheet.doc.format.FormulaSymbols;

import java.util.Stack;

public class CVFormulaUnparser
{
    protected CVBook book;
    private CVByteReadWriter byteReadWriter;
    private Stack<PtgNode> stack;
    private boolean isRCType;
    private FormulaSymbols symbols;
    protected XTIUnparser xtiUnparser;

    public CVFormulaUnparser(CVBook cvbook)
    {
        // Uses the book's own XTI unparser, with the RC-type flag off.
        this(cvbook, cvbook.getXTIUnparser(), false);
    }

    public CVFormulaUnparser(CVBook cvbook, XTIUnparser xtiunparser, boolean flag)
    {
        // Starts from a fresh set of default formula symbols.
        this(cvbook, xtiunparser, new FormulaSymbols(), flag);
    }

    public CVFormulaUnparser(CVBook cvbook, XTIUnparser xtiunparser, FormulaSymbols formulasymbols, boolean flag)
    {
        book = cvbook;
        byteReadWriter = new CVByteReadWriter(cvbook, 0);
        stack = new Stack<PtgNode>();
        isRCType = flag;
        symbols = formulasymbols;
        xtiUnparser = xtiunparser;
    }
}
