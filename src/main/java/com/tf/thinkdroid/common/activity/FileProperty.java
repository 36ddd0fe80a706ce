/*
 * Holds one property as a value plus a name that is either an int key (with nameStr null) or a
 * string (with name set to -1).
 */
package com.tf.thinkdroid.common.activity;

final class FileProperty {
    int name;
    String nameStr;
    Object value;

    public FileProperty(int name, Object value) {
        this.name = name;
        this.nameStr = null;
        this.value = value;
    }

    public FileProperty(String nameStr, Object value) {
        this.name = -1;
        this.nameStr = nameStr;
        this.value = value;
    }
}
