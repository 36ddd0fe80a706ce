/*
 * Moves a local file or directory into destDir, choosing the destination path the same way the
 * copy controller does. It fires finished with a LocalFile for the new path, or deletes the
 * destination and fires a failure when FileUtils.move returns false.
 */
package com.tf.thinkdroid.manager.action.local;

import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.manager.action.MoveController;
import com.tf.thinkdroid.manager.local.LocalFile;

import java.io.File;

public class LocalMoveController extends MoveController {

	@Override
	public void run() {
		fireMoveStarted(item);
		
		LocalFile file = (LocalFile)item.file;
		
		File outFile;
        if (file.isDirectory()) {
            String outDirpath = FileUtils.getAlternativeDirectoryPath(new File(this.destDir.getPath(), file.getName()).getPath());
            outFile = new File(outDirpath);
        }
        else {
            outFile = FileUtils.getAlternativeFile((File)this.destDir, file.getName());
        }
		
		boolean success = FileUtils.move(file, outFile);
		
		if (success) {
			LocalFile localFile = new LocalFile(outFile.getPath());
			fireMoveFinished(item, localFile, destDir);
		} else {
			outFile.delete(); 
			fireMoveFaild(item, 0);
		}
	}
}
