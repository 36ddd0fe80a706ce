package com.tf.write.filter.docx.im;

import com.tf.common.openxml.NSHandler;
import com.tf.common.openxml.TagAction;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.types.CT_Br;
import com.tf.write.filter.docx.types.CT_FtnEdnRef;
import com.tf.write.filter.docx.types.CT_HpsMeasure;
import com.tf.write.filter.docx.types.CT_Lang;
import com.tf.write.filter.docx.types.CT_RubyAlign;
import com.tf.write.filter.docx.types.CT_SignedHpsMeasure;
import com.tf.write.filter.docx.types.CT_Sym;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HParaContent;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.w.W_endnote;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_hdr;
import com.tf.write.filter.xmlmodel.w.W_hlink;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rt;
import com.tf.write.filter.xmlmodel.w.W_ruby;
import com.tf.write.filter.xmlmodel.w.W_rubyBase;
import com.tf.write.filter.xmlmodel.w.W_rubyPr;
import com.tf.write.filter.xmlmodel.w.W_sym;
import com.tf.write.filter.xmlmodel.w.W_t;
import com.tf.write.filter.xmlmodel.w.W_tab;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tblGrid;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.filter.xmlmodel.wx.WX_sect;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The class which converts Open XML Wordprocessing XML to Internal Model.
 */
public class WordprocessingMLHandler implements NSHandler, VMLCallback {
    
	private W_endnote endnote;
	private W_footnote footnote;
	private W_hdr hdr;
	private W_ruby ruby;
	private WX_sect sect;
	private W_t t;

	/**
	 * The stacks mirror element nesting: each start pushes and the matching end pops, so the top
	 * is the innermost open element of that kind.
	 */
	private Stack<AML_annotation> annotations = new Stack<AML_annotation>();
	private Stack<W_pict> picts = new Stack<W_pict>();
	private Stack<IPictContent> pictcontents = new Stack<IPictContent>();
	private HashMap<Integer, W_endnote> endnotesMapping = new HashMap<Integer, W_endnote>();
	private HashMap<Integer, W_footnote> footnotesMapping = new HashMap<Integer, W_footnote>();
	private Stack<W_r> rs = new Stack<W_r>();
	private Stack<W_hlink> hlinks = new Stack<W_hlink>();
	private Stack<W_p> ps = new Stack<W_p>();
	private Stack<W_tbl> tbls = new Stack<W_tbl>();
	/**
	 * One list of grid column widths per open table grid.
	 */
	private Stack<ArrayList<Integer>> tblGridCols = new Stack<ArrayList<Integer>>();
	private Stack<W_tc> tcs = new Stack<W_tc>();
	private W_wordDocument doc;

	/**
	 * Names of the open tags; the nearest-parent lookups read it to decide where new elements go.
	 */
	private Stack<String>							tagContext;
	
	private class W_tblGridAction extends TblTagAction {
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#end(java.lang.String)
		 */
		public void end(String name) throws SAXException {
			getNearestParent(tagContext);
			
			// Copies the widths gathered in the list pushed by start into an int array; an empty
			// list gives a zero-length grid. Start and end must pair, or the list stack and the
			// table stack drift apart.
			int[] tableGrids = new int[tblGridCols.peek().size()];
			for(int i = 0; i < tableGrids.length; i++){
				tableGrids[i] = tblGridCols.peek().get(i);
			}
			
			W_tbl tbl = tbls.peek();
			W_tblGrid tblGrid = tbl.get_tblGrid();
			tblGrid.setTableGrid(tableGrids);
			
			
			// Popped only after the copy, since the copy reads the same top entry.
			tblGridCols.pop();
			
			super.end(name);
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_tblGrid tblGrid = new W_tblGrid();
			
			// One list per open grid, so a grid in a nested table does not mix its widths with
			// those of the outer table.
			tblGridCols.add(new ArrayList<Integer>());
			
			getNearestParent(tagContext);
			
			W_tbl tbl = tbls.peek();
			tbl.set_tblGrid(tblGrid);
			super.start(name, atts);
		}
	}
	
	private abstract class TblTagAction extends TagAction {
		TblTagAction() {

			super(new String[] { 
					"tbl"
			});
			
		}
	}
	
	private class W_tblAction extends PLevelAction {
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#end(java.lang.String)
		 */
		public void end(String name) throws SAXException {
			if (!tbls.isEmpty()) {
				tbls.pop();
			}
		}

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_tbl tbl = new W_tbl();
			// The table is pushed before the parent is checked, so tables under customXml,
			// docPartBody, sdtContent or a textbox without a V_shape2 are still on the stack and
			// the pop in end stays balanced, even though they are attached nowhere.
			tbls.add(tbl);
			
			String parent = getNearestParent(tagContext);

			if (parent.equals("body")) {
				// Body-level tables join whichever section was added most recently.
				doc.get_body().getLastSection().addParaLevelElement(tbl);
			}
			else if(parent.equals("tc")) {	
				W_tc tc = tcs.peek();
				tc.addParaLevelElement(tbl);
			}
			else if(parent.equals("txbxContent")) {
				// Textbox content is attached only when the innermost picture content is a
				// V_shape2 that already has a textbox; otherwise the table is dropped.
				if(!pictcontents.isEmpty() && pictcontents.peek() instanceof V_shape2 &&
						((V_shape2)pictcontents.peek()).get_textbox() != null)
					((V_shape2)pictcontents.peek()).get_textbox().addParaLevelElement(tbl);
			}
			else if(parent.equals("hdr")) {
				hdr.addParaLevelElement(tbl);
			}
			else if(parent.equals("ftr")) {
				hdr.addParaLevelElement(tbl);
			}
			else if(parent.equals("footnote")) {
				footnote.addParaLevelElement(tbl);
			}
			else if(parent.equals("endnote")) {
				endnote.addParaLevelElement(tbl);
			}
			else if(parent.equals("comment")) {
				// Comment content is created on first use as an HParaContent and shared by later
				// paragraphs and tables of the same comment; a content of another type fails this
				// cast.
				HParaContent paraContent = (HParaContent)annotations.peek().getContent();
				if(paraContent == null) {
					paraContent = new HParaContent();
					annotations.peek().setContent(paraContent);
				}
				paraContent.addParaLevelElement(tbl);
			}
			else if(parent.equals("customXml")) {
				// not added to any container
			}
			else if(parent.equals("docPartBody")) {
				// not added to any container
			}
			else if(parent.equals("sdtContent")) {
				// not added to any container
			}
		}
		
	} // end of W_tblAction

	private class W_symAction extends RTagAction {
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_sym sym = new W_sym();
			sym.set_font(CT_Sym.getFont(atts));
			// The character code is narrowed to a 16-bit char, so values above 0xFFFF lose their
			// high bits.
			sym.set_char((char)CT_Sym.getChar(atts));
			
			rs.peek().setContent(sym);
		}
		
	}
	
	private class W_softHyphenAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_r r = rs.peek();
			r.set_softHyphen();
		}
		
	}	
	
	private class W_separatorAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_r r = rs.peek();
			r.set_separator(true);	
		}
		
	}
	
	private class W_rubyBaseAction extends TagAction {
		W_rubyBaseAction() {
			super(new String[] { "ruby" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_rubyBase rubyBase = new W_rubyBase();
			ruby.set_rubyBase(rubyBase);			
		}
		
	}
	
	private class W_rtAction extends TagAction {
		W_rtAction() {
			super(new String[] { "ruby" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_rt rt = new W_rt();
			ruby.set_rt(rt);
		}
		
	}
	
	private class W_lidAction extends TagAction {
		W_lidAction() {
			super(new String[] { "rubyPr" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			String nearestParent = getNearestParent(tagContext);
			// Also checks the nearest parent, so a lid that is not directly under rubyPr is
			// ignored.
			if (nearestParent.equals("rubyPr")) {
				int i = CT_Lang.getVal(atts);
				int val = i;
				// Needs the W_rubyPr created by W_rubyPrAction; XML nesting makes rubyPr start
				// before its children.
				ruby.get_rubyPr().set_lid(val);
			}
		}
		
	}
	
	private class W_hpsBaseTextAction extends TagAction {
		W_hpsBaseTextAction() {
			super(new String[] { "rubyPr" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			// Measures are in half-points; halving gives points, e.g. 24 becomes 12.
			float hpsBaseText = CT_HpsMeasure.getVal(atts)/2;
			ruby.get_rubyPr().set_hpsBaseText(hpsBaseText);
		}
		
	}	

	private class W_hpsRaiseAction extends TagAction {
		W_hpsRaiseAction() {
			super(new String[] { "rubyPr" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {				
			// Signed half-points, so a negative raise stays negative after halving, e.g. -6
			// becomes -3.
			float hpsRaise = CT_SignedHpsMeasure.getVal(atts)/2;
			ruby.get_rubyPr().set_hpsRaise(hpsRaise);
		}
		
	}	
	
	private class W_hpsAction extends TagAction {
		W_hpsAction() {
			super(new String[] { "rubyPr" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {				
			float hps = CT_HpsMeasure.getVal(atts)/2;
			ruby.get_rubyPr().set_hps(hps);
		}
		
	}	

	private class W_rubyAlignAction extends TagAction {
		W_rubyAlignAction() {
			super(new String[] { "rubyPr" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			int val = CT_RubyAlign.getVal(atts);
			ruby.get_rubyPr().set_rubyAlign(val);
		}
		
	}
	
	private class W_rubyPrAction extends TagAction {
		W_rubyPrAction() {
			super(new String[] { "ruby" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_rubyPr rubyPr = new W_rubyPr();
			ruby.set_rubyPr(rubyPr);
			
		}
		
	}
	
	private class W_rubyAction extends TagAction {
		W_rubyAction() {
			super(new String[] { "r" });
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			// Only one ruby is tracked, not a stack; a ruby nested inside another replaces it, and
			// later rt, rubyBase and rubyPr children attach to the inner one.
			ruby = new W_ruby();
			W_r r = rs.peek();
			r.setContent(ruby);
			
			
		}
		
	}	

	private class W_ptabAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {		
			W_tab tab = new W_tab();
			W_r r = rs.peek();
			r.setContent(tab);
		}
		
	}
	
	private class W_tAction extends RTagAction {
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			// The field t always points to the text element of the latest w:t run content.
			t = new W_t();
			W_r r = rs.peek();
			r.setContent(t);
		}
		
	}
	
	private class W_pictAction extends TagAction {
		
		public W_pictAction() {
			super(new String[] { 
					"r",
					"numPicBullet"
			});
		}

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#end(java.lang.String)
		 */
		public void end(String name) throws SAXException {
			if (picts.isEmpty() == false) {
				picts.pop();				
			}
			
		}



		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			String parent = getNearestParent(tagContext);
						
			W_pict pict = new W_pict();
			// Pushed for both run and numPicBullet parents so the pop in end matches, but attached
			// only when inside a run.
			picts.push(pict);
			
			if (parent.equals("r")) {
				W_r r = rs.peek();
				r.setContent(pict);
				
			}
		
			
		}



	} // end of W_pictAction

	private class W_noBreakHyphenAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_r r = rs.peek();
			r.set_noBreakHyphen();
			
		}
		
	}
	
	private class W_footnoteReferenceAction extends RTagAction {
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			// Each reference makes a new footnote and registers it by id; a repeated id replaces
			// the earlier entry in the map. Paragraphs under a footnote go to the most recent one
			// held in the field.
			footnote = new W_footnote();
			W_r r = rs.peek();
			r.set_footnote(footnote);
			
			int id = CT_FtnEdnRef.getId(atts);
			footnotesMapping.put(id, footnote);
		}
		
	}
	
	private class W_footnoteRefAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_r r = rs.peek();
			r.set_footnoteRef(true);
		}
		
	}
	
	private class W_endnoteReferenceAction extends RTagAction {
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			// Same as footnotes: the newest endnote is the one paragraphs attach to, and a
			// repeated id replaces the earlier entry in the map.
			endnote = new W_endnote();
			W_r r = rs.peek();
			r.set_endnote(endnote);
			
			int id = CT_FtnEdnRef.getId(atts);
			endnotesMapping.put(id, endnote);
		}
		
	}
	
	private class W_endnoteRefAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_r r = rs.peek();
			r.set_endnoteRef(true);
		}
		
	}

	private class W_drawingAction extends RTagAction {
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#end(java.lang.String)
		 */
		public void end(String name) throws SAXException {
			if (picts.isEmpty() == false) {
				picts.pop();				
			}
			
		}
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			
			W_pict pict = new W_pict();
			// Shares the picts stack with pict elements; end pops it only when the stack is not
			// empty.
			picts.push(pict);
			
			W_r r = rs.peek();
			r.setContent(pict);
			
		}
		

		
	}
	
	private class W_crAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_r r = rs.peek();
			r.set_cr(true);
		}
		
	}
	
	private class W_continuationSeparatorAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_r r = rs.peek();
			r.set_continuationSeparator(true);
		}
		
	}
	
	private class W_brAction extends RTagAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_r r = rs.peek();			

			r.set_br_type(CT_Br.getType(atts));
			// Clear is set only when the attribute is present, so the run keeps its own default
			// otherwise.
			if(CT_Br.isClearDefined(atts)) {
				r.set_br_clear(CT_Br.getClear(atts));
			}
		}
		
	}

	private abstract class RTagAction extends TagAction {		
		
		RTagAction() {

			super(new String[] { 
					"r"
			});
		}

	}
	
	private class W_rAction extends TagAction {
		
		W_rAction() {

			super(new String[] { 
					"p",
					"fldSimple",
					"hyperlink",
					"rubyBase",
					"rt",
					"ins",
					"del",
					"moveFrom",
					"moveTo",
					"sdtContent",
					"smartTag",
					"customXml"
			});
		}

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#end(java.lang.String)
		 */
		public void end(String name) throws SAXException {
			rs.pop();
		}

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {

			W_r r = new W_r();
			// The run is pushed before the parent check, and end pops without a test, so every run
			// start must push exactly once, including runs under sdtContent, smartTag or customXml
			// that are attached nowhere.
			rs.add(r);
			
			String parent = getNearestParent(tagContext);
			
			if (parent.equals("p") ||
					 parent.equals("fldSimple")) { 
				W_p p = ps.peek();
				p.addRunLevelElement(r);
			}
			else if (parent.equals("hyperlink")) {				
				W_hlink hlink = hlinks.peek();
				hlink.addRunLevelElement(r);
			}
			else if (parent.equals("rt")) {
				// Uses the handler's current ruby, whose rt was set by W_rtAction.
				W_ruby ruby = WordprocessingMLHandler.this.ruby;
				W_rt rt = ruby.get_rt();
				rt.addRunLevelElement(r);				
			}
			else if (parent.equals("rubyBase")) {
				W_ruby ruby = WordprocessingMLHandler.this.ruby;
				W_rubyBase rubyBase = ruby.get_rubyBase();
				rubyBase.addRunLevelElement(r);
			}
			else if (parent.equals("ins")) {
				// The annotation on top must already hold an HRunContent; unlike the comment case,
				// nothing is created here, so a null content fails on the call and another content
				// type fails the cast.
				AML_annotation annotation = annotations.peek();
				HRunContent rContent = (HRunContent)annotation.getContent();
				rContent.addRunLevelElement(r);
			}
			else if (parent.equals("del")) {
				AML_annotation annotation = annotations.peek();
				HRunContent rContent = (HRunContent)annotation.getContent();
				rContent.addRunLevelElement(r);
			}
			else if (parent.equals("moveFrom")) {
				AML_annotation annotation = annotations.peek();
				HRunContent rContent = (HRunContent)annotation.getContent();
				rContent.addRunLevelElement(r);
			}
			else if (parent.equals("moveTo")) {
				AML_annotation annotation = annotations.peek();
				HRunContent rContent = (HRunContent)annotation.getContent();
				rContent.addRunLevelElement(r);

			} 
		}
		
	} // end of W_rAction

	private abstract class PLevelAction extends TagAction {
		
		PLevelAction() {

			super(new String[] {
					"body",
					"tc",
					"txbxContent", 
					"hdr",
					"ftr",
					"footnote",
					"endnote",
					"comment",
					"customXml",		
					"docPartBody",
					"sdtContent"});
		}		
	} // end of PLevelAction
	
	private class W_pAction extends PLevelAction {

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#end(java.lang.String)
		 */
		public void end(String name) throws SAXException {
			ps.pop();			
		}

		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			W_p p = new W_p();
			// The paragraph is pushed whatever its parent, because end pops without checking;
			// unattached paragraphs still collect their runs.
			ps.add(p);
								
			String parent = getNearestParent(tagContext);

			if (parent.equals("body")) {
				doc.get_body().getLastSection().addParaLevelElement(p);
			}
			else if(parent.equals("tc")) {
				W_tc tc = tcs.peek();				
				tc.addParaLevelElement(p);
			}
			else if(parent.equals("txbxContent")) {
				// Paragraph is dropped unless the innermost picture content is a V_shape2 with a
				// textbox.
				if(!pictcontents.isEmpty() && pictcontents.peek() instanceof V_shape2 &&
						((V_shape2)pictcontents.peek()).get_textbox() != null)
					((V_shape2)pictcontents.peek()).get_textbox().addParaLevelElement(p);
			}
			else if(parent.equals("hdr")) {
				hdr.addParaLevelElement(p);
			}
			else if(parent.equals("ftr")) {
				// Footer content goes into the same hdr field as header content.
				hdr.addParaLevelElement(p);
			}
			else if(parent.equals("footnote")) { // footnote
				footnote.addParaLevelElement(p);
			}
			else if(parent.equals("endnote")) { // endnote
				endnote.addParaLevelElement(p);
			}
			else if(parent.equals("comment")) {
				HParaContent paraContent = (HParaContent)annotations.peek().getContent();
				if(paraContent == null) {
					paraContent = new HParaContent();
					annotations.peek().setContent(paraContent);
				}

				paraContent.addParaLevelElement(p);
			}
			else if(parent.equals("customXml")) {
				// not added to any container
			}
			else if(parent.equals("docPartBody")) {
				// not added to any container
			}
			else if(parent.equals("sdtContent")) {
				// not added to any container
			}
		}
		
	} // end of W_pAction
	
	private class W_bodyAction extends TagAction {
		
		W_bodyAction() {

			super(new String[] { 
					"document"
			});
			
		}
		
		/* (non-Javadoc)
		 * @see com.tf.common.openxml.TagAction#start(java.lang.String, org.xml.sax.Attributes)
		 */
		public void start(String name, Attributes atts) throws SAXException {
			// The body opens the first section; paragraphs and tables at body level always go to
			// the last section added.
			sect = new WX_sect();
			doc.add_section(sect);
		}

	} // end of W_bodyAction
	
}
