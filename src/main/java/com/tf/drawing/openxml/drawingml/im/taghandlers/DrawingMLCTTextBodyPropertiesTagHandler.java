/*
 * Reads a text body properties element. start creates a DrawingMLCTTextBodyProperties and copies
 * each present attribute into it, converting angles, coordinates, column counts and vertical type
 * through their simple-type parsers and flags through stringToBoolean. getNewHandler picks a child
 * handler for prstTxWarp, the autofit group, scene3d, the 3D text group and extLst, each at most
 * once. notifyElementEnd stores each child's finished object on the model. The two groups go
 * through a group handler that is started under a synthetic tag, "_EG_TextAutofit" or
 * "_EG_Text3D", which is the tag notifyElementEnd tests for.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetTextShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGText3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextAutofit;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextColumnCount;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;

import org.xml.sax.Attributes;

public class DrawingMLCTTextBodyPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTTextBodyProperties> {
	
	/**
	 * There is one flag per single-occurrence child. A flag is set only when that child's handler
	 * is actually produced, so a repeated element of the same kind gets no handler.
	 */
	private boolean isReadPrstTxWarp = false;
	private boolean isRead_EG_TextAutofit = false;
	private boolean isReadScene3d = false;
	private boolean isRead_EG_Text3D = false;
	private boolean isReadExtLst = false;
	
	public DrawingMLCTTextBodyPropertiesTagHandler(DrawingMLImportContext ctx) {
		super(ctx);
	}
	
	@Override
	public void start(String tag, Attributes attrs) {
		super.start(tag, attrs);
		this.object = new DrawingMLCTTextBodyProperties();
		
		// Each attribute is read twice, once for the null test and once for its value. Absent
		// attributes are skipped, so those fields are not set by this method.
		if ( attrs.getValue("rot") != null )
			this.object.setRot(DrawingMLSTAngle.createObjectFromString(attrs.getValue("rot")));
		
		if ( attrs.getValue("spcFirstLastPara") != null )
			this.object.setSpcFirstLastPara(stringToBoolean(attrs.getValue("spcFirstLastPara")));
		
		if ( attrs.getValue("vertOverflow") != null )
			this.object.setVertOverflow(attrs.getValue("vertOverflow"));
		
		if ( attrs.getValue("horzOverflow") != null )
			this.object.setHorzOverflow(attrs.getValue("horzOverflow"));
		
		if ( attrs.getValue("vert") != null )
			this.object.setVert(DrawingMLSTTextVerticalType.fromString(attrs.getValue("vert")));
		
		if ( attrs.getValue("wrap") != null )
			this.object.setWrap(attrs.getValue("wrap"));
		
		if ( attrs.getValue("lIns") != null )
			this.object.setLIns(DrawingMLSTCoordinate32.createObjectFromString(attrs.getValue("lIns")));
		
		if ( attrs.getValue("tIns") != null )
			this.object.setTIns(DrawingMLSTCoordinate32.createObjectFromString(attrs.getValue("tIns")));
		
		if ( attrs.getValue("rIns") != null )
			this.object.setRIns(DrawingMLSTCoordinate32.createObjectFromString(attrs.getValue("rIns")));
		
		if ( attrs.getValue("bIns") != null )
			this.object.setBIns(DrawingMLSTCoordinate32.createObjectFromString(attrs.getValue("bIns")));
		
		if ( attrs.getValue("numCol") != null )
			this.object.setNumCol(DrawingMLSTTextColumnCount.createObjectFromString(attrs.getValue("numCol")));
		
		if ( attrs.getValue("spcCol") != null )
			this.object.setSpcCol(DrawingMLSTPositiveCoordinate32.createObjectFromString(attrs.getValue("spcCol")));
		
		if ( attrs.getValue("rtlCol") != null )
			this.object.setRtlCol(stringToBoolean(attrs.getValue("rtlCol")));
		
		if ( attrs.getValue("fromWordArt") != null )
			this.object.setFromWordArt(stringToBoolean(attrs.getValue("fromWordArt")));
		
		if ( attrs.getValue("anchor") != null )
			this.object.setAnchor(attrs.getValue("anchor"));
		
		if ( attrs.getValue("anchorCtr") != null )
			this.object.setAnchorCtr(stringToBoolean(attrs.getValue("anchorCtr")));
		
		if ( attrs.getValue("forceAA") != null )
			this.object.setForceAA(stringToBoolean(attrs.getValue("forceAA")));
		
		if ( attrs.getValue("upright") != null )
			this.object.setUpright(stringToBoolean(attrs.getValue("upright")));
		
		if ( attrs.getValue("compatLnSpc") != null )
			this.object.setCompatLnSpc(stringToBoolean(attrs.getValue("compatLnSpc")));
	}
	
	@Override
	public DrawingMLTagHandler getNewHandler(String tag) {
		DrawingMLTagHandler tagHandler = null;
		
		// The tests run in a fixed order: prstTxWarp, the autofit group probe, scene3d, the 3D
		// text group probe, then extLst. A tag that none of them accepts, or a repeat of one
		// already read, returns null.
		if ( tag.compareTo("prstTxWarp") == 0 && isReadPrstTxWarp == false ) {
			tagHandler = new DrawingMLCTPresetTextShapeTagHandler(getContext());
			tagHandler.setParent(this);
			isReadPrstTxWarp = true;
		}
		else {
			// A throwaway group handler is asked whether it knows the tag. Only when getHandler
			// returns a handler is the group wired to this parent, started and flagged, and the
			// element's own handler is returned at once. On null the group handler is dropped and
			// the flag stays false, so a later autofit tag can still match.
			if ( isRead_EG_TextAutofit == false ) {
				DrawingMLEGTextAutofitTagHandler egTextAutofitHandler = new DrawingMLEGTextAutofitTagHandler(getContext());
				tagHandler = egTextAutofitHandler.getHandler(tag);
				if ( tagHandler != null ) {
					egTextAutofitHandler.setParent(this);
					// The synthetic name matches the tag notifyElementEnd uses to store the
					// DrawingMLEGTextAutofit result.
					egTextAutofitHandler.start("_EG_TextAutofit", null);
					isRead_EG_TextAutofit = true;
					return tagHandler;
				}
			}
			// This is reached only when the autofit probe was skipped or returned nothing, so a
			// tag claimed by the autofit group never gets here.
			if ( tag.compareTo("scene3d") == 0 && isReadScene3d == false ) {
				tagHandler = new DrawingMLCTScene3DTagHandler(getContext());
				tagHandler.setParent(this);
				isReadScene3d = true;
			}
			else {
				if ( isRead_EG_Text3D == false ) {
					// This is the same probing as for autofit, using the 3D text group and its own
					// flag and synthetic tag.
					DrawingMLEGText3DTagHandler egText3DHandler = new DrawingMLEGText3DTagHandler(getContext());
					tagHandler = egText3DHandler.getHandler(tag);
					if ( tagHandler != null ) {
						egText3DHandler.setParent(this);
						egText3DHandler.start("_EG_Text3D", null);
						isRead_EG_Text3D = true;
						return tagHandler;
					}
				}
				if ( tag.compareTo("extLst") == 0 && isReadExtLst == false ) {
					tagHandler = new DrawingMLCTOfficeArtExtensionListTagHandler(getContext());
					tagHandler.setParent(this);
					isReadExtLst = true;
				}
			}
		}

		return tagHandler;
	}
	
	@Override
	public void notifyElementEnd(String tag, DrawingMLTagHandler tagHandler) {
		
		// The tags are tested independently rather than with else-if. Each tag matches at most one
		// branch, so only one field is set per call.
		if ( tag.compareTo("prstTxWarp") == 0 ) {
			this.object.setPrstTxWarp((DrawingMLCTPresetTextShape)tagHandler.getObject());
		}
		
		if ( tag.compareTo("_EG_TextAutofit") == 0 ) {
			this.object.setEGTextAutofit((DrawingMLEGTextAutofit)tagHandler.getObject());
		}
		
		if ( tag.compareTo("scene3d") == 0 ) {
			this.object.setScene3d((DrawingMLCTScene3D)tagHandler.getObject());
		}
		
		if ( tag.compareTo("_EG_Text3D") == 0 ) {
			this.object.setEGText3D((DrawingMLEGText3D)tagHandler.getObject());
		}
		
		if ( tag.compareTo("extLst") == 0 ) {
			this.object.setExtLst((DrawingMLCTOfficeArtExtensionList)tagHandler.getObject());
		}
	}
}
