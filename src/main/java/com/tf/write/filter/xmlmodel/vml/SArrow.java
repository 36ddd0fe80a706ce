package com.tf.write.filter.xmlmodel.vml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.util.Hashtable;

/**
 * The complex type defining the type of the element representing arrows to be used in a VML structure.
 */
public class SArrow implements IXMLExporter, Cloneable
{
	/** The VML arrow's styles. */
	private Hashtable properties = null;

	public SArrow() 
	{
		// Each style is stored as an Integer keyed by its attribute name. A missing key means the
		// attribute is unset, and it is then not written.
		properties = new Hashtable();
	}

	
	/*----------------------------------------------------------*/

    /**
     * Export the arrow attributes to the element currently being written.
     * @param doc XML document containing the xml data of a WordprocessingML Document data.
     * @param xwwd The serializer into which the attributes of this 
     *   element of the WordprocessingML document should be written.
     */
    @Override
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer xwwd) throws InvalidFormatException, java.io.IOException 
    {
        String uiString = null;
	
       /*--------------------------------------------------*/
        if (Debug.DEBUG) {
            // This check runs only in debug builds. Otherwise unset values are simply skipped
            // below.
            Debug.ASSERT(isSetAll(), "설정되지 않은 속성들이 있음...", true);
        }
       /*--------------------------------------------------*/
        
        /* output the "startarrow" attribute. */
        if (getStartArrow() != null && getStartArrow().intValue() != 0) {
            // Style 0 maps to "none" and is never written, because that is the default. Codes 1 to
            // 5 become names; any other code writes nothing.
            uiString = getArrowStyleString(getStartArrow().intValue());
            if (uiString != null) {
                xwwd.writeAttribute("startarrow", uiString);
            } else {
                if (Debug.DEBUG)
                    Debug.ASSERT(false, "start arrow style has invalid value...", true);
            }
        }
        
        /* output the "startarrowlength" attribute. */
        if (getStartArrowLength() != null) {
            // Length codes: 0 is short, 1 is the default and is left out, 2 is long. Other codes
            // write nothing and assert only in debug builds.
            switch (getStartArrowLength().intValue()) {
            case 0:
                xwwd.writeAttribute("startarrowlength", "short");
                break;
                
            case 1:
                // This is default value.
                break;
                
            case 2:
                xwwd.writeAttribute("startarrowlength", "long");
                break;
                
            default:
                if (Debug.DEBUG)
                    Debug.ASSERT(false, "start arrow length is invalid...", true);
            }
        }
        
        /* output the "startarrowwidth" attribute. */
        if (getStartArrowWidth() != null) {
            // Width codes: 0 is narrow, 1 is the default and is left out, 2 is wide. Anything else
            // is dropped.
            switch (getStartArrowWidth().intValue()) {
            case 0:
                xwwd.writeAttribute("startarrowwidth", "narrow");
                break;
                
            case 1:
                // This is default value.
                break;
                
            case 2:
                xwwd.writeAttribute("startarrowwidth", "wide");
                break;
                
            default:
                if (Debug.DEBUG)
                    Debug.ASSERT(false, "start arrow width is invalid...", true);
            }
        }
        
        /* output the "endarrow" attribute. */
        if (getEndArrow() != null && getEndArrow().intValue() != 0) {
            // Same rules as for the start arrow: 0 is omitted and unknown codes are dropped.
            uiString = getArrowStyleString(getEndArrow().intValue());
            if (uiString != null) {
                xwwd.writeAttribute("endarrow", uiString);
            } else {
                if (Debug.DEBUG)
                    Debug.ASSERT(false, "end arrow style has invalid value...", true);
            }
        }
        
        /* output the "endarrowlength" attribute. */
        if (getEndArrowLength() != null) {
            // End length and width use the same codes as the start ones.
            switch (getEndArrowLength().intValue()) {
            case 0:
                xwwd.writeAttribute("endarrowlength", "short");
                break;
                
            case 1:
                // This is default value.
                break;
                
            case 2:
                xwwd.writeAttribute("endarrowlength", "long");
                break;
                
            default:
                if (Debug.DEBUG)
                    Debug.ASSERT(false, "end arrow length is invalid...", true);
            }
        }
        
        /* output the "endarrowwidth" attribute. */
        if (getEndArrowWidth() != null) {
            switch (getEndArrowWidth().intValue()) {
            case 0:
                xwwd.writeAttribute("endarrowwidth", "narrow");
                break;
                
            case 1:
                // This is default value.
                break;
                
            case 2:
                xwwd.writeAttribute("endarrowwidth", "wide");
                break;
                
            default:
                if (Debug.DEBUG)
                    Debug.ASSERT(false, "end arrow width is invalid...", true);
            }
        }
        
        return;
        
    }

    
	/*----------------------------------------------------------*/
    /**
     * getEndArrow gets the "endarrow" attribute.
     * @return  The attribute's value.
     */
	public Integer getEndArrow() {
		// Returns null when the attribute was never set.
		return (Integer)this.properties.get("endarrow");
	}

	/**
	 * getEndArrowLength gets the "endarrowlength" attribute.
	 * @return  The attribute's value.
	 */
	public Integer getEndArrowLength() 
	{
		return (Integer)this.properties.get("endarrowlength");
	}
	
	/**
	 * getEndArrowWidth gets the "endarrowwidth" attribute.
	 * @return  The attribute's value.
	 */
    public Integer getEndArrowWidth() 
	{
		return (Integer)this.properties.get("endarrowwidth");
	}
		
	/**
				 * getStartArrow gets the "startarrow" attribute.
				 * @return  The attribute's value.
				 */
    public Integer getStartArrow() 
	{
		return (Integer)this.properties.get("startarrow");
	}
		
	/**
	 * getStartArrowLength gets the "startarrowlength" attribute.
	 * @return  The attribute's value.
	 */
    public Integer getStartArrowLength() 
	{
		return (Integer)this.properties.get("startarrowlength");
	}
			
	/**
	 * getStartArrowWidth gets the "startarrowwidth" attribute.
	 * @return  The attribute's value.
	 */
	public Integer getStartArrowWidth() 
	{
		return (Integer)this.properties.get("startarrowwidth");
	}

    
    
    /**
	 * <code>getArrowStyleString</code> returns UI string value of the specified arrow style.
	 *
	 * @param arrowStyle The arrow style (filter API value).
	 */
	private String getArrowStyleString(int arrowStyle) {
		// Maps style codes 0 to 5 to VML arrow names. Any other code yields null, which exportXML
		// treats as invalid.
		String arrowStyleString = null;
		
		switch (arrowStyle) {
		case 0:
			arrowStyleString = "none";
			break;
			
		case 1:
			arrowStyleString = "block";
			break;
			
		case 2:
			arrowStyleString = "open";
			break;
			
		case 3:
			arrowStyleString = "classic";
			break;
			
		case 4:
			arrowStyleString = "diamond";
			break;
			
		case 5:
			arrowStyleString = "oval";
			break;

        default:
            arrowStyleString = null;
            break;
		}
		
		return arrowStyleString;
    }
    
    private boolean isSetAll() {
        // True only when all six attributes are present. It is used only by the debug check in
        // exportXML.
        return (getStartArrow() != null && getStartArrowLength() != null && getStartArrowWidth() != null &&
                getEndArrow() != null && getEndArrowLength() != null && getEndArrowWidth() != null);
    }
}
