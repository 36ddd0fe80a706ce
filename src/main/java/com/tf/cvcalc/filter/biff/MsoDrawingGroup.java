/*
 * Collects drawing-group bytes into either a session output stream or a byte storage, whichever
 * constructor supplied, and counts them in size. addByte appends to that sink, and getSize and
 * getOffset both report the running total.
 */
package com.tf.cvcalc.filter.biff;

import com.seltatec.io.IByteStorage;
import com.seltatec.io.RoBinary;
import com.seltatec.io.SessionOutputStream;

import java.io.IOException;

public class MsoDrawingGroup {

    private SessionOutputStream stream;

    private IByteStorage storage;

    private int size;

    public MsoDrawingGroup(SessionOutputStream stream) {
        this.stream = stream;
    }

    /**
     * Collects into a byte storage instead of a stream.
     */
    public MsoDrawingGroup(IByteStorage storage) {
        this.storage = storage;
    }

    /**
     * In storage mode the storage's binary is returned as is; in stream mode the stream is closed
     * first, so no addByte should follow.
     */
    public RoBinary getBinary() throws IOException {
        if (storage != null) {
            return storage.getBinary();
        }
        this.stream.close();
        return this.stream.getBinary();
    }
    
    public final void addByte(byte[] b, int offset, int len) throws IOException {
        size += len;
        if (storage != null) {
            storage.write(b, offset, len);
        } else {
            stream.write(b, offset, len);
        }
    }
    
    public final int getSize() {
        return size;
    }

    /** The count of bytes collected. */
    public final int getOffset() {
        return size;
    }

    public final IByteStorage getStorage() {
        return storage;
    }


}
