/*
 * Copies a secondary dex archive from the app's assets into a private directory and builds a class
 * loader over it, so subclasses can create classes from that archive by name through reflection.
 * installDex chooses a file name tagged with a build label, copies the asset only when that file
 * is absent, and publishes its absolute path in the system property tfm.dex.path. getClassLoader
 * reads that property once and caches a DexClassLoader, falling back to this class's own loader
 * when the property is unset or the file is gone, so installDex has to run first for the archive
 * to be used. The copy buffer is a single static array.
 */
package com.tf.thinkdroid.common.dex;

import android.app.Activity;
import android.util.Log;

import com.tf.base.TFLog;

import dalvik.system.DexClassLoader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;

public class MultiDexSupport {
    static byte[] buffer = new byte[8192];
    
    static String LOG_TAG = "DexSupport";
    static int HEAP_LIMIT = 40 * 1024 * 1024;
    static float HEAP_FACTOR = 0.5f;
    /**
     * Cached after the first getClassLoader call; this class never clears it, so a path published
     * afterwards is not picked up.
     */
    static ClassLoader dexLoader;
    
    public static void installDex(Activity act) {
        // Mode 0 is MODE_PRIVATE; getDir creates the directory if it does not yet exist.
        File optimizedDir = act.getDir("dex", 0);
        
        File optimizedDex;

        String name = "secondary.jar";
        String prefix = name;
        String suffix = null;
        
        // Splits at the last dot: "secondary.jar" gives prefix "secondary" and suffix ".jar"; with
        // no dot the suffix stays null.
        final int dot = prefix.lastIndexOf('.');
        if (dot >= 0) {
            prefix = name.substring(0, dot);
            suffix = name.substring(dot);
        } 

        String buildHg = "120504(R170471)";
        if((buildHg.indexOf('$') < 0)) {
            // 릴리즈빌드에서는 xxxxxxxxxxxx(rxxxxxx) 의 형태
            // 한번이라도 릴리즈빌드를 설치했다면 미리 캐쉬 디렉터리를 치우지 않는한 계속 같은 파일 이름이 쓰인다.
            
            {
                // Worked example: for "120504(R170471)" the text between the brackets is
                // "R170471", so the prefix becomes "secondary_R170471" and the final name
                // "secondary_R170471.jar".
                int columnIndex = buildHg.indexOf('(');
                if (columnIndex >= 0) {
                    int columnIndex2 = buildHg.indexOf(')');
                    if (columnIndex2 >= 0) {
                        prefix = prefix + "_" + buildHg.substring(columnIndex + 1, columnIndex2);
                    } else {
                        // No closing bracket: everything after the opening one is appended.
                        prefix = prefix + "_" + buildHg.substring(columnIndex + 1);
                    }
                } else {
                    // No bracket at all: the whole label is appended.
                    prefix = prefix + "_" + buildHg;
                }
            }
        }

        if (suffix != null) {
            name = prefix + suffix;
        } else {
            name = prefix;
        }

        optimizedDex = new File(optimizedDir, name);

        // The asset is copied only when this exact name is absent, so a different label yields a
        // new file while the same label reuses the existing one.
        if (!optimizedDex.exists()) {
            Log.d(LOG_TAG, "install new dex: " + name);
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new BufferedInputStream(act.getAssets().open("secondary.jar"));
                out = new BufferedOutputStream(new FileOutputStream(optimizedDex));
                for (;;) {
                    // Reads up to 8192 bytes per pass until read returns zero or -1 at end of
                    // stream.
                    int read = in.read(buffer, 0, buffer.length);
                    if (read <= 0) {
                        break;
                    }
                    out.write(buffer, 0, read);
                }
                out.flush();
                // The path is published only after a complete copy; on any failure the partial
                // file is deleted so a later call tries again, and the property is not set here.
                System.setProperty("tfm.dex.path", optimizedDex.getAbsolutePath());
            } catch (Exception e) {
                Log.e(LOG_TAG, "installDex", e);
                e.printStackTrace();
                optimizedDex.delete();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                        in.close();
                    }
                } catch (Exception e) {
                }
            }
        } else {
            Log.d(LOG_TAG, "install dex skip: " + name);
            // An existing file is reused as is, without checking its contents.
            System.setProperty("tfm.dex.path", optimizedDex.getAbsolutePath());
        }
    }
    
    /**
     * Synchronized so concurrent first calls build only one loader.
     */
    public static synchronized ClassLoader getClassLoader() {
        Log.d(LOG_TAG, "getDexClassLoader");
        if (dexLoader == null) {
            String multiDexPath = System.getProperty("tfm.dex.path");
            Log.d(LOG_TAG, "getDexClassLoader:" + multiDexPath);
            if (multiDexPath != null) {
                File cacheFile = new File(multiDexPath);
                if (cacheFile.exists()) {
                    long tik = System.currentTimeMillis();
                    // Optimized output goes to the archive's own directory, no native library path
                    // is given, and the parent is this class's loader so classes the app already
                    // sees still resolve.
                    dexLoader = new DexClassLoader(cacheFile.getAbsolutePath(), cacheFile.getParentFile().getAbsolutePath(), null, MultiDexSupport.class.getClassLoader());
                    long tok = System.currentTimeMillis();
                    Log.d(LOG_TAG, "loading dexloader:" + (tok - tik) + "ms elapsed!");
                    return dexLoader;
                }
            }
            Log.d(LOG_TAG, "DexClassLoader not found. Using default classloader!");
            dexLoader = MultiDexSupport.class.getClassLoader();
        }
        return dexLoader;
    }
    
    /**
     * Loads the class, finds the public constructor whose parameter types match args, and calls it
     * with arguments; any failure (missing class, no matching constructor, or an exception from
     * the constructor) is rethrown as ClassNotFoundException with the cause attached.
     */
    protected static Object newClass(String className, Class[] args, Object[] arguments) throws ClassNotFoundException {
        ClassLoader loader = getClassLoader();
        if (loader == null) {
            TFLog.error(TFLog.Category.COMMON, "ClassLoader not found. install first!");
            throw new ClassNotFoundException(className);
        }
        
        try {
            Class<?> clazz = loader.loadClass(className);
            Constructor c = clazz.getConstructor(args);
            return c.newInstance(arguments);
        } catch (Exception e) {
            throw new ClassNotFoundException(className, e);
        }
    }
    
    /**
     * Uses Class.newInstance, so the class needs an accessible no-argument constructor; errors are
     * wrapped the same way as above.
     */
    protected static Object newClass(String className) throws ClassNotFoundException {
        ClassLoader loader = getClassLoader();
        if (loader == null) {
            TFLog.error(TFLog.Category.COMMON, "ClassLoader not found. install first!");
            throw new ClassNotFoundException(className);
        }
        
        try {
            Class<?> clazz = loader.loadClass(className);
            return clazz.newInstance();
        } catch (Exception e) {
            throw new ClassNotFoundException(className, e);
        }
    }
    
}
