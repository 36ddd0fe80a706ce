package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;
import com.tf.write.filter.xmlmodel.util.XMLFilterUtil;

import java.io.IOException;

/** field의 instruction text. <w:instrText> optional Specifies the field’s
 * instruction text which (when parsed) can specify the presentation and behavior
 * of any field in the document.
 */
public class W_instrText2 implements IXMLExporter, ITextRunContent {

  private StringBuffer _instrText = null;

  /** 기본 생성자 */
  public W_instrText2() {}

  /**
   * @param instrText
   */
  public W_instrText2(String instrText) {
    // The text is passed through toXMLString before it is stored. A null argument throws
    // NullPointerException at toString().
    set_instrText(XMLFilterUtil.toXMLString(instrText.toString()));
  }

  /** Exports XML data.
   * @param doc  W_wordDocument
   * @param ser SimpleXmlSerializer
   * @throws InvalidFormatException
   * @throws IOException
   */
  @Override
  public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException, IOException {
    // With no text set, for example after the default constructor, nothing is written, not even an
    // empty element.
    if (get_instrText() != null) {
    	ser.writeStartElement("w:instrText");
    	ser.writeCharacters(get_instrText());
    	ser.writeEndElement();
    }
  }

  /** field instruction text 값을 설정한다.
   * 
   * @param instrText
   */
  /**
   * Adds instruction text that the parser hands over in several pieces, filtered as the
   * constructor filters it.
   */
  public void append_instrText(String instrText) {
    if (_instrText == null) {
      _instrText = new StringBuffer();
    }
    _instrText.append(XMLFilterUtil.toXMLString(instrText));
  }

  public void set_instrText(String instrText) {
    if (Debug.DEBUG)
      Debug.ASSERT(instrText != null, "instrText null", true);
    // The text is kept in a new StringBuffer. Outside debug builds, a null argument fails here
    // instead of being stored.
    _instrText = new StringBuffer(instrText);
  }

  /** field instruction text 값을 리턴한다.
   * 
   * @return
   */
  public String get_instrText() {
    return _instrText!=null ? _instrText.toString() : null;
  }
}
