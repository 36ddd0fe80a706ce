/*
 * Converts the style sheet of a parsed binary Word document into style elements on the XML model
 * document given to the constructor. startStyles first copies two style-sheet header values into
 * the styles element and a new latentStyles entry. It then walks the STD list and sends each
 * non-null entry, by its sgc kind, to a builder. Each builder creates the matching style object,
 * fills the shared attributes, and adds property blocks built by XCParagraph, XCRun and XCTable
 * before appending it with addStyle. A style's position in the STD list travels along as istd.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.STDsMgr;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.STD;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.xmlmodel.w.StyleCharacter;
import com.tf.write.filter.xmlmodel.w.StyleList;
import com.tf.write.filter.xmlmodel.w.StyleParagraph;
import com.tf.write.filter.xmlmodel.w.StyleTable;
import com.tf.write.filter.xmlmodel.w.W_latentStyles;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.filter.xmlmodel.w.W_tblPr;
import com.tf.write.filter.xmlmodel.w.W_tblStylePr;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.util.Vector;

public class XCStyles {
	WordDoc __worddoc = null;
	W_wordDocument __w_doc = null;

	public XCStyles(WordDoc wordDoc, W_wordDocument wDocument) {
		this.__worddoc = wordDoc;
		this.__w_doc = wDocument;
	}

	public void startStyles() {
		// wordDocument/latentStyles
		STDsMgr styleMgr = this.__worddoc.getStyles();
		// The built-in names version and the saved maximum style count both come from the style
		// sheet header (stshi).
		this.__w_doc.get_styles().set_versionOfBuiltInStylenames(styleMgr.get_stshi().get_nVerBuildInNamesWhenSaved());
		W_latentStyles latentStyles = new W_latentStyles();
		latentStyles.set_latentStyleCount(styleMgr.get_stshi().get_stiMaxWhenSaved());
		this.__w_doc.get_styles().set_latentStyles(latentStyles);
		// wordDocument/style
		Vector v = styleMgr.get_STDs();
		int count = -1;
		// Null slots are skipped, but i still advances, so istd always equals the STD's index in
		// the list and not a count of real styles.
		for (int i = 0; i < v.size(); i++) {
			STD std = (STD) v.get(i);
			if (std != null) {
				// style kind: 1 paragraph, 2 character, 3 table, 4 list
				switch (std.get_sgc()) {
					case 1:
						controlStyleParagraph(std, i);
						break;
					case 2:
						controlStyleCharacter(std, i);
						break;
					case 3:
						controlStyleTable(std, i);
						break;
					case 4:
						controlStyleList(std, i);
						break;
					// An unknown kind adds no style to the document; it only raises a debug
					// assertion when JDebug.DEBUG is on.
					default:
						if (JDebug.DEBUG)
							JDebug.ASSERT(false, "Invalid Value : " + std.get_sgc(), true);
						break;
				}
				count++;

				if (JDebug.DUMP) {
					std.dump(i);
				}
			}
		}
	}

	private void controlStyleParagraph(STD std, int istd) {
		StyleParagraph style = new StyleParagraph();
		setStyleCommon(style, std, istd);
		setStyle_pPr(style, std);
		setStyle_rPr(style, std);
		this.__w_doc.addStyle(style);
	}

	private void controlStyleCharacter(STD std, int istd) {
		StyleCharacter style = new StyleCharacter();
		setStyleCommon(style, std, istd);
		setStyle_rPr(style, std);
		this.__w_doc.addStyle(style);
	}

	private void controlStyleTable(STD std, int istd) {
		StyleTable style = new StyleTable();
		setStyleCommon(style, std, istd);
		setStyle_pPr(style, std); // default PAP
		setStyle_rPr(style, std); // default CHP
		setStyle_tblProps(style, std); // default TAP
		// conditional formatting entries 1..12
		for (int i = 1; i < 13; i++) {
			// An entry is created only when at least one of the PAP, CHP or TAP has data for slot
			// i. Each part is then added on its own, so an entry may hold just rPr, for example.
			if (isSet_tblStylePr(std, i)) {
				W_tblStylePr tblStylePr = new W_tblStylePr();
				if (isSet_tblStylePr_pPr(std.get_upd_pap(), i)) {
					tblStylePr.set_pPr(create_pPr(std.get_upd_pap().get_tblStylePr().get_pap(i)));
				}
				if (isSet_tblStylePr_rPr(std.get_upd_chp(), i)) {
					// Uses the one-argument create_rPr, so no STD reaches start_rPr for
					// conditional entries, unlike the top-level rPr.
					tblStylePr.set_rPr(create_rPr(std.get_upd_chp().get_tblStylePr().get_chp(i)));
				}
				if (isSet_tblStylePr_tblPr(std.get_upd_tap(), i)) {
					TAP tap = std.get_upd_tap().get_tblStylePr().get_tap(i);
					// tblPr, trPr and tcPr are all built from the same slot TAP, each through a
					// new XCTable.
					tblStylePr.set_tblPr(create_tblPr(tap));
					tblStylePr.set_trPr(create_trPr(tap));
					tblStylePr.set_tcPr(create_tcPr(tap));
				}
				style.set_tblStylePr(i, tblStylePr);
			}
		}
		this.__w_doc.addStyle(style);
	}

	private boolean isSet_tblStylePr(STD std, int i) {
		return isSet_tblStylePr_pPr(std.get_upd_pap(), i) || isSet_tblStylePr_rPr(std.get_upd_chp(), i) || isSet_tblStylePr_tblPr(std.get_upd_tap(), i);
	}

	private boolean isSet_tblStylePr_pPr(PAP pap, int i) {
		// Returns false when the PAP or its conditional table is null, so callers may dereference
		// get_tblStylePr().get_pap(i) only after a true result.
		return (pap != null && pap.get_tblStylePr() != null) ? pap.get_tblStylePr().get_pap(i) != null : false;
	}

	private boolean isSet_tblStylePr_rPr(CHP chp, int i) {
		return (chp != null && chp.get_tblStylePr() != null) ? chp.get_tblStylePr().get_chp(i) != null : false;
	}

	private boolean isSet_tblStylePr_tblPr(TAP tap, int i) {
		return (tap != null && tap.get_tblStylePr() != null) ? tap.get_tblStylePr().get_tap(i) != null : false;
	}

	private void controlStyleList(STD std, int istd) {
		StyleList style = new StyleList();
		setStyleCommon(style, std, istd);
		setStyle_pPr(style, std);
		setStyle_rPr(style, std);
		this.__w_doc.addStyle(style);
	}

	private void setStyleCommon(W_style style, STD std, int istd) {
		if (std.isDefaultStyle()) {
			style.set_default(true);
		}
		style.set_styleId(std.get_styleId());
		style.set_name(std.get_name());
		style.set_aliases(std.get_xstzName_aliases());
		STDsMgr styleMgr = this.__worddoc.getStyles();
		// basedOn and next are written only when the STD's flags allow it. They are left out
		// silently when the index resolves to no style id. isSettinNext also receives the style's
		// own index.
		if (std.isSettingBaseOn()) {
			String styleId = styleMgr.getStyleID(std.get_istdBase());
			if (styleId != null) {
				style.set_basedOn(styleId);
			}
		}
		if (std.isSettinNext(istd)) {
			String styleId = styleMgr.getStyleID(std.get_istdNext());
			if (styleId != null) {
				style.set_next(styleId);
			}
		}
		int linkStyle = std.get_link();
		// A link of 0 means the style has no linked style. Any other value is resolved to that
		// style's id, and the link is left out when that index has no style id.
		if (linkStyle != 0) {
			String styleId = styleMgr.getStyleID(linkStyle);
			if (styleId != null) {
				style.set_link(styleId);
			}
		}
		style.set_autoRedefine(std.isAutoRedefine());
		style.set_semiHidden(std.isSemiHidden());
		long rsid = std.get_rsid();
		// A stored rsid of 0 or -1 counts as unset. Any other value is cast to int, which keeps
		// only its low 32 bits.
		if (rsid != -1 && rsid != 0) {
			style.set_rsid((int) rsid);
		}
	}

	/**
	 * Each overload writes pPr only when the STD carries a PAP, so a style without paragraph data
	 * gets no pPr element.
	 */
	private void setStyle_pPr(StyleParagraph style, STD std) {
		if (std.get_upd_pap() != null) {
			style.set_pPr(create_pPr(std.get_upd_pap()));
		}
	}

	private void setStyle_pPr(StyleTable style, STD std) {
		if (std.get_upd_pap() != null) {
			style.set_pPr(create_pPr(std.get_upd_pap()));
		}
	}

	private void setStyle_pPr(StyleList style, STD std) {
		if (std.get_upd_pap() != null) {
			style.set_pPr(create_pPr(std.get_upd_pap()));
		}
	}

	private W_pPr create_pPr(PAP pap) {
		W_pPr pPr = new W_pPr();
		XCParagraph.start_pPr(__worddoc, pap, pPr);
		return pPr;
	}

	private void setStyle_rPr(StyleParagraph style, STD std) {
		if (std.get_upd_chp() != null) {
			style.set_rPr(create_rPr(std.get_upd_chp(), std));
		}
	}

	private void setStyle_rPr(StyleCharacter style, STD std) {
		if (std.get_upd_chp() != null) {
			style.set_rPr(create_rPr(std.get_upd_chp(), std));
		}
	}

	/**
	 * The body is empty, so list styles never get an rPr, even when their STD has a CHP.
	 */
	private void setStyle_rPr(StyleList style, STD std) {
	}

	private void setStyle_rPr(StyleTable style, STD std) {
		if (std.get_upd_chp() != null) {
			style.set_rPr(create_rPr(std.get_upd_chp(), std));
		}
	}

	/**
	 * All three table-level property blocks come from the STD's TAP and are skipped together when
	 * it is null.
	 */
	private void setStyle_tblProps(StyleTable style, STD std) {
		if (std.get_upd_tap() != null) {
			style.set_tblPr(create_tblPr(std.get_upd_tap()));
			style.set_trPr(create_trPr(std.get_upd_tap()));
			style.set_tcPr(create_tcPr(std.get_upd_tap()));
		}
	}

	private W_rPr create_rPr(CHP chp) {
		W_rPr rPr = new W_rPr();
		new XCRun(this.__worddoc, chp).start_rPr(rPr);
		return rPr;
	}

	/**
	 * Hands the owning STD to start_rPr, unlike the overload above; paragraph, character and table
	 * styles use this form.
	 */
	private W_rPr create_rPr(CHP chp, STD std) {
		W_rPr rPr = new W_rPr();
		new XCRun(this.__worddoc, chp).start_rPr(rPr, std);
		return rPr;
	}

	private W_tblPr create_tblPr(TAP tap) {
		W_tblPr tblPr = new W_tblPr();
		new XCTable(this.__worddoc, tap).start_tblPr(tblPr);
		return tblPr;
	}

	private W_trPr create_trPr(TAP tap) {
		W_trPr trPr = new W_trPr();
		new XCTable(this.__worddoc, tap).start_trPr(trPr);
		return trPr;
	}

	/**
	 * A fresh XCTable is wrapped around the TAP for each block, so no state is carried over
	 * between tblPr, trPr and tcPr.
	 */
	private W_tcPr create_tcPr(TAP tap) {
		W_tcPr tcPr = new W_tcPr();
		new XCTable(this.__worddoc, tap).start_tcPr(tcPr, 0);
		return tcPr;
	}
}
