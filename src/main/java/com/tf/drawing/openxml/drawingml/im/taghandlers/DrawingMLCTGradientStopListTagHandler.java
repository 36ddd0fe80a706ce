package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * This class is the tag handler of DrawingML CT_GradientStopList type. <br>
 * <br>
 * It has 0 attribute and 1 sub element and each of them is defined by
 * following. <br>
 * <p>
 * <b>Here is a list of attributes:</b>
 * <ul>
 * </ul>
 * <p>
 * <b>Here is a list of sub elements:</b>
 * <ul>
 * <li>gs (Gradient Stop) - [zero or more]</li>
 * </ul>
 * <p>
 * 
 * This class is belong to {@link DrawingMLCTGradientStopList} class.
 */
public class DrawingMLCTGradientStopListTagHandler extends
		DrawingMLTagHandler<DrawingMLCTGradientStopList> {
	
	/**
	 * Built only in PICTURE mode. It is kept in ascending position order, with at most one element
	 * per position.
	 */
	private ArrayList<GradientColorElement> gradClrLst = null;

	public DrawingMLCTGradientStopListTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		object = new DrawingMLCTGradientStopList();
		if(getContext().getType() == DrawingMLImportContext.Type.PICTURE){
// gradient color element should be sorted.
			gradClrLst = new ArrayList<GradientColorElement>();
		}
	}

	public DrawingMLTagHandler getNewHandler(String name) {
		DrawingMLTagHandler handler = null;
		if (name.compareTo("gs") == 0) {
			DrawingMLCTGradientStopTagHandler tagHandler = new DrawingMLCTGradientStopTagHandler(
					getContext());
			handler = tagHandler;
			tagHandler.setParent(this);
		}
		return handler;
	}

	public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
		if(getContext().getType() == DrawingMLImportContext.Type.PICTURE){
			if (name.compareTo("gs") == 0) {
				addGradientColorElement(((DrawingMLCTGradientStopTagHandler)handler).getGradientColorElement());
			}
		}else 
			if (name.compareTo("gs") == 0) {
			object.addGs((DrawingMLCTGradientStop) handler.getObject());
		}
	}
	
	public GradientColorElement[] getGradientColorElements(){
		// Outside PICTURE mode the list is never built, so this returns an empty array.
		return gradClrLst!=null ? gradClrLst.toArray(new GradientColorElement[gradClrLst.size()]) : new GradientColorElement[0];
	}
	
	/**
	 * This is one step of an insertion sort. With positions [0, 100], adding 50 inserts at index
	 * 1. Adding another 0 replaces the first element, so the later stop with an equal position
	 * wins.
	 */
	private void addGradientColorElement(GradientColorElement element){
		if(gradClrLst.size() != 0){
			for(int i = 0; i < gradClrLst.size(); i++){
				if(element.getPostion() == gradClrLst.get(i).getPostion()){
					gradClrLst.set(i, element);
					return;
				}else if(element.getPostion() < gradClrLst.get(i).getPostion()){
					gradClrLst.add(i, element);
					return;
				}
			}
		}
		// Reached when the list is empty or when the new position is greater than every stored
		// one.
		gradClrLst.add(element);
	}
}
