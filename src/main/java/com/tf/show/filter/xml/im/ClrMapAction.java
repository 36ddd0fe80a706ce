/*
 * Builds a ColorMap from a color-map element's attributes and stores it on the current slide,
 * replacing whatever map it had.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles color-map type.
 *
 */
class ClrMapAction extends PptxTagAction {

    ClrMapAction(PresentationMLHandler pHandler) {
    	super(pHandler, new String[]{"handoutMaster", "notesMaster", "sldMaster"});
    }

    public void start(String localName, Attributes attr) throws SAXException {

        // bg1="lt1" bg2="lt2" tx1="dk1" tx2="dk2" accent1="accent1" accent2="accent2" accent3="accent3" accent4="accent4" 
        // accent5="accent5" accent6="accent6" hlink="hlink" folHlink="folHlink"
        DrawingMLCTColorMapping colorMapping = PptxUtilities.createDrawingMLCTColorMapping(attr);

        // Each of the twelve scheme slots is mapped to the key named by the matching attribute.
        // For example, tx1="dk1" stores tx1 → ColorSchemeKey.getKey("dk1").
        ColorMap colorMap = new ColorMap();
        colorMap.addColorMap(ColorSchemeKey.bg1, ColorSchemeKey.getKey(colorMapping.getBg1()));
        colorMap.addColorMap(ColorSchemeKey.tx1, ColorSchemeKey.getKey(colorMapping.getTx1()));
        colorMap.addColorMap(ColorSchemeKey.bg2, ColorSchemeKey.getKey(colorMapping.getBg2()));
        colorMap.addColorMap(ColorSchemeKey.tx2, ColorSchemeKey.getKey(colorMapping.getTx2()));
        colorMap.addColorMap(ColorSchemeKey.accent1, ColorSchemeKey.getKey(colorMapping.getAccent1()));
        colorMap.addColorMap(ColorSchemeKey.accent2, ColorSchemeKey.getKey(colorMapping.getAccent2()));
        colorMap.addColorMap(ColorSchemeKey.accent3, ColorSchemeKey.getKey(colorMapping.getAccent3()));
        colorMap.addColorMap(ColorSchemeKey.accent4, ColorSchemeKey.getKey(colorMapping.getAccent4()));
        colorMap.addColorMap(ColorSchemeKey.accent5, ColorSchemeKey.getKey(colorMapping.getAccent5()));
        colorMap.addColorMap(ColorSchemeKey.accent6, ColorSchemeKey.getKey(colorMapping.getAccent6()));
        colorMap.addColorMap(ColorSchemeKey.hlink, ColorSchemeKey.getKey(colorMapping.getHlink()));
        colorMap.addColorMap(ColorSchemeKey.folHlink, ColorSchemeKey.getKey(colorMapping.getFolHlink()));

        PresentationMLHandler presentationMLHandler = getPresentationHandler();
        // The current slide must already exist when this element starts, because the map is set on
        // it directly. The constructor passes handoutMaster, notesMaster and sldMaster as the
        // element names, so in practice this applies to master-type slides.
        presentationMLHandler.getCurrentSlide().setColorMap(colorMap);
    }
}
