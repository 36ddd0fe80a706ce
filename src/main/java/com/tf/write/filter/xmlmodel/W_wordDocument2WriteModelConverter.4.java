package com.tf.write.filter.xmlmodel;

import com.tf.base.TFLog;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.aml.HCellPropContent;
import com.tf.write.filter.xmlmodel.aml.HTblCellEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblCellEndComment;
import com.tf.write.filter.xmlmodel.aml.HTblCellStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblCellStartComment;
import com.tf.write.filter.xmlmodel.aml.HTblRowEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblRowEndComment;
import com.tf.write.filter.xmlmodel.aml.HTblRowStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblRowStartComment;
import com.tf.write.filter.xmlmodel.w.ITblCell;
import com.tf.write.filter.xmlmodel.w.ITblRow;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wAfter;
import com.tf.write.filter.xmlmodel.w.W_wBefore;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Document;
import com.tf.write.model.Story.BranchElement;
import com.tf.write.model.Story.Element;
import com.tf.write.model.Story.LeafElement;
import com.tf.write.model.XML.Tag;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.util.Converter;
import java.util.HashMap;
import java.util.Vector;

public class W_wordDocument2WriteModelConverter implements IFastLoadingImporter {

    /**
     * This maps a comment id to its comment story id. End markers use it to close the story at the
     * current story length.
     */
    private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();

    /**
     * This maps a bookmark id to its index in the bookmark manager. Entries are removed at the end
     * marker, so a repeated or unmatched end is ignored.
     */
    private HashMap<Integer, Integer> bookMarkMap = new HashMap<Integer, Integer>();

    /**
     * Plain rows become a w_tr element. Annotation rows only close comments or bookmarks, and
     * row-level starts are just logged.
     */
    private void convertTableRow(W_wordDocument src, ITblRow row, Element parent, boolean isLast) {
        BranchElement trStory = parent.getStory().createBranchElement(Tag.w_tr, parent);

        if (!row.is_aml_annotation()) {
            W_trPr trPr = ((W_tr) row).get_trPr();
            if (trPr != null) {

                TableRowProperties pro = createTableRowProperties(src, trPr, parent, parent.getDocument(), isLast);
                trStory.setAttributes(parent.getPropertiesPool().addTableRowProperties(pro));
            }

            for (int i = 0, length = ((W_tr) row).getCellSize(); i < length; i++) {
                convertTableCell(src, ((W_tr) row).getCell(i), trStory, isLast);
            }

            // 테이블의 자식이 있을 때만!! 넣는다.
            if (trStory.getElementCount() > 0) {
                parent.add(trStory);
                // A row-break cell is appended only after the row is attached, so every added row
                // ends with one.
                createTableCellRun(trStory, true);
            }
        } else if (row instanceof HTblRowStartComment) {
            TFLog.warn(TFLog.Category.WRITE, "appeared <w:tr> level comment-start");
        } else if (row instanceof HTblRowEndComment) {
            int commentId = Integer.valueOf(((HTblRowEndComment) row).get_id());
            int commentStoryId = commentMap.get(commentId);

            CommentStory commentStory = (CommentStory) parent.getDocument().getStory(commentStoryId);
            // The end offset is the story length at this point, right after everything converted
            // so far.
            commentStory.setEndOffset(parent.getStory().getLength());
        } else if (row instanceof HTblRowStartBookmark) {
            TFLog.warn(TFLog.Category.WRITE, "appeared <w:tr> level bookmark-start");
        } else if (row instanceof HTblRowEndBookmark) {
            int bookMarkId = Integer.valueOf(((HTblRowEndBookmark) row).get_id());
            Integer bookMarkIndex = bookMarkMap.get(bookMarkId);
            if (bookMarkIndex == null) {
                return;
            }
            Document doc = parent.getDocument();
            BookMark bookMark = doc.getBookmarkManager().getBookMark(bookMarkIndex);
            bookMark.setEndOffset(parent.getStory().getLength());
            doc.addAnnotationElement(bookMark);
            bookMarkMap.remove(bookMarkId);
        }
    }

    /**
     * Counts the cells of the row that are not aml annotations.
     */
    private int countCells(W_tr row) {
        int val = 0;
        for (int i = 0; i < row.getCellSize(); i++) {
            if (!((ITblCell) row.getCells().elementAt(i)).is_aml_annotation()) {
                val++;
            }
        }

        return val;
    }

    /**
     * Aligns the row's gridBefore, cell grid spans and gridAfter with the table grid boundaries.
     */
    private void adjustGrid(W_tr row, Vector<Integer> boundaries) {
        // w:before와 w:after을 조정해야한다.
        // w:before 조정
        W_trPr trPr = row.get_trPr();
        Vector<Integer> tr_posCol = row.get_gridColPos();

        int s = 0;
        if (trPr != null && trPr.get_wBefore() != null && trPr.get_wBefore().get_w() != 0) {
            int bval = trPr.get_wBefore().get_w();

            if (trPr.get_tblCellSpacingType() != null && trPr.get_tblCellSpacing() != null) {
                int spacing = 0;
                // Spacing counts only when its type is 2; any other type adds 0. The amount added
                // is three times the spacing, so a spacing of 10 adds 30.
                if (trPr.get_tblCellSpacingType() == 2) {
                    spacing = trPr.get_tblCellSpacing();
                }

                int tmp = spacing * 3;
                bval += tmp;
            }

            // This finds the first boundary whose offset from boundaries[0] reaches bval. If it
            // falls between two boundaries, the nearer one wins and ties go to the right. Example:
            // offsets 0,100,250 and bval 160 give 160-100=60 < 250-160=90, so gridBefore is 1. If
            // no offset reaches bval, gridBefore is left alone and s stays 0.
            for (int i = 0; i < boundaries.size(); i++) {
                int prev0 = boundaries.elementAt(i) - boundaries.elementAt(0);
                if (bval == prev0) {
                    trPr.set_gridBefore(i);
                    s = i;
                    break;
                }
                else if (bval < prev0) {

                    if (i - 1 >= 0) {
                        int prev1 = boundaries.elementAt(i - 1) - boundaries.elementAt(0);

                        // 작은 값으로 파미터를 설정하자. abs(before) - prev1 < abs(after) - before
                        if (bval - prev1 < prev0 - bval) {
                            i = i - 1;
                        }
                    }
                    else {
                        boundaries.elementAt(0);
                    }

                    trPr.set_gridBefore(i);
                    s = i;

                    break;
                }
            }
        }
        else {
            // With no usable wBefore, gridBefore is the index of the first boundary at or right of
            // the row start, and wBefore is set to that boundary's offset. s ends as the number of
            // boundaries left of the row start, or 0 if none is reached.
            boolean isFound = false;
            int k = 0;
            int gBefore = tr_posCol.elementAt(0);
            for (; k < boundaries.size(); k++) {

                int bound = boundaries.elementAt(k);
                if (gBefore <= bound) {

                    if (k != 0) {
                        trPr.set_gridBefore(k);
                        int val = boundaries.elementAt(k) - boundaries.elementAt(0);
                        trPr.set_wBefore(new W_wBefore(2, val));
                    }

                    isFound = true;
                    break;
                }
                else if (gBefore > bound) {
                    s++;
                }
            }

            if (!isFound) {
                s = 0;
            }
        }

        // tr_posCol 와 실제 존재하는 cell사이즈를 구한다.
        if (tr_posCol.size() < countCells(row) + 1) {
            int dif = countCells(row) + 1 - tr_posCol.size();
            int idx = 0;
            while (dif > 0 && idx < row.getCellSize()) {
                if (((ITblCell) row.getCells().elementAt(idx)).is_aml_annotation()) {
                    idx++;
                    continue;
                }
                row.getCells().removeElementAt(idx);
                dif--;
            }
        }

        // count is the number of annotation markers seen so far, so j - count is the real cell's
        // index and tr_posCol[j - count + 1] is its right edge.
        int count = 0;
        for (int j = 0; j < row.getCellSize(); j++) {

            if (!((ITblCell) row.getCells().elementAt(j)).is_aml_annotation()) {
                W_tc tc = (W_tc) row.getCells().elementAt(j);

                // cell의 gridSpan을 구한다.
                int g1 = tr_posCol.elementAt(j - count + 1);

                // The search needs an exact match from s onward. The span is k - s and s moves to
                // k. If no boundary matches, gridSpan stays as it was and s does not move.
                for (int k = s; k < boundaries.size(); k++) {
                    int g2 = boundaries.elementAt(k);
                    if (tc.get_tcPr() != null && g1 == g2) {
                        tc.get_tcPr().set_gridSpan(k - s);

                        // The annotation's own tcPr gets the same span so both stay in step.
                        if (tc.get_tcPr().get_annotation() != null && tc.get_tcPr().get_annotation().getContent() instanceof HCellPropContent
                                && ((HCellPropContent) tc.get_tcPr().get_annotation().getContent()).get_tcPr() != null) {
                            ((HCellPropContent) tc.get_tcPr().get_annotation().getContent()).get_tcPr().set_gridSpan(k - s);
                        }
                        s = k;
                        break;
                    }
                }
            } else {
                count++;
            }
        }

        // gridAfter counts the boundaries to the right of the row's last position, and wAfter is
        // the width they cover. Example: boundaries 0,100,250,400 with the last position at 250
        // give gridAfter 1 and wAfter 150.
        if (!(trPr != null && trPr.get_wAfter() != null)) {
            int gAfter = tr_posCol.elementAt(tr_posCol.size() - 1);

            int k = boundaries.size() - 1;
            int gridAfter = 0;
            for (; k >= 0; k--) {

                int val = boundaries.elementAt(k);
                if (gAfter >= val) {

                    if (gridAfter != 0) {
                        trPr.set_gridAfter(gridAfter);
                        int dif = boundaries.elementAt(boundaries.size() - 1) - boundaries.elementAt(k);
                        trPr.set_wAfter(new W_wAfter(2, dif));
                    }

                    break;
                }
                else if (gAfter < val) {
                    gridAfter++;
                }
            }
        }
        else {
            // With wAfter already present, the columns after s become gridAfter. Example: 4
            // boundaries and s=2 give 1.
            trPr.set_gridAfter(boundaries.size() - 1 - s);
        }
    }

    private void convertCellsWithoutTblGrid(W_wordDocument src, W_tr row, Element tr, Element parent, boolean isLast) {
        W_trPr trPr = row.get_trPr();

        if (trPr != null && !trPr.isEmpty()) {
            TableRowProperties pro = createTableRowProperties(src, trPr, parent, parent.getDocument(), isLast);
            tr.setAttributes(parent.getPropertiesPool().addTableRowProperties(pro));
        }

        for (int j = 0, count = row.getCellSize(); j < count; j++) {
            convertTableCell(src, row.getCell(j), tr, isLast);
        }
    }

    private void convertCellsWithTblGrid(W_wordDocument src, W_tr row, Element tr, Element parent,
            Vector<Integer> gridBoundaries, boolean isLast) {
        W_trPr trPr = row.get_trPr();
        if (trPr != null && !trPr.isEmpty()) {
            TableRowProperties pro = createTableRowProperties(src, trPr, parent, parent.getDocument(), isLast);
            tr.setAttributes(parent.getPropertiesPool().addTableRowProperties(pro));
        }

        int startX = 0;
        // tolerance used when matching a cell edge to a grid boundary
        int bV = (int) (Converter.convert(5, 1.0f, 0) / 2.0f);

        int gridSpanSum = 0;
        int currentX = 0;
        int x = 0;
        int startIndex = 0;
        int lastIndex = 0;
        for (int i = 0, count = row.getCellSize(); i < count; i++) {


            W_tc cell = (W_tc) row.getCells().elementAt(i);
            if (cell == null) {
                continue;
            }

            // currentX is the cell's right edge, accumulated from gridCol widths. A cell without
            // gridCol does not advance it.
            currentX += (cell.get_tcPr() != null && cell.get_tcPr().get_gridCol() != null) ? cell.get_tcPr().get_gridCol() : 0;


            int gridSpan = 0;
            lastIndex = startIndex;
            int hstartIdx = startIndex;
            // The search starts after the previous cell's boundary. If nothing matches, lastIndex
            // becomes boundaries.size() and x becomes the last boundary. Example: boundaries
            // 100,250,400 with widths 100 and 300 give spans 1 and 2, and gridCol values 100 and
            // 300.
            for (int j = hstartIdx; j < gridBoundaries.size(); j++) {
                x = gridBoundaries.elementAt(j);
                lastIndex = j + 1;
                if (currentX >= x - bV && currentX <= x + bV) {
                    break;
                }
            }


            if (cell.get_tcPr() != null) {
                cell.get_tcPr().set_gridCol(x - startX);
            }


            gridSpan = lastIndex - startIndex;
            if (Debug.DEBUG) {
                Debug.ASSERT(gridSpan > 0, "gridSpan: " + gridSpan, true);
            }
            if (cell.get_tcPr() != null) {
                cell.get_tcPr().set_gridSpan(gridSpan);
            }


            if (cell.get_tcPr() != null && cell.get_tcPr().get_annotation() != null && cell.get_tcPr().get_annotation().getContent() instanceof HCellPropContent
                    && ((HCellPropContent) cell.get_tcPr().get_annotation().getContent()).get_tcPr() != null) {
                ((HCellPropContent) cell.get_tcPr().get_annotation().getContent()).get_tcPr().set_gridSpan(gridSpan);
            }
            gridSpanSum += gridSpan;
            convertTableCell(src, cell, tr, isLast);


            // The next cell's width and span are measured from this cell's snapped boundary.
            startX = x;
            startIndex = lastIndex;
        }
    }

    private void convertTableRow(W_wordDocument src, W_tr row, Element parent,
            Vector<Integer> gridBoundaries, boolean isLast) {
        BranchElement trStory = parent.getStory().createBranchElement(Tag.w_tr, parent);

        // Rows with column positions have their spans fixed by adjustGrid first. Other rows derive
        // spans from their cells' gridCol widths.
        if (row.get_gridColPos() != null) {
            adjustGrid(row, gridBoundaries);
            convertCellsWithoutTblGrid(src, row, trStory, parent, isLast);
        } else {
            convertCellsWithTblGrid(src, row, trStory, parent, gridBoundaries, isLast);
        }

        // 테이블의 자식이 있을 때만!! 넣는다.
        if (trStory.getElementCount() > 0) {
            parent.add(trStory);
            createTableCellRun(trStory, true);
        }
    }

    /**
     * This appends a cell holding a single paragraph whose only run is a new-line string. With
     * isRowBreak set, it is the row's closing cell.
     */
    private void createTableCellRun(Element tr, boolean isRowBreak) {
        BranchElement tcRun = tr.getStory().createBranchElement(Tag.w_tc, tr);
        tr.add(tcRun);

        TableCellProperties pro = new TableCellProperties();
        if (isRowBreak) {
            pro.setRowBreak(true);
        }
        tcRun.setAttributes(tr.getPropertiesPool().addTableCellProperties(pro));

        createParaBreakRun(tcRun);
    }

    private void createParaBreakRun(Element tcRun) {
        BranchElement pElement = tcRun.getStory().createBranchElement(Tag.w_p, tcRun);
        tcRun.add(pElement);

        LeafElement element = tcRun.getStory().createLeafElement(Tag.w_r, pElement);

        RunProperties runProperties = new RunProperties();
        runProperties.setRunType(5);
        element.setAttributes(element.getPropertiesPool().addRunProperties(runProperties));

        addRun(pElement, element, IDelimiterSymbols.NEW_LINE_STRING);
    }


    private void convertTableCell(W_wordDocument src, ITblCell cell, Element parent, boolean isLast) {
        if (cell instanceof W_tc) {
            W_tc w_cell = (W_tc) cell;
            BranchElement tc = parent.getStory().createBranchElement(Tag.w_tc, parent);

            W_tcPr tcPr = w_cell.get_tcPr();
            if (tcPr != null) {
                TableCellProperties pro = createTableCellProperties(src, tcPr, parent, parent.getDocument(), isLast);
                tc.setAttributes(parent.getPropertiesPool().addTableCellProperties(pro));
            }

            int k = 0;
            for (int kCount = w_cell.getParaCount(); k < kCount; k++) {
                convertParaLevelElement(src, w_cell.getParaElt(k), tc, isLast);
            }

            // A cell that yields no elements is replaced by a generated cell with one break
            // paragraph. That cell carries none of this cell's tcPr.
            if (tc.getElementCount() == 0) {
                createTableCellRun(parent, false);
            } else {
                parent.add(tc);
            }
        } else if (cell instanceof HTblCellStartComment) {
            TFLog.warn(TFLog.Category.WRITE, "appeared <w:tc> level comment-start");
        } else if (cell instanceof HTblCellEndComment) {
            int commentId = Integer.valueOf(((HTblCellEndComment) cell).get_id());
            int commentStoryId = commentMap.get(commentId);

            CommentStory commentStory = (CommentStory) parent.getDocument().getStory(commentStoryId);
            commentStory.setEndOffset(parent.getStory().getLength());
        } else if (cell instanceof HTblCellStartBookmark) {
            TFLog.warn(TFLog.Category.WRITE, "appeared <w:tc> level bookmark-start");
        } else if (cell instanceof HTblCellEndBookmark) {
            int bookMarkId = Integer.valueOf(((HTblCellEndBookmark) cell).get_id());
            Integer bookMarkIndex = bookMarkMap.get(bookMarkId);
            if (bookMarkIndex == null) {
                return;
            }
            Document doc = parent.getDocument();
            BookMark bookMark = doc.getBookmarkManager().getBookMark(bookMarkIndex);
            bookMark.setEndOffset(parent.getStory().getLength());
            doc.addAnnotationElement(bookMark);
            bookMarkMap.remove(bookMarkId);
        }
    }

}
