/*
 * Reads the /N, /R and /D entries of an appearance dictionary through lookupNF and parses them
 * into the normal, rollover and down appearances; with a null dictionary or a missing key, the
 * matching field stays null.
 */
package com.tf.thinkdroid.pdf.cpdf;

import com.tf.thinkdroid.pdf.pdf.PDFDict;

public final class Appearance {
	ParseObject normal;
	ParseObject rollover;
	ParseObject down;
	PDFDict apDict; 
	
	@SuppressWarnings("all")
	public Appearance(PDFDict ap_dict_) {
		/* set apDict */
		if ( ap_dict_ != null)  apDict = ap_dict_;
		/* set normal Appereance */
		if ( ap_dict_ != null) {
			Object n_dict_ = ap_dict_.lookupNF("/N");
			if (n_dict_ != null) normal = ParseObject.createObject ( n_dict_);
		}
		/* set rolloverr Appereance */
		if ( ap_dict_ != null) {
			Object r_dict_ = ap_dict_.lookupNF("/R");
			if (r_dict_ != null) rollover = ParseObject.createObject ( r_dict_);
		}
		/* set down Appereance */
		if ( ap_dict_ != null) {
			Object d_dict_ = ap_dict_.lookupNF("/D");
			if (d_dict_ != null) down = ParseObject.createObject ( d_dict_);
		}
	}
}
