/*
 * Reads one hyperlink record into a CVHyperlink and registers it with the reader's current sheet.
 * The cell range comes first, then 20 skipped bytes and an int of flags given to the CVHyperlink
 * constructor; the link's isExist methods then decide which optional parts follow, in the order
 * description, target frame, UNC path or link, text mark. If anything throws after the link is
 * built, the exception is caught and the link is not added to the sheet, though getHyperlink still
 * returns it.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.common.i18n.TFCharset;
import com.tf.cvcalc.doc.CVHyperlink;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CVRange;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;
import com.tf.spreadsheet.filter.biff.Record;

public class HlinkRecord extends Record {

    private CVHyperlink link;

    public HlinkRecord(IBiffRecordReader reader) {
        super(reader);
    }

    public CVHyperlink getHyperlink() {
        return link;
    }

    @Override
    public void parse() {
        IBiffRecordReader reader = getReader();

        int row1 = reader.readRow();
        int row2 = reader.readRow();
        int col1 = reader.readCol();
        int col2 = reader.readCol();

        CVRange range = new CVRange(row1, col1, row2, col2);
        reader.skip(20);
        int type = reader.readInt();
        
        
        link = new CVHyperlink(range, type);
        try {
            if (link.isExistDescription()) {
            	// Each optional string starts with a 4-byte count that is doubled before being
            	// passed to readString.
            	String desci = reader.readString(reader.readInt() * 2);
            	link.setDescription(desci.trim());
            }

            if (link.isExistTargetFrame()) {
            	String tarf = reader.readString(reader.readInt() * 2);
            	link.setTargetFrame(tarf);
            }

            if (link.isExistUNCPath()) {
            	String unc = reader.readString(reader.readInt() * 2);
            	link.setUNCPath(unc.trim());
            } else if (link.isExistLink()) {
                // A first byte of 0xE0 selects the URL form; with the 15 skipped bytes, 16 bytes
                // precede the URL length.
                boolean isURLNotLocal = reader.readByte() == 0xE0 ? true : false;
                link.setURLNotLocal(isURLNotLocal);

                if (isURLNotLocal) {
                    reader.skip(15);
                    String urlString = reader.readString(
                    		reader.readInt());
                    urlString = urlString.trim();
                    // cut the URL at the first null character
                    int indexOfNull = getIndexOfInvalidChar(urlString);
                    if (indexOfNull > -1) {
                        urlString = urlString.substring(0, indexOfNull);
                    }
                    link.setURL(urlString);
                } else {
                    // Local-file form: an up-level count, a short path in the application charset,
                    // 24 skipped bytes, then a size that is zero when no extended path follows.
                    reader.skip(15);

                    // level
                    int level = reader.readShort();
                    // shortfp
                    String shortPath = reader.readString(
                    		reader.readInt(), TFCharset
                    				.getApplicationJavaCharsetName());
                    reader.skip(24);

                    // extendfp
                    int cb = reader.readInt();
                    link.setShortFilePath(level, shortPath.trim());

                    if (cb != 0) {
                        cb = reader.readInt();
                        reader.skip(2);
                        String extendPath = reader.readString(cb);
                        link.setExtendFilePath(extendPath.trim());
                    }
                }
            }

            if (link.isExistTextMark()) {
            	String txtm = reader.readString(reader.readInt() * 2);
                link.setTextMark(txtm.trim());
            }

            CVSheet sheet = reader.getSheet();
            sheet.getHyperlinkMgr().add(link);
        } catch (Exception ex) {

        }
    }

    /**
     * Returns the index of the first NUL character, or -1 when there is none or the string is
     * null.
     */
    private int getIndexOfInvalidChar(String anyString) {
        int result = -1;
        if (anyString != null) {
            for (int i = 0; i < anyString.length(); i++) {
                if (anyString.charAt(i) == (char) 0) {
                    result = i;
                    break;
                }
            }
        }
        return result;
    }

}
