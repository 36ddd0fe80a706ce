/*
 * Handles the start of a clrMapOvr element by turning its attributes into a color map for the
 * current slide. The attributes are first parsed into a DrawingMLCTColorMapping. Each of its
 * twelve slots is then translated to a ColorSchemeKey and put into a new ColorMap. That map is
 * attached to the slide the handler is building, so a current slide must already exist when the
 * element starts.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.show.doc.Slide;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>
 * clrMapOvr 태그를 파스 하기 위한 클래스이다.
 */
class OverrideClrMappingAction extends PptxTagAction {
    /**
     * @see PptxTagAction#PptxTagAction(PresentationMLHandler, String[])
     */
    OverrideClrMappingAction(PresentationMLHandler handler) {
        super(handler, new String[] { "clrMapOvr" });
    }

    /**
     * @see PptxTagAction#start(String, Attributes)
     */
    @Override
    public void start(String qName, Attributes attributes) throws SAXException {
        // Each getter below returns the scheme name written in the matching attribute, and
        // ColorSchemeKey.getKey turns that name into a key, so bg1 is mapped to whatever key the
        // bg1 attribute names.
        DrawingMLCTColorMapping colorMapping = PptxUtilities.createDrawingMLCTColorMapping(attributes);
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
        Slide currentSlide = getPresentationHandler().getCurrentSlide();
        // The new map replaces the slide's map outright, and the master-scheme flag is cleared
        // right after, so a slide that carries an override never keeps that flag set.
        currentSlide.setColorMap(colorMap);
        currentSlide.setUseMasterScheme(false);
    }
}
