/*
 * Wraps a 2D array of formula values together with a class type byte. The class bits 0x60 are
 * switched between reference (0x20), value (0x40) and array (0x60) while the other bits are kept.
 */
package com.tf.spreadsheet.doc.formula;


import com.tf.cvcalc.doc.formula.PtgManager;
public class ContentArray
    implements Classifiable
{

    public ContentArray(Object values[][])
    {
        array = values;
    }

    public ContentArray(byte initialClassType, Object values[][])
    {
        classType = initialClassType;
        array = values;
    }

    @Override
    public void setClassType(byte newClassType)
    {
        // An unset type is first given newClassType if PtgManager counts it as an area token, and
        // 35 otherwise. After that, only the reference, value or array bits are set from
        // newClassType.
        if(classType == 0)
            if(PtgManager.isPtgArea(newClassType))
                classType = newClassType;
            else
                classType = 35;
        if(newClassType - 96 >= 0)
            toArray();
        else
        if(newClassType - 64 >= 0)
            toValue();
        else
            toReference();
    }

    @Override
    public void toArray()
    {
        // The mask clears bits 5 and 6 before setting both: 0x25 becomes 0x05 | 0x60 = 0x65.
        classType = (byte)(classType & 0xffffff9f | 0x60);
    }

    @Override
    public void toValue()
    {
        classType = (byte)(classType & 0xffffff9f | 0x40);
    }

    @Override
    public void toReference()
    {
        classType = (byte)(classType & 0xffffff9f | 0x20);
    }

    @Override
    public boolean isReference()
    {
        return (classType & 0x60) == 32;
    }

    @Override
    public boolean isValue()
    {
        return (classType & 0x60) == 64;
    }

    @Override
    public boolean isArray()
    {
        return (classType & 0x60) == 96;
    }

    public Object[][] getArray()
    {
        return array;
    }

    @Override
    public byte getClassType()
    {
        return classType;
    }

    private byte classType;
    private Object array[][];
}
