/*
 * Keeps a most-recent-first list of opened documents and their view state in the default shared
 * preferences, one string per entry under keys numbered from 1. Each entry is written by
 * RecentDocumentInfo.toString as a Base64 path followed by '|'-separated fields, and parsed back
 * by its string constructor. load reads keys until the first missing number, add rewrites the
 * whole list with the new entry first, and find matches paths ignoring case.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

@SuppressWarnings("all")
public final class RecentDocuments {
	
	/**
	 * Stored form: base64(path)|pageNum|readMode|viewLevel|startLineLoc|xScroll|yScroll|rotation.
	 */
	public static final class RecentDocumentInfo {
		public String pathName;
		public int pageNum;
		public boolean readMode;
		public int viewLevel;
		public int startLineLoc;
		public int xScroll;
		public int yScroll;
		public int rotation;

		public RecentDocumentInfo() {
			super();
		}
		
		@Override
		public final String toString() {
			StringBuilder sb = new StringBuilder(); 
			String pathnameStr = "";
			try {
				// The path is Base64-encoded so that a '|' in it cannot break the split; if
				// encoding fails, an empty path is written.
				pathnameStr = Base64.encodeBytes(pathName.getBytes(), 16);
			} catch (IOException e) {
				
			}
			sb.append(pathnameStr);
			sb.append("|").append(pageNum);
			sb.append("|").append(readMode);
			sb.append("|").append(viewLevel);
			sb.append("|").append(startLineLoc);
			sb.append("|").append(xScroll);
			sb.append("|").append(yScroll);
			sb.append("|").append(rotation);
			return sb.toString(); 
		}
		
		public RecentDocumentInfo(String deserializedStr) {
		    // Fewer than seven tokens throw ArrayIndexOutOfBoundsException and a bad number throws
		    // NumberFormatException; the eighth token is optional, so entries without a rotation
		    // load with rotation 0.
		    String[] toks = Pattern.compile("[|]").split(deserializedStr);
		    this.pathName = "";
		    try {
		    	this.pathName = new String(Base64.decode(toks[0], 16));
		    } catch (IOException e) {
		    	
		    }
		    this.pageNum = Integer.parseInt(toks[1]);
		    this.readMode = Boolean.parseBoolean(toks[2]); 
		    this.viewLevel = Integer.parseInt(toks[3]);
		    this.startLineLoc = Integer.parseInt(toks[4]); 
		    this.xScroll = Integer.parseInt(toks[5]);
		    this.yScroll = Integer.parseInt(toks[6]);
		    if (toks.length > 7) {
		    	this.rotation = Integer.parseInt(toks[7]);
		    }
		    
		}
	}
	
	public static Vector<RecentDocumentInfo> load(Context context) {
		Vector<RecentDocumentInfo> ret = new Vector<RecentDocumentInfo>();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Stops at the first gap, so keys after a missing number are never read.
		for (int i = 1;; i++) {
			String key = "tfp_recent_doc_info_" + i;
			if (!prefs.contains(key)) {
				break;
			}
			String savedPath = prefs.getString(key, "");
			ret.add(new RecentDocumentInfo(savedPath));
		}
		return ret;
	}
	
	/**
	 * Puts info first in the stored list, replacing an entry for the same path; at most
	 * MAX_DOCS entries are kept.
	 */
	public static void add(Context context, RecentDocumentInfo info) {
		Vector<RecentDocumentInfo> docs = load(context);
		// find ignores case, so a path that differs only in case replaces the older entry.
		RecentDocumentInfo old = find(docs, info.pathName);
		if (old != null)
			docs.remove(old);
		docs.insertElementAt(info, 0);
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// e.g. 20 stored entries plus a new path give 21: keys 1 to 20 are written and key 21 is
		// removed, dropping the oldest entry.
		int n = Math.min(docs.size(), MAX_DOCS);
		for (int i = 0; i < n; i++)
			editor.putString("tfp_recent_doc_info_" + (i + 1), docs.elementAt(i).toString());
		for (int i = n + 1; i <= docs.size(); i++)
			editor.remove("tfp_recent_doc_info_" + i);
		editor.commit();
	}

	static final int MAX_DOCS = 20;

	static RecentDocumentInfo find(Context context, String pathname) {
		// A null path returns null without reading preferences.
		return pathname != null ? find(load(context), pathname) : null;
	}

	static RecentDocumentInfo find(Vector<RecentDocumentInfo> docs, String pathname) {
		for (Enumeration<RecentDocumentInfo> it = docs.elements(); it.hasMoreElements();) {
			RecentDocumentInfo r = it.nextElement();
			if (r.pathName.equalsIgnoreCase(pathname)) {
				return r;
			}
		}	
		return null;
	}
	
}
