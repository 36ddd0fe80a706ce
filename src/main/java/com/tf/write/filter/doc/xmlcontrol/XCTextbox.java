/*
 * Converts one drawn text box into the XML model: startTextbox attaches a new V_textbox to the
 * shape, then hands the text-box range at the given offset to the inherited separateParagraph. The
 * type given at construction chooses between the body and header text-box lookups on WordDoc.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.drawing.IShape;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.TextOfOffset;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.filter.xmlmodel.vml.V_textbox;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

public class XCTextbox extends SepParagraph {
	private int textType; // 0 : body , 1 : header

	/**
	 * Constructor
	 * 
	 * @param doc
	 * @param wDoc
	 * @param type
	 */
	public XCTextbox(WordDoc doc, W_wordDocument wDoc, int type) {
		this.__worddoc = doc;
		this.__w_doc = wDoc;
		this.textType = type;
	}

	/**
	 * The WordDoc's current CHP, PAP and TAP are cloned before conversion and put back as fresh
	 * clones afterwards. Any property changes made while converting the box therefore do not leak
	 * into the caller's text.
	 */
	public void startTextbox(V_shape2 vShape, IShape shape, int _iOffset) {
		V_textbox textbox = new V_textbox();
		vShape.set_textbox(textbox);
		CHP chp = (CHP) __worddoc.getCHP().clone();
		PAP pap = (PAP) __worddoc.getPAP().clone();
		TAP tap = (TAP) __worddoc.getTAP().clone();
		controlTextbox(textbox, _iOffset);
		__worddoc.setCHP((CHP) chp.clone());
		__worddoc.setPAP((PAP) pap.clone());
		__worddoc.setTAP((TAP) tap.clone());
	}

	private void controlTextbox(V_textbox parent, int _iOffset) {
		switch (this.textType) {
		// For body boxes the range is converted only when a next offset exists, and 6 is passed as
		// the kind. Header boxes pass 7 and are converted with no null check.
		case 0:
			TextOfOffset txtOfOffset0Start = __worddoc.getTextOfOffset_FC_Textbox(_iOffset, 0);
			TextOfOffset txtOfOffset1Start = __worddoc.getTextOfOffset_FC_Textbox(_iOffset + 1, 1);

			if (txtOfOffset1Start != null) {
				this.separateParagraph(parent, txtOfOffset0Start, txtOfOffset1Start, 6);
			}
			break;

		case 1:
			txtOfOffset0Start = __worddoc.getTextOfOffset_FC_HeaderTextbox(_iOffset, 0);
			txtOfOffset1Start = __worddoc.getTextOfOffset_FC_HeaderTextbox(_iOffset + 1, 1);
			this.separateParagraph(parent, txtOfOffset0Start, txtOfOffset1Start, 7);
			break;

		// Any textType other than 0 or 1 converts nothing; it only asserts in debug builds.
		default:
			if (JDebug.DEBUG)
				JDebug.ASSERT(false, "Invalid Value", true);
			break;
		}
	}
}
