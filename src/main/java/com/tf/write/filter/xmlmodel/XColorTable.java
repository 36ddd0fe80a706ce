package com.tf.write.filter.xmlmodel;

import com.tf.write.model.struct.AutoableColor;

/**
 * import된 객체들의 색 정보를 관리하고 있다.
 * ObjectPool을 사용하기 때문에 객체를 여기서 받아서 사용함으로써, 최대한 객체의 생성을 줄일 수 있다.
 */
public class XColorTable {
	
	/** Color 객체 Pool. */
	private static ObjectPool colorPool;
	
	static {
		colorPool = new ObjectPool();
	}
	
	
	/**
	 * ObjectPool에서 이미 생성된 객체가 없으면 새로 생성해서 리턴한다.
	 * 생성된 객체가 있는 경우는 객체를 더 생성하지 않고 기존 객체를 전달한다.
	 * @param src 생성할때 지정 할 색
	 * @return 색 객체
	 */
	public static final AutoableColor getXColorInstance(AutoableColor src){
		// AUTO is matched by identity and returned without pooling; every other colour is resolved
		// through the static pool.
		if( src == AutoableColor.AUTO )
			return src;
		else
			return (AutoableColor)colorPool.getInstance(src);
	}
	
}
