package com.tf.write.model;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.constant.IEQConstants;
import com.tf.write.constant.IEffectValue;
import com.tf.write.constant.IEmphasisValue;
import com.tf.write.constant.IRunValue;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Symbol;
import com.tf.write.model.struct.Underline;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DocumentReader {

    private FieldProperties fieldProp;
    // true while the text of a field result is being read
    private boolean isResultField = false;
    private Document doc;
    private XmlPullParser parser;

    private void read_r ( Story.Element e, Properties prop ) throws IOException, XmlPullParserException {
        Story.LeafElement run = e.getStory().createLeafElement(XML.Tag.w_r, e);
        int depth = parser.getDepth();
        StringBuffer sb = new StringBuffer();
        while (nextAndCheck(depth, XML.Tag.w_r)) {
            String namespace = parser.getNamespace();
            String tag = parser.getName();

            if (XML.Tag.w_t.equals(namespace, tag)) {
                if(!parser.isEmptyElementTag()){
                    next();
                    sb.append(parser.getText());
                    if(fieldProp != null){
                        fieldProp = null;
                        if(isResultField){
                            isResultField = false;
                            createFieldResultRun(run, "result");
                        } else {
                            createFieldResultRun(run, "instruction");
                        }
                    } else {
                        RunProperties rp = doc.getPropertiesPool().getRunProperties(run.getAttributes());
                        if(rp != null) {
                            if(rp.getRunType() == -1) {
                                setRunType(run, 0);
                            }
                        } else {
                            setRunType(run, 0);
                        }
                    }
                }
                close();
            } else if (XML.Tag.w_instrText.equals(namespace, tag)) {
                next();
                sb.append(parser.getText());
                PropertiesPool pool = doc.getPropertiesPool();
                RunProperties rp;
                if (run.getAttributes() == -1) {
                    rp = new RunProperties();
                } else {
                    rp = (RunProperties)pool.getRunProperties(run.getAttributes()).clone();
                }
                if(fieldProp != null){
                    FieldProperties fd = new FieldProperties();
                    fd.setType("instruction");
                    fd.setVisible(false);
                    rp.setFieldProperties((FieldProperties)fd.clone());
                }
                rp.setRunType(0);
                run.setAttributes(pool.addRunProperties(rp));
                close();
            } else if (XML.Tag.w_rPr.equals(namespace, tag)) {
                run.setAttributes(read_rPr());
            } else if (XML.Tag.w_pict.equals(namespace, tag)) {
                sb.append('\u0001');
                read_pict(run);
            } else if (XML.Tag.w_tab.equals(namespace, tag)) {
                sb.append(IDelimiterSymbols.TAB_STRING);
                setRunType(run, 3);
                close();
            } else if (XML.Tag.w_br.equals(namespace, tag)) {
                // 4: line break, 6: column break, 8: page break
                int type = 4;
                if(isAttributeDefined(XML.Attr.w_type)){
                    String val = getAttributeValue(XML.Attr.w_type);
                    if(val.equals("column")){
                        type = 6;
                    } else if(val.equals("page")){
                        type = 8;
                    }
                }
                Story.LeafElement br = e.getStory().createLeafElement(XML.Tag.w_r, e);
                setRunType(br, type);
                addRun(e, br, IDelimiterSymbols.SOFTBREAK_STRING);
                close();
            } else if (XML.Tag.w_footnote.equals(namespace, tag)) {
                sb.append(IDelimiterSymbols.SPECIAL_STRING);
                setRunType(run, 11);
                RunProperties rp = doc.getPropertiesPool().getRunProperties(run.getAttributes());
                if(rp != null){
                    rp.addStoryID(read_footNote(e));
                }
                close();
            } else if (XML.Tag.w_footnoteRef.equals(namespace, tag)) {
                sb.append('\u0001');
                setRunType(run, 9);
                close();
            } else if (XML.Tag.w_endnote.equals(namespace, tag)) {
                sb.append(IDelimiterSymbols.SPECIAL_STRING);
                setRunType(run, 12);
                RunProperties rp = doc.getPropertiesPool().getRunProperties(run.getAttributes());
                if(rp != null){
                    rp.addStoryID(read_endNote(e));
                }
                close();
            } else if (XML.Tag.w_endnoteRef.equals(namespace, tag)) {
                sb.append('\u0001');
                setRunType(run, 10);
                close();
            } else if (XML.Tag.w_fldChar.equals(namespace, tag)) {
                read_fldChar(run);
                close();
            } else if (XML.Tag.w_separator.equals(namespace, tag)) {
                PropertiesPool pool = doc.getPropertiesPool();
                if(run.getAttributes() != -1){
                    RunProperties rp = pool.getRunProperties(run.getAttributes());
                    if(rp != null){
                        RunProperties r = (RunProperties)rp.clone();
                        r.setSeparator(true);
                        run.setAttributes(pool.addRunProperties(r));
                    }
                } else {
                    RunProperties r = new RunProperties();
                    r.setSeparator(true);
                    run.setAttributes(pool.addRunProperties(r));
                }
                close();
            } else if (XML.Tag.w_continuationSeparator.equals(namespace, tag)) {
                PropertiesPool pool = doc.getPropertiesPool();
                if(run.getAttributes() != -1){
                    RunProperties rp = pool.getRunProperties(run.getAttributes());
                    if(rp != null){
                        RunProperties r = (RunProperties)rp.clone();
                        r.setContinuatioSeparator(true);
                        run.setAttributes(pool.addRunProperties(r));
                    }
                } else {
                    RunProperties r = new RunProperties();
                    r.setContinuatioSeparator(true);
                    run.setAttributes(pool.addRunProperties(r));
                }
                close();
            } else if (XML.Tag.w_sym.equals(namespace, tag)) {
                PropertiesPool pool = doc.getPropertiesPool();
                String font = getAttributeValue(XML.Attr.w_font);
                // w:char holds the character code in hex
                int ch = Integer.parseInt(getAttributeValue(XML.Attr.w_char), 16);
                sb.append('\u0001');
                setRunType(run, 1);
                if(run.getAttributes() != -1){
                    RunProperties rp = pool.getRunProperties(run.getAttributes());
                    if(rp != null){
                        RunProperties r = (RunProperties)rp.clone();
                        r.setSymbbol(new Symbol(font, (char)ch));
                        run.setAttributes(pool.addRunProperties(r));
                    }
                } else {
                    RunProperties r = new RunProperties();
                    r.setSymbbol(new Symbol(font, (char)ch));
                    run.setAttributes(pool.addRunProperties(r));
                }
                close();
            } else if (XML.Tag.w_ruby.equals(namespace, tag)) {
                read_ruby(e);
            } else if (XML.Tag.w_delText.equals(namespace, tag)) {
                if(!parser.isEmptyElementTag()){
                    next();
                    sb.append(parser.getText());
                }
                close();
            } else if (XML.Tag.aml_annotation.equals(namespace, tag)) {
                read_aml_annotation(e, null);
            } else {
                skip(namespace, tag);
            }
        }
        if(sb.length() > 0){
            addRun(e, run, sb.toString());
        }
        if(prop instanceof AnnotationProperties){
            addAnnotationProp(run, (AnnotationProperties)prop);
        }
    }

    private void read_rFont ( RFonts fonts ) throws IOException, XmlPullParserException {
        String ascii = getAttributeValue(XML.Attr.w_ascii);
        if(ascii != null){
            fonts.ascii = ascii;
        }
        String fareast = getAttributeValue(XML.Attr.w_fareast);
        if(fareast != null){
            fonts.fareast = fareast;
        }
        String hansi = getAttributeValue(XML.Attr.w_h_ansi);
        if(hansi != null){
            fonts.hansi = hansi;
        }
        String cs = getAttributeValue(XML.Attr.w_cs);
        if(cs != null){
            fonts.cs = cs;
        }
        String hint = getAttributeValue(XML.Attr.w_hint);
        if(hint != null){
            fonts.hint = hint;
        }
    }

    private int read_rPr() throws IOException, XmlPullParserException {
        return read_rPr(true);
    }
    private int read_rPr( boolean isRun ) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        RunProperties rProps = new RunProperties();
        if(isRun) {
            rProps.setRunType(0);
        }
        while (nextAndCheck(depth, XML.Tag.w_rPr)) {
            String namespace = parser.getNamespace();
            String tag = parser.getName();
            
            if(XML.Tag.w_rStyle.equals(namespace, tag)) {
                int id = getStyleMappingID(getAttributeValue(XML.Attr.w_val), false);
                if(id!=-1){
                    rProps.setStyle(id);
                }
                close();
            } else if (XML.Tag.w_rFonts.equals(namespace, tag)) {
                RFonts runFonts = new RFonts();
                read_rFont(runFonts);
                int id = doc.getPropertiesPool().addRunFonts(runFonts);
                rProps.setFonts(id);
                close();
            } else if (XML.Tag.w_b.equals(namespace, tag)) {
                rProps.setBold(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_b_cs.equals(namespace, tag)) {
                rProps.setBoldCS(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_i.equals(namespace, tag)) {
                rProps.setItalic(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_i_cs.equals(namespace, tag)) {
                rProps.setItalicCS(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_caps.equals(namespace, tag)) {
                rProps.setCaps(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_smallCaps.equals(namespace, tag)) {
                rProps.setSmallCaps(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_strike.equals(namespace, tag)) {
                rProps.setStrike(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_dstrike.equals(namespace, tag)) {
                rProps.setDStrike(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_outline.equals(namespace, tag)) {
                rProps.setOutline(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_shadow.equals(namespace, tag)) {
                rProps.setShadow(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_emboss.equals(namespace, tag)) {
                rProps.setEmboss(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_imprint.equals(namespace, tag)) {
                rProps.setImprint(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_noProof.equals(namespace, tag)) {
                rProps.setNoProof(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_snapToGrid.equals(namespace, tag)) {
                rProps.setSnapToGrid(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_vanish.equals(namespace, tag)) {
                rProps.setVanish(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_webHidden.equals(namespace, tag)) {
                rProps.setWebHidden(parseOnOffType(XML.Attr.w_val, true));
                close();
            } else if (XML.Tag.w_color.equals(namespace, tag)) {
                AutoableColor color = parseHexColorType(XML.Attr.w_val, 
                        AutoableColor.AUTO);
                rProps.setColor(color);
                close();
            } else if (XML.Tag.w_spacing.equals(namespace, tag)) {
                if(parseInteger(XML.Attr.w_val)!=-1){
                    rProps.setSpacing(parseInteger(XML.Attr.w_val));
                }
                close();
            } else if (XML.Tag.w_w.equals(namespace, tag)) {
                if(parseInteger(XML.Attr.w_val)!=-1){
                    rProps.setW(parseInteger(XML.Attr.w_val));
                }
                close();
            } else if (XML.Tag.w_kern.equals(namespace, tag)) {
                if(parseLong(XML.Attr.w_val)!=-1){
                    rProps.setKern(parseLong(XML.Attr.w_val));
                }
                close();
            } else if (XML.Tag.w_position.equals(namespace, tag)) {
                if( parseInteger(XML.Attr.w_val)!=-1 ){
                    rProps.setPosition(parseInteger(XML.Attr.w_val));
                }
                close();
            } else if (XML.Tag.w_sz.equals(namespace, tag)) {
                rProps.setSize(parseInteger(XML.Attr.w_val, 20));
                close();
            } else if (XML.Tag.w_sz_cs.equals(namespace, tag)) {
                rProps.setSizeCS(parseInteger(XML.Attr.w_val, 20));
                close();
            } else if (XML.Tag.w_highlight.equals(namespace, tag)) {
                rProps.setHighlight(getAttributeValue(XML.Attr.w_val));
                close();
            } else if (XML.Tag.w_u.equals(namespace, tag)) {
                Underline underline = new Underline();
                underline.setType(getAttributeValue(XML.Attr.w_val));
                underline.setColor(getAttributeValue(XML.Attr.w_color));
                rProps.setUnderline(underline);
                close();
            } else if (XML.Tag.w_effect.equals(namespace, tag)) {
                String var = getAttributeValue(XML.Attr.w_val);
                if(var!=null){
                    for(int n = 0;n<IEffectValue.EFFECT_NAMES.length;n++){
                        if(IEffectValue.EFFECT_NAMES[n].equals(var)){
                            rProps.setEffect(n);
                            break;
                        }
                    }
                }
                
                close();
            } else if (XML.Tag.w_bdr.equals(namespace, tag)) {
                rProps.setBdr(read_bdr());
                close();
            } else if (XML.Tag.w_shd.equals(namespace, tag)) {
                rProps.setShade(read_shd());
                close();
            } else if (XML.Tag.w_fitText.equals(namespace, tag)) {
                skip(namespace, tag);
            } else if (XML.Tag.w_vertAlign.equals(namespace, tag)) {
                String val = getAttributeValue(XML.Attr.w_val);
                
                if(val!=null){
                    for(int k=0;k<IRunValue.VERTALIGN_NAME.length;k++){
                        if(IRunValue.VERTALIGN_NAME[k].equals(val)){
                            rProps.setVertAlign(k);
                            break;
                        }
                    }
                }
                close();
            } else if (XML.Tag.w_rtl.equals(namespace, tag)) {
                rProps.setRTL(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_cs.equals(namespace, tag)) {
                rProps.setCS(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_em.equals(namespace, tag)) {
                String val = getAttributeValue(XML.Attr.w_val);
                
                if(val!=null){
                    for(int k=0;k<IEmphasisValue.EMPHASIS_NAME.length;k++){
                        if(IEmphasisValue.EMPHASIS_NAME[k].equals(val)){
                            rProps.setEM(k);
                            break;
                        }
                    }
                }
                close();
            } else if (XML.Tag.w_hyphen.equals(namespace, tag)) {
                rProps.setHyphen(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_lang.equals(namespace, tag)) {
                // lang
                if(getAttributeValue(XML.Attr.w_val)!=null){
                    rProps.setLangVal(getAttributeValue(XML.Attr.w_val));
                }
                if(getAttributeValue(XML.Attr.w_bidi)!=null){
                    rProps.setLangBidi(getAttributeValue(XML.Attr.w_bidi));
                }
                if(getAttributeValue(XML.Attr.w_fareast)!=null){
                    rProps.setLangFareast(getAttributeValue(XML.Attr.w_fareast));
                }
                close();
            } else if (XML.Tag.w_asianLayout.equals(namespace, tag)) {
                skip(namespace, tag);
            } else if (XML.Tag.w_specVanish.equals(namespace, tag)) {
                rProps.setSpecVanish(parseOnOffType(XML.Attr.w_val, false));
                close();
            } else if (XML.Tag.w_specVanish.equals(namespace, tag)) {
                skip(namespace, tag);
            } else if (XML.Tag.aml_annotation.equals(namespace, tag)) {
                read_aml_annotation(rProps);
            } else {
                skip(namespace, tag);
            }
        }
        int rPropID = doc.getPropertiesPool().addRunProperties(rProps);
        return rPropID;
    }
    
    private void read_ruby ( Story.Element e ) throws IOException, XmlPullParserException {
        createFieldRun(e, "start", IDelimiterSymbols.SPECIAL_STRING+"");
        
        StringBuffer sb= new StringBuffer();
        sb.append("Eq");
        sb = new StringBuffer(sb.toString().toUpperCase());
        
        int align = 0;
        /* the EQ field uses half of the DOCX hpsRaise value,
         * so the DOCX value is divided by 2.
         */
        int upraise = -1;
        int depth = parser.getDepth();
        while (nextAndCheck(depth, XML.Tag.w_ruby)) {
            String namespace = parser.getNamespace();
            String tag = parser.getName();
            
            if(XML.Tag.w_rubyPr.equals(namespace, tag)){
                while (nextAndCheck(depth, XML.Tag.w_rubyPr)) {
                    String namespace2 = parser.getNamespace();
                    String tag2 = parser.getName();
                    if(XML.Tag.w_rubyAlign.equals(namespace2, tag2)){
                        String a = getAttributeValue(XML.Attr.w_val);
                        for(int k=0;k<IEQConstants.ALIGN_STRING.length;k++){
                            if(a.equals(IEQConstants.ALIGN_STRING[k])){
                                align = k;
                                break;
                            }
                        }
                        sb.append(" \\* jc"+align);
                        close();
                    } else if(XML.Tag.w_hps.equals(namespace2, tag2)){
                        sb.append(" \\* hps"+parseInteger(XML.Attr.w_val));
                        close();
                    } else if(XML.Tag.w_hpsRaise.equals(namespace2, tag2)){
                        upraise = parseInteger(XML.Attr.w_val)/2;
                        close();
                    } else if(XML.Tag.w_hpsBaseText.equals(namespace2, tag2)){
                        parseInteger(XML.Attr.w_val);
                        close();
                    } else if(XML.Tag.w_lid.equals(namespace2, tag2)){
                        getAttributeValue(XML.Attr.w_val);
                        close();
                    } else {
                        close();
                    }
                }
            } else if(XML.Tag.w_rt.equals(namespace, tag)){
                sb.append(" \\o");
                switch(align){
                    case 1:
                    case 2:
                        sb.append("\\ad");
                        break;
                    case 3:
                        sb.append("\\al");
                        break;
                    case 4:
                        sb.append("\\ar");
                        break;
                }
                sb.append("(\\s\\up ");
                sb.append(upraise+"("); 
                
                while(nextAndCheck(depth, XML.Tag.w_rt)){
                    String namespace2 = parser.getNamespace();
                    String tag2 = parser.getName();
                    if(XML.Tag.w_r.equals(namespace2, tag2)){
                        while(nextAndCheck(depth, XML.Tag.w_r)){
                            String namespace3 = parser.getNamespace();
                            String tag3 = parser.getName();
                            if(XML.Tag.w_t.equals(namespace3, tag3)){
                                if(!parser.isEmptyElementTag()){
                                    next();
                                    sb.append(parser.getText());
                                    close();
                                }
                            } else {
                                close();
                            }
                        }
                    } else {
                        close();
                    }
                }
                sb.append("),");
                close();
            } else if(XML.Tag.w_rubyBase.equals(namespace, tag)){
                while(nextAndCheck(depth, XML.Tag.w_rubyBase)){
                    String namespace2 = parser.getNamespace();
                    String tag2 = parser.getName();
                    if(XML.Tag.w_r.equals(namespace2, tag2)){
                        while(nextAndCheck(depth, XML.Tag.w_r)){
                            String namespace3 = parser.getNamespace();
                            String tag3 = parser.getName();
                            if(XML.Tag.w_t.equals(namespace3, tag3)){
                                if(!parser.isEmptyElementTag()){
                                    next();
                                    sb.append(parser.getText()+")");
                                    close();
                                }
                            } else {
                                close();
                            }
                        }
                    } else {
                        close();
                    }
                }
            }
            
        }
        createFieldRun(e, "instruction", sb.toString());
        createFieldRun(e, "end", IDelimiterSymbols.SPECIAL_STRING+"");
        initFieldValues();
    }

}
