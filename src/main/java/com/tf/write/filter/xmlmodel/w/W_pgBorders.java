/*
 * Models a section's page borders as three optional integer settings layered on the inherited
 * Borders data. Each setter checks its range through Debug.ASSERT when Debug.DEBUG is on, but
 * stores the value regardless, and null means unset. exportXML opens w:pgBorders, writes the
 * settings as attributes through _writeAttributes, lets Borders write its own output, then closes
 * the element. clone rebuilds an instance field by field, including __flag and the four inherited
 * border sides.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.ISectionValue;
import com.tf.write.filter.Debug;

import java.io.IOException;

/**
 * 
 * pgBorders, based on borders.
 *
 */
public final class W_pgBorders extends Borders implements Cloneable {
    
   /**
    * Each of these is null until its setter runs. The expected ranges are 0 to 2 for display, and
    * 0 or 1 for the other two.
    */
   private Integer _display;
   private Integer _offset_from;
   private Integer _z_order;
    
   /**
    * 
    * @param z_order int
    */
   public void set_z_order(int z_order) {
       if(Debug.DEBUG)
           Debug.ASSERT(z_order == 0 || z_order == 1,
                   "invalid z_order(" + z_order + ")", true);
       
       _z_order = z_order;
   }
   /**
    * 
    * @param display int
    */
   public void set_display(int display) {
       if(Debug.DEBUG)
           Debug.ASSERT(display == 0
                               || display == 1
                               || display == 2,
                   "invalid display(" + display + ")", true);
       _display = display;
   }
   /**
    * 
    * @param offset_from int
    */
   public void set_offset_from(int offset_from) {
       if(Debug.DEBUG)
           Debug.ASSERT(offset_from == 0
                       || offset_from == 1,
                   "invalid offset-from(" + offset_from + ")", true);
       
       _offset_from = offset_from;
   }
    /**
    * 
    * @return Integer type of _z_order
    */
   public Integer get_z_order() {
       return _z_order;
   }
    /**
    * 
    * @return Integer type of _display
    */
   public Integer get_display() {
       return _display;
   }
    /**
    * 
    * @return Integer type of _offset_from
    */
   public Integer get_offset_from() {
       return _offset_from;
   }
    /**
     * 
     * @param other W_wordDocument
     * @param serializer
     */
    public void exportXML(W_wordDocument other, SimpleXmlSerializer serializer)
                throws IOException {
        serializer.writeStartElement("w:pgBorders");
        
        // Attributes are written right after the start element and before the inherited Borders
        // output, so they attach to the w:pgBorders tag.
        _writeAttributes(other, serializer);
        
        super.exportXML(other, serializer);
        
        serializer.writeEndElement();
    }
    /**
     * 
     * @param other W_wordDocument
     * @param serializer
     * @throws IOException
     */
    private void _writeAttributes(W_wordDocument other, SimpleXmlSerializer serializer)
                throws IOException {
        // d_value is reused for each of the three settings in turn. A null getter result skips
        // that attribute entirely.
        Integer d_value;
        // z_order;
        if((d_value = get_z_order()) != null) {
            // Only values that index the name table are written: 0 or 1 picks
            // ISectionValue.Z_ORDER_NAME[0] or [1]. Any other stored value writes nothing instead
            // of indexing the array.
            switch(d_value.intValue()) {
            case 0:
            case 1:
                serializer.writeAttribute("w:z-order",
                            ISectionValue.Z_ORDER_NAME[d_value.intValue()]);
            break;
            default:
            }
        }
        // display;
        if((d_value = get_display()) != null) {
            switch(d_value.intValue()) {
            case 0:
            case 1:
            case 2:
                serializer.writeAttribute("w:display",
                        ISectionValue.DISPLAY_NAME[d_value.intValue()]);
            break;
            default:
            }
        }
        // offset_from;
        if((d_value = get_offset_from()) != null) {
            // This switch has no break and no default, so it simply ends. Values other than 0 and
            // 1 produce no w:offset-from attribute.
            switch(d_value.intValue()) {
            case 0:
            case 1:
                serializer.writeAttribute("w:offset-from", ISectionValue.OFFSET_FROM_NAME[d_value.intValue()]);
            }
        }
    }
    /**
     * 
     * @see com.tf.write.filter.xmlmodel.w.Borders#clone()
     */
    public Object clone() {
        W_pgBorders pgBorders = new W_pgBorders();
        
        if(get_z_order() != null) {
            // Values go back through the setters, so the debug range checks run again on the copy.
            pgBorders.set_z_order(get_z_order().intValue());
        }
        if(get_display() != null) {
            pgBorders.set_display(get_display().intValue());
        }
        if(get_offset_from() != null) {
            pgBorders.set_offset_from(get_offset_from().intValue());
        }
        // __flag is copied directly. Each non-null side is replaced by its own BorderSide.clone()
        // result, and null sides stay null in the copy.
        pgBorders.__flag = __flag;
        
        /* Borders */
        if(__top_bdr != null) {
            pgBorders.__top_bdr = (BorderSide)__top_bdr.clone();
        }
        if(__right_bdr != null) {
            pgBorders.__right_bdr = (BorderSide)__right_bdr.clone();
        }
        if(__bottom_bdr != null) {
            pgBorders.__bottom_bdr = (BorderSide)__bottom_bdr.clone();
        }
        if(__left_bdr != null) {
            pgBorders.__left_bdr = (BorderSide)__left_bdr.clone();
        }
        return pgBorders;
    }
}
