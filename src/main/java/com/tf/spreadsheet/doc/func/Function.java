/*
 * Abstract base for spreadsheet formula functions. Subclasses supply the declared parameter
 * classes, the return class and the protected get that does the computation, and may override the
 * capability flags, whose defaults are set here. Parameter definitions and parameter types are
 * rows of shared tables, picked by two per-instance byte indexes that subclasses set and that both
 * start at 0. getResult hands its arguments straight to get. The static intValue and longValue
 * round numbers that sit within a tiny distance of an integer. The converter getters fetch
 * parameter converters through the book's formula manager.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.base.Fragile;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;

import java.lang.reflect.Array;

/**
 * <code>Function</code>는 수식에서의 함수 정보를 갖는 클래스입니다.<br>
 * 함수에 대한 정보를 나타내는 범용적인 클래스로서 함수정보 등록 뿐 아니라 함수 목록 보여주기, 수식 편집 기능, 수식 파서 등에 이용됩니다.
 * 
 * 
 * @see IFunctionConstants
 * @see FunctionParamDefList
 * @see IParamConstants
 */

public abstract class Function implements Fragile, FunctionParamDefList, IFunctionConstants, IParamConstants{

    /**
     * Returns the formatChangePolicy field, which starts at 0; subclasses may assign a different
     * value.
     */
    public byte getFormatChangePolicy(){
        return formatChangePolicy;
    }


    /**
     * 함수연산시에 원래의 데이터타입대로 연산해아하는 파라미터를 갖는함수들에 대해서는
     * 이 함수가 적당하지 않다. 그런함수들은 Function의 get메소드들의 인자로 들어오는 값들을 검증하여 적절치 않을 경우에는 오류메세지를 리턴해야한다.
     */
    public int[] getRealParamClasses(){
        // By default the real parameter classes are the declared ones; functions that must see
        // arguments in their original data type override this.
        return getParamClasses();
    }


    public int getRealParamClass(int j){
        // Applies the same index clamping and class folding as getParamClass, but to the real
        // parameter classes.
        return getParamClass(getRealParamClasses(), j);
    }


    public int getParamClass(int j){
        return getParamClass(getParamClasses(), j);
    }


    private int getParamClass(int[] pc, int j){
        // An index past the end reuses the last entry: with pc = {1, 2} and j = 5 the class is
        // pc[1] = 2. An empty pc makes pc[-1] throw ArrayIndexOutOfBoundsException.
        int aParamClass =
        j >= pc.length ? pc[pc.length - 1] : pc[j];

        // Folds classes 4, 5 and 6 onto 1, 2 and 3, and leaves every other value as it is. For
        // example, a trailing class 6 reported for parameter 9 comes back as 3.
        if(aParamClass == 4){
            aParamClass = 1;
        }else if(aParamClass == 5){
            aParamClass = 2;
        }else if(aParamClass == 6){
            aParamClass = 3;
        }

        return aParamClass;
    }


    public abstract int[] getParamClasses();

    public abstract int getReturnClass();


    public boolean isArrayOperator(){
        return false;
    }


    public boolean isArrayOperand(){
        return true;
    }


    public boolean isReferenceValuable(){
        return true;
    }


    public boolean isPositionCalculatable(){
        return false;
    }


    public Object[][] getResultArraySpace(Object[] params){
        Object[][] ret;
        // isArrayOperand defaults to true, so unless a subclass overrides it the result space is
        // always sized from the parameters by CVFormulaOperation.
        if(isArrayOperand()){
            // The array-operator branch applies only when exactly one unfolded parameter class is
            // declared, that class is 6, and the first parameter is a non-empty 2D array whose
            // top-left element is a CVRange.
            ret = CVFormulaOperation.getResultArraySpaceOfValue(this, params);
        }else if(isArrayOperator() && getParamClasses().length == 1 && getParamClasses()[0] == 6 && params.length > 0 && params[0] instanceof Object && params[0] instanceof Object[][] && ((Object[][])params[0]).length > 0 && ((Object[][])params[0])[0].length > 0 && ((Object[][])params[0])[0][0] instanceof CVRange){ // Area을사용하는 Array Operator의
                                                                                                                                                                                                         // Space
            ret = CVFormulaOperation.getResultArraySpaceOfValue(this, params);
        }else{
            // Fallback for the remaining cases: a 1x1 Object array whose single element is null.
            ret = (Object[][])Array.newInstance(java.lang.Object.class, new int[]{1, 1});
        }
        return ret;
    }


    /**
     * 
     * @param book
     * @param pValues
     * @param pSheetNum
     * @param spaceRow
     * @param spaceCol
     * @param row 계산하고있는 셀의 Row
     * @param col 계산하고있는 셀의 Col
     * @param byPosition
     * @param indirectSelfRef
     * @return
     */
    public Object getResult(CVBook book, Object[] pValues, int pSheetNum, int spaceRow, int spaceCol, int row, int col, byte byPosition, boolean indirectSelfRef){
        // The arguments are passed by position: spaceRow and spaceCol land in get's row and col,
        // while the calculating cell's row and col land in matRow and matCol.
        return get(book, pValues, pSheetNum, spaceRow, spaceCol, row, col, byPosition, indirectSelfRef);
    }


    protected abstract Object get(CVBook book, Object[] parameters, int pSheetNum, int row, int col, int matRow, int matCol, byte byPosition, boolean indirectSelfRef);


    // ////////ParamDefList////////////////////////////////////////////////////////////////////////////////////////////////
    private byte m_paramDefIndex = 0;


    /**
     * Selects which row of VECTOR_PARAM_DEF the min/max count and per-parameter definitions are
     * read from.
     */
    protected final void setparamDefIndex(byte _paramDefIndex){
        m_paramDefIndex = _paramDefIndex;
    }


    public byte getparamDefIndex(){
        return m_paramDefIndex;
    }


    // ////////ParamType////////////////////////////////////////////////////////////////////////////////////////////////
    private byte m_paramTypeIndex = 0;
    

    protected final void setParamTypeIndex(byte _paramTypeIndex){
        m_paramTypeIndex = _paramTypeIndex;
    }


    public byte getParamTypeIndex(){
        return m_paramTypeIndex;
    }


    public final byte getParamType(int paramIndex){
        byte[] _paramType = getParamType();
        // Clamps like getParamClass: with a type row of length 3, paramIndex 7 reads element 2.
        return paramIndex >= _paramType.length ? _paramType[_paramType.length - 1] : _paramType[paramIndex];
    }


    public final byte[] getParamType(){
        // Returns the row of FunctionParamTypeList.VECTOR_PARAM_TYPE chosen by m_paramTypeIndex.
        return FunctionParamTypeList.VECTOR_PARAM_TYPE[m_paramTypeIndex];
    }


    /**
     * 항상 재계산해야 하는 함수인지 여부를 리턴한다.
     */
    public boolean mustAlwaysRecalc(){
        // This flag and the three that follow default to false, and subclasses override them.
        return false;
    }


    public boolean HiddenDependentRecalc(){
        return false;
    }


    public boolean mustIgnoreSelfRef(){
        return false;
    }


    public boolean isPositionDependent(){
        return false;
    }


    protected final double getDouble(Object num){
        double result;
        // A null or any non-Number value yields 0, because instanceof is false for null.
        if(num instanceof Number)
            result = ((Number)num).doubleValue();
        else{
            result = 0;
        }
        return result;
    }


    // ////////ParamDef////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * isFixedNumberArgumentFunction와 get(Object o1) where o1은 array가 와도되기때문에
     * 한번이상의 인수를 받는 모든 함수가 isFixedNumberArgumentFunction()를 구현해서 true를 리턴해주면,
     * getMinParamCount() = 1, getMaxParamCount() = Integer.MAX_VALUE만 제공되어도 ParamCount Form체크가
     * 가능해진다.
     */
    public boolean isFixedNumberArgumentFunction(){
        // In a VECTOR_PARAM_DEF row, element 0 is a flag, elements 1 and 2 are the minimum and
        // maximum argument counts, and parameter entries start at element 3. The function counts
        // as fixed-number when the flag equals 33.
        return (VECTOR_PARAM_DEF[m_paramDefIndex][0] == 33);
    }


    public final int getMinParamCount(){
        return VECTOR_PARAM_DEF[m_paramDefIndex][1];
    }


    public final int getMaxParamCount(){
        return VECTOR_PARAM_DEF[m_paramDefIndex][2];
    }


    /**
     * For example, paramIndex 0 reads element 3 of the row. There is no clamping here, so an index
     * past the row's end throws.
     */
    public final byte getParamDef(int paramIndex){
        // 앞의 3개 항목은 플래그, 최소/최대 인수 개수이다.
        return VECTOR_PARAM_DEF[m_paramDefIndex][paramIndex + 3];
    }


    /**
     * Ignores paramIndex: every parameter shares the one policy. getMissArg below does the same.
     */
    public byte getMissArgPolicy(int paramIndex){
        return missArgPolicy;
    }


    public Object getMissArg(int paramIndex){
        return missArg;
    }


    /**
     * Defaults that subclasses may reassign: the missing-argument policy is 2 and the
     * missing-argument value is MISS_ARG_AS_ZERO.
     */
    protected byte missArgPolicy = 2;

    protected Object missArg = MISS_ARG_AS_ZERO;

    protected byte formatChangePolicy = 0;


    /**
     * double 값과 정수부의 차이가 이 값을 넘으면 다음 정수로 보정하는 기준값.
     */
    private static final double ACCURACY = 0.99999976;


    /**
     * Number를 int로 변환하며, 정수에 매우 가까운 값은 그 정수로 보정한다.
     * 
     * @param number
     * @return
     */
    public static int intValue(Number number){
        int value;
        // An Integer is returned unchanged. For a Double, intValue truncates toward zero, and the
        // correction below then applies.
        if(number instanceof Integer){
            value = number.intValue();
        }else{
            value = number.intValue();
            double dblValue = number.doubleValue();
            // Saturated results are left alone, so the increment or decrement cannot overflow.
            if(value != Integer.MAX_VALUE && value != Integer.MIN_VALUE){
                double diff = dblValue - value;
                if(dblValue >= 0){
                    // Example: 2.9999998 truncates to 2, and the diff of 0.9999998 exceeds
                    // 0.99999976, so the result is 3. For -2.9999998 the value is -2 and the diff
                    // of -0.9999998 is at most -ACCURACY, giving -3. A value of 2.5 stays 2.
                    if(diff > ACCURACY){
                        ++value;
                    }
                }else if(diff <= -ACCURACY){
                    --value;
                }
            }
        }
        return value;
    }


    public static long longValue(Number number){
        long value;
        // Long and Integer are already integral, so they skip the correction.
        if(number instanceof Long || number instanceof Integer){
            value = number.longValue();
        }else{
            value = number.longValue();
            double dblValue = number.doubleValue();
            if(value != Long.MAX_VALUE && value != Long.MIN_VALUE){
                double diff = dblValue - value;
                // Here the branch follows the sign of the truncated value rather than of the
                // double. So -0.9999999, which truncates to 0, takes the non-negative branch and
                // stays 0, while intValue gives -1.
                if(value >= 0){
                    if(diff > ACCURACY){
                        ++value;
                    }
                }else if(diff <= -ACCURACY){
                    --value;
                }
            }
        }
        return value;
    }


    /**
     * returns a ExtendedDoubleParamConverter implementation
     */
    protected DoubleParamConverter getExtendedDoubleParamConverter(CVBook book){
        // Each getter resolves the converter through the given book's formula manager and its
        // FuncParamConvertProvider, so the converter returned depends on which book is passed in.
        FuncParamConvertProvider paramProvider = book.getFormulaManager().getFuncParamConvertProvider();
        return paramProvider.getExtendedDoubleParamConverter();
    }


    /**
     * returns a ExtendedDoubleArrayParamConverter implementation
     */
    protected DoubleArrayParamConverter getExtendedDoubleArrayParamConverter(CVBook book){
        // Same provider lookup as above, returning the provider's extended double-array converter.
        FuncParamConvertProvider paramProvider = book.getFormulaManager().getFuncParamConvertProvider();
        return paramProvider.getExtendedDoubleArrayParamConverter();
    }


    /**
     * returns a DoubleArrayParamConverter implementation
     */
    protected DoubleArrayParamConverter getDoubleArrayParamConverter(CVBook book){
        FuncParamConvertProvider paramProvider = book.getFormulaManager().getFuncParamConvertProvider();
        return paramProvider.getDoubleArrayParamConverter();
    }


    /**
     * returns a DoubleParamConverter implementation
     */
    protected DoubleParamConverter getDoubleParamConverter(CVBook book){
        // Same lookup, returning the plain double converter.
        FuncParamConvertProvider paramProvider = book.getFormulaManager().getFuncParamConvertProvider();
        return paramProvider.getDoubleParamConverter();
    }


    /**
     * returns a ExtendedStringArrayParamConverter implementation
     */
    protected StringArrayParamConverter getExtendedStringArrayParamConverter(CVBook book){
        FuncParamConvertProvider paramProvider = book.getFormulaManager().getFuncParamConvertProvider();
        return paramProvider.getExtendedStringArrayParamConverter();
    }


    /**
     * returns a StringParamConverter implementation
     */
    protected StringParamConverter getExtendedStringParamConverter(CVBook book){
        FuncParamConvertProvider paramProvider = book.getFormulaManager().getFuncParamConvertProvider();
        return paramProvider.getStringParamConverter();
    }


    /**
     * returns a StringArrayParamConverter implementation
     */
    protected StringArrayParamConverter getStringArrayParamConverter(CVBook book){
        FuncParamConvertProvider paramProvider = book.getFormulaManager().getFuncParamConvertProvider();
        return paramProvider.getStringArrayParamConverter();
    }


    /**
     * returns a StringParamConverter implementation
     */
    protected StringParamConverter getStringParamConverter(CVBook book){
        // Same lookup, returning the plain string converter.
        FuncParamConvertProvider paramProvider = book.getFormulaManager().getFuncParamConvertProvider();
        return paramProvider.getStringParamConverter();
    }


    /**
     * returns a ExtendedLogicalArrayParamConverter implementation
     */
    protected LogicalArrayParamConverter getExtendedLogicalArrayParamConverter(CVBook book){
        FuncParamConvertProvider paramProvider = book.getFormulaManager().getFuncParamConvertProvider();
        return paramProvider.getExtendedLogicalArrayParamConverter();
    }


    /**
     * returns a LogicalParamConverter implementation
     */
    protected LogicalParamConverter getExtendedLogicalParamConverter(CVBook book){
        FuncParamConvertProvider paramProvider = book.getFormulaManager().getFuncParamConvertProvider();
        return paramProvider.getLogicalParamConverter();
    }


    /**
     * returns a LogicalArrayParamConverter implementation
     */
    protected LogicalArrayParamConverter getLogicalArrayParamConverter(CVBook book){
        FuncParamConvertProvider paramProvider = book.getFormulaManager().getFuncParamConvertProvider();
        return paramProvider.getLogicalArrayParamConverter();
    }


    /**
     * returns a LogicalParamConverter implementation
     */
    protected LogicalParamConverter getLogicalParamConverter(CVBook book){
        // Same provider lookup, returning the logical converter for single values.
        FuncParamConvertProvider paramProvider = book.getFormulaManager().getFuncParamConvertProvider();
        return paramProvider.getLogicalParamConverter();
    }
}
