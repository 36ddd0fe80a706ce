package com.tf.write.filter;

import java.io.ByteArrayOutputStream;

/**
 * Only the first size() bytes of the returned array are written data.
 */
public class TFByteArrayOutputStream extends ByteArrayOutputStream{
    // returns the internal buffer without copying it
    @Override
    public synchronized byte[] toByteArray(){
        return super.buf;
    }
}
