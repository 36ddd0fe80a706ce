/*
 * Creates a writer by mapping a numeric filter type to a writer class name from ShowFileFormat,
 * instantiating it through its public constructor that takes a DocumentSession, then handing it
 * the document. Unknown types and failed instantiation return null after a debug log instead of
 * throwing.
 */
package com.tf.show.filter;

import com.tf.base.TFLog;
import com.tf.show.doc.ShowDoc;
import com.seltatec.io.DocumentSession;

import java.lang.reflect.Constructor;

public class ShowWriterFactory
{
	public static final IShowWriter createWriter(String name, ShowDoc showDoc, DocumentSession documentSession, int filterType)
	{
		IShowWriter w = createWriter(name, documentSession, filterType);
		// Skipped on null so an unsupported type yields null instead of failing.
		if (w != null)
		{
			w.setShowDoc(showDoc);
		}
		
		return w;
	}
	private static final IShowWriter createWriter(String name, DocumentSession documentSession, int filterType)
	{
		return createWriter(documentSession, filterType);
	}
	private static final IShowWriter createWriter(DocumentSession documentSession, int filterType)
	{
		String className;
		// Filter types 302 and 305 from getDocumentFilterType have no case here, and 308 maps to
		// HTML, whose writer name is null, so all three end in the unsupported branch and return
		// null.
		switch(filterType) {
			case 51:
				className = ShowFileFormat.PDF.getWriter();
				break;
			case 52:
				className = ShowFileFormat.SVG.getWriter();
				break;
			case 301:
			case 303:
				className = ShowFileFormat.PPT.getWriter();
				break;
			case 304:
			case 306:
				className = ShowFileFormat.PPTX.getWriter();
				break;
			case 308:
				className = ShowFileFormat.HTML.getWriter();
				break;
			default:
				className = null;
				break;
		}
		
		IShowWriter w= null;
		if (className != null)
		{
			try
			{
				ClassLoader cl = IShowWriter.class.getClassLoader();
				Class<?> clazz = cl.loadClass(className);
				
				@SuppressWarnings("unchecked")
				Constructor<IShowWriter> constructor = (Constructor<IShowWriter>) clazz.getConstructor(new Class[] {DocumentSession.class});
				
				w = constructor.newInstance(new Object[] {documentSession});
			}
			catch(Exception e)
			{
				TFLog.debug(TFLog.Category.SHOW, "Fail to create ShowWriter. (" + className + ")");
			}
		}
		else
			TFLog.debug(TFLog.Category.SHOW, "Don`t supported format by show. filterTyep = " + filterType) ;
		
		return w;
	}
}
