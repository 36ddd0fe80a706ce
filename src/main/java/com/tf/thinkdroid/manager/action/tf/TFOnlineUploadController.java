/*
 * Runs one upload on its own thread. run() flattens the source into a list, sends the items in
 * order and remembers each created online folder so that later items can be placed in it. A cancel
 * comes from the thread's interrupt flag or the row's cancelUpload flag; it is checked before each
 * item and on every read of a file's stream.
 */
package com.tf.thinkdroid.manager.action.tf;

import com.tf.common.net.login.smb.SmbLogin;
import com.tf.thinkdroid.manager.action.TransferEvent;
import com.tf.thinkdroid.manager.action.UploadController;
import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalFileListItem;
import com.tf.thinkdroid.manager.online.OnlineException;
import com.tf.thinkdroid.manager.online.tf.TFOnlineFile;
import com.tf.thinkdroid.manager.online.tf.TFOnlineRequestUtil;
import com.tf.thinkdroid.manager.online.tf.TFOnlineXmlUtil;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.entity.InputStreamEntity;
import org.w3c.dom.Node;

/**
 * Uploads a local file, or a folder with everything below it, into an online folder. Folders are
 * made with createfolder, files are sent with createfile; each created item is read back with its
 * info so that finished events carry it as destFile. The shared timer reports the bytes sent once
 * a second while a file is on its way.
 */
public class TFOnlineUploadController extends UploadController {
	private SmbLogin login;
	private Timer timer;

	public TFOnlineUploadController(SmbLogin login, Timer timer) {
		setName("TFOnline Upload");

		this.login = login;
		this.timer = timer;
	}

	/**
	 * Checked both on the upload thread and inside the stream read, so interrupting the thread or
	 * setting cancelUpload on the row stops the transfer.
	 */
	private boolean isCanceled() {
		return isInterrupted() || (item instanceof LocalFileListItem && ((LocalFileListItem) item).cancelUpload);
	}

	/**
	 * Depth-first, adding each folder before its contents, which run() needs because a child's
	 * online parent must already exist; an unreadable folder (list() returns null) adds nothing.
	 */
	private void collect(LocalFile dir, ArrayList<LocalFile> files) {
		String[] names = dir.list();
		if (names == null) return;
		for (String name : names) {
			LocalFile file = new LocalFile(dir, name);
			files.add(file);
			if (file.isDirectory()) {
				collect(file, files);
			}
		}
	}

	/** The reply of createfolder and createfile names the new item; its info is read back. */
	private TFOnlineFile readCreated(String reply, TFOnlineFile parent) throws OnlineException {
		// The first child of the reply's list root is taken as the new item; a missing root, child
		// or info becomes OnlineException(0).
		Node root = TFOnlineXmlUtil.getFileListRoot(reply);
		if (root == null || root.getFirstChild() == null) {
			throw new OnlineException(0);
		}
		String id = TFOnlineXmlUtil.getFileId(root.getChildNodes().item(0));
		Node info = TFOnlineXmlUtil.getFileListRoot(TFOnlineRequestUtil.requestFileInfo(id, login.loginInfo));
		if (info == null) {
			throw new OnlineException(0);
		}
		TFOnlineFile created = TFOnlineXmlUtil.generateTFOnlineFile(info);
		created.setParent(parent);
		return created;
	}

	private TFOnlineFile uploadFile(final LocalFile src, TFOnlineFile parent, final TransferEvent event)
			throws OnlineException {
		// A one-element array, so that the stream and the timer task, both anonymous classes, can
		// share one mutable counter.
		final long[] sent = new long[1];
		InputStream in;
		try {
			in = new FilterInputStream(new FileInputStream(src)) {
				@Override
				public int read(byte[] b, int off, int len) throws IOException {
					// Throwing from read aborts the request body partway. The IOException becomes
					// OnlineException(0), and run() then sees the cancel and reports it as
					// cancelled.
					if (isCanceled()) throw new IOException("upload canceled");
					int n = super.read(b, off, len);
					if (n > 0) sent[0] += n;
					return n;
				}
			};
		} catch (IOException e) {
			throw new OnlineException(0);
		}
		TimerTask progress = new TimerTask() {
			@Override
			public void run() {
				event.progress = sent[0];
				fireUploading(event);
			}
		};
		// The first report comes after one second and then one every second, until the task is
		// cancelled in finally.
		timer.schedule(progress, 1000, 1000);
		HttpResponse response;
		String reply;
		try {
			response = TFOnlineRequestUtil.requestUpload(parent.getPath(), src.getName(), login.loginInfo,
					new InputStreamEntity(in, src.length()));
			int status = response.getStatusLine().getStatusCode();
			// 413: the file is larger than the server takes
			if (status == 413) throw new OnlineException(5);
			if (status >= 300) TFOnlineRequestUtil.handleErrorResponse(status);
			reply = TFOnlineRequestUtil.readInputStream(response.getEntity().getContent());
		} catch (IOException e) {
			throw new OnlineException(0);
		} finally {
			// Cancelling the task and closing the stream run on every exit, so no timer reports
			// follow a finished or failed upload.
			progress.cancel();
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A final report at the full length, because the timer may last have seen a lower count.
		event.progress = src.length();
		fireUploading(event);
		return readCreated(reply, parent);
	}

	@Override
	public void run() {
		fireUploadPrepared(new TransferEvent(item));
		LocalFile source = new LocalFile(item.file.getPath());
		ArrayList<LocalFile> files = new ArrayList<LocalFile>();
		files.add(source);
		// Index 0 is always the source itself, so a folder upload creates the top folder first.
		if (source.isDirectory()) {
			collect(source, files);
		}
		// Each local folder's online counterpart, to put its children in.
		HashMap<String, TFOnlineFile> folders = new HashMap<String, TFOnlineFile>();
		for (int i = 0; i < files.size(); i++) {
			LocalFile file = files.get(i);
			TransferEvent event = new TransferEvent(item);
			event.srcFile = file;
			event.currentFileIndex = i;
			event.totalFileCount = files.size();
			if (isCanceled()) {
				fireUploadCancelled(event);
				return;
			}
			// Example: uploading folder a that holds b/c.txt gives the list a, a/b, a/b/c.txt. a
			// goes into destDir, a/b into a's new online folder and c.txt into b's, each found by
			// its local parent path.
			TFOnlineFile parent = (i == 0) ? (TFOnlineFile) destDir : folders.get(file.getParent());
			fireUploadStarted(event);
			try {
				IFile created;
				if (file.isDirectory()) {
					TFOnlineFile folder = readCreated(
							TFOnlineRequestUtil.requestCreateFolder(parent.getPath(), file.getName(), login.loginInfo),
							parent);
					// Keyed by the local path, so that children looking up getParent() find this
					// online folder.
					folders.put(file.getPath(), folder);
					created = folder;
					// Folders send no bytes; this report only advances the item count.
					fireUploading(event);
				} else {
					created = uploadFile(file, parent, event);
				}
				event.destFile = created;
				fireUploadFinished(event);
			} catch (OnlineException e) {
				// A failure caused by a cancel is reported as a cancel, not as a failure.
				if (isCanceled()) {
					fireUploadCancelled(event);
					return;
				}
				// A failed file lets the rest go on; a failed folder or the last file ends it.
				event.continueTransfer = !file.isDirectory() && i < files.size() - 1;
				fireUploadFailed(event, e.errorCode);
				// Going on after a failed folder would leave its children with no online parent in
				// folders.
				if (!event.continueTransfer) return;
			}
		}
	}
}
