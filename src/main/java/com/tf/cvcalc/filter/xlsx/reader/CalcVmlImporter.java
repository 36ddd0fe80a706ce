/*
 * Imports one VML drawing part of a sheet, with relationships read from xl/drawings/_rels. Parsing
 * goes through two namespace handlers. CalcVmlHandler builds shapes and their bounds and calls
 * back into this class, while ClientDataHandler keeps the row and column of the ClientData
 * element. startShape and endShape bracket each shape; at its end, a picture shape is added to the
 * sheet's shape list. Other shapes are added as drawings, or, when comment data was supplied
 * through setCommentDataList, turned into cell comments whose position matches the ClientData.
 */
package com.tf.cvcalc.filter.xlsx.reader;


import com.tf.common.imageutil.TFPicture;
import com.tf.common.manager.UserInformationProfileManager;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.io.CachedZipFile;
import com.tf.cvcalc.doc.CVRange;
import com.tf.cvcalc.doc.CVTextObject;
import com.tf.cvcalc.base.text.Strun;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;
import java.util.List;
import java.util.Stack;

public class CalcVmlImporter extends XMLPartImporter implements VMLCallback {

	private CVSheet sheet;

    /**
     * The shape most recently started; endShape acts only on this one, so a shape whose end
     * arrives after another shape has started is ignored.
     */
    private IShape shape;
    /**
     * Shared with CalcVmlHandler, which receives it in its constructor.
     */
    private Stack<String> tagContext;
    
    /** 이 shape들이 메모에 대한 것인지 구별한다.	 */
    private List<CommentData> commentDataList;
    
    private ClientDataHandler clientData;
    
    public CalcVmlImporter(XMLPartImporter parent, CachedZipFile archive,  String partName, CVSheet sheet, DocumentSession session) throws PartNotFoundException {
    	super(parent, archive, partName,  session);
    	this.sheet = sheet;
    	initCustomHandlers();
    }

    /** 
     * VML에 대한 핸들러를 추가한다.
     */
    private void initCustomHandlers() {
    	tagContext = new Stack<String>();
        // VML elements build the shapes and call back into this importer, while the
        // Excel-namespace ClientData handler keeps the cell position that endShape compares with
        // the comment data.
        addCustomHandler("urn:schemas-microsoft-com:vml", new CalcVmlHandler(this, tagContext, sheet));
        clientData = new ClientDataHandler();
        addCustomHandler("urn:schemas-microsoft-com:office:excel", clientData);
    }
    
    @Override
    protected void init(String partName) throws PartNotFoundException{
        path = "xl/drawings/";
        name = CVBaseUtility.extractNameFromPath(partName); 
        initRelationships();
    }

    @Override
    protected void initRelationships() throws PartNotFoundException {
        // Looks for xl/drawings/_rels/<name>.rels; when that entry is absent, rels is not assigned
        // here.
        String relsName = path + "_rels/" + name + ".rels";
        if (archive.hasEntry(relsName)) {
            RelationshipImporter relImporter = new RelationshipImporter(this, archive, relsName, session);
            relImporter.doImport();
            rels = relImporter.getRelationships();
        }
    }

    @Override
    protected void initTagActions() {
    }

    @Override
    protected TagAction createTagAction(String tag) {    	
        // This class supplies no tag actions; elements are read by the namespace handlers
        // registered in initCustomHandlers.
        return null;
    }

	@Override
	public void startShape(IShape shapeObj, int index) {
		shape = shapeObj;
	}
	
	@Override
	public void endShape(IShape shapeObj) {
		if (shapeObj != shape) {
			return;
		}
		
		// These bounds come from CalcVmlHandler.setBounds; for a comment, this same object is set
		// on the new comment shape.
		CVShapeBounds b = (CVShapeBounds)shapeObj.getBounds();	

		BlipFormat format = shapeObj.getBlipFormat();
		// A nonzero image index marks a picture, because addBlip returns 0 when no picture could
		// be loaded.
		if (format != null && shapeObj.getBlipFormat().getImageIndex() != 0) {	
			shapeObj.setContainer(sheet);
			shapeObj.setFillFormat(shapeObj.getFillFormat());
			shapeObj.setLineFormat(shapeObj.getLineFormat());
            sheet.getShapeList().add(shapeObj);
            
		} else { 
			// Without comment data, every non-picture shape becomes a sheet drawing.
			if (commentDataList == null) {		
				// 코멘트가 존재하지 않는다면 shape를 생성시켜준다.
    			// Type 201은 rect(1)로 바꾼다. 폼 컨트롤은 제외한다.
    			if ( shapeObj.getShapeType() == 201 && !(shapeObj instanceof CVHostControlShape)){
    				shapeObj.setShapeType(1);
    			}
    			
    			shapeObj.getShapeType();
    			shapeObj.setContainer(sheet);
    			shapeObj.setFillFormat(shapeObj.getFillFormat());
    			shapeObj.setLineFormat(shapeObj.getLineFormat());
    			sheet.getShapeList().add(shapeObj);
			} else {
				// With comment data set, a non-picture shape is never added to the shape list: it
				// becomes a comment when an entry matches the ClientData position, and otherwise
				// it is dropped.
				for(int i = 0; i < commentDataList.size(); i++) {			
					CommentData commentData = commentDataList.get(i);		// ClientData 레코드의 CVComment 데이터
					
					clientData.getCol();
					clientData.getRow();
 					int refRow = commentData.getRow();
 					int refCol = commentData.getCol();

					// ClientData와 위치가 같은 메모만 처리한다.
					if (clientData.getCol() == refCol && clientData.getRow() == refRow) {
						// Row 정보가 -1 이면 메모를 만들지 않는다.
						if (refRow != -1) {
							IShape commentShape = sheet.getCommentMgr().createCommentShape(sheet);
							long objectId = CVBaseFilterUtility.getObjectID(sheet.getBook(), (int)commentShape.getShapeID());
							// The comment's author is the current user name from
							// UserInformationProfileManager.
							CVComment comment = new CVComment(objectId, refRow, refCol, UserInformationProfileManager.getManager().getUsername(), commentShape);
							String text = commentData.getComment();
							Strun[] struns = commentData.getStruns();
							commentShape.setClientTextbox(new CVTextObject(text, struns));

							CVRange range = sheet.getMergedCells().getMergeRange(refRow, refCol);	
							if (range != null) {	
								range.getCol2();	
							}

							commentShape.setBounds(b);
							commentShape.setFillFormat(shapeObj.getFillFormat());
							commentShape.setLineFormat(shapeObj.getLineFormat());
							sheet.getCommentMgr().addComment(comment);		
							// A hidden VML shape gives a hidden comment shape with doNotHide
							// false; a visible one sets doNotHide true.
							if (shapeObj.isHidden()) {
								comment.getShape().setHidden(true);
								comment.setDoNotHide(false); 
							} else {
								comment.setDoNotHide(true);
							}
						}
						// The matched entry is removed, including one whose row is -1, so later
						// shapes cannot match it again.
						commentDataList.remove(i);
					}
				}
			}
			
		}		
	}
	
    @Override
    public int addBlip(String picPath) throws Throwable {
    	
    	TFPicture pictureBoard = getPictureBoard(picPath);    	
    	if (pictureBoard == null)
    	{
    		return 0;
    	}
    	else
    	{
    		// Returns the index the blip store gives the picture; 0 is returned above when no
    		// picture board was found for the path.
    		return sheet.getBook().getBlipStore().addImage(pictureBoard);
    	}
    }
    /** vml에서는 textbox를 따로 추가하지 않는다. */
	@Override
	public void addTextbox() {
	}

	@Override
	public IClientBounds createBounds(Rectangle outRectangle, GroupShape parentGroup) {
		// Creates no client bounds; CalcVmlHandler sets CVShapeBounds on each shape that has an
		// id.
		return null;
	}
	
	/**
	 * @param commentDataList the commentDataList to set
	 */
	public void setCommentDataList(List<CommentData> commentDataList) {
		// Must be set before parsing for shapes to become comments. A non-null empty list means
		// that no non-picture shape is kept.
		this.commentDataList = commentDataList;
	}
}
