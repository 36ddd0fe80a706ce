package com.tf.thinkdroid.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.seltatec.io.IoUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

/**
 * A utility class for file.
 */
public class FileUtils {

	/**
	 * Set on the first getExtDir call and never refreshed afterwards.
	 */
	private static String extStorageDir = null;

	private FileUtils() {
		super();
	}

	/**
	 * Copies source file to destination file.
	 * 
	 * @param src
	 *            source file
	 * @param dst
	 *            destination file
	 */
	public static void copyFile(File src, File dst) throws IOException {
		FileInputStream srcIn = new FileInputStream(src);
		// Opening dst this way truncates any existing content.
		FileOutputStream dstOut = new FileOutputStream(dst);
		IoUtil.copy(srcIn, dstOut);
		dstOut.close();
		srcIn.close();
	}

	/**
	 * Creates the directories if it does not exists.
	 * 
	 * @param path
	 *            a path
	 */
	public static boolean ensureDirectory(String path) {
		// Rebuilds the path one segment at a time from "/", so the path is treated as absolute
		// even without a leading slash. Returns false at the first directory that cannot be
		// created. An existing path returns true without checking that it is a directory.
		if (!new File(path).exists()) {
			StringTokenizer toker = new StringTokenizer(path, "/");
			String currPath = "";

			while (toker.hasMoreTokens()) {
				currPath += ("/" + toker.nextToken());
				File file = new File(currPath);
				if (!file.exists()) {
					if (file.mkdir()) {
						continue;
					} else {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Find and return an available file in the given directory.
	 * It always tries to find and return a file that does not exist in
	 * the given directory by add numbers to the end of filename.
	 * @param dir a directory
	 * @param name a filename
	 */
	public static File getAlternativeFile(File dir, String name){
		// Creates dir if it is missing and returns null if it cannot be created; throws if dir
		// exists but is not a directory. A free name is returned unchanged. Otherwise a number is
		// inserted before the first dot, e.g. "a.tar.gz" gives "a-1.tar.gz", then "a-2.tar.gz".
		File result;
		
		if(dir == null){
			throw new NullPointerException();
		}else if(dir.exists() || dir.mkdirs()){
			if(!dir.isDirectory()){
				throw new IllegalArgumentException("invalid directory: " + dir);
			}
			
			result = new File(dir, name);
			if(result.exists()){
				// the result file is invalid. we should find a non-exist file.
					
				// separate the filename into its base name and extention.
				int len = name.indexOf('.');
				final String ext;
				final String base;
				// len > 0 keeps a leading-dot name whole as the base, e.g. ".rc" gives ".rc-1".
				if(len > 0){
					base = name.substring(0, len);
					ext = name.substring(len);
				}else{
					base = name;
					ext = "";
				}
			
				final StringBuilder sb = new StringBuilder();
				sb.append(base).append('-');
				
				// rember the length of default filename format.
				len = sb.length();
				
				int i = 1;
				do{
					// reset the buffer
					sb.setLength(len);
					
					// append the next number.
					sb.append(i++).append(ext);
					
					// update
					result = new File(dir, sb.toString());
				}while(result.exists());
			}
		}else{
			result = null;
		}
		return result;
	}
	
	/**
	 * Returns the given directory path when nothing exists there, else the first free path with
	 * "-1", "-2"... appended (dots are kept, a folder "a.b" gives "a.b-1").
	 */
	public static String getAlternativeDirectoryPath(String path){
		String result = path;
		for(int i = 1; new File(result).exists(); i++){
			result = path + '-' + i;
		}
		return result;
	}

	/**
	 * Returns the cache directory for the given uri, under the external cache root.
	 */
	public static String getCacheBaseDirFor(ContentResolver resolver, Uri uri){
		return getCacheBaseDirFor(resolver, uri, getCacheRootDir());
	}

	/**
	 * Returns the cache directory for the given uri, under the internal
	 * files directory or under the external cache root.
	 */
	public static String getCacheBaseDirFor(Context context, Uri uri, boolean stuffDirectoryHiearchy){
		// When stuffDirectoryHiearchy is true the root is the internal files directory, otherwise
		// the external ".seltatec" root.
		return getCacheBaseDirFor(context.getContentResolver(), uri,
				stuffDirectoryHiearchy ? getCacheRootDir(context) : getCacheRootDir());
	}

	private static String getCacheBaseDirFor(ContentResolver resolver, Uri uri, String root){
		// The result always ends with '/'. For a Gmail uri, getMessageId queries the provider on
		// first use.
		final StringBuilder sb = new StringBuilder(root);
		final int rootLength = sb.length();
		sb.append('/');
		sb.append(uri.getScheme()).append('/');
		if(GmailAttachment.isGmailUri(uri)){
			final GmailAttachment a = GmailAttachment.create(resolver, uri);
			sb.append(uri.getHost()).append('/');
			sb.append("messages").append('/');
			sb.append(a.getAccount()).append('/');
			sb.append(a.getMessageId()).append('/');
			sb.append(a.getPartId()).append('/');
		}else{
			sb.append(uri.getSchemeSpecificPart()).append('/');
		}
		
		// Only the part after the root is checked, so any ".." segment coming from the uri is
		// refused.
		if(hasParentSegment(sb.substring(rootLength))){
			throw new IllegalArgumentException("invalid uri: " + uri);
		}
		
		return sb.toString();
	}

	private static boolean hasParentSegment(String path){
		for(String segment : path.split("/")){
			if(segment.equals("..")){
				return true;
			}
		}
		return false;
	}

	public static String getCacheRootDir(){
		return FileUtils.getExtDir() + ".seltatec";
	}

	public static String getCacheRootDir(Context context){
		return context.getFilesDir().getAbsolutePath();
	}

	/**
	 * Returns the absolute path of external storage directory(SDCard).
	 * This uses {@link android.os.Environment#getExternalStorageDirectory()}.
	 * If returned path does not end with '/'(slash), it is added to path. 
	 * 
	 * @return a absolute path of external storage directory
	 */
	public static String getExtDir() {
		// The first call also creates "My Documents" under the storage root; a failed mkdir is
		// ignored.
		if (extStorageDir == null) {
			extStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			extStorageDir = extStorageDir.endsWith("/") ? extStorageDir : extStorageDir + "/";

			final File file = new File(extStorageDir + "My Documents");
			if (!file.exists()) {
				file.mkdir();
			}
		}
		return extStorageDir;
	}

	/**
	 * Returns the extension of file.
	 * 
	 * @param uri a uri
	 * @return extension(not include dot) of the file of given uri
	 */
	public static String getExtension(Uri uri) {
		return uri == null ? null : getExtension(uri.toString());
	}

	/**
	 * Returns the extension of file.
	 * 
	 * @param file a file
	 * @return extension(not include dot) of the given file
	 */
	public static String getExtension(File file) {
		return file == null ? null : getExtension(file.getName());
	}

	/**
	 * Returns the extension of file.
	 * 
	 * @param path a path name of file
	 * @return extension(not include dot) of the file of given path
	 */
	public static String getExtension(String path) {
		String name = getFileNameFromPath(path);

		if (name == null) {
			return null;
		} else {
			// get extension
			final int dotIdx = name.lastIndexOf('.');
			// dotIdx > 0 means a leading-dot name like ".profile" and a name without a dot both
			// give "", while a null path gives null.
			return dotIdx > 0? name.substring(dotIdx + 1) : "";
		}
	}

	/**
	 * Free bytes available to the app. Both factors are long, so the product does not overflow int
	 * on large volumes.
	 */
	public static long getExternalStorageSize(){
		final StatFs stat    = new StatFs(getExtDir());
		final long blockSize = stat.getBlockSize();
		final long blocks    = stat.getAvailableBlocks();
		return blockSize * blocks;   	
	}
	
	/**
	 * Returns the file name from path.
	 * 
	 * @param path a path name of file
	 * @return a file name of the given path
	 */
	public static String getFileNameFromPath(String path) {
		return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
	}

	public static long getInternalStorageSize(Context context){
		final StatFs stat    = new StatFs(getCacheRootDir(context));
		final long blockSize = stat.getBlockSize();
		final long blocks    = stat.getAvailableBlocks();
		return blockSize * blocks;   	
	}
	
	/**
	 * Returns the size of given Uri. if not found returns 0.
	 * 
	 * @param cr
	 * @param uri
	 * @return
	 */
	public static long getSize(ContentResolver cr, Uri uri) {
		// Returns 0 for null arguments, a missing scheme, unknown schemes, missing files and read
		// errors, so 0 cannot be told apart from an empty file. A content uri is read to the end
		// just to count its bytes.
		if (uri == null || cr == null) {
			return 0;
		}

		final String scheme = uri.getScheme();
		if (scheme == null) {
			return 0;
		}

		if (scheme.equalsIgnoreCase("file")) {
			final String path = uri.getPath();
			final File file = new File(path);

			return file.exists() ? file.length():0;
			
		} else if (scheme.equalsIgnoreCase("content")) {
			try {
				final InputStream in = cr.openInputStream(uri);
				if (in != null) {
					try {
						final byte[] buffer = new byte[40960];
						long size = 0;
						while(true){
							final int read = in.read(buffer);
							if(read < 0){
								break;
							}else{
								size += read;
							}
						}
						return size;
					} finally {
						in.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Returns whether external storage is present or not.
	 * 
	 * @return <code>true</code> if external storage is present. otherwise returns <code>false</code>.
	 */
	public static boolean isSdPresent() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Moves the file(or directory) from source file to destination file.
	 * 
	 * @param srcFile a file to move it
	 * @param dstFile a destination file
	 * @return <code>true</code> if the renaming succeeded, <code>false</code> otherwise
	 */
	public static boolean move(final File srcFile, final File dstFile) {
		// Any existing destination is deleted first. A rename is tried before falling back to a
		// copy. After a successful copy the source is removed. A copy error returns false.
		if (dstFile.exists()) {
			dstFile.delete();
		}

		if (srcFile.renameTo(dstFile)) {
			dstFile.setLastModified(System.currentTimeMillis());
			return true;
		} else {
			BufferedInputStream input = null;
			BufferedOutputStream output = null;
			try {
				input = new BufferedInputStream(new FileInputStream(srcFile), 1024 * 40);
				output = new BufferedOutputStream(new FileOutputStream(dstFile), 1024 * 40);
				IoUtil.copy(input, output);
			} catch (final IOException e) {
				e.printStackTrace();
				return false;
			} finally {
				IoUtil.close(input);
				IoUtil.close(output);
			}

			IoUtil.rmdirs(srcFile);
			return true;
		}
	}
}
