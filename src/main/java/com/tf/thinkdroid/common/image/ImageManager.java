/*
 * Decodes document pictures into Android drawables and caches them per picture, bounding both the
 * decoded size and the total memory used. getDrawable is the entry point: it reuses a cached
 * drawable while its bitmap is unrecycled, and otherwise calls decode. decode first lets
 * ensureEnoughSpace empty the whole cache, then picks either a metafile drawable or a downsampled
 * bitmap. The map, byte budget and size limits are shared state, and the synchronized methods
 * guard the map. Raster decoding reads the data twice, once for bounds and once for pixels, and
 * stores an MD5 on the binary when none is present.
 */
package com.tf.thinkdroid.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.DIBInputStream;
import com.tf.common.imageutil.TFPicture;
import com.tf.thinkdroid.common.imageutil.TFMetaFileDrawable;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * <code>ImageManager</code> is central storage for images use in office documents. 
 */
public class ImageManager {
	
	/** Shared instance */
	private static ImageManager OPTIMIZED;
	
	/**
	 * Keyed by picture and holding both bitmap and metafile drawables; only bitmap drawables count
	 * toward the budget.
	 */
	private final Map<TFPicture, Drawable> caches;
	private final int maxWidth;
	private final int maxHeight;
	private final int budget;
	private final int maxBytes;
	
	public ImageManager(int initSize, int maxWidth, int maxHeight, int maxBytes) {
		this.caches = new HashMap<TFPicture, Drawable>(initSize);
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		// Cache size limit in bytes; zero or a negative value disables the space check in
		// ensureEnoughSpace.
		this.budget = maxBytes;
		// Estimated bytes for one decode at the size limit, at two bytes per pixel; for 800 x 800
		// that is 1,280,000. It is -1 when either limit is not positive, and ensureEnoughSpace
		// then treats space as sufficient.
		this.maxBytes = maxWidth > 0 && maxHeight > 0 ? maxWidth * maxHeight * 2 : -1;
	}
	
	private Drawable decode(TFPicture pb, int width) {
		// Frees the cache before allocating if one more maximum-size bitmap would push the total
		// past the budget.
		ensureEnoughSpace(maxBytes);
		switch (pb.getType()) {
		// metafile image types
		case 2:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			// Metafiles are not rasterized here; the returned drawable renders them later within
			// the size limits.
			return decodeMetaFile(pb, width);
		default:
			break;
		}
		return decodeBitmap(pb, width);
	}

	private Drawable decodeBitmap(TFPicture pb, int width) {
		Bitmap bitmap = null;
		RoBinary binary = pb.getBinary();
		if (binary != null) {
			InputStream is = binary.createInputStream();
			// type 6 holds device-independent bitmap data
			if (pb.getType() == 6) {
				is = new DIBInputStream(is);
			}
			// read image size.
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass only fills outWidth and outHeight without allocating pixels; it
			// consumes the stream, so a new stream is opened for the second pass.
			options.inJustDecodeBounds = true;
			try {
				BitmapFactory.decodeStream(is, null, options);
			}
			finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			int width0 = options.outWidth;
			int height0 = options.outHeight;
			// A zero limit on either axis means no pixel decode, so bitmap stays null; a negative
			// limit leaves that axis unconstrained with a factor of 1.
			if (width0 > 0 && height0 > 0 && maxWidth != 0 && maxHeight != 0) {
				int w = maxWidth > 0 ? (int) Math.ceil(width0 / (double) maxWidth) : 1;
				int h = maxHeight > 0 ? (int) Math.ceil(height0 / (double) maxHeight) : 1;
				// Takes the larger of the two ceiling ratios so both sides fit: 2000 x 1000 with
				// 800 limits gives ceil(2.5)=3 and ceil(1.25)=2, so the sample size is 3.
				options.inSampleSize = Math.max(w, h);
				options.inJustDecodeBounds = false;
				is = binary.createInputStream();
				if (pb.getType() == 6) {
					is = new DIBInputStream(is);
				}
				try {
					// When no digest is stored, the stream is wrapped so the MD5 is computed by
					// the same read that decodes, then saved on the binary.
					byte[] md5 = binary.getMd5(false);
					if (md5 == null) {
						final MessageDigest digest = MessageDigest.getInstance("MD5"); //$NON-NLS-1$
						final DigestInputStream dis = new DigestInputStream(is, digest);
						bitmap = BitmapFactory.decodeStream(dis, null, options);						
						binary.setMd5(dis.getMessageDigest().digest());
					}
					else {
						bitmap = BitmapFactory.decodeStream(is, null, options);
					}
				}
				catch (Exception e) {
					// Any decode failure leaves bitmap null, so the caller gets null and nothing
					// is cached.
					e.printStackTrace();
				}
				finally {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Null when the binary is missing, the bounds can't be read, a limit is zero, or decoding
		// failed.
		return bitmap != null ? new BitmapDrawable(bitmap) : null;
	}
	
	private Drawable decodeMetaFile(TFPicture pb, int width) {
		Drawable metaimg = null;
		RoBinary binary = pb.getBinary();
		if (binary != null) {
			final TFMetaFileDrawable draw = new TFMetaFileDrawable(binary);
			draw.setMaximumSize(maxWidth, maxHeight);
			metaimg = draw;
		}
		return metaimg;
	}
	
	private synchronized void ensureEnoughSpace(int required) {
		boolean enough = false;
		if (budget > 0) {
			// A non-positive requirement, such as the -1 estimate, always counts as enough.
			enough = required > 0 ? getAllocatedBytes() + required <= budget : true;
		}
		else {
			enough = true;
		}
		if (!enough) {
			// There is no per-entry eviction: every cached bitmap is recycled and the map is
			// emptied.
			clear();
		}
	}

	private synchronized int getAllocatedBytes() {
		int bytes = 0;
		for (Drawable d : caches.values()) {
			bytes += getAllocatedBytes(d);
		}
		return bytes;
	}
	
	private static int getAllocatedBytes(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			int bmHeight = bitmap.getHeight();
			// Height times row bytes gives the real pixel memory, including row padding; metafile
			// drawables count as zero.
			return bmHeight * bitmap.getRowBytes();
		}
		else {
			return 0;
		}
	}
	
	/**
	 * Returns optimized shared instance.
	 * Images are decoded at most at 800 x 800 pixels and the decoding cache is 8MB.
	 * @return shared instance
	 */
	public static ImageManager getOptimizedInstance() {
		// Created on first call; later calls return the same instance.
		if (OPTIMIZED == null) {
	        OPTIMIZED = new ImageManager(4, 800, 800, 1024 * 1024 * 8);
		}
		return OPTIMIZED;
	}
	
	/**
	 * Checks if a drawable can be used or not.
	 * @param drawable
	 * @return whether a drawable can be used or not
	 */
	private static boolean isAvailable(Drawable drawable) {
		boolean ret = drawable != null;
		if (ret && drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			// A recycled bitmap cannot be drawn, so a cached entry holding one is decoded again.
			ret = bitmap != null && !bitmap.isRecycled();
		}
		return ret;
	}

	/**
	 * Clear all decoding cache.
	 */
	public synchronized void clear() {
		if (!caches.isEmpty()) {
			for (Drawable d : caches.values()) {
				// Recycling invalidates bitmaps that callers may still hold from getDrawable;
				// isAvailable lets later lookups detect such entries.
				if (d instanceof BitmapDrawable) {
					((BitmapDrawable) d).getBitmap().recycle();
				}
			}
			caches.clear();
		}
	}
	
	public synchronized Drawable getDrawable(TFPicture pb, int width) {
		if (pb == null) {
			return null;
		}
		Drawable drawable = caches.get(pb);
		if (!isAvailable(drawable)) {
			try {
				drawable = decode(pb, width); // *** time-consuming
			}
			catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
			// A drawable is cached only if it fits the budget on its own: a zero budget caches
			// nothing and a negative budget caches everything.
			if (drawable != null && 
					(budget > 0 ? getAllocatedBytes(drawable) <= budget : budget < 0)) {
				caches.put(pb, drawable);
			}
		}
		return drawable;
	}
}
