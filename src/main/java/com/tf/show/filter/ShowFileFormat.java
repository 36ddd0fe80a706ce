/*
 * Lists the show formats with the class names of their reader and writer, null where none exists,
 * and detects a format from the leading bytes of the data. The factories load these names by
 * reflection, so a renamed class must be changed here too. getDocumentFilterType combines the
 * detected format with the file name's extension into a numeric filter type.
 */
package com.tf.show.filter;

import com.seltatec.io.RoBinary;

/**
 * The format of show documents.
 * It has the reader and the writer name. 
 *
 */
public enum ShowFileFormat
{
	UNKNOWN(null, null),
	PPTX("com.tf.show.filter.xml.PptxReader", "com.tf.show.filter.xml.PptXWriter"), 
	PPT("com.tf.show.filter.binary.PptReader", "com.tf.show.filter.binary.PptWriter"),
	PDF(null, "com.tf.show.editor.filter.PDFWriter"),
	SVG(null, "com.tf.show.editor.filter.SVGWriter"),
	HTML(null, null),
	;
	
	private final String reader;
	private final String writer;
	
	ShowFileFormat(final String reader, final String writer)
	{
		this.reader = reader;
		this.writer = writer;
	}
	
	public String getReader()
	{
		return this.reader;
	}
	
	public String getWriter()
	{
		return this.writer;
	}
	
	/**
	 * This method converts ShowFileFormat type to the document filter type, or -1 if unsupported.
	 * @param fileName
	 * @param data
	 */
	public static int getDocumentFilterType(String fileName, RoBinary data) {
		// The content decides the family and the extension only picks the variant: PPT data named
		// talk.pps gives 303, the same data named talk.pptx gives 301, and data matching neither
		// format gives -1 whatever the name.
		int documentFilterType = -1;
		ShowFileFormat showFileFormatType = getShowFileFormatType(data);
		
		ShowFileExtension showFileType = ShowFileExtension.get(fileName);

		switch (showFileFormatType) {
		case PPT :
			if (ShowFileExtension.POT.equals(showFileType)) {
				documentFilterType = 302;
			} 
			else if (ShowFileExtension.PPS.equals(showFileType)) {
				documentFilterType = 303;
			} 
			else {
				documentFilterType = 301;
			}
			break;
		case PPTX :
			if (ShowFileExtension.POTX.equals(showFileType)) {
				documentFilterType = 305;
			} 
			else if (ShowFileExtension.PPSX.equals(showFileType)) {
				documentFilterType = 306;
			} 
			else {
				documentFilterType = 304;
			}
			break;
		default :
			break;
		}
		return documentFilterType;
	}
	
	/**
	 * This method detects the file format.
	 * @param data
	 */
	public static ShowFileFormat getShowFileFormatType(RoBinary data) {
		// Only PPT and PPTX can match in check, so the first of those whose signature fits wins
		// and no other format is ever detected.
		for (ShowFileFormat format : values()) {
			if (check(data, format)) {
				return format;
			}
		}
		return UNKNOWN;
	}
	
	private static boolean check(RoBinary data, ShowFileFormat format) {
		boolean type = false;
		switch (format) {
		case PPT :
			type = isPPT(data);
			break;
		case PPTX :
			type = isPPTX(data);
			break;
		default :
			break;
		}
		return type;
	}

	private static boolean isPPT(RoBinary data) {
		byte[] buf = null;
		try {
			buf = data.copyToBytes(0, 8);

			// A null or shorter buffer, or any exception while reading, makes the check fail
			// rather than propagate.
			if (buf != null && buf.length == 8 && buf[0] == (byte) 0xD0 && buf[1] == (byte) 0xCF && buf[2] == (byte) 0x11
					&& buf[3] == (byte) 0xE0 && buf[4] == (byte) 0xA1 && buf[5] == (byte) 0xB1 && buf[6] == (byte) 0x1A
					&& buf[7] == (byte) 0xE1) {
				return true;
			}
		} catch (Exception e) {}
		return false;
	}
	
	private static boolean isPPTX(RoBinary data) {
		byte buf[];
		try {
			buf = data.copyToBytes(0, 4);

			if (buf != null && buf.length == 4 && buf[0] == (byte) 0x50 && buf[1] == (byte) 0x4B && buf[2] == (byte) 0x03 && buf[3] == (byte) 0x04) { return true; }
		} catch (Exception ex) {}
		return false;
	}
}
