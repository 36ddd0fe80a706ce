package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * @Description   Picture Locking Properties // CT_PictureLocking
 * 
 * This element specifies a set of locking properties for the picture object. These properties shall specify if the implementing 
 * application is to allow certain properties of the given picture object to be modified by a document consumer within their 
 * implementing application.
 */
public class DrawingMLCTPictureLocking extends DrawingMLObject{
    
    /**
     * This element specifies the extensibility list used for extending this list of settings for the picture object. No child elements 
     * are defined for this list, instead individual extension elements are defined for each application and can be placed within this 
     * list without requiring additional changes to the core schema to allow an attribute to be added at some later date.
     */
    private DrawingMLCTOfficeArtExtensionList extLst = null;
    
    /**
     * This specifies that the document consumer shall not be allowed to edit this object's crop attribute of the 
     * DrawingML Picture Blip Fill element.
     */
    private Boolean noCrop = null;
    
    /**
     * This specifies that the document consumer shall not be allowed to change the width, height, scaling, sizing and aspect ratio 
     * properties of this object.
     */
    private Boolean noChangeAspect = null;

    /**
     * All flags start null rather than false, so an absent attribute can be told apart from one
     * set to false.
     */
    public DrawingMLCTPictureLocking(){}
    
    public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) {
        this.extLst = extLst;
    }

    /**
     * Stored as passed, null included.
     */
    public void setNoCrop(Boolean noCrop) {
        this.noCrop = noCrop;
    }

	/**
	 * May return null when the attribute was absent. Unboxing that into a boolean throws
	 * NullPointerException, so check for null first.
	 */
	public Boolean getNoChangeAspect() {
		return noChangeAspect;
	}

	public void setNoChangeAspect(Boolean noChangeAspect) {
		this.noChangeAspect = noChangeAspect;
	}
	
}
