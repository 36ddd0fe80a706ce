/*
 * Holds one external name read from a book: its name, raw formula bytes and option word. Further
 * details are set afterwards through setters, and a result object is stored and returned as is.
 * Equality uses the name, formula contents and option only.
 */
package com.tf.spreadsheet.doc;

import com.tf.cvcalc.base.util.CcObj;

import java.util.Arrays;

/**
 * Object for storing external name in book. Some other object has reference of
 * this object to get its name. Stored while reading doc Referenced during
 * connected refreshing.
 * 
 */
public class CVExternName extends CcObj {
    /** name of external name. */
    private String m_strName;

    /** byte array for formula. */
    private byte[] m_btFormula;

    /** option */
    private short m_sOption;

    /** option field value for cfunction indicator. */
    private int m_nFuncIndex = -1;

    private int m_nOle2StorageName;

    private String m_linkName;

    private short m_sClipboardFormat;
    
    /**
     * Starts at -1 like the function index; setSheetIndex narrows its int argument to short.
     */
    private short m_sheetIndex = -1; 
    
    public CVExternName(String anExternName, byte[] formula, short option) {
        m_strName = anExternName;
        m_btFormula = formula;
        m_sOption = option;
    }

    public final void setClipboardFormat(short clipboardFormat) {
        m_sClipboardFormat = clipboardFormat;
    }
    
    public final byte[] getFormula() {
        return m_btFormula;
    }

    public final void setFuncIndex(int funcIndex) {
        m_nFuncIndex = funcIndex;
    }

    public final String getName() {
        return m_strName;
    }

    public final void setOle2StorageName(int ole2StorageName) {
        m_nOle2StorageName = ole2StorageName;
    }

    public final void setLinkName(String linkName) {
        m_linkName = linkName;
    }

    public final short getOption() {
        return m_sOption;
    }

    public final Object clone() {
        // The clone shares the same formula array and copies clipboard format, storage name and
        // function index, but not the link name, sheet index or result.
        CVExternName cloned = new CVExternName(m_strName, m_btFormula, m_sOption);

        cloned.setClipboardFormat(m_sClipboardFormat);
        cloned.setOle2StorageName(m_nOle2StorageName);
        cloned.setFuncIndex(m_nFuncIndex);
          
        return cloned;
    }

    public boolean equals(Object o) {
        CVExternName other = (CVExternName) o;
        
        // Formula bytes are compared by content with Arrays.equals, so separately built arrays
        // with equal bytes still match.
        return other.getName().equals(getName())
            && Arrays.equals(other.getFormula(), getFormula())
            && other.getOption()== getOption();
    }
    
    public void setSheetIndex(int sheetIndex) {
        m_sheetIndex = (short) sheetIndex;      
    }
 
    private Object result;
    public Object getResult() {
        return result;
      }
      public void setResult(Object result) {
        this.result = result;
      }
}
