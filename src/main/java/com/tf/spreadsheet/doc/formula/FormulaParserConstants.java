/*
 * Lists the display text of the formula lexer's token kinds, indexed by kind number, for messages
 * about tokens. Entry 0 is end of input, and unnamed kinds appear as "<token of kind N>".
 */
package com.tf.spreadsheet.doc.formula;

public interface FormulaParserConstants {

    String[] tokenImage = { "<EOF>", "\" \"", "\"\\r\"", "\"\\t\"", "\"\\n\"", "<MULTIPLY>", "<DIVIDE>", "<PLUS>",
            "<MINUS>", "<PERCENT>", "<CIRCOMFLEX>", "<EQ>", "<NEQ>", "<LT>", "<GT>", "<LET>", "<GET>", "<AMPERSAND>",
            "<COLON>", "<COMMA>", "<LEFTBARKET>", "<RIGHTBARKET>", "<LEFTPAREN>", "<RIGHTPAREN>", "<FUNCTION>",
            "<SHEETNAME>", "<NUMBER>", "<STAR>", "<EXP>", "<FLOAT>", "<INTEGER>", "<DIGIT>", "<token of kind 32>",
            "<token of kind 33>", "<token of kind 34>", "<STRING>", "<ERROR_NULL>", "<ERROR_DIV0>", "<ERROR_VALUE>",
            "<ERROR_REF>", "<ERROR_NAME>", "<ERROR_NUM>", "<ERROR_NA>", "<TRUE>", "<FALSE>", "<RCREF>", "<POS>",
            "<NAME>", "<LETTER>", "<UDIGIT>", "\"@\"", "\"\\uff20\"", "\";\"" };

}
