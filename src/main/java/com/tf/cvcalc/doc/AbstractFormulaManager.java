/*
 * Keeps an ordered list of AbstractFormula entries and finds the entry whose range contains a
 * given cell, searching from the last-added entry back.
 */
package com.tf.cvcalc.doc;

import java.util.ArrayList;

public class AbstractFormulaManager implements Cloneable
{
    private ArrayList m_array;

    public AbstractFormulaManager()
    {
        m_array = new ArrayList();
    }

    private AbstractFormulaManager(ArrayList array)
    {
        m_array = array;
    }

    public void add(AbstractFormula arrayformula)
    {
        m_array.add(arrayformula);
    }

    @Override
    public Object clone()
    {
        // Only the list is copied, so both managers share the same formula objects.
        return new AbstractFormulaManager((ArrayList)m_array.clone());
    }

    public final AbstractFormula getAbstractFormula(int r, int c)
    {
        int index = getAbstractFormulaIndex(r, c);
        return (index==-1)?null:(AbstractFormula)m_array.get(index);
    }

    public final int getAbstractFormulaIndex(int r, int c)
    {
        // Scanning backwards lets a later-added entry win when ranges overlap. A result of -1
        // means no range contains the cell.
        for (int i=m_array.size()-1; i>-1; --i) {
            if (((AbstractFormula)m_array.get(i)).getRange().contains(r, c)) {
                return i;
            }
        }
        return -1;
    }
}
