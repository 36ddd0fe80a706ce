package com.tf.cvcalc.filter.biff;

import com.seltatec.io.RoBinary;
import com.seltatec.io.SessionOutputStream;

import java.io.IOException;

public class MsoDrawingGroup {

    private SessionOutputStream stream;

    private int size;

    public MsoDrawingGroup(SessionOutputStream stream) {
        this.stream = stream;
    }

    public RoBinary getBinary() throws IOException {
        this.stream.close();
        return this.stream.getBinary();
    }
    
    public final void addByte(byte[] b, int offset, int len) throws IOException {
        size += len;
        stream.write(b, offset, len);
    }
    
    public final int getSize() {
        return size;
    }


}
