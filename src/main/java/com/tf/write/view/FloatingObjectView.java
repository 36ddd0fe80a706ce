/*
 * Lays out, paints and hit-tests a drawing shape placed in a story, and builds the area that
 * surrounding text must flow around. Construction runs initialize, which sets position and sizes
 * from the shape's bounds and then walks the shape tree. For each leaf whose client textbox names
 * a story, that walk registers a TextboxStoryView with the document view under the story index.
 * paint and modelToView later fetch those views by the same index, so they depend on initialize
 * having run. relayout reruns it. getFloatingShapeArea chooses between the polygon wrap area and
 * the padded square area.
 */
package com.tf.write.view;

import com.tf.base.TFLog;
import com.tf.common.renderer.Renderer;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapePath;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.Position;
import com.tf.write.model.Story;
import com.tf.write.util.Converter;
import com.tf.write.view.formatting.FormattingUtils;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;

public class FloatingObjectView extends AbstractCompositeView {

	/** the width of the shape which is relative the width of the enclosing bound */
	int		mWidth;
	/** the height of the shape which is relative the height of the enclosing bound */
	int		mHeight;

	/** the width of the shape's bound */
	int		mShapeWidth;
	/** the height of the shape's bound */
	int		mShapeHeight;
	
	/**
	 * Fixed at construction; every layout, paint and area method reads this shape or walks its
	 * group children.
	 */
	private IShape mShape;
	
	@Override
	public Axis getAxis() {
		return Axis.topToBottom;
	}
	
	/**
	 * Resolves the shape from the element, then delegates to the three-argument constructor.
	 */
	public FloatingObjectView(AbstractView parent, Story.Element element) {
		this(parent, element, DrawingUtilities.getShape(element));
	}
	
	public FloatingObjectView(AbstractView parent, Story.Element element, IShape shape) {
		super(parent, element);
		mShape = shape;
		// mShape must be assigned before this call, because initialize reads it at once.
		initialize();
	}
	
	public void initialize() {
		Rectangle rectangle = DrawingUtilities.getBounds(mShape);
		// Inline shapes get mWidth/mHeight from the net dimension and keep the full bounds in
		// mShapeWidth/mShapeHeight; paint draws at the full size and passes the net size to
		// drawShape.
		if(FormattingUtils.isInlineShape(mShape)) {
			mX = rectangle.x;
			mY = rectangle.y;

			Dimension d = DrawingUtilities.getAutoShapeNetDimension(mShape);
			mWidth = d.width;
			mHeight = d.height;
			mShapeWidth = rectangle.width;
			mShapeHeight = rectangle.height;
		} else {
			mX = rectangle.x;
			mY = rectangle.y;
			
			mWidth = rectangle.width;
			mHeight = rectangle.height;
			mShapeWidth = rectangle.width;
			mShapeHeight = rectangle.height;
			
			// When the bounds need rotating to the top, the rectangle turned by a quarter turn
			// (Math.PI/2) replaces the position and both size pairs, so net and full size stay
			// equal here.
			if (DrawingUtilities.needBoundsRotation2Top(mShape)) {
				Rectangle rotate = new Rectangle((int)mX, (int)mY, mShapeWidth, mShapeHeight);
				DrawingUtilities.rotateBounds(rotate, Math.PI/2);
				mX = rotate.x;
				mY = rotate.y;
				
				mWidth = rotate.width;
				mHeight = rotate.height;
				mShapeWidth = rotate.width;
				mShapeHeight = rotate.height;
			}
		}
		// Runs last because loadTextBox places each text box relative to getX/getY, which the
		// lines above have just set.
		loadTextBox(mShape, this);
	}

	/**
	 * recalculate layout information and move to the given position
	 *
	 */
	public void relayout(float x, float y) {
		// initialize resets mX/mY from the shape's bounds and rebuilds the text box views, so the
		// caller's position must be written after it.
		initialize();
		this.mX   = x;
		this.mY = y;
	}

	@Override
	public Story.Element getElement() {
		Story.Element currentElement = super.getElement();
		
		// If this element spans a non-empty range and the story's leaf at its start offset is a
		// different element, that leaf is returned; otherwise the view's own element is.
		Story.Element element = currentElement.getStory().getLeafElement(currentElement.getStartOffset());
		return ( (currentElement.getStartOffset() != currentElement.getEndOffset()) && (currentElement != element) ) ? element : currentElement;
	}
	
	public IShape getShape() {
		return mShape;
	}

	@Override
	public float getWidth() {
		return mWidth;
	}

	@Override
	public float getHeight() {
		return mHeight;
	}
	
	@Override
	public void paint(Renderer renderer, Rectangle allocation, float startX, float startY) {
		// A hidden shape paints nothing, not even its text boxes.
		if (!mShape.isHidden()) {
			RootView rootView = getRootView();
			float zoomFactor = rootView.getZoomFactor();

			// xx/yy stay in the view's zoomed twip space for the text box call; only x includes
			// the horizontal scroll offset.
			float xx = getZoomedX() + startX + getScrollX();
			float yy = startY + getZoomedY();

			//We cannot cast it to int because of the rounding. especially in ZOOM level.
			float x = Converter.twip2pixel(xx); 
			float y = Converter.twip2pixel(yy);

			// Clamped to at least one pixel so very small shapes still leave a visible mark.
			float width = Math.max(1, Converter.twip2pixel(mShapeWidth * zoomFactor));
			float height = Math.max(1, Converter.twip2pixel(mShapeHeight * zoomFactor));

			// With picture placeholders shown or heavy elements suppressed, only an outline drawn
			// with a fresh default attribute stands in for the shape.
			if (!rootView.isPicturePlaceholdersVisible() && !rootView.willNotDrawHeavyElements()) {
				// paint main shape
				renderer.drawShape(mShape, mWidth, mHeight, x, y, width, height, zoomFactor);
			} else {
				// paint rectangle only
				renderer.setAttr(rootView.getRendererFactory().newAttr());
				renderer.drawRect((int)x, (int)y, (int)width, (int)height);
			}

			// Text boxes paint after the shape, so they sit on top, in placeholder mode as well.
			paintTextBox(rootView, mShape, xx, yy, renderer);
		}
	}
	
	/**
	 * Recurses through groups; every leaf gets the same origin and a clip rectangle sized from
	 * this view's zoomed width and height, not the leaf's own size.
	 */
	private void paintTextBox(RootView rootView, IShape shape, float x, float y, Renderer renderer) {
		if ( shape instanceof  GroupShape ) {
			GroupShape gs = (GroupShape)shape;
			int cnt = gs.countChildren();
			for ( int i = 0; i < cnt; i++ ) {
				IShape child = gs.getChild(i);
				paintTextBox(rootView, child, x, y, renderer);
			}
		} else {
			IClientTextbox textbox = shape.getClientTextbox();
			if ( textbox != null && textbox instanceof  DrawingClientTextBox ) {
				int storyIndex = ((DrawingClientTextBox)textbox).getTextBoxStory();

				// -1 marks a textbox with no story; such leaves are skipped.
				if (storyIndex != -1) {
					// The cast relies on loadTextBox having stored a TextboxStoryView under this
					// index.
					TextboxStoryView textboxView = (TextboxStoryView) rootView.getDocumentView().getStoryView(storyIndex);

					float zoomFactor = rootView.getZoomFactor();
					textboxView.paint(renderer, new Rectangle(Math.round(x ), Math.round(y ), Math.round(getWidth() * zoomFactor), Math
							.round(getHeight() * zoomFactor)), x, y);
				}
			}
		}
	}	
	
	@Override
	public Rectangle modelToView(float boundsX, float boundsY, int pos, int len, Position.Bias biasReq) {
		// compute the rect of the selected shape
		IShape selectedShape = getSelectedShape(mShape);
		Rectangle rect = null;
		if (selectedShape != null) {
			IClientTextbox textbox = selectedShape.getClientTextbox();

			if ( textbox != null && textbox instanceof DrawingClientTextBox ) {
				int storyIndex = ((DrawingClientTextBox)textbox).getTextBoxStory();
				
				if (storyIndex != -1) {
					TextboxStoryView textboxView = (TextboxStoryView) getRootView().getDocumentView().getStoryView(storyIndex);
					if (textboxView != null) {
						rect = textboxView.modelToView(getZoomedX() + getScrollX() + boundsX, getZoomedY() + boundsY, pos, len, biasReq);
					}
				}
			}
		}
		return rect;
	}	
	
	/**
	 * Depth-first in child order, returning the first selected leaf; a group shape itself is never
	 * returned, even if selected.
	 */
	private IShape getSelectedShape(IShape shape) {
		IShape value = null;
		
		if ( shape instanceof GroupShape ) {
			GroupShape gs = (GroupShape)shape;
			int cnt = gs.countChildren();
			for( int i = 0; i < cnt; i++ ) {
				IShape child = gs.getChild( i );
				value = getSelectedShape( child );
				if ( value != null ) {
					return value;
				}
			}
		} else {
			if ( shape.isSelected() ) {
				value = shape;
			}
		}
		
		return value;
	}

	private void loadTextBox(IShape shape, AbstractView parent) {
		if (shape instanceof GroupShape) {
			GroupShape gs = (GroupShape) shape;
			int cnt = gs.countChildren();
			for (int i = 0; i < cnt; i++) {
				IShape child = gs.getChild(i);
				loadTextBox(child, parent);
			}
		} else {
			IClientTextbox textbox = shape.getClientTextbox();
			if (textbox != null && textbox instanceof DrawingClientTextBox) {

                int storyIndex = ((DrawingClientTextBox)textbox).getTextBoxStory();
				if (storyIndex != -1) {
					Story story = getDocument().getStory(storyIndex);

					// Text box sizes are scaled by the zoom factor only in flow view; otherwise
					// they stay unzoomed.
					float zoom = 1;
					if (getRootView().isFlowView()) {
						zoom = getZoomFactor();
					}
					float textboxWidth, textboxHeight;
					Rectangle textBoxRect = shape.getTextboxRect().getTextBoxBounds(shape, DrawingUtilities.getBounds(shape));
					textboxWidth = (float) (textBoxRect.getWidth() * zoom);
					textboxHeight = (float) (textBoxRect.getHeight() * zoom);

					Insets inset = null;
					// Margins are scaled, rotated to match the shape and subtracted from the
					// usable size; e.g. a 2880-wide box with 144 left and 144 right leaves 2592
					// for line layout.
					if(shape.getTextFormat() != null && shape.getTextFormat().getMargin() != null) {
						Insets innerMargin = shape.getTextFormat().getMargin();
						inset = DrawingUtilities.rotateMargin(shape, Math.round(innerMargin.left * zoom), Math.round(innerMargin.right * zoom), Math.round(innerMargin.top * zoom), Math.round(innerMargin.bottom * zoom));
						textboxWidth -= inset.left + inset.right;
						textboxHeight -= inset.top + inset.bottom;
					}

					TextboxStoryView textBoxView = new TextboxStoryView(parent, story, textboxWidth, textboxHeight);
					textBoxView.loadChildren(textboxWidth);
					// The text box view is positioned relative to this view's own origin.
					textBoxView.setX(textBoxRect.x - getX());
					textBoxView.setY(textBoxRect.y - getY());
					if(inset != null) {
						// The rotated left/top margins become the offset of the lines inside the
						// text box.
						textBoxView.setRelativeXFromLine(inset.left);
						textBoxView.setRelativeYFromLine(inset.top);
					}


					// Stored under the story index; paint and modelToView look it up there.
					getRootView().getDocumentView().setStoryView(storyIndex, textBoxView);
				}
			}
		}
	}
	
	public Area getFloatingShapeArea() {
		Area shapeArea;

		int type = FormattingUtils.getShapeType(mShape);

		// Shape types 2 and 5 try the polygon wrap area first and fall through to the square area
		// only if it comes back null.
		switch (type) {
		case 2:
		case 5:
			shapeArea = createWrapArea(mShape, null);
			if(shapeArea != null) {
				break;
			}
			// no wrap area: fall back to the square area
		default:
			shapeArea = getSquareArea(mShape, null);
		}

		return shapeArea;
	}
	
	public Area getSquareArea(IShape shape, AffineTransform parentTransform) {
		Area shapeArea = createSquareArea(shape, parentTransform);
		// Only top-level shapes are padded. The padded result is the plain bounding box grown by
		// the wrap distance, e.g. bounds (1000,2000,3000,1500) with 100 on every side become
		// (900,1900,3200,1700).
		if(!shape.isChild()) {
			Rectangle bounds = shapeArea.getBounds();
			bounds.x -= shape.getWrapDistance().left;
			bounds.y -= shape.getWrapDistance().top;
			bounds.width += shape.getWrapDistance().left + shape.getWrapDistance().right;
			bounds.height += shape.getWrapDistance().top + shape.getWrapDistance().bottom;
			shapeArea = new Area(bounds);
		}
		return shapeArea;
	}
	
	@SuppressWarnings("deprecation")
	public Area createSquareArea(IShape shape, AffineTransform parentTransform) {
		Rectangle bounds = DrawingUtilities.getBounds(shape);
		// Starts from this view's position with the shape's own size, so a child shape is placed
		// at the view origin before the transforms move it.
		Rectangle shapeBounds = new Rectangle((int)getX(), (int)getY(), bounds.width, bounds.height);
		
		if (DrawingUtilities.needBoundsRotation2Top(shape)) {
			DrawingUtilities.rotateBounds(shapeBounds);
		}
		
		// concatenate the total shape transform
		AffineTransform t = TransformUtil.getTransform(shape, shapeBounds.getCenterX(), shapeBounds.getCenterY());
		
		// Maps the center back through the inverse parent transform so that the concatenated
		// transform carries it to its place. concatenate alters the caller's parentTransform in
		// place.
		if ( parentTransform != null ) {	
			Point afterPoint = new Point(shapeBounds.x + shapeBounds.width/2, shapeBounds.y + shapeBounds.height/2);
			
			try {
				parentTransform.createInverse().transform(afterPoint, afterPoint);
			} catch ( NoninvertibleTransformException e ) {
				e.printStackTrace();
			}
			
			shapeBounds = new Rectangle(afterPoint.x - shapeBounds.width/2, afterPoint.y - shapeBounds.height/2, shapeBounds.width, shapeBounds.height);
			
			parentTransform.concatenate(t);
			t = parentTransform;
		}
		
		java.awt.geom.Rectangle2D.Double totalArea = null;
		
		// 202: text box
		if(shape instanceof AutoShape && shape.getShapeType() != 202){
			ShapePath shapePath = ((AutoShape)shape).getPath();
			
			if( shapePath == null ){
				shapePath = ShapePath.RECTANGLE_PATH;	// use default path - rectangle
			}
			GeneralPath path = null;
			
			// Starts empty so the first path bounds set the frame and later ones extend it by
			// union.
			totalArea = new java.awt.geom.Rectangle2D.Double();			
			try {
				path = shapePath.createFillPath(shape, shapeBounds);
			} catch (Exception e) {				
				TFLog.warn(TFLog.Category.WRITE, e.getMessage(), e);
				path = null;
			}
		
			if (path != null) {			
				// having affine transform used
				path.transform(t);
				
				Rectangle2D r2d = path.getBounds2D();
				// to verify whether it is a subset of totalArea
				if ( !totalArea.contains(r2d) ){
					// first time
					if ( totalArea.isEmpty() ) {					
						totalArea.setFrame( r2d );
					} else {					
						totalArea.add ( r2d );
					}
				}
			}	
			
			try {
				path = shapePath.createStrokePath(shape, shapeBounds);			
			} catch (Exception e) {				
				TFLog.warn(TFLog.Category.WRITE, e.getMessage(), e);
				path = null;
			}
			
			if (path != null) {				
				path.transform(t);
				
				Rectangle2D r2d = path.getBounds2D();
				// The stroke box grows by the line width times 20, halved, on each side; e.g. a
				// width of 2 spans it by 20.
				double lineWidth = shape.getLineFormat().getWidth();
				if( lineWidth > 0.0){
					DrawingUtil.spanRectangle2D(r2d, lineWidth*20.0/2.0);
				}
				// to verify whether it is a subset of totalArea
				if ( !totalArea.contains(r2d) ){
					// first time
					if ( totalArea.isEmpty() ) {					
						totalArea.setFrame( r2d );
					} else {					
						totalArea.add ( r2d );
					}
				}
			}		
		}else{
			// Text boxes and non-AutoShape shapes use the untransformed bounds directly.
			totalArea = new java.awt.geom.Rectangle2D.Double();
			totalArea.setFrame(shapeBounds);
		}
		
		// include the view bounds as well
		totalArea.add(new Rectangle((int)getX(), (int)getY(), (int)getWidth(), (int)getHeight()));
		return new Area(totalArea);		
	}
	
	/**
	 * Create an area for WRAP_TOPBOTTOM and WRAP_THROUGH types.
	 * @param shape the shape
	 * @param parentTransform the parent transform, or null
	 * @return the wrap area
	 */
	protected Area createWrapArea(IShape shape, AffineTransform parentTransform) {
		Rectangle bounds = DrawingUtilities.getBounds(shape);
		// Unlike createSquareArea, this starts from mX/mY directly rather than getX/getY.
		Rectangle shapeBounds = new Rectangle((int)mX, (int)mY, bounds.width, bounds.height);
		
		if (DrawingUtilities.needBoundsRotation2Top(shape)) {
			DrawingUtilities.rotateBounds(shapeBounds);
		}
		
		// concatenate the total shape transform
		AffineTransform transform = TransformUtil.getTransform(shape, shapeBounds.getCenterX(), shapeBounds.getCenterY());
		
		if ( parentTransform != null ) {	
			Point afterPoint = new Point(shapeBounds.x + shapeBounds.width/2, shapeBounds.y + shapeBounds.height/2);
			
			try {
				parentTransform.createInverse().transform(afterPoint, afterPoint);
			} catch ( NoninvertibleTransformException e ) {
				e.printStackTrace();
			}
			
			shapeBounds = new Rectangle(afterPoint.x - shapeBounds.width/2, afterPoint.y - shapeBounds.height/2, shapeBounds.width, shapeBounds.height);
			
			parentTransform.concatenate(transform);
			transform = parentTransform;
		}
		
		java.awt.geom.Area wrapArea;
		
		// Top-level shapes are padded by their wrap distance after rotateMargin turns it to match
		// the shape; children are not padded.
		if(!shape.isChild()) {
			Insets wrapDistance = shape.getWrapDistance();
			
			Insets rotatedMargin = DrawingUtilities.rotateMargin(shape, wrapDistance.left, wrapDistance.right, wrapDistance.top, wrapDistance.bottom);

			int left = rotatedMargin.left;
			int bottom = rotatedMargin.bottom;
			int right = rotatedMargin.right;
			int top = rotatedMargin.top;

			shapeBounds = new Rectangle(shapeBounds.x - left, shapeBounds.y - top, left + shapeBounds.width + right, shapeBounds.height + bottom + top);
		}
		
		Point[] wrapPoints = shape.getWrapPolygonVertices();
		// Without wrap vertices, the padded rectangle, transformed, serves as the wrap area.
		if(wrapPoints == null) {
			TFLog.debug(TFLog.Category.WRITE, shape + " shape 이 " + shape.getShapeID() + " : wrap point 가 없다 ");
			wrapArea = new java.awt.geom.Area(shapeBounds);	
			wrapArea.transform(transform);
		} else {
			// Each vertex is mapped from the shape's coordinate space into the padded bounds and
			// rounded to whole units before the polygon is transformed.
			CoordinateSpace space = shape.getCoordinateSpace();
			Polygon polygon = new Polygon();
			for(int i = 0; i < wrapPoints.length; i++) {
				double x = space.mapX(wrapPoints[i].x, shapeBounds);
				double y = space.mapY(wrapPoints[i].y, shapeBounds);
				
				polygon.addPoint((int)Math.round(x), (int)Math.round(y));
			}
			
			wrapArea = new Area(polygon);
			wrapArea.transform(transform);
		}
		
		return wrapArea;
	}

}
