package com.tf.write.filter;

import com.tf.io.XFile;

/**
 * An exception class for a document filter module.
 */

public class ImportException extends Exception {
    private XFile file;

    private String addedMessage = null;

    /** An exception type code */
    private int type;

    /**
     * Constructs ImportException error with given arguments.
     * 
     * @param type	An exception type code
     * @param file	A file that was occurred an error
     * @param addedMessage	A message to add
     */
    public ImportException(int type, XFile file, String addedMessage) {
        // No message is passed, so getMessage() gives null. Callers tell failures apart by
        // getType().
        super();

        this.type = type;
        this.file = file;
        this.addedMessage = addedMessage;
    }
    
    public ImportException(int type) {
        this(type, null, null);
    }

    public ImportException(int type, XFile file) {
        this(type, file, null);
    }

    public int getType() {
        return type;
    }
}
