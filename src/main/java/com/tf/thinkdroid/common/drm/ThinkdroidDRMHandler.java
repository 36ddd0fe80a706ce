/*
 * Provides DRM agent operations and optional screen capture lock control, with both
 * implementations loaded at run time by reflection. isAgentInstalled and runAgent pass the call to
 * the provider object held by the base class, cast to IThinkdroidDRMHandlerSpi. The private
 * getInstance builds the shared handler lazily from a provider class name under a class-wide lock,
 * and records a failure so the attempt is not repeated. The capture lock methods load an external
 * keeper class by name, build it with the Context, and treat any Throwable as the feature being
 * absent.
 */
package com.tf.thinkdroid.common.drm;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.tf.common.drm.DRMHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ThinkdroidDRMHandler extends DRMHandler {

    public final boolean isAgentInstalled(Context context) {
        return ((IThinkdroidDRMHandlerSpi)getDRMHandlerSpi()).isAgentInstalled(context);
    }
    
    public final void runAgent(Activity activity, int requestCode) {
        ((IThinkdroidDRMHandlerSpi)getDRMHandlerSpi()).runAgent(activity, requestCode);
    }
    
    /**
     * Private, so handlers are only created by getInstance(String), which passes in the provider
     * created by reflection.
     */
    private ThinkdroidDRMHandler(IThinkdroidDRMHandlerSpi drmSpi) {
        super(drmSpi);
    }
    
    public final static ThinkdroidDRMHandler getInstance() {
        return "".equals("") ? null : getInstance("");
    }
    
    private static ThinkdroidDRMHandler getInstance(String spiClassName) {
        // The outer check skips the lock once an instance exists or an earlier attempt failed; the
        // inner check stops two racing threads from both creating one.
        if (instance == null && !failed) {
            synchronized (ThinkdroidDRMHandler.class) {
                if (instance == null) {
                    try {
                        // A missing class, a missing no-argument constructor or a class that does
                        // not implement the interface all throw here and end up in the catch.
                        Class spiClass = Class.forName(spiClassName);
                        instance = new ThinkdroidDRMHandler((IThinkdroidDRMHandlerSpi)spiClass.newInstance());
                    } catch (Throwable t) {
                        Log.e("Thinkdroid", "ThinkdroidDRMHandler init failed !", t);
                        // Once set, later calls skip creation and return the null instance.
                        failed = true;
                    }
                }
            }
        }
        return (ThinkdroidDRMHandler)instance;
    }
    
    /**
     * Support is tested by building a keeper, so any Throwable, such as ClassNotFoundException
     * when the library is absent, gives false.
     */
    public static boolean supportCaptureLock(Context context) {
        try {
            return getSoftcampMobileKeeper(context) != null;
        } catch (Throwable th) {
            Log.d("ThinkdroidDRM", "CaptureLock not supported.", th);
            th.printStackTrace();
        }
        return false;
    }
    
    private static Object getSoftcampMobileKeeper(Context context) throws Throwable {
        Class scClass = Class.forName("com.softcamp.mobilekeeper.SCMobileKeeper");
        Constructor scConstructor = scClass.getConstructor(Context.class);
        return scConstructor.newInstance(context);
    }
    
    /**
     * Each call builds a new keeper with the Context and invokes its enableCaptureLock(boolean);
     * failures are logged and swallowed, so the caller gets no signal.
     */
    public static void setEnableCaptureLock(Context context, boolean enable) {
        try {
            Class scClass = Class.forName("com.softcamp.mobilekeeper.SCMobileKeeper");
            Method m = scClass.getMethod("enableCaptureLock", new Class[] { Boolean.TYPE });
            m.invoke(getSoftcampMobileKeeper(context), new Object[] { Boolean.valueOf(enable) });
        } catch (Throwable th) {
            Log.d("ThinkdroidDRM", "CaptureLock not supported.", th);
            th.printStackTrace();
        }
    }
}
