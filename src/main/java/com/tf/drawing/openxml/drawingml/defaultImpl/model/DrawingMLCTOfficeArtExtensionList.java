package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * @Description Extension List with OfficeArt extension
 * 
 * This element specifies the list of extensions for this particular extension element.
 */
public class DrawingMLCTOfficeArtExtensionList extends DrawingMLObject{

    /**
     * A single group object, not a list. Calling the setter again replaces the earlier value
     * rather than adding to it.
     */
    private DrawingMLEGOfficeArtExtensionList _EG_OfficeArtExtensionList = null;
    
    public DrawingMLCTOfficeArtExtensionList(){}
    
    public void setEGOfficeArtExtensionList(DrawingMLEGOfficeArtExtensionList _EG_OfficeArtExtensionList) {
        this._EG_OfficeArtExtensionList = _EG_OfficeArtExtensionList;
    }
}
