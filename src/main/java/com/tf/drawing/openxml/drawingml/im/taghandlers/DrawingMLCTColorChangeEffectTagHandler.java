package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorChangeEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 *	ColorChangeEffect 의 태그 핸들러 클래스
 *
 */

public class DrawingMLCTColorChangeEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTColorChangeEffect> {
	
	/**
	 * Each flag lets its colour element be read once. A repeated clrFrom or clrTo gets no handler,
	 * so the first occurrence is kept.
	 */
	private boolean isReadClrFrom = false;
	private boolean isReadClrTo = false;
	
	/**
	 * 생성자
	 * @param context	핸들러에서 필요한 정보들을 담고 있는 {@link DrawingMLImportContext}	
	 */
	public DrawingMLCTColorChangeEffectTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	/**
	 * 태그의 시작을 알리는 메소드
	 * @param qName 새롭게 나타난 태그 정보
	 * @param additionalDatas 해당 태그에 대한 속성값
	 */
	public void start(String qName, Attributes additionalDatas) {
		super.start(qName, additionalDatas);
		
		object = new DrawingMLCTColorChangeEffect();
		
		String str;
		
		if((str = additionalDatas.getValue("useA")) != null){
			object.setUseA(stringToBoolean(str));
		}
	}
	
	/**
	 * 새로운 태그 핸들을 받아오는 메소드
	 * @param qName 현재 읽은 태그 정보
	 * @return	새로운 태그에서 정보를 읽어들이는 태그 핸들러
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler handler = null;
		if(qName.compareTo("clrFrom") == 0 && !isReadClrFrom){
			// clrFrom and clrTo use the same colour handler. notifyElementEnd tells them apart
			// only by qName.
			handler = new DrawingMLCTColorTagHandler(getContext());
			handler.setParent(this);
			isReadClrFrom = true;
		}
		else if(qName.compareTo("clrTo") == 0 && !isReadClrTo){
			handler = new DrawingMLCTColorTagHandler(getContext());
			handler.setParent(this);
			isReadClrTo = true;
		}
		return handler;
	}

	/**
	 * 현재 핸들러의 태그가 끝났음을 알리는 메소드
	 * 더이상의 정보를 얻을수 없으므로 인자로 받은 핸들러를 이용하여 해당 데이터를 처리한다.
	 * @param qName 현재 핸들러가 담당하는 태그 정보
	 * @param handler 현재 핸들러의 태그의 정보를 담은 핸들러
	 */
	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
		// The two checks are independent, but a qName matches at most one, so each ended child
		// sets exactly one field.
		if(qName.compareTo("clrFrom") == 0){
			object.setClrFrom((DrawingMLCTColor) handler.getObject());
		}
		if(qName.compareTo("clrTo") == 0){
			object.setClrTo((DrawingMLCTColor) handler.getObject());
		}
	}
}
