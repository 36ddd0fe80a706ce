package com.tf.cvchart.filter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.BitSet;

public final class UnicodeStringUtils {
	private UnicodeStringUtils() {
	}

	/**
	 * 레코드 버퍼의 offset 4 에 있는 옵션 바이트를 읽은 후, len 개의 문자를 읽어 문자열로 반환한다.
	 * 옵션 바이트의 0번 비트가 0 이면 문자당 1바이트, 1 이면 2바이트로 읽는다.
	 * 
	 * @param bb
	 * @param len 문자 수
	 * @return String
	 */
	public static String getFromUnicodeRecordBytes(ByteBuffer bb, int len) {
		((Buffer) bb).position(4);
		// Returns an empty string when no byte follows the header or len is not positive.
		if (!bb.hasRemaining() || len <= 0)
			return "";
		byte optionByte = bb.get();
		BitSet bits = new BitSet();
		for (int i = 0; i < 8; i++) {
			if ((1 << (i % 8) & optionByte) > 0)
				bits.set(i);
		}
		// Only bit 0 of the option byte is used.
		boolean isCompressed = !bits.get(0); // 0 이면 1바이트 문자

		int charSize = isCompressed ? 1 : 2;
		StringBuilder sb = new StringBuilder(Math.min(len, bb.remaining() / charSize));
		// Reading stops at the buffer end even with characters left, e.g. len 10 with 6 bytes of
		// 2-byte characters gives 3.
		while (len > 0 && bb.remaining() >= charSize) {
			if (isCompressed)
				sb.append((char) (bb.get() & 0xff));
			else
				sb.append(bb.getChar());
			len--;
		}

		return sb.toString();
	}
}
