/*
 * A RecordConverter that DFConverter calls back while walking a chart's escher records, turning
 * them into shapes on the given drawing container. Each shape is linked to the OBJ data and TXO
 * text objects that were collected into the MSODrawingContainer's object map, using the object id
 * derived from the shape's spid. Client anchors become ratio bounds. Child anchors become absolute
 * rectangles, which convertChildBounds later turns into ratios of the shape's current bounds.
 */
package com.tf.cvchart.filter;

import com.tf.cvchart.doc.MSODrawingContainer;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.OptManager;
import com.tf.drawing.RatioBounds;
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
import com.tf.cvcalc.doc.CVTextObject;
import com.tf.spreadsheet.doc.IShapeKeys;
import com.tf.spreadsheet.filter.CVBaseFilterUtility;
import com.seltatec.io.DocumentSession;

import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 차트의 escher 레코드를 도형으로 변환하는 RecordConverter.
 */
public final class EscherRecordHelper extends RecordConverter {
	private IDrawingContainer sheet;
	private MSODrawingContainer dgContainer;
	private MSODrawingContainer.ObjectMap objectMap;

	/**
	 * @param documentSession
	 * @param sheet
	 * @param dgContainer
	 */
	public EscherRecordHelper(DocumentSession documentSession, IDrawingContainer sheet, MSODrawingContainer dgContainer) {
		super(documentSession);
		this.sheet = sheet;
		this.dgContainer = dgContainer;
		// The map is cached here and shared with the container, so objects stored by the reader
		// are visible during conversion.
		this.objectMap = dgContainer.getObjectMap();
	}

	@Override
	public IShape createShapeInstance(MContainer parentContainer) {
		// The cast assumes the container holds an 0xF00A record; a missing one leads to a
		// NullPointerException on sp.
		MsofbtSp sp = (MsofbtSp) parentContainer.searchRecord(0xF00A);
		IShape shape = null;
		// Records that are not shapes give null.
		if (sp.isShape()) {
			int shapeType = sp.getShapeType();
			shape = sheet.create(shapeType, false, false);
			// 그래픽 객체의 id 와 데이터를 도형에 연결한다
			int spid = (int) sp.getSPID();
			// Maps the spid to a BIFF object id through the drawing group container.
			int objId = CVBaseFilterUtility.getObjectID(dgContainer.getDrawingGroupContainer(), spid);
			shape.put(IShapeKeys.KEY_OBJ_ID, objId);
			shape.put(IShapeKeys.KEY_OBJ_DATA, objectMap.getGraphicObjectMap().get(objId));

			boolean isOle = sp.isOleShape();
			shape.put(IShapeKeys.KEY_OLE_BOOL, isOle);
		}
		return shape;
	}

	/**
	 * @param anchor
	 * @param shape
	 * @return IClientBounds
	 */
	@Override
	public IClientBounds createBounds(MsofbtAnchor anchor, IShape shape) {
		// Anchor bytes are little-endian like the rest of the BIFF data.
		ByteBuffer bb = ByteBuffer.wrap(anchor.m_anchor);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		if (anchor instanceof MsofbtClientAnchor) {
			// read ratio coordinate (1/4000)
			return createClientBounds(bb, shape);
		} else {
			// read absolute coordinate
			return createChildBounds(bb, shape);
		}
	}

	private ChildBounds createClientBounds(ByteBuffer bb, IShape shape) {
		// Values alternate with skipped shorts, so only the second, fourth, sixth and eighth
		// shorts are used.
		bb.getShort(); // skip
		short left = bb.getShort();
		bb.getShort(); // skip
		short top = bb.getShort();
		bb.getShort(); // skip
		short right = bb.getShort();
		bb.getShort(); // skip
		short bottom = bb.getShort();
		bb.getShort(); // skip
		RatioBounds bounds = new RatioBounds();
		// Divides by 4000, so a left of 1000 gives a ratio of 0.25.
		bounds.setLeft(left / 4000d);
		bounds.setTop(top / 4000d);
		bounds.setRight(right / 4000d);
		bounds.setBottom(bottom / 4000d);
		return new ChildBounds(bounds);
	}

	private CVChildBounds createChildBounds(ByteBuffer bb, IShape shape) {
		// Reads four 32-bit absolute coordinates.
		int left = bb.getInt();
		int top = bb.getInt();
		int right = bb.getInt();
		int bottom = bb.getInt();
		// x, y, width, height
		Rectangle bounds = new Rectangle(left, top, right - left, bottom - top);
		// Keeps the rectangle on the shape, under the group key for groups and the rotated key
		// otherwise; for example, left 100 and right 400 give width 300.
		shape.put(shape instanceof GroupShape ? IShapeKeys.KEY_GROUP_BOUNDS : IShapeKeys.KEY_ROTATED_BOUNDS, bounds);
		return new CVChildBounds(bounds);
	}

	/**
	 * @param shape
	 * @param iClientBounds
	 */
	@Override
	public void convertChildBounds(IShape shape, IClientBounds iClientBounds) {
		// Both casts need CVChildBounds, as createChildBounds produces.
		CVChildBounds childBounds = (CVChildBounds) iClientBounds;
		Rectangle drawBounds = childBounds.toRectangle();
		Rectangle thinkBounds = ((CVChildBounds) shape.getBounds()).toRectangle();

		// Expresses drawBounds as ratios relative to the shape's current bounds.
		RatioBounds ratioBounds = DrawingUtil.createRatioBounds(drawBounds, thinkBounds);
		shape.setBounds(new ChildBounds(ratioBounds));
	}

	@Override
	public void convertData(MRecord mRecord, IShape shape) {
		// 아무일도 하지 않는다.
	}

	@Override
	public void convertOpt(MsofbtOPT opt, IShape shape) {
		// 그림 도형(shape type 75)의 경우
		int shapeType = shape.getShapeType();
		if (shapeType == 75) {
			// Sets the lock only when the flag is -1; it never clears it. super then applies the
			// remaining options.
			boolean lockAspectRatio = OptManager.getLockAspectRatioFlag(opt) == -1;
			if (lockAspectRatio) {
				shape.setLockAspectRatio(true);
			}
		}
		super.convertOpt(opt, shape);
	}

	@Override
	public void convertExOpt(MsofbtExOPT opt, IShape shape) {
		// 아무일도 하지 않는다.
	}

	/**
	 * @param mrecord
	 * @param shape
	 */
	@Override
	public void convertTextbox(MRecord mrecord, IShape shape) {
		// BIFF Shape ID
		int docObjId = CVBaseFilterUtility.getObjectID(dgContainer.getDrawingGroupContainer(), shape);
		// TxbxData
		CVTextObject textObject = objectMap.getTextObject(docObjId);
		// Shapes with no TXO stored under their object id get no client textbox.
		if (textObject != null) {
			shape.setClientTextbox(textObject);
		}
	}

	/**
	 * The bounds of a shape in a chart's drawing: a ratio of the chart's frame, with the cell
	 * bounds of the chart it sits in.
	 */
	public static class ClientBounds extends ChildBounds {
		/**
		 * Fixed at construction and only read back through getRowColBounds.
		 */
		private final com.tf.cvcalc.doc.CVRCBounds rowColBounds;

		public ClientBounds(RatioBounds bounds, com.tf.cvcalc.doc.CVRCBounds rowColBounds) {
			super(bounds);
			this.rowColBounds = rowColBounds;
		}

		public com.tf.cvcalc.doc.CVRCBounds getRowColBounds() {
			return rowColBounds;
		}
	}
}
