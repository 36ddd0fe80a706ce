/*
 * Marker type that extends ICcObj and adds no members.
 */
package com.tf.spreadsheet.doc.util;


import com.tf.cvcalc.base.util.ICcObj;
public interface ICellFormatedObj extends ICcObj {
}
