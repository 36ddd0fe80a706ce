/*
 * Writes a table grid as a w:tblGrid element that holds one w:gridCol per column width. Widths can
 * be stored with setTableGrid and written by exportXML through writeProperties. They can also be
 * derived by write_tblGrid from a vector of column boundary positions: the differences between
 * neighbouring positions become the widths, which are kept in tableGrid and written.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.PropertyKey;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 *Table Grid
 **/
public class W_tblGrid {

    private static final PropertyKey PROP_KEY_annotation = new PropertyKey("annotation", null);

    private Hashtable properties = new Hashtable();
    /**
     * Column widths, in column order. The field is null until it is set, and writeProperties
     * iterates it, so it must be set first.
     */
    int[] tableGrid = null;

    public void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer) throws IOException, InvalidFormatException {
        writeProperties(doc, serializer);
    }

    public int[] getTableGrid() {
        return tableGrid;
    }

    public AML_annotation get_annotation() {
        return (AML_annotation) properties.get(PROP_KEY_annotation);
    }

    public void setTableGrid(int[] tableGrid) {
        this.tableGrid = tableGrid;
    }
    
    /**
    *  write all properties to the XML data.
    *
    * @param doc 
    * @param serializer
    */
    public void writeProperties(W_wordDocument doc, SimpleXmlSerializer serializer) throws IOException, InvalidFormatException {
        // write this element.
        serializer.writeStartElement("w:tblGrid");
        
        // add each column property(w_gridCol)        
        for (int column : tableGrid) {
           // write
            serializer.writeStartElement("w:gridCol");
            // The width is written as a plain decimal integer in the w:w attribute.
            serializer.writeAttribute("w:w", Integer.toString(column));
            serializer.writeEndElement();
        }

        // close
        serializer.writeEndElement();
    }
    
    /**
     * Writes the array it is given rather than the stored field. Afterwards the stored grid is
     * replaced only if one was already set.
     */
    public void writeTableGrid(SimpleXmlSerializer serializer, int[] table_Grid) throws IOException {
        serializer.writeStartElement("w:tblGrid");
               
        for (int column : table_Grid) {
            serializer.writeStartElement("w:gridCol");
            serializer.writeAttribute("w:w", Integer.toString(column));
            serializer.writeEndElement();
            }
        serializer.writeEndElement();
        
        if (getTableGrid() != null){
            setTableGrid(table_Grid);
        }
    }
 
    public void write_tblGrid(SimpleXmlSerializer serializer, Vector<Integer> gridcol) throws IOException {
        // An empty vector writes nothing and leaves tableGrid unchanged.
        if (gridcol.size() != 0){
            // The first entry is the left edge, and each width is the gap to the next boundary.
            // For example, positions [0, 100, 250] give widths [100, 150], and a single position
            // gives an empty tblGrid element.
            int before = gridcol.elementAt(0);
            tableGrid = new int[gridcol.size()-1];
            int count = 0;
            for (int i=1; i<gridcol.size(); i++){
                int current = gridcol.elementAt(i);
                tableGrid[count] = (current - before);
                count++;
                before = current;
            }
            // tableGrid is non-null at this point, so writeTableGrid stores the same array back
            // into it.
            writeTableGrid(serializer, tableGrid);
        }
        
    }
    
    public void write_tblGrid_old(SimpleXmlSerializer serializer, Vector<Integer> gridcol) throws IOException {
        // Measures from an implicit edge at 0, so n positions give n widths; for example, [100,
        // 250] gives [100, 150].
        int before = 0;
        if (gridcol.size() != 0){
            tableGrid = new int[gridcol.size()];
            for (int i=0; i<gridcol.size(); i++){
                int current = gridcol.elementAt(i);
                tableGrid[i] = (current - before);
                before = current;
            }
            writeTableGrid(serializer, tableGrid);
        }
        
    }

}
