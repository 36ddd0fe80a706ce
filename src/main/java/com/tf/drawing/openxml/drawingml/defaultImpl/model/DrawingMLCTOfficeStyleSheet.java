/*
 * Models a theme as six parts: base style elements, object style defaults, an extra color scheme
 * list, a custom color list, an extension list and a name. Each part starts null and is set by its
 * own setter. The four getters return the stored reference itself, so a change made through a
 * returned object shows in this theme too.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * @Description Theme
 */
public class DrawingMLCTOfficeStyleSheet extends DrawingMLObject{

    private DrawingMLCTBaseStyles themeElements = null;
    private DrawingMLCTObjectStyleDefaults objectDefaults = null;
    private DrawingMLCTColorSchemeList extraClrSchemeLst = null;
    private DrawingMLCTCustomColorList custClrLst = null;
    private DrawingMLCTOfficeArtExtensionList extLst = null;
    private String name = null;
    
    public DrawingMLCTOfficeStyleSheet(){}

    /**
     * Returns null when setThemeElements was never called, so callers must check for null before
     * use.
     */
    public DrawingMLCTBaseStyles getThemeElements() {
        return themeElements;
    }

    public void setThemeElements(DrawingMLCTBaseStyles themeElements) {
        this.themeElements = themeElements;
    }

    public DrawingMLCTObjectStyleDefaults getObjectDefaults() {
        return objectDefaults;
    }

    public void setObjectDefaults(DrawingMLCTObjectStyleDefaults objectDefaults) {
        this.objectDefaults = objectDefaults;
    }

    public DrawingMLCTColorSchemeList getExtraClrSchemeLst() {
        return extraClrSchemeLst;
    }

    public void setExtraClrSchemeLst(DrawingMLCTColorSchemeList extraClrSchemeLst) {
        this.extraClrSchemeLst = extraClrSchemeLst;
    }

    public DrawingMLCTCustomColorList getCustClrLst() {
        return custClrLst;
    }

    public void setCustClrLst(DrawingMLCTCustomColorList custClrLst) {
        this.custClrLst = custClrLst;
    }

    public void setExtLst(DrawingMLCTOfficeArtExtensionList extLst) {
        this.extLst = extLst;
    }

    public void setName(String name) {
        this.name = name;
    }
}
