/*
 * Copies text to the writer one character at a time, with a backslash before each double quote and
 * backslash: a"b\c is written as a\"b\\c.
 */
package com.tf.write.filter.xmlmodel;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes text into a field instruction: a quote or backslash in the text is escaped with a
 * backslash, as field codes require.
 */
public class HWriter {

    public static void exportXML(Writer writer, String text) throws IOException {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') {
                writer.write('\\');
            }
            writer.write(c);
        }
    }
}
