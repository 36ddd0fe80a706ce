package com.tf.show.filter.xml.im;

import com.tf.common.openxml.types.CT_Relationship;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;

import java.awt.geom.Rectangle2D;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Implementation of action for RelIds node.
 * This action will handle the relation information for diagram
 */
class RelIdsAction extends PptxTagAction {
    // Accessor for diagram drawing information
    private DiagramDrawingReader diagramDrawingReader = null;
    // Shape which contain diagram
    private IShape currentShape = null;
    // Graphic Frame's Bounds
    private IClientBounds graphicFrameBounds = null;
    private PresentationMLHandler handler = null;
    // Parent of GraphicFrame
    private IDrawingContainer container = null;

    /*
     * Initializes a new instance of RelIdsAction and sets the handler for RelIds/ node.
     */
    RelIdsAction(PresentationMLHandler handler) {
        super(handler, new String[]{"graphicData"});
        this.handler = handler;
    }

    /*
     * Called from handler, start parsing relids node
     */
    @Override
    public void start(String qName, Attributes attr) throws SAXException {
        // Only the relIds element is handled; any other name that reaches start is ignored.
        if(qName.equals("relIds")) {
            diagramDrawingReader = new DiagramDrawingReader(handler);
            diagramDrawingReader.readRelIds(qName, attr);
            // The current shape is the graphic frame. Its bounds are saved before it is removed,
            // because makeChildBounds uses them afterwards.
            currentShape = handler.getCurrentShape();
            graphicFrameBounds = currentShape.getBounds();
            container = handler.getCurrentContainer();

            // The frame is removed from its group when nested, otherwise from the slide's shape
            // list, and a new group shape is started in its place.
            if(container instanceof GroupShape) {
                ((GroupShape)container).removeChild(currentShape);
            } else {
                handler.getCurrentSlide().getShapeList().remove(currentShape);
            }

            getPresentationHandler().clearCurrentShapeData();
            handler.createGroupShape();
        }
    }

    /*
     * Called from handler, end parsing relIds node
     */
    @Override
    public void end(String qName) throws SAXException {
        String drawingPartName = diagramDrawingReader.getDrawingPartName();
        String relId = null;
        if(drawingPartName != null) {
            CT_Relationship[] relationshipArr = handler.getPptxHandler().getCurrentStreamRelationships().toArray();
            // There is no break, so if several relationships target the drawing part, the id of
            // the last one is used.
            for(int i = 0; i < relationshipArr.length; i ++) {
                if(relationshipArr[i].getTarget().getPath().equals(drawingPartName)) {
                    relId = relationshipArr[i].getId();
                }
            }
        }
        // The drawing part is parsed while the group is still open; child bounds are set
        // before the group is ended.
        if(relId != null) {
            handler.getPptxHandler().parsePart(relId, PptxConstants.TYPE_DIAGRAMDRAWING, PptxConstants.CONTENT_DIAGRAMDRAWING);
            makeChildBounds();
            handler.endGroupShape();
        } else {
            // Without a drawing part name or a matching relationship, the group started in start
            // is ended and taken out again, so neither it nor the frame remains.
            GroupShape currentGroupShape = (GroupShape)handler.getCurrentGroupShape();
            handler.endGroupShape();
            if(container instanceof GroupShape) {
                ((GroupShape)container).removeChild(currentGroupShape);
            } else {
                handler.getCurrentSlide().getShapeList().remove(currentGroupShape);
            }
        }
    }

    /*
     * Normalize bounds data of each children of group shape
     * Ex. Graphic Frame                        
     * 		|
     * 		|-- Group Shape --------------------------------|
     * 						|								|
     * 						|-- Group Shape			--------|-- Calc group child bounds
     * 						|		|-- Group Shape --|		|
     * 						|						|-- Child Shape
     * 					 	|-- Child Shape			        |
     */
    private void makeChildBounds() throws SAXException {
        // The offsets stay 0 when the frame bounds are not RectangularBounds, which leaves the
        // child positions unchanged.
        double deltaX = 0;
        double deltaY = 0;
        GroupShape currentGroupShape = (GroupShape)handler.getCurrentGroupShape();
        if(graphicFrameBounds instanceof RectangularBounds) {
            deltaX = ((RectangularBounds)graphicFrameBounds).getX();
            deltaY = ((RectangularBounds)graphicFrameBounds).getY();
            double width = ((RectangularBounds)graphicFrameBounds).getWidth();
            double height = ((RectangularBounds)graphicFrameBounds).getHeight();
            Rectangle2D.Double rect = new Rectangle2D.Double(deltaX, deltaY, width, height);
            handler.getCurrentGroupShapeData().setGroupChildBounds(rect);
            handler.getCurrentGroupShape().setBounds(graphicFrameBounds);
        }
        int length = currentGroupShape.countChildren();
        for(int i = 0; i < length; i++) {
            IShape child = currentGroupShape.getChild(i);
            IClientBounds shapeBounds = child.getBounds();
            // Every direct child must have RectangularBounds, or the cast throws
            // ClassCastException. Children are shifted by the frame origin: a frame at (100, 200)
            // and a child at (10, 20, 50x30) give (110, 220, 50x30).
            double x = ((RectangularBounds)shapeBounds).getX();
            double y = ((RectangularBounds)shapeBounds).getY();
            double width = ((RectangularBounds)shapeBounds).getWidth();
            double height = ((RectangularBounds)shapeBounds).getHeight();
            Rectangle2D.Double childRect = new Rectangle2D.Double(deltaX + x, deltaY + y, width, height);
            FloatRectangularBounds newShapeBounds = new FloatRectangularBounds(childRect);
            child.setShapeID(getPresentationHandler().getGraphicFrameDrawingId());
            child.setBounds(newShapeBounds);
        }
    }
}
