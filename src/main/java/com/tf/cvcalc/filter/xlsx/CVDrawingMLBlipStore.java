package com.tf.cvcalc.filter.xlsx;

import com.tf.common.imageutil.TFPicture;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLBlipManager;
import com.tf.xcom.filleffect.PatternFillEffect;

/**
 * Adds DrawingML images to the book's blip store and returns their store indices.
 */
public class CVDrawingMLBlipStore implements IDrawingMLBlipManager {

 private XMLPartImporter importer = null;
 /** CVBook */
 private CVBook book;
 

 
 /**
  * Leaves importer and book null, so both index lookups need the two-argument constructor.
  */
 public CVDrawingMLBlipStore(){
  
 }
 
 public CVDrawingMLBlipStore(XMLPartImporter importer, CVBook book){
  this.importer = importer;
  this.book = book;
 }
 
 /**
  * Get the index of the image from the pattern index
  * 
  * @param patternIdx
  *         pattern index
  * @return index of image(Blip)
  */
 public int getImageIndexFromPatternIndex(int patternIdx) {
  int idx = 0;
  TFPicture pic = null;
  // Every call renders the pattern and adds another picture to the store.
  pic = new PatternFillEffect(patternIdx, null, null).getPicture();
  idx = book.getBlipStore().addImage(pic);
  return idx;
 }

 /**
  * Get the index of the image from the string of the relationship id
  * 
  * @param relationshipID
  *        relationship id of the image
  * @return index of image(Blip)
  */
 public int getImageIndexFromRelationId(String relationshipID) {
  int idx = 0;
  TFPicture pic = null;
  pic = importer.getPictureBoard(relationshipID);
  // When the relationship ID gives no picture, nothing is added and 0 is returned.
  if (pic != null) {
   idx = book.getBlipStore().addImage(pic);
  }
  return idx;
 }
}
