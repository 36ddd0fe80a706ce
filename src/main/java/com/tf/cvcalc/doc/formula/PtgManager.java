/*
 * Classifies formula token codes held in a single byte, with no state or call order. The operand
 * predicates each accept three codes 32 apart (for example 37, 69 and 101), so every variant of
 * one token kind answers the same. The operator predicates instead test contiguous ranges, some
 * nested inside others.
 */
package com.tf.cvcalc.doc.formula;

import com.tf.cvcalc.base.formula.PtgTokens;

public class PtgManager implements PtgTokens {
    
    public static boolean isPtgArea(byte n) {
        return n == 37 || n == 101 || n == 69;
    }
    
    public static boolean isPtgArea3d(byte n) {
        return n == 59 || n == 123 || n == 91;
    }
    
    public static boolean isPtgAreaErr(byte n) {
        return n == 43 || n == 107 || n == 75;
    }
    
    public static boolean isPtgAreaErr3d(byte n) {
        return n == 61 || n == 125 || n == 93;
    }
    
    public static boolean isPtgAreaN(byte n) {
        return n == 45 || n == 109 || n == 77;
    }
    
    public static boolean isPtgArray(byte n) {
        return n == 32 || n == 96 || n == 64;
    }
    
    public static boolean isPtgBinaryOper(byte n) {
        // The range 3 to 17 also contains every code accepted by isPtgNumberOper, isPtgCompareOper
        // and isPtgReferenceOper, so a true here does not tell those groups apart.
        return n >= 3 && n <= 17;
    }
    
    public static boolean isPtgCompareOper(byte n) {
        // Codes 9 to 14 sit between the arithmetic range (3 to 7) and the reference range (15 to
        // 17).
        return n >= 9 && n <= 14;
    }

    public static boolean isPtgConstant(byte n) {
        // Every code from 22 to 31 is accepted except 25, so 24 and 26 pass but 25 fails.
        return n >= 22 && n <= 31 && n != 25;
    }
    
    public static boolean isPtgExternName(byte n) {
        return n == 57 || n == 121 || n == 89;
    }
    
    public static boolean isPtgFunc(byte n) {
        return n == 33 || n == 65 || n == 97;
    }

    public static boolean isPtgFuncVar(byte n) {
        return n == 34 || n == 66 || n == 98;
    }
    
    public static boolean isPtgMem(byte n) {
        // True only for codes accepted by isPtgMemFunc, isPtgMemAreaN or isPtgMemNoMemN; the codes
        // of isPtgMemArea, isPtgMemErr and isPtgMemNoMem are not included.
        return isPtgMemFunc(n) || isPtgMemAreaN(n) || isPtgMemNoMemN(n);
    } 
    
    public static boolean isPtgMemArea(byte n) {
        return n == 38 || n == 102 || n == 70;
    }
    
    public static boolean isPtgMemAreaN(byte n) {
        return n == 46 || n == 110 || n == 78;    
    }    
    
    public static boolean isPtgMemErr(byte n) {
        return n == 39 || n == 103 || n == 71;
    }
    
    public static boolean isPtgMemFunc(byte n) {
        return n == 41 || n == 105 || n == 73;
    }    
    
    public static boolean isPtgMemNoMem(byte n) {
        return n == 40 || n == 104 || n == 72;
    }    
    
    public static boolean isPtgMemNoMemN(byte n) {
        return n == 47 || n == 111 || n == 79;
    }    
    
    public static boolean isPtgName(byte n) {
        return n == 35 || n == 99 || n == 67;
    }    
    
    public static boolean isPtgNameX(byte n) {
        // Accepts the same three codes as isPtgExternName.
        return n == 57 || n == 121 || n == 89;
    }    

    public static boolean isPtgNumberOper(byte n) {
        return n >= 3 && n <= 7;
    }
    
    public static boolean isPtgOper(byte n) {
        // The unary range 18 to 20 directly follows the binary range 3 to 17, so this is true for
        // every code from 3 to 20.
        return isPtgUnaryOper(n) || isPtgBinaryOper(n);
    }
    
    public static boolean isPtgRef(byte n) {
        return n == 36 || n == 100 || n == 68;
    }
        
    public static boolean isPtgRef3d(byte n) {
        return n == 58 || n == 122 || n == 90;
    }
    
    public static boolean isPtgRefErr(byte n) {
        return n == 42 || n == 106 || n == 74;
    }
    
    public static boolean isPtgRefErr3d(byte n) {
        return n == 60 || n == 124 || n == 92;
    }

    public static boolean isPtgRefN(byte n) {
        return n == 44 || n == 108 || n == 76;
    } 
    
    public static boolean isPtgReferenceOper(byte n) {
        return n == 15 || n == 16 || n == 17;
    }
    
    public static boolean isPtgUnaryOper(byte n) {
        return n >= 18 && n <= 20;
    }    
}
