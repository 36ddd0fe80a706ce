/*
 * Wraps a FastOleFileSystem built over a file-backed binary and forwards createPropertySet,
 * getRoot and dispose to it. The constructor accepts only a FileRoBinary and throws
 * RuntimeException for anything else. For files over 2 MB it first opens and at once closes a
 * content URI under the app's package name plus ".ole" authority, then builds the peer through the
 * overridable createFileSystem.
 */
package com.tf.thinkdroid.common.ole;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import com.tf.fastole.FastOleFileSystem;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.OleFileSystem;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Ole 파일시스템으로 {@link FastOleFileSystem}에 작업을 위임한다.
 */
public class SmartOleFileSystem implements OleFileSystem {
	private FastOleFileSystem peer = null;
	
	/**
	 * 파일이 2MB보다 큰 경우는 먼저 애플리케이션의 ".ole" Authority를 통해 파일을 한 번 연다.
	 * @param ole
	 * @param session
	 * @param ctx
	 */
	public SmartOleFileSystem(RoBinary ole, DocumentSession session, Context ctx) {
		if (!(ole instanceof FileRoBinary)) {
			throw new RuntimeException("Sorry SmartOleFileSystem only supports FileRoBinary");
		}
		FileRoBinary srcFileBinary = (FileRoBinary) ole;
		final File f = srcFileBinary.getFile();
		long size = ole.getSize();
		// 2 * 1024 * 1024 is 2,097,152 bytes; a file of exactly that size skips the content-URI
		// open.
		if (size > 2 * 1024 * 1024	) {			
			String authority = getAuthority(ctx);
			// Uri.encode also escapes '/', so the whole file path becomes one path segment.
			String uriString = "content://" + authority + "/" + Uri.encode(f.getPath());
			ContentResolver cr = ctx.getContentResolver();
			InputStream is;
			try {
				is = cr.openInputStream(Uri.parse(uriString));
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		try {
			peer = createFileSystem(srcFileBinary, session);
		} catch (IOException e) {
			// The checked IOException is rethrown unchecked, so a failed constructor leaves no
			// half-built object.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Called from the constructor, so a subclass override runs before that subclass's own field
	 * initializers.
	 */
	protected FastOleFileSystem createFileSystem(FileRoBinary binary, DocumentSession session) throws IOException {
		return new FastOleFileSystem(binary, session);
	}

	private static String getAuthority(Context context) {
		return context.getApplicationContext().getPackageName() + ".ole";
	}

	public PropertySet createPropertySet(InputStream isData) {
		return peer.createPropertySet(isData);
	}

	public StorageEntry getRoot() {
		return peer.getRoot();
	}

	public void dispose() {
		peer.dispose();
	}
}
