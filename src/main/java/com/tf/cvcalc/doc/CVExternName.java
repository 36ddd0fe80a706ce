/*
 * Holds an external name's name, formula bytes and option, a few lookup settings, and a cached
 * result set through setResult. Equality compares only the name, the formula bytes by content
 * through Arrays.equals, and the option. The clone shares the formula byte array with its source
 * and copies the clipboard format, storage name and function index; the link name, sheet index and
 * result keep their defaults in the clone.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.CcObj;

import java.util.Arrays;

public class CVExternName extends CcObj {
    private String m_linkName = null;

    private int m_nOle2StorageName;

    private int m_nFuncIndex = -1;

    private short m_sheetIndex = -1;

    private String m_strName;

    private byte[] m_btFormula;

    private short m_sOption;

    private short m_sClipboardFormat;

    private Object result = null;

    public CVExternName(String name, byte[] fmla, short option) {
        m_strName = name;
        m_btFormula = fmla;
        m_sOption = option;
    }

    @Override
    public final Object clone() {
        CVExternName cloneExternname = new CVExternName(m_strName, m_btFormula, m_sOption);

        cloneExternname.setClipboardFormat(m_sClipboardFormat);
        cloneExternname.setOle2StorageName(m_nOle2StorageName);
        cloneExternname.setFuncIndex(m_nFuncIndex);

        return cloneExternname;
    }

    @Override
    public boolean equals(Object externName) {
        CVExternName compareExtName = (CVExternName) externName;

        return compareExtName.getName().equals(m_strName)
                && Arrays.equals(compareExtName.getFormula(), m_btFormula)
                && compareExtName.getOption() == m_sOption;
    }

    public final byte[] getFormula() {
        return m_btFormula;
    }

    public final String getName() {
        return m_strName;
    }

    public final short getOption() {
        return m_sOption;
    }

    public Object getResult() {
        return result;
    }

    public final void setClipboardFormat(short clipboardFormat) {
        m_sClipboardFormat = clipboardFormat;
    }

    public final void setFuncIndex(int funcIndex) {
        m_nFuncIndex = funcIndex;
    }

    public final void setLinkName(String linkName) {
        m_linkName = linkName;
    }

    public final void setOle2StorageName(int ole2storagename) {
        m_nOle2StorageName = ole2storagename;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setSheetIndex(int sheetIndex) {
        // Narrows the index to a short.
        this.m_sheetIndex = (short) sheetIndex;
    }
}
