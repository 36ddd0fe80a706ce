package com.tf.write.view;

import com.tf.awt.Rectangle;
import com.tf.common.renderer.Renderer;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.util.TableUtilities;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableCellPropertiesResolver;
import com.tf.write.util.Converter;

/**
 * <p>
 * The <code>TableRowView</code> class contains views of {@link TableCellView} as its children.
 * </p>
 */
public class TableRowView extends AbstractCompositeView {

    //============================================================================================
    // FIELDS
    //============================================================================================
    private int mHeight;


    //============================================================================================
    // CONSTRUCTORS
    //============================================================================================

    public TableRowView(AbstractView parent, final Story.Element element) {
        super(parent, element);
    }

    //============================================================================================
    // METHODS
    //============================================================================================
    /**
     * Gets the {@link TableCellView} at the magic position.
     * Magic position means the horizontal position of pointer that
     * should be remained between moving.
     * @return The cell view at the magic position.
     */
    private AbstractView getViewAtMagicPosition(Range magicPosition) {
        // The caret rectangle comes back in pixels and is converted to twips below.
        Rectangle rc = getRootView().modelToView(magicPosition.getStory(), magicPosition.getMark(), magicPosition.getMarkBias());

        // Calculates the total x offset of this view.
        float ox1 = 0;

        // This do-while adds this row's own x as well as the x of every ancestor.
        AbstractView cur = this;
        do {
            ox1 += cur.getZoomedX();
            
            cur = cur.getParent();
        } while (cur != null);

        // Finds the corresponding view at the x of magic position.
        float x2 = Converter.pixel2twip(rc.x);

        int count = getViewCount();
        AbstractView selected = null;
        for (int i=0; i<count; i++) {
            AbstractView child = getView(i);
            if (child != null) {
                float vx = child.getZoomedX() + ox1;
                float vw = child.getZoomedWidth();

                // Cell ranges are half-open, so an x on a shared edge selects the cell on the
                // right.
                if ((vx <= x2) && ((vx + vw) > x2)) {
                    selected = child;
                    break;
                }
            }
        }

        // If the magic position is out of bound, the last view will be used.
        if (selected == null) {
            // An x outside every cell falls back to the last cell.
            selected = getView(count - 1);
        }

        return selected;
    }

    /**
     * Returns the axis of the children in this container
     * to determine the method of painting, parting and searching views.
     * @return {@link Axis.leftToRight} means searching and painting the views from left to right.
     */
    public AbstractCompositeView.Axis getAxis(){
        return Axis.leftToRight;
    }

    public Range getBottomPosition(Range magicPosition) {
        return getViewAtMagicPosition(magicPosition).getBottomPosition(magicPosition);
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Only the first cell containing the dot is consulted. The method returns null when the move
     * would leave the row, so the caller can move on from there.
     */
    public Range getNextPosition(final int direction, final Range currentPosition, Range magicPosition) {
        // Finds the currentPosition
        Range nextPosition = null;

        int count = getViewCount();
        for (int i = 0; i < count; i++) {
            AbstractView child = getView(i);
            if ((child != null) && 
                    child.containsPosition(currentPosition.getDot(), currentPosition.getDotBias())) {
                // Gets the next position from the children view.
                nextPosition = child.getNextPosition(direction, currentPosition, magicPosition);
                if (nextPosition != null) {
                    break;
                }

                // If it's null, the position moves to the neighbouring cell.
                switch (direction) {
                    // Direction 1 moves to the start of the next cell.
                    case 1 :
                        if (i + 1 < count) {
                            AbstractView nextView = getView(i + 1);
                            if (nextView != null) {
                                nextPosition = nextView.getBeginPosition();
                            }
                        }
                        break;

                    // Direction 0 moves to the end of the previous cell. Any other direction gives
                    // null.
                    case 0 :
                        if (i - 1 >= 0) {
                            AbstractView prevView = getView(i - 1);
                            if (prevView != null) {
                                nextPosition = prevView.getEndPosition();
                            }
                        }
                        break;

                    default :
                        break;
                }
                break;
            }
        }

        return nextPosition;
    }

    public Range getTopPosition(Range magicPosition) {
        return getViewAtMagicPosition(magicPosition).getTopPosition(magicPosition);
    }

    public void loadChildren(int wrappingWidth) {    	
        // Creates the view for each child in recurrent manner.
        // The element w:tr must has the subelements of w:tc.
        for (int i = 0; i < getElement().getElementCount(); i++) {
            Story.Element child = getElement().getElement(i);

            // Omits the cells continuing a vertical merge.
            if (TableCellPropertiesResolver.getVmerge(child) == TableCellProperties.Vmerge.Continue) {
                // A cell continuing a vertical merge gets no view. The cell that starts the merge
                // covers those rows, and its height is summed in TableView.rearrange.
                continue;
            }

            // The width passed in is replaced by each cell's own width, so the caller's value is
            // never used.
            wrappingWidth = TableUtilities.getCellWidth(child);
            TableCellView view = new TableCellView(this, child, wrappingWidth);

            add(view);
            view.setX(TableUtilities.getCellX(child));

            // Loads its chlildren
            view.loadChildren(wrappingWidth);
        }

        // super is used because getHeight here returns mHeight, which is still unset. The value is
        // provisional until TableView.rearrange.
        setHeight(super.getHeight());
    }

    public void paint(Renderer renderer, Rectangle paintRect,
            float ox2, float oy2) {

        // The row draws nothing itself. It only shifts the offset for its cells, which paint their
        // own borders.
        ox2 += getZoomedX();
        oy2 += getZoomedY();

        int count = getViewCount();
        for (int i = 0; i < count; i++) {
            AbstractView child = getView(i);
            if (child != null) {
                child.paint(renderer, paintRect, ox2, oy2);
            }
        }
    }


    /**
     * Sets the height of the row with specified height.
     * This assigns the value to the height member.
     * @param height
     */
    public void setHeight(int height) {
        mHeight = height;
    }

}
