package com.tf.spreadsheet.doc;


import com.tf.cvcalc.doc.util.ICell;
import com.tf.spreadsheet.doc.util.ICellFormatedObj;

/**<p>
 * The key interface class of SAC, used to store/provide the basic information of rows and columns.
 * ICell 을 대신하여 row 나 column 의 basic information 을 저장하고 제공하는 역할을 담당한다.
 * <p>
 *
 */
public interface IRowColInfo extends ICellFormatedObj {
}
