/*
 * Holds nine settings, including two DrawingMLCTBevel references, two DrawingMLCTColor references,
 * an extension list, three coordinates and a string prstMaterial. Each is assigned by a write-only
 * setter that stores the reference unchecked.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

public class DrawingMLCTShape3D extends DrawingMLObject

{

    /**
     * bevelT and bevelB share one type but are separate fields, so setting one leaves the other
     * unchanged.
     */
    private DrawingMLCTBevel bevelT;

    private DrawingMLCTBevel bevelB;

    private DrawingMLCTColor extrusionClr;

    private DrawingMLCTColor contourClr;

    private DrawingMLCTOfficeArtExtensionList extLst;

    /**
     * z uses DrawingMLSTCoordinate, unlike extrusionH and contourW, which use
     * DrawingMLSTPositiveCoordinate.
     */
    private DrawingMLSTCoordinate z;

    private DrawingMLSTPositiveCoordinate extrusionH;

    private DrawingMLSTPositiveCoordinate contourW;

    /**
     * Free string, not checked against any list of allowed names.
     */
    private String prstMaterial;

    public void setBevelT(DrawingMLCTBevel bevelT){
		this.bevelT = bevelT;
	}

    public void setBevelB(DrawingMLCTBevel bevelB){
		this.bevelB = bevelB;
	}

    public void setExtrusionClr(DrawingMLCTColor extrusionClr){
		this.extrusionClr = extrusionClr;
	}

    public void setContourClr(DrawingMLCTColor contourClr){
		this.contourClr = contourClr;
	}

    public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst){
		this.extLst = extLst;
	}

    public void setZ(DrawingMLSTCoordinate z){
		this.z = z;
	}

    public void setExtrusionH(DrawingMLSTPositiveCoordinate extrusionH){
		this.extrusionH = extrusionH;
	}

    public void setContourW(DrawingMLSTPositiveCoordinate contourW){
		this.contourW = contourW;
	}

    public void setPrstMaterial(String prstMaterial){
		this.prstMaterial = prstMaterial;
	}

}
