/*
 * Turns a finished table tag into a shape on the current slide. start resets the shared
 * TableElementReader with a new Table root, so the nested table tags are built under it. end, when
 * that root is still on top, takes the built table and inserts it into the slide. It then links
 * every cell's text to the table, resolves which table style applies, adds that style to the
 * document, and applies all styles. The element reader's stack is cleared at the end of every
 * call.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.Table;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElement;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableStyleID;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.util.ShowDocUtil;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

@SuppressWarnings("deprecation")
class TblAction extends PptxTagAction{

    TblAction(PresentationMLHandler pptxHandler) {
        super(pptxHandler, new String[] {"graphicData"});
    }
    
    public void start(String localName, Attributes atts) throws SAXException {
        TableElementReader tableMLReader = getPresentationHandler().getTableElementReader();
        tableMLReader.setRootElement(new Table(localName));
    }

    public void end(String localName) {
        TableElementReader tableMLReader = getPresentationHandler().getTableElementReader();
        TableElement element = tableMLReader.peekElement();
        if (element instanceof Table) {
            ShowTableShape table = tableMLReader.getCreatedTable();
            getPresentationHandler().insertTableToSlide(table);
            
            Slide currSlide = getPresentationHandler().getCurrentSlide();
            Master currMaster = ShowDocUtil.getMaster(getPresentationHandler().getShowDocument(), currSlide);
            
            // Gives each cell's text document the table as its shape object.
            for(TableRow tr : table.getTableRowList()){
                for(TableCell tc : tr.getTableCellList()){
                   tc.getTextBody().getDefaultStyledDocument().setShapeObject(table);
                }
            }
            
            TableProperties tableProperty = table.getTableProperties();
            final TableStyleID styleIDSt = tableProperty.getTableStyleId();
            TableStyleIDList styleID;
            // Falls back to Theme_8 when there is no style ID, or when there is one that names
            // neither a known style nor a temporary one. If only a temporary ID is present,
            // styleID stays null and no built-in style is created here.
            if(styleIDSt != null){
                styleID = styleIDSt.getTableStyleID();
                if(styleID == null && styleIDSt.getTemporaryTableStyleID() == null){
                    styleID = TableStyleIDList.Theme_8;
                    tableProperty.setTableStyleId(styleID);
                }
            }
            else {
                styleID = TableStyleIDList.Theme_8;
                tableProperty.setTableStyleId(styleID);

            }
            if (styleID != null) {
                DefaultTableStyle tableStyle = TableStyleFactory.createTableStyle(getClass().getClassLoader(), styleID, currMaster);
                // If the factory cannot build a style for this ID and master, nothing is added.
                if (tableStyle != null) {
                    getPresentationHandler().getPptxHandler().getShowDoc().getTableStyleList().addTableStyle(styleID, tableStyle);
                }
            }
            
            // apply for all style.
            TableStyleHandler.applyAllStyle(table);
            
            // Resets the handler's current attribute and shape data once the table has been placed
            // and styled.
            getPresentationHandler().clearCurrentAttribue();
            getPresentationHandler().clearCurrentShapeData();            
        }
        tableMLReader.clearStack();
    }
}
