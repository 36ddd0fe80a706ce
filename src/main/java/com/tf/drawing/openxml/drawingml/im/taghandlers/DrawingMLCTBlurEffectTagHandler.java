package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

/**
 *	Blur 의 태그 핸들러 클래스
 *
 */

public class DrawingMLCTBlurEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTBlurEffect> {
	
	/**
	 * 생성자
	 * @param context	핸들러에서 필요한 정보들을 담고 있는 {@link DrawingMLImportContext}	
	 */
	public DrawingMLCTBlurEffectTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	/**
	 * 태그의 시작을 알리는 메소드
	 * @param qName 새롭게 나타난 태그 정보
	 * @param additionalDatas 해당 태그에 대한 속성값
	 */
	public void start(String qName, Attributes additionalDatas) {
		super.start(qName, additionalDatas);
		object = new DrawingMLCTBlurEffect();
		
		String str;
		
		// Both attributes are optional. A missing one leaves the model field unset rather than
		// defaulted here.
		if((str = additionalDatas.getValue("rad")) != null){
			// rad is parsed as a positive coordinate, and grow uses the base class's
			// string-to-boolean conversion.
			object.setRad(DrawingMLSTPositiveCoordinate.createObjectFromString(str));
		}
		if((str = additionalDatas.getValue("grow")) != null){
			object.setGrow(stringToBoolean(str));
		}
	}
}
