/*
 * Records binary data names as they are added and as pictures reference them, in two sets, so a
 * duplicate counts once.
 */
package com.tf.write.filter.xmlmodel.vml;

import java.util.HashSet;

/**
 * Keeps track of the binary data (w:binData) of a document and of the pictures that refer to it,
 * so that export can check that no data is left without a reference.
 */
public class SBinMgr {

    private HashSet<String> names = new HashSet<String>();

    private HashSet<String> referenced = new HashSet<String>();

    public void add(String name) {
        names.add(name);
    }

    public void reference(String name) {
        referenced.add(name);
    }

    public boolean was_referenced_all() {
        // True when every added name was referenced; with nothing added it is true.
        return referenced.containsAll(names);
    }
}
