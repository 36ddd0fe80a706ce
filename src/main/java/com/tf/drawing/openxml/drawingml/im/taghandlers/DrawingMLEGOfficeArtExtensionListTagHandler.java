/*
 * Builds a DrawingMLEGOfficeArtExtensionList from an extension-list element during import. start
 * creates an empty list, and getNewHandler gives each "ext" child its own
 * DrawingMLCTOfficeArtExtensionTagHandler, parented to this handler. notifyElementEnd then appends
 * that child handler's finished object, so the extensions keep document order.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtension;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLEGOfficeArtExtensionListTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLEGOfficeArtExtensionList> {

	public DrawingMLEGOfficeArtExtensionListTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#start(java.lang.String, org.xml.sax.Attributes)
	 */
	@Override
	public void start(String name, Attributes attributes) {
		super.start(name, attributes);
		
		// a:extLst
		object = new DrawingMLEGOfficeArtExtensionList();
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#getNewHandler(java.lang.String)
	 */
	@Override
	public DrawingMLTagHandler getNewHandler(String name) {
		// Any child name other than "ext" yields null; compareTo returning 0 means an exact,
		// case-sensitive match.
		DrawingMLCTOfficeArtExtensionTagHandler th = null;
		if(name.compareTo("ext") == 0) {
			// a:ext
			th = new DrawingMLCTOfficeArtExtensionTagHandler(getContext());
			th.setParent(this);
		}
		return th;
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler#notifyElementEnd(java.lang.String, com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler)
	 */
	@Override
	public void notifyElementEnd(String name, DrawingMLTagHandler th) {
		// Every "ext" end appends, with no limit, so duplicate extensions become separate entries;
		// object is only non-null because start ran first.
		if(name.compareTo("ext") == 0) {
			// a:ext
			object.addExt((DrawingMLCTOfficeArtExtension)th.getObject());
		}
		// The base notifyElementEnd runs after the extension is added, for every child name.
		super.notifyElementEnd(name, th);
	}

}
