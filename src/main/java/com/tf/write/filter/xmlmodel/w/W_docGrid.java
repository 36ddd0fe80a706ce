package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.ISectionValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;

/**
 * XML exporter for w:docGrid element.
 *  
 */
public class W_docGrid implements IXMLExporter, Cloneable {
    /**
     * Grid type; null means unset and the w:type attribute is left out. Values 0 to 3 index
     * ISectionValue.GRIDTYPE_NAME.
     */
    private Integer _type;

    private Integer _line_pitch;

    private Integer _char_space;

    /**
     * Exports an object to a stream.
     * 
     * @param document a root document
     * @param stream a stream object for exporting
     * @throws InvalidFormatException if stream's format is invalid
     * @throws IOException if an I/O error occurs
     */
    public void exportXML(W_wordDocument document, SimpleXmlSerializer stream) throws InvalidFormatException,
        IOException {
        // Each attribute is written only when its field has been set, so a new instance exports a
        // bare w:docGrid element.
        stream.writeStartElement("w:docGrid");

        Integer type = get_type();
        if (type != null) {
            // Only 0 to 3 are valid indexes into GRIDTYPE_NAME. Any other stored value writes no
            // w:type, so export cannot index past the array.
            switch (type) {
                case 0:
                case 1:
                case 2:
                case 3:
                    stream.writeAttribute("w:type", ISectionValue.GRIDTYPE_NAME[type.intValue()]);
                    break;
                default:
                    if(Debug.DEBUG)
                        Debug.ASSERT(false, "invalid", true);
            }
        }

        if (get_line_pitch() != null)
            stream.writeAttribute("w:line-pitch", get_line_pitch().toString());

        if (get_char_space() != null)
            stream.writeAttribute("w:char-space", get_char_space().toString());

        stream.writeEndElement();
    }

    /**
     * sets type
     * 
     * @param type the grid type
     */
    public void set_type(int type) {
        // The range check runs only in debug builds. Any int is stored, and export then drops
        // out-of-range types.
        if(Debug.DEBUG)
            Debug.ASSERT((type == 0) ||
        			 (type == 2) ||
        			 (type == 1) ||
        			 (type == 3), "invalid type(" + type + ")", true);
        
        this._type = type;
    }

    /**
     * sets line_pitch
     * 
     * @param line_pitch a line pitch
     */
    public void set_line_pitch(int line_pitch) {
        this._line_pitch = line_pitch;
    }

    /**
     * sets char_space
     * 
     * @param char_space a character space
     */
    public void set_char_space(int char_space) {
        this._char_space = char_space;
    }

    /**
     * gets type
     * 
     * @return a grid type
     */
    public Integer get_type() {
        return _type;
    }

    /**
     * gets line_pitch
     * 
     * @return a line pitch
     */
    public Integer get_line_pitch() {
        return _line_pitch;
    }

    /**
     * gets char_space
     * 
     * @return a character space
     */
    public Integer get_char_space() {
        return _char_space;
    }

    /**
     * Copies only the fields that are set, so unset fields stay null in the copy. The type is
     * copied through set_type, so the debug range check runs again.
     */
    public Object clone() {
        W_docGrid cloned = new W_docGrid();

        if (get_type() != null)
            cloned.set_type(get_type().intValue());

        if (get_line_pitch() != null)
            cloned.set_line_pitch(get_line_pitch().intValue());

        if (get_char_space() != null)
            cloned.set_char_space(get_char_space().intValue());

        return cloned;
    }
}
