/*
 * Helpers for URL strings: removing the user-info part from a URL's authority, and deciding from a
 * URL's scheme whether it belongs to the registered custom file systems, either any of them or one
 * whose real protocol is nos. The scheme checks read FileSystem's shared protocol maps while
 * holding each map's lock. A Base64 helper encodes a string's bytes with one shared encoder.
 */
package com.tf.io;

import com.tf.base.TFLog;
import com.tf.common.util.algo.BASE64Encoder;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.FileSystem;

import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.Map;

/**
 * http://사용자:비밀번호@도메인:포트/...  형태의 URL의 사용자 정보를 제거한다.
 *
 */
public class HttpUtils {

	/**
	 * One instance shared by every call to encodeBase64WithoutCRLF.
	 */
	private static final BASE64Encoder base64EncoderWithoutCRLF = new BASE64Encoder(256);

	/**
	 * http://제거할내용@domain1.example/blah/blah2/가  과 같이  붙어있을 때  제거할내용을 제외한 주소를 돌려줌.
	 * @return 제거하고 남은 url 예) http://domain1.example/blah/blah2/가 
	 */
	public static String getURLCuttedUserInfo(String fileUri){
		// On MalformedURLException the input comes back unchanged and only a debug line is logged.
		try {
			String[] tmp = splitURIAndUserInfo(fileUri);
			fileUri = tmp[0];
		} catch (MalformedURLException e) {
			TFLog.debug(TFLog.Category.COMMON, "[HttpUtils].getURLCuttedUserInfo(" + fileUri + ") - " + e.getClass().getName() + "::" + e.getMessage());
		}
		return fileUri;
	}

	public static final String[] splitURIAndUserInfo(String fileUri) throws MalformedURLException {
		String[] result = new String[2];
		String[] parts = fileUri.split(":");
		String ext = "http";

		if (parts.length > 1)
			ext = parts[0];

		String URLCore = null;

		if (fileUri.startsWith("http://"))
			URLCore = fileUri.substring("http://".length());
		else if (fileUri.startsWith("https://")) {
			URLCore = fileUri.substring("https://".length());
			ext = "https";
		} else {
			if (parts.length > 1 && !fileUri.startsWith(ext + "://")) {
				// No authority follows the scheme, so there is no user info to remove.
				result[0] = fileUri;
				result[1] = null;
				return result;
			}
			// When the input is no longer than the scheme plus ://, the raw pieces from splitting
			// on colons are returned instead of the two-slot result.
			if ((ext + "://").length() >= fileUri.length())
				return parts;
			URLCore = fileUri.substring((ext + "://").length());
		}

		if (URLCore == null) throw new MalformedURLException("Malformed URL " + fileUri);

		if (URLCore.startsWith("/")) {
			result[0] = ext + "://" + URLCore;
			result[1] = null;

		} else {
			int pos = URLCore.indexOf("/");

			// The authority ends at the first /, or at the end of the string when there is no
			// path.
			String hostPart = (pos > 0) ? URLCore.substring(0, pos) : URLCore;
			// The last @ is used, so any @ inside the user info stays with it.
			pos = hostPart.lastIndexOf("@");
			String host = hostPart;
			String info = null;

			if (pos >= 0) {
				try {
					host = hostPart.substring(pos + 1);
					info = hostPart.substring(0, pos);
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			// rest keeps the path and everything after it untouched.
			String rest = URLCore.substring(hostPart.length());
			result[0] = ext + "://" + (host == null ? "" : host) + (rest == null ? "" : rest);
			result[1] = info;
		}

		return result;
	}

	/**
	 * NOS에서 내려오는 URL이면 true.
	 */
	public static boolean isNosURL(String url) {
		if (url == null) {
			return false;
		}

		if(url.trim().equals("")){
			return false;
		}

		// A custom file system matches when the scheme of its URI plus root path equals this URL's
		// scheme, ignoring case; true is returned only when that match's real protocol is nos.
		String scheme = FileSystem.extractScheme(url);

		if (scheme != null) {
			Map<String, CustomFileSystemInfo> map = FileSystem.getFileProtocolMap();
			synchronized (map) {
				for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {
					CustomFileSystemInfo customFsinfo = map.get(iterator.next());
					String customFsUriScheme = FileSystem.extractScheme(customFsinfo.getUri() + customFsinfo.getRootPath());
					if (scheme.equalsIgnoreCase(customFsUriScheme)) {
						if (customFsinfo.getRealProtocol().equalsIgnoreCase("nos")) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	/**
	 * 내부캐쉬를 사용해야 하는 URL인지 확인. <br/>
	 */
	public static boolean isURL(String url) {
		if (url == null) {
			return false;
		}

		// A string without a colon has no scheme and is rejected.
		if (url.indexOf(":") < 0) {
			return false;
		}

		if (url != null) {
			// 프로토콜이 HTTP 이면 캐싱한다.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				return true;

			}
		}

		// 이하는 별도 프로토콜을 등록한 경우 그에 대해 캐싱을 해야 하는지 체크한다.
		String scheme = FileSystem.extractScheme(url);
		// Any other scheme qualifies if it equals, ignoring case, the scheme of a registered
		// custom file system URI or a value in the protocol type map.
		if (scheme != null) {
			Map<String, CustomFileSystemInfo> map = FileSystem.getFileProtocolMap();
			synchronized (map) {
				for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext();) {
					CustomFileSystemInfo customFsinfo = map.get(iterator.next());
					String customFsUriScheme = FileSystem.extractScheme(customFsinfo.getUri());
					if (scheme.equalsIgnoreCase(customFsUriScheme)) {
						return true;
					}
				}
			}

			{
				Map<String, String> map1 = FileSystem.getFileProtocolTypeMap();
				synchronized (map1) {
					Iterator<String> iterator = map1.keySet().iterator();
					Map<String, String> typeMap = FileSystem.getFileProtocolTypeMap();
					while (iterator.hasNext()) {
						String customFsSchemeKey = iterator.next();
						String customFsScheme = typeMap.get(customFsSchemeKey);
						if (scheme.equalsIgnoreCase(customFsScheme)) {
							return true;
						}
					}
				}
			}
		}

		return false;
	}

	public static String encodeBase64WithoutCRLF(String source){
		// getBytes uses the platform default charset, so for non-ASCII text the output depends on
		// it.
		return base64EncoderWithoutCRLF.encode(source.getBytes());
	}
}
