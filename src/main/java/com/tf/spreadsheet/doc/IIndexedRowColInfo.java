package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.IRowColInfo;
/**
 * Row or column information that is distinguishable from a plain IRowColInfo.
 */
public interface IIndexedRowColInfo extends IRowColInfo
{
}
