package com.tf.write.drawing;

import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapePath;
import com.tf.drawing.util.TransformUtil;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunPropertiesResolver;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

public class DrawingUtilities
{


	/**
	 * Gets the bounds of shape.
	 * @param shape shape
	 * @return bounds
	 */
	public static Rectangle getBounds(IShape shape)
	{
		Rectangle rect = null;
		IClientBounds bounds = shape.getBounds();
		if(bounds instanceof RectangularBounds){
			rect = new Rectangle(((RectangularBounds)shape.getBounds()).toRectangle());
		} else if (bounds instanceof ChildBounds){
			Rectangle parentRect = getBounds((GroupShape)shape.getContainer());
			rect = ((ChildBounds)shape.getBounds()).toRectangle(parentRect);
		} else {
			new Exception("Shape Bounds Class type is incorrect!!!").printStackTrace();
		}
		return rect;
	}


	/**
	 * Gets the net bounds of shape.
	 * @param shape shape
	 * @return bounds
	 */
	public static Dimension getAutoShapeNetDimension (IShape shape) {
        Dimension dim;
		if (shape instanceof AutoShape && shape.getShapeType() != 202) {
			ShapePath path = ((AutoShape)shape).getPath();
			if(path == null)
				path = ShapePath.RECTANGLE_PATH;
			Rectangle rect = new Rectangle(
					0, 0,
					((RectangularBounds)shape.getBounds()).getWidth(),
					((RectangularBounds)shape.getBounds()).getHeight()
			);
			AffineTransform at = TransformUtil.getTransform(shape, rect.getCenterX(), rect.getCenterY());

            Rectangle2D r = new Rectangle2D.Double();

			GeneralPath gp = path.createFillPath(shape, rect);
			if(gp != null){
				gp.transform(at);
                Rectangle2D fillB = gp.getBounds2D();
                if(!r.contains(fillB)){
                    if(r.isEmpty()){
                        r.setFrame(fillB);
                    } else {
                        r.add(fillB);
                    }

                }
			}

			gp = path.createStrokePath(shape, rect);
			if(gp != null){
				gp.transform(at);

				//check the line width is Architectural bounds not center's.
				BasicStroke strokes = new BasicStroke((float)shape.getLineFormat().getWidth() * 20.0F);
				Shape bigOutline = strokes.createStrokedShape(gp);
                Rectangle2D lineB = bigOutline.getBounds2D();
                if(!r.contains(lineB)){
                    if(r.isEmpty()){
                        r.setFrame(lineB);
                    } else {
                        r.add(lineB);
                    }
                }
			}
            dim = new Dimension((int)r.getWidth(), (int)r.getHeight());
		} else {
            int x = ((RectangularBounds)shape.getBounds()).getWidth();
            int y = ((RectangularBounds)shape.getBounds()).getHeight();
			dim = new Dimension(x, y);
		}
		return dim;
	}


	/**
	 * Checks whether best fitting shape has to be rotated.
	 * @param shape shape
	 * @return the flag whether best fitting shape has to be rotated
	 */
	public static boolean needBoundsRotation2Top(IShape shape) {
		double rotation = shape.getRotation();

		//Accumulate the rotation of all containing shapes
		IShape currentShape = shape;
		while(currentShape.isChild()){
			currentShape = (IShape) currentShape.getContainer();
			rotation += currentShape.getRotation();
		}

		return TransformUtil.needBoundsRotation(rotation);
	}


	/**
	 * Rotates the bounds of CircularShape.
	 * @param bounds the bounds of CircularShape
	 * @param radian the angle at which the bounds need to be rotated
	 */
	public static void rotateBounds(Rectangle bounds, double radian) {
		AffineTransform at = 
			AffineTransform.getRotateInstance(radian, bounds.getCenterX(), bounds.getCenterY());
		
		GeneralPath path = new GeneralPath(bounds);
		path.transform(at);
		bounds.setBounds(path.getBounds());
	}


	/**
	 * Rotates the bounds of CircularShape.
	 * @param bounds the bounds of CircularShape
	 */
	public static final void rotateBounds(Rectangle bounds) {
		AffineTransform at = 
			AffineTransform.getRotateInstance(Math.PI / 2, bounds.getCenterX(), bounds.getCenterY());
		
		GeneralPath path = new GeneralPath(bounds);
		path.transform(at);
		bounds.setBounds(path.getBounds());
	}


	/**
	 * Gets the rotated margins.
	 * @param shape the shape
	 * @param top the top margin
	 * @param bottom the bottom margin
	 * @param right the right margin
	 * @param left the left margin
	 * @return the rotated margins
	 */
	public static final Insets rotateMargin(IShape shape, int top, int bottom, int right, int left) {
		Insets margins = new Insets(right, top, left, bottom);
		
		double rotate = shape.getRotation();
		while(rotate < 0){
			rotate += 360;
		}
		while(rotate > 360){
			rotate -= 360;
		}
		
		if(rotate >= 0 && rotate < 45)
		{}
		else if (rotate >= 45 && rotate < 135)
		{
			margins.left = left;
			margins.top = top;
			margins.right = right;
			margins.bottom = bottom;
		}
		else if (rotate >= 135 && rotate < 225){
			margins.left = bottom;
			margins.top = left;
			margins.right = top;
			margins.bottom = right;
		}
		else if (rotate >= 225 && rotate < 315){
			margins.left = right;
			margins.top = bottom;
			margins.right = left;
			margins.bottom = top;
		}
		
		int tmp = 0;
		if(shape.isFlipH()){
			tmp = margins.left;
			margins.left = margins.right;
			margins.right = tmp;
		}
		
		if(shape.isFlipV()){
			tmp = margins.top;
			margins.top = margins.bottom;
			margins.bottom = tmp;
		}
		
		return margins;
	}
	
	public static IShape getShape(Story.Element element) {
		IShape shape = null;
		long shapeId = RunPropertiesResolver.getShape(element);
		if (shapeId != -1) {
			XML xml = element.getStory().getContentRootElement().getTag();
			// header/footer shapes live in drawing container 1, body shapes in 0
			int headerFooter = (xml == com.tf.write.model.XML.Tag.w_hdr || xml == com.tf.write.model.XML.Tag.w_ftr) ? 
					1 : 0; 
			shape = element.getDocument().getDrawingGroupContainer().getDrawingContainer(headerFooter).findShape(shapeId);
		}
		return shape;
	}

}
