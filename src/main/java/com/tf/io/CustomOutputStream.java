package com.tf.io;

import com.tf.io.custom.provider.local.LocalFileObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * CustomOutputStream is used to save to the local file through a temporary
 * file. If other file provider is used instead of LocalFileObject, the
 * OutputStream of that file provider is used directly.
 *
 */
public class CustomOutputStream extends FilterOutputStream {

	File temp;
	String name;
	int step = -1;
	LocalFileObject source;
	
	/**
	 * Passes null to the superclass because the target stream depends on the file's peer;
	 * initialize sets out before any write can happen.
	 */
	CustomOutputStream(XFile file) throws IOException {
		super(null);
		initialize(file);
	}
	
	void initialize(XFile file) throws IOException {
		OutputStream out = null;
		
		if (file.getPeer() instanceof LocalFileObject) {
			//---- LocalFile
			this.source = (LocalFileObject) file.getPeer();
			this.name = source.getName();
			// The temporary file is created in the same directory as the target file.
			this.temp = createTemp(source.getParentFile(), name, true);
			
			out = new FileOutputStream(temp);
			step = 0;
		} else {
			//---- RemoteFile
			out = file.getOutputStream();
		}
		
		this.out = out;
	}
	
	/**
	 * Adds one '~' per attempt until the name is unused, in front when prefix is true: "a.doc"
	 * becomes "~a.doc", then "~~a.doc".
	 */
	File createTemp(File dir, String fileName, boolean prefix) {
		String name = fileName;
		File temp;
		do {
			name = (prefix)? ("~" + name) : (name + "~");		
			temp = new File(dir, name);
		} while (temp.exists());
		return temp;
	}
	
	/**
	 * Writes the specified byte to this output stream.
	 */
	public void write(int b) throws IOException {
		out.write(b);
	}

	/**
	 * Writes b.length bytes to this output stream.
	 */
	public void write(byte[] b) throws IOException {
		out.write(b);
	}

	/**
	 * Writes len bytes to this output stream.
	 */
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	/**
	 * Closes this output stream. For a local file, the temporary file then
	 * replaces the target file.
	 */
	public void close() throws IOException {
		super.close();
		if (step != 0) {
			return;
		}
		step = 1;
		File dir = source.getParentFile();
		File target = new File(dir, name);
		File backup = null;
		if (target.exists()) {
			backup = createTemp(dir, name, false);
			if (!target.renameTo(backup)) {
				throw new IOException("Cannot replace " + target);
			}
		}
		if (!temp.renameTo(target)) {
			if (backup != null) {
				backup.renameTo(target);
			}
			throw new IOException("Cannot rename " + temp + " to " + target);
		}
		if (backup != null) {
			backup.delete();
		}
	}
}
