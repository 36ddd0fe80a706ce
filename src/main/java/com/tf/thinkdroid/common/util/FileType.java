package com.tf.thinkdroid.common.util;

import android.content.Context;

import com.tf.io.CachedZipFile;
import com.tf.thinkdroid.common.app.AndroidDocumentSession;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

public final class FileType {

	/**
	 * OLE file header signature<br>
	 * OLE header
	 */
	private static final byte[]	COMPOUND_SIGNATURE	= { (byte) 0xD0, (byte) 0xCF, (byte) 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, (byte) 0x1A, (byte) 0xE1 };
	/**
	 * ZIP file header signature<br>
	 * ZIP header
	 */
	private static final byte[]	ZIP_SIGNATURE		= { (byte) 0x50, (byte) 0x4b, (byte) 0x3, (byte) 0x4 };

	private FileType(){

	}

	/**
	 * To check the input file is a Compound Document or not.
	 * @param binary
	 * @return true if the input file is a Compound Document, else false.
	 */
	private static boolean isCompound(RoBinary binary){
		// check OLE signature
		if (binary != null && binary.getSize() > COMPOUND_SIGNATURE.length) {
			// The binary must be strictly longer than the signature, so a file exactly the
			// signature's length is not treated as compound.
			for (int i = 0; i < COMPOUND_SIGNATURE.length; i++) {
				if (binary.get(i) != COMPOUND_SIGNATURE[i]) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * To check the input file is an OOXML document or not.
	 * @param binary
	 * @param session
	 * @return true if the input file is an OOXML document, else false.
	 */
	private static boolean isOOXML(RoBinary binary, DocumentSession session){
		boolean result = false;

		// check ZIP signature
		if (binary.getSize() > ZIP_SIGNATURE.length) {
			for (int i = 0; i < ZIP_SIGNATURE.length; i++) {
				if (binary.get(i) != ZIP_SIGNATURE[i]) {
					return false;
				}
			}

			// check the zip file includes OOXML's relation file for integrity
			try {
				CachedZipFile zipFile = CachedZipFile.create(binary, session);
				// A ZIP counts as OOXML only if both the package relationships part and the
				// content types part exist. Any failure while opening the archive is logged and
				// gives false.
				result = zipFile.hasEntry("_rels/.rels") && zipFile.hasEntry("[Content_Types].xml");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	private static final int	NOT_OFFICE_FILE	= 0;
	private static final int	OLE_FILE		= 1;
	private static final int	OOXML_FILE		= 2;

	/**
	 * Returns 0 for neither format, 1 for a compound file and 2 for an OOXML package. The compound
	 * check runs first and needs no session. A session is begun only for the ZIP probe and is
	 * ended even if the probe throws.
	 */
	public static int of(RoBinary binary, String fileName, Context context){
		int result;
		if(isCompound(binary)){
			result = OLE_FILE;
		}else {
			DocumentSession session	= new AndroidDocumentSession(context, fileName);
			try{
				session.begin();
				final boolean ooxml = isOOXML(binary, session);
				if(ooxml){
					result = OOXML_FILE;
				}else{
					result = NOT_OFFICE_FILE;
				}
			}finally{
				session.end();
			}
		}
		return result;
	}
}
