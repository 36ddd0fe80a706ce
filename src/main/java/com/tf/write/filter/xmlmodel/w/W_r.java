package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.PropertyPoolManager;

import java.io.IOException;
import java.util.Hashtable;

/**
 * The w:r element specifies a run of content in the document. Runs specify consecutive pieces of content that have the same set of run properties. Runs contain the runContent elements which specify the actual text or other types of information.
 */
public final class W_r implements IRunLevelElement {

    /**
     * The properties.
     */
    private Hashtable<String, Object> __properties = new Hashtable<String, Object>();

    private IRunContent[] contents = null;

    /** Number of contents read before the w:br, which goes before the content at this index. */
    private int brAt = 0;

    /**
     * Number of contents read before the last run-level extra; the extras go before the content at
     * this index. -1 while none is set.
     */
    private int extrasAt = -1;

    /**
     * Constructor
     */
    public W_r() {
        super();
    }

    /**
     * Make XML document of W_r. Each content is written in its own w:r element; the run-level extras
     * (refs, separators, notes, hyphens, cr) go once, and they and br each go before the content read
     * after them. StartFragment and EndFragment processing instructions are written around the runs
     * when set. The properties are released afterwards.
     */
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer xmlSerializer)
            throws InvalidFormatException, IOException 
    {
		if ( isStartFragment() )
            xmlSerializer.writeProcessingInstruction( "StartFragment" );
		// With no contents, one w:r is still written so that rPr and the run-level extras are not
		// lost.
		if ( contents == null || contents.length == 0 ) {
			exportXML(doc, xmlSerializer, null, true, true);
		} else {
			for ( int i=0; i<contents.length; i++ ) {
				// Each content gets its own w:r repeating rPr. Refs, notes, hyphens and cr appear
				// once, and they and br go where they were read.
				exportXML(doc, xmlSerializer, contents[i], i == extrasAt, i == brAt);
			}
			if ((brAt == contents.length && get_br_type() != null) || extrasAt == contents.length)
				exportXML(doc, xmlSerializer, null, extrasAt == contents.length, brAt == contents.length);
		}
		if ( isEndFragment() )
            xmlSerializer.writeProcessingInstruction( "EndFragment" );
		// Must stay last, because the properties are still read by the calls above. After this,
		// the map is null and a second export or any getter or setter throws NullPointerException.
		free();
	}
	
	private void exportXML(W_wordDocument doc, SimpleXmlSerializer xmlSerializer, IRunContent child, boolean extras, boolean br)
            throws InvalidFormatException, IOException {

        // w:r
        xmlSerializer.writeStartElement("w:r");

        /////////////////////////////////////////////////////////////////
        // contents

        // w:rPr
        if (get_rPr() != null)
            get_rPr().exportXML(doc, xmlSerializer);

        // Inside the w:r, these extras are written before the child content.
			// w:br
			if (br && get_br_type() != null) {
				xmlSerializer.writeStartElement("w:br");

				// type
				switch (get_br_type()) {
				// 0=column, 1=text-wrapping, 2=page. Any other stored value hits the assert and
				// the w:br has no w:type.
				case 0:
					xmlSerializer.writeAttribute("w:type", "column");
					break;
				case 1:
					xmlSerializer.writeAttribute("w:type", "text-wrapping");
					break;
				case 2:
					xmlSerializer.writeAttribute("w:type", "page");
					break;
				default:
					Debug.ASSERT(false, true);
				}

				// clear
				if (get_br_clear() != null) {
					switch (get_br_clear()) {
					// 0=none, 1=left, 2=right, 3=all. Other values only hit the assert.
					case 0:
						xmlSerializer.writeAttribute("w:clear", "none");
						break;
					case 1:
						xmlSerializer.writeAttribute("w:clear", "left");
						break;
					case 2:
						xmlSerializer.writeAttribute("w:clear", "right");
						break;
					case 3:
						xmlSerializer.writeAttribute("w:clear", "all");
						break;
					default:
						Debug.ASSERT(false, true);
					}
				}

				xmlSerializer.writeEndElement();
			}
        if (extras) {
			// w:annotationRef
			if (get_annotationRef() != null && get_annotationRef() == true)
				xmlSerializer.writeEmptyElement("w:annotationRef");
			// w:endnoteRef
			if (get_endnoteRef() != null && get_endnoteRef() == true)
				xmlSerializer.writeEmptyElement("w:endnoteRef");
			// w:footnoteRef
			if (get_footnoteRef() != null && get_footnoteRef() == true)
				xmlSerializer.writeEmptyElement("w:footnoteRef");
			// w:continuationSeparator
			if (get_continuationSeparator() != null
					&& get_continuationSeparator() == true)
				xmlSerializer.writeEmptyElement("w:continuationSeparator");
			// w:separator
			if (get_separator() != null && get_separator() == true)
				xmlSerializer.writeEmptyElement("w:separator");
			// w: footnote
			if (get_footnote() != null)
				get_footnote().exportXML(doc, xmlSerializer);
			// w: endnote
			if (get_endnote() != null)
				get_endnote().exportXML(doc, xmlSerializer);
			// w:pgNum
			if (get_pgNum() != null)
				xmlSerializer.writeEmptyElement("w:pgNum");
			// w:softHyphen
			if (get_softHyphen() != null)
				xmlSerializer.writeEmptyElement("w:softHyphen");
			// w:noBreakHyphen
			if (get_noBreakHyphen() != null)
				xmlSerializer.writeEmptyElement("w:noBreakHyphen");
			// w:cr
			if (is_cr())
				xmlSerializer.writeEmptyElement("w:cr");
		}
		// A null child, from a run with no contents, gives a w:r with only properties and extras.
		if (child != null) {
            // text
			child.exportXML(doc, xmlSerializer);
        }

        // w:r
        xmlSerializer.writeEndElement();
    }

    /**
     * Leaves the object unusable, since __properties becomes null and every accessor dereferences
     * it.
     */
    private void free() {
		__properties.clear();
		__properties = null;
		contents = null;
	}

    /**
     * Returns the most recently added content, or null when none was added.
     */
    public IRunContent getContent() {
		if (contents != null && contents.length > 0) {
			return contents[contents.length - 1];
		} else {
			return null;
		}
	}

	/**
     * Returns r' annotationRef ID
     * 
     * @return The r' annotationRef ID
     */
    public Boolean get_annotationRef() {
        return (Boolean) __properties.get("annotationRef");
    }

    /**
     * Returns br's clear ID
     * 
     * @return The br's clear ID
     */
    public Integer get_br_clear() {
        return (Integer) __properties.get("br_clear");
    }

    /**
     * Returns br's type ID
     * 
     * @return The br's type ID
     */
    public Integer get_br_type() {
        return (Integer) __properties.get("br_type");
    }

    /**
     * Returns r' continuationSeparator ID
     * 
     * @return The r' continuationSeparator ID
     */
    public Boolean get_continuationSeparator() {
        return (Boolean) __properties.get("continuationSeparator");
    }

    public W_endnote get_endnote() {
        return (W_endnote) __properties.get("endnote");
    }

    /**
     * Returns r' endnoteRef ID
     * 
     * @return The r' endnoteRef ID
     */
    public Boolean get_endnoteRef() {
        return (Boolean) __properties.get("endnoteRef");
    }

    public W_footnote get_footnote() {
        return (W_footnote) __properties.get("footnote");
    }

    /**
     * Returns r' footnoteRef ID
     * 
     * @return The r' footnoteRef ID
     */
    public Boolean get_footnoteRef() {
        return (Boolean) __properties.get("footnoteRef");
    }

    /**
     * Returns r' noBreakHyphen ID
     * 
     * @return The r' noBreakHyphen ID
     */
    public Boolean get_noBreakHyphen() {
        return (Boolean) __properties.get("noBreakHyphen");
    }

    /**
     * Returns r' pgNum ID
     * 
     * @return The r' pgNum ID
     */
    public Boolean get_pgNum() {
        return (Boolean) __properties.get("pgNum");
    }

    /**
     * Returns r' rPr ID
     * 
     * @return The r' rPr ID
     */
    public W_rPr get_rPr() {
        return (W_rPr) __properties.get("rPr");
    }
    
    /**
     * Returns r' separator ID
     * 
     * @return The r' separator ID
     */
    public Boolean get_separator() {
        return (Boolean) __properties.get("separator");
    }

    /**
     * Returns r' softHyphen ID
     * 
     * @return The r' softHyphen ID
     */
    public Boolean get_softHyphen() {
        return (Boolean) __properties.get("softHyphen");
    }

    public boolean isEndFragment() {
		// A missing key means false. The stored value is always a Boolean put by setEndFragment.
		return __properties.containsKey("endFragment") ? (Boolean)__properties.get("endFragment") : false;
	}
	
	public boolean isStartFragment() {
		return __properties.containsKey("startFragment") ? (Boolean)__properties.get("startFragment") : false;
	}

	public boolean is_cr() {
		return __properties.containsKey( "cr" ) ? (Boolean)__properties.get( "cr" ) : false;
	}

	public void setContent(IRunContent c) {
		// Both checks run only under Debug.DEBUG. Otherwise null and note contents are appended as
		// given.
		if (Debug.DEBUG) {
			Debug.ASSERT(c != null);
		}
		if (Debug.DEBUG) {
			Debug.ASSERT(!(c instanceof INote),
					"Use set_footnote/endnote when assigning foot/endnote elements.", true);
		}
		
		// Each call copies into an array one slot longer, so adding n contents copies about n²/2
		// references. Insertion order is the export order.
		if (contents == null) {
			contents = new IRunContent[1];
		} else {
			IRunContent[] tmpContents = contents;
			contents = new IRunContent[tmpContents.length + 1];
			System.arraycopy(tmpContents, 0, contents, 0, tmpContents.length);
		}
		contents[contents.length - 1] = c;
	}

	public void setEndFragment(boolean isEndFragment) {
		__properties.put("endFragment", isEndFragment);
	}

	public void setStartFragment(boolean isStartFragment) {
		__properties.put("startFragment", isStartFragment);
    }

    /**
     * Sets r' annotationRef ID
     * 
     * @param annotationRef
     * The r' annotationRef ID
     */
    public void set_annotationRef(boolean annotationRef) {
        __properties.put("annotationRef", new Boolean(annotationRef));
        extrasAt = contents == null ? 0 : contents.length;
    }

    /**
     * Sets br's clear ID
     * 
     * @param clear
     * The br's clear ID
     */
    public void set_br_clear(int clear) {
        // The range check runs only in debug builds. An out-of-range value is still stored and
        // only asserts again at export.
        if (Debug.DEBUG) {
            switch (clear) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;
            default:
                Debug.ASSERT(false, true);
            }
        }
        __properties.put("br_clear", new Integer(clear));
    }

    /**
     * Sets br's type ID
     * 
     * @param type
     * The br's type ID
     */
    public void set_br_type(int type) {
        // Only 0-2 are valid, matching the w:type cases in exportXML.
        if (Debug.DEBUG) {
            switch (type) {
            case 0:
            case 1:
            case 2:
                break;
            default:
                Debug.ASSERT(false, true);
            }
        }
        __properties.put("br_type", new Integer(type));
        brAt = contents == null ? 0 : contents.length;
    }

    /**
     * Sets r' continuationSeparator ID
     * 
     * @param continuationSeparator
     * The r' continuationSeparator ID
     */
    public void set_continuationSeparator(boolean continuationSeparator) {
        __properties.put("continuationSeparator", new Boolean(
                continuationSeparator));
        extrasAt = contents == null ? 0 : contents.length;
    }

    /**
     * Sets whether a w:cr element is written, where it was read among the contents of this run.
     * 
     * @param cr true=has cr.
     */
	public void set_cr(boolean cr) {
		__properties.put( "cr", cr );
		extrasAt = contents == null ? 0 : contents.length;
	}
    
    /**
     * Sets r' endnote ID
     * 
     * @param endnote
     * The r' endnote ID
     */
    public void set_endnote(W_endnote endnote) {
        __properties.put("endnote", endnote);
        extrasAt = contents == null ? 0 : contents.length;
    }

    /**
     * Sets r' endnoteRef ID
     * 
     * @param endnoteRef
     * The r' endnoteRef ID
     */
    public void set_endnoteRef(boolean endnoteRef) {
        __properties.put("endnoteRef", new Boolean(endnoteRef));
        extrasAt = contents == null ? 0 : contents.length;
    }

    /**
     * Sets r' footnote ID
     * 
     * @param footnote
     * The r' footnote ID
     */
    public void set_footnote(W_footnote footnote) {
        __properties.put("footnote", footnote);
        extrasAt = contents == null ? 0 : contents.length;
    }

    /**
     * Sets r' footnoteRef ID
     * 
     * @param footnoteRef
     * The r' footnoteRef ID
     */
    public void set_footnoteRef(boolean footnoteRef) {
        __properties.put("footnoteRef", new Boolean(footnoteRef));
        extrasAt = contents == null ? 0 : contents.length;
    }

    /**
     * Sets r' noBreakHyphen
     */
    public void set_noBreakHyphen() {
        // This, set_pgNum and set_softHyphen store true. Export tests only whether the key exists,
        // so there is no way to turn them off again.
        __properties.put("noBreakHyphen", new Boolean(true));
        extrasAt = contents == null ? 0 : contents.length;
    }

    /**
     * Sets r' pgNum
     */
    public void set_pgNum() {
        __properties.put("pgNum", new Boolean(true));
        extrasAt = contents == null ? 0 : contents.length;
    }
    
    /**
     * Sets r' rPr ID
     * 
     * @param rPr
     * The r' rPr ID
     */
    public void set_rPr(W_rPr rPr) {
        set_rPr(rPr, true);
    }

    /**
     * Sets r' rPr ID
     * 
     * @param rPr
     * The r' rPr ID
     * @param copy
     * Copy instance with the property pool mechanism
     */
    public void set_rPr(W_rPr rPr, boolean copy) {
        // With copy, the stored rPr is the one PropertyPoolManager returns, not necessarily the
        // object passed in.
        if (copy)
            rPr = PropertyPoolManager.getInstance().get_rPrInstance(rPr);
        __properties.put("rPr", rPr);
    }

    /**
     * Sets r' separator ID
     * 
     * @param separator
     * The r' separator ID
     */
    public void set_separator(boolean separator) {
        __properties.put("separator", new Boolean(separator));
        extrasAt = contents == null ? 0 : contents.length;
    }
    
    /**
     * Sets r' softHyphen ID
     */
    public void set_softHyphen() {
        __properties.put("softHyphen", new Boolean(true));
        extrasAt = contents == null ? 0 : contents.length;
    }
}
