/*
 * Reads revision-mark author names from a string table in a binary Struct and returns them by
 * index; readSttbfRMark must run before getSttbfRMarkAt.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.Struct;

import java.util.Vector;

/**
 * Sttbf
 *         
 */

public class Sttbfs {

    private Vector<String> _sttbfRMark; //sttbfRMark

    /**
     * Revision Mark Author 읽기
     * @param s the Struct
     * @param start the start offset of the struct
     */
    public void readSttbfRMark(Struct s, int start) {
        _sttbfRMark = Util.getSTTBF(s, start);
        if (JDebug.DUMP) {
            JDebug.dump_println(0, "Revision Mark Author");
        }
    }

    public String getSttbfRMarkAt(int idx) {
        return _sttbfRMark.elementAt(idx);
    }
}
