/*
 * Holds a formula as raw bytes together with the CVRange it covers. clone copies the byte array
 * and clones the range, and equals compares both parts by value.
 */
package com.tf.cvcalc.doc;

import java.util.Arrays;

public class AbstractFormula implements Cloneable
{
    protected CVRange m_RefRng;

    protected byte[] m_btayFormula;

    public AbstractFormula(CVRange refrng, byte[] formula)
    {
        m_RefRng = refrng;
        m_btayFormula = formula;
    }

    @Override
    public Object clone()
    {
        // A null formula stays null in the copy. Otherwise the bytes are copied, so edits to one
        // array never reach the other.
        byte[] newFormula = null;
        if (m_btayFormula!=null) {
            newFormula = new byte[m_btayFormula.length];
            System.arraycopy(m_btayFormula, 0, newFormula, 0, m_btayFormula.length);
        }
        return new AbstractFormula((CVRange)m_RefRng.clone(), newFormula);
    }

    public boolean equals(Object obj)
    {
        if (obj instanceof AbstractFormula) {
            AbstractFormula formula = (AbstractFormula)obj;
            if (formula.getRange().equals(m_RefRng) && Arrays.equals(formula.getFormula(), m_btayFormula) == true) {
                return true;
            }
        }
        return false;
    }

    public final byte[] getFormula()
    {
        return m_btayFormula;
    }

    public final CVRange getRange()
    {
        return m_RefRng;
    }
}
