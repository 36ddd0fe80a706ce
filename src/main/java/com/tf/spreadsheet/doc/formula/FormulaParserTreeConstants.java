/*
 * Maps parse-tree node type numbers to their names, indexed by node type.
 */
package com.tf.spreadsheet.doc.formula;

public interface FormulaParserTreeConstants
{
  String[] jjtNodeName = {
    "None",
    "void",
    "BinaryOper",
    "UnaryOper",
    "Paren",
    "Function",
    "MissArg",
    "String",
    "Sheet",
    "Name",
    "Number",
    "Error",
    "Bool",
    "Array",
  };
}
