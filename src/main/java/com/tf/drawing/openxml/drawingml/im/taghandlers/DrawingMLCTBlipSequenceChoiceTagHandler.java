/*
 * Parses one effect element that can appear inside a blip and records it in one of two ways.
 * getNewHandler creates a child handler for the first recognised effect name only. start makes a
 * fresh model object and, for PICTURE imports, fresh blip and fill format contexts. When the child
 * ends, notifyElementEnd either folds picture adjustments into those contexts (PICTURE) or stores
 * the child's parsed effect on the model (other types). DrawingMLCTBlipTagHandler builds a new
 * instance per child element and merges the contexts from getBlipFormatContext and
 * getFillFormatContext when this handler ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaCeilingEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaFloorEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaInverseEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipSequenceChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorChangeEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGrayscaleEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHSLEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLuminanceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTintEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;
import com.tf.drawing.util.PictureUtil;

import org.xml.sax.Attributes;

/**
 *	CT_BlipSequenceChoice의 태그 핸들러 클래스
 *
 */

public class DrawingMLCTBlipSequenceChoiceTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLCTBlipSequenceChoice> {
	
	//for reading pic:blipFill/blip/
	private BlipFormatContext blipFormatContext = null;
	
	//for reading pic:blipFill/blip/  &  p:bg/..fillProperties
	private FillFormatContext fillFormatContext = null;
	
	
	/**
	 * Set by the first recognised element in getNewHandler; once true, every later name returns
	 * null, so one instance holds at most one effect.
	 */
	private boolean isReadObject = false;
	
	/**
	 * 생성자
	 * @param context	핸들러에서 필요한 정보들을 담고 있는 {@link DrawingMLImportContext}	
	 */
	public DrawingMLCTBlipSequenceChoiceTagHandler(DrawingMLImportContext context) {
		super(context);
	}
	
	/**
	 * Null until start runs with a PICTURE context; the blip handler merges it into its own
	 * context.
	 */
	public BlipFormatContext getBlipFormatContext(){
		return blipFormatContext;
	}
	
	/**
	 * Like getBlipFormatContext, null unless start ran in a PICTURE context; in this class only
	 * alphaModFix writes into it.
	 */
	public FillFormatContext getFillFormatContext(){
		return fillFormatContext;
		
	}
	/**
	 * 새로운 태그 핸들을 받아오는 메소드
	 * @param qName 현재 읽은 태그 정보
	 * @return	새로운 태그에서 정보를 읽어들이는 태그 핸들러
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String qName) {
		// A null result means this handler takes no child for qName, either because the name is
		// unknown or because an effect was already read.
		DrawingMLTagHandler handler = null;
		if(isReadObject == false){
			if(qName.compareTo("alphaBiLevel") == 0){
				handler = new DrawingMLCTAlphaBiLevelEffectTagHandler(getContext());
				handler.setParent(this);
				isReadObject = true;
			}
			else if(qName.compareTo("alphaCeiling") == 0){
				// alphaCeiling, alphaFloor and grayscl use the empty-element handler, so
				// notifyElementEnd builds new model objects for them rather than casting
				// handler.getObject().
				handler = new DrawingMLCTEmptyElementTagHandler(getContext());
				handler.setParent(this);
				isReadObject = true;
			}
			else if(qName.compareTo("alphaFloor") == 0){
				handler = new DrawingMLCTEmptyElementTagHandler(getContext());	
				handler.setParent(this);
				isReadObject = true;
			}
			else if(qName.compareTo("alphaInv") == 0){
				handler = new DrawingMLCTAlphaInverseEffectTagHandler(getContext());
				handler.setParent(this);
				isReadObject = true;
			}
			else if(qName.compareTo("alphaMod") == 0){
				handler = new DrawingMLCTAlphaModulateEffectTagHandler(getContext());
				handler.setParent(this);
				isReadObject = true;
			}
			else if(qName.compareTo("alphaModFix") == 0){
				handler = new DrawingMLCTAlphaModulateFixedEffectTagHandler(getContext());
				handler.setParent(this);
				isReadObject = true;
			}
			else if(qName.compareTo("alphaRepl") == 0){
				handler = new DrawingMLCTAlphaReplaceEffectTagHandler(getContext());
				handler.setParent(this);
				isReadObject = true;
			}
			else if(qName.compareTo("biLevel") == 0){
				handler = new DrawingMLCTBiLevelEffectTagHandler(getContext());
				handler.setParent(this);
				isReadObject = true;
			}
			else if(qName.compareTo("blur") == 0){
				handler = new DrawingMLCTBlurEffectTagHandler(getContext());
				handler.setParent(this);
				isReadObject = true;
			}
			else if(qName.compareTo("clrChange") == 0){
				handler = new DrawingMLCTColorChangeEffectTagHandler(getContext());
				handler.setParent(this);
				isReadObject = true;
			}
			else if(qName.compareTo("clrRepl") == 0){
				handler = new DrawingMLCTColorReplaceEffectTagHandler(getContext());
				handler.setParent(this);
				isReadObject = true;
			}
			else if(qName.compareTo("duotone") == 0){
				handler = new DrawingMLCTDuotoneEffectTagHandler(getContext());
				handler.setParent(this);
				isReadObject = true;
			}
			else if(qName.compareTo("fillOverlay") == 0){
				handler = new DrawingMLCTFillOverlayEffectTagHandler(getContext());
				handler.setParent(this);
				isReadObject = true;
			}
			else if(qName.compareTo("grayscl") == 0){
				handler = new DrawingMLCTEmptyElementTagHandler(getContext());
				handler.setParent(this);
				isReadObject = true;
			}
			else if(qName.compareTo("hsl") == 0){
				handler = new DrawingMLCTHSLEffectTagHandler(getContext());
				handler.setParent(this);
				isReadObject = true;
			}
			else if(qName.compareTo("lum") == 0){
				handler = new DrawingMLCTLuminanceEffectTagHandler(getContext());
				handler.setParent(this);
				isReadObject = true;
			}
			else if(qName.compareTo("tint") == 0){
				handler = new DrawingMLCTTintEffectTagHandler(getContext());
				handler.setParent(this);
				isReadObject = true;
			}
		}
		// Every accepted handler already has this instance as its parent, so its end is reported
		// to notifyElementEnd here.
		return handler;
	}
	
	/**
	 * 태그의 시작을 알리는 메소드
	 * @param qName 새롭게 나타난 태그 정보
	 * @param additionalDatas 해당 태그에 대한 속성값
	 */
	public void start(String qName, Attributes additionalDatas) {
		super.start(qName, additionalDatas);
		
		// A new model object on each start, so effects from an earlier element never carry over.
		object = new DrawingMLCTBlipSequenceChoice();
		
		//extra gathering BlipFormatContext information for mapping
		if( getContext().getType() == DrawingMLImportContext.Type.PICTURE){
			// Both contexts exist only for PICTURE imports, and the PICTURE branch of
			// notifyElementEnd dereferences them, so start must run before any child ends.
			blipFormatContext = new BlipFormatContext();
			fillFormatContext = new FillFormatContext();
		}
	}
	
	/**
	 * 현재 핸들러의 태그가 끝났음을 알리는 메소드
	 * 더이상의 정보를 얻을수 없으므로 인자로 받은 핸들러를 이용하여 해당 데이터를 처리한다.
	 * @param qName 현재 핸들러가 담당하는 태그 정보
	 * @param handler 현재 핸들러의 태그의 정보를 담은 핸들러
	 */
	@Override
	public void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
		//extra gathering BlipFormatContext information for mapping
		if( getContext().getType() == DrawingMLImportContext.Type.PICTURE){
			// In PICTURE mode only alphaModFix, biLevel, duotone, grayscl and lum are recorded;
			// the other effects are dropped and the model object stays empty.
			if(qName.compareTo("alphaModFix") == 0){
				DrawingMLCTAlphaModulateFixedEffect object = (DrawingMLCTAlphaModulateFixedEffect)handler.getObject();
				// The amt value is read as a float and widened to double before being stored as
				// the fill alpha.
				fillFormatContext.setAlpha( (double) object.getAmt().getValue().getFloatValue() );
			}
			else if(qName.compareTo("biLevel") == 0){
				// The child's parsed biLevel object is not read; only the flag on the blip context
				// is set.
				blipFormatContext.setBiLevel(true);
			}
			else if(qName.compareTo("duotone") == 0){
				if( getContext().getType() == DrawingMLImportContext.Type.PICTURE){
					DrawingMLCTDuotoneEffectTagHandler duotoneHandler = (( DrawingMLCTDuotoneEffectTagHandler)handler);
					// Duotone data is gathered by the child handler's own blip context and copied
					// into this one by merge.
					blipFormatContext.merge( duotoneHandler.getBlipFormatContext() );		
				} else{
					object.setDuotone((DrawingMLCTDuotoneEffect) handler.getObject());
				}
			}
			else if(qName.compareTo("grayscl") == 0){
				blipFormatContext.setGrayScale(true);
			}
			else if(qName.compareTo("lum") == 0){
				// Brightness and contrast are converted independently, and each only when its
				// value is present, so a lum element with just one of them leaves the other
				// setting untouched.
				DrawingMLCTLuminanceEffect object = (DrawingMLCTLuminanceEffect)handler.getObject();
				if ( object.getBright() != null ){
//					brightness, contrast(luminance)
					float rawbar = object.getBright().getValue().getFloatValue();
					// Example: a bright value of 0.337 gives (1.337)/2 = 0.6685, then 66.85, which
					// is truncated to 66.
					float expectedVal = (rawbar+1) /2;
					expectedVal *=100;
					// The int cast truncates toward zero, so 66.85 becomes 66, not 67, before the
					// percentage is passed to PictureUtil.
					expectedVal = (int)expectedVal;
					
					// maps the -1..1 value onto a 0..100 percentage
					double bright = PictureUtil.convertBrightnessPercentageToModel((int)expectedVal);
					blipFormatContext.setBright( bright );
				}
				if ( object.getContrast() != null ){
					// Same mapping as brightness: a contrast of -0.5 gives 0.5/2 = 0.25, then 25
					// percent.
					float rawbar = object.getContrast().getValue().getFloatValue();
					float expectedVal = (rawbar+1) /2;
					expectedVal *=100;
					expectedVal = (int)expectedVal;// truncation
					// maps the -1..1 value onto a 0..100 percentage
					double contrast = PictureUtil.convertContrastPercentageToModel((int)expectedVal );
					blipFormatContext.setContrast( contrast );
				}
			} 
		}
		else{
			// Outside PICTURE imports each effect is kept as a model object, cast to the type its
			// child handler produces.
			if(qName.compareTo("alphaBiLevel") == 0){
				object.setAlphaBiLevel((DrawingMLCTAlphaBiLevelEffect) handler.getObject());
			} else if(qName.compareTo("alphaCeiling") == 0){
				// The empty-element handler yields no typed object, so a new empty effect is set
				// to mark that the element was present.
				object.setAlphaCeiling(new DrawingMLCTAlphaCeilingEffect());
			}
			else if(qName.compareTo("alphaFloor") == 0){
				object.setAlphaFloor(new DrawingMLCTAlphaFloorEffect());
			}
			else if(qName.compareTo("alphaInv") == 0){
				object.setAlphaInv((DrawingMLCTAlphaInverseEffect) handler.getObject());
			}
			else if(qName.compareTo("alphaMod") == 0){
				object.setAlphaMod((DrawingMLCTAlphaModulateEffect) handler.getObject());
			}
			else if(qName.compareTo("alphaModFix") == 0){
				object.setAlphaModFix((DrawingMLCTAlphaModulateFixedEffect) handler.getObject());
			}
			else if(qName.compareTo("alphaRepl") == 0){
				object.setAlphaRepl((DrawingMLCTAlphaReplaceEffect) handler.getObject());
			}
			else if(qName.compareTo("biLevel") == 0){
				object.setBiLevel((DrawingMLCTBiLevelEffect) handler.getObject());
			}
			else if(qName.compareTo("blur") == 0){
				object.setBlur((DrawingMLCTBlurEffect) handler.getObject());
			}
			else if(qName.compareTo("clrChange") == 0){
				object.setClrChange((DrawingMLCTColorChangeEffect) handler.getObject());
			}
			else if(qName.compareTo("clrRepl") == 0){
				object.setClrRepl((DrawingMLCTColorReplaceEffect) handler.getObject());
			}
			else if(qName.compareTo("duotone") == 0){
				object.setDuotone((DrawingMLCTDuotoneEffect) handler.getObject());
			}
			else if(qName.compareTo("fillOverlay") == 0){
				object.setFillOverlay((DrawingMLCTFillOverlayEffect) handler.getObject());
			}
			else if(qName.compareTo("grayscl") == 0){
				object.setGrayscl(new DrawingMLCTGrayscaleEffect());
			}
			else if(qName.compareTo("hsl") == 0){
				object.setHsl((DrawingMLCTHSLEffect) handler.getObject());
			}
			else if(qName.compareTo("lum") == 0){
				object.setLum((DrawingMLCTLuminanceEffect) handler.getObject());
			}
			else if(qName.compareTo("tint") == 0){
				object.setTint((DrawingMLCTTintEffect) handler.getObject());
			}
		}
		
		// Reached for every ending child in both branches, after the local recording is done.
		super.notifyElementEnd(qName, handler);
	}
}
