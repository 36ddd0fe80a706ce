/*
 * Contract for formula operands that carry a class type whose bits choose reference, value or
 * array behaviour.
 */
package com.tf.spreadsheet.doc.formula;

public interface Classifiable
{
    public abstract byte getClassType();

    public abstract boolean isArray();

    public abstract boolean isValue();

    public abstract boolean isReference();

    public abstract void setClassType(byte classType);

    public abstract void toArray();

    public abstract void toValue();

    public abstract void toReference();
}
