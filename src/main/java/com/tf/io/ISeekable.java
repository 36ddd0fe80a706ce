/*
 * Position contract: current offset, absolute seek, total size.
 */
package com.tf.io;

import java.io.IOException;

public interface ISeekable {
	
    public long getPointer() throws IOException;

    public void seek(long pos) throws IOException;

	/**
	 * 파일 사이즈.
	 */
	public int size();
}
