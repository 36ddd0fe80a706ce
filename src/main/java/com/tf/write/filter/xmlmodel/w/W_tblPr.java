/*
 * Holds a table's properties as a Hashtable of PropertyKey constants to boxed values and writes
 * them out as a w:tblPr XML element. Typed set_ methods store values, checking ranges and
 * prerequisite properties only when Debug.DEBUG is on, and get_ methods read them back as null
 * when absent. exportXML calls writeProperties, whose write_ helpers emit each child element in a
 * fixed order and skip absent or default values. A StyleTable linked by setTblStyle lets
 * inheritProperty decide whether a value already follows from the style chain or the key's
 * default, and setAllPropertiesAgain uses that to drop such values before export. Several setters
 * expect text wrapping, jc or a type key to be stored first.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IAnchor;
import com.tf.write.constant.IAlign;
import com.tf.write.constant.IJc;
import com.tf.write.constant.ITableValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IntegerPool;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.PropertyKey;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;

import java.util.Enumeration;
import java.util.Hashtable;


public class W_tblPr implements ITableValue, IXMLExporter, IJc, IAlign {
    /**
     * Each key names one table property, and its second argument is the default that
     * inheritProperty compares against when no style decides the matter. Most keys have a null
     * default, so with no style attached those values never count as inherited.
     */
    public	final static PropertyKey PROP_KEY_tblStyle = new PropertyKey("tblStyle", null );
    public	final static PropertyKey PROP_KEY_tblpPr = new PropertyKey("tblpPr", null );
    public	final static PropertyKey PROP_KEY_tblpPr_leftFromText = new PropertyKey("tblpPr-leftFromText", null );
    public	final static PropertyKey PROP_KEY_tblpPr_rightFromText = new PropertyKey("tblpPr-rightFromText", null );
    public	final static PropertyKey PROP_KEY_tblpPr_topFromText = new PropertyKey("tblpPr-topFromText", null );
    public	final static PropertyKey PROP_KEY_tblpPr_bottomFromText = new PropertyKey("tblpPr-bottomFromText", null );
    public	final static PropertyKey PROP_KEY_tblpPr_vertAnchor = new PropertyKey("tblpPr-vertAnchor", null );
    public	final static PropertyKey PROP_KEY_tblpPr_horzAnchor = new PropertyKey("tblpPr-horzAnchor", null );
    public	final static PropertyKey PROP_KEY_tblpPr_tblpXSpec = new PropertyKey("tblpPr-tblpXSpec", null );
    public	final static PropertyKey PROP_KEY_tblpPr_tblpX = new PropertyKey("tblpPr-tblpX", null );
    public	final static PropertyKey PROP_KEY_tblpPr_tblpYSpec = new PropertyKey("tblpPr-tblpYSpec", null );
    public	final static PropertyKey PROP_KEY_tblpPr_tblpY = new PropertyKey("tblpPr-tblpY", null );
    public	final static PropertyKey PROP_KEY_tblOverlap = new PropertyKey("tblOverlap", null );
    public	final static PropertyKey PROP_KEY_tblRtl = new PropertyKey("tblRtl", null );
    public	final static PropertyKey PROP_KEY_bidiVisual = new PropertyKey("bidiVisual", null );
    public	final static PropertyKey PROP_KEY_tblStyleRowBandSize = new PropertyKey("tblStyleRowBandSize", null );
    public	final static PropertyKey PROP_KEY_tblStyleColBandSize = new PropertyKey("tblStyleColBandSize", null );
    public	final static PropertyKey PROP_KEY_tblW = new PropertyKey("tblW", null );
    public	final static PropertyKey PROP_KEY_tblW_type = new PropertyKey("tblW-type", null );
    public	final static PropertyKey PROP_KEY_tblW_w = new PropertyKey("tblW-w", null );
    public	final static PropertyKey PROP_KEY_jc = new PropertyKey("jc", null );
    public	final static PropertyKey PROP_KEY_tblCellSpacing = new PropertyKey("tblCellSpacing", null );
    public	final static PropertyKey PROP_KEY_tblCellSpacing_type = new PropertyKey("tblCellSpacing-type", null );
    public	final static PropertyKey PROP_KEY_tblCellSpacing_w = new PropertyKey("tblCellSpacing-w", null );
    public	final static PropertyKey PROP_KEY_tblInd = new PropertyKey("tblInd", null );
    public	final static PropertyKey PROP_KEY_tblInd_type = new PropertyKey("tblInd-type", null );
    public	final static PropertyKey PROP_KEY_tblInd_w = new PropertyKey("tblInd-w", null );
    /**
     * Only these three keys carry non-null defaults: table borders, shading and layout 0. The
     * getters do not fall back to these defaults; only inheritProperty uses them, so setting one
     * of these properties to its default with no style attached lets setProperty drop it.
     */
    public	final static PropertyKey PROP_KEY_tblBorders = new PropertyKey("tblBorders", W_tblBorders.DefaultTblBorders );
    public	final static PropertyKey PROP_KEY_shd = new PropertyKey("shd", new W_shd());
    public	final static PropertyKey PROP_KEY_tblLayout = new PropertyKey("tblLayout", IntegerPool.getInteger(0));
    public	final static PropertyKey PROP_KEY_tblCellMar = new PropertyKey("tblCellMar", null );
    public	final static PropertyKey PROP_KEY_tblLook = new PropertyKey("tblLook", null );
    public	final static PropertyKey PROP_KEY_tblTextWrapping = new PropertyKey("tblTextWrapping", null);
    public	final static PropertyKey PROP_KEY_annotation = new PropertyKey("annotation", null );

    /**
     * Table style linked through setTblStyle and walked by inheritProperty. It is separate from
     * the tblStyle string property, which is what write_tblStyle emits.
     */
    private StyleTable tblStyle;
    
    /**
     * Holds only properties that were explicitly set, keyed by the PROP_KEY_ constants; absent
     * keys read as null through the getters and are skipped on export. It is protected, so
     * subclasses and same-package code can change it directly.
     */
    protected Hashtable __properties = new Hashtable();
    
    /**
     * When true, write_tblW leaves out w:tblW; it is set through setInStyle.
     */
    private boolean isInStyle = false;

    /**
     * Writes nothing when no property is stored, and otherwise wraps writeProperties in the
     * w:tblPr start and end tags. A set that holds only values the writers skip, such as jc 0,
     * still yields an empty w:tblPr.
     */
    public void exportXML(W_wordDocument document, SimpleXmlSerializer s)
            throws java.io.IOException, InvalidFormatException {
        if (!__properties.isEmpty()) {
            s.writeStartElement("w:tblPr");
            writeProperties(document, s);
            s.writeEndElement();
        }
    }

    /**
     * The call order here fixes the order of children inside w:tblPr, so reordering these calls
     * changes the output. Each write_ helper decides for itself whether its element appears. No
     * w:tblPr wrapper is written here, so callers other than exportXML must supply it.
     */
    public void writeProperties(W_wordDocument document, SimpleXmlSerializer s)
            throws java.io.IOException, InvalidFormatException {
        write_tblStyle(s);
        write_tblpPr(s);
        write_tblOverlap(s);
        write_bidiVisual(s);
        write_tblStyleRowBandSize(s);
        write_tblStyleColBandSize(s);
        write_tblW(s);
        write_jc(s);
        write_tblCellSpacing(s);
        write_tblInd(s);
        // Borders and shading export themselves only when stored explicitly; the defaults on their
        // keys are not used here.
        if ( get_tblBorders() != null ) get_tblBorders().exportXML(document, s);
        if ( get_shd() != null ) get_shd().exportXML(document, s);
        write_tblLayout(s);
        write_tblCellMar(document, s);
        write_tblLook(s);

        // The annotation, when present, is written last, after tblLook.
        if (get_annotation() != null)
            get_annotation().exportXML(document, s);
    }

    /**
     * Writes the style name held in the string property, not the linked StyleTable field.
     */
    public void write_tblStyle(SimpleXmlSerializer s)
            throws java.io.IOException {
        if ( get_tblStyle() != null ) {
            s.writeStartElement("w:tblStyle");
            s.writeAttribute("w:val", get_tblStyle().toString());
            s.writeEndElement();
        }
    }

    /**
     * Writes w:tblW with the width and its unit type. It is skipped when the properties belong to
     * a style or when no type is stored, even if a width value exists.
     */
    public void write_tblW(SimpleXmlSerializer s)
            throws java.io.IOException {
        if ( isInStyle() == false && get_tblW_type() != null ) {
            int __type = get_tblW_type();
            s.writeStartElement("w:tblW");
            String val = null;
            
            switch(__type)
            {
            // Types 1 and 2 need a stored width, since longValue is called on it. The Double is
            // truncated toward zero, so 2500.7 is written as "2500".
            case 1:
            case 2:
                if ( Debug.DEBUG ) Debug.ASSERT( get_tblW_w() != null , "테이블 너비값이 설정되지 않았습니다." , true );
                val = String.valueOf(get_tblW_w().longValue());
                break;
                
            // Type 3 writes a width of "0" whatever width value is stored.
            case 3:
                val = "0";
                break;
                
            default:
                if ( Debug.DEBUG ) Debug.ASSERT( false, "타입이 잘못 되었습니다." + __type , true );
                break;
            }
            s.writeAttribute("w:w", val);
            // The type name is looked up in W_TYPE_NAME by the type number, so the stored type
            // must be a valid index into that table.
            s.writeAttribute("w:type", W_TYPE_NAME[__type]);
            s.writeEndElement();
        }
    }

    /**
     * Writes w:jc only for a nonzero alignment, so 0 is left out of the output; the name comes
     * from JC_NAME at that index.
     */
    public void write_jc(SimpleXmlSerializer s)
            throws java.io.IOException {
        if ( get_jc() != null ) {
            if ( Debug.DEBUG ) Debug.ASSERT( get_jc() != null, "테이블의 정렬값이 설정되지 않았습니다." , true);
            if ( get_jc().intValue() != 0 ) {
                s.writeStartElement("w:jc");
                s.writeAttribute("w:val", JC_NAME[get_jc().intValue()]);
                s.writeEndElement();
            }
        }
    }

    /**
     * Writes w:tblCellSpacing. Type 2 halves the stored width with integer division, so 300 is
     * written as "150" and 301 also as "150". Types 0 and 3 write "0".
     */
    public void write_tblCellSpacing(SimpleXmlSerializer s)
            throws java.io.IOException {
        if ( get_tblCellSpacing_type() != null ) {
            int __type = get_tblCellSpacing_type();
            s.writeStartElement("w:tblCellSpacing");
            String val = null;
            switch( __type ) {
            case 0:
            case 3:
                val = "0";
                break;
            case 2:
                if ( Debug.DEBUG ) Debug.ASSERT( get_tblCellSpacing_w() != null , "값이 설정되지 않았습니다." , true );
                val = String.valueOf( get_tblCellSpacing_w().intValue() / 2 );
                break;
            default:
                if ( Debug.DEBUG ) Debug.ASSERT( false , "타입이 잘못 되었습니다." , true );
                break;
            }
            s.writeAttribute("w:w", val);
            s.writeAttribute("w:type", W_TYPE_NAME[__type]);
            s.writeEndElement();
        }
    }

    /**
     * Writes w:tblInd when an indent type is stored. Types 1 and 2 write the stored indent width
     * unchanged, including negative values, so the width must then be set. Type 3 writes "0".
     */
    public void write_tblInd(SimpleXmlSerializer s)
            throws java.io.IOException {
		if ( get_tblInd_type() != null ) {
            
            int __type = 3;
            
            if ( get_tblInd_type() != null ) {
                __type = get_tblInd_type();
            }
            
			s.writeStartElement("w:tblInd");
			String val = null;
            
			switch( __type ) {
            case 0:
                val = "0";
            default:
				if ( Debug.DEBUG ) Debug.ASSERT( false , "타입이 잘못 되었습니다." , true );
                break;
            case 1:
                if ( Debug.DEBUG ) Debug.ASSERT( get_tblInd_w() != null , "tblInd_w값이 설정되지 않았습니다." , true );
                val = String.valueOf( get_tblInd_w().intValue() );
                break;
			case 2:
				if ( Debug.DEBUG ) Debug.ASSERT( get_tblInd_w() != null , "tblInd_w 값이 설정되지 않았습니다." , true );
				val = String.valueOf( get_tblInd_w().intValue() );
				break;
            case 3:
                val = "0";
                break;
            }
            
			s.writeAttribute("w:w", val);
			s.writeAttribute("w:type", W_TYPE_NAME[__type]);
			s.writeEndElement();
        }
    }

    /**
     * Writes w:tblLayout only for a nonzero layout, so the key's default 0 never appears; the name
     * comes from TBLLAYOUT_NAME at that index.
     */
    public void write_tblLayout(SimpleXmlSerializer s)
            throws java.io.IOException {
        if ( get_tblLayout() != null && get_tblLayout().intValue() != 0 ) {
            s.writeStartElement("w:tblLayout");
            s.writeAttribute("w:type", TBLLAYOUT_NAME[get_tblLayout().intValue()]);
            s.writeEndElement();
        }
    }

    /**
     * Writes w:tblOverlap only when text wrapping is unset or true and the stored value is
     * nonzero. This is the same wrapping gate as write_tblpPr. A stored value of 1 is written as
     * w:val "Never".
     */
    public void write_tblOverlap(SimpleXmlSerializer s)
            throws java.io.IOException {
		if ( get_tblOverlap() != null ) {
            
            if ( Debug.DEBUG ) {
                Debug.ASSERT(get_tblTextwrapping() != null, "text wrapping 설정 안됨", true);
            }
            
			if ( (get_tblTextwrapping() == null || get_tblTextwrapping().booleanValue() == true)
                    && get_tblOverlap().intValue() != 0 ) {
                s.writeStartElement("w:tblOverlap");
                switch ( get_tblOverlap().intValue() ) {
                    case 0:
                        s.writeAttribute("w:val", "Allow");
                        break;
                    case 1:
                        s.writeAttribute("w:val", "Never");
                }
                s.writeEndElement();
            }
        }
    }

    /**
     * A true flag becomes an empty w:bidiVisual element. False is written explicitly as w:val
     * "off", so a stored false still appears in the output instead of being skipped.
     */
    public void write_bidiVisual(SimpleXmlSerializer s)
            throws java.io.IOException {

        if ( get_bidiVisual() != null ) {
            
            if ( get_bidiVisual().booleanValue() == true ) {
                s.writeEmptyElement("w:bidiVisual");
                
            } else {
                s.writeStartElement("w:bidiVisual");
                s.writeAttribute("w:val", "off");
                s.writeEndElement();
            }
        }
    }

    /**
     * Row and column band sizes are written as plain decimal integers whenever stored; their
     * setters do no range check.
     */
    public void write_tblStyleRowBandSize(SimpleXmlSerializer s)
            throws java.io.IOException {

        if ( get_tblStyleRowBandSize() != null ) {
            s.writeStartElement("w:tblStyleRowBandSize");
            s.writeAttribute("w:val", Integer.toString(get_tblStyleRowBandSize().intValue()));
            s.writeEndElement();
        }
    }

    public void write_tblStyleColBandSize(SimpleXmlSerializer s)
            throws java.io.IOException {

        if ( get_tblStyleColBandSize() != null ) {
            s.writeStartElement("w:tblStyleColBandSize");
            s.writeAttribute("w:val", Integer.toString(get_tblStyleColBandSize().intValue()));
            s.writeEndElement();
        }
    }

    /**
     * Writes the tblLook bit mask as upper-case hexadecimal padded to at least four digits; for
     * example, 1184 becomes "04A0".
     */
    public void write_tblLook(SimpleXmlSerializer s)
            throws java.io.IOException {
        if ( get_tblLook() != null ) {
            s.writeStartElement("w:tblLook");
            s.writeAttribute("w:val", "" + __make_tblLook_string(get_tblLook().longValue()).toUpperCase());
            s.writeEndElement();
        }
    }

    /**
     * Writes the table positioning element w:tblpPr. Nothing is written when text wrapping is
     * stored as false, and an unset wrapping value is treated like true.
     */
    public void write_tblpPr(SimpleXmlSerializer s)
            throws java.io.IOException {
        
        if ( get_tblTextwrapping() == null || get_tblTextwrapping().booleanValue() == true ) {
			// The element opens when any one of the ten positioning keys is stored, but each
			// attribute has its own omission rule below. Storing only leftFromText 0, for example,
			// yields a w:tblpPr with no attributes.
			if ( get_tblpPr_leftFromText() != null || get_tblpPr_rightFromText() != null ||
                    get_tblpPr_topFromText() != null || get_tblpPr_bottomFromText() != null ||
                    get_tblpPr_vertAnchor() != null || get_tblpPr_horzAnchor() != null ||
                    get_tblpPr_tblpX() != null || get_tblpPr_tblpXSpec() != null ||
                    get_tblpPr_tblpY() != null || get_tblpPr_tblpYSpec() != null ) {
                s.writeStartElement("w:tblpPr");
				// The four distances from surrounding text are written only when nonzero.
				if ( get_tblpPr_leftFromText() != null && get_tblpPr_leftFromText().intValue() != 0 )
                    s.writeAttribute("w:leftFromText", "" + String.valueOf(get_tblpPr_leftFromText().intValue()));
				if ( get_tblpPr_rightFromText() != null && get_tblpPr_rightFromText().intValue() != 0 )
                    s.writeAttribute("w:rightFromText", "" + String.valueOf(get_tblpPr_rightFromText().intValue()));
				if ( get_tblpPr_topFromText() != null && get_tblpPr_topFromText().intValue() != 0 )
                    s.writeAttribute("w:topFromText", "" + String.valueOf(get_tblpPr_topFromText().intValue()));
				if ( get_tblpPr_bottomFromText() != null && get_tblpPr_bottomFromText().intValue() != 0 )
                    s.writeAttribute("w:bottomFromText", "" + String.valueOf(get_tblpPr_bottomFromText().intValue()));
				// A vertical anchor of 0 and a horizontal anchor of 1 are left out; other anchors
				// are named through IAnchor.ANCHOR_NAME.
				if ( get_tblpPr_vertAnchor() != null ) {
                    int vertAnchor = get_tblpPr_vertAnchor().intValue();
                    if ( vertAnchor != 0 )
                        s.writeAttribute("w:vertAnchor", IAnchor.ANCHOR_NAME[vertAnchor]);
                }
				if ( get_tblpPr_horzAnchor() != null ) {
                    int horzAnchor = get_tblpPr_horzAnchor().intValue();
                    if ( horzAnchor != 1 )
                        s.writeAttribute("w:horzAnchor", IAnchor.ANCHOR_NAME[horzAnchor]);
                }
				// An absolute X offset takes precedence: tblpXSpec is written only when no tblpX
				// is stored, so the two never appear together. The spec name comes from
				// X_ALIGN_NAME.
				if ( get_tblpPr_tblpX() != null ) {
                    s.writeAttribute("w:tblpX", "" + String.valueOf(get_tblpPr_tblpX().intValue()));
                } else if ( get_tblpPr_tblpXSpec() != null ) {
                    int tblpXSpec = get_tblpPr_tblpXSpec().intValue();
                    s.writeAttribute("w:tblpXSpec", X_ALIGN_NAME[tblpXSpec]);
                }
				// Y follows the same precedence rule, with the spec name taken from Y_ALIGN_NAME.
				if ( get_tblpPr_tblpY() != null ) {
                    s.writeAttribute("w:tblpY", "" + String.valueOf(get_tblpPr_tblpY().intValue()));
                } else if ( get_tblpPr_tblpYSpec() != null ) {
                    int tblpYSpec = get_tblpPr_tblpYSpec().intValue();
                    s.writeAttribute("w:tblpYSpec", Y_ALIGN_NAME[tblpYSpec]);
                }
                s.writeEndElement();
            }
        }
    }

    /**
     * Delegates to the stored cell-margin object, which writes its own element.
     */
    public void write_tblCellMar(W_wordDocument document, SimpleXmlSerializer s)
            throws java.io.IOException {
        if ( get_tblCellMar() != null )
            get_tblCellMar().exportXML(document, s);
    }
    
    /**
     * Converts the value to lower-case hexadecimal and inserts leading zeros until it has four
     * digits. Longer strings are kept whole, so 0x12345 yields "12345". The caller upper-cases the
     * result.
     */
    private String __make_tblLook_string(long __lval) {
        StringBuffer __sb = new StringBuffer(Long.toHexString(__lval));
        int __len = (4 - __sb.length());
        for (; __len > 0; --__len)
            __sb.insert(0, '0');
        return __sb.toString();
    }

    /**
     * Getters read straight from the property table and return null for anything never set. Each
     * cast matches the type its setter stores, so a value of another type put into the protected
     * table would throw ClassCastException here.
     */
    public Boolean get_tblTextwrapping() {
        return (Boolean)__properties.get(PROP_KEY_tblTextWrapping);
    }

    public Integer get_jc() {
        return (Integer)__properties.get(PROP_KEY_jc);
    }

    public Integer get_tblCellSpacing_type() {
        return (Integer)__properties.get(PROP_KEY_tblCellSpacing_type);
    }

    public Integer get_tblCellSpacing_w() {
        return (Integer)__properties.get(PROP_KEY_tblCellSpacing_w);
    }

    public Integer get_tblInd_type() {
        return (Integer)__properties.get(PROP_KEY_tblInd_type);
    }

    public Integer get_tblInd_w() {
        return (Integer)__properties.get(PROP_KEY_tblInd_w);
    }

    public Integer get_tblOverlap() {
        return (Integer)__properties.get(PROP_KEY_tblOverlap);
    }

    public Integer get_tblpPr_bottomFromText() {
        return (Integer)__properties.get(PROP_KEY_tblpPr_bottomFromText);
    }

    public Integer get_tblpPr_horzAnchor() {
        return (Integer)__properties.get(PROP_KEY_tblpPr_horzAnchor);
    }

    public Integer get_tblpPr_leftFromText() {
        return (Integer)__properties.get(PROP_KEY_tblpPr_leftFromText);
    }

    public Integer get_tblpPr_rightFromText() {
        return (Integer)__properties.get(PROP_KEY_tblpPr_rightFromText);
    }

    public Integer get_tblpPr_tblpX() {
        return (Integer)__properties.get(PROP_KEY_tblpPr_tblpX);
    }

    public Integer get_tblpPr_tblpXSpec() {
        return (Integer)__properties.get(PROP_KEY_tblpPr_tblpXSpec);
    }

    public Integer get_tblpPr_tblpY() {
        return (Integer)__properties.get(PROP_KEY_tblpPr_tblpY);
    }

    public Integer get_tblpPr_tblpYSpec() {
        return (Integer)__properties.get(PROP_KEY_tblpPr_tblpYSpec);
    }

    public Integer get_tblpPr_topFromText() {
        return (Integer)__properties.get(PROP_KEY_tblpPr_topFromText);
    }

    public Integer get_tblpPr_vertAnchor() {
        return (Integer)__properties.get(PROP_KEY_tblpPr_vertAnchor);
    }

    public String get_tblStyle() {
        return (String)__properties.get(PROP_KEY_tblStyle);
    }

    public Integer get_tblW_type() {
        return (Integer)__properties.get(PROP_KEY_tblW_type);
    }

    /**
     * Width is held as a Double, unlike the integer properties, so fractional widths survive until
     * write_tblW truncates them.
     */
    public Double get_tblW_w() {
        return (Double)__properties.get(PROP_KEY_tblW_w);
    }

    public Integer get_tblLayout() {
        return (Integer)__properties.get(PROP_KEY_tblLayout);
    }

    public W_tblBorders get_tblBorders() {
        return (W_tblBorders)__properties.get(PROP_KEY_tblBorders);
    }

    public Long get_tblLook() {
        return (Long)__properties.get(PROP_KEY_tblLook);
    }

    public W_shd get_shd() {
        return (W_shd)__properties.get(PROP_KEY_shd);
    }

    public W_tblCellMar get_tblCellMar() {
        return (W_tblCellMar)__properties.get(PROP_KEY_tblCellMar);
    }

    public Boolean get_bidiVisual() {
        return (Boolean)__properties.get(PROP_KEY_bidiVisual);
    }

    public Integer get_tblStyleRowBandSize() {
        return (Integer)__properties.get(PROP_KEY_tblStyleRowBandSize);
    }

    public Integer get_tblStyleColBandSize() {
        return (Integer)__properties.get(PROP_KEY_tblStyleColBandSize);
    }

    public AML_annotation get_annotation() {
        return (AML_annotation)__properties.get(PROP_KEY_annotation);
    }

    public boolean isInStyle() {
        return isInStyle;
    }

    /**
     * Text wrapping gates several other properties. write_tblpPr and write_tblOverlap treat an
     * unset or true value as permission to write, and the positioning and indent setters check it
     * under Debug.DEBUG, so set it before them.
     */
    public void set_tblTextwrapping(boolean tblTextwrapping) {
        if ( Debug.DEBUG ) Debug.ASSERT( tblTextwrapping == false || tblTextwrapping == true, "Invalid Value", true );
        __properties.put(PROP_KEY_tblTextWrapping, tblTextwrapping);
    }

    /**
     * Alignment is expected in 0 to 3. This range check, like the other setter preconditions, runs
     * only when Debug.DEBUG is on.
     */
    public void set_jc(int jc) {
        if ( Debug.DEBUG ) Debug.ASSERT( jc >= 0 && jc <= 3, "Invalid Value", true );
        __properties.put(PROP_KEY_jc, IntegerPool.getInteger(jc));
    }

    /**
     * The debug check admits only types 0 and 2.
     */
    public void set_tblCellSpacing_type(int type) {
        if ( Debug.DEBUG ) Debug.ASSERT( type == 0 || type == 2 , "Invalid Value" , true);
        __properties.put(PROP_KEY_tblCellSpacing_type, IntegerPool.getInteger( type ));
    }

    /**
     * The spacing type should be stored first and must not be 3. The width is expected in 0 to
     * 1213 and is halved when written.
     */
    public void set_tblCellSpacing_w(int tblCellSpacing_w) {
        if ( Debug.DEBUG ) {
            Debug.ASSERT( get_tblCellSpacing_type() != null, "type이 설정되지 않았습니다.", true );
            if ( get_tblCellSpacing_type() != null ) {
                Debug.ASSERT( get_tblCellSpacing_type().intValue() != 3 , "type이 auto일 때는 이 값을 설정할 수 없습니다." , true );
            }
            Debug.ASSERT( tblCellSpacing_w >= 0 && tblCellSpacing_w <= 1213, "Invalid Value", true );
        }
        __properties.put(PROP_KEY_tblCellSpacing_w, IntegerPool.getInteger(tblCellSpacing_w));
    }

    /**
     * Indent applies only to tables that are not wrapped and are left aligned. The debug checks
     * expect text wrapping stored as false and jc stored as 0 before this call, and a type of 2 or
     * 3.
     */
    public void set_tblInd_type(int type) {
        if ( Debug.DEBUG ) {
            Debug.ASSERT( get_tblTextwrapping() != null, "Text Wrapping이 먼저 설정되어야 합니다.", true );
            if ( get_tblTextwrapping() != null ) {
            	Debug.ASSERT( get_tblTextwrapping().booleanValue() == false  , "Text Wrapping이 around일 때는 설정 불가" , true);
            }
            Debug.ASSERT( get_jc() != null, "JC(정렬)값이 먼저 설정되어야 합니다.", true );
            if ( get_jc() != null ) {
                Debug.ASSERT( get_jc().intValue() == 0, "왼쪽 정렬일 때만 설정 가능." , true );
            }
            Debug.ASSERT( type == 3 || type == 2, "Invalid Value", true );
        }
        __properties.put(PROP_KEY_tblInd_type, IntegerPool.getInteger(type));
    }

    /**
     * Needs text wrapping false, jc 0 and an indent type other than 3 already stored. The width
     * may be negative, within -21597 to 21597.
     */
    public void set_tblInd_w(int tblInd_w) {
        if ( Debug.DEBUG ) {
            Debug.ASSERT( get_tblTextwrapping() != null, "Text Wrapping이 먼저 설정되어야 합니다.", true);
            Debug.ASSERT( get_jc() != null, "JC(정렬)값이 먼저 설정되어야 합니다.", true );
            
            if ( get_tblTextwrapping() != null ) {
            	Debug.ASSERT( get_tblTextwrapping().booleanValue() == false  , "Text Wrapping이 around일 때는 설정 불가" , true);
            }
            
            if ( get_jc() != null ) {
                Debug.ASSERT( get_jc().intValue() == 0, "왼쪽 정렬일 때만 설정 가능." , true );
            }
            
            Debug.ASSERT( get_tblInd_type() != null, "type이 설정되지 않았습니다.", true );
            if ( get_tblInd_type() != null ) {
                Debug.ASSERT( get_tblInd_type().intValue() != 3 , "type이 auto일 때는 이 값을 설정할 수 없습니다." , true );
            }
            Debug.ASSERT( tblInd_w >= -21597 && tblInd_w <= 21597, "Invalid Value", true );
        }
        __properties.put(PROP_KEY_tblInd_w, IntegerPool.getInteger(tblInd_w));
    }

    /**
     * Overlap is 0 or 1 and is meant for wrapped tables, so text wrapping should already be stored
     * as true.
     */
    public void set_tblOverlap(int tblOverlap) {
        if ( Debug.DEBUG ) {
            Debug.ASSERT( tblOverlap == 0 || tblOverlap == 1, "Invalid Value", true );
            if ( get_tblTextwrapping() != null ) {
                Debug.ASSERT( get_tblTextwrapping().booleanValue() == true , "text wrapping이 around일 때만 설정 가능" );
            }
            Debug.ASSERT( get_tblTextwrapping() != null, "tblTextwrapping이 설정 안됨." , true );
        }
        __properties.put(PROP_KEY_tblOverlap, IntegerPool.getInteger(tblOverlap));
    }

    /**
     * Each positioning setter from here on expects text wrapping stored as true beforehand. The
     * four distances from text range from 0 to 31678.
     */
    public void set_tblpPr_bottomFromText(int tblpPr_bottomFromText) {
        if ( Debug.DEBUG ) {
            if ( get_tblTextwrapping() != null ) {
                Debug.ASSERT( get_tblTextwrapping().booleanValue() == true  , "Text Wrapping이 none일 때는 설정 불가" , true);
            } else {
                Debug.ASSERT( false, "Text Wrapping이 먼저 설정되어야 합니다.", true );
            }
            Debug.ASSERT( tblpPr_bottomFromText >= 0 && tblpPr_bottomFromText <= 31678, "Invalid Value", true );
        }
        __properties.put(PROP_KEY_tblpPr_bottomFromText, IntegerPool.getInteger(tblpPr_bottomFromText));
    }

    public void set_tblpPr_leftFromText(int tblpPr_leftFromText) {
        if ( Debug.DEBUG ) {
            if ( get_tblTextwrapping() != null ) {
                Debug.ASSERT( get_tblTextwrapping().booleanValue() == true  , "Text Wrapping이 none일 때는 설정 불가" , true);
            } else {
                Debug.ASSERT( false, "Text Wrapping이 먼저 설정되어야 합니다.", true );
            }
            Debug.ASSERT( tblpPr_leftFromText >= 0 && tblpPr_leftFromText <= 31678, "Invalid Value", true );
        }
        __properties.put(PROP_KEY_tblpPr_leftFromText, IntegerPool.getInteger(tblpPr_leftFromText));
    }

    public void set_tblpPr_rightFromText(int tblpPr_rightFromText) {
        if ( Debug.DEBUG ) {
            if ( get_tblTextwrapping() != null ) {
                Debug.ASSERT( get_tblTextwrapping().booleanValue() == true  , "Text Wrapping이 none일 때는 설정 불가" , true);
            } else {
                Debug.ASSERT( false, "Text Wrapping이 먼저 설정되어야 합니다.", true );
            }
            Debug.ASSERT( tblpPr_rightFromText >= 0 && tblpPr_rightFromText <= 31678, "Invalid Value", true );
        }
        __properties.put(PROP_KEY_tblpPr_rightFromText, IntegerPool.getInteger(tblpPr_rightFromText));
    }

    public void set_tblpPr_topFromText(int tblpPr_topFromText) {
        if ( Debug.DEBUG ) {
            if ( get_tblTextwrapping() != null ) {
                Debug.ASSERT( get_tblTextwrapping().booleanValue() == true  , "Text Wrapping이 none일 때는 설정 불가" , true);
            } else {
                Debug.ASSERT( false, "Text Wrapping이 먼저 설정되어야 합니다.", true );
            }
            Debug.ASSERT( tblpPr_topFromText >= 0 && tblpPr_topFromText <= 31678, "Invalid Value", true );
        }
        __properties.put(PROP_KEY_tblpPr_topFromText, IntegerPool.getInteger(tblpPr_topFromText));
    }

    /**
     * The X offset may be negative, from -31678 to 31678. If tblpXSpec is also stored,
     * write_tblpPr emits only this offset.
     */
    public void set_tblpPr_tblpX(int tblpPr_tblpX) {
        if ( Debug.DEBUG ) {
            if ( get_tblTextwrapping() != null ) {
                Debug.ASSERT( get_tblTextwrapping().booleanValue() == true  , "Text Wrapping이 none일 때는 설정 불가" , true);
            } else {
                Debug.ASSERT( false, "Text Wrapping이 먼저 설정되어야 합니다.", true );
            }
            Debug.ASSERT( tblpPr_tblpX >= -31678 && tblpPr_tblpX <= 31678, "Invalid Value", true );
            Debug.ASSERT( __properties.containsKey("tblpPr_tblpXSpec") == false, "tblpPr_tblpXSpec이 설정되어 있음. 동시 설정 불가" );
        }
        __properties.put(PROP_KEY_tblpPr_tblpX, IntegerPool.getInteger(tblpPr_tblpX));
    }

    public void set_tblpPr_tblpY(int tblpPr_tblpY) {
        if ( Debug.DEBUG ) {
            if ( get_tblTextwrapping() != null ) {
                Debug.ASSERT( get_tblTextwrapping().booleanValue() == true  , "Text Wrapping이 none일 때는 설정 불가" , true);
            } else {
                Debug.ASSERT( false, "Text Wrapping이 먼저 설정되어야 합니다.", true );
            }
            Debug.ASSERT( tblpPr_tblpY >= -31678 && tblpPr_tblpY <= 31678, "Invalid Value", true );
            Debug.ASSERT( __properties.containsKey("tblpPr_tblpYSpec") == false, "tblpPr_tblpYSpec이 설정되어 있음. 동시 설정 불가" , true );
        }
        __properties.put(PROP_KEY_tblpPr_tblpY, IntegerPool.getInteger(tblpPr_tblpY));
    }

    /**
     * The alignment spec is expected in 0 to 4 and is named through X_ALIGN_NAME on export.
     */
    public void set_tblpPr_tblpXSpec(int tblpPr_tblpXSpec) {
        if ( Debug.DEBUG ) {
            if ( get_tblTextwrapping() != null ) {
                Debug.ASSERT( get_tblTextwrapping().booleanValue() == true  , "Text Wrapping이 none일 때는 설정 불가" , true);
            } else {
                Debug.ASSERT( false, "Text Wrapping이 먼저 설정되어야 합니다.", true );
            }
            Debug.ASSERT( tblpPr_tblpXSpec >= 0 && tblpPr_tblpXSpec <= 4, "Invalid Value", true );
            Debug.ASSERT( __properties.containsKey("tblpPr_tblpX") == false, "tblpPr_tblpX가 설정되어 있음, 동시 설정 불가", true );
        }
        __properties.put(PROP_KEY_tblpPr_tblpXSpec, IntegerPool.getInteger(tblpPr_tblpXSpec));
    }

    /**
     * The Y spec allows 0 to 5 and also expects the vertical anchor to be stored first.
     */
    public void set_tblpPr_tblpYSpec(int tblpPr_tblpYSpec) {
        if ( Debug.DEBUG ) {
            if ( get_tblTextwrapping() != null ) {
                Debug.ASSERT( get_tblTextwrapping().booleanValue() == true  , "Text Wrapping이 none일 때는 설정 불가" , true);
            } else {
                Debug.ASSERT( false, "Text Wrapping이 먼저 설정되어야 합니다.", true );
            }
            Debug.ASSERT( get_tblpPr_vertAnchor() != null, "Vertical Anchor가 먼저 설정되어야 함.", true );
            Debug.ASSERT( tblpPr_tblpYSpec >= 0 && tblpPr_tblpYSpec <= 5, "Invalid Value", true );
            Debug.ASSERT( __properties.containsKey("tblpPr_tblpY") == false, "tblpPr_tblpY가 설정되어 있음, 동시 설정 불가", true );
        }
        __properties.put(PROP_KEY_tblpPr_tblpYSpec, IntegerPool.getInteger(tblpPr_tblpYSpec));
    }

    /**
     * Horizontal and vertical anchors both accept 1 to 3. write_tblpPr omits a horizontal anchor
     * of 1 and a vertical anchor of 0.
     */
    public void set_tblpPr_horzAnchor(int tblpPr_horzAnchor) {
        if ( Debug.DEBUG ) {
            if ( get_tblTextwrapping() != null ) {
                Debug.ASSERT( get_tblTextwrapping().booleanValue() == true  , "Text Wrapping이 none일 때는 설정 불가" , true);
            } else {
                Debug.ASSERT( false, "Text Wrapping이 먼저 설정되어야 합니다.", true );
            }
            Debug.ASSERT( tblpPr_horzAnchor >= 1 && tblpPr_horzAnchor <= 3, "Invalid Value", true );
        }
        __properties.put(PROP_KEY_tblpPr_horzAnchor, IntegerPool.getInteger(tblpPr_horzAnchor));
    }

    public void set_tblpPr_vertAnchor(int tblpPr_vertAnchor) {
        if ( Debug.DEBUG ) {
            if ( get_tblTextwrapping() != null ) {
                Debug.ASSERT( get_tblTextwrapping().booleanValue() == true  , "Text Wrapping이 none일 때는 설정 불가" , true);
            } else {
                Debug.ASSERT( false, "Text Wrapping이 먼저 설정되어야 합니다.", true );
            }
            Debug.ASSERT( tblpPr_vertAnchor >= 1 && tblpPr_vertAnchor <= 3, "Invalid Value", true );
        }
        __properties.put(PROP_KEY_tblpPr_vertAnchor, IntegerPool.getInteger(tblpPr_vertAnchor));
    }

    /**
     * Stores a copy of the style name; a null name throws NullPointerException from the String
     * constructor.
     */
    public void set_tblStyle(String tblStyle) {
        __properties.put(PROP_KEY_tblStyle, new String(tblStyle));
    }

    /**
     * Width types 1, 2 and 3 are accepted, and write_tblW indexes W_TYPE_NAME with the stored
     * number.
     */
    public void set_tblW_type(int type) {
        if ( Debug.DEBUG ) {
            switch ( type ) {
            case 1:
            case 2:
            case 3:
                break;
            default:
                Debug.ASSERT( false, "Invalid Value", true );
            }
        }
        __properties.put(PROP_KEY_tblW_type, IntegerPool.getInteger(type));
    }

    /**
     * The allowed width depends on the stored type: up to 31678 for type 2, up to 5000 for type 1,
     * and no bound for type 3. Set the type first.
     */
    public void set_tblW_w(double tblW_w) {
        if ( Debug.DEBUG ) {
            Debug.ASSERT( get_tblW_type() != null, "type이 설정되지 않았습니다.", true );
            if ( get_tblW_type() != null && get_tblW_type().intValue() == 2 ) {
                Debug.ASSERT( tblW_w >= 0 && tblW_w <= 31678, "Invalid Value", true );
            } else if ( get_tblW_type() != null && get_tblW_type().intValue() == 1 ) {
                Debug.ASSERT( tblW_w >= 0 && tblW_w <= 5000, "Invalid Value", true );
            }
        }
        __properties.put(PROP_KEY_tblW_w, new Double(tblW_w));
    }

    /**
     * Layout 0 equals the key default, so with no linked style setAllPropertiesAgain drops it, and
     * it is never written.
     */
    public void set_tblLayout(int tblLayout) {
        if ( Debug.DEBUG ) Debug.ASSERT( tblLayout == 0 || tblLayout == 1, "Invalid Value", true );
        __properties.put(PROP_KEY_tblLayout, IntegerPool.getInteger(tblLayout));
    }

    /**
     * A null argument is ignored rather than clearing the value, and set_shd and set_tblCellMar
     * follow the same rule. remove_tblBorders and remove_tblCellMar clear those properties.
     */
    public void set_tblBorders(W_tblBorders tblBorders) {
        if ( tblBorders != null ) {
            __properties.put(PROP_KEY_tblBorders, tblBorders);
        }
    }

    /**
     * The bit mask must fit the unsigned 32-bit range, 0 to 4294967295, so it is held as a Long.
     */
    public void set_tblLook(long tblLook) {
        if ( Debug.DEBUG ) Debug.ASSERT( tblLook >= 0 && tblLook <= 4294967295L, "Invalid Value", true );
        __properties.put(PROP_KEY_tblLook, new Long(tblLook));
    }

    public void set_shd(W_shd shd) {
        if ( shd != null ) {
            __properties.put(PROP_KEY_shd, shd);
        }
    }

    public void set_tblCellMar(W_tblCellMar tblCellMar) {
        if ( tblCellMar != null ) {
            __properties.put(PROP_KEY_tblCellMar, tblCellMar);
        }
    }

    /**
     * Both true and false are stored and both are written, since write_bidiVisual emits an
     * explicit off value for false.
     */
    public void set_bidiVisual(boolean val) {
        __properties.put(PROP_KEY_bidiVisual, val);
    }

    public void set_tblStyleRowBandSize(int val) {
        __properties.put(PROP_KEY_tblStyleRowBandSize, IntegerPool.getInteger(val));
    }

    public void set_tblStyleColBandSize(int val) {
        __properties.put(PROP_KEY_tblStyleColBandSize, IntegerPool.getInteger(val));
    }

    /**
     * Unlike the object setters above, null is not filtered here. Hashtable does not accept a null
     * value, so passing null throws NullPointerException.
     */
    public void set_annotation(AML_annotation val) {
        __properties.put(PROP_KEY_annotation, val);
    }

    /**
     * Marks these as style properties, which suppresses w:tblW in write_tblW.
     */
    public void setInStyle(boolean isInStyle) {
        this.isInStyle = isInStyle;
    }

    // 0: not set, 1: set to the same value, 2: set to a different value
    public int getPropertyState(Object key, Object value) {
        if(this.__properties.containsKey(key)) return __properties.get(key).equals(value) ? 1 : 2;
        else return 0;
    }
    /**
     * Returns true when value would already be in effect without being stored here. It checks the
     * linked style's property set, then that style's based-on table style, and finally the key's
     * default. In the style's set, an equal stored value returns true and a different one returns
     * false at once; an absent key recurses into that set's own linked style.
     */
    public boolean inheritProperty(PropertyKey key, Object value) {

        if(tblStyle != null) {
            W_tblPr tmp = tblStyle.get_tblPr();
            // When the linked style holds no table properties, only a based-on style that is a
            // StyleTable with its own property set is consulted. If that does not confirm the
            // value, the result falls back to the key default.
            if(tmp == null){
                W_style st = tblStyle.getBasedonStyle();
                if(st != null && st instanceof StyleTable ){
                    StyleTable tst = (StyleTable)st;
                    if(tst.get_tblPr() != null){
                        if(tst.get_tblPr().inheritProperty(key, value)) return true;
                    }
                }
            }else{
                int temp = tmp.getPropertyState(key, value);
                if(temp == 1) return true;
                else if(temp == 2) return false;
                return tmp.inheritProperty(key, value);
            }
            // This is reached when the style chain decides nothing. value must be non-null here,
            // which setProperty ensures. For example, layout 0 matches the tblLayout default and
            // counts as inherited.
            return value.equals(key.getDefaultValue());
        } else {
            // With no linked style only the default counts. Keys with a null default never match,
            // so a table with no style keeps all such values.
            if(key.getDefaultValue() == null) return false;
            else return key.getDefaultValue().equals(value);
        }
    }
    /**
     * Removes a stored key so that getters return null and the writers skip it; the key default is
     * not put back into the table.
     */
    public void removeProperty(PropertyKey key) {
        __properties.remove(key);
    }
    public Object getProperty(PropertyKey key) {
        return __properties.get(key);
    }

    /**
     * Stores value only when it differs from what inheritance already supplies; an inherited value
     * is removed instead, so the table keeps only overrides. A null value leaves the table
     * untouched.
     */
    private void setProperty(PropertyKey key, Object value) {
        if(value == null) return;
        if(inheritProperty(key, value)) removeProperty(key);
        else __properties.put(key, value);
    }

    /**
     * Re-evaluates every stored property against the linked style and drops those that inheritance
     * already supplies. Call it after setTblStyle, since without a style only key defaults are
     * compared.
     */
    public void setAllPropertiesAgain() {

        // The indent type and width are captured before the pass, because the pass may remove one
        // of them on its own.
        Object tblIndType = this.getProperty(PROP_KEY_tblInd_type);
        Object tblIndW = this.getProperty(PROP_KEY_tblInd_w);

        Enumeration keys = __properties.keys();
        while(keys.hasMoreElements()) {
            PropertyKey key = (PropertyKey)keys.nextElement();
            setProperty(key, __properties.get(key));
        }

        // If both were stored and either one is not inherited, both are put back so the pair stays
        // together. write_tblInd needs the type to write anything, and for types 1 and 2 it also
        // needs the width. A style with the same type 2 but another width, for example, would
        // otherwise leave only the width, and no w:tblInd would be written.
        if(tblIndType != null && tblIndW != null &&
                (this.inheritProperty(PROP_KEY_tblInd_type, tblIndType) == false ||
                 this.inheritProperty(PROP_KEY_tblInd_w, tblIndW) == false)) {
                     __properties.put(PROP_KEY_tblInd_type, tblIndType);
                     __properties.put(PROP_KEY_tblInd_w, tblIndW);
                 }
    }

    /**
     * Links the style used by inheritProperty. It does not change the written style name, and
     * stored values are not re-checked until setAllPropertiesAgain runs.
     */
    public void setTblStyle(StyleTable tableStyle) {
        tblStyle = tableStyle;
    }

    /**
     * Tests only for a stored key; defaults and inheritance are not considered.
     */
    public boolean containsKey(Object obj) {
        return this.__properties.containsKey(obj);
    }

    /**
     * True when nothing is stored, the same test exportXML uses to decide whether to write
     * w:tblPr.
     */
    public boolean isEmptyProp() { return this.__properties.isEmpty(); }

    /**
     * Clearing is done through these removers because set_tblBorders and set_tblCellMar ignore
     * null.
     */
    public void remove_tblBorders() {
        __properties.remove(PROP_KEY_tblBorders);
    }

    public void remove_tblCellMar() {
        __properties.remove(PROP_KEY_tblCellMar);
    }

}
