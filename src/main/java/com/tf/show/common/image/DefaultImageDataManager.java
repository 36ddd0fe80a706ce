/*
 * Keeps pictures in memory, keyed by the decimal string of their id, with a separate reference
 * count per id. Callers either add bytes under a known id, or add a TFPicture and get an id back.
 * In the second case an existing entry is reused when its binary matches.
 */
package com.tf.show.common.image;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.seltatec.io.RoBinary;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class DefaultImageDataManager implements IImageHandler {

	boolean testFlag = false;
	public static int testindex = 2;

	private Hashtable<String, TFPicture> m_bag = null;
	private Hashtable<Integer, Integer> referenceCountTable = null;

	public DefaultImageDataManager() {
		this.m_bag = new Hashtable<String, TFPicture>();
		this.referenceCountTable = new Hashtable<Integer, Integer>();
	}

	public int size() {
		return m_bag.size();
	}

	public void dispose() {
		m_bag.clear();
		referenceCountTable.clear();
	}

	public void addImage(int id, int type, RoBinary data, int refCnt) {
		if (testFlag && id != testindex)
			return;

		String rid = String.valueOf(id);
		// A repeated id keeps the first picture and only bumps its count; refCnt and data are
		// ignored.
		if (m_bag.keySet().contains(rid)) {
			increaseReferenceCount(id);
		} else {
			// If TFPicture construction throws, the failure is logged and neither the picture nor
			// a count is stored.
			try {
				TFPicture img = new TFPicture(data, type);
				m_bag.put(rid, img);
				setReferenceCount(id, refCnt);
			} catch (Throwable t) {
				TFLog.warn(TFLog.Category.SHOW, t.getMessage(), t);
			}
		}
	}

	/**
	 * 같은 내용의 이미지가 있는지 조사하여 있으면 그 이미지의 id를 넘겨준다.
	 */
	public int addImage(TFPicture img) {
		if (testFlag)
			return 0;

		if (img == null)
			return -1;
		int id = 0;
		boolean isEqual = false;

		Enumeration<String> keys = m_bag.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			Object obj = m_bag.get(key);

			if (obj == null || !(obj instanceof TFPicture)) {
				continue;
			}

			TFPicture origin = (TFPicture) obj;

			RoBinary binary = origin.getBinary();
			// Binaries over 256 bytes are compared with equals, smaller ones with equalsWeakly.
			if (binary.getSize() > 256) // 64개의 int
				isEqual = binary.equals(img.getBinary());
			else
				isEqual = binary.equalsWeakly(img.getBinary());

			if (isEqual) {
				id = new Integer(key).intValue();
				break;
			}
		}

		if (isEqual) {
			increaseReferenceCount(id);
			return id;
		}
		// New ids start just past the entry count and skip taken ones: with keys 1, 2 and 4, size
		// 3 gives 4, which is taken, so 5 is used.
		id = size() + 1;
		while(getImage(id) != null) id++;
		m_bag.put(String.valueOf(id), img);
		// A new picture starts with a count of 1, since an absent id reads as 0.
		increaseReferenceCount(id);
		return id;
	}

	public TFPicture getImage(int id) {
		if (testFlag)
			id = testindex;

		String rid = String.valueOf(id);
		return m_bag.get(rid);
	}

	public Iterator<String> getImageKeySet() {
		return m_bag.keySet().iterator();
	}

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
