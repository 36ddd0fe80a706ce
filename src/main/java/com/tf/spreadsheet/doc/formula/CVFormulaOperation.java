/*
 * Static helpers that put formula operands into the shape a function needs. They size result
 * arrays, resolve names, content arrays, regions and ranges into arrays, single values or
 * references, and read cells from the book's sheets. The class-type dereference picks one of three
 * paths from the operand's class bits, and its array and value paths hand off to dereferenceArray
 * and the five-argument dereference. Most invalid regions and ranges come back as CVErr values.
 * getSheet and the 3D check in the array path throw FunctionException, which the array and cell
 * helpers turn back into CVErr.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.base.formula.CVErr;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVName;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.cvcalc.doc.CVSupBook;
import com.tf.cvcalc.doc.CVXTI;
import com.tf.cvcalc.doc.IRange3D;
import com.tf.spreadsheet.doc.func.Function;
import com.tf.spreadsheet.doc.func.FunctionException;

import java.lang.reflect.Array;

public class CVFormulaOperation
{

    /**
     * Sizes the result of calling a function element-wise: each operand whose real parameter class
     * is 1 or 3 may widen the result to its own row and column count, and the largest of each is
     * kept.
     */
    public static final Object[][] getResultArraySpaceOfValue(Function function, Object operands[])
    {
        // Rows and columns start at 1, so a call whose operands add no size still gets a 1x1
        // result.
        int i = 1;
        int j = 1;
        for(int k = 0; k < operands.length; k++)
        {
            int l = function.getRealParamClass(k);
            Object operand = operands[k];
            // A name is replaced by its result before its shape is read, so a name bound to a
            // range sizes like the range.
            if(operand instanceof CVName)
                operand = ((CVName)operand).getResult();
            if(l == 1)
            {
                if(operand instanceof Object[][])
                {
                    Object values[][] = (Object[][])operand;
                    i = Math.max(i, values.length);
                    // Column count is taken from the first row, so an array operand is expected to
                    // have at least one row.
                    j = Math.max(j, values[0].length);
                    continue;
                }
                if(operand instanceof DerefArray)
                {
                    DerefArray derefArray = (DerefArray)operand;
                    i = Math.max(i, derefArray.getFirstCount());
                    j = Math.max(j, derefArray.getSecondCount());
                    continue;
                }
                // Plain scalars and other non-Classifiable values do not widen the result.
                if(!(operand instanceof Classifiable))
                    continue;
                if(operand instanceof ContentArray)
                {
                    Object contentValues[][] = ((ContentArray)operand).getArray();
                    i = Math.max(i, contentValues.length);
                    j = Math.max(j, contentValues[0].length);
                } else
                if(operand instanceof CVRange && !(operand instanceof IErr))
                {
                    CVRange cvrange = (CVRange)operand;
                    i = Math.max(i, cvrange.getRowCount());
                    j = Math.max(j, cvrange.getColCount());
                }
                continue;
            }
            if(l == 3)
            {
                if(operand instanceof Object[][])
                {
                    Object values[][] = (Object[][])operand;
                    i = Math.max(i, values.length);
                    j = Math.max(j, values[0].length);
                    continue;
                }
                if(operand instanceof DerefArray)
                {
                    DerefArray derefArray = (DerefArray)operand;
                    i = Math.max(i, derefArray.getFirstCount());
                    j = Math.max(j, derefArray.getSecondCount());
                    continue;
                }
                if((operand instanceof Classifiable) && (operand instanceof ContentArray))
                {
                    Object contentValues[][] = ((ContentArray)operand).getArray();
                    // For class 3, a content array only counts when it is non-empty and its first
                    // element is a range.
                    if(contentValues.length > 0 && contentValues[0].length > 0 && (contentValues[0][0] instanceof CVRange))
                    {
                        i = Math.max(i, contentValues.length);
                        j = Math.max(j, contentValues[0].length);
                    }
                }
            }
        }

        int dimensions[] = {
            i, j
        };
        // Example: a 3x1 array and a 1x4 range, both in class 1 positions, give an empty 3x4
        // Object array.
        return (Object[][])Array.newInstance(Object.class, dimensions);
    }

    /**
     * Derives a class type for the operand and delegates. Classifiable operands report their own
     * class. For function id 105, a raw array with more than one cell is treated as array class 96
     * and any other raw array as value class 64, so a 1x2 array gives 96 and a 1x1 array gives 64.
     * Every other operand defaults to value class.
     */
    public static Object dereference(int i, CVBook cvbook, int j, Object operand, int k, int l)
        throws FunctionException
    {
        byte classType;
        if(operand instanceof Classifiable)
            classType = ((Classifiable)operand).getClassType();
        else
        if(i == 105 && (operand instanceof Object[][]))
        {
            Object values[][] = (Object[][])operand;
            if(values.length > 1 || values.length == 1 && values[0].length > 1)
                classType = 96;
            else
                classType = 64;
        } else
        {
            classType = 64;
        }
        return dereference(i, cvbook, j, classType, operand, k, l);
    }

    /**
     * Picks the array path when bits 0x60 of classType equal 96, the value path when they equal
     * 64, and otherwise keeps the operand as a reference. i is the function id, j the current
     * sheet index, and k and l the row and column used for a single-cell lookup.
     */
    public static Object dereference(int i, CVBook cvbook, int j, byte classType, Object operand, int k, int l)
        throws FunctionException
    {
        // Names are only resolved for array and value class, so in reference class the CVName
        // itself is returned.
        if(operand instanceof CVName)
        {
            if(isArray(classType) || isValue(classType))
                operand = ((CVName)operand).getResult();
        } else
        if(operand instanceof ContentArray)
            operand = ((ContentArray)operand).getArray();
        Object result;
        if(isArray(classType))
        {
            Object ref = operand;
            if(ref instanceof CVRegion)
            {
                CVRegion cvregion = (CVRegion)ref;
                // A region with any erroneous ref gives CVErr 3, and one with more than one valid
                // ref gives CVErr 2.
                if(cvregion.getRefCount() != cvregion.getRefCountWithError())
                    return new CVErr((byte)3);
                if(cvregion.getRefCount() != 1)
                    return new CVErr((byte)2);
                ref = cvregion.getRef(0);
            } else
            if(ref instanceof CVRange)
            {
                if(ref instanceof IErr)
                    return new CVErr((byte)3);
                if(ref instanceof IRange3D)
                {
                    short xtiIndex = ((IRange3D)ref).getXtiIndex();
                    CVXTI cvxti = (CVXTI)cvbook.getXTIMgr().get(xtiIndex);
                    // A 3D ref whose XTI has both tab indexes equal to 65535 throws error 6, and
                    // one whose first tab has no sheet in its supporting book throws error 3.
                    if(cvxti.getIndexTabFirst() == 65535 && cvxti.getIndexTabLast() == 65535)
                        throw new FunctionException((byte)6);
                    CVSupBook cvsupbook = (CVSupBook)cvbook.getSupBookMgr().get(cvxti.getIndexSupBook());
                    if(cvsupbook.getSheet(cvxti.getIndexTabFirst(), cvbook) == null)
                        throw new FunctionException((byte)3);
                }
            }
            // Raw arrays pass through unchanged; any other operand becomes a DerefArray over sheet
            // j.
            if(!(ref instanceof Object[][]))
                ref = dereferenceArray(cvbook, j, ref);
            result = ref;
        } else
        if(isValue(classType))
        {
            Object value = operand;
            // Function id 102 keeps the whole operand as an array even in value class; others
            // collapse to one cell at row k, column l.
            if(i == 102)
                value = dereferenceArray(cvbook, j, value);
            else
                value = dereference(cvbook, j, value, k, l);
            result = value;
        } else
        {
            Object reference = operand;
            if(reference instanceof CVRegion)
            {
                CVRegion region = (CVRegion)reference;
                short xtiIndex = -1;
                // Every ref is checked, including erroneous ones, so any error ref gives CVErr 3
                // and 3D refs pointing at different XTI entries give CVErr 2.
                for(int i1 = 0; i1 < region.getRefCountWithError(); i1++)
                {
                    CVRange cvrange = region.getRef(i1);
                    if(cvrange instanceof IErr)
                        return new CVErr((byte)3);
                    if(cvrange instanceof IRange3D)
                    {
                        IRange3D irange3d = (IRange3D)cvrange;
                        if(xtiIndex == -1)
                            xtiIndex = irange3d.getXtiIndex();
                        else
                        if(xtiIndex != irange3d.getXtiIndex())
                            return new CVErr((byte)2);
                    }
                }

                if(region.getRefCount() != region.getRefCountWithError())
                    return new CVErr((byte)3);
                // A region with one ref is unwrapped to that range; a region with several refs
                // stays a region.
                if(region.getRefCount() == 1)
                    reference = region.getRef(0);
            }
            result = reference;
        }
        return result;
    }

    /**
     * Allocates an empty Object array shaped like the operand, with each dimension clamped to at
     * least 0.
     */
    public static final Object[][] getArrayResultSpace(Object operand)
    {
        int size[] = new int[2];
        int examined[] = new int[2];
        examineArraySize(operand, examined);
        size[0] = Math.max(0, examined[0]);
        size[1] = Math.max(0, examined[1]);
        return (Object[][])Array.newInstance(Object.class, size);
    }

    public static final Object[][] getArrayResultSpace(Object operand, Object otherOperand)
    {
        int size[] = new int[2];
        int examined[] = new int[2];
        examineArraySize(operand, examined);
        int i = Math.max(0, examined[0]);
        int j = Math.max(0, examined[1]);
        examineArraySize(otherOperand, examined);
        // Each dimension is the larger of the two operands, so a 2x1 and a 1x3 operand give a 2x3
        // result, and two scalars give 1x1.
        size[0] = Math.max(i, examined[0]);
        size[1] = Math.max(j, examined[1]);
        return (Object[][])Array.newInstance(Object.class, size);
    }

    /**
     * Writes the operand's row count into size[0] and column count into size[1], treating any
     * unrecognised operand as a single 1x1 value. The two array branches read the first row, so an
     * array with no rows throws.
     */
    public static final void examineArraySize(Object operand, int size[])
    {
        if(operand instanceof CVRange && !(operand instanceof IErr))
        {
            CVRange cvrange = (CVRange)operand;
            size[0] = cvrange.getRowCount();
            size[1] = cvrange.getColCount();
        } else
        if(operand instanceof DerefArray)
        {
            DerefArray derefArray = (DerefArray)operand;
            size[0] = derefArray.getFirstCount();
            size[1] = derefArray.getSecondCount();
        } else
        if(operand instanceof ContentArray)
        {
            Object values[][] = ((ContentArray)operand).getArray();
            size[0] = values.length;
            size[1] = values[0].length;
        } else
        if(operand instanceof Object[][])
        {
            Object values[][] = (Object[][])operand;
            size[0] = values.length;
            size[1] = values[0].length;
        } else
        {
            size[0] = 1;
            size[1] = 1;
        }
    }

    /**
     * Wraps the operand in a DerefArray: ranges are bound to their sheet, raw arrays are wrapped
     * directly, and other values become single-value DerefArrays. Errors are wrapped too, so the
     * caller always receives a DerefArray.
     */
    public static final DerefArray dereferenceArray(CVBook cvbook, int i, Object operand)
    {
        Object ref = operand;
        if(ref instanceof CVRegion)
        {
            CVRegion cvregion = (CVRegion)ref;
            if(cvregion.getRefCount() != cvregion.getRefCountWithError())
                return new DerefArray(new CVErr((byte)3));
            if(cvregion.getRefCount() != 1)
                return new DerefArray(new CVErr((byte)2));
            ref = cvregion.getRef(0);
        }
        DerefArray derefArray;
        if(ref instanceof CVRange)
        {
            if(ref instanceof IErr)
            {
                derefArray = new DerefArray(new CVErr((byte)3));
            } else
            {
                CVRange cvrange = (CVRange)ref;
                CVSheet cvsheet;
                if(cvrange instanceof CVRange3D)
                {
                    CVRange3D cvrange3d = (CVRange3D)cvrange;
                    // A 3D range must cover exactly one sheet, otherwise the result is CVErr 3.
                    if(cvrange3d.getFirstSheetIndex() != cvrange3d.getLastSheetIndex())
                        return new DerefArray(new CVErr((byte)3));
                    try
                    {
                        cvsheet = getSheet(cvbook, cvrange3d.getXtiIndex(), cvrange3d);
                    }
                    catch(FunctionException functionexception)
                    {
                        // A sheet lookup failure becomes an error DerefArray carrying the
                        // exception's error type instead of propagating.
                        return new DerefArray(new CVErr(functionexception.getErrorType()));
                    }
                } else
                {
                    // A plain range has no sheet of its own, so sheet i of the book, supplied by
                    // the caller, is used.
                    cvsheet = cvbook.getSheet(i);
                }
                derefArray = new DerefArray(cvsheet, cvrange);
            }
        } else
        if(ref instanceof Object[][])
            derefArray = new DerefArray((Object[][])ref);
        else
            derefArray = new DerefArray(ref);
        return derefArray;
    }

    /**
     * Fetches the element at offset j rows and k columns into the operand. Along a dimension of
     * size 1 the offset is ignored, so a single row or column is repeated across the result.
     */
    public static final Object dereferenceArray(CVBook cvbook, int i, Object operand, int j, int k)
    {
        Object ref = operand;
        if(ref instanceof CVRegion)
        {
            CVRegion cvregion = (CVRegion)ref;
            if(cvregion.getRefCount() != cvregion.getRefCountWithError())
                return new CVErr((byte)3);
            if(cvregion.getRefCount() != 1)
                return new CVErr((byte)2);
            ref = cvregion.getRef(0);
        }
        if(ref instanceof CVRange)
        {
            if(ref instanceof IErr)
            {
                ref = new CVErr((byte)3);
            } else
            {
                CVRange cvrange = (CVRange)ref;
                boolean is3D = cvrange instanceof CVRange3D;
                if(is3D)
                {
                    CVRange3D cvrange3d = (CVRange3D)cvrange;
                    if(cvrange3d.getFirstSheetIndex() != cvrange3d.getLastSheetIndex())
                        return new CVErr((byte)3);
                }
                int row = cvrange.getRow1();
                int col = cvrange.getCol1();
                // Example: a range over rows 5 to 7 with j = 1 reads row 6, while j = 3 gives row
                // 8, which is past row 7 and returns CVErr 6.
                if(cvrange.getRowCount() > 1)
                {
                    row += j;
                    if(row > cvrange.getRow2())
                        return new CVErr((byte)6);
                }
                if(cvrange.getColCount() > 1)
                {
                    col += k;
                    if(col > cvrange.getCol2())
                        return new CVErr((byte)6);
                }
                CVSheet cvsheet;
                if(is3D)
                {
                    CVRange3D cvrange3d = (CVRange3D)ref;
                    try
                    {
                        cvsheet = getSheet(cvbook, cvrange3d.getXtiIndex(), cvrange3d);
                    }
                    catch(FunctionException functionexception)
                    {
                        return new CVErr(functionexception.getErrorType());
                    }
                } else
                {
                    cvsheet = cvbook.getSheet(i);
                }
                // A missing sheet gives CVErr 3 instead of a null cell.
                ref = cvsheet != null ? cvsheet.getCellData(row, col) : new CVErr((byte)3);
            }
        } else
        if(ref instanceof Object[][])
        {
            Object values[][] = (Object[][])ref;
            // For a raw array, a 1x3 array with j = 2 and k = 1 reads values[0][1], and k = 3
            // returns CVErr 6.
            if(values.length == 1)
                j = 0;
            else
            if(j >= values.length)
                return new CVErr((byte)6);
            if(values[0].length == 1)
                k = 0;
            else
            if(k >= values[0].length)
                return new CVErr((byte)6);
            ref = values[j][k];
        }
        return ref;
    }

    /**
     * Reduces the operand to one value by implicit intersection with row j and column k. Raw
     * arrays give their top-left element, and names are resolved and then reduced recursively.
     */
    public static final Object dereference(CVBook cvbook, int i, Object operand, int j, int k)
    {
        Object ref = operand;
        if(ref instanceof CVRegion)
        {
            CVRegion cvregion = (CVRegion)ref;
            if(cvregion.getRefCount() != cvregion.getRefCountWithError())
                return new CVErr((byte)3);
            if(cvregion.getRefCount() != 1)
                return new CVErr((byte)2);
            ref = cvregion.getRef(0);
        }
        if(ref instanceof CVRange)
        {
            if(ref instanceof IErr)
            {
                ref = new CVErr((byte)3);
            } else
            {
                CVRange cvrange = (CVRange)ref;
                boolean is3D = cvrange instanceof CVRange3D;
                if(is3D)
                {
                    CVRange3D cvrange3d = (CVRange3D)cvrange;
                    if(cvrange3d.getFirstSheetIndex() != cvrange3d.getLastSheetIndex())
                        return new CVErr((byte)3);
                }
                // Example: a single-row range over columns 2 to 5 with k = 3 reads that row at
                // column 3, and k = 7 gives CVErr 2 because column 7 is outside the range.
                if(cvrange.isSingleCell())
                {
                    j = cvrange.getRow1();
                    k = cvrange.getCol1();
                } else
                if(cvrange.getRowCount() == 1 && cvrange.getColCount() > 1)
                {
                    if(!cvrange.containsCol(k))
                        return new CVErr((byte)2);
                    j = cvrange.getRow1();
                } else
                if(cvrange.getRowCount() > 1 && cvrange.getColCount() == 1)
                {
                    if(!cvrange.containsRow(j))
                        return new CVErr((byte)2);
                    k = cvrange.getCol1();
                } else
                {
                    // A range with several rows and several columns cannot be intersected with one
                    // cell, so it gives CVErr 2.
                    return new CVErr((byte)2);
                }
                CVSheet cvsheet;
                if(is3D)
                {
                    CVRange3D cvrange3d = (CVRange3D)ref;
                    try
                    {
                        cvsheet = getSheet(cvbook, cvrange3d.getXtiIndex(), cvrange);
                    }
                    catch(FunctionException functionexception)
                    {
                        return new CVErr(functionexception.getErrorType());
                    }
                } else
                {
                    cvsheet = cvbook.getSheet(i);
                }
                ref = cvsheet != null ? cvsheet.getCellData(j, k) : new CVErr((byte)3);
            }
        } else
        if(ref instanceof Object[][])
        {
            Object values[][] = (Object[][])ref;
            ref = values[0][0];
        } else
        if(ref instanceof CVName)
        {
            // The name's result goes through the same region, range and array rules by the
            // recursive call.
            Object result = ((CVName)ref).getResult();
            if(result instanceof CVRegion)
            {
                CVRegion resultRegion = (CVRegion)result;
                if(resultRegion.getRefCount() != resultRegion.getRefCountWithError())
                    return new CVErr((byte)3);
                if(resultRegion.getRefCount() != 1)
                    return new CVErr((byte)2);
                resultRegion.getRef(0);
            }
            ref = dereference(cvbook, i, result, j, k);
        }
        return ref;
    }

    /**
     * Resolves the sheet that XTI entry i points to. It throws error 3 when the entry spans more
     * than one tab or when an external sheet cannot be found.
     */
    public static final CVSheet getSheet(CVBook cvbook, int i, CVRange cvrange)
        throws FunctionException
    {
        boolean flag = false;
        CVXTI cvxti = (CVXTI)cvbook.getXTIMgr().get(i);
        if(cvxti.getIndexTabFirst() != cvxti.getIndexTabLast())
            throw new FunctionException((byte)3);
        CVSupBook cvsupbook = (CVSupBook)cvbook.getSupBookMgr().get(cvxti.getIndexSupBook());
        CVSheet cvsheet = cvsupbook.getSheet(cvxti.getIndexTabFirst(), cvbook);
        // For internal references the supporting book's sheet is returned as found, even if it is
        // null.
        if(!cvsupbook.isInternalReference())
        {
            // The book setting "Integer loadSupbook" controls external loading: 0 keeps whatever
            // the supporting book already holds, and any positive value loads the sheet, passing
            // true for the last argument only when the value is 1.
            int j = cvbook.getBookInfo().readInteger("Integer loadSupbook", 0);
            if(j > 0)
                cvsheet = cvbook.getSupBookMgr().loadExternalSheet(cvsupbook, cvxti.getIndexSupBook(), cvxti.getIndexTabFirst(), cvrange, flag = j <= 1);
            if(cvsheet == null)
                throw new FunctionException((byte)3);
        }
        return cvsheet;
    }

    /**
     * Views any operand as a 2D array: content arrays are unwrapped, raw arrays are returned as
     * is, and anything else becomes a 1x1 array holding it.
     */
    public static final Object[][] getArrayOperand(Object operand)
    {
        Object array;
        if(operand instanceof ContentArray)
            array = ((ContentArray)operand).getArray();
        else
        if(operand instanceof Object[][])
            array = (Object[][])operand;
        else
            array = (new Object[][] {
                new Object[] {
                    operand
                }
            });
        return (Object[][])array;
    }

    /**
     * Like getArrayOperand but returns a DerefArray, and an existing DerefArray is returned
     * unchanged.
     */
    public static final DerefArray getDerefArrayOperand(Object operand)
    {
        DerefArray derefArray;
        if(operand instanceof DerefArray)
            derefArray = (DerefArray)operand;
        else
        if(operand instanceof ContentArray)
            derefArray = new DerefArray(((ContentArray)operand).getArray());
        else
        if(operand instanceof Object[][])
            derefArray = new DerefArray((Object[][])operand);
        else
            derefArray = new DerefArray(operand);
        return derefArray;
    }

    /**
     * Broadcast read: a dimension of length 1 ignores its index, so in a 1x4 array, i = 3 and j =
     * 2 read values[0][2].
     */
    public static final Object getObjectAt(Object values[][], int i, int j)
    {
        i = values.length == 1 ? 0 : i;
        j = values[0].length == 1 ? 0 : j;
        return values[i][j];
    }

    public static final Object getObjectAt(DerefArray derefArray, int i, int j)
    {
        i = derefArray.getFirstCount() == 1 ? 0 : i;
        j = derefArray.getSecondCount() == 1 ? 0 : j;
        return derefArray.get(i, j);
    }

    /**
     * The class type sits in bits 5 and 6; both set (0x60) means array class, and 0x40 alone means
     * value class.
     */
    public static final boolean isArray(byte classType)
    {
        return (classType & 0x60) == 96;
    }

    public static final boolean isValue(byte classType)
    {
        return (classType & 0x60) == 64;
    }

    /**
     * Gives the operand classType. A 1x1 content array is first unwrapped to its only element,
     * unless the target is reference class 32.
     */
    public static final Object assignClass(Object operand, byte classType)
    {
        Object result = operand;
        if((operand instanceof ContentArray) && classType != 32)
        {
            Object values[][] = ((ContentArray)operand).getArray();
            if(values.length == 1 && values[0].length == 1)
                result = values[0][0];
        }
        if(result instanceof Classifiable)
        {
            Classifiable classifiable = (Classifiable)result;
            // An existing value or array class is kept; only an unset class (0) or a reference
            // class is overwritten.
            if(classifiable.getClassType() == 0 || classifiable.isReference())
                classifiable.setClassType(classType);
        }
        return result;
    }
}
