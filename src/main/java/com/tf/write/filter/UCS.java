/*
 * Holds one charset name fixed at construction; the name is stored as given, with no check or
 * lookup.
 */
package com.tf.write.filter;

/**
 * The character set an importer is told to use for text without its own encoding mark.
 */
public class UCS {

    private final String charsetName;

    public UCS(String charsetName) {
        this.charsetName = charsetName;
    }

    public String getCharsetName() {
        return charsetName;
    }
}
