/*
 * Wraps a metafile binary in a renderer chosen by its format and exposes its natural size and its
 * rendered drawables. The constructor settles the type, detecting it from the data unless one of a
 * few fixed types is given, and createManager maps that type to a WMF or EMF manager. Any other
 * type leaves manager null, and every accessor then falls back to null or a default size of 200.
 * Construction errors are logged rather than thrown, so a board can exist without a manager.
 */
package com.tf.thinkdroid.common.imageutil;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.tf.common.imageutil.IImageFormat;
import com.tf.common.imageutil.TFImageProperties;
import com.tf.common.imageutil.mf.data.MFColor;
import com.tf.common.imageutil.reader.TFImageManager;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.thinkdroid.common.imageutil.mf.AndroidEMFManager;
import com.tf.thinkdroid.common.imageutil.mf.AndroidWMFManager;
import com.seltatec.io.RoBinary;

import java.util.Observer;

public final class TFMetaPictureBoard implements IImageFormat {
	
	/**
	 * The shadow flag and color are static, so all boards share them through the static getters.
	 */
	static boolean m_bDrawShadow = false;
	static MFColor m_shadowColor = MFColor.gray;
	private TFImageManager<Canvas, Drawable> manager; 
	
	/** Cache of AlphaColor state **/
	private Boolean hasAlphaColor = null;

	/**
	 * Static, so every constructor call overwrites it for all instances.
	 */
	private static int delayTime = 10000;
	/**
	 * Read once at class load from a system property, defaulting to 1; a non-numeric value throws
	 * during class initialization.
	 */
	public static int SCALING_ALGORITHM = new Integer(System.getProperty("tfo.scalesmooth",  "1")).intValue();

	TFMetaPictureBoard(View hostObj, RoBinary binary, int type, int delayTime) throws Throwable {
		this(hostObj, binary, type, delayTime, null);
	}
	
	TFMetaPictureBoard(View hostObj, RoBinary binary, int type, int delayTime, Observer observer) throws Throwable {
		this(hostObj, binary, type, delayTime, null, false);
	}
	
	public TFMetaPictureBoard(View hostObj, RoBinary binary, int type, int delayTime, Observer observer, boolean lazy) throws Throwable {
		TFMetaPictureBoard.delayTime = delayTime;
		try {
			// detect the format from the data unless the type is one of these
			if (type != 5 && type != 10 && type != 6) {
				// Detection reads the binary; if it throws, the exception is logged and manager
				// stays null.
				type = TFImageFormatManager.getImageFormatType(binary);
			}
			manager = createManager(hostObj, binary, type, lazy);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public TFMetaPictureBoard(RoBinary binary, int type) throws Throwable {
		// Uses no host view and a delay of 10000.
		this(null, binary, type, 10000);
	}
	
	private TFImageManager<Canvas, Drawable> createManager(View hostObj, RoBinary binary, int type, boolean lazy) {
		switch (type) {
		// WMF types
		case 2:
		case 5:
		case 11:
			// The field is assigned here and again by the constructor with the same instance.
			return manager = new AndroidWMFManager(binary, type);
		// EMF types
		case 7:
		case 12:
			return manager = new AndroidEMFManager(binary, type);
		default:
			break;
		}
		// Types 10 and 6 skip detection but are not listed in this switch, so they also end with
		// no manager.
		return null;
	}
	
	public static MFColor getShadowColor() {
		return m_shadowColor;
	}
	
	public static boolean isDrawShadow() {
		return m_bDrawShadow;
	}
	
	public void flush() {
		if (manager != null) {
			manager.flush();
		}
	}
	
	public final synchronized Drawable getBufferedImage(int width, int height, TFImageProperties imgPros, View hostObj) throws Throwable {
		if (manager == null) {
			return null;
		}
		final Drawable ret = manager.getBufferedImage(width, height, imgPros);
		// Bounds are set to the requested size, so drawing fills exactly width x height at the
		// origin.
		ret.setBounds(0, 0, width, height);
		return ret;
	}

	public final int getOrgHeight() {
		// Falls back to 200 when no manager exists.
		return  manager != null ? manager.getHeight() : 200;
	}
	
	public final int getOrgWidth() {
		return manager != null ? manager.getWidth() : 200;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[TFPictureBoard] "); //$NON-NLS-1$
		sb.append("manager="); //$NON-NLS-1$
		sb.append(manager != null ? manager.getClass().getName() : "null"); //$NON-NLS-1$
		sb.append(",width="); //$NON-NLS-1$
		sb.append(manager != null ? manager.getWidth() : 0);
		sb.append(",height="); //$NON-NLS-1$
		sb.append(manager != null ? manager.getHeight() : 0);
		return sb.toString();
	}
}
