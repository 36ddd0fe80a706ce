/*
 * Parse-tree node for an error literal whose getError maps its text to a numeric error code by
 * comparing it with the DEFAULT_ERROR_CHARS table.
 */
package com.tf.spreadsheet.doc.formula;

import java.util.Arrays;

public class NodeError extends ContentNode {
    public NodeError(int id) {
        super(id);
    }

    public Object jjtAccept(FormulaParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    public byte getError() {
        // Stays -1 when the text matches none of the seven table entries.
        byte error = -1;
        // Uppercasing first lets input in any letter case compare equal to an uppercase table
        // entry.
        char[] value = getValue().toUpperCase().toCharArray();
        if (Arrays.equals(value, ErrorValues.DEFAULT_ERROR_CHARS[0])) {
            error = 7;
        } else if (Arrays.equals(value, ErrorValues.DEFAULT_ERROR_CHARS[1])) {
            error = 42;
        } else if (Arrays.equals(value, ErrorValues.DEFAULT_ERROR_CHARS[2])) {
            error = 29;
        } else if (Arrays.equals(value, ErrorValues.DEFAULT_ERROR_CHARS[3])) {
            error = 0;
        } else if (Arrays.equals(value, ErrorValues.DEFAULT_ERROR_CHARS[4])) {
            error = 36;
        } else if (Arrays.equals(value, ErrorValues.DEFAULT_ERROR_CHARS[5])) {
            error = 23;
        } else if (Arrays.equals(value, ErrorValues.DEFAULT_ERROR_CHARS[6])) {
            error = 15;
        }

        return error;
    }
}
