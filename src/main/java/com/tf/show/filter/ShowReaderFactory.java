package com.tf.show.filter;

import com.tf.base.TFLog;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.lang.reflect.Constructor;

public class ShowReaderFactory
{
	/**
	 * Create the IShowReader.
	 * Detects the file format from the data.
	 * @param data
	 * @param documentSession
	 * @throws Exception
	 */
	public static IShowReader createReader(RoBinary data, DocumentSession documentSession) throws Exception
	{
		ShowFileFormat fileFormat = ShowFileFormat.getShowFileFormatType(data);
		
		if (fileFormat == ShowFileFormat.UNKNOWN) {
			throw new ShowFilterException(1002); 
		}

		return createReader(data, documentSession, fileFormat);
	}

	/**
	 * Create the IShowReader for the format of the data; the caller sets its session.
	 * @param data
	 * @param filePath
	 * @throws Exception
	 */
	public static IShowReader createReader(RoBinary data, String filePath) throws Exception
	{
		return createReader(data, (DocumentSession) null);
	}

	/**
	 * Create the IShowReader for the given file format.
	 * @param data
	 * @param documentSession
	 * @param fileFormat
	 * @throws Exception
	 */
	public static IShowReader createReader(RoBinary data, DocumentSession documentSession, ShowFileFormat fileFormat) throws Exception
	{
		String className = fileFormat.getReader();
		
		IShowReader r = null;
		if (className != null)
		{
			try
			{
				ClassLoader cl = IShowReader.class.getClassLoader();				
				Class<?> clazz = cl.loadClass(className);
				@SuppressWarnings("unchecked")
				Constructor<IShowReader> constructor = (Constructor<IShowReader>) clazz.getConstructor(new Class[] {DocumentSession.class});
				
				r = constructor.newInstance(new Object[] {documentSession});
			}
			catch(Exception e)
			{
				TFLog.debug(TFLog.Category.SHOW, "Fail to create ShowReader. (" + className + ")");
				throw e;
			}
		}
		
		return r;
	}
}
