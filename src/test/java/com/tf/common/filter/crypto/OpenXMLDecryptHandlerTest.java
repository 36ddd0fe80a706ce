package com.tf.common.filter.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.OleFileSystemFactory;
import com.tf.thinkdroid.common.ole.SmartOleFsFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.junit.Test;

/**
 * A package encrypted with the standard (AES-128 or AES-256, SHA-1) encryption of Office 2007
 * opens with its password and is refused with another.
 */
public class OpenXMLDecryptHandlerTest {

	private static byte[] sha1(byte[]... parts) throws Exception {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		for (byte[] p : parts)
			md.update(p);
		return md.digest();
	}

	private static byte[] le(int v) {
		return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
	}

	/** the key derivation of the standard encryption */
	private static byte[] key(String password, byte[] salt, int bits) throws Exception {
		byte[] h = sha1(salt, password.getBytes("UTF-16LE"));
		for (int i = 0; i < 50000; i++)
			h = sha1(le(i), h);
		h = sha1(h, le(0));
		byte[] x = new byte[64], y = new byte[64];
		Arrays.fill(x, (byte) 0x36);
		Arrays.fill(y, (byte) 0x5c);
		for (int i = 0; i < h.length; i++) {
			x[i] ^= h[i];
			y[i] ^= h[i];
		}
		return Arrays.copyOf(ByteBuffer.allocate(40).put(sha1(x)).put(sha1(y)).array(), bits / 8);
	}

	private static RoBinary encrypt(byte[] plain, String password, int bits) throws Exception {
		byte[] salt = new byte[16], verifier = new byte[16];
		for (int i = 0; i < 16; i++) {
			salt[i] = (byte) (i * 7 + 1);
			verifier[i] = (byte) (i * 13 + 5);
		}
		Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(password, salt, bits), "AES"));

		ByteArrayOutputStream info = new ByteArrayOutputStream();
		info.write(new byte[] { 3, 0, 2, 0 });
		info.write(le(0x24));
		info.write(le(34));
		for (int v : new int[] { 0x24, 0, 0x660E + (bits - 128) / 64, 0x8004, bits, 0x18, 0, 0 })
			info.write(le(v));
		info.write(new byte[2]);
		info.write(le(16));
		info.write(salt);
		info.write(aes.doFinal(verifier));
		info.write(le(20));
		info.write(aes.doFinal(Arrays.copyOf(sha1(verifier), 32)));

		ByteArrayOutputStream pkg = new ByteArrayOutputStream();
		pkg.write(le(plain.length));
		pkg.write(le(0));
		pkg.write(aes.doFinal(Arrays.copyOf(plain, (plain.length + 15) / 16 * 16)));

		POIFSFileSystem fs = new POIFSFileSystem();
		fs.createDocument(new ByteArrayInputStream(info.toByteArray()), "EncryptionInfo");
		fs.createDocument(new ByteArrayInputStream(pkg.toByteArray()), "EncryptedPackage");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		fs.writeFilesystem(out);
		return RoBinary.createByteArrayBinary(out.toByteArray());
	}

	private static byte[] pad(byte[] b, int size) {
		byte[] r = Arrays.copyOf(b, size);
		if (size > b.length)
			Arrays.fill(r, b.length, size, (byte) 0x36);
		return r;
	}

	private static byte[] cbc(byte[] key, byte[] iv, byte[] data) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new javax.crypto.spec.IvParameterSpec(iv));
		return c.doFinal(data);
	}

	private static String b64(byte[] b) {
		return java.util.Base64.getEncoder().encodeToString(b);
	}

	/** the agile encryption of Office 2010: AES-128 in CBC mode, SHA-1 */
	private static RoBinary encryptAgile(byte[] plain, String password) throws Exception {
		byte[] keySalt = new byte[16], dataSalt = new byte[16], verifier = new byte[16], packageKey = new byte[16];
		for (int i = 0; i < 16; i++) {
			keySalt[i] = (byte) (i + 40);
			dataSalt[i] = (byte) (i * 3);
			verifier[i] = (byte) (i * 11);
			packageKey[i] = (byte) (100 - i);
		}
		byte[] h = sha1(keySalt, password.getBytes("UTF-16LE"));
		for (int i = 0; i < 1000; i++)
			h = sha1(le(i), h);
		byte[][] blockKeys = { { (byte) 0xfe, (byte) 0xa7, (byte) 0xd2, 0x76, 0x3b, 0x4b, (byte) 0x9e, 0x79 },
				{ (byte) 0xd7, (byte) 0xaa, 0x0f, 0x6d, 0x30, 0x61, 0x34, 0x4e },
				{ 0x14, 0x6e, 0x0b, (byte) 0xe7, (byte) 0xab, (byte) 0xac, (byte) 0xd0, (byte) 0xd6 } };
		byte[] iv = pad(keySalt, 16);
		String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><encryption xmlns=\"http://schemas.microsoft.com/office/2006/encryption\" "
				+ "xmlns:p=\"http://schemas.microsoft.com/office/2006/keyEncryptor/password\"><keyData saltSize=\"16\" blockSize=\"16\" "
				+ "keyBits=\"128\" hashSize=\"20\" cipherAlgorithm=\"AES\" cipherChaining=\"ChainingModeCBC\" hashAlgorithm=\"SHA1\" saltValue=\""
				+ b64(dataSalt) + "\"/><dataIntegrity encryptedHmacKey=\"AA==\" encryptedHmacValue=\"AA==\"/><keyEncryptors><keyEncryptor uri=\"u\">"
				+ "<p:encryptedKey spinCount=\"1000\" saltSize=\"16\" blockSize=\"16\" keyBits=\"128\" hashSize=\"20\" cipherAlgorithm=\"AES\" "
				+ "cipherChaining=\"ChainingModeCBC\" hashAlgorithm=\"SHA1\" saltValue=\"" + b64(keySalt)
				+ "\" encryptedVerifierHashInput=\"" + b64(cbc(pad(sha1(h, blockKeys[0]), 16), iv, verifier))
				+ "\" encryptedVerifierHashValue=\"" + b64(cbc(pad(sha1(h, blockKeys[1]), 16), iv, pad(sha1(verifier), 32)))
				+ "\" encryptedKeyValue=\"" + b64(cbc(pad(sha1(h, blockKeys[2]), 16), iv, packageKey))
				+ "\"/></keyEncryptor></keyEncryptors></encryption>";

		ByteArrayOutputStream info = new ByteArrayOutputStream();
		info.write(new byte[] { 4, 0, 4, 0, 0x40, 0, 0, 0 });
		info.write(xml.getBytes("UTF-8"));
		ByteArrayOutputStream pkg = new ByteArrayOutputStream();
		pkg.write(le(plain.length));
		pkg.write(le(0));
		for (int k = 0, off = 0; off < plain.length; k++, off += 4096) {
			byte[] segment = Arrays.copyOfRange(plain, off, Math.min(plain.length, off + 4096));
			pkg.write(cbc(packageKey, pad(sha1(dataSalt, le(k)), 16), Arrays.copyOf(segment, (segment.length + 15) / 16 * 16)));
		}
		POIFSFileSystem fs = new POIFSFileSystem();
		fs.createDocument(new ByteArrayInputStream(info.toByteArray()), "EncryptionInfo");
		fs.createDocument(new ByteArrayInputStream(pkg.toByteArray()), "EncryptedPackage");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		fs.writeFilesystem(out);
		return RoBinary.createByteArrayBinary(out.toByteArray());
	}

	@Test
	public void agileEncryptionOpensWithItsPasswordOnly() throws Exception {
		OleFileSystemFactory.setShared(new SmartOleFsFactory(null));
		byte[] zip = new byte[9000];
		for (int i = 0; i < zip.length; i++)
			zip[i] = (byte) (i % 241);
		RoBinary file = encryptAgile(zip, "pa55");
		DocumentSession session = DocumentSession.create("file:///tmp/agile.docx");

		assertFalse(new OpenXMLDecryptHandler(file, session).verify("other"));
		OpenXMLDecryptHandler handler = new OpenXMLDecryptHandler(file, session);
		assertTrue(handler.verify("pa55"));
		assertArrayEquals(zip, handler.decrypt().getBytes());
	}

	@Test
	public void opensWithItsPasswordOnly() throws Exception {
		OleFileSystemFactory.setShared(new SmartOleFsFactory(null));
		byte[] zip = new byte[10000];
		for (int i = 0; i < zip.length; i++)
			zip[i] = (byte) (i % 251);
		zip[0] = 'P';
		zip[1] = 'K';
		RoBinary file = encrypt(zip, "s3cret", 128);
		DocumentSession session = DocumentSession.create("file:///tmp/encrypted.xlsx");

		assertTrue(OpenXMLDecryptHandler.isEncrypted(file, session));
		assertFalse(new OpenXMLDecryptHandler(file, session).verify("wrong"));
		OpenXMLDecryptHandler handler = new OpenXMLDecryptHandler(file, session);
		assertTrue(handler.verify("s3cret"));
		assertArrayEquals(zip, handler.decrypt().getBytes());
	}

	@Test
	public void aes256StandardEncryptionOpensWithItsPassword() throws Exception {
		OleFileSystemFactory.setShared(new SmartOleFsFactory(null));
		byte[] zip = new byte[5000];
		for (int i = 0; i < zip.length; i++)
			zip[i] = (byte) (i % 239);
		OpenXMLDecryptHandler handler = new OpenXMLDecryptHandler(encrypt(zip, "s3cret", 256),
				DocumentSession.create("file:///tmp/aes256.docx"));
		assertTrue(handler.verify("s3cret"));
		assertArrayEquals(zip, handler.decrypt().getBytes());
	}
}
