/*
 * Builds the header and footer elements of one section from the document's header/footer offset
 * table, and fills each element with paragraphs through the inherited separateParagraph.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.doc.TextOfOffset;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.xmlmodel.w.W_hdr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

public class XCHeaderAndFooter extends SepParagraph{

    private W_sectPr z_sectPr;

    private int iSect;


    public XCHeaderAndFooter(WordDoc wordDoc,W_wordDocument w_doc,W_sectPr z_sectPr,int iSect) {
	this.__worddoc = wordDoc;
	this.__w_doc = w_doc;
	this.z_sectPr=z_sectPr;
	this.iSect = iSect;
    }


    /**
     * Slots 0 and 1 give headers of type 2 and 1, and slots 2 and 3 give footers of type 2 and 1.
     * Slots 4 and 5 give a header and a footer of type 4, and elements are added to the section in
     * that order.
     */
    public void startHdrAndFtr(){

	int indexFC = getIndexFC();

	    if (__worddoc.isHeader(indexFC)) {
		setHdrAndFtrType(indexFC,true,2);
	    }

	    if (__worddoc.isHeader(indexFC + 1)) {
		 setHdrAndFtrType(indexFC+1,true,1);
	    }
	    if (__worddoc.isHeader(indexFC + 2)) {
		 setHdrAndFtrType(indexFC+2,false,2);
	    }
	    if (__worddoc.isHeader(indexFC + 3)) {
		 setHdrAndFtrType(indexFC+3,false,1);
	    }
	    if (__worddoc.isHeader(indexFC + 4)) {
		 setHdrAndFtrType(indexFC + 4,true,4);
	    }
	    if (__worddoc.isHeader(indexFC + 5)) {
		 setHdrAndFtrType(indexFC + 5,false,4);
	    }

    }


    // each section owns six consecutive header/footer entries
    private int getIndexFC(){
	// For iSect 0 this gives slots 6 to 11. Because setHdrAndFtrType also reads the next entry,
	// slot 11 reads index 12.
	return (iSect + 1) * 6;
    }


    private void setHdrAndFtrType(int indexFC,boolean isHeader,int type){
	int[] fc_plcfhdd = __worddoc.get_fcPlcfhdd();
	W_hdr w_hdr = new W_hdr(isHeader);
	w_hdr.set_type(type);
	if(isHeader){
	    z_sectPr.add_header(w_hdr);
	}else{
	    z_sectPr.add_footer(w_hdr);
	}

	TextOfOffset toff_startPage = __worddoc.getTextOfOffset_FC_Header(fc_plcfhdd[indexFC],0);
	TextOfOffset toff_endPage = __worddoc.getTextOfOffset_FC_Header(fc_plcfhdd[indexFC + 1] , 1);
	// The element has already been added to the section, so it stays empty when either offset
	// cannot be resolved.
	if(toff_startPage!=null && toff_endPage!=null) {
	    separateParagraph(w_hdr,toff_startPage, toff_endPage,1);
	}

    }

}
