package com.tf.spreadsheet.doc.util;

/**
 * Declares no members of its own beyond those of ICcObj.
 */
public interface ICellFormatedObj extends ICcObj {
}
