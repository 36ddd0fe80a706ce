/*
 * Builds a javax.crypto.Cipher from a BlockCipher's transformation and algorithm name, then passes
 * update and doFinal calls on to it and rethrows the JDK's checked exceptions as this package's
 * exceptions. init must come before any other method, and calling it again replaces the cipher.
 * The JDK cipher keeps back input that does not fill a block until more arrives or doFinal is
 * called.
 */
package com.tf.common.filter.crypto;

import java.security.GeneralSecurityException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Ciphers data of any length with a block cipher, keeping back what does not yet fill a block;
 * handed on to the JDK's javax.crypto.Cipher, without padding.
 */
public class BufferedBlockCipher {

	private final BlockCipher blockCipher;
	private Cipher cipher;

	public BufferedBlockCipher(BlockCipher blockCipher) {
		this.blockCipher = blockCipher;
	}

	/**
	 * @param params a {@link KeyParameter}; a mode with an initialisation vector starts from zeros
	 */
	public void init(boolean forEncryption, CipherParameters params) {
		try {
			cipher = Cipher.getInstance(blockCipher.getTransformation());
			// Only a KeyParameter is accepted; any other CipherParameters fails this cast with a
			// ClassCastException.
			SecretKeySpec key = new SecretKeySpec(((KeyParameter) params).getKey(), blockCipher.getAlgorithmName());
			int mode = forEncryption ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE;
			if (blockCipher.needsIv())
				cipher.init(mode, key, new IvParameterSpec(new byte[blockCipher.getBlockSize() < 16 ? 16 : blockCipher.getBlockSize()]));
			else
				cipher.init(mode, key);
		} catch (GeneralSecurityException e) {
			// An unknown transformation or a key of the wrong length surfaces as an
			// IllegalArgumentException.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	private Cipher cipher() {
		if (cipher == null)
			throw new IllegalStateException("cipher not initialised");
		return cipher;
	}

	/**
	 * @return the most bytes the next update and doFinal of len bytes can give
	 */
	public int getOutputSize(int len) {
		return cipher().getOutputSize(len);
	}

	/**
	 * @return the number of bytes written to out
	 */
	public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
		try {
			return cipher().update(in, inOff, len, out, outOff);
		} catch (ShortBufferException e) {
			// An out array too small for the result is rethrown as a DataLengthException.
			throw new DataLengthException(e.getMessage(), e);
		}
	}

	/**
	 * Ciphers what was kept back and makes the cipher ready for new data with the same key.
	 *
	 * @return the number of bytes written to out
	 */
	public int doFinal(byte[] out, int outOff) throws InvalidCipherTextException {
		try {
			return cipher().doFinal(out, outOff);
		} catch (ShortBufferException e) {
			throw new DataLengthException(e.getMessage(), e);
		} catch (IllegalBlockSizeException e) {
			// Without padding, a total input that is not a whole number of blocks fails here; 20
			// bytes of AES is one such case.
			throw new DataLengthException(e.getMessage(), e);
		} catch (BadPaddingException e) {
			throw new InvalidCipherTextException(e.getMessage(), e);
		}
	}
}
