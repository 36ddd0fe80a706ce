package com.tf.cvchart.view.ctrl.util;

import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class ChartAxisUtils {
  /**
   * This class holds only static helpers and is never instantiated.
   */
  private ChartAxisUtils() {
  }

  /** Start time of 1900 */
  public static final long DATE_1900_MIN = new Date("1900/01/00").getTime();
  
  /** Start time of 1904 */
  public static final long DATE_1904_MIN = new Date("1904/01/00").getTime();

  /** Reused calendar instance.*/ 
  private static final GregorianCalendar CALENDAR = (GregorianCalendar)GregorianCalendar.getInstance();
  
  /** Formats of dates (JDK : SimpleDateFormat).*/
  private static final SimpleDateFormat DATE_FORMAT_JDK = new SimpleDateFormat("yyyy-MM-dd");

  /** Formats of dates (serial number). */ 
  private static Format DATE_FORMAT_SERIAL_NUM = null;
  
  /**
   * Offset value in the serial number form format to transform it to the sequence number form in the indicated time unit. 
   * 
   * @param serialNum serial number form
   * @param baseUnit time unit (0: serial number, 1: month, 2: year)
   * @param is1904   whether the 1904 date system is used (the beginning is January 1, 1904)
   * @return Offset value in the specified time unit
   * @throws SerialNumberConversionException
   */
  public static int getOffsetNumberFromSerialNumber(double serialNum, short baseUnit, boolean is1904) 
      throws SerialNumberConversionException {
    // Year and month are converted before baseUnit is checked. A conversion exception therefore
    // propagates even for unit 0 or an invalid unit.
    int year  = SerialNumberConverter.getYear(is1904, serialNum);
    int month = SerialNumberConverter.getMonth(is1904, serialNum);
    
    // Years are counted from the epoch year and months are zero-based. Example: March 1902 in the
    // 1900 system gives year 2 and month 2.
    int result = year - (is1904 ? 1904 : 1900);
    month -= 1;
    
    switch(baseUnit) {
    // [SERIAL_NUM]
    case 0: {
    	// Unit 0 ignores the year and month and just truncates the serial number, dropping any
    	// fraction of a day.
    	result = (int)serialNum;
    	break;
    }
    // month unit
    case 1: {
    	// Example: year 2 and month 2 give 2 * 12 + 2 = 26 months.
    	result = result * 12 + month;
    	break;
    }
    // year unit
    case 2: {
    	break;
    }
    default:
      throw new IllegalArgumentException("Base unit must be 0, 1, 2");
    }
    
    return result;
  }

  /**
   * Returns the current value in the sequential serial number (serial number) from the specified time unit and sequential serial number (serial number) number of hours.
   * 
   * @param offsetNumber   sequential number value
   * @param baseUnit  time unit (0: serial number, 1: month, 2: year)
   * @param is1904    whether the 1904 date system is used (the beginning is January 1, 1904)
   * @return current value in the sequential serial number (serial number) 
   * @throws SerialNumberConversionException
   */
  public static int getSerialNumberFromOffsetNumber(double offsetNumber, short baseUnit, boolean is1904)
      throws SerialNumberConversionException {
    // The shared calendar is reset to January 1 of the epoch year on every call, so no offset
    // carries over from an earlier call.
    int result;

    // The calculated calendar information set (1900 or 1904.01.01)
    CALENDAR.set(is1904 ? 1904 : 1900, GregorianCalendar.JANUARY, 1);

    switch (baseUnit) {
    // [SERIAL_NUM]
    case 0: {
      result = (int) offsetNumber;
      break;
    }

    case 1: {
      // The offset is truncated to int, and months roll over into years. Example: 26 from 1900
      // gives March 1, 1902, the inverse of the month case above.
      CALENDAR.add(GregorianCalendar.MONTH, (int)offsetNumber);
      result = (int)SerialNumberConverter.getSerialNumFromCalendar(is1904, CALENDAR);
      break;
    }
    case 2: { 
      // The result is always the serial number of January 1 of the target year.
      CALENDAR.add(GregorianCalendar.YEAR, (int)offsetNumber);
      result = (int)SerialNumberConverter.getSerialNumFromCalendar(is1904, CALENDAR);
      break;
    }
    default:
      throw new IllegalArgumentException("base unit must be 0,1,2");
    }

    return result;
  }
}
