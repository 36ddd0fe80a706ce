package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.IShadeValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.filter.xmlmodel.XColorTable;

import java.io.IOException;

public class W_shd implements IXMLExporter, Cloneable, IShadeValue
{
    /**
     * The allowed percentages, in ascending order. make_valid_pct snaps input to one of these.
     */
    private static final int[] __PCT_VAL = new int[] 
    { 
    	0, 5, 10, 12, 15, 20, 25, 30, 35, 37,
    	40, 45, 50, 55, 60, 62, 65, 70, 75, 80,
    	85, 87, 90, 95, 100,
    };
    
	/**
	 * A single shared instance holding val 0 and AUTO colors, so it exports w:val="clear".
	 */
	public static final W_shd DefaultShd = new W_shd();
    
	/**
	 * Check if the value is valid. 
	 */
	private boolean __check_val(int val) { 
	    // Accepts the percentages in __PCT_VAL except 100, plus the range 100-113.
	    return val == 0 || val == 5 ||
	    	   val == 10 || val == 12 || 
	    	   val == 15 || val == 20 ||
	    	   val == 25 || val == 30 || 
	    	   val == 35 || val == 37 || 
	    	   val == 40 || val == 45 || 
	    	   val == 50 || val == 55 || 
	    	   val == 60 || val == 62 ||
	    	   val == 65 || val == 70 || 
	    	   val == 75 || val == 80 || 
	    	   val == 85 || val == 87 ||
	    	   val == 90 || val == 95 || 
	    	   (val >= 100 && val <= 112) || val == 113; 
	}

	/**
	 * Return the possible string of the value.
	 */
	public static String make_val_string(int val)
	{
		// 0 gives "clear", 5-95 gives "pct-<val>" (for example 37 gives "pct-37"), 100-113 index
		// VAL_NAMES (113 is "nil"), and anything else gives null.
		if ( val == 0 )
			return "clear";
		else if ( 5 <= val && val <= 95)
			return "pct-" + String.valueOf(val);
		else if ( 100 <= val && val <= 113 )
			return VAL_NAMES[ val - 100 ];
		else 
			return null;
	}

	/** @return the nearest valid percentage value. */
	public static final int make_valid_pct( int val ) {
		// The range is checked only in debug builds.
		if ( Debug.DEBUG ) Debug.ASSERT( val >= 0 && val <= 100, "Invalid Value" );
		int nearest = __PCT_VAL[0];
		int dv = val - nearest;
		for ( int i=1; i<__PCT_VAL.length; i++ ) {
			int d = val - __PCT_VAL[i];
			// The strict < keeps the lower entry on a tie. For example, 11 is 1 from both 10 and
			// 12 and gives 10; 7 gives 5; 96 gives 95.
			if ( Math.abs( d ) < Math.abs( dv ) ) {
				dv = d;
				nearest = __PCT_VAL[i];
			}
		}
		return nearest;
	}
	
	//-- property

	private AutoableColor _bgcolor = XColorTable.getXColorInstance(AutoableColor.AUTO);
	
	private int _val = 0;

	private AutoableColor _color = XColorTable.getXColorInstance(AutoableColor.AUTO);
	
	private AutoableColor _fill = XColorTable.getXColorInstance(AutoableColor.AUTO);

	public W_shd()
	{
	}

	/**
	 * Returns a copy of this instance.
	 */
	public Object clone() 
	{
		// Colors are shared by reference, not copied.
		W_shd clone = new W_shd();
		clone._bgcolor 		= _bgcolor;
		clone._color 		= _color;
		clone._fill 		= _fill;
		clone._val			= _val;

		return clone;
	}

	/**
	 * Whether two objects have the same contents.
	 */
	public boolean equals(Object obj) 
	{
		if ( obj instanceof W_shd )
		{
			W_shd shd = (W_shd) obj;
			// Colors are compared by reference, so two shades are equal only when they hold the
			// same AutoableColor objects.
			return (this._bgcolor			== shd._bgcolor) &&
				   (this._color 			== shd._color) &&
				   (this._fill 				== shd._fill) &&
				   (this._val 				== shd._val);
		}
		else
			return false;
	}

	/**
	 * Export the shd element as simple XML format.
	 * 
	 * @exception IOException
	 * If any i/o errors occur.
	 */
	public void exportXML(W_wordDocument doc, SimpleXmlSerializer xmlSerializer)
			throws IOException
    {
        xmlSerializer.writeStartElement("w:shd");
        
        // attributes
        write_val(xmlSerializer);
        // Attributes are written in the order val, color, fill, bgcolor.
        write_color(xmlSerializer);
        write_fill(xmlSerializer);
        write_bgcolor(xmlSerializer);
        
        xmlSerializer.writeEndElement();
	}

	/**
	 * Returns the bgcolor.
	 * @return The bgcolor.
	 */
	public AutoableColor get_bgcolor()
    {
        return _bgcolor;
    }
	
    /**
     * Returns the color.
     * @return The color.
     */
    public AutoableColor get_color()
    {
        return _color;
    }
    
    /**
     * Returns the fill.
     * @return The fill.
     */
    public AutoableColor get_fill()
    {
        return _fill;
    }

    /**
     * Returns the val.
     * @return The val.
     */
    public int get_val()
    {
        return _val;
    }
	
    /**
     * Sets the color.
     * @param color The color.
     */
    public void set_color(AutoableColor color)
    {
        // Stores the instance XColorTable returns, so the == checks in equals and write_color work
        // against it.
        _color = XColorTable.getXColorInstance(color);
    }
    
    /**
     * Sets the fill.
     * @param fill The fill.
     */
    public void set_fill(AutoableColor fill)
    {
        this._fill = XColorTable.getXColorInstance(fill);
    }

    /**
     * Sets the val.
     * @param val The val. Also available percentage values.
     */
    public void set_val(int val)
    {
    	// Values 0-100 snap to the nearest table entry. For example, 33 becomes 35. Values above
    	// 100 are kept as given and only checked in debug builds.
    	if ( 0 <= val && val <= 100 )
    		val = make_valid_pct( val );
    	
    	if ( Debug.DEBUG )
    		Debug.ASSERT( __check_val( val ), "Invalid Value : " + val );

        this._val = val;
    }    
    
    /**
     * write bgcolor attribute.
     * @param xmlSerializer
     * @throws IOException 
     */
    public void write_bgcolor(SimpleXmlSerializer xmlSerializer) throws IOException
    {
        if (get_bgcolor() != null)
        {
        	// Checked by reference. AUTO is written with toString, and other colors with
        	// toRGBString.
        	if(get_bgcolor() == AutoableColor.AUTO)
        		xmlSerializer.writeAttribute("wx:bgcolor", get_bgcolor().toString());
        	else
        		xmlSerializer.writeAttribute("wx:bgcolor", get_bgcolor().toRGBString());
        }
    }

    /**
     * write color attribute.
     * @param xmlSerializer
     * @throws IOException 
     */
    public void write_color(SimpleXmlSerializer xmlSerializer) throws IOException
    {
        if (get_color() != null)
        {
        	if(get_color() == AutoableColor.AUTO)
        		xmlSerializer.writeAttribute("w:color", get_color().toString());
        	else
        		xmlSerializer.writeAttribute("w:color", get_color().toRGBString());
        }        
    }
    
    
    /**
     * write fill attribute.
     * @param xmlSerializer
     * @throws IOException 
     */
    public void write_fill(SimpleXmlSerializer xmlSerializer) throws IOException
    {
        if (get_fill() != null)
        {
        	if(get_fill() == AutoableColor.AUTO)
        		xmlSerializer.writeAttribute("w:fill", get_fill().toString());
        	else
        		xmlSerializer.writeAttribute("w:fill", get_fill().toRGBString());
        }          
    }
    
    /**
     * write val attribute.
     * @param xmlSerializer
     * @throws IOException 
     */
    public void write_val(SimpleXmlSerializer xmlSerializer) throws IOException
    {
        // A negative val writes no w:val attribute.
        if (get_val() >= 0)
        {
        	xmlSerializer.writeAttribute("w:val", make_val_string(get_val()));
        }          
    }
        
}
