/*
 * Builds a DrawingMLEGEffect model from one effect element. It picks a child tag handler for the
 * first recognized child tag and, when that child ends, stores the child's parsed object in the
 * matching field of the model. start creates the model, getNewHandler dispatches on the child's
 * tag name and sets a flag so later children get no handler, and notifyElementEnd copies the
 * child's result into the model before passing the event to the base container handler. Three
 * tags, alphaCeiling, alphaFloor and grayscl, are read with a generic empty-element handler and
 * stored as newly built model objects instead of the handler's result.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaCeilingEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaFloorEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaInverseEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaOutsetEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlendEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorChangeEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGlowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGrayscaleEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHSLEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLuminanceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTReflectionEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeOffsetEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSoftEdgesEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTintEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransformEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

/**
 * Handler for the effect choice group. It keeps the model in the inherited object field, which
 * start must fill before any child ends, because notifyElementEnd writes into it without a null
 * check.
 */
public class DrawingMLEGEffectTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGEffect>
{
    /**
     * Set once a child handler has been handed out. It is false only from construction and start
     * does not clear it, so one instance hands out at most one child handler over its life.
     */
    private boolean isReadObject = false;
    
    public DrawingMLEGEffectTagHandler(DrawingMLImportContext context)
    {
        super(context);
    }
    
    /**
     * Calls the base start first and then replaces object with an empty DrawingMLEGEffect, so
     * every setter used in notifyElementEnd acts on a model made for this element.
     */
    @Override
    public void start(String tag, Attributes attr)
    {
        super.start(tag, attr);
        object = new DrawingMLEGEffect();
    }

    /**
     * Returns a new handler for the child named by tag, linked to this one through setParent, or
     * null when a child was already taken or the tag is not a recognized name. Tags match when
     * compareTo returns zero, an exact, case-sensitive comparison, so "AlphaMod" or a prefixed
     * name falls through to null. For example, with children blur then glow, blur gets a
     * DrawingMLCTBlurEffectTagHandler and sets the flag, and glow then gets null, so only blur
     * reaches the model.
     */
    @Override
    public DrawingMLTagHandler getNewHandler(String tag)
    {
        // only the first child element is read
        if (!isReadObject)
        {
            // Each branch returns directly, so this local only carries the handler from
            // construction to the return.
            DrawingMLTagHandler tagHandler = null;
            
            // A nested effect container; its DrawingMLCTEffectContainer result is stored through
            // setCont when the element ends.
            if (tag.compareTo("cont") == 0)
            {
                DrawingMLCTEffectContainerTagHandler handler = new DrawingMLCTEffectContainerTagHandler(getContext());
                // Links the child to this handler before it is returned; every branch below does
                // this the same way.
                handler.setParent(this);
                tagHandler = handler;
                // Set before returning so the next call to this method takes the null path.
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("effect") == 0)
            {
                // An effect reference element, stored as a DrawingMLCTEffectReference through
                // setEffect.
                DrawingMLCTEffectReferenceTagHandler handler = new DrawingMLCTEffectReferenceTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("alphaBiLevel") == 0)
            {
                // The remaining branches follow the same four steps: build the type-specific
                // handler, link it, set the flag and return it. notifyElementEnd needs a case with
                // the same tag string, or the child's result is dropped.
                DrawingMLCTAlphaBiLevelEffectTagHandler handler = new DrawingMLCTAlphaBiLevelEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("alphaCeiling") == 0)
            {
                // No dedicated handler is used here. The empty-element handler only consumes the
                // element, and notifyElementEnd builds a new DrawingMLCTAlphaCeilingEffect instead
                // of reading this handler's object.
                DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("alphaFloor") == 0)
            {
                // Same as alphaCeiling: notifyElementEnd stores a new DrawingMLCTAlphaFloorEffect,
                // not this handler's result.
                DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("alphaInv") == 0)
            {
                DrawingMLCTAlphaInverseEffectTagHandler handler = new DrawingMLCTAlphaInverseEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("alphaMod") == 0)
            {
                DrawingMLCTAlphaModulateEffectTagHandler handler = new DrawingMLCTAlphaModulateEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("alphaModFix") == 0)
            {
                // Distinct from alphaMod because the comparison is exact; each maps to its own
                // handler and its own setter.
                DrawingMLCTAlphaModulateFixedEffectTagHandler handler = new DrawingMLCTAlphaModulateFixedEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("alphaOutset") == 0)
            {
                DrawingMLCTAlphaOutsetEffectTagHandler handler = new DrawingMLCTAlphaOutsetEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("alphaRepl") == 0)
            {
                DrawingMLCTAlphaReplaceEffectTagHandler handler = new DrawingMLCTAlphaReplaceEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("biLevel") == 0)
            {
                DrawingMLCTBiLevelEffectTagHandler handler = new DrawingMLCTBiLevelEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("blend") == 0)
            {
                DrawingMLCTBlendEffectTagHandler handler = new DrawingMLCTBlendEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("blur") == 0)
            {
                DrawingMLCTBlurEffectTagHandler handler = new DrawingMLCTBlurEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("clrChange") == 0)
            {
                DrawingMLCTColorChangeEffectTagHandler handler = new DrawingMLCTColorChangeEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("clrRepl") == 0)
            {
                DrawingMLCTColorReplaceEffectTagHandler handler = new DrawingMLCTColorReplaceEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("duotone") == 0)
            {
                DrawingMLCTDuotoneEffectTagHandler handler = new DrawingMLCTDuotoneEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("fill") == 0)
            {
                DrawingMLCTFillEffectTagHandler handler = new DrawingMLCTFillEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("fillOverlay") == 0)
            {
                DrawingMLCTFillOverlayEffectTagHandler handler = new DrawingMLCTFillOverlayEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("glow") == 0)
            {
                DrawingMLCTGlowEffectTagHandler handler = new DrawingMLCTGlowEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("grayscl") == 0)
            {
                // Same pattern as alphaCeiling and alphaFloor: notifyElementEnd stores a new
                // DrawingMLCTGrayscaleEffect.
                DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("hsl") == 0)
            {
                DrawingMLCTHSLEffectTagHandler handler = new DrawingMLCTHSLEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("innerShdw") == 0)
            {
                DrawingMLCTInnerShadowEffectTagHandler handler = new DrawingMLCTInnerShadowEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("lum") == 0)
            {
                DrawingMLCTLuminanceEffectTagHandler handler = new DrawingMLCTLuminanceEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("outerShdw") == 0)
            {
                DrawingMLCTOuterShadowEffectTagHandler handler = new DrawingMLCTOuterShadowEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("prstShdw") == 0)
            {
                DrawingMLCTPresetShadowEffectTagHandler handler = new DrawingMLCTPresetShadowEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("reflection") == 0)
            {
                DrawingMLCTReflectionEffectTagHandler handler = new DrawingMLCTReflectionEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("relOff") == 0)
            {
                DrawingMLCTRelativeOffsetEffectTagHandler handler = new DrawingMLCTRelativeOffsetEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("softEdge") == 0)
            {
                DrawingMLCTSoftEdgesEffectTagHandler handler = new DrawingMLCTSoftEdgesEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("tint") == 0)
            {
                DrawingMLCTTintEffectTagHandler handler = new DrawingMLCTTintEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            } 
            else if (tag.compareTo("xfrm") == 0)
            {
                // Last recognized name; any other tag reaches the else branch below.
                DrawingMLCTTransformEffectTagHandler handler = new DrawingMLCTTransformEffectTagHandler(getContext());
                handler.setParent(this);
                tagHandler = handler;
                isReadObject = true;
                return tagHandler;
                
            }
            else
            {
                // An unrecognized tag leaves the flag unset, so an unknown element before a known
                // one does not stop the known one from being read.
                return null;
            }
        }
        else
        {
            // Once a child has been taken, every later child, known or not, gets null here.
            return null;
        }
    }
    
    /**
     * Stores the ended child's object in the model field named after its tag, then passes the
     * event to the base class. The tag must be one of the names used in getNewHandler, and the
     * handler passed in must be the one created for it, because each branch casts getObject to the
     * model type that handler builds. A mismatched handler would throw ClassCastException. Tags
     * outside the list change nothing here and only reach the base call.
     */
    @Override
    public void notifyElementEnd(String tag, DrawingMLTagHandler tagHandler)
    {   
        // These are separate if statements, not an else-if chain, so each tag is compared against
        // every name. At most one can match because all the names differ.
        if (tag.compareTo("cont") == 0)
        {
            // The cast assumes the handler from the cont branch, whose object is a
            // DrawingMLCTEffectContainer.
            object.setCont((DrawingMLCTEffectContainer) tagHandler.getObject());
        }
        
        if (tag.compareTo("effect") == 0)
        {
            object.setEffect((DrawingMLCTEffectReference) tagHandler.getObject());
        } 
        
        if (tag.compareTo("alphaBiLevel") == 0)
        {
            object.setAlphaBiLevel((DrawingMLCTAlphaBiLevelEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("alphaCeiling") == 0)
        { 
            // The empty-element handler's own object is ignored; the element's presence alone sets
            // an empty alpha ceiling effect on the model.
            object.setAlphaCeiling(new DrawingMLCTAlphaCeilingEffect());
        } 
        
        if (tag.compareTo("alphaFloor") == 0)
        {
            // As with alphaCeiling, only the element's presence is recorded.
            object.setAlphaFloor(new DrawingMLCTAlphaFloorEffect());
        } 
        
        if (tag.compareTo("alphaInv") == 0)
        {
            object.setAlphaInv((DrawingMLCTAlphaInverseEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("alphaMod") == 0)
        {
            object.setAlphaMod((DrawingMLCTAlphaModulateEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("alphaModFix") == 0)
        {
            object.setAlphaModFix((DrawingMLCTAlphaModulateFixedEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("alphaOutset") == 0)
        {
            object.setAlphaOutset((DrawingMLCTAlphaOutsetEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("alphaRepl") == 0)
        {
            object.setAlphaRepl((DrawingMLCTAlphaReplaceEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("biLevel") == 0)
        {
            object.setBiLevel((DrawingMLCTBiLevelEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("blend") == 0)
        {
            object.setBlend((DrawingMLCTBlendEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("blur") == 0)
        {
            object.setBlur((DrawingMLCTBlurEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("clrChange") == 0)
        {
            object.setClrChange((DrawingMLCTColorChangeEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("clrRepl") == 0)
        {
            object.setClrRepl((DrawingMLCTColorReplaceEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("duotone") == 0)
        {
            object.setDuotone((DrawingMLCTDuotoneEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("fill") == 0)
        {
            object.setFill((DrawingMLCTFillEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("fillOverlay") == 0)
        {
            object.setFillOverlay((DrawingMLCTFillOverlayEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("glow") == 0)
        {
            object.setGlow((DrawingMLCTGlowEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("grayscl") == 0)
        { 
            // Like alphaCeiling and alphaFloor, the grayscale effect takes no data from the
            // handler.
            object.setGrayscl(new DrawingMLCTGrayscaleEffect());
        } 
        
        if (tag.compareTo("hsl") == 0)
        {
            object.setHsl((DrawingMLCTHSLEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("innerShdw") == 0)
        {
            object.setInnerShdw((DrawingMLCTInnerShadowEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("lum") == 0)
        {
            object.setLum((DrawingMLCTLuminanceEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("outerShdw") == 0)
        {
            object.setOuterShdw((DrawingMLCTOuterShadowEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("prstShdw") == 0)
        {
            object.setPrstShdw((DrawingMLCTPresetShadowEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("reflection") == 0)
        {
            object.setReflection((DrawingMLCTReflectionEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("relOff") == 0)
        {
            object.setRelOff((DrawingMLCTRelativeOffsetEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("softEdge") == 0)
        {
            object.setSoftEdge((DrawingMLCTSoftEdgesEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("tint") == 0)
        {
            object.setTint((DrawingMLCTTintEffect) tagHandler.getObject());
        } 
        
        if (tag.compareTo("xfrm") == 0)
        {
            object.setXfrm((DrawingMLCTTransformEffect) tagHandler.getObject());
        } 
        
        // Called last, after the model field is set, for every tag including unrecognized ones.
        super.notifyElementEnd(tag, tagHandler);
    }
}
