package com.tf.spreadsheet.doc;

/**
 * Row or column information that is distinguishable from a plain IRowColInfo.
 */
public interface IIndexedRowColInfo extends IRowColInfo
{
}
