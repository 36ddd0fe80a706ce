package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.CVDrawingMLBlipStore;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.Rule;
import com.tf.drawing.ShadowFormat;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.TextFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLSchemeColorGetter;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTConnection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGroupTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLinearShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNoFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualConnectorProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPathShadeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPatternFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRegularTextRun;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBody;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextLineBreak;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNormalAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextShapeAutofit;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextRun;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTBlipTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTEffectListTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGradientFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGraphicalObjectTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGroupTransform2DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTLinePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTNonVisualConnectorPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPictureLockingTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPoint2DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPositiveSize2DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTRelativeRectTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTScene3DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTShape3DTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTShapePropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTShapeStyleTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTSolidColorFillPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTStretchInfoPropertiesTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTStyleMatrixReferenceTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextBodyTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTextListStyleTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTTransform2DTagHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFilterUtil;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.drawing.util.TransformUtil;
import com.tf.cvcalc.doc.CVTextObject;
import com.tf.cvcalc.base.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.cvcalc.base.text.Strun;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The CalcDrawingMLImportHandler parses DrawingML tags of a sheet drawing and applies them
 * to the shape of the preceding importer.
 * 
 */
public class CalcDrawingMLImportHandler extends DrawingMLImportHandler{

    /**
     * Passed to DrawingMLThemeUtil.convertEGColorChoice and to
     * XlsxReadUtil.getFontFromTextProperties whenever the result handler turns a DrawingML color
     * choice or run properties into colors or fonts.
     */
    IDrawingMLSchemeColorGetter schemeColorGetter = null;
    /**
     * The context given to the constructor; start builds most top-level tag handlers on it, and
     * only the cNvCxnSpPr and txBody handlers use holderContext instead.
     */
    private DrawingMLImportContext pictureContext;
    /**
     * An element-holder context created for each import handler, whose blip store is tied to the
     * preceding importer and its sheet's book; start gives it to the connector-properties and
     * text-body handlers.
     */
    private DrawingMLImportContext holderContext;
    // a handler that generate result.
    private DrawingMLTagHandler<?> parentHandler = null;
    // fallback handler for tags without a dedicated handler.
    private DrawingMLTagHandler<?> anyTagHandler = null;
    // a general drawing importer.
    private DrawingMLGeneralDrawingImporter precedingImporter;
    
    /**
     * Keeps the given context for most handlers and the importer whose shape receives every
     * result. drawingImporter must be non-null and already have a sheet, because the holder
     * context's blip store is built from that sheet's book right here.
     */
    public CalcDrawingMLImportHandler(DrawingMLImportContext context, 
    		DrawingMLTagHandler<?> handler, IDrawingMLSchemeColorGetter schemeColorGetter, DrawingMLGeneralDrawingImporter drawingImporter) {
        super(context, handler);
        this.pictureContext = context;
        this.precedingImporter = drawingImporter;
        
        holderContext = new DrawingMLImportContext(DrawingMLImportContext.Type.ELEMENT_HOLDER, new CVDrawingMLBlipStore(precedingImporter, precedingImporter.sheet.getBook()));
        // The result handler keeps a back reference to this instance to reach precedingImporter
        // and schemeColorGetter.
        parentHandler = new CalcDrawingMLResultHandler(this);
        this.schemeColorGetter = schemeColorGetter;
        // When no handler is supplied, a general handler over the same context becomes the
        // fallback for tags that have no dedicated handler.
        if(handler != null) {
            this.anyTagHandler = handler;
        } else {
            this.anyTagHandler = new DrawingMLCTTagGeneralHandler(context);
        }
    }

    /*
     * Create tag handler based on tag name.
     */
    @Override
    public void start(String uri, String tag, Attributes attrs) throws SAXException {
        DrawingMLTagHandler<?> valueHandler = null;
        // An empty stack means the tag is a direct child of the element this handler parses, so
        // its handler is picked by name here; otherwise the innermost open handler decides.
        if (workingHandlers.size() == 0) {
            // Tags are split by first letter so each branch compares only its own names: every
            // name in this branch sorts before 'm', every name in the else branch from 'm' on. The
            // tag must be non-empty, since charAt(0) throws on an empty string.
            if (tag.charAt(0) < 'm') {
                if (tag.compareTo("blip") == 0) {
                    valueHandler = new DrawingMLCTBlipTagHandler(pictureContext);
                } else if (tag.compareTo("cNvCxnSpPr") == 0) {
                    // Connector properties are parsed in the holder context rather than the
                    // picture context.
                    valueHandler = new DrawingMLCTNonVisualConnectorPropertiesTagHandler(holderContext);
                } else if (tag.compareTo("effectLst") == 0) {
                    valueHandler = new DrawingMLCTEffectListTagHandler(pictureContext);                
                } else if (tag.compareTo("ext") == 0) {
                    valueHandler = new DrawingMLCTPositiveSize2DTagHandler(pictureContext);                    
                } else if (tag.compareTo("fontRef") == 0) {
                    valueHandler = new DrawingMLCTFontReferenceTagHandler(pictureContext);
                } else if (tag.compareTo("gradFill") == 0) {
                    valueHandler = new DrawingMLCTGradientFillPropertiesTagHandler(pictureContext);
                } else if (tag.compareTo("graphic") == 0) {
                    valueHandler = new DrawingMLCTGraphicalObjectTagHandler(pictureContext, anyTagHandler);
                } else if (tag.compareTo("lstStyle") == 0) {
                    valueHandler = new DrawingMLCTTextListStyleTagHandler(pictureContext);
                } else if (tag.compareTo("ln") == 0) {
                    valueHandler = new DrawingMLCTLinePropertiesTagHandler(pictureContext);                    
                } else if(tag.compareTo("lnRef") == 0 || tag.compareTo("fillRef") == 0 || tag.compareTo("effectRef")== 0){
                	valueHandler = new DrawingMLCTStyleMatrixReferenceTagHandler(pictureContext);
                } 
            } else {
                if (tag.compareTo("noFill") == 0) {
                	// noFill has no content, so anyTagHandler is used.
                    valueHandler = anyTagHandler;
                    // Unlike the other tags, noFill takes effect when it starts rather than when
                    // it ends: the shape gets a new unfilled FillFormat, replacing whatever fill
                    // it had before.
                    FillFormat fillFormat = new FillFormat();
                    fillFormat.setFilled(false);
                    precedingImporter.getShape().setFillFormat(fillFormat); 
                } else if (tag.compareTo("off") == 0) {
                    valueHandler = new DrawingMLCTPoint2DTagHandler(pictureContext);                    
                } else if (tag.compareTo("picLocks") == 0) {
                    valueHandler = new DrawingMLCTPictureLockingTagHandler(pictureContext);                
                } else if (tag.compareTo("scene3d") == 0) {
                    valueHandler = new DrawingMLCTScene3DTagHandler(pictureContext);                
                } else if (tag.compareTo("solidFill") == 0) {
                    valueHandler = new DrawingMLCTSolidColorFillPropertiesTagHandler(pictureContext);                    
                } else if (tag.compareTo("sp3d") == 0) {
                    valueHandler = new DrawingMLCTShape3DTagHandler(pictureContext);                    
                } else if (tag.compareTo("spPr") == 0) {                    
                    valueHandler = new DrawingMLCTShapePropertiesTagHandler(pictureContext);
                } else if (tag.compareTo("srcRect") == 0) {
                    valueHandler = new DrawingMLCTRelativeRectTagHandler(pictureContext);
                } else if (tag.compareTo("stretch") == 0) {
                    valueHandler = new DrawingMLCTStretchInfoPropertiesTagHandler(pictureContext);
                } else if (tag.compareTo("style") == 0) {
                	valueHandler = new DrawingMLCTShapeStyleTagHandler(pictureContext);
                } else if (tag.compareTo("txBody") == 0) {
                    // The body is parsed in the holder context; processTxBody later reads it back
                    // through the handler's getObject.
                    valueHandler = new DrawingMLCTTextBodyTagHandler(holderContext);
                } else if (tag.compareTo("xfrm") == 0) {
                	// Under group shape properties the transform carries a child offset and
                	// extent, so the group variant is created; processXfrm tells the two apart by
                	// handler class. precedingImporter.getParent() must be non-null when an xfrm
                	// tag arrives.
                	if(precedingImporter.getParent().equals("grpSpPr")){
                		valueHandler = new DrawingMLCTGroupTransform2DTagHandler(pictureContext);
                	}else{
                		valueHandler = new DrawingMLCTTransform2DTagHandler(pictureContext);
                	}
                }
            }
            // Any unlisted top-level tag falls back to the general handler, so every started tag
            // still pushes a handler onto the stack.
            if (valueHandler == null) {
                valueHandler = anyTagHandler;
            }
            // Only top-level handlers get the result handler as parent; handlers for nested tags
            // come from their enclosing handler below and are not reparented here.
            valueHandler.setParent(parentHandler);
        } else {
            // A nested tag is delegated to the innermost open handler, which returns the handler
            // for that child or null when it has none.
            valueHandler = workingHandlers.lastElement().getHandler(tag);            
            if (valueHandler == null) {
                valueHandler = anyTagHandler;
            }
        }

        // The handler is started before it is pushed, so during its own start call the top of the
        // stack is still its enclosing handler.
        valueHandler.start(tag, attrs);
        workingHandlers.push(valueHandler);
    }
    
    /**
     * Applies the result of each finished tag to the shape of the preceding importer.
     *
     */
    public static class CalcDrawingMLResultHandler extends DrawingMLResultHandler{

    	/**
    	 * The import handler whose precedingImporter receives every result and whose
    	 * schemeColorGetter resolves colors.
    	 */
    	private CalcDrawingMLImportHandler owner = null; 
    	public CalcDrawingMLResultHandler(CalcDrawingMLImportHandler handler) {
    		super(handler);
    		this.owner = handler;
    	}
    	  
    	/**
    	 * Dispatches on the finished tag's name with the same first-letter split as start and
    	 * casts tagHandler to the class start created for that name. Tags that start knows but
    	 * that have no branch here, such as fontRef, solidFill, noFill or lnRef, change nothing at
    	 * this point, and ext and off are read by processXfrm from the transform object of the
    	 * enclosing xfrm.
    	 */
    	@Override
    	public void notifyElementEnd(String tag, DrawingMLTagHandler tagHandler) {

    		if (tag.charAt(0) < 'm') {
    			if (tag.equals("blip")) {
    				DrawingMLCTBlipTagHandler blipHandler = (DrawingMLCTBlipTagHandler)tagHandler;
    				BlipFormat blipFormat = blipHandler.getBlipFormatContext().getResultBlipFormat();
    				// A blip that produced no format still gets an empty BlipFormat, so steps such
    				// as srcRect find a blip format on the shape.
    				if(blipFormat == null) {
    					blipFormat = new BlipFormat();
    				}
    				owner.precedingImporter.getShape().setBlipFormat(blipFormat);
    				// After an image is set, the shape's fill is switched off and its outline
    				// unstroked; results applied after this one, such as spPr or ln, can change
    				// them again.
    				FillFormat fillFormat = new FillFormat(false);
    				fillFormat.setFilled(false);
    				owner.precedingImporter.getShape().setFillFormat(fillFormat);
    				LineFormat lineFormat = new LineFormat(false);
    				lineFormat.setStroked(false);
    				owner.precedingImporter.getShape().setLineFormat(lineFormat);
    			} else if (tag.equals("cNvCxnSpPr")) {
    				processCNvCxnSpPr(tagHandler);
    			} else if (tag.equals("effectLst")) {
    				DrawingMLCTEffectListTagHandler effectListHandler = (DrawingMLCTEffectListTagHandler)tagHandler;
    				ShapeContext shapeContext = effectListHandler.getShapeContext();
    				// Effects go to the shape itself, or to every child when the current shape is
    				// a group; see applyShapeContext.
    				applyShapeContext(owner.precedingImporter.getShape(), shapeContext);
    			} else if (tag.equals("ext")) {
    				// handled in processXfrm.
    			} else if (tag.equals("gradFill")) {
    				// The gradient's result fill format replaces the shape's fill outright.
    				FillFormat fillFormat = ((DrawingMLCTGradientFillPropertiesTagHandler)tagHandler).getFillFormatContext().getResultFillFormat();
    				owner.precedingImporter.getShape().setFillFormat(fillFormat); 
    			} else if (tag.equals("ln")) {
    				DrawingMLCTLinePropertiesTagHandler handler = (DrawingMLCTLinePropertiesTagHandler)tagHandler;
    				// The shape is cast to AutoShape and its current line format is handed to
    				// applyProperties, so line settings are written into the existing format
    				// instead of a new one being set.
    				LineFormat property = ((AutoShape)owner.precedingImporter.getShape()).getLineFormat();
    				handler.getLineFormatContext().applyProperties(property);
    			} 
    		}  else {
    			if (tag.equals("off")) {
    				//handled in processXfrm.
    			} else if (tag.equals("picLocks")) {
    				DrawingMLCTPictureLockingTagHandler pictureLockingTagHandler = (DrawingMLCTPictureLockingTagHandler)tagHandler;
    				DrawingMLCTPictureLocking object = pictureLockingTagHandler.getObject();
    				// noChangeAspect is optional; when it is absent the shape's aspect lock is
    				// left as it was.
    				if (object.getNoChangeAspect() != null) {
    					owner.precedingImporter.getShape().setLockAspectRatio(object.getNoChangeAspect());
    				}
    			} else if (tag.equals("scene3d")) {
    				// ignored.
    			}  else if (tag.equals("sp3d")) {
    				// ignored.
    			} else if (tag.equals("spPr")) {
    				processSpPr(tagHandler);
    			} else if (tag.equals("srcRect")) {
    				DrawingMLCTRelativeRectTagHandler relativeRectTagHandler = (DrawingMLCTRelativeRectTagHandler)tagHandler;
    				// Crop bounds are set on the blip format already on the shape, such as the one
    				// the blip branch sets, so this relies on a blip having been applied first.
    				RatioBounds bounds = DrawingMLFilterUtil.getRatioBounds(relativeRectTagHandler.getObject());
    				owner.precedingImporter.getShape().getBlipFormat().setCropBounds(bounds);
    			} else if (tag.equals("stretch")) {
    				// ignored.
    			} else if (tag.equals("style")) {   
    				DrawingMLCTShapeStyleTagHandler shapeStyleTagHandler = (DrawingMLCTShapeStyleTagHandler)tagHandler;
    				// The style map is only stored on the importer; nothing in this handler
    				// applies it to the shape.
    				HashMap<StyleType, StyleRef> map = shapeStyleTagHandler.getStyleMap();
    				owner.precedingImporter.setStyleMap(map);    				    			
    			} else if (tag.equals("txBody")) {
    				processTxBody(tagHandler);
    			} else if (tag.equals("xfrm")) {
    				processXfrm(tagHandler);
    			}
    		}
    	}
    	
    	
    	/**
    	 * Applies effect properties to an AutoShape directly and, for a group, to each child in
    	 * turn, recursing into nested groups; shapes of any other type are left untouched, and a
    	 * group with no children receives nothing.
    	 */
    	private void applyShapeContext(IShape object, ShapeContext shapeContext) {
    		if (object instanceof AutoShape) {
    			shapeContext.applyProperties((AutoShape) object);
    		} else if (object instanceof GroupShape) {
    			GroupShape groupShape = (GroupShape) object;
    			int count = groupShape.getShapeList().size();
    			for (int i = 0; i < count; i++) {
    				IShape child = groupShape.getChild(i);
    				applyShapeContext(child, shapeContext);
    			}
    		}
    	}

    	/**
    	 * Applies parsed shape properties to the importer's current shape. Fill, line and shadow
    	 * contexts are handed to the importer and removed from shapeContext, and bounds are
    	 * removed too, so applyProperties works only on what remains. Inside a group the shape's
    	 * bounds are first turned into ChildBounds ratios against the group's child coordinate
    	 * space. Shape type 75 is forced when spPr names an image or when the shape already had
    	 * that type.
    	 */
    	private void processSpPr(DrawingMLTagHandler<?> tagHandler) {
    		IShape csShape = owner.precedingImporter.getShape();
    		boolean dobt = false;      
    		// The type is recorded before applyProperties runs, so type 75 can be restored at the
    		// end even if applying the properties changes it.
    		if(csShape.getShapeType() == 75) dobt = true;
    		DrawingMLCTShapePropertiesTagHandler shapePropertiesTagHandler = (DrawingMLCTShapePropertiesTagHandler)tagHandler;

    		ShapeContext shapeContext = shapePropertiesTagHandler.getShapeContext();
    		// These three contexts now belong to the importer; clearing them on shapeContext keeps
    		// the applyProperties call below from seeing them.
    		owner.precedingImporter.setFillContext(shapeContext.getFillFormatContext());
    		owner.precedingImporter.setLineContext(shapeContext.getLineFormatContext());
    		owner.precedingImporter.setShadowContext(shapeContext.getShadowFormatContext());
    		shapeContext.setFillFormatContext(null);
    		shapeContext.setLineFormatContext(null);
    		shapeContext.setShadowFormatContext(null);

    		// Rotation defaults to 0 when spPr has none, so any earlier rotation on the shape is
    		// reset.
    		Double radian = 0.0;
    		if (shapeContext.getDrawingMLRotation() != null) {
    			radian = shapeContext.getDrawingMLRotation().doubleValue();
    		}
    		csShape.setRotation(radian);
    		// Only inside a group: the top entry of shapeCoordinate holds the group's child offset
    		// and extent, written by processXfrm when the group's xfrm ended, and each value is
    		// converted from EMU to twips before use.
    		if(owner.precedingImporter.getGroupShape() != null){
				FloatRectangularBounds fb = (FloatRectangularBounds)shapeContext.getBounds();
				RatioBounds b = new RatioBounds();
				double dox = CSS2UnitValue.twip(Long.toString(owner.precedingImporter.shapeCoordinate.peek().x), CSS2UnitValue.Unit.emu);
				double doy = CSS2UnitValue.twip(Long.toString(owner.precedingImporter.shapeCoordinate.peek().y), CSS2UnitValue.Unit.emu);
				double doix = CSS2UnitValue.twip(Long.toString(owner.precedingImporter.shapeCoordinate.peek().cx), CSS2UnitValue.Unit.emu);
				double doiy = CSS2UnitValue.twip(Long.toString(owner.precedingImporter.shapeCoordinate.peek().cy), CSS2UnitValue.Unit.emu);
				// Each edge becomes a fraction of the child extent. Example: child offset y 0 and
				// child height 1000 with a shape at y 250 and height 500 give top 0.25 and bottom
				// 0.75; left and right are worked the same way on x and width.
				if(TransformUtil.needBoundsRotation(radian) == false){
					double t = (fb.getFloatY()-doy)/doiy;
					double btm = (fb.getFloatY()+fb.getFloatHeight()-doy)/doiy;
					double l = (fb.getFloatX()-dox)/doix;
					double r = (fb.getFloatX()+fb.getFloatWidth()-dox)/doix;
					b.setTop(t);
					b.setBottom(btm);
					b.setLeft(l);
					b.setRight(r);
					csShape.setBounds(new ChildBounds(b));
				}else{
					// When TransformUtil says the rotation needs it, a rectangle built from the
					// integer getters (dropping fractional parts) is passed through rotateBounds,
					// and the ratios are taken from that adjusted rectangle.
					Rectangle rect = new Rectangle(fb.getX(), fb.getY(), fb.getWidth(), fb.getHeight());
					TransformUtil.rotateBounds(rect);
					double t = (rect.getY()-doy)/doiy;
					double btm = (rect.getY()+rect.getHeight()-doy)/doiy;
					double l = (rect.getX()-dox)/doix;
					double r = (rect.getX()+rect.getWidth()-dox)/doix;
					b.setTop(t);
					b.setBottom(btm);
					b.setLeft(l);
					b.setRight(r);
					csShape.setBounds(new ChildBounds(b));
				}
			}
    		// Bounds are cleared in every case, so applyProperties gets no bounds from spPr;
    		// outside a group the shape's position comes from processXfrm instead.
    		shapeContext.setBounds(null);
    		// The cast assumes the current shape is an AutoShape.
    		shapeContext.applyProperties((AutoShape)csShape);
    		if(csShape.getFillFormat() != null && csShape.getFillFormat().getColor() != null && 
    				csShape.getFillFormat().getColor().getType() == 0 && csShape.getFillFormat().getColor().getValue() == 16777215){
    			// a plain white fill is replaced by an indexed color.
    			MSOColor setMsoColor = new MSOColor(Color.white);
    			setMsoColor.setType(8);
    			setMsoColor.setValue(65);
    			// When the existing fill format reports isConstant, a new FillFormat carrying only
    			// this color replaces it; otherwise the color is set on the existing format and
    			// its other settings stay.
    			if(csShape.getFillFormat().isConstant()){
    				FillFormat fillformat = new FillFormat(false);
    				fillformat.setColor(setMsoColor);
    				csShape.setFillFormat(fillformat);
    			}else{
    				csShape.getFillFormat().setColor(setMsoColor);
    			}
    		}
    		// An image index of 0 or more registers the relationship id built from it, for example
    		// index 3 registers rId3, and sets shape type 75; a null or negative index does
    		// neither.
    		if(shapeContext.getBlipFormatContext() != null  && shapeContext.getBlipFormatContext().getImageIndex() != null && 
    				shapeContext.getBlipFormatContext().getImageIndex() >=0){
    			owner.precedingImporter.registerImage("rId" + shapeContext.getBlipFormatContext().getImageIndex());
    			csShape.setShapeType(75);
    		}
    		// Restores type 75 for a shape that had it before spPr was applied.
    		if(dobt){
    			csShape.setShapeType(75);
    		}
    	}

    	/**
    	 * processCNvCxnSpPr
    	 * @param tagHandler
    	 */
    	private void processCNvCxnSpPr(DrawingMLTagHandler<?> tagHandler) {
    		DrawingMLCTNonVisualConnectorPropertiesTagHandler nonVisualConnectorPropertiesTagHandler = (DrawingMLCTNonVisualConnectorPropertiesTagHandler)tagHandler;
    		DrawingMLCTNonVisualConnectorProperties ctNonVisualConnectorProperties = nonVisualConnectorPropertiesTagHandler.getObject();
    		IShape shape = owner.precedingImporter.getShape();
    		// The rule belongs to this connector and is keyed by the connector's shape ID cast to
    		// int.
    		Rule.ConnectorRule rule = new Rule.ConnectorRule((int)shape.getShapeID());
    		DrawingMLCTConnection startConnection = ctNonVisualConnectorProperties.getStCxn();
    		if(startConnection != null){
    			int oriid = 0;
    			// When idMap has an entry for the start connection's XML id, the mapped ID is
    			// used; otherwise the raw XML id is used and the rule is recorded in ruleXmlIdMap
    			// under that id.
    			if(owner.precedingImporter.idMap.containsKey(startConnection.getId().getValue().intValue())){
    				oriid = owner.precedingImporter.idMap.get(startConnection.getId().getValue().intValue()).intValue();
    			}else{
    				oriid = startConnection.getId().getValue().intValue();
    				owner.precedingImporter.ruleXmlIdMap.put(oriid, rule);
    			}
    			rule.setShapeIDA(oriid);
    			// The connection site index is copied as given by the idx value.
    			rule.setConnectionSiteIDA(startConnection.getIdx());
    		}
    		DrawingMLCTConnection endConnection = ctNonVisualConnectorProperties.getEndCxn();
    		// The end connection is resolved the same way; if both ends use the same unmapped id,
    		// the single ruleXmlIdMap entry still points at this same rule.
    		if(endConnection != null){
    			int oriid = 0;
    			if(owner.precedingImporter.idMap.containsKey(endConnection.getId().getValue().intValue())){
    				oriid = owner.precedingImporter.idMap.get(endConnection.getId().getValue().intValue()).intValue();
    			}else{
    				oriid = endConnection.getId().getValue().intValue();
    				owner.precedingImporter.ruleXmlIdMap.put(oriid, rule);
    			}
    			rule.setShapeIDB(oriid);
    			rule.setConnectionSiteIDB(endConnection.getIdx());
    		}

    		// The rule is stored on the drawing property even when neither connection is present,
    		// in which case both ends stay unset.
    		owner.precedingImporter.getDrawingProperty().rule = rule;
    	}

    	/**
    	 * Applies a transform to the current shape, or to the current group shape when there is no
    	 * shape. A group transform stores the group's child offset and extent in the top entry of
    	 * shapeCoordinate, which child spPr and xfrm results read later. Inside a group the bounds
    	 * become ChildBounds ratios; at the top level pixel bounds are converted with the sheet's
    	 * createClientBounds, and only when the shape has none yet.
    	 */
    	private void processXfrm(DrawingMLTagHandler<?> tagHandler) {
    		IShape shape = null;
    		shape = owner.precedingImporter.getShape();
    		if(shape == null){
    			shape = owner.precedingImporter.getGroupShape();
    		}
    		if(tagHandler instanceof DrawingMLCTGroupTransform2DTagHandler){
    			DrawingMLCTGroupTransform2DTagHandler transform2DTagHandler = (DrawingMLCTGroupTransform2DTagHandler)tagHandler;
    			DrawingMLCTGroupTransform2D object = transform2DTagHandler.getObject();
    			// The top entry is overwritten rather than a new one pushed; chOff and chExt must
    			// both be present.
    			owner.precedingImporter.shapeCoordinate.peek().x = object.getChOff().getX().getValue();
    			owner.precedingImporter.shapeCoordinate.peek().y = object.getChOff().getY().getValue();
    			owner.precedingImporter.shapeCoordinate.peek().cx = object.getChExt().getCx().getValue();
    			owner.precedingImporter.shapeCoordinate.peek().cy = object.getChExt().getCy().getValue();
    			/*
    			 * if FlipH, FlipV, rot are set in group level, then
                 * it should change shape property.
                 */

    			if (object.getFlipH() != null) {
    				shape.setFlipH(object.getFlipH());
    			}

    			if (object.getFlipV() != null) {
    				shape.setFlipV(object.getFlipV());
    			}

    			if (object.getRot() != null) {
    				shape.setRotation(object.getRot().getFloatValue());
    			}
        	   // Load child bounds
    			if(owner.precedingImporter.groupShape.size() > 1){
    				// More than one group on the stack means a nested group, whose bounds are
    				// ratios within the parent group's child space from getParentCoordinate.
    				// Example: parent child offset (0,0) and extent (2000,1000) with off (500,250)
    				// and ext (1000,500) give left 0.25, right 0.75, top 0.25 and bottom 0.75.
    				RatioBounds rb = new RatioBounds();
		    	   
    				double x = owner.precedingImporter.getParentCoordinate().x;
    				double y = owner.precedingImporter.getParentCoordinate().y;
    				double cx = owner.precedingImporter.getParentCoordinate().cx;
    				double cy = owner.precedingImporter.getParentCoordinate().cy;

    				double t = (object.getOff().getY().getValue()-y)/cy;
    				double btm = (object.getOff().getY().getValue()+object.getExt().getCy().getValue()-y)/cy;

    				double l = (object.getOff().getX().getValue()-x)/cx;
    				double r = (object.getOff().getX().getValue()+ object.getExt().getCx().getValue()-x)/cx;
    				rb.setTop(t);
    				rb.setBottom(btm);
    				rb.setLeft(l);
    				rb.setRight(r);
		    	   
    				shape.setBounds(new ChildBounds(rb));
		    	   
    			} else {
    				// A top-level group takes bounds from xfrm only when it has none yet and only
    				// when both off and ext are present.
    				if (shape.getBounds() == null) {
    					if (object.getExt() != null && object.getOff() != null) {
    						// Each long value is narrowed with intValue, converted from EMU to
    						// pixels, scaled by the sheet's zoom ratio and truncated to int before
    						// createClientBounds receives the rectangle.
    						float zr = owner.precedingImporter.getSheet().getZoomRatio();
    						int x = (int)(CSS2UnitValue.pixel(Integer.toString(object.getOff().getX().getValue().intValue()), CSS2UnitValue.Unit.emu) * zr);
    						int y = (int)(CSS2UnitValue.pixel(Integer.toString(object.getOff().getY().getValue().intValue()), CSS2UnitValue.Unit.emu) * zr);
    						int cx = (int)(CSS2UnitValue.pixel(Integer.toString(object.getExt().getCx().getValue().intValue()), CSS2UnitValue.Unit.emu) * zr);
    						int cy = (int)(zr * CSS2UnitValue.pixel(Integer.toString(object.getExt().getCy().getValue().intValue()), CSS2UnitValue.Unit.emu));
    						Rectangle bounds = new Rectangle(x, y, cx, cy);
    						shape.setBounds(owner.precedingImporter.getSheet().createClientBounds(bounds));
    					}
    				}
    			}
    		}
    		else{
	    		// This branch assumes a DrawingMLCTTransform2DTagHandler, which start creates for
	    		// every xfrm whose importer parent is not grpSpPr.
	    		DrawingMLCTTransform2DTagHandler transform2DTagHandler = (DrawingMLCTTransform2DTagHandler)tagHandler;
	    		DrawingMLCTTransform2D object = transform2DTagHandler.getObject();
	    		
	    		//if FlipH, FlipV, rot are set in group level, then
	           	//it should change shape property.
	    		if(object.getFlipH() != null){
	    			shape.setFlipH(object.getFlipH());
	    		}
	    		
	    		if(object.getFlipV() != null){
	    			shape.setFlipV(object.getFlipV());
	    		}
	    		
	    		if(object.getRot() != null){
	    			shape.setRotation(object.getRot().getFloatValue());
	    		}
	    		
	    		// Any open group makes this a child shape: its bounds become ratios within the top
	    		// shapeCoordinate entry, and the raw child extent is kept on the importer's
	    		// property as childCx and childCy. Example: off (0,0) and ext (1000,500) in a
	    		// child space at (0,0) with extent (2000,1000) give right 0.5 and bottom 0.5.
	    		if(owner.precedingImporter.groupShape.size() > 0){
	    			RatioBounds rb = new RatioBounds();
	    			
	    			double x = owner.precedingImporter.shapeCoordinate.peek().x;
	    			double y = owner.precedingImporter.shapeCoordinate.peek().y;
	    			double cx = owner.precedingImporter.shapeCoordinate.peek().cx;
	    			double cy = owner.precedingImporter.shapeCoordinate.peek().cy;

	    			double t = (object.getOff().getY().getValue()-y)/cy;
	    			double btm = (object.getOff().getY().getValue()+object.getExt().getCy().getValue()-y)/cy;
	    			
	    			double l = (object.getOff().getX().getValue()-x)/cx;
	    			double r = (object.getOff().getX().getValue()+ object.getExt().getCx().getValue()-x)/cx;
	    			owner.precedingImporter.property.childCx =  object.getExt().getCx().getValue().intValue();
	    			owner.precedingImporter.property.childCy = object.getExt().getCy().getValue().intValue();
	    			rb.setTop(t);
	    			rb.setBottom(btm);
	    			rb.setLeft(l);
	    			rb.setRight(r);
	    			
	    			shape.setBounds(new ChildBounds(rb));
	    			
	    		}else{
	    			// At the top level bounds are set only when the shape has none; unlike the
	    			// group branch above, no zoom ratio is applied to these pixel values.
	    			if (shape.getBounds() == null) {
			    		if(object.getExt() != null && object.getOff() != null){
	    					int x = (int)CSS2UnitValue.pixel(Integer.toString(object.getOff().getX().getValue().intValue()), CSS2UnitValue.Unit.emu);
			    			int y = (int)CSS2UnitValue.pixel(Integer.toString(object.getOff().getY().getValue().intValue()), CSS2UnitValue.Unit.emu);
			    			int cx = (int)CSS2UnitValue.pixel(Integer.toString(object.getExt().getCx().getValue().intValue()), CSS2UnitValue.Unit.emu);
			    			int cy = (int)CSS2UnitValue.pixel(Integer.toString(object.getExt().getCy().getValue().intValue()), CSS2UnitValue.Unit.emu);
			    			Rectangle rec = new Rectangle(x, y, cx , cy);
		    				shape.setBounds(owner.precedingImporter.getSheet().createClientBounds(rec));
	    				}	
	    			}
	    		}
    		}
    	}
    	
    	/**
    	 * Returns the first regular run, across all paragraphs in order, that has text, run
    	 * properties and effect properties; null when no run qualifies, which makes processTxBody
    	 * treat the body as a text box.
    	 */
    	private DrawingMLCTRegularTextRun findWordArtTextRun(DrawingMLCTTextBody txBody) {

    		Iterator<DrawingMLCTTextParagraph> p = txBody.getPs();
    		while (p.hasNext()) {
    			DrawingMLCTTextParagraph paragraph = p.next();
    			Iterator<DrawingMLEGTextRun> textRun = paragraph.getEGTextRuns();
    			while (textRun.hasNext()) {
    				DrawingMLEGTextRun run = textRun.next();
    				if (run.getObject() instanceof DrawingMLCTRegularTextRun) {
    					DrawingMLCTRegularTextRun regularTextRun = (DrawingMLCTRegularTextRun) run.getObject();
    					// only word art has CTTextCharacterProperties with EGEffectProperties. 
    					if (regularTextRun.getT() != null && regularTextRun.getRPr() != null && regularTextRun.getRPr().getEGEffectProperties() != null) {
    						return regularTextRun;
    					}
    				}
    			}
    		}
    		return null;
    	}

    	/**
    	 * 处理文字内容
    	 * @param tagHandler
    	 */
    	private void processTxBody(DrawingMLTagHandler<?> tagHandler) {
    		DrawingMLCTTextBodyTagHandler textBodyTagHandler = (DrawingMLCTTextBodyTagHandler)tagHandler;
    		DrawingMLCTTextBody txBody = textBodyTagHandler.getObject();
    		// The whole body is imported either as word art or as a text box, depending on whether
    		// findWordArtTextRun finds a qualifying run.
    		DrawingMLCTRegularTextRun wordArtTextRun = findWordArtTextRun(txBody);
    		// The importer's default font is looked up once and passed to both paths for runs that
    		// lack their own settings.
    		CellFont defFont = owner.precedingImporter.getDefaultFont();
    		if (wordArtTextRun != null) {
    			processWordArt(txBody, wordArtTextRun, defFont);
    		} else {
    			processTextBox(txBody, defFont);
    		}
    	}
    	
    	/**
    	 * Builds the shape's text object: paragraphs are appended after any existing text, each
    	 * regular run adds a Strun recording where it starts in the text and which font index it
    	 * uses, and bodyPr sets anchor, autofit and margins on a TextFormat. Horizontal alignment
    	 * is one value for the whole text object, so the last paragraph that sets algn decides it.
    	 */
    	private void processTextBox(DrawingMLCTTextBody txBody, CellFont defFont) {

    		Iterator<DrawingMLCTTextParagraph> p = txBody.getPs();				
    		IShape shape = owner.precedingImporter.getShape();

    		StringBuilder sb = new StringBuilder();
    		
    		ArrayList<Strun> structuredRunList = new ArrayList<Strun>(4);				
    		
    		
    		CVSheet sheet = owner.precedingImporter.getSheet();
    		CellFontMgr fontMgr = sheet.getBook().getCellFontMgr();
    		
    		// The defaults equal the values used below for algn l and anchor t; an anchor value
    		// not listed leaves vAlign at 0.
    		int hAlign = 8388608;
    		int vAlign = 0;

    		
    		if (txBody.getBodyPr() != null) {
				
				// anchor attribute is vertical adjustment
				if (txBody.getBodyPr().getAnchor() != null) {

					if (txBody.getBodyPr().getAnchor().equals("b")) {
						vAlign = 1048576;

					} else if (txBody.getBodyPr().getAnchor().equals("ctr")) {
						vAlign = 524288;

					} else if (txBody.getBodyPr().getAnchor().equals("dist")) {
						vAlign = 4194304;

					} else if (txBody.getBodyPr().getAnchor().equals("just")) {
						vAlign = 2097152;

					} else if (txBody.getBodyPr().getAnchor().equals("t")) {
						vAlign = 0;
					}
				}
				
				TextFormat textFormat;
				// An existing non-constant TextFormat is changed in place; otherwise a fresh one
				// is used, so a constant format is never modified here.
				if (shape.getTextFormat() != null && !shape.getTextFormat().isConstant()) {
					textFormat = shape.getTextFormat();
				} else {
					textFormat = new TextFormat(false);
				}
				
				// fit the text to the shape according to the autofit setting
				if (txBody.getBodyPr().getEGTextAutofit() != null) {
					// Shape autofit and normal autofit both turn fitting on; with no autofit
					// element the setting is left as the format had it.
					if (txBody.getBodyPr().getEGTextAutofit().getObject() instanceof DrawingMLCTTextShapeAutofit) {
						textFormat.setFitTextToShape(true);
					} else if (txBody.getBodyPr().getEGTextAutofit().getObject() instanceof DrawingMLCTTextNormalAutofit) {
						textFormat.setFitTextToShape(true);
					} else if (txBody.getBodyPr().getEGTextAutofit().getObject() instanceof DrawingMLCTTextNoAutofit) {
						textFormat.setFitTextToShape(false);
					}
				}
				
				// set left, right, top, bottom margins
				if (txBody.getBodyPr().getBIns() == null && txBody.getBodyPr().getTIns() == null && 
						txBody.getBodyPr().getLIns() == null && txBody.getBodyPr().getRIns() == null) {					
					// With none of the four insets given, automatic margins are used instead of
					// explicit ones.
					textFormat.setAutoTextMargin(true);					
				} else {
					textFormat.setAutoTextMargin(false);
					// Each given inset is divided by 639 with integer division, e.g. 91440 gives
					// 143 and 45720 gives 71; a missing one defaults to 72 for top and bottom or
					// 143 for left and right.
					int btm = txBody.getBodyPr().getBIns() != null ? txBody.getBodyPr().getBIns().getValue().intValue()/639 : 72;
					int top = txBody.getBodyPr().getTIns() != null ? txBody.getBodyPr().getTIns().getValue().intValue()/639 : 72;
					int right = txBody.getBodyPr().getRIns() != null ? txBody.getBodyPr().getRIns().getValue().intValue()/639 : 143;
					int left = txBody.getBodyPr().getLIns() != null ? txBody.getBodyPr().getLIns().getValue().intValue()/639 : 143;
					// Insets takes its values in the order top, left, bottom, right.
					textFormat.setMargin(new Insets(top, left, btm, right));
				}
				// The text format is set even when the body turns out to hold no text.
				shape.setTextFormat(textFormat);				
			}
    		
    		// existing text of the shape is kept in front of the new text
    		CVTextObject textObject = (CVTextObject)owner.precedingImporter.getShape().getClientTextbox();
    		// The client textbox must be a CVTextObject or null for the cast above to succeed.
    		if (textObject != null) {
    			if (textObject.getText() != null && textObject.getText().length() > 0) {
    			    sb.append(textObject.getText() + "\n");
    			}
    		}

    		while (p.hasNext()) {

    			DrawingMLCTTextParagraph paragraph = p.next();

    			// Every paragraph after text already in sb starts with a newline. Example:
    			// existing text Hi becomes Hi plus a newline, the first paragraph adds a second
    			// newline, and its first run abc then starts at offset 4.
    			if (sb.length() > 0) {
    				sb.append('\n');
    			}

    			if (paragraph.getPPr() != null) {
    				// Only the listed algn values change hAlign; dist and thaiDist share one
    				// value, as do just and justLow.
    				if (paragraph.getPPr().getAlgn() != null) {
    					if (paragraph.getPPr().getAlgn().compareTo("ctr") == 0) {
    						hAlign = 16777216;
    					} else if (paragraph.getPPr().getAlgn().compareTo("dist") == 0) {
    						hAlign = 536870912;
    					} else if (paragraph.getPPr().getAlgn().compareTo("just") == 0) {
    						hAlign = 134217728;
    					} else if (paragraph.getPPr().getAlgn().compareTo("justLow") == 0) {
    						hAlign = 134217728;
    					} else if (paragraph.getPPr().getAlgn().compareTo("l") == 0) {
    						hAlign = 8388608;
    					} else if (paragraph.getPPr().getAlgn().compareTo("r") == 0) {
    						hAlign = 33554432;
    					} else if (paragraph.getPPr().getAlgn().compareTo("thaiDist") == 0) {
    						hAlign = 536870912;
    					}                
    				}
    			}

    			Iterator<DrawingMLEGTextRun> textRun = paragraph.getEGTextRuns();
    			while (textRun.hasNext()) {

    				DrawingMLEGTextRun run = textRun.next();

    				// Fields and line breaks add characters but no Strun; only regular runs record
    				// a font.
    				if (run.getObject() instanceof DrawingMLCTTextField) {
    					sb.append(((DrawingMLCTTextField) run.getObject()).getT());
    				} else if (run.getObject() instanceof DrawingMLCTTextLineBreak) {
    					sb.append("\n");
    				} else if (run.getObject() instanceof DrawingMLCTRegularTextRun) {
    					DrawingMLCTRegularTextRun regularTextRun = (DrawingMLCTRegularTextRun) run.getObject();

    					CellFont cf;
    					// Run properties are resolved against defFont; without them the run gets a
    					// font with defFont's name, size, color and family and fixed values for
    					// the remaining settings.
    					if (regularTextRun.getRPr() != null) {
    						cf = XlsxReadUtil.getFontFromTextProperties(sheet, regularTextRun.getRPr(), owner.schemeColorGetter, defFont, false, false);
	                } else {
	                	cf = new CellFont(defFont.getName(), defFont.getSize(), defFont.getFontColor(), false, false, (byte)0, false, (byte)0, defFont.getFamily());
	                }

    					// The Strun stores the font's index in the book's font manager rather than
    					// the font itself.
    					int index = fontMgr.getIndexOf(cf);
    					// The position is the current length of sb, which is where this run's text
    					// begins; the short casts limit offsets and font indexes to 32767.
    					Strun strun = new Strun((short) sb.length(), (short) index);
    					structuredRunList.add(strun);
    					sb.append(regularTextRun.getT());
    				}
    			}
    		}
    		
    		// if txBody is empty, it's not need to create a textobject.
    		if (sb.length() != 0) {
    			// A text object is created only when there is text to hold; an empty body leaves
    			// the shape without one.
    			if (textObject == null) {
    				textObject = new CVTextObject();
    				owner.precedingImporter.getShape().setClientTextbox(textObject);
    			}
    			
    			textObject.setText(sb.toString());
    			// The final hAlign and vAlign apply to the whole text, existing text included.
    			textObject.setAlcH(hAlign);
    			textObject.setAlcV(vAlign);
    			if(structuredRunList.size() > 0){
    				Strun[] struns = null;
    				// Existing struns are kept first and new ones appended after them; the new
    				// offsets already count the existing text in sb, so the merged array follows
    				// the text order.
    				if(textObject.getStruns() != null && textObject.getStruns().length != 0) {
    					struns = new Strun[structuredRunList.size() + textObject.getStruns().length];
    					int i = 0;
	    				for(i = 0; i < textObject.getStruns().length; i++){
	    					struns[i] = textObject.getStruns()[i];
	    				}
	    				int k = 0;
	    				while(k < structuredRunList.size()){
	    					struns[i] = structuredRunList.get(k);
	    					k++;
	    					i++;
	    				}
    				} else {
    					// shape has no string, so here theres a string with structured run...
    					struns = new Strun[structuredRunList.size()];
	    				for(int i = 0; i < structuredRunList.size(); i ++){
	    					struns[i] = structuredRunList.get(i);
	    				}
    				}
    				textObject.setStruns(struns);
    			}
    		}
    	}
    	
    	/**
    	 * Takes the line color from a solid fill, or from the first stop of a gradient fill;
    	 * opacity is the resolved alpha over 255, e.g. 255 gives 1.0 and 128 about 0.502. Other
    	 * fill kinds, and a gradient with no stops, leave the line format unchanged.
    	 */
    	private void setLineColor(LineFormat lineFormat, DrawingMLEGLineFillProperties color) {
    		if (color.getObject() instanceof DrawingMLCTSolidColorFillProperties) {
    			DrawingMLCTSolidColorFillProperties solidColor = (DrawingMLCTSolidColorFillProperties) color.getObject();
    			MSOColorContext mColor = DrawingMLThemeUtil.convertEGColorChoice(solidColor.getEGColorChoice(), owner.schemeColorGetter);
    			lineFormat.setColor(mColor.getResultMSOColor());
    			lineFormat.setOpacity(mColor.getResultAlpha() / 255.0d);
    		} else if (color.getObject() instanceof DrawingMLCTGradientFillProperties) {
    			Iterator<DrawingMLCTGradientStop> stops = ((DrawingMLCTGradientFillProperties) color.getObject()).getGsLst().getGss();
    			if (stops.hasNext()) {
    				MSOColorContext mColor = DrawingMLThemeUtil.convertEGColorChoice(stops.next().getEGColorChoice(), owner.schemeColorGetter);
    				lineFormat.setColor(mColor.getResultMSOColor());
    				lineFormat.setOpacity(mColor.getResultAlpha() / 255.0d);
    			}
    		}
    	}
    	
    	/**
    	 * Maps a preset dash name to a dash style number; a preset name not listed leaves the dash
    	 * style unchanged.
    	 */
    	private void setLineDash(LineFormat lineFormat, DrawingMLEGLineDashProperties lineDash) {
    		if (lineDash.getObject() instanceof DrawingMLCTPresetLineDashProperties) {
    			DrawingMLCTPresetLineDashProperties presetLineDash = (DrawingMLCTPresetLineDashProperties) lineDash.getObject();
    			String val = presetLineDash.getVal();
    			if (val.compareTo("dash") == 0) {
    				lineFormat.setDashStyle(6);
    			} else if (val.compareTo("dashDot") == 0) {
    				lineFormat.setDashStyle(8);
    			} else if (val.compareTo("dot") == 0) {
    				lineFormat.setDashStyle(5);
    			} else if (val.compareTo("sysDash") == 0) {
    				lineFormat.setDashStyle(1);
    			} else if (val.compareTo("sysDot") == 0) {
    				lineFormat.setDashStyle(2);
    			} else if (val.compareTo("sysDashDot") == 0) {
    				lineFormat.setDashStyle(3);
    			} else if (val.compareTo("sysDashDotDot") == 0) {
    				lineFormat.setDashStyle(4);
    			} else if (val.compareTo("lgDash") == 0) {
    				lineFormat.setDashStyle(7);
    			} else if (val.compareTo("lgDashDot") == 0) {
    				lineFormat.setDashStyle(9);
    			} else if (val.compareTo("lgDashDotDot") == 0) {
    				lineFormat.setDashStyle(10);
    			}
    		} else if (lineDash.getObject() instanceof DrawingMLCTDashStopList) {
    			// a dash stop list is imported as a plain dash.
    			lineFormat.setDashStyle(6);
    		}
    	}
    	
    	/**
    	 * Fills fillFormat according to the fill kind: noFill only clears filled, a solid fill
    	 * sets an alpha-merged color with type 0, and a gradient sets angle, stops and type 7.
    	 * Blip, pattern and group fills change nothing here.
    	 */
    	private void setFillColor(FillFormat fillFormat, DrawingMLEGFillProperties fillProperties) {
    		Object fill = fillProperties.getObject();

    		if (fill instanceof DrawingMLCTNoFillProperties) {
    			fillFormat.setFilled(false);
    		} else if (fill instanceof DrawingMLCTSolidColorFillProperties) {
    			DrawingMLCTSolidColorFillProperties solidColor = (DrawingMLCTSolidColorFillProperties) fill;
    			fillFormat.setColor(DrawingMLThemeUtil.convertEGColorChoice(solidColor.getEGColorChoice(), owner.schemeColorGetter).getAlphaMergedMSOColor());
    			fillFormat.setType(0);
    			fillFormat.setFilled(true);
    		} else if (fill instanceof DrawingMLCTGradientFillProperties) {
    			DrawingMLCTGradientFillProperties gradientFill = (DrawingMLCTGradientFillProperties) fill;
    			// The angle is taken only from linear shading that carries one; path shading or a
    			// missing shade element leaves it as it was.
    			if(gradientFill.getEGShadeProperties()!=null) {
    			    if (gradientFill.getEGShadeProperties().getObject() instanceof DrawingMLCTLinearShadeProperties) {
                        DrawingMLCTLinearShadeProperties linearShadeProperty = (DrawingMLCTLinearShadeProperties)gradientFill.getEGShadeProperties().getObject();
                        if (linearShadeProperty.getAng() != null) {
                            fillFormat.setGradientAngle(linearShadeProperty.getAng().getValue().getFloatValue());
                        }
                    } else if (gradientFill.getEGShadeProperties().getObject() instanceof DrawingMLCTPathShadeProperties) {
                    }    			    
    			}

    			Iterator<DrawingMLCTGradientStop> stops = gradientFill.getGsLst().getGss();

    			ArrayList<GradientColorElement> gradientColors = new ArrayList<GradientColorElement>();

    			// Stops keep their document order, each with its alpha-merged color and its
    			// position.
    			while (stops.hasNext()) {
    				DrawingMLCTGradientStop ctStop = stops.next();
    				MSOColorContext mColor = DrawingMLThemeUtil.convertEGColorChoice(ctStop.getEGColorChoice(), owner.schemeColorGetter);
    				
    				gradientColors.add(new GradientColorElement(mColor.getAlphaMergedMSOColor(), ctStop.getPos().getValue().getFloatValue()));
    			}

    			// Colors and gradient color type are set only when at least one stop exists, but
    			// the fill is marked as type 7 and filled either way.
    			if (gradientColors.size() > 0) {
    				int xi = gradientColors.size();
    				GradientColorElement[] colors = new GradientColorElement[xi];
    				for (int i = 0; i < xi; i++) {
    					colors[i] = gradientColors.get(i);
    				}
    				fillFormat.setGradientColors(colors);
    				fillFormat.setGradientColorType(1073741827);
    			}
    			fillFormat.setType(7);
    			fillFormat.setFilled(true);
    		} else if (fill instanceof DrawingMLCTBlipFillProperties) {
    		} else if (fill instanceof DrawingMLCTPatternFillProperties) {
    		} else if (fill instanceof DrawingMLCTGroupFillProperties) {
    		}
    	}

    	/**
    	 * Builds a shadow from a preset shadow: alpha-merged color, alpha over 255, and direction,
    	 * distance and preset name when each is given. A new context is used for every call.
    	 */
    	private ShadowFormat getShadowFormat(DrawingMLCTPresetShadowEffect presetShadow) {
    		ShadowFormatContext shadowFormatContext = new ShadowFormatContext();

    		MSOColorContext mColor = DrawingMLThemeUtil.convertEGColorChoice(presetShadow.getEGColorChoice(),  owner.schemeColorGetter);

    		shadowFormatContext.setDrawingMLMSOColor(mColor.getAlphaMergedMSOColor());
    		shadowFormatContext.setAlpha(mColor.getResultAlpha() / 255d);
    		if (presetShadow.getDir() != null) {
    			shadowFormatContext.setDirection(presetShadow.getDir().getValueInDegree());
    		}

    		if (presetShadow.getDist() != null) {
    			shadowFormatContext.setDistance(presetShadow.getDist().getValue());
    		}

    		if (presetShadow.getPrst() != null) {
    			shadowFormatContext.setPresetShadow(presetShadow.getPrst());
    		}

    		return shadowFormatContext.getResultShadowFormat();
    	}

    	/**
    	 * Builds a shadow from an outer shadow effect as the preset overload does, additionally
    	 * copying alignment, horizontal and vertical skew, and x and y scale when present.
    	 */
    	private ShadowFormat getShadowFormat(DrawingMLCTOuterShadowEffect outerShadow) {
    		ShadowFormatContext shadowFormatContext = new ShadowFormatContext();

    		MSOColorContext mColor = DrawingMLThemeUtil.convertEGColorChoice(outerShadow.getEGColorChoice(),  owner.schemeColorGetter);

    		shadowFormatContext.setDrawingMLMSOColor(mColor.getAlphaMergedMSOColor());
    		shadowFormatContext.setAlpha(mColor.getResultAlpha() / 255d);

    		if (outerShadow.getAlgn() != null) {
    			shadowFormatContext.setAlign(outerShadow.getAlgn().toString());
    		}

    		if (outerShadow.getDir() != null) {
    			shadowFormatContext.setDirection(outerShadow.getDir().getValueInDegree());
    		}

    		if (outerShadow.getDist() != null) {
    			shadowFormatContext.setDistance(outerShadow.getDist().getValue());
    		}

    		if (outerShadow.getKx() != null) {
    			shadowFormatContext.setHorizonalSkew(outerShadow.getKx().getValueInDegree());
    		}

    		if (outerShadow.getKy() != null) {
    			shadowFormatContext.setVerticalSkew(outerShadow.getKy().getValueInDegree());
    		}

    		if (outerShadow.getSx() != null) {
    			shadowFormatContext.setScaleX(outerShadow.getSx().getFloatValue());
    		}

    		if (outerShadow.getSy() != null) {
    			shadowFormatContext.setScaleY(outerShadow.getSy().getFloatValue());
    		}

    		return shadowFormatContext.getResultShadowFormat();
    	}

    	
    	/**
    	 * Turns the body into geometric text: all run text is joined into one string, and size,
    	 * font, bold and italic come from the word art run. Line and fill from that run's
    	 * properties replace the shape's outline and fill, the preset warp picks the shape type,
    	 * the client textbox is removed, and a shadow is taken from the run's effect list.
    	 */
    	private void processWordArt(DrawingMLCTTextBody txBody, DrawingMLCTRegularTextRun wordArtTextRun, CellFont defFont) {
    		if (wordArtTextRun.getRPr().getEGEffectProperties() != null) {

    			DrawingMLCTTextCharacterProperties chProperties = wordArtTextRun.getRPr();

    			IShape shape = owner.precedingImporter.getShape();
    			((DefaultShape)shape).setArrowOK(false);	// word art has no arrows.

    			GeoTextFormat geoTextFormat = new GeoTextFormat(false);

    			Iterator<DrawingMLCTTextParagraph> p = txBody.getPs();
    			StringBuilder sb = new StringBuilder();

    			while (p.hasNext()) {
    				// collect all text for the geoText.
    				DrawingMLCTTextParagraph paragraph = p.next();
    				Iterator<DrawingMLEGTextRun> textRun = paragraph.getEGTextRuns();
    				while (textRun.hasNext()) {

    					DrawingMLEGTextRun run = textRun.next();

    					if (run.getObject() instanceof DrawingMLCTTextField) {
    						sb.append(((DrawingMLCTTextField) run.getObject()).getT());
    					} else if (run.getObject() instanceof DrawingMLCTTextLineBreak) {
    						sb.append("\n");
    					} else if (run.getObject() instanceof DrawingMLCTRegularTextRun) {
    						DrawingMLCTRegularTextRun regularTextRun = (DrawingMLCTRegularTextRun) run.getObject();
    						sb.append(regularTextRun.getT());
    					}
    				}
    			}
    			// Paragraphs are joined without a separator and only explicit line breaks add
    			// newlines, so paragraphs AB and CD give ABCD.
    			geoTextFormat.setString(sb.toString());

    			// sz is divided by 100 with integer division, e.g. 3600 gives 36 and 1050 gives
    			// 10; without sz the default font's size is used.
    			if (wordArtTextRun.getRPr().getSz() != null) {
    				geoTextFormat.setSize(wordArtTextRun.getRPr().getSz().getValue().intValue() / 100);
    			} else {
    				geoTextFormat.setSize(defFont.getSize());
    			}

    			// the whole word art uses the font of the word art run.
    			if (chProperties.getLang() != null && !chProperties.getLang().equals("en-US")) {
    				// For a lang other than en-US the complex-script, then East Asian, then Latin
    				// typeface is tried, then the theme's face for that lang, then the default
    				// font's name.
    				if (chProperties.getCs() != null) {
    					geoTextFormat.setFont(chProperties.getCs().getTypeface());
    				} else if (chProperties.getEa() != null) {
    					geoTextFormat.setFont(chProperties.getEa().getTypeface());
    				} else if (chProperties.getLatin() != null) {
    					geoTextFormat.setFont(chProperties.getLatin().getTypeface());
    				} else if (owner.precedingImporter.getTheme() != null) {
    					geoTextFormat.setFont(XlsxReadUtil.getLangFontFace(chProperties.getLang(), owner.precedingImporter.getTheme()));
    				} else {
    				    geoTextFormat.setFont(defFont.getName());
    				}
    			} else {
    				// With no lang, or en-US, only a Latin typeface with a non-null name is taken,
    				// then the theme's en-US face, then the default font's name.
    				if (chProperties.getLatin() != null && chProperties.getLatin().getTypeface() != null) {
    					geoTextFormat.setFont(chProperties.getLatin().getTypeface());
    				} else if (owner.precedingImporter.getTheme() != null) {
    					geoTextFormat.setFont(XlsxReadUtil.getLangFontFace("en-US",  owner.precedingImporter.getTheme()));
    				} else {
    				    geoTextFormat.setFont(defFont.getName());
    				}
    			}

    			// Bold and italic are set only when the run states them; otherwise the
    			// GeoTextFormat keeps its own values.
    			if (chProperties.getB() != null) {
    				geoTextFormat.setBold(chProperties.getB());
    			}

    			if (chProperties.getI() != null) {
    				geoTextFormat.setItalic(chProperties.getI());
    			}

    			// Every imported word art gets kerning on and horizontal text.
    			geoTextFormat.setKern(true);
    			geoTextFormat.setVertical(false);

    			if (chProperties.getLn() != null) {
    				// A line width of exactly 0 only switches off stroking on the shape's current
    				// line format; any other line gets a new stroked LineFormat with color, dash
    				// and width where given.
    				if (chProperties.getLn().getW() != null && chProperties.getLn().getW().getValue().getValue().doubleValue() == 0.0) {
    					shape.getLineFormat().setStroked(false);
    				} else {
    					LineFormat lineFormat = new LineFormat(false);
    					if (chProperties.getLn().getEGLineFillProperties() != null) {
    						setLineColor(lineFormat, chProperties.getLn().getEGLineFillProperties());
    					}

    					if (chProperties.getLn().getEGLineDashProperties() != null) {
    						setLineDash(lineFormat, chProperties.getLn().getEGLineDashProperties());
    					}
                    
    					if (chProperties.getLn().getW() != null) {
    						// The width is divided by 12700, e.g. 25400 gives 2.0.
    						lineFormat.setWidth(chProperties.getLn().getW().getValue().getValue().doubleValue() / 12700.0d);
    					}
                    
    					lineFormat.setStroked(true);
    					shape.setLineFormat(lineFormat);
    				}
    			}

    			// The shape's fill is replaced only when the run gives fill properties.
    			if (chProperties.getEGFillProperties() != null) {
    				FillFormat fillFormat = new FillFormat(false);
    				setFillColor(fillFormat, chProperties.getEGFillProperties());
    				shape.setFillFormat(fillFormat);
    			}

    			// The warp decides the shape type; the text then lives only in the geoText format,
    			// not in a client textbox.
    			setPresetTextWarp(txBody, shape);

    			shape.setClientTextbox(null);
    			shape.setGeoTextFormat(geoTextFormat);

    			// From an effect list an outer shadow wins over a preset shadow, and only one of
    			// them is applied.
    			if (chProperties.getEGEffectProperties().getObject() instanceof DrawingMLCTEffectList) {

    				DrawingMLCTEffectList effectList = (DrawingMLCTEffectList) chProperties.getEGEffectProperties().getObject();

    				// the effect list gives the outer and the preset shadow separately.
    				if (effectList.getOuterShdw() != null) {
    					shape.setShadowFormat(getShadowFormat(effectList.getOuterShdw()));
    				} else if (effectList.getPrstShdw() != null) {
    					shape.setShadowFormat(getShadowFormat(effectList.getPrstShdw()));
    				}

    			} else if (chProperties.getEGEffectProperties().getObject() instanceof DrawingMLCTEffectContainer) {

    				Iterator<DrawingMLEGEffect> effects = ((DrawingMLCTEffectContainer) chProperties.getEGEffectProperties().getObject()).getEGEffects();

    				while(effects.hasNext()) {
    					DrawingMLEGEffect effect = effects.next();

    					if (effect.getObject() instanceof DrawingMLCTOuterShadowEffect) {
    						getShadowFormat((DrawingMLCTOuterShadowEffect) effect.getObject());
    					} else if (effect.getObject() instanceof DrawingMLCTPresetShadowEffect) {
    						getShadowFormat((DrawingMLCTPresetShadowEffect) effect.getObject());
    					}
    				}
    			}

    		}
    	}
    	
    	/**
    	 * Maps the preset text warp name to a shape type. An unknown name, or a body without
    	 * bodyPr, prstTxWarp or its preset, gets 136, the same as textPlain; the early return
    	 * keeps a mapped type from being overwritten by that fallback.
    	 */
    	private void	setPresetTextWarp(DrawingMLCTTextBody txBody, IShape shape) {
    		if (txBody.getBodyPr() != null) {
    			if (txBody.getBodyPr().getPrstTxWarp() != null) {
    				if (txBody.getBodyPr().getPrstTxWarp().getPrst() != null) {
    					String prstTxWarp = txBody.getBodyPr().getPrstTxWarp().getPrst();
    					if (prstTxWarp.compareTo("textArchDown") == 0) {
    						shape.setShapeType(145);
    					} else if (prstTxWarp.compareTo("textArchDownPour") == 0) {
    						shape.setShapeType(149);
    					} else if (prstTxWarp.compareTo("textArchUp") == 0) {
    						shape.setShapeType(144);
    					} else if (prstTxWarp.compareTo("textArchUpPour") == 0) {
    						shape.setShapeType(148);
    					} else if (prstTxWarp.compareTo("textButton") == 0) {
    						shape.setShapeType(147);
    					} else if (prstTxWarp.compareTo("textButtonPour") == 0) {
    						shape.setShapeType(151);
    					} else if (prstTxWarp.compareTo("textCanDown") == 0) {
    						shape.setShapeType(175);
    					} else if (prstTxWarp.compareTo("textCanUp") == 0) {
    						shape.setShapeType(174);
    					} else if (prstTxWarp.compareTo("textCascadeDown") == 0) {
    						shape.setShapeType(155);
    					} else if (prstTxWarp.compareTo("textCascadeUp") == 0) {
    						shape.setShapeType(154);
    					} else if (prstTxWarp.compareTo("textChevron") == 0) {
    						shape.setShapeType(140);
    					} else if (prstTxWarp.compareTo("textChevronInverted") == 0) {
    						shape.setShapeType(141);
    					} else if (prstTxWarp.compareTo("textCircle") == 0) {
    						shape.setShapeType(146);
    					} else if (prstTxWarp.compareTo("textCirclePour") == 0) {
    						shape.setShapeType(150);
    					} else if (prstTxWarp.compareTo("textCurveDown") == 0) {
    						shape.setShapeType(153);
    					} else if (prstTxWarp.compareTo("textCurveUp") == 0) {
    						shape.setShapeType(152);
    					} else if (prstTxWarp.compareTo("textDeflate") == 0) {
    						shape.setShapeType(161);
    					} else if (prstTxWarp.compareTo("textDeflateBottom") == 0) {
    						shape.setShapeType(163);
    					} else if (prstTxWarp.compareTo("textDeflateInflate") == 0) {
    						shape.setShapeType(166);
    					} else if (prstTxWarp.compareTo("textDeflateInflateDeflate") == 0) {
    						shape.setShapeType(167);
    					} else if (prstTxWarp.compareTo("textDeflateTop") == 0) {
    						shape.setShapeType(165);
    					} else if (prstTxWarp.compareTo("textFadeDown") == 0) {
    						shape.setShapeType(171);
    					} else if (prstTxWarp.compareTo("textFadeLeft") == 0) {
    						shape.setShapeType(169);
    					} else if (prstTxWarp.compareTo("textFadeRight") == 0) {
    						shape.setShapeType(168);
    					} else if (prstTxWarp.compareTo("textFadeUp") == 0) {
    						shape.setShapeType(170);
    					} else if (prstTxWarp.compareTo("textInflate") == 0) {
    						shape.setShapeType(160);
    					} else if (prstTxWarp.compareTo("textInflateBottom") == 0) {
    						shape.setShapeType(162);
    					} else if (prstTxWarp.compareTo("textInflateTop") == 0) {
    						shape.setShapeType(164);
    					} else if (prstTxWarp.compareTo("textNoShape") == 0) {
    						shape.setShapeType(24);
    					} else if (prstTxWarp.compareTo("textPlain") == 0) {
    						shape.setShapeType(136);
    					} else if (prstTxWarp.compareTo("textRingInside") == 0) {
    						shape.setShapeType(142);
    					} else if (prstTxWarp.compareTo("textRingOutside") == 0) {
    						shape.setShapeType(143);
    					} else if (prstTxWarp.compareTo("textSlantDown") == 0) {
    						shape.setShapeType(173);
    					} else if (prstTxWarp.compareTo("textStop") == 0) {
    						shape.setShapeType(137);
    					} else if (prstTxWarp.compareTo("textTriangle") == 0) {
    						shape.setShapeType(138);
    					} else if (prstTxWarp.compareTo("textTriangleInverted") == 0) {
    						shape.setShapeType(139);
    					} else if (prstTxWarp.compareTo("textWave1") == 0) {
    						shape.setShapeType(156);
    					} else if (prstTxWarp.compareTo("textWave2") == 0) {
    						shape.setShapeType(157);
    					} else if (prstTxWarp.compareTo("textDoubleWave1") == 0) {
    						shape.setShapeType(158);
    					} else if (prstTxWarp.compareTo("textWave4") == 0) {
    						shape.setShapeType(159);
    					} else {
    						shape.setShapeType(136);
    					}
    					return;
    				}
    			}
    		}
    		shape.setShapeType(136);
    	}


    }        
}
