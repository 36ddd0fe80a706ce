/*
 * Converts DrawingML color elements into MSOColorContext objects, collects the image indexes used
 * by a theme's fill styles, and builds a default theme font collection and format scheme as model
 * object trees. convertEGColorChoice takes one input color from whichever color element is present
 * and then walks that element's transform children in order. For each transform name it
 * recognises, convertEGColorTransforms appends one color or alpha operation to the shared context.
 * The default builders keep no state: createDefaultFmtScheme assembles four lists from private
 * builders, and those builders share small factories for tint, shade, satMod, line and shade
 * properties. The factories wrap values in the same nested types that the tint, shade, alpha and
 * satMod branches of convertEGColorTransforms cast to and unwrap. Every call creates a new object
 * tree, so nothing is shared between callers.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.common.awt.HSLColor;
import com.tf.drawing.MSOColor;
import com.tf.drawing.color.operations.ColorOperationGenerator;
import com.tf.drawing.color.operations.RatioColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.GammaCorrection;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.PresetColorConvertor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.SystemColorConvertor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCamera;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLightRig;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositivePercentage;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSystemColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorTransform;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTHexBinary3;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 
 * 테마 관련 변환 작업을 담당하는 클래스.
 *  
 * 
 */
public class DrawingMLThemeUtil {

	
    /**
     * inputColor로 들어온 색에 colorTransform을 모두 적용한다.
     * 
     * @param egColor 변환할 색 선택 요소
     * @return 입력 색과 색 변환 연산이 담긴 context
     */
    public static MSOColorContext convertEGColorChoice(DrawingMLEGColorChoice egColor){
    	// Delegates with a new DrawingMLSchemeColorGetter made on each call, so scheme color names
    	// are resolved by that default getter; a caller that needs a different lookup must use the
    	// two-argument overload.
    	return convertEGColorChoice(egColor, new DrawingMLSchemeColorGetter());
    }
    
    /**
     * Reads the single choice object of egColor and dispatches on its runtime type; only the
     * branch that matches sets the input color, and then that element's transforms are appended in
     * iteration order. colorGetter is used only in the scheme color branch. If the object is none
     * of the six handled types, the returned context is new and untouched, with no input color and
     * no operations. A null egColor throws NullPointerException at the first getObject call.
     */
    public static MSOColorContext convertEGColorChoice(DrawingMLEGColorChoice egColor, IDrawingMLSchemeColorGetter colorGetter){
    	
        //inputColor로 들어온 색에 colorTransform을 모두 적용한다.
        MSOColorContext msoColorContext = new MSOColorContext();

        if(egColor.getObject() instanceof DrawingMLCTSRgbColor){
            DrawingMLCTSRgbColor srgbColor = (DrawingMLCTSRgbColor)egColor.getObject();
            // Worked example of the swap below: 0x123456 gives (0x56 << 16) = 0x560000, the middle
            // byte 0x3400 stays in place, and (0x120000 >> 16) = 0x12; OR-ing them gives 0x563412.
            // Shifts bind tighter than |, so the expression needs no further parentheses. The
            // three masks also drop any bits above the low 24.
            int srgbValue = srgbColor.getVal().getValue().getInteger(); //is : 0xrrggbb
            
            //0xrrggbb를 0xbbggrr로 변경하기 위한 계산
            srgbValue = ( srgbValue & 0xFF ) << 16 |
                        ( srgbValue & 0xFF00 ) |
                        ( srgbValue & 0xFF0000 ) >> 16;

            // The swapped int becomes the input color before any transform is added, so every
            // operation appended below is applied on top of this color.
            msoColorContext.setInputColor(new MSOColor(srgbValue)); //msoContext에 input color setting
            // A null iterator means the element has no transform children; in that case the
            // context holds only the input color.
            if(srgbColor.getEGColorTransforms() != null){
                Iterator<DrawingMLEGColorTransform> iter = srgbColor.getEGColorTransforms();
                while(iter.hasNext()){
                    // convertEGColorTransforms hands back the same context it was given, so the
                    // reassignment keeps one object. The order of the iterator is the order in
                    // which the operations are added.
                    msoColorContext = convertEGColorTransforms(iter.next(), msoColorContext);
                }
            }
        }else if(egColor.getObject() instanceof DrawingMLCTSchemeColor){
            // A phClr value leaves the input color unset, so the context carries only transforms
            // and the base color has to be supplied elsewhere. Any other value is resolved to an
            // index through colorGetter. getVal must be non-null, because equals is called on it.
            DrawingMLCTSchemeColor schemeColor = (DrawingMLCTSchemeColor)egColor.getObject();            
            
            //phClr(placeholder color)은 입력 색을 지정하지 않는다.
            if(!schemeColor.getVal().equals("phClr")){
            	// The DrawingMLMSOColor starts from 0 and is given its type before the value is
            	// set, so the value it holds is the index that colorGetter returns.
            	DrawingMLMSOColor msoColor = new DrawingMLMSOColor(0);
            	
            	msoColor.setType(8); // schemeColor
            	
                msoColor.setValue(colorGetter.convertColorSchemeIndex(schemeColor.getVal()));
                msoColorContext.setInputColor(msoColor);
            }
                
            // Transforms are read even for phClr, so a placeholder that carries tint, shade or
            // satMod still produces those operations without an input color.
            if(schemeColor.getEGColorTransforms() != null){
                Iterator<DrawingMLEGColorTransform> iter = schemeColor.getEGColorTransforms();
                while(iter.hasNext()){
                    msoColorContext = convertEGColorTransforms(iter.next(), msoColorContext);
                }
            }
        }else if(egColor.getObject() instanceof DrawingMLCTScRgbColor){
            // The three scRgb components are read as floats into a RatioColor and passed through
            // GammaCorrection.applyGamma before they become an AWT Color. The stored input color
            // is therefore the corrected one, not the raw component values.
            DrawingMLCTScRgbColor scRgbColor = (DrawingMLCTScRgbColor)egColor.getObject();
            RatioColor ratioColor = new RatioColor();
            ratioColor.setRed(scRgbColor.getR().getFloatValue());
            ratioColor.setGreen(scRgbColor.getG().getFloatValue());
            ratioColor.setBlue(scRgbColor.getB().getFloatValue());
            ratioColor = GammaCorrection.applyGamma(ratioColor);
            
            msoColorContext.setInputColor(new MSOColor(ratioColor.toColorObject())); //msoContext에 input color setting
            if(scRgbColor.getEGColorTransforms() != null){
                Iterator<DrawingMLEGColorTransform> iter = scRgbColor.getEGColorTransforms();
                while(iter.hasNext()){
                    msoColorContext = convertEGColorTransforms(iter.next(), msoColorContext);
                }
            }
        }else if(egColor.getObject() instanceof DrawingMLCTHslColor){
            DrawingMLCTHslColor hslColor = (DrawingMLCTHslColor)egColor.getObject();
            // The three floats returned by HSLColor.HSLtoRGB go to Color's float constructor,
            // which throws IllegalArgumentException if any component falls outside 0.0 to 1.0.
            float[] tmp = HSLColor.HSLtoRGB(
                    hslColor.getHue().getValue().getFloatValue(),
                    hslColor.getSat().getFloatValue(), 
                    hslColor.getLum().getFloatValue());

            Color color = new Color(tmp[0], tmp[1], tmp[2]);
            msoColorContext.setInputColor(new MSOColor(color)); //msoContext에 input color setting
            if(hslColor.getEGColorTransforms() != null){
                Iterator<DrawingMLEGColorTransform> iter = hslColor.getEGColorTransforms();
                while(iter.hasNext()){
                    msoColorContext = convertEGColorTransforms(iter.next(), msoColorContext);
                }
            }
        }else if(egColor.getObject() instanceof DrawingMLCTSystemColor){
        	DrawingMLCTSystemColor systemColor = (DrawingMLCTSystemColor)egColor.getObject();
        	// SystemColorConvertor maps the name to an int that java.awt.Color reads as 0xRRGGBB
        	// with full alpha. Unlike the sRGB branch, no byte swap is done here.
        	msoColorContext.setInputColor(new MSOColor(new Color(SystemColorConvertor.convert(systemColor.getVal()))));
        	if(systemColor.getEGColorTransforms() != null){
                Iterator<DrawingMLEGColorTransform> iter = systemColor.getEGColorTransforms();
                while(iter.hasNext()){
                    msoColorContext = convertEGColorTransforms(iter.next(), msoColorContext);
                }
            }
        }else if(egColor.getObject() instanceof DrawingMLCTPresetColor){
        	DrawingMLCTPresetColor presetColor = (DrawingMLCTPresetColor)egColor.getObject();
        	// The preset branch works like the system branch: PresetColorConvertor returns an int
        	// that Color reads as 0xRRGGBB, with no byte swap, and the transforms follow as in the
        	// other branches.
        	msoColorContext.setInputColor(new MSOColor(new Color(PresetColorConvertor.convert(presetColor.getVal()))));
        	if(presetColor.getEGColorTransforms() != null){
                Iterator<DrawingMLEGColorTransform> iter = presetColor.getEGColorTransforms();
                while(iter.hasNext()){
                    msoColorContext = convertEGColorTransforms(iter.next(), msoColorContext);
                }
            }
        }
        
		// Every branch reaches this return, including the case where no type matched, so callers
		// always get a non-null context.
		return msoColorContext;
    	
    }
    
    /**
     * msoColor에 transformOp를 적용시키는 함수이다.
     * 
     * @param cTransform 적용할 색 변환 요소
     * @param msoColorContext 연산을 추가할 context
     * @return 연산이 추가된 context
     */
    private static MSOColorContext convertEGColorTransforms(DrawingMLEGColorTransform cTransform, MSOColorContext msoColorContext){
        // Dispatches on the element name using exact, case-sensitive compareTo matches; a name
        // that matches no branch adds nothing and the context comes back unchanged. Each branch
        // casts the child object to the type that name carries, so a mismatched child throws
        // ClassCastException. The alpha, alphaOff and alphaMod names go to addAlphaOperation and
        // all other names go to addColorOperation, which keeps alpha changes in their own list.
        if(cTransform.getObject().getName().compareTo("tint") == 0){//tint operation
        	// The tint, shade and alpha values sit two wrapper levels deep: the CT positive fixed
        	// percentage, then its ST value, then the inner percentage read as a float.
        	// createSTPositiveFixedPercentage builds exactly this nesting.
        	DrawingMLCTPositiveFixedPercentage cTPostiveFixedPercentage =  (DrawingMLCTPositiveFixedPercentage)cTransform.getObject().getObject();
            float value = cTPostiveFixedPercentage.getVal().getValue().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createTint(value));
        }else if(cTransform.getObject().getName().compareTo("shade") == 0){//shade operation 
        	DrawingMLCTPositiveFixedPercentage cTPostiveFixedPercentage =  (DrawingMLCTPositiveFixedPercentage)cTransform.getObject().getObject();
            float value = cTPostiveFixedPercentage.getVal().getValue().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createShade(value));
        }else if(cTransform.getObject().getName().compareTo("alpha") == 0){//alpha operation 
        	DrawingMLCTPositiveFixedPercentage cTPostiveFixedPercentage =  (DrawingMLCTPositiveFixedPercentage)cTransform.getObject().getObject();
            float value = cTPostiveFixedPercentage.getVal().getValue().getFloatValue();
            // Alpha set goes to the alpha list rather than the color list, so the tint and shade
            // operations in the color list never see it.
            msoColorContext.addAlphaOperation(ColorOperationGenerator.createAlphaSet(value));
        }else if(cTransform.getObject().getName().compareTo("comp") == 0){//complement operation
            // Complement, inverse and grayscale carry no value, so the child object is never read
            // or cast in these three branches.
            msoColorContext.addColorOperation(ColorOperationGenerator.createComplement());
        }else if(cTransform.getObject().getName().compareTo("inv") == 0){//inverse operation
        	msoColorContext.addColorOperation(ColorOperationGenerator.createInverse());
        }else if(cTransform.getObject().getName().compareTo("gray") == 0){//grayscale operation
        	msoColorContext.addColorOperation(ColorOperationGenerator.createGrayscale());
        }else if(cTransform.getObject().getName().compareTo("alphaOff") == 0){//alpha off operation
        	// alphaOff and alphaMod read their value through DrawingMLCTFixedPercentage, a
        	// different wrapper from the positive fixed type used by alpha. A value built for the
        	// alpha branch would fail this cast.
        	DrawingMLCTFixedPercentage cTFixedPercentage =  (DrawingMLCTFixedPercentage)cTransform.getObject().getObject();
            float value = cTFixedPercentage.getVal().getValue().getFloatValue();
            msoColorContext.addAlphaOperation(ColorOperationGenerator.createAlphaOff(value));
        }else if(cTransform.getObject().getName().compareTo("alphaMod") == 0){//alpha mod operation
        	DrawingMLCTFixedPercentage cTFixedPercentage =  (DrawingMLCTFixedPercentage)cTransform.getObject().getObject();
            float value = cTFixedPercentage.getVal().getValue().getFloatValue();
            msoColorContext.addAlphaOperation(ColorOperationGenerator.createAlphaMod(value));
        }else if(cTransform.getObject().getName().compareTo("hue") == 0){//hue set operation
        	// hue uses a positive fixed angle with a nested value, while hueOff below reads
        	// DrawingMLCTAngle, whose getVal is converted to float directly at one level.
        	DrawingMLCTPositiveFixedAngle cTPostiveFixedAngle =  (DrawingMLCTPositiveFixedAngle)cTransform.getObject().getObject();
            float value = cTPostiveFixedAngle.getVal().getValue().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createHueSet(value));
        }else if(cTransform.getObject().getName().compareTo("hueOff") == 0){//hue off operation
        	DrawingMLCTAngle cTAngle =  (DrawingMLCTAngle)cTransform.getObject().getObject();
        	float value = cTAngle.getVal().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createHueOff(value));
        }else if(cTransform.getObject().getName().compareTo("hueMod") == 0){//hue mod operation
        	// hueMod takes a positive percentage with the same two-level unwrapping as tint.
        	DrawingMLCTPositivePercentage cTPostivePercentage =  (DrawingMLCTPositivePercentage)cTransform.getObject().getObject();
            float value = cTPostivePercentage.getVal().getValue().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createHueMod(value));
        }else if(cTransform.getObject().getName().compareTo("sat") == 0){//saturation set operation
        	// From sat through blueMod, every branch casts to DrawingMLCTPercentage and reads
        	// getVal as a float directly, one level shallower than tint. createSatMod builds
        	// exactly this shape.
        	DrawingMLCTPercentage cTPostivePercentage =  (DrawingMLCTPercentage)cTransform.getObject().getObject();
            float value = cTPostivePercentage.getVal().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createSatSet(value));
        }else if(cTransform.getObject().getName().compareTo("satOff") == 0){//saturation off operation
        	DrawingMLCTPercentage cTPostivePercentage =  (DrawingMLCTPercentage)cTransform.getObject().getObject();
            float value = cTPostivePercentage.getVal().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createSatOff(value));
        }else if(cTransform.getObject().getName().compareTo("satMod") == 0){//saturation mod operation
        	DrawingMLCTPercentage cTPostivePercentage =  (DrawingMLCTPercentage)cTransform.getObject().getObject();
            float value = cTPostivePercentage.getVal().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createSatMod(value));
        }else if(cTransform.getObject().getName().compareTo("lum") == 0){//luminance set operation
        	DrawingMLCTPercentage cTPostivePercentage =  (DrawingMLCTPercentage)cTransform.getObject().getObject();
            float value = cTPostivePercentage.getVal().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createLumSet(value));
        }else if(cTransform.getObject().getName().compareTo("lumOff") == 0){//luminance off operation
        	DrawingMLCTPercentage cTPostivePercentage =  (DrawingMLCTPercentage)cTransform.getObject().getObject();
            float value = cTPostivePercentage.getVal().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createLumOff(value));
        }else if(cTransform.getObject().getName().compareTo("lumMod") == 0){//luminance mod operation
        	DrawingMLCTPercentage cTPostivePercentage =  (DrawingMLCTPercentage)cTransform.getObject().getObject();
            float value = cTPostivePercentage.getVal().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createLumMod(value));
        }else if(cTransform.getObject().getName().compareTo("red") == 0){//red set operation 
        	DrawingMLCTPercentage cTPostivePercentage =  (DrawingMLCTPercentage)cTransform.getObject().getObject();
            float value = cTPostivePercentage.getVal().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createRedSet(value));
        }else if(cTransform.getObject().getName().compareTo("redOff") == 0){//red off operation
        	DrawingMLCTPercentage cTPostivePercentage =  (DrawingMLCTPercentage)cTransform.getObject().getObject();
            float value = cTPostivePercentage.getVal().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createRedOff(value));
        }else if(cTransform.getObject().getName().compareTo("redMod") == 0){//red mod operation
        	DrawingMLCTPercentage cTPostivePercentage =  (DrawingMLCTPercentage)cTransform.getObject().getObject();
            float value = cTPostivePercentage.getVal().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createRedMod(value));
        }else if(cTransform.getObject().getName().compareTo("green") == 0){//green set operation
        	DrawingMLCTPercentage cTPostivePercentage =  (DrawingMLCTPercentage)cTransform.getObject().getObject();
            float value = cTPostivePercentage.getVal().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createGreenSet(value));
        }else if(cTransform.getObject().getName().compareTo("greenOff") == 0){//green off operation
        	DrawingMLCTPercentage cTPostivePercentage =  (DrawingMLCTPercentage)cTransform.getObject().getObject();
            float value = cTPostivePercentage.getVal().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createGreenOff(value));
        }else if(cTransform.getObject().getName().compareTo("greenMod") == 0){//green mod operation
        	DrawingMLCTPercentage cTPostivePercentage =  (DrawingMLCTPercentage)cTransform.getObject().getObject();
            float value = cTPostivePercentage.getVal().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createGreenMod(value));
        }else if(cTransform.getObject().getName().compareTo("blue") == 0){//blue set operation
        	DrawingMLCTPercentage cTPostivePercentage =  (DrawingMLCTPercentage)cTransform.getObject().getObject();
            float value = cTPostivePercentage.getVal().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createBlueSet(value));
        }else if(cTransform.getObject().getName().compareTo("blueOff") == 0){//blue off operation
        	DrawingMLCTPercentage cTPostivePercentage =  (DrawingMLCTPercentage)cTransform.getObject().getObject();
            float value = cTPostivePercentage.getVal().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createBlueOff(value));
        }else if(cTransform.getObject().getName().compareTo("blueMod") == 0){//blue mod operation
        	DrawingMLCTPercentage cTPostivePercentage =  (DrawingMLCTPercentage)cTransform.getObject().getObject();
            float value = cTPostivePercentage.getVal().getFloatValue();
            msoColorContext.addColorOperation(ColorOperationGenerator.createBlueMod(value));
        }else if(cTransform.getObject().getName().compareTo("gamma") == 0){//gamma operation
        	// gamma and invGamma take no value, like complement, and add a fixed operation to the
        	// color list.
        	msoColorContext.addColorOperation(ColorOperationGenerator.createGamma());
        }else if(cTransform.getObject().getName().compareTo("invGamma") == 0){//inverse gamma operation
        	msoColorContext.addColorOperation(ColorOperationGenerator.createInvGamma());
        }

        // The context given in is returned with at most one more operation in either its color
        // list or its alpha list.
        return msoColorContext;
    }
    
    
    /**
     * 테마의 채우기 스타일과 배경 채우기 스타일에 사용된 이미지 인덱스들을 가져온다.
     * @return 이미지 인덱스값들을 가져옴
     */
    public static ArrayList<Integer> getUsedImageIndexsByTheme(IDrawingMLThemeCore themeCore){
    	// Fill styles are queried at indexes 1 to 3 and background fill styles at 1001 to 1003;
    	// any style that is null or has no image index is skipped. Duplicates are kept and
    	// fill-style entries come first, so the list can hold the same index twice, and it is
    	// empty when no queried style uses an image. A null themeCore throws NullPointerException
    	// on the first lookup.
    	ArrayList<Integer> imageIndexList = new ArrayList<Integer>();
    	
    	// i runs from 0 to 2, and i + 1 turns it into the 1-based indexes 1, 2 and 3; a fourth
    	// fill style would need the bound raised.
    	for(int i=0; i < 3; i++){
    		FillFormatContext fillFormat = themeCore.getFillStyle(i + 1);
    		if(fillFormat != null && fillFormat.getImageIndex() != null)
    			imageIndexList.add(fillFormat.getImageIndex());
    	}
    	
    	// 배경 채우기 스타일은 1001번부터 시작하는 인덱스로 조회한다.
    	for(int i=1000; i < 1003; i++){
    		// With i from 1000 to 1002, i + 1 yields 1001, 1002 and 1003; like the loop above,
    		// only three background styles are looked at.
    		FillFormatContext fillFormat = themeCore.getBgFillStyle(i + 1);
    		if(fillFormat != null && fillFormat.getImageIndex() != null)
    			imageIndexList.add(fillFormat.getImageIndex());
    	}
    	
    	return imageIndexList;
    }
    
    
    
    /////////////////////////////////////////////////////////////////////////
    //// default 값 생성 부분.
    /////////////////////////////////////////////////////////////////////////
    public static DrawingMLCTFontCollection createDefaultFontCollection(){
    	
    	//CT_FontCollection
    	
    	DrawingMLCTFontCollection fontCollection =  new DrawingMLCTFontCollection();
    	
    	//CT_TextFont
    	DrawingMLCTTextFont latin = new DrawingMLCTTextFont();
    	// Builds a new collection on each call: a Latin typeface, empty East Asian and
    	// complex-script typefaces, and then 29 script-specific supplemental fonts added in the
    	// fixed order below. No script code repeats among the 29, while several typefaces are
    	// shared; for example Arab, Hebr and Viet use the same one.
    	latin.setTypeface("Arial"); 
    	fontCollection.setLatin(latin);
    	
    	DrawingMLCTTextFont ea = new DrawingMLCTTextFont();
    	// ea and cs are given objects whose typeface is the empty string, rather than being left
    	// unset.
    	ea.setTypeface("");
    	fontCollection.setEa(ea);
    	
    	DrawingMLCTTextFont cs = new DrawingMLCTTextFont();
    	cs.setTypeface("");
    	fontCollection.setCs(cs);

        //   <a:font script="Jpan" typeface="ＭＳ Ｐゴシック"/>
    	fontCollection.addFont(createFontScript("Jpan", "ＭＳ Ｐゴシック"));
    	//<a:font script="Hang" typeface="굴림"/>
    	fontCollection.addFont(createFontScript("Hang", "굴림"));
    	//<a:font script="Hans" typeface="宋体"/>
    	fontCollection.addFont(createFontScript("Hans", "宋体"));
    	//<a:font script="Hant" typeface="新細明體"/>
    	fontCollection.addFont(createFontScript("Hant", "新細明體"));
    	//<a:font script="Arab" typeface="Times New Roman"/>
    	fontCollection.addFont(createFontScript("Arab", "Times New Roman"));
    	//<a:font script="Hebr" typeface="Times New Roman"/>
    	fontCollection.addFont(createFontScript("Hebr", "Times New Roman"));
    	//<a:font script="Thai" typeface="Angsana New"/>
    	fontCollection.addFont(createFontScript("Thai", "Angsana New"));
    	//<a:font script="Ethi" typeface="Nyala"/>
    	fontCollection.addFont(createFontScript("Ethi", "Nyala"));
    	//<a:font script="Beng" typeface="Vrinda"/>
    	fontCollection.addFont(createFontScript("Beng", "Vrinda"));
    	//<a:font script="Gujr" typeface="Shruti"/>
    	fontCollection.addFont(createFontScript("Gujr", "Shruti"));
    	//<a:font script="Khmr" typeface="MoolBoran"/>
    	fontCollection.addFont(createFontScript("Khmr", "MoolBoran"));
    	//<a:font script="Knda" typeface="Tunga"/>
    	fontCollection.addFont(createFontScript("Knda", "Tunga"));
    	//<a:font script="Guru" typeface="Raavi"/>
    	fontCollection.addFont(createFontScript("Guru", "Raavi"));
    	//<a:font script="Cans" typeface="Euphemia"/>
    	fontCollection.addFont(createFontScript("Cans", "Euphemia"));
    	//<a:font script="Cher" typeface="Plantagenet Cherokee"/>
    	fontCollection.addFont(createFontScript("Cher", "Plantagenet Cherokee"));
    	//<a:font script="Yiii" typeface="Microsoft Yi Baiti"/>
    	fontCollection.addFont(createFontScript("Yiii", "Microsoft Yi Baiti"));
    	//<a:font script="Tibt" typeface="Microsoft Himalaya"/>
    	fontCollection.addFont(createFontScript("Tibt", "Microsoft Himalaya"));
    	//<a:font script="Thaa" typeface="MV Boli"/>
    	fontCollection.addFont(createFontScript("Thaa", "MV Boli"));
    	//<a:font script="Deva" typeface="Mangal"/>
    	fontCollection.addFont(createFontScript("Deva", "Mangal"));
    	//<a:font script="Telu" typeface="Gautami"/>
    	fontCollection.addFont(createFontScript("Telu", "Gautami"));
    	//<a:font script="Taml" typeface="Latha"/>
    	fontCollection.addFont(createFontScript("Taml", "Latha"));
    	//<a:font script="Syrc" typeface="Estrangelo Edessa"/>
    	fontCollection.addFont(createFontScript("Syrc", "Estrangelo Edessa"));
    	//<a:font script="Orya" typeface="Kalinga"/>
    	fontCollection.addFont(createFontScript("Orya", "Kalinga"));
    	//<a:font script="Mlym" typeface="Kartika"/>
    	fontCollection.addFont(createFontScript("Mlym", "Kartika"));
    	//<a:font script="Laoo" typeface="DokChampa"/>
    	fontCollection.addFont(createFontScript("Laoo", "DokChampa"));
    	//<a:font script="Sinh" typeface="Iskoola Pota"/>
    	fontCollection.addFont(createFontScript("Sinh", "Iskoola Pota"));
    	//<a:font script="Mong" typeface="Mongolian Baiti"/>
    	fontCollection.addFont(createFontScript("Mong", "Mongolian Baiti"));
    	//<a:font script="Viet" typeface="Times New Roman"/>
    	fontCollection.addFont(createFontScript("Viet", "Times New Roman"));
    	//<a:font script="Uigh" typeface="Microsoft Uighur"/>
    	fontCollection.addFont(createFontScript("Uigh", "Microsoft Uighur"));

    	// The collection is fully built here; nothing else fills it, so adding a script means
    	// adding another createFontScript call above.
    	return fontCollection;
    }
    
    /**
     * Pairs one script code with one typeface in a new supplemental font; neither argument is
     * checked, so an unknown script code or an empty typeface is stored as given.
     */
    private static DrawingMLCTSupplementalFont createFontScript(String script, String typeface){
    	DrawingMLCTSupplementalFont supplementalFont = new DrawingMLCTSupplementalFont();
    	supplementalFont.setScript(script);
    	supplementalFont.setTypeface(typeface);
    	return supplementalFont;
    }
    
    
    /**
     * Assembles the format scheme from four independently built lists, in this order: fill styles,
     * background fill styles, line styles and effect styles. Each builder returns new objects, so
     * two calls give two unrelated trees that can be modified separately.
     */
    public static DrawingMLCTStyleMatrix createDefaultFmtScheme(){
    	DrawingMLCTStyleMatrix schemeMatrix = new DrawingMLCTStyleMatrix();
    	
    	schemeMatrix.setFillStyleLst(createFillStyleLst());
    	schemeMatrix.setBgFillStyleLst(createBgFillStyleLst());
    	schemeMatrix.setLnStyleLst(createLineStyleLst());
    	schemeMatrix.setEffectStyleLst(createEffectStyleLst());
    	
    	// The name is a fixed literal and does not depend on any of the lists.
    	schemeMatrix.setName("Office");
    	
    	return schemeMatrix;
    }
    
    /**
     * Builds three fill styles in list order: a plain phClr solid fill, then two linear gradients
     * with rotWithShape set, each with three phClr stops. Every color is phClr, which
     * convertEGColorChoice leaves without an input color, so only the tint, shade and satMod
     * transforms on each stop carry over into a converted context.
     */
    private static DrawingMLCTFillStyleList createFillStyleLst(){
    	DrawingMLCTFillStyleList fillStyleList = new DrawingMLCTFillStyleList();
    	
    	//<a:solidFill>
		//	<a:schemeClr val="phClr"/>
		//</a:solidFill>
    	DrawingMLEGFillProperties egSolidFill = new DrawingMLEGFillProperties();
    	// The solid fill is nested from the inside out: scheme color into color choice, color
    	// choice into solid fill properties, and those into the fill property group added to the
    	// list.
    	DrawingMLCTSolidColorFillProperties solidColorFill = new DrawingMLCTSolidColorFillProperties();
    	DrawingMLEGColorChoice egColorChoice = new DrawingMLEGColorChoice();
    	
    	DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
        schemeColor.setVal("phClr");
    	egColorChoice.setSchemeClr(schemeColor);
        solidColorFill.setEGColorChoice(egColorChoice);
    	egSolidFill.setSolidFill(solidColorFill);
    	
    	fillStyleList.addEGFillProperties(egSolidFill);
    	
    	//CT_GradientFillProperties
    	//<a:gradFill rotWithShape="1">
    	DrawingMLEGFillProperties egGradFill = new DrawingMLEGFillProperties();
    	DrawingMLCTGradientFillProperties gradFill = new DrawingMLCTGradientFillProperties();
    	DrawingMLCTGradientStopList gradientStopList = new DrawingMLCTGradientStopList();
    	
    	//CT_GradientStop
    	//<a:gs pos="0">
    	DrawingMLCTGradientStop gs1 = new DrawingMLCTGradientStop();
    	DrawingMLEGColorChoice egColorChoice1 = new DrawingMLEGColorChoice();
    	DrawingMLCTSchemeColor schemeColor1 = new DrawingMLCTSchemeColor();
        // Each stop gets its own new scheme color object; if one object were shared, the
        // transforms added to it would show up on every stop that used it.
        schemeColor1.setVal("phClr");
        
    	//<a:tint val="50000"/>
    	schemeColor1.addEGColorTransform(createTint(50000));
    	//<a:satMod val="300000"/>
    	schemeColor1.addEGColorTransform(createSatMod(300000));
    	
    	egColorChoice1.setSchemeClr(schemeColor1);
    	
    	gs1.setEGColorChoice(egColorChoice1);
    	// Positions use DrawingML's thousandths of a percent, so 0, 35000 and 100000 place the
    	// stops at 0%, 35% and 100% along the gradient. On the same scale, tint 50000 means 50%
    	// and satMod 300000 means 300%.
    	gs1.setPos(createSTPositiveFixedPercentage(0));
    	gradientStopList.addGs(gs1);
    	//</a:gs>
    	
    	//<a:gs pos="35000">
    	DrawingMLCTGradientStop gs2 = new DrawingMLCTGradientStop();
    	DrawingMLEGColorChoice egColorChoice2 = new DrawingMLEGColorChoice();
    	DrawingMLCTSchemeColor schemeColor2 = new DrawingMLCTSchemeColor();
        schemeColor2.setVal("phClr");
    	//<a:tint val="37000"/>
    	schemeColor2.addEGColorTransform(createTint(37000));
    	//<a:satMod val="300000"/>
    	schemeColor2.addEGColorTransform(createSatMod(300000));
    	
    	egColorChoice2.setSchemeClr(schemeColor2);
    	
    	gs2.setEGColorChoice(egColorChoice2);
    	gs2.setPos(createSTPositiveFixedPercentage(35000));
    	gradientStopList.addGs(gs2);
    	//</a:gs>
    	
    	//<a:gs pos="100000">
    	DrawingMLCTGradientStop gs3 = new DrawingMLCTGradientStop();
    	DrawingMLEGColorChoice egColorChoice3 = new DrawingMLEGColorChoice();
    	DrawingMLCTSchemeColor schemeColor3 = new DrawingMLCTSchemeColor();
        schemeColor3.setVal("phClr");
    	//<a:tint val="15000"/>
    	schemeColor3.addEGColorTransform(createTint(15000));
    	//<a:satMod val="350000"/>
    	schemeColor3.addEGColorTransform(createSatMod(350000));
    	
    	egColorChoice3.setSchemeClr(schemeColor3);
    	
    	gs3.setEGColorChoice(egColorChoice3);
    	gs3.setPos(createSTPositiveFixedPercentage(100000));
    	gradientStopList.addGs(gs3);
    	//</a:gs>
    	
    	gradFill.setGsLst(gradientStopList);
    	
    	//<a:lin ang="16200000" scaled="1"/>
    	gradFill.setEGShadeProperties(createLinShadeProperties(16200000, true));
    	
    	// The shade angle 16200000, in DrawingML's 60000ths of a degree, is 270 degrees. This
    	// first gradient passes scaled as true, while the second gradient below passes false with
    	// the same angle.
    	gradFill.setRotWithShape(true);
    	egGradFill.setGradFill(gradFill);
    	
    	// Added after the solid fill, so this lightening gradient is the second entry of the list.
    	fillStyleList.addEGFillProperties(egGradFill);
    	//</a:gradFill>
    	
    	//<a:gradFill rotWithShape="1">
    	DrawingMLEGFillProperties egGradFill1 = new DrawingMLEGFillProperties();
    	DrawingMLCTGradientFillProperties gradFill1 = new DrawingMLCTGradientFillProperties();
    	DrawingMLCTGradientStopList gradientStopList1 = new DrawingMLCTGradientStopList();
    	
    	//<a:gs pos="0">
    	DrawingMLCTGradientStop gs4 = new DrawingMLCTGradientStop();
    	DrawingMLEGColorChoice egColorChoice4 = new DrawingMLEGColorChoice();
    	DrawingMLCTSchemeColor schemeColor4 = new DrawingMLCTSchemeColor();
        schemeColor4.setVal("phClr");
    	//<a:shade val="51000"/>
    	schemeColor4.addEGColorTransform(createShade(51000));
    	//<a:satMod val="130000"/>
    	schemeColor4.addEGColorTransform(createSatMod(130000));
    	
    	egColorChoice4.setSchemeClr(schemeColor4);
    	
    	gs4.setEGColorChoice(egColorChoice4);
    	// The second gradient darkens instead of lightening: shade values 51000, 93000 and 94000
    	// at 0%, 80% and 100%, each paired with satMod at 130% or 135%.
    	gs4.setPos(createSTPositiveFixedPercentage(0));
    	gradientStopList1.addGs(gs4);
    	//</a:gs>
    	
    	//<a:gs pos="80000">
    	DrawingMLCTGradientStop gs5 = new DrawingMLCTGradientStop();
    	DrawingMLEGColorChoice egColorChoice5 = new DrawingMLEGColorChoice();
    	DrawingMLCTSchemeColor schemeColor5 = new DrawingMLCTSchemeColor();
        schemeColor5.setVal("phClr");
    	//<a:shade val="93000"/>
    	schemeColor5.addEGColorTransform(createShade(93000));
    	//<a:satMod val="130000"/>
    	schemeColor5.addEGColorTransform(createSatMod(130000));
    	
    	egColorChoice5.setSchemeClr(schemeColor5);
    	
    	gs5.setEGColorChoice(egColorChoice5);
    	gs5.setPos(createSTPositiveFixedPercentage(80000));
    	gradientStopList1.addGs(gs5);
    	//</a:gs>
    	
    	//<a:gs pos="100000">
    	DrawingMLCTGradientStop gs6 = new DrawingMLCTGradientStop();
    	DrawingMLEGColorChoice egColorChoice6 = new DrawingMLEGColorChoice();
    	DrawingMLCTSchemeColor schemeColor6 = new DrawingMLCTSchemeColor();
        schemeColor6.setVal("phClr");
    	//<a:shade val="94000"/>
    	schemeColor6.addEGColorTransform(createShade(94000));
    	//<a:satMod val="135000"/>
    	schemeColor6.addEGColorTransform(createSatMod(135000));
    	
    	egColorChoice6.setSchemeClr(schemeColor6);
    	
    	gs6.setEGColorChoice(egColorChoice6);
    	gs6.setPos(createSTPositiveFixedPercentage(100000));
    	gradientStopList1.addGs(gs6);
    	//</a:gs>
    	
    	gradFill1.setGsLst(gradientStopList1);
    	
    	//<a:lin ang="16200000" scaled="0"/>
    	gradFill1.setEGShadeProperties(createLinShadeProperties(16200000, false));
    	
    	// Set after the stop list and shade properties, as for the first gradient; the order of
    	// these setters plays no part in how the stops were built.
    	gradFill1.setRotWithShape(true);
    	egGradFill1.setGradFill(gradFill1);
    	
    	fillStyleList.addEGFillProperties(egGradFill1);
    	//</a:gradFill>
    	
    	return fillStyleList;
    	
    }
    
    
    /**
     * Follows the layout of createFillStyleLst, with one solid phClr fill followed by two
     * gradients, but both gradients use circular path shading instead of linear shading.
     */
    private static DrawingMLCTBackgroundFillStyleList createBgFillStyleLst(){
    	DrawingMLCTBackgroundFillStyleList bgFillStyleLst = new DrawingMLCTBackgroundFillStyleList();
    	
    	//<a:solidFill>
		//	<a:schemeClr val="phClr"/>
		//</a:solidFill>
    	DrawingMLEGFillProperties egSolidFill = new DrawingMLEGFillProperties();
    	DrawingMLCTSolidColorFillProperties solidColorFill = new DrawingMLCTSolidColorFillProperties();
    	DrawingMLEGColorChoice egColorChoice = new DrawingMLEGColorChoice();
    	
    	DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
        schemeColor.setVal("phClr");
    	egColorChoice.setSchemeClr(schemeColor);
        solidColorFill.setEGColorChoice(egColorChoice);
    	egSolidFill.setSolidFill(solidColorFill);
    	
    	bgFillStyleLst.addEGFillProperties(egSolidFill);
    	
    	//CT_GradientFillProperties
    	//<a:gradFill rotWithShape="1">
    	DrawingMLEGFillProperties egGradFill = new DrawingMLEGFillProperties();
    	DrawingMLCTGradientFillProperties gradFill = new DrawingMLCTGradientFillProperties();
    	DrawingMLCTGradientStopList gradientStopList = new DrawingMLCTGradientStopList();
    	
    	//CT_GradientStop
    	//<a:gs pos="0">
    	DrawingMLCTGradientStop gs1 = new DrawingMLCTGradientStop();
    	DrawingMLEGColorChoice egColorChoice1 = new DrawingMLEGColorChoice();
    	DrawingMLCTSchemeColor schemeColor1 = new DrawingMLCTSchemeColor();
        schemeColor1.setVal("phClr");
        
    	//<a:tint val="40000"/>
    	schemeColor1.addEGColorTransform(createTint(40000));
    	//<a:satMod val="350000"/>
    	schemeColor1.addEGColorTransform(createSatMod(350000));
    	
    	egColorChoice1.setSchemeClr(schemeColor1);
    	
    	gs1.setEGColorChoice(egColorChoice1);
    	gs1.setPos(createSTPositiveFixedPercentage(0));
    	gradientStopList.addGs(gs1);
    	//</a:gs>
    	
    	//<a:gs pos="40000">
    	DrawingMLCTGradientStop gs2 = new DrawingMLCTGradientStop();
    	DrawingMLEGColorChoice egColorChoice2 = new DrawingMLEGColorChoice();
    	DrawingMLCTSchemeColor schemeColor2 = new DrawingMLCTSchemeColor();
        // The middle stop carries three transforms, tint, shade and satMod, added in that order.
        // convertEGColorTransforms appends operations in this same order, so reordering these
        // calls changes the order in which the operations are applied.
        schemeColor2.setVal("phClr");
    	//<a:tint val="45000"/>
    	schemeColor2.addEGColorTransform(createTint(45000));
    	//<a:shade val="99000"/>
    	schemeColor2.addEGColorTransform(createShade(99000));

    	//<a:satMod val="350000"/>
    	schemeColor2.addEGColorTransform(createSatMod(350000));
    	
    	egColorChoice2.setSchemeClr(schemeColor2);
    	
    	gs2.setEGColorChoice(egColorChoice2);
    	// 40000 places this stop at 40%, with tint at 45% and shade at 99%.
    	gs2.setPos(createSTPositiveFixedPercentage(40000));
    	gradientStopList.addGs(gs2);
    	//</a:gs>
    	
    	//<a:gs pos="100000">
    	DrawingMLCTGradientStop gs3 = new DrawingMLCTGradientStop();
    	DrawingMLEGColorChoice egColorChoice3 = new DrawingMLEGColorChoice();
    	DrawingMLCTSchemeColor schemeColor3 = new DrawingMLCTSchemeColor();
        schemeColor3.setVal("phClr");
    	//<a:shade val="20000"/>
    	schemeColor3.addEGColorTransform(createShade(20000));
    	//<a:satMod val="255000"/>
    	schemeColor3.addEGColorTransform(createSatMod(255000));
    	
    	egColorChoice3.setSchemeClr(schemeColor3);
    	
    	gs3.setEGColorChoice(egColorChoice3);
    	gs3.setPos(createSTPositiveFixedPercentage(100000));
    	gradientStopList.addGs(gs3);
    	//</a:gs>
    	
    	gradFill.setGsLst(gradientStopList);
    	
    	//<a:path path="circle">
    	//<a:fillToRect l="50000" t="-80000" r="50000" b="180000"/>
    	//</a:path>
    	gradFill.setEGShadeProperties(createPathShadeProperties("circle", 50000, -80000, 50000, 180000));
    	
    	// The first path gradient passes fillToRect l 50000, t -80000, r 50000 and b 180000, that
    	// is 50%, -80%, 50% and 180%. The negative and above-100% values go through as plain ints
    	// into DrawingMLSTPercentage without clamping.
    	gradFill.setRotWithShape(true);
    	egGradFill.setGradFill(gradFill);
    	
    	bgFillStyleLst.addEGFillProperties(egGradFill);
    	//</a:gradFill>
    	
    	//<a:gradFill rotWithShape="1">
    	DrawingMLEGFillProperties egGradFill1 = new DrawingMLEGFillProperties();
    	DrawingMLCTGradientFillProperties gradFill1 = new DrawingMLCTGradientFillProperties();
    	DrawingMLCTGradientStopList gradientStopList1 = new DrawingMLCTGradientStopList();
    	
    	//<a:gs pos="0">
    	DrawingMLCTGradientStop gs4 = new DrawingMLCTGradientStop();
    	DrawingMLEGColorChoice egColorChoice4 = new DrawingMLEGColorChoice();
    	DrawingMLCTSchemeColor schemeColor4 = new DrawingMLCTSchemeColor();
        schemeColor4.setVal("phClr");
    	//<a:tint val="80000"/>
    	schemeColor4.addEGColorTransform(createTint(80000));
    	//<a:satMod val="300000"/>
    	schemeColor4.addEGColorTransform(createSatMod(300000));
    	
    	egColorChoice4.setSchemeClr(schemeColor4);
    	
    	gs4.setEGColorChoice(egColorChoice4);
    	gs4.setPos(createSTPositiveFixedPercentage(0));
    	gradientStopList1.addGs(gs4);
    	//</a:gs>
    	
    	//<a:gs pos="100000">
    	DrawingMLCTGradientStop gs5 = new DrawingMLCTGradientStop();
    	DrawingMLEGColorChoice egColorChoice5 = new DrawingMLEGColorChoice();
    	DrawingMLCTSchemeColor schemeColor5 = new DrawingMLCTSchemeColor();
        schemeColor5.setVal("phClr");
    	//<a:shade val="30000"/>
    	schemeColor5.addEGColorTransform(createShade(30000));
    	//<a:satMod val="200000"/>
    	schemeColor5.addEGColorTransform(createSatMod(200000));
    	
    	egColorChoice5.setSchemeClr(schemeColor5);
    	
    	gs5.setEGColorChoice(egColorChoice5);
    	gs5.setPos(createSTPositiveFixedPercentage(100000));
    	gradientStopList1.addGs(gs5);
    	//</a:gs>
    	
    	gradFill1.setGsLst(gradientStopList1);
    	
    	//<a:path path="circle">
    	//	<a:fillToRect l="50000" t="50000" r="50000" b="50000"/>
    	//	</a:path>
    	gradFill1.setEGShadeProperties(createPathShadeProperties("circle", 50000, 50000, 50000, 50000));
    	
    	// The second path gradient uses 50000 for all four fillToRect edges, the same 50% offset
    	// from every side, paired with stops at 0% and 100%.
    	gradFill1.setRotWithShape(true);
    	egGradFill1.setGradFill(gradFill1);
    	
    	bgFillStyleLst.addEGFillProperties(egGradFill1);
    	
    	return bgFillStyleLst;
    }
    
    
    /**
     * Builds three line styles of increasing width from createLineProperties; only the first one
     * gets extra shade and satMod transforms on its phClr color.
     */
    private static DrawingMLCTLineStyleList createLineStyleLst(){
    	DrawingMLCTLineStyleList lineStyleLst = new DrawingMLCTLineStyleList();
    	
        //CT_LineProperties
    	//<a:ln w="9525" cap="flat" cmpd="sng" algn="ctr">
    	    	
    	DrawingMLCTLineProperties lineProperties1 = createLineProperties(9525);
	    	//<a:shade val="95000"/>
    	    DrawingMLCTSchemeColor schemeColor = (DrawingMLCTSchemeColor) ((DrawingMLCTSolidColorFillProperties)lineProperties1.getEGLineFillProperties().getObject()).getEGColorChoice().getObject();
	    	// This cast chain depends on createLineProperties putting a
	    	// DrawingMLCTSolidColorFillProperties that holds a scheme color into the line fill; if
	    	// that helper switched to another fill or color type, these casts would throw
	    	// ClassCastException. Because the helper returns a new tree on each call, these
	    	// transforms land only on the first line.
	    	schemeColor.addEGColorTransform(createShade(95000));
	    	//<a:satMod val="105000"/>
	    	schemeColor.addEGColorTransform(createSatMod(105000));
    	
    	lineStyleLst.addLn(lineProperties1);
    	//</a:ln>
    	
    	//<a:ln w="25400" cap="flat" cmpd="sng" algn="ctr">
    	DrawingMLCTLineProperties lineProperties2 = createLineProperties(25400);
    	// Widths are in EMU at 12700 per point: 9525 is 0.75 pt, 25400 is 2 pt and 38100 is 3 pt.
    	lineStyleLst.addLn(lineProperties2);
    	
    	//<a:ln w="38100" cap="flat" cmpd="sng" algn="ctr">
    	DrawingMLCTLineProperties lineProperties3 = createLineProperties(38100);
    	lineStyleLst.addLn(lineProperties3);
    	
    	return lineStyleLst;
    }
    
    /**
     * Builds three effect styles, each starting from the same outer shadow definition; only the
     * third one also gets a 3D scene and a top bevel.
     */
    private static DrawingMLCTEffectStyleList createEffectStyleLst(){
    	DrawingMLCTEffectStyleList effectStyleLst = new DrawingMLCTEffectStyleList();
    	DrawingMLCTEffectStyleItem effectStyleItem;
    	
        //CT_EffectStyleItem
    	//<a:effectStyle>
    	effectStyleItem = createEffectStyleItem();
    	effectStyleLst.addEffectStyle(effectStyleItem);
    	//</a:effectStyle>
    	
    	//<a:effectStyle>
    	effectStyleItem = createEffectStyleItem();
    	// createEffectStyleItem is called again for each entry, so the scene and bevel added to
    	// the third item do not appear on the first two.
    	effectStyleLst.addEffectStyle(effectStyleItem);
    	//</a:effectStyle>
    	
    	//<a:effectStyle>
    	effectStyleItem = createEffectStyleItem();
    	
    	// The camera and the light rig each get their own sphere coordinates built from new angle
    	// objects; lat and lon are zero in both.
    	DrawingMLCTScene3D scene3D =  new DrawingMLCTScene3D();
    	//<a:camera prst="orthographicFront">
    	DrawingMLCTCamera camera = new DrawingMLCTCamera();
    	camera.setPrst("orthographicFront");
    	//<a:rot lat="0" lon="0" rev="0"/>
    	DrawingMLCTSphereCoords sphereCoords = new DrawingMLCTSphereCoords();
    	DrawingMLSTPositiveFixedAngle stAnglelat = new DrawingMLSTPositiveFixedAngle();
    	// Angles use the same 60000ths of a degree as the gradient angle, so 0 is 0 degrees for
    	// the camera's lat, lon and rev.
    	stAnglelat.setValue(0);
    	sphereCoords.setLat(stAnglelat);
    	
    	DrawingMLSTPositiveFixedAngle stAnglelon = new DrawingMLSTPositiveFixedAngle();
    	stAnglelon.setValue(0);
    	sphereCoords.setLon(stAnglelon);
    	
    	DrawingMLSTPositiveFixedAngle stAngleRev = new DrawingMLSTPositiveFixedAngle();
    	stAngleRev.setValue(0);
    	sphereCoords.setRev(stAngleRev);
    	
    	camera.setRot(sphereCoords);
    	
    	scene3D.setCamera(camera);
    	//</a:camera>
    	
    	//<a:lightRig rig="threePt" dir="t">
    	DrawingMLCTLightRig lightRig = new DrawingMLCTLightRig();
    	// The rig and direction strings are stored as given, with no check against the allowed
    	// values.
    	lightRig.setRig("threePt");
    	lightRig.setDir("t");    	
    	//<a:rot lat="0" lon="0" rev="1200000"/>
    	DrawingMLCTSphereCoords sphereCoords2 = new DrawingMLCTSphereCoords();
    	DrawingMLSTPositiveFixedAngle stAnglelat2 = new DrawingMLSTPositiveFixedAngle();
    	stAnglelat2.setValue(0);
    	sphereCoords2.setLat(stAnglelat2);
    	
    	DrawingMLSTPositiveFixedAngle stAnglelon2 = new DrawingMLSTPositiveFixedAngle();
    	stAnglelon2.setValue(0);
    	sphereCoords2.setLon(stAnglelon2);
    	
    	DrawingMLSTPositiveFixedAngle stAngleRev2 = new DrawingMLSTPositiveFixedAngle();
    	// rev 1200000 is 20 degrees in 60000ths of a degree, and it is the only non-zero angle in
    	// the scene.
    	stAngleRev2.setValue(0+1200000);
    	sphereCoords2.setRev(stAngleRev2);
    	
    	lightRig.setRot(sphereCoords2);
    	
    	scene3D.setLightRig(lightRig);
    	//</a:lightRig>
    	
    	effectStyleItem.setScene3d(scene3D);

    	DrawingMLCTShape3D shape3D = new DrawingMLCTShape3D();
    	//<a:bevelT w="63500" h="25400"/>
    	DrawingMLCTBevel bevel = new DrawingMLCTBevel();
    	
    	DrawingMLSTPositiveCoordinate w = new DrawingMLSTPositiveCoordinate();
    	// Bevel width and height are EMU values: 63500 is 5 pt and 25400 is 2 pt at 12700 EMU per
    	// point.
    	w.setValue(63500L);
    	bevel.setW(w);
    	
    	DrawingMLSTPositiveCoordinate h = new DrawingMLSTPositiveCoordinate();
    	h.setValue(25400L);
    	bevel.setH(h);
    	
    	shape3D.setBevelT(bevel);
    	effectStyleItem.setSp3d(shape3D);
    	
    	// Added last, so this 3D-enabled item is the third entry of the effect style list.
    	effectStyleLst.addEffectStyle(effectStyleItem);
    	//</a:effectStyle>
    	
    	return effectStyleLst;
    }
    
    /**
     * <a:ln> element를 생성해서 리턴한다.
     * @param width 선 두께
     * @return 생성된 선 속성
     */
    private static DrawingMLCTLineProperties createLineProperties(int width){
    	// Builds a line of the given width with a flat cap, a single compound type and center
    	// alignment. Its fill is a bare phClr scheme color and its dash is the solid preset. width
    	// is passed unchanged through an ST_Coordinate32 into the line width type; there is no
    	// range check, so a negative width is kept as it is.
    	DrawingMLCTLineProperties lineProperties = new DrawingMLCTLineProperties();
    	lineProperties.setCap("flat"); //ST_LineCap
    	lineProperties.setCmpd("sng"); //ST_LineCompoundType
    	lineProperties.setAlgn("ctr"); //ST_PenAlignment
    	
    	DrawingMLSTLineWidth lineWidth = new DrawingMLSTLineWidth();
    	
    	//x.ST_Coordinate32
    	DrawingMLSTCoordinate32 cord32 = new DrawingMLSTCoordinate32();
    	cord32.setValue(width);
    	lineWidth.setValue(cord32);
    	lineProperties.setW(lineWidth);
    	
    	//x.EG_LineFillProperties
    	//<a:solidFill>
		//	<a:schemeClr val="phClr"/>
		//</a:solidFill>
    	DrawingMLEGLineFillProperties egLineFillProperties = new DrawingMLEGLineFillProperties(); 
    	
    	// This nesting, a solid fill holding a scheme color choice, is exactly what
    	// createLineStyleLst casts back to when it adds transforms to the first line.
    	DrawingMLCTSolidColorFillProperties solidFillProperties = new DrawingMLCTSolidColorFillProperties();
    	DrawingMLEGColorChoice egColorChoice = new DrawingMLEGColorChoice();
    	DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
        schemeColor.setVal("phClr");
        
    	egColorChoice.setSchemeClr(schemeColor);
    	
    	solidFillProperties.setEGColorChoice(egColorChoice);
    	
    	egLineFillProperties.setSolidFill(solidFillProperties);
    	lineProperties.setEGLineFillProperties(egLineFillProperties);
    	//</a:solidFill>
    	
    	//x.EG_LineDashProperties
    	//<a:prstDash val="solid"/>
    	DrawingMLEGLineDashProperties egLineDashProperties = new DrawingMLEGLineDashProperties();
    	DrawingMLCTPresetLineDashProperties presetLineDashProperties = new DrawingMLCTPresetLineDashProperties();
    	// Each line gets its own dash object holding the solid preset, so changing one line's dash
    	// leaves the others unchanged.
    	presetLineDashProperties.setVal("solid"); //ST_PresetLineDashVal
    	
    	egLineDashProperties.setPrstDash(presetLineDashProperties);
    	lineProperties.setEGLineDashProperties(egLineDashProperties);
    	
    	return lineProperties;
    }
    
    
    //CT_EffectStyleItem
	//<a:effectStyle>
	//	<a:effectLst>
	//	<a:outerShdw blurRad="40000" dist="23000" dir="5400000" rotWithShape="0">
	//	<a:srgbClr val="000000">
	//	<a:alpha val="35000"/>
	//	</a:srgbClr>
	//	</a:outerShdw>
	//	</a:effectLst>
	//</a:effectStyle>
	private static DrawingMLCTEffectStyleItem createEffectStyleItem(){
		// Returns a new effect style that holds only an effect list with one outer shadow; 3D
		// settings are left to the caller. The shadow uses blurRad 40000 and dist 23000 in EMU,
		// dir 5400000 (90 degrees in 60000ths of a degree), and rotWithShape set to false.
		DrawingMLCTEffectStyleItem effectStyleItem = new DrawingMLCTEffectStyleItem();
		
		DrawingMLEGEffectProperties egEffectProperties =  new DrawingMLEGEffectProperties();
		//<a:effectLst>
    	DrawingMLCTEffectList effectList = new DrawingMLCTEffectList();
    	DrawingMLCTOuterShadowEffect shadowEffect = new DrawingMLCTOuterShadowEffect();
    	DrawingMLSTPositiveCoordinate blurRad = new DrawingMLSTPositiveCoordinate();
    	blurRad.setValue(40000L);
    	shadowEffect.setBlurRad(blurRad);
    	
    	DrawingMLSTPositiveCoordinate dist = new DrawingMLSTPositiveCoordinate();
    	dist.setValue(23000L);
    	shadowEffect.setDist(dist);
    	
    	DrawingMLSTPositiveFixedAngle dir = new DrawingMLSTPositiveFixedAngle();
    	dir.setValue(5400000);
    	shadowEffect.setDir(dir);
    	
    	shadowEffect.setRotWithShape(false);
    	
    	DrawingMLEGColorChoice egColorChoice = new DrawingMLEGColorChoice();
    	
    	DrawingMLCTSRgbColor srgbColor = new DrawingMLCTSRgbColor();
    	DrawingMLSTHexBinary3 stHex3 = new DrawingMLSTHexBinary3();
    	// 0 is the packed value that matches the commented 000000. The byte swap in
    	// convertEGColorChoice leaves 0 unchanged.
    	stHex3.setValue(0);
    	srgbColor.setVal(stHex3);
    	
    	DrawingMLEGColorTransform colorTransForm = new DrawingMLEGColorTransform();
    	DrawingMLCTPositiveFixedPercentage posFixedPercentage = new DrawingMLCTPositiveFixedPercentage();
    	// Alpha 35000 is 35% on the thousandths-of-a-percent scale. It is wrapped the same way as
    	// tint and shade, which is the shape the alpha branch of convertEGColorTransforms casts
    	// to.
    	DrawingMLSTPositiveFixedPercentage stPosFixedPercentage = createSTPositiveFixedPercentage(35000);    	
    	posFixedPercentage.setVal(stPosFixedPercentage);
    	
    	colorTransForm.setAlpha(posFixedPercentage);
    	srgbColor.addEGColorTransform(colorTransForm);
    	
    	egColorChoice.setSrgbClr(srgbColor);
    	
    	shadowEffect.setEGColorChoice(egColorChoice);
    	effectList.setOuterShdw(shadowEffect);
    	
    	egEffectProperties.setEffectLst(effectList);
    	//</a:effectLst>
    	
    	effectStyleItem.setEGEffectProperties(egEffectProperties);
    	
		return effectStyleItem;
	}
	
	/**
	 * Wraps a path shade type and four fillToRect edges into shade properties. The parameters
	 * arrive in l, t, r, b order; since all four are plain ints, a caller who swaps them gets no
	 * error, so keep that order when calling.
	 */
	private static DrawingMLEGShadeProperties createPathShadeProperties(String pathShadeType, int fillToRect_l, int fillToRect_t, int fillToRect_r, int fillToRect_b){
		//<a:path path="circle">
		//	<a:fillToRect l="50000" t="-80000" r="50000" b="180000"/>
		//</a:path>
		
		DrawingMLEGShadeProperties egShadeProperties = new DrawingMLEGShadeProperties();
		
		DrawingMLCTPathShadeProperties pathShadeProperties = new DrawingMLCTPathShadeProperties();
		// The path type string is stored unchecked; both callers pass circle.
		pathShadeProperties.setPath(pathShadeType); //ST_PathShadeType
		
		DrawingMLCTRelativeRect fillToRect = new DrawingMLCTRelativeRect();
		DrawingMLSTPercentage b = new DrawingMLSTPercentage();
		b.setValue(fillToRect_b);
		fillToRect.setB(b);
		
		DrawingMLSTPercentage l = new DrawingMLSTPercentage();
		l.setValue(fillToRect_l);
		fillToRect.setL(l);
		
		DrawingMLSTPercentage r = new DrawingMLSTPercentage();
		r.setValue(fillToRect_r);
		fillToRect.setR(r);
		
		DrawingMLSTPercentage t = new DrawingMLSTPercentage();
		t.setValue(fillToRect_t);
		fillToRect.setT(t);
		
		pathShadeProperties.setFillToRect(fillToRect);
		
		egShadeProperties.setPath(pathShadeProperties);
		
		return egShadeProperties;
	}
	
	
	/**
	 * Wraps one linear shade with the given angle and scaled flag. ang is a raw int stored as the
	 * positive fixed angle, such as 16200000 from the fill styles, and it is not range checked.
	 */
	private static DrawingMLEGShadeProperties createLinShadeProperties(int ang, boolean scaled){
		//<a:lin ang="16200000" scaled="1">
		DrawingMLEGShadeProperties egShadeProperties = new DrawingMLEGShadeProperties();
		
		DrawingMLCTLinearShadeProperties lin = new DrawingMLCTLinearShadeProperties();
		
		DrawingMLSTPositiveFixedAngle stAngle = new DrawingMLSTPositiveFixedAngle();
		stAngle.setValue(ang);
		lin.setAng(stAngle);
		
		lin.setScaled(scaled);
		
		egShadeProperties.setLin(lin);
		
		return egShadeProperties;
	}
	
	/**
	 * Builds a tint transform whose value is wrapped in DrawingMLCTPositiveFixedPercentage, the
	 * type the tint branch of convertEGColorTransforms casts to; 50000 therefore converts to a 50%
	 * tint.
	 */
	private static DrawingMLEGColorTransform createTint(int tintVal){
		DrawingMLEGColorTransform tint = new DrawingMLEGColorTransform();
		DrawingMLCTPositiveFixedPercentage tint_ctPosFixedPercentage = new DrawingMLCTPositiveFixedPercentage();
		DrawingMLSTPositiveFixedPercentage sttttPosFixedPercentage = createSTPositiveFixedPercentage(tintVal);    	
		tint_ctPosFixedPercentage.setVal(sttttPosFixedPercentage);
		tint.setTint(tint_ctPosFixedPercentage);
		
		return tint;
	}
	
	/**
	 * Builds a shade transform with the same two-level wrapper as createTint, matching the cast in
	 * the shade branch of convertEGColorTransforms.
	 */
	private static DrawingMLEGColorTransform createShade(int shadeVal){
		DrawingMLEGColorTransform shade = new DrawingMLEGColorTransform();
		DrawingMLCTPositiveFixedPercentage shade_ctPosFixedPercentage = new DrawingMLCTPositiveFixedPercentage();
		DrawingMLSTPositiveFixedPercentage sttttPosFixedPercentage = createSTPositiveFixedPercentage(shadeVal);    	
		shade_ctPosFixedPercentage.setVal(sttttPosFixedPercentage);
		shade.setShade(shade_ctPosFixedPercentage);
		
		return shade;
	}
	
	/**
	 * satMod uses DrawingMLCTPercentage holding a single ST percentage, not the positive fixed
	 * wrapper, which matches the satMod branch of convertEGColorTransforms reading getVal
	 * directly. Values above 100000, such as 300000 for 300%, pass through unchanged.
	 */
	private static DrawingMLEGColorTransform createSatMod(int satModVal){
		DrawingMLEGColorTransform satMod = new DrawingMLEGColorTransform();
		DrawingMLCTPercentage satMod_ctPosFixedPercentage = new DrawingMLCTPercentage();
		DrawingMLSTPercentage sttttPosFixedPercentage = new DrawingMLSTPercentage();
		sttttPosFixedPercentage.setValue(satModVal);
		satMod_ctPosFixedPercentage.setVal(sttttPosFixedPercentage);
		satMod.setSatMod(satMod_ctPosFixedPercentage);
		
		return satMod;
	}
	
	
	/**
	 * Wraps an int in a DrawingMLSTPercentage inside the positive fixed type, which gives the
	 * two-level getVal().getValue() chain that convertEGColorTransforms unwraps. The int is not
	 * range checked; every call in this class passes a value from 0 to 100000.
	 */
	private static DrawingMLSTPositiveFixedPercentage createSTPositiveFixedPercentage(int value){
		DrawingMLSTPositiveFixedPercentage sttttPosFixedPercentage = new DrawingMLSTPositiveFixedPercentage();
		DrawingMLSTPercentage drawingMLSTPercentage = new DrawingMLSTPercentage();
    	drawingMLSTPercentage.setValue(value);
    	sttttPosFixedPercentage.setValue(drawingMLSTPercentage);
    	
    	return sttttPosFixedPercentage;
	}
}
