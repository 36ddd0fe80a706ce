package com.tf.write.model;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.TFCommonUtil;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 여기에 담기는 Picture 들은 shape 에 채우기 poperty 로 사용되거나,
 * 본문의 image 로 사용된다.
 */
public class DrawingBlipStore implements IWriteBlipStore {
	/**
	 * 실제 blip 을 담는 장소..
	 */
	private Hashtable<Integer, TFPicture> m_bag = null;

	public DrawingBlipStore() {
		m_bag = new Hashtable<Integer, TFPicture>();
	}

	/**
	 * type 이 10 또는 2 이고 첫 byte 가 0x78 이면 압축을 풀어서 담는다.
	 */
	@Override
	public void addImage(int index, int type, RoBinary source, int length) {
		if(source != null) {
			try {
				// source.get(0) needs at least one byte. Any failure, including failed extraction,
				// is logged and leaves nothing stored at index.
				if(((type == 10) || (type == 2)) && (source.get(0) == 0X78)) {
					source = TFCommonUtil.getInflatedBinary(source, DocumentSession.getFallbackSession());
				}
				addPictureBoard(new TFPicture(source, type), index);
			} catch(Throwable e) {
				TFLog.warn(TFLog.Category.WRITE, e.getMessage(), e);
			}
		}
	}

	@Override
	public int addImage(TFPicture pictureBoard) {
		// Keys for this overload start at size()+1, so they start at 1. If keys are not contiguous,
		// keys already in use are skipped: with entries at 1 and 3, size is 2, so the new picture
		// goes to key 4.
		int curSize = size() + 1;
		while(m_bag.containsKey(curSize)) {
			curSize++;
		}
		addPictureBoard(pictureBoard, curSize);
		return curSize;
	}

	@Override
	public void addImage(TFPicture pictureBoard, int index) {
		addPictureBoard(pictureBoard, index);
	}

	/**
	 * 개체들을 조사하여 유효한 개체만 담는다.
	 *
	 * @param picture picture board
	 * @param index key
	 */
	private void addPictureBoard(TFPicture picture, int index) {
		// A null picture is ignored, leaving any existing entry at index in place.
		if(picture != null) {
			m_bag.put(index, picture);
		}
	}

	@Override
	public TFPicture getImage(int index) {
		return m_bag.get(index);
	}

	@Override
	public int size() {
		return m_bag.size();
	}

	/**
	 * Returns a <code>String</code> of the BlipStore.
	 *
	 * @return String description of BlipStore.
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		Enumeration<Integer> keys = m_bag.keys();
		while(keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = m_bag.get(key);
			buf.append(key + " = " + value + "\n");
		}
		return buf.toString();
	}
}
