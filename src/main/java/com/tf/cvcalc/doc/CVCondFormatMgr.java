package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.CcObjMgr;

/**
 * The conditional formats of a sheet.
 */
public class CVCondFormatMgr extends CcObjMgr {
}
