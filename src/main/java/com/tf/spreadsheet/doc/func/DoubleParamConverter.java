package com.tf.spreadsheet.doc.func;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.formula.CVFormulaOperation;
import com.tf.spreadsheet.doc.formula.DerefArray;
import com.tf.spreadsheet.doc.formula.IErr;
import com.tf.spreadsheet.doc.formula.MissArg;
import com.tf.spreadsheet.doc.util.NumberParser;

/**
 * Double 타입의 파라미터를 위한 Converter입니다.<br><br>
 */
public class DoubleParamConverter extends NumberParamConverter{

    private int m_row;
    private int m_col;


    /**
     * The flags pass unchanged to NumberParamConverter. internalMask decides how values reached
     * through a reference or an array are converted.
     */
    public DoubleParamConverter(CVBook book, int sheetNum, int internalMask, boolean isSubtotalFunction, boolean isSumif, boolean isExternalStringError){
        super(book, sheetNum, internalMask, isSubtotalFunction, isSumif, isExternalStringError);
    }

    /**
     * Defaults to subtotal behaviour on, sumif behaviour off, and no error for strings passed
     * directly.
     */
    public DoubleParamConverter(CVBook book, int sheetNum, int internalMask){
        super(book, sheetNum, internalMask, true, false, false);
    }


    /**
     * Converter를 초기화 합니다.<br><br>
     * 
     * @param sheetNum 현재 연산함수가 연산합니다.
     * @param row 현재 연산하고 있는 행입니다.
     * @param col 현재 연산하고 있는 열입니다.
     * @param type 로드타입입니다.
     */
    public void init(int sheetNum, int row, int col, int type, int subtype){
        // type and subtype go to the base converter, and the row and column are kept here.
        super.init(sheetNum, type, subtype);

        m_row = row;
        m_col = col;
    }


    /**
     * Converter를 초기화 합니다.<br><br>
     * 
     * @param sheetNum 현재 연산함수가 연산합니다.
     * @param row 현재 연산하고 있는 행입니다.
     * @param col 현재 연산하고 있는 열입니다.
     */
    public void init(int sheetNum, int row, int col){
        // Same as the other init, but the base converter gets 0 for both type and subtype.
        super.init(sheetNum, 0, 0);

        m_row = row;
        m_col = col;
    }


    protected void initDefaultProperties(){
        super.initDefaultProperties();
    }


    /**
     * 현재 연산을 위한 파라미터를 double로 변경하여 return 합니다.<br><br>
     * 
     * @param param - 변경할 파라미터
     * @return double 타입의 파라미터 값
     * @throws FunctionException
     */
    public double getDoubleValue(Object param) throws FunctionException{
        // A DerefArray is unwrapped first, so its source value picks the branch below.
        Object value = param;
        if(param instanceof DerefArray){
            value = ((DerefArray)value).getSource();
        }
        // Direct arguments convert under m_externalMask. Values read out of a reference or an
        // array convert under m_internalMask instead.
        if(value instanceof Boolean){
            return convertLogical(m_externalMask, (Boolean)value);
        }else if(value instanceof String){
            return convertString(m_externalMask, (String)value, false);
        }else if(value instanceof Number){
            return convertNumber(m_externalMask, (Number)value);
        }else if(value instanceof IErr){
            return convertErr(m_externalMask, (IErr)value);
        }else if(value instanceof MissArg){
            return convertMissArg(m_externalMask);
        }else if(value == null){
            return convertEmpty(m_externalMask);
        }else if(value instanceof Object[][]){
            return convertExternal((Object[][])value);
        }else if(value instanceof CVRegion){
            // A region converts only when region calculation is enabled, and then only its first
            // reference is used.
            if(!m_isRegionCalc){
                throw new FunctionException(m_refErr);
            }

            return convertExternal(((CVRegion)value).getRef(0));
        }else if(value instanceof CVRange){
            return convertExternal((CVRange)value);
        }

        // Any other type converts to 0 without an error.
        return 0;
    }


    /**
     * 3D 레퍼런스에 대한 변환을 수행 합니다.<br><br>
     * 
     * @param ref - 3D ref 파라미터.
     * @return
     * @throws FunctionException
     */
    private double convertExternal(CVRange ref) throws FunctionException{
        // Every mask group has the same layout. The lowest bit converts the value, the next bit
        // raises an error, and the third substitutes a user value. If none is set the mask is
        // invalid. The first bit that is set wins.
        if((m_externalMask & 0x20000) != 0){
            // When single-cell references are required, a multi-cell range is a reference error.
            if(m_isRefOnlySingle && !ref.isSingleCell()){
                throw new FunctionException(m_refErr);
            }
            // Only the value at position (0, 0) is taken, and it converts under the internal mask.
            Object defEmp = CVFormulaOperation.dereferenceArray(m_book, m_sheetNum, ref, 0, 0);
            return convertInternal(defEmp);
        }else if((m_externalMask & 0x40000) != 0){
            throw new FunctionException(m_refErr);
        }else if((m_externalMask & 0x80000) != 0){
            return m_refUserDefinedValue;
        }

        throw new IllegalArgumentException();
    }


    /**
     * 배열 형태에 대한 변환을 수행 합니다.<br><br>
     * 
     * @param array - 배열 형태의 파라미터.
     * @return
     * @throws FunctionException
     */
    private double convertExternal(Object[][] array) throws FunctionException{
        // Same scheme as the reference version, using bits 0x200000, 0x400000 and 0x800000.
        if((m_externalMask & 0x200000) != 0){
            Object defEmp = CVFormulaOperation.dereferenceArray(m_book, m_sheetNum, array, 0, 0);
            return convertInternal(defEmp);
        }else if((m_externalMask & 0x400000) != 0){
            throw new FunctionException(m_refErr);
        }else if((m_externalMask & 0x800000) != 0){
            return m_arrayUserDefinedValue;
        }

        throw new IllegalArgumentException();
    }


    /**
     * dereference된 레퍼런스 값에 대하여 actual value가 넘어오는 convert mode 입니다.<br><br>
     * 
     * @param value 연산테이블에 보관된 actual 값.
     * @return
     * @throws FunctionException
     */
    private double convertInternal(Object value) throws FunctionException{
        // Types without a branch here, MissArg included, yield 0.
        double result = 0;

        if(value instanceof Boolean){
            result = convertLogical(m_internalMask, (Boolean)value);
        }else if(value instanceof String){
            result = convertString(m_internalMask, (String)value, true);
        }else if(value instanceof Number){
            result = convertNumber(m_internalMask, (Number)value);
        }else if(value instanceof IErr){
            result = convertErr(m_internalMask, (IErr)value);
        }else if(value == null){
            result = convertEmpty(m_internalMask);
        }

        return result;
    }


    /**
     * 엠티를 대한 변환을 수행 합니다.<br><br>
     * 
     * @param internalMask 변환
     * @return
     * @throws FunctionException
     */
    private Double convertEmpty(int internalMask) throws FunctionException{
        Double result;
        // The conversion bit gives 1 or 0 as m_isEmptyValue1 says.
        if((internalMask & 0x2000000) != 0){
            result = m_isEmptyValue1 ? 1.0 : 0.0;
        }else if((internalMask & 0x4000000) != 0){
            throw new FunctionException(m_emptyErr);
        }else if((internalMask & 0x8000000) != 0){
            result = m_emptyUserDefinedValue;
        }else{
            throw new IllegalArgumentException();
        }

        return result;
    }


    /**
     * 인수없음을 처리를 수행 합니다.<br><br>
     * 
     * @param internalMask
     * @return
     * @throws FunctionException
     */
    private double convertMissArg(int internalMask) throws FunctionException{
        double result;
        // 0x80000000 is the int sign bit. The & tests still isolate each bit.
        if((internalMask & 0x20000000) != 0){
            result = m_isMissArgValue1 ? 1.0 : 0.0;
        }else if((internalMask & 0x40000000) != 0){
            throw new FunctionException(m_missArgErr);
        }else if((internalMask & 0x80000000) != 0){
            result = m_missArgUserDefinedValue;
        }else{
            throw new IllegalArgumentException();
        }

        return result;
    }


    /**
     * 에러 값을 처리를 위한 변환을 수행합니다.<br><br>
     * 
     * @param internalMask
     * @param err
     * @return
     * @throws FunctionException
     */
    private double convertErr(int internalMask, IErr err) throws FunctionException{
        double result;
        if((internalMask & 0x2000) != 0){
            result = m_isErrorValue1 ? 1.0 : 0.0;
        }else if((internalMask & 0x4000) != 0){
            // The error keeps its own code rather than a fixed error.
            throw new FunctionException(err.getValue());
        }else if((internalMask & 0x8000) != 0){
            result = m_errorUserDefindValue;
        }else{
            throw new IllegalArgumentException();
        }

        return result;
    }


    /**
     * 숫자 값을 처리를 위한 변환을 수행합니다.<br><br>
     * 
     * @param internalMask
     * @param param
     * @return
     * @throws FunctionException
     */
    private double convertNumber(int internalMask, Number param) throws FunctionException{
        double result;
        if((internalMask & 0x20) != 0){
            // NaN remains the result if doubleValue throws.
            result = Double.NaN;
            try{
                result = param.doubleValue();
            }catch(Exception e){
            }
        }else if((internalMask & 0x40) != 0){
            throw new FunctionException(m_numberErr);
        }else if((internalMask & 0x80) != 0){
            result = m_numberUserDefinedValue;
        }else{
            throw new IllegalArgumentException();
        }
        return result;
    }


    /**
     * 스트링값을 처리를 위한 변환을 수행합니다.<br><br>
     * 
     * @param internalMask
     * @param value 스트링 값
     * @param isInternal dereference된 내부 값인지 유무
     * @return
     * @throws FunctionException
     */
    private double convertString(int internalMask, String value, boolean isInternal) throws FunctionException{
        double result;
        // Text is tried as a number first. Any exception from that parse falls through to a
        // date/time parse in the workbook's 1900 or 1904 date system.
        if((internalMask & 2) != 0){
            try{
                NumberParser parser = m_book.getNumberParser();
                parser.parse(m_book.getFormatStrMgr(), value.toCharArray());
                double d = parser.getNumber();
                short format = parser.getFormat();
                // 퍼센트 서식(9, 10)은 100으로 나눈 값을 사용한다.
                boolean isPercent = (format == 9) || (format == 10);
                if(isPercent){
                    // For example, a parsed 50 with format 9 becomes 0.5.
                    d *= 0.01;
                }
                result = d;
            }catch(Exception ex){
                try{
                    result = m_book.getDateTimeParser().parse(value, m_book.getOptions().is1904Date());
                }catch(NumberFormatException ex2){
                    // Unparseable direct text follows m_isExternalStrError, and dereferenced text
                    // follows m_isInternalStrError. Without an error it counts as 1 or 0 per
                    // m_isStrValue1.
                    if((!isInternal && m_isExternalStrError) || (isInternal && m_isInternalStrError)){
                        throw new FunctionException(m_stringErr);
                    }
                    result = m_isStrValue1 ? 1.0 : 0.0;
                }
            }
        }else if((internalMask & 4) != 0){
            throw new FunctionException(m_stringErr);
        }else if((internalMask & 8) != 0){
            result = m_stringUserDefinedValue;
        }else{
            throw new IllegalArgumentException();
        }
        return result;
    }


    /**
     * 로지컬 값을 처리를 위한 변환을 수행합니다.<br><br>
     * 
     * @param internalMask
     * @param value
     * @return
     * @throws FunctionException
     */
    private double convertLogical(int internalMask, Boolean value) throws FunctionException{
        double result;
        if((internalMask & 0x200) != 0){
            // TRUE gives 1 and FALSE gives 0.
            result = value.booleanValue() ? 1.0 : 0;
        }else if((internalMask & 0x400) != 0){
            throw new FunctionException(m_logicalErr);
        }else if((internalMask & 0x800) != 0){
            result = m_logicalUserDefinedValue;
        }else{
            throw new IllegalArgumentException();
        }
        return result;
    }
}
