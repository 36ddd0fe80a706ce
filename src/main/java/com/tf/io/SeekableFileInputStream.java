/*
 * Input stream over a file that tracks its byte offset and supports seeking and mark/reset.
 * Forward moves skip on the open stream; backward moves reopen the file and skip from the start.
 * All positioning, reset included, goes through seek and the pointer field.
 */
package com.tf.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class SeekableFileInputStream extends InputStream implements ISeekable {
    private File              file       = null;
    private InputStream       currStream = null;
    /**
     * Bytes read or skipped since the start of the file; seek sets it directly.
     */
    private long              pointer    = 0;
    /**
     * -1 until mark is called; reset does nothing while it stays negative.
     */
    private long              markPos    = -1;
    
    public SeekableFileInputStream(File file) {
        this.file = file;
        // A missing file surfaces as an unchecked RuntimeException, since the constructor declares
        // no IOException.
        try {
            currStream = createStreamForFile(file);
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }        
    }
    
    public int read() throws IOException {
        int ret = currStream.read();
        // End of stream (-1) leaves the pointer unchanged.
        if (ret >= 0) {
            pointer++;
        }
        return ret;
    }
    
    public int read(byte[] b, int off, int len) throws IOException {
        int ret = currStream.read(b, off, len);
        if (ret > 0) {
            pointer += ret;
        }        
        return ret;
    }
    
    public long getPointer() throws IOException {
        return pointer;
    }
    
    public void seek(long pos) throws IOException {
        // A FileInputStream cannot move backward, so a backward seek closes the stream, opens a
        // new one at offset 0 and skips to pos.
        if (pos < pointer) {
            currStream.close();
            currStream = createStreamForFile(file);
            currStream.skip(pos);
        } else {
            int i = (int)(pos - pointer);
            currStream.skip(i);
        }
        pointer = pos;
    }

    public int size() {
        return (int)file.length();
    }

    private InputStream createStreamForFile(File file) 
    throws FileNotFoundException{
        return new FileInputStream(file);
    }    

    
    /**
     * @see java.io.InputStream#markSupported()
     */
    public boolean markSupported() {
    	return true;
    }
    
    /**
     * @see java.io.InputStream#mark(int)
     */
    public void mark(int readlimit) {
    	// readlimit is ignored: reset reopens and seeks, so any amount may be read after marking.
    	markPos = pointer;
    }
    
    /**
     * @see java.io.InputStream#reset()
     */
    public synchronized void reset() throws IOException {
    	if (markPos >= 0) {
    		seek(markPos);
    	}
    }
    
    /**
     * @see java.io.InputStream#available()
     */
    public int available() throws IOException {
        // Computed as file length minus pointer, not asked of the underlying stream.
        return (int) (size() - pointer);
    }
    
    /**
     * @see java.io.InputStream#close()
     */
    public void close() throws IOException {
        
        if (currStream != null) {
            currStream.close();
        }
    } 
    
}
