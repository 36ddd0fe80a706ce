package com.tf.write.filter.xmlmodel;

import com.tf.base.TFLog;
import com.tf.drawing.IShape;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.drawing.IVmlModel;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.aml.HParaContent;
import com.tf.write.filter.xmlmodel.aml.HRunContentComment;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.vml.V_textbox;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.INote;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IRunContent;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_delInstrText;
import com.tf.write.filter.xmlmodel.w.W_delText;
import com.tf.write.filter.xmlmodel.w.W_endnote;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_instrText2;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_rt;
import com.tf.write.filter.xmlmodel.w.W_ruby;
import com.tf.write.filter.xmlmodel.w.W_rubyBase;
import com.tf.write.filter.xmlmodel.w.W_rubyPr;
import com.tf.write.filter.xmlmodel.w.W_sym;
import com.tf.write.filter.xmlmodel.w.W_t;
import com.tf.write.filter.xmlmodel.w.W_tab;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Document;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.RTab;
import com.tf.write.model.struct.Symbol;
import com.tf.write.model.util.ModelUtils;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Converts run content into the text model. The comment map and the field result flag persist
 * between calls, so one instance must see a document's runs in order.
 */
public class W_wordDocument2WriteModelConverter implements IFastLoadingImporter {

    // 주석 ID별로 생성한 CommentStory의 ID
    private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();
    
    // Field의 Result를 처리하기 위한 Flag
    private boolean isResultText = false;

    /**
     * IRunContent를  Text model로 변환한다.
     * 
     * @param wd
     *            W_wordDocument
     * @param content
     *            IRunContent
     * @param leafelement
     *            Text model의 LeafElement
     * @param runProperties
     *            해당 run의 attribute - RunProperties
     * @param runElement
     *            해당 RunElement
     * @param p
     *            run이 추가될 Element
     * @param isInTable
     *            InTable 속성 여부
     */
    private void convertIRunContent(W_wordDocument wd, IRunContent content,
            Story.LeafElement leafelement, RunProperties runProperties, IRunLevelElement runElement, Story.Element p, 
            boolean isInTable) {

        // text stays null for ruby, comment and unmatched content, and then no run text is added.
        // Run type codes set here are: 0 text, 1 symbol, 2 shape, 3 tab, 11 footnote, 12 endnote,
        // and 13 comment reference.
        String text = null;
        Document write_document = leafelement.getDocument();

        if (content instanceof W_fldChar) {
            W_fldChar fldChar = (W_fldChar) content;

            // Codes are 0 start, 1 separate and 2 end. Any other value still yields a
            // FieldProperties, but one with no type.
            Integer fldCtype = fldChar.get_fldCharType();
            FieldProperties fp = null;
            if (fldCtype != null) {
                if (fp == null)
                    fp = new FieldProperties();
                switch (fldCtype) {
                case 0: // start
                    fp.setType("start");
                    fp.setVisible(false);
                    break;
                case 1: // separate
                    fp.setType("separate");
                    fp.setVisible(false);
                    // A separate char turns on result mode: until the next end char, every W_t and
                    // W_tab run converted by this instance is marked as a visible "result" field
                    // run. The flag is shared across calls, so runs must be converted in document
                    // order, and nested fields share the one flag.
                    isResultText = true;
                    break;
                case 2: // end
                    fp.setType("end");
                    fp.setVisible(false);
                    isResultText = false;
                    break;
                }
            }

            Boolean fldLock = fldChar.get_fldLock();
            if (fldLock != null) {
                if (fp == null)
                    fp = new FieldProperties();
                if (fldLock) {
                    fp.setLock("lock-on");
                } else {
                    fp.setLock("lock-off");
                }
            }
            
            // 데이터 내의 개행문자 및 공백 제거
            if (fldChar.get_fldData() != null) {
                // Every whitespace character is dropped. For example "AB C\nD" becomes "ABCD".
                String rawData = fldChar.get_fldData();
                int rawDataLength = rawData.length();
                StringBuffer convertedFldData = new StringBuffer();
                for (int j = 0; j < rawDataLength; j++) {
                    char c = rawData.charAt(j);
                    if (Character.isWhitespace(c) == false) {
                        convertedFldData.append(c);
                    }
                }

                fp.setData(convertedFldData.toString());
            }
            
            // Only a run with a type, lock or data becomes a one-character SPECIAL_STRING
            // placeholder; otherwise no text is added.
            if (fp != null) {
                runProperties.setFieldProperties(fp);
                text = IDelimiterSymbols.SPECIAL_STRING; // <- IMG처럼 필드 자체는 일단 특수문자로 처리.
            } 
        } else if (content instanceof W_pict) {
            // The result is -1 when the pict has no VML content or its id holds no usable number.
            long shapeId = 
                createShapeID(leafelement, runProperties, (W_pict)content, wd, isInTable);
            runProperties.setShape(shapeId);
            runProperties.setRunType(2);
            text = IDelimiterSymbols.SPECIAL_STRING;
        } else if (content instanceof W_ruby) {
            // convertRuby adds its own field runs to p. The return skips the attribute and addRun
            // steps below, so this leafelement itself gets no attributes or text.
            convertRuby(wd, (W_ruby) content, p, isInTable, runProperties);
            return;
        } else if (content instanceof W_sym) {
            W_sym w_sym = (W_sym) content;
            String fontName = w_sym.get_font();
            char c = w_sym.get_char();
            runProperties.setSymbbol(new Symbol(fontName, (char)c));
            runProperties.setRunType(1);
            text = String.valueOf(w_sym.get_char());
        } else if (content instanceof W_tab) {
            if (isResultText) {
                FieldProperties fp = new FieldProperties();
                fp.setType("result");
                fp.setVisible(true);

                runProperties.setFieldProperties(fp);
            } else {
                // Outside a field result a tab gets a default RTab. Inside one it is marked as a
                // visible result and gets no RTab.
                runProperties.setRTab(new RTab(180, "none", 2));
            }
            runProperties.setRunType(3);
            text = IDelimiterSymbols.TAB_STRING;
        } else if (content instanceof INote) {
            int storyId = -1;
            
            if (content instanceof W_footnote) {
                storyId = write_document.newStory(XML.Tag.w_footnote);
                runProperties.setRunType(11);
            } else if (content instanceof W_endnote) {
                storyId = write_document.newStory(XML.Tag.w_endnote);
                runProperties.setRunType(12);
            }
            
            // The offsets are read from the leaf before its placeholder text is added at the end
            // of this method.
            FtnEdnStory story = (FtnEdnStory) write_document.getStory(storyId);
            convertFtnEdnStory(story, (W_footnote) content, wd, isInTable);
            setFtnEdnStoryStartOffset(story, leafelement.getStartOffset());
            setFtnEdnStoryEndOffset(story, leafelement.getEndOffset());
            
            // RunProperties의 StoryID를 FtnEdnStory의 StoryID로 설정
            runProperties.setStoryID(storyId);
            text = IDelimiterSymbols.SPECIAL_STRING;
        } else if (content instanceof W_instrText2) {
            text = ((W_instrText2) content).get_instrText();
            FieldProperties fieldProperties = new FieldProperties();
            fieldProperties.setVisible(false);
            fieldProperties.setType("instruction");
            runProperties.setFieldProperties(fieldProperties);
            runProperties.setRunType(0);
        } else if (content instanceof W_delInstrText) {
            text = ((W_delInstrText) content).get_instrText();
            runProperties.setRunType(0);
        } else if (content instanceof W_delText) {
            text = ((W_delText) content).get_text();
            runProperties.setRunType(0);
        } else if (content instanceof HRunContentComment) {
            HRunContentComment code_hRunContentComment = (HRunContentComment)content;
            String id = code_hRunContentComment.get_id();
            String author = code_hRunContentComment.get_author();
            String name = code_hRunContentComment.get_name();
            String initials = code_hRunContentComment.get_initials();
            HDate date = code_hRunContentComment.get_createdate();
            
            /*
             * 같은 id의 CommentStory는 한번만 생성한다.
             * 같은 id를 가진 이후의 주석에서도 AnnotationProperties에 author, name, initials, date가 설정될 수 있다.
             */            
            if(commentMap.get(Integer.parseInt(id)) == null) {
                AnnotationProperties commentAnnotProp = new AnnotationProperties();
                commentAnnotProp.setID(id);
                commentAnnotProp.setType("Word.Comment");
                RunProperties commentRunProp = new RunProperties();
                commentRunProp.setRunType(13);
                int commentStoryID = write_document.newStory(XML.Tag.aml_content);
                commentRunProp.setStoryID(commentStoryID);
                Story.LeafElement commentLeaf = leafelement.getStory().
                    createLeafElement(XML.Tag.w_r, leafelement.getParentElement());
                commentLeaf.setAttributes(leafelement.getPropertiesPool().addRunProperties(commentRunProp));
                CommentStory story = (CommentStory) write_document
                        .getStory(commentStoryID);
                // Story의 linking data 설정
                story.setRelevantStoryID(leafelement.getStory().getID());
                // comment 리프엘리먼트를 추가한다.
                this.addRun(p, commentLeaf, IDelimiterSymbols.SPECIAL_STRING);
                // Start and end are both the story length after the marker run has been added,
                // which makes an empty range.
                story.setStartOffset(leafelement.getStory().getLength());
                story.setEndOffset(leafelement.getStory().getLength());
                
                // Comment Story에 Annotation Properties 설정
                story.setCommentAnnotProp(commentAnnotProp);
                commentMap.put(Integer.parseInt(id), commentStoryID);
            }
            
            // This is always true right after the block above. Author, name, initials and date
            // overwrite only when present, so a later comment with the same id keeps earlier
            // values that it lacks.
            if (commentMap.get(Integer.parseInt(id)) != null) {
                CommentStory story = (CommentStory) write_document
                        .getStory(commentMap.get(Integer.parseInt(id)).intValue());
                AnnotationProperties commentAnnotProp = 
                    story.getCommentAnnotProp(); 
                if(author != null) {
                    commentAnnotProp.setAuthor(author);
                }
                if(name != null) {
                    commentAnnotProp.setName(name);
                }
                if(initials != null) {
                    commentAnnotProp.setInitials(initials);
                }
                if(date != null) {
                    commentAnnotProp.setCreateDate(date.toString());
                }
                
                // The comment content must be an HParaContent. Its paragraphs go into the comment
                // story's root with isInTable false, whatever the host paragraph is.
                HParaContent code_hParaContent = (HParaContent)code_hRunContentComment.getContent();
                for (IParaLevelElement pe : code_hParaContent.getParaLevelElement())
                    convertParaLevelElement(wd, pe, story.getRootElement(), false);

                // annotationManager에 추가   
                write_document.getAnnotationManager().addAnnotation(story);
                
                //annotationManager에 추가 되었기 때문에 hashmap에서 삭제 한다.
                commentMap.remove(id);
            }
        } else if (content instanceof W_t) {
            text = ((W_t) content).get_text();
            runProperties.setRunType(0);
            
            // Field만을 위해 사용된다.
            if (isResultText) {
                FieldProperties fp = new FieldProperties();
                fp.setVisible(true);
                fp.setType("result");
                runProperties.setFieldProperties(fp);
            }
        } else
            TFLog.debug(TFLog.Category.WRITE, "IRunContent convert 빠진것이 있다"); //$NON-NLS-1$

        // 일단 Run으로써 가지고 있어야 하는 property의 범위를 설정해야 한다.
        leafelement.setAttributes(leafelement.getPropertiesPool().addRunProperties(runProperties));
        // 그 다음은 본래 본문과 똑같은 방법으로 text를 지정한다.
        if (text != null) {
            addRun(p, leafelement, text);
        }
        
        PropertiesPool pool = leafelement.getPropertiesPool();
        int saID = leafelement.getAttributes();
        // -1 means the leaf has no pooled properties. Only runs whose properties carry
        // AnnotationProperties are registered as annotation elements.
        if(saID != -1){
            RunProperties savedRp = (RunProperties) pool
                    .getRunProperties(saID);
            if(savedRp.getAnnotationProperties() != null) {
                write_document.addAnnotationElement(leafelement, false);
            }
        }
    }
    
    /**
     * 대상 shape을 처리하기 위한 ID를 생성한다. IVmlModel의 ShapeID(VML에서 shape의 id)를
     * 파싱하여 SID값으로 사용하고, textbox가 있으면 그 내용을 처리한다.
     * 
     * @param leafelement
     *            LeafElement
     * @param runProperties
     *            RunProperties
     * @param pict
     *            W_pict 객체
     * @param document
     *            W_wordDocument 객체
     * @param isTbl_contained
     *            파라메터
     * @return 내부 model에서 쓰여지는 객체의 id. 쓰여지는 객체가 없는 경우 -1
     */
    private long createShapeID(Story.Element leafelement,
            RunProperties runProperties, W_pict pict,
            W_wordDocument document, boolean isTbl_contained) {
        IPictContent ipc = pict.getContent();
        long shapeId = -1;
        // The instanceof test alone already rejects null.
        if (ipc != null && ipc instanceof IVmlModel) {
            IVmlModel rootModel = (IVmlModel) ipc;
            String rootSID = rootModel.getId();
            shapeId = parseShapeID(rootSID);
            
            // TextBox가 있으면 텍스트 내용 처리.
            processTextBoxStory(rootModel, leafelement, runProperties, document, isTbl_contained);
        }
        return shapeId;
    }
    
    /**
     * DrawingShape이 있으면 내부에 있는 모든 shape에 대해 textBox가 있으면 processing한다.
     * @param model - IVmlModel
     * @param leafelement - LeafElement
     * @param runProperties - RunProperties
     * @param document - W_wordDocument
     * @param isTbl_contained
     */
    private void processTextBoxStory(IVmlModel model, Story.Element leafelement,
            RunProperties runProperties, W_wordDocument document, boolean isTbl_contained) {
        
        // Only leaf shapes have their textbox converted; groups are walked depth first. Each
        // textbox found overwrites the run's story ID, so with several textboxes in one group the
        // run keeps the ID of the last one reached.
        if (0 == model.getChildCount()) {
            // 최하위 shape 모델에 도달하면 텍스트 처리.
            V_textbox vtb = model.get_textbox();
            if (vtb != null) {

                // 할당 받은 shape의 clienttextbox에 textbox story를 생성해둔다.
                int textboxID = leafelement.getDocument().newStory(XML.Tag.w_txbxContent);
                Story textboxStory = leafelement.getDocument().getStory(textboxID);
                IShape shape = model.getShape();
                DrawingClientTextBox drawingTextbox = new DrawingClientTextBox(shape);
                drawingTextbox.setTextBoxStory(textboxID);
                shape.setClientTextbox(drawingTextbox);
                // RunProperties에 Textbox의 ID값을 저장한다.
                runProperties.setStoryID(textboxID);
                // P요소에 대한 텍스트 처리
                for (IParaLevelElement pe : vtb.getParaLevelElement())
                    convertParaLevelElement(document, pe, textboxStory.getContentRootElement(), isTbl_contained);
                
                // Textbox Story에 문장이 없을 경우 기본 Struct를 생성
                if (textboxStory.getLength() == 0) ModelUtils.createDefaultStructForStory(textboxStory);
            }
        } else {
            int childCount = model.getChildCount();
            for (int row=0; row<childCount; row++) {
                IVmlModel childModel = model.getChild(row);
                processTextBoxStory(childModel, leafelement, runProperties, document, isTbl_contained);
            }
        }
    }

    /**
     * 입력 받은 ShapeID에서 실제 아이디 값을 계산한다. 만일 ShapeID가 null이면 -1을 리턴한다.
     * 1. "s" 뒤의 숫자가 있으면 그 값 (예: "_x0000_s1026" -> 1026)
     * 2. 없으면 "i" 뒤의 숫자 (예: "_x0000_i1027" -> 1027)
     * 3. 둘 다 없으면 -1
     * <br>
     * RegEx를 이용한다
     * 
     * @param strShapeID
     *            VML의 shape 아이디 String(ID attribute)
     * @return shape 아이디 Long.
     */
    private long parseShapeID(String strShapeID) {
        long id = -1;
        if (strShapeID != null) {
            // The first "s" followed by digits anywhere in the id wins, for example "_x0000_s1026"
            // gives 1026. "i" digits are tried only when no such match exists. A digit run beyond
            // the long range makes parseLong throw.
            Pattern pattern = Pattern.compile("s\\d+");
            Matcher matcher = pattern.matcher(strShapeID);
            if (matcher.find()) {
                String id_str = strShapeID.substring(matcher.start() + 1, matcher.end());
                id = Long.parseLong(id_str);
            } else {
                pattern = Pattern.compile("i\\d+");
                matcher = pattern.matcher(strShapeID);
                if (matcher.find()) {
                    String id_str = strShapeID.substring(matcher.start() + 1, matcher.end());
                    id = Long.parseLong(id_str);
                }
            }
        }
        return id;
    }

    /**
     * W_footnote의 내용을 FtnEdnStory로 처리한다.
     * 
     * @param fnes
     * @param fn
     * @param document
     * @param isTable
     */
    private void convertFtnEdnStory(FtnEdnStory fnes, W_footnote fn, W_wordDocument document,
            boolean isTable) {
        fnes.setSuppressRef(fn.get_suppressRef());
        for (IParaLevelElement pe : fn.getParaLevelElement()) {
            convertParaLevelElement(document, pe, fnes.getContentRootElement(), isTable);
        }
    }

    /**
     * Ruby의 구조를 처리한다.
     * Ruby 구조
     * <w:r>
     * <w:rPr><wne:fName wne:val="ＭＳ 明朝"/></w:rPr><w:ruby><w:rubyPr><w:rubyAlign w:val="distributeSpace"/><w:hps
     * w:val="10"/><w:hpsRaise w:val="14"/><w:hpsBaseText w:val="24"/><w:lid w:val="ko-KR"/></w:rubyPr>
     * <w:rt><w:r><w:rPr><w:rFonts w:eastAsia="ＭＳ 明朝"/><w:sz w:val="10"/><w:sz-cs w:val="20"/></w:rPr><w:t>カン</w:t></w:r></w:rt>
     * <w:rubyBase><w:r><w:rPr><w:rFonts w:eastAsia="ＭＳ 明朝"/><w:sz w:val="24"/><w:sz-cs w:val="24"/></w:rPr><w:t>간</w:t></w:r></w:rubyBase>
     * </w:ruby>
     * </w:r>
     * 
     * @param wd
     * @param rubyOM
     * @param p
     * @param isInTable
     * @param runproperties
     */
    private void convertRuby(W_wordDocument wd, W_ruby rubyOM, Story.Element p, boolean isInTable, RunProperties runproperties) {
        // RubyType을 위해서 Field분리 처리.
        createFieldRun(p, "start", IDelimiterSymbols.SPECIAL_STRING, runproperties.clone());
        
        StringBuilder fieldCode = new StringBuilder("Eq".toUpperCase());

        W_rubyPr rubyPr = rubyOM.get_rubyPr();
        // jc, font and hps switches are written only when rubyPr exists. jcValue stays 0 without
        // rubyPr or rubyAlign.
        int jcValue = 0; //ruby align
        int font_size_modulation = -1;
        if (null != rubyPr) {
            Integer rubyAlign = rubyPr.get_rubyAlign();
            
            if (rubyAlign != null)
                jcValue = rubyAlign.intValue();
            
            fieldCode.append(" \\* jc" + jcValue);
            
            String fontName = runproperties.getFontName(p.getDocument());
            fieldCode.append(" \\* \"Font:" + fontName + "\"");
            
            Float hps = rubyPr.get_hps();
            if(hps != null)
                font_size_modulation = hps.intValue() * 2;
            // The hps switch gets the ruby size doubled, for example hps 10.5 gives intValue 10
            // and "hps20". Without rubyPr or hps the switch gets -1.
            fieldCode.append(" \\* hps" + font_size_modulation);
            
            Float hpsRaise = rubyPr.get_hpsRaise();
            if (hpsRaise != null)
                font_size_modulation = hpsRaise.intValue();
            
            // 하기 두개는 일단 사용하지 않는다.
            Float hpsBaseText = rubyPr.get_hpsBaseText();
            if (hpsBaseText != null)
                hpsBaseText.intValue();
            
            rubyPr.get_lid();
        }

        W_rt rt = rubyOM.get_rt();
        if (null != rt) {
            fieldCode.append(" \\o");

            // Align values 1 and 2 both give \ad, 3 gives \al and 4 gives \ar. Zero or any other
            // value adds no alignment switch.
            if (jcValue != 0) {
                switch (jcValue) {
                case 1:
                case 2:
                    fieldCode.append("\\ad");
                    break;
                case 3:
                    fieldCode.append("\\al");
                    break;
                case 4:
                    fieldCode.append("\\ar");
                    break;
                }
            }
            
            String instructionText = "(\\s\\up " + font_size_modulation + "(";
            fieldCode.append(instructionText);
            
            // Each delimiter run gets runproperties.clone() instead of the shared object.
            createFieldRun(p, "instruction", fieldCode.toString(), runproperties.clone());
    
            // Only W_t content inside the reading and base runs is kept; other run content is
            // dropped. A run with no rPr gets empty RunProperties rather than the ruby run's own
            // properties.
            for (int j = 0; j < rt.getRunCount(); j++) {
                IRunLevelElement rubyRt_runOM = rt.getRunElt(j);
                if (rubyRt_runOM instanceof W_r) {
                    W_r rubyRt_rOM = (W_r) rubyRt_runOM;
                    W_rPr rubyRt_rPrOM = rubyRt_rOM.get_rPr();
                    RunProperties rubyRt_runProperties;
                    if (rubyRt_rPrOM != null) {
                        rubyRt_runProperties = createRunPr(wd, p.getDocument(), rubyRt_rPrOM, p, isInTable);
                    } else {
                        rubyRt_runProperties = new RunProperties();
                    }
                    IRunContent[] rubyRt_icArray = rubyRt_rOM.getContents();
                    if (rubyRt_icArray != null) {
                        for (int k = 0; k < rubyRt_icArray.length; k++) {
                            IRunContent rubyRt_ic = rubyRt_icArray[k];
                            if (rubyRt_ic != null && rubyRt_ic instanceof W_t) {
                                String rubyRt = ((W_t)rubyRt_ic).get_text();
                                if (rubyRt != null) {
                                    // New Text run for RubyRt only;
                                    createFieldRun(p, "instruction", rubyRt, rubyRt_runProperties);
                                }
                            }
                        }
                    }
                }
            }

            createFieldRun(p, "instruction", "),", runproperties.clone());
        }

        W_rubyBase rb = rubyOM.get_rubyBase();
        if (null != rb) {
            for (int k = 0; k < rb.getRunCount(); k++) {
                IRunLevelElement rubyBase_runOM = rb.getRunElt(k);
                if (rubyBase_runOM instanceof W_r) {
                    W_r rubyBase_rOM = (W_r) rubyBase_runOM;
                    W_rPr rubyBase_rPrOM = rubyBase_rOM.get_rPr();
                    RunProperties rubyBase_runProperties;
                    if (rubyBase_rPrOM != null) {
                        rubyBase_runProperties = createRunPr(wd, p.getDocument(), rubyBase_rPrOM, p, isInTable);
                    } else {
                        rubyBase_runProperties = new RunProperties();
                    }
                    IRunContent[] rubyBase_icArray = rubyBase_rOM.getContents();
                    if (rubyBase_icArray != null) {
                        for (int l = 0; l < rubyBase_icArray.length; l++) {
                            IRunContent rubyBase_ic = rubyBase_icArray[l];
                            if (rubyBase_ic != null && rubyBase_ic instanceof W_t) {
                                String rubyBase = ((W_t)rubyBase_ic).get_text();
                                if (rubyBase != null) {
                                    // Each base text becomes its own instruction run with its own
                                    // run properties, so the base keeps its formatting inside the
                                    // field.
                                    createFieldRun(p, "instruction", rubyBase, rubyBase_runProperties);
                                }
                            }
                        }
                    }
                }
            }
            
            createFieldRun(p, "instruction", ")", runproperties.clone());
        }

        createFieldRun(p, "end", IDelimiterSymbols.SPECIAL_STRING, runproperties.clone());
    }

}
