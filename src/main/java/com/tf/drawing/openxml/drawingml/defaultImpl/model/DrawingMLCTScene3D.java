/*
 * Gathers a DrawingMLCTCamera, a DrawingMLCTLightRig, a DrawingMLCTBackdrop and a
 * DrawingMLCTOfficeArtExtensionList, each assigned through its own setter and kept by reference.
 * None can be read back through this class, and each stays null until set.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

public class DrawingMLCTScene3D extends DrawingMLObject

{

    private DrawingMLCTCamera camera;

    private DrawingMLCTLightRig lightRig;

    private DrawingMLCTBackdrop backdrop;

    private DrawingMLCTOfficeArtExtensionList extLst;

    public void setCamera(DrawingMLCTCamera camera){
		this.camera = camera;
	}

    public void setLightRig(DrawingMLCTLightRig lightRig){
		this.lightRig = lightRig;
	}

    public void setBackdrop(DrawingMLCTBackdrop backdrop){
		this.backdrop = backdrop;
	}

    public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst){
		this.extLst = extLst;
	}

}
