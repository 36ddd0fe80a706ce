/*
 * Holds only an optional extension list for connector locking, starting null and replaced by each
 * call to setExtLst.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

@SuppressWarnings("unused")
public class DrawingMLCTConnectorLocking extends DrawingMLObject 
{
//    <xsd:element name="extLst" type="a:CT_OfficeArtExtensionList" minOccurs="0" maxOccurs="1"/>
    private DrawingMLCTOfficeArtExtensionList extLst = null;

	public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) {
		this.extLst = extLst;
	}
    
    
}
