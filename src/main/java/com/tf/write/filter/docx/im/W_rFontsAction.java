/*
 * Builds a set of run fonts from an rFonts element and attaches it to the run properties on top of
 * runPrStack. For the ascii, hAnsi, eastAsia and cs slots an explicit font name wins. Only when
 * that name is absent is the matching theme attribute resolved through getThemeFont against the
 * theme's major or minor font collection. The set is interned in propsPool and its ID is stored on
 * the run properties, and under rPrDefault the pool's default fonts are updated as well.
 */
package com.tf.write.filter.docx.im;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.write.filter.docx.types.CT_Fonts;
import com.tf.write.filter.docx.types.ST_Lang;
import com.tf.write.filter.docx.types.ST_Theme;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.RFonts;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

class W_rFontsAction extends RPrTagAction {

    private final WordprocessingMLHandler wordprocessingMLHandler;

    /**
     * @param main a WordprocessingMLHandler
     */
    W_rFontsAction(WordprocessingMLHandler main) {

        this.wordprocessingMLHandler = main;

    }

    @Override
    public void start(String name, Attributes atts) throws SAXException {

        // A slot with neither an explicit font nor a theme font that resolves stays unset in this
        // RFonts.
        RFonts fonts = new RFonts();
        if (CT_Fonts.isHintDefined(atts)) {
            fonts.hint = CT_Fonts.getHint(atts);
        }

        // set the ascii font
        if (CT_Fonts.isAsciiDefined(atts)) {
            fonts.ascii = CT_Fonts.getAscii(atts);
        }
        else if (CT_Fonts.isAsciiThemeDefined(atts)) {
            // getThemeFont throws a SAXException when the theme lacks a full font scheme, which
            // ends start before any fonts are stored.
            String themefont = getThemeFont(CT_Fonts.getAsciiTheme(atts));
            if (themefont != null)
                fonts.ascii = themefont;
        }

        // set the hansi font
        if (CT_Fonts.isHAnsiDefined(atts)) {
            fonts.hansi = CT_Fonts.getHAnsi(atts);
        }
        else if (CT_Fonts.isHAnsiThemeDefined(atts)) {
            String themefont = getThemeFont(CT_Fonts.getHAnsiTheme(atts));
            if (themefont != null)
                fonts.hansi = themefont;
        }

        // set the eastAsia font
        if (CT_Fonts.isEastAsiaDefined(atts)) {
            fonts.fareast = CT_Fonts.getEastAsia(atts);
        }
        else if (CT_Fonts.isEastAsiaThemeDefined(atts)) {
            String themefont = getThemeFont(CT_Fonts.getEastAsiaTheme(atts));
            if (themefont != null)
                fonts.fareast = themefont;
        }

        // set the cs font
        if (CT_Fonts.isCsDefined(atts)) {
            fonts.cs = CT_Fonts.getCs(atts);
        }
        else if (CT_Fonts.isCsThemeDefined(atts)) {
            String themefont = getThemeFont(CT_Fonts.getCsTheme(atts));
            if (themefont != null)
                fonts.cs = themefont;
        }

        // add fonts to the props pool and add it to the current RProperties
        int id = this.wordprocessingMLHandler.propsPool.addRunFonts(fonts);
        RunProperties props = this.wordprocessingMLHandler.runPrStack.peek();
        props.setFonts(id);

        // if the rFonts is in the rPrDefault then update the defaults list.
        String grandParent = getNearestGrandParent(wordprocessingMLHandler.tagContext);
        // A grandparent of rPrDefault marks document-level default run properties, so the pool's
        // default fonts are written as well.
        if ("rPrDefault".equals(grandParent)) {
            // the default fonts
            RFonts dFont = wordprocessingMLHandler.propsPool.getFonts().getDefaultFonts(true);
            // the fonts of the current run properties
            RFonts cFont = wordprocessingMLHandler.propsPool.getRunFonts(props.getFonts(true));

            // A slot that the run's fonts already hold is copied into dFont. An empty ascii slot
            // is filled from the asciiTheme attribute when that attribute is present, and this can
            // store null.
            if(cFont.ascii == null)
            {
                if(CT_Fonts.isAsciiThemeDefined(atts))
                    dFont.ascii = getThemeFont(CT_Fonts.getAsciiTheme(atts));
            }
            else
                dFont.ascii = cFont.ascii;

            if(cFont.fareast == null)
            {
                if(CT_Fonts.isEastAsiaDefined(atts))
                    dFont.fareast = getThemeFont(CT_Fonts.getEastAsiaTheme(atts));
            }
            else
                dFont.fareast = cFont.fareast;

            // The cs and hAnsi slots follow the same pattern as ascii, each with its own theme
            // attribute.
            if(cFont.cs == null)
            {
                if(CT_Fonts.isCsThemeDefined(atts))
                    dFont.cs = getThemeFont(CT_Fonts.getCsTheme(atts));
            }
            else
                dFont.cs = cFont.cs;

            if(cFont.hansi == null)
            {
                if(CT_Fonts.isHAnsiThemeDefined(atts))
                    dFont.hansi = getThemeFont(CT_Fonts.getHAnsiTheme(atts));
            }
            else
                dFont.hansi = cFont.hansi;
        }
    }

    /**
     * gets the theme font String
     * 
     * @param theme
     *            the theme font reference
     */
    private String getThemeFont(ST_Theme theme) throws SAXException {

        String finalFont = null;

        // The language key decides both the entry looked up in themeFontLangMapping and, further
        // down, which typeface of the font collection is used.
        String lt = theme.getThemeFontLangKey();

        // get the theme font lang info
        String langinfo = this.wordprocessingMLHandler.themeFontLangMapping.get(lt);

        // get the OfficeStyleSheet object
        DrawingMLCTOfficeStyleSheet styleSheet = this.wordprocessingMLHandler.mainHandler.getTheme();

        // Every theme lookup needs a font scheme with both major and minor fonts, and without one
        // the exception is thrown even when a supplemental font would have matched.
        if (styleSheet == null || styleSheet.getThemeElements() == null || styleSheet.getThemeElements().getFontScheme() == null
                || styleSheet.getThemeElements().getFontScheme().getMajorFont() == null
                || styleSheet.getThemeElements().getFontScheme().getMinorFont() == null)
            throw new SAXException("theme part not existed.");

        // now get the fontscheme
        DrawingMLCTFontScheme fontScheme = styleSheet.getThemeElements().getFontScheme();

        // Get the majorfont or minor font
        DrawingMLCTFontCollection fontMember = null;
        // A major theme reference reads the major font collection, and any other reference reads
        // the minor one.
        if (theme.isMajor()) {
            fontMember = fontScheme.getMajorFont();
        }
        else {
            fontMember = fontScheme.getMinorFont();
        }

        // A mapped language is tried first: its script tag names a supplemental font in the
        // collection, and a match is returned at once without the typeface checks below.
        if (langinfo != null) {
            // look up the supplemental font for the script of the language
            String text = ST_Lang.getScriptTag(langinfo).toString();
            DrawingMLCTSupplementalFont sfont = fontMember.getFont(text);

            if (sfont != null) {
                finalFont = sfont.getTypeface();
                return finalFont;
            }
        }

        // Without a supplemental match, the key picks the typeface: "val" takes the Latin one,
        // "eastAsia" the East Asian one and "bidi" the complex script one. Any other key, or a
        // missing typeface, gives null.
        if (lt.equals("val") && fontMember.getLatin() != null && fontMember.getLatin().getTypeface() != null) {
            finalFont = fontMember.getLatin().getTypeface();

            // an empty typeface counts as not set, e.g.
            // <a:majorFont>
            // <a:latin typeface="" />
            // <a:ea typeface="" />
            // <a:cs typeface="" />
            // </a:majorFont>
            if (finalFont.length() == 0)
                finalFont = null;
        }
        else if (lt.equals("eastAsia") && fontMember.getEa() != null && fontMember.getEa().getTypeface() != null) {
            finalFont = fontMember.getEa().getTypeface();

            // an empty typeface counts as not set
            if (finalFont.length() == 0)
                finalFont = null;
        }
        else if (lt.equals("bidi") && fontMember.getCs() != null && fontMember.getCs().getTypeface() != null) {
            finalFont = fontMember.getCs().getTypeface();

            // an empty typeface counts as not set
            if (finalFont.length() == 0)
                finalFont = null;
        }
        // Null means there is no usable theme font. Callers in start then leave the slot unset,
        // while the rPrDefault update stores the null in the default fonts.
        return finalFont;
    }
}
