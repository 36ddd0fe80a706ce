package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCamera;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFOVAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

/**
 *	Camera 의 태그 핸들러 클래스
 *
 */

public class DrawingMLCTCameraTagHandler extends DrawingMLTagHandler<DrawingMLCTCamera> {
	
	/**
	 * Only the first rot child is read. Any later rot element gets no handler and is skipped.
	 */
	private boolean isReadRot = false;
	
	/**
	 * 생성자
	 * @param context	핸들러에서 필요한 정보들을 담고 있는 {@link DrawingMLImportContext}	
	 */
	public DrawingMLCTCameraTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	/**
	 * 태그의 시작을 알리는 메소드
	 * @param qName 새롭게 나타난 태그 정보
	 * @param additionalDatas 해당 태그에 대한 속성값
	 */
	public void start(String qName, Attributes additionalDatas) {
		super.start(qName, additionalDatas);
		object = new DrawingMLCTCamera();
		
		String str;
		
		// prst is stored as the raw attribute string without validation. fov and zoom are parsed
		// into their simple types.
		if((str = additionalDatas.getValue("prst")) != null){
			object.setPrst(str);
		}
		if((str = additionalDatas.getValue("fov")) != null){
			object.setFov(DrawingMLSTFOVAngle.createObjectFromString(str));
		}
		if((str = additionalDatas.getValue("zoom")) != null){
			object.setZoom(DrawingMLSTPositivePercentage.createObjectFromString(str));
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
		if(qName.compareTo("rot") == 0 && !isReadRot){
			handler = new DrawingMLCTSphereCoordsTagHandler(getContext());
			handler.setParent(this);
			isReadRot = true;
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
		// rot is the only child this handler accepts, so it is the only one whose result is
		// stored.
		if(qName.compareTo("rot") == 0){
			object.setRot((DrawingMLCTSphereCoords) handler.getObject());
		}
	}
}
