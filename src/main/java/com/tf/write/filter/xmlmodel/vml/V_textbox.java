package com.tf.write.filter.xmlmodel.vml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.IAddpBdrGroup;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_instrText;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.filter.xmlmodel.wx.WX_pBdrGroup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The type of the group of elements encapsulating a VML shape's text boxes in a WordprocessingML document.
 */
public class V_textbox implements IAddpBdrGroup 
{
	/**
	 * Top-level content in insertion order. Elements added while a pBdrGroup is open go into that
	 * group and are not stored here.
	 */
	protected Vector<IParaLevelElement> _paras = null;
    private Hashtable __properities = null;
	
    /**
     * The currently open pBdrGroup. While it is set, the IParaLevelElement
     * objects passed to addParaLevelElement() are added to it.
     */
    private WX_pBdrGroup _pBdrGroup = null;
    
    
	public V_textbox() 
    {
        this.__properities = new java.util.Hashtable();
		this._paras = new Vector<IParaLevelElement>();
        this._pBdrGroup = null;
	}

	/*----------------------------------------------------------*/

    /**
    * Export the instance of this interface and nested (if such exist)
    * instances of the interfaces extending it to the xml document 
    * containing this element.
    * @param doc XML document containing the xml data of a WordprocessingML Document data.
    * @param xwwd The serializer into which the xml data representing this 
    *   element of the WordprocessingML document should be written.
    */
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer xwwd) throws java.io.IOException, InvalidFormatException {
        /*--------------------------------------------------*/
        if (Debug.DEBUG) {
            // Export expects every pBdrGroup to be closed. This is checked only in debug builds.
            Debug.ASSERT(!isBdrGroupBegun(), "The last pBdrGroup is not closed...", true);
        }
        /*--------------------------------------------------*/
        
        xwwd.writeStartElement("v:textbox");
        
        /* Output the "inset" attribute. */
        if (get_inset_left() != null) {
            // Written only when inset_left is set. set_inset stores all four sides together, so
            // the other three are then set as well. Example: set_inset(5, 3, 5, 3) writes
            // inset="5,3,5,3,".
            xwwd.writeAttribute("inset", get_inset_left().intValue()+","+get_inset_top().intValue()+","+
            get_inset_right().intValue()+","+get_inset_bottom().intValue()+",");
        }
        
        /* Output the "style" attribute. */
        if (is_mso_fit_shape_to_text()) {
            // Written only when fitting is on. An unset value counts as false.
            xwwd.writeAttribute("style", "mso-fit-shape-to-text:t");
        }
        
        /* Export the content of this txbxContent. */
        this.exportTebxContentXML(doc, xwwd);
        
        xwwd.writeEndElement();
        
        return;
        
    }

    /**
     * @return this text box exported as an XML string
     * @throws IOException
     */
    public String getTextBoxXML(W_wordDocument doc) throws IOException, InvalidFormatException {
        // Serializes this text box into memory and returns the result as a string.
        final ByteArrayOutputStream converted = new ByteArrayOutputStream();
        /* Initialize a SimpleXmlSerializer instance. */
        final SimpleXmlSerializer es = new SimpleXmlSerializer(converted);
        
        /* Export this textbox to the XML. */
        this.exportXML(doc, es);
        // Both flushes must happen before toByteArray; otherwise output still buffered in the
        // serializer would be missing from the string.
        es.flush();
        converted.flush();
        byte[] data = converted.toByteArray();
        
        // The collected bytes are decoded as UTF-8.
        return new String(data, "UTF-8");
    }
    
    private void exportTebxContentXML(W_wordDocument doc, SimpleXmlSerializer xwwd) throws IOException, InvalidFormatException {
        /* Export the document. */
        xwwd.writeStartElement("w:txbxContent");
       
        // Debug-only pass that checks fields are well formed inside the text box. A begin (0) may
        // not start while a field is open, separate (1) and instrText must sit inside a field, and
        // an end (2) closes the field. Only W_p paragraphs held directly in _paras are scanned.
        if (Debug.DEBUG) {
            boolean inFLD = false;
            for (int i=0; i < this._paras.size(); i++) {
                IParaLevelElement paraLevelElement = this._paras.elementAt(i);
                if (paraLevelElement instanceof W_p) {
                    W_p paragraph = (W_p)paraLevelElement;
                    Enumeration e = paragraph.runElements();
                    while (e.hasMoreElements()) {
                        IRunLevelElement run = (IRunLevelElement)e.nextElement();
                        if (run instanceof W_r) {
                            W_r wP = (W_r)run;
                            if (wP.getContent() instanceof W_fldChar) {
                                W_fldChar fld = (W_fldChar)wP.getContent();
                                // 0 = begin, 2 = end, 1 = separate
                                if (fld.get_fldCharType().intValue() == 0) {
                                    if (Debug.DEBUG) {
                                        // cannot have two levels of fld in a text box...
                                        Debug.ASSERT(!inFLD);
                                    };
                                    inFLD = true;
                                } else if (fld.get_fldCharType().intValue() == 2) {
                                    if (Debug.DEBUG) {
                                        Debug.ASSERT(inFLD);
                                    }
                                    inFLD = false;
                                } else if (fld.get_fldCharType().intValue() == 1) {
                                    if (Debug.DEBUG) {
                                        Debug.ASSERT(inFLD);
                                    }   
                                }
                            }
                        } else if (run instanceof W_instrText) {
                            if (Debug.DEBUG) {
                                Debug.ASSERT(inFLD);
                            }   
                        }
                    }
                }
            }
            // Make sure we close every fld in the text box
            Debug.ASSERT(!inFLD);
        }
        // Paragraph-level elements are exported in the order they were added.
        for (int i=0; i < this._paras.size(); i++) {
            IParaLevelElement parae = this._paras.elementAt(i);
            parae.exportXML(doc, xwwd);
            
        }
        
        xwwd.writeEndElement();
        
        return;
        
    }
    
	/*----------------------------------------------------------*/


    /**
	 * Add the para-level element.
	 * @param parae The IParaLevelElement which should be added to the currently
	 *  open pBdrGroup if such exists or to this container if no 
	 *  pBdrGroup is open within this container at the moment.
	 */
    @Override
    public void addParaLevelElement(IParaLevelElement parae)
    {
        /*----------------------------------------------------------*/
        if (Debug.DEBUG) {
            // The debug check rejects WX_pBdrGroup instances. In release builds such an instance
            // is routed like any other element.
            Debug.ASSERT(!(parae instanceof WX_pBdrGroup), 
                    "HPBdrGroup instances cannot be inserted into the HParagraphVector "+
                    "directly, though they implement IParaElt. Use method beginBdrGroup "+
                    "in order to insert a new HPBdrGroup instance...", true);
        }
        /*----------------------------------------------------------*/
        
        if (isBdrGroupBegun())
            this._pBdrGroup.addParaLevelElement(parae);
        else
        	this._paras.addElement(parae);
        
        return;
        
    }
    
    /**
     * Returns the live vector, not a copy, so changes made by the caller show up in the next
     * export.
     */
    public Vector<IParaLevelElement> getParaLevelElement(){
    	return _paras;
    }
    
    
    /**
     * get the "mso_fit_shape_to_text" attribute.
     * @return  The attribute's value.
     */
    public boolean is_mso_fit_shape_to_text() {
        // An unset value reads as false.
        Boolean ret = (Boolean) __properities.get("mso_fit_shape_to_text");
        return ret == null ? false : ret.booleanValue();
    }
    
    /**
     * set the "mso_fit_shape_to_text" attribute.
     *
     * @param fit The value to be set to the properity.
     */
    public void set_mso_fit_shape_to_text(boolean fit) {
        __properities.put("mso_fit_shape_to_text", new Boolean(fit));
    }
    
    /**
     * set the inset attribute.
     */
    public void set_inset(int left, int top, int right, int bottom) {
        // All four sides are always stored together, and exportXML relies on this when it reads
        // the other three after checking inset_left.
        __properities.put("inset_left", new Integer(left));
        __properities.put("inset_top", new Integer(top));
        __properities.put("inset_right", new Integer(right));
        __properities.put("inset_bottom", new Integer(bottom));
    }
    
    /**
     * get the "inset_left" attribute.
     * @return  The attribute's value.
     */
    public Integer get_inset_left() {
        return (Integer)__properities.get("inset_left");
    }
    
    /**
     * get the "inset_top" attribute.
     * @return  The attribute's value.
     */
    public Integer get_inset_top() {
        return (Integer)__properities.get("inset_top");
    }
    
    /**
     * get the "inset_right" attribute.
     * @return  The attribute's value.
     */
    public Integer get_inset_right() {
        return (Integer)__properities.get("inset_right");
    }
    
    /**
     * get the "inset_bottom" attribute.
     * @return  The attribute's value.
     */
    public Integer get_inset_bottom() {
        return (Integer)__properities.get("inset_bottom");
    }
    
    /**
     * Marks the end of the <EM>current</EM> pBdrGroup container element.
     * @return true if a pBdrGroup was open and has been closed, false otherwise.
     */
    public boolean endBdrGroup()
    {
        /*--------------------------------------------------*/
        if (Debug.DEBUG) {
            // Closing when no group is open asserts in debug builds; otherwise it just returns
            // false.
            Debug.ASSERT(_pBdrGroup != null, "No pBdrGroup is opened", true);
        }
        /*--------------------------------------------------*/
        
        boolean success;
        if (_pBdrGroup == null) {
            success = false;
        } else {
            // Only the reference is dropped. Elements already added stay in the group, and later
            // elements go to _paras again.
            _pBdrGroup = null;
            success = true;
        }
        
        return success;
        
    }
    
    /**
     * Checks the status of the pBdrGroup. If it is opened, returns true, otherwise - false.
     * @return A value true if a pBdrGroup is opened and false otherwise.
     */
    public boolean isBdrGroupBegun()
    {
        return (_pBdrGroup != null);
    }
}
