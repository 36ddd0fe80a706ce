/*
 * Collects a document's picture bullets, list definitions and list instances, looks them up by id,
 * and writes them all as one w:lists element. Each lookup scans in insertion order and returns the
 * first match, or null if none matches. W_listPr.set_wx_t uses get_List and get_listDef(W_list) to
 * get from a paragraph's instance number to its definition.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * Word Lists
 * 
 */
public class W_lists implements IXMLExporter {
    private int					picBulletId			 = 0;
    private Vector<W_listPicBullet>	_listPicBullets = new Vector<W_listPicBullet>();
    private Vector<W_listDef>		_listDefs		 = new Vector<W_listDef>();
    private Vector<W_list>			_lists			 = new Vector<W_list>();
    /**
     * When true, exportXML wraps the element in StartFragment and EndFragment processing
     * instructions.
     */
    private boolean				_pasteMode		 = false;
    
    public W_lists() {
    	
    }
    
    /**
     * @see com.tf.write.filter.xmlmodel.IXMLExporter#exportXML(com.tf.write.filter.xmlmodel.w.W_wordDocument, com.tf.io.xml.SimpleXmlSerializer)
     */
    public void exportXML(W_wordDocument document, SimpleXmlSerializer writer) throws InvalidFormatException, IOException {
        if (_pasteMode) writer.writeProcessingInstruction("StartFragment");
        writer.writeStartElement("w:lists");

        if(Debug.DEBUG) {
	        // every list must refer to an existing list definition
	        for (int i=0;i<_lists.size();i++) {
	            W_list l = _lists.elementAt(i);
	            int k;
	            // Searches linearly for a definition whose id equals the list's ilst. If k reaches
	            // the size, no definition matched and the assertion fails.
	            for (k=0;k<_listDefs.size();k++) if ((_listDefs.elementAt(k)).get_listDefId()==l.get_ilst().intValue()) break;
	            Debug.ASSERT(k<_listDefs.size(), true);
	        }
        }
        
		// Export order is fixed: picture bullets, then definitions, then lists, each group in
		// insertion order.
		for (int i=0;i<_listPicBullets.size();i++) {
			_listPicBullets.elementAt(i).exportXML(document, writer);
		}
		for (int i=0;i<_listDefs.size();i++) {
			_listDefs.elementAt(i).exportXML(document, writer);
		}
		for (int i = 0;i<_lists.size();i++) {
			_lists.elementAt(i).exportXML(document, writer);
		}
		writer.writeEndElement();
		if (_pasteMode) writer.writeProcessingInstruction("EndFragment");
    }
    
    public void add_listDef(W_listDef listDef) {
    	_listDefs.addElement(listDef);
    }
    
    public W_listDef get_listDef(int listdefId) {
    	W_listDef listDef = null;
    	// Returns the first definition with the id, so later duplicates are never reached. Returns
    	// null when none matches.
    	for (Iterator<W_listDef> it = _listDefs.iterator(); it.hasNext();) {
    		listDef = it.next();
    		if (listDef.get_listDefId() == listdefId) return listDef;
    	}
    	listDef = null;
    	return listDef;
    }
    
    public W_listDef get_listDef(W_list list) {
    	return get_listDef(list.get_ilst().intValue());
    }

    public void add_list(W_list list) {
    	_lists.addElement(list);
    }
    
    /**
     * Matches on the list's ilfo and the first match wins. A null result makes set_wx_t leave the
     * paragraph's text and font unchanged.
     */
    public W_list get_List(int ilfo) {
    	W_list list = null;
    	for (Iterator<W_list> it = _lists.iterator(); it.hasNext();) {
    		list = it.next();
    		if (list.get_ilfo().intValue() == ilfo) return list;
    	}
    	list = null;
    	return list;
    }
    
    public void set_pasteMode(boolean mode) {
    	_pasteMode = mode;
    }

	/**
	 * Returns the stored vector itself, so anything added or removed through it changes what
	 * exportXML writes.
	 */
	public Vector<W_listDef> getAllListDefs() {
		return _listDefs;
	}
	
	/**
	 * Returns the same kind of live vector, for the list instances.
	 */
	public Vector<W_list> getAllLists() {
		return _lists;
	}
}
