package com.tf.spreadsheet.doc.formula;

/**
 * ptg 종류를 판별하는 유틸리티.
 *
 */
public class PtgManager {
    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgUnaryOper, ptgBinaryOper.
     */
    public static boolean isPtgOper(byte ptgID) {
        // True for ids 3 to 20: binary operators plus unary operators.
        return isPtgUnaryOper(ptgID) || isPtgBinaryOper(ptgID);
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgUplus, ptgUminus, ptgPercent.
     */
    public static boolean isPtgUnaryOper(byte ptgID) {
        // Unary operator ids are 18, 19 and 20.
        return ptgID >= 18 && ptgID <= 20;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgAdd, ptgSub, ptgMul, ptgDiv, ptgPower.
     */
    public static boolean isPtgNumberOper(byte ptgID) {
        return ptgID >= 3 && ptgID <= 7;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgLt, ptgLe, ptgEq, ptgGe, ptgGt, ptgNe.
     */
    public static boolean isPtgCompareOper(byte ptgID) {
        // Comparison ids 9..14 lie inside the binary range 3..17.
        return ptgID >= 9 && ptgID <= 14;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is a binary operator, from ptgAdd up to the reference operators.
     */
    public static boolean isPtgBinaryOper(byte ptgID) {
        // Ids 3..17 cover the number, comparison and reference operator groups below.
        return ptgID >= 3 && ptgID <= 17;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgRange, ptgIntersect, ptgUnion.
     */
    public static boolean isPtgReferenceOper(byte ptgID) {
        return ptgID == 15 || ptgID == 16 ||
        ptgID == 17;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgFunc, ptgFuncA, ptgFuncV.
     */
    public static boolean isPtgFunc(byte ptgID) {
        // Each token group lists a base id plus 32 and plus 64, here 33, 65 and 97.
        return ptgID == 33 || ptgID == 65 ||
        ptgID == 97;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgFuncVar, ptgFuncVarA, ptgFuncVarV.
     */
    public static boolean isPtgFuncVar(byte ptgID) {
        return ptgID == 34 || ptgID == 66 ||
        ptgID == 98;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgRef, ptgRefA, ptgRefV.
     */
    public static boolean isPtgRef(byte ptgID) {
        // The order differs here, but the set is still base 36 with 68 and 100.
        return ptgID == 36 || ptgID == 100 ||
        ptgID == 68;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgRefN, ptgRefNA, ptgRefNV.
     */
    public static boolean isPtgRefN(byte ptgID) {
        return ptgID == 44 || ptgID == 108 ||
        ptgID == 76;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgArea, ptgAreaA, ptgAreaV.
     */
    public static boolean isPtgArea(byte ptgID) {
        return ptgID == 37 || ptgID == 101 ||
        ptgID == 69;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgAreaN, ptgAreaNA, ptgAreaNV.
     */
    public static boolean isPtgAreaN(byte ptgID) {
        return ptgID == 45 || ptgID == 109 ||
        ptgID == 77;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgRef3d, ptgRef3dA, ptgRef3dV.
     */
    public static boolean isPtgRef3d(byte ptgID) {
        return ptgID == 58 || ptgID == 122 ||
        ptgID == 90;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgArea3d, ptgArea3dA, ptgArea3dV.
     */
    public static boolean isPtgArea3d(byte ptgID) {
        return ptgID == 59 || ptgID == 123 ||
        ptgID == 91;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgArray, ptgArrayA, ptgArrayV.
     */
    public static boolean isPtgArray(byte ptgID) {
        return ptgID == 32 || ptgID == 96 ||
        ptgID == 64;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgName, ptgNameA, ptgNameV.
     */
    public static boolean isPtgName(byte ptgID) {
        return ptgID == 35 || ptgID == 99 ||
        ptgID == 67;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgMemArea, ptgMemAreaA, ptgMemAreaV.
     */
    public static boolean isPtgMemArea(byte ptgID) {
        return ptgID == 38 || ptgID == 102 ||
        ptgID == 70;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgMemErr, ptgMemErrA, ptgMemErrV.
     */
    public static boolean isPtgMemErr(byte ptgID) {
        return ptgID == 39 || ptgID == 103 ||
        ptgID == 71;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgRefErr, ptgRefErrA, ptgRefErrV.
     */
    public static boolean isPtgRefErr(byte ptgID) {
        return ptgID == 42 || ptgID == 106 ||
        ptgID == 74;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgAreaErr, ptgAreaErrA, ptgAreaErrV.
     */
    public static boolean isPtgAreaErr(byte ptgID) {
        return ptgID == 43 || ptgID == 107 |
        ptgID == 75;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgNameX, ptgNameXA, ptgNameXV.
     */
    public static boolean isPtgNameX(byte ptgID) {
        return ptgID == 57 || ptgID == 121 ||
        ptgID == 89;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgRefErr3d, ptgRefErr3dA, ptgRefErr3dV.
     */
    public static boolean isPtgRefErr3d(byte ptgID) {
        return ptgID == 60 || ptgID == 124 ||
        ptgID == 92;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgAreaErr3d, ptgAreaErr3dA, ptgAreaErr3dV.
     */
    public static boolean isPtgAreaErr3d(byte ptgID) {
        return ptgID == 61 || ptgID == 125 ||
        ptgID == 93;
    }



    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgMemNoMem, ptgMemNoMemA, ptgMemNoMemV.
     */
    public static boolean isPtgMemNoMem(byte ptgID) {
        return ptgID == 40 || ptgID == 104 ||
        ptgID == 72;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgMemFunc, ptgMemFuncA, ptgMemFuncV.
     */
    public static boolean isPtgMemFunc(byte ptgID) {
        return ptgID == 41 || ptgID == 105 ||
        ptgID == 73;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgMemAreaN, ptgMemAreaNA, ptgMemAreaNV.
     */
    public static boolean isPtgMemAreaN(byte ptgID) {
        return ptgID == 46 || ptgID == 110 ||
        ptgID == 78;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgMemNoMemN, ptgMemNoMemNA, ptgMemNoMemNV.
     */
    public static boolean isPtgMemNoMemN(byte ptgID) {
        return ptgID == 47 || ptgID == 111 ||
        ptgID == 79;
    }

    /**
     *
     * @param ptgID the given ptg type.
     * @return true if the given type is one of ptgMemFunc, ptgMemFuncA, ptgMemFuncV, ptgMemAreaN, ptgMemAreaNA, ptgMemAreaNV,
     * ptgMemNoMemN, ptgMemNoMemNA, ptgMemNoMemNV.
     */
    public static boolean isPtgMem(byte ptgID) {
        // Covers only MemFunc, MemAreaN and MemNoMemN; MemArea, MemErr and MemNoMem ids are not
        // included.
        return isPtgMemFunc(ptgID) || isPtgMemAreaN(ptgID) || isPtgMemNoMemN(ptgID);
    }
}
