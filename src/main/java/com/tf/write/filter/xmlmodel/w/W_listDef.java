package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IXMLExporter;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * List Definition <w:listDef>. lsid, plt, tmpl, name, styleLink,
 * listStyleLink 와 Level 0 ~ 8 의 List Level 들을 가진다.
 */
public class W_listDef implements IXMLExporter {

  /**
   * Holds lsid and tmpl as Integer, and plt and name as String. A missing key means the element is
   * not written.
   */
  private Hashtable<String, Object> __properities = new Hashtable<String, Object>();
  private Vector<W_lvl> _lvls = new Vector<W_lvl>();
  /**
   * Written as is, 0 by default.
   */
  private int _listDefId = 0; // required
  private String _listStyleLink = null; // optional String
  private String _styleLink = null; // optional String

  /**
   * LVL 를 추가한다.
   * 
   * @param lvl
   */
  public void addLVL(W_lvl lvl) {
    // Position in the vector is the level number that getLVL uses, so levels must be added in
    // order, 0 first.
    _lvls.addElement(lvl);
    if (Debug.DEBUG)
      Debug.ASSERT(this._lvls.size() <= 9, true);
  }

  /**
   * LVL을 가져온다.
   * 
   * @param level
   * @return
   */
  public W_lvl getLVL(int level) {
    // A negative or out-of-range level returns null.
    return level < 0 ? null : (this._lvls.size() < level + 1 ? null : this._lvls.elementAt(level));
  }

  public int lvlSize() {
    return this._lvls.size();
  }

  /** Exports XML data.
   * @param doc  W_wordDocument
   * @param ser  SimpleXmlSerializer
   * @throws InvalidFormatException
   * @throws IOException
   */
  @Override
  public void exportXML(W_wordDocument doc, SimpleXmlSerializer ser) throws InvalidFormatException,
      IOException {
    ser.writeStartElement("w:listDef");
    // listDefId is the only attribute. The children follow in a fixed order: lsid, plt, tmpl,
    // name, styleLink, listStyleLink, then the levels.
    ser.writeAttribute("w:listDefId", "" + this.get_listDefId());
    write_lsid(ser);
    write_plt(ser);
    write_tmpl(ser);
    write_name(ser);
    write_styleLink(ser);
    write_listStyleLink(ser);

    if (Debug.DEBUG)
      Debug.ASSERT(this._lvls.size() <= 9, true);
    for (int i = 0; i < this._lvls.size(); ++i) {
      this._lvls.elementAt(i).exportXML(doc, ser);
    }
    ser.writeEndElement();
  }

  /** 리스트 정의의 Unique ID 값을 쓴다.
   * 
   * @param ser  SimpleXmlSerializer
   * @throws IOException
   */
  private void write_lsid(SimpleXmlSerializer ser) throws IOException {
    if (this.get_lsid() != null) {
      ser.writeStartElement("w:lsid");
      // lsid and tmpl go through toLSID as 8-digit hex, while plt, name and the links are written
      // as raw strings.
      ser.writeAttribute("w:val", toLSID(this.get_lsid()));
      ser.writeEndElement();
    }
  }

  /** 리스트 Property를 쓴다.
   * 
   * @param ser
   * @throws IOException
   */
  private void write_plt(SimpleXmlSerializer ser) throws IOException {
    if (this.get_plt() != null) {
      ser.writeStartElement("w:plt");
      ser.writeAttribute("w:val", this.get_plt());
      ser.writeEndElement();
    }
  }

  /** 리스트 Template ID 값을 쓴다.
   * 
   * @param ser
   * @throws IOException
   */
  public void write_tmpl(SimpleXmlSerializer ser) throws IOException {
    if (this.get_tmpl() != null) {
      ser.writeStartElement("w:tmpl");
      ser.writeAttribute("w:val", toLSID(this.get_tmpl()));
      ser.writeEndElement();
    }
  }

  /** list name값을 쓴다. <w:name> optional
   * 
   * @param ser
   * @throws IOException
   */
  public void write_name(SimpleXmlSerializer ser) throws IOException {
    if (this.get_name() != null) {
      ser.writeStartElement("w:name");
      ser.writeAttribute("w:val", this.get_name());
      ser.writeEndElement();
    }
  }

  /** linked 된 style을 쓴다. <w:styleLink> optional
   * 
   * @param ser
   * @throws IOException
   */
  public void write_styleLink(SimpleXmlSerializer ser) throws IOException {
    if (this.get_styleLink() != null) {
      ser.writeStartElement("w:styleLink");
      ser.writeAttribute("w:val", this.get_styleLink());
      ser.writeEndElement();
    }
  }

  /** link 된 list style을 쓴다.
   * 
   * @param ser
   * @throws IOException
   */
  private void write_listStyleLink(SimpleXmlSerializer ser) throws IOException {
    if (this.get_listStyleLink() != null) {
      ser.writeStartElement("w:listStyleLink");
      ser.writeAttribute("w:val", this.get_listStyleLink());
      ser.writeEndElement();
    }
  }

  public int get_listDefId() {
    return this._listDefId;
  }

  public void set_listDefId(int listDefId) {
    this._listDefId = listDefId;
  }

  /**
   * @return the _listStyleLink
   */
  public String get_listStyleLink() {
    return this._listStyleLink;
  }

  /**
   * @param listStyleLink
   *          the _listStyleLink to set
   */
  public void set_listStyleLink(String listStyleLink) {
    this._listStyleLink = listStyleLink;
  }

  /**
   * @return the _styleLink
   */
  public String get_styleLink() {
    return this._styleLink;
  }

  /**
   * @param styleLink
   *          the _styleLink to set
   */
  public void set_styleLink(String styleLink) {
    this._styleLink = styleLink;
  }

  /** Get the list ID value of the ListDefinition.
   * 
   * @return Integer Optional Unique Id of the list
   */
  public Integer get_lsid() {
    return (Integer) this.__properities.get("lsid");
  }

  /** Get the list template ID value of the List Definition.
   * 
   * @return Integer List Template ID value
   */
  public Integer get_tmpl() {
    return (Integer) this.__properities.get("tmpl");
  }

  /** List의 Unique ID 를 설정한다.
   * 
   * @param lsid
   */
  public void set_lsid(int lsid) {
    this.__properities.put("lsid", new Integer(lsid));
  }

  /** List의 Template Unique ID 를 설정한다.
   * 
   * @param tmpl
   */
  public void set_tmpl(int tmpl) {
    this.__properities.put("tmpl", new Integer(tmpl));
  }

  /** List의 Property 값을 설정한다.
   * 
   * @param plt
   */
  public void set_plt(String plt) {
    this.__properities.put("plt", plt);
  }

  /** List의 Property 값을 리턴한다.
   * 
   * @return
   */
  public String get_plt() {
    return (String) this.__properities.get("plt");
  }

  /** List name값을 설정한다.
   * 
   * @param name
   */
  public void set_name(String name) {
    this.__properities.put("name", name);
  }

  /** List name값을 리턴한다.
   * 
   * @return
   */
  public String get_name() {
    return (String) this.__properities.get("name");
  }

  /**
   * 8자리 대문자 16진수 문자열로 변환한다.
   * 
   * @param oid
   * @return
   */
  public static final String toLSID(int oid) {
    // Example: 255 gives "ff", which is padded to "000000ff" and then uppercased to "000000FF". A
    // negative value already yields 8 two's-complement digits, for example -1 gives "FFFFFFFF".
    StringBuffer sb = new StringBuffer();

    sb.append(Integer.toHexString(oid));
    int leng = sb.length();
    // leng is captured before the loop because each insert grows sb. Testing sb.length() in the
    // condition would stop the padding early.
    for (int i = 0; i < 8 - leng; i++)
      sb.insert(0, '0');

    return sb.toString().toUpperCase();
  }

  /**
   * 각 level의 start 값으로 numbers를 설정함
   * 
   * @param nums
   */
  public void setNumbers(int[] nums) {
    // n carries over between levels, so a level without a start value repeats the previous level's
    // start, or 0. Example: starts 1, none, 3 give 1, 1, 3.
    int n = 0;
    if (nums == null) {
      // A null argument gets a local 9-element array that the caller never sees.
      nums = new int[9];
    }
    for (int i = 0; i < nums.length; ++i) {
      W_lvl lvl = this.getLVL(i);
      // Entries for levels that do not exist keep their existing value.
      if (lvl != null) {
        if (lvl.get_start() != null) {
          n = lvl.get_start().intValue();
        }
        nums[i] = n;
      }
    }
  }

  /**
   * 해당 level의 ascii font를 리턴한다.
   * 
   * @param ilvl
   * @return
   */
  public String getAsciiFont(int ilvl) {
    W_lvl lvl = this.getLVL(ilvl);
    // Returns null when the level does not exist.
    return lvl == null ? null : lvl.getAsciiFont();
  }
}
