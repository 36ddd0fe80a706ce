/*
 * Converts drawing records into shape settings for pictures placed in line with text. Size comes
 * from the PICF passed to the constructor, scaled by its per-mille factors. Position options read
 * by convertExOpt are stored under MSO_POSITION and later read back by convertAnchor, which may
 * zero one coordinate and always turns off the outline stroke. Textbox, data and child-bound
 * conversions do nothing here.
 */
package com.tf.write.filter.doc.drawing;

import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.filter.Fopte;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.filter.doc.structure.PICF;
import com.seltatec.io.DocumentSession;

/**
 * This class converts MSO records into TF Shapes for In-Line mode.
 */
public class WordInLineRecordConverter extends RecordConverter implements WordDrawingConstants {

    /**
     * Picture descriptor that supplies the goal size and scale factors for createBounds; it is set
     * once in the constructor.
     */
    private PICF _picf = null;
    
    public WordInLineRecordConverter(PICF picf, DocumentSession ds) {
    	super(ds);
        _picf = picf;
    }

    @Override
    public void convertAnchor(MsofbtAnchor anchor, IShape shape) {

		// The bounds carry only width and height taken from the PICF; the anchor record itself is
		// not read.
		RectangularBounds bounds = (RectangularBounds) createBounds(anchor, shape);
		PositionFormat pf = (PositionFormat) shape.get(MSO_POSITION);

		// default position format
		if(pf.isConstant()){
        	// A constant format is swapped for a fresh one with both relative fields set to 3. It
        	// is stored on the shape only when not empty, but the checks below use it either way.
        	pf = new PositionFormat();
        	PositionFormat pf2 = readPositionFormatDefault(pf);	
            if(!pf2.isEmpty()){
        	    shape.put(MSO_POSITION, pf2);
        	}
        }

        // Only one axis is handled: when the horizontal case matches, the vertical one is skipped
        // even if it would also match.
        if (pf.getPosHorz() == 1 && !pf.isDefined(PositionFormat.POSITION_HORIZONTAL_RELATIVE)) {	// absolute, relative == absolute
            pf.remove(PositionFormat.POSITION_HORIZONTAL);
            bounds.setX(0);
        } else if (pf.getPosVert() == 1 && !pf.isDefined(PositionFormat.POSITION_VERTICAL_RELATIVE)) {	// absolute, relative == absolute
            pf.remove(PositionFormat.POSITION_VERTICAL);
            bounds.setY(0);
        }
        
        shape.setBounds(bounds);
		
		// create LineFormat
		LineFormat line = new LineFormat();
		line.setStroked(false);		// inline pictures are not stroked

		shape.setLineFormat(line);
    }
    
    @Override
    public void convertTextbox(MRecord record, IShape shape) {
    }
    
    @Override
    public void convertData(MRecord msoPicFBSE, IShape shp) {
    }

    @Override
    public void convertExOpt(MsofbtExOPT opt, IShape shape) {
    	if(opt != null) {	
		    PositionFormat pf = new PositionFormat();
		
            Fopte[] fopt = opt.getAttrArray();
    		// Only properties present in the record are copied, so absent ones stay undefined in
    		// the new format, which then replaces any earlier MSO_POSITION value.
    		for (int i = 0; i < fopt.length; i++) {
				switch (fopt[i].PID) {
					case 0x038F :
						pf.setPosHorz(WordOptManager.getPositionHorz(opt));
					break;
					case 0x0390 :
						pf.setPosHorzRelative(WordOptManager.getPositionHorzRelative(opt));
					break;
	                case 0x0391 :
						pf.setPosVert(WordOptManager.getPositionVert(opt));
					break;
	                case 0x0392 :
						pf.setPosVertRelative(WordOptManager.getPositionVertRelative(opt));
					break;
	                // Both flags come from the same options property.
	                case 0x03BF :
	                	setFlag(pf, PositionFormat.ALLOW_OVERLAP, WordOptManager.isAllowOverlap(opt));
	                	setFlag(pf, PositionFormat.ALLOW_IN_CELL, WordOptManager.isAllowInCell(opt));
	                break;
				}
			}
    		shape.put(MSO_POSITION, pf);
    	}
	}
    
    private int getValue(int value, int multiValue){
    	// Multiplying before the integer division keeps precision; for example 1440 with a factor
    	// of 500 gives 720, and a factor of 1000 leaves the value unchanged.
    	return (value * multiValue) / 1000;
    }
    
    @Override
    public void convertChildBounds(IShape childShape, IClientBounds clientBounds) {
    }

	@Override
	public IClientBounds createBounds(MsofbtAnchor anchor, IShape shape){
		RectangularBounds bounds = new RectangularBounds();
		
		bounds.setWidth(getValue(_picf.get_dxaGoal(), _picf.get_mx()));
		bounds.setHeight(getValue(_picf.get_dyaGoal(), _picf.get_my()));
		
		return bounds;
	}
	
	/**
	 * Returns the same object it is given, after setting both relative fields to 3.
	 */
	private PositionFormat readPositionFormatDefault(PositionFormat pf){	
		//	Horizontal relative parameters.
		pf.setPosHorzRelative(3);
		//	Vertical relative parameters..
		pf.setPosVertRelative(3);

		return pf;
	}
}
