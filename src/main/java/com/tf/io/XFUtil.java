package com.tf.io;

import com.tf.base.Fragile;
import com.tf.base.TFLog;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.IUnlockable;
import com.tf.io.custom.LocalPeerFileObject;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipFile;

public class XFUtil implements Fragile {

    /**
     * A single default manager is created once. resetLockManager returns to this same instance, so
     * its listeners survive a set and reset.
     */
    private static ILockManager defaultLockManager = new DefaultLockManager();
    private static ILockManager lockManager = defaultLockManager;

    /**
     * @return the default lockManager
     */
    public static ILockManager getDefaultLockManager() {
        return defaultLockManager;
    }

    /**
     * @return the lockManager
     */
    public static ILockManager getLockManager() {
        return lockManager;
    }

    /**
     * @param lockManager the lockManager to set
     */
    public static void setLockManager(ILockManager lockManager) {
        XFUtil.lockManager = lockManager;
    }

    /**
     * Reset lockManager to default value.
     */
    public static void resetLockManager() {
        lockManager = defaultLockManager;
    }

    /**
     * Adds a listener of 'beforeRelease' or 'afterRelease'.
     * release listener 를 추가합니다.
     */
    public static void addReleaseListener(ReleaseListener listener) {
        getLockManager().addReleaseListener(listener);
    }

    /**
     * Removes a listener of 'beforeRelease' or 'afterRelease'.
     * release listener 를 제거합니다.
     */
    public static boolean removeReleaseListener(ReleaseListener listener) {
        return getLockManager().removeReleaseListener(listener);
    }

    /**
     * This return listeners of 'beforeRelease' or 'afterRelease'.
     * Returns List of release listeners
     * @return List
     */
    public static  List<ReleaseListener> getReleaseListeners() {
        return getLockManager().getReleaseListeners();
    }

    public static InputStream getInputStream(XFile file) throws IOException {
        return file.getInputStream();
    }

    /**
     * renameTo 가 성공할 경우는 무조건 성공, 실패할경우 copy, delete 수행
     *
     * @param srcFile
     * @param destFile
     * @return
     */
    public static boolean smartRenameTo(File srcFile, File destFile) {
        boolean result = false;
        boolean bAccess = true;
        result = srcFile.renameTo(destFile);
        // This check runs after renameTo. If the rename worked, the source no longer exists and
        // the result stays true. A directory whose rename failed is never copied, and false is
        // returned.
        if (srcFile.isDirectory()) {
            result = false;
        } else if (!result) {
            boolean canReadSrcFile = srcFile.exists() && srcFile.canRead();
            // A destination that does not exist yet counts as writable, and copying creates it.
            // The source must be writable too, because it is deleted after the copy.
            boolean canWriteDestFile = (destFile.exists() ? destFile.canWrite() : true);
            boolean canWriteSrcFile = srcFile.canWrite();
            bAccess = canReadSrcFile && canWriteDestFile && canWriteSrcFile;

            if (bAccess) {

                // if renameTo fail, do copy & delete....
                InputStream srcInputStream = null;
                BufferedInputStream srcBufferedInputStream = null;
                OutputStream destOutputStream = null;
                BufferedOutputStream destBufferedInputStream = null;
                try {
                    if (srcFile instanceof FileObject) {
                        srcInputStream = ((FileObject) srcFile).getInputStream();
                    } else {
                        srcInputStream = new FileInputStream(srcFile);
                    }
                    srcBufferedInputStream = new BufferedInputStream(srcInputStream, 1024 * 40);

                    if (destFile instanceof FileObject) {
                        destOutputStream = ((FileObject) destFile).getOutputStream();
                    } else {
                        destOutputStream = new FileOutputStream(destFile);
                    }
                    destBufferedInputStream = new BufferedOutputStream(destOutputStream, 1024 * 40);

                    //Input -> Output
                    byte[] localBuffer = new byte[1024 * 32]; //32K
                    int readCount = -1;
                    while ((readCount = srcBufferedInputStream.read(localBuffer)) > 0) {
                        destBufferedInputStream.write(localBuffer, 0, readCount);
                    }

                    //close
                    if (srcBufferedInputStream != null) {
                        srcBufferedInputStream.close();
                    }
                    if (destBufferedInputStream != null) {
                        destBufferedInputStream.close();
                    }
                    if (srcInputStream != null) {
                        srcInputStream.close();
                    }
                    if (destOutputStream != null) {
                        destOutputStream.close();
                    }
                    srcBufferedInputStream = null;
                    destBufferedInputStream = null;
                    srcInputStream = null;
                    destOutputStream = null;

                    // Plain java.io.File objects for the same paths, so the delete calls act on
                    // the local file system and not on any FileObject subclass of the arguments.
                    File moveSrcFile = new File(srcFile.getAbsolutePath());
                    File moveDestFile = new File(destFile.getAbsolutePath());

                    // if the source cannot be deleted, the copy is removed again
                    if (!moveSrcFile.delete()) {
                        moveDestFile.delete();
                        moveDestFile.deleteOnExit();
                        result = false;
                    } else {
                        result = true;
                    }

                } catch (Exception e) {
                    TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                    result = false;
                } finally {
                    try {
                        if (srcBufferedInputStream != null) {
                            srcBufferedInputStream.close();
                        }
                        if (destBufferedInputStream != null) {
                            destBufferedInputStream.close();
                        }
                        if (srcInputStream != null) {
                            srcInputStream.close();
                        }
                        if (destOutputStream != null) {
                            destOutputStream.close();
                        }
                    } catch (IOException e) {
                        TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 바이너리를 입력으로 받아 zip 파일 객체를 만들어 반환한다.
     * @param testBinary
     * @param session
     * @return
     * @throws IOException
     */
    public static ZipFile getOpenXmlZipFile(RoBinary testBinary, DocumentSession session) throws IOException{
        File testFile;
        // ZipFile opens from a file on disk, so any other binary is first copied into a temp file
        // of the session.
        if(testBinary instanceof FileRoBinary){
            testFile = ((FileRoBinary)testBinary).getFile();
        }else{
            InputStream is = testBinary.createInputStream();
            testFile = session.createTempFile("zip");
            FileOutputStream os = new FileOutputStream(testFile);
            IoUtil.copy(is, os);
            os.close();
            is.close();
        }
        return new ZipFile(testFile);
    }

    public static OutputStream getOutputStream(XFile file) throws IOException {
        return file.getOutputStream();
    }

    /**
     * get customed outputstream.
     * @param file
     * @return
     * @throws IOException
     */
    public static CustomOutputStream getCustomOutputStream(XFile file) throws IOException {
        return new CustomOutputStream(file);
    }

    /**
     * Both maps are static and shared by every lock manager that uses XFUtil's helpers. Their keys
     * always come from getPathForLock.
     */
    private static Map<String, String> lockTokenMap = Collections.synchronizedMap(new HashMap<String, String>());
    private static Map<String, LockSupport> lockSupportMap = Collections.synchronizedMap(new HashMap<String, LockSupport>());

    public static void putLockToken(String absolutePath, String lockToken) {
        String key = XFUtil.getPathForLock(absolutePath);
        synchronized (lockTokenMap) {
            lockTokenMap.put(key, lockToken);
        }
    }

    public static void removeLockToken(String absolutePath) {
        String key = XFUtil.getPathForLock(absolutePath);
        synchronized (lockTokenMap) {
            lockTokenMap.remove(key);
        }
    }

    public static boolean isLockSupport(XFile file) {
        return (file.getPeer() instanceof LockSupport);
    }

    public static LockSupport getLockSupportObject(XFile file) {
        return isLockSupport(file) ? (LockSupport) file.getPeer() : null;
    }

    /**
     * 잠금을 해제한다.
     *
     * @param appKey
     * @param ar_absolutePath
     * @throws IOException
     */
    public static void unlock(Object appKey, String ar_absolutePath) throws IOException {
        getLockManager().unlock(appKey, ar_absolutePath);
    }

    /**
     * 잠금을 다시 설정한다.
     *
     * @param appKey
     * @param ar_absolutePath
     * @throws IOException
     */
    public static void relock(Object appKey, String ar_absolutePath) throws IOException {
        getLockManager().relock(appKey, ar_absolutePath);
    }

    /**
     * 원격지 락. 반드시 release나 unlock 호출필요.
     *
     * @param appKey
     * @param file
     * @return
     * @throws IOException
     */
    public static boolean lock(Object appKey, XFile file) throws IOException {
        return lockManager.lock(appKey, file);
    }

    /**
     * Release. 서버 접근.
     *
     * @param appKey - activity or context
     * @param file
     * @throws IOException
     * @see #release(Object appKey, String absolutePath, boolean ignoreListener)
     */
    @Deprecated
    public static void release(Object appKey, XFile file) throws IOException {
        // Only peers that support locking are released. The path-based overloads skip this check
        // and rely on the map lookup instead.
        if (file.getPeer() instanceof LockSupport) {
            release(appKey, file.getAbsolutePath());
        }
    }

    /**
     * Release. 서버 접근.
     *
     * @param appKey - activity or context
     * @param file
     * @param ignoreListener - if ReleaseListener has logic for dialog,
     * ignoreListener parameter flag will be used
     * @throws IOException
     * @see #release(Object appKey, String absolutePath, boolean ignoreListener)
     */
    @Deprecated
    public static void release(Object appKey, XFile file, boolean ignoreListener) throws IOException {
        if (file.getPeer() instanceof LockSupport) {
            release(appKey, file.getAbsolutePath(), ignoreListener);
        }
    }

    /**
     * Release. 서버 접근.
     *
     * @param appKey - activity or context
     * @param file
     * @param ignoreListener - if ReleaseListener has logic for dialog,
     * ignoreListener parameter flag will be used
     * @param synchronous - true: release in calling thread, false : submit to
     * excutor
     * @throws IOException
     * @see #release(Object appKey, String absolutePath, boolean ignoreListener)
     */
    @Deprecated
    public static void release(Object appKey, XFile file, boolean ignoreListener, boolean synchronous) throws IOException {
        if (file.getPeer() instanceof LockSupport) {
            release(appKey, file.getAbsolutePath(), ignoreListener, synchronous);
        }
    }

    /**
     * Release. 서버 접근.
     *
     * @param appKey - activity or context
     * @param absolutePath
     * @throws IOException
     * @see #release(Object appKey, String absolutePath, boolean ignoreListener)
     */
    public static void release(Object appKey, String absolutePath) throws IOException {
        lockManager.release(appKey, absolutePath, false);
    }

    /**
     * Release. 서버 접근. 별도 쓰레드에서 실행한다.
     *
     * @param appKey - activity or context
     * @param absolutePath
     * @param ignoreListener - don't call ReleaseListener or not
     * @throws IOException
     */
    public static void release(Object appKey, String absolutePath, boolean ignoreListener) throws IOException {
        lockManager.release(appKey, absolutePath, ignoreListener, false);
    }

    /**
     * Release. 서버 접근.
     *
     * @param appKey - activity or context
     * @param absolutePath
     * @param ignoreListener - don't call ReleaseListener or not
     * @throws IOException
     */
    public static void release(Object appKey, String absolutePath, boolean ignoreListener, boolean synchronous) throws IOException {
        lockManager.release(appKey, absolutePath, ignoreListener, synchronous);
    }

    /**
     * Returns absolute path.
     */
    public static final String getAbsolutePath(String path) {
        // A URL only loses its user info.
        if (HttpUtils.isURL(path)) {
            path = HttpUtils.getURLCuttedUserInfo(path);
        } else if (path.startsWith("file:")) {
            // skip the 'file:' scheme and the slashes following it
            int tail = path.length() - "file:".length();
            int begin = "file:".length();
            for (int i = begin; i < tail; i++) {
                if (path.charAt(i) != '/') {
                    path = path.substring(i); // file: remove
                    File tmpFile = new File(path);
                    return tmpFile.getAbsolutePath();
                }
            }
        }
        return path;
    }

    @Deprecated
    public static byte[] readAll(XFile file) throws IOException {
        long fileSize = file.length();
        InputStream input = null;
        try {
            input = getInputStream(file);
            // The exact-size read is used only for a known length from 1 to Integer.MAX_VALUE - 1.
            // A zero or larger length falls back to the growing buffer.
            if (fileSize > 0 && fileSize < Integer.MAX_VALUE) {
                return readAll(input, fileSize);
            } else {
                return readAll(input);
            }
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    @Deprecated
    public static byte[] readAll(InputStream input) throws IOException {
        int size = 1024 * 40; // 40K byte
        byte[] buf = new byte[size];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            int readSize = 0;
            while (true) {
                readSize = input.read(buf);
                if (readSize == -1) {
                    break;
                } else {
                    output.write(buf, 0, readSize);
                }
            }
        } finally {
            if (output != null) {
                output.close();
            }
        }
        return output.toByteArray();
    }

    public static byte[] readAll(InputStream input, long readTarget) throws IOException {
        int index = 0;
        int size = 1024 * 40; // 40K byte
        byte[] buf = new byte[size];
        // The stream must yield no more than readTarget bytes, or arraycopy throws
        // IndexOutOfBoundsException. If it yields fewer, the tail of the array stays zero.
        // readTarget must fit in an int.
        byte[] target = new byte[(int) readTarget];
        int readSize = 0;
        while (true) {
            readSize = input.read(buf);
            if (readSize == -1) {
                break;
            } else {
                System.arraycopy(buf, 0, target, index, readSize);
                index += readSize;
            }
        }
        return target;
    }

    public static void writeAll(XFile file, byte[] buf) throws IOException {
        OutputStream os = XFUtil.getOutputStream(file);
        os.write(buf);
        os.close();
    }

    /**
     * Return true or false.
     * locksupport의 잠금이 등록되어 있는지 여부를 판단한다.
     *
     * @param lockSupport
     * @return true or false
     */
    public static final boolean hasLock(LockSupport lockSupport) {
        // lockSupport must also be a FileObject; the cast throws ClassCastException otherwise.
        String key = XFUtil.getPathForLock(((FileObject) lockSupport).getAbsolutePath());
        return lockSupportMap.containsKey(key);
    }

    /**
     * Return true or false.
     * 입력받은 절대경로에 해당하는 잠금이 등록되어 있는지 여부를 판단한다.
     *
     * @param absolutePath
     * @return true or false
     */
    public static final boolean hasLock(String absolutePath) {
        String key = XFUtil.getPathForLock(absolutePath);
        return lockSupportMap.containsKey(key);
    }

    /**
     * Return locktoken
     * get lock token for path
     *
     * @param appKey
     * @param ar_absolutePath
     *
     * @return locktoken
     */
    public static final String getLockToken(Object appKey, String ar_absolutePath) {
        String key = XFUtil.getPathForLock(ar_absolutePath);
        return lockTokenMap.get(key);
    }

    /**
     * Builds the key for lockTokenMap and lockSupportMap. Every put, get and remove goes through
     * this method, so a URL and its path form, or encoded and decoded forms, map to the same
     * entry.
     */
    public static String getPathForLock(String absolutePath) {
        String path = absolutePath;
        if (HttpUtils.isURL(absolutePath)) {
            String[] absolutePaths = absolutePath.split("/");
            if (absolutePaths.length > 3) {
                path = "/" + absolutePath.substring(absolutePath.indexOf(absolutePaths[3]));
            } else {
                path = absolutePath;
            }
        } else if (absolutePath.startsWith("/")) {
            path = absolutePath;
        } else {
            // A relative local path gets '/' replaced by the platform separator.
            path = absolutePath.replace("/", new String(new char[]{File.separatorChar}));
        }

        // Every key is URL-decoded, so "%20" and a bare "+" both become a space. A malformed
        // escape is logged and the undecoded path is kept.
        try {
            path = URLDecoder.decode(path, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
        } catch (Exception e) {
            TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
        }

        // webdav 경로는 두 번째 구간에서 마지막 ';' 뒤의 이름만 남기고 소문자로 변환한다
        String _tmpAbsolutePath = "";
        if (path.startsWith("/webdav/")) {
            String[] _tmpAbsolutePaths = path.split("/");
            String _tmpFileName = "";
            // A webdav key such as "/webdav/id;Name.doc" splits to ["", "webdav", "id;Name.doc"].
            // The second segment keeps only the part after its last ';' and the result is
            // lowercased, giving "/webdav/name.doc".
            if ((path.endsWith("/") && _tmpAbsolutePaths.length > 3) || (!path.endsWith("/") && _tmpAbsolutePaths.length > 2)) {
                _tmpFileName = _tmpAbsolutePaths[2];
                int filePathIndex = _tmpFileName.lastIndexOf(";");
                if (filePathIndex > -1) {
                    _tmpFileName = _tmpFileName.substring(filePathIndex + 1, _tmpFileName.length());
                }
            }

            for (int i = 1; i<_tmpAbsolutePaths.length; i++) {
                String _tmpNowPath = _tmpAbsolutePaths[i];
                if (i == 2) {
                    _tmpAbsolutePath += "/" + _tmpFileName;
                } else {
                    _tmpAbsolutePath += "/" + _tmpNowPath;
                }
            }

            path = _tmpAbsolutePath.toLowerCase();
        }
        return path;
    }

    /**
     * Encodes each path segment with UTF-8 unless it already contains '%'.
     * The scheme, host, port and query of http(s) urls are kept.
     */
    public static final String encodePathIfNotEncoded(String path) throws UnsupportedEncodingException {
        String prefix = "";
        String query = "";
        String urlPath;
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            urlPath = path;
            query = "";
            prefix = "";
        } else {
            urlPath = HttpUtils.getURLCuttedUserInfo(path);
            try {
                URL url = new URL(urlPath);
                prefix = url.getProtocol() + "://" + url.getHost()
                        + ((url.getPort() > 0 && url.getPort() != 80) ? ":" + url.getPort() : "");
                urlPath = url.getPath();
                if (url.getQuery() != null) {
                    query = url.getQuery();
                }
                if (!urlPath.startsWith("/")) {
                    prefix = prefix + "/";
                }
            } catch (MalformedURLException e) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
            }
        }

        StringTokenizer tokenizer = new StringTokenizer(urlPath, "/");
        StringBuffer encodedPath = new StringBuffer();
        if (urlPath.startsWith("/")) {
            encodedPath.append("/");
        }
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            // A segment that already holds a '%' counts as encoded and is copied as is, so passing
            // an encoded path again does not double-encode it.
            if (token.indexOf("%") < 0) {
                encodedPath.append(URLEncoder.encode(token, "UTF-8"));
            } else {
                encodedPath.append(token);
            }
            if (tokenizer.hasMoreTokens()) {
                encodedPath.append("/");
            }
        }

        String result = encodedPath.toString();
        if (urlPath.endsWith("/") && !result.endsWith("/")) {
            result = result + "/";
        }
        // URLEncoder writes a space as "+" and a literal "+" as "%2B". These two steps first turn
        // every "+" into "%20" and then "%2B" back into "+", so a space ends up as "%20" and a
        // literal plus stays a plus. For example, "a b+c" encodes to "a+b%2Bc", then becomes
        // "a%20b%2Bc", then "a%20b+c". Each replacement runs only when the first match is past
        // index 0.
        if (result.indexOf("+") > 0) {
            result = result.replaceAll("\\+", "%20");
        }
        if (result.indexOf("%2B") > 0) {
            result = result.replaceAll("%2B", "\\+");
        }
        // The query is appended unencoded after the encoded path.
        return prefix + ((query != null && !query.equals("")) ? result + "?" + query : result);
    }

    public static void copy(InputStream input, OutputStream output) throws IOException {
        byte[] buf = new byte[1024 * 40]; // 40K byte
        int readSize;
        // The loop goes on while read returns 0 and stops only at -1. The streams are left open
        // for the caller.
        while ((readSize = input.read(buf)) >= 0) {
            output.write(buf, 0, readSize);
        }
    }

    /**
     * release listener.
     */
    public interface ReleaseListener {

        public boolean beforeRelease(FileObject file);

        public void afterRelease(FileObject file, boolean success);
    }

    /**
     * Manages remote locks and their release.
     */
    public interface ILockManager {

        /**
         * This add listeners of 'beforeRelease' or 'afterRelease'.
         */
        public void addReleaseListener(ReleaseListener listener);

        public boolean removeReleaseListener(ReleaseListener listener);

        /**
         * Return listeners of 'beforeRelease' or 'afterRelease'.
         * @return
         */
        public List<ReleaseListener> getReleaseListeners();

        public boolean lock(Object appKey, XFile file) throws IOException;

        public boolean unlock(Object appKey, String absolutePath) throws IOException;

        public boolean relock(Object appKey, String absolutePath) throws IOException;

        /**
         * Release. 서버 접근.
         *
         * @param appKey - activity or context
         * @param absolutePath
         * @param ignoreReleaseListener - don't call ReleaseListener or not
         * @param synchronous - true: release in calling thread, false : submit
         * to excutor
         * @throws IOException
         */
        public void release(Object appKey, String absolutePath, boolean ignoreReleaseListener, boolean synchronous) throws IOException;

        public void release(Object appKey, String absolutePath, boolean ignoreReleaseListener) throws IOException;
    }

    public static class DefaultLockManager implements ILockManager {

        protected ArrayList<ReleaseListener> listeners = new ArrayList<ReleaseListener>();

        @Override
        public void addReleaseListener(ReleaseListener listener) {
            listeners.add(listener);
        }

        @Override
        public boolean removeReleaseListener(ReleaseListener listener) {
            return listeners.remove(listener);
        }

        @Override
        public List<ReleaseListener> getReleaseListeners() {
            // Returns the live list, not a copy. Changes made through it affect later releases.
            return listeners;
        }

        /**
         * 원격지 락. 반드시 release나 unlock 호출필요.
         *
         * @param appKey
         * @param file
         * @return
         * @throws IOException
         */
        public boolean lock(Object appKey, XFile file) throws IOException {
            // A lock is taken only when the peer supports locking and no lock is registered under
            // this path's key. A second call for a locked path returns false without contacting
            // the peer.
            LockSupport lockSupport = XFUtil.getLockSupportObject(file);
            boolean b = false;
            if (lockSupport != null && !XFUtil.hasLock(lockSupport)) {
                String absolutePath = XFUtil.getAbsolutePath(file.getAbsolutePath());

                b = lockSupport.lock();
                if (b) {
                    String app = (appKey == null) ? "Common" : appKey.getClass().getName();
                    TFLog.debug(TFLog.Category.COMMON, "[XFUtil].lock(" + app + "," + absolutePath + ") OK");

                    synchronized (lockSupportMap) {
                        // The key is built from getAbsolutePath and then getPathForLock, the same
                        // sequence that unlock, relock and release use, so they find this entry.
                        lockSupportMap.put(XFUtil.getPathForLock(absolutePath), lockSupport);
                    }
                }
            }

            return b;
        }

        /**
         * 잠금을 해제한다.
         *
         * @param appKey
         * @param ar_absolutePath
         * @return
         * @throws IOException
         */
        public boolean unlock(Object appKey, String ar_absolutePath) throws IOException {
            boolean unlock = false;
            String absolutePath = XFUtil.getAbsolutePath(ar_absolutePath);
            absolutePath = XFUtil.getPathForLock(absolutePath);

            // Unlock leaves the entry in lockSupportMap, so a later relock or release still finds
            // it. Only release removes it.
            Object unlockable = lockSupportMap.get(absolutePath);
            if (unlockable != null) {
                // An entry that is not an IUnlockable is logged and skipped, and false is
                // returned.
                if (unlockable instanceof IUnlockable) {
                    try {
                        IUnlockable iUnlockable = (IUnlockable) unlockable;
                        unlock = iUnlockable.unlock();
                        String app = (appKey == null) ? "Common" : appKey.getClass().getName();
                        TFLog.debug(TFLog.Category.COMMON, "[XFUtil].unlock(" + app + "," + absolutePath + ") " + unlock);
                    } catch (IOException e) {
                        String app = (appKey == null) ? "Common" : appKey.getClass().getName();
                        TFLog.debug(TFLog.Category.COMMON, "[XFUtil].unlock(" + app + "," + absolutePath + ") IOException :: " + e.getMessage());
                    }
                } else {
                    String app = (appKey == null) ? "Common" : appKey.getClass().getName();
                    TFLog.debug(TFLog.Category.COMMON, "[XFUtil].unlock(" + app + "," + absolutePath + ") lock not a InputStream Type :: " + unlockable.getClass().getName());
                }
            }

            return unlock;
        }

        /**
         * 잠금을 다시 설정한다.
         *
         * @param appKey
         * @param ar_absolutePath
         * @return
         * @throws IOException
         */
        public boolean relock(Object appKey, String ar_absolutePath) throws IOException {
            boolean relock = false;

            String absolutePath = XFUtil.getAbsolutePath(ar_absolutePath);
            absolutePath = XFUtil.getPathForLock(absolutePath);

            Object lockable = lockSupportMap.get(absolutePath);
            if (lockable != null) {
                if (lockable instanceof IUnlockable) {
                    IUnlockable iUnlockable = (IUnlockable) lockable;
                    relock = iUnlockable.relock();

                    String app = (appKey == null) ? "Common" : appKey.getClass().getName();
                    TFLog.debug(TFLog.Category.COMMON, "[XFUtil].relock(" + app + "," + absolutePath + ") " + relock);
                } else {
                    String app = (appKey == null) ? "Common" : appKey.getClass().getName();
                    TFLog.debug(TFLog.Category.COMMON, "[XFUtil].relock(" + app + "," + absolutePath + ") lock not a InputStream Type :: " + lockable.getClass().getName());
                }
            }

            return relock;
        }

        /**
         * Release. 서버 접근. 별도 쓰레드에서 실행한다.
         *
         * @param appKey - activity or context
         * @param absolutePath
         * @param ignoreReleaseListener - don't call ReleaseListener or not
         * @throws IOException
         */
        public void release(final Object appKey, final String absolutePath, final boolean ignoreReleaseListener) throws IOException {
            release(appKey, absolutePath, ignoreReleaseListener, false);
        }

        /**
         * Release. 서버 접근.
         *
         * @param appKey - activity or context
         * @param absolutePath
         * @param ignoreReleaseListener - don't call ReleaseListener or not
         * @param synchronous - true: release in calling thread, false : submit to excutor
         * @throws IOException
         */
        public void release(final Object appKey, final String absolutePath, final boolean ignoreReleaseListener, boolean synchronous) throws IOException {
            if (absolutePath != null) {
                // The map lookup happens when the task runs, not when it is submitted. In the
                // asynchronous case, the lock registered at run time is the one released.
                Runnable releaseTask = new Runnable() {
                    @Override
                    public void run() {
                        // Listeners come from the manager installed at run time, which may not be
                        // this instance.
                        List<ReleaseListener> releaseListeners = XFUtil.getLockManager().getReleaseListeners();
                        String path = XFUtil.getAbsolutePath(absolutePath);
                        LockSupport lockSupport = lockSupportMap.get(XFUtil.getPathForLock(path));
                        boolean bSuccess = false;
                        if (lockSupport != null) {
                            // The beforeRelease return value is ignored; a listener cannot stop
                            // the release.
                            if (lockSupport instanceof FileObject && ignoreReleaseListener == false) {
                                for (ReleaseListener listener : releaseListeners) {
                                    listener.beforeRelease((FileObject) lockSupport);
                                }
                            }
                            try {
                                lockSupport.release();
                                bSuccess = true;

                                String app = (appKey == null) ? "Common" : appKey.getClass().getName();
                                TFLog.debug(TFLog.Category.COMMON, "[XFUtil].release(" + app + "," + path + ") OK");
                            } catch (IOException ioe) {
                                String app = (appKey == null) ? "Common" : appKey.getClass().getName();
                                TFLog.trace(TFLog.Category.COMMON, "[XFUtil].release(" + app + "," + path + ") ######## IOException", ioe);
                            } finally {
                                TFLog.debug(TFLog.Category.COMMON, "[XFUtil].release finally action - remove Token");
                                String pathKey = XFUtil.getPathForLock(path);
                                synchronized (lockSupportMap) {
                                    lockSupportMap.remove(pathKey);
                                }

                                TFLog.debug(TFLog.Category.COMMON, "[XFUtil].release finally action - remove Token");

                                XFUtil.removeLockToken(path);

                                if (HttpUtils.isNosURL(path)) {
                                    CustomFileSystemInfo.removeCustomFileSystemInfo(path);
                                }

                                if (ignoreReleaseListener == false && lockSupport instanceof FileObject) {
                                    for (ReleaseListener listener : releaseListeners) {
                                        listener.afterRelease((FileObject) lockSupport, bSuccess);
                                    }
                                }
                            }
                        }
                    }
                };
                // In the asynchronous case, failures are only logged on the executor thread and
                // never reach the caller. The null path check above is the only early exit.
                if (synchronous) {
                    releaseTask.run();
                } else {
                    XFUtil.getExecuterService().execute(releaseTask);
                }
            }
        }
    }

    /**
     * Returns RoBinary for the file. Local files are used directly, others are copied.
     */
    /**
     * Returns RoBinary for the file; a copy is kept by the fallback session.
     */
    public static RoBinary getRoBinary(final XFile file) {
        return getRoBinary(file, DocumentSession.getFallbackSession());
    }

    public static RoBinary getRoBinary(final XFile file, final DocumentSession session) {
        RoBinary roBinary = null;
        FileObject f = file.getPeer();
        // A local peer is used in place without a copy. Any other file is copied through the
        // session. An IOException is rethrown unchecked, so callers see no checked exception.
        if (f instanceof LocalPeerFileObject) {
            LocalPeerFileObject lpfo = (LocalPeerFileObject) f;
            File testFile = new File(lpfo.getLocalFilePath());
            roBinary = RoBinary.createFileRoBinary(testFile);
        } else {
            InputStream inputStream;
            try {
                inputStream = XFUtil.getInputStream(file);
                roBinary = RoBinary.copyFrom(inputStream, session, null);
                inputStream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return roBinary;
    }

    /**
     * Returns executor service for cloud jobs.
     * lock/unlock, lock/release job will be performed by io executor.
     *
     * @return ExecutorService for io jobs.
     */
    public static ExecutorService getExecuterService() {
        // All calls share one cached pool. Tasks may run on separate threads and are not ordered
        // against one another; idle threads are reused and end after a while.
        return ioExecutorService;
    }

    private static final ExecutorService ioExecutorService = Executors.newCachedThreadPool();

    /**
     * close closeables silently
     *
     * @param closeables
     */
    public static final void closeSilently(Closeable... closeables) {
        // Each closeable is tried in turn. Any exception, runtime ones included, is swallowed so
        // the remaining ones are still closed.
        if (closeables != null) {
            for (Closeable closeable : closeables) {
                if (closeable != null) {
                    try {
                        closeable.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    public static final String[] splitPath(String path) {
        final StringBuffer dir = new StringBuffer(path.length());
        final StringBuffer fileName = new StringBuffer(path.length());

        boolean isDir = false;
        // Scans from the end. The first '/' or '\' found and everything before it go to the
        // directory part. For example, "a/b/c.txt" gives ["a/b/", "c.txt"], a path with no
        // separator gives ["", path], and "a/b/" gives ["a/b/", ""].
        for (int i = path.length() - 1; 0 <= i; i--) {
            char c = path.charAt(i);
            if (!isDir && (c == '/' || c == '\\')) {
                isDir = true;
            }

            if (isDir == false) {
                fileName.insert(0, c);
            } else {
                dir.insert(0, c);
            }
        }

        return new String[]{dir.toString(), fileName.toString()};

    }
}
