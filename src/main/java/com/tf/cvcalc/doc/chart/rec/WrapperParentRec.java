/*
 * Holds a chart record node with an ID that defaults to 2154, a zero field and four short values,
 * each set through its own setter; clone carries over only the four values.
 */
package com.tf.cvcalc.doc.chart.rec;

import com.tf.cvcalc.doc.chart.Node;

public class WrapperParentRec extends Node {
  private short recordID = 2154;
  private short zeroField = 0;
  private short field1 = 0;
  private short field2 = 0;
  private short field3 = 0;
  private short field4 = 0;

  public Object clone() {
    WrapperParentRec rec = new WrapperParentRec();
    // The copy gets the default ID and zero field back, so values set through setRecordID or
    // setZeroField are not carried into it.
    rec.recordID = 2154;
    rec.zeroField = 0;
    rec.field1 = field1;
    rec.field2 = field2;
    rec.field3 = field3;
    rec.field4 = field4;
    return rec;
  }

  public void setField1(short field1) {
    this.field1 = field1;
  }

  public void setField2(short field2) {
    this.field2 = field2;
  }

  public void setField3(short field3) {
    this.field3 = field3;
  }

  public void setField4(short field4) {
    this.field4 = field4;
  }

  public void setRecordID(short recordID) {
    this.recordID = recordID;
  }

  public void setZeroField(short zeroField) {
    this.zeroField = zeroField;
  }
}
