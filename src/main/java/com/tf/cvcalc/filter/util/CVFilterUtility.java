package com.tf.cvcalc.filter.util;

import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IBlipStore;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CVFilterUtility {

 /**
  * 시트의 모든 코멘트를 도형과 연결한다.
  * 
  * 우선 시트의 모든 코멘트의 정보를 읽은 후에 시트의 도형트리를 수행하면서 연결해 나간다. 도형트리의 생성은 뒤에서 앞으로 수행된다. 즉, 각 도형을 수행하면서 모든 코멘트와
  * objID를 체크해서 연결해 나간다.
  * 
  * @param sheet
  *         워크시트
  */
 public static final void linkCommentWithShape(CVSheet sheet) {
  // 시트에 코멘트가 없다면 바로 리턴.
  if (sheet.getCommentMgr().getCommentCount() <= 0)
   return;

  // 모든 코멘트의 정보를 얻고 리스트에 다시 넣는다.
  List list = new LinkedList();
  // Comments are copied into a separate list, so matched ones can be removed without touching the
  // manager.
  for (Iterator iter = sheet.getCommentMgr().getAllComments(); iter.hasNext();) {
   list.add(iter.next());
  }

  // 시트의 도형트리와 코멘트를 연결한다.
  IShapeList shapeList = sheet.getShapeList();
  
  long id = 0;
  // Shapes are walked from last to first. Each shape takes the first remaining comment with an
  // equal object ID, and that comment is removed so it links only once.
  for (int i = shapeList.size() - 1; i >= 0; i--) {
   IShape shape = shapeList.get(i);
   id = CVBaseFilterUtility.getObjectID(sheet.getBook(), shape);
   
   // 남아 있는 코멘트가 있는지 확인한다.
   for (int j = 0; j < list.size(); j++) {
    CVComment comment = (CVComment) list.get(j);
    if (comment.getObjID() == id) {
     shape.put(CVComment.KEY_SOURCE_COMMENT, comment); // 서로 연결한다.
     comment.setShape(shape);
     list.remove(j);
     break;
    }
   }
   
   // 모든 코멘트가 연결됬으면 더 이상 어떤 작업도 하지 않는다.
   if (list.size() == 0) {
    // Comments whose ID matches no shape stay unlinked.
    break;
   }
  }
 }

 /**
  * 도형자원들을 seedcontainer에 초기화시켜준다.
  * 
  */
 public static final void initBlips(MContainer container,
   IDrawingGroupContainer seedContainer) {
  // If the container has no such record, no images are added.
  MContainer eCont = (MContainer) container
    .searchRecord(61441);
  if (eCont != null) {
   IBlipStore blipStore = seedContainer.getBlipStore();

   MRecord[] records = eCont.getChildren();

   // The image index is the child position plus one, so non-BSE children still use up an index and
   // the first child is 1.
   for (int i = 0; i < eCont.getChildCount(); i++) {
    if (records[i] instanceof MsofbtBSE) {
     MsofbtBSE bse = (MsofbtBSE) records[i];

     blipStore.addImage(i + 1, bse.getTFImageType(), bse.getTFImageData(),
       (int) bse.cRef);
    }
   }

  }
 }

}
