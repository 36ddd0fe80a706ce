/*
 * Turns drawing records read from a binary presentation into shape model objects. It picks a class
 * for each shape container, reads anchor rectangles and rescales them, and fills a ShowClientData
 * with the animation, placeholder, hyperlink, bullet and OLE data found in the client-data
 * container. Placeholder resolution looks up the layout of the shape's slide through the parser's
 * document, so that layout must already be reachable when client data is converted. Text is handed
 * to the parser's text converter, embedded round-trip XML in extended options is applied back onto
 * auto shapes, and group containers are probed for table and diagram markers in their option
 * properties.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientData;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OptManager;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.StyleType;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.MsoIntegerArray;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.util.DrawingUtil;
import com.tf.io.CachedZipFile;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.filter.RoundTripFactory;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.util.HyperLinkUtil;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.UnitConverter;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.awt.Rectangle;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.HashSet;

/**
 * Provides shape specific implementations of a {@link RecordConverter}.
 */
public class ShapeRecordConverter extends RecordConverter {
	
	/**
	 * Key under which a layout shape keeps the id read from its shape-id atom; master shapes take
	 * that id as their own shape id instead.
	 */
	public static final IShape.Key MASTER_SHAPE_ID = new IShape.Key("TempKey", "MasterShapeID");
	
	/** Marks a group shape as a diagram. */
	protected final IShape.Key DIAGRAM = new IShape.Key("TempKey", "Diagram");
	
	/** The ppt parser. */
	private PPTParser _parser;
    
    /**
     * Creates an instance of ShapeRecordConverter.
     *
     * @param parser a {@link PPTParser}
     */
    public ShapeRecordConverter(PPTParser parser) {
    	super(parser.getDocumentSession());
    	_parser = parser;
    }
    
    private TextRecordConverter getTextConverter() {
    	return _parser.getTextConverter();
    }
    
	/**
     * {@inheritDoc}
     */
    public void convertDgg(MsofbtDgg dgg, IDrawingGroupContainer dgc) {
        // NOP    	
    }
    
	/**
     * {@inheritDoc}
     */
    public void convertDg(MsofbtDg dg, IDrawingContainer dc){
        // NOP    	
    }
    
    /**
     * Gets Bounds of the specified {@link MsofbtAnchor}.<br>
     *
     * @param anchor a {@link MsofbtAnchor}.
     * @return a Rectangle.
     */
    protected Rectangle readPPTBounds(MsofbtAnchor anchor) {
    	// A 16-byte anchor, or any non-client anchor, holds four 4-byte signed values: left, top,
    	// right, bottom. A client anchor of any other length is read as four 2-byte values.
    	int nLeft;
    	int nTop;
    	int nRight;
    	int nBottom;
        byte[] abAnchor = anchor.m_anchor;
        if (anchor instanceof MsofbtClientAnchor){
	    	if(anchor.getRecordLength()==16){
	    		nLeft = DFUtil.readSInt4(abAnchor[ 0] & 0xFF, abAnchor[ 1] & 0xFF, abAnchor[ 2] & 0xFF, abAnchor[ 3] & 0xFF);
	    		nTop = DFUtil.readSInt4(abAnchor[ 4] & 0xFF, abAnchor[ 5] & 0xFF, abAnchor[ 6] & 0xFF, abAnchor[ 7] & 0xFF);
	    		nRight = DFUtil.readSInt4(abAnchor[ 8] & 0xFF, abAnchor[ 9] & 0xFF, abAnchor[10] & 0xFF, abAnchor[11] & 0xFF);
	    		nBottom = DFUtil.readSInt4(abAnchor[12] & 0xFF, abAnchor[13] & 0xFF, abAnchor[14] & 0xFF, abAnchor[15] & 0xFF);
	    	} else {
	    		// The 2-byte values are stored in shifted slots: bytes 0-1 go to nTop, bytes 2-3
	    		// to nLeft, bytes 4-5 to nRight and bytes 6-7 to nBottom.
	    		short left = DFUtil.readSInt2(abAnchor[0] & 0xFF, abAnchor[1] & 0xFF);
	    		short right = DFUtil.readSInt2(abAnchor[2] & 0xFF, abAnchor[3] & 0xFF);
	    		short top = DFUtil.readSInt2(abAnchor[4] & 0xFF, abAnchor[5] & 0xFF);
	    		short bottom = DFUtil.readSInt2(abAnchor[6] & 0xFF, abAnchor[7] & 0xFF);
	    		nLeft = right;
	    		nTop = left;
	    		nRight = top;
				nBottom =  bottom;
	    	}
        } else {
        	nLeft = DFUtil.readSInt4(abAnchor[ 0] & 0xFF, abAnchor[ 1] & 0xFF, abAnchor[ 2] & 0xFF, abAnchor[ 3] & 0xFF);
        	nTop = DFUtil.readSInt4(abAnchor[ 4] & 0xFF, abAnchor[ 5] & 0xFF, abAnchor[ 6] & 0xFF, abAnchor[ 7] & 0xFF);
        	nRight = DFUtil.readSInt4(abAnchor[ 8] & 0xFF, abAnchor[ 9] & 0xFF, abAnchor[10] & 0xFF, abAnchor[11] & 0xFF);
        	nBottom = DFUtil.readSInt4(abAnchor[12] & 0xFF, abAnchor[13] & 0xFF, abAnchor[14] & 0xFF, abAnchor[15] & 0xFF);
        }
        // Sizes are absolute differences, so a reversed pair still gives a non-negative size; for
        // example, left 100 and right 40 give x 100 and width 60.
        return new Rectangle(nLeft, nTop, Math.abs(nRight - nLeft), Math.abs(nBottom - nTop));
    }

    /**
     * {@inheritDoc}
     */
    public IClientBounds createBounds(MsofbtAnchor anchor, IShape shape) {
        // The raw anchor rectangle stays on the shape under PPT_BOUNDS; the returned bounds have
        // x, y, width and height each converted separately by pptToLog.
        Rectangle pptBounds = readPPTBounds(anchor);
        shape.put(DocumentRecordConverter.PPT_BOUNDS, pptBounds);
        //convert PPT pt to app's default unit. 
        Rectangle bounds = new Rectangle(UnitConverter.pptToLog(pptBounds.x), UnitConverter.pptToLog(pptBounds.y),
        		UnitConverter.pptToLog(pptBounds.width), UnitConverter.pptToLog(pptBounds.height));
        return new RectangularBounds(bounds);
    }
    
    /**
     * {@inheritDoc}
     */
    public void convertData(MRecord base, IShape shape) {
		// The client data is attached before the loop, so getClientData below returns this same
		// ShowClientData and the casts on it hold.
		ShowClientData cd = new ShowClientData(); 
		convertShowClientData((MContainer)base, cd, shape);
		shape.setClientData(cd);
		
		// Each interactive-info container child fills one slot: header instance 0 sets the click
		// id and any other instance sets the hover id.
		for (MRecord record : ((MContainer) base).getChildren()) {
			if (record != null && record.getRecordType() == 4082) { // interactive info container
				Integer rID = null;
				try {
					MContainer con = (MContainer) record;
					InteractiveInfoAtom iia = (InteractiveInfoAtom) con.searchRecord(4083);
					rID = HyperLinkUtil.convertInteractiveInfoAtom(_parser.getDocument(), iia, shape);
				} catch (URISyntaxException e) {
					TFLog.info(TFLog.Category.SHOW, e.getMessage());
				}
				
				IClientData obj = shape.getClientData();
				// exactly should be ShowClientData
				
				if (rID != null) {
					if (((MContainer) record).getHeader().getInstance() == 0) {
						((ShowClientData) obj).setHyperlinkClickID(rID);
					} else {
						((ShowClientData) obj).setHyperlinkHoverID(rID);
					}
				} else {
					InteractiveInfoAtom iia = (InteractiveInfoAtom) ((MContainer) record).searchRecord(4083);
					// When no id was resolved but the hyperlink type is not 0xFF, -1 is stored in
					// the same click or hover slot.
					if (iia._hyperlinkType != 0xFF) {
						if (((MContainer) record).getHeader().getInstance() == 0) {
							((ShowClientData) obj).setHyperlinkClickID(-1);
						} else {
							((ShowClientData) obj).setHyperlinkHoverID(-1);
						}
					}
				}
			}
		}
    }

	/**
	 * Reads known child records in a fixed order: animation info, shape id, placeholder atom,
	 * record 1056, bullet info, OLE reference, interactive info. The 1056 step replaces any
	 * placeholder property set earlier.
	 */
	private void convertShowClientData(MContainer clientDataCont, ShowClientData shClientData, IShape shape) {
		if(clientDataCont != null) {
			Slide slide = ShowUtil.getSlide(shape);
			
			MRecord record = clientDataCont.searchRecord(4116);
			if (record != null) {
				MContainer aic = (MContainer) record;
				AnimationInfoAtom aia = (AnimationInfoAtom) aic.searchRecord(4081);
				shClientData.setAnimationInfo(aia);
			}
			
			// Stays 0 when there is no shape-id atom (1055).
			int shapeId = 0;
			
			record = clientDataCont.searchRecord(1055);
			if (record != null) {
				shapeId = ((MAtom) record).readSInt4();

				// Masters adopt the id as their shape id and layouts record it under
				// MASTER_SHAPE_ID. Other slides use it only for the layout lookup below.
				if (slide.isMaster()) {
					shape.setShapeID(shapeId);
				} else if (slide.isLayout()) {
					shape.putAdditionalProperty(MASTER_SHAPE_ID, shapeId);
				}
			}
			
			PlaceholderProperty ph = null;
			
			boolean isLayoutMissing = false;
			
			OEPlaceholderAtom oe = (OEPlaceholderAtom) clientDataCont.searchRecord(3011);
			// Placeholder atoms on shapes inside a group are ignored.
			if (oe != null && !(shape.getContainer() instanceof GroupShape)) {
				// record still holds the shape-id atom here, so the layout lookup happens only
				// when that atom existed.
				if (record != null) { // shape id atom
					IShape layoutShape = _parser.getDocument().getLayout(slide).findShape(shapeId);
					if (layoutShape != null) {
						ph = PlaceholderUtil.getPlaceholderProperty(layoutShape);
					} else {
						isLayoutMissing = true;
					}					
				}
				
				// Without a layout match, the property is built from the atom itself. Index -3
				// marks a shape whose layout counterpart was not found; otherwise a converted type
				// of 0 drops the placeholder.
				if (ph == null) {
					ph = createPlaceholderProperty(oe);
					if (isLayoutMissing) {
						ph.setIndex(-3);
					} else {
						if (ph.getType() == 0) {
							ph = null;
						}
					}
				}
				
				shClientData.setPlaceholderProperty(ph);
			}
			
			if ((record = clientDataCont.searchRecord(1056)) != null) {
				int type = 0;
				// The first data byte maps 7, 8 and 9 to types 3, 4 and 5, the same as
				// convertPhType. Any other byte leaves type 0.
				switch(((MAtom) record).data[0]) {
				case 7:
					type = 3;
					break;
				case 8:
					type = 4;
					break;
				case 9:
					type = 5;
					break;
				}
				
				// The first layout placeholder of that type supplies the property, replacing
				// anything set above.
				IShape phShape = PlaceholderUtil.findFirstPlaceholderShape(_parser.getDocument().getLayout(slide), type);
				
				shClientData.setPlaceholderProperty(PlaceholderUtil.getPlaceholderProperty(phShape));
			} else if (slide != null && !slide.isMaster() && !slide.isLayout() && PlaceholderUtil.isHeaderFooterPlaceholderType(shClientData.getPlaceholderType())) {
				shClientData.setPlaceholderProperty(null);
			}

			// The whole container is passed, so the bullet info is picked out by ShowClientData
			// itself.
			shClientData.setExBulletInfoAtom(clientDataCont);
			
			ExObjRefAtom eora = (ExObjRefAtom) clientDataCont.searchRecord(3009);
			shClientData.setOleReference(eora);
			
			record = clientDataCont.searchRecord(4082);
			if (record != null) {
				// The presence of an interactive-info container alone marks the shape as an action
				// button, whatever its action.
				shClientData.setActionButton(true);
				InteractiveInfoAtom iia = (InteractiveInfoAtom) ((MContainer) record).searchRecord(4083);
				shClientData.setInteractiveInfoAtom(iia);
			}
		}
	}
	
	/**
	 * Returns null only when the atom is null. The placement id is narrowed to int and used as the
	 * index.
	 */
	private PlaceholderProperty createPlaceholderProperty(OEPlaceholderAtom oepa) {
		PlaceholderProperty ph = null;
		if(oepa != null) {
			int type = oepa.placeholderID;
			int size = oepa.size;
			int index = (int) oepa.placementID;
			
			switch (type) {
			// Ids 17 and 18, which map to types 1 and 2, use the constructor that takes an extra
			// argument of 1.
			case 17:
			case 18: {
				int iType = convertPhType(type);
				ph = new PlaceholderProperty(iType, size, index, 1);
				break;
			}
			default:
				int iType = convertPhType(type);
				ph = new PlaceholderProperty(iType, size, index);
			}
		}
		return ph;
	}
	
	/**
	 * Maps a binary placeholder id to the placeholder type of the drawing model.
	 */
	private int convertPhType(int type) {
		// Several binary ids share one model type; for example, 3 and 15 both give 7. Unlisted
		// ids, including 0 and anything above 24, give 0, which the caller treats as no
		// placeholder unless the layout shape is missing.
		int ret = 0;
		switch (type) {
		case 1:
		case 13:
		case 17:
			ret = 1;
			break;
		case 2:
		case 6:
		case 12:
		case 14:
		case 18:
			ret = 2;
			break;
		case 3:
		case 15:
			ret = 7;
			break;
		case 4:
		case 16:
			ret = 8;
			break;
		case 5:
		case 11:
			ret = 15;
			break;
		case 7:
			ret = 3;
			break;
		case 8:
			ret = 4;
			break;
		case 9:
			ret = 5;
			break;
		case 10:
			ret = 6;
			break;
		case 19:
		case 20:
		case 23:
			ret = 9;
			break;
		case 21:
			ret = 11;
			break;
		case 22:
			ret = 12;
			break;
		case 24:
			ret = 14;
			break;
		}
		return ret;
	}
    
	/**
     * {@inheritDoc}
     */
    public void convertTextbox(MRecord clientTextbox, IShape textbox) {
    	// Text records are converted by the parser's shared text converter, not here.
    	TextRecordConverter textConverter = getTextConverter();
    	textConverter.convertTextbox(clientTextbox, textbox);
    }
    
    /**
     * {@inheritDoc}
     */
    public void convertExOpt(MsofbtExOPT opts, IShape shape) {
		CachedZipFile zipfile = null;
		ByteArrayRoBinary roByte = null;
		
		// The do/while(false) lets each skip check break straight to the user-drawn step, which
		// runs for every shape.
		do {//if break.
			// tables, groups and frames are skipped
			if (shape instanceof ShowTableShape || shape instanceof GroupShape) {
				break;
			}
			
			if (shape.getShapeType() == 75) {
				break;
			}
			
			// Complex property 937 holds zip archive bytes. Its entry drs/shapexml.xml, when
			// present, is parsed onto the shape by the round-trip handler.
			Object property = opts.getComplexValue(937);
			if (property != null) {
				InputStream in = null;
	
				try {
					roByte = RoBinary.createByteArrayBinary((byte[]) property);
					zipfile = CachedZipFile.create(roByte, getDocumentSession());
					in = zipfile.getInputStream("drs/shapexml.xml");
					
					if(in != null){
						RoundTripFactory.createRTShapeTagHandler(shape, in).parseRoundTripData();
						
						// Any exception in this block, including a failing cast, is logged and
						// conversion goes on.
						ShowAutoShape sp = (ShowAutoShape)shape;
						if(!PlaceholderUtil.isPlaceholder(sp)){
							// For non-placeholders, a fill or line that neither the XML nor a
							// style reference set is explicitly set to unfilled or unstroked.
							if(!sp.isDefined(IShape.FILL_FORMAT) && sp.getStyleRef(StyleType.fillRef) == null){
								FillFormat  fltf = new FillFormat();
								fltf.setFilled(false);
								sp.setFillFormat(fltf);
							}
							if(!sp.isDefined(IShape.LINE_FORMAT) && sp.getStyleRef(StyleType.lnRef) == null){
								LineFormat  lnf = new LineFormat();
								lnf.setStroked(false);
								sp.setLineFormat(lnf);
							}
						}
					}
				} catch (Exception e) {
					TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
				} finally {
					if (in != null) {
						IoUtil.close(in);
						in = null;
					}
					
					if(zipfile != null){
						zipfile.closeZipFile();	
						zipfile = null;
					}
					
					if(roByte != null){
						roByte.dispose();
						roByte = null;
					}
				}
			}
		} while(false);
    	
    	// This can only set the flag to true. createShapeInstance starts every shape at false.
    	boolean useHidden = OptManager.getUserDrawnFlag(opts) == 1;
    	if (useHidden) {
    		shape.setUserDrawn(true);
    	}
    }
    
	/**
	 * {@inheritDoc}
	 */
	public void convertChildBounds(IShape child, IClientBounds childBounds) {
		// The given bounds are expressed as ratios of the shape's current bounds and replace them
		// as ChildBounds. Both values must be RectangularBounds.
		Rectangle childRect = ((RectangularBounds) childBounds).toRectangle();
		Rectangle parentRect = ((RectangularBounds) child.getBounds()).toRectangle();
		RatioBounds ratioRect = DrawingUtil.createRatioBounds(childRect, parentRect);
		child.setBounds(new ChildBounds(ratioRect));
	}
	
	/**
	 * {@inheritDoc}
	 */
	public IShape createShapeInstance(MContainer base) {
		// Returns null when the sp record says the container is not a shape. Otherwise it picks,
		// in order: group, then media, then auto shape.
		MsofbtSp sp = (MsofbtSp)base.searchRecord(0xF00A);
		IShape shape = null;
		if(sp.isShape()){
			if(sp.isGroup()){
				shape = new GroupShape();
			}
			else if(isMediaShape(base)){
				shape = new ShowMediaShape();
			} else {
				shape = new ShowAutoShape();
			}
		}
		
		if(shape != null){
			shape.setUserDrawn(false);
		}
		
		return shape;
	}
	
	/**
	 * A media shape's client data (61457) holds both an OLE reference atom (3009) and an
	 * interactive-info container (4082) whose atom's action is 6.
	 */
	private boolean isMediaShape(MContainer base) {
		MRecord cd = base.searchRecord(61457);
		boolean bl = (cd != null) ? ((MContainer) cd).searchRecord(3009) != null && ((MContainer) cd).searchRecord(4082) != null : false;
		if (bl) {
			InteractiveInfoAtom iia = (InteractiveInfoAtom) ((MContainer) ((MContainer) cd).searchRecord(4082)).searchRecord(4083);
			bl = iia.getAction() == 6; // PLAYMEDIA
		}
		return bl;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public GroupShape createGroupShapeInstance(MContainer base) {
		GroupShape group;
		// Both branches create a plain GroupShape; only diagrams get the DIAGRAM marker.
		if(isDiagram(base)) {
			group = new GroupShape();
			group.put(DIAGRAM, Boolean.TRUE);
		} else {
			group = new GroupShape();
		}

		group.setUserDrawn(false);
		
		return group;
	}

	public boolean isTable(MContainer conShape) {
		boolean returner = false;
		// Child 0 of a group container is the group's own shape container, which holds its sp and
		// option records.
		MsofbtSp spInfo = (MsofbtSp)((MContainer)conShape.getChildren()[0]).searchRecord(61450);
		MsofbtOPT mOPT = (MsofbtOPT)((MContainer)conShape.getChildren()[0]).searchRecord(61730);
		if(spInfo.isGroup() && mOPT != null
			&& mOPT.getAttrValue(927L) != -1L
			&& mOPT.getAttrValue(928L) != -1L){
			// Property 928 is an integer array. The group counts as a table when the array has one
			// entry fewer than the distinct row edges. For example, cells spanning 0-100, 100-200
			// and 200-300 give the edge set {0,100,200,300}, so an array of 3 matches.
			MsoIntegerArray arr = (MsoIntegerArray)mOPT.getComplexValue(928);
			HashSet<Integer> set = new HashSet<Integer>();
			parseTableLocation(conShape, set, null);
			
			if(arr.size() == (set.size()-1)){
				returner = true;
			}
		}
		return returner;
	}
	
	/**
	 * Collects the distinct top and bottom edges (rows) and left and right edges (columns) of each
	 * child anchor in raw anchor units; the sets merge shared edges. Either set may be null to
	 * skip it.
	 */
	public void parseTableLocation(MContainer conShape, java.util.HashSet<Integer> rowSet, java.util.HashSet<Integer> colSet){
		MRecord[] rs = conShape.getChildren();
		// Starts at index 1, skipping the group's own shape container.
		for(int i=1; i < conShape.getChildCount(); i++){
			MsofbtAnchor anchor = (MsofbtAnchor)((MContainer)rs[i]).searchRecord(0xF00F);
			Rectangle rect = new Rectangle();
			// A child without an anchor contributes an empty rectangle, so its edges count as 0.
			if(anchor != null){
				rect = this.readPPTBounds(anchor);
			}

			if(rowSet != null){
				Integer tempY = new Integer(rect.y);
				rowSet.add(tempY);
				tempY = new Integer(rect.y + rect.height);
				rowSet.add(tempY);
			}
			
			if(colSet != null){
				Integer tempX = new Integer(rect.x);
				colSet.add(tempX);
				tempX = new Integer(rect.x + rect.width);
				colSet.add(tempX);
			}
		}
	}
	
	private boolean isDiagram(MContainer conShape) {
		// a group whose options carry property 1280 is a diagram
		MsofbtSp spInfo = (MsofbtSp)((MContainer)conShape.getChildren()[0]).searchRecord(61450);
		MsofbtOPT mOPT = (MsofbtOPT)((MContainer)conShape.getChildren()[0]).searchRecord(61730);
		return (spInfo.isGroup() && mOPT != null && mOPT.getAttrValue(1280L) != -1L);
	}

}
