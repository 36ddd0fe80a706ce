/*
 * Builds a text character-properties model from one DrawingML element during SAX import. start
 * creates a fresh model and copies each attribute that is present. getNewHandler is then asked for
 * each nested element and hands out a child handler at most once per element kind, tracked by the
 * isRead flags. For the fill, effect and underline groups it starts a group handler under a
 * synthetic name. notifyElementEnd later receives each finished child's result under the same name
 * and stores it on the model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineFill;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextUnderlineLine;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextNonNegativePoint;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextPoint;

import org.xml.sax.Attributes;

public class DrawingMLCTTextCharacterPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTTextCharacterProperties>{
    /**
     * One flag per nested element kind, set when getNewHandler first hands out a handler for it; a
     * repeated element of that kind then gets no handler.
     */
    private boolean isReadLn;
    private boolean isRead_EG_FillProperties;
    private boolean isRead_EG_EffectProperties;
    private boolean isReadHighlight;
    private boolean isRead_EG_TextUnderlineLine;
    private boolean isRead_EG_TextUnderlineFill;
    private boolean isReadLatin;
    private boolean isReadEa;
    private boolean isReadCs;
    private boolean isReadSym;
    private boolean isReadHlinkClick;
    private boolean isReadHlinkMouseOver;
    private boolean isReadExtLst;
    
    public DrawingMLCTTextCharacterPropertiesTagHandler(DrawingMLImportContext context){
        super(context);
        
        // A handler serves a single element, so every flag starts cleared.
        this.isReadLn = false;
        this.isRead_EG_FillProperties = false;
        this.isRead_EG_EffectProperties = false;
        this.isReadHighlight = false;
        this.isRead_EG_TextUnderlineLine = false;
        this.isRead_EG_TextUnderlineFill = false;
        this.isReadLatin = false;
        this.isReadEa = false;
        this.isReadCs = false;
        this.isReadSym = false;
        this.isReadHlinkClick = false;
        this.isReadHlinkMouseOver = false;
        this.isReadExtLst = false;
    }
    
    public void start(String name, Attributes atts){
        // The model is created after the base start, so any earlier object is replaced and absent
        // attributes keep the model's own defaults.
        super.start(name, atts);
        object = new DrawingMLCTTextCharacterProperties();
        
        // Each attribute is read independently; a missing one (getValue returns null) leaves the
        // model untouched.
        String buff = null;
        // kumimoji (Japanese Kumimoji)
        buff = atts.getValue("kumimoji");
        if (buff != null) {
            object.setKumimoji(stringToBoolean(buff)); 
        }
        // lang (Language ID)
        buff = atts.getValue("lang");
        if (buff != null) {
            object.setLang(buff);   
        }
        // altLang (Alternative Language ID)
        buff = atts.getValue("altLang");
        if (buff != null) {
            object.setAltLang(buff);
        }
        // sz (Font Size)
        buff = atts.getValue("sz");
        if (buff != null) {
            // Numeric attributes such as sz, kern, spc and baseline are turned into simple-type
            // objects by their factories rather than kept as strings.
            object.setSz(DrawingMLSTTextFontSize.createObjectFromString(buff)); 
        }
        // b (Bold)
        buff = atts.getValue("b");
        if (buff != null) {
            object.setB(stringToBoolean(buff));
        }
        // i (Italic)
        buff = atts.getValue("i");
        if (buff != null) {
            object.setI(stringToBoolean(buff));
        }
        // u (Underline)
        buff = atts.getValue("u");
        if (buff != null) {
            // u, strike and cap are stored as raw strings with no validation in this handler.
            object.setU(buff);
        }
        // strike (Strikethrough)
        buff = atts.getValue("strike");
        if (buff != null) {
            object.setStrike(buff); 
        }
        // kern (Kerning)
        buff = atts.getValue("kern");
        if (buff != null) {
            object.setKern(DrawingMLSTTextNonNegativePoint.createObjectFromString(buff));    
        }
        // cap (Capitalization)
        buff = atts.getValue("cap");
        if (buff != null) {
            object.setCap(buff);    
        }
        // spc (Spacing)
        buff = atts.getValue("spc");
        if (buff != null) {
            object.setSpc(DrawingMLSTTextPoint.createObjectFromString(buff));    
        }
        // normalizeH (Normalize Height)
        buff = atts.getValue("normalizeH");
        if (buff != null) {
            object.setNormalizeH(stringToBoolean(buff));
        }
        // baseline (Baseline)
        buff = atts.getValue("baseline");
        if (buff != null) {
            object.setBaseline(DrawingMLSTPercentage.createObjectFromString(buff));    
        }
        // noProof (No Proofing)
        buff = atts.getValue("noProof");
        if (buff != null) {
            object.setNoProof(stringToBoolean(buff));
        }
        // dirty (Dirty)
        buff = atts.getValue("dirty");
        if (buff != null) {
            object.setDirty(stringToBoolean(buff));
        }
        // err (Spelling Error)
        buff = atts.getValue("err");
        if (buff != null) {
            object.setErr(stringToBoolean(buff));
        }
        // smtClean (Smart Tag Clean)
        buff = atts.getValue("smtClean");
        if (buff != null) {
            object.setSmtClean(stringToBoolean(buff));
        }
        // smtId (Smart Tag ID)
        buff = atts.getValue("smtId");
        // A non-numeric or out-of-int-range smtId is skipped, so the model keeps its default.
        if (buff != null) {
            try {
                object.setSmtId(Integer.parseInt(buff));
            } catch (NumberFormatException e) {
                // keep the default smtId
            }
        }
        // bmk (Bookmark Link Target)
        buff = atts.getValue("bmk");
        if (buff != null) {
            object.setBmk(buff);
        }
    }
    
    /* getNewHandler (문서내에 중첩되어 있는 요소에 대한 추가적인 핸들러 생성)
     * 
     * ln 추가
     * _EG_FillProperties 추가
     * _EG_EffectProperties 추가
     * highlight 추가
     * _EG_TextUnderlineLine 추가
     * _EG_TextUnderlineFill 추가
     * latin 추가
     * ea 추가
     * cs 추가
     * sym 추가
     * hlinkClick 추가
     * hlinkMouseOver 추가
     * extLst 추가
     */
    public DrawingMLTagHandler getNewHandler(String name){
        // Stays null unless a branch below matches.
        DrawingMLTagHandler handler = null;
        // group handlers act as parent of the element handler they return
        DrawingMLEGFillPropertiesTagHandler fillHandler;
        // Each group variable is assigned inside its condition so that the group handler that
        // matched can be parented and started in its branch body.
        DrawingMLEGEffectPropertiesTagHandler effectHandler;
        DrawingMLEGTextUnderlineLineTagHandler underlineLineHandler;
        DrawingMLEGTextUnderlineFillTagHandler underlineFillHandler;
        
        // ln is tested before the groups, so an ln element is never offered to the fill group
        // handler.
        if(name.compareTo("ln") == 0 && !isReadLn){ // ln
            handler = new DrawingMLCTLinePropertiesTagHandler(getContext());
            handler.setParent(this);
            this.isReadLn = true;
        } else if (!this.isRead_EG_FillProperties && (handler = (fillHandler = new DrawingMLEGFillPropertiesTagHandler(getContext())).getHandler(name)) != null) { // EG_FillProperties
            fillHandler.setParent(this);
            // The group is started with a synthetic name and no attributes. That name is the one
            // notifyElementEnd matches to store the group's model.
            fillHandler.start("_EG_FillProperties", null);
            // Only the first element of the fill group is accepted; a later fill element skips
            // this branch and, unless another branch claims it, gets null.
            this.isRead_EG_FillProperties = true;
        } else if (!this.isRead_EG_EffectProperties && (handler = (effectHandler = new DrawingMLEGEffectPropertiesTagHandler(getContext())).getHandler(name)) != null) { // EG_EffectProperties
            effectHandler.setParent(this);
            effectHandler.start("_EG_EffectProperties", null);
            this.isRead_EG_EffectProperties = true;
        } else if(name.compareTo("highlight") == 0 && !isReadHighlight){ // highlight
            handler = new DrawingMLCTColorTagHandler(getContext());
            handler.setParent(this);
            this.isReadHighlight = true;
        } else if (!this.isRead_EG_TextUnderlineLine && (handler = (underlineLineHandler = new DrawingMLEGTextUnderlineLineTagHandler(getContext())).getHandler(name)) != null) { // EG_TextUnderlineLine
            underlineLineHandler.setParent(this);
            underlineLineHandler.start("_EG_TextUnderlineLine", null);
            this.isRead_EG_TextUnderlineLine = true;
        } else if (!this.isRead_EG_TextUnderlineFill && (handler = (underlineFillHandler = new DrawingMLEGTextUnderlineFillTagHandler(getContext())).getHandler(name)) != null) { // EG_TextUnderlineFill
            underlineFillHandler.setParent(this);
            underlineFillHandler.start("_EG_TextUnderlineFill", null);
            this.isRead_EG_TextUnderlineFill = true;
        } else if(name.compareTo("latin") == 0 && !isReadLatin){ // latin
            handler = new DrawingMLCTTextFontTagHandler(getContext());
            handler.setParent(this);
            this.isReadLatin = true;
        } else if(name.compareTo("ea") == 0 && !isReadEa){ // ea
            handler = new DrawingMLCTTextFontTagHandler(getContext());
            handler.setParent(this);
            this.isReadEa = true;
        } else if(name.compareTo("cs") == 0 && !isReadCs){ // cs
            handler = new DrawingMLCTTextFontTagHandler(getContext());
            handler.setParent(this);
            this.isReadCs = true;
        } else if(name.compareTo("sym") == 0 && !isReadSym){ // sym
            handler = new DrawingMLCTTextFontTagHandler(getContext());
            handler.setParent(this);
            this.isReadSym = true;
        } else if(name.compareTo("hlinkClick") == 0 && !isReadHlinkClick){ // hlinkClick
            handler = new DrawingMLCTHyperlinkTagHandler(getContext());
            handler.setParent(this);
            this.isReadHlinkClick = true;
        } else if(name.compareTo("hlinkMouseOver") == 0 && !isReadHlinkMouseOver){ // hlinkMouseOver
            handler = new DrawingMLCTHyperlinkTagHandler(getContext());
            handler.setParent(this);
            this.isReadHlinkMouseOver = true;
        } else if(name.compareTo("extLst") == 0 && !isReadExtLst){ // extLst
            handler = new DrawingMLCTOfficeArtExtensionListTagHandler(getContext());
            handler.setParent(this);
            this.isReadExtLst = true;
        }
        
        // Null when the name matches nothing or its kind was already read; what happens then is up
        // to the caller.
        return handler;
    }
    // 핸들러가 종료되고 핸들러에 의해 구축된 데이터를 조합한다.
    public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
        // These are separate ifs rather than else-ifs, but the names are distinct, so at most one
        // branch runs per call. Each cast relies on getNewHandler having paired that name with the
        // matching handler class.
        if(name.compareTo("ln") == 0) { // ln
            object.setLn((DrawingMLCTLineProperties)(handler.getObject()));
        } if(name.compareTo("_EG_FillProperties") == 0) { // _EG_FillProperties
            object.setEGFillProperties((DrawingMLEGFillProperties)(handler.getObject()));
        } if(name.compareTo("_EG_EffectProperties") == 0) { // _EG_EffectProperties
            object.setEGEffectProperties((DrawingMLEGEffectProperties)(handler.getObject()));
        } if(name.compareTo("highlight") == 0) { // highlight
            // The highlight color comes from the color handler created for highlight in
            // getNewHandler.
            object.setHighlight((DrawingMLCTColor)(handler.getObject()));
        } if(name.compareTo("_EG_TextUnderlineLine") == 0) { // _EG_TextUnderlineLine
            object.setEGTextUnderlineLine((DrawingMLEGTextUnderlineLine)(handler.getObject()));
        } if(name.compareTo("_EG_TextUnderlineFill") == 0) { // _EG_TextUnderlineFill
            object.setEGTextUnderlineFill((DrawingMLEGTextUnderlineFill)(handler.getObject()));
        } if(name.compareTo("latin") == 0) { // latin
            // All four font slots take a text-font model; only the element name picks the setter.
            object.setLatin((DrawingMLCTTextFont)(handler.getObject()));
        } if(name.compareTo("ea") == 0) { // ea
            object.setEa((DrawingMLCTTextFont)(handler.getObject()));
        } if(name.compareTo("cs") == 0) { // cs
            object.setCs((DrawingMLCTTextFont)(handler.getObject()));
        } if(name.compareTo("sym") == 0) { // sym
            object.setSym((DrawingMLCTTextFont)(handler.getObject()));
        } if(name.compareTo("hlinkClick") == 0) { // hlinkClick
            object.setHlinkClick((DrawingMLCTHyperlink)(handler.getObject()));
        } if(name.compareTo("hlinkMouseOver") == 0) { // hlinkMouseOver
            object.setHlinkMouseOver((DrawingMLCTHyperlink)(handler.getObject()));
        } if(name.compareTo("extLst") == 0) { // extLst
            // extLst is the last kind handled; any other name is ignored here.
            object.setExtLst((DrawingMLCTOfficeArtExtensionList)(handler.getObject()));
        }
    }
}
