package com.tf.write.filter.xmlmodel;

import com.tf.base.TFLog;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.AML_content;
import com.tf.write.filter.xmlmodel.aml.HParaPropContent;
import com.tf.write.filter.xmlmodel.aml.HRunPropContent;
import com.tf.write.filter.xmlmodel.aml.HSectPropContent;
import com.tf.write.filter.xmlmodel.aml.HTableGridPropContent;
import com.tf.write.filter.xmlmodel.aml.HTablePropContent;
import com.tf.write.filter.xmlmodel.aml.HTblCellPropContent;
import com.tf.write.filter.xmlmodel.aml.HTblRowPropContent;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.HFtnEdnPropsElt;
import com.tf.write.filter.xmlmodel.w.W_framePr;
import com.tf.write.filter.xmlmodel.w.W_list;
import com.tf.write.filter.xmlmodel.w.W_listDef;
import com.tf.write.filter.xmlmodel.w.W_listPr;
import com.tf.write.filter.xmlmodel.w.W_lists;
import com.tf.write.filter.xmlmodel.w.W_lvl;
import com.tf.write.filter.xmlmodel.w.W_lvlOverride;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.annotation.AnnotationManager;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.EndNoteProperties;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.FootNoteProperties;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.properties.List;
import com.tf.write.model.properties.ListDef;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.Lists;
import com.tf.write.model.properties.Lvl;
import com.tf.write.model.properties.LvlOverride;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import java.util.HashMap;
import java.util.Vector;

public class W_wordDocument2WriteModelConverter implements IFastLoadingImporter {

	/**
	 * Comment annotation ID 를 보관하며, 이미 있는 ID 인지 확인할 때 사용한다.
	 */
	private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();
	
	/**
	 * {@link #commentMap} 을 보십시요.
	 */
	private HashMap<Integer, Integer> bookMarkMap = new HashMap<Integer, Integer>();
	
	private HashMap<ListDef, String> listStyleLinkMap = new HashMap<ListDef, String>();
	
	/**
	 * Returns null when pr is null or carries none of the positioning values. The object is
	 * created lazily, so a caller can tell "no floating position" from an empty one.
	 */
	private TablePositioningProperties createTablePositioningProperties(W_tblPr pr) 
	{
		TablePositioningProperties tpp = null;

		if(pr != null)
		{
	        Integer tblpPr_leftFromText = pr.get_tblpPr_leftFromText();
	        if(tblpPr_leftFromText!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setLeftFromText(tblpPr_leftFromText);
	        }
	        Integer tblpPr_rightFromText = pr.get_tblpPr_rightFromText();
	        if(tblpPr_rightFromText!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setRightFromText(tblpPr_rightFromText);
	        }
	        Integer tblpPr_topFromText = pr.get_tblpPr_topFromText();
	        if(tblpPr_topFromText!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setTopFromText(tblpPr_topFromText);
	        }
	        Integer tblpPr_bottomFromText = pr.get_tblpPr_bottomFromText();
	        if(tblpPr_bottomFromText!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setBottomFromText(tblpPr_bottomFromText);
	        }
	        Integer tblpPr_vertAnchor = pr.get_tblpPr_vertAnchor();
	        if(tblpPr_vertAnchor!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setVAnchorValue(tblpPr_vertAnchor);
	        }
	        Integer tblpPr_horzAnchor = pr.get_tblpPr_horzAnchor();
	        if(tblpPr_horzAnchor!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setHAnchorValue(tblpPr_horzAnchor);
	        }
	        Integer tblpPr_tblpX = pr.get_tblpPr_tblpX();
	        if(tblpPr_tblpX!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setTblpX(tblpPr_tblpX);
	        }
	        Integer tblpPr_tblpXSpec = pr.get_tblpPr_tblpXSpec();
	        if(tblpPr_tblpXSpec!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setTblpXSpec(tblpPr_tblpXSpec);
	        }
	        Integer tblpPr_tblpY = pr.get_tblpPr_tblpY();
	        if(tblpPr_tblpY!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setTblpY(tblpPr_tblpY);
	        }
	        Integer tblpPr_tblpYSpec = pr.get_tblpPr_tblpYSpec();
	        if(tblpPr_tblpYSpec!=null)
	        {
        		if(tpp == null)
        			tpp = new TablePositioningProperties();
        		tpp.setTblpYSpec(tblpPr_tblpYSpec);
	        }
		}
		return tpp;
	}	
	
    /**
     * W_listPr 을 이용하여 ListProperties 를 생성하여 반환한다.
     */
    private ListProperties createListPr(W_wordDocument wordDocument, W_listPr pr, 
    		ParagraphProperties pPr, Story.Element rootElement, Document document, W_sectPr defaultSectionPr, boolean isPageOVWR)
    { 
    	ListProperties lPr = new ListProperties();
    	
    	int ilfo = pr.get_ilfo();
    	// An ilfo of -1 means no numbering reference. In that case level, text and font are
    	// skipped, and only the annotation below is still applied.
    	if(ilfo != -1)
    	{
    		lPr.setIlfo(ilfo);
	    	int ilvl = pr.get_ilvl();
	        // A missing level (-1) defaults to level 0, but only when a list is referenced.
	        if(ilvl != -1)
	            lPr.setIlvl(ilvl);
	    	else
		    	lPr.setIlvl(0);
	        String text = pr.get_t();
	        if(text != null)
	       		lPr.setText(text);
	        String font = pr.get_font();
	        if(font != null)
	            lPr.setFont(font);
	        
    	}
        
        AML_annotation annotation = pr.getAnnotation();
    	if(annotation != null)
    		lPr.setAnnotationProperties(createAnnotationProperties(wordDocument, annotation, lPr, rootElement, document, defaultSectionPr, isPageOVWR));
    	
    	return lPr;
    }
    
	
	private AnnotationProperties createAnnotationProperties(W_wordDocument wordDocument, AML_annotation annotation, Properties pr, Story.Element rootElement, Document document, W_sectPr defaultSectionPr, boolean isPageOVWR)
	{
        String id = annotation.get_id();
        String type = getAnnoTypeString(annotation.get_type());
        String	author = annotation.get_author();
        HDate hdate = annotation.get_createdate();
        String createdate = null;
        if(hdate != null)
        	createdate = hdate.format();
        String	initials = annotation.get_initials();
        String	name = annotation.get_name();		        
        
        AnnotationProperties writeModelAnnotation = new AnnotationProperties();
        
        // ID가 이미 사용된 범위에 있을 경우에만 ID를 새로 발급한다.
        // ID는 32-bit signed integer이므로 Integer 값으로 변환해서 맵에서 검색한다.
		if (id != null) {
			// id must be a decimal int string. Anything else makes Integer.valueOf throw
			// NumberFormatException out of this method.
			int val = Integer.valueOf(id);			
			AnnotationManager annoMan = document.getAnnotationManager();
			// 사용한 ID중 최대값보다 큰 ID는 그대로 사용
			if (annoMan.getLastAnnotationID() < val) {
				writeModelAnnotation.setID(id);
			}
			else if (type != null 
						&& !(type.equals("Word.Comment.Start") 
						|| type.equals("Word.Bookmark.Start"))) {
				// "Word.Comment.End" and plain "Word.Comment" both match this prefix. Their id is
				// kept only if commentMap already holds it, so an end can pair with its start. Any
				// other used id gets a fresh one from the manager.
				if (type.startsWith("Word.Comment") && commentMap.containsKey(val)) {
					writeModelAnnotation.setID(id);
				} else if (type.startsWith("Word.Bookmark") && bookMarkMap.containsKey(val)) {
					writeModelAnnotation.setID(id);
				} else {
					writeModelAnnotation.setID(annoMan.createNewID());
				}
			}
		}
        
        
        if(type != null)
        	writeModelAnnotation.setType(type);
        
        
        if(author != null)
        	writeModelAnnotation.setAuthor(author);
        else
        	writeModelAnnotation.setAuthor("\t");
        
        if(createdate != null)
        	writeModelAnnotation.setCreateDate(createdate);
        else
        	// 현재 시간을 구한다. 
        	writeModelAnnotation.setCreateDate(AnnotationManager.createNewDate());
        
        if(initials != null)
	        writeModelAnnotation.setInitials(initials);
        
        if(name != null)
            	writeModelAnnotation.setName(name);

        
        AML_content content = annotation.getContent();
        
        if(content instanceof HRunPropContent)
        {
        	W_rPr headerRPr = ((HRunPropContent)content).get_rPr();
        	if(headerRPr != null)
        	{
        		RunProperties headerRunPr = createRunPr(wordDocument, document, headerRPr, rootElement, isPageOVWR);
        		// header run props를 pool에 넣습니다.        		
        		document.getPropertiesPool().addRunProperties(headerRunPr);
        		
        		writeModelAnnotation.setOriginal(headerRunPr);
        	}
        	else 
        		writeModelAnnotation.setOriginal( new RunProperties());
        	    		
        	if(pr instanceof RunProperties)
        		((RunProperties)pr).setAnnotationProperties(writeModelAnnotation);
        	
        	
        }
        else if(content instanceof HParaPropContent)
        {
        	W_pPr headerPPr = ((HParaPropContent)content).get_pPr();
        	if(headerPPr != null)
        	{
        		ParagraphProperties headerPr = createParaPr(wordDocument, document, headerPPr, rootElement, defaultSectionPr, isPageOVWR);
        		// paragraph props를 pool에 넣습니다.        				
        		document.getPropertiesPool().addParagraphProperties(headerPr);
        		
        		writeModelAnnotation.setOriginal(headerPr);
        	} 
        	else
	        	writeModelAnnotation.setOriginal(new ParagraphProperties());
	   		        		
        	if(pr instanceof ParagraphProperties)
        		((ParagraphProperties)pr).setAnnotationProperties(writeModelAnnotation);
        }
        else if(content instanceof HSectPropContent)
        {
    		W_sectPr headerSectPr = ((HSectPropContent)content).get_sectPr();
    		// For a section, the annotation is linked to pr only when a sectPr is present.
    		if(headerSectPr != null)
    		{
	        	SectionProperties headerPr = createSectionPr(wordDocument, headerSectPr, rootElement, isPageOVWR);
    	   		// section props를 pool에 넣습니다.        				
    	   		document.getPropertiesPool().addSectionProperties(headerPr);
    			        		
    	   		writeModelAnnotation.setOriginal(headerPr);

    	   		if(pr instanceof SectionProperties)
    	   			((SectionProperties)pr).setAnnotationProperties(writeModelAnnotation);    	        		
    		}
        }
        else if(content instanceof HTablePropContent)
        {
        	W_tblPr headerTPr = ((HTablePropContent)content).get_tblPr();
        	if(headerTPr != null)
        	{
	        	TableProperties headerPr = createTableProperties(wordDocument, document, headerTPr, rootElement, isPageOVWR);
	    		// Table, row and cell originals are attached only when conversion produced at
	    		// least one property. An empty result leaves the original unset, unlike the run
	    		// and paragraph branches, which fall back to a new empty properties object.
	    		if(headerPr != null && headerPr.size()>0)
	    		{
	    			writeModelAnnotation.setOriginal(headerPr);
	    		}
	    			
	    		if(pr instanceof TableProperties)
	    			((TableProperties)pr).setAnnotationProperties(writeModelAnnotation);
        	}
        }
        else if(content instanceof HTblRowPropContent)
        {
        	W_trPr tableRowPr = ((HTblRowPropContent)content).get_trPr();
        	if(tableRowPr != null)
        	{
	        	TableRowProperties headerPr = createTableRowProperties(wordDocument, tableRowPr, rootElement, document, isPageOVWR);
	    		if(headerPr != null  && headerPr.size()>0)
	    		{
	    			writeModelAnnotation.setOriginal(headerPr);
	    		}
	    			
	    		if(pr instanceof TableRowProperties)
	    			((TableRowProperties)pr).setAnnotationProperties(writeModelAnnotation);
        	}
        }
        else if(content instanceof HTblCellPropContent)
        {
        	W_tcPr tableCellPr = ((HTblCellPropContent)content).get_tcPr();
        	if(tableCellPr != null)
        	{
	        	TableCellProperties headerPr = createTableCellProperties(wordDocument, tableCellPr, rootElement, document, isPageOVWR);
	    		if(headerPr != null && headerPr.size()>0)
	    		{
	    			writeModelAnnotation.setOriginal(headerPr);
	   			}
	   			
	    		if(pr instanceof TableRowProperties)
	    			((TableRowProperties)pr).setAnnotationProperties(writeModelAnnotation);
        	}
        }
        else if(content instanceof HTableGridPropContent)
        {
        	/* table 전체의 tableGrid 설정은 처리하지 않는다. */
        }
        
        // 해당하는 content에 properties 정보가 왔을 경우에도 적용시킨다. 
        if(pr instanceof RunProperties)
			((RunProperties)pr).setAnnotationProperties(writeModelAnnotation);

        	
        return writeModelAnnotation;
	}
    private static String getAnnoTypeString(int type)
    {
    	// Codes outside 0..8 give the empty string, not null, so callers still store a type of "".
    	String sType = "";
    	switch (type) {
    	case 0 :
    		sType = "Word.Comment";
    		break;
    	case 1 :
    		sType = "Word.Comment.Start";
    		break;
    	case 2 :	
    		sType = "Word.Comment.End";
    		break;
    	case 3 :	
    		sType = "Word.Bookmark.Start";
    		break;
    	case 4 :
    		sType = "Word.Bookmark.End";
    		break;
    	case 5 :
    		sType = "Word.Formatting";
    		break;
    	case 6 :
    		sType = "Word.Insertion";
    		break;
    	case 7 :
    		sType = "Word.Deletion";
    		break;
    	case 8 :
    		sType = "Word.Numbering";
    		break;
    	}
    	return sType;
    }
	
	private FrameProperties createframePr(W_wordDocument wordDocument, W_framePr pr, boolean isPageOVWR)
	{
        // Only attributes present in pr are copied. Unset ones keep the FrameProperties defaults.
        // pr must not be null.
        FrameProperties framePr = new FrameProperties();
        Integer drop_cap = pr.get_drop_cap();
        if(drop_cap != null)
            framePr.setDropCap(drop_cap.intValue());

        Integer lines = pr.get_lines();
        if(lines != null)
            framePr.setLines(lines);

        Integer w = pr.get_w();
        if(w != null)
            framePr.setW(w);
        
        Integer h = pr.get_h();
        if(h != null)
            framePr.setH(h);
        
        Integer vspace = pr.get_vspace();
        if(vspace != null)
            framePr.setVSpace(vspace);
        
        Integer hspace = pr.get_hspace();
        if(hspace != null)
            framePr.setHSpace(hspace);

        Integer wrap = pr.get_wrap();
        if(wrap != null)
            framePr.setWrap(wrap.intValue());
        
        Integer vanchor = pr.get_vanchor();
        if(vanchor != null)
            framePr.setVanchor(vanchor.intValue());

        Integer hanchor = pr.get_hanchor();
        if(hanchor != null)
            framePr.setHanchor(hanchor.intValue());

        Integer x = pr.get_x();
        if(x != null)
            framePr.setX(x);
        
        Integer x_align = pr.get_x_align();
        if(x_align != null)
            framePr.setXAlign(x_align.intValue());
        
        Integer y = pr.get_y();
        if(y != null)
            framePr.setY(y);
        
        Integer y_align = pr.get_y_align();
        if(y_align != null)
            framePr.setYAlign(y_align.intValue());

        Integer h_rule = pr.get_h_rule();
        if(h_rule != null)
            framePr.setHRule(h_rule);
        
        Boolean anchor_lock = pr.get_anchor_lock();
        if(anchor_lock != null)
            framePr.setAnchorLock(anchor_lock);
        
        
        return framePr;
	}
    
	/**
	 * spacing property 설정이 필요할 경우 return true.
	 */
	public static boolean hasSpacingToWrite(W_pPr paragraphPr) 
	{
    	// True if any one of the six spacing attributes is set. paragraphPr must not be null.
    	if (paragraphPr.get_before() != null 
    			|| paragraphPr.get_after() != null 
    			|| paragraphPr.get_before_autospacing() != null
    			|| paragraphPr.get_after_autospacing() != null
    			|| paragraphPr.get_line() != null
    			|| paragraphPr.get_spacing_line_rule() != null
	   		)
    		return true;
		else
			return false;
	}
	    
    /**
     * Character 단위 값을 indent 값으로 변환 시켜준다.
     */
    private int getIndentCharValue(int charValue)
    {
    	// Multiplication comes first so integer division loses nothing: 3 gives 600 / 100 = 6, and
    	// 150 gives 300.
    	return charValue * 200 / 100;
    }
	    
    public boolean hasIndentsToWrite(W_pPr paragraphPr) 
    {
    	// True if any indent (left, right or first line) is set. paragraphPr must not be null.
    	if (paragraphPr.get_left() != null 
    			|| paragraphPr.get_right() != null 
    			|| paragraphPr.get_first_line() != null
    			)
    		return true;
		else
			return false;
	}
	
    
    private void createFieldRun(Story.Element element, String type, String value, RunProperties runProp)
    {
    	PropertiesPool pPool = element.getDocument().getPropertiesPool();
    	
    	FieldProperties fProp = new FieldProperties();
    	Story.LeafElement run = element.getStory().createLeafElement(XML.Tag.w_r, element);
    	
    	fProp.setType(type);
    	fProp.setVisible(false);
    	// runProp is modified in place and then pooled. The field stays hidden and the run type is
    	// the default 0.
    	runProp.setFieldProperties(fProp);
    	runProp.setRunType(0);
    	run.setAttributes(pPool.addRunProperties(runProp));
    	addRun(element, run , value);
    }

    private void createFieldRun(Story.Element element, String type, String value)
    {
    	createFieldRun(element, type, value, new RunProperties());
    }
    
    private void createFieldResultRun(Story.Element element, String value)
    {
    	PropertiesPool pPool = element.getDocument().getPropertiesPool();
    	RunProperties rProp = null;
    	if(element.getAttributes() == -1){
    		rProp = new RunProperties();
    	}else{
    		// Cloned for the same reason as in setRunType: the entry already in the pool must not
    		// change.
    		rProp = pPool.getRunProperties(element.getAttributes()).clone();
    	}
    	
    	// runType은 default(0) 이어야 한다.
    	if(rProp.get(RunProperties.RUN_TYPE) == null)
    		rProp.setRunType(0);
    	if(rProp.getFieldProperties() == null)
    		rProp.setFieldProperties(new FieldProperties());
    	
		// The field type is set to the passed value itself, and only "result" makes the field
		// visible.
		rProp.getFieldProperties().setType(value);
    	
    	if(value == "result")
    		rProp.getFieldProperties().setVisible(true);
    	else
    		rProp.getFieldProperties().setVisible(false);
    	
    	element.setAttributes(pPool.addRunProperties(rProp));
    }
    
    private void addRun(Story.Element wp, Story.LeafElement run , String value){
    	try {
			// The run covers the text appended at the current end of the story. With length 10 and
			// value "abc", the offsets are 10 to 13.
			int startOffset = run.getStory().getLength();
			
			run.getStory().addString(value);
			
	    	int endOffset = startOffset + value.length();
	
			run.setStartOffset(startOffset);
			run.setEndOffset(endOffset);
			
			// If the append throws, the exception is printed and the run is never added to wp.
			wp.add(run);
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
    }
    
    private void setHdrFtrInSectPr(SectionProperties sectPrData, HdrFtrStory hdrFtrStory)
    {
    	// 3종류(odd/even/first)의 header/footer에 대해서... 
    	int storyType = hdrFtrStory.getType();
    	int storyID = hdrFtrStory.getID();
    	// Story types 1, 2 and 4 select odd, even and first. The root tag then decides header
    	// (w_hdr) or footer (anything else). Other types only log and leave sectPrData unchanged.
    	if(storyType == 1){
			if(hdrFtrStory.getRootElement().getTag().equals(XML.Tag.w_hdr))
				sectPrData.setHeaderOddStoryID(storyID);
			else
				sectPrData.setFooterOddStoryID(storyID);
    	}else if(storyType == 2){
			if(hdrFtrStory.getRootElement().getTag().equals(XML.Tag.w_hdr))
				sectPrData.setHeaderEvenStoryID(storyID);
			else
				sectPrData.setFooterEvenStoryID(storyID);
    	}else if(storyType == 4){
			if(hdrFtrStory.getRootElement().getTag().equals(XML.Tag.w_hdr))
				sectPrData.setHeaderFirstStoryID(storyID);
			else
				sectPrData.setFooterFirstStoryID(storyID);
		}else{
    		TFLog.debug(TFLog.Category.WRITE, "헤더 풋터 type이 잘못됨!");
    	}
    }
    
    
 
    private int createFootEndNotePr(W_wordDocument wDoc, Story.Element rootElement, HFtnEdnPropsElt wFtnPr, XML.Tag ftnEdnTag, boolean isPageOVWR){
    	FootNoteProperties ftnPr;
    	// Endnotes get the EndNoteProperties subtype. Every other tag is treated as a footnote.
    	if(ftnEdnTag==XML.Tag.w_endnotePr)
    		ftnPr = new EndNoteProperties();
    	else
    		ftnPr = new FootNoteProperties();

		Integer pos_val = wFtnPr.get_pos_val();
        if(pos_val != null){
        	ftnPr.setPos(pos_val);
        }
        
		Integer numFormat_val = wFtnPr.get_numFormat_val();
        if(numFormat_val != null){
        	ftnPr.setNumFmt(numFormat_val);
        }
        
		Integer numStart_val = wFtnPr.get_numStart_val();
        if(numStart_val != null){
        	ftnPr.setNumStart(numStart_val);
        }
        
		Integer numRestart_val = wFtnPr.get_numRestart_val();
        if(numRestart_val != null){
        	ftnPr.setNumReStart(numRestart_val);
        }
        
    	PropertiesPool pPool = rootElement.getPropertiesPool();
    	// Returns the pool index of the new properties, not the object.
    	return pPool.addFntEdnProperties(ftnPr);
    }

    /**
     * Story.Element의 runType을 특정 값으로 설정해준다. default에 대한 특별한 추가처리는 없다.
     */
    private void setRunType(Story.Element element, int type)
    {
    	Story story = element.getStory();
    	Document doc = story.getDocument();
    	PropertiesPool pp = doc.getPropertiesPool();
    	// -1 means the element has no run properties yet, so a fresh set holding only the run type
    	// is pooled.
    	if(element.getAttributes() != -1){
    		RunProperties rprCurr = pp.getRunProperties(element.getAttributes());
    		if(rprCurr != null){
    			// The pooled instance is cloned before the change, so the entry at the old index
    			// stays as it was. The element is repointed to the index of the new entry. If the
    			// index resolves to null, the element is left untouched.
    			RunProperties pClone = rprCurr.clone();
    			pClone.setRunType(type);
    			element.setAttributes(pp.addRunProperties(pClone));
    		}
    	}else{
			RunProperties pClone = new RunProperties();
			pClone.setRunType(type);
			element.setAttributes(pp.addRunProperties(pClone));
    	}
    }

    /**
     * lists 정보를 write 모델로 변환한다.
     */
    private void convertLists(W_wordDocument wDoc, Document doc, boolean isPageOVWR)
    {
        Lists lists = new Lists();
                        
        W_lists w_lists = wDoc.get_lists();
        Vector<W_list> v_list = w_lists.getAllLists();
        Vector<W_listDef> v_listDef = w_lists.getAllListDefs();
        
        // Lists 의 List 모델 변환
        for(W_list w_list:v_list)
        {
        	List list = new List();

        	list.setIlfo(w_list.get_ilfo());
        	list.setIlst(w_list.get_ilst());

        	lists.addList(list);
        	
        	// Lists 의 List 의 LvlOverride 모델 변환
        	for(int i=0; i<9; i++)
        	{
        		W_lvlOverride w_lvlOverride = w_list.get_lvlOverride(i);
        		if(w_lvlOverride != null)
        		{
        			LvlOverride lvlOverride = new LvlOverride();
        			
        			Integer ilvl = w_lvlOverride.get_ilvl();
        			lvlOverride.setILvl(ilvl);
        			
        			Integer startOverride = w_lvlOverride.get_startOverride();
        			if(startOverride!=null)
        				lvlOverride.setStartOverride(startOverride);
        			
        			// Lists 의 List 의 LvlOverride 의 Lvl 모델 변환
        			W_lvl w_lvl = w_lvlOverride.getLvl();
        			if(w_lvl != null)
        			{
        				Lvl lvl = createLvl(w_lvl, wDoc, doc, isPageOVWR);
        				
        				// An empty level is not attached, so the override keeps only its level
        				// number and start value.
        				if(!lvl.isEmpty())
        					lvlOverride.setLvl(lvl);
        			}
        			
        			// The override is keyed by its own ilvl, not by the loop index i.
        			list.addLvlOverride(ilvl, lvlOverride);
        		}
        	}
        }
        
        // Lists 의 ListDef 모델 변환
        for(W_listDef w_listDef:v_listDef)
        {
        	ListDef listDef = new ListDef();
        	listDef.setListDefId(w_listDef.get_listDefId());
        	if(w_listDef.get_lsid()!=null)
        		listDef.setLsid(W_listDef.toLSID(w_listDef.get_lsid()));
        	if(w_listDef.get_plt()!=null)
        		listDef.setPlt(w_listDef.get_plt());
        	if(w_listDef.get_tmpl()!=null)
        		listDef.setTmpl(W_listDef.toLSID(w_listDef.get_tmpl()));
        	if(w_listDef.get_name() != null) {}
        	
        	if(w_listDef.get_styleLink()!=null) {}
        	if(w_listDef.get_listStyleLink()!=null)
        	{
        		String listStyleLink = w_listDef.get_listStyleLink();         		
        		listDef.setListStyleLink(listStyleLink);
        		// Each ListDef with a list style link is also recorded in listStyleLinkMap, keyed
        		// by the model object.
        		listStyleLinkMap.put(listDef, listStyleLink);
        	}
        		
        	
        	// Lists 의 ListDef 의 Lvl 모델 변환
        	for(int i=0; i<w_listDef.lvlSize(); i++)
        	{
        		W_lvl w_lvl = w_listDef.getLVL(i);
        		Lvl lvl = createLvl(w_lvl, wDoc, doc, isPageOVWR);
        		listDef.addLvl(lvl);
        	}
        	
        	lists.addListDef(listDef);
        }
        
        // The finished Lists replaces whatever the pool held, so this runs once per document after
        // all lists are built.
        doc.getPropertiesPool().setLists(lists);
    }
}
