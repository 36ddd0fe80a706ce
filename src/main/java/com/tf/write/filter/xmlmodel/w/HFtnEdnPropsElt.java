/*
 * Holds four nullable Integer settings (position, number format, start number and restart mode)
 * and writes each one that was set as a child element with a w:val attribute. Setters box the int
 * and, in debug builds only, check it against the range the export accepts; the value is stored
 * either way. exportXML then writes them in the fixed order pos, numFmt, numStart, numRestart.
 * Each value is a string looked up in the INoteValue or INumberFormatValue tables or, for
 * numStart, the number itself.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.constant.INoteValue;
import com.tf.write.constant.INumberFormatValue;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public class HFtnEdnPropsElt {

    /**
     * 기존의 속성 값을 리턴한다.
     */
    public Integer get_numRestart_val() {
        return _numRestart_val;
    }

    /**
     * 속성값을 설정해
     * 
     * @param i
     */
    public void set_numRestart_val(int i) {
        // Accepted restart codes are 0 to 2, the same codes exportXML turns into STR_RESTART
        // lookups.
        if (Debug.DEBUG) {
            switch (i) {
                case 0:
                case 1:
                case 2:
                    break;
                default:
                    if (Debug.DEBUG)
                        Debug.ASSERT(false, true);
            }
        }
        // Stored even when the debug check fails, so the export has to guard the range again.
        _numRestart_val = new Integer(i);
    }

    /**
     * @return Returns the _numStart_val.
     */
    public Integer get_numStart_val() {
        return _numStart_val;
    }

    /**
     * @param i
     *            The _numStart_val to set.
     */
    public void set_numStart_val(int i) {
        // Any int is accepted; export writes it with Integer.toString, e.g. 5 becomes "5" and -1
        // becomes "-1".
        _numStart_val = new Integer(i);
    }

    public Integer get_pos_val() {
        return _pos_val;
    }

    /**
     * 속성값을 설정한다
     * 
     * @param i
     */
    public void set_pos_val(int i) {
        // Position codes 0 to 3 are accepted, the same cases exportXML maps through STR_POS.
        if (Debug.DEBUG) {
            switch (i) {
                case 0:
                case 1:
                case 2:
                case 3:
                    break;
                default:
                    if (Debug.DEBUG)
                        Debug.ASSERT(false, true);
                    break;
            }
        }
        // Stored regardless of range; exportXML rechecks the code before indexing STR_POS.
        _pos_val = new Integer(i);
    }

    /**
     * 속성값을 xml로 기록한다
     * 
     * @param serializer
     * @throws InvalidFormatException
     * @throws IOException
     */
    protected void exportXML(W_wordDocument doc, SimpleXmlSerializer serializer)
            throws InvalidFormatException, IOException {
        // A null field means the setting was never given, so no element is written for it.
        Integer pos = get_pos_val();
        if (pos != null) {
        	int intPos = pos.intValue(); 
            // The switch guards the table lookup: e.g. 2 writes w:pos with STR_POS[2], while 7
            // writes nothing and reaches the assertion.
            switch (intPos) {
                case 0:
                case 1:
                case 2:
                case 3:
                    serializer.writeStartElement("w:pos");
                    serializer.writeAttribute("w:val", INoteValue.STR_POS[intPos]);
                    serializer.writeEndElement();
                    break;
                default:
                    Debug.ASSERT(false, true);
                    break;
            }
        }
        
        Integer numfmt = get_numFormat_val();
        if(numfmt != null) {
            serializer.writeStartElement("w:numFmt");
            String val = null;
            // The index is compared with the FMT_VALUES length before the lookup, e.g. 3 writes
            // FMT_VALUES[3]; the start and end tags are written whether or not the lookup takes
            // place.
            if(numfmt.intValue() < INumberFormatValue.FMT_VALUES.length) {
                val = INumberFormatValue.FMT_VALUES[numfmt.intValue()];
            }else if(Debug.DEBUG) {
                Debug.ASSERT(false, true);
            }
            serializer.writeAttribute("w:val", val);
            serializer.writeEndElement();
        }
        
        Integer numstart = get_numStart_val();
        if (numstart != null) {
            serializer.writeStartElement("w:numStart");
            serializer.writeAttribute("w:val", numstart
                    .toString());
            serializer.writeEndElement();
        }
        
        Integer numRestarter = get_numRestart_val();
        if (numRestarter != null) {
        	int intnumRestart = numRestarter.intValue(); 
            // Same guard as for pos, over codes 0 to 2 and STR_RESTART.
            switch (intnumRestart) {
                case 0:
                case 1:
                case 2:
                    serializer.writeStartElement("w:numRestart");
                    serializer.writeAttribute("w:val", INoteValue.STR_RESTART[intnumRestart]);
                    serializer.writeEndElement();
                    break;
                default:
                    if (Debug.DEBUG)
                        Debug.ASSERT(false, true);
                    break;
            }
        }
    }

    public Integer get_numFormat_val() {
        return _numFormat_val;
    }

    public void set_numFormat_val(int i) {
        // Accepted format codes are 0 through 60; exportXML uses the stored value as an index into
        // FMT_VALUES.
        if (Debug.DEBUG) {
            switch (i) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 31:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 42:
                case 43:
                case 44:
                case 45:
                case 46:
                case 47:
                case 48:
                case 49:
                case 50:
                case 51:
                case 52:
                case 53:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                case 59:
                case 60:
                    break;
                default:
                    if (Debug.DEBUG)
                        Debug.ASSERT(false, true);
                    break;
                }
        }
        _numFormat_val = new Integer(i);
    }

    /**
     * attr "w:pos"
     */
    private Integer _pos_val = null;

    /**
     * attr "w:numFmt" : INumberFormatValue.FMT_VALUES index.
     */
    private Integer _numFormat_val = null;

    /**
     * attr "w:numStart" : integer.
     */
    private Integer _numStart_val = null;
    /**
     * attr "w:numRestart"
     */
    private Integer _numRestart_val = null;
}
