/*
 * Builds shape properties in one of two modes, chosen by the import context type. Outside picture
 * imports, each finished child (transform, geometry group, fill group, line, effect group, 3D
 * scene, 3D shape, extension list) is stored on a DrawingMLCTShapeProperties model. In picture
 * imports the children feed a ShapeContext instead: transform, geometry and effect results are
 * merged into it, fill and line contexts are set on it, and geometry guides are converted to VML
 * adjust values. That conversion runs when the geometry ends if no adjust values exist yet, using
 * whatever bounds are present at that moment. Otherwise the guides are kept in adjustValues, and
 * the end of xfrm converts them if the context still has no adjust values.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.AdjustValueConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLArgument;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLFormula;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLGuide;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShapeProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransform2D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGGeometry;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * This class translates a  ShapeProperties.
 */
public class DrawingMLCTShapePropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTShapeProperties> {

	/**
	 * Created in start only for PICTURE imports; the picture branch of notifyElementEnd
	 * dereferences it, so start must run first.
	 */
	private ShapeContext shapeContext = null;
	/**
	 * Geometry guides saved when the context already had adjust values at the end of the geometry
	 * group; null until then.
	 */
	private Collection<DrawingMLGuide> adjustValues = null;

    private boolean isReadXfrm = false;
    private boolean isRead_EG_Geometry = false;
    private boolean isRead_EG_FillProperties = false;
    private boolean isReadLn = false;
    private boolean isRead_EG_EffectProperties = false;
    private boolean isReadScene3d = false;
    private boolean isReadSp3d = false;
    private boolean isReadExtLst = false;

    public DrawingMLCTShapePropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public ShapeContext getShapeContext() {
        return shapeContext;
    }

    public void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        object = new DrawingMLCTShapeProperties();

        //ST_BlackWhiteMode? bwMode
        if (attrs.getValue("bwMode") != null) {
            object.setBwMode(attrs.getValue("bwMode"));
        }

        // Other import types build only the model object and leave shapeContext null.
        if(getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
        	this.shapeContext = new ShapeContext();
        }
    }

    public DrawingMLTagHandler getNewHandler(String uri) {
        DrawingMLTagHandler mlHandler = null;

        // Returns at once, so a matching xfrm is never offered to the group handlers below.
        if (uri.compareTo("xfrm") == 0 && !isReadXfrm) {
            mlHandler = new DrawingMLCTTransform2DTagHandler(getContext());
            mlHandler.setParent(this);
            isReadXfrm = true;
            return mlHandler;
        }

        // a group that does not accept the tag falls through to the next candidate
        if (!isRead_EG_Geometry) {
            // A new group handler is built for each probe. It is attached to this parent and
            // started under "_EG_Geometry" only if it accepts the tag, and that name is what
            // notifyElementEnd matches.
            DrawingMLEGGeometryTagHandler EGGeometryHandler = new DrawingMLEGGeometryTagHandler(getContext());
            mlHandler = EGGeometryHandler.getHandler(uri);
            if(mlHandler != null) {
                EGGeometryHandler.setParent(this);
                EGGeometryHandler.start("_EG_Geometry", null);
                isRead_EG_Geometry = true;
                return mlHandler;
            }
        }
        if (!isRead_EG_FillProperties) {
            DrawingMLEGFillPropertiesTagHandler EGFillPropertiesHandler = new DrawingMLEGFillPropertiesTagHandler(getContext());
            mlHandler = EGFillPropertiesHandler.getHandler(uri);
            if(mlHandler != null) {
                EGFillPropertiesHandler.setParent(this);
                EGFillPropertiesHandler.start("_EG_FillProperties", null);
                isRead_EG_FillProperties = true;
                return mlHandler;
            }
        }
        // ln is checked between the fill and effect groups, so a tag accepted by an earlier group
        // never reaches this check.
        if (uri.compareTo("ln") == 0 && !isReadLn) {
            mlHandler = new DrawingMLCTLinePropertiesTagHandler(getContext());
            mlHandler.setParent(this);
            isReadLn = true;
            return mlHandler;
        }
        if (!isRead_EG_EffectProperties) {
            DrawingMLEGEffectPropertiesTagHandler EGEffectPropertiesHandler = new DrawingMLEGEffectPropertiesTagHandler(getContext());
            mlHandler = EGEffectPropertiesHandler.getHandler(uri);
            if(mlHandler != null) {
                EGEffectPropertiesHandler.setParent(this);
                EGEffectPropertiesHandler.start("_EG_EffectProperties", null);
                isRead_EG_EffectProperties = true;
                return mlHandler;
            }
        }
        // Reached only when no earlier candidate matched. At this point mlHandler is null, so if
        // none of these tags match either, null is returned.
        if (uri.compareTo("scene3d") == 0 && !isReadScene3d) {
            mlHandler = new DrawingMLCTScene3DTagHandler(getContext());
            mlHandler.setParent(this);
            isReadScene3d = true;
        } else if (uri.compareTo("sp3d") == 0 && !isReadSp3d) {
            mlHandler = new DrawingMLCTShape3DTagHandler(getContext());
            mlHandler.setParent(this);
            isReadSp3d = true;
        } else if (uri.compareTo("extLst") == 0 && !isReadExtLst) {
            mlHandler = new DrawingMLCTOfficeArtExtensionListTagHandler(getContext());
            mlHandler.setParent(this);
            isReadExtLst = true;
        }

        return mlHandler;
    }

    public void notifyElementEnd(String uri, DrawingMLTagHandler mlHandler) {
    	// In picture mode the results for scene3d, sp3d and extLst are not recorded anywhere.
    	if(getContext().getType() == DrawingMLImportContext.Type.PICTURE) {
    		if (uri.compareTo("xfrm") == 0)  {
    			// After the transform's bounds are merged, any saved guides are converted if no
    			// adjust values exist yet; with adjustValues still null, the call does nothing.
    			shapeContext.merge(((DrawingMLCTTransform2DTagHandler)mlHandler).getResultShapeContext());
    			if(shapeContext.getAdjustValues() == null) {
    				this.fillAdjustValues(this.adjustValues);
    			}
    		} else if (uri.compareTo("_EG_Geometry") == 0) {
    			shapeContext.merge(((DrawingMLEGGeometryTagHandler)mlHandler).getShapeContext());
    			// Uses the geometry's guide pool right away when the context has no adjust values
    			// yet; otherwise it keeps the pool for the xfrm step.
    			this.setAdjustValues(((DrawingMLEGGeometryTagHandler)mlHandler).getAdjustValuePool());
    		} else if (uri.compareTo("_EG_FillProperties") == 0) {
    			DrawingMLEGFillPropertiesTagHandler egFillHandler = (DrawingMLEGFillPropertiesTagHandler)mlHandler;
    			// Both contexts are replaced rather than merged; the group flag keeps a second
    			// fill group from overwriting them.
    			shapeContext.setFillFormatContext(egFillHandler.getFillFormatContext());
    			shapeContext.setBlipFormatContext(egFillHandler.getBlipFormatContext());
    		} else if (uri.compareTo("ln") == 0) {
    			shapeContext.setLineFormatContext(((DrawingMLCTLinePropertiesTagHandler)mlHandler).getLineFormatContext());
    		} else if (uri.compareTo("_EG_EffectProperties") == 0) {
    			shapeContext.merge(((DrawingMLEGEffectPropertiesTagHandler)mlHandler).getShapeContext());
    		}
    	} else {
    		if (uri.compareTo("xfrm") == 0)
                object.setXfrm((DrawingMLCTTransform2D)mlHandler.getObject());

            if (uri.compareTo("_EG_Geometry") == 0)
                object.setEGGeometry((DrawingMLEGGeometry)mlHandler.getObject());

            if (uri.compareTo("_EG_FillProperties") == 0)
                object.setEGFillProperties((DrawingMLEGFillProperties)mlHandler.getObject());

            if (uri.compareTo("ln") == 0)
                object.setLn((DrawingMLCTLineProperties)mlHandler.getObject());

            if (uri.compareTo("_EG_EffectProperties") == 0)
                object.setEGEffectProperties((DrawingMLEGEffectProperties)mlHandler.getObject());

            if (uri.compareTo("scene3d") == 0)
                object.setScene3d((DrawingMLCTScene3D)mlHandler.getObject());

            if (uri.compareTo("sp3d") == 0)
                object.setSp3d((DrawingMLCTShape3D)mlHandler.getObject());

            if (uri.compareTo("extLst") == 0)
                object.setExtLst((DrawingMLCTOfficeArtExtensionList)mlHandler.getObject());
    	}
    }
    
    
	private void setAdjustValues(Collection<DrawingMLGuide> adjustValues) {
		
		// If the geometry ends before xfrm, the bounds may still be missing here, and
		// fillAdjustValues then falls back to a newly constructed RectangularBounds.
		if (shapeContext.getAdjustValues() == null) {
			this.fillAdjustValues(adjustValues);
		} else {
			this.adjustValues = adjustValues;
		}
	}
    
	/**
	 * Converts guides into VML adjust values for the current shape type and bounds. A null guide
	 * collection or a null converter result leaves the context unchanged.
	 */
	private void fillAdjustValues(Collection<DrawingMLGuide> adjustValues) {
		
		if (adjustValues != null) {
			RectangularBounds bounds = (RectangularBounds) shapeContext.getBounds();
			if (bounds == null) {
				bounds = new RectangularBounds();
			}
			DrawingMLArgument argument;
			Map<String, Integer> adjustValuesMap = new HashMap<String, Integer>();
			DrawingMLArgument.DrawingMLValueArgument valueArgument;
			for (DrawingMLGuide guide : adjustValues) {
				// Only guides with a VAL formula whose first argument is a literal value are used.
				// For example, a guide named "adj" with value 25000 becomes the map entry
				// adj=25000, and a later guide with the same name replaces it.
				if (guide.getFormula().getType() == DrawingMLFormula.Type.VAL) {
					argument = guide.getFormula().getArguments().next();
					if (argument instanceof DrawingMLArgument.DrawingMLValueArgument) {
						valueArgument = (DrawingMLArgument.DrawingMLValueArgument) argument;
						adjustValuesMap.put(guide.getName(), (int) valueArgument.getValue());
					}
				}
			}
			Integer[] vmlValues = AdjustValueConverter.toVMLValues(adjustValuesMap, shapeContext.getShapeType(), bounds.getWidth(), bounds.getHeight());
			if (vmlValues != null) {
				// Unboxes the converter's Integer array into the int array that ShapeContext
				// stores.
				int[] vmlValuesInt = new int[vmlValues.length];
				for (int a = 0; a < vmlValues.length; a++) {
					vmlValuesInt[a] = vmlValues[a];
				}
				shapeContext.setAdjustValues(vmlValuesInt);
			}
		}
	}
}
