/*
 * Records one custom protocol's settings and, at construction, splits the protocol string into uri
 * and rootPath. The static add and remove methods maintain the shared protocol map from
 * FileSystem, which is keyed by the full protocol string.
 */
package com.tf.io.custom;

import java.util.Map;

/**
 * A custom protocol as given in tf.custom.protocols, registered in
 * {@link FileSystem#getFileProtocolMap()} under its protocol string.
 */
public class CustomFileSystemInfo {

	String protocol;
	String rootClass;
	String alias;
	String realProtocol;
	String protocolType;
	String listName;
	boolean isView;
	String contractID;
	/** scheme and authority of the protocol string, e.g. "http://host" */
	String uri;
	/** the path of the protocol string, e.g. "/dav/" */
	String rootPath;

	CustomFileSystemInfo(String protocol, String rootClass, String alias, String realProtocol,
			String protocolType, String listName, boolean isView, String contractID) {
		this.protocol = protocol;
		this.rootClass = rootClass;
		this.alias = alias;
		this.realProtocol = realProtocol;
		this.protocolType = protocolType;
		this.listName = listName;
		this.isView = isView;
		this.contractID = contractID;
		int scheme = protocol.indexOf("://");
		int path = scheme < 0 ? -1 : protocol.indexOf('/', scheme + 3);
		uri = path < 0 ? protocol : protocol.substring(0, path);
		rootPath = path < 0 ? "/" : protocol.substring(path);
		if (!rootPath.endsWith("/"))
			rootPath += "/";
	}

	public static CustomFileSystemInfo addCustomFileSystemInfo(String protocol, String rootClass, String alias,
			String realProtocol, String protocolType, String listName, boolean isView, String contractID) {
		CustomFileSystemInfo info = new CustomFileSystemInfo(protocol, rootClass, alias, realProtocol, protocolType,
				listName, isView, contractID);
		// This is a map put, so a second registration of the same protocol replaces the first.
		FileSystem.getFileProtocolMap().put(protocol, info);
		return info;
	}

	/**
	 * Removes the protocols whose root the path lies in.
	 */
	public static void removeCustomFileSystemInfo(String path) {
		Map<String, CustomFileSystemInfo> map = FileSystem.getFileProtocolMap();
		// Holds the map's own lock while its values view is iterated; removing through the view
		// drops whole entries.
		synchronized (map) {
			map.values().removeIf(info -> (path + "/").startsWith(info.uri + info.rootPath));
		}
	}

	public String getUri() {
		return uri;
	}

	public String getRootPath() {
		return rootPath;
	}

	public String getRealProtocol() {
		return realProtocol;
	}

	@Override
	public String toString() {
		return "CustomFileSystemInfo[protocol=" + protocol + ",rootClass=" + rootClass + ",alias=" + alias
				+ ",realProtocol=" + realProtocol + ",type=" + protocolType + ",listName=" + listName + ",view="
				+ isView + ",contractID=" + contractID + "]";
	}
}
