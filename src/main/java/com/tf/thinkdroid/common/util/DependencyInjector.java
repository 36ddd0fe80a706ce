/*
 * Installs Android-backed implementations into shared services the first time ensureInit is
 * called: the toolkit and its screen resolution, the OLE file system factory, the font manager,
 * the security file system, font info and the nagging manager. A static flag makes later calls do
 * nothing.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.view.WindowManager;

import com.tf.common.awt.TFToolkit;
import com.tf.common.font.FontInfoUtils;
import com.tf.common.font.FontManager;
import com.tf.common.manager.NaggingManagerAbstract;
import com.tf.io.custom.FileSystem;
import com.tf.thinkdroid.common.ole.SmartOleFsFactory;
import com.tf.thinkdroid.common.system.DisplayInfo;
import com.seltatec.ole.OleFileSystemFactory;

public class DependencyInjector {
	private DependencyInjector(){
	}
	private static boolean initialized	= false;
	
	public static void ensureInit(Context context){
		if(!initialized){
			initScreenResolution(context);
			initOleFsFactory(context);
                    
            FontManager.setFontManager(new AndroidFontManager());
			FileSystem.setSecurityFileSystem(new AndroidSecurityFileSystem());
			FontInfoUtils.setFontInfoUtils(new AndroidFontInfoUtils());
			NaggingManagerAbstract.setManager(new AndroidNaggingManager());
			
			// Set only after every install has returned, so an exception in any step leaves it
			// false and the next call runs all the steps again.
			initialized	= true;
		}
	}
	
	private static void initOleFsFactory(Context context){
		OleFileSystemFactory.setShared(new SmartOleFsFactory(context));
	}
	
	private static void initScreenResolution(Context context){
	    // The toolkit is installed here, before its screen resolution is set.
	    TFToolkit.setAwtToolkit(new AndroidTfToolkit());
		
		final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		float density = DisplayInfo.getXdpi(windowManager.getDefaultDisplay());
		// Rounds the horizontal dpi to the nearest integer: 159.6 becomes 160 and 159.4 becomes
		// 159.
		TFToolkit.setScreenResolution((int)(density + 0.5f));
	}

}
