/*
 * Stores pictures by integer ID, with a parallel per-ID reference count; both tables are
 * Hashtables keyed by ID. A picture either arrives with a given ID and count, or as a TFPicture
 * that is deduplicated. In the dedup path, a stored image whose binary is weakly equal gets its
 * count raised and its ID reused; otherwise the picture takes a new ID with count 1. removeImage
 * drops both entries for an ID whatever its count.
 */
package com.tf.spreadsheet.doc;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.drawing.IBlipStore;
import com.seltatec.io.RoBinary;

import java.util.Enumeration;
import java.util.Hashtable;

public class CVImageDataMgr implements IBlipStore {

    /** mapping table of imageID and imageData. */
	private Hashtable m_ImageDataMap = new Hashtable();
	
	/**
	 * Maps image ID to reference count. It can hold IDs with no stored image, because
	 * increaseReferenceCount creates entries for unknown IDs.
	 */
	private Hashtable m_ImageReferenceCountMap = new Hashtable();

	public void addImage(int imageID, int imageType, RoBinary imageData, int referenceCount) {
		if (imageData != null) {
			
			// Any failure while building the picture is logged and swallowed, so nothing is stored
			// for that ID.
			try {
	            final TFPicture tfImage = new TFPicture(imageData, imageType);
	           
	            // An image already stored under this ID is replaced.
	            m_ImageDataMap.put(new Integer(imageID), tfImage);	

				setReferenceCount(imageID, referenceCount);

			} catch (Throwable t) {
				TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
			}
		}
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.tf.drawing.IBlipStore#addImage(com.tf.common.imageutil.TFPicture)
	 * @param tfImage
     * @return the image ID.
	 */
	public int addImage(TFPicture tfImage) {
		// A null picture returns -1 and changes nothing.
		if (tfImage != null) {
			
			/**
			 * search the same image in image hashtable and increases reference count.
			 */
			Enumeration elemnts = m_ImageDataMap.keys();
			
			boolean isImageExist = false;
			
			int imageId = -1;
			
			// A linear scan over every stored image where the first weak match wins. Hashtable
			// enumeration order is unspecified, so if several IDs match, any of them may be
			// returned.
			while (elemnts.hasMoreElements()) {
				Object key = elemnts.nextElement();
				Object object = m_ImageDataMap.get(key);
				
				if(object != null && object instanceof TFPicture){
					isImageExist = ((TFPicture)object).getBinary().equalsWeakly(tfImage.getBinary());
					if(isImageExist) {
						imageId = ((Integer)key).intValue();
						break;
					}
				}
			}
			
			if(isImageExist){
				increaseReferenceCount(imageId);
				return imageId;
			}else{
			
				/**
	             * Take the first unused ID counting up from the current image count.
	             */	
				imageId = getAvailableID();
	            m_ImageDataMap.put(imageId, tfImage);
	            m_ImageReferenceCountMap.put(imageId, 1);
	            
	            return imageId;
			}
        }
        return -1;
	}
	
	/**
	 * Starts at size + 1 and steps past occupied IDs. With IDs {1, 3}, size 2 tries 3, finds it
	 * taken, and returns 4. Gaps below size + 1 are not reused.
	 */
	private int getAvailableID(){
		int size = size();	
		int id = size + 1;
		
		while (getImage(id) != null){
			id++;
		}

		return id;
	}

	/**
	 * @see com.tf.drawing.IBlipStore#getImage(int)
	 */
	public TFPicture getImage(int imageID) {
		return (TFPicture) m_ImageDataMap.get(new Integer(imageID));
	}
	
	public void removeImage(int imageID) {
		m_ImageDataMap.remove(new Integer(imageID));
		m_ImageReferenceCountMap.remove(new Integer(imageID));
	}
	
	/**
	 * @see com.tf.drawing.IBlipStore#size()
	 */
	public int size() {
		return m_ImageDataMap.size();
	}

	/**
	 * Increases the reference count of an image.
	 *
	 * @param imageID
	 *            the image ID
	 */
	public void increaseReferenceCount(int imageID) {
		// Negative IDs are ignored. An ID with no count starts at 1.
		if (imageID >= 0) {
			if (m_ImageReferenceCountMap.containsKey(imageID)) {
				Integer value = (Integer) m_ImageReferenceCountMap.get(imageID);
				int referenceCount = value.intValue();
				m_ImageReferenceCountMap.put(imageID, referenceCount + 1);
			} else {
				m_ImageReferenceCountMap.put(imageID, 1);
			}
		}
	}

	/**
	 * Overwrites any existing count instead of adding to it.
	 */
	private void setReferenceCount(int imageID, int referenceCount) {
		if (imageID >= 0) {
				m_ImageReferenceCountMap.put(imageID, referenceCount);
		}
	}
}
