package com.tf.write.filter.drawing;

import com.tf.base.TFLog;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.TFCommonUtil;
import com.tf.write.model.IWriteBlipStore;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * ImageDataMgr 는 그림(Picture) 정보의 관리와 기능을 전담합니다.(ImageDataMgr 는 IWriteBlipStore interface 를 구현합니다.)
 * 
 * 
 * TODO IBlipStore를 구현하는게 아니라, VML, OOXML로 export할때의 util로 쓰이는 편이 좋아보임
 * 지금처럼 하면 불필요한 reference가 된다.
 * 
 */
public class ImageDataMgr implements IWriteBlipStore{
	
	/**
	 * 이미지의 정보를 담습니다. Key는 이미지의 index, value는 TFPicture 입니다.
	 */
	private Hashtable<Integer, TFPicture> m_bag = null;
	private DocumentSession documentSession;

	/**
	 * ImageDataMgr를 생성합니다.
	 * 
	 * @param documentSession DocumentSession
	 */
	public ImageDataMgr(DocumentSession documentSession){
		this.documentSession = documentSession;
		m_bag = new Hashtable<Integer, TFPicture>();
	}

	/**
	 * <p>이미지 정보를 파싱하여 추가합니다. 인덱스는 가장 큰 값이 자동 부여됩니다.</p>
	 * 
	 * @param pic 이미지의 정보를 가진 TFPicture 객체
	 * @return 부여 받은 인덱스
	 */
	@Override
	public int addImage(TFPicture pic) {

		// The next index is the largest key plus one, so gaps are never reused. An empty store
		// gives 1. Keys {1, 4} give 5.
		int nLastIndex = getLastImageIndex() + 1;
		addPictureBoard(pic, nLastIndex);

		return nLastIndex;
	}

	/**
	 * <p>특정 인덱스를 붙여 이미지를 추가합니다.</p>
	 * 
	 * @param pic 이미지의 정보를 가진 TFPicture 객체
	 * @param inx 부여할 인덱스
	 */
	@Override
	public void addImage(TFPicture pic, int inx) {
		addPictureBoard(pic, inx);
	}

	/**
	 * <p>이미지 정보를 파싱하여 추가합니다.</p>
	 * 
	 * @param inx 부여할 인덱스
	 * @param imgType 이미지 타입
	 * @param imgBinary 이미지 데이터
	 * @param byteSize 바이트 수 (사용되지 않음)
	 */
	@Override
	public void addImage(int inx, int imgType, RoBinary imgBinary, int byteSize) {
		
		try {
			
			if(imgBinary != null){
				
				RoBinary tmpBinary = imgBinary;
				
				if(imgType == 10 
						|| imgType == 2) {
					// Only types 10 and 2 are checked for a compressed payload. Other types are
					// stored as given.
					if(tmpBinary.get(0) == 120) { // 'x'(0x78)이면 Zip 압축되어 있음.
						
						tmpBinary = TFCommonUtil.extractToZip(tmpBinary);
					}
				}
				
				TFPicture tmpPicture = new TFPicture(tmpBinary, imgType);
				addPictureBoard(tmpPicture, inx);
			}
		} catch (Throwable t) {
			
			// Any failure, decompression included, is only logged. The image is then skipped
			// without telling the caller.
			TFLog.warn(TFLog.Category.WRITE, t.getMessage(), t);
		}
	}

	/**
	 * <p>TFPicture를 관리 객체에 추가합니다.</p>
	 * 
	 * @param picture 이미지의 정보를 가진 TFPicture 객체
	 * @param inx 부여할 인덱스
	 */
	private void addPictureBoard(TFPicture picture, int inx) {
		
		// A null picture or a picture without binary data is silently ignored.
		if(picture != null && picture.getBinary() != null) {
			
			// Identical content is not stored twice. The new index maps to the same TFPicture
			// object and the old key stays, so size() counts keys, not distinct images.
			Integer containedIdx = contains(picture);
			if(containedIdx == null){
				
				m_bag.put(inx, picture);
				
			} else {
				
				// 이미 저장된 이미지는 Key만 바꾼다.
				TFPicture containedPic = m_bag.get(containedIdx);
				m_bag.put(inx, containedPic);
			}
		}
	}

	/**
	 * 이미 저장된 이미지가 있는지 검색합니다.
	 * 
	 * @param picture 검색할 이미지
	 * @return 같은 이미지가 없으면 null을 반환하고 있는 경우 이미지의 키를 반환합니다.
	 */
	private Integer contains(TFPicture picture){
		
		Enumeration<Integer> e = m_bag.keys();
		while (e.hasMoreElements()){
			
			Integer key = e.nextElement();
			TFPicture pic = m_bag.get(key);
			
			// The weak comparison is a cheap pre-filter. The full byte-by-byte comparison runs
			// only for candidates that pass it.
			if(!picture.getBinary().equalsWeakly(pic.getBinary())) {
				continue;
			}
			
			BufferedInputStream bisDst = new BufferedInputStream(picture.getBinary().createInputStream(), 40 * 1024);
			BufferedInputStream bisSrc = new BufferedInputStream(pic.getBinary().createInputStream(), 40 * 1024);
			
			boolean isSameArray = IoUtil.contentEquals(bisDst, bisSrc);
			
			try {
				bisDst.close();
				bisSrc.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
			if(isSameArray){
				
				return key;
			}
			
		}
		return null;
	}

	/**
	 * 인덱스에 해당하는 이미지 정보를 TFPicture 객체로 반환합니다.
	 * 
	 * @param index 이미지의 고유 인덱스
	 * @return 이미지의 정보를 가진 TFPicture 객체
	 */
	@Override
	public TFPicture getImage(int index) {
		return m_bag.get(index);
	}

	/**
	 * 저장된 이미지의 수를 반환합니다.
	 * 
	 * @return 이미지의 수
	 */
	@Override
	public int size() {
		return m_bag.size();
	}

	/**
	 * 저장된 이미지 정보 중 가장 큰 인덱스를 반환합니다.
	 * 
	 * @return 가장 큰 인덱스
	 */
	public int getLastImageIndex() {

		// Starting at 0 means an empty store, or one holding only negative keys, reports 0.
		int nLastIndex = 0;
		Enumeration<Integer> e = m_bag.keys();
		while (e.hasMoreElements()) {
			int tmp = e.nextElement();
			if(nLastIndex < tmp){
				nLastIndex = tmp;
			}
		}
		return nLastIndex;
	}

	/**
     * 디버그 용으로 이미지의 정보를 문자열로 만들어 반환합니다.
	 * @return 문자열로 변환된 이미지의 정보
	 */
	@Override
	public String toString() {
		
		StringBuffer sb = new StringBuffer();
		// Hashtable key order is unspecified, so the line order of this output is not stable.
		Enumeration<Integer> e = m_bag.keys();

		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			Object value = m_bag.get(key);
			sb.append(key + " = " + value + "\n");
		}

		return sb.toString();
	}

}
