/*
 * Stand-in for the repackaged Google Data (GData) client that the Google Docs screen calls
 * (outside code that cannot be had; the service is shut down). Called members only.
 */
package com.tf.gdata.data.docs;

import java.util.List;

/** The entries of a documents list feed. */
public class DocumentListFeed<E> {
    private final List<E> entries;

    public DocumentListFeed(List<E> entries) {
        this.entries = entries;
    }

    public List<E> getEntries() {
        return entries;
    }
}
