/*
 * A paragraph border set of five slots in the Borders base, with slot-by-slot equality and a
 * labelled text dump.
 */
package com.tf.write.model.struct;

/**
 * ParaBorder.java<br />
 */
public class ParaBorder extends Borders {

    private final int PARABORDER_COUNT = 5;
    
    /**
     * Returns a new array of PARABORDER_COUNT empty slots.
     */
    protected Border[] initBorders()
    {
        return new Border[PARABORDER_COUNT];
    }
    /** @see java.lang.Object#equals(java.lang.Object) */
    public boolean equals(Object o)
    {
        if (o == null) {
            return false;
        } else if (o == this) {
            return true;
        } else if (getClass() == o.getClass()) {
            ParaBorder b = (ParaBorder) o;
            // Walks all five slots. Where the other object's slot is null, this slot must be null
            // too; otherwise the other object's Border decides equality through its equals.
            for (int i = 0; i < PARABORDER_COUNT; ++i) {
                if (b.getBorders()[i] == null) {
                    if (getBorders()[i] != null) {
                        return false;
                    }
                } else {
                    if (!b.getBorders()[i].equals(getBorders()[i])) {
                        return false;
                    }
                }
            }
            return true;
            
        } else {
            return false;
        }
    }
    public String toString(){
        String str= "";
        for(int i=0; i<PARABORDER_COUNT; i++){
            String s = null;
            // Only indices 0 to 3 get a label, so a border in any other slot is left out of the
            // text. Each set slot prints on its own line as "[TOP] : ...".
            switch(i){
                case 0:
                    s = "TOP";
                    break;
                case 1:
                    s = "LEFT";
                    break;
                case 2:
                    s = "BOTTOM";
                    break;
                case 3:
                    s = "RIGHT";
                    break;
            }
            if(s != null && getBorders()[i] != null)
                str += "[" + s + "] : " + getBorders()[i].toString() + "\n";
        }
        return str;
    }  
}
