/*
 * Wraps a CTHyperlink as an external object, parses its action string into a URI, and reports
 * whether that URI names a media action.
 */
package com.tf.show.doc.external;

import com.tf.base.TFLog;
import com.tf.show.doc.anim.CTHyperlink;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * This represent the hyper link which specifies the location to jump.
 */
public class ExternalHyperlinkObject extends ExternalObject {
	
	private CTHyperlink hyperlink;
	
	public ExternalHyperlinkObject(CTHyperlink hyperlink) {
		this.hyperlink = hyperlink;
	}
	
	public CTHyperlink getHyperlink() {
		return hyperlink;
	}
	
	/**
	 * Returns null both when the hyperlink has no action and when the action is not a valid URI;
	 * the parse error is only logged as a warning.
	 */
	public URI getActionURI() {
		URI uri = null;
		
		String action = hyperlink.getAction();
		if (action != null) {
			try {
				uri = new URI(action);
			} catch (URISyntaxException e) {
				TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
			}
		}
		
		return uri;
	}
	
	public boolean isMediaAction() {
		URI uri = getActionURI();
		if (uri != null && "ppaction".equals(uri.getScheme()) && "media".equals(uri.getHost())) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ExternalHyperlinkObject) {
			ExternalHyperlinkObject extObj = (ExternalHyperlinkObject) obj;
			return hyperlink.equals(extObj.hyperlink);
		} else {
			return false;	
		}
	}
	
	@Override
	public Object clone() {
		return new ExternalHyperlinkObject((CTHyperlink)hyperlink.clone());
	}

}
