package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * image cache.
 * 
 */
public class EncodedImage {

	/** compressed image */
	byte[] cmpImage;
	
	/** decompressed image */
	Bitmap bitmap;
	
	/** compressed image width */
	int cmpImageWidth;
	
	/** compressed image height */
	int cmpImageHeight;
	
	/** bitmap width */
    int bitmapWidth;
    
	/** bitmap height */
    int bitmapHeight;
    
    /** color mode */
    private ColorMode colorMode = new ColorMode();
    
    /**
     * compress Bitmap
     * @param bitmap
     * @param format
     * @param quality
     * @param decompWidth
     * @param decompHeight
     * @param outWidth
     * @param outHeight
     */
	public EncodedImage(Bitmap bitmap, Bitmap.CompressFormat format, int quality,
			int decompWidth, int decompHeight, int outWidth, int outHeight) {
    	// Here bitmap is the parameter. The field stays null until makePurgeableBitmap decodes,
    	// and the caller's bitmap is not recycled here. If compression fails nothing is stored and
    	// getSize returns 0.
    	if (bitmap != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			if (bitmap.compress(format, quality, bos)) {
    			cmpImage = bos.toByteArray();
    			cmpImageWidth = decompWidth;
    			cmpImageHeight = decompHeight;
    			makePurgeableBitmap(outWidth, outHeight);
    		}
    	}
    }

    /**
     * compressed data (from PNG, JPEG)
     * @param data
     * @param decompWidth
     * @param decompHeight
     * @param outWidth
     * @param outHeight
     * @param isCompressed
     */
	public EncodedImage(byte[] data, int decompWidth, int decompHeight, int outWidth, int outHeight, boolean isCompressed) {
		// Raw data is decoded at full size, re-encoded as PNG, which ignores the quality value,
		// and the full-size bitmap is then released. The stored size comes from the decoded
		// bitmap, not the arguments.
		if (! isCompressed) {
	    	makeBitmap(data, 0, data.length, 1, 1, false);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 80, bos)) {
	    		cmpImage = bos.toByteArray();
	    		cmpImageWidth = bitmap.getWidth();
	    		cmpImageHeight = bitmap.getHeight();
	    		
				synchronized(bitmap) {
	    			bitmap.recycle();
	    			bitmap = null;
	    		}
	    	}
		} else {
    		cmpImage = data;
    		cmpImageWidth = decompWidth;
    		cmpImageHeight = decompHeight;
		}
		
		// Decodes again from the PNG at the requested sampling. If compression failed, cmpImage is
		// null and the full-size bitmap is kept.
		makePurgeableBitmap(outWidth, outHeight);
    }
    
    /**
     * Create a bitmap with a sampleSize
     * @param sampleSize
     */
	public void adjustBitmapSize(int sampleSize) {
        // Both arguments go through Math.max, so sampleSize becomes inSampleSize directly.
        makePurgeableBitmap(sampleSize, sampleSize);
    }

    /**
     * clear bitmap
     * 
     * @see Bitmap;
     */
    public void clearBitmap() {
    	if (bitmap != null) {
    		synchronized(bitmap) {
    			bitmap.recycle();
    			bitmap = null;
    		}
    	}

    	// After this, makePurgeableBitmap does nothing and getSize returns 0.
    	cmpImage = null; 
    }

    /**
     * image decoder
     * 
     * @param data
     * @param outWidth
     * @param outHeight
     * @see BitmapFactory;
     */
    public void makeBitmap(byte[] data, int offset, int length, int outWidth, int outHeight, boolean perfecMode) {
    	BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inPreferredConfig = Bitmap.Config.RGB_565;

    	// outWidth and outHeight act as downsampling factors, not pixel sizes. The larger one
    	// wins, capped at 24.
    	options.inSampleSize = Math.max(outWidth, outHeight);
	    if (options.inSampleSize >= 25) {
			options.inSampleSize = 25 - 1;
		}
	    
    	// Pixel budget after sampling. With RGB_565 at 2 bytes a pixel this is about 5 MB.
    	int maxPixel = 2500000;
    	boolean overSample = true;
    	
    	// Any failure leaves bitmap null. Exceptions other than out-of-memory end the loop without
    	// a retry.
    	bitmap = null;
    	while(overSample && (options.inSampleSize < 25)) {
    		overSample = false;
    		// try to create bitmap
    		try {
    			// get image size
		    	options.inJustDecodeBounds = true;

    			// decode image
		    	boolean isSized = false;
		    	while (!isSized) {
		    		BitmapFactory.decodeByteArray(data, offset, length, options);
		    		
			    	if (options.outWidth * options.outHeight > maxPixel) {
			    		options.inSampleSize++;
			    	} else {
			    		isSized = true;
			    	}
		    	}
		    	
	    		if (perfecMode) {
		    		options.inInputShareable = true;
		    		options.inPurgeable = true;
		    	}

	    		// decode image
		    	options.inJustDecodeBounds = false;
    			bitmap = BitmapFactory.decodeByteArray(data, offset, length, options);
    			
				// These are the sampled dimensions, not those of the source image.
				bitmapWidth = options.outWidth;
				bitmapHeight = options.outHeight;

			} catch (OutOfMemoryError outOfMemErr) {
				// Each out-of-memory retry halves the pixel budget, 2,500,000 then 1,250,000 and
				// so on, until the sample size reaches 25.
				maxPixel /= 2;
				overSample = true;

			} catch (Exception e) {
			}
    	}
    }

    /**
     * image decoder
     * 
     * @param outWidth
     * @param outHeight
     * @see BitmapFactory;
     */
    void makePurgeableBitmap(int outWidth, int outHeight) {
    	if (cmpImage != null) { 
	    	// make bitmap
	    	Bitmap freeBmp = bitmap;
	    	// The old bitmap is kept until the new decode finishes. It is then recycled even if
	    	// that decode failed and bitmap is now null.
	    	makeBitmap(cmpImage, 0, cmpImage.length, outWidth, outHeight, true);
	
	    	// clear free bitmap
	    	if (freeBmp != null) {
	    		synchronized(freeBmp) {
	    			freeBmp.recycle();
	    		}
	    	}
    	}
    }

    /**
     * return bitmap
     * 
     * @return Bitmap
     * @see Bitmap;
     */
    public Bitmap getBitmap() {
    	return bitmap;
    }

    /**
     * return bitmap height
     * 
     * @return int
     */
    public int getBitmapHeight() {
        return bitmapHeight;
    }
    
    /**
     * return bitmap width
     * 
     * @return int
     */
    public int getBitmapWidth() {
        return bitmapWidth;
    }
    
    /**
     * compressed image width
     */
    public int getCmpImageWidth(){
    	return cmpImageWidth;
    }

    /**
     * @return the color mode
     */
    public ColorMode getColorMode() {
        return colorMode;
    }
	
    /**
     * compressed image size
     */
	public int getSize() {
		return cmpImage == null ? 0 : cmpImage.length;
	}

	/**
	* set color mode
	* 
	* @param colorMode
	*/
	public void setColorMode(ColorMode colorMode) {
		this.colorMode = colorMode;
	}

}
