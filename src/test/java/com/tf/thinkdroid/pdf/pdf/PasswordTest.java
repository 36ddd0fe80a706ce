/*
 * Builds password-protected versions of the one-page test PDF in the test itself. PDFDoc must open
 * them with the right password and throw EncryptedException otherwise. encryptedPdf derives the
 * owner entry O, the file key, the user entry U and the per-object key from the padded passwords,
 * the file ID and the permissions value. It then encrypts the flate page stream with RC4 or
 * AES-CBC and hands the objects to TestPdf.build. It is public so that the viewer tests can open
 * the same RC4 file through the password dialog.
 */
package com.tf.thinkdroid.pdf.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Password-protected PDFs (standard security handler, RC4 40-bit revision 2 and AES-128
 * revision 4), encrypted here with the JDK's ciphers: the right user or owner password opens
 * the page contents, a wrong one is refused.
 */
public class PasswordTest {
	/**
	 * Bytes that pad appends after a password. For revision 2 they are also the plaintext that RC4
	 * encrypts into U.
	 */
	private static final byte[] PAD = hex("28BF4E5E4E758A4164004E56FFFA01082E2E00B6D0683E802F0CA9FE6453697A");
	/**
	 * File identifier, written twice into the trailer's /ID and hashed into the file key.
	 */
	private static final byte[] ID = hex("0123456789ABCDEF0123456789ABCDEF");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rc4DocumentOpensWithUserOrOwnerPassword() throws Exception {
		File f = write(false);
		// The user password and the owner password each open the file; the same value goes to both
		// password arguments.
		assertContents(new PDFDoc(f.getPath(), "secret", "secret", null));
		assertContents(new PDFDoc(f.getPath(), "boss", "boss", null));
		assertRefused(f, "wrong");
		// A null password is refused just like a wrong one.
		assertRefused(f, null);
	}

	@Test
	public void aesDocumentOpensWithUserPassword() throws Exception {
		File f = write(true);
		assertContents(new PDFDoc(f.getPath(), "secret", "secret", null));
		assertRefused(f, "wrong");
	}

	private static void assertContents(PDFDoc doc) throws Exception {
		// Walks from the catalog through /Pages and the first kid to /Contents. The stream must
		// decrypt and inflate to TestPdf.CONTENT.
		PDFStream s = (PDFStream) ((PDFDict) ((PDFArray) ((PDFDict) ((PDFDict) doc.getXRef().getCatalog())
				.lookup("/Pages")).lookup("/Kids")).get(0)).lookup("/Contents");
		s.reset();
		assertEquals(TestPdf.CONTENT, new String(s.readFully(), "ISO-8859-1"));
		doc.close();
	}

	/**
	 * Passes only when the constructor throws EncryptedException. Any other exception escapes and
	 * fails the test.
	 */
	private static void assertRefused(File f, String pw) throws Exception {
		try {
			new PDFDoc(f.getPath(), pw, pw, null);
			fail("opened with password " + pw);
		} catch (EncryptedException e) {
		}
	}

	private File write(boolean aes) throws Exception {
		return TestPdf.write(tmp.getRoot(), aes ? "aes.pdf" : "rc4.pdf", encryptedPdf(aes));
	}

	/**
	 * The basic test page encrypted for the user password "secret" and the owner password "boss".
	 */
	public static byte[] encryptedPdf(boolean aes) throws Exception {
		// The key length n is 5 bytes for RC4 and 16 for AES.
		byte[] pu = pad("secret"), po = pad("boss");
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		int n = aes ? 16 : 5;
		// The owner key is the MD5 of the padded owner password, cut to n bytes. For AES it is
		// rehashed 50 more times.
		byte[] ok = Arrays.copyOf(md5.digest(po), n);
		if (aes)
			for (int i = 0; i < 50; i++)
				ok = Arrays.copyOf(md5.digest(ok), n);
		// O is the padded user password encrypted with RC4 under the owner key. For AES it is
		// encrypted 19 more times, with the key XORed by 1 through 19.
		byte[] o = rc4(ok, pu);
		if (aes)
			for (int i = 1; i <= 19; i++)
				o = rc4(xor(ok, i), o);
		int p = -4;
		// The earlier digest() call reset md5, so this starts a new hash over the padded user
		// password, O, p and the ID.
		md5.update(pu);
		md5.update(o);
		// p as four little-endian bytes: -4 gives FC FF FF FF.
		md5.update(new byte[] { (byte) p, (byte) (p >> 8), (byte) (p >> 16), (byte) (p >> 24) });
		md5.update(ID);
		byte[] key = Arrays.copyOf(md5.digest(), n);
		if (aes)
			for (int i = 0; i < 50; i++)
				key = Arrays.copyOf(md5.digest(key), n);
		byte[] u;
		if (aes) {
			// For AES, U starts as the MD5 of PAD and the ID and goes through 20 RC4 passes.
			// copyOf then extends it from 16 to 32 bytes with zeros.
			md5.update(PAD);
			u = rc4(key, md5.digest(ID));
			for (int i = 1; i <= 19; i++)
				u = rc4(xor(key, i), u);
			u = Arrays.copyOf(u, 32);
		} else {
			// For RC4, U is PAD encrypted with the file key.
			u = rc4(key, PAD);
		}
		md5.update(key);
		// Object number 4 in three low-order bytes and generation 0 in two, because the content
		// stream is object 4, as /Contents 4 0 R says.
		md5.update(new byte[] { 4, 0, 0, 0, 0 });
		if (aes)
			md5.update("sAlT".getBytes("ISO-8859-1"));
		// The object key is n + 5 bytes, capped at 16: that is 10 bytes for RC4 and 16 for AES.
		byte[] objKey = Arrays.copyOf(md5.digest(), Math.min(n + 5, 16));
		byte[] data = TestPdf.deflate(TestPdf.CONTENT.getBytes("ISO-8859-1"));
		byte[] enc;
		if (aes) {
			// iv and the first 16 bytes of enc are both fresh arrays, so the stored stream begins
			// with the IV the cipher used, followed by the CBC ciphertext.
			byte[] iv = new byte[16];
			Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
			c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(objKey, "AES"), new IvParameterSpec(iv));
			byte[] body = c.doFinal(data);
			enc = new byte[16 + body.length];
			System.arraycopy(body, 0, enc, 16, body.length);
		} else {
			enc = rc4(objKey, data);
		}
		String encrypt = aes
				? "<< /Filter /Standard /V 4 /R 4 /Length 128 /CF << /StdCF << /CFM /AESV2 /Length 16 >> >> /StmF /StdCF /StrF /StdCF"
				: "<< /Filter /Standard /V 1 /R 2";
		encrypt += " /O <" + hex(o) + "> /U <" + hex(u) + "> /P " + p + " >>";
		// Objects are numbered from 1 in array order, so the Encrypt dictionary is object 6. The
		// trailer extras point /Encrypt at it and add the ID.
		return TestPdf.build(new Object[] { "<< /Type /Catalog /Pages 2 0 R >>",
				"<< /Type /Pages /Kids [3 0 R] /Count 1 /MediaBox [0 0 200 100] >>",
				"<< /Type /Page /Parent 2 0 R /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
				TestPdf.stream("/Filter /FlateDecode", enc), "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", encrypt },
				"/Encrypt 6 0 R /ID [<" + hex(ID) + "> <" + hex(ID) + ">]");
	}

	private static byte[] pad(String pw) throws Exception {
		byte[] b = Arrays.copyOf(pw.getBytes("ISO-8859-1"), 32);
		// Copies the password bytes, then fills the rest from the start of PAD: "boss" keeps its 4
		// bytes and takes 28 from PAD. Passwords must be at most 32 characters long.
		System.arraycopy(PAD, 0, b, pw.length(), 32 - pw.length());
		return b;
	}

	/**
	 * XORs every byte of a copy with v, leaving the caller's key unchanged.
	 */
	private static byte[] xor(byte[] key, int v) {
		byte[] k = key.clone();
		for (int i = 0; i < k.length; i++)
			k[i] ^= v;
		return k;
	}

	/**
	 * RC4 through the JDK's ARCFOUR cipher, where encrypting and decrypting are the same
	 * operation.
	 */
	private static byte[] rc4(byte[] key, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("ARCFOUR");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
		return c.doFinal(data);
	}

	/**
	 * Reads two hex digits per byte; a trailing odd digit is ignored.
	 */
	private static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	/**
	 * & 0xff keeps negative bytes from sign-extending, so every byte gives exactly two upper-case
	 * digits.
	 */
	private static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02X", x & 0xff));
		return sb.toString();
	}
}
