/*
 * Chart document tied to a calc sheet and a shape id; the sheet constructor installs a formula
 * handler built from that sheet's book.
 */
package com.tf.cvcalc.doc;

import com.tf.cvchart.doc.CVChartFormulaHandler;
import com.tf.cvchart.doc.ChartDoc;

public class CVCalcChartDoc extends ChartDoc implements IHostObj {
		
	protected CVSheet sheet;
	protected long shapeId;
	
	/**
	 * Leaves the sheet null and installs no formula parser.
	 */
	public CVCalcChartDoc(){
		
	}	
	
    public CVCalcChartDoc(CVSheet sheet) {
    	CVCalcChartDoc.this.sheet = sheet;
    	CVChartFormulaHandler chartFormulaHandler = new CVChartFormulaHandler(sheet.getBook());
    	setChartFormulaParser(chartFormulaHandler);
    }
    
    /*
     * @see ChartDoc#create()
     */
    protected ChartDoc create(){
    	return new CVCalcChartDoc(CVCalcChartDoc.this.sheet);    	
    }
    
    public Object clone() {
    	CVCalcChartDoc copy = (CVCalcChartDoc)super.clone();    	
    	// The clone shares the same sheet object as its source.
    	copy.sheet = this.sheet;
    	return copy;
    }
    
	public void setShapeId(long id){
		this.shapeId = id;
	}

}
