/*
 * Chains several dereference vectors into one, forwarding settings to each and iterating over them
 * through a shared Iterator.
 */
package com.tf.spreadsheet.doc.formula;

import java.util.ArrayList;
import java.util.List;

public class ComposedDerefVector
    implements IDerefVector
{

    public ComposedDerefVector()
    {
        vectors = new ArrayList(2);
        realCount = -1;
    }

    public void addVector(IDerefVector iderefvector)
    {
        vectors.add(iderefvector);
    }

    @Override
    public void setNumberConverter(INumberConverter inumberconverter)
    {
        // Passes the same converter to every added vector, so vectors added later do not receive
        // it.
        for(int i = 0; i < vectors.size(); i++)
            vectors.get(i).setNumberConverter(inumberconverter);

    }

    @Override
    public Iterator iterator()
    {
        return new com.tf.spreadsheet.doc.formula.Iterator(this);
    }

    List<IDerefVector> vectors;
    private int realCount;
}
