package com.tf.common.util.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tf.common.dlg.DateAndTimeFormatsForShow;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

/**
 * Date fields are formatted with the field pictures of the shipped format list.
 */
public class FieldDateFormatTest {

	private static final Locale[] LOCALES = { Locale.US, Locale.KOREA, new Locale("ar", "SA") };

	@Test
	public void picturesBecomeDates() throws Exception {
		java.util.Date date = new GregorianCalendar(2026, Calendar.DECEMBER, 14, 16, 5, 9).getTime();
		assertEquals("Monday, December 14, 2026", TFFormatUtil.dateTimeFormat("dddd, MMMM d, yyyy", date, LOCALES, 0));
		assertEquals("12/14/2026 4:05:09 PM", TFFormatUtil.dateTimeFormat("M/d/yyyy h:mm:ss AM/PM", date, LOCALES, 0));
		assertEquals("2026\ub144 12\uc6d4 14\uc77c", TFFormatUtil.dateTimeFormat("yyyy'\ub144' M'\uc6d4' d'\uc77c'", date, LOCALES, 1));
		assertEquals("14-Dec-26 at 16:05", TFFormatUtil.dateTimeFormat("d-MMM-yy \"at\" H:mm", date, LOCALES, 0));
	}

	@Test(expected = TFFormatException.class)
	public void unclosedQuoteIsRefused() throws Exception {
		TFFormatUtil.dateTimeFormat("d 'of MMMM", new java.util.Date(), LOCALES, 0);
	}

	@Test
	public void shippedListGivesEachLanguageItsFormats() {
		assertTrue(DateAndTimeFormatsForShow.getDateTimeString(Locale.US, 0).matches("\\d{1,2}/\\d{1,2}/\\d{4}"));
		assertTrue(DateAndTimeFormatsForShow.getDateTimeString(Locale.GERMANY, 0).matches("\\d{2}\\.\\d{2}\\.\\d{4}"));
		assertTrue(DateAndTimeFormatsForShow.getDateTimeString(Locale.KOREA, 2).matches("\\d{4}\ub144 \\d{1,2}\uc6d4 \\d{1,2}\uc77c"));
	}
}
