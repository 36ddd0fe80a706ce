/*
 * Builds a DrawingMLCTOfficeArtExtension and copies its uri attribute. All content below the
 * element is accepted by nested DrawingMLAnyTagHandler instances, so markup of any shape is walked
 * without error. This class does not override notifyElementEnd, so nothing inside the extension is
 * copied into its object by this code.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtension;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public class DrawingMLCTOfficeArtExtensionTagHandler extends DrawingMLTagHandler<DrawingMLCTOfficeArtExtension> 
{
	public DrawingMLCTOfficeArtExtensionTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	@Override
	public void start(String uri, Attributes attrs) 
	{
		super.start(uri, attrs);
		
		object = new DrawingMLCTOfficeArtExtension();
		
		if(attrs.getValue("uri") != null)
			object.setUri(attrs.getValue("uri"));
	}
	
	@Override
	public DrawingMLTagHandler getNewHandler(String uri) 
	{
		// Any child name is accepted, and a handler is returned for every name, never null.
		DrawingMLAnyTagHandler ret = new DrawingMLAnyTagHandler(getContext());
		ret.setParent(this);
		
		return ret;
	}
	
	/**
	 * 현재 지원되지 않는 EG_OfficeArtExtension의 요소들을 처리하기 위한 핸들러.
	 * <br>그 요소들은 간단히 파싱된 상태만 유지한다.
	 */
	private class DrawingMLAnyTagHandler extends DrawingMLTagHandler<Object> 
	{
		public DrawingMLAnyTagHandler(DrawingMLImportContext context) {
			super(context);
		}
		
		@Override
		public DrawingMLTagHandler getHandler(String uri) 
		{
			//어떤 하위 요소든 자신과 같은 핸들러를 만들어서 커버한다.
			DrawingMLAnyTagHandler ret = new DrawingMLAnyTagHandler(getContext());
			// Each nested level gets its own handler whose parent is the level above, which lets
			// unknown markup of any depth be walked.
			ret.setParent(this);
			
			return ret;
		}
	}
}
