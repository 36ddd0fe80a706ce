/*
 * Works out a sheet's paper size and printable area in pixels for the dynamic page break view. The
 * constructor takes the sheet's print info, picks the paper by its size index and passes it to
 * paperInit. paperInit swaps width and height for landscape and subtracts margins before
 * converting points to pixels. paperInit reads the info field, so the constructor must set it
 * first.
 */
package com.tf.cvcalc.doc;

import com.tf.cvcalc.base.util.CVUnitConverter;

/**
 * This class represents the paper information of the dynamic page break view.
 */
public class PageBreakDynamicPaper {
    
    /**
     * An information of the paper.
     */
    private CVPrintInfo.CVPaper paper;
    
    private CVSheet sheet;
    
    private CVPrintInfo info;
    
    /**
     * A paper definition.
     * 
     * printable area = dimension - margins
     */
    private int paperWidthInPoint;
    private int paperHeightInPoint;
    private int paperWidthInPixel;
    private int paperHeightInPixel;
    private int printableWidth;
    private int printableHeight;
    private int printableX;
    private int printableY;
    
    /**
     * Initialize.
     * 
     * @param sheet
     */
    public PageBreakDynamicPaper(CVSheet sheet) {
        this.sheet = sheet;
        info = sheet.getPrintInfo();

        int paperIdx = info.getPaperSize();
        // A size index outside ALL_PAPERS throws ArrayIndexOutOfBoundsException here.
        CVPrintInfo.CVPaper paper = CVPrintInfo.ALL_PAPERS[paperIdx];
        
        paperInit(paper);
    }

    /**
     * Initialize PaperSize informations.
     * 
     * @param paper
     */
    public void paperInit(CVPrintInfo.CVPaper paper) {
        this.paper = paper;

        // In landscape a paper 100 points wide and 200 high becomes 200 wide and 100 high.
        paperWidthInPoint = info.isLandscape() ? paper.getHeightInPoint() : paper
                .getWidthInPoint();
        paperHeightInPoint = info.isLandscape() ? paper.getWidthInPoint() : paper
                .getHeightInPoint();
        // The flag is false for horizontal values and true for vertical ones.
        paperWidthInPixel = CVUnitConverter.pixelFromPoint(paperWidthInPoint, false);
        paperHeightInPixel = CVUnitConverter.pixelFromPoint(paperHeightInPoint, true);
        // Margins are subtracted in points before the single conversion to pixels.
        printableWidth = CVUnitConverter.pixelFromPoint(paperWidthInPoint - info.getLeftMargin() -
                info.getRightMargin(), false);
        printableX = CVUnitConverter.pixelFromPoint(info.getLeftMargin(), false);
        printableHeight = CVUnitConverter.pixelFromPoint(paperHeightInPoint - info.getTopMargin() -
                info.getBottomMargin(), true);
        printableY = CVUnitConverter.pixelFromPoint(info.getTopMargin(), true);
    }    

}
