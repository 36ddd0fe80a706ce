/*
 * Reads a worksheet XML part into a CVSheet, copying page setup, margin and sheet view attributes
 * onto the sheet and its print info, and starting the import of the sheet's drawing part. Some tag
 * actions are single instances put into the actions map by initTagActions, and others are built
 * per name by createTagAction. All of them write into the shared sheet field, so setSheet must run
 * before parsing, and setTheme must run before a drawing element is reached. The stored name,
 * index and hidden flags are held for callers and are not read by the parsing code here.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVPrintInfo;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLThemeCore;
import com.tf.io.CachedZipFile;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.RangeParser;
import com.tf.cvcalc.doc.filter.FormatManager;
import com.seltatec.io.DocumentSession;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Sheet의 데이터 부분만을 담당하는 Part Importer이다.
 */
public class CVSheetImporter extends XMLPartImporter {

    /**
     * Holds the same value the Drawing action compares with sheet.getSheetType(), but that action
     * tests the literal 2, so changing this field alone changes no behaviour.
     */
    public static byte CHART = 2;

    protected boolean isHidden;

    protected CVSheet sheet;

    protected int sheetIndex;

    protected String sheetName;
    
    /**
     * Passed on to the spreadsheet drawing importer; it stays null unless setTheme is called
     * before a drawing element is handled.
     */
    protected IDrawingMLThemeCore theme;
    
    protected boolean veryHidden;
    
    public CVSheetImporter() {
        super();
    }

    public CVSheetImporter(XMLPartImporter importer, CachedZipFile cf, String partName, DocumentSession aSession)
            throws PartNotFoundException {
        super(importer, cf, partName, aSession);
    }

    /*
     * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#createTagAction(java.lang.String)
     */
    protected TagAction createTagAction(String name) {
        // Each call builds a new action object; any name other than pageMargins, pageSetup and
        // sheetView yields null.
        TagAction action = null;
        if (name.equals("pageMargins")){
            action = new PageMargins();            
        }
        else if (name.equals("pageSetup")){
            action = new PageSetup();
        }
        else if (name.equals("sheetView")){
            action = new SheetView();
        }

        return action;
    }

    /*
     * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#initTagActions()
     */
    protected void initTagActions() {
        // These three actions are created once and kept in the shared actions map, unlike the
        // per-call ones from createTagAction.
        actions.put("sheetPr", new SheetPr());
        actions.put("sheetViews", new SheetViews());
        actions.put("drawing", new Drawing());
    }

    protected void setSheetName(String value) {
        sheetName = value;
    }

    protected void setHidden(boolean value) {
        isHidden = value;
    }

    protected void setSheetIndex(int value) {
        sheetIndex = value;
    }

    protected void setSheet(CVSheet value) {
        this.sheet = value;
    }

    protected int getSheetIndex() {
        return sheetIndex;
    }

    protected String getSheetName() {
        return sheetName;
    }

    protected boolean isHidden() {
        return isHidden;
    }

    /* @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#fillUnsupportedList(int) */
    public void fillUnsupportedList(int value) {
        // Forwards the code to the parent importer instead of recording it here.
        parent.fillUnsupportedList(value);
    }
    
    public boolean isVeryHidden() {
        return veryHidden;
    }

    public void setVeryHidden(boolean veryHidden) {
        this.veryHidden = veryHidden;
    }
    
    /**
     * Printing에 관련된 Tag Action이다.
     */
    protected class PageSetup extends TagAction {

        /**
         * Initialized when a PageSetup object is constructed, so the sheet must already be set by
         * then; a null sheet throws NullPointerException at construction.
         */
        CVPrintInfo printInfo = sheet.getPrintInfo();
        public void start(String tagName, Attributes attr){
            String value = attr.getValue("paperSize");
            if(value != null){
                // parseShort throws NumberFormatException for non-numeric text or values outside
                // the short range, and nothing here catches it.
                short s = Short.parseShort(value);
                printInfo.setPaperIndex(s);
            } else {
                printInfo.setPaperIndex((short)1);  // set the default value like OOXML
            }

            value = attr.getValue("scale");
            if(value != null){
                short s = Short.parseShort(value);
                // A zero or negative scale falls back to 100, so "0" becomes 100 while "85" is
                // stored as 85.
                if(s<=0) s=100;
                printInfo.setScaleAdjustPercent(s);
            }

            value = attr.getValue("fitToWidth");
            if(value != null){
                short s = Short.parseShort(value);
                printInfo.setFitWidth(s);
            }

            value = attr.getValue("fitToHeight");
            if(value != null){
                short s = Short.parseShort(value);
                printInfo.setFitHeight(s);
            }

            value = attr.getValue("orientation");
            if(value != null){
                // Any value other than "portrait", including "default", sets landscape.
                if(value.equals("portrait"))
                    printInfo.setLandscape(false);
                else
                    printInfo.setLandscape(true);
            }

            value = attr.getValue("horizontalDpi");
            if(value != null){
                short s = (short)0;
                // Only the first four characters are parsed, so "60000" becomes 6000 and "600"
                // stays 600, and a four-digit result always fits in a short.
                if (value.length() >= 4) {
                    s = Short.parseShort(value.substring(0, 4));
                } else {
                    s = Short.parseShort(value);
                }
                
                printInfo.setRes(s);
            }

            value = attr.getValue("verticalDpi");
            if(value != null){
                short s = (short)0;
                // Uses the same four-character cut as horizontalDpi.
                if (value.length() >= 4) {
                    s = Short.parseShort(value.substring(0, 4));
                } else {
                    s = Short.parseShort(value);
                }
                
                printInfo.setVRes(s);
            }
                        
            value = attr.getValue("copies");
            if(value != null){
                short s = Short.parseShort(value);
                printInfo.setCopies(s);
            }

            value = attr.getValue("blackAndWhite");
            if(value != null){
                // XlsxReadUtil decides which strings count as true.
                printInfo.setNoColor(XlsxReadUtil.isTrue(value));
            }            
        }
     
        public void end(String tagName){}
    }
    
    /**
     * Printing에 관련된 Tag Action이다.
     */
    protected class PageMargins extends TagAction {

        public void start(String tagName, Attributes attr){
            String value = attr.getValue("left");
            if(value != null){
                // Each margin is the attribute value times 71.1, so "0.75" becomes 53.325 and "1"
                // becomes 71.1; margins absent from the element keep their earlier print info
                // values.
                double d = Double.parseDouble(value)*71.1;
                sheet.getPrintInfo().setLeftMargin(d);
            }

            value = attr.getValue("right");
            if(value != null){
                double d = Double.parseDouble(value)*71.1;
                sheet.getPrintInfo().setRightMargin(d);
            }

            value = attr.getValue("top");
            if(value != null){
                double d = Double.parseDouble(value)*71.1;
                sheet.getPrintInfo().setTopMargin(d);
            }

            value = attr.getValue("bottom");
            if(value != null){
                double d = Double.parseDouble(value)*71.1;
                sheet.getPrintInfo().setBottomMargin(d);
            }

            value = attr.getValue("header");
            if(value != null){
                double d = Double.parseDouble(value)*71.1;
                sheet.getPrintInfo().setHeaderMargin(d);
            }

            value = attr.getValue("footer");
            if(value != null){
                double d = Double.parseDouble(value)*71.1;
                sheet.getPrintInfo().setFooterMargin(d);
            }
        }

        public void end(String tagName){}
    }
    
    /**
     * This action handles sheetView elements.
     */
    protected class SheetView extends TagAction {
        public void start(String tagName, Attributes attr){
            String value;
            
            value = attr.getValue("tabSelected");
            if (value != null) {
                boolean isTab = XlsxReadUtil.isTrue(value);
                // Set only when the attribute is present; otherwise the sheet keeps its current
                // selection flag.
                sheet.setSelectedSheetTab(isTab);
            }

            value = attr.getValue("defaultGridColor");
            // [공통] 기본 격자선 색이 format에 없다.

            value = attr.getValue("colorId");
            if (value != null) {
                int color = Integer.parseInt(value);
                // The numeric colorId is mapped through a FormatManager to the byte index that the
                // sheet stores; a non-numeric value throws NumberFormatException.
                byte formatColor = (new FormatManager(true)).getColorIndex(color);
                sheet.setGridColor(formatColor);
            }
            
            value = attr.getValue("topLeftCell");
            CVRange r = new CVRange();
            if (value != null) {
                // Only the first cell of the parsed reference is used, giving the row and column
                // the view starts at.
                RangeParser.parseRefString(sheet, r, 0, 0, value, false);
                sheet.setTopRow(r.getRow1());
                sheet.setLeftCol(r.getCol1());
            } else {
                // Without topLeftCell, the view is reset to row 0 and column 0 instead of keeping
                // its earlier position.
                sheet.setTopRow(0);
                sheet.setLeftCol(0);
            }
            
            // Each display flag below changes only when its attribute is present.
            value = attr.getValue("showFormulas");
            if (value != null) {
                boolean showFormulas = XlsxReadUtil.isTrue(value);
                sheet.setShowFormulas(showFormulas);
            }
            
            value = attr.getValue("showRowColHeaders");
            if (value != null) {
                boolean showRCHdr = XlsxReadUtil.isTrue(value);                
                sheet.setShowRowColHdr(showRCHdr);
            }
            
            value = attr.getValue("showZeros");
            if (value != null) {
                boolean showZeros = XlsxReadUtil.isTrue(value);                
                sheet.setShowZeroValues(showZeros);
            }
            
            value = attr.getValue("showOutlineSymbols");
            if (value != null) {
                boolean showOL = XlsxReadUtil.isTrue(value);                
                sheet.setShowOutlineSymbols(showOL);
            }
            
            value = attr.getValue("showGridLines");
            if (value != null) {
                boolean showGridLines = XlsxReadUtil.isTrue(value);                
                sheet.setShowGridlines(showGridLines);
            }            
            
            value = attr.getValue("view");
            String value2 = attr.getValue("zoomScale");
            // Outside page break preview, the zoomScale value just read is replaced by
            // zoomScaleNormal; "85" gives a ratio of 0.85, and when the attribute is absent the
            // zoom is left unchanged.
            if( value == null || !(value.equals("pageBreakPreview")) ){
                value2 = attr.getValue("zoomScaleNormal");
                if (value2 != null) {
                    float f = Float.parseFloat(value2)/100;
                    sheet._setZoomRatio(f);
                }
            } else {
                // In page break preview, zoomScale is used instead, so "60" gives 0.6, and a
                // missing zoomScale sets the ratio to 1.
                sheet.setShowPageBreaks(true);
                if (value2 != null) {
                    float f = Float.parseFloat(value2)/100;
                    sheet._setZoomRatio(f);
                } else if (value2 == null) {
                    float f = 1;
                    sheet._setZoomRatio(f);
                }                
            }
            // [공통] pb 미리보기 때는 100%로 지정되게 한다.
            
            value = attr.getValue("zoomScaleSheetLayoutView");
            // [미구현] 프린트 미리 보기에서 사용하는 배율 
            
            value = attr.getValue("workbookViewId");
            // [미구현] 해당 테그가 속한 bookView의 아이디              
            
        }
        public void end(String tagName){
        }
    };
    
    /**
     * Does nothing at the start or end of the element.
     */
    protected class SheetViews extends TagAction {
        public void start(String tagName, Attributes attr){
            
        }
        public void end(String tagName){}
    };
    
    /**
     * Does nothing at the start or end of the element.
     */
    protected class SheetPr extends TagAction {
        public void start(String tagName, Attributes attr){
            
        }
        public void end(String tagName){}
    };
    
    protected class Drawing extends TagAction {
        protected Drawing(){ }

        public void start(String tagName, Attributes attr){
            try {
            	  // Fetches the spreadsheet drawing importer for this sheet's drawing part, hands
            	  // it the theme held here, and runs its import.
            	  DrawingMLSpreadsheetImporter impt = (DrawingMLSpreadsheetImporter)getPartImporter(sheet.getBook(),XlsxConstants.TYPE_SPREADSHEETDRAWING.toString(), sheet);
            	  impt.setTheme(theme);
                 impt.doImport();
                 // 2 matches the CHART value; for such a sheet, the importer's chart doc becomes
                 // the sheet's chart.
                 if(sheet.getSheetType() == 2){
                 	sheet.setChartDoc4ChartSheet(impt.getChartDoc());
                    // a chart sheet keeps only its chart doc, so its shapes are dropped
                    while(sheet.getShapeList().size()>0)  sheet.getShapeList().remove(0);
                 }
            } catch (PartNotFoundException e) {
                // A missing drawing part is only logged, and parsing of the sheet goes on without
                // its drawing.
                TFLog.trace(TFLog.Category.CALC, e.getMessage(),e);
            }
        }

        public void end(String tagName){}
    }

    protected CVCalcChartDoc createChartDoc(CVSheet sheet) {
        // Each call builds a new chart doc bound to the given sheet.
        return new CVCalcChartDoc(sheet);
    }

	/**
	 * @param theme the theme to set
	 */
	public void setTheme(IDrawingMLThemeCore theme) {
		// Must be called before the drawing element is parsed, because the Drawing action hands
		// this value to the drawing importer when it starts.
		this.theme = theme;
	}

}
