package com.tf.write.filter.docx.im;

import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.types.CT_Border;
import com.tf.write.filter.docx.types.CT_Color;
import com.tf.write.filter.docx.types.CT_ColorSchemeMapping;
import com.tf.write.filter.docx.types.CT_Em;
import com.tf.write.filter.docx.types.CT_FitText;
import com.tf.write.filter.docx.types.CT_Fonts;
import com.tf.write.filter.docx.types.CT_Highlight;
import com.tf.write.filter.docx.types.CT_HpsMeasure;
import com.tf.write.filter.docx.types.CT_Language;
import com.tf.write.filter.docx.types.CT_OnOff;
import com.tf.write.filter.docx.types.CT_SignedHpsMeasure;
import com.tf.write.filter.docx.types.CT_String;
import com.tf.write.filter.docx.types.CT_TextEffect;
import com.tf.write.filter.docx.types.CT_TextScale;
import com.tf.write.filter.docx.types.CT_Underline;
import com.tf.write.filter.docx.types.CT_VerticalAlignRun;
import com.tf.write.filter.docx.types.ST_Lang;
import com.tf.write.filter.docx.types.ST_Theme;
import com.tf.write.filter.xmlmodel.w.W_bdr;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

// The run-property (rPr) tag actions read attributes from the DOCX markup and apply
// them to the run properties on top of the stack.
public class WordprocessingMLHandler implements NSHandler, VMLCallback {
    /**
     * Default instances let theme colour and font lookups run even when no mapping element has
     * been read.
     */
    private CT_ColorSchemeMapping clrSchemeMapping = new CT_ColorSchemeMapping();
    private CT_Language themeFontLangMapping = new CT_Language();

    /** Stack of run properties currently being filled */
    private Stack<W_rPr> rPrs = new Stack<W_rPr>();

    private DocxHandler mainHandler;

    private Stack<String> tagContext;

    private class W_webHiddenAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_webHidden(CT_OnOff.getVal(attrs));
        }
    }

    private class W_wAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_w(CT_TextScale.getVal(attrs));
        }
    }

    private class W_vertAlignAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_vertAlign(CT_VerticalAlignRun.getVal(attrs));
        }
    }

    private class W_vanishAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_vanish(CT_OnOff.getVal(attrs));
        }
    }

    private class W_uAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_u(CT_Underline.getVal(attrs));
            // Theme colours resolve through mainHandler's theme and the colour scheme mapping.
            // Both the underline style and its colour are always assigned.
            rPrs.peek().set_u_color(
                CT_Underline.findColor(attrs, mainHandler.getTheme(), clrSchemeMapping));
        }
    }

    private class W_szCsAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // Half-point values become points, so val="21" gives 10.5. The float divisor keeps odd
            // values from being truncated.
            rPrs.peek().set_sz_cs(CT_HpsMeasure.getVal(attrs) / 2f);
        }
    }

    private class W_szAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // Same half-point to point conversion as szCs, so val="24" gives a size of 12.0.
            rPrs.peek().set_sz(CT_HpsMeasure.getVal(attrs) / 2f);
        }
    }

    private class W_strikeAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_strike(CT_OnOff.getVal(attrs));
        }
    }

    private class W_specVanishAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_specVanish(CT_OnOff.getVal(attrs));
        }
    }

    private class W_smallCapsAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_smallCaps(CT_OnOff.getVal(attrs));
        }
    }

    private class W_shadowAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_shadow(CT_OnOff.getVal(attrs));
        }
    }

    private class W_rtlAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_rtl(CT_OnOff.getVal(attrs));
        }
    }

    private class W_rStyleAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_rStyle(CT_String.getVal(attrs));
        }
    }

    private class W_rFontsAction extends RPrTagAction {
        /**
         * Resolves a theme font reference from the theme's font scheme. A script-specific
         * supplemental font, found through themeFontLangMapping, wins over the generic latin, ea
         * or cs typeface. Returns null when neither exists, and callers then leave the font field
         * unchanged.
         */
        private String getThemeFont(ST_Theme sttheme) throws SAXException {
            String themeFontlangKey = sttheme.getThemeFontLangKey();
            String themeFontlangStr = themeFontLangMapping.get(themeFontlangKey);

            DrawingMLCTOfficeStyleSheet theme = mainHandler.getTheme();
            // A missing theme or font scheme, or a missing major or minor collection, aborts the
            // parse with a SAXException. This is reached only when an rFonts element carries a
            // theme attribute. Explicit font names never need the theme.
            if (theme == null || theme.getThemeElements() == null
                || theme.getThemeElements().getFontScheme() == null
                || theme.getThemeElements().getFontScheme().getMajorFont() == null
                || theme.getThemeElements().getFontScheme().getMinorFont() == null) {
				throw new SAXException("theme part not existed.");
            }

            DrawingMLCTFontScheme fontScheme = theme.getThemeElements().getFontScheme();
            DrawingMLCTFontCollection fontCollection;
            if (sttheme.isMajor()) {
                fontCollection = fontScheme.getMajorFont();
            } else {
                fontCollection = fontScheme.getMinorFont();
            }
//////////////////////////////////////////////////////////////////////
//          rFonts의 추출
/////////////////////////////////////////////////////////////////////
            if (themeFontlangStr != null) {
                DrawingMLCTSupplementalFont font = fontCollection.getFont(ST_Lang.getScriptTag(themeFontlangStr).toString());
                if (font != null) {
                    return font.getTypeface().getValue();
                }
            }
            // Keys are compared with equals, so a null key from getThemeFontLangKey would throw
            // here, but only after a supplemental-font miss. Only "val", "eastAsia" and "bidi"
            // fall back to a generic typeface. Any other key yields null.
            if (themeFontlangKey.equals("val") && fontCollection.getLatin() != null
                && fontCollection.getLatin().getTypeface() != null) {
                return fontCollection.getLatin().getTypeface().getValue();
            } else if (themeFontlangKey.equals("eastAsia") && fontCollection.getEa() != null
                && fontCollection.getEa().getTypeface() != null) {
                return fontCollection.getEa().getTypeface().getValue();
            } else if (themeFontlangKey.equals("bidi") && fontCollection.getCs() != null
                && fontCollection.getCs().getTypeface() != null) {
                return fontCollection.getCs().getTypeface().getValue();
            } else
                return null;
        }

        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // The hint is copied only when present, leaving any earlier hint in place otherwise.
            if (CT_Fonts.isHintDefined(attrs)) {
                rPrs.peek().set_rFonts_hint(CT_Fonts.getHint(attrs));
            }

            // A theme attribute takes precedence over the explicit font name for the same slot.
            // Because of the else-if, the explicit name is ignored even when the theme lookup
            // returns null. The same rule applies to hAnsi, eastAsia and cs below.
            if (CT_Fonts.isAsciiThemeDefined(attrs)) {
                ST_Theme stAsciiTheme = CT_Fonts.getAsciiTheme(attrs);
                String themeFont = getThemeFont(stAsciiTheme);
                if (themeFont != null) {
                    rPrs.peek().set_rFonts_ascii(themeFont);
                }
            } else if (CT_Fonts.isAsciiDefined(attrs)) {
                rPrs.peek().set_rFonts_ascii(CT_Fonts.getAscii(attrs));
            }

            if (CT_Fonts.isHAnsiThemeDefined(attrs)) {
                ST_Theme stHAnsiTheme = CT_Fonts.getHAnsiTheme(attrs);
                String themeFont = getThemeFont(stHAnsiTheme);
                if (themeFont != null) {
                    rPrs.peek().set_rFonts_h_ansi(themeFont);
                }
            } else if (CT_Fonts.isHAnsiDefined(attrs)) {
                rPrs.peek().set_rFonts_h_ansi(CT_Fonts.getHAnsi(attrs));
            }

            if (CT_Fonts.isEastAsiaThemeDefined(attrs)) {
                ST_Theme stEastAsiaTheme = CT_Fonts.getEastAsiaTheme(attrs);
                String themeFont = getThemeFont(stEastAsiaTheme);
                if (themeFont != null) {
                    rPrs.peek().set_rFonts_fareast(themeFont);
                }
            } else if (CT_Fonts.isEastAsiaDefined(attrs)) {
                rPrs.peek().set_rFonts_fareast(CT_Fonts.getEastAsia(attrs));
            }

            if (CT_Fonts.isCsThemeDefined(attrs)) {
                ST_Theme stCsTheme = CT_Fonts.getCsTheme(attrs);
                String themeFont = getThemeFont(stCsTheme);
                if (themeFont != null) {
                    rPrs.peek().set_rFonts_cs(themeFont);
                }
            } else if (CT_Fonts.isCsDefined(attrs)) {
                rPrs.peek().set_rFonts_cs(CT_Fonts.getCs(attrs));
            }
        }
    }

    private class W_positionAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // The signed value is stored as read, without the half-point to point conversion used
            // for sz.
            rPrs.peek().set_position(CT_SignedHpsMeasure.getVal(attrs));
        }
    }

    private class W_outlineAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_outline(CT_OnOff.getVal(attrs));
        }
    }

    private class W_noProofAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_noProof(CT_OnOff.getVal(attrs));
        }
    }

    private class W_langAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // Each language attribute is set only when present, so an absent one keeps any value
            // already on the run properties.
            if (CT_Language.isValDefined(attrs)) {
                rPrs.peek().set_lang_val(CT_Language.getVal(attrs));
            }
            if (CT_Language.isEastAsiaDefined(attrs)) {
                rPrs.peek().set_lang_fareast(CT_Language.getEastAsia(attrs));
            }
            if (CT_Language.isBidiDefined(attrs)) {
                rPrs.peek().set_lang_bidi(CT_Language.getBidi(attrs));
            }
        }
    }

    private class W_kernAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // Unlike sz and szCs, the kern value is stored as read, without halving.
            rPrs.peek().set_kern(CT_HpsMeasure.getVal(attrs));
        }
    }

    private class W_imprintAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_imprint(CT_OnOff.getVal(attrs));
        }
    }

    private class W_iCsAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_i_cs(CT_OnOff.getVal(attrs));
        }
    }

    private class W_iAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_i(CT_OnOff.getVal(attrs));
        }
    }

    private class W_highlightAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_highlight(CT_Highlight.getVal(attrs));
        }
    }

    private class W_fitTextAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // The fit width is always assigned. The id is set only when the attribute is present.
            rPrs.peek().set_fitText_val(CT_FitText.getVal(attrs));
            if (CT_FitText.isIdDefined(attrs)) {
                rPrs.peek().set_fitText_id(CT_FitText.getId(attrs));
            }
        }
    }

    private class W_embossAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_emboss(CT_OnOff.getVal(attrs));
        }
    }

    private class W_emAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_em(CT_Em.getVal(attrs));
        }
    }

    private class W_effectAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_effect(CT_TextEffect.getVal(attrs));
        }
    }

    private class W_eastAsianLayoutAction extends RPrTagAction {
    	@Override
    	public void start(String uri, Attributes attrs) throws SAXException {
    		// TODO support this
    	}
    }

    private class W_dstrikeAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_dstrike(CT_OnOff.getVal(attrs));
        }
    }

    private class W_csAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_cs(CT_OnOff.getVal(attrs));
        }
    }

    private class W_colorAction extends TagAction {
        W_colorAction() {
            super(new String[]{"rPr", "framesetSplitbar"});
        }

        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // The same action is registered under two parents. The nearest enclosing tag from
            // tagContext decides what the colour applies to, and only an rPr parent changes run
            // properties.
            String parentName = getNearestParent(tagContext);

            if (parentName.equals("rPr")) {
                rPrs.peek().set_color(
                    CT_Color.findColor(attrs, mainHandler.getTheme(), clrSchemeMapping));
            } else if (parentName.equals("framesetSplitbar")) {
                // TODO color 처리 체크
            }
        }
    }

    private class W_capsAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_caps(CT_OnOff.getVal(attrs));
        }
    }

    private class W_bdrAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            // Every bdr element replaces the border on the current run properties with a new
            // W_bdr. Style and colour are always set. The remaining fields depend on which
            // attributes appear.
            W_bdr bdr = new W_bdr();
            rPrs.peek().set_bdr(bdr);

            bdr.set_val(CT_Border.getVal(attrs));
            bdr.set_color(
                CT_Border.findColor(attrs, mainHandler.getTheme(), clrSchemeMapping));

            if (CT_Border.isSzDefined(attrs)) {
                // Border width is read in eighths of a point, so sz="4" gives 0.5 and sz="12"
                // gives 1.5. Width, space, shadow and frame are set only when their attribute is
                // present.
                bdr.set_sz(CT_Border.getSz(attrs) / 8.0);
            }
            if (CT_Border.isSpaceDefined(attrs)) {
                bdr.set_space(CT_Border.getSpace(attrs));
            }
            if (CT_Border.isShadowDefined(attrs)) {
                bdr.set_shadow(CT_Border.getShadow(attrs));
            }
            if (CT_Border.isFrameDefined(attrs)) {
                bdr.set_frame(CT_Border.getFrame(attrs));
            }
        }
    }

    private class W_bCsAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_b_cs(CT_OnOff.getVal(attrs));
        }
    }

    private class W_bAction extends RPrTagAction {
        @Override
        public void start(String name, Attributes attrs) throws SAXException {
            rPrs.peek().set_b(CT_OnOff.getVal(attrs));
        }
    }

    /**
     * Base for actions valid only inside rPr. Every subclass writes to rPrs.peek(), so a
     * run-property object must be pushed before any child element starts. Peeking an empty Stack
     * throws EmptyStackException.
     */
    private abstract class RPrTagAction extends TagAction {
        RPrTagAction() {
            super(new String[]{"rPr"});
        }
    }
}
