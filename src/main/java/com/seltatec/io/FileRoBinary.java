/*
 * Serves a binary value stored in a file. get and copyToBytes read through a RandomAccessFile that
 * is opened on first use and stays open until dispose. createInputStream and writeTo open their
 * own streams on each call instead. _closeRafIfInManyFileMode closes that handle and clears it, so
 * the next get or copyToBytes opens the file again.
 */
package com.seltatec.io;

import com.tf.io.SeekableFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

public class FileRoBinary extends RoBinary {
	private File srcFile = null;
	private RandomAccessFile raf = null;

	public FileRoBinary(File source) {
		this.srcFile = source;
	}

	private void initStream(){
		try {
			// The file is opened read-only, and a missing file surfaces as an unchecked
			// RuntimeException.
			this.raf = new RandomAccessFile(srcFile, "r");
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
	
	public byte[] copyToBytes(int offset, int length) {
		if(raf == null){
			initStream();
		}
		
		byte[] dst = new byte[length];
		try {
			raf.seek(offset);
			raf.read(dst, 0, length);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return dst;
	}
	
	public InputStream createInputStream() {
        return new SeekableFileInputStream(srcFile);
	}
	
	public void dispose() {
		if(raf != null){
			try {
				raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public byte get(int offset) {
		if(raf == null){
			initStream();
		}
		
		try {
			raf.seek(offset);
			// Past end of file, read returns -1, which the cast turns into the byte value -1.
			return (byte) raf.read();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	public byte[] getBytes() {
		// Reads the whole file through copyToBytes(0, getSize()), so it also opens the
		// random-access handle.
		return copyToBytes();
	}

	public int getSize() {
		return (int) srcFile.length();
	}

	public void writeTo(OutputStream out) throws IOException {
		FileInputStream fis = new FileInputStream(srcFile);
		IoUtil.copy(fis, out);
		fis.close();
	}
	
	/**
	 * Closes the file that get and copyToBytes opened, so that a document with many pictures does
	 * not hold a file handle for each; the next read opens it again.
	 */
	public void _closeRafIfInManyFileMode() {
		dispose();
		// Clearing raf is what makes the next get or copyToBytes go through initStream again.
		raf = null;
	}

	public File getFile(){
		return srcFile;
	}
}
