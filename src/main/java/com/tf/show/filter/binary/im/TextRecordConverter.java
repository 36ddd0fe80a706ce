package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.common.i18n.TFLocale;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.common.ShowModelResourceManager;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.binary.record.BaseTextPropAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.filter.util.HyperLinkUtil;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.ShowUtil;

import java.io.CharArrayWriter;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

/**
 * textbox clientTextbox record
 * 텍스트박스의 모델을 변환한다.
 * 
 */
public class TextRecordConverter {
	/** @return 슬라이드의 텍스트를 반환한다. */
    public ArrayList getSlideText() {
        // Returns the list that convertTextbox indexes by outline index to reuse documents built
        // elsewhere for text placeholders.
        return this._slideText;
    }
    
    /**
     * @param slideText 슬라이드의 텍스트를 설정한다.
     */
    public void setSlideText(ArrayList slideText) {
        this._slideText = slideText;
    }
    private ArrayList _slideText;
    /**
     * Result codes of getTextType that choose how convertTextbox builds the document.
     */
    final int MASTER_TEXT = 0;
    final int SLIDE_TEXT = 1;
    final int SHAPE_TEXT = 2;
    private ShowDoc _showDoc;
    protected PersistDirectory _pptDoc;

    /**
     * 생성자
     * 
     * @param doc the slide document
     * 도큐먼트
     * @param pptDoc persist directory
     * 다이렉토리
     */
    public TextRecordConverter(ShowDoc doc, PersistDirectory pptDoc) {
        this._showDoc = doc;
        this._pptDoc = pptDoc;
    }
    
    /**
     * method conversion TextCharAtom
     * 
     * @param record : 텍스트 정보가 담긴 레코드 (MContainer)
     * 				 	TextCharsAtom
     * 				 	TextBytesAtom
     * 					TextSpecialInfoAtom
     * 					StyleTextPropAtom
     * 
	 * @param shape 해당 shape (null인 경우 exBullet을 적용하지 않는다)
	 * 
	 * @param isDefaultTextStyle 기본 글자 스타일 적용 여부
     */
    public DefaultStyledDocument createShapeText(MContainer record, IShape shape, boolean isDefaultTextStyle) {
    	// Builds a document from the text and style records of one textbox container. With no text
    	// record the document stays empty, and with no style-property data only the text is
    	// inserted.
    	DefaultStyledDocument converter = new DefaultStyledDocument();
    	
        String text = TextConverter.getText(record);
        
        int[] paraCharProp = TextConverter.getStyleTextProp(record);

        //정상 text
        if (text != null) {
            // text를 삽입한다.
        	TextDocumentUtilities.insertDocumentText(converter, 0, text);
        }
        
        if (paraCharProp != null) {
        	ExBulletInfoAtom exBullet = null;
        	if(shape != null && shape.getClientData() != null) {
         		// The shape is cast to ShowAutoShape here, so a shape with client data of any
         		// other class throws ClassCastException.
         		exBullet = ((ShowClientData) ((ShowAutoShape) shape).getClientData()).getExBullet();
         	}
        	
        	// A shape with an exBullet always gets the default text style, whatever the caller
        	// passed.
        	if(exBullet != null) {
        		// exBullet이 있으면 기본 글자 스타일을 적용한다.
        		isDefaultTextStyle = true;
        	}
        	
            // 문단과 글자 속성에 대한 처리
            // 문단 모양에 대한 처리
            TextConverter.parseParagraphAttribute(text, paraCharProp, converter);
            // context attribute 처리
            TextConverter.parseCharacterAttribute(text, paraCharProp, converter, isDefaultTextStyle);
          
            // ExBullet에 대한 처리를 한다.
			if(exBullet != null) {
				// exBullet attributes are applied only after paragraph and character attributes
				// have been parsed.
				TextConverter.parseExBulletAttribute(converter, exBullet, 
							_pptDoc.getDocument().getImageBulletCollection(), _showDoc);
			}
        }
        converter.setShapeObject(shape);
        
        // field
        markFieldData(record, converter, shape);

        // TextAttribute 재설정
        setTextAttribute(converter, text);
        
        // hyperlink
        MRecord textInteractiveInfoAtom = record.searchRecord(4082);
        // Each 4082 child is handled separately; setTextHyperlink reads the record that directly
        // follows it.
        if (textInteractiveInfoAtom != null) {
            MRecord[] recordList = record.getChildren();
            for (int j = 0; j < record.getChildCount(); j++) {
                if (recordList[j] != null && recordList[j].getRecordType() == 4082) {
                    setTextHyperlink(record, j, converter, shape);
                }
            }
        }

        return converter;
    }
    
    /**
	 * TextAttribute를 재설정 한다
	 * CharacterAttribute
	 * TextAttribute.FONT_CHAR_TYPE 설정이 필요하면 설정
	 * 
	 * @param converter DefaultStyledDocument
	 * @param text 텍스트
	 */
    protected void setTextAttribute(DefaultStyledDocument converter, String text) {
		// With text present the font char type comes from the text. With no text and a CJK
		// application locale, the single position 0..1 is set to font char type 1.
		if (text != null) {
			TextDocumentUtilities.convertFontCharType(converter);
		} else {
			SimpleAttributeSet newAttrSet = new SimpleAttributeSet();
			if(TFLocale.isCJK(ShowUtil.getApplicationLocale())) {
				// CJK 로케일이면 첫 글자의 글자 유형을 설정
				ShowStyleConstants.setFontCharType(newAttrSet, 1);
				converter.setCharacterAttributes1(0, 1, newAttrSet, false);
			}
			
		}
	}
        

    /** method conversion convertTextbox */ 
    public void convertTextbox(MRecord record, IShape shape) {
        // Every shape passed here must be a ShowAutoShape, or the cast throws ClassCastException.
        ShowAutoShape textbox = (ShowAutoShape)shape;
    	DefaultStyledDocument se = null;
        MContainer slideText = (MContainer) record;
        boolean isText = false;
        switch (this.getTextType(slideText, textbox)) {
          case MASTER_TEXT : 
              //내용이 없으면 Placeholder형태의 text를 만들고
              se = createMasterText(slideText, shape);
          break;
          case SLIDE_TEXT : 
              //텍스트 플레이스 홀더일경우 
              if (PlaceholderUtil.isTextPlaceholder(shape)) {
              	// A text placeholder reuses the document at its outline index in the slide-text
              	// list. isText marks that reuse so its text type is not overwritten further down.
              	int outlineIndex = TextConverter.getOutlineIndex((MContainer) record);
              	List slideTextList = this.getSlideText();
              	isText = true;
              	if (slideTextList != null && outlineIndex >= 0 && outlineIndex < slideTextList.size()) {
              		se = (DefaultStyledDocument) slideTextList.get(outlineIndex);
              	} else {
              		// An index outside the list, or no list, falls back to building the document
              		// from this record.
              		isText = false;
              		se = createShapeText(slideText, shape, false);
              	}

            	int ph = PlaceholderUtil.getPlaceholderType(shape);
            	boolean isHeaderFooterPlaceholder = PlaceholderUtil.isHeaderFooterPlaceholderType(ph);
                // Header/footer and master placeholders may create the master text style for their
                // type at level 0 from the attributes of the first paragraph and character.
                if (isHeaderFooterPlaceholder || PlaceholderUtil.isMasterPlaceholder(shape)) {
                	Slide slide = ShowUtil.getSlide(shape);
                	Master master = ShowDocUtil.getMaster(slide.getDocument(), slide);

       				MasterStyleTextType styleType = MasterStyleTextType.getMasterTextStyleType(ph);
       				// 마스터 텍스트 스타일이 없거나
       				// 마스터인데 헤더푸터 타입일 때
       				if(master.getMasterTextStyle(styleType, 0) == null || (slide.isMaster() && isHeaderFooterPlaceholder)) {
       					
       					// Position 0 is read, so only the first paragraph and character feed the
       					// new master style.
       					SimpleAttributeSet charAttrSet = new SimpleAttributeSet(se.getCharacterElement(0).getAttributes());
       					SimpleAttributeSet paraAttrSet = new SimpleAttributeSet(se.getParagraphElement(0).getAttributes());
       					
       					Style defStyle = master.getDrawingGroupContainer().getMasterTextStyle(0);
       					Style masterTextStyle = master.addMasterTextStyle(styleType, 0, defStyle);
       					
       					TextDocumentUtilities.copyAttribute(masterTextStyle, paraAttrSet);
       					TextDocumentUtilities.copyAttribute(masterTextStyle, charAttrSet);
       					TextDocumentUtilities.copyAttribute(masterTextStyle, defStyle);
       					// Field marking copied from the first character is removed so the master
       					// style itself carries no field.
       					masterTextStyle.removeAttribute(ShowStyleConstants.FieldData);
       				}
                }
              } else { //텍스트 플레이스 홀더가 아닌경우
                  se = createShapeText(slideText, shape, false);
              }
          break;
          case SHAPE_TEXT :
              se = createShapeText(slideText, shape,false);
          break;
        }
        
        if(se != null) {
        	// 슬라이드 text position을 위해 추가 한다.
        	// TextType을 가져오기 위해
        	if(!isText) {
        		se.setTextType(TextConverter.getTextType(slideText));
        	}
			
  			se.setShapeObject(shape);
		    
            // textbox record에서는 ruler를 적용
            this.setTextRuler(se, slideText);
        
            // textbox에 clienttextbox 를 추가
            ShowClientTextbox newClientTextbox = new ShowClientTextbox(se);
    	    // The document is attached only when one was built; otherwise the textbox keeps its
    	    // current client textbox.
    	    textbox.setClientTextbox(newClientTextbox);
        }
    }
    
    /**
     * setTextHyperlink
     */
    private void setTextHyperlink(MContainer textRecord, int textIndex, DefaultStyledDocument converter, IShape shape) {
        
        // 뒤에 TxInteractiveInfoAtom이 올 자리가 있을 때만 처리
        if (textRecord.getChildCount() > textIndex + 1) {
            // The child at textIndex must be a container holding the 4083 InteractiveInfoAtom. The
            // next child, a TxInteractiveInfoAtom, gives the character range.
            MRecord[] recordList = textRecord.getChildren();
            MContainer interactiveInfoAtom = (MContainer) recordList[textIndex];
            MRecord interactiveInfo = interactiveInfoAtom.searchRecord(4083);
            MRecord txInteractiveInfoAtom= recordList[textIndex + 1];
            
            if (interactiveInfo != null && txInteractiveInfoAtom instanceof TxInteractiveInfoAtom) {
                
        	    InteractiveInfoAtom infoAtom = (InteractiveInfoAtom) interactiveInfo;
        	    Integer value = null;
				try {
					value = HyperLinkUtil.convertInteractiveInfoAtom(_showDoc, infoAtom, shape);
				} catch (URISyntaxException e) {
					TFLog.info(TFLog.Category.SHOW,e.getMessage());
				}
        	        	    
				if (value != null) {
				    TxInteractiveInfoAtom txInfoAtom = (TxInteractiveInfoAtom) txInteractiveInfoAtom;
				    SimpleAttributeSet set = new SimpleAttributeSet();
				    ShowStyleConstants.setHyperlinkIndex(set, value);
				    // The range is [begin, end); for example begin 5 and end 12 mark 7 characters
				    // starting at 5.
				    converter.setCharacterAttributes(txInfoAtom.begin, txInfoAtom.end - txInfoAtom.begin, set, false);
				}
                
            }
            
        }
    }
    
     /**
     * method getTextType
     * There are three types of textbox
     * 1. The master have master text prop record
     * 2. when the textbox is PlaceHolder of title, body text
     * 3. when the textbox is simple shape 
      */ 
    private int getTextType(MContainer slideText, ShowAutoShape shape) {
        MRecord masterText = null;
        //모든 도형을 판단 
        // 1. The master have master text prop record
        masterText = slideText.searchRecord(4002);
        // A 4002 record is checked first, so master text wins even on a placeholder shape.
        if (masterText != null) {
            return MASTER_TEXT;
        }
        //  2. when the textbox is PlaceHolder of title, body text
        else if (PlaceholderUtil.isPlaceholderByIndex(shape)) {
            return SLIDE_TEXT;
        }
        // 3. when the textbox is simple shape 	
        else
        {
            return SHAPE_TEXT;
        }
    }
        
	private void setTextRuler(DefaultStyledDocument converter, MContainer slideText) {
		// text ruler space
		int[] textRuler = TextConverter.getTextRuler(slideText);
		
		if (textRuler != null) {
			TextConverter.parseIndentAttribute(converter, textRuler);
		}
	}
	
	/**
	 * createMasterText
	 */
	protected DefaultStyledDocument createMasterText(MContainer slideText, IShape shape) {
		// Import uses the existing master text record; otherwise placeholder prompt text is
		// generated.
		if(_pptDoc.isImportMaster()) {	 // Import master slide를 수행할 때
			return createImportMasterText(slideText, shape);
		} else {
			return createNewMasterText(slideText, shape);
		}
	}

	/**
	 * 마스터슬라이드 텍스트가 새로운 양식일때
	 * @param slideText 텍스트 레코드
	 * @param shape 해당 shape
	 * @return 기본 마스터 텍스트가 담긴 문서
	 */
	private DefaultStyledDocument createNewMasterText(MContainer slideText, IShape shape) {
		// 결과 doc 객체 
		DefaultStyledDocument converter = new DefaultStyledDocument();
		// 텍스트 생성 
        int textType = TextConverter.getTextType(slideText);
        String text = null;
        // Types 0 and 6 get the title prompt, 1 gets the five-level body prompt, and 5 gets the
        // subtitle prompt.
        switch (textType) {
          case 0 :
          case 6 : 
              text = ShowModelResourceManager.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTITLE");
        	break;
          case 1 :
              text = ShowModelResourceManager.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTEXT") + "\n" +
                     ShowModelResourceManager.getString("IDS_TEMPLATE_SECONDLEVEL") +"\n"+
                     ShowModelResourceManager.getString("IDS_TEMPLATE_THIRDLEVEL")+"\n"+
                     ShowModelResourceManager.getString("IDS_TEMPLATE_FORTHLEVEL")+"\n"+
                     ShowModelResourceManager.getString("IDS_TEMPLATE_FIFTHLEVEL");
          break;
          case 5 :
        		  text = ShowModelResourceManager.getString("IDS_TEMPLATE_CLICKTOEDITMASTERSUBTITLE");
        	break;
          default :
           	  TFLog.warn(TFLog.Category.SHOW, " 마스터 템플릿 개체 생성 실패 ");
           	  return converter;
        }

        // 문단별 글자 수와 들여쓰기 수준을 기록한다.
        CharArrayWriter caw = new CharArrayWriter();
        if(textType != 1) {
            DFUtil.writeSInt4(caw, text.length()); //n 문자열의 카운트 
            DFUtil.writeSInt2(caw, 0); //nIdentLevel
        }else {
	        // The first four body paragraphs count their trailing "\n", and the fifth has none.
	        // Prompts of 10 and 8 characters followed by the fifth give counts 11, 9, ..., so the
	        // counts add up to text.length().
	        DFUtil.writeSInt4(caw, ShowModelResourceManager.getString("IDS_TEMPLATE_CLICKTOEDITMASTERTEXT").length() + 1);
	        DFUtil.writeSInt2(caw, 0); //nIdentLevel
	        
            DFUtil.writeSInt4(caw, ShowModelResourceManager.getString("IDS_TEMPLATE_SECONDLEVEL").length() + 1) ; //n 문자열의 카운트 
            DFUtil.writeSInt2(caw, 1); //nIdentLevel
            
            DFUtil.writeSInt4(caw, ShowModelResourceManager.getString("IDS_TEMPLATE_THIRDLEVEL").length() + 1) ; //n 문자열의 카운트 
            DFUtil.writeSInt2(caw, 2); //nIdentLevel
            
            DFUtil.writeSInt4(caw, ShowModelResourceManager.getString("IDS_TEMPLATE_FORTHLEVEL").length() + 1) ; //n 문자열의 카운트 
            DFUtil.writeSInt2(caw, 3); //nIdentLevel
            
            DFUtil.writeSInt4(caw, ShowModelResourceManager.getString("IDS_TEMPLATE_FIFTHLEVEL").length()) ; //n 문자열의 카운트 
            DFUtil.writeSInt2(caw, 4); //nIdentLevel
        }
        BaseTextPropAtom styleTextProp = (BaseTextPropAtom)FilterUtilities.createRecord(4002);
	    int[] values = new int[caw.size()];
	    char[] chars = caw.toCharArray();
	    // Each char written to the writer becomes one int entry of the record data.
	    for (int j = 0; j < caw.size(); j++) {
	    	values[j] = chars[j];
	    }
        styleTextProp.data = values;
	    styleTextProp.setRecordLength(caw.size());
        
	    TextConverter.parseMasterTextAttribute(textType, text, styleTextProp.getData(), converter, shape);
		// TextAttribute 재설정
        setTextAttribute(converter, text);
	    return converter;
	}
	
	/**
	 * 기존 마스터 텍스트 레코드로부터 문서를 만든다.
	 * @param slideText 텍스트 레코드
	 * @param shape 해당 shape
	 * @return 마스터 텍스트가 담긴 문서
	 */
	protected DefaultStyledDocument createImportMasterText(MContainer slideText, IShape shape) {
		DefaultStyledDocument converter = new DefaultStyledDocument();		
	 	String text = TextConverter.getText(slideText);
    
        int textType = TextConverter.getTextType(slideText);
	    MAtom styleTextProp = (MAtom) slideText.searchRecord(4002);
        // The text type and style data come from the imported record, not from generated prompts.
        TextConverter.parseMasterTextAttribute(textType, text, styleTextProp.getData(), converter, shape);
		
		return converter;
	}
   

    /**
     * mark field data
     * 필드 데이터를 마킹한다.
     * 
     * @param slideText slide text
     * 슬라이드 텍스트
     * @param converter DefaultStyledDocument
     * @param shape 해당 shape
     */
	public static void markFieldData(MContainer slideText, DefaultStyledDocument converter, IShape shape) {
        /**
         * 각각의 MRecord의 여부를 파악하여 Character Font Style을 적용
         */
        MRecord[] record = slideText.getChildren();
        // A container with no children has no fields to mark.
        if (record == null || record.length == 0) {
            return;
        }
        // One attribute set is reused for every child and cleared before each use, so no attribute
        // leaks into the next field.
        SimpleAttributeSet styleAttr = new SimpleAttributeSet();
        for (int i = 0; i < slideText.getChildCount(); i++) {
            int type = record[i].getRecordType();
            switch (type) {
              case 4089 : case 4088 : case 4056 :
                  // Each of these header/footer atoms marks the single character at its position
                  // as a field with index -1.
                  styleAttr.removeAttributes(styleAttr);
                  ShowStyleConstants.setFieldData(styleAttr, new FieldData(((HeaderFooterMCAtom) record[i]).getType(), -1));
                  converter.setCharacterAttributes1(((HeaderFooterMCAtom) record[i]).getPosition(), 1, styleAttr, false);
              break;
              case 4090 :
                  // This atom marks no character. Its position is stored only on the shape, and
                  // only when a shape is given.
                  if (shape != null) {
                      // Header/Footer의 처리시 속성과 필드정보를 구분하기 위해 HeaderFooterMCAtom.Position값을 별도로 저장
                      int position = ((HeaderFooterMCAtom) record[i]).getPosition();
	 				  shape.putAdditionalProperty(DocumentRecordConverter.FOOTER_POSITION, position);	        
  				  }
              break;
              case 4087 : 
                  styleAttr.removeAttributes(styleAttr);
                  // Date/time fields keep their format index in the field data.
                  int index = ((DateTimeMCAtom) record[i]).getIndex();
                  ShowStyleConstants.setFieldData(styleAttr, new FieldData(((DateTimeMCAtom) record[i]).getType(), index));
                  converter.setCharacterAttributes(((DateTimeMCAtom) record[i]).getPosition(), 1, styleAttr, false);
              break;
              case 4010 :  // SI run 목록
          	  	  MAtom atomStyleTextProp = (MAtom)record[i];
          	  	  int txtCount = 0;
          		  int offset = 0;
          		  
          		  // The data is a sequence of runs: a 4-byte character count, then run properties
          		  // whose length parseSIRun returns as the next offset.
          		  while(offset < atomStyleTextProp.getData().length)
          		  {
					  styleAttr.removeAttributes(styleAttr);	//run마다 각각의 속성이므로 초기화시켜줌
          			  int charCount = DFUtil.readSInt4(atomStyleTextProp.getData(), offset);
          			  offset += 4;
          			  
          			  offset = TextConverter.parseSIRun(atomStyleTextProp, styleAttr, offset);
          			  
				      // char property가 SIRun Attribute를 가지고 있고 필드인 글자일 때만 적용한다.
				      if (styleAttr.getAttributeCount() > 0 && ShowStyleConstants.isField((MutableAttributeSet) converter.getCharacterElement(txtCount).getAttributes())) {
				    	  converter.setCharacterAttributes1(txtCount, charCount, styleAttr, false);
				      }
				      txtCount += charCount;           		  
          		  }
              break;
          }
        }
	}
}
