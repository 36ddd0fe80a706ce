/*
 * Turns a parsed DrawingML theme into lookup tables of format contexts and answers index-based
 * style requests from them. buildClrScheme fills a ColorScheme, buildFmtScheme builds the line,
 * fill, background and effect lists, and buildFontScheme keeps the font scheme for typeface
 * lookups. Each list starts with a placeholder entry at position 0, so the first theme entry sits
 * at position 1. The getters clamp indices past the end to the last entry and return a clone of
 * the stored entry. Background fills use indices from 1000 upward, and getFillStyle and
 * getBgFillStyle hand requests to each other across that boundary.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im;

import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.theme.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipSequenceChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineEndProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinMiterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinRound;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineJoinProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFilterUtil;

import java.util.ArrayList;
import java.util.Iterator;

/// <summary>
/// This is an implementation class of DrawingML themes. This can be used to obtain theme data from DrawingML.
/// </summary>
public class DrawingMLThemeCore implements IDrawingMLThemeCore {
    
    /**
     * The theme colors. It is built by buildClrScheme with colors whose alpha is merged in, or it
     * is replaced whole by setColorScheme.
     */
    protected ColorScheme colorScheme = null;
    /**
     * Position 0 is a no-stroke placeholder, followed by one context per theme line in document
     * order. It stays null until buildLineStyles runs.
     */
    protected ArrayList<LineFormatContext> lnStyleList = null;
    /**
     * Position 0 is a no-fill placeholder, followed by one context per theme fill. It stays null
     * until buildFillStyles runs.
     */
    protected ArrayList<FillFormatContext> fillStyleList = null;
    /**
     * Background fills, reached through indices of 1000 and up. Position i here and position i in
     * bgBlipFillList describe the same background entry.
     */
    protected ArrayList<FillFormatContext> bgStyleList = null;
    /**
     * Position 0 is a default shadow context. getEffectStyle never returns that entry, because it
     * rejects index 0.
     */
    protected ArrayList<ShadowFormatContext> effectStyleList = null;
    /**
     * Grows in step with bgStyleList, so both lists always have the same length. It holds duotone
     * colors moved out of the background fills.
     */
    protected ArrayList<BlipFormatContext> bgBlipFillList = null;
    /**
     * Kept by reference exactly as passed in. getFontTypeface reads the major and minor fonts from
     * it on every call.
     */
    protected DrawingMLCTFontScheme fontScheme = null;
    /**
     * The style matrix last passed to buildFmtScheme. It is assigned only after its lists are
     * built, and clones share it by reference.
     */
    protected DrawingMLCTStyleMatrix fmtScheme = null;
    
    /**
     * Every field stays null until a build or set method runs, so each getter returns null on a
     * fresh instance.
     */
    public DrawingMLThemeCore() {
        
    }

    
    /// <summary>
    /// Build the color scheme of the theme
    /// </summary>
    /// <param name="clrScheme">CT_ColorScheme from DrawingML</param>
    public void buildClrScheme(DrawingMLCTColorScheme clrScheme) {
        // A null scheme leaves any earlier colorScheme in place; nothing is reset. A non-null
        // scheme is dereferenced slot by slot without checks, so all twelve slot elements must be
        // present.
        if ( clrScheme != null ) {
            // A fresh ColorScheme replaces the old one, so a second call does not merge with the
            // first.
            colorScheme = new ColorScheme();

            // Scheme colors are stored with alpha merged into the color. The style lists below
            // instead keep the color and a separate 0.0–1.0 alpha.
            colorScheme.set(ColorSchemeKey.dk1,
                              convertEGColorChoice( clrScheme.getDk1().getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.lt1,
                    		  convertEGColorChoice( clrScheme.getLt1().getEGColorChoice()).getAlphaMergedMSOColor());
            
            colorScheme.set(ColorSchemeKey.dk2,
                              convertEGColorChoice( clrScheme.getDk2().getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.lt2,
                    		  convertEGColorChoice( clrScheme.getLt2().getEGColorChoice()).getAlphaMergedMSOColor());
            
            colorScheme.set(ColorSchemeKey.accent1,
                              convertEGColorChoice( clrScheme.getAccent1().getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.accent2,
                              convertEGColorChoice( clrScheme.getAccent2().getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.accent3,
                              convertEGColorChoice( clrScheme.getAccent3().getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.accent4,
                              convertEGColorChoice( clrScheme.getAccent4().getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.accent5,
                              convertEGColorChoice( clrScheme.getAccent5().getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.accent6,
                              convertEGColorChoice( clrScheme.getAccent6().getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.hlink,
                              convertEGColorChoice( clrScheme.getHlink().getEGColorChoice()).getAlphaMergedMSOColor());
            colorScheme.set(ColorSchemeKey.folHlink,
                              convertEGColorChoice( clrScheme.getFolHlink().getEGColorChoice()).getAlphaMergedMSOColor());
        }
    }
    
    /**
     * Each list is rebuilt only when the matrix provides it. A missing list keeps whatever the
     * field held before, which is null on a fresh instance.
     */
    public void buildFmtScheme(DrawingMLCTStyleMatrix clrScheme)
    {
            if (clrScheme != null) 
            {
                // The parameter name says color scheme, but this is the style matrix. Its four
                // lists feed the four build methods.
                if (clrScheme.getLnStyleLst() != null)
                {
                    // line style list.
                    buildLineStyles(clrScheme.getLnStyleLst());
                }

                if (clrScheme.getFillStyleLst() != null)
                {
                    // fill style list.
                    buildFillStyles(clrScheme.getFillStyleLst());
                }

                if (clrScheme.getBgFillStyleLst() != null)
                {
                    // background style list.
                    buildBgStyles(clrScheme.getBgFillStyleLst());
                }

                if (clrScheme.getEffectStyleLst() != null)
                {
                    // effect style list.
                    buildEffectStyles(clrScheme.getEffectStyleLst());
                }

                // Stored last, and only for a non-null matrix. A null matrix leaves every field
                // untouched.
                fmtScheme = clrScheme;
            }
    }
    
	/**
	 * Replaces lnStyleList completely. For each theme line, a LineFormatContext is built by
	 * mapping DrawingML attribute strings to the numeric codes noted beside each setter.
	 */
	protected void buildLineStyles(DrawingMLCTLineStyleList lineStyleLst) 
	{	
        // line style list.
		lnStyleList = new ArrayList<LineFormatContext>();
		{
			// The placeholder keeps list positions equal to theme style indices. Index 0 gives a
			// line with no stroke, and the first theme line lands at position 1.
			LineFormatContext format = new LineFormatContext();
			format.setNoStroke(true);
			lnStyleList.add(format);
		}

	    // Each line context is appended before its attributes are read. The list position
	    // therefore matches iteration order even when no attribute is recognised.
	    for (Iterator<DrawingMLCTLineProperties> it = lineStyleLst.getLns(); it.hasNext();)
	    {
	        DrawingMLCTLineProperties lineProperty =  it.next();
	        LineFormatContext line = new LineFormatContext(); 
	        lnStyleList.add(line);

	        // An unrecognised compound value leaves the context's default untouched. The same
	        // holds for every string mapping below.
	        if (lineProperty.getCmpd() != null)
	        {
	        	String value = lineProperty.getCmpd();
	        	if ("sng".equals(value))
	        		line.setCompoundStyle(0);// msoLineSingle;
	        	else if ("dbl".equals(value))
	        		line.setCompoundStyle(1);// msoLineThinThin;
	        	else if ("thickThin".equals(value))
	        		line.setCompoundStyle(2);// msoLineThickThin;
	        	else if ("thinThick".equals(value))
	        		line.setCompoundStyle(3);// msoLineThinThick;
	        	else if ("tri".equals(value))
	        		line.setCompoundStyle(4);// msoLineTriple;
	        }

	        if (lineProperty.getCap() != null)
	        {
	            String value = lineProperty.getCap();
	        	if ("flat".equals(value))
	        		line.setEndCapStyle(2);// msoLineEndCapFlat;
	        	else if ("rnd".equals(value))
	        		line.setEndCapStyle(0);// msoLineEndCapRound;
	        	else if ("sq".equals(value))
	        		line.setEndCapStyle(1);// msoLineEndCapSquare;
	            
	        }

	        // 12700 EMU make one point, so 9525 EMU gives 0.75 pt. Dividing by 12700.0 keeps the
	        // fraction that integer division would drop.
	        if (lineProperty.getW() != null)
	        {
	            // EMU to points
	            line.setWidth(lineProperty.getW().getValue().getValue().intValue() / 12700.0);
	        }

	        // head-end
	        if (lineProperty.getHeadEnd() != null)
	        {
	        	// Width, type and length are each optional and are mapped on their own, so a head
	        	// end can set only a type and keep the default width and length.
	        	DrawingMLCTLineEndProperties property = lineProperty.getHeadEnd();

	            if (property.getW() != null)
	            {
		            String value = property.getW();
		        	if ("lg".equals(value))
		        		line.setHeadEndWidth(2);// msoArrowheadWide;
		        	else if ("med".equals(value))
		        		line.setHeadEndWidth(1);// msoArrowheadWidthMedium;
		        	else if ("sm".equals(value))
		        		line.setHeadEndWidth(0);// msoArrowheadNarrow;
	            }

	            if (property.getType() != null)
	            {
		            String value = property.getType();
		            // An open arrow maps to code 5, and a filled triangle maps to code 1.
		            // DrawingML "arrow" is the open style.
		            if ("arrow".equals(value))
		            	line.setHeadEndType(5);// msoArrowheadOpen;
		            else if ("diamond".equals(value))
		            	line.setHeadEndType(3);// msoArrowheadDiamond;
		            else if ("none".equals(value))
		            	line.setHeadEndType(0);// msoArrowheadNone;
		            else if ("oval".equals(value))
		            	line.setHeadEndType(4);// msoArrowheadOval;
		            else if ("stealth".equals(value))
		            	line.setHeadEndType(2);// msoArrowheadStealth;
		            else if ("triangle".equals(value))
		            	line.setHeadEndType(1);// msoArrowheadTriangle;
	            }

	            if (property.getLen() != null)
	            {
		            String value = property.getLen();
		        	if ("lg".equals(value))
		        		line.setHeadEndLength(2);// msoArrowheadLong;
		        	else if ("med".equals(value))
		        		line.setHeadEndLength(1);// msoArrowheadMedium;
		        	else if ("sm".equals(value))
		        		line.setHeadEndLength(0);// msoArrowheadShort;
	            }
	        }

	        // tail-end
	        if (lineProperty.getTailEnd() != null)
	        {
	        	// Uses the same string-to-code tables as the head end, but writes to the tail
	        	// setters.
	        	DrawingMLCTLineEndProperties property = lineProperty.getTailEnd();

	            if (property.getW() != null)
	            {
		            String value = property.getW();
		        	if ("lg".equals(value))
		        		line.setTailEndWidth(2);// msoArrowheadWide;
		        	else if ("med".equals(value))
		        		line.setTailEndWidth(1);// msoArrowheadWidthMedium;
		        	else if ("sm".equals(value))
		        		line.setTailEndWidth(0);// msoArrowheadNarrow;
	            }

	            if (property.getType() != null)
	            {
		            String value = property.getType();
		            if ("arrow".equals(value))
		            	line.setTailEndType(5);// msoArrowheadOpen;
		            else if ("diamond".equals(value))
		            	line.setTailEndType(3);// msoArrowheadDiamond;
		            else if ("none".equals(value))
		            	line.setTailEndType(0);// msoArrowheadNone;
		            else if ("oval".equals(value))
		            	line.setTailEndType(4);// msoArrowheadOval;
		            else if ("stealth".equals(value))
		            	line.setTailEndType(2);// msoArrowheadStealth;
		            else if ("triangle".equals(value))
		            	line.setTailEndType(1);// msoArrowheadTriangle;
	            }

	            if (property.getLen() != null)
	            {
		            String value = property.getLen();
		        	if ("lg".equals(value))
		        		line.setTailEndLength(2);// msoArrowheadLong;
		        	else if ("med".equals(value))
		        		line.setTailEndLength(1);// msoArrowheadMedium;
		        	else if ("sm".equals(value))
		        		line.setTailEndLength(0);// msoArrowheadShort;
	            }
	        }

	        // Dash style
	        if (lineProperty.getEGLineDashProperties() != null && lineProperty.getEGLineDashProperties().getObject() instanceof DrawingMLCTPresetLineDashProperties)
	        {
	        	// Only preset dashes are mapped; the instanceof test skips any other dash choice.
	        	// A custom dash list leaves the dash style at its default.
	        	DrawingMLCTPresetLineDashProperties property = (DrawingMLCTPresetLineDashProperties)lineProperty.getEGLineDashProperties().getObject();
	            String val = property.getVal();

	            if ("solid".equals(val))
	            	line.setDashStyle(0);// msoLineSolid;
	            else if ("sysDash".equals(val))
	            	line.setDashStyle(1);// msoLineSysDash;
	            else if ("sysDot".equals(val))
	            	line.setDashStyle(2);// msoLineSysDot;
	            else if ("sysDashDot".equals(val))
	            	line.setDashStyle(3);// msoLineSysDashDot;
	            else if ("sysDashDotDot".equals(val))
	            	line.setDashStyle(4);// msoLineSysDashDotDot;
	            else if ("dot".equals(val))
	            	line.setDashStyle(5);// msoLineRoundDot;
	            else if ("dash".equals(val))
	            	line.setDashStyle(6);// msoLineDash;
	            else if ("lgDash".equals(val))
	            	line.setDashStyle(7);// msoLineLongDash;
	            else if ("dashDot".equals(val))
	            	line.setDashStyle(8);// msoLineDashDot;
	            else if ("lgDashDot".equals(val))
	            	line.setDashStyle(9);// msoLineLongDashDot;
	            else if ("lgDashDotDot".equals(val))
	            	line.setDashStyle(10);// msoLineLongDashDotDot;
	        }

	        // join style
	        if (lineProperty.getEGLineJoinProperties() != null)
	        {
	        	DrawingMLEGLineJoinProperties joinStyle = lineProperty.getEGLineJoinProperties();

	            // The join kind is told apart by the class of the chosen object, not by an
	            // attribute string. A miter limit on the miter object is not read.
	            if (joinStyle.getObject() instanceof DrawingMLCTLineJoinRound)
	            	line.setJoinStyle(2);// msoLineJoinRound;
	            else if (joinStyle.getObject() instanceof DrawingMLCTLineJoinBevel)
	            	line.setJoinStyle(0);// msoLineJoinBevel;
	            else if (joinStyle.getObject() instanceof DrawingMLCTLineJoinMiterProperties)
	            	line.setJoinStyle(1);// msoLineJoinMiter;
	        }

	        // fill
	        if (lineProperty.getEGLineFillProperties() != null)
	        {
	        	DrawingMLEGLineFillProperties fillStyle = lineProperty.getEGLineFillProperties();

	            // Only a solid line fill sets a color. Gradient, pattern or no-fill line choices
	            // leave the color and alpha unset.
	            if (fillStyle.getObject() instanceof DrawingMLCTSolidColorFillProperties)
	            {
	            	DrawingMLCTSolidColorFillProperties solidFillLine = (DrawingMLCTSolidColorFillProperties)fillStyle.getObject();
                    DrawingMLEGColorChoice ctColorContext = solidFillLine.getEGColorChoice();
                    MSOColorContext cColor = convertEGColorChoice(ctColorContext);
	                line.setDrawingMLMSOColor(cColor.getResultMSOColor());
	                // Alpha comes back on a 0–255 scale and is stored as 0.0–1.0. For example, 255
	                // gives 1.0 and 51 gives 0.2.
	                line.setAlpha(cColor.getResultAlpha() / 255.0);
	            }
	        }
	    }
	}

	/**
	 * The parameter hides the field of the same name, so the field is always reached through
	 * "this.". Dropping the prefix would call the model list's methods instead.
	 */
	protected void buildFillStyles(DrawingMLCTFillStyleList fillStyleList) 
	{
        // fill style list.
		this.fillStyleList = new ArrayList<FillFormatContext>();
		{
			// The placeholder means fill index 0 resolves to no fill, and the first theme fill
			// sits at position 1.
			FillFormatContext format = new FillFormatContext();
			format.setNoFill(true);
			this.fillStyleList.add(format);
		}

	    for (Iterator<DrawingMLEGFillProperties> it = fillStyleList.getEGFillPropertiess(); it.hasNext();)
	    {
	    	DrawingMLEGFillProperties fillProperty =  it.next();
	    	FillFormatContext format = new FillFormatContext();
	    	// convertEGFillProperties fills in the context it is given and returns that same
	    	// object.
	    	format = convertEGFillProperties(fillProperty, format);
	    	this.fillStyleList.add(format);
	    }

	}

	/**
	 * Builds two parallel lists, one for fills and one for blip contexts. The loop appends exactly
	 * one entry to each per theme background, which keeps them the same length.
	 */
	protected void buildBgStyles(DrawingMLCTBackgroundFillStyleList bgStyleList) 
	{
        // background style list.
		this.bgStyleList = new ArrayList<FillFormatContext>();
		this.bgBlipFillList = new ArrayList<BlipFormatContext>();
		{
			FillFormatContext format = new FillFormatContext();
			format.setNoFill(true);
			this.bgStyleList.add(format);

			// The placeholder blip has default settings. It pairs with the no-fill placeholder at
			// position 0.
			BlipFormatContext blipFormat = new BlipFormatContext();
			this.bgBlipFillList.add(blipFormat);
		}

	    for (Iterator<DrawingMLEGFillProperties> it = bgStyleList.getEGFillPropertiess(); it.hasNext();)
	    {
	    	DrawingMLEGFillProperties fillProperty =  it.next();
	    	FillFormatContext format = new FillFormatContext();
	    	format = convertEGFillProperties(fillProperty, format);

	    	BlipFormatContext blipFormat = new BlipFormatContext();
	    	// move duotone colors from the fill context to the blip context
	    	if (format.isDuotoneEffect)
	    	{

	    		// convertEGFillProperties puts the first duotone color in the second color and the
	    		// later ones in the main color. Both are copied to the blip context in that same
	    		// arrangement.
	    		blipFormat.setDuotoneColor(format.getDrawingMLMSOColor());
	    		blipFormat.setDuotoneSecondColor(format.getSecondColor());
	    		// The flag is cleared so the fill context no longer reports duotone. From here the
	    		// blip context alone carries it.
	    		format.isDuotoneEffect = false;
	    		// Fill type 3 is a picture fill, and for it the duotone colors are removed from
	    		// the fill. A tiled picture ends up as type 1 and keeps them in both contexts.
	    		if (format.getFillType() == 3)
	    		{
	    			format.setDrawingMLMSOColor(null);
	    			format.setSecondColor(null);
	    		}
	    	}
	    	this.bgBlipFillList.add(blipFormat);
	    	this.bgStyleList.add(format);
	    }
	}

	/**
	 * Replaces effectStyleList. Position 0 is a default shadow, and each theme effect style adds
	 * one context after it, even when no shadow is read from it.
	 */
	protected void buildEffectStyles(DrawingMLCTEffectStyleList effectStyleList) 
	{
        // effect style list.
        this.effectStyleList = new ArrayList<ShadowFormatContext>();
        {
            ShadowFormatContext format = new ShadowFormatContext();
            this.effectStyleList.add(format);
        }

	    for (Iterator<DrawingMLCTEffectStyleItem> it = effectStyleList.getEffectStyles(); it.hasNext();)
	    {
	    	DrawingMLCTEffectStyleItem effectStyle =  it.next();
	    	ShadowFormatContext format = new ShadowFormatContext();
	    	this.effectStyleList.add(format);

	        // Only an effect list is inspected, and of its effects only the outer shadow is read.
	        // Any other effect choice yields a default shadow context.
	        if (effectStyle.getEGEffectProperties() != null && effectStyle.getEGEffectProperties().getObject() instanceof DrawingMLCTEffectList)
	        {
	        	DrawingMLCTEffectList effectList = (DrawingMLCTEffectList)effectStyle.getEGEffectProperties().getObject();
                
	            if (effectList.getOuterShdw() != null)
	            {
	                DrawingMLCTOuterShadowEffect shadowEffect = effectList.getOuterShdw();
	                // The shadow color is optional. Without it the context keeps its default color
	                // and alpha.
	                if ( shadowEffect.getEGColorChoice() != null )
	                {
                        DrawingMLEGColorChoice ctColorContext = shadowEffect.getEGColorChoice();
                        MSOColorContext cColor = convertEGColorChoice(ctColorContext);
                        format.setDrawingMLMSOColor(cColor.getResultMSOColor());
                        format.setAlpha(cColor.getResultAlpha() / 255.0);
	                }
	                if (shadowEffect.getAlgn() != null)
	                	format.setAlign(shadowEffect.getAlgn().toString());
	                if (shadowEffect.getDir() != null)
	                	format.setDirection(shadowEffect.getDir().getValue().getValueInDegree());
	                if (shadowEffect.getDist() != null)
	                	format.setDistance(shadowEffect.getDist().getValue());
	                if (shadowEffect.getKx() != null)
	                	format.setHorizonalSkew(shadowEffect.getKx().getValue().getValueInDegree());
	                if (shadowEffect.getKy() != null)
	                	format.setVerticalSkew(shadowEffect.getKy().getValue().getValueInDegree());
	                // The scales are passed through as floats from the model's percentage type.
	                if (shadowEffect.getSx() != null)
	                	format.setScaleX(shadowEffect.getSx().getFloatValue());
	                if (shadowEffect.getSy() != null)
	                	format.setScaleY(shadowEffect.getSy().getFloatValue());
	            }
	        }
	    }
	}

	/// <summary>
    /// Build fontscheme.
    /// </summary>
    /// <param name="fonts">CT_FontScheme from DrawingML.</param>
	public void buildFontScheme(DrawingMLCTFontScheme fonts)
	{
		// Stored by reference, so later changes to the model show in typeface lookups and in
		// clones.
		this.fontScheme = fonts;
	}

	@Override
	public void setColorScheme(ColorScheme colorScheme) {
		// Replaces the scheme by reference. Later changes the caller makes to it also reach this
		// theme.
		this.colorScheme = colorScheme;
	}


	@Override
	public ColorScheme getColorScheme() {
		return this.colorScheme;
	}


	@Override
	public LineFormatContext getLineStyle(int index) {
		// Returns null when no line styles were built. Otherwise it returns a clone, so callers
		// get their own object rather than the stored list entry.
		LineFormatContext result = null;
		if ( lnStyleList != null) {
			// An index past the end is clamped to the last entry: with a placeholder and 3 lines
			// (size 4), index 7 gives position 3. A negative index is not clamped and makes get
			// throw IndexOutOfBoundsException.
			int idx = (index >= lnStyleList.size()) ? (lnStyleList.size() - 1) : index;
			result = lnStyleList.get(idx).clone();
		}
		
		return result;
	}


	@Override
	public FillFormatContext getFillStyle(int index) {
		FillFormatContext result = null;
		// The fill list must exist even for a background index. With fillStyleList null, index
		// 1001 returns null even when backgrounds are built.
		if (fillStyleList != null) {
			// Indices of 1000 and up name background fills. getBgFillStyle does not hand such
			// indices back here, so the two methods cannot loop.
			if ( index >= 1000) {
				result = getBgFillStyle(index);
			} else {
				// Clamped like line styles: with a placeholder and 3 fills, index 9 gives position
				// 3, the last theme fill.
				int idx = (index >= fillStyleList.size()) ? (fillStyleList.size() - 1) : index;
				result = fillStyleList.get(idx).clone();
			}
		}
		
		return result;
	}


	@Override
	public FillFormatContext getBgFillStyle(int index) {
		FillFormatContext result = null;
		
		// Requires the background list even for an ordinary index, because the check comes before
		// the hand-off to getFillStyle.
		if (bgStyleList != null) {
			
			if ( index < 1000) {
				result = getFillStyle(index);
			} else {
				// The 1000 offset is removed before clamping. Index 1002 gives position 2, and
				// with 3 entries index 1010 also clamps to position 2.
				int idx = 1000;
				index = index - idx;
				idx = (index >= bgStyleList.size()) ? (bgStyleList.size() - 1) : index;
				result = bgStyleList.get(idx).clone();
			}
		}
		
		return result;
	}


	@Override
	public BlipFormatContext getBlipFillStyle(int index) {
		BlipFormatContext result = null;
		
		// Indices below 1000 always give null here, because only background entries have blip
		// contexts.
		if (bgBlipFillList != null) {
			if (index >= 1000) {
				int idx = 1000;
				index = index - idx;
				// The clamp reads bgStyleList's size. This is valid only because buildBgStyles
				// keeps the two lists the same length.
				idx = (index >= bgStyleList.size()) ? (bgStyleList.size() - 1) : index;
				result = bgBlipFillList.get(idx).clone();
			}
		}
		
		return result;
	}


	@Override
	public ShadowFormatContext getEffectStyle(int index) {
		ShadowFormatContext result = null;
		
		// Index 0 and negative indices return null instead of the placeholder, so index 0 means no
		// effect. A large index clamps to the last style.
		if ( effectStyleList != null && index > 0) {
			int idx = (index >= effectStyleList.size()) ? (effectStyleList.size() - 1) : index;
			result = effectStyleList.get(idx).clone();
		}

		return result;
	}


	@Override
	public String getFontTypeface(ThemeFontFace fontFace, String lang) {
		// Starts as an empty string, which means nothing was found. It becomes null only when no
		// font scheme exists.
		String result = "";
		
		String script = "";
		
		// Maps a language tag to the ISO 15924 script code used to pick a supplemental East Asian
		// font. Any other tag, or null, leaves the script empty.
		if ( lang != null) {
			if (lang.equals("ko-KR")) {
				script = "Hang";
			} else if (lang.equals("ja-JP")) {
				script = "Jpan";
			} else if (lang.equals("zh-CN")) {
				script = "Hans";
			} else if (lang.equals("zh-TW")) {
				script = "Hant";
			}
		}
		
		if (fontScheme != null) {
			
			// For a complex-script face, an empty typeface falls back to the Latin typeface of the
			// same major or minor font.
			if (fontFace == ThemeFontFace.mj_cs) {
				result = fontScheme.getMajorFont().getCs().getTypeface();
				if (result.equals("")) {
					result = fontScheme.getMajorFont().getLatin().getTypeface();
				}
			}
			
			// The East Asian lookup tries the ea typeface first, then the first supplemental font
			// whose script matches, and finally the Latin typeface at the end of the method.
			if (fontFace == ThemeFontFace.mj_ea) {
				result = fontScheme.getMajorFont().getEa().getTypeface();
				
				if (result.equals("")) {
					for (Iterator<DrawingMLCTSupplementalFont> fonts = fontScheme.getMajorFont().getFonts(); fonts.hasNext();) {
						DrawingMLCTSupplementalFont font = fonts.next();
						
						// The first matching script wins, so with several entries for one script
						// the later ones are ignored.
						if (font.getScript().equals(script)) {
							result = font.getTypeface();
							break;
						}
					}
				}
			}
			
			// The Latin faces have no fallback. An empty Latin typeface is returned as an empty
			// string.
			if (fontFace == ThemeFontFace.mj_lt) {
				result = fontScheme.getMajorFont().getLatin().getTypeface();
			}
			
			if (fontFace == ThemeFontFace.mn_cs) {
				result = fontScheme.getMinorFont().getCs().getTypeface();
				if (result.equals("")) {
					result = fontScheme.getMinorFont().getLatin().getTypeface();
				}
			}
			
			if (fontFace == ThemeFontFace.mn_ea) {
				result = fontScheme.getMinorFont().getEa().getTypeface();
				if (result.equals("")) {
					for (Iterator<DrawingMLCTSupplementalFont> fonts = fontScheme.getMinorFont().getFonts(); fonts.hasNext();) {
						DrawingMLCTSupplementalFont font = fonts.next();
						
						if (font.getScript().equals(script)) {
							result = font.getTypeface();
							break;
						}
					}
				}
			}
			
			if (fontFace == ThemeFontFace.mn_lt) {
				result = fontScheme.getMinorFont().getLatin().getTypeface();
			}
			
			// The last step of the East Asian chain. When neither the ea typeface nor a
			// supplemental font gave a name, the Latin typeface is used.
			if (result.equals("")) {
				if (fontFace == ThemeFontFace.mj_ea) {
					result = fontScheme.getMajorFont().getLatin().getTypeface();
				} else if (fontFace == ThemeFontFace.mn_ea) {
					result = fontScheme.getMinorFont().getLatin().getTypeface();	
				}
			}
			
				
		} else {
			// Null is kept apart from the empty string so that callers can tell a missing font
			// scheme from a face with no typeface.
			result = null;
		}
			
		return result;
	}
	
	
    /// <summary>
    /// Gets the fill/picture fill format context from the fill properties in DrawingML.
    /// </summary>
    /// <param name="fillProperty">DrawingML fill properties</param>
    /// <param name="fillContext">The context that is to be populated with fill properties.</param>
	protected FillFormatContext convertEGFillProperties(DrawingMLEGFillProperties fillProperty, FillFormatContext fillContext) 
	{
        // Get solid fill color
        if (fillProperty.getObject() instanceof DrawingMLCTSolidColorFillProperties)
        {
        	// The fill kind is chosen by the class of the choice object. Any class not tested here
        	// leaves the context exactly as it was passed in. Fill type 0 means solid.
        	fillContext.setFillType(0);//msoFillSolid;

        	DrawingMLEGColorChoice ctColorContext = ((DrawingMLCTSolidColorFillProperties)fillProperty.getObject()).getEGColorChoice();

            // set color (with alpha)
        	MSOColorContext cColor = convertEGColorChoice(ctColorContext);
        	fillContext.setDrawingMLMSOColor(cColor.getResultMSOColor());
        	fillContext.setAlpha(cColor.getResultAlpha() / 255.0);
        }
        // Get gradient fill color
        else if (fillProperty.getObject() instanceof DrawingMLCTGradientFillProperties)
        {
        	// Gradients start as type 7, and the path shade below may change that to 6 or 5. A
        	// linear shade keeps 7.
        	fillContext.setFillType(7); //msoFillGradient;
        	DrawingMLCTGradientFillProperties gradient = (DrawingMLCTGradientFillProperties)fillProperty.getObject();

            if (gradient.getGsLst() != null)
            {
            	// Stops keep document order. Each holds a color with alpha merged in and its
            	// position as a float.
            	ArrayList<GradientColorElement> elements = new ArrayList<GradientColorElement>();

                for (Iterator<DrawingMLCTGradientStop> gradientStops = gradient.getGsLst().getGss(); gradientStops.hasNext();)
                {
                        DrawingMLCTGradientStop gsStop = gradientStops.next();
                        DrawingMLEGColorChoice ctColorContext = gsStop.getEGColorChoice();
                        MSOColorContext cColor = convertEGColorChoice(ctColorContext);
                        GradientColorElement element = new GradientColorElement(cColor.getAlphaMergedMSOColor(), gsStop.getPos().getValue().getFloatValue());
                        elements.add(element);
                }
                
                // Without a stop list, the context keeps its earlier gradient elements, if it had
                // any.
                fillContext.setGradientColorElements(elements.toArray(new GradientColorElement[elements.size()]));
            }
            
            if (gradient.getEGShadeProperties()  != null) 
            {
            	DrawingMLEGShadeProperties shadeProperties = gradient.getEGShadeProperties();
            	
            	if (shadeProperties.getObject() instanceof DrawingMLCTLinearShadeProperties) 
                {
            		DrawingMLCTLinearShadeProperties linearShade = (DrawingMLCTLinearShadeProperties)shadeProperties.getObject();
            		
            		// Without an angle, the linear shade keeps the context's default angle.
            		if (linearShade.getAng() != null) 
            			fillContext.setGradientAngle(linearShade.getAng().getValue().getValueInDegree());
            		
                } else if (shadeProperties.getObject() instanceof DrawingMLCTPathShadeProperties) {
                	DrawingMLCTPathShadeProperties pathShade = (DrawingMLCTPathShadeProperties)shadeProperties.getObject();
                	
                	if (pathShade.getPath() != null) 
                	{
                		// A "shape" path gives type 6, and "rect" gives 5. Any other path value
                		// keeps type 7.
                		if ("shape".equals(pathShade.getPath())) 
                			fillContext.setFillType(6);
                		else if ("rect".equals(pathShade.getPath())) 
                			fillContext.setFillType(5);
                	}
                	
                	if (pathShade.getFillToRect() != null) 
                	{
                		DrawingMLFilterUtil.getRatioBounds(pathShade.getFillToRect());
                	}
                }
            }
        }
        // Get picture fill (either from blip or texture)
        else if (fillProperty.getObject() instanceof DrawingMLCTBlipFillProperties)
        {
            DrawingMLCTBlipFillProperties blipFillProps = (DrawingMLCTBlipFillProperties)fillProperty.getObject();

            // Picture fill using Blip
            if (blipFillProps.getBlip()  != null) 
            {
            	// Type 3 is a picture fill. The tile check below can still change it to textured.
            	fillContext.setFillType(3);//msoFillPicture;
            	DrawingMLCTBlip blip = (DrawingMLCTBlip)blipFillProps.getBlip();
            	
            	// The image index is what convertImageIndex later rewrites when images are
            	// renumbered.
            	fillContext.setImageIndex(blip.getBlipIndex());
            	
            	// duotone colors: the first goes to the second color, the rest to the main color
            	for (Iterator<DrawingMLCTBlipSequenceChoice> cts = blip.getCTBlipSequenceChoices(); cts.hasNext();) 
            	{
            		DrawingMLCTBlipSequenceChoice bsc = cts.next();
            		
            		if (bsc.getObject() instanceof DrawingMLCTDuotoneEffect) 
            		{
            			// The flag tells buildBgStyles to move the colors into a
            			// BlipFormatContext.
            			fillContext.isDuotoneEffect = true;
            			DrawingMLCTDuotoneEffect effect = (DrawingMLCTDuotoneEffect)bsc.getObject();
            			
            			// The counter sends only the first color to the second color. With three
            			// colors the third overwrites the second as the main color, so the last
            			// color wins.
            			int i = 0;
            			for (Iterator<DrawingMLEGColorChoice> colorChoice = effect.getEGColorChoices(); colorChoice.hasNext();) 
            			{
            				DrawingMLEGColorChoice clrChoice = colorChoice.next();
            				MSOColorContext cColor = convertEGColorChoice(clrChoice);
            				
            				if ( i==0 ) 
            					fillContext.setSecondColor(cColor.getResultMSOColor());
            				else 
            					fillContext.setDrawingMLMSOColor(cColor.getResultMSOColor());
            				
            				i++;
            			}
            		}
            	}
            }
            
            // A tile mode makes the fill textured, type 1, and overrides the picture type 3 set
            // above. A stretch mode, or none, leaves the type as it was.
            if (blipFillProps.getEGFillModeProperties() != null && blipFillProps.getEGFillModeProperties().getObject() instanceof DrawingMLCTTileInfoProperties) 
            {
            	fillContext.setFillType(1); //msoFillTextured;
            }
        }
		
		// The same context that was passed in comes back, so the caller's reference and the return
		// value are one object.
		return fillContext;
	}

	/**
	 * Every color conversion in this class goes through this method. A subclass override therefore
	 * changes scheme, line, fill and shadow colors together.
	 */
	protected MSOColorContext convertEGColorChoice(DrawingMLEGColorChoice clrChoice) {
		return DrawingMLThemeUtil.convertEGColorChoice(clrChoice);
	}


	@Override
	public DrawingMLThemeCore clone() {
		// Always creates a plain DrawingMLThemeCore, even when called on a subclass.
		DrawingMLThemeCore theme = new DrawingMLThemeCore();
		
		// Each list is rebuilt, and every entry goes through its own clone(). The lists are never
		// shared with the copy.
		theme.colorScheme = this.colorScheme != null ? this.colorScheme.clone() : null;
		
		if ( this.lnStyleList != null) {
			ArrayList<LineFormatContext> lnStyleList = new ArrayList<LineFormatContext>();
			for (LineFormatContext context : this.lnStyleList) {
				lnStyleList.add(context.clone());
			}
			theme.lnStyleList = lnStyleList;
		}
		
		if (this.fillStyleList != null) {
			ArrayList<FillFormatContext> fillStyleList = new ArrayList<FillFormatContext>();
			for (FillFormatContext context : this.fillStyleList) {
				fillStyleList.add(context.clone());
			}
			theme.fillStyleList = fillStyleList;
		}

		if (this.bgStyleList != null) {
			ArrayList<FillFormatContext> bgStyleList = new ArrayList<FillFormatContext>();
			for (FillFormatContext context : this.bgStyleList) {
				bgStyleList.add(context.clone());
			}
			theme.bgStyleList = bgStyleList;
		}
		
		if (this.effectStyleList != null) {
			ArrayList<ShadowFormatContext> effectStyleList = new ArrayList<ShadowFormatContext>();
			for (ShadowFormatContext context : this.effectStyleList) {
				effectStyleList.add(context.clone());
			}
			theme.effectStyleList = effectStyleList;
		}
		
		if (this.bgBlipFillList != null) {
			ArrayList<BlipFormatContext> bgBlipFillList = new ArrayList<BlipFormatContext>();
			for (BlipFormatContext context : this.bgBlipFillList) {
				bgBlipFillList.add(context.clone());
			}
			theme.bgBlipFillList = bgBlipFillList;
		}
		
		// The font scheme and style matrix are shared by reference with the copy, not cloned.
		theme.fontScheme = this.fontScheme;
		theme.fmtScheme = this.fmtScheme;
		
		return theme;
	}


	@Override
	public DrawingMLCTFontScheme getFontScheme() {
		return this.fontScheme;
	}


	@Override
	public void convertImageIndex(int oldIndex, int mapIndex) {
		
		// Both fill lists are read without null checks, so buildFillStyles and buildBgStyles must
		// have run first. Otherwise the for-each throws NullPointerException.
		for(FillFormatContext context : this.fillStyleList) {
			// getImageIndex can be null, for the placeholders and non-picture fills. The null test
			// comes first so that unboxing in the == comparison cannot throw.
			if ( context.getImageIndex() != null && context.getImageIndex() == oldIndex) {
				context.setImageIndex(mapIndex);
			}
		}
		
		// Only the fill contexts carry image indices. The blip contexts in bgBlipFillList hold
		// duotone colors only and need no rewrite.
		for(FillFormatContext context : this.bgStyleList) {
			if ( context.getImageIndex() != null && context.getImageIndex() == oldIndex) {
				context.setImageIndex(mapIndex);
			}
		}
	}
}
