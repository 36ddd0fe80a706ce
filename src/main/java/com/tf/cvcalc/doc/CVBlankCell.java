package com.tf.cvcalc.doc;

public class CVBlankCell extends CVAbstractCell {


    //-------------------------------------------
    // method section, Constructor
    //-------------------------------------------
    /**
    * for Clone
    */
    protected CVBlankCell(CVBlankCell rhs) {
        super(rhs);
    }

    /**
    * constructor.<br>
    */
    public CVBlankCell(CVBook book, short decimal) {
        super(book, decimal);
    }


    //-------------------------------------------
    // method section for override
    //-------------------------------------------
   /**
    * Returns a copy of this cell.
    */
    public Object clone() {
        return new CVBlankCell(this);
    }



    /**
    * Returns an empty char array.
    * @param book CVBook of display target
    */
    public final char[] getDispCharArray(CVBook book) {
        // A new empty array on every call; book is not used.
        return new char[0];
    }

    /**
    * return a type value
    */
    public short getType() {
        // Blank cells always report type 0.
        return 0;
    }

    /**
    * Returns true only if the cell is blank cell.<br>
    */
    public final boolean isBlankCell() {
        // Final, so no subclass can report a blank cell as non-blank.
        return true;
    }

}
