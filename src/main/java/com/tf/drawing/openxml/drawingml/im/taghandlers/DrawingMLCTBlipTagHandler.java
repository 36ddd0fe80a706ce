package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipSequenceChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 *	CT_Blip 의 태그 핸들러 클래스
 *
 */

public class DrawingMLCTBlipTagHandler extends DrawingMLTagHandler<DrawingMLCTBlip> {

	//for reading pic:blipFill/blip/
	private BlipFormatContext blipFormatContext = null;
	
	//for reading pic:blipFill/blip/  &  p:bg/..fillProperties
	private FillFormatContext fillFormatContext = null;
	
	//image index of a theme blip
	private int blipIndex = -1;
	
	/**
	 * Only the first extLst child is read. Later ones get no handler.
	 */
	private boolean isReadExtLst = false;
	
	/**
	 * 생성자
	 * @param context	핸들러에서 필요한 정보들을 담고 있는 {@link DrawingMLImportContext}	
	 */
	public DrawingMLCTBlipTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	public BlipFormatContext getBlipFormatContext(){
		return blipFormatContext;
	}
	
	public FillFormatContext getFillFormatContext(){
		return fillFormatContext;
		
	}
	
	/**
	 * 태그의 시작을 알리는 메소드
	 * @param qName 새롭게 나타난 태그 정보
	 * @param additionalDatas 해당 태그에 대한 속성값
	 */
	public void start(String qName, Attributes additionalDatas) {
		super.start(qName, additionalDatas);
		
		//gathering common information
		if(getContext().getType() == DrawingMLImportContext.Type.THEME) {
			// Theme blips need the theme subclass, which carries the blip index. The cast in the
			// THEME branch below depends on this choice.
			object = new com.tf.drawing.openxml.drawingml.defaultImpl.im.theme.model.DrawingMLCTBlip();
		} else {
			object = new DrawingMLCTBlip();
		}
		// Attributes are looked up by qualified name. The embed id is found only when the
		// relationship prefix in the document is literally "r".
		if(additionalDatas.getValue("cstate") != null){
			object.setCstate(additionalDatas.getValue("cstate"));
		}
		if(additionalDatas.getValue("r:embed") != null){
			object.setEmbed(additionalDatas.getValue("r:embed"));
		}
		
		//extra gathering BlipFormatContext information for mapping
		if( getContext().getType() == DrawingMLImportContext.Type.PICTURE){
			blipFormatContext = new BlipFormatContext();
			fillFormatContext = new FillFormatContext();
			// Without a blip manager or an embed id, both contexts keep their default image index.
			if (getContext().getBlipManager() != null && object.getEmbed() != null) {
				int imageIndex = getContext().getBlipManager().getImageIndexFromRelationId(object.getEmbed());
				blipFormatContext.setImageIndex(imageIndex);
				fillFormatContext.setImageIndex(imageIndex);
			}
		} else if( getContext().getType() == DrawingMLImportContext.Type.THEME) {
			if (getContext().getBlipManager() != null && object.getEmbed() != null) {
				// blipIndex stays -1 when no manager or embed id is available.
				blipIndex = getContext().getBlipManager().getImageIndexFromRelationId(object.getEmbed());
				((com.tf.drawing.openxml.drawingml.defaultImpl.im.theme.model.DrawingMLCTBlip)object).setBlipIndex(blipIndex);
			}
		}
	}
	
	/**
	 * 새로운 태그 핸들을 받아오는 메소드
	 * @param qName 현재 읽은 태그 정보
	 * @return	새로운 태그에서 정보를 읽어들이는 태그 핸들러
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String qName) {
		DrawingMLTagHandler result;
		// A new wrapper is made for every child name. Because one wrapper accepts only one effect,
		// each effect element becomes its own sequence choice, added in document order.
		DrawingMLCTBlipSequenceChoiceTagHandler blipSeqChoice = new DrawingMLCTBlipSequenceChoiceTagHandler(getContext());
		
		result = blipSeqChoice.getHandler(qName);
		if (result != null) {
			blipSeqChoice.setParent(this);
			// start must run before the effect ends, because it creates the wrapper's model object
			// and, in PICTURE mode, the contexts merged below. The synthetic name
			// "_CT_BlipSequenceChoice" is what notifyElementEnd matches on.
			blipSeqChoice.start("_CT_BlipSequenceChoice", null);
		} else if(qName.compareTo("extLst") == 0 && !isReadExtLst) {
			result = new DrawingMLCTOfficeArtExtensionListTagHandler(getContext());
			result.setParent(this);
			isReadExtLst = true;
		} else {
			result = null;
		}
		
		return result;
	}

	/**
	 * 현재 핸들러의 태그가 끝났음을 알리는 메소드
	 * 더이상의 정보를 얻을수 없으므로 인자로 받은 핸들러를 이용하여 해당 데이터를 처리한다.
	 * @param qName 현재 핸들러가 담당하는 태그 정보
	 * @param handler 현재 핸들러의 태그의 정보를 담은 핸들러
	 */
	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
		// PICTURE imports keep only the merged formatting contexts. The model object gets no
		// sequence choices and no extLst.
		if( getContext().getType() == DrawingMLImportContext.Type.PICTURE ){
			//blipFill/blip/ 
			if (qName.compareTo("_CT_BlipSequenceChoice") == 0) {
				blipFormatContext.merge(((DrawingMLCTBlipSequenceChoiceTagHandler) handler).getBlipFormatContext());
				fillFormatContext.merge(((DrawingMLCTBlipSequenceChoiceTagHandler) handler).getFillFormatContext());
			} 
			
		} else {
			if(qName.compareTo("_CT_BlipSequenceChoice") == 0){
				object.addCTBlipSequenceChoice((DrawingMLCTBlipSequenceChoice) handler.getObject());
			}
			else if(qName.compareTo("extLst") == 0){
				object.setExtLst((DrawingMLCTOfficeArtExtensionList) handler.getObject());
			}
		}
	}

}
