/*
 * Sets a static flag on a class in the secondary dex by reflection: it resolves the class through
 * MultiDexSupport's loader, looks up a public static method taking one boolean, and invokes it.
 * Any failure is printed and swallowed, so callers get no signal.
 */
package com.tf.thinkdroid.common.dex.fastole2;

import com.tf.base.TFLog;
import com.tf.thinkdroid.common.dex.MultiDexSupport;

import java.lang.reflect.Method;

public final class TFRoBinaryWrapper extends MultiDexSupport {
    
    static Class[] args = new Class[] {
        boolean.class  
    };
    
    public static void setCopyFlagForSave(boolean bCopyFlagForSave) {
        
        try {
            Class[] args = TFRoBinaryWrapper.args;
            ClassLoader loader = MultiDexSupport.getClassLoader();
            if (loader == null) {
                TFLog.error(TFLog.Category.COMMON, "ClassLoader not found. install first!");
                throw new ClassNotFoundException("com.tf.fastole2.TFRoBinary");
            }
            
            Class<?> clazz = loader.loadClass("com.tf.fastole2.TFRoBinary");
            Method method = clazz.getMethod("setCopyFlagForSave", args);
            // The receiver is null because the method is static; the boolean is autoboxed for
            // invoke.
            method.invoke(null, bCopyFlagForSave);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
