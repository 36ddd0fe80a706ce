/*
 * Shows a shape as an inline run. The run's width and height come from the shape's net autoshape
 * dimension, and paint centres the shape in that box, measured upward from offsetY. The
 * constructor walks the shape tree, builds a TextboxStoryView for each leaf shape whose client
 * textbox names a story, and registers it with the document view under that story id. paint draws
 * the shape, or a plain rectangle when placeholders are shown or heavy elements are skipped, and
 * then paints those textbox views, loading again any that is not registered.
 */
package com.tf.write.view;

import com.tf.common.renderer.Renderer;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientTextbox;
import com.tf.drawing.IShape;
import com.tf.write.drawing.DrawingUtilities;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.Story;
import com.tf.write.util.Converter;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

public class InlineShapeRunView extends RunView {

	/** 그릴 Shape */
	private IShape mShape;
	
	/** 연결된 Element */
	private Story.Element mElement = null;
	
	/** 부모뷰 */
	private AbstractView mParent;	

	/** InlineShapeRunView 의 높이 */
	private float mHeight;

	/**
	 * Constructor
	 * @param shape 그릴 Shape.
	 * @param elem 연결된 Element
	 * @param parent 부모뷰
	 */
	public InlineShapeRunView(IShape shape, Story.Element elem, AbstractView parent) {
		super();
		mShape = shape;
		// mElement must be set before loadTextBox runs below, because loadTextBox reaches the
		// document through it.
		mElement = elem;
		mParent = parent;
		
	    // The net dimension fixes the run's size once; getHeight later returns this stored height
	    // instead of any computed one.
	    Dimension dim = DrawingUtilities.getAutoShapeNetDimension(shape);   
        mHeight = (float)dim.height;
        setWidth((float)dim.width);
        
		loadTextBox(shape,  parent);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tf.write.view.AbstractView#getHeight()
	 */
	public float getHeight() {
		return mHeight;
	}
	
	private void loadTextBox(IShape shape,  AbstractView parent){
	    
	    // Group shapes are walked recursively, so textboxes nested at any depth get their own
	    // story view.
	    if(shape instanceof GroupShape){
	        GroupShape groupShape = (GroupShape)shape;
	        int count = groupShape.countChildren();
            for(int i = 0 ; i < count ; i++){
                loadTextBox(groupShape.getChild(i),  parent);
            }
	    }else{
	        IClientTextbox clienttextBox = shape.getClientTextbox();
            if(clienttextBox != null && clienttextBox instanceof DrawingClientTextBox){
                DrawingClientTextBox clienttextBox2 = (DrawingClientTextBox)clienttextBox;
                int textBoxstoryId = clienttextBox2.getTextBoxStory();
                // A story id of -1 means the textbox has no story, so no view is built for it.
                if(textBoxstoryId != -1){
                    Story textBoxStory = mElement.getDocument().getStory(textBoxstoryId);
                    Rectangle textBoxRect = shape.getTextboxRect().getTextBoxBounds(shape, DrawingUtilities.getBounds(shape)); 
                    float textboxWidth = (float)(textBoxRect.getWidth());
                    float textboxHeight = (float)(textBoxRect.getHeight());
                    Insets inset = null;
                    if(shape.getTextFormat() != null && shape.getTextFormat().getMargin() != null){
                        inset = shape.getTextFormat().getMargin();
                        inset = DrawingUtilities.rotateMargin(shape, inset.left, inset.right, inset.top, inset.bottom);
                        // Margins are rotated with the shape before being subtracted. Example: a
                        // 2000-wide textbox with rotated left and right insets of 100 each leaves
                        // 1800 for the story width.
                        textboxWidth = textboxWidth -  (inset.left + inset.right);
                        textboxHeight = textboxHeight -  (inset.top + inset.bottom);
                        
                   }                    
                    
                    TextboxStoryView textboxStoryView = new TextboxStoryView(parent, textBoxStory, textboxWidth, textboxHeight);
                    textboxStoryView.loadChildren(textboxWidth);
                    
                    // The story view is offset by the left and top insets only when the shape has
                    // a margin; otherwise it starts at the textbox corner.
                    if(inset != null){
                        textboxStoryView.setRelativeXFromLine(inset.left);
                        textboxStoryView.setRelativeYFromLine( inset.top);
                    }
                    
                    // The view is stored in the document view by story id, which is where
                    // paintTextBox later looks it up.
                    parent.getRootView().getDocumentView().setStoryView(textBoxstoryId, textboxStoryView);
                }
            }
	    }	    
	}

	public void paint(RootView rootView, Renderer renderer, Rectangle visibleArea, float offsetX, float offsetY) {
        // InlineShapeView는 Container 내부 ShapeTree의 Child의 좌표를 0,0 으로 재조정 하기 때문에, 
		// 여기서 조정되어지는 offset을 적절히 가산한다.
		float zoomFactor = rootView.getZoomFactor();
		Rectangle shapeBounds = DrawingUtilities.getBounds(mShape);
		// Bounds are moved to the origin so only their size is used, with position coming from the
		// offsets.
		shapeBounds.y = shapeBounds.x = 0;

		// Example at zoom 1: with a run height of 1000 and a shape height of 800, offsetY moves up
		// by 900, leaving 100 above and 100 below the shape. With a run width of 1200 and a shape
		// width of 1000, offsetX moves right by 100.
		offsetY -= (shapeBounds.height + (mHeight - shapeBounds.height) / 2f) * zoomFactor;
		offsetX += (getWidth() - shapeBounds.width) / 2f * zoomFactor;

		float pixelX = Converter.twip2pixel(offsetX);
		float pixelY = Converter.twip2pixel(offsetY);

		float pixelWidth = Converter.twip2pixel(shapeBounds.width * zoomFactor);
		float pixelHeight = Converter.twip2pixel(shapeBounds.height * zoomFactor);
		
		// When placeholders are shown or heavy elements are skipped, an outline drawn with a fresh
		// default attribute replaces the shape drawing.
		if(rootView.isPicturePlaceholdersVisible() || rootView.willNotDrawHeavyElements()){
		    renderer.setAttr(rootView.getRendererFactory().newAttr());
	        renderer.drawRect( (int)pixelX, (int)pixelY, (int)pixelWidth, (int)pixelHeight);
		}else{
		    renderer.drawShape(mShape, shapeBounds.width, shapeBounds.height, pixelX, pixelY, pixelWidth, pixelHeight, zoomFactor);
		}
		
		
		
		// CLIENT Area 그려주어야 함.
		paintTextBox(rootView, mShape, offsetX,offsetY, renderer);
	}
		
	private void paintTextBox(RootView rootView, IShape shape,  float offsetX, float offsetY, Renderer renderer) {
	    if(shape instanceof GroupShape){
	        GroupShape groupShape = (GroupShape)shape;
	        int count = groupShape.countChildren();
	        for(int i = 0 ; i < count ; i++){
	            paintTextBox(rootView, groupShape.getChild(i), offsetX,offsetY, renderer);
	        }
	    }else{	    
	        IClientTextbox clienttextBox = shape.getClientTextbox();
	        if(clienttextBox != null && clienttextBox instanceof DrawingClientTextBox){
	            DrawingClientTextBox clienttextBox2 = (DrawingClientTextBox)clienttextBox;
	            int textBoxstoryId = clienttextBox2.getTextBoxStory();
	            if(textBoxstoryId != -1){
	                TextboxStoryView textboxStoryView =  (TextboxStoryView)rootView.getDocumentView().getStoryView(textBoxstoryId);
	                // If no view is registered for the story, loadTextBox builds and registers one
	                // for this leaf shape, and the lookup is repeated.
	                if (textboxStoryView == null){
	                    loadTextBox(shape, mParent);
	                    textboxStoryView =  (TextboxStoryView)rootView.getDocumentView().getStoryView(textBoxstoryId);
	                }
	                float zoomFactor = rootView.getZoomFactor();
	                Rectangle textBoxRect = shape.getTextboxRect().getTextBoxBounds(shape, DrawingUtilities.getBounds(shape));
	                
	                // The clip starts at the zoomed textbox corner but takes its size from the
	                // whole run, scaled by the zoom factor.
	                Rectangle visibleArea = new Rectangle(Math.round((textBoxRect.x * zoomFactor + offsetX)),
	                        Math.round((textBoxRect.y * zoomFactor + offsetY)),
	                        Math.round(getWidth() * zoomFactor),
	                        Math.round(getHeight() * zoomFactor));
	                
	                textboxStoryView.paint(renderer, visibleArea , (textBoxRect.x * zoomFactor + offsetX) ,  (textBoxRect.y * zoomFactor + offsetY));
	            }
	        }
	    }
	   
	}
}
