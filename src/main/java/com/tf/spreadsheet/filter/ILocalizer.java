package com.tf.spreadsheet.filter;

/**
 * Localizes messages by key.
 *
 */
public interface ILocalizer {

    /**
     * Returns localize message with key
     * @param key for Localize
     * @return value that corresponds key
     */
    public String localize(Object key);
}
