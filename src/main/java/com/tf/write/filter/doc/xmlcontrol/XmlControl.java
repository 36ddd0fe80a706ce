/*
 * Drives conversion of a document read into WordDoc into the W_wordDocument XML model.
 * startDocument runs fixed steps in order: document properties, fonts, lists, styles, document
 * settings, then the body. Each step reads the WordDoc and writes the XML model, both held in the
 * two fields. Only failures in the property step are caught and logged; errors in later steps
 * reach the caller. The body step walks the section table, setting the WordDoc's current run and
 * section state before an XCSection converts each text range.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.base.TFLog;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.FieldInfo;
import com.tf.write.filter.doc.FontInfo;
import com.tf.write.filter.doc.SectionDocument;
import com.tf.write.filter.doc.SttbfAssocInfo;
import com.tf.write.filter.doc.TextOfOffset;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.DOP;
import com.tf.write.filter.doc.structure.DTTM;
import com.tf.write.filter.doc.structure.FFN;
import com.tf.write.filter.doc.structure.SEP;
import com.tf.write.filter.xmlmodel.o.O_DocumentProperties;
import com.tf.write.filter.xmlmodel.w.W_defaultFonts;
import com.tf.write.filter.xmlmodel.w.W_font;
import com.tf.write.filter.xmlmodel.w.W_panose_1;
import com.tf.write.filter.xmlmodel.w.W_sig;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.seltatec.ole.PropertySet;

import java.util.Date;

public class XmlControl {

	WordDoc __worddoc;

	W_wordDocument __w_doc;

	/**
	 * Leaves both fields null, while startDocument and every step dereference them, so they must
	 * be set before use.
	 */
	public XmlControl() {
	}

	public XmlControl(WordDoc doc, W_wordDocument wdoc) {
		__worddoc = doc;
		__w_doc = wdoc;
	}

	/**
	 * control start document
	 */
	public void startDocument() {
		// A failure here, such as an unreadable property stream, is logged, and conversion
		// continues with fonts.
		try {
			setDocumentProperties();
		} catch (Throwable t) {
			TFLog.warn(TFLog.Category.WRITE, t.getMessage(), t);
		}
		
		/**
		 * control fonts
		 */
		controlFonts();
		/**
		 * control list
		 */
		controlLists();
		/**
		 * control styles
		 */
		controlStyles();
		/**
		 * set docPr
		 */
		setDocPr();
		/**
		 * control body
		 */
		controlBody();
	}// end startDocument
	
	
	/**
	 * Fill document properties.
	 */
	private void setDocumentProperties() {
		// The summary-information set is used when it exists; otherwise associated strings and the
		// DOP are the fallback. The document-summary set below follows the same split.
		DOP dop = __worddoc.m_Dop;
		O_DocumentProperties docProps = __w_doc.get_oDocumentProperties();
		// read properties from streams..
		PropertySet sumInfoPS = __worddoc.getDocReader().readSumInfo();
		PropertySet docSumInfoPS = __worddoc.getDocReader().readDocSumInfo();

		// Strings under ids 2 to 9 are copied only when non-null and non-empty, so missing ones
		// leave the property unset.
		if (sumInfoPS != null) {
			String pTitle = sumInfoPS.getPropertyString(2);

			if (pTitle != null && !pTitle.equals("")) {
				docProps.set_title(pTitle);
			}

			String pSubject = sumInfoPS.getPropertyString(3);

			if (pSubject != null && !pSubject.equals("")) {
				docProps.set_subject(pSubject);
			}

			String pAuthor = sumInfoPS.getPropertyString(4);

			if (pAuthor != null && !pAuthor.equals("")) {
				docProps.set_author(pAuthor);
			}

			String pKeywords = sumInfoPS.getPropertyString(5);

			if (pKeywords != null && !pKeywords.equals("")) {
				docProps.set_keywords(pKeywords);
			}

			String pDescription = sumInfoPS.getPropertyString(6);

			if (pDescription != null && !pDescription.equals("")) {
				docProps.set_description(pDescription);
			}

			String pLastAuthor = sumInfoPS.getPropertyString(8);

			if (pLastAuthor != null && !pLastAuthor.equals("")) {
				docProps.set_lastAuthor(pLastAuthor);
			}

			String pRevision = sumInfoPS.getPropertyString(9);

			if (pRevision != null && !pRevision.equals("")) {
				// A non-numeric revision throws here and abandons every later property in this
				// method. startDocument then logs it.
				int numberRevision = Integer.parseInt(pRevision);
				docProps.set_revision(numberRevision);
			}

			Date pTotalTime = sumInfoPS.getPropertyDate(10);

			if (pTotalTime != null) {
				// The editing time is a duration counted from the FILETIME epoch (1601-01-01 UTC).
				docProps.set_totalTime((int) ((pTotalTime.getTime() + 11644473600000L) / 60000L));
			}

			Date pLastPrinted = sumInfoPS.getPropertyDate(11);

			if (pLastPrinted != null) {
				docProps.set_lastPrinted(DTTM.getDate(pLastPrinted));
			}

			Date pCreated = sumInfoPS.getPropertyDate(12);

			if (pCreated != null) {
				docProps.set_created(DTTM.getDate(pCreated));
			}

			Date pLastSaved = sumInfoPS.getPropertyDate(13);

			if (pLastSaved != null) {
				docProps.set_lastSaved(DTTM.getDate(pLastSaved));
			}

			Integer pPages = sumInfoPS.getPropertyInt(14);

			// The page count defaults to 1 when absent, while the word and character counts are
			// passed through even when null.
			docProps.set_pages(((pPages == null) ? 1 : pPages));
			docProps.set_words(sumInfoPS.getPropertyInt(15));
			docProps.set_characters(sumInfoPS.getPropertyInt(16));
		} else {
			// Without a summary set, the five associated strings are set without the null or empty
			// checks used above.
			SttbfAssocInfo sttbfAssoc = __worddoc.getSttbfAssoc();

			if (sttbfAssoc != null) {
				docProps.set_title(sttbfAssoc.get_ibstAssocTitle());
				docProps.set_subject(sttbfAssoc.get_ibstAssocSubject());
				docProps.set_author(sttbfAssoc.get_ibstAssocAuthor());
				docProps.set_keywords(sttbfAssoc.get_ibstAssocKeyWords());
				docProps.set_lastAuthor(sttbfAssoc.get_ibstAssocLastRevBy());
			}

			// these properties may be able get from dop
			if (dop != null) {
				docProps.set_revision(dop.getRevision());
				docProps.set_totalTime(dop.getTotalTime());

				// Last printed is copied only when the DOP marks it valid, whereas created and
				// last saved are copied unconditionally.
				if (dop.isVaildDttmLastPrint()) {
					docProps.set_lastPrinted(dop.getLastPrinted());
				}
				docProps.set_created(dop.getCreated());
				docProps.set_lastSaved(dop.getLastSaved());

				docProps.set_pages(dop.getPages());
				docProps.set_words(dop.getWords());
				docProps.set_characters(dop.getCharacters());
			}
		}

		if (docSumInfoPS != null) {
			String pCategory = docSumInfoPS.getPropertyString(2);

			// Unlike the summary fields, empty strings are kept here and only null is skipped.
			if (pCategory != null) {
				docProps.set_category(pCategory);
			}

			String pPresFormat = docSumInfoPS.getPropertyString(3);

			if (pPresFormat != null) {
				docProps.set_presentationFormat(pPresFormat);
			}

			String pManager = docSumInfoPS.getPropertyString(14);

			if (pManager != null) {
				docProps.set_manager(pManager);
			}

			String pCompany = docSumInfoPS.getPropertyString(15);

			if (pCompany != null) {
				docProps.set_company(pCompany);
			}

			Integer pBytes = docSumInfoPS.getPropertyInt(4);

			// A byte count of zero is treated as absent.
			if (pBytes != null && pBytes.intValue() != 0) {
				docProps.set_bytes(pBytes);
			}

			docProps.set_lines(docSumInfoPS.getPropertyInt(5));
			docProps.set_paragraphs(docSumInfoPS.getPropertyInt(6));

			setCustomDocumentProperties(docSumInfoPS);
		} else {
			// Lines and paragraphs fall back to the DOP only when there is no document-summary
			// set.
			if (dop != null) {
				docProps.set_lines(dop.getLines());
				docProps.set_paragraphs(dop.getParagraphs());
			}
		}
	}

	/**
	 * Custom properties are not filled in.
	 */
	private void setCustomDocumentProperties(PropertySet docSumInfoPS) {
	}// end setCustomDocumentProperties

	/**
	 * control font
	 */
	private void controlFonts() {

		// Each valid FFN becomes a W_font appended in table order, and null or invalid entries are
		// skipped. The default fonts are then named through fontInfo.getFontName using the
		// stylesheet's standard font indices.
		FontInfo fontInfo = __worddoc.getFontInfo();
		if (fontInfo != null) {
			int len = fontInfo.count();
			if (len > 0) {
				for (int i = 0; i < len; i++) {
					FFN ffn = fontInfo.getFFN(i);

					if (ffn != null && ffn.isVaild()) {
						W_panose_1 panose_1 = new W_panose_1(ffn._panose);
						W_sig sig = new W_sig(ffn.get_sig_usb_0(), ffn.get_sig_usb_1(), ffn.get_sig_usb_2(), ffn.get_sig_usb_3(), ffn.get_sig_csb_0(), ffn.get_sig_csb_1());
						W_font font = new W_font(ffn.getFontName(), ffn.getAltFontName(), ffn._chs, ffn.get_ff(), panose_1, sig);
						font.set_pitch(ffn.get_prq());
						if (ffn.isNotTrueType()) {
							// This is set only when true, so TrueType fonts carry no notTrueType
							// value.
							font.set_notTrueType(ffn.isNotTrueType());
						}
						__w_doc.addFont(font);
					}
				}// end for i

				// default font indices: ascii, far east, high ansi, complex script
				int[] rgftc = __worddoc.getStyles().get_stshi().get_rgftcStandardChpStsh();
				W_defaultFonts defaultFont = new W_defaultFonts();

				// Entries 0 to 2 are always read, and entry 3 only when the array has a fourth
				// element.
				defaultFont.set_ascii(fontInfo.getFontName(rgftc[0]));
				defaultFont.set_fareast(fontInfo.getFontName(rgftc[1]));
				defaultFont.set_h_ansi(fontInfo.getFontName(rgftc[2]));
				if (rgftc.length > 3) {
					defaultFont.set_cs(fontInfo.getFontName(rgftc[3]));
				}
				__w_doc.get_fonts().set_defaultFonts(defaultFont);
			}
		}
	}// end ControlFonts

	/**
	 * control list
	 */
	private void controlLists() {
		XCLists lists = new XCLists(__worddoc, __w_doc);
		lists.startLists();
		// Runs after startLists has read the lists from the same WordDoc.
		__worddoc.deleteListProperties();
	}// end controlList

	/**
	 * control styles
	 */
	private void controlStyles() {
		XCStyles styles = new XCStyles(__worddoc, __w_doc);
		styles.startStyles();
	}// end controlStyles

	/**
	 * set DocPr to W_wordDocument
	 */
	private void setDocPr() {
		XCDocPr docPr = new XCDocPr();
		docPr.setDocPr(__worddoc, __w_doc);
	}// end setDocPr

	/**
	 * control body
	 */
	private void controlBody() {
		FieldInfo fieldInfo = new FieldInfo();

		// Each pass converts section i from txtOfOffset0Start, which is the document start for i =
		// 0 and the previous section's end afterwards, to the end fetched at index i + 1.
		TextOfOffset txtOfOffset0Start = __worddoc.getTextOfOffset_section(0);
		TextOfOffset txtOfOffset0End = null;
		TextOfOffset txtOfOffset1Start = null;
		int charEndIdx = 0;

		SectionDocument sectDoc = __worddoc.getSectDoc();
		int len = sectDoc.size();
		for (int i = 0; i < len; i++) {
			txtOfOffset1Start = __worddoc.getTextOfOffset_section_1(i + 1);
			charEndIdx = txtOfOffset1Start.get_offset();
			__worddoc.getCharBound(charEndIdx);
			// Run properties span up to the start from getTextOfOffset_section_1, which is fetched
			// separately from the end used for section properties.
			__worddoc.setRunProperties(txtOfOffset0Start, txtOfOffset1Start);

			txtOfOffset0End = __worddoc.getTextOfOffset_section(i + 1);

			SEP sep = sectDoc.getSEP(i);
			// The WordDoc's current SEP is switched to section i before section properties and
			// XCSection run against it.
			__worddoc.setSEP(sep);
			__worddoc.setSectionProperties(txtOfOffset0Start, txtOfOffset0End);

			if (JDebug.DUMP) {
				dumpBound(i, txtOfOffset0Start, txtOfOffset0End);
			}

			// A single FieldInfo instance is passed to every section.
			XCSection section = new XCSection(__worddoc, __w_doc, i, fieldInfo);
			section.startSection(txtOfOffset0Start, txtOfOffset0End);

			// Each end becomes the next start, so consecutive section ranges touch with no gap.
			txtOfOffset0Start = txtOfOffset0End;
		}// end for i

		// Reached when the loop set no end offset. Section index len - 1 is then converted from
		// the current start using the same steps, minus the run-property setup.
		if (txtOfOffset0End == null) {
			int iIdx = len - 1;
			txtOfOffset0End = __worddoc.getTextOfOffset_section(iIdx + 1);

			SEP sep = sectDoc.getSEP(iIdx);
			__worddoc.setSEP(sep);
			__worddoc.setSectionProperties(txtOfOffset0Start, txtOfOffset0End);

			if (JDebug.DUMP) {
				dumpBound(iIdx, txtOfOffset0Start, txtOfOffset0End);
			}

			XCSection section = new XCSection(__worddoc, __w_doc, iIdx, fieldInfo);
			section.startSection(txtOfOffset0Start, txtOfOffset0End);
		}// end if
	}// end controlBody

	/**
	 *
	 * @param index
	 * @param txtOfOffset1Start
	 * @param txtOfOffset1End
	 */
	private void dumpBound(int index, TextOfOffset txtOfOffset1Start, TextOfOffset txtOfOffset1End) {
		// Prints the section index, then get_iPCD and the hex offset for both bounds. The flag is
		// checked again even though callers already test it.
		if (JDebug.DUMP) {
			System.out.println("---------" + index);
			System.out.println("section "
					+ " start( " + txtOfOffset1Start.get_iPCD()
					+ " ) : " + Integer.toHexString(txtOfOffset1Start.get_offset())
					+ "  end( " + txtOfOffset1End.get_iPCD()
					+ " ) : " + Integer.toHexString(txtOfOffset1End.get_offset()));
		}
	}
}
