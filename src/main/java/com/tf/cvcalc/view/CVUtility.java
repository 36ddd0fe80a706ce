package com.tf.cvcalc.view;

import java.math.BigDecimal;
import java.math.MathContext;

public class CVUtility {
    
		/**
		 * 절대값이 1 미만인 값의 소숫점 이하 자릿수를 기준값의 지수에 맞춰 잘라낸다.
		 * 절대값이 1 이상인 값은 그대로 반환한다.
		 */
		public static final double makeSmallNumberDigitConsistent(double p_dRealNumber, double p_dRefNumber) {
		    	if(Math.abs(p_dRealNumber) >= 1 || p_dRefNumber == 0)
				return p_dRealNumber;
		    	else {
                // p_dRefNumber의 지수부분만 취한다.
		        int p_nE = (int)Math.log10(Math.abs(p_dRefNumber));                    
                // 소숫점 자릿수를 결정할 용어.
                double p_dMul =  Math.pow(10, p_nE + 10);
                // p_dRealNumber를 p_nE + 10만큼 이동한다.
                p_dMul = p_dRealNumber * p_dMul;
                // Keeps p_nE + 10 decimal places, and longValue truncates toward zero. Example:
                // ref 0.05 gives p_nE -1, so 0.123456789012 becomes 0.123456789.
                double p_dFormalNumber = new BigDecimal(p_dMul, MathContext.DECIMAL64).longValue();
                // 다시원래의 위치로 값을 이동한다.
                p_dFormalNumber = p_dFormalNumber * Math.pow(10, -p_nE - 10);
            return p_dFormalNumber;
		    	}
		}
		
}
