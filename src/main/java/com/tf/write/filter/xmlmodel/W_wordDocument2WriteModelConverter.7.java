package com.tf.write.filter.xmlmodel;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.W_col;
import com.tf.write.filter.xmlmodel.w.W_cols;
import com.tf.write.filter.xmlmodel.w.W_docGrid;
import com.tf.write.filter.xmlmodel.w.W_endnotePr;
import com.tf.write.filter.xmlmodel.w.W_footnotePr;
import com.tf.write.filter.xmlmodel.w.W_hdr;
import com.tf.write.filter.xmlmodel.w.W_lnNumType;
import com.tf.write.filter.xmlmodel.w.W_paperSrc;
import com.tf.write.filter.xmlmodel.w.W_pgBorders;
import com.tf.write.filter.xmlmodel.w.W_pgMar;
import com.tf.write.filter.xmlmodel.w.W_pgNumType;
import com.tf.write.filter.xmlmodel.w.W_pgSz;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_textFlow;
import com.tf.write.filter.xmlmodel.w.W_vAlign;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.Document;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;
import com.tf.write.model.struct.PageBorder;
import java.util.Enumeration;

/**
 * Converts the parsed Word XML model (W_wordDocument and its parts) into the write model's
 * Document, stories and properties.
 */
public class W_wordDocument2WriteModelConverter implements IFastLoadingImporter {
	
	/**
	 * Builds the SectionProperties for one w:sectPr. Each optional value is copied only when
	 * present, so an absent attribute keeps the SectionProperties default rather than being set to
	 * zero or false. Header and footer stories are created in the document as a side effect.
	 */
	private SectionProperties createSectionPr(W_wordDocument doc, W_sectPr sectPr, Story.Element parentElement, boolean br_page) {
		
		SectionProperties sp = new SectionProperties();
		int headerStoryId;
		// Every header entry gets its own new story, even when two entries share a type. What a
		// repeated type does to the section is left to setHdrFtrInSectPr.
		for (W_hdr header : sectPr.get_headers()) {
			// The story must exist before it can be linked below. The cast relies on
			// createHeaderOrFooter having created the story with a header or footer tag.
			headerStoryId = createHeaderOrFooter(doc, parentElement, header, XML.Tag.w_hdr, br_page);
			
			// set hdrFtrStoryId to SectionProperties.
			setHdrFtrInSectPr(sp, (HdrFtrStory) (parentElement.getDocument().getStory(headerStoryId)));
		}

		int footerStoryId;
		for (W_hdr footer : sectPr.get_footers()) {
			footerStoryId = createHeaderOrFooter(doc, parentElement, footer, XML.Tag.w_ftr, br_page);
			
			// set footerStoryId to SectionProperties
			setHdrFtrInSectPr(sp, (HdrFtrStory) (parentElement.getDocument().getStory(footerStoryId)));
		}
		final W_footnotePr footnotePr = sectPr.get_footnotePr();
		if (footnotePr != null) {
			// The returned int is what the section stores, not the W_footnotePr object itself.
			final int footnotePrValue = createFootEndNotePr(doc, parentElement, footnotePr, XML.Tag.w_footnotePr, br_page);
			sp.setFootNoteProp(footnotePrValue);
		}
		final W_endnotePr endnotePr = sectPr.get_endnotePr();
		if (endnotePr != null) {
			final int endnotePrValue = createFootEndNotePr(doc, parentElement, endnotePr, XML.Tag.w_endnotePr, br_page);
			sp.setEndNoteProp(endnotePrValue);
		}
		
		// General Non-TextContainer Properties
		// SectionType-----------------------------
		Integer type = sectPr.get_type();
		if (type != null) {
			sp.setBreakType(type);
		}
		// SectionPageSize-------------------------
		W_pgSz pgSz = sectPr.get_pgSz();
		if (pgSz != null) {
			Integer w = pgSz.get_w();
			if (w != null) {
				sp.setWidth(w);
			}
			Integer h = pgSz.get_h();
			if (h != null) {
				sp.setHeight(h);
			}
			Integer orient = pgSz.get_orient();
			if (orient != null) {
				sp.setOrient(orient);
			}
			Integer code = pgSz.get_code();
			if (code != null) {
				sp.setCode(code);
			}
		}
		
		// SectionPageMargin-------------------------
		W_pgMar pgMar = sectPr.get_pgMar();
		if (pgMar != null) {
			Integer top = pgMar.get_top();
			if (top != null) {
				sp.setTop(top);
			}
			Integer left = pgMar.get_left();
			if (left != null) {
				sp.setLeft(left);
			}
			Integer right = pgMar.get_right();
			if (right != null) {
				sp.setRight(right);
			}
			Integer bottom = pgMar.get_bottom();
			if (bottom != null) {
				sp.setBottom(bottom);
			}
			Integer header = pgMar.get_header();
			if (header != null) {
				sp.setHeaderMargin(header);
			}
			Integer footer = pgMar.get_footer();
			if (footer != null) {
				sp.setFooteMargin(footer);
			}
			Integer gutter = pgMar.get_gutter();
			if (gutter != null) {
				sp.setGutterMargin(gutter);
			}
		}
		
		// pageSource------------------------------
		W_paperSrc paperSrc = sectPr.get_paperSrc();
		if (paperSrc != null) {
			Integer first = paperSrc.get_first();
			if (first != null) {
				sp.setPaperSrcFirst(first);
			}
			Integer other = paperSrc.get_other();
			if (other != null) {
				sp.setPaperSrcOther(other);
			}
		}
		
		// pgBorder--------------------------------
		W_pgBorders pgBorders = sectPr.get_pgBorders();
		if (pgBorders != null) {
			PageBorder border = createPgBdr(pgBorders);
			sp.setBorder(border);
		}
		
		// LineNumbering---------------------------
		W_lnNumType lnNumType = sectPr.get_lnNumType();
		if (lnNumType != null) {
			Integer count_by = lnNumType.get_count_by();
			if (count_by != null) {
				sp.setLnNumCountBy(count_by);
			}
			Integer start = lnNumType.get_start();
			if (start != null) {
				sp.setLnNumStart(start);
			}
			Integer distance = lnNumType.get_distance();
			if (distance != null) {
				sp.setLnNumDistance(distance);
			}
			Integer restart = lnNumType.get_restart();
			if (restart != null) {
				sp.setLnNumReStart(restart);
			}
		}
		
		// PageNumberType--------------------------
		W_pgNumType pgNumType = sectPr.get_pgNumType();
		if (pgNumType != null) {
			Integer fmt = pgNumType.get_fmt();
			if (fmt != null) {
				sp.setPageNumTypeFormat(fmt);
			}
			Integer start = pgNumType.get_start();
			if (start != null) {
				sp.setPageNumTypeStart(start);
			}
			Integer chap_style = pgNumType.get_chap_style();
			if (chap_style != null) {
				sp.setPageNumTypeChapStyle(chap_style);
			}
			Integer chap_sep = pgNumType.get_chap_sep();
			if (chap_sep != null) {
				sp.setPageNumTypeChapSep(chap_sep);
			}
		}
		
		// Columns
		W_cols w_cols = sectPr.get_cols();
		if (w_cols != null) {
			Cols cols = new Cols();
			Integer num = w_cols.get_num();
			if (num != null) {
				cols.setNum(num);
			}
			// A missing sep is stored as an explicit false, unlike the other column values, which
			// stay unset when absent.
			Boolean sep = w_cols.get_sep();
			if (sep != null) {
				cols.setSep(sep);
			} else {
				cols.setSep(false);
			}
			Integer space = w_cols.get_space();
			if (space != null) {
				cols.setSpace(space);
			}
			Boolean equalWidth = w_cols.get_equalWidth();
			if (equalWidth != null) {
				cols.setEqualWidth(equalWidth);
			}
			Enumeration enu = w_cols.elements();
			while (enu.hasMoreElements()) {
				W_col w_col = (W_col) enu.nextElement();
				// Here -1 marks a width or spacing that is absent.
				int w_width = w_col.get_w();
				int w_space = w_col.get_space();
				// skip columns that carry neither a width nor a spacing
				if(w_width == -1 && w_space == -1) {
					continue;
				}
				
				// A column with only one of the two values is still kept, and the missing one is
				// stored as -1. For example, w=2000 and space=-1 adds a Col with space -1.
				Col col = new Col();
				col.setW(w_width);
				col.setSpace(w_space);
				cols.addCol(col);
			}
			sp.setCols(cols);
		}
		
		// pageFormFiled---------------------------
		Boolean formProt = sectPr.get_formProt();
		if (formProt != null) {
			sp.setFormProt(formProt);
		}
		
		// vertical alignment----------------------
		W_vAlign vAlign = sectPr.get_vAlign();
		// The default of 3 applies only when a w:vAlign element exists without a val. If the
		// element is absent, vAlign is not set at all.
		if (vAlign != null) {
			Integer val = vAlign.get_val();
			if (val != null) {
				sp.setVAlign(val);
			} else { /* Default Value*/
				sp.setVAlign(3); // default vAlign
			}
		}
		
		// NoEndnote-------------------------------
		Boolean noEndnote = sectPr.get_noEndnote();
		if (noEndnote != null) {
			sp.setNoEndNote(noEndnote);
		}
		
		// TitlePage-------------------------------
		Boolean titlePg = sectPr.get_titlePg();
		if (titlePg != null) {
			sp.setTitlePg(titlePg);
		}
		
		// TextFlow--------------------------------
		W_textFlow w_textFlow = sectPr.get_textFlow();
		if (w_textFlow != null) {
			Integer val = w_textFlow.get_val();
			if (val != null) {
				sp.setTextFlow(val);
			}
		}
		
		// bidi------------------------------------
		Boolean bidi = sectPr.get_bidi();
		if (bidi != null) {
			sp.setBidi(bidi);
		}
		
		// rtlGutter-------------------------------
		Boolean rtlGutter = sectPr.get_rtlGutter();
		if (rtlGutter != null) {
			sp.setRtlGutter(rtlGutter);
		}
		
		// DocGrid------------------------------------
		W_docGrid w_docGrid = sectPr.get_docGrid();
		if (w_docGrid != null) {
			Integer gridType = w_docGrid.get_type();
			if (gridType != null) {
				sp.setDocGridType(gridType);
			}
			Integer line_pitch = w_docGrid.get_line_pitch();
			if (line_pitch != null) {
				sp.setDocGridLine(line_pitch);
			}
			Integer char_space = w_docGrid.get_char_space();
			if (char_space != null) {
				sp.setDocGridChar(char_space);
			}
		}
		// annotation-----------------------------
		AML_annotation annt = sectPr.get_annotation();
		// This runs last and receives sp, so it sees every property already set above.
		if (annt != null) {
			createAnnotationProperties(doc, annt, sp, parentElement, parentElement.getDocument(), sectPr, br_page);
		}
		
		return sp;
	}
	
	/**
	 * Copies page-border settings and the four sides. A side missing in the source leaves its
	 * array slot untouched.
	 */
	private PageBorder createPgBdr(W_pgBorders w_pgBdr) {
		PageBorder pageBdr = new PageBorder();
		Integer zOrder = w_pgBdr.get_z_order();
		if (zOrder != null) {
			pageBdr.setZOrder(zOrder);
		}
		Integer display = w_pgBdr.get_display();
		if (display != null) {
			pageBdr.setDisplay(display);
		}
		Integer offset_from = w_pgBdr.get_offset_from();
		if (offset_from != null) {
			pageBdr.setOffSetFrom(offset_from);
		}
		
		// border slots: 0 top, 1 left, 2 bottom, 3 right
		BorderSide topBdr = w_pgBdr.getTopBorder();
		if (topBdr != null) {
			Border border = createBorder(topBdr);
			pageBdr.getBorders()[0] = border;
		}
		BorderSide leftBdr = w_pgBdr.getLeftBorder();
		if (leftBdr != null) {
			Border border = createBorder(leftBdr);
			pageBdr.getBorders()[1] = border;
		}
		// The read order differs from the slot order: right goes to slot 3 and bottom to slot 2.
		BorderSide rightBdr = w_pgBdr.getRightBorder();
		if (rightBdr != null) {
			Border border = createBorder(rightBdr);
			pageBdr.getBorders()[3] = border;
		}
		BorderSide bottomBdr = w_pgBdr.getBottomBorder();
		if (bottomBdr != null) {
			Border border = createBorder(bottomBdr);
			pageBdr.getBorders()[2] = border;
		}
		return pageBdr;
	}
	
	/**
	 * Creates a new header or footer story in the document and fills it.
	 *
	 * @param doc -
	 *            the source Word document
	 * @param parentElement -
	 *            element whose document receives the new story
	 * @param hdrOrFtr -
	 *            the header or footer to convert
	 * @param xmlTag -
	 *            tag of the story to create
	 * @return index of the new story
	 */
	private int createHeaderOrFooter(W_wordDocument doc, Story.Element parentElement, W_hdr hdrOrFtr, XML.Tag xmlTag, boolean br_page) {
		// Type
		int type = hdrOrFtr.get_type();
		Document wmdoc = parentElement.getDocument(); 
		// The new story index is also the id that the caller uses to look the story up again.
		int storyIndex = wmdoc.newStory(xmlTag);
		HdrFtrStory hdrFtrStory = (HdrFtrStory)wmdoc.getStory(storyIndex);
		// The type is set before the content is read, so the story is typed even when the header
		// or footer has no paragraph-level content.
		hdrFtrStory.setType(type);
		readHeaderOrFooterStory(doc, hdrOrFtr, hdrFtrStory.getContentRootElement(), storyIndex, br_page);
		
		return storyIndex;
	}
	
	/**
	 * Converts the paragraph-level content of a header or footer into the given element.
	 * 
	 * @param doc the source Word document
	 * @param hdrFtr the header or footer to read
	 * @param parentElement the element receiving the content
	 * @param parentTextId index of the story being filled
	 */
	private void readHeaderOrFooterStory(W_wordDocument doc, W_hdr hdrFtr, Story.Element parentElement, int parentTextId, boolean br_page) {
		// text
		for (IParaLevelElement pe : hdrFtr.getParaLevelElement()) {
			// Elements are converted in source order, so they keep their order inside the story.
			// An empty header or footer leaves the story without content.
			convertParaLevelElement(doc, pe, parentElement, br_page);
		}
		
	}

}
