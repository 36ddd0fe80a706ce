/*
 * Backs an IImageHandler with an ImageDataHandler that writes to temp files named "BlipStore.st"
 * plus a number. Each read rebuilds a TFPicture from the stored bytes and type. Reference counts
 * per id stay in memory, and a cache holds rebuilt pictures, filled only when isCaching is set.
 * dispose removes the temp files, the cache and the counts.
 */
package com.tf.show.common.image;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.seltatec.io.RoBinary;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * ImageDataManager.. Handling(c/r/update(x)/d) BlipStore, Slide Image. Delete operation will called by dispose().
 */
public class ImageDataManager implements IImageHandler {

	private Hashtable<Integer, Integer> referenceCountTable = null;

	private boolean isCaching = false;
	private ImageDataHandler imageDataHandler;
	private Hashtable<Integer, TFPicture> imageCache;

	public ImageDataManager(String path) {
		this.imageDataHandler = new ImageDataHandler(path, "BlipStore.st");
		this.imageCache = new Hashtable<Integer, TFPicture>();
		this.referenceCountTable = new Hashtable<Integer, Integer>();
	}

	public void addImage(int id, int type, RoBinary data, int refCnt) {
		imageDataHandler.add(id, data, type);
		// Unlike the in-memory manager, an existing id has its bytes written again and its count
		// reset to refCnt.
		setReferenceCount(id, refCnt);
	}

	/**
	 * Returns the id of a stored image with the same content, or stores the
	 * image under a new id.
	 * Refer to DefaultImageDataManager.addImage(TFPicture img)
	 */
	public int addImage(TFPicture img) {
		int id = 0;
		boolean isEqual = false;

		if (img != null) {
			// Scans ids 0 through size(), reading and decoding each from disk, so the cost grows
			// with every stored image. The match test is the same as in DefaultImageDataManager:
			// equals above 256 bytes, equalsWeakly otherwise.
			for (id = 0; id <= imageDataHandler.size(); id++) {
				TFPicture origin = getImage(id);
				if (origin != null && origin instanceof TFPicture) {
					
					RoBinary binary = origin.getBinary();
					if (binary.getSize() > 256) // 64개의 int
						isEqual = binary.equals(img.getBinary());
					else
						isEqual = binary.equalsWeakly(img.getBinary());

					if (isEqual) {
						break;
					}
				}
			}
		} else {
			return -1;
		}

		if (isEqual) {
			increaseReferenceCount(id);
			return id;
		} else {
			// Picks the first free id from size() + 1 upward, then appends the picture's bytes
			// under it with a count of 1.
			id = size() + 1;
            while(getImage(id) != null)
            	id++;

			imageDataHandler.add(id, img.getBinary(), img.getType());
			increaseReferenceCount(id);
			return id;
		}
	}

	public TFPicture getImage(int id) {
		TFPicture picture = null;
		Integer key = new Integer(id);

		// A cached picture is returned without touching the disk. Otherwise an unknown id yields
		// null, and a decoding failure is logged and also yields null.
		if (imageCache.containsKey(key)) {
			picture = imageCache.get(key);
		} else {
			byte[] data = imageDataHandler.get(id);
			if (data != null) {
				try {
					picture = new TFPicture(RoBinary.createByteArrayBinary(data), imageDataHandler.getImageType(id));

					// Caching Section
					if (isCaching) {
						if (!imageCache.containsKey(key)) {
							imageCache.put(key, picture);
						}
					}

				} catch (Throwable t) {
					TFLog.warn(TFLog.Category.SHOW, t.getMessage(), t);
				}
			}
		}
		return picture;
	}

	public int size() {
		return this.imageDataHandler.size();
	}

	public void clearCache() {
		imageCache.clear();
	}

	public void dispose() {
		imageDataHandler.clear();
		clearCache();
		referenceCountTable.clear();
	}

	public Iterator<Object> getImageKeySet() {
		return imageDataHandler.getKeySet();
	}
	
	// ==========================================================================
	// ========== Private Methods
	// ==========================================================================

	private void setReferenceCount(int id, int value) {
		if (referenceCountTable.containsKey(id)) {
			referenceCountTable.remove(new Integer(id));
		}
		referenceCountTable.put(id, value);
	}

	private void increaseReferenceCount(Integer id) {
		Integer count = referenceCountTable.containsKey(id) ? referenceCountTable.get(id)
				: 0;
		referenceCountTable.remove(id);
		referenceCountTable.put(id, count.intValue() + 1);
	}
}
