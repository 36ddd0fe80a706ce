/*
 * Combines cell formatting and shared constants for row and column info objects.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.ICcConstants;
import com.tf.spreadsheet.doc.util.ICellFormatedObj;

public interface IRowColInfo extends ICellFormatedObj, ICcConstants{
    
    public Object clone() throws CloneNotSupportedException;
    
}
