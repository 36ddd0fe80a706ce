package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.DefaultTextRec;

/**
 *  stores attributes about the text of an object
 */
public class DefaultTextDoc extends NodeDoc {

  /**
   * An instance of the DefaultTextRec which specifies what object this definition
   * applies to, and some formatting options.
   */
  private DefaultTextRec textIdentifier;

  /**
   * this specifies the text of the object and its formatting
   */
  private TextDoc textDoc;

  /**
   * Builds a fresh DefaultTextRec and an empty TextDoc owned by the same chart document.
   */
  public DefaultTextDoc(ChartDoc chartDoc) {
    this(chartDoc, new DefaultTextRec(), new TextDoc(chartDoc));
  }

  /**
   * Constructs a new instance of DefaultTextDoc.
   * 
   * @param chartDoc the owning chart document
   * @param defaultTextRec the default text record
   * @param textDoc the text document
   */
  public DefaultTextDoc(ChartDoc chartDoc, DefaultTextRec defaultTextRec, TextDoc textDoc) {

    super(chartDoc);
    this.textIdentifier = defaultTextRec;
    this.textDoc = textDoc;
  }

  /**
   * Requires textDoc and its FontxRec to be non-null; neither is checked.
   */
  public short getDefaultFontIndex() {
    return textDoc.getFontxRec().getFontIndex();
  }

  public boolean isFontAutoScaling() {
    return textDoc.getFontxRec().isFontAutoScaling();
  }

  /*************************************
   * Getter / Setter *
   *************************************/

  /**
   * @return Returns the textIdentifier.
   */
  public final DefaultTextRec getTextIdentifier() {
    return textIdentifier;
  }

  /**
   * @return Returns the textDoc.
   */
  public final TextDoc getTextDoc() {
    return textDoc;
  }

  /**
   * @param textDoc
   *            The textDoc to set.
   */
  public final void setTextDoc(TextDoc textDoc) {
    this.textDoc = textDoc;
  }
  
  /**
   * The defaults made by the one-argument constructor are discarded and replaced by clones.
   * textIdentifier and textDoc must therefore be non-null here. The text doc is cloned against
   * cDoc.
   */
  public Object clone(ChartDoc cDoc) {
    DefaultTextDoc newDefaultTextDoc = new DefaultTextDoc(cDoc);
    newDefaultTextDoc.textIdentifier = (DefaultTextRec) textIdentifier.clone();
    newDefaultTextDoc.textDoc = (TextDoc) textDoc.clone(cDoc);
    return newDefaultTextDoc;
  }
}
