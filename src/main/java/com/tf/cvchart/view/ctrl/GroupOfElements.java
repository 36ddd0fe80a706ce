package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.GroupOfElementsView;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.render.RenderFactory;
import com.tf.cvchart.view.ctrl.render.Renderer;

import java.awt.Rectangle;

/**
 * GroupOfElements Collection.
 *
 */
public class GroupOfElements extends CompositeNode {
    private Renderer renderer;
    private Rectangle clipRect = new Rectangle();

    public GroupOfElements(Node doc, AbstractNode parent) {
        super(doc, parent);
        // Drawing is delegated to GroupOfElementsView.
        painter = new GroupOfElementsView(this);
    }

    /**
     * Children are not loaded from the model; makeElementShapes builds them through the renderer.
     */
    @Override
    public void loadChildren() {
    }

    /**
     * Creates and initializes the renderer.
     */
    public void initRenderer() {
        // Must run before makeElementShapes or any point or size getter, since renderer is null
        // until then.
        renderer = RenderFactory.createRenderer(this);
        renderer.initRenderer();
    }

    public void makeElementShapes() {
    	// Logical points are computed before elements are made from them, and elements are sorted
    	// only after all exist.
    	this.removeAll();
        // InitLogicalPoints
    	renderer.initLogicalPoints();
        // makeElements
        renderer.makeElements();
        // sort
        renderer.sortElements();
        // clipRect
        PlotArea plotArea = ((AxisGroup)getParent().getParent().getParent()).getPlotArea();
        // The clip is one pixel wider than the plot area.
        clipRect.setSize(plotArea.getWidth() + 1, plotArea.getHeight());
    }

    public Element getMainElementViewAt(final int seriesIndex, final int categoryIndex) {
    	// Searched from the last child back, so after sorting the later element wins.
    	for(int i = getChildCount()-1; i >= 0 ; i--) {
    		Element e = (Element) getChild(i);
    		if(e.getSeriesIndex() != seriesIndex) 
    			continue;
    		if(e instanceof Element3DSurfaceShape) {
    			// Surface shapes match on legend index. One that misses still gets the category
    			// check below.
    			if(categoryIndex < 0 || ((Element3DSurfaceShape)e).getLegendIndex() == categoryIndex) {
    				return e;
    			}
    		}
    		// A negative categoryIndex matches any category of the series.
    		if(categoryIndex < 0 || e.getCategoryIndex() == categoryIndex){
                if(e instanceof ElementPieShape) {
                    ElementPieShape eps = (ElementPieShape) e;
                    // Pie shapes match only with shape type 4 or 5. Other pie shapes are passed
                    // over.
                    if(eps.getShapeType() == 4
                            || eps.getShapeType() == 5)
                        return e;
                } else
                    return e;
    		}
    	}
    	return null;
    }
    
    /**
     * Gets a copy of the element's point in logical 3D coord.
     *
     * @param seriesIndex Series index(base 0)
     * @param categoryIndex Category index(base 0)
     * @return The point of the element in logical 3D coord, or null.
     */
    public PlotPoint getElementLogicalPoint(int seriesIndex, int categoryIndex) {
        PlotPoint ret = renderer.getLogicalPoint(seriesIndex, categoryIndex);
        if(ret == null) {
            return null;
        }
        // A copy is returned so callers can change it without moving the renderer's point.
        return ret.copy();
    }

    public PlotPoint getElementFloorLogicalPoint(int seriesIndex, int categoryIndex) {
        PlotPoint ret = renderer.getFloorLogicalPoint(seriesIndex, categoryIndex);
        if(ret == null) {
            return null;
        }
        return ret.copy();
    }

    /**
     * Gets the logical width of the element in the plotarea.
     * 
     * @return The logical width of the element in the plotarea.
     */
    public double getElementLogicalWidth() {
        return renderer.getElementLogicalWidth();
    }

    /**
     * Gets the logical depth of the element in the plotarea.
     * 
     * @return The logical depth of the element in the plotarea.
     */
    public double getElementLogicalDepth() {
        return renderer.getElementLogicalDepth();
    }

    @Override
    public Rectangle getClipRect() {
        // Returns the field itself, which makeElementShapes resizes in place.
        return clipRect;
    }
}
