/*
 * Activates the app against a license web service and returns the serial key it issues.
 * registerAndGetSerialKey builds the request fields and a hashed check value, and
 * generateSOAPRequestMessage wraps them in a SOAP envelope. sendMessage posts the envelope and
 * reduces the reply to a PRResult. On success, decodeSerialKey URL-decodes, Base64-decodes and
 * DES-decrypts the returned serial. Nothing is kept between calls; all state is static constants.
 */
package com.tf.thinkdroid.manager.registration;

import com.tf.common.util.algo.BASE64Decoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Registrator {

	private static String LICENSE_API_PATH = "/LicenseManager/services/tfActivation";

	private static String ENTRY_POINT = "https://activation.example"
			+ LICENSE_API_PATH;

	private static String VENDOR_NAME = "AND";

	/**
	 * Outcome of one request. When success is true, the code holds the encrypted serial text;
	 * otherwise it holds an error code from the reply's errcd element or one of the negative codes
	 * sendMessage assigns itself. Only Registrator can create one.
	 */
	public static class PRResult {
		private boolean success;
		private String code;

		private PRResult(boolean success, String code) {
			super();
			this.success = success;
			this.code = code;
		}

		public String getCode() {
			return code;
		}

		public boolean isSuccess() {
			return success;
		}
	}

	/**
	 * Logs the error and returns null instead of throwing when decryption fails.
	 */
	private static String decodeSerialKey(String encodedSerialKey) {
		String serialKey = null;
		try {
			serialKey = decrypt(encodedSerialKey, "SECRET_KEY_PLACEHOLDER");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return serialKey;

	}

	/**
	 * Reverses the server's encoding in three steps: URL-decode, Base64-decode, then DES in ECB
	 * mode with PKCS5 padding, reading the plain bytes as UTF-8. An input that URL-decodes to
	 * nothing yields an empty string.
	 */
	private static String decrypt(String src, String key) throws Exception {
		src = URLDecoder.decode(src, "UTF-8");
		if( src == null || src.length() == 0 )
            return "";

		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");

		cipher.init(Cipher.DECRYPT_MODE, getKey(key));
		byte[] raw = new BASE64Decoder().decodeBuffer(src);
		byte[] decryptedBytes = cipher.doFinal(raw);
		String result = new String(decryptedBytes, "UTF8");

		return result;
	}

	private static String generateSOAPRequestMessage(String vendor,
			String regType, String prodType, String pkgType, String version,
			String sKey, String model, String hwidType, String hwid,
			String obVendor, String obMode, String check) {

		// Every value is inserted as-is between its tags, so each must already be valid XML text;
		// the element names and their order form the ActivationTFOM request body.
		StringBuffer buf = new StringBuffer(3 * 1024);
		buf.append("<soapenv:Envelope\n");
		buf.append("       xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n");
		buf.append("       xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"\n");
		buf.append("       xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"\n");
		buf.append("       xmlns:q0=\"http://activation.example/LicenseManager/services/tfActivation/\">\n");
		buf.append("       <soapenv:Body>\n");
		buf.append("             <q0:ActivationTFOM>\n");
		buf.append("                    <Vendor>" + vendor + "</Vendor>\n");
		buf.append("                    <RegisterType>" + regType + "</RegisterType>\n");
		buf.append("                    <ProductType>" + prodType + "</ProductType>\n");
		buf.append("                    <PackageType>" + pkgType + "</PackageType>\n");
		buf.append("                    <Version>" + version + "</Version>\n");
		buf.append("                    <SerialKey>" + sKey + "</SerialKey>\n");
		buf.append("                    <Model>" + model + "</Model>\n");
		buf.append("                    <HwidType>" + hwidType + "</HwidType>\n");
		buf.append("                    <Hwid>" + hwid + "</Hwid>\n");
		buf.append("                    <BoardVendor>" + obVendor + "</BoardVendor>\n");
		buf.append("                    <BoardModel>" + obMode + "</BoardModel>\n");
		buf.append("                    <Check>" + check + "</Check>\n");
		buf.append("             </q0:ActivationTFOM>\n");
		buf.append("       </soapenv:Body>\n");
		buf.append("</soapenv:Envelope>\n");

		return buf.toString();
	}

	private static String getHashKey( String model ) {
		MD5HashAlgo hashAlgo = new MD5HashAlgo();
		return hashAlgo.hashNBase64( model );
	}

	private static SecretKey getKey(String keyStr) throws Exception {
		// DESKeySpec uses the first 8 bytes and throws InvalidKeyException if there are fewer;
		// getBytes uses the platform default charset.
		byte[] rawKey = keyStr.getBytes();
		DESKeySpec KeySpec = new DESKeySpec(rawKey);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
		SecretKey key = keyFactory.generateSecret(KeySpec);

		return key;
	}

	/**
	 * Returns the decrypted serial, or null if decryption failed, and a rejected request throws an
	 * Exception whose message is the PRResult code. Network and HTTP errors don't throw here; they
	 * arrive as failure codes from sendMessage.
	 */
	public static String registerAndGetSerialKey(String manufacturer,
			String product, String board, String version, String hwidType, String hwid ) throws Exception {

		String vendor = Registrator.VENDOR_NAME;
		// For example, manufacturer "Acme" and product "X1" give the model "Acme_X1".
		String model = manufacturer + "_" + product;// model
		String registrationType = "F";// register type
		String productType = "B";// product type
		String packageType = "TF";// package type
		String serialKey = "";// serial key is empty
		String board_vendor = "generic";
		String board_model = board;

		// The check is a hash over all request fields in exactly this order plus a fixed word, so
		// reordering or changing any field changes the check value sent with the request. The
		// serial key part is empty and adds nothing.
		StringBuilder builder = new StringBuilder();
		builder.append(vendor);
		builder.append(registrationType);
		builder.append(productType);
		builder.append(packageType);
		builder.append(version);
		builder.append(serialKey);
		builder.append(model);
		builder.append(hwidType);
		builder.append(hwid);
		builder.append(board_vendor);
		builder.append(board_model);
		String sword = "SECRET_KEY_PLACEHOLDER";// static key
		builder.append(sword);
		String check = getHashKey(builder.toString());

		String soapRequest = generateSOAPRequestMessage(vendor,
				registrationType, productType, packageType, version, serialKey,
				model, hwidType, hwid, board_vendor, board_model, check);

		PRResult result = sendMessage(soapRequest);

		if (result.isSuccess()) {
			try {
				return decodeSerialKey( result.getCode() );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// A failure code becomes the exception message, so callers read, for instance, "-7" from
		// getMessage().
		if (!result.isSuccess()) {
			throw new Exception(result.getCode());
		}
		return null;
	}

	/**
	 * Posts the envelope and returns a PRResult instead of throwing. The codes are -9 when the
	 * reply lacks the expected retval, errcd or serial tags, -8 for HTTP 500 or any other error
	 * status, -7 for HTTP 401, and -10 when no connection was made or its status can't be read.
	 */
	private static PRResult sendMessage(String soap) {
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			URL url = new URL(Registrator.ENTRY_POINT);
			connection = (HttpURLConnection) url.openConnection();// send Http
																	// Post
			connection.setRequestMethod("POST");
			// The SOAPAction header is sent empty, and connecting and reading each time out after
			// 30 seconds.
			connection.addRequestProperty("SOAPAction", "");
			connection.setRequestProperty("Content-Type",
					"text/xml; charset=utf-8");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);

			out = connection.getOutputStream();
			out.write(soap.getBytes("UTF-8"));
			out.flush();

			in = connection.getInputStream();
			StringBuffer resMessage = new StringBuffer(2 * 1024);
			int c;

			// Each byte read becomes one char, and the whole body is collected before any tag
			// search.
			while ((c = in.read()) != -1) {
				resMessage.append((char) c);
			}

			String resString = resMessage.toString();

			// find data in soapbody, case 1: success result
			String startTag = "<retval>";
			String endTag = "</retval>";
			// Tags are found by plain text search, not XML parsing: the first <retval> and first
			// </retval> bound the value, and only the exact text success leads to reading
			// <serial>.
			int startIndex = resString.indexOf(startTag);
			int endIndex = resString.indexOf(endTag);

			if (startIndex >= 0 && endIndex >= 0) {
				String findCont = resString.substring(startIndex
						+ startTag.length(), endIndex);

				// failure result: read the error code
				if (!findCont.equals("success")) {
					startTag = "<errcd>";
					endTag = "</errcd>";
					startIndex = resString.indexOf(startTag);
					endIndex = resString.indexOf(endTag);

					if (startIndex >= 0 && endIndex >= 0) {
						String errCode = resString.substring(startIndex
								+ startTag.length(), endIndex);
						return new PRResult(false, errCode);
					} else {
						return new PRResult(false, "-9");
					}

				} else {
					startTag = "<serial>";
					endTag = "</serial>";
					startIndex = resString.indexOf(startTag);
					endIndex = resString.indexOf(endTag);

					if (startIndex >= 0 && endIndex >= 0) {
						String result = resString.substring(startIndex
								+ startTag.length(), endIndex);
						return new PRResult(true, result);
					} else {
						return new PRResult(false, "-9");
					}
				}

			}

			return new PRResult(false, "-9");
		} catch (IOException e) {
			e.printStackTrace();

			// An HTTP error status makes getInputStream throw, so the status is read here to pick
			// the failure code.
			if (connection != null) {
				try {
					int rspCode = connection.getResponseCode();
					if (rspCode == HttpURLConnection.HTTP_INTERNAL_ERROR) {
						return new PRResult(false, "-8");
					} else if (rspCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
						return new PRResult(false, "-7");
					} else {
						return new PRResult(false, "-8");
					}
				} catch (IOException e1) {
					e1.printStackTrace();
					return new PRResult(false, "-10");
				}

			} else {
				return new PRResult(false, "-10");
			}
		} finally {
			// Streams are closed whether the request succeeded or failed; close errors are only
			// logged.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
