package com.tf.spreadsheet.doc.func;

import com.tf.cvcalc.doc.CVBook;

/**
 * BaseParamConverter class
 */
public class BaseParamConverter implements IParamConstants {
    
    // error handling for string arguments
    protected byte m_stringErr;
    
    // error handling for number arguments
    protected byte m_numberErr;
    
    // error handling for logical arguments
    protected byte m_logicalErr;
    
    // error handling for error arguments
    protected byte m_errorErr;
    
    // error handling for reference arguments
    protected byte m_refErr;
    
    // error handling for array arguments
    protected byte m_arrayErr;
    
    // error handling for empty arguments
    protected byte m_emptyErr;
    
    // error handling for missing arguments
    protected byte m_missArgErr;
    
    // array to only single value flag
    protected boolean m_isRefOnlySingle;
    
    // region to array flag
    protected boolean m_isRegionCalc;
    
    // MultiSheetConversionFlag
    protected boolean m_isMultiSheetCalc;
    
    // sheet number
    protected int m_sheetNum;
    
    // external conversion flag
    protected int m_externalMask;
    
    // internal conversion flag
    protected int m_internalMask;
    
    protected CVBook m_book;
    
    /**
     * The m_default* values are copied into the live settings only by initDefaultProperties, and
     * only while isDefaultSettingDirty is set.
     */
    protected boolean m_defaultisMultiSheetCalc;
    
    protected int m_defaultInternalMask;
    
    protected int m_defaultExternalMask;
    
    protected boolean m_defaultRegionCalc;
    
    protected boolean m_defaultRefOnlySingle;
    
    /**
     * Set by the constructor and by setUserDefinedError. The next init then resets all eight error
     * settings to 2, so a value set through setUserDefinedError lasts only until that init.
     */
    private boolean isUserDefinedErrorDirty; 

    protected boolean isDefaultSettingDirty; 

    
    /**
     * Both dirty flags start true so that the first init applies the error settings and the
     * default flags.
     */
    public BaseParamConverter(CVBook book, int defaultExternalMask, int defaultInternalMask, 
            boolean defaultRegionCalc, boolean defaultRefOnlySingle, boolean defaultMultiSheetCalc) {
        isUserDefinedErrorDirty = true;
        isDefaultSettingDirty  = true;
	    m_book				  = book; 
		m_defaultExternalMask = defaultExternalMask;
		m_defaultInternalMask = defaultInternalMask; 
		m_defaultRegionCalc   = defaultRegionCalc;
		m_defaultRefOnlySingle = defaultRefOnlySingle;
		m_defaultisMultiSheetCalc = defaultMultiSheetCalc;
	}

    /**
     * Defaults: region calculation on, reference-only-single off, multi-sheet calculation off.
     */
    public BaseParamConverter(CVBook book, int defaultExternalMask, int defaultInternalMask) {
        this (book, defaultExternalMask, defaultInternalMask, true, false, false);
    }
    
    /**
     * initializes Converter
     * 
     * @param sheetNum  sheet number
     * @param convertFlag  external conversion flag
     * @param internaFlag  internal conversion flag
     */
    public void init(int sheetNum, int convertFlag, int internaFlag ) {
        // setting sheet number
        m_sheetNum = sheetNum;
        
        // setting external flag
        setFlagToExternal(convertFlag);
        
        // setting internal flag
        setFlagToInternal(internaFlag);

        initDefaultProperties();
    }
    
    /**
     * initializes default properties.
     */
    protected void initDefaultProperties() {
        if (isUserDefinedErrorDirty) {
            isUserDefinedErrorDirty = false;
            
            m_stringErr  = 2;
            m_numberErr  = 2;
            m_logicalErr = 2;
            m_errorErr   = 2;
            m_refErr     = 2;
            m_arrayErr   = 2;
            m_emptyErr   = 2;
            m_missArgErr = 2;
        }

        if (isDefaultSettingDirty) {
            isDefaultSettingDirty = false;
            
            m_isRefOnlySingle = m_defaultRefOnlySingle;
            m_isRegionCalc = m_defaultRegionCalc;
            m_isMultiSheetCalc = m_defaultisMultiSheetCalc;
            
        }
    }
	
    /**
     * sets external conversions flag
     * 
     * @param flag  external conversion flag
     */
    private void setFlagToExternal(int flag) {
    	// A zero flag keeps the default mask. Otherwise, each nibble set in the flag replaces that
    	// nibble of the default. Default 0x12 with flag 0x30: getMaskFrom gives 0xFFFFFF0F, the
    	// AND gives 0x02, and the OR gives 0x32.
    	m_externalMask = m_defaultExternalMask;
    	
        if (flag != 0) {
        	// initializes mask
        	m_externalMask = getMaskFrom(flag) & m_externalMask;
            m_externalMask |= flag;
        }
    }
    
    /**
     * sets internal conversion flag
     * 
     * @param flag  internal conversion flag
     */
    private void setFlagToInternal(int flag) {
    	m_internalMask = m_defaultInternalMask;
    	
        if (flag != 0) {
        	// initializes mask
        	m_internalMask = getMaskFrom(flag) & m_internalMask;
        	m_internalMask |= flag;
        }
    }
    
    /**
     * gets Mask from flag: clears every nibble that is non-zero in the flag
     * 
     * @param flag  conversion flag
     */
    private int getMaskFrom(int flag) {
        // The decision for each nibble, taken from the MSB down, is shifted left so it ends up in
        // its own position. Flag 0x00000030 gives 0xFFFFFF0F.
        int mask = 0xFFFFFFFF;

        // walks the 8 nibbles of the flag starting from the MSB.
        for (int i = 0; i < 8; i++) {
            // check whether this nibble of the flag is zero.
            if (!isZero(flag, i)) {
                // clear the nibble
            	mask &= 0xFFFFFFF0;
            } else {
                // keep the nibble
            	mask |= 0x00000000F;
            }

            // isn't last nibble
            if (i != 7) {
                // setting mask
            	mask = (mask << 4) | 0x0000000F;
            }
        }
        
        return mask;
    }
    
    /**
     * checks whether the nibble of the flag at index is zero.
     *  
     * @param flag
     * @param index  nibble index counted from the MSB
     */
    private boolean isZero(int flag, int index) {
        // get nibble
        int flagT = (flag >>> ((7 - index) * 4)) & 0xF; 

        // checking
        return flagT == 0x0 ?  true : false;
    }

    /**
     * sets user defined error value
     * 
     * @param type  user defined error type
     * @param error  user defined error
     */
    public void setUserDefinedError(int type, byte error) {
        isUserDefinedErrorDirty = true;
        
        switch (type) {
            case 1:
                m_stringErr = error;
                break;
            case 2:
                m_numberErr = error;
                break;
            case 3:
                m_logicalErr = error;
                break;
            case 4:
                m_errorErr = error;
                break;
            case 5:
                m_refErr = error;
                break;
            case 6:
                m_arrayErr = error;
                break;
            case 7:
                m_emptyErr = error;
                break;
            case 8:
                m_missArgErr = error;
                break;
            default:
                throw new IllegalArgumentException();
        }        
    }
    
    /**
     * setting "REF to single value"
     * 
     * @param isCalc
     */
    public void setRefOnlySingle(boolean isCalc) {
        // These setters mark the defaults dirty, so the next init overwrites the value set here
        // with the constructor default. The same holds for setRegionCalc and setMultiSheetCalc.
        isDefaultSettingDirty = true;
        m_isRefOnlySingle = isCalc;
    }
    
    /**
     * setting isRegionCalc
     * 
     * @param isCalc
     */
    public void setRegionCalc(boolean isCalc) {
        isDefaultSettingDirty = true;
        m_isRegionCalc = isCalc;
    }

    /**
     * setting isMultiSheetCalc
     * 
     * @param bMulti
     */
    public void setMultiSheetCalc(boolean bMulti) {
        isDefaultSettingDirty = true;
        m_isMultiSheetCalc = bMulti;
    }
    
    /**
     * getting isMultiSheetCalc
     */
    public boolean isMultiSheetCalc() {
        return m_isMultiSheetCalc;
    }
}
