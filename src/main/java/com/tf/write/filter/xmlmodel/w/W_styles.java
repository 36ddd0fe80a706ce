package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.IXMLExporter;

/**
 * Styles keyed by styleId, plus a list of ids in insertion order. Lookup by index and export both
 * follow that order.
 */
public class W_styles implements IXMLExporter{

    private W_pPr _defaultDocPpr;
    private W_rPr _defaultDocRpr;
    
	/** table for styles.*/
    private java.util.Hashtable __tbl = new java.util.Hashtable();

    /** index table for styles.*/
    private java.util.ArrayList __indexTbl = new java.util.ArrayList();

    /** table for default styles.*/
    private java.util.Hashtable __default = new java.util.Hashtable(4);
    
    /** number of styles */	
	private int __styleCount = 0;

    /** value of versionOfBuiltInStylenames */
    private int _versionOfBuiltInStylenames = 4;
    
    /** W_latentStyles object */
    private W_latentStyles _latentStyles = new W_latentStyles();
    
    
    /**
     * add style
     * 
     * @param style - W_style object
     */
    public void addStyle(W_style style){
    	
    	// A style whose styleId is already present is ignored: the first one added wins, and the
    	// later one is not recorded as a default either. A null styleId throws
    	// NullPointerException from Hashtable.
    	if (__tbl.get(style.get_styleId()) == null){
    		
    		// __styleCount always equals the size of __indexTbl.
    		__indexTbl.add( __styleCount, style.get_styleId());
    		
    		__styleCount++;

    		__tbl.put(style.get_styleId(), style);
	        
	        // default style
	        if (style.is_default() != null && ( style.is_default().booleanValue() == true)){
	            // Keeps one default per type; a later default of the same type replaces the
	            // earlier one.
	            __default.put(new Integer(style.getType()), style);
	        }     		
    	}
    } 
    
    
    
    public W_pPr getDocDefaultPpr(){
        return _defaultDocPpr;
    }
    
    public W_rPr getDocDefaultRpr(){
        return _defaultDocRpr;
    }
    
    /**
     * @param latentStyles The _latentStyles to set.
     */
    public void set_latentStyles(W_latentStyles latentStyles) {
        this._latentStyles = latentStyles;
    }
    
    /**
     * @return Returns the _latentStyles.
     */
    public W_latentStyles get_latentStyles() {
        return _latentStyles;
    }


    /**
     * get style by id.
     * @param styleId -
     * @return W_style object
     */
    public W_style getStyle(String styleId){
        return (W_style) __tbl.get(styleId);
    }

    /**
     * get style by index.
     * @param idx - index
     * @return W_style object
     */
    public W_style getStyle(int idx){
    	// An index outside 0 to getStyleCount()-1 throws IndexOutOfBoundsException.
    	return this.getStyle( (String) __indexTbl.get(idx));
    }

    /**
     * get count of styles
     * @return count of styles
     */
    public int getStyleCount(){
    	
    	return __styleCount;
    }

    public void exportXML( W_wordDocument xmlDoc, SimpleXmlSerializer ser) throws com.tf.write.filter.InvalidFormatException, java.io.IOException{
    	   		
		ser.writeStartElement("w:styles");
		
		// versionOfBuiltInStylenames
		ser.writeStartElement("w:versionOfBuiltInStylenames");
		ser.writeAttribute("w:val", Integer.toString(get_versionOfBuiltInStylenames()));
		ser.writeEndElement();
		
        // docDefaults are written only in mode 2.
        if ( com.tf.write.filter.xmlmodel.util.XMLFilterUtil.getMode() == 2)
        {
            if (_defaultDocPpr != null || _defaultDocRpr != null)
            {
            	ser.writeStartElement("w:docDefaults");
                if ( _defaultDocPpr != null )
                {
                	ser.writeStartElement("w:rPrDefault");
                    _defaultDocPpr.exportXML( xmlDoc, ser);
                    ser.writeEndElement();
                }
                
                if ( _defaultDocRpr != null )
                {
                	ser.writeStartElement("w:rPrDefault");
                    _defaultDocRpr.exportXML( xmlDoc, ser);
                    ser.writeEndElement();
                }
                ser.writeEndElement();
            }
        }

        if (get_latentStyles() != null){
        	get_latentStyles().exportXML( xmlDoc, ser);
        }
        
        // for --- all styles
        W_style style;
        // Styles are written in the order they were added.
        for( int idx=0; idx<__indexTbl.size(); idx++){
        	style = this.getStyle( (String) __indexTbl.get(idx));
        	style.exportXML( xmlDoc, ser);
        }
        
        
        ser.writeEndElement();
    }



    /**
     * get version of builtIn style names
     * 
     * @return -
     */
    public int get_versionOfBuiltInStylenames() {
        return _versionOfBuiltInStylenames;
    }


    /**
     * set version of builtIn style names
     * 
     * @param versionOfBuiltInStylenames -
     */
    public void set_versionOfBuiltInStylenames(int versionOfBuiltInStylenames) {
        _versionOfBuiltInStylenames = versionOfBuiltInStylenames;
    }
    
    public W_style getDefaultStyle(int type){
    	
    	return (W_style) __default.get(new Integer(type));
    }
    
}
