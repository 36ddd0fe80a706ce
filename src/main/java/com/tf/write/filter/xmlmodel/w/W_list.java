/*
 * Models a list override and exports it as a w:list element. ilfo and ilst are kept as Integer
 * entries in a Hashtable, and level overrides are kept in a Vector indexed by level. exportXML
 * requires both ids: it writes ilfo as an attribute, ilst as a w:ilst child, and then each level
 * override in the order it was added.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/** List Override <w:list>. ilfo, ilst 와 List Level Override 들을 가진다.
 */
public class W_list implements IXMLExporter {

  // List Override의 property 지정 (ilfo, ilst)
  private Hashtable __properities = new Hashtable();

  // List Level Override
  private Vector lvlOverrides = new Vector();


  /** Exports XML data.
   * @param doc  W_wordDocument
   * @param ser
   *          SimpleXmlSerializer
   * @throws InvalidFormatException
   * @throws IOException
   */
  @Override
  public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException,
      IOException {
    if (Debug.DEBUG)
      Debug.ASSERT(this.get_ilfo() != null, true);
    // A missing ilfo or ilst throws InvalidFormatException before the start tag is written, so the
    // serializer gets no partial element. The Debug checks only add assertions when debugging is
    // on.
    if (this.get_ilfo() == null)
      throw new InvalidFormatException();
    if (Debug.DEBUG)
      Debug.ASSERT(this.get_ilst() != null, true);
    if (this.get_ilst() == null)
      throw new InvalidFormatException();

    if (Debug.DEBUG)
      Debug.ASSERT(this.get_ilfo() != null, true);
    if (Debug.DEBUG)
      Debug.ASSERT(this.get_ilfo().intValue() > 0, true); // ilfo > 0
    ser.writeStartElement("w:list");
    ser.writeAttribute("w:ilfo", "" + this.get_ilfo());
    if (this.get_ilst() != null) {
      ser.writeStartElement("w:ilst");
      // intValue() gives the plain decimal number for the val attribute, so 3 is written as "3".
      ser.writeAttribute("w:val", "" + this.get_ilst().intValue());
      ser.writeEndElement();
    }
    // More than nine level overrides only trips the debug assertion, and all of them are still
    // written.
    if (Debug.DEBUG)
      Debug.ASSERT(this.lvlOverrides.size() <= 9, true);
    for (int i = 0; i < this.lvlOverrides.size(); ++i) {
      ((W_lvlOverride) this.lvlOverrides.elementAt(i)).exportXML(doc, ser);
    }
    ser.writeEndElement();
  }

  /** 리스트 오버라이드 ID 값을 리턴한다.
   * 
   * @return
   */
  public Integer get_ilfo() {
    // Returns null until set_ilfo has stored a value under the fixed key "ilfo".
    return (Integer) this.__properities.get("ilfo");
  }

  /** 리스트 오버라이드 ID 값을 설정한다.
   * 
   * @param ilfo >0
   */
  public void set_ilfo(int ilfo) {
    if (Debug.DEBUG)
      Debug.ASSERT(ilfo > 0, true); // ilfo > 0
    // The rule that ilfo must be greater than 0 is checked only by the debug assertion, so a
    // non-positive value is still stored.
    this.__properities.put("ilfo", new Integer(ilfo));
  }

  public Integer get_ilst() {
    return (Integer) this.__properities.get("ilst");
  }

  public void set_ilst(int ilst) {
    this.__properities.put("ilst", new Integer(ilst));
  }

  public void add_lvlOverride(W_lvlOverride override) {
    this.lvlOverrides.addElement(override);
    if (Debug.DEBUG)
    	Debug.ASSERT(this.lvlOverrides.size()<=9, true);

  }

  public W_lvlOverride get_lvlOverride(int level) {
    // The index is the list level. With two overrides stored, level 1 returns the second one and
    // level 2 returns null. A negative level reaches Vector.get and throws.
    return this.lvlOverrides.size() < level + 1 ? null : (W_lvlOverride) this.lvlOverrides.get(level);
  }
}
