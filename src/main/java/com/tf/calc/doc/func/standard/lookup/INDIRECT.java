/*
 * Resolves a reference given as text, as the spreadsheet INDIRECT function, and returns a range or
 * an error value. get turns the first argument into a string and the optional second argument into
 * the A1 flag, then calls indirect. indirect first tries to parse the text directly as a range. If
 * that fails, it evaluates the text as a formula, and if that gives no reference, it looks the
 * text up as a defined name through getName and tokenizeNameString. Failures become error code 3
 * through FunctionException, which get turns into a CVErr.
 */
package com.tf.calc.doc.func.standard.lookup;

import com.tf.base.Debug;
import com.tf.cvcalc.base.formula.CVErr;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVName;
import com.tf.cvcalc.doc.CVNameMgr;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.cvcalc.doc.RangeParser;
import com.tf.cvcalc.doc.formula.CVFormulaCalculator;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.StringParamConverter;

/**
 * Implementation of the INDIRECT function.
 */
public class INDIRECT extends Function {

    private static final int[] paramClasses = { 1, 1 };

    public INDIRECT() {

        super();
        missArgPolicy = 1;
        setparamDefIndex((byte) 0x5D);
        setParamTypeIndex((byte) 0x0E);
    }

    /**
     * Tries a direct parse first and falls back to formula evaluation only when that parse throws.
     * The fallback must yield exactly one reference, and it is converted with toReference before
     * being returned.
     */
    public static Object indirect(CVBook book, int sheetIndex, String str, boolean a1, int curRow, int curCol)
            throws FunctionException {

        if (str == null || str.length() == 0) {
            throw new FunctionException((byte) 3);
        }

        CVRange ref = null;
        try {

            // Text with a '!' after its first character is read as a sheet-qualified 3D range; a
            // '!' at index 0 leaves it on the plain-range path.
            if (str.indexOf('!') > 0) {
                CVRange3D ref3D = new CVRange3D();
                RangeParser.parseRefString(book, ref3D, 0, 0, str, false); // param 'a1' is not applied
                ref = ref3D;
            } else {
                ref = new CVRange();
                RangeParser.parseRefString(book, ref, 0, 0, str, false); // param 'a1' is not applied
            }
        } catch (Exception e) {

            CVRegion refList = null;
            try {

                CVFormulaCalculator calc = new CVFormulaCalculator(book);

                Object ret;
                // The text is prefixed with '=' and compiled as a formula on the current sheet,
                // passing !a1, so text that evaluates to a reference, not only a literal address,
                // can resolve here.
                ret = calc.calcReferenceLists(book.getFormulaManager().getFormulaGenerator()
                        .generateReferenceLists("=" + str, sheetIndex, !a1, true), sheetIndex);
                if (ret == null || ret instanceof IErr) {
                    /**
                     * If the text does not evaluate to a reference, it is resolved as
                     * a defined name, looking up the local name scope before the global one.
                     */
                    CVName directRefName = getName(book, sheetIndex, str);
                    if (directRefName != null) {
                        if (!directRefName.isDirectReference()) {
                            throw new FunctionException((byte) 3);
                        }
                        
                        byte[] ptgs = directRefName.getFormula();
                        // A global name is evaluated without a sheet, and a sheet-level name in
                        // its own sheet's scope.
                        if (directRefName.isGlobalName()) {
                            ret = calc.calcReferenceLists(ptgs);
                        } else {
                            ret = calc.calcReferenceLists(ptgs, directRefName.getSheetIndex());                            
                        }
                    } else {
                        throw new FunctionException((byte) 3);                        
                    }
                }
                

                if (ret instanceof CVRegion) {
                    refList = (CVRegion) ret;
                }
            } catch (Exception ex) {
                // Any failure in this block, including the FunctionException thrown above, is
                // reported as error code 3.
                throw new FunctionException((byte) 3);
            }

            // A result holding no reference, or more than one, is rejected, because only a single
            // reference can be returned.
            if (refList == null || refList.getRefCount() != 1) {
                throw new FunctionException((byte) 3);
            }
            ref = refList.getRef(0);
            ref.toReference();
        }

        return ref;
    }

    /**
     * Splits "Name" or "Sheet!Name" ('Sheet name'!Name, with '' standing for a quote) into one or
     * two tokens. A text that is empty or does not start with a letter, '_' or '\\' gives
     * {"INVALID_FIRST_CHAR"}.
     */
    static String[] tokenizeNameString(String refText) {
        if (refText == null) {
            return null;
        }
        String text = refText.trim();
        // lastIndexOf keeps a '!' that belongs to the sheet name in the sheet part. Example: 'My
        // ''Sheet'''!Total gives {"My 'Sheet'", "Total"}.
        int bang = text.lastIndexOf('!');
        String sheet = null;
        String name = text;
        if (bang >= 0) {
            sheet = text.substring(0, bang);
            name = text.substring(bang + 1);
            // The outer quotes are removed only when both ends are quoted; a name that opens with
            // a quote but does not close with one is kept as written.
            if (sheet.length() >= 2 && sheet.charAt(0) == '\'' && sheet.charAt(sheet.length() - 1) == '\'') {
                sheet = sheet.substring(1, sheet.length() - 1).replace("''", "'");
            }
        }
        if (name.length() == 0) {
            return new String[] { "INVALID_FIRST_CHAR" };
        }
        char first = name.charAt(0);
        if (!(Character.isLetter(first) || first == '_' || first == '\\')) {
            return new String[] { "INVALID_FIRST_CHAR" };
        }
        return sheet == null ? new String[] { name } : new String[] { sheet, name };
    }

    /**
     * Returns null for text that does not tokenize to a valid name or names nothing defined. A
     * sheet-qualified name switches the lookup to that sheet's index. If the scoped lookup finds
     * nothing, indexOfDefName is tried with the name alone.
     */
    private static CVName getName(CVBook book, int sheetIdx, String refText) {
        CVNameMgr nameMgr = book.getNameMgr();
        String[] buf = tokenizeNameString(refText);
        CVName name = null;
        
        if (buf == null || buf[0].equals("INVALID_FIRST_CHAR")) {
            return null;
        }

        // Unqualified names are looked up in the scope of the given sheet.
        String strName = null;
        if (buf.length == 1) {
            strName = buf[0];
        } else {
            sheetIdx = book.getSheetIndex(buf[0]);
            strName = buf[1];
        }
        
        int idx = nameMgr.indexOf(strName, sheetIdx);
        if (idx == -1) {
            idx = nameMgr.indexOfDefName(strName);
        }

        if (idx > -1) {
            name = nameMgr.get(idx);
        }
        return name;
    }

    /**
     * Reads the text of the first argument through the string converter, positioned at the current
     * cell. The A1 flag comes from the optional second argument and is true when that argument is
     * absent. A FunctionException keeps its own error code, while any other failure gives code 2.
     */
    @Override
    protected final Object get(CVBook book, Object[] params, int sheetIndex, int curRow, int curCol, int relRow,
            int relCol, byte retType, boolean isArrayFunc) {

        Object ret = null;
        try {
            StringParamConverter consv = getStringParamConverter(book);
            consv.init(sheetIndex, curRow, curCol);
            String str = consv.getStringValue(params[0]);


            boolean a1 = true;
            if (params.length > 1) {
                a1 = ((Boolean) params[1]).booleanValue();
            }
            ret = indirect(book, sheetIndex, str, a1, curRow, curCol);
        } catch (FunctionException e) {
            ret = new CVErr(e.getErrorType());
        } catch (Throwable t) {
            if (Debug.isDebug()) {
                t.printStackTrace();
            }

            ret = new CVErr((byte) 2);
        }
        return ret;
    }

    @Override
    public int[] getParamClasses() {
        return paramClasses;
    }

    /**
     * Recalculated every time, because the cells it points to are known only once the text has
     * been evaluated.
     */
    @Override
    public final boolean mustAlwaysRecalc() {
        return true;
    }

    //--------------------------------------------------------------
    // public methods
    //--------------------------------------------------------------
    
    /**
     * Returns the missing argument alternative for the argument at index.
     */
    @Override
    public Object getMissArg(int index) {

        if (index == 0)
            return MISS_ARG_AS_OMITTED;
        else
            return MISS_ARG_AS_FALSE;
    }

    @Override
    public int getReturnClass() {
        return 3;
    }

    @Override
    public boolean isPositionCalculatable() {

        return true;
    }
}
