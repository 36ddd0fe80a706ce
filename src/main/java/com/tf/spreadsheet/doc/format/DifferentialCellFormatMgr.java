package com.tf.spreadsheet.doc.format;

import com.tf.cvcalc.base.util.CcObjMgr;

/**
 * DifferentialCellFormat 을 관리한다.
 */
public class DifferentialCellFormatMgr extends CcObjMgr{
	
}
