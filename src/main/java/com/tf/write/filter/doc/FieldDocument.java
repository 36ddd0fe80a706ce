/*
 * Keeps eight tables of FLD entries, one for each text kind that findFld selects with type codes 0
 * to 7. Each table is filled from a Struct by its setData* method and later searched by position.
 * Every table is an int array of count+1 positions, paired by index with a Vector of count FLD
 * objects. A table must be loaded before it is searched; until then its arrays are null and its
 * lookup returns null. Every lookup except the main one translates each stored position through
 * the WordDoc given to the constructor before comparing.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.structure.FLD;
import com.tf.write.filter.xmlmodel.Struct;

import java.util.Vector;

public class FieldDocument {
		
	/**
	 * Main-text table: its entries are matched on stored positions as they are, and index i of
	 * this vector pairs with index i of the array below.
	 */
	private Vector m_pFLD;
	private int m_pFLD_FC[];
	
	private Vector m_pFLDHdr;
	private int m_pFLDHdr_FC[];
	
	private Vector m_pFLDFtn;
	private int m_pFLDFtn_FC[];
	
	private Vector m_pFLDAtn;
	private int m_pFLDAtn_FC[];
	
	private Vector m_pFLDMcr;
	private int m_pFLDMcr_FC[];
	
	private Vector m_pFLDEdn;
	private int m_pFLDEdn_FC[];
	
	private Vector m_pFLDTxbx;
	private int m_pFLDTxbx_FC[];
	
	private Vector m_pFLDHdrTxbx;
	private int m_pFLDHdrTxbx_FC[];
	
	/**
	 * Supplies the per-kind position translation used by every lookup except getCurFLD, so it must
	 * be non-null before those lookups run on a loaded table.
	 */
	private WordDoc __worddoc = null;

	
	public FieldDocument(WordDoc worddoc) {
		__worddoc = worddoc;
	}
	    
    /**
     * Replaces any earlier main table; the array gets count+1 slots because setData reads one
     * position more than the number of entries.
     */
    public void setDataFLD(Struct struct, int offset, int count) {
    	m_pFLD_FC = new int[count+1];
    	m_pFLD = new Vector(count);
    	
    	setData(struct, offset, count, m_pFLD_FC, m_pFLD, "Main");
    }
    
    public void setDataFLDHdr(Struct struct, int offset, int count) {
    	m_pFLDHdr_FC = new int[count + 1];
    	m_pFLDHdr = new Vector(count);
    	
    	setData(struct, offset, count, m_pFLDHdr_FC, m_pFLDHdr, "Header");
    }
    
    public void setDataFLDFtn(Struct struct, int offset, int count) {
    	m_pFLDFtn_FC = new int[count + 1];
    	m_pFLDFtn = new Vector(count);
    	
    	setData(struct, offset, count, m_pFLDFtn_FC, m_pFLDFtn, "Footnote");
    }
    
    public void setDataFLDAtn(Struct struct, int offset, int count) {
    	m_pFLDAtn_FC = new int[count + 1];
    	m_pFLDAtn = new Vector(count);
    	
    	setData(struct, offset, count, m_pFLDAtn_FC, m_pFLDAtn, "Annotation");
    }
    
    public void setDataFLDMcr(Struct struct, int offset, int count) {
    	m_pFLDMcr_FC = new int[count + 1];
    	m_pFLDMcr = new Vector(count);
    	
    	setData(struct, offset, count, m_pFLDMcr_FC, m_pFLDMcr, "Macro");
    }
    
    public void setDataFLDEdn(Struct struct, int offset, int count) {
    	m_pFLDEdn_FC = new int[count + 1];
    	m_pFLDEdn = new Vector(count);
    	
    	setData(struct, offset, count, m_pFLDEdn_FC, m_pFLDEdn, "Endnote");
    }
    
    public void setDataFldTxbx(Struct struct, int offset, int count) {
    	m_pFLDTxbx_FC = new int[count + 1];
    	m_pFLDTxbx = new Vector(count);
    	
    	setData(struct, offset, count, m_pFLDTxbx_FC, m_pFLDTxbx, "Textbox");
    }
    
    public void setDataFldHdrTxbx(Struct struct, int offset, int count) {
    	m_pFLDHdrTxbx_FC = new int[count + 1];
    	m_pFLDHdrTxbx = new Vector(count);
    	
    	setData(struct, offset, count, m_pFLDHdrTxbx_FC, m_pFLDHdrTxbx, "Header Textbox");
    }
    
    /**
     * Reads a packed table starting at offset: count+1 unsigned 32-bit positions, then count FLD
     * records of 2 bytes each. For count 3 at offset 100, positions are read from 100, 104, 108
     * and 112, and FLD records from 116, 118 and 120. The caller must pass an array already sized
     * count+1.
     */
    private void setData(Struct struct, int offset, int count, int[] pFC, Vector pData, String str) {
    	for (int i = 0; i < count+1; i++) {
    		pFC[i] = (int)struct.getUINT32At(offset); 
    		offset += 4;
    	}
    	
    	for (int i = 0; i < count; i++) {    		
    		FLD p = new FLD();
    		
    		// Each FLD reads its own data at the current offset, and the loop then steps 2 bytes,
    		// so every record is taken to be 2 bytes wide.
    		p.setData(struct, offset);
    		
    		pData.add(p);
    		offset += 2;
    	}
    }
    
    /**
     * Maps type codes to lookups: 0 main, 1 header, 2 footnote, 3 annotation, 4 macro, 5 endnote,
     * 6 textbox, 7 header textbox. Any other code returns null, after an assertion that runs only
     * when JDebug.DEBUG is set.
     */
    public FLD findFld(int fc, int type) {
    	FLD p = null;
    	switch(type) {
	    	case 0:
	    		p = getCurFLD(fc);
	    		break;
	    	case 1:
	    		p = getCurFLDHdr(fc);
	    		break;
	    	case 2:
	    		p = getCurFLDFtn(fc);
	    		break;
	    	case 3:
	    		p = getCurFLDAtn(fc);
	    		break;
	    	case 4:
	    		p = getCurFLDMcr(fc);
	    		break;
	    	case 5:
	    		p = getCurFLDEdn(fc);
	    		break;
	    	case 6:
	    		p = getCurFLDTxbx(fc);
	    		break;
	    	case 7:
	    		p = getCurFLDHdrTxbx(fc);
	    		break;
    		default:
    	    	if (JDebug.DEBUG)
    		    	JDebug.ASSERT(false, "Invalid Value - textType: " + type, true);
    		    break;
    	}
    	
    	return p;
    }
    
    /**
     * Linear search that returns the FLD paired with the first stored position equal to fc,
     * compared without translation; it returns null when the table is unloaded or nothing matches.
     */
    public FLD getCurFLD(int fc) {
		FLD p = null;
		
    	if (m_pFLD_FC != null){
    		for(int i = 0; i < m_pFLD_FC.length; i++){
    			if(m_pFLD_FC[i] == fc){
    				p = (FLD)m_pFLD.get(i);    				
    				break;
    			}
    		}
        }
    	return p;
    }
    
    /**
     * Same first-match search, but each stored position first goes through get_FC_header, so fc
     * must be given in that translated form.
     */
    public FLD getCurFLDHdr(int fc) {
    	FLD p = null;
    	
    	if (m_pFLDHdr_FC != null) {
    		for (int i = 0; i < m_pFLDHdr_FC.length; i++) {
    			int curFC = __worddoc.get_FC_header(m_pFLDHdr_FC[i]);
    			
    			if (curFC == fc) {
    				p = (FLD)m_pFLDHdr.get(i);
    				
    				break;
    			}
    		}
    	}
    	return p;
    }
    
    /**
     * Footnote variant of the search; positions are translated by get_FC_footnote.
     */
    public FLD getCurFLDFtn(int fc) {
    	FLD p = null;
    	
    	if (m_pFLDFtn_FC != null) {
    		for (int i = 0; i < m_pFLDFtn_FC.length; i++) {
    			int curFC = __worddoc.get_FC_footnote(m_pFLDFtn_FC[i]);
    			
    			if (curFC == fc) {
    				p = (FLD)m_pFLDFtn.get(i);
    				
    				break;
    			}
    		}
    	}
    	return p;
    }
    
    public FLD getCurFLDMcr(int fc) {
    	FLD p = null;
    	
    	if (m_pFLDMcr_FC != null) {
    		for (int i = 0; i < m_pFLDMcr_FC.length; i++) {
    			int curFC = __worddoc.get_FC_macro(m_pFLDMcr_FC[i]);
    			
    			if (curFC == fc) {
    				p = (FLD)m_pFLDMcr.get(i);
    				
    				break;
    			}
    		}
    	}
    	return p;
    }
       
    public FLD getCurFLDAtn(int fc) {
    	FLD p = null;
    	
    	if (m_pFLDAtn_FC != null) {
    		for (int i = 0; i < m_pFLDAtn_FC.length; i++) {
    			int curFC = __worddoc.get_FC_annotation(m_pFLDAtn_FC[i]);
    			
    			if (curFC == fc) {
    				p = (FLD)m_pFLDAtn.get(i);
    				
    				break;
    			}
    		}
    	}
    	return p;
    }
    
    public FLD getCurFLDEdn(int fc) {
    	FLD p = null;
    	
    	if (m_pFLDEdn_FC != null) {
    		for (int i = 0; i < m_pFLDEdn_FC.length; i++) {
    			int curFC = __worddoc.get_FC_endnote(m_pFLDEdn_FC[i]);
    			
    			if (curFC == fc) {
    				p = (FLD)m_pFLDEdn.get(i);
    				
    				break;
    			}
    		}
    	}
    	return p;
    }
    
    public FLD getCurFLDTxbx(int fc) {
    	FLD p = null;
    	
    	if (m_pFLDTxbx_FC != null) {
    		for (int i = 0; i < m_pFLDTxbx_FC.length; i++) {
    			int curFC = __worddoc.get_FC_textbox(m_pFLDTxbx_FC[i]);
    			
    			if (curFC == fc) {
    				p = (FLD)m_pFLDTxbx.get(i);
    				
    				break;
    			}
    		}
    	}
    	return p;
    }
    
    public FLD getCurFLDHdrTxbx(int fc) {
    	FLD p = null;
    	
    	// Header-textbox variant; positions are translated by get_FC_HeaderTextbox before being
    	// compared.
    	if (m_pFLDHdrTxbx_FC != null) {
    		for (int i = 0; i < m_pFLDHdrTxbx_FC.length; i++) {
    			int curFC = __worddoc.get_FC_HeaderTextbox(m_pFLDHdrTxbx_FC[i]);
    			
    			if (curFC == fc) {
    				p = (FLD)m_pFLDHdrTxbx.get(i);
    				
    				break;
    			}
    		}
    	}
    	return p;
    }
}
