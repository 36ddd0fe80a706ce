/*
 * Static helpers that turn parsed PresentationML and DrawingML values (SAX attributes, text
 * character and paragraph property models) into the show document's integer codes and attribute
 * sets. The two style converters write into a caller-supplied MutableAttributeSet: a property
 * present in the model is always written, and an absent one is written with a default only when
 * setDefaultValue is true, so repeated calls can layer styles. Typefaces go through
 * getFontIndexFromTypeface, which can grow the shared FontCollection. Image bullets pull bytes
 * from the handler's package and register them in the document's image bullet container, while the
 * small mapping methods translate XML tokens with fixed fallbacks for null or unknown input.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.common.i18n.LanguageCode;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextAutonumberBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBlipBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletColorFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizeFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePercent;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePoint;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletTypefaceFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacing;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPercent;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPoint;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndentLevelType;
import com.tf.show.common.image.IImageHandler;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.filter.xml.type.STPlaceholderSize;
import com.tf.show.filter.xml.type.STPlaceholderType;
import com.tf.show.util.UnitConverter;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.xml.sax.Attributes;

public class PptxUtilities {

    /**
     * Copies the twelve color-mapping attributes as raw strings; an attribute missing from the
     * element comes back from Attributes.getValue as null and is passed to the setter unchanged.
     */
    public static DrawingMLCTColorMapping createDrawingMLCTColorMapping(
            Attributes attributes) {

        DrawingMLCTColorMapping ctColorMapping = new DrawingMLCTColorMapping();

        ctColorMapping.setBg1(attributes.getValue("bg1"));
        ctColorMapping.setTx1(attributes.getValue("tx1"));
        ctColorMapping.setBg2(attributes.getValue("bg2"));
        ctColorMapping.setTx2(attributes.getValue("tx2"));
        ctColorMapping.setAccent1(attributes.getValue("accent1"));
        ctColorMapping.setAccent2(attributes.getValue("accent2"));
        ctColorMapping.setAccent3(attributes.getValue("accent3"));
        ctColorMapping.setAccent4(attributes.getValue("accent4"));
        ctColorMapping.setAccent5(attributes.getValue("accent5"));
        ctColorMapping.setAccent6(attributes.getValue("accent6"));
        ctColorMapping.setHlink(attributes.getValue("hlink"));
        ctColorMapping.setFolHlink(attributes.getValue("folHlink"));

        return ctColorMapping;
    }

    /**
     * Maps a placeholder type token to the document's placeholder code. Object, chart and diagram
     * share code 9, which is also the result for null or any unrecognized token; for example the
     * SUBTITLE token gives 8 and CLIP_ART gives 12. No branch returns 10 or 13.
     */
    public static int convertPhType(String phtype) {
        if (phtype != null) {
            if (phtype.equals(STPlaceholderType.TITLE.value())) {
                return 1;
            } else if (phtype.equals(STPlaceholderType.BODY.value())) {
                return 2;
            } else if (phtype.equals(STPlaceholderType.CENTERED_TITLE.value())) {
                return 7;
            } else if (phtype.equals(STPlaceholderType.SUBTITLE.value())) {
                return 8;
            } else if (phtype.equals(STPlaceholderType.DATE_AND_TIME.value())) {
                return 3;
            } else if (phtype.equals(STPlaceholderType.SLIDE_NUMBER.value())) {
                return 4;
            } else if (phtype.equals(STPlaceholderType.FOOTER.value())) {
                return 5;
            } else if (phtype.equals(STPlaceholderType.HEADER.value())) {
                return 6;
            } else if (phtype.equals(STPlaceholderType.OBJECT.value())) {
                return 9;
            } else if (phtype.equals(STPlaceholderType.CHART.value())) {
                return 9;
            } else if (phtype.equals(STPlaceholderType.TABLE.value())) {
                return 11;
            } else if (phtype.equals(STPlaceholderType.CLIP_ART.value())) {
                return 12;
            } else if (phtype.equals(STPlaceholderType.DIAGRAM.value())) {
                return 9;
            } else if (phtype.equals(STPlaceholderType.MEDIA.value())) {
                return 14;
            } else if (phtype.equals(STPlaceholderType.SLIDE_IMAGE.value())) {
                return 15;
            } else if (phtype.equals(STPlaceholderType.PICTURE.value())) {
                return 16;
            }
        }
        
        // unknown types fall back to the object placeholder
        return 9;
    }
    
    /**
     * Maps placeholder size tokens: full gives 0, half 1, quarter 2, and null or anything else
     * falls back to 0.
     */
    public static int convertPhSize(String phsize) {
        if (phsize != null) {
            if (phsize.equals(STPlaceholderSize.FULL.value())) {
                return 0;
            } else if (phsize.equals(STPlaceholderSize.HALF.value())) {
                return 1;
            } else if (phsize.equals(STPlaceholderSize.QUARTER.value())) {
                return 2;
            }
        }
        
        // unknown sizes fall back to full size
        return 0;
    }
    
    /**
     * Does nothing when style is null. Each property follows the same rule: a value in the model
     * is written, an absent one gets a default only if setDefaultValue is set, and otherwise attrs
     * is left as is so values already in the set survive.
     */
    @SuppressWarnings("deprecation")
	public static void convertRunTextStyle(MutableAttributeSet attrs, DrawingMLCTTextCharacterProperties style,
            FontCollection fc, boolean setDefaultValue) {
        if (style != null) {
            // verticalNumber
            Boolean vn = style.getKumimoji();
            if (vn != null) {
                ShowStyleConstants.setVerticalTextNumber(attrs, vn);
            } else if (setDefaultValue) {
                ShowStyleConstants.setVerticalTextNumber(attrs, false);
            }
            
            // bold
            Boolean b = style.getB();
            if (b != null) {
                ShowStyleConstants.setBold(attrs, b);
            } else if (setDefaultValue) {
                ShowStyleConstants.setBold(attrs, false);
            }
            
            // Underline
            String underline = style.getU();
            if (underline != null) {
                // Any underline token other than "none" counts as underlined, so single, double or
                // wavy styles all become a plain true.
                ShowStyleConstants.setUnderline(attrs, !underline.equals("none"));
            } else if (setDefaultValue) {
                ShowStyleConstants.setUnderline(attrs, false);
            }
            
            // Italic
            Boolean i = style.getI();
            if (i != null) {
                ShowStyleConstants.setItalic(attrs, i);
            } else if (setDefaultValue) {
                ShowStyleConstants.setItalic(attrs, false);
            }

            // fontSize
            DrawingMLSTTextFontSize size = style.getSz();
            if (size != null) {
                // The size is in hundredths of a point and integer division truncates: 1850 gives
                // 18 and 950 gives 9.
                ShowStyleConstants.setFontSize(attrs, size.getValue().intValue() / 100);
            } else if (setDefaultValue) {
                ShowStyleConstants.setFontSize(attrs, 18.0F) ;
            }

            // font for cs
            DrawingMLCTTextFont cs = style.getCs();
            if (cs != null) {
                // The complex-script face also fills the Asian slot; because the ea block runs
                // next, an explicit East Asian font overwrites it, so this order must stay.
                int index = getFontIndexFromTypeface(fc, cs.getTypeface());
                ShowStyleConstants.setFontIndexCs(attrs, index);
                ShowStyleConstants.setFontIndexAsia(attrs, index);
            }

            // font for asia
            DrawingMLCTTextFont ea = style.getEa();
            if (ea != null) {
                ShowStyleConstants.setFontIndexAsia(attrs, getFontIndexFromTypeface(fc, ea.getTypeface()));
            }

            // font for latin
            DrawingMLCTTextFont ani = style.getLatin();
            if (ani != null) {
                ShowStyleConstants.setFontIndexLatin(attrs, getFontIndexFromTypeface(fc, ani.getTypeface()));
            }

            // font for symbol
            DrawingMLCTTextFont sym = style.getSym();
            if (sym != null) {
                ShowStyleConstants.setFontIndexSymbol(attrs, getFontIndexFromTypeface(fc, sym.getTypeface()));
                // A symbol font also switches on the symbol flag, which is never reset here.
                ShowStyleConstants.setSymbol(attrs, true);
            }
            
            // language id
            String lang = style.getLang();
            if (lang != null) {
                // Only a two-part tag such as "ko-KR" yields a Locale and a language ID; "en"
                // alone or a three-part tag sets no language ID.
                String[] langAndCountry = lang.split("-");
                if (langAndCountry.length == 2) {
                    ShowStyleConstants.setLanguageID(attrs, LanguageCode.getLanguageCode(new Locale(langAndCountry[0], langAndCountry[1])));
                }
                
                // Set default value
                if (setDefaultValue) {
                    // The theme font chosen for the language only fills the Asian and Latin slots
                    // that are still undefined, so fonts set explicitly above take precedence.
                    // This default path runs only when lang is present.
                    int fontIndex = ThemeFontFace.getThemeFontFromLang(lang).getIndex();
                    
                    if (!attrs.isDefined(ShowStyleConstants.FontIndexAsia)) {
                        ShowStyleConstants.setFontIndexAsia(attrs, fontIndex);
                    }
                    if (!attrs.isDefined(ShowStyleConstants.FontIndexLatin)) {
                        ShowStyleConstants.setFontIndexLatin(attrs, fontIndex);
                    }
                }
            }

            // A solid fill gives the font color directly; a gradient fill uses only its first
            // stop, and an empty stop list leaves the color unchanged. Other fill kinds write
            // nothing.
            DrawingMLEGFillProperties EGFillProperties = style.getEGFillProperties();
            if (EGFillProperties != null) {
                Object object = EGFillProperties.getObject();
                if (object instanceof DrawingMLCTSolidColorFillProperties) {
                    DrawingMLCTSolidColorFillProperties fill = (DrawingMLCTSolidColorFillProperties) object;
                    ShowStyleConstants.setFontColorIndex(attrs,
                            DrawingMLThemeUtil.convertEGColorChoice(fill.getEGColorChoice()).getResultMSOColor());
                } else if (object instanceof DrawingMLCTGradientFillProperties) {
                    DrawingMLCTGradientFillProperties fillProperties = (DrawingMLCTGradientFillProperties) object;
                    Iterator<DrawingMLCTGradientStop> itr = fillProperties.getGsLst().getGss();
                    if (itr.hasNext()) {
                        DrawingMLCTGradientStop stop =  itr.next();
                        ShowStyleConstants.setFontColorIndex(attrs,
                                DrawingMLThemeUtil.convertEGColorChoice(stop.getEGColorChoice()).getResultMSOColor());
                    }
                }
            }

            // Emboss
            if (style.getEGEffectProperties() != null) {
                // Emboss is detected only as an outer shadow inside a container nested one level
                // below the top effect container. The break leaves just the inner loop, so later
                // nested containers are still scanned, with the same true result.
                Object o = style.getEGEffectProperties().getObject();
                if (o instanceof DrawingMLCTEffectContainer) {
                    DrawingMLCTEffectContainer effect = (DrawingMLCTEffectContainer) o;
                    Iterator<DrawingMLEGEffect> itr = effect.getEGEffects();

                    while (itr.hasNext()) {
                        DrawingMLEGEffect egEffect = itr.next();
                        o = egEffect.getObject();
                        if (o instanceof DrawingMLCTEffectContainer) {
                            DrawingMLCTEffectContainer eg = (DrawingMLCTEffectContainer) o;
                            Iterator<DrawingMLEGEffect> egItr = eg.getEGEffects();
                            while (egItr.hasNext()) {
                                if (egItr.next().getObject() instanceof DrawingMLCTOuterShadowEffect) {
                                    ShowStyleConstants.setEmboss(attrs, true);
                                    break;
                                }
                            }
                            
                        }
                    }
                }
            } else if (setDefaultValue) {
                ShowStyleConstants.setEmboss(attrs, false);
            }
            
            // Shadow
            if (style.getEGEffectProperties() != null) {
                // Shadow is set only when the effect properties are a plain effect list holding an
                // outer shadow. When effect properties exist without one, neither shadow nor
                // emboss is written, even with setDefaultValue.
                Object o = style.getEGEffectProperties().getObject();
                if (o instanceof DrawingMLCTEffectList) {
                    DrawingMLCTEffectList e = (DrawingMLCTEffectList) o;
                    if (e.getOuterShdw() != null) {
                        ShowStyleConstants.setShadow(attrs, true);
                    }
                }
            } else if (setDefaultValue) {
                ShowStyleConstants.setShadow(attrs, false);
            }
            
            // script(superscript and subscript)
            if (style.getBaseline() != null) {
            	// The baseline is in thousandths of a percent and truncates toward zero: 30000
            	// gives 30 (superscript) and -25000 gives -25 (subscript).
            	ShowStyleConstants.setScriptPercent(attrs, style.getBaseline().getValue().intValue() / 1000);
            }
            
            // strike
            String strike = style.getStrike();
            if (strike != null) {
                // "dblStrike" maps to 3, "sngStrike" to 2, and any other token, such as
                // "noStrike", to 1.
                ShowStyleConstants.setStrike(attrs, 
                        "dblStrike".equals(strike) ? 3 : 
                        "sngStrike".equals(strike) ? 2 : 
                        1);
            }
        }
    }

    /**
     * Theme font keys resolve straight to their theme index. Any other name is cut to its first 34
     * characters and looked up in fc, and it is added when the lookup returns -1. For example, a
     * 40-character name is stored as its first 34 characters, so two names sharing those
     * characters map to the same index.
     */
    private static int getFontIndexFromTypeface(FontCollection fc,
            String typeface) {

        int fontIndex;
        ThemeFontFace ff = ThemeFontFace.getKey(typeface);
        if (ff != null) {
            fontIndex = ff.getIndex();
        } else {
        	String f;
        	
        	if (typeface.length() > 34) {
        		f = String.valueOf(typeface.toCharArray(), 0, 34);
        	} else {
        		f = typeface;
        	}
        	
            if ((fontIndex = fc.getFontIndex(f)) == -1) {
                fontIndex = fc.addFont(f);
            }
        }
        return fontIndex;
    }

    /**
     * s is dereferenced at once and must not be null; hndr is used only for image bullets.
     * Properties follow the same present, default or untouched rule as convertRunTextStyle.
     */
    public static void convertParagraphTextStyle(MutableAttributeSet a, DrawingMLCTTextParagraphProperties s, FontCollection fc, PptxHandler hndr, boolean setDefaultValue) {

        //alignment 
        String align = s.getAlgn();
        if (align != null) {
            ShowStyleConstants.setAlignment(a, convertAlignment(align));
        } else if (setDefaultValue) {
            ShowStyleConstants.setAlignment(a, 0);
        }

        DrawingMLSTCoordinate32 defTabSpc = s.getDefTabSz();
        if (defTabSpc != null) {
            // The coordinate is converted with the same unit codes used below for tab positions
            // and margins.
            ShowStyleConstants.setDefaultTabStop(a, UnitConverter.convert(defTabSpc.getValue().intValue(), 3, 2));
        }

        //tab
        if (s.getTabLst() != null) {
            Iterator<DrawingMLCTTextTabStop> itr = s.getTabLst().getTabs();
            // Stops are kept in document order and the new TabSet replaces any earlier one; an
            // empty tab list still installs an empty TabSet.
            ArrayList<TabStop> stops = new ArrayList<TabStop>();
            while (itr.hasNext()) {
                DrawingMLCTTextTabStop tab = itr.next();
                float pos = UnitConverter.convert(tab.getPos().getValue().intValue(), 3, 2);
                int alignment = convertTabAlignment(tab.getAlgn());
                stops.add(new TabStop(pos, alignment));
            }
            ShowStyleConstants.setTabSet(a, new TabSet(stops));
        }

        //left margin
        if (s.getMarL() != null) {
            ShowStyleConstants.setLeftIndent(a, UnitConverter.convert(s.getMarL().getValue().getValue().intValue(), 3, 2));
        } else if (setDefaultValue) {
            // The default margin is zero passed through the same conversion, so its unit matches
            // explicit margins.
            ShowStyleConstants.setLeftIndent(a, UnitConverter.convert(0, 3, 2));
        }

        //first line
        if (s.getIndent() != null) {
            ShowStyleConstants.setIndent(a, UnitConverter.convert(s.getIndent().getValue().getValue().intValue(), 3, 2));
        } else if (setDefaultValue) {
            ShowStyleConstants.setIndent(a, UnitConverter.convert(0, 3, 2));
        }
        
        // default tab size
        if (defTabSpc != null) {
            ShowStyleConstants.setDefaultTabStop(a, UnitConverter.convert(defTabSpc.getValue().intValue(), 3, 2));
        }

        //line spacing
        DrawingMLCTTextSpacing lnSpc = s.getLnSpc();
        if (lnSpc != null) {
            // Line spacing comes from convertTextSpacing, positive for a percentage and negative
            // for a point value; the default 100 is a plain percentage.
            ShowStyleConstants.setLineSpacing(a, convertTextSpacing(lnSpc.getObject()));
        } else if (setDefaultValue) {
            ShowStyleConstants.setLineSpacing(a, 100);
        }

        //paragraph spacing before
        DrawingMLCTTextSpacing spcBef = s.getSpcBef();
        if (spcBef != null) {
            ShowStyleConstants.setSpaceAbove(a, convertTextSpacing(spcBef.getObject()));
        }

        //paragraph spacing after
        DrawingMLCTTextSpacing spcAft = s.getSpcAft();
        if (spcAft != null) {
            ShowStyleConstants.setSpaceBelow(a, convertTextSpacing(spcAft.getObject()));
        }

        //level
        DrawingMLSTTextIndentLevelType lvl = s.getLvl();       
        if (s.getLvl() != null) {
            ShowStyleConstants.setLevel(a, lvl.getValue());
        }
        
        // Follow-text turns the bullet color off; an explicit color turns it on and stores the
        // resolved color index.
        if (s.getEGTextBulletColor() != null) {
            Object o = s.getEGTextBulletColor().getObject();
            if (o instanceof DrawingMLCTTextBulletColorFollowText) {
                ShowStyleConstants.setBulletColorOn(a, false);
            } else if (o instanceof DrawingMLCTColor) {
                ShowStyleConstants.setBulletColorOn(a, true);
                ShowStyleConstants.setBulletColorIndex(a,
                        DrawingMLThemeUtil.convertEGColorChoice(((DrawingMLCTColor) o).getEGColorChoice()).getResultMSOColor());
            }
        } else if (setDefaultValue) {
            ShowStyleConstants.setBulletColorOn(a, false);
        }
        
        if (s.getEGTextBulletSize() != null) {
            Object o = s.getEGTextBulletSize().getObject();
            if (o instanceof DrawingMLCTTextBulletSizeFollowText) {
                ShowStyleConstants.setBulletSizeOn(a, false);
            } else if (o instanceof DrawingMLCTTextBulletSizePercent) {
                // The percentage is in thousandths: 75000 gives a bullet size of 75. The default
                // below is off with size 100.
                ShowStyleConstants.setBulletSizeOn(a, true);
                ShowStyleConstants.setBulletSize(a, 
                        ((DrawingMLCTTextBulletSizePercent) o).getVal().getValue().getValue().intValue() / 1000);
            } else if (o instanceof DrawingMLCTTextBulletSizePoint) {
            }
        } else if (setDefaultValue){
            ShowStyleConstants.setBulletSizeOn(a, false); 
            ShowStyleConstants.setBulletSize(a, 100);
        }
        
        // An explicit bullet typeface goes through the same font lookup as run fonts and may add
        // to fc. No default is written when the element is absent.
        if (s.getEGTextBulletTypeface() != null) {
            Object o = s.getEGTextBulletTypeface().getObject();
            if (o instanceof DrawingMLCTTextBulletTypefaceFollowText) {
                ShowStyleConstants.setBulletFontOn(a, false);
            } else if (o instanceof DrawingMLCTTextFont) {
                ShowStyleConstants.setBulletFontOn(a, true);
                ShowStyleConstants.setBulletFontIndex(a, 
                        getFontIndexFromTypeface(fc, ((DrawingMLCTTextFont) o).getTypeface()));
            }
        }
        
        if (s.getEGTextBullet() != null) {
            Object o = s.getEGTextBullet().getObject();
            if (o instanceof DrawingMLCTTextNoBullet) {
                ShowStyleConstants.setBulletOn(a, false);
            } else if (o instanceof DrawingMLCTTextAutonumberBullet) {
                // Autonumber bullets start at 1 unless startAt is given, and this also turns
                // number mode on and image mode off.
                ShowStyleConstants.setBulletOn(a, true);

                int numberType = convertBulletNumberType((DrawingMLCTTextAutonumberBullet) o);
                int startNumber = (((DrawingMLCTTextAutonumberBullet) o).getStartAt() != null) ? 
                        ((DrawingMLCTTextAutonumberBullet) o).getStartAt().getValue().intValue() : 1;
                ShowStyleConstants.setBulletNumberKind(a, numberType);
                ShowStyleConstants.setBulletNumberStart(a, startNumber);
                ShowStyleConstants.setBulletNumberOn(a, true);
                ShowStyleConstants.setBulletImagetOn(a, false);
            } else if (o instanceof DrawingMLCTTextCharBullet) {
                // Only the first character of the char attribute is used.
                ShowStyleConstants.setBulletChar(a, ((DrawingMLCTTextCharBullet) o).getChar().charAt(0));
                ShowStyleConstants.setBulletOn(a, true);
                ShowStyleConstants.setBulletNumberOn(a, false);
                ShowStyleConstants.setBulletImagetOn(a, false);
            } else if (o instanceof DrawingMLCTTextBlipBullet) {
                ShowStyleConstants.setBulletOn(a, true);
                // The embed ID is resolved against the current part's relationships. Only an image
                // relationship is read; otherwise imgIndex stays 0 and the image bullet is still
                // enabled with index 0.
                String rid = ((DrawingMLCTTextBlipBullet) o).getBlip().getEmbed();
                CT_Relationships rs = hndr.getCurrentStreamRelationships();
                CT_Relationship rel = rs.getByID(rid);
                try {
                    int imgIndex = 0;
                    if (rel != null && rel.getType().equals(PptxConstants.TYPE_IMAGE)) {
                        InputStream is = hndr.getPackageReader().getPartStreamByID(
                                rs, rid, PptxConstants.TYPE_IMAGE, null);
                        if (is != null) {
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            IoUtil.copy(is, baos);
                            
                            IImageHandler ih = hndr.getShowDoc().getImageBulletContainer();
                            ByteArrayRoBinary gba = RoBinary.createByteArrayBinary(baos.toByteArray());
                            // The format is detected from the bytes themselves before the picture
                            // is stored, and addImage returns the index that the attribute set
                            // refers to.
                            int imageFormat = TFImageFormatManager.getImageFormatType(gba);
                            imgIndex = ih.addImage(
                                    new TFPicture(gba, imageFormat));
                            is.close();
                            baos.close();
                        }
                    }
                    ShowStyleConstants.setBulletImagetOn(a, true);
                    ShowStyleConstants.setBulletImageIndex(a, imgIndex);
                    ShowStyleConstants.setBulletNumberOn(a, false);
                } catch (Throwable e) {
                    // Any failure is logged and swallowed, so the rest of the paragraph still
                    // converts. The bullet stays on, but the image and number flags may be left
                    // unwritten.
                    TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                }
            }
        }

        //korean word break
        Boolean lnBrk = s.getLatinLnBrk();
        if (lnBrk != null) {
            // The latin line-break flag is stored as the Korean word-break setting, defaulting to
            // false.
            ShowStyleConstants.setAllowKoreanWordBreak(a, s.getLatinLnBrk());
        } else if (setDefaultValue) {
            ShowStyleConstants.setAllowKoreanWordBreak(a, false);
        }
    }

    /**
     * Maps seven autonumber scheme names to the document's numbering codes; null or any other
     * scheme gives 0.
     */
    private static int convertBulletNumberType(DrawingMLCTTextAutonumberBullet o) {
        int numberType = 0;
        String bulletType = o.getType();
        if (bulletType != null) {
            if (bulletType.equals("arabicPeriod")) {
                numberType = 196609;
            } else if (bulletType.equals("circleNumDbPlain")) {
                numberType = 1179649;
            } else if (bulletType.equals("romanUcPeriod")) {
                numberType = 458753;
            } else if (bulletType.equals("alphaUcPeriod")) {
                numberType = 65537;
            } else if (bulletType.equals("arabicParenR")) {
                numberType = 131073;
            } else if (bulletType.equals("alphaLcPeriod")) {
                numberType = 1;
            } else if (bulletType.equals("ea1JpnKorPeriod")) {
                numberType = 1769473;
            }
        }
        return numberType;
    }

    /**
     * A percentage is in thousandths, so 150000 gives 150. A point value is in hundredths of a
     * point; it is rounded to whole points, multiplied by 8 and negated, so 1200 gives -96 and
     * 1250 gives round(12.5)=13, then -104. The sign tells the two kinds apart, and null or any
     * other object gives 0.
     */
    public static int convertTextSpacing(Object txtSpcObj) {
        int spcInt = 0;
        if (txtSpcObj instanceof DrawingMLCTTextSpacingPercent) {
        	spcInt = ((DrawingMLCTTextSpacingPercent) txtSpcObj).getVal().getValue().getValue().intValue() / 1000;
        } else if (txtSpcObj instanceof DrawingMLCTTextSpacingPoint) {
            spcInt = - (Math.round(((DrawingMLCTTextSpacingPoint)txtSpcObj).getVal().getValue().intValue() / 100f))  * 8;
        }
        
        return spcInt;
    }

    /**
     * "ctr" gives 1, "r" 2, "just" and "justLow" 3, "dist" and "thaiDist" 4, and "l", null or
     * unknown 0.
     */
    public static int convertAlignment(String align) {
        if (align == null) {
            return 0;
        }

        if (align.equals("ctr")) {
            return 1;
        } else if (align.equals("dist")) {
            return 4;
        } else if (align.equals("just")) {
            return 3;
        } else if (align.equals("justLow")) {
            return 3;
        } else if (align.equals("l")) {
            return 0;
        } else if (align.equals("r")) {
            return 2;
        } else if (align.equals("thaiDist")) {
            return 4;
        }

        // unknown values fall back to left alignment
        return 0;
    }

    /**
     * Tab codes differ from paragraph codes: "l" gives 0, "r" 1, "ctr" 2 and "dec" 4, with null or
     * unknown as 0; 3 is never returned.
     */
    public static int convertTabAlignment(String val) {
        if (val == null) {
            return 0;
        }

        if (val.equals("ctr")) {
            return 2;
        } else if (val.equals("l")) {
            return 0;
        } else if (val.equals("r")) {
            return 1;
        } else if (val.equals("dec")) {
            return 4;
        }

        // unknown values fall back to a left tab
        return 0;
    }

    /**
     * Returns def, which may itself be null, only when the string is absent. Otherwise only
     * exactly "1" or "true" are true, and the match is case-sensitive, so "TRUE", "0" and "false"
     * all give false.
     */
    public static Boolean toBoolean(String bool, Boolean def) {

        if (bool == null) {
            return def;
        }

        return ("1".equals(bool) || "true".equals(bool));
    }
}
