/*
 * Copies a local file or directory tree into the destination directory on the controller's thread.
 * run picks the destination path through FileUtils: getAlternativeDirectoryPath for directories
 * and getAlternativeFile for files. copyDir then walks the source recursively, creating
 * directories and copying each plain file. If any step throws, whatever exists at the destination
 * is deleted recursively and a failure is fired. Otherwise a finished event carries a LocalFile
 * for the new path.
 */
package com.tf.thinkdroid.manager.action.local;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.action.CopyController;
import com.tf.thinkdroid.manager.local.LocalFile;

import java.io.File;
import java.io.IOException;

public class LocalCopyController extends CopyController {

	  /**
	   * Copy file
	   * @throws IOException
	   */
	  private void copy(File in, File out) throws IOException {
	    FileUtils.copyFile(in, out);
	  }

	  /**
	   * Copy recursively from one directory(in) to another directory(out).
	   * And fire copy event
	   * 
	   * @throws Exception
	   */
	  private void copyDir(File in, File out) throws Exception {
	    
	    if (in == null || out == null) {
	      return;
	    }
	    
	    if (in.isDirectory()) {
	      
	      if (!out.exists()) {
	        out.mkdir();
	      }
	      
	      String[] inFiles = in.list();
	      if (inFiles != null) {
	        for (int i = 0; i < inFiles.length; i++) {
	          if (inFiles[i] != null) {
	            File src = new File(in, inFiles[i]);
	            File dst = new File(out, inFiles[i]);
	            copyDir(src, dst);
	          }
	        }
	      }
	    }
	    else {
	      copy(in, out);
	      // Only plain files produce a copy-item event and directories produce none, so listeners
	      // get one event per file copied.
	      fireCopyItem(item, in, out);
	    }
	  }
	  
	  /**
	   * Delete a directory or file.
	   * 
	   * @param file
	   *          (IN). A directory or file to delete.
	   */
	  private void deleteDest(File file) {
	    
	    if (file == null) {
	      return;
	    }

	    if (!file.exists()) { 
	      return;
	    }
	    
	    if (file.isDirectory()) {
	      String children[] = file.list();
	      if (children != null) {
	        for (int i = 0; i < children.length; i++) {
	          File child = new File(file, children[i]);
	          deleteDest(child);
	        }
	      }
	    }
	    
	    // Children are removed first because File.delete cannot remove a non-empty directory.
	    file.delete();
	  } 
	
	@Override	
	public void run() {
		fireCopyStarted(item);
		
		// The item's file is cast to LocalFile and handed straight to copyDir as a File.
		LocalFile file = (LocalFile)item.file;
		
		File outFile;
		if (file.isDirectory()) {
		    String outDirpath = FileUtils.getAlternativeDirectoryPath(new File(this.destDir.getPath(), file.getName()).getPath());
		    outFile = new File(outDirpath);
		}
		else {
		    outFile = FileUtils.getAlternativeFile((File)this.destDir, file.getName());
		}
		
        try {
            copyDir(file, outFile);
        } catch (Exception e) {
            e.printStackTrace();
            // The cleanup runs before the failure event, so listeners are told of the failure only
            // after the partial copy has been removed.
            deleteDest(outFile);
            fireCopyFailed(item, 0);
            return;
        }
		
		LocalFile result = new LocalFile(outFile.getPath());
		fireCopyFinished(item, result, destDir);
	}
}
