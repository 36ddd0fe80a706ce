package com.tf.write.view;

import com.tf.awt.Rectangle;
import com.tf.common.renderer.RendererFactory;
import com.tf.write.model.Position;

/**
 * Root interface
 */
public interface RootView {

	/**
	 * @return DocumentView. DocumentView is always not null.
	 */
	public DocumentView getDocumentView();
	
	/**
	 * @return RendererFactory
	 */
	public RendererFactory getRendererFactory();
	
	/**
	 * @return whether the magnifier is being painted
	 */
	boolean isMagnifierPainting();

	/**
	 * @return the display mode
	 */
	public int getDisplayMode();
	
	/**
	 * @return the mode which decides whether all marks(space, table end mark and etc) should be visible.
	 */
	public boolean isAllMarksVisible();
	
	/**
	 * @return the mode which decides whether picture place holders should be visible.
	 */
	public boolean isPicturePlaceholdersVisible();

	/**
	 * @return true if the view is in the flow layout.
	 */
	public boolean isFlowView();
	
	/**
	 * @return the zoom factor of the view. 1 is the default.
	 */
	public float getZoomFactor();

	/**
	 * @return the view change listener.
	 */
	public ViewChangeListener getViewChangeListener();
	
	/**
	 * @return the current document view highlight color
	 */
	public int getHighlightColor();
	
	/**
	 * @return returns whether caret should be painted or not.
	*/
	public boolean isCaretPaintable();

	/**
	 * Returns whether the view should not draw heavy elements such as picture, border, highlighted text.
	 * 
	 * @return should not draw heavy elements
	 */
	public boolean willNotDrawHeavyElements();
	
	/**
	 * Lays out the view again.
	 */
	public void relayout();
	
	/**
	 * Set if the view needs reformatting.
	 */
	public void setReformatting(boolean f);
	
	/**
	 * @return if the view needs reformatting.
	 */
	public boolean isReformatting();

   /**
    * Returns the bounds of the character at the position.
    */
   public Rectangle modelToView(int story, int pos, Position.Bias bias);
   
   /**
    * Call repaint on the document view. 
    */
   public void repaint();
}
