/*
 * Turns drawing records from a sheet's drawing layer into shapes, and attaches to each the object
 * data, text box and host control recorded for the same object id. Object ids come off a shared
 * queue. createShapeInstance and createGroupShapeInstance each take one id, so shapes must be
 * created in the order the ids were queued. init, or the full constructor, must run before any
 * conversion, since every lookup uses the sheet and maps it stores. Client anchors become row and
 * column bounds, and other anchors become plain rectangles.
 */
package com.tf.cvcalc.filter;

import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.IHostObj;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.OptManager;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.util.DrawingUtil;
import com.tf.spreadsheet.doc.CVChildBounds;
import com.tf.spreadsheet.doc.IShapeKeys;
import com.tf.cvcalc.doc.filter.ObjData;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

/**
 * The class which converts Excel drawing records to <code>IShape</code>s.
 */
public class CVRecordConverter extends RecordConverter {

	/**
	 * Maps keyed by object id, set by init: text boxes, host control shapes and object data.
	 */
	private Map txoMap, hostCtrlMap, objMap;
	private IDrawingContainer sheet;
	/**
	 * Ids are taken with poll, one for each shape or group created; an empty queue returns null,
	 * and the intValue call then throws.
	 */
	private Queue<Integer> objIDQueue;

	public CVRecordConverter(DocumentSession ss) {

		super(ss);
	}

	/**
	 * Creates the converter and initializes it at once (see init).
	 */
	public CVRecordConverter(IDrawingContainer sheet, HashMap txoMap, HashMap hostCtrlMap, HashMap objMap,
			Queue<Integer> objIDQueue, DocumentSession ss) {
		this(ss);
		init(sheet, txoMap, hostCtrlMap, objMap, objIDQueue);
	}

	/**
	 * initialize the attributes to convert drawing record data.
	 * 
	 * @param sheet
	 *            - client.
	 * @param txoMap
	 *            - Map of object ID to text box
	 * @param hostCtrlMap
	 *            - Map of object ID to host control shape
	 * @param objMap
	 *            - Map of object ID to object data
	 * @param objIDQueue
	 *            - Queue containing ObjIDS
	 */
	public void init(IDrawingContainer sheet, HashMap txoMap, HashMap hostCtrlMap, HashMap objMap,
			Queue<Integer> objIDQueue) {

		this.sheet = sheet;
		this.txoMap = txoMap;
		this.hostCtrlMap = hostCtrlMap;
		this.objMap = objMap;
		this.objIDQueue = objIDQueue;
	}
	    
    /**
     * Reads an unsigned 16-bit little-endian value, so bytes 0x34 and 0x12 give 0x1234; i + 1 must
     * lie within the array.
     */
    protected static int readShort(byte ab[],int i)
    {
        int low = ((int)ab[i]) & 0xff;
        int high = ((int)ab[i+1]) & 0xff;
        return (high << 8) | low;
    }
    
    /**
     * Reads a 32-bit little-endian value; the last byte lands in the sign bit, so a last byte of
     * 0xFF gives a negative int.
     */
    protected static int readInt(byte ab[],int i)
    {
        int b1 = ((int)ab[i]) & 0xff;
        int b2 = ((int)ab[i+1]) & 0xff;
        int b3 = ((int)ab[i+2]) & 0xff;
        int b4 = ((int)ab[i+3]) & 0xff;
        
        return (b4 << 24) | (b3 << 16) | (b2 << 8) | b1;
    }
	
	/**
	 * get anchor data
	 */
	public IClientBounds createBounds(MsofbtAnchor anchor, IShape newShape) {

		IClientBounds bounds;
		byte[] data = anchor.m_anchor;

		// A client anchor holds nine little-endian shorts: a location value, then the column, x
		// offset, row and y offset of the top-left corner, then the same four for the bottom-right
		// corner.
		if (anchor instanceof MsofbtClientAnchor) {
		    int location = readShort(data,0);
			int col1 = readShort(data,2);
			int dx1 = readShort(data,4);
			int row1 = readShort(data,6);
			int dy1 = readShort(data,8);
			int col2 = readShort(data,10);
			int dx2 = readShort(data,12);
			int row2 = readShort(data,14);
			int dy2 = readShort(data,16);

			CVRCBounds rcBounds = new CVRCBounds(row1, dy1, col1, dx1, row2, dy2, col2, dx2);
			bounds = new CVShapeBounds(rcBounds);

			// The location value is stored on the shape, not in the bounds.
			newShape.put(IShapeKeys.KEY_SHAPE_LOCATION, new Integer(location));
		} else {
			// Other anchors hold four ints for the edges, and width and height are their
			// differences; for example, left 10 and right 50 give a width of 40.
			int left = readInt(data,0);
			int top = readInt(data,4);
			int right = readInt(data,8);
			int bottom = readInt(data,12);
			bounds = new CVChildBounds(
					new Rectangle(left, top, (right - left), (bottom - top)));
		}

		return bounds;
	}

	/**
	 * 
	 * @see com.tf.drawing.filter.RecordConverter#convertData(com.tf.drawing.filter.MRecord,
	 *      com.tf.drawing.IShape)
	 */
	public void convertData(MRecord data, IShape newShape) {
		// Does nothing
	}

	/**
	 * 
	 * @see com.tf.drawing.filter.RecordConverter#convertTextbox(com.tf.drawing.filter.MRecord,
	 *      com.tf.drawing.IShape)
	 */
	public void convertTextbox(MRecord rec, IShape newShape) {
		// The text box is found by the shape's object id; if no text box was recorded for that id,
		// null is set.
		Integer objID = new Integer(CVBaseFilterUtility.getObjectID(sheet
				.getDrawingGroupContainer(), newShape));
		IClientTextbox cvTextbox = (IClientTextbox) txoMap.get(objID);
		newShape.setClientTextbox(cvTextbox);
	}

	/**
	 * @see com.tf.drawing.filter.RecordConverter#convertExOpt(com.tf.drawing.filter.record.MsofbtExOPT,
	 *      com.tf.drawing.IShape)
	 */
	public void convertExOpt(MsofbtExOPT rec, IShape newShape) {

		// Does nothing
	}

	/**
	 * Create {@link IShape} object from ShapeContainer data
	 * 
	 * @see com.tf.drawing.filter.RecordConverter#createShapeInstance(com.tf.drawing.filter.MContainer)
	 */
	public IShape createShapeInstance(MContainer msoContainer2) {

		MsofbtSp shape = (MsofbtSp) msoContainer2.searchRecord(61450);
		IShape iShape = null;
		// An invalid shape record returns null before the queue is polled, so no object id is used
		// up for it.
		if (!shape.isShape()) {
			// this is report that the shape record prefix is not valid
			return iShape;
		}
		// Each valid shape takes the next queued id, which keeps ids lined up with shapes in
		// record order.
		int objID = objIDQueue.poll().intValue();
		int msofbt = shape.getShapeType();
		Integer objIdKey = new Integer(objID);
		ObjData objData = (ObjData) objMap.get(objIdKey);
		CVHostControlShape hctrlShape = (CVHostControlShape) hostCtrlMap.get(objIdKey);

		// A host control shape recorded for this id becomes the shape itself, and a chart host is
		// also given the drawing shape id.
		if (hctrlShape != null) {
			iShape = hctrlShape;
			IHostObj hObj = hctrlShape.getHostObj();
			if (hObj instanceof CVCalcChartDoc) {
				((CVCalcChartDoc) hObj).setShapeId(shape.getSPID());
			}
		} else {
			// Otherwise the sheet creates a new shape of the record's shape type.
			iShape = sheet.create(msofbt, false, false);
		}
		
		iShape.put(IShapeKeys.KEY_OBJ_ID, objIdKey);
		// The object data is null when objMap has no entry for the id.
		iShape.put(IShapeKeys.KEY_OBJ_DATA, objData);
		if (shape.isOleShape()) {
			iShape.put(IShapeKeys.KEY_OLE_BOOL, new Boolean(true));
		} else {
			iShape.put(IShapeKeys.KEY_OLE_BOOL, new Boolean(false));
		}

		return iShape;
	}

	/**
	 * create group shape instance.
	 */
	public GroupShape createGroupShapeInstance(MContainer mGroupShapeContainer) {

		// The group takes the shape id from the shape record of its first child container.
		MContainer firstContainer = (MContainer) mGroupShapeContainer.getChildren()[0];
		MsofbtSp firstShape = (MsofbtSp) firstContainer.searchRecord(61450);
		long shapeID = firstShape.getSPID();

		GroupShape groupShape = new GroupShape();
		groupShape.setShapeID(shapeID);
		// Groups also use up one queued id, so group creation and shape creation share the same
		// order.
		int objID = objIDQueue.poll().intValue();
		groupShape.put(IShapeKeys.KEY_OBJ_ID, new Integer(objID));
		groupShape.put(IShapeKeys.KEY_OBJ_DATA, objMap.get(new Integer(objID)));

		return groupShape;
	}

	/**
	 * Locks the aspect ratio of shape type 75 when the lock aspect ratio flag is set.
	 */
	public void convertOpt(MsofbtOPT rec, IShape shape) {

		if (shape.getShapeType() == 75) {
			int locked = OptManager.getLockAspectRatioFlag(rec);
			// -1 is the only flag value treated as set; any other value leaves the lock as it is.
			if (locked == -1) {
				shape.setLockAspectRatio(true);
			}
		}
		// The base conversion still runs for every shape, whatever its type.
		super.convertOpt(rec, shape);
	}

	public void convertAnchor(MsofbtAnchor anchor, IShape shape) {

		shape.setBounds(createBounds(anchor, shape));
	}

	public void convertChildBounds(IShape shape, IClientBounds bounds) {

		// Both the given bounds and the shape's current bounds must be CVChildBounds, or the casts
		// throw.
		CVChildBounds cvBound = (CVChildBounds) bounds;
		Rectangle nrBound = cvBound.toRectangle();
		CVChildBounds parentBound = (CVChildBounds) shape.getBounds();
		Rectangle prBound = parentBound.toRectangle();

		// The new bounds are the given rectangle expressed as ratios of the shape's current
		// rectangle.
		shape.setBounds(new ChildBounds(DrawingUtil.createRatioBounds(nrBound, prBound)));

	}
}
