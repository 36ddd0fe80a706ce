/*
 * Runs file copy, move, delete, new-folder and rename operations on background controller threads
 * made by subclass factory methods. Each public operation registers the subclass's listener, then
 * an inner listener that removes the controller from controllers when it finishes or fails. It
 * then configures the controller, starts it and records it. finish interrupts whatever is still
 * recorded, so controllers holds the operations that have started and are not yet reported done.
 */
package com.tf.thinkdroid.manager;

import com.tf.thinkdroid.manager.action.CopyController;
import com.tf.thinkdroid.manager.action.DeleteController;
import com.tf.thinkdroid.manager.action.MoveController;
import com.tf.thinkdroid.manager.action.NewFolderController;
import com.tf.thinkdroid.manager.action.RenameController;
import com.tf.thinkdroid.manager.file.IFile;

import java.io.File;
import java.util.Vector;

public abstract class FileActionAdapter {

    /**
     * Started controller threads not yet reported finished or failed. It is written from the
     * calling thread and from the controllers' listener callbacks. Vector's methods lock on the
     * vector itself, which stopControllers also holds while it walks the list.
     */
    protected Vector<Thread> controllers = new Vector<Thread>();
    
    private void stopControllers(){        
        // Holding the vector's lock makes listener removals from other threads wait until the loop
        // and the clear are done, so the indices stay valid.
        synchronized(controllers){
            for(int i = 0; i < controllers.size(); i++){
                Thread controller = controllers.get(i);
                // interrupt only asks the thread to stop; whether the operation ends depends on
                // the controller's own code. Threads that have already ended or been interrupted
                // are skipped.
                if(controller.isAlive() && !controller.isInterrupted()){
                    controller.interrupt();
                }
            }
            // The list is cleared even for threads that keep running, so their later removal
            // callbacks find nothing to remove.
            controllers.clear();
        }
    }
    
    protected abstract RenameController createRenameController();

    public abstract void showProperties(FileListItem fileItem);

    protected abstract RenameController.RenameListener createRenameListener();

    public void copy(FileListItem fileItem, String destDir){
        final CopyController c = createCopyController();        
        // copy, move, delete and newFolder do nothing when the factory returns null.
        if(c == null){            
            return;
        }
        // The subclass's listener is added before the one that untracks c.
        c.addCopyListener(createCopyListener());
        // Only the failed and finished callbacks matter here: either one ends the operation, so c
        // is dropped from controllers.
        c.addCopyListener(new CopyController.CopyListener() {
            public void copyItem(FileItem item, File source, File dest) {
            }
            public void copyFailed(FileItem item, int errCode) {
                controllers.remove(c);
            }
            public void copyFinished(FileItem item, IFile source, IFile dest) {
                controllers.remove(c);
            }
            public void copyStarted(FileItem item) {
            }                    
        });
        // destDir is resolved through the subclass's getIFile before it is handed to the
        // controller.
        IFile dDir = getIFile(destDir);
        c.setDestDir(dDir);
        c.setFileItem(fileItem);
        // The setters run before start so the thread sees its destination and item from its first
        // step.
        c.start();
        controllers.add(c);
    }

    protected abstract CopyController.CopyListener createCopyListener();

    protected abstract CopyController createCopyController();

    public void move(FileListItem fileItem, String destDir){
        final MoveController c = createMoveController();
        if(c == null){            
            return;
        }
        c.addMoveListener(createMoveListener());
        c.addMoveListener(new MoveController.MoveListener() {
            public void moveFailed(FileItem item, int errCode) {
                controllers.remove(c);
            }
            public void moveFinished(FileItem item, IFile oldFile, IFile newFile) {
                controllers.remove(c);
            }
            public void moveStarted(FileItem item) {}
        });
        IFile dDir = getIFile(destDir);
        c.setDestDir(dDir);
        c.setFileItem(fileItem);
        c.start();
        controllers.add(c);
    }    
    
    protected abstract IFile getIFile(String IFile);

    protected abstract MoveController.MoveListener createMoveListener();

    protected abstract MoveController createMoveController();

    /**
     * Interrupts every recorded controller that is still running, then forgets all of them.
     */
    public void finish(){
        stopControllers();
    }

    public void delete(FileListItem fileItem){
        final DeleteController c = createDeleteController();
        if(c == null){            
            return ;
        }
        c.addDeleteListener(createDeleteListener());
        c.addDeleteListener(new DeleteController.DeleteListener() {
            public void deleteItem(FileItem file, IFile dest) {
            }

            public void deleteFailed(FileItem item, int errCode) {
                controllers.remove(c);
            }

            public void deleteStarted(FileItem item) {
            }

            public void deleteFinished(FileItem item) {
                controllers.remove(c);
            }
        });

        // A delete needs no destination, only the item.
        c.setFileItem(fileItem);
        c.start();        
        controllers.add(c);        
    }

    protected abstract DeleteController.DeleteListener createDeleteListener();

    protected abstract DeleteController createDeleteController();

    public void newFolder(IFile parent, String folderName){
        final NewFolderController c = createNewFolderController();
        if(c == null){            
            return ;
        }
        c.addNewFolderListener(createNewFolerListener());
        c.addNewFolderListener(new NewFolderController.NewFolderListener() {
            public void newFolderStarted(IFile parentFile, String folderName) {
            }
            public void newFolderFinished(IFile parentFile, String folderName, IFile newFile) {
                controllers.remove(c);
            }
            public void newFolderFailed(IFile parentFile, String folderName, int errCode) {
                controllers.remove(c);
            }
        });
        // The new folder is described by parent and folderName rather than by a FileListItem.
        c.setParent(parent);
        c.setFolderName(folderName);
        c.start();
        controllers.add(c);
    }

    protected abstract NewFolderController.NewFolderListener createNewFolerListener();

    protected abstract NewFolderController createNewFolderController();

    public void rename(FileListItem item, String newName) {
        final RenameController c = createRenameController();
        c.addRenameListener(createRenameListener());
        // As in the other operations, either ending callback untracks c.
        c.addRenameListener(new RenameController.RenameListener() {
            public void renameFailed(FileItem item, int errCode) {
                controllers.remove(c);
            }
            public void renameFinished(FileItem oldFileItem, String newFileName) {                
                controllers.remove(c);
            }
            public void renameStarted(FileItem item) {}
        });
        c.setRenameTo(newName);
        c.setFileItem(item);
        c.start();
        controllers.add(c);
    }
}
