package com.tf.show.doc;

import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.Style;

/**
 * 마스터에 상속 관계를 갖지 않는 텍스트 스타일을 위한 인터페이스
 *
 *
 */
public interface IMasterTextStyle {
	/**
	 * 마스터 스타일을 추가한다.
     *
	 * @param master 마스터 텍스트 스타일
	 * @param level 텍스트 레벨
	 * @param style 새로 추가할 스타일
	 * @return 새로 추가된 스타일
	 */
	Style addMasterTextStyle(MasterStyleTextType master, int level, Style style);
	
	/**
	 * 마스터 스타일을 가져온다.
     *
	 * @param master 마스터 텍스트 유형
	 * @param level 텍스트 레벨
	 * @return {@link Style}
	 */
	Style getMasterTextStyle(MasterStyleTextType master, int level);
}
