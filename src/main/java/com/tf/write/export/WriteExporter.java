/*
 * Finds, for each selected text range, the nearest enclosing element that may stand as an export
 * root, and groups the ranges under those roots for partial export. The ranges constructor stores
 * the ranges, creates the root list and runs preparePartialExport at once, so the roots exist
 * before any subclass reads them. When the roots are table cells of one table that run
 * contiguously row by row, they are merged into a single root above the table. The other
 * constructors pass straight to the superclass and leave the partial-export state unset.
 */
package com.tf.write.export;

import com.tf.write.model.Document;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.XML;

import java.io.Writer;
import java.util.Vector;

public abstract class WriteExporter extends AbstractWriter {
    
    /**
     * Carriage return followed by line feed, for subclasses to write as a line break.
     */
    protected final static String NEW_LINE = Character.toString('\r') + "\n";

    /**
     * Set to true only by the ranges constructor; the other constructors leave it false.
     */
    protected boolean partialExport = false;
    
    /**
     * Export roots in the order they are found, each holding its ranges; created only by the
     * ranges constructor.
     */
    protected Vector<RangeRoot> rangeRoots;         

    protected Range[] ranges;
    
    public WriteExporter(Writer writer, Document document) {
        super(writer, document);
    }    
    
    public WriteExporter(Writer writer, Document document, int from, int to) {
        super(writer, document, from, to);
    }
    
    public WriteExporter(Writer writer, Document document, Range[] ranges) {
        super(writer, document);
        this.ranges = ranges;
        this.rangeRoots = new Vector<RangeRoot>();
        this.partialExport = true;
        // Must run after ranges and rangeRoots are assigned, because it reads both.
        preparePartialExport();
    }
    
    /**
     * Element constructors export a subtree instead of the whole document; partial-export fields
     * stay unset.
     */
    public WriteExporter(Writer writer, Story.Element root) {
        super(writer, root);
    }    
    
    public WriteExporter(Writer writer, Story.Element root, int from, int to) {
        super(writer, root, from, to);
    }

    /**
     * True only for the nine XML.Tag constants listed; a tag that is not an XML.Tag gives false.
     */
    protected boolean canBeRangeRoot(Story.Element e) {
        Object tag = e.getTag();
        if (!(tag instanceof XML.Tag)) {
            return false;
        }
        
        if (tag == XML.Tag.wx_sect || tag == XML.Tag.w_hdr
                || tag == XML.Tag.w_ftr || tag == XML.Tag.w_footnote
                || tag == XML.Tag.w_endnote || tag == XML.Tag.w_tc
                || tag == XML.Tag.w_body || tag == XML.Tag.w_txbxContent
                || tag == XML.Tag.aml_content) {
            return true;
        }
        return false;
    }
    
    /**
     * Walks up from the parent of e, not from e itself, and returns the first ancestor with the
     * given tag, or null once the w_wordDocument element is reached.
     */
    protected Story.Element getAncestorOfTag(Story.Element e, XML.Tag tag) {
        Story.Element ancestor = e.getParentElement();
        while (getTag(ancestor) != tag) {
            if (getTag(ancestor) == XML.Tag.w_wordDocument) {
                ancestor = null;
                break;
            }
            ancestor = ancestor.getParentElement();
        }
        return ancestor;
    }

    protected XML.Tag getTag(Story.Element e) {
        return (XML.Tag) e.getTag();
    }
    
    /**
     * Only calls the superclass, so it returns the same document.
     */
    @Override
    public Document getDocument() {
        return super.getDocument();
    }
    
    /**
     * An index past the end gives null instead of throwing.
     */
    protected RangeRoot getRangeRoot(int idx) {
        if (idx > (rangeRoots.size() - 1)) {
            return null;
        }
        return rangeRoots.get(idx);
    }
    
    protected RangeRoot lastRangeRoot() {
        return rangeRoots.size() == 0 ? null : rangeRoots.get(rangeRoots.size() - 1);
    }
    
    /**
     * For each range, climbs from above the paragraph holding its start offset until an element
     * covers the whole range and may be a root, so a paragraph itself is never chosen.
     */
    protected void preparePartialExport() {
        RangeRoot rangeRoot;
        Story.Element current;
        
        Document document = getDocument();
        for (int i = 0; i < ranges.length; i++) {
            
            Story story = document.getStory(ranges[i].getStory());
            int from = ranges[i].getStartOffset();
            int start, end;
            
            current = story.getParagraphElement(from).getParentElement();
            
            while (true) {
                start = current.getStartOffset();
                end = current.getEndOffset();
                int to = ranges[i].getEndOffset();
                XML tag = current.getTag();
                
                // a cell covering exactly the range is skipped in favour of its ancestors
                if (start <= from && end >= to && canBeRangeRoot(current)
                        && (tag != XML.Tag.w_tc || start != from || end != to)) {
                    // Only the most recent root is compared, so consecutive ranges in one element
                    // share a RangeRoot, while a range returning to an earlier root gets a new
                    // one. Example: ranges in cells A, A, B, A give roots A with 2 ranges, B with
                    // 1, A with 1.
                    if (lastRangeRoot() != null && current == lastRangeRoot().getRootElement()) {
                        rangeRoot = lastRangeRoot();
                    } else {
                        rangeRoot = new RangeRoot(getDocument(), current);
                        rangeRoots.add(rangeRoot);
                    }
                    rangeRoot.addRange(ranges[i]);
                    break;
                }
                
                current = current.getParentElement();
            }
        }
        
        // Merging is tried only when the first and last roots are both table cells.
        if (getTag(getRangeRoot(0).getRootElement()).equals(XML.Tag.w_tc)
                && getTag(lastRangeRoot().getRootElement()).equals(XML.Tag.w_tc)) {
            // With several roots, the first and last cells must share one table before every root
            // is checked for contiguity.
            if (rangeRoots.size() > 1
                    && getTag(getRangeRoot(rangeRoots.size() - 1).getRootElement()).equals(XML.Tag.w_tc)
                    && getAncestorOfTag(getRangeRoot(0).getRootElement(), XML.Tag.w_tbl) 
                    == getAncestorOfTag(getRangeRoot(rangeRoots.size() - 1).getRootElement(), XML.Tag.w_tbl)) {
                
                Story.Element tbl = getAncestorOfTag(getRangeRoot(0).getRootElement(), XML.Tag.w_tbl);
                int lastRowIdx = -1;
                int lastCellIdx = -1;
                
                // the selected cells must be contiguous within the same table
                for (int i = 0; i < rangeRoots.size(); i++) {
                    Story.Element tc = getRangeRoot(i).getRootElement();
                    if (i == 0) {
                        Story.Element tr = getAncestorOfTag(tc, XML.Tag.w_tr);
                        // The row index is the table child holding the cell's start offset; the
                        // cell index is the row child holding it.
                        lastRowIdx = tbl.getElementIndex(tc.getStartOffset());
                        lastCellIdx = tr.getElementIndex(tc.getStartOffset());
                    } else {
                        
                        if (!getTag(tc).equals(XML.Tag.w_tc) 
                                || tbl != getAncestorOfTag(tc, XML.Tag.w_tbl)) {
                            return;
                        }
                        
                        Story.Element tr = getAncestorOfTag(tc, XML.Tag.w_tr);
                        int rowIdx = tbl.getElementIndex(tc.getStartOffset());
                        int cellIdx = tr.getElementIndex(tc.getStartOffset());
                        
                        // A step is accepted only to the next cell in the same row, or to any cell
                        // in the next row. Example: (0,1), (0,2), (1,0) passes; (0,1), (0,3)
                        // returns early and keeps the per-cell roots.
                        if (lastRowIdx == rowIdx) {
                            if (lastCellIdx + 1 == cellIdx) {
                                lastCellIdx = cellIdx;
                            } else {
                                return;
                            }
                        } else if (lastRowIdx + 1 == rowIdx) {
                            lastCellIdx = cellIdx;
                            lastRowIdx = rowIdx;
                        } else {
                            return;
                        }
                    }
                }
                
                // Every cell passed, so the per-cell roots are replaced by one root at the table's
                // parent that holds every range in input order.
                rangeRoots = new Vector<RangeRoot>();
                RangeRoot newRangeRoot = new RangeRoot(document, tbl.getParentElement());
                
                for (int i = 0; i < ranges.length; i++) {
                    newRangeRoot.addRange(ranges[i]);
                }
                
                rangeRoots.add(newRangeRoot);
            } else if (rangeRoots.size() == 1) {
                
                // With one root, it is widened to the enclosing table only when that root holds a
                // single range spanning the cell exactly from its start to its end offset.
                RangeRoot oldRangeRoot = getRangeRoot(0);
                if (oldRangeRoot.getRangeCount() != 1) {
                    return;
                }
                
                Story.Element tc = oldRangeRoot.getRootElement();
                Range range = oldRangeRoot.getRange(0);
                boolean startMatched = (tc.getStartOffset() == range.getStartOffset());
                boolean endMatched = (tc.getEndOffset() == range.getEndOffset());
                
                if (startMatched && endMatched) {
                    rangeRoots = new Vector<RangeRoot>();
                    RangeRoot newRangeRoot = new RangeRoot(document, getAncestorOfTag(tc, XML.Tag.w_tbl));
                    newRangeRoot.addRange(ranges[0]);
                    rangeRoots.add(newRangeRoot);
                }
            }
        }
        
    }
    
    /**
     * Pairs one root element with the ranges exported under it, kept in the order added.
     */
    public static class RangeRoot {
        private Story.Element root;
        private Vector<Range> ranges;
        
        public RangeRoot(Document document, Story.Element root) {
            this.root = root;
            ranges = new Vector<Range>();
        }
        
        public void addRange(Range range) {
            ranges.add(range);
        }
        
        /**
         * An index past the end gives null instead of an exception.
         */
        public Range getRange(int idx) {
            if (idx > (ranges.size() - 1)) {
                return null;
            }
            return ranges.get(idx);
        }
        
        public int getRangeCount() {
            return ranges.size();
        }
        
        public Story.Element getRootElement() {
            return root;
        }
    }

}
