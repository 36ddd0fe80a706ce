package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.xmlmodel.HWriter;

import java.io.IOException;
import java.io.StringWriter;

/** field의 instruction text. <w:instrText> Optional Specifies the field’s
 * instruction text which (when parsed) can specify the presentation and behavior
 * of any field in the document.
 */
public class W_instrText implements ITextRunContent {

    private StringBuffer text;
    private int type;
    private String delText;
    private boolean cardText;
    private boolean mergeFormat;

    @Override
    public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws IOException {
    	// The head, optional text and switches are built in one buffer and go out as a single
    	// character block.
    	ser.writeStartElement("w:instrText");
    	StringWriter writer = new StringWriter();
    	writer.write(getInstruction());
    	if(this.getText()!=null) {
    		// Only types 16 and 67 (DATE and TIME) wrap the text in quotes.
    		if(isNeededQuotation())
    			writer.write("\"");
	    	try {
				// An IOException here is printed and dropped, and the switches are still written.
				HWriter.exportXML(writer, this.getText());
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	if(isNeededQuotation())
	    		writer.write("\"");
    	}
		// Switches follow the text, with CardText before MERGEFORMAT. For example, type 46 with
		// mergeFormat set gives "PAGE \* MERGEFORMAT".
		if(isCardText())
			writer.write(" \\* CardText");
		if(isMergeFormat())
			writer.write(" \\* MERGEFORMAT");
		writer.flush();
    	ser.writeCharacters(writer.toString());
    	// delText is nested inside w:instrText, after the instruction characters.
    	if(this.getDelText()!=null){
	    	ser.writeStartElement("w:delText");
    		ser.writeCharacters(this.getDelText());
	    	ser.writeEndElement();
    	}
    	ser.writeEndElement();
    }

    /**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		// Returns null when no text was set.
		return text!=null? text.toString() :null;
	}

	/**
	 * @return the delText
	 */
	public String getDelText() {
		return delText;
	}

	/**
     * field type에 해당하는 field code 앞부분을 리턴한다.
     * @return field code head
     */
    private String getInstruction() {
		String head;
		switch (getType()) {
		// Page Number Field
		case 46:
			head = "PAGE";
			break;
		case 20:
			head = "EQ ";
			break;

		// insert - field - date
		case 16: // Parameter 가 선언된다. "\"@\""
			head = "DATE \\@ ";
			break;

		// Insert - Field - Time
		case 67: // Parameter 가 선언된다. "\"@\""
			head = "TIME \\@ ";
			break;

		// Hyperlink Field
		case 26:
			head = "HYPERLINK ";
			break;

		// Sequence Field
		case 58:
			head = "SEQ ";
			break;

		// An unknown type gives an empty head, so only the text and switches are written.
		default:
			head = "";
			break;
		}
		return head;
    }

	/**
	 * FldType이 Quotation이 필요할 경우 true를 리턴한다.
	 * @return
	 */
	private boolean isNeededQuotation() {
		boolean qut;
		switch (getType()) {
		// insert - field - date
		// Insert - Field - Time
			case 16:
				case 67: {
					qut = true;
					break;
				}
				case 20:
				default:
					qut = false;
					break;
		}
		return qut;
    }

    /** MERGEFORMAT switch를 쓸지 여부를 리턴한다.
     * @return
     */
    public boolean isMergeFormat() {
        return mergeFormat;
    }

    /** CardText switch를 쓸지 여부를 리턴한다.
     * @return
     */
    public boolean isCardText() {
        return cardText;
    }
}
