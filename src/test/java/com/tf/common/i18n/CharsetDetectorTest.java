package com.tf.common.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;

import org.junit.Test;

/**
 * The charset of a text file is guessed from its bytes, as the text viewers ask for it.
 */
public class CharsetDetectorTest {

	private static final String JAPANESE = "\u3053\u308c\u306f\u65e5\u672c\u8a9e\u306e\u6587\u7ae0\u3067\u3059\u3002"
			+ "\u4eca\u65e5\u306f\u3044\u3044\u5929\u6c17\u3067\u3059\u306d\u3002\u660e\u65e5\u3082\u6674\u308c\u308b\u3067\u3057\u3087\u3046\u3002";

	@Test
	public void utf8WithByteOrderMarkIsSure() throws Exception {
		byte[] text = ("\ufeff" + JAPANESE).getBytes("UTF-8");
		CharsetMatch m = new CharsetDetector().setText(new ByteArrayInputStream(text)).detect();
		assertEquals("UTF-8", m.getName());
		assertEquals(100, m.getConfidence());
	}

	@Test
	public void shiftJisIsFoundWithoutMark() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 10; i++)
			sb.append(JAPANESE);
		CharsetMatch m = new CharsetDetector().setText(sb.toString().getBytes("Shift_JIS")).detect();
		assertEquals("Shift_JIS", m.getName());
		assertTrue(Charset.isSupported(m.getName()));
	}
}
