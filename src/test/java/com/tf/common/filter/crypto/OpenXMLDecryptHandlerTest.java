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
 * A package encrypted with the standard (AES-128, SHA-1) encryption of Office 2007 opens with
 * its password and is refused with another.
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
	private static byte[] key(String password, byte[] salt) throws Exception {
		byte[] h = sha1(salt, password.getBytes("UTF-16LE"));
		for (int i = 0; i < 50000; i++)
			h = sha1(le(i), h);
		h = sha1(h, le(0));
		byte[] x = new byte[64];
		Arrays.fill(x, (byte) 0x36);
		for (int i = 0; i < h.length; i++)
			x[i] ^= h[i];
		return Arrays.copyOf(sha1(x), 16);
	}

	private static RoBinary encrypt(byte[] plain, String password) throws Exception {
		byte[] salt = new byte[16], verifier = new byte[16];
		for (int i = 0; i < 16; i++) {
			salt[i] = (byte) (i * 7 + 1);
			verifier[i] = (byte) (i * 13 + 5);
		}
		Cipher aes = Cipher.getInstance("AES/ECB/NoPadding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key(password, salt), "AES"));

		ByteArrayOutputStream info = new ByteArrayOutputStream();
		info.write(new byte[] { 3, 0, 2, 0 });
		info.write(le(0x24));
		info.write(le(34));
		for (int v : new int[] { 0x24, 0, 0x660E, 0x8004, 128, 0x18, 0, 0 })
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

	@Test
	public void opensWithItsPasswordOnly() throws Exception {
		OleFileSystemFactory.setShared(new SmartOleFsFactory(null));
		byte[] zip = new byte[10000];
		for (int i = 0; i < zip.length; i++)
			zip[i] = (byte) (i % 251);
		zip[0] = 'P';
		zip[1] = 'K';
		RoBinary file = encrypt(zip, "s3cret");
		DocumentSession session = DocumentSession.create("file:///tmp/encrypted.xlsx");

		assertTrue(OpenXMLDecryptHandler.isEncrypted(file, session));
		assertFalse(new OpenXMLDecryptHandler(file, session).verify("wrong"));
		OpenXMLDecryptHandler handler = new OpenXMLDecryptHandler(file, session);
		assertTrue(handler.verify("s3cret"));
		assertArrayEquals(zip, handler.decrypt().getBytes());
	}
}
