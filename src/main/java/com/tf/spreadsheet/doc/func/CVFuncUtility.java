/*
 * Static helpers for evaluating spreadsheet functions: they flatten 2D argument arrays, unwrap 1x1
 * arrays, and strip in-cell control markers from text. Their main job is to turn a function's
 * mixed arguments into one composed numeric vector. getDoubleParamVector checks each argument by
 * its runtime type and passes it through the given DoubleArrayParamConverter, which may turn it
 * into a Double, a range or an array, or throw SkipException to drop it. It wraps each result in a
 * DerefVector tied to that converter and appends it in argument order. getRealCount then counts
 * what an iterator over such a vector yields.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.spreadsheet.doc.formula.ComposedDerefVector;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.DerefVector;
import com.tf.spreadsheet.doc.formula.IDerefVector;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.formula.SkipException;

public class CVFuncUtility {

    /**
     * convert the 2-dimension Object to single dimension
     * @param aObj
     * @return Object[]
     */
    public static Object[] convertToVector(Object[][] aObj) {
        // The length comes from the first row, so aObj needs at least one row and every row is
        // expected to be as long as the first. Rows are copied in order: {{1,2},{3,4}} gives
        // {1,2,3,4}.
        Object[] ret = new Object[aObj.length * aObj[0].length];
        int i = 0;

        for (int x = 0; x < aObj.length; x++) {
            for (int y = 0; y < aObj[x].length; y++) {
                ret[i] = aObj[x][y];
                i++;
            }
        }

        return ret;
    }

    /**
     * if the size of the aObj is 1-by-1, change to its content value
     * @param aObj is the parked object that is arranged single type and array type
     */
    public static void convertSingleArrayToObj(Object[] aObj) {
        // Works in place, and only on 1x1 Object[][] elements: {5, {{7}}} becomes {5, 7}. Larger
        // arrays stay as they are, and a null or empty array is left alone.
        if (aObj != null && aObj.length > 0) {
            for (int i = 0; i < aObj.length; i++) {
                if (aObj[i] instanceof Object[][]) {
                    Object[][] aCur = (Object[][]) aObj[i];

                    if (aCur.length == 1 && aCur[0].length == 1) {
                        aObj[i] = aCur[0][0];
                    }
                }
            }
        }
    }
    
    
    /**
     * Confirm user put a control character into the cell. If we can find a control character in the cell, we will remove it.
     * @param str
     */
    public static String confirmNormalText(String str) {
        
        // Only text that contains the marker U+FFFF is rebuilt; any other string, including null,
        // is returned unchanged.
        if (str != null && str.indexOf('\uFFFF') > -1) {
            StringBuilder normalStr = new StringBuilder();
            
            for (int i = 0; i < str.length(); i++) {
                    
                char ch = str.charAt(i);
                
                if (ch == '\uFFFF') {
                    ch = str.charAt(++i);
                    
                    switch (ch) {
                    case 'c':
                        i += 2;
                        break;
                    case '*':
                        i++;
                        break;
                    case '_':
                        normalStr.append(' ');
                        i++;
                        break;
                    }
                    // Continuing here skips the append, so the code character itself never reaches
                    // the output.
                    continue;
                }
                
                normalStr.append(ch);
            }
            
            str = normalStr.toString();
        }
        
        return str;
    }

    public static IDerefVector getDoubleParamVector(CVBook book, int sh, 
            Object[] aObj, DoubleArrayParamConverter oActionPointForParamConversion)
            throws FunctionException {

        // Passing null for the 3D converter makes the multi-sheet case use the main converter for
        // every sheet.
        return getDoubleParamVector(book, sh, aObj, oActionPointForParamConversion, null);
    }

    public static IDerefVector getDoubleParamVector(CVBook book, int sh, Object[] aObj,
            DoubleArrayParamConverter oActionPointForParamConversion,
            DoubleArrayParamConverter oActionPointForParamConversion3D)
            throws FunctionException {

        ComposedDerefVector aVector = new ComposedDerefVector();

        // Parts are appended in argument order. An argument of no listed type, such as null, adds
        // nothing, and a FunctionException from the converter propagates to the caller.
        for (int i = 0; i < aObj.length; i++) {
            try {
                Object aObjCur = aObj[i];

                if (aObjCur instanceof CVRegion) {
                    CVRegion aReg = ((CVRegion) aObjCur);
                    // Each range of the checked region is read from sheet sh, one vector per
                    // range.
                    aReg = oActionPointForParamConversion.validateExternalRegion(aReg);

                    CVSheet aSheet = book.getSheet(sh);

                    for (int x = 0; x < aReg.getRefCount(); x++) {
                        CVRange aRng = aReg.getRef(x);

                        DerefVector aCurVec = new DerefVector(aSheet, aRng.getRow1(), aRng
                                .getRowCount(), aRng.getCol1(), aRng.getColCount(), true);
                        combineDerefVector(aVector, aCurVec, oActionPointForParamConversion);
                    }
                } else if (aObjCur instanceof DerefArray) {
                    IDerefVector aCurVec = ((DerefArray) aObjCur).getVector(true);
                    combineDerefVector(aVector, aCurVec, oActionPointForParamConversion);
                } else if (aObjCur instanceof CVRange) {
                    CVRange aRng = ((CVRange) aObjCur);
                    // The converter returns a Double when the range is reduced to one value, and
                    // otherwise a range, which the cast below expects.
                    Object aVerifiedParam = oActionPointForParamConversion.validateExternalRange(aRng);
                    if (aVerifiedParam instanceof Double) {
                        DerefVector aCurVec = new DerefVector(aVerifiedParam);
                        combineDerefVector(aVector, aCurVec, oActionPointForParamConversion);
                    } else {
                        aRng = (CVRange) aVerifiedParam;

                        // 3D reference
                        if (oActionPointForParamConversion.isMultiSheetCalc()
                                && aVerifiedParam instanceof CVRange3D) {
                            CVRange3D aRng3D = (CVRange3D) aRng;
                            CVXTI aCvxti = (CVXTI) book.getXTIMgr().get(aRng3D.getXtiIndex());
                            CVSupBook aSupBook = (CVSupBook) book.getSupBookMgr().get(
                                    aCvxti.getIndexSupBook());

                            if (aCvxti.getIndexTabFirst() != aCvxti.getIndexTabLast()) {
                                DoubleArrayParamConverter oAPP = oActionPointForParamConversion3D == null ? oActionPointForParamConversion
                                        : oActionPointForParamConversion3D;

                                // Sheets are visited from the first tab to the last, inclusive,
                                // and each adds the same rows and columns. For tabs 1 to 3 that
                                // makes three parts, all using the 3D converter when one was
                                // given.
                                for (int ii = aCvxti.getIndexTabFirst(); ii <= aCvxti
                                        .getIndexTabLast(); ii++) {
                                    CVSheet aSheet = aSupBook.getSheet(ii, book);
                                    DerefVector aCurVec = new DerefVector(aSheet,
                                            aRng.getRow1(),
                                            aRng.getRowCount(),
                                            aRng.getCol1(),
                                            aRng.getColCount(),
                                            true);
                                    combineDerefVector(aVector, aCurVec, oAPP);
                                }
                            } else { // single sheet in 3d-ref
                                // A 3D reference to one sheet is read from that sheet through the
                                // supbook.
                                CVSheet aSheet = aSupBook.getSheet(aCvxti.getIndexTabFirst(), book);
                                DerefVector aCurVec = new DerefVector(aSheet,
                                        aRng.getRow1(),
                                        aRng.getRowCount(),
                                        aRng.getCol1(),
                                        aRng.getColCount(),
                                        true);

                                combineDerefVector(aVector,
                                        aCurVec,
                                        oActionPointForParamConversion);
                            }
                        } else {
                            // A plain range is read from the calling sheet sh.
                            CVSheet aSheet = book.getSheet(sh);
                            DerefVector aCurVec = new DerefVector(aSheet, aRng.getRow1(), aRng
                                    .getRowCount(), aRng.getCol1(), aRng.getColCount(), true);
                            combineDerefVector(aVector, aCurVec, oActionPointForParamConversion);
                        }
                    }
                } else if (aObjCur instanceof Object[][]) {

                    Object aVerifiedParam = oActionPointForParamConversion
                            .validateExternalArray((Object[][]) aObjCur);
                    // As with ranges, a Double means the array was reduced to one value. Otherwise
                    // the checked array itself is wrapped.
                    if (aVerifiedParam instanceof Double) {
                        DerefVector aCurVec = new DerefVector(aVerifiedParam);
                        combineDerefVector(aVector, aCurVec, oActionPointForParamConversion);
                    } else {
                        DerefVector aCurVec = new DerefVector((Object[][]) aVerifiedParam, true);
                        combineDerefVector(aVector, aCurVec, oActionPointForParamConversion);
                    }
                } else if (aObjCur instanceof Number) {
                    // Numbers are added as they are, without a validate call, unlike the other
                    // value types below.
                    DerefVector aCurVec = new DerefVector((Number) aObjCur);
                    combineDerefVector(aVector, aCurVec, oActionPointForParamConversion);
                } else if (aObjCur instanceof Boolean) {
                    // Booleans, strings, errors and missing arguments are each turned into a
                    // Double by the converter, which decides what such a value counts as.
                    Double tmpVerifiedParam = oActionPointForParamConversion
                            .validateExternalLogical((Boolean) aObjCur);
                    DerefVector aCurVec = new DerefVector(tmpVerifiedParam);
                    combineDerefVector(aVector, aCurVec, oActionPointForParamConversion);
                } else if (aObjCur instanceof String) {
                    Double tmpVerifiedParam = oActionPointForParamConversion
                            .validateExternalString((String) aObjCur);
                    DerefVector aCurVec = new DerefVector(tmpVerifiedParam);
                    combineDerefVector(aVector, aCurVec, oActionPointForParamConversion);
                } else if (aObjCur instanceof IErr) {
                    Double tmpVerifiedParam = oActionPointForParamConversion
                            .validateExternalErr((IErr) aObjCur);
                    DerefVector aCurVec = new DerefVector(tmpVerifiedParam);
                    combineDerefVector(aVector, aCurVec, oActionPointForParamConversion);
                } else if (aObjCur instanceof MissArg) {
                    Double tmpVerifiedParam = oActionPointForParamConversion
                            .validateExternalMissArg();
                    DerefVector aCurVec = new DerefVector(tmpVerifiedParam);
                    combineDerefVector(aVector, aCurVec, oActionPointForParamConversion);
                }
            } catch (SkipException e) { // if the skip exception
                continue; // continue at next loop
            }
        }

        return aVector;
    }

    // add the vector to the total vector
    private static final void combineDerefVector(ComposedDerefVector aVector,
            IDerefVector aCurVex, DoubleArrayParamConverter oActionPointForParamConversion) {
        // Each part keeps its own converter, which lets 3D sheets use a different converter from
        // the other parts of the same vector.
        aCurVex.setNumberConverter(oActionPointForParamConversion);
        aVector.addVector(aCurVex);
    }

    // get the real Count of the IDerefVector
    public static final int getRealCount(IDerefVector aVec) {
        int ret = 0;

        // Counts by walking the iterator and calling get() on every step, so the result is the
        // number of elements it yields and the cost grows with the vector's length.
        IDerefVector.Iterator i = aVec.iterator();
        while (i.hasNext()) {
            i.get();
            ret++;
        }

        return ret;
    }
}
