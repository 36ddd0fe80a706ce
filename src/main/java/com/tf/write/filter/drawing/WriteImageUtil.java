/*
 * Reads an image's bytes either from a URL or from a local file path and returns them as an array.
 * Any error, and a null stream, give an empty array instead of an exception. Stack traces are
 * printed only when Debug.DEBUG is on.
 */
package com.tf.write.filter.drawing;

import com.tf.io.HttpUtils;
import com.tf.io.XFUtil;
import com.tf.io.XFile;
import com.tf.write.filter.Debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public class WriteImageUtil {


    public static byte[] getImageData(String path){
        byte[] data = new byte[0];
        
        InputStream in = null;
        try {
            // URL paths are opened with a User-Agent request header. Any other path is opened as
            // an XFile.
            if (HttpUtils.isURL(path)) {
                URL url = new URL(path);
                URLConnection conn = url.openConnection();
                // 접속할 때 User-Agent라는 Header필드의 data를 보낸다.
                conn.addRequestProperty("User-Agent", "DocSuite/Web");
                in = conn.getInputStream();
            } else {
                in = XFUtil.getInputStream(new XFile(path));
            }
            
            if (in != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buff = new byte[256];
                int read = -1;
                
                // The stream is read in 256-byte chunks until read() returns -1.
                while ((read = in.read(buff)) > -1) {
                    bos.write(buff, 0, read);
                }
                
                // If an IOException occurs in the middle of reading, this line is never reached,
                // so the caller gets the empty array and not a partial image.
                data = bos.toByteArray();
            }
        } catch (MalformedURLException e) {
            if (Debug.DEBUG) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            if (Debug.DEBUG) {
                e.printStackTrace();
            }
        } finally {
            // The stream is closed on every path, and errors from close are swallowed.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    if (Debug.DEBUG) {
                        e.printStackTrace();
                    }
                }
            }
        }
        
        return data;
    }
    
}
