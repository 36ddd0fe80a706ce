/*
 * Holds static state shared by the manager screens: a copy of the system configuration that serves
 * as the pinned locale source, the local root file, and one-time setup of hidden-file rules. init
 * refreshes the configuration copy, while getConfiguration creates it lazily if init has not run.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.tf.thinkdroid.manager.file.IFile;
import com.tf.thinkdroid.manager.local.LocalFile;
import com.tf.thinkdroid.manager.local.LocalVirtualRoot;

import java.util.StringTokenizer;

public class ManagerEnvironment {
    private static Configuration config = null;
    private static IFile LOCAL_ROOT = null;
    private static boolean inited = false;

    /**
     * Lazily copies the system configuration on first use; the copy, not the live system object,
     * is returned and shared.
     */
    public static Configuration getConfiguration() {
        if (config == null) {
            Resources systemResources = Resources.getSystem();

            Configuration c = systemResources.getConfiguration();
            config = new Configuration(c);
        }

        return config;
    }

    /**
     * Gets the local root file.
     *
     * @return a local file object.
     */
    public static IFile getLocalRootFile() {
        // When params has several colon-separated paths, each becomes a LocalFile under a
        // LocalVirtualRoot that is cached; for example "a:b" yields two roots. A null or empty
        // value, or a single path, returns a new uncached LocalFile for the external storage
        // directory instead.
        if (LOCAL_ROOT == null) {
            final String params = "";

            if ((params == null) || params.equalsIgnoreCase("")) {
                return new LocalFile(ManagerConstants.EXTERNAL_STORAGE_DIR_PATH);
            }

            StringTokenizer tokenizer = new StringTokenizer(params, ":");
            final int numOfRoot = tokenizer.countTokens();

            if (numOfRoot == 1) {
                return new LocalFile(ManagerConstants.EXTERNAL_STORAGE_DIR_PATH);
            }

            LocalFile[] rootFiles = new LocalFile[numOfRoot];
            int index = 0;

            while (tokenizer.hasMoreTokens()) {
                String rootPath = tokenizer.nextToken();
                rootFiles[index] = new LocalFile(rootPath);
                index++;
            }
            LOCAL_ROOT = new LocalVirtualRoot(rootFiles);
        }

        return LOCAL_ROOT;
    }

    
    public static void init(Context ctx){
        // Hidden-file rules are set up only on the first call.
        if(!inited){
            ManagerUtils.initHiddenFileRules(ctx);      
            inited=true;
        }
        
        // The configuration copy is replaced on every call, so the pinned locale follows the
        // current system locale after each init.
        Resources systemResources = Resources.getSystem();
        Configuration c = systemResources.getConfiguration();
        config = new Configuration(c);
    }
}
