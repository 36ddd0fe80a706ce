/*
 * Decodes one extended-format (XF) record from a BIFF stream into a CellFormat and stores it in a
 * map the caller supplies, under a style key derived from the record's index. The constructor only
 * keeps the reader, the shared map and the index. parse then reads the font index, the
 * number-format index and the attribute fields. It picks the BIFF7 layout or the later one from
 * the reader's FormatManager, converts each raw value through that manager, and puts the result
 * under the derived key. Records with index 0 to 14 or 16 to 20 read nothing and add nothing.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.cvcalc.doc.filter.FormatManager;

import java.util.HashMap;

/**
 * 엑셀의 format에 대한 정보를 얻기위한 XF record
 */
public class XFRecord extends Record  {

    /**
     * Shared with the caller and with other records. parse adds one entry per accepted index, so a
     * later record that yields the same key replaces the earlier entry.
     */
    private HashMap map;
    private int m_nIndex = 0; //실제 XFIndex에 해당하는 정보가 저장될 index 값

    /**
     * constructor
     *
     * @param reader            a BiffRecordReader
     * @param map              XF정보를 담은 CellFormat이 저장될 HashMap
     * @param index               해당 XF의 index
     */
    public XFRecord(IBiffRecordReader reader, HashMap map, int index) {
        super(reader);
        this.map = map;
        m_nIndex = index;
    }

    /**
     * XF 정보를 파싱한다.
     */
    public void parse()  {

        IBiffRecordReader reader = getReader();
        int index    = m_nIndex; //실제 XF를 파싱해야 하는 index 번호
        FormatManager fmgr = reader.getFormatMgr();

        // Only index 15 and indexes above 20 are decoded. For any other index, parse returns
        // without reading anything and leaves the map unchanged.
        if( index > 20 || index == 15) {     //XF index가 20보다 크거나 15인 경우만 처리
            // Masking with 0xFFFF keeps both indexes in 0 to 65535 even if readShort returns a
            // sign-extended negative value.
            int nFontIndex    = reader.readShort() & 0xFFFF; //Font Index

            int nValFormatIndex = reader.readShort() & 0xFFFF; //숫자 format Index

            //Attribute bitfield
            int httpbt = reader.readShort();

            int nLockedBit    =  httpbt & 0x0001; //0bit

            int nHiddenBit    = (httpbt & 0x0002) >> 1; //1bit

            int nStyleXFBit   = (httpbt & 0x0008) >> 3; //3bit

            // Fields the chosen layout does not carry stay 0; the BIFF7 branch never sets indent,
            // shrink-to-fit, merge, text direction or any diagonal value.
            int nHAlignment  = 0;
            int nWrapBit = 0;
            int nVAlignment  = 0;
            int nTextRotation = 0;
            int nIndent         = 0;
            int nShrinkToFitBit = 0;
            int nMergeCellsBit = 0;
            int nTextDirection = 0;

            //Border Style information
            int nBottomLineStyle   = 0;
            int nBottomLineColor = 0;

            int nTopLineStyle   = 0;
            int nTopLineColor = 0;

            int nLeftLineStyle   = 0;
            int nLeftLineColor = 0;

            int nRightLineStyle   = 0;
            int nRightLineColor = 0;

            int nDiagonalLineWeight  = 0;
            int nDiagonalLineStyle   = 0;
            int nDiagonalLineColor = 0;

            //Background information
            int nPattern = 0;
            int nPatternColor = 0;
            int nBgColor = 0;
            boolean isButtonOfPivotTable = false;

            // The two layouts read different amounts: five shorts here, against five shorts plus
            // one int in the other branch, so the bytes must match the version the FormatManager
            // reports.
            if(fmgr.isBiff7()) {
                int nAttrB = reader.readShort(); //Attribute bitfield
                nHAlignment = nAttrB & 0x0007; //0,1,2
                nWrapBit = (nAttrB & 0x0008) >> 3;//3
                nVAlignment = (nAttrB & 0x0070) >> 4;  //4,5,6
                // In this layout the rotation has only two bits, so it ranges from 0 to 3, while
                // the later layout takes a full byte.
                nTextRotation = (nAttrB & 0x0300) >> 8;  //8,9

                nAttrB = reader.readShort(); //Attribute bitfield
                nPatternColor = nAttrB & 0x007F; //0,1,2,3,4,5,6
                nBgColor = (nAttrB & 0x1F80) >> 7;  //7,8,9,10,11,12

                nAttrB = reader.readShort(); //Attribute bitfield
                nPattern = nAttrB & 0x003F; //0,1,2,3,4,5
                nBottomLineStyle = (nAttrB & 0x01C0) >> 6;  //6,7,8
                nBottomLineColor = (nAttrB & 0xFE00) >> 9;  //9,10,11,12,13,14,15

                nAttrB = reader.readShort(); //Attribute bitfield
                nTopLineStyle = nAttrB & 0x0007; //0,1,2
                nLeftLineStyle  = (nAttrB & 0x0038) >> 3;  //3,4,5
                nRightLineStyle  = (nAttrB & 0x01C0) >> 6;  //6,7,8
                nTopLineColor = (nAttrB & 0xFE00) >> 9;  //9,10,11,12,13,14,15

                nAttrB = reader.readShort(); //Attribute bitfield
                nLeftLineColor = nAttrB & 0x007F; //0,1,2,3,4,5,6
                nRightLineColor = (nAttrB & 0x3F80) >> 7;//7,8,9,10,11,12,13

            }
            else {
                //encoding이 필요 없는 값들은 short단위로
                int shortAttr = reader.readShort(); //Attribute bitfield
                // Worked example: a short of 0x0123 gives horizontal alignment 3, wrap 0, vertical
                // alignment 2 and text rotation 1.
                nHAlignment = shortAttr &  0x0007; //0,1,2
                nWrapBit    = (shortAttr &  0x0008) >> 3; //3
                nVAlignment = (shortAttr &  0x0070) >> 4;//4,5,6
                nTextRotation = (shortAttr &  0xFF00) >> 8;//8,9,10,11,12,13,14,15

                //1byte(encoding어 필요한 값)
                int byteAttr = reader.readShort(); //Attribute bitfield
                nIndent = byteAttr & 0x000F; //0,1,2,3
                nShrinkToFitBit = (byteAttr & 0x0010) >> 4;  //4
                nMergeCellsBit = (byteAttr & 0x0020) >> 5;  //5
                nTextDirection = (byteAttr & 0x00C0) >> 6;  //6, 7

                int intAttr = reader.readShort(); //Attribute bitfield
                nLeftLineStyle = intAttr & 0x000F; //0,1,2,3
                nRightLineStyle  = (intAttr & 0x00F0) >> 4;  //4,5,6,7
                nTopLineStyle  = (intAttr & 0x0F00) >> 8;  //8,9,10,11
                nBottomLineStyle = (intAttr & 0xF000) >> 12;  //12,13,14,15

                intAttr = reader.readShort(); //Attribute bitfield
                nLeftLineColor = intAttr & 0x007F; //0,1,2,3,4,5,6
                nRightLineColor = (intAttr & 0x3F80) >> 7;  //7,8,9,10,11,12,13 bit
                // The diagonal line weight comes from the top two bits of the same short that
                // holds the left and right colors.
                nDiagonalLineWeight = (intAttr & 0xC000) >> 14;  //14,15

                //4byte
                intAttr = reader.readInt(); //Attribute bitfield

                // Four more border and pattern values are packed into this single int, from bit 0
                // up to bit 31.
                nTopLineColor = intAttr & 0x0000007F; //0,1,2,3,4,5,6
                nBottomLineColor = (intAttr & 0x00003F80) >> 7;  //7,8,9,10,11,12,13 bit
                nDiagonalLineColor = (intAttr & 0x001FC000) >> 14;  //14,15,16,17,18,19,20

                nDiagonalLineStyle = (intAttr & 0x01E00000) >> 21;  //21,22,23,24
                nPattern = (intAttr & 0xFC000000) >> 26;  //26,27,28,29,30,31

                intAttr = reader.readShort(); //Attribute bitfield
                nPatternColor = intAttr & 0x0000007F; //0,1,2,3,4,5,6
                nBgColor = (intAttr & 0x00003F80) >> 7;  //7,8,9,10,11,12,13
                // Bit 14 of the last short marks a pivot table button; it is not a constructor
                // argument and is applied with setPivotTableButton afterwards.
                isButtonOfPivotTable = ((intAttr & 0x00004000) >> 14) == 1 ? true : false;
            }

            // Most raw numbers are translated through FormatManager getters, while indent,
            // rotation and diagonal weight are passed through as plain casts. The argument order
            // must match the CellFormat constructor exactly.
            CellFormat cfmt = new CellFormat((short)nValFormatIndex,(short)fmgr.getFontIndex(nFontIndex),fmgr.getHAlignment(nHAlignment),
                    fmgr.getVAlignment(nVAlignment),fmgr.i2b(nWrapBit),(byte)nIndent,(short)nTextRotation,
                    fmgr.i2b(nShrinkToFitBit), fmgr.i2b(nMergeCellsBit),
                    fmgr.getBorder(nTopLineStyle),fmgr.getColorIndex(nTopLineColor),fmgr.getBorder(nBottomLineStyle),
                    fmgr.getColorIndex(nBottomLineColor),fmgr.getBorder(nLeftLineStyle),fmgr.getColorIndex(nLeftLineColor),
                    fmgr.getBorder(nRightLineStyle), fmgr.getColorIndex(nRightLineColor),
                    fmgr.getBorder(nDiagonalLineStyle), fmgr.getColorIndex(nDiagonalLineColor), (byte)nDiagonalLineWeight,
                    fmgr.getColorIndex(nBgColor), fmgr.getPattern(nPattern), fmgr.getColorIndex(nPatternColor),
                    fmgr.i2b(nLockedBit),fmgr.i2b(nHiddenBit),fmgr.i2b(nStyleXFBit),fmgr.getTextDirection(nTextDirection));
            cfmt.setPivotTableButton(isButtonOfPivotTable);

            //XF index 15는 0번, 그 외에는 index - 20번 key로 저장한다.
            int style = ( m_nIndex == 15 )? 0 : (m_nIndex - 20);
            // Index 15 maps to key "0", and every index above 20 maps to the index minus 20, so
            // index 21 becomes "1" and index 25 becomes "5". Keys are strings built by
            // concatenation.
            map.put("" + (style), cfmt);
        }
    }
}
