/*
 * Maps a document URI to a per-user working directory under the user's home folder. getSessionDir
 * first rewrites colons and dots that URI parsing would otherwise read as syntax. It then splits
 * the result into scheme and scheme-specific part and joins them under the home folder. checkChar
 * cleans the scheme-specific part for use as a path.
 */
package com.seltatec.io;

import java.net.URI;

class DefaultDocumentSession extends DocumentSession {

	/**
	 * Read once when the class loads, so later changes to the property are not seen.
	 */
	private static String userHome = System.getProperty("user.home");
	
	public static class DefaultDocumentSessionFactory implements Factory {
		
		public DocumentSession create(String uri) {
			return new DefaultDocumentSession(uri);
		}
	};
	
	
	DefaultDocumentSession(String uri) {
		super(uri);
	}

	/**
	 * Result has the form <user.home>/.seltatec/<scheme>/<cleaned scheme-specific part>/.
	 */
	public String getSessionDir() {
		String url = getUri();
		// replace characters that cannot appear in a directory name
		if (url.startsWith("file:/")) {
			String prefix = "file:/";
			String auth =  url.substring(prefix.length()).replace(':', '_');
			url = prefix + auth;
		} else if(url.startsWith("jar:")) {
			// Every colon and dot in the whole string is replaced, including the one after "jar".
			url = url.replace(':', '_').replace('.', '_');
		}
		URI uri = URI.create(url);	
		StringBuilder sb = new StringBuilder(userHome + "/.seltatec");
		sb.append('/');
		sb.append(uri.getScheme()).append('/');
		// Continuing the example, "/C_/docs/a.txt" becomes "/C_/docs/a_txt", giving
		// <home>/.seltatec/file//C_/docs/a_txt/.
		sb.append(checkChar(uri.getSchemeSpecificPart())).append('/');
		return sb.toString();
	}
	
	private String checkChar(String spec){
		
		// Backslashes become forward slashes, and each of the other listed characters becomes an
		// underscore.
		spec = spec.replace("\\", "/");
		spec = spec.replace(":", "_");
		spec = spec.replace(".", "_");
		spec = spec.replace("*", "_");
		spec = spec.replace("?", "_");
		spec = spec.replace("\"", "_");
		spec = spec.replace("<", "_");
		spec = spec.replace(">", "_");
		spec = spec.replace("|", "_");
		spec = spec.replace(" ", "_");
		
		return spec;
	}
}
