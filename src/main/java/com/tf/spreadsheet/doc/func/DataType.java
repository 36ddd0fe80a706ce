/*
 * Converts arrays of spreadsheet argument values into compact double arrays for numeric functions.
 * Each array method maps every element to a double, using -Double.MAX_VALUE as a marker for values
 * to drop. It then copies the unmarked values, in their original order, into a new array sized by
 * counting them. The variants differ in which input types count as numbers, which are dropped, and
 * whether a bad input rejects the whole array or throws.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.format.SerialNumberConverter;

import java.util.Calendar;

/**
 * Checks a format of a parameter.
 */
public class DataType {

    /**
     * Keeps integers, doubles, booleans as 1 or 0, calendars as serial numbers and numeric
     * strings, and drops everything else. An input equal to -Double.MAX_VALUE is also dropped,
     * because it matches the marker.
     */
    public static double[] availDataCheck(Object[] datas) {
    	double MIN = -Double.MAX_VALUE;
        double[] temp = new double[datas.length];

        for (int index = 0; index < datas.length; index ++) {
            if (datas[index] instanceof Integer) {
                temp[index] = ((Integer) datas[index]).intValue();
            } else if (datas[index] instanceof Double) {
                temp[index] = ((Double) datas[index]).doubleValue();
            } else if (datas[index] instanceof Boolean) {
                if (((Boolean) datas[index]).booleanValue()) {
                    temp[index] = 1;
                } else {
                    temp[index] = 0;
                }
            } else if (datas[index] instanceof Calendar) {
                // calendar -> double convert
                try {
                    temp[index] = SerialNumberConverter.getSerialNumFromCalendar((Calendar)datas[index]);
                } catch (Exception de) {
                    // A calendar that fails to convert is not marked, so its slot keeps the array
                    // default 0 and is returned as 0.
                    continue;
                }
            } else if (datas[index] instanceof String) {
                // 빈칸인 경우 문자형식 처리
                if (datas[index] == "") {
                    temp[index] = MIN;
                    continue;
                }

                // 문자열이 숫자형태일 경우 값은 double값을 적용
                try {
                    // Parsing follows Double's string rules, so "1e3" gives 1000.0, while text
                    // like "abc" is dropped.
                    temp[index] = new Double(((String)datas[index]).toString()).doubleValue();
                    // 숫자가 아닌 문자가 들어갈 경우의 처리
                } catch (NumberFormatException e) {
                    temp[index] = MIN;
                }
            } else {
                // 그 외 값이 들어갈 경우의 처리
            	temp[index] = MIN;
            }
        }

        // Counts the kept values; for example, {1, "x", true} gives temp {1, marker, 1} and the
        // result {1.0, 1.0}.
        int nonref = 0;
        for (int index = 0; index < temp.length; index ++) {
            if (temp[index] != MIN) nonref ++;
        }

        double[] reftemp = new double[nonref];

        int j = 0;
        for (int i = 0; i < reftemp.length; i ++) {
            // Skips marked slots; j stays in range because exactly nonref unmarked slots exist.
            while (temp[j] == MIN) {
                j ++;
            }
            reftemp[i] = temp[j];
            j ++;
        }
        return reftemp;
    }

    /**
     * Only Integer, Double, Calendar and Character inputs are allowed. Characters are dropped, and
     * any other input, including null, a String or a Boolean, makes the method return null.
     */
    public static double[] availDataCheckForStatistics(Object[] datas) {
    	double MIN = -Double.MAX_VALUE;
        double[] temp = new double[datas.length];

        for (int index = 0; index < datas.length; index ++) {
            if ((datas[index] instanceof Integer) || (datas[index] instanceof Double)) {
                temp[index] = ((Number) datas[index]).doubleValue();
            } else if (datas[index] instanceof Calendar) {
                // calendar -> double convert
                try {
                    temp[index] = SerialNumberConverter.getSerialNumFromCalendar((Calendar)datas[index]);
                } catch (Exception e) {
                	// As above, a calendar that fails to convert keeps slot value 0 and is
                	// returned as 0.
                	continue;
                }
            } else if (datas[index] instanceof Character) {
                temp[index] = MIN;
            } 
            else {
                return null;
            }  
        }

        int nonref = 0;
        for (int index = 0; index < temp.length; index ++) {
            if (temp[index] != MIN) nonref ++;
        }

        double[] reftemp = new double[nonref];

        int j = 0;
        for (int i = 0; i < reftemp.length; i ++) {
            while (temp[j] == MIN) {
                j ++;
            }
            reftemp[i] = temp[j];
            j ++;
        }

        return reftemp;
    }

    /**
     * Returns -Double.MAX_VALUE for anything other than an Integer, a Double or a convertible
     * Calendar, so that value signals that no number was found.
     */
    public static double availDataCheckForValue(Object data) {
    	double MIN = -Double.MAX_VALUE;
        double temp = MIN;          

        if ((data instanceof Integer) || (data instanceof Double)) {
            temp = ((Number) data).doubleValue();
        } else if (data instanceof Calendar) {
            // calendar -> double convert
            try {
                temp = SerialNumberConverter.getSerialNumFromCalendar((Calendar)data);
            } catch (Exception e) {
            }
        }

        return temp;
    }

    /**
	 * Collects the numeric values of the given data, skipping values that cannot be used.
	 */
	public static double[] getAccessibleDataFor(	Object[] datas,
													boolean withEmpty, 
													boolean withLogical, 
													boolean withText,
													boolean refIsError 
											)throws Exception{
		// Each flag set to true sends its kind of input to the drop branch instead of converting
		// it: withLogical for Booleans, withEmpty for Characters and withText for Strings.
		double temp[] = new double[datas.length];
		double MIN = -Double.MAX_VALUE;

		for (int index = 0; index < datas.length; index ++) {
			if (datas[index] instanceof Integer) {
                temp[index] = ((Integer) datas[index]).intValue();
			}
			else if (datas[index] instanceof Double) {
                temp[index] = ((Double) datas[index]).doubleValue();
            }
			else if (!withLogical && datas[index] instanceof Boolean) {
                if (((Boolean) datas[index]).booleanValue()) {
                    temp[index] = 1;
                } else {
                    temp[index] = 0;
                }
			}
			else if (!withEmpty && datas[index] instanceof Character) {
				// 셀의 값이 아무 값도 없는 경우 0 으로 처리한다
				temp[index] = 0;
			}
			else if (!withText && datas[index] instanceof String) {
	            // 문자열이 숫자형태일 경우 값은 double값을 적용
	            try {
	                temp[index] = new Double(((String)datas[index]).toString()).doubleValue();
	                // 숫자가 아닌 문자가 들어갈 경우의 처리
	            } catch (NumberFormatException e) {
	            	// With refIsError false, a non-numeric string aborts the whole call with an
	            	// Exception whose message is NotNumberText; with it true, the string is simply
	            	// dropped.
	            	if(!refIsError){
	            		throw new Exception("NotNumberText");
	            	}
	                temp[index] = MIN;
	            }
			}
			else {
				// Null and every unhandled type are dropped.
				temp[index] = MIN;
			}
		}

		int nonref = 0;
		for (int index = 0; index < temp.length; index ++) {
			if (temp[index] != MIN) nonref ++;
		}
		double[] reftemp = new double[nonref];

		int j = 0;
		for (int i = 0; i < reftemp.length; i ++) {
			while (temp[j] == MIN) {
				j ++;
			}
			reftemp[i] = temp[j];
			j ++;
		}
		return reftemp;		
	}
}
