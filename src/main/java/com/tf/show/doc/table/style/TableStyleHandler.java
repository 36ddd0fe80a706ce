/*
 * Applies a table style's text styles to the text of every cell in a show table, and copies master
 * text styles into the paragraphs and runs of table cells. applyAllStyle is the entry point. It
 * can first clear the table fill and the cell borders. It then styles every cell with the
 * whole-table text style, restyles the first or last row and the first or last column when the
 * table's properties switch them on, and fires a bounds change. Each pass resolves a StyleContext
 * (the element's context, else the whole-table one, else the style's default text style) and hands
 * cells to applyTableStyleToDoc, which sets a per-level logical style on each paragraph.
 * applyMasterStyleToDoc works on its own and fills in only the attributes a paragraph or run does
 * not already define.
 */
package com.tf.show.doc.table.style;

import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.StyleContext;
import com.tf.show.doc.text.TextDocumentUtilities;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

public class TableStyleHandler {
    /**
     * Private constructor; every member is static.
     */
    private TableStyleHandler() {
    }

    /**
     * Reaches the style list by casting the table's drawing group container to ShowDoc, so that
     * container must be a ShowDoc or the cast throws ClassCastException.
     */
    public static DefaultTableStyle getTableStyle(ShowTableShape tableShape) {
        return ((ShowDoc)tableShape.getContainer().getDrawingGroupContainer()).getTableStyleList()
                .getTableStyle(tableShape);
    }

    /**
     * Defaults to keeping the existing fills, borders and explicit text attributes.
     */
    public static void applyAllStyle(ShowTableShape tableShape) {
        applyAllStyle(tableShape, true);
    }

    /**
     * When notChangeBorderColor is true, fills, borders and the font size, size level, alignment
     * and bullet attributes of cell text stay in place; when it is false they are reset so that
     * the table style governs them.
     */
    public static void applyAllStyle(ShowTableShape tableShape, boolean notChangeBorderColor) {
        TableProperties tb = tableShape.getTableProperties();
        // Reset path: drops the table-level fill and each cell's explicit border lines, and marks
        // each cell fill as coming from the table style.
        if (!notChangeBorderColor) {
            tb.setFillContext(null);
            Iterator<TableRow> rowIter = tableShape.getTableRowList().iterator();
            while (rowIter.hasNext()) {
                TableRow row = rowIter.next();
                TableElementList<TableCell> cells = row.getTableCellList();
                for (TableCell tableCell : cells) {
                    TableCellProperties tcp = tableCell.getTableCellProperties();
                    tcp.getFillContext().setFillType(TableFillContext.FillType.TableStyleFill);
                    tcp.setLeftBorderLineProperties(null);
                    tcp.setTopBorderLineProperties(null);
                    tcp.setRightBorderLineProperties(null);
                    tcp.setBottomBorderLineProperties(null);
                }
            }
        }
        // Order matters: the whole-table pass runs first so that the row and column passes can
        // overwrite edge cells. Column passes skip any row that an enabled first or last row pass
        // has already styled, so corner cells keep the row style.
        applyWholeStyle(tableShape, notChangeBorderColor);
        if (tb.isFirstRow()) {
            // noneBanded is passed as true here, so applyTableStyleToRow receives false for both
            // column flags.
            applyRowStyle(tableShape, tb, TableStyleElement.First_Row, true, notChangeBorderColor);
        }
        if (tb.isLastRow()) {
            applyRowStyle(tableShape, tb, TableStyleElement.Last_Row, true, notChangeBorderColor);
        }
        if (tb.isFirstColumn()) {
            applyColumnStyle(tableShape, tb, TableStyleElement.First_Colume, notChangeBorderColor);
        }
        if (tb.isLastColumn()) {
            applyColumnStyle(tableShape, tb, TableStyleElement.Last_Colume, notChangeBorderColor);
        }
        // Fires once, after all passes, rather than once per cell.
        tableShape.fireTableBoundsChangeEvent();
    }

    /**
     * Every cell gets the whole-table text style, or the style's default text style when the
     * whole-table context defines none.
     */
    private static void applyWholeStyle(ShowTableShape tableShape, boolean notChangeBorderColor) {
        DefaultTableStyle tableStyle = getTableStyle(tableShape);
        TableStyleContext context = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
        StyleContext textStyle = null;
        if (context.getTextStyle() != null) {
            textStyle = context.getTextStyle();
        }
        else {
            textStyle = tableStyle.getDefaultTextStyle();
        }
        Iterator<TableRow> rowIter = tableShape.getTableRowList().iterator();
        while (rowIter.hasNext()) {
            TableRow row = rowIter.next();
            TableElementList<TableCell> cells = row.getTableCellList();
            for (TableCell cell : cells) {
                applyTableStyleToDoc(textStyle, cell, notChangeBorderColor);
            }
        }
    }

    /**
     * Uses the context for elementType only when the matching table flag is on. Any other case, or
     * a style lacking that context, falls back to Whole_Table. Example: First_Row with isFirstRow
     * false uses the Whole_Table context.
     */
    private static void applyRowStyle(ShowTableShape tableShape, TableProperties properties,
            TableStyleElement elementType, boolean noneBanded, boolean notChangeBorderColor) {
        DefaultTableStyle tableStyle = getTableStyle(tableShape);
        TableStyleContext context = null;
        if ((elementType == TableStyleElement.First_Row && properties.isFirstRow()) ||
                (elementType == TableStyleElement.Last_Row && properties.isLastRow())) {
            context = tableStyle.getTableStyleContext(elementType);
        }
        if (context == null) {
            context = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
        }
        StyleContext textStyle = null;
        if (context.getTextStyle() != null) {
            textStyle = context.getTextStyle();
        }
        else {
            textStyle = tableStyle.getDefaultTextStyle();
        }
        TableRow row = null;
        // Any elementType other than First_Row selects the last row.
        if (elementType == TableStyleElement.First_Row) {
            row = tableShape.getTableRowList().get(0);
        }
        else {
            TableElementList<TableRow> rowList = tableShape.getTableRowList();
            row = rowList.get(rowList.size() - 1);
        }
        if (noneBanded) {
            applyTableStyleToRow(textStyle, row, false, false, notChangeBorderColor);
        }
        else {
            applyTableStyleToRow(textStyle, row, properties.isFirstColumn(), properties.isLastColumn(),
                    notChangeBorderColor);
        }
    }

    /**
     * Resolves the context the same way as applyRowStyle, then styles a single column.
     */
    private static void applyColumnStyle(ShowTableShape tableShape, TableProperties properties,
            TableStyleElement elementType, boolean notChangeBorderColor) {
        DefaultTableStyle tableStyle = getTableStyle(tableShape);
        TableStyleContext context = null;
        if ((elementType == TableStyleElement.First_Colume && properties.isFirstColumn()) ||
                (elementType == TableStyleElement.Last_Colume && properties.isLastColumn())) {
            context = tableStyle.getTableStyleContext(elementType);
        }
        if (context == null) {
            context = tableStyle.getTableStyleContext(TableStyleElement.Whole_Table);
        }
        StyleContext textStyle = null;
        if (context.getTextStyle() != null) {
            textStyle = context.getTextStyle();
        }
        else {
            textStyle = tableStyle.getDefaultTextStyle();
        }
        // Example: with 4 columns, Last_Colume gives index 3. The row flags tell
        // applyTableStyleToColumn to skip the header and footer rows.
        applyTableStyleToColumn(textStyle, tableShape.getTableRowList(),
                (elementType == TableStyleElement.First_Colume) ? 0 : tableShape.getColumnSize() - 1,
                properties.isFirstRow(), properties.isLastRow(), notChangeBorderColor);
    }

    /**
     * Styles each cell of the row in index order.
     */
    private static void applyTableStyleToRow(StyleContext textStyle, TableRow row, boolean isFirstColumn,
            boolean isLastColumn, boolean notChangeBorderColor) {
        TableElementList<TableCell> cells = row.getTableCellList();
        int size = cells.size();
        for (int i = 0; i < size; i++) {
            applyTableStyleToDoc(textStyle, cells.get(i), notChangeBorderColor);
        }
    }

    private static void applyTableStyleToColumn(StyleContext textStyle, TableElementList<TableRow> tableRows,
            int colIndex, boolean isFirstRow, boolean isLastRow, boolean notChangeBorderColor) {
        // Example: with 5 rows and both isFirstRow and isLastRow true, rows 1 to 3 are visited,
        // and rows 0 and 4 are left to the row passes.
        int size = isLastRow ? tableRows.size() - 1 : tableRows.size();
        int start = isFirstRow ? 1 : 0;
        for (int i = start; i < size; i++) {
            TableRow row = tableRows.get(i);
            // colIndex must exist in every visited row.
            TableCell cell = row.getTableCellList().get(colIndex);
            applyTableStyleToDoc(textStyle, cell, notChangeBorderColor);
        }
    }

    /**
     * Gives each top-level paragraph the logical style that DefaultTableStyle.getLevelName names
     * for that paragraph's outline level, so text formatting follows the table style level by
     * level.
     */
    private static void applyTableStyleToDoc(StyleContext textStyle, TableCell cell, boolean notChangeBorderColor) {
        DefaultStyledDocument doc = cell.getTextBody().getDefaultStyledDocument();
        // Removes these explicit attributes so that the values from the logical style set below
        // show through instead of being overridden.
        if (!notChangeBorderColor) {
            ArrayList<Object> attrs = new ArrayList<>(3);
            attrs.add(ShowStyleConstants.FontSize);
            attrs.add(ShowStyleConstants.FontSizeLevel);
            attrs.add(ShowStyleConstants.Alignment);
            attrs.add(ShowStyleConstants.BulletOn);
            TextDocumentUtilities.removeAllAttribute(doc, attrs);
        }
        if (doc != null) {
            // Writes each paragraph's current bullet state back as an explicit BulletOn attribute
            // before the logical styles are changed.
            setBulletAttr(doc);
        }
        Element root = doc.getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            Element element = root.getElement(i);
            int level = ShowStyleConstants.getLevel(element.getAttributes());
            Style styl = textStyle.getStyle(DefaultTableStyle.getLevelName(level));
            doc.setLogicalStyle(element.getStartOffset(), styl);
        }
    }

    /**
     * Steps from paragraph to paragraph by jumping to each one's end offset. Example: with length
     * 10 and paragraphs 0–4 and 4–11, it visits offsets 0 and 4, then offset 11 ends the loop.
     * With length 0, exactly one paragraph is visited.
     */
    private static void setBulletAttr(DefaultStyledDocument doc) {
        int len = doc.getLength();
        int offset = 0;
        while (offset <= len) {
            final Element para = doc.getParagraphElement(offset);
            final AttributeSet attr = para.getAttributes();
            offset = para.getEndOffset();
            final boolean isBullet = ShowStyleConstants.isBulletOn(attr);
            final SimpleAttributeSet sas = new SimpleAttributeSet();
            ShowStyleConstants.setBulletOn(sas, isBullet);
            doc.setParagraphAttributes1(para.getStartOffset(), para.getEndOffset() - para.getStartOffset(), sas,
                    false);
            if (offset >= len) {
                break;
            }
        }
    }

    /**
     * Skips shapes that are not tables. In each cell whose document text type is 4 or 7, it fills
     * paragraph attributes, then character attributes, from the master text style for the
     * paragraph's level.
     */
    public static void applyMasterStyleToDoc(Master master, IShapeList tables) {
        for (int i = 0; i < tables.size(); i++) {
            IShape shape = tables.get(i);
            if (shape instanceof ShowTableShape) {
                Iterator<TableRow> rowIter = ((ShowTableShape)shape).getTableRowList().iterator();
                while (rowIter.hasNext()) {
                    TableRow row = rowIter.next();
                    TableElementList<TableCell> cells = row.getTableCellList();
                    for (TableCell cell : cells) {
                        DefaultStyledDocument doc = cell.getTextBody().getDefaultStyledDocument();
                        int textType = doc.getTextType();
                        // only text types 4 and 7 take their styles from the master
                        if (textType == 4 || textType == 7) {
                            final Element root = doc.getDefaultRootElement();
                            MasterStyleTextType masterStyleType;
                            IMasterTextStyle masterDoc;
                            // Type 7 reads from the master itself with the half-body style type;
                            // type 4 reads from the master's document with the default type.
                            if (textType == 7) {
                                masterStyleType = MasterStyleTextType.BINARY_HALFBODY;
                                masterDoc = master;
                            }
                            else {
                                masterStyleType = MasterStyleTextType.DEFAULT;
                                masterDoc = master.getDocument();
                            }
                            for (int j = 0; j < root.getElementCount(); j++) {
                                final Element p = root.getElement(j);
                                // The cast requires paragraph attributes to be mutable.
                                final MutableAttributeSet as = (MutableAttributeSet)p.getAttributes();
                                final Style masterStyle =
                                        masterDoc.getMasterTextStyle(masterStyleType, ShowStyleConstants.getLevel(as));
                                SimpleAttributeSet pas = new SimpleAttributeSet();
                                // Copies only paragraph constants that the paragraph does not
                                // define, so explicit formatting wins over the master.
                                copyAttributeSet(as, masterStyle, pas, true);
                                doc.setParagraphAttributes1(p.getStartOffset(), p.getEndOffset() - p.getStartOffset(),
                                        pas, false);
                                // Each child run gets the character constants of the same master
                                // style that the run does not define.
                                for (int k = 0; k < p.getElementCount(); k++) {
                                    final Element e = p.getElement(k);
                                    final AttributeSet a = e.getAttributes();
                                    SimpleAttributeSet cas = new SimpleAttributeSet();
                                    copyAttributeSet(a, masterStyle, cas, false);
                                    doc.setCharacterAttributes1(e.getStartOffset(), e.getEndOffset() - e.getStartOffset(),
                                            cas, false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies into dest each attribute of newSet of the requested kind (paragraph or character
     * constants) that neither source nor dest defines, then repeats along newSet's resolve-parent
     * chain. Because dest is checked, a value from a nearer style wins over the same name further
     * up the chain.
     */
    private static void copyAttributeSet(AttributeSet source, AttributeSet newSet, final SimpleAttributeSet dest,
            final boolean isParagraph) {
        final Enumeration<?> attrNames = newSet.getAttributeNames();
        while (attrNames.hasMoreElements()) {
            final Object name = attrNames.nextElement();
            boolean addAttribute;
            if (isParagraph) {
                addAttribute = name instanceof ShowStyleConstants.ParagraphConstants;
            }
            else {
                addAttribute = name instanceof ShowStyleConstants.CharacterConstants;
            }
            if (addAttribute) {
                if (!source.isDefined(name) && !dest.isDefined(name)) {
                    dest.addAttribute(name, newSet.getAttribute(name));
                }
            }
        }
        // Recursion stops at the first style that has no ResolveAttribute.
        if (newSet.isDefined(ShowStyleConstants.ResolveAttribute)) {
            copyAttributeSet(source, newSet.getResolveParent(), dest, isParagraph);
        }
    }
}
