/*
 * Static helpers for files. One creates a new file in the SD card directory returned by Utils,
 * adding a number to the name until no file by that name exists. One deletes a directory tree
 * depth-first. One hands a PDF to an ACTION_SEND chooser with a subject built from a string
 * resource.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public class FileOperation {

    /** Listener */
    public static interface FileOperationListener {
    }
    
	/**
	 * Creates a temporary file.
	 */
	public static File createTempFile(Context ctx, String fileName, boolean external) {
        File file = null;
        try {
            boolean created = false;
            int index = 0;
            String newFileName = null;
            
			// The split point is the last dot, so only the final extension stays after the
			// counter.
			int pos = fileName.lastIndexOf('.');
            
            while (!created) {
                if (index == 0) {
                    newFileName = fileName;
                } else {
					if(pos != -1) {
						newFileName = fileName.substring(0, pos) + " (" + Integer.toString(index) + ")" + fileName.substring(pos);						
					} else {
						newFileName = "(" + Integer.toString(index) + ") " + fileName;
					}
                }
                
				file = new File(getTempDir(ctx, external) + File.separator + newFileName);
                index++;
                // createNewFile returns false when the name already exists, which moves on to the
                // next index. For "report.pdf" the names tried are "report.pdf", "report (1).pdf",
                // "report (2).pdf", and so on. A name with no dot becomes "(1) report".
                created = file.createNewFile();
            }
        } catch (IOException e) {
        }
        return file;
	}

	/**
	 * Deletes a file.
	 */
	public static void delete(final Context ctx,
        final FileOperationListener listener, final File f) {
		throw new InternalError("Badly shrinked");
	}

    /**
     * Delete directory.
     */
	public static boolean deleteDirectory(File f) {
        if (f.exists()) {
            File[] files = f.listFiles(); 
            // Children are removed first, recursing into subdirectories, so the directory is empty
            // when it is deleted at the end.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory())
                    deleteDirectory(files[i]);
                else
                    files[i].delete();
            }
        }
        // The result is that of deleting f itself. It is false when f did not exist.
        return f.delete();
	}
	
	private static String getTempDir(Context ctx, boolean external) {
        return Utils.getSDCardPath();
	}
	
	/**
	 * Renames a file.
	 */
	public static void rename(final Context ctx, final FileOperationListener listener,
		final File f) {
		throw new InternalError("Badly shrinked");
	}
	
	/**
	 * Sends email.
	 */
	public static void send(Context ctx, String fileName, Uri attachUri) {

		// replace the format
		String subject = Utils.replace(ctx, "tfp_misc_emailing", "%1", fileName);
		
		// Create Intent
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        // The subject comes from the tfp_misc_emailing string with %1 replaced by the file name.
        // The chooser is given no title.
        intent.putExtra(Intent.EXTRA_SUBJECT, subject); 
        intent.putExtra(Intent.EXTRA_STREAM, attachUri);
        intent.setType("application/pdf");
        ctx.startActivity(Intent.createChooser(intent, null));
	}
}
