package com.tf.show.doc.table.style;

import com.tf.base.Fragile;

/**
 * Enumerates the parts of a table style (whole table, row and column bands, first and last rows
 * and columns, and the four corner cells), each tied to its short key.
 */
public enum TableStyleElement implements Fragile{
	Whole_Table("wholeTbl"),

	Band_1_Horizontal("band1H"),

	Band_2_Horizontal("band2H"),

	Band_1_Vertical("band1V"),

	Band_2_Vertical("band2V"),

	Last_Colume("lastCol"),

	First_Colume("firstCol"),

	First_Row("firstRow"),

	Last_Row("lastRow"),

	NorthEast_Cell("neCell"),

	NorthWest_Cell("nwCell"),

	SouthEast_Cell("seCell"),

	SouthWest_Cell("swCell");

	private String name;

    private TableStyleElement(String name){
    	this.name = name;
    }
    
    public String getName(){
    	return name;
    }
    
    /**
     * A linear scan over all values. Keys are distinct, so at most one element matches. An unknown
     * or null key returns null.
     */
    public static TableStyleElement getTableStyleElement(String mapkey){
    	TableStyleElement tse = null;
    	for(TableStyleElement e : TableStyleElement.values()){
    		if(e.getName().equals(mapkey)){
    			tse = e;
    		}
    	}
    	return tse;
    }
}
